// Stand-in for Google Play services maps (com.google.android.gms.maps.SupportMapFragment). Play
// services and the map renderer are absent here: the fragment shows a plain gray view and hands
// getMapAsync's callback a GoogleMap that keeps the markers, camera, map type and listeners it is
// given. A tap on the view reaches the map's click listeners at the position the camera shows there.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {
	private final GoogleMap map = new GoogleMap();

	public SupportMapFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = new View(inflater.getContext());
		view.setBackgroundColor(0xFFBDBDBD);
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP)
					map.tap(event.getX(), event.getY());
				return true;
			}
		});
		map.view = view;
		return view;
	}

	/** Calls back on the main thread, as Play services does once the map is ready. */
	public void getMapAsync(final OnMapReadyCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onMapReady(map);
			}
		});
	}
}
