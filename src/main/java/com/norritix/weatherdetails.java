/*
 * Shows an animated, cross-fading loop of weather map frames (precipitation, cloud, temperature or
 * wind) for the active location, with pan and zoom, a layer spinner and play controls. onCreate
 * reads the unit and location preferences, and setupViews wires the controls and makes the first
 * onTimerTick call, which then queues a WeatherDetailsRefreshRunnable every 250 ms until cleanedUp
 * is set. When refreshRequested is set, a tick starts a thread running
 * WeatherDetailsLoaderRunnable. fetchMapsForLocation asks the map server for frame URLs, parses
 * the tagged reply into the four per-layer arrays and hands them to prepareFrames. prepareFrames
 * compares them with the URL list cached in preferences, counts frames already on disk and
 * downloads the rest through ImageLoadTask. The UI thread and the loader share isLoading, the
 * counts and the URL arrays without locking.
 */
package com.norritix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.util.ByteArrayBuffer;

import com.rentenex.BillingManager;

public class weatherdetails extends Activity 
{
	/**
	 * When true, showFrame displays nothing on accelerator ticks (acceleratorTick not 0).
	 */
	boolean preloadOnly;
	
	/**
	 * One slot per 1-based frame index; downloadFrame replaces the task in a slot when it starts a
	 * new download for that frame.
	 */
	ImageLoadTask[] downloadTasks;
	/**
	 * A true value at index i lets showFrame try frame i even when its cache file is not found.
	 */
	boolean[] loadedFlags;
	
	HintDialog mapsDialog;
	
	int precipCount, cloudCount, tempCount, windCount; // actual count of found maps
	/**
	 * The URL arrays are 1-based and slot 0 is never filled, so the parsers stop at maxFrames - 1
	 * = 99 entries per layer.
	 */
	final int maxFrames = 100;
	/**
	 * Each entry may hold several "#"-separated fields; getEntryAt(1, ...) takes the first field,
	 * which is used both as the caption and as the cache key.
	 */
	String[] precipUrls = new String[maxFrames];
	String[] cloudUrls = new String[maxFrames];
	String[] tempUrls = new String[maxFrames];
	String[] windUrls = new String[maxFrames];
	
	Animation loadingAnimation;
	Animation frontAnimation;
	Animation backAnimation;
	Drawable currentFrame;
	
	/**
	 * Flips between 0 and 1 on each shown frame to choose which of the two stacked ImageViews gets
	 * the next image, so the old frame stays under the fade-in.
	 */
	int frameToggle = 0;
	/**
	 * 1-based index of the next frame to show; showFrame wraps it back to 1 once it passes
	 * loadedFrames.
	 */
	int frameIndex = 1;
	/**
	 * Milliseconds between frames. onTimerTick adds 250 to animationDelay on each tick, so 1000
	 * means a frame every fourth tick.
	 */
	int refreshInterval = 1000;
	/**
	 * 1 precipitation, 2 cloud, 3 temperature, 4 wind. Where the branches use a final else
	 * (showFrame's file choice and prepareFrames' totalFrames), any other value falls to wind.
	 */
	int layerSelection = 0;
	/**
	 * Milliseconds gathered since the last advancing frame. It is reset to 0 when a frame
	 * advances, and it also sets the length of the fade when it is under 400.
	 */
	int animationDelay = 0;
	/**
	 * Frames of the selected layer already on disk. onTimerTick ends loading once this equals
	 * totalFrames.
	 */
	int loadedFrames = 0;
	/**
	 * prepareFrames first sets this to the limit times 4 as a cap, then to the count of the
	 * selected layer only.
	 */
	int totalFrames = 0;
	
	/**
	 * Location slot number used as a prefix for per-location preference keys and cache files, e.g.
	 * "1mapcache1" or "1precip3.wsc".
	 */
	int activeLocation;
	
	boolean placeholderFlag;
	/**
	 * isLoading is true during a fetch and download cycle. cleanedUp ends the timer loop, because
	 * onTimerTick does nothing once it is set.
	 */
	boolean isLoading, cleanedUp;
	/**
	 * Each is 1 or 0 and picks the legend drawable in showFrame.
	 */
	int rainInMm, windInKmh, tempInCelsius;
	
	/**
	 * Raised by menu items and listeners, and consumed by the next onTimerTick that runs while not
	 * loading.
	 */
	boolean refreshRequested;
	/**
	 * Keeps the location picker from opening again on every 250 ms tick after it was shown once.
	 */
	boolean locationDialogShown;
	boolean touchHandlerActive;
	boolean noMapsFound;
	
	LanguageStrings resourceStrings;
	
	private String serverHost = "";
	
	MapTouchHandler mapTouchHandler;
	Typeface textTypeface;
	/**
	 * Kept so releaseResources can interrupt it; the retry loop and sleepMillis in
	 * fetchMapsForLocation react to that interrupt.
	 */
	Thread loaderThread;
	
	/**
	 * Sets field defaults before the activity gets a context; activeLocation is overwritten in
	 * onCreate from the "actuallook" preference.
	 */
	public weatherdetails()
	{
		downloadTasks = new ImageLoadTask[maxFrames];
		loadedFlags = new boolean[maxFrames];
		
		resourceStrings = null;
		preloadOnly = false;
		
		precipCount = cloudCount = tempCount = windCount = 0;
		placeholderFlag = false;
		activeLocation = 1;
		
		isLoading = cleanedUp = false;
		rainInMm = windInKmh = tempInCelsius = 0;
		
		refreshRequested = locationDialogShown = touchHandlerActive = noMapsFound = false;
	}
	
