// Stand-in for Google Play services maps (com.google.android.gms.maps.model.Marker): a marker kept
// on its map until remove().
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
	private final MarkerOptions options;
	private final List<Marker> owner;

	public Marker(MarkerOptions options, List<Marker> owner) {
		this.options = options;
		this.owner = owner;
	}

	public void remove() {
		owner.remove(this);
	}

	// Read by the stand-in map's hit test (GoogleMap.tap).
	public MarkerOptions options() {
		return options;
	}
}
