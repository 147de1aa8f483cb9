/*
 * Shows an animated weather radar loop for a chosen radar site and product, drawn over map
 * overlays. onCreate wires the spinners, playback buttons and seek bar to listener classes, then
 * starts updateButtonSeekbar, which reposts itself every 40 ms to refresh status text, start a
 * load when startLoad is set and advance frames through showImage. loadRadarFrames scrapes the
 * site's directory listing for frame names and times and builds two overlay composites with
 * buildTopoImage. It then downloads missing frames in parallel, waits until solvedJobs reaches
 * expectedJobs, and starts four RadarFrameLoadTask workers. The flags downloadingNow, stopMaking
 * and cancelled are shared by the UI loop, the background work and the menu and key handlers, and
 * each of them reads or sets these flags.
 */
package com.norritix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.ByteArrayBuffer;

public class radars extends Activity {

	// Maximum 100 different frames (dates), loaded from the radar site
	static int maxEntries = 100;
	// Radar refresh interval d_refresh (in milliseconds)
	static int d_refresh = 67;
	// Take only every nth image / frame
	static int loadEveryNth = 1;
	// Maximum 20 sites
	static int maxSiteCount = 20;

	/**
	 * Hint dialog created by showStartupTip.
	 */
	HintDialog themeDialog;
	/**
	 * Source of localized texts, read by numeric id through WeatherHelper.getText;
	 * releaseResources clears it and sets it to null.
	 */
	LanguageStrings strings;
	/**
	 * Pan and zoom handler on the map frame, created only on Honeycomb and later; releaseResources
	 * saves its offset and scale to preferences.
	 */
	private MapTouchHandler touchListener;
	/**
	 * Replaced by a new task each time updateButtonSeekbar starts a load.
	 */
	private RadarDataLoadTask theLoadTask;

	/**
	 * Progress animation, loaded only when the progress view exists in the layout.
	 */
	Animation loadingAnimation;
	/**
	 * One fade animation per image view, so each view fades on its own; showImage sets their
	 * durations before every frame.
	 */
	Animation animationFadein;
	Animation fadeinanim2;

	/**
	 * Preference profile number, clamped to at least 1; it prefixes per-profile keys such as
	 * radarsiteselection, ibatown and locationUSstate.
	 */
	int lookNumberM;

	/**
	 * Station table used to fill the site spinner and the site dialog.
	 */
	RadarStations siteList;

	private Typeface tf;

	/**
	 * Element 0 holds the count of matched stations and elements 1 to count hold station indices.
	 * populateSites replaces the whole array with the one returned by findStations, so its length
	 * can differ from maxSiteCount + 1.
	 */
	int[] stationCodes = new int[maxSiteCount + 1];

	/**
	 * Frames ready for display; shownFrame wraps after imageLoaded - 1, and a value of 0 while
	 * idle shows the no-frames status.
	 */
	int imageLoaded = 0;
	/**
	 * Overlays fetched by both buildTopoImage calls together, shown as progress out of 6 until
	 * topologyLoaded is set.
	 */
	private int overlaysLoaded = 0;

	/**
	 * Valid length of urlfiles and timestamps after the listing has been filtered.
	 */
	int imageNumber = 0;

	// Indicates the site that should be preselected
	int SiteIndex = -1;

	// Time in the interval before the next frame is displayed.
	// Counted in milliseconds
	int timeToNext = 0;

	// Which frame image is currently displayed
	int shownFrame = 0;

	// Number of downloaded and processed
	int solvedJobs = 0;
	// Number of download requests sent
	int expectedJobs = 0;

	// Reset before the merging tasks are started
	int mergedFrames = 0;
	/**
	 * Reset to 0 together with mergedFrames before the four frame tasks start.
	 */
	int mergePosition = 0;

	/**
	 * Size in pixels of every composite bitmap; overlays and frames are drawn from the origin 0,0.
	 */
	private int WX = 600;
	private int WY = 550;

	// Radar data folder
	private String urlbase = "";
	// The currently displayed data
	String codeTag = "";
	/**
	 * Site part of the directory and legend requests and of the cache file names
	 * d_<site><code><frame>.wsr and tF1_/tF2_<site><code>.wsr.
	 */
	String siteTag = "";

	// Array with image names and corresponding timestamps
	String[] urlfiles = new String[maxEntries];
	/**
	 * Time text per frame; loadRadarFrames compares it with a saved per-frame preference to decide
	 * whether a cached file is still current.
	 */
	String[] timestamps = new String[maxEntries];

	// Overlay and legend URLs
	private String[] URL = new String[6];

	/**
	 * Cleared for each frame at the start of a load; showImage accepts a frame if this flag or its
	 * file exists.
	 */
	boolean[] imexists = new boolean[maxEntries];
	// Array that tracks what is loaded or not
	boolean[] itisloaded = new boolean[maxEntries];

	/**
	 * Set only in releaseResources; it stops the refresh loop, the listing parse, the frame
	 * requests and the download wait.
	 */
	boolean stopMaking = false;

	// If the Load button has been pressed
	boolean startLoad = false;

	// Is anything currently downloading ?
	boolean downloadingNow = false;

	// Stops waiting for the frame downloads
	boolean waitAborted = false;

	boolean autoShow = false;
	// Have the "overlays" been downloaded yet ?
	boolean topologyLoaded = false;
	// When set, the periodic animation does not show frames
	boolean autoFarm = false;
	// Is out of heap
	boolean lackMemory = false;
	boolean frameLoadingOver = false;

	// Has the load been cancelled (manually)
	boolean cancelled = false;

	/**
	 * One slot per frame index, filled only for frames that have to be fetched.
	 */
	private RadarImageDownloadTask[] downloadTasks = new RadarImageDownloadTask[maxEntries];

	/**
	 * Four parallel frame tasks, configured with (4, 0) through (4, 3).
	 */
	private RadarFrameLoadTask[] frameLoadTasks = new RadarFrameLoadTask[4];

	/**
	 * Last drawable decoded by showImage; it is only replaced when the frame file exists, so it
	 * can carry over from an earlier frame.
	 */
	private Drawable d = null;

	// Which of the two image views shows the next frame
	int displayImage = 0;

	// The two merged topology images
	private Bitmap bitmap1 = null;
	/**
	 * Decoded lazily by mergeFrameLayers from the tF files and reused for every frame.
	 * loadRadarFrames sets both to null so each load reads its own site's files, and
	 * releaseResources recycles them.
	 */
	private Bitmap bitmap2 = null;

