package com.norritix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.util.ByteArrayBuffer;

import com.rentenex.BillingManager;

public class webcams extends Activity implements SharedPreferences.OnSharedPreferenceChangeListener, Runnable {

	// Maximum latitude/longitude difference for a webcam to count as nearby
	static float coordTolerance = 0.50f;
	Typeface textTypeface;
	private Handler loadHandler = new WebcamsLoadHandler(this);
	Thread loadingThread;
	Thread thumbnailThread;
	Thread imageThread;

	String displayTitle = "";
	String statusText = "";

	// Display limit constants
	private static final int DEFAULT_DISPLAY_COUNT = 3;  // Default webcams shown per search
	private static final String PREF_WEBCAM_COUNT = "webcampage";  // Preference key for display limit

	// Wallpaper plugin package name
	private static final String WALLPAPER_PACKAGE = "com.weatherservices.livewallpaper";

	// Reference to the wallpaper toggle checkbox
	android.widget.CheckBox wallpaperToggleCheckbox;
	
	public boolean isWallpaperPluginInstalled() {
		try {
			// Throws NameNotFoundException when the package is absent, which is reported as false.
			android.content.pm.ApplicationInfo appInfo = getPackageManager().getApplicationInfo(WALLPAPER_PACKAGE, 0);
			return true;
		} catch (android.content.pm.PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/****************************************************************************************************************************/
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Initialize activity
		super.onCreate(savedInstanceState);
		// Must come before setContentView; Android rejects window features requested after content
		// is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); //set no title to activity	
		setContentView(R.layout.webcams); //open layout
		
		// Listen to changes that happen in preferences
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		// Unregistered in releaseResources; the activity must not stay registered after it is
		// destroyed.
		prefs.registerOnSharedPreferenceChangeListener(this);
		
		// Create instance of language strings object for language translation
		languageStrings = new LanguageStrings(getBaseContext());
		
		// Create webcam state callback for progress dialog
		final WebcamStateCallback pleaseWaitState = new WebcamStateCallback(this);
		
		// Set instance contentLoader to appear in please wait state + Configure and display content loader
		contentLoader = new PleaseWaitDialog(this, pleaseWaitState);
		contentLoader.setMessage("" + WeatherHelper.getText(languageStrings, 241)); // display progress dialog with configuration of content loader
		contentLoader.show(); // display content loader window
		
		final int activeLook = Integer.parseInt(WeatherHelper.loadPreference("actuallook", "1", getBaseContext()));
		final String nameType = WeatherHelper.loadPreference(activeLook + "nametype", "", getBaseContext());
		// Preference keys are prefixed with the active look number, e.g. look 1 reads "1ibatown".
		// Name type "2" shows the two custom names joined by ", ".
		String locationName = nameType.equals("2")
				? WeatherHelper.loadPreference(activeLook + "customname1", "", getBaseContext()) + ", "
						+ WeatherHelper.loadPreference(activeLook + "customname2", "", getBaseContext())
				: WeatherHelper.loadPreference(activeLook + "ibatown", "-", getBaseContext());
		TextView locationLabel = (TextView) findViewById(R.id.nazovmesta);
		locationLabel.setText(locationName);
		
		// Load custom font
		applyTextFont();
		
		// Initialize navigation drawer
		setupDrawer();
		
		// Fetch and display webcams
		loadWebcams();
		
		WeatherHelper.incrementCounter("s_webcams", getBaseContext());
		
		// Check if add-on plugin is installed and set wallpaper checkbox visibility
		wallpaperPluginInstalled = isWallpaperPluginInstalled();
		wallpaperToggleCheckbox = (CheckBox) findViewById(R.id.wallpapercheckbox);
		if (wallpaperPluginInstalled) {
			// Add-on is installed - show wallpaper checkbox
			if (wallpaperToggleCheckbox != null) {
				wallpaperToggleCheckbox.setVisibility(1);
				wallpaperToggleCheckbox.setChecked(false);
				wallpaperToggleCheckbox.setOnCheckedChangeListener(new AutoRefreshCheckListener(this));
			}
		} else {
			// Add-on not installed - hide wallpaper checkbox
			if (wallpaperToggleCheckbox != null) {
				wallpaperToggleCheckbox.setVisibility(-1);
			}
		}
		
	    // Show hint dialog on first launch
		if (WeatherHelper.loadPreference("webcamdialogshow", "", getBaseContext()).equals("") )
		{
			hintDialog = new HintDialog(this, new WebcamTaskListener(this), false, "webcamdialogshow", new int[] { 13 }, 1, false);
			hintDialog.show();
		} else {
			// Show small hint on how to change displayed count
			showSmallHint();
		}
	}
	
	/**
	 * Show a small hint on how to change displayed count
	 */
	final void showSmallHint()
	{
		if (WeatherHelper.loadPreference("webcamsmallhint", "", getBaseContext()).equals("") )
		{
			String message = "" + WeatherHelper.getText(languageStrings, 582);
			// Every "3" in the translated text is replaced by the default limit from resources.
			message = message.replace("3", ""+getResources().getString(R.string.defaultwebcamslimit));
			WelcomeDialog dialog = new WelcomeDialog(this, new WebcamItemListener(this), "", message+"", "" + WeatherHelper.getText(languageStrings, 51));
			dialog.show();
			
			// Saved right after showing, so the small hint appears only once.
			WeatherHelper.savePreference("webcamsmallhint", "1", getBaseContext());
		}
	}

	Boolean active = true;
	Runnable webcamRunnable = new WallpaperUpdateRunnable(this);
	PleaseWaitDialog contentLoader;
	
	/**
	 * Load and display webcams from API
	 */
	public void loadWebcams()
	{
		// Load current display limit setting
		final String displayLimitStr = WeatherHelper.loadPreference(PREF_WEBCAM_COUNT, "" + getResources().getString(R.string.defaultwebcamslimit), getBaseContext());
		try {
			// On a non-numeric preference the previous displayLimit is kept.
			displayLimit = Integer.parseInt(displayLimitStr);
		} catch ( NumberFormatException e ) {
			// Keep current value if parsing fails
		}
		
		// Enforce display limit if user lost promotion
		if (!BillingManager.hasAnyPurchase(PreferenceManager.getDefaultSharedPreferences(getBaseContext()), BillingManager.rewardIds[9], 0, BillingManager.rewardIds[14], 0))	{
			// Person does not have promotion anymore, set count to default limit
			WeatherHelper.savePreference(PREF_WEBCAM_COUNT, "" + getResources().getString(R.string.defaultwebcamslimit), getBaseContext());
			displayLimit = DEFAULT_DISPLAY_COUNT;
		}

		// Reset wait text view
		((TextView) findViewById(R.id.textwait)).setText("");

		// Hide progress bar
		((ProgressBar) findViewById(R.id.progress)).setVisibility(-1);

		// Initialize data structures for webcam search
		loading = true;
		// Counters are reset and loading set before updateWaitText, so it keeps polling until the
		// background fetch finishes.
		totalCount = 0;
		matchCount = 0;
		updateWaitText();

		// Show content loader dialog
		contentLoader.show();

		// Start API request in background thread
		loadingThread = new Thread(this);
		loadingThread.start();
	}
	
	/**
	 * Load custom font as set in preferences
	 */
	public void applyTextFont()
	{
		// "Droid" is the font used when none is stored.
		final String selectedFont = WeatherHelper.loadPreference("textfont", "Droid", getBaseContext());
		textTypeface = Typeface.createFromAsset(getAssets(), WeatherHelper.getFontFileName(selectedFont));
		
		applyFontToView(R.id.nazovmesta); // location title
		applyFontToView(R.id.pocet); // webcams title
		applyFontToView(R.id.pocet2); // total count
		applyFontToView(R.id.textwait); // status message
	}
	
	// Query Webcams.travel and parse the XML response into the webcam fields
	public void fetchWebcams()
	{
		final android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		final int currentLook = Integer.parseInt(WeatherHelper.loadPreference("actuallook", "1", getBaseContext()));

		String searchLocation = WeatherHelper.loadPreference(currentLook + "ibatown", "-", getBaseContext());
		// "-" is the default when no town is stored; it becomes an empty query.
		if ( searchLocation.equals("-") ) searchLocation="";

		// Parse location for search query (Town for GPS, city for custom locations)
		final boolean isGpsActive = prefs.getBoolean("mylocation", false);
		final String gpsError = WeatherHelper.loadPreference("gpsproblem", "0", getBaseContext());

		// For the GPS location of look 1 the stored name holds extra parts. Only the text between
		// the first ", " and " (" is searched, e.g. "Area, Town (Region)" gives "Town". Without "
		// (" the name is left whole.
		if ( (isGpsActive && !gpsError.equals("1")) && (currentLook==1)) {
			int firstIndex = searchLocation.indexOf(", ");
			if ( firstIndex >= 0 )
			{
				final int secondIndex = searchLocation.indexOf(" (");
				if ( secondIndex!=-1 ) {
					searchLocation = searchLocation.substring( firstIndex + 2, secondIndex );
				}
			}
		} else {
			// For other locations only the text before the first ", " is searched, e.g. "Town,
			// Country" gives "Town".
			final int firstIndex = searchLocation.indexOf(", ");
			if ( firstIndex >= 0 ) {
				searchLocation = searchLocation.substring( 0, firstIndex );
			}
		}

		final float targetLatitude = WeatherHelper.parseFloatOrDefault(WeatherHelper.loadPreference(currentLook + "latitude", "", getBaseContext()), -999.0F);
		final float targetLongitude = WeatherHelper.parseFloatOrDefault(WeatherHelper.loadPreference(currentLook + "longitude", "", getBaseContext()), -999.0F);
		
		// The lowercased name is percent-encoded as UTF-8, with spaces as %20.
		final String encodedLocation = Uri.encode(searchLocation.toLowerCase());
		String response = "";
		InputStream inputStream = null;
		
		try {
			URL apiUrl = new URL("http://api.webcams.travel/rest?method=wct.search.webcams&devid=YOUR_WEBCAMS_TRAVEL_DEVID&per_page=50&query=" + encodedLocation);
			URLConnection connection = apiUrl.openConnection();
			// Only the connect phase is bounded, to 15 s.
			connection.setConnectTimeout(15000);
			inputStream = connection.getInputStream();
			BufferedInputStream bufferedStream = new BufferedInputStream(inputStream);
			ByteArrayBuffer byteBuffer = new ByteArrayBuffer(50);
			int byteValue;
			while ((byteValue = bufferedStream.read()) != -1) {
				byteBuffer.append((byte) byteValue);
			}
			// Bytes are decoded with the platform default charset.
			response = new String(byteBuffer.toByteArray());
			inputStream.close();
		} catch ( Exception e ) {
			// Any failure leaves the response empty. No parsing happens, and matchCount stays 0.
			response = new String("");
		} finally {
			if ( inputStream != null ) {
				try { inputStream.close(); } catch ( IOException e ) { }
			}
		}
		
		matchCount = 0;
		
		if ( !response.equals("") ) {
			int position;
			final String countKeyword = "<count>";
			String totalCountStr = "0";
			
			position = response.indexOf(countKeyword);
			if ( position >= 0 ) {
				// The offsets added to each hit equal the length of the opening tag (7 for
				// "<count>", 10 for "<webcamid>"). For "<count>12</count>" the value starts 7 past
				// the tag and ends 2 later, giving "12".
				position+=7;
				String remainder = response.substring(position);
				int endPos = remainder.indexOf("</count>");
				totalCountStr = response.substring(position, position + endPos);
			}
			
			// Each pass cuts the response just past the next "<webcam>" (8 characters), so the
			// loop ends once no webcam element is left. A count of "0" skips the loop entirely.
			while (response.indexOf("<webcam>") != -1 && !totalCountStr.equals("0") ) {
				response = response.substring( response.indexOf("<webcam>") + 8 );
				
				final String webcamKeyword = "<webcamid>";
				String webcamId = "";
				// Fields are searched in a fixed order: id, title, url, latitude, longitude,
				// thumbnail. After each hit the response is cut at that value's closing tag, so
				// the next search starts there. A field that comes before an earlier one inside an
				// element is missed or taken from a later webcam.
				position = response.indexOf(webcamKeyword);
				if ( position >= 0 ) {
					String remainder = response.substring(position+10);
					int endPos = remainder.indexOf("</webcamid>");
					webcamId = response.substring(position+10, position + 10 + endPos);
					response = response.substring(position + 10 + endPos);
				}
				
				final String titleKeyword = "<title>";
				String webcamTitle = "";
				position = response.indexOf(titleKeyword);
				if ( position >= 0 ) {
					String remainder = response.substring(position+7);
					int endPos = remainder.indexOf("</title>");
					webcamTitle = response.substring(position+7, position + 7 + endPos);
					response = response.substring(position + 7 + endPos);
				}
				
				final String urlKeyword = "<url>";
				String webcamUrl = "";
				position = response.indexOf(urlKeyword);
				if ( position >= 0 ) {
					String remainder = response.substring(position+5);
					int endPos = remainder.indexOf("</url>");
					webcamUrl = response.substring(position+5, position + 5 + endPos);
					response = response.substring(position + 5 + endPos);
				}
				
				final String latKeyword = "<latitude>";
				String webcamLatitude = "";
				position = response.indexOf(latKeyword);
				if ( position >= 0 ) {
					String remainder = response.substring(position+10);
					int endPos = remainder.indexOf("</latitude>");
					webcamLatitude = response.substring(position+10, position + 10 + endPos);
					response = response.substring(position + 10 + endPos);
				}
				
				final String lonKeyword = "<longitude>";
				String webcamLongitude = "";
				position = response.indexOf(lonKeyword);
				if ( position >= 0 ) {
					String remainder = response.substring(position+11);
					int endPos = remainder.indexOf("</longitude>");
					webcamLongitude = response.substring(position+11, position + 11 + endPos);
					response = response.substring(position + 11 + endPos);
				}
				
				final String thumbKeyword = "<thumbnail_url>";
				String thumbnailUrl = "";
				position = response.indexOf(thumbKeyword);
				if ( position >= 0 ) {
					String remainder = response.substring(position+15);
					int endPos = remainder.indexOf("</thumbnail_url>");
					thumbnailUrl = response.substring(position+15, position + 15 + endPos);
					response = response.substring(position + 15 + endPos);
				}
				
				// Every "thumbnail" in the thumbnail URL becomes "webcam" to form the full image
				// URL.
				String fullImageUrl = thumbnailUrl.replace("thumbnail", "webcam");
				final float webcamLat = WeatherHelper.parseFloatOrDefault(webcamLatitude, -999.0F);
				final float webcamLon = WeatherHelper.parseFloatOrDefault(webcamLongitude, -999.0F);
				
				// A webcam matches only when both target and webcam coordinates parsed, since -999
				// marks an unreadable value. It must also lie within coordTolerance degrees on
				// each axis. With target 48.15/17.11, a webcam at 48.60/17.50 differs by 0.45/0.39
				// and matches; one at 48.70 differs by 0.55 and is dropped. At most 50 are kept,
				// because the arrays hold slots 1..50.
				if (matchCount < 50
						&& (targetLatitude != -999.0F) && (targetLongitude != -999.0F)
						&& (webcamLat != -999.0F) && (webcamLon != -999.0F)
						&& (Math.abs(targetLatitude - webcamLat) <= coordTolerance)
						&& (Math.abs(targetLongitude - webcamLon) <= coordTolerance)) {
					matchCount++;
					// "&lt;" and "&gt;" are replaced before "&amp;", so a title containing
					// "&amp;lt;" ends up as the literal text "&lt;".
					webcamTitle = webcamTitle.replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&")
							.replace("&apos;", "'").replace("&quot;", "\"");
					// Slot 0 is never written; matches fill slots from 1, so the rows built later
					// use indices 1..matchCount.
					webcamFields[0][matchCount] = webcamTitle;
					webcamFields[1][matchCount] = thumbnailUrl;
					webcamFields[2][matchCount] = fullImageUrl;
					webcamFields[3][matchCount] = webcamId;
					// totalCount follows matchCount, so after the loop it equals the number of
					// nearby webcams kept.
					totalCount = matchCount;
				}
				
			} // END while <webcam>
			
			if ( totalCountStr.equals("0") ) {
				matchCount = 0;
			}
			
		} // END !response.equals("")

	}
	
	/**
	 * Create dynamic grid of webcams with titles and thumbnails
	 */
	public void buildGrid()
	{
		// Remove previous views to redraw whole list
		LinearLayout gridContainer = ((LinearLayout) findViewById(R.id.LAYOUT2));
		Context context = getBaseContext();
		gridContainer.removeAllViews();
		
		// Check if user still has promotion
		boolean hasPromotion = BillingManager.hasAnyPurchase(PreferenceManager.getDefaultSharedPreferences(getBaseContext()), BillingManager.rewardIds[9], 0, BillingManager.rewardIds[14], 0);
		
		// Number of webcams that will be displayed
		int downloadedCount = displayLimit;
		int availableCount = totalCount;
		
		// No need to display more than available images are
		if ( displayLimit > totalCount ) {
			downloadedCount = totalCount;
		}
		
		// Update webcam count display
		TextView titleView = (TextView) findViewById(R.id.pocet);
		if (titleView != null) {
			titleView.setText("" + downloadedCount + " "+WeatherHelper.getText(languageStrings, 579));
		}
		
		// Update available count indicator
		TextView countView = (TextView) findViewById(R.id.pocet2);
		if (countView != null) {
			countView.setText("("+availableCount+" "+WeatherHelper.getText(languageStrings, 242)+")");
		}
		
		// Load webcam thumbnails
		for (int index=1; index<=downloadedCount; index++)
		{
			if ( index>displayLimit ) { }

			LinearLayout rowLayout = new LinearLayout(this);
			// Row and image ids are offset by fixed bases; the title uses the bare index (1..50),
			// so the three kinds of view ids do not collide.
			rowLayout.setId(layoutIdBase+index);
			rowLayout.setGravity(Gravity.CENTER_HORIZONTAL);
			rowLayout.setOrientation(LinearLayout.VERTICAL);
			rowLayout.setPadding(0, 0, 0, WeatherHelper.dpToPx(context, 10.0F));
			// The content description carries the 1-based webcam index for this row.
			rowLayout.setContentDescription(""+index);
			
			ImageView thumbnailView = new ImageView(this);
			thumbnailView.setId(imageIdBase+index);
			thumbnailView.setPadding(
					WeatherHelper.dpToPx(context, 3.0F), WeatherHelper.dpToPx(context, 3.0F),
					WeatherHelper.dpToPx(context, 3.0F), WeatherHelper.dpToPx(context, 3.0F));
			thumbnailView.setLayoutParams(new LinearLayout.LayoutParams(WeatherHelper.dpToPx(context, 130.0F), WeatherHelper.dpToPx(context, 98.0F)));
			
			// Different behavior for displayed vs locked webcams
			if ( index <= displayLimit ) {
				// Webcam is in unlocked range - set click to load full image
				rowLayout.setOnClickListener(new WebcamThumbClickListener(this));

				// Set placeholder until the thumbnail is downloaded
				thumbnailView.setImageResource(R.drawable.transparentbackrepeat);

				// Load thumbnail in background thread
				Runnable thumbLoader = new ImageIndexRunnable(this);
				((ImageIndexRunnable) thumbLoader).setIndex(index);
				// Each thumbnail downloads on its own thread, one per row up to the display limit.
				new Thread(thumbLoader).start();
			} else {
				// Webcam is beyond the display limit - show lock
				thumbnailView.setImageResource(R.drawable.webcamlock);
				rowLayout.setOnClickListener(new WebcamActionClickListener(this));
			}
			
			rowLayout.addView(thumbnailView);
			
			// Create and style webcam title label
			TextView titleLabel = new TextView(this);
			titleLabel.setText(webcamFields[0][index]);
			titleLabel.setGravity(Gravity.CENTER_HORIZONTAL);
			titleLabel.setTextSize(13);
			titleLabel.setTypeface(textTypeface);
			titleLabel.setId(index);
			
			rowLayout.addView(titleLabel);
			
			gridContainer.addView(rowLayout);
			
			// Apply row fade-in animation
			Animation fadeIn = AnimationUtils.loadAnimation(this,R.anim.fadeinslow);
			fadeIn.reset();
			fadeIn.setFillAfter(true);
			fadeIn.setFillBefore(true);
			
			rowLayout.clearAnimation();
			rowLayout.startAnimation(fadeIn);
			
		}
		
		// Load the full image of the first webcam
		if ( matchCount>0 ) {
			// Row 2 holds the full image URL, so the first match's large image is requested.
			String thumbnailUrl = webcamFields[2][1];
			Runnable imageDownloader = new DrawableLoadRunnable(this, thumbnailUrl);
			new Thread(imageDownloader).start();
		}
	} // END buildGrid()
	
	@Override
	public void run()
	{
		// Runs on loadingThread, so the network request stays off the UI thread. loadHandler was
		// created with the activity and so belongs to the main thread; the completion message is
		// handled there.
		fetchWebcams();
		loadHandler.sendEmptyMessage(0);;
    }
	
	/**
	 * Download image from URL and return Drawable object
	 */
	Drawable loadDrawable(String imageUrl)
	{
		Drawable drawable = null;
		try {
			// getContent's result is used as a stream; on a failed download null is returned.
			InputStream stream = (InputStream) this.fetchUrlContent(imageUrl);
			drawable = Drawable.createFromStream(stream, "src");
			if ( stream != null ) { stream.close(); }
		} catch (MalformedURLException e) {
			e.printStackTrace();
			drawable = null;
		} catch (IOException e) {
			e.printStackTrace();
			drawable = null;
		}
		return drawable;
	}
	
	public Object fetchUrlContent(String urlString) throws IOException
	{
		return new URL(urlString).getContent();
	}

	public void applyFontToView( Integer viewId )
	{
		((TextView) findViewById(viewId)).setTypeface(textTypeface);
	}
	
	public void updateWaitText()
	{
		final TextView statusView = ((TextView) findViewById(R.id.textwait));
		statusView.setText("");
		
		Handler handler = new Handler();
		final Runnable delayedUpdate = new WebcamRefreshRunnable(this);
		
		// While loading is true this reschedules itself every 500 ms. The Handler binds to the
		// calling thread, so this must be called on a thread with a Looper.
		if ( loading ) {
			// Data not yet loaded - check again in 500ms
			handler.postDelayed(delayedUpdate, 500);
		} else {
			// Loading complete
			statusView.setText("");
			
			// Show network error if offline
			if (!isNetworkAvailable()) {
				TextView statusView2 = ((TextView) findViewById(R.id.textwait));
				statusView2.setText("" + WeatherHelper.getText(languageStrings, 244));
			}
			
			// Reset once loading ends, so the next search starts counting from zero.
			totalCount = 0;
		}
	}

	@Override
	protected void onDestroy ()
	{
	    releaseResources();
	    System.gc();
	    super.onDestroy();
	} 
	
	@Override
	protected void onPause ()
	{
		// The activity finishes whenever it leaves the foreground and never resumes; cleanup runs
		// in onDestroy.
		this.finish();
		super.onPause();
	}
	
	@Override
	protected void onStop ()
	{
		this.finish();
		super.onStop();
	}
	
	final boolean isNetworkAvailable()
	{
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		return networkInfo != null;
	}
	
	public void releaseResources()
	{
		PreferenceManager.getDefaultSharedPreferences(getBaseContext()).unregisterOnSharedPreferenceChangeListener(this);
		if ( contentLoader != null ) { contentLoader.dismiss(); }
		// Clears all 51 slots, 0 through 50, matching the array size.
		for (int i=0; i<=50; i++) { thumbnails[i] = null; }
		if ( loadingThread.isAlive() && loadingThread != null) { loadingThread.interrupt(); }
		// Setting loading to false also ends the 500 ms polling in updateWaitText.
		loading = false;
		active = false;
		backgroundDrawable = null;
		if ( languageStrings != null ) { languageStrings.clearStrings(); languageStrings = null; }
	}
	
	// Add the menu
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{    
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.camsmenu, menu);
		return true;
	}
	
