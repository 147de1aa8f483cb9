/*
 * Handles the end of a location search on the handler's thread. It reads the found coordinates
 * from preferences. If both are present and the map exists, it centres the map there, zooms to
 * level 10, replaces the previous search marker with a new one and shows the add-location bar. The
 * state it updates (searchLat/searchLng, locationMarker, markerShown) lives on the task's owner,
 * where the back key also reads it to remove the marker.
 */
package com.norritix;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

class SearchResultHandler extends Handler
{
	/**
	 * The owner of this task supplies the progress dialog, map, views and marker fields that the
	 * handler changes.
	 */
	final ClearLocationTask searchTask;
	
	SearchResultHandler(ClearLocationTask task) { super(); searchTask = task; }
	
	@Override
	public void handleMessage(Message locationMsg)
	{
		searchTask.owner.progress.dismiss();
		// -999 means not found. It is the default when the preference is missing, and a value that
		// fails to parse leaves it in place, so either case skips the whole map update.
		float actLatitude = -999;
		try { actLatitude = Float.parseFloat(WeatherHelper.loadPreference("99latitude", "-999", searchTask.owner.getBaseContext())); } catch (NumberFormatException e) { };
		float actLongitude = -999;
		try { actLongitude = Float.parseFloat(WeatherHelper.loadPreference("99longitude", "-999", searchTask.owner.getBaseContext())); } catch(NumberFormatException e) { };
		if(actLatitude != -999 && actLongitude != -999 && searchTask.owner.map != null)
		{
			LatLng actPosition = new LatLng(actLatitude, actLongitude);
			searchTask.owner.searchLat = actLatitude;
			searchTask.owner.searchLng = actLongitude;
			// Recentres instantly at the current zoom, then animates only the zoom to level 10
			// over 1000 ms.
			searchTask.owner.map.moveCamera(CameraUpdateFactory.newLatLngZoom(actPosition, searchTask.owner.map.getCameraPosition().zoom));
			searchTask.owner.map.animateCamera(CameraUpdateFactory.zoomTo(10), 1000, null);
			BitmapDrawable drawable = (BitmapDrawable)searchTask.owner.getResources().getDrawable(R.drawable.addicon);
			Bitmap bitmap = drawable.getBitmap();
			// markerShown stops the same marker from being removed twice; the back key clears it
			// when it removes the marker itself.
			if(searchTask.owner.locationMarker != null && searchTask.owner.markerShown)
			{
				searchTask.owner.locationMarker.remove();
				searchTask.owner.markerShown = false;
			};
			searchTask.owner.locationMarker = searchTask.owner.map.addMarker(new MarkerOptions().anchor(0.5f, 1.0f).position(actPosition).title("A").snippet("A").icon(BitmapDescriptorFactory.fromBitmap(bitmap)));
			searchTask.owner.markerShown = true;
			((LinearLayout)searchTask.owner.findViewById(R.id.addlayout)).setVisibility(View.VISIBLE);
		};
		// The keyboard is hidden whether or not a result was found.
		EditText input = (EditText)searchTask.owner.findViewById(R.id.searchtext);
		InputMethodManager imm = (InputMethodManager)searchTask.owner.getSystemService(Context.INPUT_METHOD_SERVICE);
		if(imm != null) imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
	}
	
}