	/**
	 * Order matters here: siteList and SiteIndex must be ready before populateSites, and
	 * populateSites must fill stationCodes before the checks that open the site spinner or the
	 * site dialog.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// No title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		int displayOrientation = getResources().getConfiguration().orientation;

		setupHook();
		
		// Both orientations inflate the same layout.
		if (displayOrientation == Configuration.ORIENTATION_LANDSCAPE) {
			setContentView(R.layout.doppler);
		} else {
			setContentView(R.layout.doppler);
		}

		// ------------------- LOCALES --------------------
		// LanguageData from Application Preferences
		lookNumberM = Integer.parseInt(WeatherHelper.loadPreference(
				"actuallook", "1", getBaseContext()));
		// A stored profile below 1 is treated as profile 1.
		if (lookNumberM < 1) {
			lookNumberM = 1;
		}
		// Animations

		animationFadein = AnimationUtils.loadAnimation(getBaseContext(),
				R.anim.fadeinmaps);
		fadeinanim2 = AnimationUtils.loadAnimation(getBaseContext(),
				R.anim.fadeinmaps);
		
		// Created before any text lookup below.
		strings = new LanguageStrings(getBaseContext());
		applyFonts();
		
		{
			TextView nadpisradardialog = (TextView) findViewById(R.id.radartext1);
			if (nadpisradardialog != null) {
				nadpisradardialog.setText(""+WeatherHelper.getText(strings, 554));
			}
		}
		
		{
			TextView vybersitetv = (TextView) findViewById(R.id.radartext2);
			if (vybersitetv != null) {
				vybersitetv.setText(""+WeatherHelper.getText(strings, 553));
			}
		}


		// Load Radar Sites Table
		siteList = new RadarStations();

		String siter = WeatherHelper.loadPreference(
				lookNumberM + "radarsiteselection", "-1", getBaseContext());
		// A non-numeric stored value leaves SiteIndex at -1, meaning no site chosen yet.
		try {
			SiteIndex = Integer.parseInt(siter);
		} catch (NumberFormatException e) {
		}

		// Fill the Sites Spinner
		populateSites();

		// Select Site Listener
		{
			Spinner s1 = (Spinner) findViewById(R.id.spinner1);

			s1.setPrompt(""+WeatherHelper.getText(strings, 549));

			// Show first time if there isn't any site selected
			if ((SiteIndex == -1) && (stationCodes[0] != 0)) {
				// Opens the site dropdown at once when no site is saved but at least one station
				// matched the location.
				s1.performClick();
			}

			s1.setOnItemSelectedListener(new RadarSiteSelectListener(this));
		}

		// Select Product Listener
		{
			Spinner s2 = (Spinner) findViewById(R.id.spinner2);
			s2.setPrompt(""+WeatherHelper.getText(strings, 548));

			// Product choices come from the doppler string array resource.
			ArrayAdapter<CharSequence> adapter0 = ArrayAdapter
					.createFromResource(this, R.array.doppler,
							R.layout.simple_spinner_item);
			adapter0.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
			s2.setAdapter(adapter0);

			s2.setOnItemSelectedListener(new RadarProductSelectListener(this));
		}

		// For Loading Progressbar
		ImageView im = (ImageView) findViewById(R.id.loadingprogress);
		// The progress animation is started only when the layout provides the progress view.
		if (im != null) {
			loadingAnimation = AnimationUtils.loadAnimation(getBaseContext(),
					R.anim.anakundabullet);
			loadingAnimation.setAnimationListener(new RadarLoadingAnimationListener(this));
			im.setAnimation(loadingAnimation);
			im.startAnimation(loadingAnimation);
		}

		// PREVIOUS | backward
		ImageView buttonSClick = (ImageView) findViewById(R.id.imagbackward2);
		buttonSClick.setOnClickListener(new RadarPreviousFrameListener(this));

		// NEXT | forward
		ImageView next = (ImageView) findViewById(R.id.imagforward2);
		next.setOnClickListener(new RadarNextFrameListener(this));

		// PLAY and PAUSE BUTTON
		ImageView playstop = (ImageView) findViewById(R.id.playstopbutton);
		playstop.setOnClickListener(new RadarPlayStopListener(this));

		// SEEKBAR
		SeekBar asekbar = (SeekBar) findViewById(R.id.seekBar1);
		asekbar.setOnSeekBarChangeListener(new RadarSeekBarListener(this));

		// Below Honeycomb no touch handler is created, so touchListener stays null and
		// releaseResources saves no pan or zoom.
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB)	{
		setupMapViews();
		}
		// With a saved site, the first loop tick starts loading; with neither a saved site nor any
		// station matched from the location, the full site list dialog is shown instead.
		if ((SiteIndex != -1)) {
			startLoad = true;
		} else if ((SiteIndex == -1) && (stationCodes[0] == 0)) {
			showSiteDialog();
		}
		// Start the periodic UI update loop
		updateButtonSeekbar();

		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB)	{
		showStartupTip();
		}
	}

	public void showStartupTip() {

		// The tip is shown only while this preference is still empty; the same key is passed to
		// HintDialog.
		String dontshowdialog = WeatherHelper.loadPreference(
				"weatherradarsdialogshow", "", getBaseContext());

		if (dontshowdialog.equals("")) {

			// Tip OnClickListener..
			RadarDownloadListener listnerDialogtiop = new RadarDownloadListener(this);
			int[] additionelText = new int[1];
			additionelText[0] = 11;

			themeDialog = new HintDialog(this, listnerDialogtiop, false,
					"weatherradarsdialogshow", additionelText, 1, false);
			themeDialog.show();
		}
	}

	/**
	 * Inflates the start menu when idle and the stop menu during a download.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		MenuInflater inflater = getMenuInflater();

		if (!downloadingNow) {
			inflater.inflate(R.menu.radarsmenustart, menu);
		} else {
			inflater.inflate(R.menu.radarsmenustop, menu);
		}
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Clearing and inflating again each time the menu opens keeps it in step with
		// downloadingNow, which changes while the screen is open.
		menu.clear();

		MenuInflater inflater = getMenuInflater();

		if (!downloadingNow) {
			inflater.inflate(R.menu.radarsmenustart, menu);
		} else {
			inflater.inflate(R.menu.radarsmenustop, menu);
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.mapsstart: {
			// Only raises the flag; the next loop tick, at most 40 ms later, starts the load.
			startLoad = true;

			return true;
		}
		case R.id.mapsstop: {
			// Clears downloadingNow without setting cancelled; downloadFile and the frame request
			// loop stop once they see it false.
			downloadingNow = false;
			return true;
		}
		default:
			return super.onOptionsItemSelected(item);
		}

	}

	public void showSiteDialog() {
		if (siteList != null) {

			// Lists the first getStationCount() - 1 stations by city label, so dialog item v
			// stands for station index v.
			CharSequence[] stationNames = new CharSequence[siteList
					.getStationCount() - 1];

			for (int v = 0; v < siteList.getStationCount() - 1; v++) {
				stationNames[v] = siteList.getCityLabel(v);
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(""+WeatherHelper.getText(strings, 549));
			builder.setItems(stationNames, new RadarSiteDialogListener(this));
			AlertDialog alert = builder.create();
			alert.show();
		}
	}

	/**
	 * Stretches both stacked image views over the map frame and restores the saved pan offset and
	 * zoom into a new MapTouchHandler.
	 */
	public void setupMapViews() {

		FrameLayout frontmap = (FrameLayout) findViewById(R.id.mapsframlayout);
		ImageView frontview = (ImageView) findViewById(R.id.IMAG);
		ImageView backview = (ImageView) findViewById(R.id.IMAG2);

		if (frontmap != null) {

			if (frontview != null) {
				if (backview != null) {

					frontview.setLayoutParams(new FrameLayout.LayoutParams(
							ViewGroup.LayoutParams.FILL_PARENT,
							ViewGroup.LayoutParams.FILL_PARENT));
					frontview.setScaleType(ImageView.ScaleType.FIT_CENTER);
					frontview.setAdjustViewBounds(true);

					backview.setLayoutParams(new FrameLayout.LayoutParams(
							ViewGroup.LayoutParams.FILL_PARENT,
							ViewGroup.LayoutParams.FILL_PARENT));
					backview.setScaleType(ImageView.ScaleType.FIT_CENTER);
					backview.setAdjustViewBounds(true);

					String dopplevaSkrolx = WeatherHelper.loadPreference(
							"dopplerpanx", "0", getBaseContext());
					String dopplevaSkroly = WeatherHelper.loadPreference(
							"dopplerpany", "0", getBaseContext());
					float dopplerX = 0.0f;
					float dopplerY = 0.0f;
					// An unparseable offset falls back to 0.
					try {
						dopplerX = Float.parseFloat(dopplevaSkrolx);
					} catch (NumberFormatException e) {
					}
					try {
						dopplerY = Float.parseFloat(dopplevaSkroly);
					} catch (NumberFormatException e) {
					}

					PointF mapofsets = new PointF(dopplerX, dopplerY);

					String dopplevazoom = WeatherHelper.loadPreference(
							"dopplerzoom", "0", getBaseContext());

					// The default preference "0" parses to 0 and is then raised to 1 below, so a
					// first run starts unzoomed.
					float dopplerzoom = 1;
					try {
						dopplerzoom = Float.parseFloat(dopplevazoom);
					} catch (NumberFormatException e) {
					}

					if (dopplerzoom < 1) {
						dopplerzoom = 1;
					}

					touchListener = new MapTouchHandler(frontmap, frontview,
							backview, 0, getBaseContext(), mapofsets, dopplerzoom);
					frontmap.setOnTouchListener(touchListener);

				}

			}

		}

	}