	// Add the menu
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		// Cleared and reinflated each time so only the current limit is checked. A limit outside
		// the listed values leaves no item checked.
		menu.clear();
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.camsmenu, menu);
		
		// Check display limit settings
		
		if ( displayLimit==3 )
		{
			menu.findItem(R.id.submenu1).setChecked(true);
		}
		if ( displayLimit==5 )
		{
			menu.findItem(R.id.submenu2).setChecked(true);
		}
		if ( displayLimit==10 )
		{
			menu.findItem(R.id.submenu3).setChecked(true);
		}
		if ( displayLimit==15 )
		{
			menu.findItem(R.id.submenu4).setChecked(true);
		}
		if ( displayLimit==20 )
		{
			menu.findItem(R.id.submenu5).setChecked(true);
		}
		if ( displayLimit==30 )
		{
			menu.findItem(R.id.submenu6).setChecked(true);
		}
		if ( displayLimit==50 )
		{
			menu.findItem(R.id.submenu7).setChecked(true);
		}
		
		return super.onPrepareOptionsMenu(menu);
	}
	
	// Manage the menu
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			// Menu button: Reload webcams
			case R.id.menu1:
				loadWebcams();
				break;
			
			// Display limit: 3 webcams
			case R.id.submenu1:
				setDisplayLimit(3);
				break;
			
			// Display limit: 5 webcams
			case R.id.submenu2:
				setDisplayLimit(5);
				break;
			
			// Display limit: 10 webcams
			case R.id.submenu3:
				setDisplayLimit(10);
				break;

			// Display limit: 15 webcams
			case R.id.submenu4:
				setDisplayLimit(15);
				break;

			// Display limit: 20 webcams
			case R.id.submenu5:
				setDisplayLimit(20);
				break;

			// Display limit: 30 webcams
			case R.id.submenu6:
				setDisplayLimit(30);
				break;
			
			// Display limit: 50 webcams
			case R.id.submenu7:
				setDisplayLimit(50);
				break;
			
			default:
				return super.onOptionsItemSelected(item);
		}
		return true;
	}
	
	/**
	 * Set display limit if promotion requirement is met
	 * @param limit New display limit value (3, 5, 10, 15, 20, 30, or 50)
	 */
	void setDisplayLimit(int limit)
	{
		// Open purchase page if promotion requirement not met
		if (!BillingManager.hasAnyPurchase(PreferenceManager.getDefaultSharedPreferences(getBaseContext()), BillingManager.rewardIds[9], 0, BillingManager.rewardIds[14], 0))	{
			openPromoPage(BillingManager.rewardIds[9]);
		} else {
			// User has required promotion - save new limit
			WeatherHelper.savePreference(PREF_WEBCAM_COUNT, "" + limit, getBaseContext());
			// loadWebcams reads the limit back from the preference just saved.
			loadWebcams(); // Reload grid with new limit
		}
	}
	
	/**
	 * Dialog listing the webcams format options
	 */
	private void showFormatDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(""+WeatherHelper.getText(languageStrings, 578));
		DialogInterface.OnClickListener dialogClickListener = new IntervalDialogListener(this);
		builder.setItems(getResources().getStringArray(R.array.webcamsformat),dialogClickListener);
		builder.show();
	}
	
	// Display item
	private int displayLimit = 3;
	boolean wallpaperPluginInstalled = false;
	LanguageStrings languageStrings = null;
	int totalCount=0, matchCount=0;
	// Webcam titles, thumbnail URLs, image URLs and ids, indexed from 1
	String[][] webcamFields = new String[5][51];
	Drawable[] thumbnails = new Drawable[51];
	Drawable webcamImage = null;
	Drawable backgroundDrawable;
	Boolean loading = false;
	// Base ids for dynamically created views
	int imageIdBase = 235000, layoutIdBase = 236000;
	String lookId = "-1";
	
	HintDialog hintDialog;

	// Open the purchase page for the given promotion
	void openPromoPage(int promoId)
	{
	    BillingManager promo = new BillingManager(this,"webcams");

	    if( promo != null )
	    {
			promo.unlockFeatureWithLimits(promoId, 0, 0, 0, true);
		} // end if
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
	{
		// After a purchase status change that leaves the promotion active, the limit choice is
		// offered right away.
		if ( key.equals("anakundastatuschange")&& BillingManager.hasAnyPurchase(sharedPreferences, BillingManager.rewardIds[9], 0, BillingManager.rewardIds[14], 0)) {

			// Purchase status changed and the promotion is active
			showFormatDialog();
		}
	}

	// *******************************************************************************
	// Navigation Drawer Implementation
	// *******************************************************************************

	DrawerLayout drawerLayout;
	ListView drawerList;
	private DrawerItem[] drawerItems;
	private DrawerAdapter drawerAdapter;

	/**
	 * Initialize navigation drawer with menu items (Reload, Display limit)
	 */
	private void setupDrawer()
	{
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		
		if ( drawerLayout != null ) {
			// Menu item labels
			String[] menuTitles = new String[11];
			if ( languageStrings == null )
			{
				menuTitles[0] = "Reload";
				menuTitles[1] = "Display limit";
			}
			else
			{
				menuTitles[0] = WeatherHelper.getText(languageStrings, 260); // Reload button
				menuTitles[1] = WeatherHelper.getText(languageStrings, 261); // Change display limit button
			}
						
			// Styling
			drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START | Gravity.LEFT);
			
			drawerList = (ListView) findViewById(R.id.left_drawer);
			
			// Create drawer adapter to connect menu items to each list item
			drawerItems = new DrawerItem[2];
			drawerAdapter = new DrawerAdapter(this,R.layout.drawer_list_item,drawerItems);
			
			// Set icon and title of each item in a different position
			drawerItems[0] = new DrawerItem(R.drawable.menuicon1, menuTitles[0]); // Reload
			drawerItems[1] = new DrawerItem(R.drawable.menuicon5, menuTitles[1]); // Change display limit
			
			if ( drawerList != null )
			{ 
				// Register the drawer adapter
				drawerList.setAdapter(this.drawerAdapter);

				// NOTE: here we determine the user clicked action, not the imageview that open and close the drawer!!!
				drawerList.setOnItemClickListener(new WebcamItemClickListener(this)); // end onclick event callback
			}	
			
			// NOTE: here we have the code to close and open the drawer, uses imageview onclick
			ImageView openDrawer = (ImageView) findViewById(R.id.imagmenu);
			
			if ( openDrawer != null ) {
				openDrawer.setOnClickListener(new DrawerToggleClickListener(this)); // end onclick event callback
			} // end if image is available
			
			// callback to receive a notification when the drawer opens and close
			WebcamDrawerListener drawerListener = new WebcamDrawerListener(this);
			drawerLayout.setDrawerListener(drawerListener);
		} // END drawerLayout not null
	} // END setupDrawer()

	/**
	 * Handle navigation drawer menu selection
	 * @param position Selected menu item position (0=Reload, 1=Display limit)
	 */
	final void onMenuAction(int position)
	{
		// Positions other than 0 and 1 are ignored.
		switch (position) {
			case 0: // Reload button
				loadWebcams();
				break;
			case 1: // Display limit button
				showFormatDialog();
				break;
		} // end switch case
	}

	/**
	 * Enable or disable the menu icon (visual feedback)
	 * @param enabled true to highlight icon, false for normal state
	 */
	void setMenuIconState(boolean enabled)
	{
		ImageView imagmenu = ((ImageView) findViewById(R.id.imagmenu));
	
		if ( imagmenu != null )
		{
			// Screens at 480 dpi or more get the large icon variants.
			if ( this.getResources().getDisplayMetrics().densityDpi >= 480 ) {
				if ( enabled ) { imagmenu.setImageResource(R.drawable.menuiconlargeon); }
				else { imagmenu.setImageResource(R.drawable.menuiconlarge); }
			} else {
				if ( enabled ) { imagmenu.setImageResource(R.drawable.menuiconon); }
				else { imagmenu.setImageResource(R.drawable.menuicon); }
			}
		}
	}
}
