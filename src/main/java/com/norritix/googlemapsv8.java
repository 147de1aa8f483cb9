/*
 * Map screen that draws one custom bitmap marker per configured location and lets the user search
 * for a place and add or change a location there. onCreate shows a progress dialog and starts a
 * worker thread (run). For each location slot, the worker renders a marker bitmap and resolves
 * coordinates, from preferences or the geocoding web service, into the index-parallel arrays, then
 * posts message 0 to uiHandler. The map arrives asynchronously in onMapReady, so the map-dependent
 * methods here check map for null. Searches, lookups and refreshes each run on their own thread
 * behind the shared progress dialog. onDestroy clears active and progress, which addLocation and
 * refreshLocations check before starting work.
 */
package com.norritix;

import android.app.AlertDialog;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.rentenex.BillingManager;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

// -----------------------------------------------------------------------
// Google Maps activity that shows all configured locations as markers
// on a map using the Google Maps Android API (com.google.android.gms.maps).
// Supports street/satellite/terrain map types, location search
// and adding/changing locations.
// -----------------------------------------------------------------------
public class googlemapsv8 extends FragmentActivity
	implements OnMapReadyCallback, Runnable
{
	
	/**
	 * Location slots are numbered 1..MAX_LOCATIONS, so each per-location array below has
	 * MAX_LOCATIONS + 1 entries and the loaders leave index 0 unused. NO_STEP passed to
	 * cycleMapType re-applies the saved type without advancing it.
	 */
	private static int MAP_STREET = 0, MAP_SATELLITE = 1, MAP_TERRAIN = 2, MAX_LOCATIONS = 10, NO_STEP = 0;
	
	/**
	 * ONE and ONE + ONE are compared with Configuration.orientation, where 1 is portrait and 2 is
	 * landscape.
	 */
	static int ONE = 1;
	
	GoogleMap map; // Google map object
	
	int locationCount = 0; // number of user-configured locations
	
	/**
	 * Output of geocodeLocation in microdegrees. loadCoordinates sets both to -1 before each call,
	 * so a value still at -1 means parsing failed.
	 */
	private int latitudeE6 = 0;
	
	private int longitudeE6 = 0;
	
	double originLat = 0.0, originLng = 0.0;
	
	String pendingName = "", pendingAddress = "", searchText = "";
	
	boolean active = true, addingLocation = false, searchVisible = false, markerShown = false;
	
	/**
	 * editIndex is non-zero when the screen was opened to change an existing slot; targetIndex is
	 * the slot the location dialog works on.
	 */
	int editIndex = 0, mapType = MAP_STREET, targetIndex = 0, orientation = 0;
	
	LanguageStrings iconCache = null;
	
	/**
	 * Coordinates of the last search hit, set by the search result handler; they stay -999 until a
	 * hit is found.
	 */
	float searchLat = -999, searchLng = -999;
	
	PleaseWaitDialog progress; // progress dialog
	
	RenameDialog locationPicker;
	
	Marker locationMarker; // currently shown search result marker
	
	AlertDialog dialog;
	
	AlertDialog.Builder dialogBuilder;
	
	Bitmap townBitmaps[] = new Bitmap[MAX_LOCATIONS + 1]; // custom location markers
	
	/**
	 * Filled by the worker thread in microdegrees, not degrees; for example, 49.2 degrees is
	 * stored as 49200000. loaded[i] says whether slot i got usable coordinates.
	 */
	float latitudes[] = new float[MAX_LOCATIONS + 1];
	
	float longitudes[] = new float[MAX_LOCATIONS + 1];
	
	boolean loaded[] = new boolean[MAX_LOCATIONS + 1];
	
	Thread worker;
	
	HintDialog tipDialog;
	
	private Typeface typeface; // font for marker text
	
	private Handler uiHandler = new MapMarkersHandler(googlemapsv8.this);
	
	// Re-open the location dialog on orientation change
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		
		// Rebuilds an open location dialog for the new orientation; passing 0 keeps the earlier
		// targetIndex, because a zero index does not overwrite it.
		if(newConfig.orientation == ONE + ONE)
		{
			orientation = ONE + ONE;
			if(addingLocation)
			{
				locationPicker.hide();
				openLocationPicker(0);
			}
		};
		if(newConfig.orientation == ONE)
		{
			orientation = ONE;
			if(addingLocation)
			{
				locationPicker.hide();
				openLocationPicker(0);
			};
		};
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.googlemapv8);
		iconCache = new LanguageStrings(getBaseContext());
		locationCount = WeatherHelper.countConfiguredLocations(getBaseContext());
		// Edit location mode ?
		editIndex = Integer.parseInt(WeatherHelper.loadPreference("editujindex", "0", getBaseContext()));
		// A non-zero edit index is copied to the mapslocation preference. The same value picks the
		// add button's label and overrides targetIndex in openLocationPicker.
		if(editIndex != 0) WeatherHelper.savePreference("mapslocation", "" + editIndex, getBaseContext());
		((SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.mapview)).getMapAsync(googlemapsv8.this);
		((ImageView)findViewById(R.id.searchimage)).setOnClickListener(new SearchClickListener(googlemapsv8.this));
		// Cycle map types (Street view/Satellite/Terrain)
		((ImageView)findViewById(R.id.typeimage)).setOnClickListener(new ShowMapClickListener(googlemapsv8.this));
		Button button = (Button)findViewById(R.id.addbutton);
		if(editIndex == 0) button.setText("Add location");
		else button.setText("Change location");
		button.setOnClickListener(new UseCurrentLocationListener(googlemapsv8.this));
		((Button)findViewById(R.id.searchbutton)).setOnClickListener(new ActionClickListener(googlemapsv8.this));
		// Every slot starts as not loaded before the worker fills any of them.
		for(int i = 1; i <= MAX_LOCATIONS; i++) loaded[i] = false;
		LocationCallbackListener listener = new LocationCallbackListener(googlemapsv8.this);
		progress = new PleaseWaitDialog(googlemapsv8.this, listener);
		progress.setMessage("" + WeatherHelper.getText(iconCache, 251));
		// The dialog is shown before the worker starts, so the screen stays covered while markers
		// and coordinates load.
		progress.show();
		// Load custom marker bitmaps and coordinates in a background thread
		worker = new Thread(googlemapsv8.this);
		worker.start();
	}
	
	/**
	 * Runs on the worker thread, from the highest configured slot down to 1. For each slot it
	 * renders the bitmap, then geocodes, and stores coordinates only if neither output stayed at
	 * -1. With zero locations nothing loads and every loaded entry stays false.
	 */
	public void loadCoordinates()
	{
		if(locationCount > 0)
		{
			for(int i = locationCount; i >=1; i--)
			{
				latitudeE6 = -1;
				longitudeE6 = -1;
				townBitmaps[i] = buildTownBitmap(i);
				geocodeLocation(i);
				if(latitudeE6 != -1 && longitudeE6 != -1)
				{
					latitudes[i] = latitudeE6;
					longitudes[i] = longitudeE6;
					loaded[i] = true;
				};
			};
		};
	}
	
	@Override
	public void onMapReady(GoogleMap googleMap)
	{
		map = googleMap;
		if(map != null)
		{
			MapClickListener mapClickListener = new MapClickListener(googlemapsv8.this);
			map.setOnMapClickListener(mapClickListener);
			map.setOnMarkerClickListener(new MarkerClickListener(googlemapsv8.this));
			try
			{
				// A missing or non-numeric preference leaves mapType at STREET. cycleMapType with
				// NO_STEP then applies it without a toast or a save.
				mapType = Integer.parseInt(WeatherHelper.loadPreference("mapview", "0", getBaseContext()));
			}
			catch(NumberFormatException e) { };
			cycleMapType(NO_STEP);
		}
		else
		{
			((ImageView)findViewById(R.id.searchimage)).setVisibility(View.INVISIBLE);
			((RelativeLayout)findViewById(R.id.searchlayout)).setVisibility(View.INVISIBLE);
			searchVisible = false;
		};
	}
	
	@Override
	public void run()
	{
		loadCoordinates();
		// Posted only after every slot has been processed, so the handler sees the finished
		// arrays.
		uiHandler.sendEmptyMessage(0);
	}
	
	/**
	 * Shows the progress dialog, copies the search box text into searchText and hides the add bar.
	 * A ClearLocationTask thread starts only for non-empty text; otherwise the dialog is dismissed
	 * at once.
	 */
	public void startSearch()
	{
		progress.setMessage("Please wait...");
		progress.show();
		EditText input = (EditText)findViewById(R.id.searchtext);
		searchText = input.getText().toString();
		((LinearLayout)findViewById(R.id.addlayout)).setVisibility(View.INVISIBLE);
		ClearLocationTask searchrunner = new ClearLocationTask(googlemapsv8.this);
		if(!searchText.equals("")) new Thread(searchrunner).start(); else progress.dismiss();
	}
	
	/**
	 * Reads the slot's stored name and coordinates and leaves the result in
	 * latitudeE6/longitudeE6. Stored coordinates skip the network; otherwise the name is split
	 * into town and region and sent to the geocoding service.
	 */
	public void geocodeLocation(int index) // Geocodes address using Google Maps API
	{
		String town = "", region = "", latstring = "", lngstring = "";
		Boolean haveCoordinates = false;
		town = WeatherHelper.loadPreference(index + "ibatown", "", getBaseContext());
		Boolean onLocation = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getBoolean("mylocation", false);
		String errorGps = WeatherHelper.loadPreference("gpsproblem", "0", getBaseContext());
		latstring = WeatherHelper.loadPreference(index + "latitude", "", getBaseContext());
		lngstring = WeatherHelper.loadPreference(index + "longitude", "", getBaseContext());
		if(!latstring.equals("") && !lngstring.equals("")) haveCoordinates = true;
		// Split location name into town and country
		if(onLocation && !errorGps.equals("1") && index == 1)
		{
			int openAt = town.indexOf(", ");
			if(openAt != -1)
			{
				int closeAt = town.indexOf(" (");
				if(closeAt != -1 && closeAt >= openAt + 2 && closeAt + 2 <= town.length() - 1)
				{
					region = town.substring(closeAt + 2, town.length() - 1);
					town = town.substring(openAt + 2, closeAt);
				};
			};
		}
		else
		{
			// Other names split at the first comma. For example, "Springfield,X [Y]" gives town
			// "Springfield" and region "X [Y]". The region is then narrowed to "Y" by dropping
			// everything up to '[' and the last character.
			int splitAt = town.indexOf(",");
			if(splitAt != -1)
			{
				region = town.substring(splitAt + 1);
				int closeAt = region.indexOf('[');
				if(closeAt != -1 && closeAt + 1 <= region.length() - 1 && region.length() - 1 >= 0)
					region = region.substring(closeAt + 1, region.length() - 1);
				town = town.substring(0, splitAt);
			};
		};
		if(!haveCoordinates)
		{
			// Query the Google Maps geocoding API
			String plainTown = WeatherHelper.toUrlSlug(town);
			String plainRegion  = WeatherHelper.toUrlSlug(region);
			// Starting with the failure text forces the first request.
			String response = "ZERO_RESULT";
			// Makes up to five requests while the reply contains ZERO_RESULT. The first two send
			// town plus region and the rest send the town alone, with a 300 ms pause after each
			// empty reply.
			for(int attempt = 0; attempt < 5 && response.indexOf("ZERO_RESULT") != -1; attempt++)
			{
				String query = plainTown;
				if(attempt < 2) query += "%20" + plainRegion;
				response = WeatherHelper.fetchUrlContent("http://maps.googleapis.com/maps/api/geocode/xml?address=" + query + "&sensor=true");
				if(response.indexOf("ZERO_RESULT") != -1) pause(300);
			};
			if(!response.equals(""))
			{
				// Takes lat and lng from the first geometry block. An empty reply or a missing
				// block leaves both strings empty, so the fallback coordinates below apply.
				String geom = WeatherHelper.extractBetween("<geometry>", "</geometry>", response);
				if(!geom.equals(""))
				{
					latstring = WeatherHelper.extractBetween("<lat>", "</lat>", geom);
					lngstring = WeatherHelper.extractBetween("<lng>", "</lng>", geom);
				};
			};
		};
		if(!latstring.equals(""))
		{
			try
			{
				// For example, "49.2" becomes 49200000. An unparsable string leaves the -1 set by
				// loadCoordinates, so that slot is skipped.
				latitudeE6 = Math.round(Float.parseFloat(latstring) * 1E6F); // convert to microdegrees
			}
			catch(NumberFormatException e) { };
		}
		else
			latitudeE6 = 19240000; // actually 19,24 deg
		if(!lngstring.equals(""))
		{
			try
			{
				longitudeE6 = Math.round(Float.parseFloat(lngstring) * 1E6F);
			}
			catch(NumberFormatException e) { };
		}
		else
			longitudeE6 = -99120000; // actually -99.12 deg
	}
	
	// Draw a custom weather marker bitmap for a location
	public Bitmap buildTownBitmap(final int index)
	{
		String town = "";
		String info = "";
		// nametype "2" selects the two custom-name preferences. Otherwise a stored name "Town,
		// Rest" is split at ", " into the first line and a second line that is upper-cased below.
		Boolean otherName = WeatherHelper.loadPreference(index + "nametype", "", getBaseContext()).equals("2");
		if(otherName)
		{
			town = WeatherHelper.loadPreference(index + "customname1", "", getBaseContext());
			info = WeatherHelper.loadPreference(index + "customname2", "", getBaseContext());
		}
		else
		{
			town = WeatherHelper.loadPreference(index + "townname", "---", getBaseContext());
			int openAt = town.indexOf(", ");
			if(openAt != -1 && openAt + 2 <= town.length())
			{
				info = town.substring(openAt + 2);
				town = town.substring(0, openAt);
			};
		};
		info = info.toUpperCase();
		String actualCondition = WeatherHelper.loadPreference(index + "actcondition", "---", getBaseContext());
		String actualtempstring = WeatherHelper.loadPreference(index + "tempACT", "-", getBaseContext());
		String spinCestina = WeatherHelper.loadPreference("tempFormat", "\u00b0C", getBaseContext());
		// Converts only when the unit is not °C, a value exists and it has no degree sign yet. Any
		// degree sign and the text after it are then cut off, so the unit is appended once at the
		// end.
		if(!spinCestina.equals("\u00b0C") && !actualtempstring.equals("-") && actualtempstring.indexOf("\u00b0") == -1)
			actualtempstring = WeatherHelper.celsiusToFahrenheitString(actualtempstring);
		int openAt = actualtempstring.indexOf("\u00b0");
		if(openAt != -1) actualtempstring = actualtempstring.substring(0, openAt);
		// A stored "-146" is shown as "-", and "-0" as "0".
		if(actualtempstring.equals("-146")) actualtempstring = "-";
		if(actualtempstring.equals("-0")) actualtempstring = "0";
		Bitmap.Config conf = Bitmap.Config.ARGB_8888;
		// The canvas is 140x100 dp; the background is scaled to the same size and the condition
		// icon to 66x45 dp, drawn at (70, 25).
		Bitmap composite = Bitmap.createBitmap(WeatherHelper.dpToPx(getBaseContext(), 140), WeatherHelper.dpToPx(getBaseContext(), 100), conf);
		Canvas canvas = new Canvas(composite);
		// Draw text and the weather icon bitmap on Canvas
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(1.0f);
		paint.setStyle(Paint.Style.FILL);
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPurgeable = true;
		if(typeface != null) paint.setTypeface(typeface);
		else paint.setTypeface(Typeface.MONOSPACE);
		Bitmap background = BitmapFactory.decodeResource(getBaseContext().getResources(), R.drawable.mapiconback, opt);
		Bitmap conditionIcon;
		background = Bitmap.createScaledBitmap(background, WeatherHelper.dpToPx(getBaseContext(), 140), WeatherHelper.dpToPx(getBaseContext(), 100), false);
		canvas.drawBitmap(background, 0, 0, paint);
		conditionIcon = WeatherHelper.drawableToBitmap(WeatherHelper.getWeatherIcon(actualCondition, true, getBaseContext(), false, index));
		conditionIcon = Bitmap.createScaledBitmap(conditionIcon, WeatherHelper.dpToPx(getBaseContext(), 66), WeatherHelper.dpToPx(getBaseContext(), 45), false);
		canvas.drawBitmap(conditionIcon, WeatherHelper.dpToPx(getBaseContext(), 70), WeatherHelper.dpToPx(getBaseContext(), 25), paint);
		paint.setTextSize(WeatherHelper.dpToPx(getBaseContext(), 14));
		paint.setColor(0xFF000000);
		int shadow = 1;
		// The town is drawn twice, one pixel apart, to thicken the text.
		canvas.drawText(town, WeatherHelper.dpToPx(getBaseContext(), 5) + shadow, WeatherHelper.dpToPx(getBaseContext(), 15) + shadow, paint);
		canvas.drawText(town, WeatherHelper.dpToPx(getBaseContext(), 5), WeatherHelper.dpToPx(getBaseContext(), 15), paint);
		paint.setTextSize(WeatherHelper.dpToPx(getBaseContext(), 10));
		paint.setColor(0xFF000000);
		// Info longer than 23 characters is cut to 23 characters plus "...".
		if(info.length() > 23) info = info.substring(0, 23) + "...";
		canvas.drawText(info, WeatherHelper.dpToPx(getBaseContext(), 5), WeatherHelper.dpToPx(getBaseContext(), 29), paint);
		// This runs after the icon is drawn, so at night only the condition text changes from
		// Sunny to Clear.
		if(WeatherHelper.isNight(getBaseContext(), index)) actualCondition = actualCondition.replace("Sunny", "Clear");
		paint.setTextSize(WeatherHelper.dpToPx(getBaseContext(), 11));
		paint.setColor(0xFF000000);
		canvas.drawText(actualCondition, WeatherHelper.dpToPx(getBaseContext(), 5), WeatherHelper.dpToPx(getBaseContext(), 45), paint);
		paint.setTextSize(WeatherHelper.dpToPx(getBaseContext(), 15));
		paint.setColor(0xFF000000);
		canvas.drawText(actualtempstring + spinCestina, WeatherHelper.dpToPx(getBaseContext(), 4), WeatherHelper.dpToPx(getBaseContext(), 64), paint);
		return(composite);
	}
	
	/**
	 * Waits on this object's monitor, so it returns early if the activity is notified or the
	 * thread is interrupted; an interrupt is swallowed.
	 */
	public void pause(int milliseconds) // sleep/pause in ms
	{
		try
		{
			synchronized(this)
			{
				wait(milliseconds);
			};
		}
		catch(InterruptedException e) { };
	}
	
	// Add a new location (checks location limit first)
	public void addLocation()
	{
		// After onDestroy progress is null and active is false, so a late click does nothing.
		if(progress == null || !active) return;
		// With 9 locations a tenth is still allowed; at 10 the limit path runs through
		// openLocationPicker(-1).
		if(locationCount + 1 <= MAX_LOCATIONS)
		{
			progress.setMessage("Please wait...");
			progress.show();
			LocationLookupTask lookup = new LocationLookupTask(googlemapsv8.this);
			dialogBuilder = new AlertDialog.Builder(googlemapsv8.this);
			new Thread(lookup).start();
		}
		else openLocationPicker(-1);
	}
	
	final void trackEvent(int folder, int adId)
	{
		// An adId of -1 records nothing.
		if(adId != -1)
		{
			BillingManager handler = new BillingManager(googlemapsv8.this, "maps");
			if(handler != null)
			{
				handler.setOrderId("#" + adId);
				handler.unlockFeature(folder, adId, true);
			};
		};
	}
	
	public void refreshLocations()
	{
		if(progress != null)
		{
			progress.setMessage("Please wait...");
			progress.show();
			RefreshLocationTask refresher = new RefreshLocationTask(googlemapsv8.this);
			new Thread(refresher).start();
		};
	}
	
	/**
	 * -1 with no edit index shows the limit dialog. Otherwise a non-zero index replaces
	 * targetIndex and a non-zero editIndex overrides both, so in edit mode the edited slot is
	 * always the one opened.
	 */
	public void openLocationPicker(int index)
	{
		if(index == -1 && editIndex == 0)
		{
			AlertDialog.Builder dialog = new AlertDialog.Builder(googlemapsv8.this);
			dialog.setTitle("Locations limit reached !");
			dialog.setCancelable(false);
			dialog.setMessage("You have reached maximum number of locations (" + MAX_LOCATIONS + ") !");
			dialog.setNegativeButton("Dismiss", new DismissDialogListener(googlemapsv8.this));
			dialog.create().show();
		}
		else
		{
			addingLocation = true;
			if(index != 0) targetIndex = index;
			if(editIndex != 0) targetIndex = editIndex;
			CloseOnDoneListener listener = new CloseOnDoneListener(googlemapsv8.this);
			locationPicker = new RenameDialog(googlemapsv8.this, listener, targetIndex, orientation, true);
			locationPicker.show();
		};
	}
	
	/**
	 * Adds direction to mapType and wraps past TERRAIN to STREET; for example, 2 plus 1 becomes 0.
	 * Only a positive direction shows a toast and saves the choice in "mapview"; NO_STEP just
	 * re-applies the current type and its icon.
	 */
	final void cycleMapType(int direction)
	{
		if(map != null)
		{
			ImageView typeView = (ImageView)findViewById(R.id.typeimage);
			mapType += direction;
			if(mapType > 2) mapType = 0;
			if(mapType == MAP_STREET)
			{
				map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
				typeView.setImageResource(R.drawable.mapsicon1);
				if(direction > 0)
				{
					Toast.makeText(getBaseContext(), "Switching to STREET view", Toast.LENGTH_SHORT).show();
					WeatherHelper.savePreference("mapview", "0", getBaseContext());
				};
			};
			if(mapType == MAP_SATELLITE)
			{
				map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
				typeView.setImageResource(R.drawable.mapsicon2);
				if(direction > 0)
				{
					Toast.makeText(getBaseContext(), "Switching to SATELLITE view", Toast.LENGTH_SHORT).show();
					WeatherHelper.savePreference("mapview", "1", getBaseContext());
				};
			};
			if(mapType == MAP_TERRAIN)
			{
				map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
				typeView.setImageResource(R.drawable.mapsicon3);
				if(direction > 0)
				{
					Toast.makeText(getBaseContext(), "Switching to TERRAIN view", Toast.LENGTH_SHORT).show();
					WeatherHelper.savePreference("mapview", "2", getBaseContext());
				};
			};
		};
	}
	
	public void showTip()
	{
		// The tip opens only while this preference is still empty.
		if(WeatherHelper.loadPreference("locmapdialogshow", "", getBaseContext()).equals(""))
		{
			ProgressListener listener = new ProgressListener(googlemapsv8.this);
			tipDialog = new HintDialog(googlemapsv8.this, listener, false, "locmapdialogshow", new int[]{8}, ONE, false);
			tipDialog.show();
		};
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// A non-empty "mapssearch" value asks for a search on resume. It is cleared first so it
		// runs once. The "##zobrazsearch##" value opens the search bar with empty text, for which
		// startSearch dismisses the progress dialog at once.
		String search = WeatherHelper.loadPreference("mapssearch", "", getBaseContext());
		if(!search.equals(""))
		{
			WeatherHelper.savePreference("mapssearch", "", getBaseContext());
			if(search.equals("##zobrazsearch##")) search = "";
			RelativeLayout container = (RelativeLayout)findViewById(R.id.searchlayout);
			// If the map is not ready yet, the request is dropped, because the preference was
			// already cleared.
			if(map != null)
			{
				container.setVisibility(View.VISIBLE);
				EditText input = (EditText)findViewById(R.id.searchtext);
				input.setText(search);
				InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
				if(imm != null) imm.showSoftInput(input, 0);
				searchVisible = true;
				startSearch();
			}
			else
			{
				container.setVisibility(View.INVISIBLE);
				searchVisible = false;
			};
		};
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		active = false;
		if(progress != null) try { progress.dismiss(); } catch (Exception e) {}
		progress = null;
		// Recycles each marker bitmap that is still live.
		for(int i = 0; i <= MAX_LOCATIONS; i++)
			if(townBitmaps[i] != null && !townBitmaps[i].isRecycled())
			{
				townBitmaps[i].recycle();
				if(!townBitmaps[i].isRecycled()) townBitmaps[i] = null;
			};
		if(iconCache != null)
		{
			iconCache.clearStrings();
			iconCache = null;
		};
	}
	
	// Handle back button
	@Override
	public boolean onKeyDown(int key, KeyEvent event)
	{
		boolean value;
		// Back first closes an open search bar, hiding the keyboard and removing the search
		// marker, and consumes the key. The activity finishes only when the search bar is hidden.
		if(key == KeyEvent.KEYCODE_BACK)
		{
			if(searchVisible)
			{
				((RelativeLayout)findViewById(R.id.searchlayout)).setVisibility(View.INVISIBLE);
				((LinearLayout)findViewById(R.id.addlayout)).setVisibility(View.INVISIBLE);
				EditText input = (EditText)findViewById(R.id.searchtext);
				InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
				if(imm != null) imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
				searchVisible = false;
				if(locationMarker != null && markerShown)
				{
					locationMarker.remove();
					markerShown = false;
				};
			}
			else
			{
				finish();
				System.gc();
			};
			value = true;
		} else value = super.onKeyDown(key, event);
		return(value);
	}
}