	/**
	 * requestWindowFeature must come before setContentView, which Android requires, and
	 * resourceStrings must exist before setupViews calls getText on it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.weatherdetails);
		resourceStrings = new LanguageStrings(getBaseContext());

		serverHost = BillingManager.getPrefOr("linka2", "maps.example/", getBaseContext());
		
		// Integer.parseInt throws NumberFormatException if the stored value is not a whole number;
		// no fallback is applied here.
		activeLocation = Integer.parseInt( WeatherHelper.loadPreference("actuallook", "1", getBaseContext()) );
		
		if (WeatherHelper.loadPreference("tempFormat", "°C", getBaseContext()).equals("°C")) tempInCelsius = 1;
		if (WeatherHelper.loadPreference("speedFormat", "km/h", getBaseContext()).equals("km/h")) windInKmh = 1;
		// The rain default is "inch.", so rainInMm is 1 only when "mm" is stored exactly; the
		// other two units default to the metric value.
		if (WeatherHelper.loadPreference("rainFormat", "inch.", getBaseContext()).equals("mm")) rainInMm = 1;
		
		// Two separate Animation instances let the front and back image views fade on their own,
		// since showFrame resets and starts each one separately.
		frontAnimation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.fadeinmaps);
		backAnimation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.fadeinmaps);
		
		resetState();
		setupViews();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			showMapsDialogIfNeeded();
		}
		WeatherHelper.incrementCounter("s_maps", getBaseContext());
	}
	/**
	 * The dialog is shown only while the "weathermapsdialogshow" preference is empty, and the same
	 * key is passed to HintDialog.
	 */
	public void showMapsDialogIfNeeded()
	{
		if (WeatherHelper.loadPreference("weathermapsdialogshow", "", getBaseContext()).equals(""))
		{
			WeatherDetailsTaskListener wdTaskListener = new WeatherDetailsTaskListener(this);
			int[] opts = {12};
			mapsDialog = new HintDialog(this, wdTaskListener, false, "weathermapsdialogshow", opts, 1, false);
			mapsDialog.show();
		}
	}
	/**
	 * Any value other than exactly "Normal" counts as high resolution and shows the coloured HD
	 * icon. The zoom reset runs only when a touch handler exists and touchHandlerActive is set.
	 */
	public void refreshHdImage()
	{
		ImageView icon = (ImageView)findViewById(R.id.hdimage);
		if (WeatherHelper.loadPreference("webmapsres", "Normal", getBaseContext()).equals("Normal"))
			icon.setImageResource(R.drawable.hdgrey);
		else
			icon.setImageResource(R.drawable.hd);
			
		if (mapTouchHandler != null)
		{
			if (touchHandlerActive) mapTouchHandler.resetZoom();
		}
	}
	/**
	 * Restores the pan and zoom that releaseResources saved. A pan that fails to parse stays 0.
	 * The zoom default "0" parses to 0 and is raised to 1, so the smallest zoom is always 1.
	 * Nothing is installed unless all three views are found.
	 */
	public void setupMapTouch()
	{
		FrameLayout frame = (FrameLayout)findViewById(R.id.mapsframlayout);
		ImageView front = (ImageView)findViewById(R.id.IMAG);
		ImageView back = (ImageView)findViewById(R.id.IMAG2);
		
		if ((frame != null) && (front != null) && (back != null))
		{
			front.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
			front.setScaleType(ImageView.ScaleType.FIT_CENTER);
			front.setAdjustViewBounds(true);
			
			back.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
			back.setScaleType(ImageView.ScaleType.FIT_CENTER);
			back.setAdjustViewBounds(true);
			
			String panX = WeatherHelper.loadPreference("mapspanx", "0", getBaseContext());
			String panY = WeatherHelper.loadPreference("mapspany", "0", getBaseContext());
			float x = 0, y = 0;
			
			try
			{
				x = Float.parseFloat(panX);
			}
			catch (NumberFormatException exc) { }
			try
			{
				y = Float.parseFloat(panY);
			}
			catch (NumberFormatException exc) { }
			
			PointF pan = new PointF(x, y);
			
			String zoom = WeatherHelper.loadPreference("mapszoom", "0", getBaseContext());
			float z = 1;
			try
			{
				z = Float.parseFloat(zoom);
			}
			catch (NumberFormatException exc) { }
			if (z < 1) z = 1;
			
			mapTouchHandler = new MapTouchHandler(frame, front, back, 0, getBaseContext(), pan, z);
			frame.setOnTouchListener(mapTouchHandler);
		}
	}
	/**
	 * The typeface must be created before updateTitles and showFrame apply it. The final
	 * onTimerTick call starts the repeating tick loop.
	 */
	public void setupViews()
	{
		String fontType = WeatherHelper.loadPreference("textfont", "Droid", getBaseContext());
		textTypeface = Typeface.createFromAsset(getAssets(), WeatherHelper.getFontFileName(fontType) );
		
		refreshHdImage();
		
		ImageView img = (ImageView)findViewById(R.id.IMAG);
		if (img != null)
		{
			img.setScaleType(ImageView.ScaleType.FIT_CENTER);
			img.setAdjustViewBounds(true);
		}
		ImageView img2 = (ImageView)findViewById(R.id.IMAG2);
		if (img2 != null)
		{
			img2.setScaleType(ImageView.ScaleType.FIT_CENTER);
			img2.setAdjustViewBounds(true);
		}
		ImageView loadingProgress = (ImageView)findViewById(R.id.loadingprogress);
		if (loadingProgress != null)
		{
			loadingAnimation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.anakundabullet);
			loadingAnimation.setAnimationListener(new LoadingAnimationListener(this));
			loadingProgress.setAnimation(loadingAnimation);
			loadingProgress.startAnimation(loadingAnimation);
		}
		
		((ImageView)findViewById(R.id.hdimage)).setOnClickListener(new WebMapsResClickListener(this));
		((ImageView)findViewById(R.id.mapsbutton)).setOnClickListener(new WeatherDetailsRefreshClickListener(this));
		
		((SeekBar)findViewById(R.id.seekBar1)).setOnSeekBarChangeListener(new RefreshRateSeekListener(this));
		
		// Spinner position and layer share this stored index, so the spinner entries built from
		// texts 513 to 516 must stay in layer order.
		int mapLayer = Integer.parseInt( WeatherHelper.loadPreference("mapselection", "0", getBaseContext()) );
		