	/**
	 * One tick of the UI loop; it reposts itself every 40 ms until stopMaking is set.
	 */
	public void updateButtonSeekbar() {

		if (!stopMaking) {

			if (downloadingNow) {
				TextView nadpis = (TextView) findViewById(R.id.pleasewait);
				// Shows frame progress such as (3/12) once topology is ready, and overlay progress
				// such as (2/6) before that.
				if (topologyLoaded) {
					nadpis.setText(WeatherHelper.getText(strings, 251) + " ("
							+ imageLoaded + "/" + imageNumber + ")");
				} else if (overlaysLoaded > 0) {
					nadpis.setText(WeatherHelper.getText(strings, 251) + " ("
							+ overlaysLoaded + "/6)");
				}
			} else if (startLoad) {
				{
					((LinearLayout) findViewById(R.id.loadinglayout))
							.setVisibility(View.VISIBLE);
				}
				((TextView) findViewById(R.id.pleasewait))
						.setText(""+WeatherHelper.getText(strings, 550));

				// lock buttons

				{
					((Spinner) findViewById(R.id.spinner1))
							.setEnabled(false);
				}
				{
					((Spinner) findViewById(R.id.spinner2))
							.setEnabled(false);
				}
				{
					((ImageView) findViewById(R.id.imagforward2))
							.setEnabled(false);
				}
				{
					((ImageView) findViewById(R.id.imagbackward2))
							.setEnabled(false);
				}
				{
					((ImageView) findViewById(R.id.playstopbutton))
							.setEnabled(false);
				}
				{
					((SeekBar) findViewById(R.id.seekBar1))
							.setEnabled(false);
				}
				{
					((TextView) findViewById(R.id.nadpisradardialog))
							.setEnabled(false);
				}

				((TextView) findViewById(R.id.imagpocet)).setText(" ");

				// Counters are reset and downloadingNow is set before the task starts, because
				// downloadFile and the frame loop of loadRadarFrames do nothing while it is false.
				imageLoaded = 0;

				shownFrame = 0;
				startLoad = false;

				downloadingNow = true;
				cancelled = false;

				theLoadTask = new RadarDataLoadTask(this);
				theLoadTask.execute((Void[]) null);

			}

			// With d_refresh at 67, the ticks give 40, then 80, which passes 67, so a new frame is
			// due every second tick; during a download the limit is 1000 ms. showImage resets
			// timeToNext only when it moves to the next frame.
			timeToNext += 40;

			int last2 = d_refresh;

			if (downloadingNow) {
				last2 = 1000;
			}

			if (timeToNext >= last2) {
				showImage(shownFrame, 1);
			}

			// Idle with no frames: the status shows the cancelled text if Back cancelled the load,
			// otherwise the ready text.
			if (imageLoaded == 0 && !downloadingNow) {
				Spinner id3 = (Spinner) findViewById(R.id.spinner1);

				if (id3 != null) {

					try {
						id3.getSelectedItem().toString();

							} catch (NullPointerException e) {
					}

				}

				TextView nadpis = (TextView) findViewById(R.id.pleasewait);
				if (nadpis != null) {
					if (cancelled) {

						nadpis.setText(""+WeatherHelper.getText(strings, 552));

					} else {
						nadpis.setText(""+WeatherHelper.getText(strings, 551)
								+ " .");
					}
				}

				TextView info = (TextView) findViewById(R.id.imagpocet);

				if (info != null) {
					info.setText(" ");
				}

				LinearLayout info2 = (LinearLayout) findViewById(R.id.loadinglayout);
				info2.setVisibility(View.VISIBLE);

			}

			// Checked on every tick; without an active network both views show the gray background
			// and the status shows the offline text.
			if (!isNetworkAvailable()) {

				TextView nadpis = (TextView) findViewById(R.id.pleasewait);

				if (nadpis != null) {
					nadpis.setText(""+WeatherHelper.getText(strings, 253));
				}

				ImageView backview = (ImageView) findViewById(R.id.IMAG);
				if (backview != null) {
					backview.setImageResource(R.drawable.grayback2);
				}

				backview = (ImageView) findViewById(R.id.IMAG2);
				if (backview != null) {
					backview.setImageResource(R.drawable.grayback2);
				}

			}

			final Handler handler = new Handler();

			// Schedules the next tick in 40 ms.
			handler.postDelayed(new RadarsRefreshRunnable(this), 40L);

		}

	}

