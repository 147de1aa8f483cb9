// Stand-in for Google Play services maps (com.google.android.gms.maps.model.MarkerOptions).
package com.google.android.gms.maps.model;

public final class MarkerOptions {
	private LatLng position;
	private String title, snippet;
	private BitmapDescriptor icon;
	private float anchorU = 0.5f, anchorV = 1f;

	public MarkerOptions() {
	}

	public MarkerOptions position(LatLng latlng) {
		position = latlng;
		return this;
	}

	public MarkerOptions title(String text) {
		title = text;
		return this;
	}

	public MarkerOptions snippet(String text) {
		snippet = text;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor descriptor) {
		icon = descriptor;
		return this;
	}

	public MarkerOptions anchor(float u, float v) {
		anchorU = u;
		anchorV = v;
		return this;
	}

	// Read by the stand-in map's hit test (GoogleMap.tap).
	public LatLng getPosition() {
		return position;
	}

	public float anchorU() {
		return anchorU;
	}

	public float anchorV() {
		return anchorV;
	}

	/**
	 * A marker without a bitmap is treated as 48 pixels square here; the real class has no size
	 * getter.
	 */
	public int iconWidth() {
		return icon != null && icon.bitmap != null ? icon.bitmap.getWidth() : 48;
	}

	public int iconHeight() {
		return icon != null && icon.bitmap != null ? icon.bitmap.getHeight() : 48;
	}
}