		Spinner spinner = ((Spinner)findViewById(R.id.spinner1));
		spinner.setVisibility(View.VISIBLE);
		CharSequence[] strings = {WeatherHelper.getText(resourceStrings, 513) + "", WeatherHelper.getText(resourceStrings, 514) + "",
				WeatherHelper.getText(resourceStrings, 515) + "", WeatherHelper.getText(resourceStrings, 516) + ""};
		ArrayAdapter<CharSequence> adap = new ArrayAdapter<CharSequence>(this, R.layout.simple_spinner_item, strings);
		adap.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adap);
		spinner.setSelection(mapLayer);
		
		spinner.setOnItemSelectedListener(new MapSelectionListener(this));
		
		((ImageView)findViewById(R.id.imagbackward2)).setOnClickListener(new PreviousClickListener(this));
		((ImageView)findViewById(R.id.imagforward2)).setOnClickListener(new NextClickListener(this));
		((ImageView)findViewById(R.id.playstopbutton)).setOnClickListener(new PlayStopClickListener(this));
		
		layerSelection = mapLayer;
		
		updateTitles();
		onTimerTick();
	}
	/**
	 * The stop menu appears only while loading with a known frame count; otherwise the start menu
	 * appears.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		MenuInflater mi = getMenuInflater();
		if ((isLoading) && (totalFrames != 0))
			mi.inflate(R.menu.mapsmenustop, menu);
		else
			mi.inflate(R.menu.mapsmenustart, menu);
		
		return true;
	}
	/**
	 * Clears and re-inflates on every opening so the start and stop choice follows the current
	 * isLoading. findItem can return null if the inflated menu lacks an item, hence the checks.
	 */
	@Override
	public boolean onPrepareOptionsMenu( Menu menu )
	{
		menu.clear();
		MenuInflater mi = getMenuInflater();
		
		if ((isLoading) && (totalFrames != 0)) 
			mi.inflate(R.menu.mapsmenustop, menu);
		else
			mi.inflate(R.menu.mapsmenustart, menu);
		
		final MenuItem item = WeatherHelper.loadPreference("webmapsres", "Normal", getBaseContext()).equals("Normal") ? 
				menu.findItem(R.id.submenu1) : menu.findItem(R.id.submenu2);
		if (item != null) item.setChecked(true); 
		
		final String limit = WeatherHelper.loadPreference("webmapslimit", "3", getBaseContext());
		// "1" to "6" check submenu3 to submenu8; any other value, including "7" or "Unlimited",
		// checks submenu9.
		MenuItem itemLimit = limit.equals("1") ? menu.findItem(R.id.submenu3) : 
			(limit.equals("2") ? menu.findItem(R.id.submenu4) : 
				(limit.equals("3") ? menu.findItem(R.id.submenu5) :
					(limit.equals("4") ? menu.findItem(R.id.submenu6) : 
						(limit.equals("5") ? menu.findItem(R.id.submenu7) : 
							(limit.equals("6") ? menu.findItem(R.id.submenu8) :
								menu.findItem(R.id.submenu9))))));
		if (itemLimit != null) itemLimit.setChecked(true);
		return super.onPrepareOptionsMenu(menu);
	}
	/**
	 * Most items only save a preference and set refreshRequested, so the reload happens on the
	 * next idle timer tick and not here.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean result = true;
		int i = 0;
		switch (item.getItemId()) 
		{
			case R.id.submenu1: // Normal
			{
				WeatherHelper.savePreference("webmapsres", "Normal", getBaseContext());
				// Clearing the cache name for slots 1 to 10 makes the next fetchMapsForLocation
				// for any of them see a state that differs from "" and run clearMapCache. Files
				// from the old resolution are then not reused.
				for (i = 1; i <= 10; i++)
					WeatherHelper.savePreference(i + "cachename", "", getBaseContext());
				refreshHdImage();
				refreshRequested = true;					
				break;
			}

			case R.id.submenu2: // High
			{
				WeatherHelper.savePreference("webmapsres", "High (HD)*", getBaseContext());
				for (i = 1; i <= 10; i++)
					WeatherHelper.savePreference(i + "cachename", "", getBaseContext());
				refreshHdImage();
				refreshRequested = true;
				break;
			}
			
			
			case R.id.submenu3: // 1
			{
				WeatherHelper.savePreference("webmapslimit", "1", getBaseContext());
				refreshRequested = true;
				break;
			}
			
			case R.id.submenu4: // 2
			{
				WeatherHelper.savePreference("webmapslimit", "2", getBaseContext());
				refreshRequested = true;
				break;
			}
			case R.id.submenu5: // 3
			{
				WeatherHelper.savePreference("webmapslimit", "3", getBaseContext());
				refreshRequested = true;
				break;
			}
			case R.id.submenu6: // 4
			{
				WeatherHelper.savePreference("webmapslimit", "4", getBaseContext());
				refreshRequested = true;
				break;
			}
			case R.id.submenu7: // 5
			{
				WeatherHelper.savePreference("webmapslimit", "5", getBaseContext());
				refreshRequested = true;
				break;
			}
			case R.id.submenu8: // 6
			{
				WeatherHelper.savePreference("webmapslimit", "6", getBaseContext());
				refreshRequested = true;
				break;
			}
			case R.id.submenu9: // 7
			{
				WeatherHelper.savePreference("webmapslimit", "7", getBaseContext());
				refreshRequested = true;
				break;
			}
			
			case R.id.mapsstart: // start
			{
				refreshRequested = true;
				break;
			}
			// Clearing isLoading makes downloadUrlToFile refuse further downloads and sends
			// onTimerTick to its idle branch.
			case R.id.mapsstop: // stop
			{
				isLoading = false;
				break;
			}
			
			default:
			{
				result = super.onOptionsItemSelected(item);
				break;
			}
		}
		return result;
	}
	
	/**
	 * Waits on this object's monitor, so the pause can end early on interrupt. The interrupt flag
	 * is set again so the retry loop in fetchMapsForLocation sees it through isInterrupted and
	 * stops.
	 */
	public void sleepMillis(int millis)
	{
		try
		{
			synchronized(this)
   		 	{
   		 		this.wait(millis);
   		 	}
		}
		catch(InterruptedException exc) { Thread.currentThread().interrupt(); }
	}
	/**
	 * Performs blocking network calls and sleeps, so it has to run off the UI thread. It finds a
	 * search string for the active location, invalidates the frame cache when that string changed,
	 * queries the server up to three times, parses the per-layer URLs and calls prepareFrames. It
	 * sets noMapsFound when a non-empty search ends without maps.
	 */
	final void fetchMapsForLocation()
	{
		String res;
		String state = "";
		String manual;
		Boolean manualOk = false;
		String tmp = "";
		
		Boolean mylocation = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getBoolean( "mylocation" , false);
		String gpsproblem = WeatherHelper.loadPreference("gpsproblem", "0", getBaseContext());
		String originalState = "";
		
		if (WeatherHelper.loadPreference("webmapsres", "Normal", getBaseContext()).equals("High (HD)*"))
			res = "high";
		else
			res = "";
		
		manual = WeatherHelper.loadPreference(activeLocation + "locationstatemanual", "", getBaseContext());
		String sourceTown = "";
		
		// The automatic path. A manual entry is any other text, such as one of the regionNames
		// except the first.
		if ((manual.equals("")) || (manual.equals("[Automatic by location]")))
		{
			sourceTown = WeatherHelper.loadPreference(activeLocation + "ibatown", "-", getBaseContext());
			
			if ((!(sourceTown.equals("-"))) && (!(sourceTown.equals(""))))
			{
				// Takes the text after the last ", ", lowercases it, encodes spaces and cuts at
				// "[". For example "Town, North Region [X]" gives "north region [x]", then
				// "north%20region%20[x]", then "north%20region%20".
				int x = sourceTown.lastIndexOf(", ");
				if (x < 0)
				{
					state = sourceTown;
				}
				else
				{ 
					state = sourceTown.substring(x + 2); 
				}
					
				state = state.toLowerCase();
				state = state.replace(" ", "%20");
				int x0 = state.indexOf("[");
				if (x0 >= 0) state = state.substring(0, x0);
				
				manualOk = false;
			}
			else
			{
				state = "";
			}
			
			// Only slot 1 with working device location replaces the town-derived state with the
			// stored location state, falling back to the US state key.
			if ((mylocation) && (!(gpsproblem.equals("1"))) && (activeLocation == 1))
			{
				state = WeatherHelper.loadPreference(activeLocation + "locationstate", "", getBaseContext());
				if ( state.equals("") ) state = WeatherHelper.loadPreference(activeLocation + "locationUSstate", "", getBaseContext());
			}
		}
		else
		{
			state = manual.replace(" ", "%20");
			manualOk = true;
		}
		// -------------------------------------------------------------------------
		if (!(state.equals(WeatherHelper.loadPreference(activeLocation + "cachename", "", getBaseContext())))) clearMapCache();
		WeatherHelper.savePreference(activeLocation + "cachename", state, getBaseContext());
		
		Log.e("MAPS", state + ".");
		
		// Counts are reset before any request, so a failed or empty search leaves zero maps for
		// onTimerTick to report.
		windCount = 0; tempCount = 0; cloudCount = 0; precipCount = 0;
		
		TelephonyManager mngr = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
		String uid = "???";
	  	// The device ID goes out as the user parameter; "???" is used when the manager or the ID
	  	// is unavailable.
	  	if ((mngr != null) && (mngr.getDeviceId() != null)) uid = mngr.getDeviceId().toString();

		// An empty state skips the request entirely, leaving the counts at 0 without setting
		// noMapsFound.
		if (!(state.equals("")))
		{
			int found = 0;
			int pocet = 0;
			tmp = "";
			
			// retry while the server reports no maps for the searched state
			for (int i = 0; (pocet == 0) && (i < 3) && (!Thread.currentThread().isInterrupted()); i++)
			{
				// State may have been reloaded from preferences with plain spaces, so it is
				// encoded again. The request itself turns %20 back into spaces before Uri.encode,
				// so spaces are encoded only once.
				state = state.replace(" ", "%20");
				WeatherHelper.savePreference("mapsrequestlog", sourceTown + "|" + state, getBaseContext());
				tmp = WeatherHelper.fetchUrlContent( "http://" + serverHost 
							+ "searchmaps.php?LIMIT=100&searchstring="+Uri.encode(state.replace("%20", " "))+"&imageres=" + res + "&user=" + uid);

				Log.e("MAPS", "http://" + serverHost 
						+ "searchmaps.php?LIMIT=100&searchstring="+state+"&imageres=" + res + "&user=" + uid);
				Log.e("MAPS", "result:" + tmp);
				
				// A reply counts only with the OK marker. The number sits between "[count]" (7
				// characters) and "[/count]", so "[count]12[/count]" gives 12. Non-numeric text
				// there throws NumberFormatException.
				if ((!(tmp.equals(""))) && (tmp.contains("[res]OK[.res]")))
				{
					int x = tmp.indexOf("[count]");
					int y1 = tmp.indexOf("[/count]");
					
					pocet = 0;
					if ((x >= 0) && (y1 >= 0) && (y1 >= x))
						pocet = Integer.parseInt(tmp.substring(x + 7, y1));
					
					Log.e("MAPS", "   pocet: " + pocet);
					// On an OK reply with zero maps for an automatic location, reverse geocoding
					// may refresh the stored location state. Geocoding is skipped for slot 1 with
					// working device location. If the state changed, the cache is reset under the
					// new name and the next attempt searches that state.
					if ((pocet == 0) && (!manualOk))
					{
						Log.e("MAPS", "   skusam podla `locationstate`");
					
						sleepMillis(300);
						originalState = WeatherHelper.loadPreference(activeLocation + "locationstate", "", getBaseContext());
						
						if ((activeLocation > 1) || (!(mylocation)) || (gpsproblem.equals("1")))
							saveLocationCoords();
						
						if (!(originalState.equals(WeatherHelper.loadPreference(activeLocation + "locationstate", "", getBaseContext()))))
						{
							clearMapCache();
							WeatherHelper.savePreference(activeLocation + "cachename", WeatherHelper.loadPreference(activeLocation + "locationstate", "", getBaseContext()), getBaseContext());
						}
						state = WeatherHelper.loadPreference(activeLocation + "locationstate", "", getBaseContext());  
					}
					// Set on any OK reply, even one with a zero count, so the maps are used only
					// when pocet is also above 0.
					found = 1;
				}
			} // for
			Log.e("MAPS", "Najdene = " + tmp);
			
			if ((pocet > 0) && (found == 1))
			{
				// **************************************************************************
				precipCount = 0;
				String part = tmp;
				// Each pass takes the text between the next opening and closing tag (the opening
				// tag is 12 characters) into the next 1-based slot, then cuts the reply past that
				// closing tag.
				while ((part.indexOf("[precipimag]") >= 0) && (precipCount < maxFrames - 1))
				{
					precipCount++;
					int x = part.indexOf("[precipimag]");
					int y1 = part.indexOf("[/precipimag]");
					
					if ((x >= 0) && (y1 >= 0) && (y1 >= x))
					{
						precipUrls[precipCount] = part.substring(x + 12, y1);
						
						// At normal resolution, a URL containing "Next" gets "/static/" replaced
						// with "/static/t_", e.g. ".../static/Next1.png" becomes
						// ".../static/t_Next1.png".
						if ((res.equals("")) && (precipUrls[precipCount].indexOf("Next") != -1)) // H O T F I X
							precipUrls[precipCount] = precipUrls[precipCount].replace("/static/", "/static/t_");
					}
					
					part = part.substring(y1 + 12);
				}
				// **************************************************************************
				cloudCount = 0;
				part = tmp;
				while ((part.indexOf("[cloudimag]") >= 0) && (cloudCount < maxFrames - 1))
				{
					cloudCount++;
					int x = part.indexOf("[cloudimag]");
					int y1 = part.indexOf("[/cloudimag]");
					
					if ((x >= 0) && (y1 >= 0) && (y1 >= x))
					{
						cloudUrls[cloudCount] = part.substring(x + 11, y1);
						
						if ((res.equals("")) && (cloudUrls[cloudCount].indexOf("Next") != -1)) // H O T F I X
							cloudUrls[cloudCount] = cloudUrls[cloudCount].replace("/static/", "/static/t_");
					}
					
					part = part.substring(y1 + 12);
				}
				// **************************************************************************
				tempCount = 0;
				part = tmp;
				while ((part.indexOf("[tempimag]") >= 0) && (tempCount < maxFrames - 1))
				{
					tempCount++;
					int x = part.indexOf("[tempimag]");
					int y1 = part.indexOf("[/tempimag]");
					
					if ((x >= 0) && (y1 >= 0) && (y1 >= x))
					{
						tempUrls[tempCount] = part.substring(x + 10, y1);
						
						if ((res.equals("")) && (tempUrls[tempCount].indexOf("Next") != -1)) // H O T F I X
							tempUrls[tempCount] = tempUrls[tempCount].replace("/static/", "/static/t_");
					}
					
					part = part.substring(y1 + 11);
				}
				// **************************************************************************
				windCount = 0;
				// Unlike the three loops above, this one cuts tmp itself, so it must stay last:
				// afterwards tmp no longer holds the full reply.
				while ((tmp.indexOf("[windimag]") >= 0) && (windCount < maxFrames - 1))
				{
					windCount++;
					int x = tmp.indexOf("[windimag]");
					int y1 = tmp.indexOf("[/windimag]");
					
					if ((x >= 0) && (y1 >= 0) && (y1 >= x))
					{
						windUrls[windCount] = tmp.substring(x + 10, y1);
					
						if ((res.equals("")) && (windUrls[windCount].indexOf("Next") != -1)) // H O T F I X
							windUrls[windCount] = windUrls[windCount].replace("/static/", "/static/t_");
					}
					
					tmp = tmp.substring(y1 + 11);
				}
				// ----------------------------------------------------------------------- // storing data is done here !!!!!!
				Log.e("MAPS", "Start downloading...");
				prepareFrames(found == 1);
			}
			else
			{
				noMapsFound = true;
			}
		}
	}
	/**
	 * Caps each layer at the limit times 4, loads the cached URL list of each layer, and decides
	 * for each frame of the selected layer whether its file can be reused or must be downloaded.
	 * The new list is then saved. With startDownload false or no network, the cached lists replace
	 * the parsed URLs, so the animation can replay from disk.
	 */
	public void prepareFrames(boolean startDownload)
	{
		String precipArray[] = new String[maxFrames];
		String cloudArray[] = new String[maxFrames];
		String tempArray[] = new String[maxFrames];
		String windArray[] = new String[maxFrames];
		
		String limit = WeatherHelper.loadPreference("webmapslimit", "3", getBaseContext());
		// "Unlimited" is treated as 7, so at most 28 frames per layer. A value that is not a
		// number makes parseInt throw.
		if (limit.equals("Unlimited")) limit = "7";
		
		int i = 0;
		String precipSwapStr = "", cloudSwapStr = "", tempSwapStr = "", windSwapStr = "";
		
		totalFrames = 0;
			
		i = Integer.parseInt(limit);
			
		// With limit 3, totalFrames is 12, so a layer that parsed 20 URLs is cut to 12.
		totalFrames = i * 4;

		if (totalFrames < precipCount) precipCount = totalFrames;
		if (totalFrames < cloudCount) cloudCount = totalFrames;
		if (totalFrames < tempCount) tempCount = totalFrames;
		if (totalFrames < windCount) windCount = totalFrames;
		
		String tmpPrecip, tmpCloud, tmpTemp, tmpWind; // got from preferences
		tmpPrecip = WeatherHelper.loadPreference(activeLocation + "mapcache1", "", getBaseContext()); 
		tmpCloud = WeatherHelper.loadPreference(activeLocation + "mapcache2", "", getBaseContext()); 
		tmpTemp = WeatherHelper.loadPreference(activeLocation + "mapcache3", "", getBaseContext()); 
		tmpWind = WeatherHelper.loadPreference(activeLocation + "mapcache4", "", getBaseContext());
		
		int z = 0;
		// For a cache string "a#b#", index 3 and beyond give "", so missing cache entries compare
		// as empty.
		for (i = 1; i <= totalFrames; i++)
		{
			precipArray[i] = getEntryAt(i, tmpPrecip);
			cloudArray[i] = getEntryAt(i, tmpCloud);
			tempArray[i] = getEntryAt(i, tmpTemp);
			windArray[i] = getEntryAt(i, tmpWind);
		}

		if (!(isNetworkAvailable())  || (!startDownload)) 
		{
			// The offline or replay path copies the cached first fields into the URL arrays and
			// claims the full cap for every layer, even where the cache holds fewer entries.
			precipCount = totalFrames;
			cloudCount = totalFrames;
			tempCount = totalFrames;
			windCount = totalFrames;
			
			for (i = 1; i <= totalFrames; i++)
			{
				precipUrls[i] = precipArray[i];
				cloudUrls[i] = cloudArray[i];
				tempUrls[i] = tempArray[i];
				windUrls[i] = windArray[i];
			}
		}
		loadedFrames = 0;
		// From here on totalFrames is the selected layer's count, which onTimerTick compares with
		// loadedFrames.
		totalFrames = (layerSelection == 1) ? precipCount : ((layerSelection == 2) ? cloudCount : ((layerSelection == 3) ? tempCount : windCount));
		String str = "";
		currentFrame = null;
		
		if (layerSelection == 1) // P R E C I P
		{
			z = 0;
			// z = 1 only when the first new URL equals the first cached one and the cache is not
			// empty. Only then are existing files trusted as the same frames; otherwise every
			// frame is downloaded again.
			if (getEntryAt(1, precipUrls[1]).equals(precipArray[1]))
			{
				if (!(precipArray[1].equals(""))) z = 1;
			}
			for (i = 1; i <= precipCount; i++)
			{
				precipSwapStr = getEntryAt(1, precipUrls[i]);
				// Builds the new cache string with a "#" after every entry, e.g. "u1#u2#u3#",
				// which getEntryAt reads back by index.
				str = str + precipSwapStr + "#";
				if (isLoading)
				{
					File file = new File(getBaseContext().getFilesDir().getAbsolutePath(), activeLocation + "precip" + i + ".wsc");
					if ((file.exists()) && (z == 1)) // in final check this equals to `last loaded URL = current URL`
					{					
						loadedFrames++;
					}
					else
					{			
						if (isNetworkAvailable())
						{
							downloadFrame(file, i);
						}
					}
					Log.e("MAPS", "    PRECIP["+i+"]");
				}
			} // for
			WeatherHelper.savePreference(activeLocation + "mapcache1", str, getBaseContext());
		}
		else
		{
			// Resets z for the other layers, each of which can only raise it to 1 on its own
			// first-entry match.
			z = 0;
		}
		// -----------------------------------------------------------------
		if (layerSelection == 2) // C L O U D
		{
			if (getEntryAt(1, cloudUrls[1]).equals(cloudArray[1]))
			{
				if (!(cloudArray[1].equals(""))) z = 1; 
			}
			for (i = 1; i <= cloudCount; i++)
			{
				cloudSwapStr = getEntryAt(1, cloudUrls[i]);
				str = str + cloudSwapStr + "#";
				File file = new File(getBaseContext().getFilesDir().getAbsolutePath(), activeLocation + "cloud" + i + ".wsc");
				if (isLoading)
				{
					if ((file.exists()) && (z == 1))
					{					
						loadedFrames++;
					}
					else
					{	
						if (isNetworkAvailable())
						{
							downloadFrame(file, i);
						}
					}
					Log.e("MAPS", "    CLOUD["+i+"]");
				}
			}
			WeatherHelper.savePreference(activeLocation + "mapcache2", str, getBaseContext());
		}
		// -----------------------------------------------------------------
		if (layerSelection == 3) // T E M P E R A T U R E
		{
			if (getEntryAt(1, tempUrls[1]).equals(tempArray[1]))
			{
				if (!(tempArray[1].equals(""))) z = 1; 
			}
			for (i = 1; i <= tempCount; i++)
			{
				tempSwapStr = getEntryAt(1, tempUrls[i]);
				str = str + tempSwapStr + "#";
				File file = new File(getBaseContext().getFilesDir().getAbsolutePath(), activeLocation + "temp" + i + ".wsc");
				if (isLoading)
				{
					if ((file.exists()) && (z == 1))
					{					
						loadedFrames++;
					}
					else
					{	
						if (isNetworkAvailable())
						{
							downloadFrame(file, i);
						}
					}
					Log.e("MAPS", "    TEMP["+i+"]");
				}
			}
			WeatherHelper.savePreference(activeLocation + "mapcache3", str, getBaseContext());
		}
		// -----------------------------------------------------------------
		if (layerSelection == 4) // W I N D
		{
			if (getEntryAt(1, windUrls[1]).equals(windArray[1]))
			{
				if (!(windArray[1].equals(""))) z = 1; 
			}
			for (i = 1; i <= windCount; i++)
			{
				windSwapStr = getEntryAt(1, windUrls[i]);
				str = str + windSwapStr + "#";
				File file = new File(getBaseContext().getFilesDir().getAbsolutePath(), activeLocation + "wind" + i + ".wsc");
				if (isLoading)
				{
					if ((file.exists()) && (z == 1))
					{					
						loadedFrames++;
					}
					else
					{		
						if (isNetworkAvailable())
						{
							downloadFrame(file, i);
						}
					}
					Log.e("MAPS", "    WIND["+i+"]");
				}
			}
			WeatherHelper.savePreference(activeLocation + "mapcache4", str, getBaseContext());
		}
	}
	/**
	 * Deletes indexes 1 to 28, which is 7 (the largest menu limit) times 4, so every file that
	 * prepareFrames can keep under the cap is covered. Emptying the four cached lists also makes
	 * the next z check fail.
	 */
	public void clearMapCache()
	{
		int act = activeLocation;
		int i = 0;
		 
		WeatherHelper.savePreference(act + "mapcache1", "", getBaseContext());
		WeatherHelper.savePreference(act + "mapcache2", "", getBaseContext());
		WeatherHelper.savePreference(act + "mapcache3", "", getBaseContext());
		WeatherHelper.savePreference(act + "mapcache4", "", getBaseContext());
		
		for (i = 1; i <= 28; i++)
		{
			File f = new File(getBaseContext().getFilesDir().getAbsolutePath(), act + "precip" + i + ".wsc");
			if (f.exists()) f.delete();
			
			f = new File(getBaseContext().getFilesDir().getAbsolutePath(), act + "temp" + i + ".wsc");
			if (f.exists()) f.delete();
			
			f = new File(getBaseContext().getFilesDir().getAbsolutePath(), act + "wind" + i + ".wsc");
			if (f.exists()) f.delete();
			
			f = new File(getBaseContext().getFilesDir().getAbsolutePath(), act + "cloud" + i + ".wsc");
			if (f.exists()) f.delete();
		}
	}
	/**
	 * -99999 marks a value that did not parse; reverse geocoding runs only when both coordinates
	 * parsed.
	 */
	public void saveLocationCoords()
	{
		String latitude = WeatherHelper.loadPreference(activeLocation + "latitude", "" , getBaseContext() );
		String longitude = WeatherHelper.loadPreference(activeLocation + "longitude", "" , getBaseContext() );
		
		double lat = -99999;
		try
		{
			lat = Double.parseDouble(latitude);
		}
		catch(NumberFormatException e)	{ }
		
		double lon = -99999;
		try
		{
			lon = Double.parseDouble(longitude);
		}
		catch(NumberFormatException e)	{ }
		
		if ((lat != -99999) && (lon != -99999))
			WeatherHelper.reverseGeocode(activeLocation, lat, lon, getBaseContext());
	}

	/**
	 * Starts an asynchronous download for frame i; the task receives the target file and index,
	 * not a URL.
	 */
	public void downloadFrame(File output, int i)
	{
		downloadTasks[i] = new ImageLoadTask(this);
		downloadTasks[i].configure(output, i);
		downloadTasks[i].execute((Void[])null);
	}
		
	/**
	 * Returns false at once when loading has stopped, so pending tasks do nothing after a stop or
	 * release. The whole body is read into memory before the file is opened, so a read failure or
	 * timeout (5 s each for connect and read) creates no file.
	 */
	public boolean downloadUrlToFile(File output, String URL)
	{
		boolean success = false;
		
		if (isLoading)
		{
			InputStream inputStream = null;
			FileOutputStream fos = null;
			try
			{
				URL url = new URL(URL);
				URLConnection ucon = url.openConnection();
				ucon.setReadTimeout(5000);
			    ucon.setConnectTimeout(5000);
			    
				inputStream = ucon.getInputStream();
				BufferedInputStream bis = new BufferedInputStream(inputStream);
	
				ByteArrayBuffer baf = new ByteArrayBuffer(5000);
				int current = 0;
				while ((current = bis.read()) != -1) 
				{
					baf.append((byte) current);
				}
				fos = new FileOutputStream(output);
				fos.write(baf.toByteArray());
				fos.flush();
				fos.close();
				
				inputStream.close();
				
				success = true;
			}
			catch (IOException exc)
			{ 
				success = false;
			}
			finally
			{
				try { if (fos != null) fos.close(); } catch (IOException exc) { }
				try { if (inputStream != null) inputStream.close(); } catch (IOException exc) { }
			}
		}
		return success;
	}
		
	/**
	 * Picks the legend and caption for the layer, loads frame i from its cache file and fades it
	 * in on the view that frameToggle selects. With acceleratorTick 1 it also advances frameIndex
	 * and resets animationDelay.
	 */
	public void showFrame(int i, int acceleratorTick)
	{
		ImageView legImage = (ImageView)findViewById(R.id.imaglegenda);
		TextView text = (TextView)findViewById(R.id.vystup01);
		LinearLayout layout = (LinearLayout)findViewById(R.id.legendalayout);
		
		String str = "";
		File f = null;
		boolean stop = false;
		
		if (layerSelection == 2) layout.setVisibility(View.INVISIBLE); 
									else layout.setVisibility(View.VISIBLE);
		if (layerSelection == 1)
		{
			str = getEntryAt(1, precipUrls[i]);
			
			if (rainInMm == 1)
				legImage.setImageResource(R.drawable.precip);
			else
				legImage.setImageResource(R.drawable.precip2);
		}
		
		if (layerSelection == 2)
		{
			str = getEntryAt(1, cloudUrls[i]);
			
			legImage.setImageResource(R.drawable.cloud);
		}
		
		if (layerSelection == 3)
		{
			str = getEntryAt(1, tempUrls[i]);
			
			if (tempInCelsius == 1)
				legImage.setImageResource(R.drawable.temp);
			else
				legImage.setImageResource(R.drawable.temp2);
		}
		
		if (layerSelection == 4)
		{
			str = getEntryAt(1, windUrls[i]);
			
			if (windInKmh == 1)
				legImage.setImageResource(R.drawable.wind);
			else
				legImage.setImageResource(R.drawable.wind2);
		}
		
		if (layerSelection == 1) f = new File(getBaseContext().getFilesDir().getAbsolutePath(), activeLocation + "precip" + i + ".wsc");
		else
		if (layerSelection == 2) f = new File(getBaseContext().getFilesDir().getAbsolutePath(), activeLocation + "cloud" + i + ".wsc");
		else
		if (layerSelection == 3) f = new File(getBaseContext().getFilesDir().getAbsolutePath(), activeLocation + "temp" + i + ".wsc");
		else
			f = new File(getBaseContext().getFilesDir().getAbsolutePath(), activeLocation + "wind" + i + ".wsc");
		
		if ((preloadOnly) && (acceleratorTick != 0)) stop = true;
		
		if ((!(stop)) && ((f.exists()) || (loadedFlags[i])))
		{
			frameToggle++;
			if (frameToggle > 1) frameToggle = 0;
			// The fade lasts animationDelay when it is between 1 and 399 ms, and 400 ms otherwise;
			// with refreshInterval 250 a tick that shows a frame fades for 250 ms.
			if ((animationDelay < 400) && (animationDelay != 0))
			{
				frontAnimation.setDuration(animationDelay);
				backAnimation.setDuration(animationDelay);
			}
			else
			{
				frontAnimation.setDuration(400);
				backAnimation.setDuration(400);
			}
			// Returns null when the file cannot be decoded. frameIndex and animationDelay then
			// stay unchanged, so the same index is tried again on the following ticks.
			currentFrame = Drawable.createFromPath(f.getAbsolutePath());
			if (currentFrame != null)
			{
				if (acceleratorTick == 1)
				{	
					animationDelay = 0;
					frameIndex++;
					// Wraps on loadedFrames, not totalFrames, so only frames counted as loaded
					// take part in the loop.
					if (frameIndex > loadedFrames) frameIndex = 1;
				}
				
				ImageView img = (ImageView)findViewById(R.id.IMAG);
				ImageView img2 = (ImageView)findViewById(R.id.IMAG2);
				
				FrameLayout frm = (FrameLayout)findViewById(R.id.mapsframlayout);
				FrameLayout frm2 = (FrameLayout)findViewById(R.id.mapsframlayout2);
				
				LinearLayout legend = (LinearLayout)findViewById(R.id.legendalayout);
				LinearLayout loading = (LinearLayout)findViewById(R.id.loadinglayout);
				LinearLayout imgindex = (LinearLayout)findViewById(R.id.imagindexlayout);
				
				if ((img != null) && (img2 != null))
				{
					// The view just filled is brought to the front with its layout, and the
					// legend, loading and index layouts are raised again so they stay above the
					// map.
					if (frameToggle == 0)
					{
						img.setImageDrawable(currentFrame);
						
						frontAnimation.reset();
						frontAnimation.setFillAfter(true);
						frontAnimation.setFillBefore(true);
						
						img.clearAnimation();
						img.setVisibility(View.VISIBLE);
						img.startAnimation(frontAnimation);
						frm.bringToFront();
						legend.bringToFront();
						loading.bringToFront();
						imgindex.bringToFront();
					}
					else
					{
						img2.setImageDrawable(currentFrame);
						
						backAnimation.reset();
						backAnimation.setFillAfter(true);
						backAnimation.setFillBefore(true);
						
						img2.clearAnimation();
						img2.setVisibility(View.VISIBLE);
						img2.startAnimation(backAnimation);
						frm2.bringToFront();
						legend.bringToFront();
						loading.bringToFront();
						imgindex.bringToFront();						
					}
				}
				if (precipCount + cloudCount + tempCount + windCount > 0)
					text.setText(str);
			}
		}
		// ---------------------------------------------
		TextView counts = (TextView)findViewById(R.id.imagpocet);
		// The counter is written only once some frames are loaded; otherwise it keeps its previous
		// text.
		if (loadedFrames > 0)
		if (preloadOnly)
			counts.setText(i + " " + WeatherHelper.getText(resourceStrings, 250) + " " + loadedFrames);
		else
			counts.setText(i + " " + WeatherHelper.getText(resourceStrings, 250) + " " + loadedFrames);
		
		counts.setTypeface(textTypeface);
	}
	/**
	 * Returns the idx-th "#"-separated field, counting from 1, and treats null as empty. "a#b#c#"
	 * with idx 2 gives "b", and idx 4 gives "". "a#b" with idx 3 repeats "b", because a field
	 * without a following "#" is returned again. An idx of 0 or less gives "".
	 */
	public String getEntryAt(int idx, String list)
	{
		int i = 0;
		String s = list;
		String output = "";
		
		if (list == null) s = "";
		
		for (i = 1; i <= idx; i++)
		{
			int x = s.indexOf("#");
			if (x != -1)
			{
				output = s.substring(0, x);
				s = s.substring(x + 1);
			}
			else
			{
				output = s;
			}
		}		
		return output;
	}
	/**
	 * Runs one 250 ms step on the UI thread. It shows loading progress or starts a new load,
	 * advances the animation when enough time has gathered, shows the no-maps and offline
	 * messages, and then queues the next runnable.
	 */
	public void onTimerTick()
	{
		if (!(cleanedUp))
		{
			if (isLoading)
			{		
				TextView text = (TextView)findViewById(R.id.pleasewait);
				if (precipCount + cloudCount + tempCount + windCount > 0)
					text.setText(WeatherHelper.getText(resourceStrings, 251) + " (" + loadedFrames + "/" + totalFrames + ")"); 
				// Loading ends only when both counts match and are positive; a cycle with zero
				// frames ends only through noMapsFound or a stop.
				if ((loadedFrames == totalFrames) && (totalFrames > 0) && (loadedFrames > 0))
				{
					LinearLayout loadingLayout = (LinearLayout)findViewById(R.id.loadinglayout);
					loadingLayout.setVisibility(View.INVISIBLE);
					isLoading = false;
				}
				if (noMapsFound)
				{
					isLoading = false;
				}
			}
			else
			{
				// A new loader runnable is built on every idle tick but used only when a refresh
				// is pending.
				WeatherDetailsLoaderRunnable runnable = new WeatherDetailsLoaderRunnable(this);
				
				if (refreshRequested)
				{
					LinearLayout loadingLayout = (LinearLayout)findViewById(R.id.loadinglayout);
					loadingLayout.setVisibility(View.VISIBLE);
					((TextView)findViewById(R.id.pleasewait)).setText(WeatherHelper.getText(resourceStrings, 252) + "");
					Spinner spinner = (Spinner)findViewById(R.id.spinner1);
					SeekBar seek = (SeekBar)findViewById(R.id.seekBar1);
					TextView text = (TextView)findViewById(R.id.refreshrate);
					// The layer, speed and rate controls stay disabled while the loader runs;
					// nothing in this method turns them back on.
					spinner.setEnabled(false);
					seek.setEnabled(false);
					text.setEnabled(false);
					
					((TextView)findViewById(R.id.imagpocet)).setText(" ");
					// Counters and flags are set before the thread starts, so the loader sees
					// isLoading true, which downloadUrlToFile requires.
					loadedFrames = 0;
					frameIndex = 1;

					refreshRequested = false;
					isLoading = true;
					noMapsFound = false;
					
					loaderThread = new Thread(runnable);
					loaderThread.start();
					
					TextView nazov = (TextView)findViewById(R.id.nazovstatu);

					String manual = WeatherHelper.loadPreference(activeLocation + "locationstatemanual", "", getBaseContext());
					if ((manual.equals("")) || (manual.equals("[Automatic by location]")))
					{
						if ( WeatherHelper.loadPreference(activeLocation + "nametype", "", getBaseContext()).equals("2") )
							nazov.setText( WeatherHelper.loadPreference(activeLocation + "customname1", "", getBaseContext()) + ", " 
										 + WeatherHelper.loadPreference(activeLocation + "customname2", "", getBaseContext()) );
						else						
							nazov.setText( WeatherHelper.loadPreference(activeLocation + "townname", "-", getBaseContext()) );
					}
					else
					{
						nazov.setText(manual + WeatherHelper.getText(resourceStrings, 581));
					}
				}
			}	
			
			// Adds the 250 ms tick; with refreshInterval 1000 a frame is shown on every fourth
			// tick.
			animationDelay += 250;
			
			if (animationDelay >= refreshInterval) 
				showFrame(frameIndex, 1);

			// With no maps and no load running, this branch runs on every tick and keeps the "not
			// found" message and overlay visible.
			if (precipCount + cloudCount + tempCount + windCount == 0)
			{
				if (!isLoading)
				{
					String townname = WeatherHelper.loadPreference(Integer.parseInt( WeatherHelper.loadPreference("actuallook", "1", getBaseContext()) ) + "ibatown", "-", getBaseContext());
					TextView text = (TextView)findViewById(R.id.pleasewait);
					
					String manual = WeatherHelper.loadPreference(activeLocation + "locationstatemanual", "", getBaseContext());
					if ((manual.equals("")) || (manual.equals("[Automatic by location]")))
						text.setText(WeatherHelper.getText(resourceStrings, 254) + " " + townname + ".");
					else	
						text.setText(WeatherHelper.getText(resourceStrings, 254) + " " + manual + ".");
					
					((TextView)findViewById(R.id.imagpocet)).setText(" ");
					((LinearLayout)findViewById(R.id.loadinglayout)).setVisibility(View.VISIBLE);
					
					// The picker opens only once per activity, only with a network and only after
					// a search found nothing.
					if ((isNetworkAvailable()) && (noMapsFound) && (!(locationDialogShown)))
					{
						showLocationPicker();
					}
				}
			}
			
			if (!isNetworkAvailable())
			{
				((TextView)findViewById(R.id.pleasewait)).setText(WeatherHelper.getText(resourceStrings, 253) + "");
				((ImageView)findViewById(R.id.IMAG)).setImageResource(R.drawable.grayback2);
				((ImageView)findViewById(R.id.IMAG2)).setImageResource(R.drawable.grayback2);
			}
			
			// The Handler is bound to the looper of the calling thread, so the next runnable runs
			// there about 250 ms later. The chain stops once cleanedUp is set.
			new Handler().postDelayed(new WeatherDetailsRefreshRunnable(this), 250);	
		}
	}
	/**
	 * Uses the two custom name parts when nametype is "2", otherwise the town name, then applies
	 * the chosen font to every text view of the screen.
	 */
	public void updateTitles()
	{
		TextView nazov = (TextView)findViewById(R.id.nazovstatu);
		
		if ( WeatherHelper.loadPreference(activeLocation + "nametype", "", getBaseContext()).equals("2") )
			nazov.setText( WeatherHelper.loadPreference(activeLocation + "customname1", "", getBaseContext()) + ", " 
						 + WeatherHelper.loadPreference(activeLocation + "customname2", "", getBaseContext()) );
		else						
			nazov.setText( WeatherHelper.loadPreference(activeLocation + "townname", "-", getBaseContext()) );
			
		nazov.setTypeface(textTypeface);
		
		((TextView)findViewById(R.id.refreshrate)).setTypeface(textTypeface);
		((TextView)findViewById(R.id.vystup01)).setTypeface(textTypeface);
		((TextView)findViewById(R.id.imagpocet)).setTypeface(textTypeface);
		((TextView)findViewById(R.id.nazovstatu)).setTypeface(textTypeface);
		((TextView)findViewById(R.id.pleasewait)).setTypeface(textTypeface);
	}
	
	/**
	 * The first entry is the same text that fetchMapsForLocation and onTimerTick treat as
	 * "automatic", so choosing it goes back to the location-derived search.
	 */
	CharSequence[] regionNames = {"[Automatic by location]", "Afghanistan", "Alabama", "Alaska United States", "Albania", "Alberta", 
			"Algeria", "American Samoa", "Andorra", "Angola", "Anguilla", "Antarctica", "Antigua and Barbuda", "Argentina", 
			"Arizona", "Arkansas", "Armenia", "Aruba", "Australia", "Australian-Capital-Territory", "Austria", "Azerbaijan", 
			"Azores Portugal", "Bahrain", "Bangladesh", "Barbados", "Belarus", "Belgium", "Belize", "Benin", "Bermuda", "Bhutan",
			"Bolivia", "Bosnia and Herzegovina", "Botswana", "Bouvet Island", "Brazil", "British Indian Ocean Territory", 
			"British Virgin Islands", "British-Columbia", "Brunei Darussalam", "Bulgaria", "BurkinaFaso", "Burundi", 
			"California", "Cambodia", "Cameroon", "Canada", "Canary Islands, Spain", "Cape Verde", "Cayman Islands", 
			"Central African Republic", "Chad", "Chile", "China", "Christmas Island", "Clipperton Island", "Cocos Islands", 
			"Colombia", "Colorado", "Comoros", "Congo", "Connecticut", "Cook Islands", "Costa Rica", "CotedIvoire", 
			"Croatia", "Cuba", "Cyprus", "Czech Republic", "Delaware", "Denmark", "District-of-Columbia", "Djibouti", 
			"Dominica", "Dominican Republic", "DR Congo", "East Timor", "Ecuador", "Egypt", "El Salvador", "Equatorial Guinea", 
			"Eritrea", "Estonia", "Ethiopia", "Falkland Islands", "Faroe Islands", "Fiji", "Finland", "Florida", "France", 
			"French Guiana", "French Polynesia", "French Southern and Antarctic Lands", "Gabon", "Gambia", "Georgia", 
			"Germany", "Ghana", "Gibraltar", "Global-Atlantic", "Global-Pacific", "Greece", "Greenland", "Grenada", "Guadeloupe", 
			"Guam", "Guatemala", "Guernsey", "Guinea", "Guinea-Bissau", "Guyana", "Haiti", "Hawaii, United States", 
			"Heard Island and McDonald Islands", "Holy See", "Honduras", "Hong Kong", "Howland Island", "Hungary", "Iceland", 
			"Idaho", "Illinois", "India", "Indiana", "Indonesia", "Iowa", "Iran", "Iraq", "Ireland", "Isle of Man", "Israel", 
			"Italy", "Jamaica", "Jan Mayen", "Japan", "Jarvis Island", "Jersey", "Jordan", "Kansas", "Kazakhstan", "Kentucky", 
			"Kenya", "Kiribati", "Kosovo", "Kuwait", "Kyrgyzstan", "Laos", "Latvia", "Lebanon", "Lesotho", "Liberia", "Libya", 
			"Liechtenstein", "Lithuania", "Louisiana", "Luxembourg", "Macau", "Macedonia", "Madagascar", "Madeira Portugal", 
			"Maine", "Malawi", "Malaysia", "Maldives", "Mali", "Malta", "Manitoba", "Marshall Islands", "Martinique", "Maryland", 
			"Massachusetts", "Mauritania", "Mauritius", "Mayotte", "Mexico", "Michigan", "Micronesia", "Midway Islands", 
			"Minnesota", "Mississippi", "Missouri", "Moldova", "Monaco", "Mongolia", "Montana", "Montenegro", "Montserrat", 
			"Morocco", "Mozambique", "Myanmar", "Namibia", "Nauru", "Nebraska", "Nepal", "Netherlands", "Netherlands Antilles", 
			"Nevada", "New Caledonia", "New Zealand", "New-Brunswick", "New-Hampshire", "New-Jersey", "New-Mexico", 
			"New-South-Wales", "New-York", "Newfoundland", "Nicaragua", "Niger", "Nigeria", "Norfolk Island", "North Korea", 
			"North-Carolina", "North-Dakota", "Northern Mariana Islands", "Northern-Territory", "Northwest-Territories", "Norway", 
			"Nova-Scotia", "Nunavut", "Ohio", "Oklahoma", "Oman", "Ontario", "Oregon", "Pakistan", "Palau", "Panama", 
			"Papua New Guinea", "Paracel Islands", "Paraguay", "Pennsylvania", "Peru", "Philippines", "Pitcairn", "Poland", 
			"Portugal", "Prince-Edward-Island", "Puerto Rico", "Qatar", "Quebec", "Queensland", "Reunion", "Rhode-Island", "Romania", 
			"Russia", "Rwanda", "Saint Helena", "Saint Kitts and Nevis", "Saint Lucia", "Saint Pierre and Miquelon", "Samoa", "San Marino", 
			"Sao Tome and Principe", "Saskatchewan", "Saudi Arabia", "Senegal", "Serbia", "Seychelles", "Sierra Leone", "Singapore", "Slovakia", 
			"Slovenia", "Solomon Islands", "Somalia", "South Africa", "South Georgia and the South Sandwich Islands", "South Korea", "South-Australia", 
			"South-Carolina", "South-Dakota", "Spain", "Spratly Islands", "Sri Lanka", "Sudan", "Suriname", "Svalbard", "Swaziland", "Sweden", 
			"Switzerland", "Syria", "Taiwan", "Tajikistan", "Tanzania", "Tasmania", "Tennessee", "Texas", "Thailand", "The Bahamas", "Togo", 
			"Tonga", "Trinidad and Tobago", "Tromelin Island", "Tunisia", "Turkey", "Turkmenistan", "Turks and Caicos Islands", "Tuvalu", "Uganda", 
			"Ukraine", "United Arab Emirates", "United Kingdom", "United States", "Uruguay", "US Virgin Islands", "Utah", "Uzbekistan", "Vanuatu", 
			"Venezuela", "Vermont", "Victoria", "VietNam", "Virginia", "Wake Island", "Wallis and Futuna", "Washington", "West-Virginia", "Western Sahara", 
			"Western-Australia", "Wisconsin", "Wyoming", "Yemen", "Yukon-Territory", "Zambia", "Zimbabwe"};
	
	/**
	 * The flag is set after show so the next tick's check sees the picker as already opened.
	 */
	public void showLocationPicker()
	{
		AlertDialog.Builder dlg = new AlertDialog.Builder(this);
		dlg.setTitle("" + WeatherHelper.getText(resourceStrings, 580));
		
		dlg.setItems(regionNames, new LocationChoiceListener(this));
		AlertDialog dlgReal = dlg.create();
		dlgReal.show();
		locationDialogShown = true;
	}
	
	/**
	 * Reports true whenever a default network exists, without checking whether it is connected.
	 */
	private boolean isNetworkAvailable() 
	{
	    ConnectivityManager conntivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = conntivityManager.getActiveNetworkInfo(); 
	    return activeNetworkInfo != null;
	}	
	@Override
	protected void onDestroy() 
	{
		// Resources are released before super.onDestroy so the timer loop and loader stop while
		// the views still exist.
		releaseResources();
		System.gc();
		super.onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		boolean result = true;
		
		switch (keyCode)
		{
			// Both keys close the activity, and the event is consumed by returning true.
			case KeyEvent.KEYCODE_HOME: case KeyEvent.KEYCODE_BACK: // back / home button
			{
				finish();
				break;
			}
			
			default: result = super.onKeyDown(keyCode, event); break;
		}
		return result;
	}
	@Override
	protected void onPause() 
	{
		super.onPause();
	}
	@Override
	protected void onStop() 
	{
		super.onStop();
	}
	/**
	 * Calls releaseResources, and onDestroy will call it again later. The null check on
	 * resourceStrings keeps the second call from clearing it twice.
	 */
	@Override
	public void onLowMemory() 
	{
		releaseResources();
		finish();
		super.onLowMemory();
	}
	/**
	 * Saves pan and zoom for setupMapTouch, interrupts the loader thread, stops the tick loop and
	 * further downloads through cleanedUp and isLoading, and drops the cached strings.
	 */
	public void releaseResources() 
	{
		if (mapTouchHandler != null)
		{
			PointF pt = mapTouchHandler.getOffset();
			if (pt != null)
			{
				WeatherHelper.savePreference("mapspanx", pt.x + "", getBaseContext());
				WeatherHelper.savePreference("mapspany", pt.y + "", getBaseContext());
			}
			WeatherHelper.savePreference("mapszoom", mapTouchHandler.getScale() + "", getBaseContext());
		}
		
		if (loaderThread != null)
		{
			if (loaderThread.isAlive()) loaderThread.interrupt();
		}
		
		cleanedUp = true;
		isLoading = false;
		currentFrame = null;
		if (resourceStrings != null)
		{
			resourceStrings.clearStrings(); resourceStrings = null;
		}
		
		this.resetState();
	}
	/**
	 * The dialog cannot be cancelled, so its only way out is the Close button and its
	 * WeatherDetailsExitListener.
	 */
	public void showInfoDialog()
	{
		final AlertDialog.Builder dlg = new AlertDialog.Builder(this);
		dlg.setTitle("" + WeatherHelper.getText(resourceStrings, 255));
		dlg.setCancelable(false);
		dlg.setMessage("" + WeatherHelper.getText(resourceStrings, 256));
		dlg.setPositiveButton("Close", new WeatherDetailsExitListener(this));
		final AlertDialog dialog = dlg.create();
		dialog.show();
	}
	/**
	 * Has no body, so its calls from onCreate and releaseResources change nothing.
	 */
	public void resetState()
	{
	}
}
