// Stand-in for Google Play services maps (com.google.android.gms.maps.CameraUpdate): a camera move
// to a target (null keeps the current one) and a zoom (NaN keeps the current one).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
	final LatLng target;
	final float zoom;

	CameraUpdate(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