	public void loadRadarFrames() {
		// Needs at least one matched station and a non-empty site and product; otherwise nothing
		// happens. The method makes blocking HTTP calls and sleeps, so it must not run on the main
		// thread.
		if (stationCodes[0] > 0 && !siteTag.equals("") && !codeTag.equals("")) {
			urlbase = "http://radar.weather.gov/ridge/RadarImg/" + siteTag + "/"
					+ codeTag;

			imageNumber = 0;

			String receiveDatas;
			receiveDatas = downloadHtml(urlbase);

			// i counts kept entries and j counts every gif link seen, so loadEveryNth thins out
			// the raw listing.
			int i = 0;
			int j = 0;

			// Image names, timestamps and minutes since midnight of the listed files
			String[] fileNames = new String[maxEntries];
			String[] times = new String[maxEntries];
			// Minutes since midnight for each kept entry, or -1 when no time could be read.
			int top4Array[] = new int[maxEntries];
			int minTime = -1;

			// Fill lists of URLs and TimeStamps

			if (!receiveDatas.equals("")) {
				// Buffer only the part we are interested in
				receiveDatas = WeatherHelper.extractBetween("Parent Directory",
						"th colspan=", receiveDatas);

				// Loadup the file list
				// find the beginning of the pic-name

				while ((receiveDatas.indexOf("a href=\"") >= 0)
						&& (i < maxEntries) && !stopMaking) {

					// Each pass cuts the buffer after the link opening, so the while condition
					// moves on to the next link. A link without the gif terminator is skipped this
					// way.
					int start = receiveDatas.indexOf("a href=\"");

					if (start != -1) {
						// Get the image
						start = start + "a href=\"".length();

						receiveDatas = receiveDatas.substring(start);
						int finished = receiveDatas.indexOf("gif\">");

						if (finished != -1) {
							fileNames[i] = receiveDatas
									.substring(0, finished + "gif".length());
							// Buffer the rest
							receiveDatas = receiveDatas
									.substring(finished + "gif\">".length());

							String nalser = "align=\"right\">";
							start = receiveDatas.indexOf(nalser);

							if (start != -1) {

								// Buffer the rest
								receiveDatas = receiveDatas
										.substring(start + nalser.length());
								finished = receiveDatas.indexOf("</td><td");
								if (finished != -1) {
									// The time cell is the text between the right-aligned cell
									// opening and the next cell.
									times[i] = receiveDatas.substring(0, finished);
									times[i] = times[i].trim();
									// For hh:mm formated times -
									// get the minutes since midnight
									if (times[i].length() >= 5) {
										// Cut off the hh:mm part
										String[] kecy = times[i].substring(times[i].length() - 5).split(":", 2);
										// Example: a cell ending in 14:05 splits into 14 and 05,
										// giving 14*60 + 5 = 845.
										int hodiny = -1;
										try {
											hodiny = Integer.parseInt(kecy[0]);
										} catch (NumberFormatException e) {
										}
										int minu = -1;
										try {
											minu = Integer.parseInt(kecy[1]);
										} catch (NumberFormatException e) {
											// A bad minute part also marks the hour as invalid, so
											// the entry gets -1.
											hodiny = -1;
										}
										if (hodiny >= 0) {
											top4Array[i] = hodiny * 60 + minu;
										} else {
											top4Array[i] = -1;
										}
										// Compute the minTime as the latest found one so far,
										// counting a time up to 12 hours ahead as later across midnight.
										if (top4Array[i] >= 0 && (minTime < 0
												|| (top4Array[i] - minTime + 24*60) % (24*60) < 12*60))
											minTime = top4Array[i];
									} else {
										top4Array[i] = -1;
									}
									// Buffer the rest
									receiveDatas = receiveDatas
											.substring(finished
													+ "</td><td".length());
								}

							}

							// An entry is kept only if its name starts with the upper-cased
							// product code and j is a multiple of loadEveryNth; otherwise slot i
							// is overwritten by the next entry.
							if ((urlfilesStartsWithCode(fileNames[i]))
									&& (j % loadEveryNth == 0)) {
								i++;
							}

							j++;

						}
					} else {
						Log.e("RADARS", "Image not found !");
					}

				}

				// Skip the images that are older than 4 hours
				for ( int k=0; k < i; k++ ) {
					if (top4Array[k] != -1 && minTime >= 0) {
						// With minTime 10, an entry at 1430 gives (10 - 1430 + 1440) % 1440 = 20
						// and is kept, while an entry at 600 gives 850 and is dropped. Entries
						// without a time are always kept.
						if ((minTime - top4Array[k] + 24*60) % (24*60) <= 4*60) {    // Allow maximum 4 hours difference
							timestamps[imageNumber] = times[k];
							urlfiles[imageNumber] = fileNames[k];
							imageNumber++;
						} else {
							Log.e("RADARS", "Skipped for old timestamp: #"+k);
						}
					} else {
						timestamps[imageNumber] = times[k];
						urlfiles[imageNumber] = fileNames[k];
						imageNumber++;
					}
				}

			} else {
				Log.e("RADARS", "No data received !!!");
			}

			// Load Overlays, Legend ..
			topologyLoaded = false;
			overlaysLoaded = 0;
			// Cleared so mergeFrameLayers reads the topology files for this load's site and
			// product.
			bitmap1 = null;
			bitmap2 = null;

			// Fill the array of overlay URLs
			URL[0] = "http://radar.weather.gov/ridge/Overlays/Topo/Long/" + codeTag + "_Topo_Long.jpg";
			URL[1] = "http://radar.weather.gov/ridge/Overlays/County/Long/" + codeTag + "_County_Long.gif";
			URL[2] = "http://radar.weather.gov/ridge/Overlays/Rivers/Long/" + codeTag + "_Rivers_Long.gif";
			URL[3] = "http://radar.weather.gov/ridge/Overlays/Highways/Long/" + codeTag + "_Highways_Long.gif";
			URL[4] = "http://radar.weather.gov/ridge/Overlays/Cities/Long/" + codeTag + "_City_Long.gif";
			URL[5] = "http://radar.weather.gov/ridge/Legend/" + siteTag + "/" + codeTag + "_" + siteTag + "_Legend_0.gif";

			// Construct the two merged topology files for this site
			buildTopoImage(1);
			buildTopoImage(2);

			// Set even when an overlay failed, so showImage starts working as soon as this point
			// is reached.
			topologyLoaded = true;

			// Check if all files are already downloaded

			imageLoaded = 0;
			expectedJobs = 0;
			solvedJobs = 0;

			for (int frame = 0; frame < imageNumber; frame++) {

				if (!stopMaking && downloadingNow) {

					imexists[frame] = false;
					itisloaded[frame] = false;

					File frameFile = new File(getBaseContext().getFilesDir()
							.getAbsolutePath(), "d_" + siteTag + codeTag + frame
							+ ".wsr");

					// A cached frame is reused only when its file exists and the saved preference
					// for that frame name equals the listed timestamp; otherwise it is fetched if
					// a network is active. The cache is keyed by frame position, not by file name.
					if (frameFile.exists()
							&& WeatherHelper.loadPreference("d_" + siteTag
									+ codeTag + frame, "", getBaseContext())
									.equals(timestamps[frame])) {

						imageLoaded++;
						itisloaded[frame] = true;

					} else if (isNetworkAvailable()) {

						// Fetch the frame. Counted here, before the wait below reads the count.
						expectedJobs++;
						downloadTasks[frame] = new RadarImageDownloadTask(this);
						downloadTasks[frame].configure(frameFile, frame);
						downloadTasks[frame].executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
					}

				}
			}

			// Wait up to two minutes for the frame downloads
			int delay = 0;
			// solvedJobs is not changed in this method, so the loop waits on code elsewhere. It
			// polls every 500 ms for at most 240 rounds and leaves early on waitAborted or
			// stopMaking.
			while (solvedJobs < expectedJobs) {
				if (delay >= 240 || waitAborted || stopMaking)
					break;
				sleepMs(500);
				delay++;
			}

			mergedFrames = 0;
			mergePosition = 0;

			// Start the four frame processing tasks
			frameLoadTasks[0] = new RadarFrameLoadTask(this);
			frameLoadTasks[0].configure(4, 0);
			frameLoadTasks[0].executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);

			frameLoadTasks[1] = new RadarFrameLoadTask(this);
			frameLoadTasks[1].configure(4, 1);
			frameLoadTasks[1].executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);

