// Stand-in for Google Play services maps (com.google.android.gms.maps.model.CameraPosition).
package com.google.android.gms.maps.model;

public final class CameraPosition {
	public final float zoom;

	public CameraPosition(float zoom) {
		this.zoom = zoom;
	}
}
