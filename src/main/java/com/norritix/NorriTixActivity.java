/*
 * Main weather screen. It shows the selected location slot (the "actuallook" preference): current
 * conditions, a five-day forecast, a clock with an optional second zone, and sunrise and sunset
 * times. A flipper holds one extra page per location slot. The displayed data comes from string
 * preferences whose keys begin with the slot number, and a bound WeatherService keeps those
 * preferences filled. The screen is redrawn by refreshDisplay, updateClock and updateBackground
 * whenever the layout, the service state or a preference flag changes. A BillingManager instance
 * gates paid features, runs campaigns and counts usage, and it follows the activity through its
 * lifecycle callbacks.
 */
package com.norritix;

import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.rentenex.BillingManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Calendar;
import java.util.Date;

/**
 * Registered as a listener on the default SharedPreferences in onCreate and unregistered in
 * onDestroy, so every preference write made while the activity exists reaches
 * onSharedPreferenceChanged. That includes the writes the activity makes itself.
 */
@SuppressLint("InflateParams") public class NorriTixActivity extends Activity implements SharedPreferences.OnSharedPreferenceChangeListener
{
	/**
	 * mainDialog is the 13-page hint dialog opened from the menu or drawer. secondaryDialog is the
	 * 3-page hint dialog that onResume shows once, after initial configuration is done. Both use
	 * the "maindialogshow" preference key.
	 */
	HintDialog mainDialog, secondaryDialog;
	ThemeMenuDialog themesDialog;
	RadarMapDialog hourlyForecast;
	/**
	 * Created lazily the first time a forced update is needed, then reused: onResume shows it, and
	 * onPause and onStop hide it.
	 */
	private ForcedUpdateDialog updateDialog;

	/**
	 * Set to the base context in onCreate. Several methods check it for null before touching
	 * licenseManager.
	 */
	Context appContext;
	SharedPreferences preferences;
	BillingManager licenseManager;
	float lastTouchX = 0, lastTouchY = 0, downTouchX = 0, downTouchY = 0;
	/**
	 * Cached number of configured locations. It is refreshed in onCreate, onConfigurationChanged
	 * and onResume. updateRefreshProgress uses it as the denominator of the progress text, and
	 * checkAlertsOnStart uses it as its loop bound.
	 */
	int locationCount = 0;
	ListView drawerList;
	private DrawerAdapter drawerAdapter;
	/**
	 * Rebuilt on every setupDrawer call. updateRefreshProgress swaps entry 1 between a stop icon
	 * and an update icon while a refresh runs.
	 */
	private DrawerItem drawerItems[];
	DrawerLayout drawerLayout;
	View.OnTouchListener touchListener;
	/**
	 * Holds either "portrait" or "landscape". It is compared with equals() to pick layouts, menus,
	 * background preferences and how the city name is split.
	 */
	String orientation = "portrait";
	/**
	 * refreshProgress starts at -1. That value matches none of updateRefreshProgress's branches,
	 * so no progress is drawn until a refresh reports. A value of 0 with refreshState 0 means a
	 * refresh has finished. flipperPage runs from 0 to LOCATION_SLOTS.length, and transitionIndex
	 * cycles through 0..2.
	 */
	int refreshProgress = -1, refreshState = 0, flipperPage = 0, transitionIndex = 0;
	/**
	 * Both arrays are indexed by flipper page number. The loops here use indices
	 * 1..LOCATION_SLOTS.length, so that length must stay below 7.
	 */
	View flipperPages[] = new View[7];
	int pageLoaded[] = new int[7];
	WeatherService weatherService;
	String pendingTitle = "", pendingSubtitle = "", pendingMessage = "";
	/**
	 * Set true when a dialog or the initial configuration screen is shown. While true, campaigns
	 * are not started from preference changes or onResume, and the pro dialog is not shown.
	 */
	Boolean dialogShowing = false;
	int pendingCode = 0;

	/**
	 * initialized makes the first-show animations in onResume run only once per activity instance.
	 * listeningToPrefs is true from onCreate to onDestroy and gates the flag-handling block of
	 * onSharedPreferenceChanged.
	 */
	private boolean initialized = false, listeningToPrefs = false;
	Typeface typeface;
	/**
	 * While null, setupDrawer falls back to built-in English names. onDestroy clears the strings
	 * and sets the field back to null.
	 */
	LanguageStrings stringTable = null;

	int[] forecastIds = WeatherService.LOCATION_SLOTS;
	/**
	 * busy stops startCampaign from launching another CityFetchTask thread. drawerOpened is read
	 * and written only outside this class.
	 */
	boolean busy = false, drawerOpened = false;
	/**
	 * resumed is true between onResume and onPause/onStop. While false, onSharedPreferenceChanged
	 * ignores campaign-listener and reward-listener keys.
	 */
	private boolean resumed = false, imagesLoading = false;

	/**
	 * Each helper is built with a reference to this activity. The receiver is registered and the
	 * connection bound in onCreate, and both are released in onDestroy.
	 */
	private BroadcastReceiver updateReceiver = new WeatherUpdateReceiver(this);
	private ServiceConnection serviceConnection = new WeatherServiceConnection(this);