			frameLoadTasks[2] = new RadarFrameLoadTask(this);
			frameLoadTasks[2].configure(4, 2);
			frameLoadTasks[2].executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);

			frameLoadTasks[3] = new RadarFrameLoadTask(this);
			frameLoadTasks[3].configure(4, 3);
			frameLoadTasks[3].executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);

		}

	}

	/**
	 * Case-sensitive: only the product code is upper-cased, not the file name.
	 */
	private boolean urlfilesStartsWithCode(String fileName) {
		return fileName.startsWith(codeTag.toUpperCase());
	}

	/**
	 * Image 1 stacks overlays 0 to 3 and image 2 stacks overlays 4 and 5; any other number leaves
	 * both bounds at 0 and uses only overlay 0. Each overlay is requested up to three times.
	 */
	public void buildTopoImage(int number) {

		File MVfile = new File(getBaseContext().getFilesDir()
				.getAbsolutePath(), "tF" + number + "_"
				+ siteTag + codeTag + ".wsr");

		// The inner check also requires downloadingNow, so in practice the file is built only when
		// it is missing, or marked incomplete (time 0), during a load.
		if (!MVfile.exists() || MVfile.lastModified() == 0 || !downloadingNow) {

			if (isNetworkAvailable()) {

				if (!stopMaking && downloadingNow) {

					Bitmap composite = null;

					try {
						// Copying gives a mutable bitmap for setPixel; an out-of-memory error sets
						// lackMemory and skips the build.
						composite = Bitmap.createBitmap(WX, WY,
								Bitmap.Config.ARGB_8888).copy(
								Bitmap.Config.ARGB_8888, true);
						composite.setHasAlpha(true);
					} catch (OutOfMemoryError e) {
						lackMemory = true;
						composite = null;
					}

					if (composite != null) {

						int firstOverlay = 0;
						int lastOverlay = 0;

						if (number == 1) {
							firstOverlay = 0;
							lastOverlay = 3;
						} else if (number == 2) {
							firstOverlay = 4;
							lastOverlay = 5;
						}

						Bitmap overlayBitmap = null;
						boolean complete = true;

						for (int overlay = firstOverlay; overlay <= lastOverlay; overlay++) {

							int attempt = 0;

							overlayBitmap = null;
							while ((attempt < 3) && (overlayBitmap == null)) {
								overlayBitmap = fetchOLGif(URL[overlay]);
								attempt++;
							}
							if (overlayBitmap == null) {
								complete = false;
							}

							if (overlayBitmap != null) {
								{

									for (int g = 0; g < overlayBitmap.getHeight(); g++) {
										for (int h = 0; h < overlayBitmap.getWidth(); h++) {

											int p = overlayBitmap.getPixel(h, g);

											// A pixel is copied only if it is not opaque white
											// (-1), is fully opaque, and has at least one channel
											// of 10 or more, so transparent, white and near-black
											// pixels are left clear.
											if (p != -1) {
												if (Color.alpha(p) >= 255) {
													if ((Color.red(p) >= 10)
															|| (Color
																	.green(p) >= 10)
															|| (Color
																	.blue(p) >= 10)) {

														// Keep the top legend strip clear in the second image
														if (!(lastOverlay >= 5)
																|| (h < 55)
																|| (h > 540)
																|| (g > 17)) {

															composite.setPixel(h, g,
																	p);
														}
													}
												}
											}
										}
									}

								}

								// Counts toward the overlay progress shown by updateButtonSeekbar.
								overlaysLoaded++;
							}

						}

						if (overlayBitmap != null) {

							overlayBitmap.recycle();

						}

						try {
							// Written as PNG despite the .wsr extension; mergeFrameLayers decodes
							// it with BitmapFactory.
							FileOutputStream fOut = new FileOutputStream(MVfile);
							composite.compress(Bitmap.CompressFormat.PNG, 100, fOut);

							BufferedOutputStream str = new BufferedOutputStream(
									fOut);

							try {
								str.flush();
								str.close();

							} catch (IOException e) {
								e.printStackTrace();
							}
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
						// Used by this load's merges, but marked so the next load builds it again
						if (!complete) MVfile.setLastModified(0);

						composite.recycle();

					}

				}

			}

		}

	}

	/**
	 * Shows frame im in one of two stacked image views with a fade. When moving is 1, it also
	 * resets timeToNext and advances shownFrame, wrapping to 0 after imageLoaded - 1; while
	 * autoFarm is set, only calls with moving 0 get through.
	 */
	public void showImage(int im, int moving) {

		if (topologyLoaded) {

			((TextView) findViewById(R.id.pleasewait)).setTypeface(tf);
			TextView vystup = (TextView) findViewById(R.id.vystup01);

			if (imageLoaded > 0) {
				vystup.setText(timestamps[im]);
			}

			vystup.setTypeface(tf);

			TextView imag2 = (TextView) findViewById(R.id.imagpocet);

			// The counter shows the one-based frame number next to imageLoaded.
			int p = im;
			p = p + 1;
			if (imageLoaded > 0) {
				imag2.setText(p + " " + WeatherHelper.getText(strings, 250) + " "
						+ imageLoaded);
			}

			imag2.setTypeface(tf);

			ImageView img = (ImageView) findViewById(R.id.IMAG);

			if (img != null) {

				img.setScaleType(ImageView.ScaleType.FIT_CENTER);
				img.setAdjustViewBounds(true);
			}

			ImageView img2 = (ImageView) findViewById(R.id.IMAG2);

			if (img2 != null) {

				img2.setScaleType(ImageView.ScaleType.FIT_CENTER);
				img2.setAdjustViewBounds(true);
			}

			File frameFile = new File(getBaseContext().getFilesDir()
					.getAbsolutePath(), "d_" + siteTag + codeTag
					+ im + ".wsr");

			boolean allow = !autoFarm || (moving == 0);

			if (allow) {

				if ((frameFile.exists()) || (imexists[im])) {

					// Alternates between 0 and 1 for each accepted frame, even if nothing ends up
					// drawn.
					displayImage++;

					if (displayImage > 1) {
						displayImage = 0;
					}

					// The fade lasts timeToNext when it is between 1 and 399 ms, else 400 ms. At
					// the normal rate the loop calls with 80, giving an 80 ms fade; during
					// downloads it calls with 1000, giving 400.
					if (timeToNext < 400 && timeToNext != 0) {

						animationFadein.setDuration(timeToNext);
						fadeinanim2.setDuration(timeToNext);

					} else {

						animationFadein.setDuration(400);
						fadeinanim2.setDuration(400);

					}

					if (frameFile.exists()) {

						try {

							String path = (frameFile.getAbsolutePath());
							d = Drawable.createFromPath(path);
						} catch (OutOfMemoryError e) {
							lackMemory = true;
						}
					}

					if (moving == 1) {
						timeToNext = 0;
						shownFrame++;

						if (shownFrame > (imageLoaded - 1)) {
							shownFrame = 0;

						}
					}

					// A frame is drawn only when itisloaded marks it ready.
					if (d != null && itisloaded[im]) {

						FrameLayout frontmap = (FrameLayout) findViewById(R.id.mapsframlayout);
						FrameLayout backmaps = (FrameLayout) findViewById(R.id.mapsframlayout2);
						LinearLayout loadingl = (LinearLayout) findViewById(R.id.loadinglayout);
						LinearLayout indexl = (LinearLayout) findViewById(R.id.imagindexlayout);

						if (img != null) {
							if (img2 != null) {
								// The view that gets the new frame has its frame layout brought to
								// the front, then the loading and index layouts are raised again
								// so they stay above the map.
								if (displayImage == 0) {

									img.setImageDrawable(d);

									animationFadein.reset();
									animationFadein.setFillAfter(true);
									animationFadein.setFillBefore(true);
									img.clearAnimation();
									img.setVisibility(View.VISIBLE);
									img.startAnimation(animationFadein);
									frontmap.bringToFront();
									loadingl.bringToFront();
									indexl.bringToFront();
								} else {

									img2.setImageDrawable(d);

									fadeinanim2.reset();
									fadeinanim2.setFillAfter(true);
									fadeinanim2.setFillBefore(true);
									img2.clearAnimation();
									img2.setVisibility(View.VISIBLE);
									img2.startAnimation(fadeinanim2);
									backmaps.bringToFront();
									loadingl.bringToFront();
									indexl.bringToFront();
								}

							}
						}

					}

				}

			}

		}
	}

	/**
	 * Saves the response body to file. When mode is false, url is a file name relative to
	 * urlbase. Returns false if not loading, on a non-200 status, with no body, or on any
	 * exception.
	 */
	public boolean downloadFile(File file, String url, boolean mode) {

		boolean success = false;

		// Nothing is requested once downloadingNow has been cleared by Stop, Back or
		// releaseResources.
		if (downloadingNow) {

			// Relative names are resolved against the radar data folder
			if (!mode) {url = urlbase + "/" + url;}

			DefaultHttpClient client = new DefaultHttpClient();
			HttpGet getRequest = new HttpGet(url);

			try {
				HttpResponse response = client.execute(getRequest);
				final int statusCode = response.getStatusLine()
						.getStatusCode();
				if (statusCode != 200) {
					Log.e("ImageDownloader", "Error " + statusCode
							+ " while retrieving bitmap from " + url);
					// On a status other than 200 the file is not opened, so an earlier copy stays
					// untouched.
					return success;
				}
				final HttpEntity entity = response.getEntity();
				if (entity == null) {
					return success;
				}
				InputStream inputStream = null;
				FileOutputStream outStream = null;
				try {
					inputStream = entity.getContent();
					// Opening the stream truncates any existing file before the body is copied in
					// 1 KB chunks.
					outStream = new FileOutputStream(file);
					new BufferedReader(new InputStreamReader(inputStream));
					int totalRead = 0;
					byte[] buffer = new byte[1024];
					int bytesRead = 0;

					while ((bytesRead = inputStream.read(buffer)) != -1) {
						outStream.write(buffer, 0, bytesRead);
						totalRead += bytesRead;
					}

					outStream.close();
					success = true;

				} finally {
					if (outStream != null) {
						outStream.close();
					}
					if (inputStream != null) {
						inputStream.close();
					}
					entity.consumeContent();
				}

			} catch (Exception e) {
				// Aborting releases the connection after any exception.
				getRequest.abort();
				Log.e("ImageDownloader", "Something went wrong while"
						+ " retrieving bitmap from " + url + e.toString());
			}

		}

		return success;
	}

	/**
	 * Joins the body lines without line breaks, so markers searched by loadRadarFrames can span
	 * source lines. It returns an empty string on a status other than 200 or on an I/O error,
	 * which loadRadarFrames treats as no data.
	 */
	public String downloadHtml(String urlString) {

		StringBuilder out = new StringBuilder();
		HttpClient client = new DefaultHttpClient();
		HttpGet request = new HttpGet(urlString);
		try {

			HttpResponse response = client.execute(request);
			int statuscode = response.getStatusLine().getStatusCode();

			if (statuscode == 200) {

				HttpEntity entity = response.getEntity();
				InputStream content = entity.getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(content));

				String line;
				while ((line = reader.readLine()) != null) {
					out.append(line);
				}

			} else {
				Log.e("log_tag", "I didn't  get the response! -> " + statuscode);
			}

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return out.toString();

	}

	/**
	 * Reads the whole body into a growable buffer and decodes it. It returns null on a status
	 * other than 200, a missing body, a decode failure or any exception, and buildTopoImage
	 * retries on null.
	 */
	public Bitmap fetchOLGif(String path) {

		Bitmap bmp = null;
		InputStream inputStream = null;

		DefaultHttpClient httpclient;

		httpclient = new DefaultHttpClient();

		HttpGet request = new HttpGet(path);

		try {

			HttpResponse response = httpclient.execute(request);
			final int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode != 200) {
				Log.e("TopologyDownloader", "Error " + statusCode
						+ " while retrieving bitmap from " + path);
				return bmp;
			}
			final HttpEntity entity = response.getEntity();
			if (entity != null) {
				try {
					inputStream = entity.getContent();
					BufferedReader r = null;
					r = new BufferedReader(new InputStreamReader(inputStream));
					ByteArrayBuffer baf = new ByteArrayBuffer(5000);

					int current = 0;
					byte[] buffer = new byte[1024];
					int bytesRead = 0;
					while ((bytesRead = inputStream.read(buffer)) != -1) {
						baf.append(buffer, 0, bytesRead);
						current += bytesRead;
					}

					byte[] imageData = baf.toByteArray();

					bmp = BitmapFactory.decodeByteArray(imageData, 0,
							imageData.length);
				} finally {
					if (inputStream != null) {
						inputStream.close();
					}
					entity.consumeContent();

				}

			}

		} catch (Exception e) {

			request.abort();

			Log.e("ImageDownloader", "Something went wrong while"
					+ " retrieving bitmap from " + path + e.toString());

		}

		return bmp;

	}

	/**
	 * Rewrites frameFile in place as a PNG: topology layer 1, then the radar frame, then layer
	 * 2 (cities and legend). Returns false when memory ran out, a layer is missing or the write
	 * failed.
	 */
	boolean mergeFrameLayers(File frameFile) {
 
		int dalsie = 0;
		int dals = 7;

		boolean result = true;

		Bitmap[] bitim = new Bitmap[dals];

		Bitmap composite = null;

		// Blank ARGB canvas the size of WX by WY; without it the merge fails at once.
		try {
			composite = Bitmap.createBitmap(WX, WY, Bitmap.Config.ARGB_8888);
		} catch (OutOfMemoryError e) {
			lackMemory = true;
			composite = null;
		}

		if (composite != null) {

			Bitmap radarFrame = null;

			try {

				ImageMergerLabate merg = new ImageMergerLabate();
				try {
					// A missing frame file is only logged; getBitmap is still called and may give
					// null, which fails the merge below.
					merg.read(new FileInputStream(
							frameFile.getAbsolutePath()));
				} catch (FileNotFoundException e) {
					Log.e("Skladam", "FileNotFound: " + frameFile.getAbsolutePath());
				}

				radarFrame = merg.getBitmap();

			} catch (OutOfMemoryError e) {
				Log.e("OOM !!!", "MergeImage main | " + e.toString());
				lackMemory = true;
				radarFrame = null;

			}

			BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
			decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
			// Mutable decoding is only available from Honeycomb on.
			if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB) {
				decodeOptions.inMutable = true;
			}

			// Decoded once and then reused for every frame of the load.
			if (bitmap1 == null) {
				File film = new File(getBaseContext().getFilesDir()
						.getAbsolutePath(), "tF1_"+this.siteTag+codeTag+".wsr");

		
				try {
					bitmap1 = BitmapFactory.decodeFile(film.getAbsolutePath(),
							decodeOptions);
					if (bitmap1 == null) {
						Log.e("TOP1", "is null !");
					}
				} catch (OutOfMemoryError e) {

					Log.e("OOM !!!", "MergeImage topology 1 | " + e.toString());
					lackMemory = true;
				}
			
			}

			if (bitmap2 == null) {
				File film = new File(getBaseContext().getFilesDir()
						.getAbsolutePath(), "tF2_"+this.siteTag+codeTag+".wsr");

				try {
					bitmap2 = BitmapFactory.decodeFile(film.getAbsolutePath(),
							decodeOptions);

					if (bitmap2 == null) {
						Log.e("TOP2", "is null !");
					}
				} catch (OutOfMemoryError e) {
					Log.e("OOM !!!", "MergeImage topology 2 | " + e.toString());
					lackMemory = true;
				} 
			}

			// lackMemory is only ever set to true in this class, so after one out-of-memory error
			// every later merge returns false.
			if (!lackMemory) {

				Canvas canvas = new Canvas(composite);
				Paint paint = new Paint();
				canvas.drawBitmap(composite, 0, 0, paint);

				boolean merged = false;

				// Topology below, radar frame in the middle, cities and legend on top
				if ((bitmap1 != null) && (radarFrame != null) && (bitmap2 != null)) {

					{
						// Drawn in order: topology, radar frame, then cities and legend, so later
						// layers cover earlier ones.
						canvas.drawBitmap(bitmap1, 0, 0, paint);
					} 

					canvas.drawBitmap(radarFrame, 0, 0, paint);
					
					{
						canvas.drawBitmap(bitmap2, 0, 0, paint);
					}

					merged = true;
				}

				if (!merged) {

					Log.e("Error", "Merge file `" + frameFile.getName() + "` FAILED");
					result = merged;

				} else {

					try {

						// Overwrites the downloaded frame with the merged PNG in the same file,
						// which showImage then loads.
						FileOutputStream fOut = new FileOutputStream(frameFile);
						composite.compress(Bitmap.CompressFormat.PNG, 100, fOut);

						BufferedOutputStream jpegpe = new BufferedOutputStream(
								fOut);

						try {
							jpegpe.flush();
							jpegpe.close();

						} catch (IOException e) {

							e.printStackTrace();
						}

						// A file missing after the write counts as failure.
						if (!frameFile.exists()) {

							Log.e("Error", "Merge file `" + frameFile.getName()
									+ "` NOT EXIST - write FAILED");
							result = false;
						}

					} catch (FileNotFoundException e) {
						e.printStackTrace();
						result = merged;
					} catch (Exception e) {
						e.printStackTrace();
						Log.e("Error", "Merge file:" + e.getMessage());
						result = merged;
					}

				}

			} else {
				result = false;
			}

			for (int x = dalsie; x < dals; x++) {
				if (bitim[x] != null) {
					bitim[x].recycle();
					bitim[x] = null;
				}
			}

			// Only the per-frame bitmaps are recycled; bitmap1 and bitmap2 stay cached for the
			// next frame.
			if (radarFrame != null) { // IMG
				radarFrame.recycle();
			}

			if (composite != null) { // IMG
				composite.recycle();
			}
		} else {
			result = false;
		}

		return result;
	}

	/**
	 * Waits on this activity's monitor, so a notify on it or an interrupt ends the wait early;
	 * interrupts are ignored.
	 */
	public void sleepMs(int delay) {
		try {
			synchronized (this) {
				wait(delay);
			}
		} catch (InterruptedException x) {
		}
	}

	public void applyFonts() {

		// Loads the typeface named by the textfont preference from the app assets.
		String font = WeatherHelper.loadPreference("textfont", "Droid", getBaseContext());
		String fontName = WeatherHelper.getFontFileName(font);
		tf = Typeface.createFromAsset(getAssets(), fontName);
		int lookNumber = Integer.parseInt(WeatherHelper.loadPreference("actuallook", "1",
				getBaseContext()));
		TextView nazovstatu = (TextView) findViewById(R.id.nazovstatu);
		String stringdotowns = "";
		String hometypos = WeatherHelper.loadPreference(lookNumber + "nametype", "",
				getBaseContext());
		// Name type "2" shows the two custom names joined by a comma; otherwise the town name,
		// with "-" as default.
		if (hometypos.equals("2")) {
			stringdotowns = WeatherHelper.loadPreference(lookNumber + "customname1",
					"", getBaseContext());
			stringdotowns += ", ";
			stringdotowns += WeatherHelper.loadPreference(lookNumber + "customname2",
					"", getBaseContext());
		} else {
			stringdotowns = WeatherHelper.loadPreference(lookNumber + "townname", "-", getBaseContext());
		}

		// A missing view stops the remaining typeface updates without an error.
		try {
			nazovstatu.setText(stringdotowns);
			nazovstatu.setTypeface(tf);
			{
				TextView nadpisradardialog = (TextView) findViewById(R.id.nadpisradardialog);
				nadpisradardialog.setTypeface(tf);
			}
			{
				TextView vystup = (TextView) findViewById(R.id.vystup01);
				vystup.setTypeface(tf);
			}
			{
				TextView imag2 = (TextView) findViewById(R.id.imagpocet);
				imag2.setTypeface(tf);
			}
			TextView date = (TextView) findViewById(R.id.nazovstatu);
			date.setTypeface(tf);
		} catch (NullPointerException e) {
		}

	}

	/**
	 * Derives a town and state code from the stored location text, asks siteList for nearby
	 * stations and fills the site spinner. It always returns an empty string.
	 */
	public String populateSites() {

		String stateCode = "";
		
		int commaIndex = 0;
		int parenIndex = 0;

		String town = WeatherHelper.loadPreference(lookNumberM + "ibatown", "",
				getBaseContext());
		String townState = WeatherHelper.loadPreference(lookNumberM
				+ "locationUSstate", "", getBaseContext());

		String gpsproblem = WeatherHelper.loadPreference("gpsproblem", "0",
				getBaseContext());

		Boolean useMyLocation = false;

		useMyLocation = PreferenceManager.getDefaultSharedPreferences(
				getBaseContext()).getBoolean("mylocation", false);
		// The GPS form is parsed only for profile 1, with mylocation on and no recorded GPS
		// problem.
		if (useMyLocation && !gpsproblem.equals("1") && lookNumberM == 1) {
			commaIndex = town.indexOf(", ");
			if (commaIndex != -1) {
				// Location text is "..., city (state)"
				parenIndex = town.indexOf(" (");
				if (parenIndex != -1) {
					// "..., Town (XX)" gives stateCode "XX" and town "Town".
					stateCode = town.substring(parenIndex + 2, town.length() - 1);
					commaIndex += 2;
					town = town.substring(commaIndex, parenIndex);
				}
			}

		} else {
			commaIndex = town.indexOf(",");

			if (commaIndex != -1) {

				// "Town, [XX]" or "Town, XX" gives stateCode "XX" and town "Town".
				stateCode = town.substring(commaIndex + 1).trim();

				int bracketIndex = stateCode.indexOf('[');

				if (bracketIndex != -1) {
					// The brackets are removed only when something follows the opening bracket.
					if (bracketIndex < stateCode.length() - 1) {
						bracketIndex = bracketIndex + 1;
						stateCode = stateCode.substring(bracketIndex, stateCode.length() - 1);
					}
				}

				town = town.substring(0, commaIndex).trim();

			}

		}

		// Stations are looked up when both town and state are known or a site was saved; otherwise
		// stationCodes keeps its previous contents.
		if ((!town.equals("") && !stateCode.equals("")) || (SiteIndex >= 0)) {
			stationCodes = siteList.findStations(stateCode, townState, town, SiteIndex);

			// Writes 176 into the slot after the last station.
			stationCodes[stationCodes[0] + 1] = 176;

			int themo = 0;

			if (stationCodes[0] > 0) {

				// One entry per station plus a last entry with text 555.
				CharSequence[] radarnames = new CharSequence[stationCodes[0] + 1];
				{
					for (int g = 1; g <= stationCodes[0]; g++) {

						radarnames[g - 1] = siteList
								.getStatePrefixedLabel(stationCodes[g]);
					}

					radarnames[stationCodes[0]] = ""+WeatherHelper.getText(strings, 555);
					ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(
							this,
							R.layout.simple_spinner_item,
							radarnames);
					adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);

					Spinner sk = (Spinner) findViewById(R.id.spinner1);
					sk.setAdapter(adapter);
					themo = 0;
					// The last station that equals the saved site or whose city name appears in
					// the town text wins; with no match the first entry is selected.
					for (int t = 1; t <= stationCodes[0]; t++) {
						if ((SiteIndex == stationCodes[t])
								|| (town.indexOf(siteList
										.getCityName(stationCodes[t]))) != -1) {

							themo = t - 1;
						}
					}
					sk.setSelection(themo);
				}

			} else {

				// With no match the spinner shows a blank entry and the 555 entry, while
				// stationCodes[0] stays 0, so onCreate opens the site dialog when no site is
				// saved.
				CharSequence[] riu = { "", ""+WeatherHelper.getText(strings, 555) };
				ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(
						this, R.layout.simple_spinner_item, riu);
				adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);

				final Spinner r = (Spinner) findViewById(R.id.spinner1);
				r.setAdapter(adapter);

				stationCodes[1] = -1;
				stationCodes[2] = 176;

			}

		}

		return "";

	}

	public void showErrorDialog() {
		// Non-cancelable error dialog whose Close button is handled by RadarsExitDialogListener.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(""+WeatherHelper.getText(strings, 255))
				.setCancelable(false)
				.setMessage(""+WeatherHelper.getText(strings, 255))
				.setPositiveButton("Close", new RadarsExitDialogListener(this));

		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Called from onDestroy and onLowMemory, so it can run more than once; every step checks for
	 * null or only sets flags.
	 */
	public void releaseResources() {
		if (bitmap1 != null) {
			bitmap1.recycle();
			bitmap1 = null;
		}
		if (bitmap2 != null) {
			bitmap2.recycle();
			bitmap2 = null;
		}

		// Save the pan offsets and the zoom
		if (touchListener != null) {
			PointF lastS = touchListener.getOffset();
			if (lastS != null) {
				WeatherHelper.savePreference("dopplerpanx", "" + lastS.x, getBaseContext());
				WeatherHelper.savePreference("dopplerpany", "" + lastS.y, getBaseContext());
			}
			WeatherHelper.savePreference("dopplerzoom", ""+touchListener.getScale(), getBaseContext());
		}

		// Ends the refresh loop, the listing parse and the download wait, and stops further frame
		// requests.
		stopMaking = true;
		downloadingNow = false;

		if (strings != null) {
			strings.clearStrings();
			strings = null;
		}
	}

	private boolean isNetworkAvailable() {

		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// Any active network counts, whether or not it is connected yet.
		return activeNetworkInfo != null;

	}

	@Override
	protected void onDestroy() {
		releaseResources();
		System.gc();

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean handled;

		handled = true;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back during a download cancels it and sets cancelled so the idle status shows the
			// cancelled text; only a later Back closes the screen.
			if (downloadingNow) {

				cancelled = true;
				downloadingNow = false;
				Toast.makeText(getBaseContext(), ""+WeatherHelper.getText(strings, 552),
						 Toast.LENGTH_LONG).show();

			} else {

				finish();
			}

		} else {

			// Home closes the screen and still passes the key on to the default handling.
			if (keyCode == KeyEvent.KEYCODE_HOME) {
				finish();
			}

			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}

	@Override
	protected void onPause() {
		// The screen closes whenever it leaves the foreground, so each visit starts again from
		// onCreate.
		finish();
		super.onPause();
	}

	@Override
	protected void onStop() {
		finish();
		super.onStop();
	}

	@Override
	public void onLowMemory() {
		// Releases bitmaps and stops the background work before closing.
		releaseResources();
		setupHook();
		finish();
		super.onLowMemory();
	}

	/**
	 * Empty body; called in onCreate before the layout is set and again in onLowMemory.
	 */
	public void setupHook() {
	}

}
