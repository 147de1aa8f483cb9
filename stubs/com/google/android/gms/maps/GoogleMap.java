// Stand-in for Google Play services maps (com.google.android.gms.maps.GoogleMap): keeps markers,
// camera (target and zoom), map type and listeners; a tap on the map view is turned into a LatLng
// with the Web Mercator projection of 256 dp tiles around the camera target, and goes to the marker
// under it (if any) or to the map click listener. Nothing is drawn.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_TERRAIN = 3;
	public static final int MAP_TYPE_HYBRID = 4;

	public interface OnMapClickListener {
		void onMapClick(LatLng point);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface CancelableCallback {
		void onFinish();

		void onCancel();
	}

	View view;
	int mapType = MAP_TYPE_NORMAL;
	LatLng target = new LatLng(0, 0);
	float zoom = 2f;
	final List<Marker> markers = new ArrayList<Marker>();
	private OnMapClickListener mapClickListener;
	private OnMarkerClickListener markerClickListener;

	GoogleMap() {
	}

	public void setMapType(int type) {
		mapType = type;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options, markers);
		markers.add(marker);
		return marker;
	}

	public void moveCamera(CameraUpdate update) {
		if (update.target != null)
			target = update.target;
		if (!Float.isNaN(update.zoom))
			zoom = Math.max(2f, Math.min(21f, update.zoom));
	}

	public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
		moveCamera(update);
		if (callback != null)
			callback.onFinish();
	}

	public CameraPosition getCameraPosition() {
		return new CameraPosition(zoom);
	}

	// World size in pixels at the current zoom.
	private double worldPx() {
		float density = view != null ? view.getResources().getDisplayMetrics().density : 1f;
		return 256.0 * density * Math.pow(2, zoom);
	}

	private double mercY(double lat) {
		double s = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, lat))));
		return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
	}

	// Screen pixel of a position, relative to the view's top left corner.
	private double[] toScreen(LatLng p) {
		double w = worldPx();
		double dx = (p.longitude - target.longitude) / 360.0 * w;
		double dy = (mercY(p.latitude) - mercY(target.latitude)) * w;
		return new double[] { view.getWidth() / 2.0 + dx, view.getHeight() / 2.0 + dy };
	}

	private LatLng fromScreen(float x, float y) {
		double w = worldPx();
		double lng = target.longitude + (x - view.getWidth() / 2.0) / w * 360.0;
		double my = mercY(target.latitude) + (y - view.getHeight() / 2.0) / w;
		double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * my))));
		while (lng > 180)
			lng -= 360;
		while (lng < -180)
			lng += 360;
		return new LatLng(lat, lng);
	}

	void tap(float x, float y) {
		if (view == null)
			return;
		for (int i = markers.size() - 1; i >= 0; i--) {
			Marker m = markers.get(i);
			double[] s = toScreen(m.options().getPosition());
			int bw = m.options().iconWidth(), bh = m.options().iconHeight();
			double left = s[0] - m.options().anchorU() * bw, top = s[1] - m.options().anchorV() * bh;
			if (x >= left && x <= left + bw && y >= top && y <= top + bh) {
				if (markerClickListener != null && markerClickListener.onMarkerClick(m))
					return;
				target = m.options().getPosition();
				return;
			}
		}
		if (mapClickListener != null)
			mapClickListener.onMapClick(fromScreen(x, y));
	}
}