	/**
	 * Run on a fresh thread each time startBackgroundReload is called.
	 */
	private final Runnable refreshRunnable = new WeatherUpdateRunnable(this);

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);

		// Falls back to slot 1 if the stored "actuallook" value is not a number.
		int look = 1;

		try {
			look = Integer.parseInt(WeatherHelper.readPref("actuallook", "1", appContext));
		} catch (NumberFormatException nfex) {}

		// An open options menu was prepared for the old orientation. Closing it makes the next
		// open run onPrepareOptionsMenu again, which picks the landscape or portrait menu.
		closeOptionsMenu();

		// orientation must be set before applyOrientationLayout, because that method picks the
		// layout from the field. flipperPage goes back to 0 because the freshly inflated flipper
		// starts at its first child.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			orientation = "landscape";
			flipperPage = 0;
			applyOrientationLayout();
		}
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			orientation = "portrait";
			flipperPage = 0;
			applyOrientationLayout();
		}

		// setContentView left every view empty, so everything is drawn again. refreshDisplay runs
		// before updateClock because it sets the typeface field that updateClock applies to the
		// clock views.
		updateBackground();
		refreshDisplay(look);
		updateClock();

		locationCount = WeatherHelper.getLocationCount(appContext);

		// Progress is redrawn only when a service is bound, because refreshProgress and
		// refreshState are only meaningful while it reports.
		if (weatherService != null) updateRefreshProgress();

		animateSipky();
		animateMainImage();
		animateForecastCharts();

		customViewFlipper flipper = (customViewFlipper) findViewById(R.id.MAINFLIPPER);
		if (flipper != null) {
			for (int i = 1; i < flipper.getChildCount(); i++) flipper.removeViewAt(i);
			// Adds one "wait" placeholder page per location slot and keeps each in
			// flipperPages[i], so flipper page i matches slot i. Page 0 stays the main screen from
			// the layout.
			for (int i = 1; i <= WeatherService.LOCATION_SLOTS.length; i++) {
				flipperPages[i] = getLayoutInflater().inflate(R.layout.mainfliperwait, null);
				flipper.addView(flipperPages[i]);
			}
		}

		// The billing manager reloads its settings after the layout change.
		if (licenseManager != null) licenseManager.reloadSettings();
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Purchase results go to the billing manager only when both the context and the manager
		// exist.
		if (requestCode == BillingManager.REQUEST_PURCHASE) if (appContext != null && licenseManager != null)
			licenseManager.handleActivityResult(requestCode, resultCode, data);

		// After the account picker returns, the manager is paused first. On RESULT_OK it registers
		// the chosen account name; on cancel it is started again. Any other result code leaves it
		// paused.
		if (requestCode == BillingManager.REQUEST_ACCOUNT) {
			if (licenseManager != null) licenseManager.onPause();

			if (resultCode == RESULT_OK) {
				String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);

				if (licenseManager != null) licenseManager.registerAccount(accountName);

			} else if (resultCode == RESULT_CANCELED) {
				// The account creation process was canceled.

				if (licenseManager != null) licenseManager.onStart();
			}
		}

		// A sync request result always starts the manager's second sync thread, whatever the
		// result code.
		if (requestCode == BillingManager.REQUEST_SYNC) licenseManager.startSyncThread2();

	}

	/**
	 * Offers the limited unlock for a feature id. The delay goes in as the third argument;
	 * showRewardVideoFor passes -1.
	 */
	void showBanner(int bannerID, int delay)
	{
		if (appContext != null && licenseManager != null)
			licenseManager.unlockFeatureWithLimits(bannerID, 0, delay, 0, false);
	}

	/**
	 * Claims the reward for referenceID only if BillingManager reports it available in the given
	 * preferences. Returns true only when a claim was made, and false when the context, the
	 * manager or the reward is missing.
	 */
	private boolean showBannerIfEnabled(int referenceID, boolean waiting, SharedPreferences OPrefs)
	{
		if (appContext != null && licenseManager != null) {
			if (BillingManager.isRewardAvailable(referenceID, OPrefs, appContext)) {
				licenseManager.claimReward(referenceID, waiting, false);
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns true whenever a manager exists, whether or not any of the ids produced a banner.
	 * Choosing among the ids is left to claimFirstAvailable.
	 */
	private boolean setAdsVisible(boolean wait, int... bannerIDs)
	{
		if (licenseManager != null) {
			licenseManager.claimFirstAvailable(wait, true, bannerIDs);
			return true;
		}
		return false;
	}

	/**
	 * Offers the unlock of a locked screen: the first available reward of the two feature ids, or
	 * without one the unlock offer of the first.
	 */
	void showRewardVideoFor(int featureA, int featureB)
	{
		// If either feature has a reward ready, both ids go to claimFirstAvailable. Otherwise only
		// featureA's unlock offer is shown, with delay -1.
		if (BillingManager.isRewardAvailable(featureA, preferences, appContext) || BillingManager.isRewardAvailable(featureB, preferences, appContext))
			setAdsVisible(false, featureA, featureB);
		else showBanner(featureA, -1);
	}

	/**
	 * Starts a campaign step. A dependent campaign id carried in the launching intent goes to the
	 * billing manager; without one, a CityFetchTask runs on a new thread with the given mode and
	 * info, unless busy is set.
	 */
	public void startCampaign(int mode, String info)
	{
		final CityFetchTask task = new CityFetchTask(this, mode, info);

		String dependPID = "-1";

		// getIntent() returns the latest intent, because onNewIntent replaces it.
		Bundle extras = getIntent().getExtras();

		if (extras != null) dependPID = extras.getString("campaignnotificationdependentid");

		// Removing the extra means one notification's campaign id is acted on at most once, even
		// if onResume calls this again.
		getIntent().removeExtra("campaignnotificationdependentid");

		// parseIntOrDefault turns a missing (null) or non-numeric id into -1, so only positive ids
		// reach the manager.
		if (parseIntOrDefault(dependPID) > 0) licenseManager.startCampaign(parseIntOrDefault(dependPID), false);
		else if (!busy)
			new Thread(task).start();
	}


	@Override
	public void onSharedPreferenceChanged(SharedPreferences SP, String key)
	{
		// Any change of any key re-reads every flag below, not just the one that changed. Each
		// flag found at "1" is reset to "0" before acting, so a later change event does not handle
		// it twice.
		if (listeningToPrefs && appContext != null) {

			int look = Integer.parseInt(WeatherHelper.readPref("actuallook", "1", appContext));

			String layoutChange = WeatherHelper.readPref("layoutchange", "0", appContext);

			String widgetchange = WeatherHelper.readPref("widgetchange", "0", appContext);
			String widgetnotifchange = WeatherHelper.readPref("widgetnotifchange", "0", appContext);
			String refreshFont = WeatherHelper.readPref("refreshfont", "0", appContext);
			String locselectchanged = WeatherHelper.readPref("locselectchanged", "0", appContext);
			String languagechange = WeatherHelper.readPref("languagechange", "0", appContext);

			// Collects all flags that need a redraw, so at most one refreshDisplay runs per change
			// event.
			boolean v_reload = false;

			// The flag is cleared only when a service is bound to send the widget updates. Without
			// one it stays "1" for the next event, but the background reload still starts.
			if (widgetchange.equals("1")) {
				if (weatherService != null) {
					WeatherHelper.savePref("widgetchange", "0", appContext);
					weatherService.sendWidgetUpdates();
				}

				startBackgroundReload();
			}

			if (widgetnotifchange.equals("1") && weatherService != null) {
				WeatherHelper.savePref("widgetnotifchange", "0", appContext);
				weatherService.updateNotifications();
			}

			// A language change reloads the string table and rebuilds the drawer names in the new
			// language before the redraw.
			if (languagechange.equals("1")) {
				WeatherHelper.savePref("languagechange", "0", appContext);
				if (stringTable != null) stringTable.reload();
				setupDrawer();
				v_reload = true;
			}

			// A font refresh sets every per-screen font flag to "1" and clears the service's
			// typeface. The next refreshDisplay then builds the typeface again from the "textfont"
			// asset, because "mainscreenfont" is now non-empty. It also clears layoutchange and
			// locselectchanged, since its redraw covers them.
			if (refreshFont.equals("1")) {
				WeatherHelper.savePref("refreshfont", "0", appContext);
				WeatherHelper.savePref("forecastfont", "1", appContext);
				WeatherHelper.savePref("alertsfont", "1", appContext);
				WeatherHelper.savePref("locationsfont", "1", appContext);
				WeatherHelper.savePref("mainscreenfont", "1", appContext);
				WeatherHelper.savePref("layoutchange", "0", appContext);
				WeatherHelper.savePref("locselectchanged", "0", appContext);
				if (weatherService != null) weatherService.setTypeface(null);
				v_reload = true;
			} else {
				// Checked only when no font refresh happened, because that branch has already
				// cleared layoutchange.
				if (layoutChange.equals("1")) {
					WeatherHelper.savePref("layoutchange", "0", appContext);
					WeatherHelper.savePref("locselectchanged", "0", appContext);
					v_reload = true;
				}
			}

			// The local copy was read before the branches above cleared the preference, so this
			// still triggers when they also fired; saving "0" again changes nothing.
			if (locselectchanged.equals("1")) {
				WeatherHelper.savePref("locselectchanged", "0", appContext);
				v_reload = true;
			}

			if (v_reload && appContext != null) {
				updateBackground();
				refreshDisplay(look);
			}
		}

		// Handled whether or not the activity is resumed or listening: the invalidate key always
		// resets the billing manager and stops processing.
		if (key.equals("anakundainvalidate")) {
			licenseManager.resetState();
			return;
		}
		if (key.equals("anakundastatuschange")) {
			// The value stored under "anakundastatuschange" carries a reward id between "[a]" and
			// "[.a]". Only that inner text is compared below.
			String rawValue = WeatherHelper.extractTagged("[a]", "[.a]", BillingManager.getPref("anakundastatuschange", appContext));
			if (rawValue.equals("" + BillingManager.rewardIds[12]) || rawValue.equals("" + BillingManager.rewardIds[14])
					|| rawValue.equals("" + BillingManager.rewardIds[21])) {
				// hasAnyPurchase takes (id, 0) pairs. A purchase of any of the three ids clears
				// the cached .wsg files, reloads the flipper pages and redraws the chart widget.
				if (BillingManager.hasAnyPurchase(SP, BillingManager.rewardIds[12], 0, BillingManager.rewardIds[14], 0, BillingManager.rewardIds[21], 0)) {
					try {
						// An IOException is printed and the rest of the handling goes on.
						deleteCachedFiles();
					} catch (IOException ieioex) {
						ieioex.printStackTrace();
					}
					// Increment 3 reloads pages 1..flipperPage without moving the page or changing
					// the transition index.
					flipPage(3);
					if (weatherService != null) weatherService.redrawChartWidget();
				}
			} else if (rawValue.equals("" + BillingManager.rewardIds[16])) {
				if (weatherService != null) weatherService.sendWidgetUpdates();
			}
			// The status campaign starts for every status change, recognised id or not, unless a
			// dialog is already showing.
			if (!dialogShowing) startCampaign(BillingManager.CAMPAIGN_STATUS, "" + rawValue);
			return;
		}

		int stoneID;

		if (!resumed) return; // ked okno nemame v tejto instancii aktivne nedelame nic

		if (licenseManager == null) return;

		// The billing manager's listener text lists keys as "[p]key[.p]". A match starts a
		// listener campaign and skips the reward check.
		if (licenseManager.getListenersText().contains("[p]" + key + "[.p]")) {
			if (!dialogShowing) startCampaign(BillingManager.CAMPAIGN_LISTENER, "" + key);
			return;
		}

		// Reward listeners are listed as "[p]key|". getRewardCount maps the key to a reward id,
		// with -1 meaning none.
		if (licenseManager.getRewardsListeners().contains("[p]" + key + "|")) {
			stoneID = licenseManager.getRewardCount(key);
			if (stoneID != -1) showBannerIfEnabled(stoneID, false, SP);
		}
	}

	/**
	 * Scans the app's files directory and deletes only entries whose path ends in ".wsg". Other
	 * files and any nested folders' contents are left alone.
	 */
	private void deleteCachedFiles() throws IOException
	{
		final File cacheFolder = getBaseContext().getFilesDir();
		if (cacheFolder.isDirectory()) for (File wsgFile : cacheFolder.listFiles()) {
			if (wsgFile.toString().endsWith(".wsg")) if (!wsgFile.delete()) ;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Start time in milliseconds. It becomes the "openingtime" value at the end of onCreate.
		final double started = System.currentTimeMillis();

		initialized = false;
		busy = false;
		// appContext and the string table must exist before applyOrientationLayout, because
		// setupDrawer translates the drawer names through stringTable.
		appContext = getBaseContext();
		if (stringTable == null) stringTable = new LanguageStrings(appContext);

		listeningToPrefs = true;

		// Starting the service before binding it means it keeps running after onDestroy unbinds,
		// since a started service outlives its bindings.
		startServiceIfNeeded();

		Intent intent = new Intent(this, WeatherService.class);
		bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);

		// The receiver listens for the action "<package name>.intent.filter", so only intents with
		// that exact action reach WeatherUpdateReceiver.
		final IntentFilter filter = new IntentFilter(getBaseContext().getApplicationInfo().packageName.toString() + ".intent.filter");
		registerReceiver(updateReceiver, filter);

		// Android requires window features to be requested before setContentView, which
		// applyOrientationLayout calls just below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			orientation = "landscape";
			applyOrientationLayout();
		} else {
			orientation = "portrait";
			applyOrientationLayout();
		}

		// Runs after orientation is set, because the saved summary includes it.
		logScreenInfo();

		// preferences must be assigned before refreshDisplay and updateClock, because both read
		// booleans from it.
		preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		preferences.registerOnSharedPreferenceChangeListener(this);

		// "---" serves only as a "never set" marker. The first launch stores a computed default
		// chart font size.
		if (WeatherHelper.readPref("chartfontsize", "---", appContext).equals("---")) {
			WeatherHelper.savePref("chartfontsize", WeatherHelper.defaultChartFontSize(appContext), appContext);
		}

		// With readAgain false, the XML defaults are written only on the first run and do not
		// overwrite values the user changed.
		PreferenceManager.setDefaultValues(appContext, R.xml.preferences, false);

		if (licenseManager == null) licenseManager = new BillingManager(this, "main");

		if (licenseManager != null) {
			licenseManager.incrementStatistic("D00");
			licenseManager.initialize();
		}

		int look = 1;
		try {
			look = Integer.parseInt(WeatherHelper.readPref(
			  "actuallook", "1", appContext));
		} catch (NumberFormatException nfex) {}

		// Only the FREE edition checks the counters and may show the pro dialog.
		if (WeatherService.EDITION.equals("FREE")) showProDialog();

		locationCount = WeatherHelper.getLocationCount(appContext);

		showWeatherBugDialog();
		// This does nothing while weatherService is null; onResume calls it again.
		refreshWeatherService();

		// Same placeholder rebuild as in onConfigurationChanged: one wait page per location slot,
		// stored in flipperPages[1..N].
		customViewFlipper flipper = (customViewFlipper) findViewById(R.id.MAINFLIPPER);
		if (flipper != null) {
			for (int i = 1; i < flipper.getChildCount(); i++) flipper.removeViewAt(i);
			for (int i = 1; i <= WeatherService.LOCATION_SLOTS.length; i++) {
				flipperPages[i] = getLayoutInflater().inflate(R.layout.mainfliperwait, null);
				flipper.addView(flipperPages[i]);
			}
		}

		// refreshDisplay runs first so that updateClock applies the typeface it just chose.
		refreshDisplay(look);
		updateBackground();
		updateClock();

		// Elapsed milliseconds since the start of onCreate, rounded and stored as text under
		// "openingtime".
		WeatherHelper.savePref("openingtime", (int) Math.round(System.currentTimeMillis() - started) + "", getBaseContext());

		// Sends the FLIPCLOCKDEMO_STOP action to preferenceclockservice when the main screen
		// opens.
		Intent intent1 = new Intent(getBaseContext().getApplicationContext(),
		  preferenceclockservice.class);
		intent1.setAction("FLIPCLOCKDEMO_STOP");
		startService(intent1);
	}

	public void startServiceIfNeeded()
	{
		if (!WeatherHelper.isServiceRunning(appContext)) startService(new Intent(this, WeatherService.class));
	}

	public void showWeatherBugDialog()
	{
		// Only slot 1's provider is checked. The dialog cannot be cancelled, so the user must pick
		// one of the two replacement providers.
		String prov = WeatherHelper.getProvider(1, getBaseContext());

		if (prov.equals("WeatherBug")) {

			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setTitle("WeatherBug provider !").setCancelable(false)
			  .setMessage(
			    "WeatherBug data provider is no longer available. Please use YR.no or OpenWeatherMap data provider "
			      + "including hourly detailed forecast data and charts.")
			  .setPositiveButton("Use\nYR.no", new UseYrProviderListener(this))
			  .setNegativeButton("Use\nOpenWeatherMap", new WeatherProviderDialogListener2(this));

			AlertDialog ald = dialog.create();
			ald.show();
		}

	}

	/**
	 * setContentView replaces the whole view tree, so the drawer, touch listener and menu icon
	 * must be attached again each time. The touch listener object is created once and reused.
	 */
	public void applyOrientationLayout()
	{
		if (orientation.equals("landscape")) setContentView(R.layout.mainland);
		else setContentView(R.layout.main);
		setupDrawer();
		if (touchListener == null) createTouchListener();
		setOnTouchListener(touchListener);
		updateMenuIcon(false);
	}

	private void setupDrawer()
	{
		// Twelve entries, in the same order as the case numbers of handleMenuAction. Entry 4 stays
		// "Widgets" even when translations are loaded.
		final String[] drawerItemNames = new String[12];
		if (stringTable == null) {
			drawerItemNames[0] = "Bonus features";
			drawerItemNames[1] = "Update";
			drawerItemNames[2] = "Locations";
			drawerItemNames[3] = "Locations map";
			drawerItemNames[4] = "Widgets";
			drawerItemNames[5] = "Charts";
			drawerItemNames[6] = "Webcams";
			drawerItemNames[7] = "Maps & radars";
			drawerItemNames[8] = "Alerts";
			drawerItemNames[9] = "Themes & Icons";
			drawerItemNames[10] = "Hints";
			drawerItemNames[11] = "Settings";
		} else {
			// The numbers are ids in the LanguageStrings table passed to WeatherHelper.translate.
			drawerItemNames[0] = WeatherHelper.translate(stringTable, 270);
			drawerItemNames[1] = WeatherHelper.translate(stringTable, 274);
			drawerItemNames[2] = WeatherHelper.translate(stringTable, 275);
			drawerItemNames[3] = WeatherHelper.translate(stringTable, 281);
			drawerItemNames[4] = "Widgets";
			drawerItemNames[5] = WeatherHelper.translate(stringTable, 271);
			drawerItemNames[6] = WeatherHelper.translate(stringTable, 272);
			drawerItemNames[7] = WeatherHelper.translate(stringTable, 273);
			drawerItemNames[8] = WeatherHelper.translate(stringTable, 276);
			drawerItemNames[9] = WeatherHelper.translate(stringTable, 277);
			drawerItemNames[10] = WeatherHelper.translate(stringTable, 278);
			drawerItemNames[11] = WeatherHelper.translate(stringTable, 279);
		}

		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

		// Layouts without a drawer_layout view skip drawer setup entirely. setOnTouchListener
		// then puts the touch listener on layoutback instead.
		if (drawerLayout != null) {

			drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);

			drawerList = (ListView) findViewById(R.id.left_drawer);

			// The items are filled after the adapter is created; the adapter is attached to the
			// list only after all twelve exist.
			drawerItems = new DrawerItem[12];
			drawerAdapter = new DrawerAdapter(this, R.layout.drawer_list_item, drawerItems);

			drawerItems[0] = new DrawerItem(R.drawable.menugoldicon, drawerItemNames[0]);
			drawerItems[1] = new DrawerItem(R.drawable.menuicon1, drawerItemNames[1]);
			drawerItems[2] = new DrawerItem(R.drawable.menuicon2, drawerItemNames[2]);
			drawerItems[3] = new DrawerItem(R.drawable.menuicon3, drawerItemNames[3]);
			drawerItems[4] = new DrawerItem(R.drawable.menuicon11, drawerItemNames[4]);
			drawerItems[5] = new DrawerItem(R.drawable.menuicon4, drawerItemNames[5]);
			drawerItems[6] = new DrawerItem(R.drawable.menuicon5, drawerItemNames[6]);
			drawerItems[7] = new DrawerItem(R.drawable.menuicon6, drawerItemNames[7]);
			drawerItems[8] = new DrawerItem(R.drawable.menuicon7, drawerItemNames[8]);
			drawerItems[9] = new DrawerItem(R.drawable.menuicon8, drawerItemNames[9]);
			drawerItems[10] = new DrawerItem(R.drawable.menuicon9, drawerItemNames[10]);
			drawerItems[11] = new DrawerItem(R.drawable.menuicon10, drawerItemNames[11]);

			// Set the adapter for the list view and the onItemClick listener
			if (drawerList != null) {
				drawerList.setAdapter(drawerAdapter);
				drawerList.setOnItemClickListener(new DrawerItemClickListener(this));
			}

			ImageView menuImage = (ImageView) findViewById(R.id.menuicon);

			// The menu icon in the layout, when present, toggles the drawer through
			// DrawerToggleListener.
			if (menuImage != null) menuImage.setOnClickListener(new DrawerToggleListener(this));

			// NorriTixDrawerListener receives this activity and handles open and close events.
			NorriTixDrawerListener drawerToggle = new NorriTixDrawerListener(this);

			drawerLayout.setDrawerListener(drawerToggle);

		}

	}

	/**
	 * Screens at 480 dpi or more use the large menu icons. drawerOpen picks the "on" variant of
	 * either size.
	 */
	private void updateMenuIcon(boolean drawerOpen)
	{
		ImageView menuImage = (ImageView) findViewById(R.id.menuicon);
		if (menuImage != null) {
			final float dpi = getResources().getDisplayMetrics().densityDpi;
			if (dpi >= 480.0) {
				if (drawerOpen) menuImage.setImageResource(R.drawable.menuiconlargeon);
				else menuImage.setImageResource(R.drawable.menuiconlarge);
			} else if (drawerOpen) menuImage.setImageResource(R.drawable.menuiconon);
			else menuImage.setImageResource(R.drawable.menuicon);
		}
	}

	/**
	 * Saves pixel size, density, density bucket, screen size class and orientation as one text
	 * under "screensize", separated by "<br/>". Any exception is swallowed so startup goes on.
	 */
	private void logScreenInfo()
	{
		try {
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			String densityName, screenSize;
			switch (getResources().getDisplayMetrics().densityDpi) {
				case DisplayMetrics.DENSITY_LOW:
					densityName = "LDPI";
					break;
				case DisplayMetrics.DENSITY_MEDIUM:
					densityName = "MDPI";
					break;
				case DisplayMetrics.DENSITY_TV:
					densityName = "TVDPI";
					break;
				case DisplayMetrics.DENSITY_HIGH:
					densityName = "HDPI";
					break;
				case DisplayMetrics.DENSITY_XHIGH:
					densityName = "XHDPI";
					break;
				case DisplayMetrics.DENSITY_XXHIGH:
					densityName = "XXHDPI";
					break;
				default:
					densityName = "other";
					break;
			}
			// Masking screenLayout keeps only the size class bits. Sizes other than small, normal
			// and large are recorded as "other".
			switch (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
				case Configuration.SCREENLAYOUT_SIZE_SMALL:
					screenSize = "small";
					break;
				case Configuration.SCREENLAYOUT_SIZE_NORMAL:
					screenSize = "normal";
					break;
				case Configuration.SCREENLAYOUT_SIZE_LARGE:
					screenSize = "large";
					break;
				default:
					screenSize = "other";
					break;
			}
			String screenInfo = "Px: " + metrics.widthPixels + "x" + metrics.heightPixels + "<br/>Density: " + metrics.density + " dpi<br/>Screen: " + densityName + " / " + screenSize + "<br/>Orientation: " + orientation;
			WeatherHelper.savePref("screensize", screenInfo, getBaseContext());
		} catch (Exception ex) { /* ignored */ }
	}

	/**
	 * Restarts the mainsipky animation on the SIPKY layout, with HideSipkyAnimationListener
	 * attached. Layouts without that view are left alone.
	 */
	public void animateSipky()
	{
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.SIPKY);
		if (layout != null) {
			Animation sipkaAnimation;
			HideSipkyAnimationListener listener = new HideSipkyAnimationListener(this);
			sipkaAnimation = AnimationUtils.loadAnimation(this, R.anim.mainsipky);
			// reset and clearAnimation drop any earlier run, so each call starts the animation
			// from its beginning.
			sipkaAnimation.reset();
			layout.clearAnimation();
			sipkaAnimation.setAnimationListener(listener);
			layout.setAnimation(sipkaAnimation);
			sipkaAnimation.start();
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.mymenu, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		// The menu is cleared and inflated again on every prepare, so it always matches the
		// current refresh state and orientation.
		menu.clear();
		int choice = 0;
		MenuInflater menuInflater = getMenuInflater();
		// Idle means no refresh counted (refreshProgress 0 or -1) and refreshState 0. choice 0/2
		// are the idle menus for portrait/landscape, and 1/3 the stop menus; translateMenu gets
		// this index.
		if (refreshProgress <= 0 && refreshState == 0) {
			choice = 0;
			if (orientation.equals("landscape")) {
				choice = 2;
				menuInflater.inflate(R.menu.mymenuland, menu);
			} else menuInflater.inflate(R.menu.mymenu, menu);
		} else {
			choice = 1;
			if (orientation.equals("landscape")) {
				choice = 3;
				menuInflater.inflate(R.menu.mymenustopland, menu);
			} else menuInflater.inflate(R.menu.mymenustop, menu);
		}
		if (stringTable != null) WeatherHelper.translateMenu(menu, choice, 0, stringTable);

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem)
	{
		// Stays true for every item handled here; only unknown ids defer to the superclass result.
		boolean panicby = true;
		switch (menuItem.getItemId()) {
			case R.id.Refresh:
				// A refresh starts only if WeatherHelper.canRefresh allows it and at least one
				// location exists. Otherwise the user sees the 577 toast or the status message
				// from showRefreshStatus(1).
				if (WeatherHelper.canRefresh(appContext)) {
					if (WeatherHelper.getLocationCount(appContext) > 0) {
						if (weatherService != null) weatherService.startFetch(2);
					} else {
						Toast.makeText(appContext, "" + WeatherHelper.translate(stringTable, 577),
						  Toast.LENGTH_LONG).show();
					}
				} else showRefreshStatus(1);
				break;
			case R.id.Stop:
				stopWeatherService();
				break;
			case R.id.Locations:
				startActivity(new Intent(appContext, Locations.class));
				break;
			case R.id.Charts:
				if (WeatherHelper.getLocationCount(appContext) > 0) startActivity(new Intent(appContext, charts.class));
				else Toast.makeText(appContext, "" + WeatherHelper.translate(stringTable, 44),
				  Toast.LENGTH_LONG).show();
				break;
			case R.id.HourlyForecast:
				if (WeatherHelper.getLocationCount(appContext) > 0) {
					RadarDetailsClickListener RDCL = new RadarDetailsClickListener(this);
					hourlyForecast = new RadarMapDialog(this, RDCL, stringTable);
					hourlyForecast.show();
				} else Toast.makeText(appContext, "" + WeatherHelper.translate(stringTable, 44),
				  Toast.LENGTH_LONG).show();
				break;
			case R.id.Webcams:
				if (WeatherHelper.getLocationCount(appContext) > 0) {
					startActivity(new Intent(appContext, webcams.class));
				} else Toast.makeText(appContext, "" + WeatherHelper.translate(stringTable, 44),
				  Toast.LENGTH_LONG).show();
				break;
			case R.id.Alerts:
				if (WeatherHelper.getLocationCount(appContext) > 0) {
					startActivity(new Intent(appContext, alerts.class));
				} else Toast.makeText(appContext, "" + WeatherHelper.translate(stringTable, 44),
				  Toast.LENGTH_LONG).show();
				break;
			case R.id.Themes:
				showThemes();
				break;
			case R.id.LocationsMap:
				// Any exception from starting the map activity sends the user to googlemapserror
				// instead and logs an error.
				boolean error = false;
				try {
					startActivity(new Intent(this, googlemapsv8.class));
				} catch (Exception cnfe) {
					error = true;
				}
				if (error) {
					startActivity(new Intent(this, googlemapserror.class));
					Log.e("Weather Services Error", "Google maps not found !");
				}
				break;
			case R.id.Hints:
				showHints();
				break;
			case R.id.Settings:
				startActivity(new Intent(appContext, preferences.class));
				break;
			default:
				panicby = super.onOptionsItemSelected(menuItem);
		}
		return panicby;
	}

	public void showHints()
	{
		ActivityEventListener listener = new ActivityEventListener(this);
		// Hint pages 1 to 13, all shown; "maindialogshow" is the preference key the dialog is
		// given.
		int[] listview = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13};
		mainDialog = new HintDialog(this, listener, true, "maindialogshow", listview, 13, true);
		mainDialog.show();
	}

	public void showThemes()
	{
		ThemeTabListener listener = new ThemeTabListener(this);
		themesDialog = new ThemeMenuDialog(this, listener);
		themesDialog.show();
	}

	public void createTouchListener()
	{
		touchListener = new MainTouchListener(this);
	}

	/**
	 * Layouts with a drawer take the touch listener on the DrawerLayout, and in portrait also a
	 * click listener on linearLayout12. Layouts without a drawer put the touch listener on
	 * layoutback.
	 */
	void setOnTouchListener(View.OnTouchListener listener)
	{
		LinearLayout layout;
		if (drawerLayout != null) {
			drawerLayout.setOnTouchListener(listener);
			if (orientation.equals("portrait")) {
				layout = (LinearLayout) findViewById(R.id.linearLayout12);
				if (layout != null) layout.setOnClickListener(new MainClickListener(this));
			}
		} else {
			layout = (LinearLayout) findViewById(R.id.layoutback);
			if (layout != null) layout.setOnTouchListener(listener);
		}
	}

	/**
	 * Builder and dialog disagree on cancelability; the later ald.setCancelable(true) wins, so
	 * Back dismisses the dialog.
	 */
	public void showRateDialog()
	{
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("" + WeatherHelper.translate(stringTable, 291)).setCancelable(false)
		  .setMessage("" + WeatherHelper.translate(stringTable, 292))
		  .setPositiveButton("" + WeatherHelper.translate(stringTable, 293), new LocationSettingsClickListener(this))
		  .setNegativeButton("" + WeatherHelper.translate(stringTable, 294), new ResetLocationListener(this));
		AlertDialog ald = dialog.create();
		ald.setCancelable(true);
		ald.show();
	}

	public void flipPage(int increment)
	{
		// Only -1, 0 and +1 move the page. Pages wrap through 0..N, where N is
		// LOCATION_SLOTS.length. With N = 6, page 6 + 1 becomes 0 and page 0 - 1 becomes 6.
		if (increment < 2) flipperPage += increment;
		if (flipperPage > WeatherService.LOCATION_SLOTS.length) flipperPage = 0;
		if (flipperPage < 0) flipperPage = WeatherService.LOCATION_SLOTS.length;

		customViewFlipper flipper = (customViewFlipper) findViewById(R.id.MAINFLIPPER);
		if (flipper != null) {

			// The page size comes from "flipsizeX"/"flipsizeY". The measured flipper size is used
			// only when a stored value is not a number; the default "0" parses to 0.
			String look = WeatherHelper.readPref("actuallook", "1", appContext);
			int flipSizeX = flipper.getWidth(), flipSizeY = flipper.getHeight();
			String flipxs = WeatherHelper.readPref("flipsizeX", "0", getBaseContext());
			String flipys = WeatherHelper.readPref("flipsizeY", "0", getBaseContext());

			try {
				flipSizeX = Integer.parseInt(flipxs);
			} catch (NumberFormatException nfeex) { /* set default */ }

			try {
				flipSizeY = Integer.parseInt(flipys);
			} catch (NumberFormatException nfeex) { /* set default */ }

			// Increments of 2 and above reload instead of moving. 2 also advances transitionIndex,
			// wrapping after 2 back to 0, and 3 keeps it. All loaded flags are cleared, then one
			// WeatherLoadTask thread starts for each page from 1 to the current page.
			if (increment > 1) {
				if (increment == 2) transitionIndex += 1;
				if (transitionIndex > 2) transitionIndex = 0;
				if (flipper.getChildCount() > 1) {
					for (int i = 1; i <= WeatherService.LOCATION_SLOTS.length; i++) {
						pageLoaded[i] = 0;
					}
					for (int i = 1; i <= flipperPage; i++) {

						WeatherLoadTask weatherLoad = new WeatherLoadTask(this);
						weatherLoad.prepareLoad(transitionIndex, flipSizeX, flipSizeY, i, look);
						new Thread(weatherLoad).start();
					}
				}
			} else { // +1 / -1
				// Page 0 is the main screen and needs no load. Other pages start a load thread
				// only when their pageLoaded entry is not 1.
				if (flipperPage > 0) if (pageLoaded[flipperPage] != 1) {

					WeatherLoadTask weatherLoad = new WeatherLoadTask(this);
					weatherLoad.prepareLoad(transitionIndex, flipSizeX, flipSizeY, flipperPage, look);
					new Thread(weatherLoad).start();
				}

				// -1 slides right and shows the previous child, +1 slides left and shows the next.
				// Increment 0 only triggers the load above, with no animation.
				if (increment == -1) {
					Animation animation1 = AnimationUtils.loadAnimation(this, R.anim.transitionright);
					Animation animation2 = AnimationUtils.loadAnimation(this, R.anim.transitionrightout);
					flipper.setInAnimation(animation1);
					flipper.setOutAnimation(animation2);
					flipper.showPrevious();
				} else if (increment == 1) { // +1
					Animation animation1 = AnimationUtils.loadAnimation(this, R.anim.transitionleft);
					Animation animation2 = AnimationUtils.loadAnimation(this, R.anim.transitionleftout);
					flipper.setInAnimation(animation1);
					flipper.setOutAnimation(animation2);
					flipper.showNext();
				}
			}
		}
	}

	/**
	 * Puts placeholders into every value view and the default icon into every weather image. Views
	 * missing from the current layout are skipped through the null checks.
	 */
	public void clearWeatherViews()
	{
		setTextById(R.id.param1, "-");
		setTextById(R.id.param2, "-");
		setTextById(R.id.param3, "-");
		setTextById(R.id.param4, "-");
		setTextById(R.id.param5, "-");
		setTextById(R.id.param6, "-");
		setTextById(R.id.param8, "-");
		setTextById(R.id.param11, "/-");
		setTextById(R.id.temp1, "-");
		setTextById(R.id.temp2, "/-");
		setTextById(R.id.temp3, "-");
		setTextById(R.id.temp4, "/-");
		setTextById(R.id.temp5, "-");
		setTextById(R.id.temp6, "/-");
		setTextById(R.id.temp7, "-");
		setTextById(R.id.temp8, "/-");
		setTextById(R.id.temp9, "-");
		setTextById(R.id.temp10, "/-");

		// A layout has either the currenttemphd view or currenttemp. Only the plain one gets a
		// degree sign in its placeholder.
		OutlineText tv = (OutlineText) findViewById(R.id.currenttemphd);
		if (tv != null) setTextById(R.id.currenttemphd, "-");
		else setTextById(R.id.currenttemp, "-°");

		setTextById(R.id.maxtemp, "-°");
		setTextById(R.id.mintemp, "/ -°");
		setTextById(R.id.textView4, "-");
		setTextById(R.id.actualcondition, "---");
		ImageView imageView = (ImageView) findViewById(R.id.imagmain);
		if (imageView != null) imageView.setImageResource(R.drawable.w_on0);
		imageView = (ImageView) findViewById(R.id.imag1);
		if (imageView != null) imageView.setImageResource(R.drawable.w_on0);
		imageView = (ImageView) findViewById(R.id.imag2);
		if (imageView != null) imageView.setImageResource(R.drawable.w_on0);
		imageView = (ImageView) findViewById(R.id.imag3);
		if (imageView != null) imageView.setImageResource(R.drawable.w_on0);
		imageView = (ImageView) findViewById(R.id.imag4);
		if (imageView != null) imageView.setImageResource(R.drawable.w_on0);
		imageView = (ImageView) findViewById(R.id.imag5);
		if (imageView != null) imageView.setImageResource(R.drawable.w_on0);
	}

	public void updateClock()
	{
		// All three time formats come from the same "timeFormat" preference.
		String timeFormat_1 = WeatherHelper.readPref("timeFormat",
		  "hh:mm", appContext), timeFormat_2 = WeatherHelper.readPref("timeFormat",
		  "hh:mm", appContext), timeFormat_3 = WeatherHelper.readPref(
		  "timeFormat", "hh:mm", appContext), dateFormat = WeatherHelper.readPref(
		  "dateFormat", "DD.MM.YYYY", appContext), dualClockFormat = WeatherHelper.readPref(
		  "dualclockFormat", "Dual-Location,GMT", appContext);

		// When "ampmFormat" is true, hours stay in 24-hour form and the AM/PM label is hidden.
		// When it is false, the clock and sunrise/sunset switch to 12-hour form.
		Boolean ampm = preferences.getBoolean("ampmFormat", false);
		Boolean systemTimeAtMyLocation = preferences.getBoolean("systemtimemylocation", true);

		// Three instants are drawn: gmt (UTC), actual (the selected slot's zone, built from its
		// offset) and actualTime (the device clock).
		Date gmt = WeatherHelper.getTimeInZone("UTC");

		String actualTimezone = TimeZoneHelper.formatOffset(appContext, Integer.parseInt(WeatherHelper.readPref("actuallook", "1", appContext)));
		final Date actualTime = new Date();

		Date actual = WeatherHelper.getTimeInZone("GMT" + actualTimezone);

		final OutlineText actualTimeHourMySystem = (OutlineText) findViewById(R.id.nadpisradardialog);
		final OutlineText actualTimeHourMinuteLong = (OutlineText) findViewById(R.id.textView1dual);
		final OutlineText actualClockAMPMMySystem = (OutlineText) findViewById(R.id.textampm);
		final OutlineText actualClockAMPMDualTime = (OutlineText) findViewById(R.id.textampmdual);

		final OutlineText mylocationdual = (OutlineText) findViewById(R.id.locationtext);
		final OutlineText gmtdual = (OutlineText) findViewById(R.id.locationtextdual);

		// Each secondary clock view is first shrunk to 1 px and given the typeface. The branches
		// below resize only the views they actually show.
		if (actualTimeHourMinuteLong != null) {
			actualTimeHourMinuteLong.setTextSizePx(1);
			actualTimeHourMinuteLong.setTypeface(typeface);
		}

		if (actualClockAMPMDualTime != null) {
			actualClockAMPMDualTime.setTextSizePx(1);
			actualClockAMPMDualTime.setTypeface(typeface);
		}

		if (mylocationdual != null) {
			mylocationdual.setTextSizePx(1);
			mylocationdual.setTypeface(typeface);
		}

		if (gmtdual != null) {
			gmtdual.setTextSizePx(1);
			gmtdual.setTypeface(typeface);
		}

		if (actualTimeHourMySystem != null) actualTimeHourMySystem.setTypeface(typeface);
		if (actualClockAMPMMySystem != null) actualClockAMPMMySystem.setTypeface(typeface);

		// oprava dateFormat

		dateFormat = dateFormat.replace("Y", "y");
		// Together with the line above, this turns the user's DD and YYYY notation into
		// DateFormat's dd and yyyy. For example, "DD.MM.YYYY" becomes "dd.MM.yyyy".
		dateFormat = dateFormat.replace("D", "d");

		// Stays 0 only if the formatted month fails to parse.
		int month_int = 0;
		try {
			month_int = Integer.parseInt(DateFormat.format("M", actual).toString());
		} catch (NumberFormatException nfex) { /* set default */ }

		String layoutDateFormat;

		// "March"/"Mar" in the user pattern become X placeholders. The date is formatted with them
		// and they are replaced by the translated month name afterwards. The long form is replaced
		// first so "March" does not turn into "XXXch".
		if (month_int > 0) {
			layoutDateFormat = dateFormat.replace("March", "XXXX").replace(
			  "Mar", "XXX");
		} else {
			layoutDateFormat = dateFormat.replace("March", "MMMM").replace(
			  "Mar", "MMM");
		}

		// The AM/PM marker for each of the three instants, with dots removed and uppercased, so
		// "p.m." becomes "PM".
		String yourPM = DateFormat.format("a", actual).toString();
		String gmtPM = DateFormat.format("a", gmt).toString();
		String actualPM = DateFormat.format("a", actualTime).toString();

		yourPM = yourPM.replace(".", "");
		gmtPM = gmtPM.replace(".", "");
		actualPM = actualPM.replace(".", "");

		yourPM = yourPM.toUpperCase();
		gmtPM = gmtPM.toUpperCase();
		actualPM = actualPM.toUpperCase();

		/**
		 * Formatovanie datumu
		 */
		String daynameFormat = WeatherHelper.readPref("daynameFormat",
		  "Long", appContext);

		// The day name uses the device calendar, not the slot's time zone.
		int dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);

		String dayName;

		if (daynameFormat.equals("Long"))
			dayName = WeatherHelper.getDayName(dayOfWeek, true, stringTable);
		else dayName = WeatherHelper.getDayName(dayOfWeek, false, stringTable);

		String actualTimeHourMySystemTime, actualTimeHourMinuteLongDualTime, yourAMPM = "", actualClockAMPMMySystemClock;

		// Hours of the three instants, read through DateFormat's "kk" pattern.
		Integer actualTimeHour = Integer.parseInt(DateFormat.format("kk", actual).toString()),
		  actualTimeHourGMT = Integer.parseInt(DateFormat.format("kk", gmt).toString()),
		  actualTimeHourSystem = Integer.parseInt(DateFormat.format("kk", actualTime).toString());

		if (ampm) {

			actualTimeHourMySystemTime = actualTimeHour.toString();
			actualTimeHourMinuteLongDualTime = actualTimeHourGMT.toString();
			actualClockAMPMMySystemClock = actualTimeHourSystem.toString();

			// Formats containing "hh" get a leading zero below 10, so hour 7 becomes "07".
			if (timeFormat_1.indexOf("hh") != -1 && actualTimeHour < 10)
				actualTimeHourMySystemTime = "0" + actualTimeHourMySystemTime;
			if (timeFormat_2.indexOf("hh") != -1 && actualTimeHourGMT < 10)
				actualTimeHourMinuteLongDualTime = "0" + actualTimeHourMinuteLongDualTime;
			if (timeFormat_3.indexOf("hh") != -1 && actualTimeHourSystem < 10)
				actualClockAMPMMySystemClock = "0" + actualClockAMPMMySystemClock;

			// The hour is written into the pattern itself and only the minutes are left for
			// DateFormat. "hh:mm" with hour 7 becomes "07:mm", which formats as "07:25" at 25
			// minutes past. The second replace covers patterns with a single "h".
			actualTimeHourMySystemTime = timeFormat_1.replace("hh", actualTimeHourMySystemTime).replace("h", actualTimeHourMySystemTime);
			actualTimeHourMinuteLongDualTime = timeFormat_2.replace("hh", actualTimeHourMinuteLongDualTime).replace("h", actualTimeHourMinuteLongDualTime);
			actualClockAMPMMySystemClock = timeFormat_3.replace("hh", actualClockAMPMMySystemClock).replace("h", actualClockAMPMMySystemClock);

			if (actualClockAMPMMySystem != null) {
				actualClockAMPMMySystem.setVisibility(View.INVISIBLE);
				actualClockAMPMMySystem.setLines(" " + "   ");
			}

			if (actualClockAMPMDualTime != null) {
				actualClockAMPMDualTime.setLines(" " + "   ");
			}
			yourAMPM = "     ";

		} else {

			// 12-hour conversion: 15 becomes 3 and 0 becomes 12. Hours 1 to 12 stay unchanged.
			if (actualTimeHour > 12) actualTimeHour = actualTimeHour - 12;
			if (actualTimeHour == 0) actualTimeHour = 12;

			actualTimeHourMySystemTime = actualTimeHour.toString();

			if (actualTimeHourGMT > 12) actualTimeHourGMT = actualTimeHourGMT - 12;
			if (actualTimeHourGMT == 0) actualTimeHourGMT = 12;

			actualTimeHourMinuteLongDualTime = actualTimeHourGMT.toString();

			if (actualTimeHourSystem > 12) actualTimeHourSystem = actualTimeHourSystem - 12;
			if (actualTimeHourSystem == 0) actualTimeHourSystem = 12;

			actualClockAMPMMySystemClock = actualTimeHourSystem.toString();

			if (timeFormat_1.indexOf("hh") != -1 && actualTimeHour < 10)
				actualTimeHourMySystemTime = "0" + actualTimeHourMySystemTime;
			if (timeFormat_2.indexOf("hh") != -1 && actualTimeHourGMT < 10)
				actualTimeHourMinuteLongDualTime = "0" + actualTimeHourMinuteLongDualTime;
			if (timeFormat_3.indexOf("hh") != -1 && actualTimeHourSystem < 10)
				actualClockAMPMMySystemClock = "0" + actualClockAMPMMySystemClock;

			actualTimeHourMySystemTime = timeFormat_1.replace("hh", actualTimeHourMySystemTime).replace("h", actualTimeHourMySystemTime);
			actualTimeHourMinuteLongDualTime = timeFormat_2.replace("hh", actualTimeHourMinuteLongDualTime).replace("h", actualTimeHourMinuteLongDualTime);
			actualClockAMPMMySystemClock = timeFormat_3.replace("hh", actualClockAMPMMySystemClock).replace("h", actualClockAMPMMySystemClock);

			// The AM/PM view gets 11 dp here. The dual-clock branches below may resize it to the
			// dual font size minus 9.
			if (actualClockAMPMMySystem != null) { // textSize="11dp"
				float size = 11.0f;
				actualClockAMPMMySystem.setTextSizePx(WeatherHelper.dpToPx(appContext, size));
			}

			yourPM = yourPM.toUpperCase();
			gmtPM = gmtPM.toUpperCase();
			actualPM = actualPM.toUpperCase();

			if (actualClockAMPMMySystem != null) {

				actualClockAMPMMySystem.setLines(yourPM + "  ");

			}

			// The AM/PM label of the second clock follows what that clock shows: UTC's marker for
			// the GMT format, the device marker for the System format, blank otherwise.
			if (dualClockFormat.equals("Dual-Location,GMT")) {
				if (actualClockAMPMMySystem != null)
					actualClockAMPMMySystem.setTextSizePx(WeatherHelper.dpToPx(getBaseContext(), (float) (WeatherHelper.getFontSize(appContext, dualClockFormat, true) - 9)));
				if (actualClockAMPMDualTime != null) {
					actualClockAMPMDualTime.setLines(gmtPM + "  ");
					actualClockAMPMDualTime.setTextSizePx(WeatherHelper.dpToPx(getBaseContext(), (float) (WeatherHelper.getFontSize(appContext, dualClockFormat, true) - 9)));
				}

			} else if (dualClockFormat.equals("Dual-Location,System")) {

				if (actualClockAMPMMySystem != null)
					actualClockAMPMMySystem.setTextSizePx(WeatherHelper.dpToPx(getBaseContext(), (float) (WeatherHelper.getFontSize(appContext, dualClockFormat, true) - 9)));
				if (actualClockAMPMDualTime != null) {
					actualClockAMPMDualTime.setLines(actualPM + "  ");
					actualClockAMPMDualTime.setTextSizePx(WeatherHelper.dpToPx(getBaseContext(),
					  (float) (WeatherHelper.getFontSize(appContext, dualClockFormat, true) - 9)));
				}
			} else {

				if (actualClockAMPMMySystem != null) {

					// With a single clock, "Location time" uses the slot's marker; any other
					// single format uses the device marker.
					if (dualClockFormat.equals("Location time")) {
						actualClockAMPMMySystem.setLines(yourPM + "  ;;; ");
					} else {
						actualClockAMPMMySystem.setLines(actualPM + "  ;;; ");
					}

				}
				if (actualClockAMPMDualTime != null) {

					actualClockAMPMDualTime.setLines(" ");

				}
			}

			if (actualClockAMPMMySystem != null) actualClockAMPMMySystem.setVisibility(View.VISIBLE);

			yourAMPM = "";

		}

		String mylocationtime = "", gmtlocaltime = "", actualtime = "", datum = "";

		// Each pattern now holds a fixed hour, so formatting fills in only the minutes of the
		// matching instant.
		mylocationtime = (String) DateFormat.format(actualTimeHourMySystemTime, actual);
		gmtlocaltime = (String) DateFormat.format(actualTimeHourMinuteLongDualTime, gmt);
		actualtime = (String) DateFormat.format(actualClockAMPMMySystemClock, actualTime);
		datum = (String) DateFormat.format(layoutDateFormat, actual);

		// Puts the translated month name into the placeholder: the long name for "XXXX", the short
		// one for "XXX".
		if (month_int > 0) {
			if (layoutDateFormat.contains("XXXX")) {
				datum = datum.replace("XXXX", WeatherHelper.getMonthName(month_int, true, stringTable));
			} else {
				datum = datum.replace("XXX", WeatherHelper.getMonthName(month_int, false, stringTable));
			}
		}

		// Compares the day of month in the slot's zone with the device's. If they differ, the
		// location time gets a trailing "*".
		String datumCurrent = DateFormat.format("dd", actualTime).toString();
		String datumActual = DateFormat.format("dd", actual).toString();

		// location time on another day than the system time
		if (!datumCurrent.equals(datumActual)) {
			mylocationtime = mylocationtime + "*";
		}

		String actualLook = WeatherHelper.readPref("actuallook", "1", appContext);

		// Device time is shown on the main clock only when this option is on and slot 1 is
		// selected. Every dual view is then blanked and shrunk, and the main clock gets the
		// orientation font size.
		if (systemTimeAtMyLocation && actualLook.equals("1")) {
			if (actualTimeHourMySystem != null) actualTimeHourMySystem.setLines(actualtime);
			if (actualClockAMPMMySystem != null) {
				actualClockAMPMMySystem.setLines(actualPM + "  ;;; ");
				if (ampm) actualClockAMPMMySystem.setTextSizePx(1);
				else actualClockAMPMMySystem.setTextSizePx(WeatherHelper.dpToPx(appContext, 11.0f));
			}
			if (mylocationdual != null) mylocationdual.setLines(yourAMPM + " ");
			if (gmtdual != null) gmtdual.setLines(yourAMPM + " ");
			if (actualTimeHourMinuteLong != null) actualTimeHourMinuteLong.setLines(" ");
			if (actualClockAMPMDualTime != null) {
				actualClockAMPMDualTime.setLines(" ");
				actualClockAMPMDualTime.setTextSizePx(1);
			}

			if (actualTimeHourMySystem != null)
				actualTimeHourMySystem.setTextSizePx(WeatherHelper.dpToPx(appContext,
				  (float) WeatherHelper.getFontSize(appContext, orientation, false)));

		} else {

			// GMT mode labels the two clocks with translation 257 and "GMT". System mode uses
			// translations 257 and 258. Both put the slot's time on the main clock and the second
			// time on textView1dual.
			if (dualClockFormat.equals("Dual-Location,GMT")) {
				if (mylocationdual != null) {
					mylocationdual.setLines(yourAMPM + WeatherHelper.translate(stringTable, 257) + ": ");
					mylocationdual.setTextSizePx(WeatherHelper.dpToPx(getBaseContext(), (float) (WeatherHelper.getFontSize(appContext, dualClockFormat, true) - 9)));
				}
				if (gmtdual != null) {
					gmtdual.setLines(yourAMPM + "GMT: ");
					gmtdual.setTextSizePx(WeatherHelper.dpToPx(getBaseContext(), (float) (WeatherHelper.getFontSize(appContext, dualClockFormat, true) - 9)));
				}
				if (actualTimeHourMySystem != null) actualTimeHourMySystem.setLines(mylocationtime);
				if (actualTimeHourMinuteLong != null) {
					actualTimeHourMinuteLong.setTextSizePx(WeatherHelper.dpToPx(appContext, (float) WeatherHelper.getFontSize(appContext, orientation, true)));
					actualTimeHourMinuteLong.setLines(gmtlocaltime);
				}
			} else if (dualClockFormat.equals("Dual-Location,System")) {
				if (mylocationdual != null) {
					mylocationdual.setLines(yourAMPM + WeatherHelper.translate(stringTable, 257) + ": ");
					mylocationdual.setTextSizePx(WeatherHelper.dpToPx(getBaseContext(), (float) (WeatherHelper.getFontSize(appContext, dualClockFormat, true) - 9)));
				}
				if (gmtdual != null) {
					gmtdual.setLines(yourAMPM + WeatherHelper.translate(stringTable, 258) + ": ");
					gmtdual.setTextSizePx(WeatherHelper.dpToPx(getBaseContext(), (float) (WeatherHelper.getFontSize(appContext, dualClockFormat, true) - 9)));
				}
				if (actualTimeHourMySystem != null) actualTimeHourMySystem.setLines(mylocationtime);
				if (actualTimeHourMinuteLong != null) {
					actualTimeHourMinuteLong.setLines(actualtime);
					actualTimeHourMinuteLong.setTextSizePx(WeatherHelper.dpToPx(appContext, (float) WeatherHelper
					  .getFontSize(appContext, orientation, true)));
				}
			} else if (dualClockFormat.equals("Location time")) {
				if (actualTimeHourMySystem != null) actualTimeHourMySystem.setLines(mylocationtime);
				if (mylocationdual != null) mylocationdual.setLines(yourAMPM + " ");
				if (gmtdual != null) gmtdual.setLines(yourAMPM + " ");
				if (actualTimeHourMinuteLong != null) actualTimeHourMinuteLong.setLines(" ");
			} else {
				if (actualTimeHourMySystem != null) actualTimeHourMySystem.setLines(actualtime);
				if (mylocationdual != null) mylocationdual.setLines(yourAMPM + " ");
				if (gmtdual != null) gmtdual.setLines(yourAMPM + " ");
				if (actualTimeHourMinuteLong != null) actualTimeHourMinuteLong.setLines(" ");
			}

			// In every non-system branch the main clock gets the dual-layout font size, read
			// through getFontSize with true.
			if (actualTimeHourMySystem != null) actualTimeHourMySystem.setTextSizePx(WeatherHelper.dpToPx(appContext, (float) WeatherHelper.getFontSize(appContext, orientation, true)));

		}

		setTextById(R.id.textView2, datum);
		setTextById(R.id.textView3, dayName);

		// sunrise & sunset in 12-hour format
		int looksunrt = 1;

		try {
			looksunrt = Integer.parseInt(WeatherHelper.readPref("actuallook", "1", appContext));
		} catch (NumberFormatException nfex) { /* set default */ }

		// Sunrise and sunset texts of the selected slot are kept as stored in 24-hour mode or when
		// missing ("-", empty or "--:--").
		String sunr = WeatherHelper.readPref(looksunrt + "sunrise", "-", appContext);
		String suns = WeatherHelper.readPref(looksunrt + "sunset", "-", appContext);

		if (!ampm && !sunr.equals("-") && !suns.equals("-") && !sunr.equals("") && !suns.equals("") && !sunr.equals("--:--") && !suns.equals("--:--")) {

			String sunrisemin = WeatherHelper.readPref(looksunrt + "sunrisenum", "0", appContext);
			String sunsetmin = WeatherHelper.readPref(looksunrt + "sunsetnum", "1440", appContext);

			// Minutes since midnight are split into hour and minute. 390 gives 06:30 am and 1170
			// gives 07:30 pm, because hours of 12 and above lose 12 and take "pm". A resulting
			// hour 0 is shown as 12, so 0 minutes gives 12:00 am.
			int hoursunrise = (Integer.parseInt(sunrisemin) - (Integer.parseInt(sunrisemin) % 60)) / 60;
			int hoursunset = (Integer.parseInt(sunsetmin) - (Integer.parseInt(sunsetmin) % 60)) / 60;

			int minutesunrise = (Integer.parseInt(sunrisemin) % 60);
			int minutesunset = (Integer.parseInt(sunsetmin) % 60);

			String ampmsunrise = "am", ampmsunset = "am";

			if (hoursunrise >= 12) {
				hoursunrise = hoursunrise - 12;
				ampmsunrise = "pm";
			}
			if (hoursunset >= 12) {
				hoursunset = hoursunset - 12;
				ampmsunset = "pm";
			}

			// Hour 0 is shown as 12.
			if (hoursunset == 0) hoursunset = 12;
			if (hoursunrise == 0) hoursunrise = 12;

			String hous = hoursunset + "";
			String hours = hoursunrise + "";
			String mins = minutesunset + "";
			String minr = minutesunrise + "";

			if (hoursunset < 10) hous = "0" + hoursunset;
			if (hoursunrise < 10) hours = "0" + hoursunrise;
			if (minutesunset < 10) mins = "0" + minutesunset;
			if (minutesunrise < 10) minr = "0" + minutesunrise;

			sunr = hours + ":" + minr + " " + ampmsunrise;
			suns = hous + ":" + mins + " " + ampmsunset;

		}

		setTextById(R.id.param4, sunr);
		setTextById(R.id.param11, suns);

		// The clock texts are invalidated so the custom text views redraw with the new lines and
		// sizes.
		invalidateTextById(R.id.nadpisradardialog);
		invalidateTextById(R.id.textView1);
		invalidateTextById(R.id.textView1dual);
		invalidateTextById(R.id.textView2);
		invalidateTextById(R.id.textView3);
		invalidateTextById(R.id.locationtext);
		invalidateTextById(R.id.locationtextdual);
		invalidateTextById(R.id.textampm);
		invalidateTextById(R.id.textampmdual);
		invalidateTextById(R.id.param4);
		invalidateTextById(R.id.param11);

	}

	/**
	 * Returns the weather icon for a condition name, styled for the slot currently in
	 * "actuallook". main selects the large-icon variant.
	 */
	public Drawable loadIconDrawable(String iconname, Boolean main)
	{
		int town = Integer.parseInt(WeatherHelper.readPref("actuallook", "1", appContext));
		return WeatherHelper.getWeatherIcon(iconname, main, appContext, false, town);
	}

	/**
	 * Unless reward 15 or 14 is owned, a tap on the clock only offers the unlock of 15. Otherwise
	 * the stored "onclockclick" intent URI launches directly when "onclockclickautomatic" is "1".
	 * In every other case the app chooser dialog appears.
	 */
	public void handleClockClick()
	{
		if (!BillingManager.hasAnyPurchase(preferences, BillingManager.rewardIds[15], 0, BillingManager.rewardIds[14], 0))
			licenseManager.unlockFeature(BillingManager.rewardIds[15], 0, false);
		else {
			Boolean dialog = true;
			String actual = WeatherHelper.readPref("onclockclick", "", appContext);
			String auto = WeatherHelper.readPref("onclockclickautomatic", "0", appContext);
			if (!actual.equals("")) {

				Intent varop = new Intent();
				try {
					// If parsing fails, varop keeps the blank Intent created above.
					varop = Intent.parseUri(actual, 0);
				} catch (URISyntaxException urisyntax) {
					urisyntax.printStackTrace();
				}
				if (auto.equals("1") && varop != null) {
					dialog = false;
					try {
						startActivity(varop);
					} catch (ActivityNotFoundException anfe) {
						dialog = true;
					}
				}
			}
			if (dialog) {
				ClockClickCallback CCDL = new ClockClickCallback(this);
				new AppListDialog(this, CCDL, stringTable).show();
			}
		}
	}

	/**
	 * Stores the day and slot for the forecast screen to read. The screen opens only if that slot
	 * has a stored town name.
	 */
	public void openForecast(int id, int looknum)
	{
		WeatherHelper.savePref("forecastday", "" + id, appContext);
		WeatherHelper.savePref("forecastcity", "" + looknum, appContext);

		String name = WeatherHelper.readPref(looknum + "townname", "-", appContext);

		if (!name.equals("-")) startActivity(new Intent(appContext, forecast.class));
	}

	/**
	 * Fills the main screen for slot look. Every value is read from preferences prefixed with the
	 * slot number, so look 2 reads "2tempH1", "2cond1" and so on. Units and display order are
	 * applied, then the values are written into the views and styled with the current colours,
	 * outlines and typeface.
	 */
	public void refreshDisplay(int look)
	{
		clearWeatherViews();

		// The typeface is shared through the service when one is bound. It is built from the
		// "textfont" asset only when the service has none, or when no service exists.
		if (weatherService != null) {
			typeface = weatherService.getTypeface();
			if (typeface == null) {
				String fontName = WeatherHelper.readPref("textfont", "Droid", appContext);
				typeface = Typeface.createFromAsset(getAssets(), WeatherHelper.getFontPath(fontName));
				weatherService.setTypeface(typeface);
			}
		} else {
			String fontName = WeatherHelper.readPref("textfont", "Droid", appContext);
			typeface = null;
			typeface = Typeface.createFromAsset(getAssets(), WeatherHelper.getFontPath(fontName));
		}

		String mainFont = WeatherHelper.readPref("mainscreenfont", "", appContext);
		String textFont = WeatherHelper.readPref("textfont", "Droid", appContext);

		// A non-empty "mainscreenfont" flag forces a fresh typeface from "textfont" and clears the
		// flag, so a font change takes effect once.
		if (!mainFont.equals("")) {
			typeface = null;
			typeface = Typeface.createFromAsset(getAssets(), WeatherHelper.getFontPath(textFont));
			if (weatherService != null) weatherService.setTypeface(typeface);
			WeatherHelper.savePref("mainscreenfont", "", appContext);
		}

		Boolean gps = preferences.getBoolean("mylocation", false);
		String gpsnetwork = WeatherHelper.readPref("mylocationgps", "GSM & WiFi", appContext);
		String gpserror = WeatherHelper.readPref("gpsproblem", "0", appContext);

		// index 1..5 = forecast day
		String[] mind = new String[6];
		String[] maxd = new String[6];
		String[] actualCond = new String[6];

		String format = WeatherHelper.readPref("tempFormat", "°C", appContext), displaytorder = WeatherHelper.readPref(
		  "displaytemporder", "High/Low", appContext), rainFormat = WeatherHelper.readPref("rainFormat",
		  "inch.", appContext), speedFormat = WeatherHelper.readPref("speedFormat", "km/h", appContext),
		  pressureFormat = WeatherHelper.readPref("pressureFormat", "mb", appContext);

		String color1 = WeatherHelper.readPref("fontcolor1", "-1", appContext), color2 = WeatherHelper.readPref(
		  "fontcolor2", "-5592406", appContext), colordays = WeatherHelper.readPref("daycolor", "-1",
		  appContext), hightempcolor = WeatherHelper.readPref("hightempcolor", "-1", appContext), lowtempcolor = WeatherHelper
		  .readPref("lowtempcolor", "-5592406", appContext);

		// Low/High order swaps the high and low colour preferences, with their defaults also
		// swapped, so colours stay with the values they mark.
		if (displaytorder.equals("Low/High")) {
			hightempcolor = WeatherHelper.readPref("lowtempcolor", "-1", appContext);
			lowtempcolor = WeatherHelper.readPref("hightempcolor", "-5592406", appContext);
		}

		setTextById(R.id.param7, WeatherHelper.translate(stringTable, 31) + ": ");
		setTextById(R.id.par1, WeatherHelper.translate(stringTable, 32) + ": ");
		setTextById(R.id.par4, WeatherHelper.translate(stringTable, 33) + ": ");
		setTextById(R.id.par11, WeatherHelper.translate(stringTable, 34) + ": ");
		setTextById(R.id.par12, WeatherHelper.translate(stringTable, 35) + ": ");
		setTextById(R.id.par2, WeatherHelper.translate(stringTable, 39) + ": ");
		setTextById(R.id.par6, WeatherHelper.translate(stringTable, 62) + ": ");
		setTextById(R.id.par3, WeatherHelper.translate(stringTable, 54) + ": ");
		setTextById(R.id.par5, WeatherHelper.translate(stringTable, 37) + ": ");

		ImageView gpsImageView = (ImageView) findViewById(R.id.gpsimag);

		if (look == 1 && gps) gpsImageView.setVisibility(View.VISIBLE);
		else gpsImageView.setVisibility(View.INVISIBLE);

		if (gpserror.equals("1")) {
			if (gpsnetwork.equals("GPS")) gpsImageView.setImageResource(R.drawable.gps2error);
			else gpsImageView.setImageResource(R.drawable.gpserror);
		} else {
			gpsImageView.setImageResource(R.drawable.gps);
			if (gpsnetwork.equals("GPS")) gpsImageView.setImageResource(R.drawable.gps2);
			else gpsImageView.setImageResource(R.drawable.gps);
		}

		for (int day = 1; day <= 5; day++) {
			// Per forecast day 1 to 5, the stored extremes "300" and "-300" count as missing and
			// become "-". Low/High order reads tempH into mind and tempL into maxd. A day whose
			// two values are both missing gets "-" as its condition instead of the stored one.
			if (displaytorder.equals("Low/High")) {
				mind[day] = WeatherHelper.readPref(look + "tempH" + day, "-", appContext);
				maxd[day] = WeatherHelper.readPref(look + "tempL" + day, "-", appContext);
				if (mind[day].equals("-300")) mind[day] = "-";
				if (maxd[day].equals("300")) maxd[day] = "-";
			} else {
				mind[day] = WeatherHelper.readPref(look + "tempL" + day, "-", appContext);
				maxd[day] = WeatherHelper.readPref(look + "tempH" + day, "-", appContext);
				if (mind[day].equals("300")) mind[day] = "-";
				if (maxd[day].equals("-300")) maxd[day] = "-";
			}
			if (mind[day].equals("-") && maxd[day].equals("-")) actualCond[day] = "-";
			else actualCond[day] = WeatherHelper.readPref(look + "cond" + day, "-", appContext);
		}

		String moon = WeatherHelper.readPref(look + "moon", "-", appContext);
		String city = WeatherHelper.readPref(look + "townname", "---", appContext);
		String lastupdate = WeatherHelper.readPref("lastupdatetext", "Last update: ---", appContext);

		// Landscape drops the "Last update: " label entirely; portrait swaps in translation 40.
		if (orientation.equals("landscape")) lastupdate = lastupdate.replace("Last update: ", "");
		else lastupdate = lastupdate.replace("Last update", WeatherHelper.translate(stringTable, 40));

		lastupdate = WeatherHelper.translateText(stringTable, lastupdate);
		String actcondition = WeatherHelper.readPref(look + "actcondition", "---",
		  appContext);
		String dewpoint = WeatherHelper.readPref(look + "dewpoint", "-", appContext);
		String winddir = WeatherHelper.readPref(look + "winddir", "-", appContext);
		String windspeed = WeatherHelper.readPref(look + "windspeed", "-", appContext);
		String cloudiness = WeatherHelper.readPref(look + "cloudiness", "-", appContext);
		String rain = WeatherHelper.readPref(look + "rain", "-", appContext);
		// For any rain format other than "mm", the unit after the first space is cut. The number
		// is reformatted by formatInches unless it is "-" or "0.00", and " inch." is appended.
		if (!rainFormat.equals("mm")) {
			int dot = rain.indexOf(" ");
			if (dot != -1) rain = rain.substring(0, dot);
			if (!rain.equals("-") && !rain.equals("0.00"))
				rain = WeatherHelper.formatInches(rain);
			rain = rain + " inch.";
		}
		String pressure = WeatherHelper.readPref(look + "pressure", "-", appContext);
		String humidity = WeatherHelper.readPref(look + "humidity", "-", appContext);
		String feel = WeatherHelper.readPref(look + "feel", "-", appContext);
		String tempnow = WeatherHelper.readPref(look + "tempACT", "-", appContext);
		String maxtemp, mintemp;
		// These names are reversed against what they hold. With the default High/Low order mintemp
		// holds tempH, and it is written to the maxtemp view below, so the first number shown is
		// the high. Low/High swaps the two.
		if (displaytorder.equals("Low/High")) {
			maxtemp = WeatherHelper.readPref(look + "tempH", "-", appContext);
			mintemp = WeatherHelper.readPref(look + "tempL", "-", appContext);
		} else {
			maxtemp = WeatherHelper.readPref(look + "tempL", "-", appContext);
			mintemp = WeatherHelper.readPref(look + "tempH", "-", appContext);
		}

		String sunr = WeatherHelper.readPref(look + "sunrise", "-", appContext);
		String suns = WeatherHelper.readPref(look + "sunset", "-", appContext);

		// Outside °C, every value still lacking a degree sign goes through convertTemperature.
		// Values already carrying "°" are left as they are.
		if (!format.equals("°C")) {
			for (int day = 1; day <= 5; day++) {
				if (!mind[day].equals("-")) if (mind[day].indexOf("°") == -1)
					mind[day] = WeatherHelper.convertTemperature(mind[day]);
				if (!maxd[day].equals("-")) if (maxd[day].indexOf("°") == -1)
					maxd[day] = WeatherHelper.convertTemperature(maxd[day]);
			}

			if (!dewpoint.equals("-")) if (dewpoint.indexOf("°") == -1)
				dewpoint = WeatherHelper.convertTemperature(dewpoint);
			if (!tempnow.equals("-")) if (tempnow.indexOf("°") == -1)
				tempnow = WeatherHelper.convertTemperature(tempnow);
			if (!feel.equals("-")) if (feel.indexOf("°") == -1)
				feel = WeatherHelper.convertTemperature(feel);
			if (!maxtemp.equals("-")) if (maxtemp.indexOf("°") == -1)
				maxtemp = WeatherHelper.convertTemperature(maxtemp);
			if (!mintemp.equals("-")) if (mintemp.indexOf("°") == -1)
				mintemp = WeatherHelper.convertTemperature(mintemp);

		}

		// strip the degree sign and everything after it
		int delete_indexOf = dewpoint.indexOf("°");
		// After conversion a value such as "21°F" keeps only "21". The unit comes back through the
		// tempsymbol view.
		if (delete_indexOf != -1) dewpoint = dewpoint.substring(0, delete_indexOf);
		delete_indexOf = tempnow.indexOf("°");
		if (delete_indexOf != -1) tempnow = tempnow.substring(0, delete_indexOf);
		delete_indexOf = feel.indexOf("°");
		if (delete_indexOf != -1) feel = feel.substring(0, delete_indexOf);
		delete_indexOf = maxtemp.indexOf("°");
		if (delete_indexOf != -1) maxtemp = maxtemp.substring(0, delete_indexOf);
		delete_indexOf = mintemp.indexOf("°");
		if (delete_indexOf != -1) mintemp = mintemp.substring(0, delete_indexOf);

		// A current temperature of "-146" is treated as missing and shown as "-".
		if (tempnow.equals("-146")) tempnow = "-";

		// "-0" is normalised to "0" for the current, minimum and maximum temperatures.
		if (tempnow.equals("-0")) tempnow = "0";
		if (mintemp.equals("-0")) mintemp = "0";
		if (maxtemp.equals("-0")) maxtemp = "0";

		String dis_mintemp = "", dis_maxtemp = "";

		// Minimum or maximum of "-146" shows as "?". Other values get a degree sign.
		if (mintemp.equals("-146")) dis_mintemp = "?";
		else dis_mintemp = (mintemp + "°");
		if (maxtemp.equals("-146")) dis_maxtemp = "?";
		else dis_maxtemp = (maxtemp + "°");

		// When the feels-like value is "-146", the current temperature is shown in its place.
		if (feel.equals("-146")) feel = tempnow;
		if (!dewpoint.equals("-146")) if (dewpoint.equals("")) ;

		// The stored speed loses its unit after the first space and is converted for mph, m/s,
		// knots or Beaufort. Any other format re-appends " km/h". "-" stays unconverted in every
		// case.
		int dot = windspeed.indexOf(" ");
		if (dot != -1) windspeed = windspeed.substring(0, dot);

		if (speedFormat.equals("mph")) {
			if (!windspeed.equals("-")) windspeed = WeatherHelper.kmToMiles(windspeed) + " mph";
		} else if (speedFormat.equals("m/s")) {
			if (!windspeed.equals("-")) windspeed = WeatherHelper.kmhToMs(windspeed) + " m/s";
		} else if (speedFormat.equals("Knots")) {
			if (!windspeed.equals("-")) windspeed = WeatherHelper.kmhToKnots(windspeed) + " Kn.";
		} else if (speedFormat.equals("Beaufort")) {
			if (!windspeed.equals("-")) windspeed = WeatherHelper.windSpeedToBeaufort(windspeed) + " Bft.";
		} else if (!windspeed.equals("-")) windspeed = windspeed + " km/h";

		// Pressure loses its stored unit and is converted. Torr uses the mm Hg conversion with a
		// different label. A format not listed here, such as the default "mb", keeps the stored
		// text unchanged.
		if (pressureFormat.equals("in. Hg")) {
			int spacePos = pressure.indexOf(" ");
			if (spacePos != -1) pressure = pressure.substring(0, spacePos);
			pressure = WeatherHelper.hpaToInHg(pressure) + " in.Hg";
		} else if (pressureFormat.equals("mm Hg")) {
			int spacePos = pressure.indexOf(" ");
			if (spacePos != -1) pressure = pressure.substring(0, spacePos);
			pressure = WeatherHelper.hpaToMmHg(pressure) + " mm Hg";
		} else if (pressureFormat.equals("kPa")) {
			int spacePos = pressure.indexOf(" ");
			if (spacePos != -1) pressure = pressure.substring(0, spacePos);
			pressure = WeatherHelper.hpaToKpa(pressure) + " kPa";
		} else if (pressureFormat.equals("hPa")) {
			int spacePos = pressure.indexOf(" ");
			if (spacePos != -1) pressure = pressure.substring(0, spacePos);
			pressure = pressure + " hPa";
		} else if (pressureFormat.equals("Torr")) {
			int spacePos = pressure.indexOf(" ");
			if (spacePos != -1) pressure = pressure.substring(0, spacePos);
			pressure = WeatherHelper.hpaToMmHg(pressure) + " Torr";
		}

		Boolean ampm = preferences.getBoolean("ampmFormat", false);

		// Same conversion from minutes to 12-hour text as in updateClock. 1170 minutes becomes
		// "07:30 pm".
		if (!ampm && !sunr.equals("-") && !suns.equals("-") && !sunr.equals("") && !suns.equals("") && !sunr.equals("--:--") && !suns.equals("--:--")) {

			String sunrisemin = WeatherHelper.readPref(look + "sunrisenum", "0", appContext);
			String sunsetmin = WeatherHelper.readPref(look + "sunsetnum", "1440", appContext);

			int hoursunrise = (Integer.parseInt(sunrisemin) - (Integer.parseInt(sunrisemin) % 60)) / 60;
			int hoursunset = (Integer.parseInt(sunsetmin) - (Integer.parseInt(sunsetmin) % 60)) / 60;

			int minutesunrise = (Integer.parseInt(sunrisemin) % 60);
			int minutesunset = (Integer.parseInt(sunsetmin) % 60);

			String ampmsunrise = "am", ampmsunset = "am";

			if (hoursunrise >= 12) {
				hoursunrise = hoursunrise - 12;
				ampmsunrise = "pm";
			}
			if (hoursunset >= 12) {
				hoursunset = hoursunset - 12;
				ampmsunset = "pm";
			}

			if (hoursunset == 0) hoursunset = 12;
			if (hoursunrise == 0) hoursunrise = 12;

			String hous = hoursunset + "";
			String hours = hoursunrise + "";
			String mins = minutesunset + "";
			String minr = minutesunrise + "";

			if (hoursunset < 10) hous = "0" + hoursunset;
			if (hoursunrise < 10) hours = "0" + hoursunrise;
			if (minutesunset < 10) mins = "0" + minutesunset;
			if (minutesunrise < 10) minr = "0" + minutesunrise;

			sunr = hours + ":" + minr + " " + ampmsunrise;
			suns = hous + ":" + mins + " " + ampmsunset;

		}

		setTextById(R.id.temp1, maxd[1] + "°");
		setTextById(R.id.temp2, "/" + mind[1] + "°");
		setTextById(R.id.temp3, maxd[2] + "°");
		setTextById(R.id.temp4, "/" + mind[2] + "°");
		setTextById(R.id.temp5, maxd[3] + "°");
		setTextById(R.id.temp6, "/" + mind[3] + "°");
		setTextById(R.id.temp7, maxd[4] + "°");
		setTextById(R.id.temp8, "/" + mind[4] + "°");
		setTextById(R.id.temp9, maxd[5] + "°");
		setTextById(R.id.temp10, "/" + mind[5] + "°");
		setTextById(R.id.textView11, lastupdate);

		String linkValue = WeatherHelper.readPref(look + "nametype", "",
		  getBaseContext());
		String customname1 = "", customname2 = "";

		// Name type "2" builds the city from two custom parts. Otherwise a stored "Town, Country"
		// is split at the first ", " in portrait. Both cases use ";;;" as the separator in
		// portrait, and landscape uses ", " or keeps the stored name.
		if (linkValue.equals("2")) {
			customname1 = WeatherHelper.readPref(look + "customname1", "",
			  getBaseContext());
			city = customname1;
			if (orientation.equals("portrait")) {
				city += ";;;";
			} else city += ", ";
			customname2 = WeatherHelper.readPref(look + "customname2", "",
			  getBaseContext());
			city = city + customname2;
		} else {
			String temp = city;
			int dot2 = temp.indexOf(", ");
			if (dot2 != -1 && (orientation.equals("portrait"))) {
				city = temp.substring(0, dot2) + ";;;" + temp.substring(dot2 + 2);
			}
		}

		setTextById(R.id.textView4, city);

		boolean nighty = WeatherHelper.isNight(appContext, look);

		String ca = actcondition;
		// At night "Sunny" becomes "Clear" before translation. If the translation comes back as
		// "unknown", the untranslated stored condition is shown.
		if (nighty) ca = actcondition.replace("Sunny", "Clear");

		ca = WeatherHelper.translateCondition(stringTable, ca);

		if (ca.equals("unknown")) ca = actcondition;
		setTextById(R.id.actualcondition, ca);

		setTextById(R.id.param2, winddir + " " + windspeed);
		// A humidity of "N/A%" is shown as "n/a". An empty or "-" feels-like value also shows
		// "n/a"; otherwise the unit symbol is appended.
		setTextById(R.id.param1, humidity.equals("N/A%") ? "n/a" : humidity);
		if (feel.equals("") || feel.equals("-")) setTextById(R.id.param8, "n/a");
		else setTextById(R.id.param8, feel + format);
		setTextById(R.id.param6, cloudiness);
		setTextById(R.id.param3, rain);
		setTextById(R.id.param5, pressure);

		OutlineText tv = (OutlineText) findViewById(R.id.currenttemphd);
		if (tv != null) {
			if (tempnow.equals("")) setTextById(R.id.currenttemphd, "--");
			else setTextById(R.id.currenttemphd,
			  "" + tempnow);
		} else {
			if (tempnow.equals("")) setTextById(R.id.currenttemp, "--");
			else setTextById(R.id.currenttemp, tempnow + "°");
		}

		setTextById(R.id.tempsymbol, format);
		setTextById(R.id.maxtemp, dis_mintemp);
		setTextById(R.id.mintemp, "/ " + dis_maxtemp);
		setTextById(R.id.param4, sunr);
		setTextById(R.id.param11, suns);

		ImageView imageView = (ImageView) findViewById(R.id.param12);
		if (imageView != null) {
			imageView.setImageResource(R.drawable.moonlevellist);
			// The moon value is turned into a level of the moon level-list drawable, which picks
			// the phase image.
			imageView.setImageLevel(WeatherHelper.decodeOffset(moon));
		}

		// The secondary text colour also tints the slot-number and parameter icons. Its alpha is
		// passed as a fraction (alpha/255) and its red, green and blue as separate channels. If it
		// fails to parse, -1 is used.
		int color2int = -1;
		try {
			color2int = Integer.parseInt(color2);
		} catch (NumberFormatException nfex) { /* set default */ }

		float alpha = (float) Color.alpha(color2int);
		alpha = alpha / 255;

		int red = Color.red(color2int), green = Color.green(color2int), blue = Color.blue(color2int);

		imagesLoading = false;

		if (!imagesLoading) {
			imageView = (ImageView) findViewById(R.id.imagmain);
			Drawable drawable = loadIconDrawable(actcondition, true);
			imageView.setImageDrawable(drawable);
			imageView = (ImageView) findViewById(R.id.imag1);
			drawable = loadIconDrawable("" + actualCond[1], false);
			imageView.setImageDrawable(drawable);
			imageView = (ImageView) findViewById(R.id.imag2);
			drawable = loadIconDrawable("" + actualCond[2], false);
			imageView.setImageDrawable(drawable);
			imageView = (ImageView) findViewById(R.id.imag3);
			drawable = loadIconDrawable("" + actualCond[3], false);
			imageView.setImageDrawable(drawable);
			imageView = (ImageView) findViewById(R.id.imag4);
			drawable = loadIconDrawable("" + actualCond[4], false);
			imageView.setImageDrawable(drawable);
			imageView = (ImageView) findViewById(R.id.imag5);
			drawable = loadIconDrawable("" + actualCond[5], false);
			imageView.setImageDrawable(drawable);
		}

		imageView = (ImageView) findViewById(R.id.numberwea);
		int widthNumber = 20, heightNumber = 20;
		// Slots 1 to 10 get their number icon at 20 by 20; other slot numbers leave the image
		// unchanged.
		if (look == 1) imageView.setImageBitmap(WeatherHelper.loadScaledIcon(appContext, R.drawable.num1, alpha, red, green, blue, widthNumber, heightNumber));
		else if (look == 2) imageView.setImageBitmap(WeatherHelper.loadScaledIcon(appContext, R.drawable.num2, alpha, red, green, blue, widthNumber, heightNumber));
		else if (look == 3) imageView.setImageBitmap(WeatherHelper.loadScaledIcon(appContext, R.drawable.num3, alpha, red, green, blue, widthNumber, heightNumber));
		else if (look == 4) imageView.setImageBitmap(WeatherHelper.loadScaledIcon(appContext, R.drawable.num4, alpha, red, green, blue, widthNumber, heightNumber));
		else if (look == 5) imageView.setImageBitmap(WeatherHelper.loadScaledIcon(appContext, R.drawable.num5, alpha, red, green, blue, widthNumber, heightNumber));
		else if (look == 6) imageView.setImageBitmap(WeatherHelper.loadScaledIcon(appContext, R.drawable.num6, alpha, red, green, blue, widthNumber, heightNumber));
		else if (look == 7) imageView.setImageBitmap(WeatherHelper.loadScaledIcon(appContext, R.drawable.num7, alpha, red, green, blue, widthNumber, heightNumber));
		else if (look == 8) imageView.setImageBitmap(WeatherHelper.loadScaledIcon(appContext, R.drawable.num8, alpha, red, green, blue, widthNumber, heightNumber));
		else if (look == 9) imageView.setImageBitmap(WeatherHelper.loadScaledIcon(appContext, R.drawable.num9, alpha, red, green, blue, widthNumber, heightNumber));
		else if (look == 10) imageView.setImageBitmap(WeatherHelper.loadScaledIcon(appContext, R.drawable.num10, alpha, red, green, blue, widthNumber, heightNumber));

		ImageView imageProvider = (ImageView) findViewById(R.id.provider);
		if (imageProvider != null) {
			// The logo is chosen from this slot's provider name, and every other provider gets the
			// second logo. API 11 and newer use setAlpha(0.6f), and older versions start a
			// zero-length AlphaAnimation at 0.6 instead.
			String prov = WeatherHelper.getProvider(look, getBaseContext());
			if (prov.equals("YR.no")) imageProvider.setImageResource(R.drawable.yrno);
			else imageProvider.setImageResource(R.drawable.openweathermap);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				imageProvider.setAlpha(0.6f);
			} else {
				AlphaAnimation setAnimation = new AlphaAnimation(0.6f, 0.6f);
				setAnimation.setDuration(0);
				imageProvider.startAnimation(setAnimation);
			}
		}

		// Each add moves one more day ahead, so day1 to day5 are the weekdays of the next five
		// days starting tomorrow.
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DAY_OF_MONTH, 1);
		int day1 = cal.get(Calendar.DAY_OF_WEEK);
		cal.add(Calendar.DAY_OF_MONTH, 1);
		int day2 = cal.get(Calendar.DAY_OF_WEEK);
		cal.add(Calendar.DAY_OF_MONTH, 1);
		int day3 = cal.get(Calendar.DAY_OF_WEEK);
		cal.add(Calendar.DAY_OF_MONTH, 1);
		int day4 = cal.get(Calendar.DAY_OF_WEEK);
		cal.add(Calendar.DAY_OF_MONTH, 1);
		int day5 = cal.get(Calendar.DAY_OF_WEEK);

		setTextById(R.id.day1, WeatherHelper.getDayName(day1, false, stringTable));
		setTextById(R.id.day2, WeatherHelper.getDayName(day2, false, stringTable));
		setTextById(R.id.day3, WeatherHelper.getDayName(day3, false, stringTable));
		setTextById(R.id.day4, WeatherHelper.getDayName(day4, false, stringTable));
		setTextById(R.id.day5, WeatherHelper.getDayName(day5, false, stringTable));

		// outline colors and widths per text group
		String clockOutlineColor = "0", dateOutlineColor = "0", townOutlineColor = "0", tempOutlineColor = "0",
		  minMaxOutlineColor = "0", paramOutlineColor = "0", dayOutlineColor = "0", highOutlineColor = "0",
		  lowOutlineColor = "0", updateOutlineColor = "0";

		int clockOutlineWidth = 0, dateOutlineWidth = 0, locationOutlineWidth = 0, tempOutlineWidth = 0,
		  townOutlineWidth = 0, conditionOutlineWidth = 0, minMaxOutlineWidth = 0, paramOutlineWidth = 0,
		  dayOutlineWidth = 0, highOutlineWidth = 0, lowOutlineWidth = 0, updateOutlineWidth = 0;

		// With outline mode "None", every width stays 0 and every outline colour "0".
		String outlinemode = WeatherHelper.readPref("outlinemode", "None", appContext);

		// Advanced mode reads four colour groups and widths from "textoutline1".."textoutline4"
		// and copies them to the related text groups. For example, the day and forecast
		// temperatures share the update group.
		if (outlinemode.equals("Advanced mode")) {
			dateOutlineColor = WeatherHelper.readPref("textoutlinecolor1", "-5592406", appContext);
			townOutlineColor = WeatherHelper.readPref("textoutlinecolor2", "-5592406", appContext);
			paramOutlineColor = WeatherHelper.readPref("textoutlinecolor3", "-5592406", appContext);
			updateOutlineColor = WeatherHelper.readPref("textoutlinecolor4", "-5592406", appContext);
			clockOutlineWidth = WeatherHelper.getLineWidth("textoutline1", 1, appContext);
			dateOutlineWidth = WeatherHelper.getLineWidth("textoutline1", 2, appContext);
			tempOutlineWidth = WeatherHelper.getLineWidth("textoutline2", 1, appContext);
			minMaxOutlineWidth = WeatherHelper.getLineWidth("textoutline2", 2, appContext);
			paramOutlineWidth = WeatherHelper.getLineWidth("textoutline3", 2, appContext);
			updateOutlineWidth = WeatherHelper.getLineWidth("textoutline4", 2, appContext);
			lowOutlineColor = highOutlineColor = dayOutlineColor = updateOutlineColor;
			lowOutlineWidth = highOutlineWidth = dayOutlineWidth = updateOutlineWidth;
			conditionOutlineWidth = townOutlineWidth = minMaxOutlineWidth;
			locationOutlineWidth = dateOutlineWidth;
			minMaxOutlineColor = townOutlineColor;
			clockOutlineColor = dateOutlineColor;
			tempOutlineColor = townOutlineColor;
		} else if (outlinemode.equals("Simple mode")) {
			minMaxOutlineColor = WeatherHelper.readPref("textoutlinecolor1", "-5592406", appContext);
			tempOutlineWidth = WeatherHelper.getLineWidth("textoutline1", 1, appContext);
			updateOutlineWidth = WeatherHelper.getLineWidth("textoutline1", 2, appContext);
			updateOutlineColor = lowOutlineColor = highOutlineColor = dayOutlineColor = paramOutlineColor = townOutlineColor = dateOutlineColor = clockOutlineColor = tempOutlineColor = minMaxOutlineColor;
			lowOutlineWidth = highOutlineWidth = dayOutlineWidth = paramOutlineWidth = minMaxOutlineWidth = conditionOutlineWidth = townOutlineWidth = dateOutlineWidth = locationOutlineWidth = updateOutlineWidth;
			clockOutlineWidth = tempOutlineWidth;
		} else if (outlinemode.equals("Expert mode")) {
			clockOutlineColor = WeatherHelper.readPref("advoutlinecolor1", "-5592406", appContext);
			dateOutlineColor = WeatherHelper.readPref("advoutlinecolor2", "-5592406", appContext);
			townOutlineColor = WeatherHelper.readPref("advoutlinecolor3", "-5592406", appContext);
			tempOutlineColor = WeatherHelper.readPref("advoutlinecolor4", "-5592406", appContext);
			minMaxOutlineColor = WeatherHelper.readPref("advoutlinecolor5", "-5592406", appContext);
			paramOutlineColor = WeatherHelper.readPref("advoutlinecolor6", "-5592406", appContext);
			dayOutlineColor = WeatherHelper.readPref("advoutlinecolor7", "-5592406", appContext);
			highOutlineColor = WeatherHelper.readPref("advoutlinecolor8", "-5592406", appContext);
			lowOutlineColor = WeatherHelper.readPref("advoutlinecolor9", "-5592406", appContext);
			updateOutlineColor = WeatherHelper.readPref("advoutlinecolor10", "-5592406", appContext);
			clockOutlineWidth = WeatherHelper.getLineWidth("advoutline1", 1, appContext);
			WeatherHelper.getLineWidth("advoutline3", 1, appContext);
			tempOutlineWidth = WeatherHelper.getLineWidth("advoutline4", 1, appContext);
			locationOutlineWidth = WeatherHelper.getLineWidth("advoutline1", 2, appContext);
			dateOutlineWidth = WeatherHelper.getLineWidth("advoutline2", 2, appContext);
			townOutlineWidth = WeatherHelper.getLineWidth("advoutline3", 2, appContext);
			conditionOutlineWidth = WeatherHelper.getLineWidth("advoutline4", 2, appContext);
			minMaxOutlineWidth = WeatherHelper.getLineWidth("advoutline5", 2, appContext);
			paramOutlineWidth = WeatherHelper.getLineWidth("advoutline6", 2, appContext);
			dayOutlineWidth = WeatherHelper.getLineWidth("advoutline7", 2, appContext);
			highOutlineWidth = WeatherHelper.getLineWidth("advoutline8", 2, appContext);
			lowOutlineWidth = WeatherHelper.getLineWidth("advoutline9", 2, appContext);
			updateOutlineWidth = WeatherHelper.getLineWidth("advoutline10", 2, appContext);
		}

		int topPadding = WeatherHelper.getTextPaddingTop(appContext);
		int bottomPadding = WeatherHelper.getTextPaddingBottom(appContext);
		// Each styleTextView call sets a view's text colour, outline colour, typeface, outline
		// width and vertical padding. Views missing from the current layout are skipped.
		styleTextView(R.id.nadpisradardialog, color1, clockOutlineColor, typeface, clockOutlineWidth, topPadding, bottomPadding);
		styleTextView(R.id.textView1dual, color1, clockOutlineColor, typeface, clockOutlineWidth, topPadding, bottomPadding);
		styleTextView(R.id.textView2, color1, dateOutlineColor, typeface, dateOutlineWidth, topPadding, bottomPadding);
		styleTextView(R.id.textView3, color1, dateOutlineColor, typeface, dateOutlineWidth, topPadding, bottomPadding);
		styleTextView(R.id.locationtext, color1, clockOutlineColor, typeface, locationOutlineWidth, topPadding, bottomPadding);

		styleTextView(R.id.locationtextdual, color1, clockOutlineColor, typeface, locationOutlineWidth, topPadding, bottomPadding);
		styleTextView(R.id.textampm, color1, clockOutlineColor, typeface, locationOutlineWidth, topPadding, bottomPadding);
		styleTextView(R.id.textampmdual, color1, clockOutlineColor, typeface, locationOutlineWidth, topPadding, bottomPadding);
		styleTextView(R.id.currenttemp, color1, tempOutlineColor, typeface, tempOutlineWidth, topPadding, bottomPadding);
		styleTextView(R.id.currenttemphd, color1, tempOutlineColor, typeface, tempOutlineWidth, topPadding, bottomPadding);
		styleTextView(R.id.tempsymbol, color1, tempOutlineColor, typeface, tempOutlineWidth, topPadding, bottomPadding);
		styleTextView(R.id.textView4, color2, townOutlineColor, typeface, townOutlineWidth, topPadding, bottomPadding);
		styleTextView(R.id.actualcondition, color1, tempOutlineColor, typeface, conditionOutlineWidth, topPadding, bottomPadding);
		styleTextView(R.id.maxtemp, hightempcolor, minMaxOutlineColor, typeface, minMaxOutlineWidth, topPadding, bottomPadding);
		styleTextView(R.id.mintemp, lowtempcolor, minMaxOutlineColor, typeface, minMaxOutlineWidth, topPadding, bottomPadding);
		styleTextView(R.id.param7, color2, minMaxOutlineColor, typeface, minMaxOutlineWidth, topPadding, bottomPadding);
		styleTextView(R.id.param8, color2, minMaxOutlineColor, typeface, minMaxOutlineWidth, topPadding, bottomPadding);
		styleTextView(R.id.par1, color2, paramOutlineColor, typeface, paramOutlineWidth, topPadding, bottomPadding);
		styleTextView(R.id.param1, color2, paramOutlineColor, typeface, paramOutlineWidth, topPadding, bottomPadding);
		styleTextView(R.id.par4, color2, paramOutlineColor, typeface, paramOutlineWidth, topPadding, bottomPadding);
		styleTextView(R.id.param4, color2, paramOutlineColor, typeface, paramOutlineWidth, topPadding, bottomPadding);
		styleTextView(R.id.par11, color2, paramOutlineColor, typeface, paramOutlineWidth, topPadding, bottomPadding);
		styleTextView(R.id.param11, color2, paramOutlineColor, typeface, paramOutlineWidth, topPadding, bottomPadding);
		styleTextView(R.id.par12, color2, paramOutlineColor, typeface, paramOutlineWidth, topPadding, bottomPadding);

		imageView = (ImageView) findViewById(R.id.meteoicon0);
		// Parameter icons are drawn at 33 by 20, tinted with the secondary colour's channels.
		if (imageView != null) imageView.setImageBitmap(WeatherHelper.loadScaledIcon(appContext, R.drawable.meteoiconminmax, alpha, red, green, blue, 33, 20));
		imageView = (ImageView) findViewById(R.id.meteoicon1);
		if (imageView != null) imageView.setImageBitmap(WeatherHelper.loadScaledIcon(appContext, R.drawable.meteoiconhumid, alpha, red, green, blue, 33, 20));
		imageView = (ImageView) findViewById(R.id.meteoicon2);
		if (imageView != null) imageView.setImageBitmap(WeatherHelper.loadScaledIcon(appContext, R.drawable.meteoiconsunset, alpha, red, green, blue, 33, 20));
		imageView = (ImageView) findViewById(R.id.meteoicon3);
		if (imageView != null) imageView.setImageBitmap(WeatherHelper.loadScaledIcon(appContext, R.drawable.meteoiconsunrise, alpha, red, green, blue, 33, 20));
		imageView = (ImageView) findViewById(R.id.meteoicon4);
		if (imageView != null) imageView.setImageBitmap(WeatherHelper.loadScaledIcon(appContext, R.drawable.meteoiconmoon, alpha, red, green, blue, 33, 20));
		imageView = (ImageView) findViewById(R.id.meteoicon5);
		if (imageView != null) imageView.setImageBitmap(WeatherHelper.loadScaledIcon(appContext, R.drawable.meteoiconcloudy, alpha, red, green, blue, 33, 20));
		imageView = (ImageView) findViewById(R.id.meteoicon6);
		if (imageView != null) imageView.setImageBitmap(WeatherHelper.loadScaledIcon(appContext, R.drawable.meteoiconprecip, alpha, red, green, blue, 33, 20));
		imageView = (ImageView) findViewById(R.id.meteoicon7);
		if (imageView != null) imageView.setImageBitmap(WeatherHelper.loadScaledIcon(appContext, R.drawable.meteoiconpressure, alpha, red, green, blue, 33, 20));
		imageView = (ImageView) findViewById(R.id.meteoicon8);
		if (imageView != null) imageView.setImageBitmap(WeatherHelper.loadScaledIcon(appContext, R.drawable.meteoiconwind, alpha, red, green, blue, 33, 20));
		imageView = (ImageView) findViewById(R.id.meteoicon9);
		if (imageView != null) imageView.setImageBitmap(WeatherHelper.loadScaledIcon(appContext, R.drawable.meteoiconfeels, alpha, red, green, blue, 33, 20));

		styleTextView(R.id.par6, color2, paramOutlineColor, typeface, paramOutlineWidth, topPadding, bottomPadding);
		styleTextView(R.id.param6, color2, paramOutlineColor, typeface, paramOutlineWidth, topPadding, bottomPadding);
		styleTextView(R.id.par3, color2, paramOutlineColor, typeface, paramOutlineWidth, topPadding, bottomPadding);
		styleTextView(R.id.param3, color2, paramOutlineColor, typeface, paramOutlineWidth, topPadding, bottomPadding);
		styleTextView(R.id.par5, color2, paramOutlineColor, typeface, paramOutlineWidth, topPadding, bottomPadding);
		styleTextView(R.id.param5, color2, paramOutlineColor, typeface, paramOutlineWidth, topPadding, bottomPadding);
		styleTextView(R.id.par2, color2, paramOutlineColor, typeface, paramOutlineWidth, topPadding, bottomPadding);
		styleTextView(R.id.param2, color2, paramOutlineColor, typeface, paramOutlineWidth, topPadding, bottomPadding);

		styleTextView(R.id.day1, colordays, dayOutlineColor, typeface, dayOutlineWidth, topPadding, bottomPadding);
		styleTextView(R.id.day2, colordays, dayOutlineColor, typeface, dayOutlineWidth, topPadding, bottomPadding);
		styleTextView(R.id.day3, colordays, dayOutlineColor, typeface, dayOutlineWidth, topPadding, bottomPadding);
		styleTextView(R.id.day4, colordays, dayOutlineColor, typeface, dayOutlineWidth, topPadding, bottomPadding);
		styleTextView(R.id.day5, colordays, dayOutlineColor, typeface, dayOutlineWidth, topPadding, bottomPadding);

		styleTextView(R.id.temp1, hightempcolor, highOutlineColor, typeface, highOutlineWidth, topPadding, bottomPadding);
		styleTextView(R.id.temp2, lowtempcolor, lowOutlineColor, typeface, lowOutlineWidth, topPadding, bottomPadding);
		styleTextView(R.id.temp3, hightempcolor, highOutlineColor, typeface, highOutlineWidth, topPadding, bottomPadding);
		styleTextView(R.id.temp4, lowtempcolor, lowOutlineColor, typeface, lowOutlineWidth, topPadding, bottomPadding);
		styleTextView(R.id.temp5, hightempcolor, highOutlineColor, typeface, highOutlineWidth, topPadding, bottomPadding);
		styleTextView(R.id.temp6, lowtempcolor, lowOutlineColor, typeface, lowOutlineWidth, topPadding, bottomPadding);
		styleTextView(R.id.temp7, hightempcolor, highOutlineColor, typeface, highOutlineWidth, topPadding, bottomPadding);
		styleTextView(R.id.temp8, lowtempcolor, lowOutlineColor, typeface, lowOutlineWidth, topPadding, bottomPadding);
		styleTextView(R.id.temp9, hightempcolor, highOutlineColor, typeface, highOutlineWidth, topPadding, bottomPadding);
		styleTextView(R.id.temp10, lowtempcolor, lowOutlineColor, typeface, lowOutlineWidth, topPadding, bottomPadding);
		styleTextView(R.id.textView11, color2, updateOutlineColor, typeface, updateOutlineWidth, topPadding, bottomPadding);

		// The alert icon shows when plugin alerts are on and this slot's alert count is neither
		// "0" nor empty. On slot 1 with location enabled and a location error, it is forced
		// visible with the location-alert image.
		String alerts = WeatherHelper.readPref(look + "alerts", "0", appContext);
		imageView = (ImageView) findViewById(R.id.imagalert);
		Boolean alertsfromplugin = preferences.getBoolean("weatheralerts", true);
		if (imageView != null) {
			if (alertsfromplugin) {
				if (alerts.equals("0") || alerts.length() <= 0) imageView.setVisibility(View.INVISIBLE);
				else imageView.setVisibility(View.VISIBLE);
			} else imageView.setVisibility(View.INVISIBLE);

			if (look == 1 && gps && gpserror.equals("1")) {
				imageView.setVisibility(View.VISIBLE);
				imageView.setImageResource(R.drawable.alertgps);
			} else imageView.setImageResource(R.drawable.alert);
		}

		// The progress bar is hidden after each redraw. updateRefreshProgress shows it again while
		// a refresh runs.
		View view = (ProgressBar) findViewById(R.id.PROGRESS);
		view.setVisibility(View.INVISIBLE);

		// Every page is marked as not loaded, so the next flip reloads each page it visits.
		for (int i = 1; i <= WeatherService.LOCATION_SLOTS.length; i++) {
			pageLoaded[i] = 0;
		}
	}

	/**
	 * Sets the layoutback background from the type preference. 0 means none, 1 a stored wallpaper
	 * file, 2 a colour and 3 a theme. Out-of-memory errors while decoding are caught and logged.
	 */
	public void updateBackground()
	{
		try {
			String bckg, landscape;
			if (orientation.equals("landscape")) {
				bckg = "backgroundlandscape";
				landscape = "1";
			} else {
				bckg = "background";
				landscape = "0";
			}
			String type = WeatherHelper.readPref(bckg, "0", appContext);
			String colorPref, themePref, usedformat;
			// Landscape uses its own preferences unless its type is "4". Then it re-reads the
			// portrait "background" type and uses the portrait colour, theme and wallpaper file
			// instead.
			if (landscape.equals("1") && !type.equals("4")) {
				colorPref = "backgroundcolorlandscape";
				themePref = "backgroundthemeland";
				usedformat = "wsl";
			} else {
				type = WeatherHelper.readPref("background", "0", appContext);
				colorPref = "backgroundcolor";
				themePref = "backgroundtheme";
				usedformat = "wsw";
			}
			LinearLayout layout = (LinearLayout) findViewById(R.id.layoutback);
			if (type.equals("1")) {
				// The wallpaper file is "wallpaper.wsl" for landscape and "wallpaper.wsw" for
				// portrait, in the app's files directory. A missing file leaves the current
				// background unchanged.
				File file = new File(appContext.getFilesDir() + "/wallpaper." + usedformat);
				if (file.exists()) {
					layout.setBackgroundColor(Color.TRANSPARENT);
					try {
						layout.setBackgroundDrawable(Drawable.createFromPath(file.getAbsolutePath()));
					} catch (OutOfMemoryError ooe) {
						Log.e("WeatherServices", "Error loading background image ! Out of memory !");
					}
				}
			} else if (type.equals("2")) // color
			{
				int color = Integer.parseInt(WeatherHelper.readPref(colorPref, "-16777216", appContext));
				layout.setBackgroundDrawable(null);
				layout.setBackgroundColor(color);
			} else if (type.equals("0")) // default - no background
			{
				layout.setBackgroundDrawable(null);
				layout.setBackgroundResource(0);
				layout.setBackgroundColor(Color.TRANSPARENT);
			}
			// Three names map to built-in wallpapers. Any other theme name is loaded as a file
			// from the files directory, if it exists.
			if (type.equals("3")) // theme
			{
				String theme = WeatherHelper.readPref(themePref, "wallpaper1", appContext);
				if (theme.equals("wallpaper1")) layout.setBackgroundResource(R.drawable.wallpaper);
				else if (theme.equals("wallpaper2")) layout.setBackgroundResource(R.drawable.wallpaper2);
				else if (theme.equals("wallpaper3")) layout.setBackgroundResource(R.drawable.wallpaper3);
				else {
					File file = new File(appContext.getFilesDir().toString() + "/" + theme);
					if (file.exists()) {
						layout.setBackgroundColor(Color.TRANSPARENT);
						try {
							layout.setBackgroundDrawable(Drawable.createFromPath(file.getAbsolutePath()));
						} catch (OutOfMemoryError ooe) {
							Log.e("WeatherServices", "Error loading background image ! Out of memory !");
						}
					}
				}
			}

		} catch (OutOfMemoryError ex1) {
			Log.e("WeatherServices", "Cannot set background. Out of memory !");
		}
	}

	/**
	 * Draws one of three refresh states. A count from 1 to locationCount with state 0 shows
	 * "(i/N)", so refreshProgress 2 of 3 locations reads "...(2/3)". State 1 shows message 41.
	 * Progress 0 with state 0 means finished and triggers a full redraw. The initial -1 matches
	 * none of them.
	 */
	public void updateRefreshProgress()
	{
		ProgressBar progressBar = (ProgressBar) findViewById(R.id.PROGRESS);
		ImageView gpsImageView = (ImageView) findViewById(R.id.gpsimag);

		String gpsnetwork = WeatherHelper.readPref("mylocationgps", "GSM & WiFi",
		  appContext);

		if (progressBar != null) if (gpsImageView != null) {

			if (refreshProgress > 0 && refreshProgress <= locationCount && refreshState == 0) {
				String gpsactive = WeatherHelper.readPref("gpsactive", "0", appContext);
				// While the location service is active, the GPS icon switches to its "plus"
				// variant, with a separate variant for the "GPS" network choice.
				if (gpsactive.equals("1")) {
					if (gpsnetwork.equals("GPS")) gpsImageView.setImageResource(R.drawable.gps2plus);
					else gpsImageView.setImageResource(R.drawable.gpsplus);
				}
				String refreshingtext = WeatherHelper.translate(stringTable, 42);
				setTextById(R.id.textView11, refreshingtext + "(" + refreshProgress + "/" + locationCount + ")");
				progressBar.setVisibility(View.VISIBLE);
				// While refreshing, drawer entry 1 becomes a stop entry (translation 269). The
				// finished branch restores the update entry (274).
				if (drawerItems != null) if (drawerItems[1] != null)
					drawerItems[1].update(R.drawable.menuicon0, "" + WeatherHelper.translate(stringTable, 269));
				if (drawerAdapter != null) drawerAdapter.notifyDataSetChanged();
			}
			if (refreshState == 1)
			{
				String gpsactive = WeatherHelper.readPref("gpsactive", "0", appContext);
				if (gpsactive.equals("1")) {
					if (gpsnetwork.equals("GPS")) gpsImageView.setImageResource(R.drawable.gps2plus);
					else gpsImageView.setImageResource(R.drawable.gpsplus);
				}
				setTextById(R.id.textView11, "" + WeatherHelper.translate(stringTable, 41));
				progressBar.setVisibility(View.VISIBLE);
				if (drawerItems != null) if (drawerItems[1] != null)
					drawerItems[1].update(R.drawable.menuicon0, "" + WeatherHelper.translate(stringTable, 269));
				if (drawerAdapter != null) drawerAdapter.notifyDataSetChanged();
			}
			if (refreshProgress == 0 && refreshState == 0) {

				// A finished refresh redraws the selected slot and the clock. flipPage(3) then
				// reloads the flipper pages up to the current one.
				refreshDisplay(Integer.parseInt(WeatherHelper.readPref("actuallook", "1", appContext)));
				updateClock();
				flipPage(3);

				if (drawerItems != null) if (drawerItems[1] != null)
					drawerItems[1].update(R.drawable.menuicon1, "" + WeatherHelper.translate(stringTable, 274));
				if (drawerAdapter != null) drawerAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Mode 1 shows message 45. Mode 2 shows message 46, hides the progress bar and counts a
	 * timeout under "s_timeout". Any other mode just redraws the current progress.
	 */
	public void showRefreshStatus(int mode)
	{
		if (mode == 1) {

			setTextById(R.id.textView11, "" + WeatherHelper.translate(stringTable, 45));
		}

		else if (mode == 2) {
			setTextById(R.id.textView11, "" + WeatherHelper.translate(stringTable, 46));
			View progressBar = (ProgressBar) findViewById(R.id.PROGRESS);
			progressBar.setVisibility(View.INVISIBLE);
			WeatherHelper.incrementCounter("s_timeout", appContext);
		}

		else {
			updateRefreshProgress();
		}

		// A Handler created here posts to the calling thread's looper, so this must run on a
		// thread that has one, such as the main thread. Only modes 1 and 2 schedule
		// ActivityRefreshTask, after 5000 ms.
		Handler handler = new Handler();
		ActivityRefreshTask refres = new ActivityRefreshTask(this);

		if (mode == 1 || mode == 2) handler.postDelayed(refres, 5000);
	}

	public void setTextById(int index, String text)
	{
		// Every text view here is an OutlineText, and lines are set through setLines. An id
		// missing from the current layout is ignored.
		OutlineText tv = (OutlineText) findViewById(index);
		if (tv != null) tv.setLines(text);
	}

	public void styleTextView(int index, String color1, String color2, Typeface typeFace, int outlineWidth, int topPadding, int bottomPadding)
	{
		OutlineText tv = (OutlineText) findViewById(index);
		if (tv != null) {
			// A colour string that fails to parse falls back to -1.
			int color1int = -1, color2int = -1;
			try {
				color1int = Integer.parseInt(color1);
			} catch (NumberFormatException nfex) { /* set default */ }
			try {
				color2int = Integer.parseInt(color2);
			} catch (NumberFormatException nfex) { /* set default */ }
			// The left padding grows with the outline width so the outline is not clipped: width 0
			// gives 1 px and width 6 gives 3 px. Top and bottom padding come from the caller.
			tv.setPadding((outlineWidth / 3) + 1, topPadding, 0, bottomPadding);
			tv.setTypefaceAndColors(typeFace, color1int, color2int, outlineWidth);
			tv.invalidate();
		}
	}

	public void invalidateTextById(int index)
	{
		OutlineText tv = (OutlineText) findViewById(index);
		if (tv != null) tv.invalidate();
	}

	final void animateSwipe(int mode)
	{
		Animation sipkaAnimation;
		// Mode 1 slides up, 2 down, 3 right, and any other value left. The main image and forecast
		// charts are animated too, and the swipe counter is incremented.
		if (mode == 1) sipkaAnimation = AnimationUtils.loadAnimation(this, R.anim.transitionup);
		else if (mode == 2) sipkaAnimation = AnimationUtils.loadAnimation(this, R.anim.transitiondown);
		else if (mode == 3) sipkaAnimation = AnimationUtils.loadAnimation(this, R.anim.transitionright);
		else sipkaAnimation = AnimationUtils.loadAnimation(this, R.anim.transitionleft);

		sipkaAnimation.reset();
		LinearLayout rL = (LinearLayout) findViewById(R.id.linearLayout11);
		rL.clearAnimation();
		rL.startAnimation(sipkaAnimation);
		animateMainImage();
		animateForecastCharts();
		WeatherHelper.incrementCounter("s_mainswipe", appContext);

		// A swipe during a refresh shows the progress text again.
		if (refreshProgress != 0 || refreshState != 0) updateRefreshProgress();
	}

	private void animateMainImage()
	{
		Animation sipkaAnimation;

		sipkaAnimation = AnimationUtils.loadAnimation(this, R.anim.transitionimag);

		sipkaAnimation.reset();
		ImageView iv = (ImageView) findViewById(R.id.imagmain);
		ImageView alert = (ImageView) findViewById(R.id.imagalert);
		if (alert != null) alert.clearAnimation();
		iv.clearAnimation();
		iv.startAnimation(sipkaAnimation);

		Boolean alertsfromplugin = preferences.getBoolean("weatheralerts", true);
		Boolean gps = preferences.getBoolean("mylocation", false);
		String gpserror = WeatherHelper.readPref("gpsproblem", "0", appContext);
		int look = Integer.parseInt(WeatherHelper.readPref("actuallook", "1", appContext));

		// Reads as alertsfromplugin || (slot 1 && location on && location error). The alert icon
		// shares the main image's animation only when it is visible.
		if (alert != null) if (alertsfromplugin || look == 1 && gps && gpserror.equals("1"))
			if (alert.getVisibility() == View.VISIBLE) alert.startAnimation(sipkaAnimation);
		WeatherHelper.incrementCounter("s_mainswipe", appContext);
	}

	private void animateForecastCharts()
	{
		Animation chartAnimation;
		View view1 = findViewById(R.id.FOR0);
		chartAnimation = AnimationUtils.loadAnimation(this, R.anim.chart0);
		chartAnimation.reset();

		View view2 = findViewById(R.id.FOR1);
		Animation animation2 = AnimationUtils.loadAnimation(this, R.anim.chart1);
		animation2.reset();
		View view3 = findViewById(R.id.FOR2);
		Animation animation3 = AnimationUtils.loadAnimation(this, R.anim.chart2);
		animation3.reset();
		View view4 = findViewById(R.id.FOR3);
		Animation animation4 = AnimationUtils.loadAnimation(this, R.anim.chart3);
		animation4.reset();
		View view5 = findViewById(R.id.FOR4);
		Animation animation5 = AnimationUtils.loadAnimation(this, R.anim.chart4);
		animation5.reset();
		View view6 = findViewById(R.id.FOR5);
		Animation animation6 = AnimationUtils.loadAnimation(this, R.anim.chart5);
		animation6.reset();

		if (view1 != null) view1.clearAnimation();
		if (view2 != null) view2.clearAnimation();
		if (view3 != null) view3.clearAnimation();
		if (view4 != null) view4.clearAnimation();
		if (view5 != null) view5.clearAnimation();
		if (view6 != null) view6.clearAnimation();

		// The pairing is reversed: FOR0 runs chart5 and FOR5 runs chart0.
		if (view1 != null) view1.startAnimation(animation6);
		if (view2 != null) view2.startAnimation(animation5);
		if (view3 != null) view3.startAnimation(animation4);
		if (view4 != null) view4.startAnimation(animation3);
		if (view5 != null) view5.startAnimation(animation2);
		if (view6 != null) view6.startAnimation(chartAnimation);

		WeatherHelper.incrementCounter("s_mainswipe", appContext);
	}

	/**
	 * Asks the bound service to cancel a running update. It does nothing while no service is
	 * bound.
	 */
	public void stopWeatherService()
	{
		if (weatherService != null) weatherService.cancelUpdate();
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		resumed = true;
		dialogShowing = false;

		// Launch extras are read once and removed, so a later onResume on the same intent does not
		// act on them again.
		Bundle extras = getIntent().getExtras();

		int dependent = 0, brotherhoodcall = 0, meteogramcall = 0, flipdesignercall = 0, chartwidgetunlock = 0;

		if (extras != null) {
			dependent = extras.getInt("activitycaller", 0);
			brotherhoodcall = extras.getInt("plugincall", 0);
			meteogramcall = extras.getInt("meteogramcall", 0);
			flipdesignercall = extras.getInt("flipdesignercall", 0);
			chartwidgetunlock = extras.getInt("chartwidgetunlock", 0);
			getIntent().removeExtra("activitycaller");
			getIntent().removeExtra("plugincall");
			getIntent().removeExtra("meteogramcall");
			getIntent().removeExtra("flipdesignercall");
		}

		// Sends the CHART_WIDGET_BUTTON_2 broadcast each time the screen resumes.
		sendBroadcast(new Intent("CHART_WIDGET_BUTTON_2"));

		locationCount = WeatherHelper.getLocationCount(appContext);

		// toto sprav len pri prvom zobrazeni
		if (!initialized) {
			// The intro animations run only on the first resume after onCreate, which resets
			// initialized to false.
			animateMainImage();
			animateForecastCharts();
			animateSipky();

			initialized = true;
		}

		WeatherHelper.trackScreen(getBaseContext(), "MainActivity");

		if (weatherService != null) weatherService.onActivityResumed();

		// A pending "weatherchange" flag restarts location updates and a full fetch through
		// applyWeatherChange, which also clears the flag.
		if (WeatherHelper.readPref("weatherchange", "0", appContext).equals("1")) {
			if (weatherService != null) weatherService.requestLocationUpdates();
			applyWeatherChange();
		}

		// An empty "showinit" means initial configuration has not run yet. That screen opens and
		// dialogShowing blocks the hint dialog and campaigns below.
		String v_init = WeatherHelper.readPref("showinit", "", appContext);
		if (v_init.equals("")) {
			dialogShowing = true;
			startActivity(new Intent(appContext, initconfig0.class));
		} else dialogShowing = false;

		checkAlertsOnStart();
		updateClock();
		refreshWeatherService();

		// After configuration, the 3-page hint appears while "maindialogshow" is still empty and
		// no other dialog is up.
		if (WeatherHelper.readPref("maindialogshow", "", appContext).equals("")) {
			String v_2 = WeatherHelper.readPref("showinit", "", appContext);
			if (!v_2.equals("") && !dialogShowing)
			{
				ActivityEventListener2 listener = new ActivityEventListener2(this);
				int[] listview = {1, 2, 3};
				secondaryDialog = new HintDialog(this, listener, false, "maindialogshow", listview, 3, false);
				dialogShowing = true;
				secondaryDialog.show();

			}
		}

		if (licenseManager != null)
		{
			int appcode = 0;
			String oldcode = BillingManager.getPref("appversioncode", appContext);

			try {
				PackageInfo pi = appContext.getPackageManager()
				  .getPackageInfo(appContext.getPackageName(), 0);
				appcode = pi.versionCode;
			} catch (PackageManager.NameNotFoundException e1) {
				e1.printStackTrace();
			}

			// When the stored "appversioncode" is empty or differs from the installed version
			// code, a separate BillingManager runs its configuration. An unreadable version code
			// (0) skips this.
			if (oldcode.equals("") || !oldcode.equals("" + appcode)) if (appcode != 0) {
				new BillingManager(this, "initconfig").startConfiguring();
			}

			if (!dialogShowing) startCampaign(BillingManager.CAMPAIGN_RESUME, "");

			licenseManager.tapjoyStart(this);
			licenseManager.incrementStatistic("D01");
			setAdsVisible(false, BillingManager.BANNERS[1], BillingManager.BANNERS[2], BillingManager.BANNERS[3]);
			licenseManager.onResume();

			// Caller codes 100 to 108 map to statistics D04 to D12, using statistic = dependent -
			// 96. For those codes an extension report with id statistic + 17 is also sent, with a
			// timestamp in seconds. For example, 105 gives "D09" and report 26. Code 110 counts
			// D03 and reports 31, and any other code counts D02.
			if (dependent >= 100 && dependent <= 108) {
				int statistic = dependent - 96;

				if (statistic > 9) licenseManager.incrementStatistic("D" + statistic);
				else licenseManager.incrementStatistic("D0" + statistic);

				if (statistic >= 4 && statistic <= 13)
					BillingManager.reportExtensionAlt(appContext, statistic + 21 - 4, WeatherService.PRODUCT_CODE, (int) (System.currentTimeMillis() / 1000.0));
			} else if (dependent == 110) {
				licenseManager.incrementStatistic("D03");
				BillingManager.reportExtensionAlt(appContext, 31, WeatherService.PRODUCT_CODE, (int) (System.currentTimeMillis() / 1000.0));
			} else licenseManager.incrementStatistic("D02");

			// A widget or clock launch without reward 16 or 14 offers the unlock of 16. A clock
			// launch that has one of them but lacks 15 or 14 offers 15. A chart launch offers 21
			// only when the "chartwidgetunlock" extra is 1 and 21 is not owned.
			if ((dependent == WeatherService.CALLER_WIDGET || dependent == WeatherService.CALLER_CLOCK)
					&& !BillingManager.hasAnyPurchase(preferences, BillingManager.rewardIds[16], 0, BillingManager.rewardIds[14], 0)) {
				licenseManager.unlockFeature(BillingManager.rewardIds[16], 0, false);
			} else if (dependent == WeatherService.CALLER_CLOCK) {
				if (!BillingManager.hasAnyPurchase(preferences, BillingManager.rewardIds[15], 0, BillingManager.rewardIds[14], 0))
					licenseManager.unlockFeature(BillingManager.rewardIds[15], 0, false);
			} else if ((dependent == WeatherService.CALLER_CHART)) {
				if (!BillingManager.hasAnyPurchase(preferences, BillingManager.rewardIds[21], 0)) if (chartwidgetunlock == 1)
					licenseManager.unlockFeature(BillingManager.rewardIds[21], 0, false);
			}
		}

		if (brotherhoodcall == 1) {
			WeatherHelper.savePref("themesactivetab", "iconpacks", appContext);
			startActivity(new Intent(this, themes.class));
		}

		if (meteogramcall == 1) {
			flipPage(-1);
		}

		if (flipdesignercall == 1) startActivity(new Intent(appContext, preferenceclock.class));

		if (WeatherHelper.readPref("autostartsettings", "0", appContext).equals("1")) {
			WeatherHelper.savePref("autostartsettings", "0", appContext);
			startActivity(new Intent(appContext, preferences.class));
		}

		int appcode = 0;
		// The forced update applies only when the server's "forcedupdate" code is above 50 and the
		// installed version code is known and lower.
		int server_code = WeatherHelper.parseIntOr(BillingManager.getPrefOr("forcedupdate", "0", appContext), 0);

		try {
			PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
			appcode = pi.versionCode;
		} catch (PackageManager.NameNotFoundException ex) {}

		if (server_code > 50) if (appcode > 0) if (appcode < server_code) {
			if (updateDialog == null)
			{
				ForcedUpdateListener FUL = new MarketLinkListener(this);
				updateDialog = new ForcedUpdateDialog(this, FUL);
			}
			updateDialog.show();
		}

	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// Replacing the stored intent lets onResume, startCampaign and checkAlertsOnStart read the
		// extras of the newest launch rather than the first.
		setIntent(intent);
	}

	public void showFirstViewHint()
	{
		// Acts once per "mainscreen-firstview" flag: it clears the flag and offers the rate dialog
		// only if location is on and reports an error.
		String firstview = WeatherHelper.readPref("mainscreen-firstview", "0", getBaseContext());
		if (firstview.equals("1")) {
			WeatherHelper.savePref("mainscreen-firstview", "0", getBaseContext());
			Boolean gps = preferences.getBoolean("mylocation", false);
			String gpserrors = WeatherHelper.readPref("gpsproblem", "0", appContext);
			if (gps && gpserrors.equals("1")) showRateDialog();
		}

	}

	public void refreshWeatherService()
	{
		// Resets the service's counter, then asks for a fetch in mode 0. It does nothing while no
		// service is bound.
		if (weatherService != null) {
			weatherService.resetCounter();
			weatherService.startFetch(0);
		}
	}

	public void startBackgroundReload()
	{
		new Thread(refreshRunnable).start();
	}

	Drawable loadImageFromUrl(String remoteurl)
	{
		// Returns null if the URL is malformed or cannot be read. The stream is closed after
		// decoding.
		Drawable d = null;
		try {
			InputStream is = (InputStream) (this.fetchUrlContent(remoteurl));
			d = Drawable.createFromStream(is, "src");
			if (is != null) is.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return d;
	}

	public Object fetchUrlContent(String remoteurl) throws IOException
	{
		// Returns whatever URL.getContent gives for the address; loadImageFromUrl expects an
		// InputStream.
		return new URL(remoteurl).getContent();
	}

	public void applyWeatherChange()
	{
		// refreshProgress 0 marks the start of this fetch. The flag is cleared before the fetch
		// and widget updates are requested.
		refreshProgress = 0;
		WeatherHelper.savePref("weatherchange", "0", appContext);
		if (weatherService != null) {
			weatherService.startFetch(1);
			weatherService.sendWidgetUpdates();
		}
	}

	@Override
	protected void onDestroy()
	{
		// Both flags are cleared first, so preference events arriving during teardown skip the
		// flag handling and the campaign paths.
		resumed = false;
		listeningToPrefs = false;

		if (updateReceiver != null) unregisterReceiver(updateReceiver);
		if (serviceConnection != null) unbindService(serviceConnection);

		customViewFlipper flipper = (customViewFlipper) findViewById(R.id.MAINFLIPPER);
		// Views and the background drawable are dropped before the string table and billing
		// manager are released.
		if (flipper != null) flipper.removeAllViews();

		LinearLayout layouts = (LinearLayout) findViewById(R.id.layoutback);
		if (layouts != null) {
			layouts.setBackgroundDrawable(null);
			layouts.removeAllViews();
		}

		if (stringTable != null) {
			stringTable.clearStrings();
			stringTable = null;
		}

		if (licenseManager != null) licenseManager.destroy();

		preferences.unregisterOnSharedPreferenceChangeListener(this);

		System.gc();

		super.onDestroy();
	}

	@Override
	protected void onPause()
	{
		// Once paused, onSharedPreferenceChanged stops starting campaigns and rewards. The
		// manager's start/stop hook is stopped, an open offer wall is reset and the update dialog
		// is hidden; onStop repeats the same steps.
		resumed = false;

		if (licenseManager != null) licenseManager.tapjoyStop(this);
		if (licenseManager != null) if (licenseManager.isWallOpened()) licenseManager.resetState();
		if (updateDialog != null) updateDialog.hide();

		super.onPause();
	}

	@Override
	protected void onStop()
	{
		resumed = false;

		if (licenseManager != null) licenseManager.tapjoyStop(this);
		if (licenseManager != null) if (licenseManager.isWallOpened()) licenseManager.resetState();
		if (updateDialog != null) updateDialog.hide();

		super.onStop();
	}

	/**
	 * Returns -1 for null or non-numeric text, which callers treat as "no id".
	 */
	private static int parseIntOrDefault(String text)
	{
		int value = -1;
		try {
			value = Integer.parseInt(text);
		} catch (NumberFormatException ex) {}
		return value;
	}

	private void showProDialog()
	{
		// Unreadable counters count as 0.
		int s_main, s_pro = 0;
		String I1 = WeatherHelper.readPref("s_main", "0", appContext);
		String I2 = WeatherHelper.readPref("s_pro", "0", appContext);
		try {
			s_main = Integer.parseInt(I1);
		} catch (NumberFormatException nfeex) {
			s_main = 0;
		}
		try {
			s_pro = Integer.parseInt(I2);
		} catch (NumberFormatException nfeex) {
			s_pro = 0;
		}

		// Integer division shows the dialog about once per 100 counts of "s_main". With s_main 250
		// and s_pro 1, 2 > 1 shows it and raises s_pro to 2. It then waits until s_main reaches
		// 300. The counter rises even when dialogShowing keeps the dialog hidden.
		if ((s_main) / 100 > s_pro) {
			WeatherHelper.incrementCounter("s_pro", appContext);
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setTitle("PRO version available !").setCancelable(true)
			  .setMessage(
			    " - Weather maps and charts\n - More themes\n - Customizable\n - Supported\n ...and more")
			  .setPositiveButton("" + WeatherHelper.translate(stringTable, 52), new RateAppDialogListener(this))
			  .setNegativeButton("" + WeatherHelper.translate(stringTable, 51), new NorriTixCancelListener(this));

			if (!dialogShowing) {
				AlertDialog alert = dialog.create();
				dialogShowing = true;
				alert.show();
			}
		}
	}

	public void checkAlertsOnStart()
	{
		// The alert-location extra is read, then removed so the alerts screen opens only once per
		// notification. With extras present but no alert location, getInt gives 0, which also
		// skips the jump.
		Bundle extras = getIntent().getExtras();
		getIntent().removeExtra(WeatherService.EXTRA_ALERT_LOCATION);

		int look = -1;
		if (extras != null) look = extras.getInt(WeatherService.EXTRA_ALERT_LOCATION);

		Boolean alertsimylocation = preferences.getBoolean("alertsnotifmylocation", false);

		// Alert counts from every configured location are summed, with non-numeric values counting
		// 0.
		int alerts = 0, locationCount_1 = locationCount, dummy = 0;

		// With "alertsnotifmylocation" on, only location 1's alerts are counted.
		if (locationCount > 0) if (alertsimylocation) locationCount_1 = 1;

		for (int i = 1; i <= locationCount_1; i++) {
			String read_alerts = WeatherHelper.readPref(i + "alerts", "0", getBaseContext());
			dummy = 0;
			try {
				dummy = Integer.parseInt(read_alerts);
			} catch (NumberFormatException nfex) { /* set default */ }
			alerts += dummy;
		}

		// When the notification named a slot and any alerts exist, that slot becomes "actuallook"
		// before the alerts screen opens.
		if (look > 0 && alerts > 0) {
			WeatherHelper.savePref("actuallook", "" + look, appContext);
			startActivity(new Intent(appContext, alerts.class));
		}
	}

	/**
	 * Handles drawer actions. The case numbers match the positions of the drawer entries built in
	 * setupDrawer.
	 */
	final void handleMenuAction(int action)
	{
		switch (action) {
			case 0:
				if (appContext != null && licenseManager != null) {
					// Case 0 starts a sync and, if any banner ids exist, tries to claim the first
					// one.
					licenseManager.startSync();
					if (BillingManager.BANNERS.length > 0)
						showBannerIfEnabled(BillingManager.BANNERS[0], false, preferences);
				}
				break;
			case 1:
				// Case 1 toggles: a running refresh is stopped, otherwise a refresh starts under
				// the same checks as the Refresh menu item.
				if (refreshProgress > 0 || refreshState != 0) stopWeatherService();
				else if (WeatherHelper.canRefresh(appContext)) {
					if (WeatherHelper.getLocationCount(appContext) <= 0)
						Toast.makeText(appContext, "" + WeatherHelper.translate(stringTable, 577),
						  Toast.LENGTH_LONG).show();
					else if (weatherService != null) weatherService.startFetch(2);
				} else showRefreshStatus(1);
				break;
			case 2:
				startActivity(new Intent(appContext, Locations.class));
				break;
			case 3:
				boolean error = false;
				try {
					// Case 3 checks that the GoogleMap class can be loaded before opening the map
					// screen. A missing class, or a NoClassDefFoundError while starting the
					// activity, opens googlemapserror instead.
					Class.forName("com.google.android.gms.maps.GoogleMap");
					try {
						startActivity(new Intent(this, googlemapsv8.class));
					} catch (NoClassDefFoundError ncdfe) {
						error = true;
					}
				} catch (Exception cnfe) {
					error = true;
				}
				if (error) {
					startActivity(new Intent(this, googlemapserror.class));
					Log.e("Weather Services Error", "Google maps not found !");
				}
				break;
			case 4:
				startActivity(new Intent(appContext, widgetlist.class));
				break;
			case 5:
				if (WeatherHelper.getLocationCount(appContext) > 0) startActivity(new Intent(appContext, charts.class));
				else Toast.makeText(appContext, "" + WeatherHelper.translate(stringTable, 44),
				  Toast.LENGTH_LONG).show();
				break;
			case 6:
				if (WeatherHelper.getLocationCount(appContext) > 0) startActivity(new Intent(appContext, webcams.class));
				else Toast.makeText(appContext, "" + WeatherHelper.translate(stringTable, 44),
				  Toast.LENGTH_LONG).show();
				break;
			case 7:
				if (WeatherHelper.getLocationCount(appContext) > 0) {

					NorriTixClickHandler HFCL = new NorriTixClickHandler(this);
					hourlyForecast = new RadarMapDialog(this, HFCL, stringTable);
					hourlyForecast.show();
				} else Toast.makeText(appContext, "" + WeatherHelper.translate(stringTable, 44),
				  Toast.LENGTH_LONG).show();
				break;
			case 8:
				if (WeatherHelper.getLocationCount(appContext) > 0) startActivity(new Intent(appContext, alerts.class));
				else Toast.makeText(appContext, "" + WeatherHelper.translate(stringTable, 44),
				  Toast.LENGTH_LONG).show();
				break;
			case 9:
				showThemes();
				break;
			case 10:
				showHints();
				break;
			case 11:
				startActivity(new Intent(appContext, preferences.class));
				break;
		}
	}
}
