/*
 * Settings screen for a weather app's clock, widget, notification and chart options, built on the
 * framework PreferenceActivity and the R.xml.preferences layout. onCreate inflates the rows, binds
 * WeatherService, creates a BillingManager and LanguageStrings, and attaches click listeners.
 * updateSummaries then copies stored values into each row's summary, value, enabled state and lock
 * styling. While the activity is resumed, onSharedPreferenceChanged refreshes the changed row and
 * saves string flags such as chartchanged, themechanged or widgetchange; of these, only
 * chartchanged is read back here, in onPause. Stored values go through
 * WeatherHelper.loadPreference and savePreference, and localize turns stored English option names
 * into text from LanguageStrings by numeric id.
 */
package com.norritix;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.rentenex.BillingManager;
import com.rentenex.rentenexCheckboxPreference;
import com.rentenex.rentenexListPreference;
import com.rentenex.rentenexPreference;

/**
 * Acts as its own OnSharedPreferenceChangeListener on the SharedPreferences of
 * getPreferenceScreen(). It is registered in onResume and removed in onPause, so edits made while
 * paused produce no callback. Such edits reach the screen only through the next updateSummaries or
 * updateBackgroundSummaries call.
 */
public class preferences extends PreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener {

	String androidId;
	/**
	 * Alias of the activity itself. A few writes, such as languagechange, chartinuse and
	 * chartinusemodified, pass it instead of getBaseContext(), so both contexts reach
	 * WeatherHelper. It is also the context used for the chart color defaults in
	 * registerChartColorListeners.
	 */
	Context context = this;
	/**
	 * Created in onCreate only if still null, and released in onDestroy, where it is cleared and
	 * set back to null. Every WeatherHelper.getText call in this class passes it, so any text
	 * lookup made after onDestroy receives null.
	 */
	LanguageStrings languageStrings = null;
	/**
	 * A new dialog is created and shown each time the weatherprovider key changes, and this field
	 * always holds the latest one. It is not cancelable by the user, so it stays up until code
	 * dismisses it; onDestroy dismisses whichever one is still referenced.
	 */
	ProgressDialog progressDialog;
	/**
	 * Read only in onPause, behind a null check. While it is null, a pending chart change still
	 * rewrites chartinuse and resets chartchanged, but no background sync is started for that
	 * change.
	 */
	WeatherService weatherService;
	/**
	 * This color and secondColor are the first two arguments of every setUnlockState and
	 * setDownloadState call in updateSummaries. Changing either one changes the arguments of all
	 * those calls at once.
	 */
	private String firstColor = "#FFCC55";
	private String secondColor = "#DD8800";
	/**
	 * Stays -1 unless registerClickListeners finds the refreshinterval row. If the row is found,
	 * it holds the index that findIndexOfValue returns for the row's value at that moment. No
	 * later change in this class updates it.
	 */
	int selectedRefreshIndex = -1;
	/**
	 * Created in onCreate with the tag "preferences" and released with destroy() in onDestroy.
	 * While it is null, updateSummaries skips all lock styling and onSharedPreferenceChanged skips
	 * the unlock dispatch. applyUnlock creates a new one on demand.
	 */
	BillingManager billingManager;
	/**
	 * Built during field initialization with this activity. onCreate binds it with
	 * BIND_AUTO_CREATE and onDestroy unbinds it, so the two calls must stay in those two callbacks
	 * to remain balanced.
	 */
	private ServiceConnection serviceConnection = new PreferencesServiceConnection(
			this);

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before super.onCreate and before any content is set. Requesting a window
		// feature after content has been added throws AndroidRuntimeException, and the custom
		// title applied just below depends on this feature.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

		// Preference inflation and findPreference only work after the base PreferenceActivity
		// setup that this call performs.
		super.onCreate(savedInstanceState);

		// Applied once the window exists, to swap in the window_title layout. The headertext and
		// header views it contains are filled just below; the null checks let a title layout
		// without those views pass quietly.
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.window_title);

		// Every findPreference call after this line depends on this inflation. Several rows are
		// cast and used without null checks, so their keys must exist with matching types.
		// Otherwise a NullPointerException or ClassCastException ends onCreate.
		addPreferencesFromResource(R.xml.preferences);

		// The header text is a fixed English string rather than a LanguageStrings lookup. That is
		// because languageStrings is created further down in onCreate.
		TextView text = (TextView) findViewById(R.id.headertext);
		if (text != null)
			text.setText("Weather Services settings");
		ImageView image = (ImageView) findViewById(R.id.header);
		if (image != null)
			image.setImageResource(WeatherService.freeIconRes);

		// Starts the service if needed and binds to it. Binding completes asynchronously through
		// the connection callbacks on the main thread, so nothing later in onCreate can rely on
		// the service being connected.
		this.bindService(new Intent(this, WeatherService.class),
				this.serviceConnection, Context.BIND_AUTO_CREATE);

		// Created before updateSummaries runs, because that method applies lock styling only when
		// billingManager is non-null.
		billingManager = new BillingManager(this, "preferences");

		// Must come before updateBackgroundSummaries and updateSummaries, which pass
		// languageStrings to WeatherHelper.getText for most summaries and titles.
		if (languageStrings == null)
			languageStrings = new LanguageStrings(getBaseContext());
		// Reads the device's Settings.Secure.ANDROID_ID through the content resolver once per
		// activity creation.
		this.androidId = android.provider.Settings.Secure.getString(
				getContentResolver(), Settings.Secure.ANDROID_ID);

		// Fills the portrait background row, the landscape background row and the theme row. The
		// same method runs again on every onResume.
		updateBackgroundSummaries();
		// Both map rows are enabled unconditionally and dereferenced without checks, so the
		// webmapsres and webmapslimit keys must be present with the rentenexListPreference type.
		rentenexListPreference preference1 = (rentenexListPreference) this
				.findPreference("webmapsres");
		rentenexListPreference preference2 = (rentenexListPreference) this
				.findPreference("webmapslimit");
		preference1.setEnabled(true);
		preference2.setEnabled(true);

		// Applies the same rule as onSharedPreferenceChanged: while weatheralerts is unchecked,
		// both alert notification rows are forced unchecked and greyed out. When it is checked,
		// their enabled state is left as inflated.
		rentenexCheckboxPreference weatherAlerts = (rentenexCheckboxPreference) findPreference("weatheralerts");
		if (!weatherAlerts.isChecked()) {
			rentenexCheckboxPreference alertsNotification = (rentenexCheckboxPreference) findPreference("alertsnotification");
			rentenexCheckboxPreference alertsNotifMyLocation = (rentenexCheckboxPreference) findPreference("alertsnotifmylocation");
			// setChecked persists false for each row. Because the change listener is only
			// registered in onResume, these writes trigger no onSharedPreferenceChanged callback
			// during creation.
			alertsNotification.setChecked(false);
			alertsNotification.setEnabled(false);
			alertsNotifMyLocation.setChecked(false);
			alertsNotifMyLocation.setEnabled(false);
		}

		// Listeners are attached first, so every row is clickable by the time summaries are
		// filled. registerClickListeners also records selectedRefreshIndex before updateSummaries
		// calls setValue on the refreshinterval row.
		this.registerClickListeners();
		this.registerChartColorListeners();
		// updateSummaries calls setValue on many list rows. The shared-preference listener is not
		// registered yet, so these calls cause no change callbacks at this point.
		this.updateSummaries();
		// reopen the sub screen that was requested before the activity restarted
		String screenKey = WeatherHelper.loadPreference("preferencescreen",
				"", this.getBaseContext());
		// A non-empty preferencescreen value names a sub screen to reopen after a restart. It is
		// cleared before the jump, so the reopen happens only once even if the activity is
		// recreated again.
		if (!screenKey.equals("")) {
			WeatherHelper.savePreference("preferencescreen", "",
					this.getBaseContext());
			// The target is searched for only among the direct items of the themescustomize
			// screen's root adapter. A key elsewhere in the hierarchy finds no match and nothing
			// opens. A key whose row is not a PreferenceScreen fails the cast with
			// ClassCastException.
			PreferenceScreen themesScreen = (PreferenceScreen) this
					.findPreference("themescustomize");
			ListAdapter rootAdapter = themesScreen
					.getRootAdapter();
			PreferenceScreen targetScreen = (PreferenceScreen) this
					.findPreference(screenKey);
			// Linear scan for the target's adapter position. For example, if the target is the
			// third item, j reaches 2 and onItemClick(null, null, 2, 0L) opens it as a tap would.
			// With a null parent, PreferenceScreen.onItemClick applies no list-header offset,
			// which is why null is accepted.
			for (int j = 0, k = rootAdapter.getCount(); j < k; j++) {
				if (rootAdapter.getItem(j).equals(targetScreen)) {
					themesScreen.onItemClick(null, null, j, 0L);
					break;
				}
			}
		}
	}

	/**
	 * Attaches one listener object per row, each built with this activity so it can call back into
	 * the public methods here. Rows wrapped in a null check may be absent from the layout. All
	 * other rows are cast and dereferenced directly, so their keys must exist as
	 * rentenexPreference rows. The method ends by recording selectedRefreshIndex before it
	 * attaches the refreshinterval change listener.
	 */
	public void registerClickListeners() {
		// onclockclickname and getpro are optional rows. The rows between getpro and chartreset,
		// from aboutapp down to widgetback2, are required.
		rentenexPreference preference_onclockclickname = (rentenexPreference) findPreference("onclockclickname");
		if (preference_onclockclickname != null)
			preference_onclockclickname
					.setOnPreferenceClickListener(new PreferencesClickListener(
							this));

		rentenexPreference preference_getpro = (rentenexPreference) findPreference("getpro");
		if (preference_getpro != null)
			preference_getpro.setOnPreferenceClickListener(
					new GetProClickListener(this));
		((rentenexPreference) findPreference("aboutapp")).setOnPreferenceClickListener(
				new AboutClickListener(this));
		((rentenexPreference) findPreference("faq")).setOnPreferenceClickListener(
				new FaqClickListener(this));

		((rentenexPreference) findPreference("support")).setOnPreferenceClickListener(
				new ActionClickListener2(this));
		((rentenexPreference) findPreference("uploadtheme")).setOnPreferenceClickListener(
				new UploadThemeClickListener(this));

		((rentenexPreference) findPreference("locationset")).setOnPreferenceClickListener(
				new LocationsClickListener(this));
		((rentenexPreference) findPreference("theme")).setOnPreferenceClickListener(
				new ThemesClickListener(this));
		((rentenexPreference) findPreference("flipclockcustomize")).setOnPreferenceClickListener(
				new ClockPreferenceClickListener(this));
		((rentenexPreference) findPreference("fontcolor1")).setOnPreferenceClickListener(
				new FontColor1ClickListener(this));
		((rentenexPreference) findPreference("fontcolor2")).setOnPreferenceClickListener(
				new FontColor2ClickListener(this));
		((rentenexPreference) findPreference("daycolor")).setOnPreferenceClickListener(
				new DayColorClickListener(this));
		((rentenexPreference) findPreference("hightempcolor")).setOnPreferenceClickListener(
				new HighTempColorClickListener(this));
		((rentenexPreference) findPreference("lowtempcolor")).setOnPreferenceClickListener(
				new LowTempColorClickListener(this));

		((rentenexPreference) findPreference("textoutlinecolor1")).setOnPreferenceClickListener(
				new TextOutlineColor1ClickListener(this));
		((rentenexPreference) findPreference("textoutlinecolor2")).setOnPreferenceClickListener(
				new TextOutlineColor2ClickListener(this));
		((rentenexPreference) findPreference("textoutlinecolor3")).setOnPreferenceClickListener(
				new TextOutlineColor3ClickListener(this));
		((rentenexPreference) findPreference("textoutlinecolor4")).setOnPreferenceClickListener(
				new TextOutlineColor4ClickListener(this));

		((rentenexPreference) findPreference("advoutlinecolor1")).setOnPreferenceClickListener(
				new AdvOutlineColor1ClickListener(this));
		((rentenexPreference) findPreference("advoutlinecolor2")).setOnPreferenceClickListener(
				new AdvOutlineColor2ClickListener(this));
		((rentenexPreference) findPreference("advoutlinecolor3")).setOnPreferenceClickListener(
				new AdvOutlineColor3ClickListener(this));
		((rentenexPreference) findPreference("advoutlinecolor4")).setOnPreferenceClickListener(
				new AdvOutlineColor4ClickListener(this));
		((rentenexPreference) findPreference("advoutlinecolor5")).setOnPreferenceClickListener(
				new AdvOutlineColor5ClickListener(this));
		((rentenexPreference) findPreference("advoutlinecolor6")).setOnPreferenceClickListener(
				new AdvOutlineColor6ClickListener(this));
		((rentenexPreference) findPreference("advoutlinecolor7")).setOnPreferenceClickListener(
				new AdvOutlineColor7ClickListener(this));
		((rentenexPreference) findPreference("advoutlinecolor8")).setOnPreferenceClickListener(
				new AdvOutlineColor8ClickListener(this));
		((rentenexPreference) findPreference("advoutlinecolor9")).setOnPreferenceClickListener(
				new AdvOutlineColor9ClickListener(this));
		((rentenexPreference) findPreference("advoutlinecolor10")).setOnPreferenceClickListener(
				new AdvOutlineColor10ClickListener(this));

		((rentenexPreference) findPreference("background")).setOnPreferenceClickListener(
				new SetBackground0ClickListener(this));
		((rentenexPreference) findPreference("backgroundlandscape")).setOnPreferenceClickListener(
				new SetBackground1ClickListener(this));

		// widget
		((rentenexPreference) findPreference("wfontcolor1")).setOnPreferenceClickListener(
				new WidgetFontColor1ClickListener(this));
		((rentenexPreference) findPreference("whightempcolor")).setOnPreferenceClickListener(
				new WhiteTempColorClickListener(this));
		((rentenexPreference) findPreference("wlowtempcolor")).setOnPreferenceClickListener(
				new LowTempColorClickListener2(this));
		((rentenexPreference) findPreference("widgetback2")).setOnPreferenceClickListener(
				new WidgetBackColorClickListener(this));

		// charts
		rentenexPreference preference_chartreset = (rentenexPreference) findPreference("chartreset");
		// From here to the end of the method, every lookup is null-checked. The chart, icon pack,
		// unlock, language and refresh rows may therefore be missing from the layout without
		// breaking creation.
		if (preference_chartreset != null)
			preference_chartreset
					.setOnPreferenceClickListener(new PreferenceActionClickListener(
							this));

		rentenexPreference preference_chartthemes = (rentenexPreference) findPreference("chartthemes");
		if (preference_chartthemes != null)
			preference_chartthemes
					.setOnPreferenceClickListener(new ThemesChartsClickListener(
							this));
		rentenexPreference weathericons = (rentenexPreference) findPreference("weathericons");
		if (weathericons != null)
			weathericons
					.setOnPreferenceClickListener(new ThemesIconPacksClickListener(
							this));
		// The unlocks row gets both a click listener and, where the platform supports it, the
		// menugoldicon drawable.
		rentenexPreference preference_unlocks = (rentenexPreference) findPreference("unlocksmenu");
		if (preference_unlocks != null) {
			preference_unlocks
					.setOnPreferenceClickListener(new NullableActionClickListener(
							this));
			// Preference.setIcon does not exist on older platform versions. There the call throws
			// NoSuchMethodError, which is swallowed, so the row simply shows without an icon.
			try {
				preference_unlocks.setIcon(R.drawable.menugoldicon);
			} catch (java.lang.NoSuchMethodError e) {
			}
		}
		// A click listener on a PreferenceScreen runs before the screen opens. If the listener
		// returns true, the click is consumed and the sub screen does not open. If it returns
		// false, the screen opens normally.
		PreferenceScreen chartsConfig = (PreferenceScreen) findPreference("chartsconfig");
		if (chartsConfig != null)
			chartsConfig.setOnPreferenceClickListener(new NoOpClickListener(this));

		// The language row opens a dialog through LaunchDialogClickListener. The resulting
		// language change is handled in the language branch of onSharedPreferenceChanged.
		rentenexPreference languagePref = (rentenexPreference) findPreference("language");
		if (languagePref != null)
			languagePref
					.setOnPreferenceClickListener(new LaunchDialogClickListener(
							this));

		// Looked up through getPreferenceScreen() rather than the activity's findPreference; both
		// search the same root screen.
		rentenexListPreference refreshIntervalPref = (rentenexListPreference) getPreferenceScreen()
				.findPreference("refreshinterval");
		if (refreshIntervalPref != null) {
			// The index is recorded before the change listener is attached. The listener, built
			// with this activity, can therefore read the position of the value that was in force
			// when the screen was built.
			this.selectedRefreshIndex = refreshIntervalPref.findIndexOfValue(refreshIntervalPref
					.getValue());
			refreshIntervalPref
					.setOnPreferenceChangeListener(new RefreshIntervalListener(
							this));
		}
	}

	/**
	 * Two-step write: the colorpicker key holds the name of the preference being edited, and the
	 * picked color is saved under that name. For example, with colorpicker = "daycolor" and
	 * newColor = 255, "255" is stored under daycolor. The target name must be saved under
	 * colorpicker before the picker opens.
	 */
	public void onColorPicked(int newColor) {
		String colorKey = WeatherHelper.loadPreference("colorpicker", "",
				this.getBaseContext());
		// Saved as a signed decimal string because every summary reads these values back with
		// Integer.parseInt.
		WeatherHelper.savePreference(colorKey,
				Integer.toString(newColor), this.getBaseContext());
		// Re-renders every summary, value and lock state, not just the edited row. This also
		// covers the case where the write does not trigger onSharedPreferenceChanged.
		updateSummaries();
	}

	/**
	 * Title and message come from text ids 430 and 431, while the two button labels are fixed
	 * English strings. The dialog is cancelable, so back or an outside tap dismisses it without
	 * calling either listener.
	 */
	public void showFaqDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(WeatherHelper.getText(this.languageStrings, 430))
				.setCancelable(true)
				.setMessage(WeatherHelper.getText(this.languageStrings, 431))
				.setPositiveButton("FAQ's", new SupportFaqClickListener(this))
				.setNegativeButton("Email", new SupportEmailClickListener(this));
		dialog.create().show();
	}

	/**
	 * Uses the same colorpicker indirection as onColorPicked but refreshes no summary. Any refresh
	 * of the edited row is left to the caller.
	 */
	public void storeColorPicked(int color) {
		String str = WeatherHelper.loadPreference("colorpicker", "",
				getBaseContext());
		WeatherHelper.savePreference(str, Integer.toString(color),
				getBaseContext());

	}

	@Override
	protected void onResume() {
		// Registration happens after super.onResume and is undone in onPause; keep these two calls
		// paired, or callbacks would arrive on a paused activity or not at all.
		super.onResume();
		getPreferenceScreen().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);
		// Background and theme summaries are recomputed on every return to the foreground. Values
		// saved while this activity was paused, when no change callbacks arrive, therefore still
		// show up.
		this.updateBackgroundSummaries();
	}

	@Override
	protected void onDestroy() {
		// Dismisses a provider-change dialog that may still be showing. This keeps the dialog's
		// window from outliving the activity if it is destroyed while the cache-clearing thread
		// runs.
		if (this.progressDialog != null)
			this.progressDialog.dismiss();
		// Balances the bindService call in onCreate.
		if (this.serviceConnection != null)
			this.unbindService(this.serviceConnection);
		// Strings are cleared and the field is nulled, so every text lookup after this point
		// receives null instead of freed data.
		if (this.languageStrings != null) {
			this.languageStrings.clearStrings();
			this.languageStrings = null;
		}
		// Releases the billing manager created in onCreate or by applyUnlock. The field itself is
		// not nulled.
		if (billingManager != null)
			billingManager.destroy();
		// System.gc() is only a request that the runtime may ignore, and no cleanup step above
		// depends on it.
		System.gc();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();

		// chartchanged is the hand-off flag that many branches of onSharedPreferenceChanged set to
		// "1", and it is consumed here once per pause. chartinuse is set to "---", a background
		// sync starts if the service reference exists, strings are reloaded, and the flag goes
		// back to "0". Several chart edits during one visit therefore cause a single sync.
		if (WeatherHelper.loadPreference("chartchanged", "0",
				getBaseContext()).equals("1")) {
			// Written through this.context, while the flag checks around it use the base context.
			WeatherHelper.savePreference("chartinuse", "---", this.context);
			if (this.weatherService != null)
				this.weatherService.startBackgroundSync();
			if (this.languageStrings != null)
				this.languageStrings.reload();
			WeatherHelper.savePreference("chartchanged", "0",
					this.getBaseContext());
		}
		// Removed after the flag handling, matching the registration in onResume. Changes made
		// while paused never reach onSharedPreferenceChanged.
		getPreferenceScreen().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener((this));
	}

	/**
	 * Rebuilds the screen from stored values in fixed stages. It looks up rows, sets summaries,
	 * derives enabled states and outline titles, and pushes stored values back into the list rows
	 * with setValue. It then formats the chart colors and finally applies lock styling through
	 * billingManager. onCreate, onColorPicked and the language branch of onSharedPreferenceChanged
	 * call it.
	 */
	public void updateSummaries() {
		// Captured once. Almost every load and save in this method goes through it; the exceptions
		// are the language summary and the chartinusemodified check, which pass this.context.
		final Context localContext = getBaseContext();

		// Most rows looked up below are used without null checks, so their keys must exist. The
		// exceptions, which are checked before use, are language, weathericons, chartthemes, the
		// chart rows and the rows that receive lock styling.
		rentenexPreference preference_language = (rentenexPreference) getPreferenceScreen()
				.findPreference("language");
		rentenexListPreference preference_timeformat = (rentenexListPreference) getPreferenceScreen()
				.findPreference("timeFormat");
		rentenexListPreference preference_dualclockformat = (rentenexListPreference) getPreferenceScreen()
				.findPreference("dualclockFormat");
		rentenexListPreference preference_dateformat = (rentenexListPreference) getPreferenceScreen()
				.findPreference("dateFormat");
		rentenexListPreference preference_daynameformat = (rentenexListPreference) getPreferenceScreen()
				.findPreference("daynameFormat");
		rentenexListPreference preference_tempformat = (rentenexListPreference) getPreferenceScreen()
				.findPreference("tempFormat");
		rentenexListPreference preference_displaytemporder = (rentenexListPreference) getPreferenceScreen()
				.findPreference("displaytemporder");
		rentenexListPreference preference_speedformat = (rentenexListPreference) getPreferenceScreen()
				.findPreference("speedFormat");
		rentenexListPreference preference_pressureformat = (rentenexListPreference) getPreferenceScreen()
				.findPreference("pressureFormat");
		rentenexListPreference preference_rainformat = (rentenexListPreference) getPreferenceScreen()
				.findPreference("rainFormat");
		rentenexListPreference preference_refreshinterval = (rentenexListPreference) getPreferenceScreen()
				.findPreference("refreshinterval");
		rentenexListPreference preference_refreshfrom = (rentenexListPreference) getPreferenceScreen()
				.findPreference("refreshfrom");
		rentenexListPreference preference_refreshto = (rentenexListPreference) getPreferenceScreen()
				.findPreference("refreshto");
		rentenexListPreference preference_textfont = (rentenexListPreference) getPreferenceScreen()
				.findPreference("textfont");
		rentenexListPreference preference_weatherprovider = (rentenexListPreference) getPreferenceScreen()
				.findPreference("weatherprovider");
		rentenexListPreference preference_webcampage = (rentenexListPreference) getPreferenceScreen()
				.findPreference("webcampage");
		rentenexListPreference preference_webmapsres = (rentenexListPreference) getPreferenceScreen()
				.findPreference("webmapsres");
		rentenexListPreference preference_webmapslimit = (rentenexListPreference) getPreferenceScreen()
				.findPreference("webmapslimit");
		rentenexPreference preference_widgetback2 = (rentenexPreference) getPreferenceScreen()
				.findPreference("widgetback2");
		rentenexListPreference preference_notifformat = (rentenexListPreference) getPreferenceScreen()
				.findPreference("notifFormat");
		rentenexListPreference preference_notifformat2 = (rentenexListPreference) getPreferenceScreen()
				.findPreference("notifFormat2");
		rentenexListPreference preference_forecast0 = (rentenexListPreference) getPreferenceScreen()
				.findPreference("forecast0");
		rentenexListPreference preference_forecast12 = (rentenexListPreference) getPreferenceScreen()
				.findPreference("forecast12");
		rentenexListPreference preference_forecast345 = (rentenexListPreference) getPreferenceScreen()
				.findPreference("forecast345");
		PreferenceScreen preference_forecastdata = (PreferenceScreen) getPreferenceScreen()
				.findPreference("forecastdata");
		rentenexPreference preference_onclockclickname = (rentenexPreference) getPreferenceScreen()
				.findPreference("onclockclickname");
		rentenexPreference preference_fontcolor1 = (rentenexPreference) getPreferenceScreen()
				.findPreference("fontcolor1");
		rentenexPreference preference_fontcolor2 = (rentenexPreference) getPreferenceScreen()
				.findPreference("fontcolor2");
		rentenexPreference preference_daycolor = (rentenexPreference) getPreferenceScreen()
				.findPreference("daycolor");
		rentenexPreference preference_hightempcolor = (rentenexPreference) getPreferenceScreen()
				.findPreference("hightempcolor");
		rentenexPreference preference_lowtempcolor = (rentenexPreference) getPreferenceScreen()
				.findPreference("lowtempcolor");

		rentenexPreference preference_wfontcolor1 = (rentenexPreference) getPreferenceScreen()
				.findPreference("wfontcolor1");
		rentenexPreference preference_whightempcolor = (rentenexPreference) getPreferenceScreen()
				.findPreference("whightempcolor");
		rentenexPreference preference_wlowtempcolor = (rentenexPreference) getPreferenceScreen()
				.findPreference("wlowtempcolor");

		rentenexCheckboxPreference preference_mylocation = (rentenexCheckboxPreference) getPreferenceScreen()
				.findPreference("mylocation");
		rentenexListPreference preference_mylocationgps = (rentenexListPreference) getPreferenceScreen()
				.findPreference("mylocationgps");

		rentenexPreference backgroundPreference = (rentenexPreference) getPreferenceScreen()
				.findPreference("background");
		rentenexPreference backgroundPreferenceLandscape = (rentenexPreference) getPreferenceScreen()
				.findPreference("backgroundlandscape");

		rentenexPreference preference_textoutlinecolor1 = (rentenexPreference) getPreferenceScreen()
				.findPreference("textoutlinecolor1");
		rentenexListPreference preference_textoutline1 = (rentenexListPreference) getPreferenceScreen()
				.findPreference("textoutline1");
		rentenexPreference preference_textoutlinecolor2 = (rentenexPreference) getPreferenceScreen()
				.findPreference("textoutlinecolor2");
		rentenexListPreference preference_textoutline2 = (rentenexListPreference) getPreferenceScreen()
				.findPreference("textoutline2");
		rentenexPreference preference_textoutlinecolor3 = (rentenexPreference) getPreferenceScreen()
				.findPreference("textoutlinecolor3");
		rentenexListPreference preference_textoutline3 = (rentenexListPreference) getPreferenceScreen()
				.findPreference("textoutline3");
		rentenexPreference preference_textoutlinecolor4 = (rentenexPreference) getPreferenceScreen()
				.findPreference("textoutlinecolor4");
		rentenexListPreference preference_textoutline4 = (rentenexListPreference) getPreferenceScreen()
				.findPreference("textoutline4");

		rentenexPreference preference_advoutlinecolor1 = (rentenexPreference) getPreferenceScreen()
				.findPreference("advoutlinecolor1");
		rentenexListPreference preference_advoutline1 = (rentenexListPreference) getPreferenceScreen()
				.findPreference("advoutline1");
		rentenexPreference preference_advoutlinecolor2 = (rentenexPreference) getPreferenceScreen()
				.findPreference("advoutlinecolor2");
		rentenexListPreference preference_advoutline2 = (rentenexListPreference) getPreferenceScreen()
				.findPreference("advoutline2");
		rentenexPreference preference_advoutlinecolor3 = (rentenexPreference) getPreferenceScreen()
				.findPreference("advoutlinecolor3");
		rentenexListPreference preference_advoutline3 = (rentenexListPreference) getPreferenceScreen()
				.findPreference("advoutline3");
		rentenexPreference preference_advoutlinecolor4 = (rentenexPreference) getPreferenceScreen()
				.findPreference("advoutlinecolor4");
		rentenexListPreference preference_advoutline4 = (rentenexListPreference) getPreferenceScreen()
				.findPreference("advoutline4");
		rentenexPreference preference_advoutlinecolor5 = (rentenexPreference) getPreferenceScreen()
				.findPreference("advoutlinecolor5");
		rentenexListPreference preference_advoutline5 = (rentenexListPreference) getPreferenceScreen()
				.findPreference("advoutline5");
		rentenexPreference preference_advoutlinecolor6 = (rentenexPreference) getPreferenceScreen()
				.findPreference("advoutlinecolor6");
		rentenexListPreference preference_advoutline6 = (rentenexListPreference) getPreferenceScreen()
				.findPreference("advoutline6");
		rentenexPreference preference_advoutlinecolor7 = (rentenexPreference) getPreferenceScreen()
				.findPreference("advoutlinecolor7");
		rentenexListPreference preference_advoutline7 = (rentenexListPreference) getPreferenceScreen()
				.findPreference("advoutline7");
		rentenexPreference preference_advoutlinecolor8 = (rentenexPreference) getPreferenceScreen()
				.findPreference("advoutlinecolor8");
		rentenexListPreference preference_advoutline8 = (rentenexListPreference) getPreferenceScreen()
				.findPreference("advoutline8");
		rentenexPreference preference_advoutlinecolor9 = (rentenexPreference) getPreferenceScreen()
				.findPreference("advoutlinecolor9");
		rentenexListPreference preference_advoutline9 = (rentenexListPreference) getPreferenceScreen()
				.findPreference("advoutline9");
		rentenexPreference preference_advoutlinecolor10 = (rentenexPreference) getPreferenceScreen()
				.findPreference("advoutlinecolor10");
		rentenexListPreference preference_advoutline10 = (rentenexListPreference) getPreferenceScreen()
				.findPreference("advoutline10");
		rentenexListPreference preference_outlinemode = (rentenexListPreference) getPreferenceScreen()
				.findPreference("outlinemode");

		// charts
		rentenexPreference preference_chartreset = (rentenexPreference) getPreferenceScreen()
				.findPreference("chartreset");
		rentenexPreference preference_chartbackground = (rentenexPreference) getPreferenceScreen()
				.findPreference("chartbackground");
		rentenexCheckboxPreference preference_chartlocation = (rentenexCheckboxPreference) getPreferenceScreen()
				.findPreference("chartlocation");
		rentenexCheckboxPreference preference_chartlastupdate = (rentenexCheckboxPreference) getPreferenceScreen()
				.findPreference("chartlastupdate");
		rentenexCheckboxPreference preference_chartname = (rentenexCheckboxPreference) getPreferenceScreen()
				.findPreference("chartname");
		rentenexCheckboxPreference preference_chartnumberofdays = (rentenexCheckboxPreference) getPreferenceScreen()
				.findPreference("chartnumberofdays");
		rentenexCheckboxPreference preference_charthours = (rentenexCheckboxPreference) getPreferenceScreen()
				.findPreference("charthours");
		rentenexCheckboxPreference preference_chartlegend = (rentenexCheckboxPreference) getPreferenceScreen()
				.findPreference("chartlegend");
		rentenexListPreference preference_chartfontsize = (rentenexListPreference) getPreferenceScreen()
				.findPreference("chartfontsize");
		rentenexPreference preference_charttext = (rentenexPreference) getPreferenceScreen()
				.findPreference("charttext");
		rentenexListPreference preference_chartlinesize = (rentenexListPreference) getPreferenceScreen()
				.findPreference("chartlinesize");
		rentenexPreference preference_chartaxis = (rentenexPreference) getPreferenceScreen()
				.findPreference("chartaxis");
		rentenexPreference preference_chartcurtime = (rentenexPreference) getPreferenceScreen()
				.findPreference("chartcurtime");
		rentenexPreference preference_chartzeroline = (rentenexPreference) getPreferenceScreen()
				.findPreference("chartzeroline");
		rentenexPreference preference_charttemp = (rentenexPreference) getPreferenceScreen()
				.findPreference("charttemp");
		rentenexPreference preference_chartprecip = (rentenexPreference) getPreferenceScreen()
				.findPreference("chartprecip");
		rentenexPreference preference_chartpressure = (rentenexPreference) getPreferenceScreen()
				.findPreference("chartpressure");
		rentenexPreference preference_chartwind = (rentenexPreference) getPreferenceScreen()
				.findPreference("chartwind");
		rentenexPreference preference_chartwinddir = (rentenexPreference) getPreferenceScreen()
				.findPreference("chartwinddir");
		rentenexPreference preference_charthumid = (rentenexPreference) getPreferenceScreen()
				.findPreference("charthumid");
		rentenexPreference preference_chartcloud1 = (rentenexPreference) getPreferenceScreen()
				.findPreference("chartcloud1");
		rentenexPreference preference_chartcloud2 = (rentenexPreference) getPreferenceScreen()
				.findPreference("chartcloud2");
		rentenexPreference preference_chartcloud3 = (rentenexPreference) getPreferenceScreen()
				.findPreference("chartcloud3");
		rentenexPreference preference_chartcloud4 = (rentenexPreference) getPreferenceScreen()
				.findPreference("chartcloud4");

		rentenexPreference preference_theme = (rentenexPreference) getPreferenceScreen()
				.findPreference("theme");
		rentenexPreference preference_weathericons = (rentenexPreference) getPreferenceScreen()
				.findPreference("weathericons");
		rentenexPreference preference_chartthemes = (rentenexPreference) getPreferenceScreen()
				.findPreference("chartthemes");

		// The onclockclickname summary is shown as stored, with an empty default. The row is
		// dereferenced directly here, even though registerClickListeners treats it as optional.
		preference_onclockclickname.setSummary(WeatherHelper.loadPreference(
				"onclockclickname", "", localContext));
		// The summary comes from languagedisp, a display name stored apart from the language key
		// itself. It is skipped while strings are not loaded.
		if (this.languageStrings != null && preference_language != null) {
			preference_language.setSummary(WeatherHelper.loadPreference(
					"languagedisp", "English", this.context));
		}

		// Forecast data is disabled only for the one provider name this code special-cases. Any
		// other stored provider, including the default, enables it and shows text 397 instead of
		// 436.
		if (!WeatherHelper.loadPreference("weatherprovider", "YR.no",
				localContext).equals("WeatherBug")) {
			preference_forecastdata.setEnabled(true);
			preference_forecastdata.setSummary(WeatherHelper.getText(
					languageStrings, 397));
		} else {
			preference_forecastdata.setEnabled(false);
			preference_forecastdata.setSummary(WeatherHelper.getText(
					languageStrings, 436));
		}

		// A non-empty themechanged flag appends text 444 in parentheses. For example, theme
		// "Default" with themechanged "1" gives "Default (" + text 444 + ")". The same rule
		// appears in onSharedPreferenceChanged and updateBackgroundSummaries, so all three must
		// change together.
		if (WeatherHelper.loadPreference("themechanged", "", localContext)
				.equals("")) {
			preference_theme.setSummary(WeatherHelper.loadPreference("theme",
					"Default", localContext));
		} else {
			preference_theme.setSummary(WeatherHelper.loadPreference("theme",
					"Default", localContext)
					+ " ("
					+ WeatherHelper.getText(this.languageStrings, 444) + ")");
		}

		// The icon pack summary shows the stored pack name, weathericonspackname, rather than a
		// value of the row's own key.
		if (preference_weathericons != null)
			preference_weathericons.setSummary(WeatherHelper.loadPreference(
					"weathericonspackname", "Default", localContext));
		// Follows the same suffix rule as the theme row, but is keyed on chartinusemodified, which
		// the chart branches of onSharedPreferenceChanged set to "1".
		String chartThemeSummary = WeatherHelper.loadPreference("charttheme",
				"Default", localContext);
		if (!WeatherHelper.loadPreference("chartinusemodified", "",
				this.context).equals(""))
			chartThemeSummary = chartThemeSummary
					+ " ("
					+ WeatherHelper.getText(this.languageStrings, 444) + ")";
		if (preference_chartthemes != null)
			preference_chartthemes.setSummary(chartThemeSummary);

		// Rows whose stored values are already display text, such as the time, pressure, rain,
		// temperature and speed formats, show them raw. Rows whose values are English option names
		// go through localize, which returns "" for names it does not know and so leaves a blank
		// summary.
		preference_timeformat.setSummary(WeatherHelper.loadPreference(
				"timeFormat", "hh:mm", localContext));
		preference_dualclockformat.setSummary(localize(WeatherHelper
				.loadPreference("dualclockFormat", "", localContext)));
		preference_dateformat.setSummary(localize(WeatherHelper.loadPreference(
				"dateFormat", "", localContext)));
		preference_pressureformat.setSummary(WeatherHelper.loadPreference(
				"pressureFormat", "", localContext));
		preference_forecast0.setSummary(localize(WeatherHelper.loadPreference(
				"forecast0", "Hourly", localContext)));
		preference_forecast12.setSummary(localize(WeatherHelper
				.loadPreference("forecast12", "Hourly", localContext)));
		preference_forecast345.setSummary(localize(WeatherHelper
				.loadPreference("forecast345", "Every 3 hours", localContext)));
		preference_rainformat.setSummary(WeatherHelper.loadPreference(
				"rainFormat", "", localContext));
		preference_daynameformat.setSummary(localize(WeatherHelper
				.loadPreference("daynameFormat", "", localContext)));
		preference_tempformat.setSummary(WeatherHelper.loadPreference(
				"tempFormat", "", localContext));
		preference_displaytemporder.setSummary(WeatherHelper.loadPreference(
				"displaytemporder", "", localContext));
		preference_speedformat.setSummary(WeatherHelper.loadPreference(
				"speedFormat", "", localContext));
		preference_notifformat.setSummary(localize(WeatherHelper
				.loadPreference("notifFormat", "", localContext)));
		// notifFormat2 accepts input only while the first notification format is something other
		// than "None". A missing value also counts as "None" here, and the notifFormat branch of
		// onSharedPreferenceChanged applies the same rule.
		String notifFormat = WeatherHelper.loadPreference("notifFormat", "None",
				localContext);
		if (notifFormat.equals("None"))
			preference_notifformat2.setEnabled(false);
		else
			preference_notifformat2.setEnabled(true);
		preference_notifformat2.setSummary(localize(WeatherHelper
				.loadPreference("notifFormat2", "", localContext)));
		preference_refreshinterval.setSummary(localize(WeatherHelper
				.loadPreference("refreshinterval", "", localContext)));
		preference_refreshfrom.setSummary(WeatherHelper.loadPreference(
				"refreshfrom", "", localContext));
		preference_refreshto.setSummary(WeatherHelper.loadPreference(
				"refreshto", "", localContext));
		preference_textfont.setSummary(WeatherHelper.loadPreference("textfont",
				"---", localContext));
		preference_weatherprovider.setSummary(WeatherHelper.loadPreference(
				"weatherprovider", "YR.no", localContext));
		// The default SharedPreferences, passed to hasAnyPurchase here and again in the chart
		// background check.
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getBaseContext());

		// When hasAnyPurchase recognises neither rewardIds[9] nor rewardIds[14], the webcam limit
		// is reset to the defaultwebcamslimit resource on every call. A value picked while locked
		// is therefore overwritten at the next refresh.
		if (!BillingManager.hasAnyPurchase(prefs,
				BillingManager.rewardIds[9], 0, BillingManager.rewardIds[14],
				0)) {
			WeatherHelper.savePreference(
					"webcampage",
					getResources().getString(R.string.defaultwebcamslimit)
							+ "", getBaseContext());
		}
		// The same resource value is used as the load default, so an empty store and a locked
		// store both show the default limit.
		preference_webcampage.setSummary(WeatherHelper.loadPreference(
				"webcampage", getResources()
						.getString(R.string.defaultwebcamslimit) + "",
				localContext));
		preference_mylocation.setSummary(WeatherHelper.getText(languageStrings,
				375));
		// Exact, case-sensitive match. Every value other than the default text, including an empty
		// one, gets the GPS description.
		String myLocationGps = WeatherHelper.loadPreference("mylocationgps",
				"GSM & WiFi", localContext);
		if (myLocationGps.equals("GSM & WiFi")) {
			preference_mylocationgps.setSummary("GSM & WiFi - "
					+ "less accurate, mostly sufficient, saves battery");
		} else {
			preference_mylocationgps
					.setSummary("GPS - more accurate, consumes more battery");
		}
		// A stored "Unlimited" is rewritten to "7" before the summary and setValue below read it
		// back, so the row then shows and selects 7.
		String webMapsLimit = WeatherHelper.loadPreference("webmapslimit", "3",
				localContext);
		if (webMapsLimit.equals("Unlimited"))
			WeatherHelper.savePreference("webmapslimit", "7", localContext);
		preference_webmapsres.setSummary(localize(WeatherHelper.loadPreference(
				"webmapsres", "Normal", localContext)));
		preference_webmapslimit.setSummary(WeatherHelper.loadPreference(
				"webmapslimit", "3", localContext));

		// Colors are stored as signed decimal ints. Integer.toHexString prints the
		// two's-complement value, and substring(2) drops its first two digits, the alpha byte.
		// OR-ing with 0xFF000000 guarantees eight digits: stored "1193046" (0x123456) becomes
		// ff123456 and shows "#123456", where the unmasked value would print 123456 and the cut
		// would leave "#3456".
		preference_fontcolor1.setSummary("#"
				+ Integer.toHexString(
						Integer.parseInt(WeatherHelper.loadPreference(
								"fontcolor1", String.valueOf(-1), localContext)) | 0xFF000000)
						.substring(2).toUpperCase());
		preference_fontcolor2.setSummary("#"
				+ Integer.toHexString(
						Integer.parseInt(WeatherHelper.loadPreference(
								"fontcolor2", String.valueOf(-5592406),
								localContext)) | 0xFF000000).substring(2).toUpperCase());
		// No mask here, so the cut removes the alpha byte only when the stored value prints with
		// eight hex digits, meaning its top byte is at least 0x10. Non-numeric stored text makes
		// parseInt throw NumberFormatException out of updateSummaries.
		preference_daycolor.setSummary("#"
				+ Integer.toHexString(
						Integer.parseInt(WeatherHelper.loadPreference(
								"daycolor", String.valueOf(-1), localContext)))
						.substring(2).toUpperCase());
		preference_hightempcolor.setSummary("#"
				+ Integer.toHexString(
						Integer.parseInt(WeatherHelper.loadPreference(
								"hightempcolor", String.valueOf(-1),
								localContext))).substring(2).toUpperCase());
		preference_lowtempcolor.setSummary("#"
				+ Integer.toHexString(
						Integer.parseInt(WeatherHelper.loadPreference(
								"lowtempcolor", String.valueOf(-5592406),
								localContext))).substring(2).toUpperCase());

		// The three widget colors use the unmasked format and the same eight-digit precondition as
		// the main screen colors.
		preference_wfontcolor1.setSummary("#"
				+ Integer.toHexString(
						Integer.parseInt(WeatherHelper.loadPreference(
								"wfontcolor1", String.valueOf(-1), localContext)))
						.substring(2).toUpperCase());
		preference_whightempcolor.setSummary("#"
				+ Integer.toHexString(
						Integer.parseInt(WeatherHelper.loadPreference(
								"whightempcolor", String.valueOf(-1),
								localContext))).substring(2).toUpperCase());
		preference_wlowtempcolor.setSummary("#"
				+ Integer.toHexString(
						Integer.parseInt(WeatherHelper.loadPreference(
								"wlowtempcolor", String.valueOf(-5592406),
								localContext))).substring(2).toUpperCase());
		// The widget background is formatted by WeatherHelper.toHexColor and alphaToPercent rather
		// than the inline hex cut, so its summary also carries an alpha percentage.
		String widgetBack = WeatherHelper.loadPreference("widgetback2",
				"939524096", localContext);
		preference_widgetback2.setSummary("#"
				+ WeatherHelper.toHexColor(widgetBack) + ", Alpha: "
				+ WeatherHelper.alphaToPercent(widgetBack) + "% ");
		// The outline mode summary is localized. Its stored value also selects the branch of the
		// enable table further down.
		preference_outlinemode
				.setSummary(localize(WeatherHelper.loadPreference("outlinemode",
						"None", localContext)));

		// Each text outline slot has a color row with the unmasked hex format and a style row
		// shown through localize; a missing style counts as "None".
		preference_textoutlinecolor1.setSummary("#"
				+ Integer.toHexString(
						Integer.parseInt(WeatherHelper.loadPreference(
								"textoutlinecolor1", String.valueOf(-5592406),
								localContext))).substring(2).toUpperCase());
		preference_textoutline1.setSummary(localize(WeatherHelper
				.loadPreference("textoutline1", "None", localContext)));
		preference_textoutlinecolor2.setSummary("#"
				+ Integer.toHexString(
						Integer.parseInt(WeatherHelper.loadPreference(
								"textoutlinecolor2", String.valueOf(-5592406),
								localContext))).substring(2).toUpperCase());
		preference_textoutline2.setSummary(localize(WeatherHelper
				.loadPreference("textoutline2", "None", localContext)));
		preference_textoutlinecolor3.setSummary("#"
				+ Integer.toHexString(
						Integer.parseInt(WeatherHelper.loadPreference(
								"textoutlinecolor3", String.valueOf(-5592406),
								localContext))).substring(2).toUpperCase());
		preference_textoutline3.setSummary(localize(WeatherHelper
				.loadPreference("textoutline3", "None", localContext)));
		preference_textoutlinecolor4.setSummary("#"
				+ Integer.toHexString(
						Integer.parseInt(WeatherHelper.loadPreference(
								"textoutlinecolor4", String.valueOf(-5592406),
								localContext))).substring(2).toUpperCase());
		preference_textoutline4.setSummary(localize(WeatherHelper
				.loadPreference("textoutline4", "None", localContext)));

		// There are ten advanced outline slots, each formatted the same way as the four text
		// outline slots above.
		preference_advoutlinecolor1.setSummary("#"
				+ Integer.toHexString(
						Integer.parseInt(WeatherHelper.loadPreference(
								"advoutlinecolor1", String.valueOf(-5592406),
								localContext))).substring(2).toUpperCase());
		preference_advoutline1.setSummary(localize(WeatherHelper
				.loadPreference("advoutline1", "None", localContext)));
		preference_advoutlinecolor2.setSummary("#"
				+ Integer.toHexString(
						Integer.parseInt(WeatherHelper.loadPreference(
								"advoutlinecolor2", String.valueOf(-5592406),
								localContext))).substring(2).toUpperCase());
		preference_advoutline2.setSummary(localize(WeatherHelper
				.loadPreference("advoutline2", "None", localContext)));
		preference_advoutlinecolor3.setSummary("#"
				+ Integer.toHexString(
						Integer.parseInt(WeatherHelper.loadPreference(
								"advoutlinecolor3", String.valueOf(-5592406),
								localContext))).substring(2).toUpperCase());
		preference_advoutline3.setSummary(localize(WeatherHelper
				.loadPreference("advoutline3", "None", localContext)));
		preference_advoutlinecolor4.setSummary("#"
				+ Integer.toHexString(
						Integer.parseInt(WeatherHelper.loadPreference(
								"advoutlinecolor4", String.valueOf(-5592406),
								localContext))).substring(2).toUpperCase());
		preference_advoutline4.setSummary(localize(WeatherHelper
				.loadPreference("advoutline4", "None", localContext)));
		preference_advoutlinecolor5.setSummary("#"
				+ Integer.toHexString(
						Integer.parseInt(WeatherHelper.loadPreference(
								"advoutlinecolor5", String.valueOf(-5592406),
								localContext))).substring(2).toUpperCase());
		preference_advoutline5.setSummary(localize(WeatherHelper
				.loadPreference("advoutline5", "None", localContext)));
		preference_advoutlinecolor6.setSummary("#"
				+ Integer.toHexString(
						Integer.parseInt(WeatherHelper.loadPreference(
								"advoutlinecolor6", String.valueOf(-5592406),
								localContext))).substring(2).toUpperCase());
		preference_advoutline6.setSummary(localize(WeatherHelper
				.loadPreference("advoutline6", "None", localContext)));
		preference_advoutlinecolor7.setSummary("#"
				+ Integer.toHexString(
						Integer.parseInt(WeatherHelper.loadPreference(
								"advoutlinecolor7", String.valueOf(-5592406),
								localContext))).substring(2).toUpperCase());
		preference_advoutline7.setSummary(localize(WeatherHelper
				.loadPreference("advoutline7", "None", localContext)));
		preference_advoutlinecolor8.setSummary("#"
				+ Integer.toHexString(
						Integer.parseInt(WeatherHelper.loadPreference(
								"advoutlinecolor8", String.valueOf(-5592406),
								localContext))).substring(2).toUpperCase());
		preference_advoutline8.setSummary(localize(WeatherHelper
				.loadPreference("advoutline8", "None", localContext)));
		preference_advoutlinecolor9.setSummary("#"
				+ Integer.toHexString(
						Integer.parseInt(WeatherHelper.loadPreference(
								"advoutlinecolor9", String.valueOf(-5592406),
								localContext))).substring(2).toUpperCase());
		preference_advoutline9.setSummary(localize(WeatherHelper
				.loadPreference("advoutline9", "None", localContext)));
		preference_advoutlinecolor10.setSummary("#"
				+ Integer.toHexString(
						Integer.parseInt(WeatherHelper.loadPreference(
								"advoutlinecolor10", String.valueOf(-5592406),
								localContext))).substring(2).toUpperCase());
		preference_advoutline10.setSummary(localize(WeatherHelper
				.loadPreference("advoutline10", "None", localContext)));

		// Re-fetched with the activity's findPreference; these are the same row objects as the
		// matching preference_ variables above, found by the same keys.
		rentenexListPreference outlineModePref = (rentenexListPreference) findPreference("outlinemode");
		Preference advancedmodecust = findPreference("advancedmodecust");

		rentenexListPreference textOutline1Pref = (rentenexListPreference) findPreference("textoutline1");
		rentenexPreference textOutlineColor1Pref = (rentenexPreference) findPreference("textoutlinecolor1");
		rentenexListPreference textOutline2Pref = (rentenexListPreference) findPreference("textoutline2");
		rentenexPreference textOutlineColor2Pref = (rentenexPreference) findPreference("textoutlinecolor2");
		rentenexListPreference textOutline3Pref = (rentenexListPreference) findPreference("textoutline3");
		rentenexPreference textOutlineColor3Pref = (rentenexPreference) findPreference("textoutlinecolor3");
		rentenexListPreference textOutline4Pref = (rentenexListPreference) findPreference("textoutline4");
		rentenexPreference textOutlineColor4Pref = (rentenexPreference) findPreference("textoutlinecolor4");

		// Both rows start enabled, and each branch below then sets advancedmodecust itself.
		outlineModePref.setEnabled(true);
		advancedmodecust.setEnabled(true);

		// The outline mode decides which rows accept input. "Simple mode" enables only slot 1 and
		// retitles it with texts 437 and 438. "Advanced mode" enables all four slots. "Expert
		// mode" disables the four slots and enables only advancedmodecust. Any other value,
		// including the default "None", disables all of them. The outlinemode branch of
		// onSharedPreferenceChanged repeats this table.
		if (WeatherHelper.loadPreference("outlinemode", "None", localContext)
				.equals("Simple mode")) {
			textOutline1Pref.setTitle(WeatherHelper.getText(languageStrings,
					437));
			textOutlineColor1Pref.setTitle(WeatherHelper.getText(
					languageStrings, 438));

			// advancedmodecust accepts input only in Expert mode; every other branch disables it.
			advancedmodecust.setEnabled(false);

			textOutline1Pref.setEnabled(true);
			textOutlineColor1Pref.setEnabled(true);

			textOutline2Pref.setEnabled(false);
			textOutlineColor2Pref.setEnabled(false);

			textOutline3Pref.setEnabled(false);
			textOutlineColor3Pref.setEnabled(false);

			textOutline4Pref.setEnabled(false);
			textOutlineColor4Pref.setEnabled(false);
		} else if (WeatherHelper.loadPreference("outlinemode", "None",
				localContext).equals("Advanced mode")) {

			// Every branch other than Simple mode restores titles 326 and 325 on slot 1, undoing
			// the Simple-mode retitling when the mode changes.
			textOutline1Pref.setTitle(WeatherHelper.getText(languageStrings,
					326));
			textOutlineColor1Pref.setTitle(WeatherHelper.getText(
					languageStrings, 325));

			advancedmodecust.setEnabled(false);

			textOutline1Pref.setEnabled(true);
			textOutlineColor1Pref.setEnabled(true);
			textOutline2Pref.setEnabled(true);
			textOutlineColor2Pref.setEnabled(true);
			textOutline3Pref.setEnabled(true);
			textOutlineColor3Pref.setEnabled(true);
			textOutline4Pref.setEnabled(true);
			textOutlineColor4Pref.setEnabled(true);
		} else if (WeatherHelper.loadPreference("outlinemode", "None",
				localContext).equals("Expert mode")) {
			textOutline1Pref.setTitle(WeatherHelper.getText(languageStrings,
					326));
			textOutlineColor1Pref.setTitle(WeatherHelper.getText(
					languageStrings, 325));

			// In Expert mode the four simple slots are disabled, so input moves to the
			// advancedmodecust row.
			advancedmodecust.setEnabled(true);

			textOutline1Pref.setEnabled(false);
			textOutlineColor1Pref.setEnabled(false);
			textOutline2Pref.setEnabled(false);
			textOutlineColor2Pref.setEnabled(false);
			textOutline3Pref.setEnabled(false);
			textOutlineColor3Pref.setEnabled(false);
			textOutline4Pref.setEnabled(false);
			textOutlineColor4Pref.setEnabled(false);
		} else {
			// This catch-all covers "None" and any unrecognised stored mode.
			textOutline1Pref.setTitle(WeatherHelper.getText(languageStrings,
					326));
			textOutlineColor1Pref.setTitle(WeatherHelper.getText(
					languageStrings, 325));

			advancedmodecust.setEnabled(false);

			textOutline1Pref.setEnabled(false);
			textOutlineColor1Pref.setEnabled(false);
			textOutline2Pref.setEnabled(false);
			textOutlineColor2Pref.setEnabled(false);
			textOutline3Pref.setEnabled(false);
			textOutlineColor3Pref.setEnabled(false);
			textOutline4Pref.setEnabled(false);
			textOutlineColor4Pref.setEnabled(false);
		}

		// Each list row receives the stored value after its summary is set, so its selected entry
		// matches the store. Some defaults differ from those used for the summaries:
		// displaytemporder gets "High/Low" here but "" above, and textfont gets "Droid" here but
		// "---" above.
		preference_timeformat.setValue(WeatherHelper.loadPreference(
				"timeFormat", "hh:mm", localContext));
		preference_dualclockformat.setValue(WeatherHelper.loadPreference(
				"dualclockFormat", "", localContext));
		preference_dateformat.setValue(WeatherHelper.loadPreference(
				"dateFormat", "", localContext));
		preference_daynameformat.setValue(WeatherHelper.loadPreference(
				"daynameFormat", "", localContext));
		preference_tempformat.setValue(WeatherHelper.loadPreference(
				"tempFormat", "", localContext));
		preference_displaytemporder.setValue(WeatherHelper.loadPreference(
				"displaytemporder", "High/Low", localContext));
		preference_speedformat.setValue(WeatherHelper.loadPreference(
				"speedFormat", "", localContext));
		preference_pressureformat.setValue(WeatherHelper.loadPreference(
				"pressureFormat", "", localContext));
		preference_rainformat.setValue(WeatherHelper.loadPreference(
				"rainFormat", "", localContext));
		preference_refreshinterval.setValue(WeatherHelper.loadPreference(
				"refreshinterval", "", localContext));
		preference_refreshfrom.setValue(WeatherHelper.loadPreference(
				"refreshfrom", "", localContext));
		preference_refreshto.setValue(WeatherHelper.loadPreference("refreshto",
				"", localContext));
		preference_textfont.setValue(WeatherHelper.loadPreference("textfont",
				"Droid", localContext));
		preference_weatherprovider.setValue(WeatherHelper.loadPreference(
				"weatherprovider", "YR.no", localContext));
		// webcampage may already have been reset to the resource default above, so this setValue
		// selects that reset value.
		preference_webcampage.setValue(WeatherHelper.loadPreference(
				"webcampage",
				getResources().getString(R.string.defaultwebcamslimit) + "",
				localContext));
		preference_webmapsres.setValue(WeatherHelper.loadPreference(
				"webmapsres", "Normal", localContext));
		// At this point a stored "Unlimited" has already become "7", so the list row receives a
		// plain number.
		preference_webmapslimit.setValue(WeatherHelper.loadPreference(
				"webmapslimit", "3", localContext));

		preference_notifformat.setValue(WeatherHelper.loadPreference(
				"notifFormat", "", localContext));
		preference_notifformat2.setValue(WeatherHelper.loadPreference(
				"notifFormat2", "", localContext));

		preference_textoutline1.setValue(WeatherHelper.loadPreference(
				"textoutline1", "None", localContext));
		preference_textoutline2.setValue(WeatherHelper.loadPreference(
				"textoutline2", "None", localContext));
		preference_textoutline3.setValue(WeatherHelper.loadPreference(
				"textoutline3", "None", localContext));
		preference_textoutline4.setValue(WeatherHelper.loadPreference(
				"textoutline4", "None", localContext));

		preference_advoutline1.setValue(WeatherHelper.loadPreference(
				"advoutline1", "None", localContext));
		preference_advoutline2.setValue(WeatherHelper.loadPreference(
				"advoutline2", "None", localContext));
		preference_advoutline3.setValue(WeatherHelper.loadPreference(
				"advoutline3", "None", localContext));
		preference_advoutline4.setValue(WeatherHelper.loadPreference(
				"advoutline4", "None", localContext));
		preference_advoutline5.setValue(WeatherHelper.loadPreference(
				"advoutline5", "None", localContext));
		preference_advoutline6.setValue(WeatherHelper.loadPreference(
				"advoutline6", "None", localContext));
		preference_advoutline7.setValue(WeatherHelper.loadPreference(
				"advoutline7", "None", localContext));
		preference_advoutline8.setValue(WeatherHelper.loadPreference(
				"advoutline8", "None", localContext));
		preference_advoutline9.setValue(WeatherHelper.loadPreference(
				"advoutline9", "None", localContext));
		preference_advoutline10.setValue(WeatherHelper.loadPreference(
				"advoutline10", "None", localContext));

		// The mode value is pushed last, after the table above has already used it to set titles
		// and enabled states.
		preference_outlinemode.setValue(WeatherHelper.loadPreference(
				"outlinemode", "None", localContext));

		// charts
		if (preference_chartbackground != null)
			if (WeatherHelper.isOptionalAppInstalled(context)) {
				if (BillingManager.hasAnyPurchase(prefs,
						new int[] {
								BillingManager.rewardIds[21], 0 })) {

					String chartBackground = WeatherHelper.loadPreference(
							"chartbackground",
							WeatherHelper.getChartColor(WeatherHelper.defaultChartBackground, localContext),
							localContext);
					preference_chartbackground.setSummary("#"
							+ WeatherHelper.toHexColor(chartBackground) + ", Alpha: "
							+ WeatherHelper.alphaToPercent(chartBackground) + "% ");
				}

			} else {
				preference_chartbackground
						.setSummary("Meteogram & Charts Widget add-on is missing.");
				preference_chartbackground.setEnabled(false);
			}

		// The chart color rows below share one pattern. Each loads its stored string with a
		// default from WeatherHelper.getChartColor, then shows the hex color and alpha percentage.
		// Rows missing from the layout are skipped, but the load still happens.
		String chartText = WeatherHelper.loadPreference("charttext",
				WeatherHelper.getChartColor(WeatherHelper.defaultChartText, localContext), localContext);
		if (preference_charttext != null)
			preference_charttext.setSummary("#" + WeatherHelper.toHexColor(chartText)
					+ ", Alpha: " + WeatherHelper.alphaToPercent(chartText) + "% ");
		// The font size default comes from WeatherHelper.getScreenSize, and both the summary and
		// the selected value use it.
		if (preference_chartfontsize != null)
			preference_chartfontsize.setSummary(WeatherHelper.loadPreference(
					"chartfontsize", WeatherHelper.getScreenSize(localContext),
					localContext));
		if (preference_chartfontsize != null)
			preference_chartfontsize.setValue(WeatherHelper.loadPreference(
					"chartfontsize", WeatherHelper.getScreenSize(localContext),
					localContext));
		// The line size is shown raw, with "Thin" as default. localize knows "Thin" but is not
		// applied to this summary.
		if (preference_chartlinesize != null)
			preference_chartlinesize.setSummary(WeatherHelper.loadPreference(
					"chartlinesize", "Thin", localContext));
		if (preference_chartlinesize != null)
			preference_chartlinesize.setValue(WeatherHelper.loadPreference(
					"chartlinesize", "Thin", localContext));

		String chartAxis = WeatherHelper.loadPreference("chartaxis",
				WeatherHelper.getChartColor(WeatherHelper.defaultChartAxis, localContext), localContext);
		if (preference_chartaxis != null)
			preference_chartaxis.setSummary("#" + WeatherHelper.toHexColor(chartAxis)
					+ ", Alpha: " + WeatherHelper.alphaToPercent(chartAxis) + "% ");
		String chartCurTime = WeatherHelper.loadPreference("chartcurtime",
				WeatherHelper.getChartColor(WeatherHelper.defaultChartCurTime, localContext), localContext);
		if (preference_chartcurtime != null)
			preference_chartcurtime.setSummary("#"
					+ WeatherHelper.toHexColor(chartCurTime) + ", Alpha: "
					+ WeatherHelper.alphaToPercent(chartCurTime) + "% ");
		String chartZeroLine = WeatherHelper.loadPreference("chartzeroline",
				WeatherHelper.getChartColor(WeatherHelper.defaultChartZeroLine, localContext), localContext);
		if (preference_chartzeroline != null)
			preference_chartzeroline.setSummary("#"
					+ WeatherHelper.toHexColor(chartZeroLine) + ", Alpha: "
					+ WeatherHelper.alphaToPercent(chartZeroLine) + "% ");
		String chartTemp = WeatherHelper.loadPreference("charttemp",
				WeatherHelper.getChartColor(WeatherHelper.defaultChartTemp, localContext), localContext);
		if (preference_charttemp != null)
			preference_charttemp.setSummary("#"
					+ WeatherHelper.toHexColor(chartTemp) + ", Alpha: "
					+ WeatherHelper.alphaToPercent(chartTemp) + "% ");
		String chartPrecip = WeatherHelper.loadPreference("chartprecip",
				WeatherHelper.getChartColor(WeatherHelper.defaultChartPrecip, localContext), localContext);
		if (preference_chartprecip != null)
			preference_chartprecip.setSummary("#"
					+ WeatherHelper.toHexColor(chartPrecip) + ", Alpha: "
					+ WeatherHelper.alphaToPercent(chartPrecip) + "% ");
		String chartPressure = WeatherHelper.loadPreference("chartpressure",
				WeatherHelper.getChartColor(WeatherHelper.defaultChartPressure, localContext), localContext);
		if (preference_chartpressure != null)
			preference_chartpressure.setSummary("#"
					+ WeatherHelper.toHexColor(chartPressure) + ", Alpha: "
					+ WeatherHelper.alphaToPercent(chartPressure) + "% ");
		String chartWind = WeatherHelper.loadPreference("chartwind",
				WeatherHelper.getChartColor(WeatherHelper.defaultChartWind, localContext), localContext);
		if (preference_chartwind != null)
			preference_chartwind.setSummary("#"
					+ WeatherHelper.toHexColor(chartWind) + ", Alpha: "
					+ WeatherHelper.alphaToPercent(chartWind) + "% ");
		String chartWindDir = WeatherHelper.loadPreference("chartwinddir",
				WeatherHelper.getChartColor(WeatherHelper.defaultChartWindDir, localContext), localContext);
		if (preference_chartwinddir != null)
			preference_chartwinddir.setSummary("#"
					+ WeatherHelper.toHexColor(chartWindDir) + ", Alpha: "
					+ WeatherHelper.alphaToPercent(chartWindDir) + "% ");
		String chartHumid = WeatherHelper.loadPreference("charthumid",
				WeatherHelper.getChartColor(WeatherHelper.defaultChartHumid, localContext), localContext);
		if (preference_charthumid != null)
			preference_charthumid.setSummary("#"
					+ WeatherHelper.toHexColor(chartHumid) + ", Alpha: "
					+ WeatherHelper.alphaToPercent(chartHumid) + "% ");
		String chartCloud1 = WeatherHelper.loadPreference("chartcloud1",
				WeatherHelper.getChartColor(WeatherHelper.defaultChartCloud1, localContext), localContext);
		if (preference_chartcloud1 != null)
			preference_chartcloud1.setSummary("#"
					+ WeatherHelper.toHexColor(chartCloud1) + ", Alpha: "
					+ WeatherHelper.alphaToPercent(chartCloud1) + "% ");
		String chartCloud2 = WeatherHelper.loadPreference("chartcloud2",
				WeatherHelper.getChartColor(WeatherHelper.defaultChartCloud2, localContext), localContext);
		if (preference_chartcloud2 != null)
			preference_chartcloud2.setSummary("#"
					+ WeatherHelper.toHexColor(chartCloud2) + ", Alpha: "
					+ WeatherHelper.alphaToPercent(chartCloud2) + "% ");
		String chartCloud3 = WeatherHelper.loadPreference("chartcloud3",
				WeatherHelper.getChartColor(WeatherHelper.defaultChartCloud3, localContext), localContext);
		if (preference_chartcloud3 != null)
			preference_chartcloud3.setSummary("#"
					+ WeatherHelper.toHexColor(chartCloud3) + ", Alpha: "
					+ WeatherHelper.alphaToPercent(chartCloud3) + "% ");
		String chartCloud4 = WeatherHelper.loadPreference("chartcloud4",
				WeatherHelper.getChartColor(WeatherHelper.defaultChartCloud4, localContext), localContext);
		if (preference_chartcloud4 != null)
			preference_chartcloud4.setSummary("#"
					+ WeatherHelper.toHexColor(chartCloud4) + ", Alpha: "
					+ WeatherHelper.alphaToPercent(chartCloud4) + "% ");

		// Loads charttempmin with its default color; the result is not assigned here.
		WeatherHelper.loadPreference("charttempmin",
				WeatherHelper.getChartColor(WeatherHelper.defaultChartTempMin, localContext), localContext);

		// Hours on charts are unavailable for the same special-cased provider that disables
		// forecast data above. Every other provider enables the row with a fixed English summary.
		if (preference_charthours != null) {
			String provider = WeatherHelper.loadPreference("weatherprovider",
					"YR.no", localContext);

			if (provider.equals("WeatherBug")) {
				preference_charthours.setEnabled(false);
				preference_charthours
						.setSummary("Not available for WeatherBug provider");
			} else {
				preference_charthours.setEnabled(true);
				preference_charthours.setSummary("Show hours on charts");
			}
		}

		// Location and last-update are offered only while both chartname and chartnumberofdays are
		// checked. Here the states come from the checkbox rows; onSharedPreferenceChanged reads
		// the same two keys from SharedPreferences with default true.
		if (preference_chartname != null && preference_chartlastupdate != null
				&& preference_chartnumberofdays != null
				&& preference_chartlocation != null)
			if (preference_chartname.isChecked()
					&& preference_chartnumberofdays.isChecked()) {
				preference_chartlastupdate.setEnabled(true);
				preference_chartlocation.setEnabled(true);
				preference_chartlastupdate
						.setSummary("Show last update time on chart widget");
				preference_chartlocation
						.setSummary("Show location name on chart widget");
			} else {
				preference_chartlastupdate.setEnabled(false);
				preference_chartlocation.setEnabled(false);
				preference_chartlastupdate.setSummary("Not available");
				preference_chartlocation.setSummary("Not available");
			}

		// Lock styling. Each call passes firstColor, secondColor, billingManager and false,
		// followed by reward ids from BillingManager.rewardIds interleaved with numbers, in the
		// argument layout setUnlockState takes. The text font, backgrounds, outline and color rows
		// use rewardIds[11] and [14].
		if (billingManager != null) {
			if (preference_textfont != null)
				preference_textfont.setUnlockState(firstColor, secondColor,
						billingManager, false, BillingManager.rewardIds[11], 0,
						-1, 0, BillingManager.rewardIds[14], 0);
			// The three forecast rows use rewardIds[6] with [14].
			if (preference_forecast0 != null)
				preference_forecast0.setUnlockState(firstColor, secondColor,
						billingManager, false, BillingManager.rewardIds[6], 0,
						-1, 0, BillingManager.rewardIds[14], 0);
			if (preference_forecast12 != null)
				preference_forecast12.setUnlockState(firstColor, secondColor,
						billingManager, false, BillingManager.rewardIds[6], 0,
						-1, 0, BillingManager.rewardIds[14], 0);
			if (preference_forecast345 != null)
				preference_forecast345.setUnlockState(firstColor, secondColor,
						billingManager, false, BillingManager.rewardIds[6], 0,
						-1, 0, BillingManager.rewardIds[14], 0);
			// The two web map rows are the only ones with a second reward id, rewardIds[3],
			// besides [1] and [14].
			if (preference_webmapsres != null)
				preference_webmapsres.setUnlockState(firstColor, secondColor,
						billingManager, false, BillingManager.rewardIds[1], 0,
						BillingManager.rewardIds[3], 0,
						BillingManager.rewardIds[14], 0);
			if (preference_webmapslimit != null)
				preference_webmapslimit.setUnlockState(firstColor, secondColor,
						billingManager, false, BillingManager.rewardIds[1], 0,
						BillingManager.rewardIds[3], 0,
						BillingManager.rewardIds[14], 0);
			// The webcam row uses rewardIds[9] and [14], the same ids the forced reset of
			// webcampage above checks with hasAnyPurchase.
			if (preference_webcampage != null)
				preference_webcampage.setUnlockState(firstColor, secondColor,
						billingManager, false, BillingManager.rewardIds[9], 0,
						-1, 0, BillingManager.rewardIds[14], 0);
			if (preference_widgetback2 != null)
				preference_widgetback2.setUnlockState(firstColor, secondColor,
						billingManager, false, BillingManager.rewardIds[11], 0,
						-1, 0, BillingManager.rewardIds[14], 0);
			if (backgroundPreference != null)
				backgroundPreference.setUnlockState(firstColor, secondColor,
						billingManager, false, BillingManager.rewardIds[11], 0,
						-1, 0, BillingManager.rewardIds[14], 0);
			if (backgroundPreferenceLandscape != null)
				backgroundPreferenceLandscape.setUnlockState(firstColor,
						secondColor, billingManager, false,
						BillingManager.rewardIds[11], 0, -1, 0,
						BillingManager.rewardIds[14], 0);
			// The outline mode row and every text and advanced outline slot share the same reward
			// arguments, so their locks change together.
			if (preference_outlinemode != null)
				preference_outlinemode.setUnlockState(firstColor, secondColor,
						billingManager, false, BillingManager.rewardIds[11], 0,
						-1, 0, BillingManager.rewardIds[14], 0);
			if (preference_textoutlinecolor1 != null)
				preference_textoutlinecolor1.setUnlockState(firstColor,
						secondColor, billingManager, false,
						BillingManager.rewardIds[11], 0, -1, 0,
						BillingManager.rewardIds[14], 0);
			if (preference_textoutline1 != null)
				preference_textoutline1.setUnlockState(firstColor, secondColor,
						billingManager, false, BillingManager.rewardIds[11], 0,
						-1, 0, BillingManager.rewardIds[14], 0);
			if (preference_textoutlinecolor2 != null)
				preference_textoutlinecolor2.setUnlockState(firstColor,
						secondColor, billingManager, false,
						BillingManager.rewardIds[11], 0, -1, 0,
						BillingManager.rewardIds[14], 0);
			if (preference_textoutline2 != null)
				preference_textoutline2.setUnlockState(firstColor, secondColor,
						billingManager, false, BillingManager.rewardIds[11], 0,
						-1, 0, BillingManager.rewardIds[14], 0);
			if (preference_textoutlinecolor3 != null)
				preference_textoutlinecolor3.setUnlockState(firstColor,
						secondColor, billingManager, false,
						BillingManager.rewardIds[11], 0, -1, 0,
						BillingManager.rewardIds[14], 0);
			if (preference_textoutline3 != null)
				preference_textoutline3.setUnlockState(firstColor, secondColor,
						billingManager, false, BillingManager.rewardIds[11], 0,
						-1, 0, BillingManager.rewardIds[14], 0);
			if (preference_textoutlinecolor4 != null)
				preference_textoutlinecolor4.setUnlockState(firstColor,
						secondColor, billingManager, false,
						BillingManager.rewardIds[11], 0, -1, 0,
						BillingManager.rewardIds[14], 0);
			if (preference_textoutline4 != null)
				preference_textoutline4.setUnlockState(firstColor, secondColor,
						billingManager, false, BillingManager.rewardIds[11], 0,
						-1, 0, BillingManager.rewardIds[14], 0);
			if (preference_advoutline1 != null)
				preference_advoutline1.setUnlockState(firstColor, secondColor,
						billingManager, false, BillingManager.rewardIds[11], 0,
						-1, 0, BillingManager.rewardIds[14], 0);
			if (preference_advoutlinecolor1 != null)
				preference_advoutlinecolor1.setUnlockState(firstColor,
						secondColor, billingManager, false,
						BillingManager.rewardIds[11], 0, -1, 0,
						BillingManager.rewardIds[14], 0);
			if (preference_advoutline2 != null)
				preference_advoutline2.setUnlockState(firstColor, secondColor,
						billingManager, false, BillingManager.rewardIds[11], 0,
						-1, 0, BillingManager.rewardIds[14], 0);
			if (preference_advoutlinecolor2 != null)
				preference_advoutlinecolor2.setUnlockState(firstColor,
						secondColor, billingManager, false,
						BillingManager.rewardIds[11], 0, -1, 0,
						BillingManager.rewardIds[14], 0);
			if (preference_advoutline3 != null)
				preference_advoutline3.setUnlockState(firstColor, secondColor,
						billingManager, false, BillingManager.rewardIds[11], 0,
						-1, 0, BillingManager.rewardIds[14], 0);
			if (preference_advoutlinecolor3 != null)
				preference_advoutlinecolor3.setUnlockState(firstColor,
						secondColor, billingManager, false,
						BillingManager.rewardIds[11], 0, -1, 0,
						BillingManager.rewardIds[14], 0);
			if (preference_advoutline4 != null)
				preference_advoutline4.setUnlockState(firstColor, secondColor,
						billingManager, false, BillingManager.rewardIds[11], 0,
						-1, 0, BillingManager.rewardIds[14], 0);
			if (preference_advoutlinecolor4 != null)
				preference_advoutlinecolor4.setUnlockState(firstColor,
						secondColor, billingManager, false,
						BillingManager.rewardIds[11], 0, -1, 0,
						BillingManager.rewardIds[14], 0);
			if (preference_advoutline5 != null)
				preference_advoutline5.setUnlockState(firstColor, secondColor,
						billingManager, false, BillingManager.rewardIds[11], 0,
						-1, 0, BillingManager.rewardIds[14], 0);
			if (preference_advoutlinecolor5 != null)
				preference_advoutlinecolor5.setUnlockState(firstColor,
						secondColor, billingManager, false,
						BillingManager.rewardIds[11], 0, -1, 0,
						BillingManager.rewardIds[14], 0);
			if (preference_advoutline6 != null)
				preference_advoutline6.setUnlockState(firstColor, secondColor,
						billingManager, false, BillingManager.rewardIds[11], 0,
						-1, 0, BillingManager.rewardIds[14], 0);
			if (preference_advoutlinecolor6 != null)
				preference_advoutlinecolor6.setUnlockState(firstColor,
						secondColor, billingManager, false,
						BillingManager.rewardIds[11], 0, -1, 0,
						BillingManager.rewardIds[14], 0);
			if (preference_advoutline7 != null)
				preference_advoutline7.setUnlockState(firstColor, secondColor,
						billingManager, false, BillingManager.rewardIds[11], 0,
						-1, 0, BillingManager.rewardIds[14], 0);
			if (preference_advoutlinecolor7 != null)
				preference_advoutlinecolor7.setUnlockState(firstColor,
						secondColor, billingManager, false,
						BillingManager.rewardIds[11], 0, -1, 0,
						BillingManager.rewardIds[14], 0);
			if (preference_advoutline8 != null)
				preference_advoutline8.setUnlockState(firstColor, secondColor,
						billingManager, false, BillingManager.rewardIds[11], 0,
						-1, 0, BillingManager.rewardIds[14], 0);
			if (preference_advoutlinecolor8 != null)
				preference_advoutlinecolor8.setUnlockState(firstColor,
						secondColor, billingManager, false,
						BillingManager.rewardIds[11], 0, -1, 0,
						BillingManager.rewardIds[14], 0);
			if (preference_advoutline9 != null)
				preference_advoutline9.setUnlockState(firstColor, secondColor,
						billingManager, false, BillingManager.rewardIds[11], 0,
						-1, 0, BillingManager.rewardIds[14], 0);
			if (preference_advoutlinecolor9 != null)
				preference_advoutlinecolor9.setUnlockState(firstColor,
						secondColor, billingManager, false,
						BillingManager.rewardIds[11], 0, -1, 0,
						BillingManager.rewardIds[14], 0);
			if (preference_advoutline10 != null)
				preference_advoutline10.setUnlockState(firstColor,
						secondColor, billingManager, false,
						BillingManager.rewardIds[11], 0, -1, 0,
						BillingManager.rewardIds[14], 0);
			if (preference_advoutlinecolor10 != null)
				preference_advoutlinecolor10.setUnlockState(firstColor,
						secondColor, billingManager, false,
						BillingManager.rewardIds[11], 0, -1, 0,
						BillingManager.rewardIds[14], 0);

			// The five main screen colors share the same reward arguments as the outline rows.
			if (preference_fontcolor1 != null)
				preference_fontcolor1.setUnlockState(firstColor, secondColor,
						billingManager, false, BillingManager.rewardIds[11], 0,
						-1, 0, BillingManager.rewardIds[14], 0);
			if (preference_fontcolor2 != null)
				preference_fontcolor2.setUnlockState(firstColor, secondColor,
						billingManager, false, BillingManager.rewardIds[11], 0,
						-1, 0, BillingManager.rewardIds[14], 0);
			if (preference_daycolor != null)
				preference_daycolor.setUnlockState(firstColor, secondColor,
						billingManager, false, BillingManager.rewardIds[11], 0,
						-1, 0, BillingManager.rewardIds[14], 0);
			if (preference_hightempcolor != null)
				preference_hightempcolor.setUnlockState(firstColor,
						secondColor, billingManager, false,
						BillingManager.rewardIds[11], 0, -1, 0,
						BillingManager.rewardIds[14], 0);
			if (preference_lowtempcolor != null)
				preference_lowtempcolor.setUnlockState(firstColor, secondColor,
						billingManager, false, BillingManager.rewardIds[11], 0,
						-1, 0, BillingManager.rewardIds[14], 0);

			// The three widget colors also use rewardIds[11] with [14].
			if (preference_wfontcolor1 != null)
				preference_wfontcolor1.setUnlockState(firstColor, secondColor,
						billingManager, false, BillingManager.rewardIds[11], 0,
						-1, 0, BillingManager.rewardIds[14], 0);
			if (preference_whightempcolor != null)
				preference_whightempcolor.setUnlockState(firstColor,
						secondColor, billingManager, false,
						BillingManager.rewardIds[11], 0, -1, 0,
						BillingManager.rewardIds[14], 0);
			if (preference_wlowtempcolor != null)
				preference_wlowtempcolor
						.setUnlockState(firstColor, secondColor, billingManager,
								false, BillingManager.rewardIds[11], 0, -1, 0,
								BillingManager.rewardIds[14], 0);

			// The clock click row takes three reward ids, rewardIds[15], [14] and [21], which is
			// one more argument group than most rows.
			if (preference_onclockclickname != null)
				preference_onclockclickname.setUnlockState(firstColor,
						secondColor, billingManager, false,
						BillingManager.rewardIds[15], 0, -1, 0,
						BillingManager.rewardIds[14], 0,
						BillingManager.rewardIds[21], 0);

			// Chart rows are styled differently depending on whether the optional add-on app is
			// installed. Without it, they use rewardIds[13] and [14]. With it, they also get
			// rewardIds[21], and the chart background uses [21] alone.
			if (!WeatherHelper.isOptionalAppInstalled(localContext)) {
				if (preference_chartreset != null)
					preference_chartreset.setUnlockState(firstColor,
							secondColor, billingManager, false,
							BillingManager.rewardIds[13], 0, -1, 0,
							BillingManager.rewardIds[14], 0);

				// Without the add-on, the chart background row gets download styling instead of
				// lock styling. The earlier check has already disabled it and set its message.
				if (preference_chartbackground != null)
					preference_chartbackground.setDownloadState(firstColor,
							secondColor);

				if (preference_chartlocation != null)
					preference_chartlocation.setUnlockState(firstColor,
							secondColor, billingManager, false,
							BillingManager.rewardIds[13], 0, -1, 0,
							BillingManager.rewardIds[14], 0);

				if (preference_chartlastupdate != null)
					preference_chartlastupdate.setUnlockState(firstColor,
							secondColor, billingManager, false,
							BillingManager.rewardIds[13], 0, -1, 0,
							BillingManager.rewardIds[14], 0);

				if (preference_chartname != null)
					preference_chartname.setUnlockState(firstColor, secondColor,
							billingManager, false,
							BillingManager.rewardIds[13], 0, -1, 0,
							BillingManager.rewardIds[14], 0);

				if (preference_charthours != null)
					preference_charthours.setUnlockState(firstColor,
							secondColor, billingManager, false,
							BillingManager.rewardIds[13], 0, -1, 0,
							BillingManager.rewardIds[14], 0);

				if (preference_chartnumberofdays != null)
					preference_chartnumberofdays.setUnlockState(firstColor,
							secondColor, billingManager, false,
							BillingManager.rewardIds[13], 0, -1, 0,
							BillingManager.rewardIds[14], 0);

				if (preference_chartlegend != null)
					preference_chartlegend.setUnlockState(firstColor,
							secondColor, billingManager, false,
							BillingManager.rewardIds[13], 0, -1, 0,
							BillingManager.rewardIds[14], 0);

				if (preference_chartfontsize != null)
					preference_chartfontsize.setUnlockState(firstColor,
							secondColor, billingManager, false,
							BillingManager.rewardIds[13], 0, -1, 0,
							BillingManager.rewardIds[14], 0);

				if (preference_charttext != null)
					preference_charttext.setUnlockState(firstColor,
							secondColor, billingManager, false,
							BillingManager.rewardIds[13], 0, -1, 0,
							BillingManager.rewardIds[14], 0);

				if (preference_chartlinesize != null)
					preference_chartlinesize.setUnlockState(firstColor,
							secondColor, billingManager, false,
							BillingManager.rewardIds[13], 0, -1, 0,
							BillingManager.rewardIds[14], 0);

				if (preference_chartaxis != null)
					preference_chartaxis.setUnlockState(firstColor,
							secondColor, billingManager, false,
							BillingManager.rewardIds[13], 0, -1, 0,
							BillingManager.rewardIds[14], 0);

				if (preference_chartcurtime != null)
					preference_chartcurtime.setUnlockState(firstColor,
							secondColor, billingManager, false,
							BillingManager.rewardIds[13], 0, -1, 0,
							BillingManager.rewardIds[14], 0);

				if (preference_chartzeroline != null)
					preference_chartzeroline.setUnlockState(firstColor,
							secondColor, billingManager, false,
							BillingManager.rewardIds[13], 0, -1, 0,
							BillingManager.rewardIds[14], 0);

				if (preference_charttemp != null)
					preference_charttemp.setUnlockState(firstColor,
							secondColor, billingManager, false,
							BillingManager.rewardIds[13], 0, -1, 0,
							BillingManager.rewardIds[14], 0);

				if (preference_chartprecip != null)
					preference_chartprecip.setUnlockState(firstColor,
							secondColor, billingManager, false,
							BillingManager.rewardIds[13], 0, -1, 0,
							BillingManager.rewardIds[14], 0);

				if (preference_chartpressure != null)
					preference_chartpressure.setUnlockState(firstColor,
							secondColor, billingManager, false,
							BillingManager.rewardIds[13], 0, -1, 0,
							BillingManager.rewardIds[14], 0);

				if (preference_chartwind != null)
					preference_chartwind.setUnlockState(firstColor,
							secondColor, billingManager, false,
							BillingManager.rewardIds[13], 0, -1, 0,
							BillingManager.rewardIds[14], 0);

				if (preference_chartwinddir != null)
					preference_chartwinddir.setUnlockState(firstColor,
							secondColor, billingManager, false,
							BillingManager.rewardIds[13], 0, -1, 0,
							BillingManager.rewardIds[14], 0);

				if (preference_charthumid != null)
					preference_charthumid.setUnlockState(firstColor,
							secondColor, billingManager, false,
							BillingManager.rewardIds[13], 0, -1, 0,
							BillingManager.rewardIds[14], 0);

				if (preference_chartcloud1 != null)
					preference_chartcloud1.setUnlockState(firstColor,
							secondColor, billingManager, false,
							BillingManager.rewardIds[13], 0, -1, 0,
							BillingManager.rewardIds[14], 0);

				if (preference_chartcloud2 != null)
					preference_chartcloud2.setUnlockState(firstColor,
							secondColor, billingManager, false,
							BillingManager.rewardIds[13], 0, -1, 0,
							BillingManager.rewardIds[14], 0);

				if (preference_chartcloud3 != null)
					preference_chartcloud3.setUnlockState(firstColor,
							secondColor, billingManager, false,
							BillingManager.rewardIds[13], 0, -1, 0,
							BillingManager.rewardIds[14], 0);

				if (preference_chartcloud4 != null)
					preference_chartcloud4.setUnlockState(firstColor,
							secondColor, billingManager, false,
							BillingManager.rewardIds[13], 0, -1, 0,
							BillingManager.rewardIds[14], 0);

			} else {
				// Add-on installed: each chart row gets rewardIds[21] as an extra argument group
				// after [13] and [14].
				if (preference_chartreset != null)
					preference_chartreset.setUnlockState(firstColor,
							secondColor, billingManager, false,
							BillingManager.rewardIds[13], 0, -1, 0,
							BillingManager.rewardIds[14], 0,
							BillingManager.rewardIds[21], 0);

				// With the add-on, the chart background is styled with rewardIds[21] only,
				// matching the purchase check that decides whether its summary is filled.
				if (preference_chartbackground != null)
					preference_chartbackground.setUnlockState(firstColor,
							secondColor, billingManager, false,
							BillingManager.rewardIds[21], 0);

				if (preference_chartlocation != null)
					preference_chartlocation.setUnlockState(firstColor,
							secondColor, billingManager, false,
							BillingManager.rewardIds[13], 0, -1, 0,
							BillingManager.rewardIds[14], 0,
							BillingManager.rewardIds[21], 0);

				if (preference_chartlastupdate != null)
					preference_chartlastupdate.setUnlockState(firstColor,
							secondColor, billingManager, false,
							BillingManager.rewardIds[13], 0, -1, 0,
							BillingManager.rewardIds[14], 0,
							BillingManager.rewardIds[21], 0);

				if (preference_chartname != null)
					preference_chartname.setUnlockState(firstColor,
							secondColor, billingManager, false,
							BillingManager.rewardIds[13], 0, -1, 0,
							BillingManager.rewardIds[14], 0,
							BillingManager.rewardIds[21], 0);

				if (preference_charthours != null)
					preference_charthours.setUnlockState(firstColor,
							secondColor, billingManager, false,
							BillingManager.rewardIds[13], 0, -1, 0,
							BillingManager.rewardIds[14], 0,
							BillingManager.rewardIds[21], 0);

				if (preference_chartnumberofdays != null)
					preference_chartnumberofdays.setUnlockState(firstColor,
							secondColor, billingManager, false,
							BillingManager.rewardIds[13], 0, -1, 0,
							BillingManager.rewardIds[14], 0,
							BillingManager.rewardIds[21], 0);

				if (preference_chartlegend != null)
					preference_chartlegend.setUnlockState(firstColor,
							secondColor, billingManager, false,
							BillingManager.rewardIds[13], 0, -1, 0,
							BillingManager.rewardIds[14], 0,
							BillingManager.rewardIds[21], 0);

				if (preference_chartfontsize != null)
					preference_chartfontsize.setUnlockState(firstColor,
							secondColor, billingManager, false,
							BillingManager.rewardIds[13], 0, -1, 0,
							BillingManager.rewardIds[14], 0,
							BillingManager.rewardIds[21], 0);

				if (preference_charttext != null)
					preference_charttext.setUnlockState(firstColor,
							secondColor, billingManager, false,
							BillingManager.rewardIds[13], 0, -1, 0,
							BillingManager.rewardIds[14], 0,
							BillingManager.rewardIds[21], 0);

				if (preference_chartlinesize != null)
					preference_chartlinesize.setUnlockState(firstColor,
							secondColor, billingManager, false,
							BillingManager.rewardIds[13], 0, -1, 0,
							BillingManager.rewardIds[14], 0,
							BillingManager.rewardIds[21], 0);

				if (preference_chartaxis != null)
					preference_chartaxis.setUnlockState(firstColor,
							secondColor, billingManager, false,
							BillingManager.rewardIds[13], 0, -1, 0,
							BillingManager.rewardIds[14], 0,
							BillingManager.rewardIds[21], 0);

				if (preference_chartcurtime != null)
					preference_chartcurtime.setUnlockState(firstColor,
							secondColor, billingManager, false,
							BillingManager.rewardIds[13], 0, -1, 0,
							BillingManager.rewardIds[14], 0,
							BillingManager.rewardIds[21], 0);

				if (preference_chartzeroline != null)
					preference_chartzeroline.setUnlockState(firstColor,
							secondColor, billingManager, false,
							BillingManager.rewardIds[13], 0, -1, 0,
							BillingManager.rewardIds[14], 0,
							BillingManager.rewardIds[21], 0);

				if (preference_charttemp != null)
					preference_charttemp.setUnlockState(firstColor,
							secondColor, billingManager, false,
							BillingManager.rewardIds[13], 0, -1, 0,
							BillingManager.rewardIds[14], 0,
							BillingManager.rewardIds[21], 0);

				if (preference_chartprecip != null)
					preference_chartprecip.setUnlockState(firstColor,
							secondColor, billingManager, false,
							BillingManager.rewardIds[13], 0, -1, 0,
							BillingManager.rewardIds[14], 0,
							BillingManager.rewardIds[21], 0);

				if (preference_chartpressure != null)
					preference_chartpressure.setUnlockState(firstColor,
							secondColor, billingManager, false,
							BillingManager.rewardIds[13], 0, -1, 0,
							BillingManager.rewardIds[14], 0,
							BillingManager.rewardIds[21], 0);

				if (preference_chartwind != null)
					preference_chartwind.setUnlockState(firstColor,
							secondColor, billingManager, false,
							BillingManager.rewardIds[13], 0, -1, 0,
							BillingManager.rewardIds[14], 0,
							BillingManager.rewardIds[21], 0);

				if (preference_chartwinddir != null)
					preference_chartwinddir.setUnlockState(firstColor,
							secondColor, billingManager, false,
							BillingManager.rewardIds[13], 0, -1, 0,
							BillingManager.rewardIds[14], 0,
							BillingManager.rewardIds[21], 0);

				if (preference_charthumid != null)
					preference_charthumid.setUnlockState(firstColor,
							secondColor, billingManager, false,
							BillingManager.rewardIds[13], 0, -1, 0,
							BillingManager.rewardIds[14], 0,
							BillingManager.rewardIds[21], 0);

				if (preference_chartcloud1 != null)
					preference_chartcloud1.setUnlockState(firstColor,
							secondColor, billingManager, false,
							BillingManager.rewardIds[13], 0, -1, 0,
							BillingManager.rewardIds[14], 0,
							BillingManager.rewardIds[21], 0);

				if (preference_chartcloud2 != null)
					preference_chartcloud2.setUnlockState(firstColor,
							secondColor, billingManager, false,
							BillingManager.rewardIds[13], 0, -1, 0,
							BillingManager.rewardIds[14], 0,
							BillingManager.rewardIds[21], 0);

				if (preference_chartcloud3 != null)
					preference_chartcloud3.setUnlockState(firstColor,
							secondColor, billingManager, false,
							BillingManager.rewardIds[13], 0, -1, 0,
							BillingManager.rewardIds[14], 0,
							BillingManager.rewardIds[21], 0);

				if (preference_chartcloud4 != null)
					preference_chartcloud4.setUnlockState(firstColor,
							secondColor, billingManager, false,
							BillingManager.rewardIds[13], 0, -1, 0,
							BillingManager.rewardIds[14], 0,
							BillingManager.rewardIds[21], 0);
			}
		}
	}

	/**
	 * Maps a stored English option name to its translated text. Comparison is exact and
	 * case-sensitive, checked in order, and the first match wins; ids run from 460 to 536. For
	 * example, "Every 3 hours" gives getText(languageStrings, 465), while "every 3 hours" or any
	 * unknown value falls through and returns "". A null param throws NullPointerException at the
	 * first equals.
	 */
	public String localize(String param) {
		String result = "";
		// A new option value added to any localized list row needs its own branch here, or its
		// summary comes out blank.
		if (param.equals("Phone system time"))
			result = WeatherHelper.getText(this.languageStrings, 460);
		else if (param.equals("Dual-Location,GMT"))
			result = WeatherHelper.getText(this.languageStrings, 461);
		else if (param.equals("Dual-Location,System"))
			result = WeatherHelper.getText(this.languageStrings, 462);
		else if (param.equals("Location time"))
			result = WeatherHelper.getText(this.languageStrings, 463);
		else if (param.equals("Hourly"))
			result = WeatherHelper.getText(this.languageStrings, 464);
		else if (param.equals("Every 3 hours"))
			result = WeatherHelper.getText(this.languageStrings, 465);
		else if (param.equals("Every 6 hours"))
			result = WeatherHelper.getText(this.languageStrings, 466);
		else if (param.equals("Every 12 hours"))
			result = WeatherHelper.getText(this.languageStrings, 467);
		else if (param.equals("DD.MM.YYYY"))
			result = WeatherHelper.getText(this.languageStrings, 468);
		else if (param.equals("D.MM.YYYY"))
			result = WeatherHelper.getText(this.languageStrings, 469);
		else if (param.equals("D.M.YYYY"))
			result = WeatherHelper.getText(this.languageStrings, 470);
		else if (param.equals("MM.DD.YYYY"))
			result = WeatherHelper.getText(this.languageStrings, 471);
		else if (param.equals("MM.D.YYYY"))
			result = WeatherHelper.getText(this.languageStrings, 472);
		else if (param.equals("M.D.YYYY"))
			result = WeatherHelper.getText(this.languageStrings, 473);
		else if (param.equals("DD/MM/YYYY"))
			result = WeatherHelper.getText(this.languageStrings, 474);
		else if (param.equals("MM/DD/YYYY"))
			result = WeatherHelper.getText(this.languageStrings, 475);
		else if (param.equals("YYYY/MM/DD"))
			result = WeatherHelper.getText(this.languageStrings, 476);
		else if (param.equals("YYYY/DD/MM"))
			result = WeatherHelper.getText(this.languageStrings, 477);
		else if (param.equals("MM/DD/YY"))
			result = WeatherHelper.getText(this.languageStrings, 478);
		else if (param.equals("DD/MM/YY"))
			result = WeatherHelper.getText(this.languageStrings, 479);
		else if (param.equals("DD/MM"))
			result = WeatherHelper.getText(this.languageStrings, 480);
		else if (param.equals("MM/DD"))
			result = WeatherHelper.getText(this.languageStrings, 481);
		else if (param.equals("March D."))
			result = WeatherHelper.getText(this.languageStrings, 482);
		else if (param.equals("D. March"))
			result = WeatherHelper.getText(this.languageStrings, 483);
		else if (param.equals("March DD."))
			result = WeatherHelper.getText(this.languageStrings, 484);
		else if (param.equals("DD. March"))
			result = WeatherHelper.getText(this.languageStrings, 485);
		else if (param.equals("March D. YYYY"))
			result = WeatherHelper.getText(this.languageStrings, 486);
		else if (param.equals("D. March YYYY"))
			result = WeatherHelper.getText(this.languageStrings, 487);
		else if (param.equals("March DD. YYYY"))
			result = WeatherHelper.getText(this.languageStrings, 488);
		else if (param.equals("DD. March YYYY"))
			result = WeatherHelper.getText(this.languageStrings, 489);
		else if (param.equals("Mar D."))
			result = WeatherHelper.getText(this.languageStrings, 490);
		else if (param.equals("D. Mar"))
			result = WeatherHelper.getText(this.languageStrings, 491);
		else if (param.equals("Mar DD."))
			result = WeatherHelper.getText(this.languageStrings, 492);
		else if (param.equals("DD. Mar"))
			result = WeatherHelper.getText(this.languageStrings, 493);
		else if (param.equals("Mar D. YYYY"))
			result = WeatherHelper.getText(this.languageStrings, 494);
		else if (param.equals("D. Mar YYYY"))
			result = WeatherHelper.getText(this.languageStrings, 495);
		else if (param.equals("Mar DD. YYYY"))
			result = WeatherHelper.getText(this.languageStrings, 496);
		else if (param.equals("DD. Mar YYYY"))
			result = WeatherHelper.getText(this.languageStrings, 497);
		else if (param.equals("5 minutes"))
			result = WeatherHelper.getText(this.languageStrings, 498);
		else if (param.equals("15 minutes"))
			result = WeatherHelper.getText(this.languageStrings, 499);
		else if (param.equals("30 minutes"))
			result = WeatherHelper.getText(this.languageStrings, 500);
		else if (param.equals("45 minutes"))
			result = WeatherHelper.getText(this.languageStrings, 501);
		else if (param.equals("1 hour"))
			result = WeatherHelper.getText(this.languageStrings, 502);
		else if (param.equals("2 hours"))
			result = WeatherHelper.getText(this.languageStrings, 503);
		else if (param.equals("3 hours"))
			result = WeatherHelper.getText(this.languageStrings, 504);
		else if (param.equals("4 hours"))
			result = WeatherHelper.getText(this.languageStrings, 505);
		else if (param.equals("5 hours"))
			result = WeatherHelper.getText(this.languageStrings, 506);
		else if (param.equals("6 hours"))
			result = WeatherHelper.getText(this.languageStrings, 507);
		else if (param.equals("7 hours"))
			result = WeatherHelper.getText(this.languageStrings, 508);
		else if (param.equals("8 hours"))
			result = WeatherHelper.getText(this.languageStrings, 509);
		else if (param.equals("12 hours"))
			result = WeatherHelper.getText(this.languageStrings, 510);
		else if (param.equals("Long"))
			result = WeatherHelper.getText(this.languageStrings, 511);
		else if (param.equals("Short"))
			result = WeatherHelper.getText(this.languageStrings, 512);
		else if (param.equals("Precipitation map"))
			result = WeatherHelper.getText(this.languageStrings, 513);
		else if (param.equals("Cloud map"))
			result = WeatherHelper.getText(this.languageStrings, 514);
		else if (param.equals("Temperature map"))
			result = WeatherHelper.getText(this.languageStrings, 515);
		else if (param.equals("Wind map"))
			result = WeatherHelper.getText(this.languageStrings, 516);
		else if (param.equals("Normal"))
			result = WeatherHelper.getText(this.languageStrings, 517);
		else if (param.equals("High (HD)*"))
			result = WeatherHelper.getText(this.languageStrings, 518);
		else if (param.equals("Light"))
			result = WeatherHelper.getText(this.languageStrings, 519);
		else if (param.equals("Dark"))
			result = WeatherHelper.getText(this.languageStrings, 520);
		else if (param.equals("None"))
			result = WeatherHelper.getText(this.languageStrings, 521);
		else if (param.equals("None"))
			result = WeatherHelper.getText(this.languageStrings, 522);
		else if (param.equals("Black"))
			result = WeatherHelper.getText(this.languageStrings, 523);
		else if (param.equals("White"))
			result = WeatherHelper.getText(this.languageStrings, 524);
		else if (param.equals("Black"))
			result = WeatherHelper.getText(this.languageStrings, 525);
		else if (param.equals("White"))
			result = WeatherHelper.getText(this.languageStrings, 526);
		else if (param.equals("Black transparent"))
			result = WeatherHelper.getText(this.languageStrings, 527);
		else if (param.equals("White transparent"))
			result = WeatherHelper.getText(this.languageStrings, 528);
		else if (param.equals("None"))
			result = WeatherHelper.getText(this.languageStrings, 529);
		else if (param.equals("Simple mode"))
			result = WeatherHelper.getText(this.languageStrings, 530);
		else if (param.equals("Advanced mode"))
			result = WeatherHelper.getText(this.languageStrings, 531);
		else if (param.equals("Expert mode"))
			result = WeatherHelper.getText(this.languageStrings, 532);
		else if (param.equals("None"))
			result = WeatherHelper.getText(this.languageStrings, 533);
		else if ((param.equals("Thin")))
			result = WeatherHelper.getText(this.languageStrings, 534);
		else if ((param.equals("Heavy")))
			result = WeatherHelper.getText(this.languageStrings, 535);
		else if ((param.equals("Gross")))
			result = WeatherHelper.getText(this.languageStrings, 536);

		// The result is "" when no branch matched; callers place it directly into a summary.
		return result;
	}

	/**
	 * Runs for every write to the screen's SharedPreferences while the activity is resumed. It
	 * looks up all rows, then dispatches on key through separate chains: formats and colors; then
	 * advoutline10, location, alerts and formats; then the theme summary for every key; then chart
	 * keys; then the chart availability rule; then billing. A key none of the chains matches still
	 * refreshes the theme summary and chart availability and goes through the billing check.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {

		// Most loads and saves below use this base context. languagechange is the one exception,
		// saved through this.context.
		Context localContext = getBaseContext();

		// Every row is looked up again on each callback. Many are used without null checks only
		// inside the branch for their own key.
		rentenexPreference preference_language = (rentenexPreference) getPreferenceScreen()
				.findPreference("language");
		rentenexListPreference preference_timeformat = (rentenexListPreference) getPreferenceScreen()
				.findPreference("timeFormat");
		rentenexListPreference preference_dualclockformat = (rentenexListPreference) getPreferenceScreen()
				.findPreference("dualclockFormat");
		rentenexListPreference preference_dateformat = (rentenexListPreference) getPreferenceScreen()
				.findPreference("dateFormat");
		rentenexListPreference preference_daynameformat = (rentenexListPreference) getPreferenceScreen()
				.findPreference("daynameFormat");
		rentenexListPreference preference_tempformat = (rentenexListPreference) getPreferenceScreen()
				.findPreference("tempFormat");
		rentenexListPreference preference_displaytemporder = (rentenexListPreference) getPreferenceScreen()
				.findPreference("displaytemporder");
		rentenexListPreference preference_speedformat = (rentenexListPreference) getPreferenceScreen()
				.findPreference("speedFormat");
		rentenexListPreference preference_pressureformat = (rentenexListPreference) getPreferenceScreen()
				.findPreference("pressureFormat");
		rentenexListPreference preference_rainformat = (rentenexListPreference) getPreferenceScreen()
				.findPreference("rainFormat");
		rentenexListPreference preference_refreshinterval = (rentenexListPreference) getPreferenceScreen()
				.findPreference("refreshinterval");
		rentenexListPreference preference_refreshfrom = (rentenexListPreference) getPreferenceScreen()
				.findPreference("refreshfrom");
		rentenexListPreference preference_refreshto = (rentenexListPreference) getPreferenceScreen()
				.findPreference("refreshto");
		rentenexListPreference preference_textfont = (rentenexListPreference) getPreferenceScreen()
				.findPreference("textfont");
		rentenexListPreference preference_webcampage = (rentenexListPreference) getPreferenceScreen()
				.findPreference("webcampage");
		rentenexListPreference preference_webmapsres = (rentenexListPreference) getPreferenceScreen()
				.findPreference("webmapsres");
		rentenexListPreference preference_webmapslimit = (rentenexListPreference) getPreferenceScreen()
				.findPreference("webmapslimit");
		rentenexPreference preference_widgetback2 = (rentenexPreference) getPreferenceScreen()
				.findPreference("widgetback2");
		rentenexListPreference preference_notifformat = (rentenexListPreference) getPreferenceScreen()
				.findPreference("notifFormat");
		rentenexListPreference preference_notifformat2 = (rentenexListPreference) getPreferenceScreen()
				.findPreference("notifFormat2");
		rentenexListPreference preference_forecast0 = (rentenexListPreference) getPreferenceScreen()
				.findPreference("forecast0");
		rentenexListPreference preference_forecast12 = (rentenexListPreference) getPreferenceScreen()
				.findPreference("forecast12");
		rentenexListPreference preference_forecast345 = (rentenexListPreference) getPreferenceScreen()
				.findPreference("forecast345");

		rentenexPreference preference_fontcolor1 = (rentenexPreference) getPreferenceScreen()
				.findPreference("fontcolor1");
		rentenexPreference preference_fontcolor2 = (rentenexPreference) getPreferenceScreen()
				.findPreference("fontcolor2");
		rentenexPreference preference_daycolor = (rentenexPreference) getPreferenceScreen()
				.findPreference("daycolor");
		rentenexPreference preference_hightempcolor = (rentenexPreference) getPreferenceScreen()
				.findPreference("hightempcolor");
		rentenexPreference preference_lowtempcolor = (rentenexPreference) getPreferenceScreen()
				.findPreference("lowtempcolor");

		rentenexPreference preference_wfontcolor1 = (rentenexPreference) getPreferenceScreen()
				.findPreference("wfontcolor1");
		rentenexPreference preference_whightempcolor = (rentenexPreference) getPreferenceScreen()
				.findPreference("whightempcolor");
		rentenexPreference preference_wlowtempcolor = (rentenexPreference) getPreferenceScreen()
				.findPreference("wlowtempcolor");

		rentenexCheckboxPreference preference_mylocation = (rentenexCheckboxPreference) getPreferenceScreen()
				.findPreference("mylocation");
		rentenexListPreference preference_mylocationgps = (rentenexListPreference) getPreferenceScreen()
				.findPreference("mylocationgps");

		rentenexPreference theme = (rentenexPreference) getPreferenceScreen()
				.findPreference("theme");

		rentenexPreference preference_textoutlinecolor1 = (rentenexPreference) getPreferenceScreen()
				.findPreference("textoutlinecolor1");
		rentenexListPreference preference_textoutline1 = (rentenexListPreference) getPreferenceScreen()
				.findPreference("textoutline1");
		rentenexPreference preference_textoutlinecolor2 = (rentenexPreference) getPreferenceScreen()
				.findPreference("textoutlinecolor2");
		rentenexListPreference preference_textoutline2 = (rentenexListPreference) getPreferenceScreen()
				.findPreference("textoutline2");
		rentenexPreference preference_textoutlinecolor3 = (rentenexPreference) getPreferenceScreen()
				.findPreference("textoutlinecolor3");
		rentenexListPreference preference_textoutline3 = (rentenexListPreference) getPreferenceScreen()
				.findPreference("textoutline3");
		rentenexPreference preference_textoutlinecolor4 = (rentenexPreference) getPreferenceScreen()
				.findPreference("textoutlinecolor4");
		rentenexListPreference preference_textoutline4 = (rentenexListPreference) getPreferenceScreen()
				.findPreference("textoutline4");

		rentenexPreference preference_advoutlinecolor1 = (rentenexPreference) getPreferenceScreen()
				.findPreference("advoutlinecolor1");
		rentenexListPreference preference_advoutline1 = (rentenexListPreference) getPreferenceScreen()
				.findPreference("advoutline1");
		rentenexPreference preference_advoutlinecolor2 = (rentenexPreference) getPreferenceScreen()
				.findPreference("advoutlinecolor2");
		rentenexListPreference preference_advoutline2 = (rentenexListPreference) getPreferenceScreen()
				.findPreference("advoutline2");
		rentenexPreference preference_advoutlinecolor3 = (rentenexPreference) getPreferenceScreen()
				.findPreference("advoutlinecolor3");
		rentenexListPreference preference_advoutline3 = (rentenexListPreference) getPreferenceScreen()
				.findPreference("advoutline3");
		rentenexPreference preference_advoutlinecolor4 = (rentenexPreference) getPreferenceScreen()
				.findPreference("advoutlinecolor4");
		rentenexListPreference preference_advoutline4 = (rentenexListPreference) getPreferenceScreen()
				.findPreference("advoutline4");
		rentenexPreference preference_advoutlinecolor5 = (rentenexPreference) getPreferenceScreen()
				.findPreference("advoutlinecolor5");
		rentenexListPreference preference_advoutline5 = (rentenexListPreference) getPreferenceScreen()
				.findPreference("advoutline5");
		rentenexPreference preference_advoutlinecolor6 = (rentenexPreference) getPreferenceScreen()
				.findPreference("advoutlinecolor6");
		rentenexListPreference preference_advoutline6 = (rentenexListPreference) getPreferenceScreen()
				.findPreference("advoutline6");
		rentenexPreference preference_advoutlinecolor7 = (rentenexPreference) getPreferenceScreen()
				.findPreference("advoutlinecolor7");
		rentenexListPreference preference_advoutline7 = (rentenexListPreference) getPreferenceScreen()
				.findPreference("advoutline7");
		rentenexPreference preference_advoutlinecolor8 = (rentenexPreference) getPreferenceScreen()
				.findPreference("advoutlinecolor8");
		rentenexListPreference preference_advoutline8 = (rentenexListPreference) getPreferenceScreen()
				.findPreference("advoutline8");
		rentenexPreference preference_advoutlinecolor9 = (rentenexPreference) getPreferenceScreen()
				.findPreference("advoutlinecolor9");
		rentenexListPreference preference_advoutline9 = (rentenexListPreference) getPreferenceScreen()
				.findPreference("advoutline9");
		rentenexPreference preference_advoutlinecolor10 = (rentenexPreference) getPreferenceScreen()
				.findPreference("advoutlinecolor10");
		rentenexListPreference preference_advoutline10 = (rentenexListPreference) getPreferenceScreen()
				.findPreference("advoutline10");
		rentenexListPreference preference_outlinemode = (rentenexListPreference) getPreferenceScreen()
				.findPreference("outlinemode");

		rentenexPreference preference_onclockclickname = (rentenexPreference) getPreferenceScreen()
				.findPreference("onclockclickname");

		// charts
		rentenexPreference preference_chartbackground = (rentenexPreference) getPreferenceScreen()
				.findPreference("chartbackground");
		rentenexPreference preference_charttext = (rentenexPreference) getPreferenceScreen()
				.findPreference("charttext");
		rentenexListPreference preference_chartfontsize = (rentenexListPreference) getPreferenceScreen()
				.findPreference("chartfontsize");
		rentenexListPreference preference_chartlinesize = (rentenexListPreference) getPreferenceScreen()
				.findPreference("chartlinesize");
		rentenexPreference preference_chartaxis = (rentenexPreference) getPreferenceScreen()
				.findPreference("chartaxis");
		rentenexPreference preference_chartcurtime = (rentenexPreference) getPreferenceScreen()
				.findPreference("chartcurtime");
		rentenexPreference preference_chartzeroline = (rentenexPreference) getPreferenceScreen()
				.findPreference("chartzeroline");
		rentenexPreference preference_charttemp = (rentenexPreference) getPreferenceScreen()
				.findPreference("charttemp");
		rentenexPreference preference_chartprecip = (rentenexPreference) getPreferenceScreen()
				.findPreference("chartprecip");
		rentenexPreference preference_chartpressure = (rentenexPreference) getPreferenceScreen()
				.findPreference("chartpressure");
		rentenexPreference preference_chartwind = (rentenexPreference) getPreferenceScreen()
				.findPreference("chartwind");
		rentenexPreference preference_chartwinddir = (rentenexPreference) getPreferenceScreen()
				.findPreference("chartwinddir");
		rentenexPreference preference_charthumid = (rentenexPreference) getPreferenceScreen()
				.findPreference("charthumid");
		rentenexPreference preference_chartcloud1 = (rentenexPreference) getPreferenceScreen()
				.findPreference("chartcloud1");
		rentenexPreference preference_chartcloud2 = (rentenexPreference) getPreferenceScreen()
				.findPreference("chartcloud2");
		rentenexPreference preference_chartcloud3 = (rentenexPreference) getPreferenceScreen()
				.findPreference("chartcloud3");
		rentenexPreference preference_chartcloud4 = (rentenexPreference) getPreferenceScreen()
				.findPreference("chartcloud4");

		// These four chart rows are looked up only here. Their summaries are set only when their
		// own key changes, never in updateSummaries.
		rentenexPreference preference_charttempmin = (rentenexPreference) getPreferenceScreen()
				.findPreference("charttempmin");
		rentenexPreference preference_charttempmax = (rentenexPreference) getPreferenceScreen()
				.findPreference("charttempmax");
		rentenexPreference preference_chartfeelslike = (rentenexPreference) getPreferenceScreen()
				.findPreference("chartfeelslike");
		rentenexPreference preference_chartdew = (rentenexPreference) getPreferenceScreen()
				.findPreference("chartdew");
		rentenexCheckboxPreference preference_chartlocation = (rentenexCheckboxPreference) getPreferenceScreen()
				.findPreference("chartlocation");
		rentenexCheckboxPreference preference_chartlastupdate = (rentenexCheckboxPreference) getPreferenceScreen()
				.findPreference("chartlastupdate");

		// anakundastatuschange rebuilds the whole activity. recreate() does not exist on older
		// platform versions; there the NoSuchMethodError falls back to finish() and the screen
		// closes instead.
		if (key.equals("anakundastatuschange")) {
			try {
				recreate();
			} catch (java.lang.NoSuchMethodError e) {
				finish();
			}
		} else if (key.equals("language")) {
			// A language change raises every change flag at once, since all visible text depends
			// on the language. Strings are reloaded before updateSummaries so the full refresh
			// uses the new language.
			preference_language.setSummary(WeatherHelper.loadPreference(
					"languagedisp", "English", localContext));

			WeatherHelper.savePreference("chartchanged", "1", localContext);
			WeatherHelper.savePreference("themechanged", "1", localContext);
			WeatherHelper.savePreference("refreshfont", "1", localContext);
			WeatherHelper.savePreference("languagechange", "1", this.context);
			WeatherHelper.savePreference("widgetchange", "1", localContext);
			WeatherHelper
					.savePreference("widgetnotifchange", "1", localContext);

			if (this.languageStrings != null)
				this.languageStrings.reload();
			// The full refresh also calls setValue on the list rows while this listener is
			// registered.
			this.updateSummaries();

		} else if (key.equals("onclockclickname")) {
			// The clock click summary is shown exactly as stored, with no flags raised.
			preference_onclockclickname.setSummary(WeatherHelper
					.loadPreference("onclockclickname", "", localContext));
		} else if (key.equals("fontcolor1")) {
			// Unlike updateSummaries, the main screen color summaries here are formatted without
			// the 0xFF000000 mask. They therefore depend on the eight-digit precondition described
			// for the other color rows.
			preference_fontcolor1.setSummary("#"
					+ Integer.toHexString(
							Integer.parseInt(WeatherHelper.loadPreference(
									"fontcolor1", String.valueOf(-1),
									localContext))).substring(2).toUpperCase());
			// Every main-screen color and outline change raises refreshfont and themechanged.
			// Because themechanged becomes "1", the theme summary below gains the text 444 suffix
			// in this same callback.
			WeatherHelper.savePreference("refreshfont", "1", localContext);
			WeatherHelper.savePreference("themechanged", "1", localContext);
		} else if (key.equals("fontcolor2")) {
			preference_fontcolor2.setSummary("#"
					+ Integer.toHexString(
							Integer.parseInt(WeatherHelper.loadPreference(
									"fontcolor2", String.valueOf(-5592406),
									localContext))).substring(2).toUpperCase());
			WeatherHelper.savePreference("refreshfont", "1", localContext);
			WeatherHelper.savePreference("themechanged", "1", localContext);
		} else if (key.equals("daycolor")) {
			preference_daycolor.setSummary("#"
					+ Integer.toHexString(
							Integer.parseInt(WeatherHelper.loadPreference(
									"daycolor", String.valueOf(-1),
									localContext))).substring(2).toUpperCase());
			WeatherHelper.savePreference("refreshfont", "1", localContext);
			WeatherHelper.savePreference("themechanged", "1", localContext);
		} else if (key.equals("hightempcolor")) {
			preference_hightempcolor.setSummary("#"
					+ Integer.toHexString(
							Integer.parseInt(WeatherHelper.loadPreference(
									"hightempcolor", String.valueOf(-1),
									localContext))).substring(2).toUpperCase());
			WeatherHelper.savePreference("refreshfont", "1", localContext);
			WeatherHelper.savePreference("themechanged", "1", localContext);
		} else if (key.equals("lowtempcolor")) {
			preference_lowtempcolor.setSummary("#"
					+ Integer.toHexString(
							Integer.parseInt(WeatherHelper.loadPreference(
									"lowtempcolor", String.valueOf(-5592406),
									localContext))).substring(2).toUpperCase());
			WeatherHelper.savePreference("refreshfont", "1", localContext);
			WeatherHelper.savePreference("themechanged", "1", localContext);
		} else if (key.equals("textoutlinecolor1")) {
			preference_textoutlinecolor1.setSummary("#"
					+ Integer.toHexString(
							Integer.parseInt(WeatherHelper.loadPreference(
									"textoutlinecolor1",
									String.valueOf(-5592406), localContext)))
							.substring(2).toUpperCase());
			WeatherHelper.savePreference("refreshfont", "1", localContext);
			WeatherHelper.savePreference("themechanged", "1", localContext);
		} else if (key.equals("textoutline1")) {
			// Loads with key, which here equals the branch's key. The empty default makes localize
			// return "" when nothing is stored.
			preference_textoutline1.setSummary(localize(WeatherHelper
					.loadPreference(key, "", localContext)));
			WeatherHelper.savePreference("refreshfont", "1", localContext);
			WeatherHelper.savePreference("themechanged", "1", localContext);
		} else if (key.equals("textoutlinecolor2")) {
			preference_textoutlinecolor2.setSummary("#"
					+ Integer.toHexString(
							Integer.parseInt(WeatherHelper.loadPreference(
									"textoutlinecolor2",
									String.valueOf(-5592406), localContext)))
							.substring(2).toUpperCase());
			WeatherHelper.savePreference("refreshfont", "1", localContext);
			WeatherHelper.savePreference("themechanged", "1", localContext);
		} else if (key.equals("textoutline2")) {
			preference_textoutline2.setSummary(localize(WeatherHelper
					.loadPreference(key, "", localContext)));
			WeatherHelper.savePreference("refreshfont", "1", localContext);
			WeatherHelper.savePreference("themechanged", "1", localContext);
		} else if (key.equals("textoutlinecolor3")) {
			preference_textoutlinecolor3.setSummary("#"
					+ Integer.toHexString(
							Integer.parseInt(WeatherHelper.loadPreference(
									"textoutlinecolor3",
									String.valueOf(-5592406), localContext)))
							.substring(2).toUpperCase());
			WeatherHelper.savePreference("refreshfont", "1", localContext);
			WeatherHelper.savePreference("themechanged", "1", localContext);
		} else if (key.equals("textoutline3")) {
			preference_textoutline3.setSummary(localize(WeatherHelper
					.loadPreference(key, "", localContext)));
			WeatherHelper.savePreference("refreshfont", "1", localContext);
			WeatherHelper.savePreference("themechanged", "1", localContext);
		} else if (key.equals("textoutlinecolor4")) {
			preference_textoutlinecolor4.setSummary("#"
					+ Integer.toHexString(
							Integer.parseInt(WeatherHelper.loadPreference(
									"textoutlinecolor4",
									String.valueOf(-5592406), localContext)))
							.substring(2).toUpperCase());
			WeatherHelper.savePreference("refreshfont", "1", localContext);
			WeatherHelper.savePreference("themechanged", "1", localContext);
		} else if (key.equals("textoutline4")) {
			preference_textoutline4.setSummary(localize(WeatherHelper
					.loadPreference(key, "", localContext)));
			WeatherHelper.savePreference("refreshfont", "1", localContext);
			WeatherHelper.savePreference("themechanged", "1", localContext);
		} else if (key.equals("wfontcolor1")) {
			// Widget colors raise widgetchange and themechanged rather than refreshfont.
			preference_wfontcolor1.setSummary("#"
					+ Integer.toHexString(
							Integer.parseInt(WeatherHelper.loadPreference(
									"wfontcolor1", String.valueOf(-1),
									localContext))).substring(2).toUpperCase());
			WeatherHelper.savePreference("widgetchange", "1", localContext);
			WeatherHelper.savePreference("themechanged", "1", localContext);
		} else if (key.equals("whightempcolor")) {
			preference_whightempcolor.setSummary("#"
					+ Integer.toHexString(
							Integer.parseInt(WeatherHelper.loadPreference(
									"whightempcolor", String.valueOf(-1),
									localContext))).substring(2).toUpperCase());
			WeatherHelper.savePreference("widgetchange", "1", localContext);
			WeatherHelper.savePreference("themechanged", "1", localContext);
		} else if (key.equals("wlowtempcolor")) {
			preference_wlowtempcolor.setSummary("#"
					+ Integer.toHexString(
							Integer.parseInt(WeatherHelper.loadPreference(
									"wlowtempcolor", String.valueOf(-5592406),
									localContext))).substring(2).toUpperCase());
			WeatherHelper.savePreference("widgetchange", "1", localContext);
			WeatherHelper.savePreference("themechanged", "1", localContext);
		} else if (key.equals("widgettimemylocation")) {
			// Only the widgetchange flag is raised; no row summary changes.
			WeatherHelper.savePreference("widgetchange", "1", localContext);
		} else if (key.equals("outlinemode")) {
			// Re-applies the outline enable table from updateSummaries. advancedmodecust is
			// enabled first and each branch then sets it explicitly, so only Expert mode leaves it
			// enabled.
			preference_outlinemode.setSummary(localize(WeatherHelper
					.loadPreference(key, "", localContext)));
			WeatherHelper.savePreference("refreshfont", "1", localContext);
			WeatherHelper.savePreference("themechanged", "1", localContext);

			Preference advancedmodecust = findPreference("advancedmodecust");
			rentenexListPreference textOutline1Pref = (rentenexListPreference) findPreference("textoutline1");
			rentenexPreference textOutlineColor1Pref = (rentenexPreference) findPreference("textoutlinecolor1");
			rentenexListPreference textOutline2Pref = (rentenexListPreference) findPreference("textoutline2");
			rentenexPreference textOutlineColor2Pref = (rentenexPreference) findPreference("textoutlinecolor2");
			rentenexListPreference textOutline3Pref = (rentenexListPreference) findPreference("textoutline3");
			rentenexPreference textOutlineColor3Pref = (rentenexPreference) findPreference("textoutlinecolor3");
			rentenexListPreference textOutline4Pref = (rentenexListPreference) findPreference("textoutline4");
			rentenexPreference textOutlineColor4Pref = (rentenexPreference) findPreference("textoutlinecolor4");

			advancedmodecust.setEnabled(true);

			// Same four cases as in updateSummaries: Simple, Advanced, Expert, and everything
			// else. Both copies must change together.
			if (WeatherHelper.loadPreference("outlinemode", "None",
					localContext).equals("Simple mode")) {
				textOutline1Pref.setTitle(WeatherHelper.getText(
						languageStrings, 437));
				textOutlineColor1Pref.setTitle(WeatherHelper.getText(
						languageStrings, 438));

				advancedmodecust.setEnabled(false);

				textOutline1Pref.setEnabled(true);
				textOutlineColor1Pref.setEnabled(true);

				textOutline2Pref.setEnabled(false);
				textOutlineColor2Pref.setEnabled(false);

				textOutline3Pref.setEnabled(false);
				textOutlineColor3Pref.setEnabled(false);

				textOutline4Pref.setEnabled(false);
				textOutlineColor4Pref.setEnabled(false);
			} else if (WeatherHelper.loadPreference("outlinemode", "None",
					localContext).equals("Advanced mode")) {

				textOutline1Pref.setTitle(WeatherHelper.getText(
						languageStrings, 326));
				textOutlineColor1Pref.setTitle(WeatherHelper.getText(
						languageStrings, 325));

				advancedmodecust.setEnabled(false);

				textOutline1Pref.setEnabled(true);
				textOutlineColor1Pref.setEnabled(true);
				textOutline2Pref.setEnabled(true);
				textOutlineColor2Pref.setEnabled(true);
				textOutline3Pref.setEnabled(true);
				textOutlineColor3Pref.setEnabled(true);
				textOutline4Pref.setEnabled(true);
				textOutlineColor4Pref.setEnabled(true);
			} else if (WeatherHelper.loadPreference("outlinemode", "None",
					localContext).equals("Expert mode")) {
				textOutline1Pref.setTitle(WeatherHelper.getText(
						languageStrings, 326));
				textOutlineColor1Pref.setTitle(WeatherHelper.getText(
						languageStrings, 325));

				advancedmodecust.setEnabled(true);

				textOutline1Pref.setEnabled(false);
				textOutlineColor1Pref.setEnabled(false);
				textOutline2Pref.setEnabled(false);
				textOutlineColor2Pref.setEnabled(false);
				textOutline3Pref.setEnabled(false);
				textOutlineColor3Pref.setEnabled(false);
				textOutline4Pref.setEnabled(false);
				textOutlineColor4Pref.setEnabled(false);
			} else {
				textOutline1Pref.setTitle(WeatherHelper.getText(
						languageStrings, 326));
				textOutlineColor1Pref.setTitle(WeatherHelper.getText(
						languageStrings, 325));

				advancedmodecust.setEnabled(false);

				textOutline1Pref.setEnabled(false);
				textOutlineColor1Pref.setEnabled(false);
				textOutline2Pref.setEnabled(false);
				textOutlineColor2Pref.setEnabled(false);
				textOutline3Pref.setEnabled(false);
				textOutlineColor3Pref.setEnabled(false);
				textOutline4Pref.setEnabled(false);
				textOutlineColor4Pref.setEnabled(false);
			}

		} else if (key.equals("advoutlinecolor1")) {
			// Advanced outline colors and styles follow the text outline pattern: refresh the one
			// summary, then raise refreshfont and themechanged.
			preference_advoutlinecolor1.setSummary("#"
					+ Integer.toHexString(
							Integer.parseInt(WeatherHelper.loadPreference(
									"advoutlinecolor1",
									String.valueOf(-5592406), localContext)))
							.substring(2).toUpperCase());
			WeatherHelper.savePreference("refreshfont", "1", localContext);
			WeatherHelper.savePreference("themechanged", "1", localContext);
		} else if (key.equals("advoutline1")) {
			preference_advoutline1.setSummary(localize(WeatherHelper
					.loadPreference(key, "", localContext)));
			WeatherHelper.savePreference("refreshfont", "1", localContext);
			WeatherHelper.savePreference("themechanged", "1", localContext);
		} else if (key.equals("advoutlinecolor2")) {
			preference_advoutlinecolor2.setSummary("#"
					+ Integer.toHexString(
							Integer.parseInt(WeatherHelper.loadPreference(
									"advoutlinecolor2",
									String.valueOf(-5592406), localContext)))
							.substring(2).toUpperCase());
			WeatherHelper.savePreference("refreshfont", "1", localContext);
			WeatherHelper.savePreference("themechanged", "1", localContext);
		} else if (key.equals("advoutline2")) {
			preference_advoutline2.setSummary(localize(WeatherHelper
					.loadPreference(key, "", localContext)));
			WeatherHelper.savePreference("refreshfont", "1", localContext);
			WeatherHelper.savePreference("themechanged", "1", localContext);
		} else if (key.equals("advoutlinecolor3")) {
			preference_advoutlinecolor3.setSummary("#"
					+ Integer.toHexString(
							Integer.parseInt(WeatherHelper.loadPreference(
									"advoutlinecolor3",
									String.valueOf(-5592406), localContext)))
							.substring(2).toUpperCase());
			WeatherHelper.savePreference("refreshfont", "1", localContext);
			WeatherHelper.savePreference("themechanged", "1", localContext);
		} else if (key.equals("advoutline3")) {
			preference_advoutline3.setSummary(localize(WeatherHelper
					.loadPreference(key, "", localContext)));
			WeatherHelper.savePreference("refreshfont", "1", localContext);
			WeatherHelper.savePreference("themechanged", "1", localContext);
		} else if (key.equals("advoutlinecolor4")) {
			preference_advoutlinecolor4.setSummary("#"
					+ Integer.toHexString(
							Integer.parseInt(WeatherHelper.loadPreference(
									"advoutlinecolor4",
									String.valueOf(-5592406), localContext)))
							.substring(2).toUpperCase());
			WeatherHelper.savePreference("refreshfont", "1", localContext);
			WeatherHelper.savePreference("themechanged", "1", localContext);
		} else if (key.equals("advoutline4")) {
			preference_advoutline4.setSummary(localize(WeatherHelper
					.loadPreference(key, "", localContext)));
			WeatherHelper.savePreference("refreshfont", "1", localContext);
			WeatherHelper.savePreference("themechanged", "1", localContext);
		} else if (key.equals("advoutlinecolor5")) {
			preference_advoutlinecolor5.setSummary("#"
					+ Integer.toHexString(
							Integer.parseInt(WeatherHelper.loadPreference(
									"advoutlinecolor5",
									String.valueOf(-5592406), localContext)))
							.substring(2).toUpperCase());
			WeatherHelper.savePreference("refreshfont", "1", localContext);
			WeatherHelper.savePreference("themechanged", "1", localContext);
		} else if (key.equals("advoutline5")) {
			preference_advoutline5.setSummary(localize(WeatherHelper
					.loadPreference(key, "", localContext)));
			WeatherHelper.savePreference("refreshfont", "1", localContext);
			WeatherHelper.savePreference("themechanged", "1", localContext);
		} else if (key.equals("advoutlinecolor6")) {
			preference_advoutlinecolor6.setSummary("#"
					+ Integer.toHexString(
							Integer.parseInt(WeatherHelper.loadPreference(
									"advoutlinecolor6",
									String.valueOf(-5592406), localContext)))
							.substring(2).toUpperCase());
			WeatherHelper.savePreference("refreshfont", "1", localContext);
			WeatherHelper.savePreference("themechanged", "1", localContext);
		} else if (key.equals("advoutline6")) {
			preference_advoutline6.setSummary(localize(WeatherHelper
					.loadPreference(key, "", localContext)));
			WeatherHelper.savePreference("refreshfont", "1", localContext);
			WeatherHelper.savePreference("themechanged", "1", localContext);
		} else if (key.equals("advoutlinecolor7")) {
			preference_advoutlinecolor7.setSummary("#"
					+ Integer.toHexString(
							Integer.parseInt(WeatherHelper.loadPreference(
									"advoutlinecolor7",
									String.valueOf(-5592406), localContext)))
							.substring(2).toUpperCase());
			WeatherHelper.savePreference("refreshfont", "1", localContext);
			WeatherHelper.savePreference("themechanged", "1", localContext);
		} else if (key.equals("advoutline7")) {
			preference_advoutline7.setSummary(localize(WeatherHelper
					.loadPreference(key, "", localContext)));
			WeatherHelper.savePreference("refreshfont", "1", localContext);
			WeatherHelper.savePreference("themechanged", "1", localContext);
		} else if (key.equals("advoutlinecolor8")) {
			preference_advoutlinecolor8.setSummary("#"
					+ Integer.toHexString(
							Integer.parseInt(WeatherHelper.loadPreference(
									"advoutlinecolor8",
									String.valueOf(-5592406), localContext)))
							.substring(2).toUpperCase());
			WeatherHelper.savePreference("refreshfont", "1", localContext);
			WeatherHelper.savePreference("themechanged", "1", localContext);
		} else if (key.equals("advoutline8")) {
			preference_advoutline8.setSummary(localize(WeatherHelper
					.loadPreference(key, "", localContext)));
			WeatherHelper.savePreference("refreshfont", "1", localContext);
			WeatherHelper.savePreference("themechanged", "1", localContext);
		} else if (key.equals("advoutlinecolor9")) {
			preference_advoutlinecolor9.setSummary("#"
					+ Integer.toHexString(
							Integer.parseInt(WeatherHelper.loadPreference(
									"advoutlinecolor9",
									String.valueOf(-5592406), localContext)))
							.substring(2).toUpperCase());
			WeatherHelper.savePreference("refreshfont", "1", localContext);
			WeatherHelper.savePreference("themechanged", "1", localContext);
		} else if (key.equals("advoutline9")) {
			preference_advoutline9.setSummary(localize(WeatherHelper
					.loadPreference(key, "", localContext)));
			WeatherHelper.savePreference("refreshfont", "1", localContext);
			WeatherHelper.savePreference("themechanged", "1", localContext);
		} else if (key.equals("advoutlinecolor10")) {
			preference_advoutlinecolor10.setSummary("#"
					+ Integer.toHexString(
							Integer.parseInt(WeatherHelper.loadPreference(
									"advoutlinecolor10",
									String.valueOf(-5592406), localContext)))
							.substring(2).toUpperCase());
			WeatherHelper.savePreference("refreshfont", "1", localContext);
			WeatherHelper.savePreference("themechanged", "1", localContext);
		}
		// A separate if-chain begins here, so these keys are tested even after a match above.
		// Since a key equals at most one of these strings, each callback still runs at most one
		// branch from each chain.
		if (key.equals("advoutline10")) {
			preference_advoutline10.setSummary(localize(WeatherHelper
					.loadPreference(key, "", localContext)));
			WeatherHelper.savePreference("refreshfont", "1", localContext);
			WeatherHelper.savePreference("themechanged", "1", localContext);
		} else if (key.equals("mylocation")) {
			// getBoolean defaults to true. Turning the option off saves nogpsflag "1" and disables
			// the provider-type row; turning it on re-enables the row but leaves nogpsflag
			// unchanged. Both cases raise weatherchange.
			preference_mylocation.setSummary(""
					+ WeatherHelper.getText(languageStrings, 375));
			WeatherHelper.savePreference("weatherchange", "1", localContext);
			boolean GPS = sharedPreferences.getBoolean("mylocation", true);
			if (!GPS) {
				WeatherHelper.savePreference("nogpsflag", "1", localContext);
				preference_mylocationgps.setEnabled(false);
			} else
				preference_mylocationgps.setEnabled(true);

		} else if (key.equals("mylocationgps")) {
			// Uses the same exact match on the default text as updateSummaries, so every other
			// value shows the GPS description.
			String myLocationGps = WeatherHelper.loadPreference("mylocationgps",
					"GSM & WiFi", localContext);
			if (myLocationGps.equals("GSM & WiFi")) {
				preference_mylocationgps.setSummary("GSM & WiFi - "
						+ "less accurate, mostly sufficient, saves battery");
			} else {
				preference_mylocationgps
						.setSummary("GPS - more accurate, consumes more battery");
			}
			WeatherHelper.savePreference("weatherchange", "1", localContext);
		} else if ((key.equals("weatheralerts"))
				|| (key.equals("alertsnotification"))
				|| (key.equals("alertsnotifmylocation"))) {
			// The same rule as onCreate, but here turning weatheralerts back on also re-enables
			// the two notification rows, whose checked state stays false. setChecked(false)
			// persists the value and, when that changes it, re-enters this method for the row's
			// own key, which lands in this same branch and finds the state already settled.
			WeatherHelper.savePreference("widgetchange", "1", localContext);

			rentenexCheckboxPreference weatherAlerts = (rentenexCheckboxPreference) findPreference("weatheralerts");
			rentenexCheckboxPreference alertsNotification = (rentenexCheckboxPreference) findPreference("alertsnotification");
			rentenexCheckboxPreference alertsNotifMyLocation = (rentenexCheckboxPreference) findPreference("alertsnotifmylocation");
			if (!weatherAlerts.isChecked()) {
				alertsNotification.setChecked(false);
				alertsNotification.setEnabled(false);

				alertsNotifMyLocation.setChecked(false);
				alertsNotifMyLocation.setEnabled(false);
			} else {
				alertsNotification.setEnabled(true);
				alertsNotifMyLocation.setEnabled(true);
			}
		} else if (key.equals("webmapsres")) {
			// clear the cached map names so maps are fetched in the new resolution
			for (int j = 1; j <= 10; j++)
				WeatherHelper.savePreference(j + "cachename", "", localContext);
			// The ten cached map names, 1cachename to 10cachename, were blanked just above, before
			// the summary is refreshed.
			preference_webmapsres.setSummary(localize(WeatherHelper
					.loadPreference(key, "", localContext)));
		} else if (key.equals("webmapslimit")) {
			// The map limit is shown raw. A stored "Unlimited" is only rewritten to "7" by
			// updateSummaries, not here.
			preference_webmapslimit.setSummary(WeatherHelper.loadPreference(key,
					"", localContext));
		} else if (key.equals("widgetback2")) {
			// Hex and alpha percentage come from WeatherHelper, as in updateSummaries.
			// widgetchange and themechanged mark the change, and themechanged also adds the suffix
			// to the theme summary below.
			String widgetBack = WeatherHelper.loadPreference("widgetback2",
					String.valueOf(-1), localContext);
			preference_widgetback2.setSummary("#"
					+ WeatherHelper.toHexColor(widgetBack) + ", Alpha: "
					+ WeatherHelper.alphaToPercent(widgetBack) + "%");
			WeatherHelper.savePreference("widgetchange", "1", localContext);
			WeatherHelper.savePreference("themechanged", "1", localContext);
		} else if (key.equals("clockwidgetdate")) {
			// Date and day-name toggles on the clock widget only raise widgetchange.
			WeatherHelper.savePreference("widgetchange", "1", localContext);
		} else if (key.equals("clockwidgetdayname")) {
			WeatherHelper.savePreference("widgetchange", "1", localContext);
		} else if (key.equals("timeFormat")) {
			preference_timeformat.setSummary(WeatherHelper.loadPreference(key,
					"hh:mm", localContext));
			WeatherHelper.savePreference("widgetchange", "1", localContext);
			WeatherHelper
					.savePreference("widgetnotifchange", "1", localContext);

			WeatherHelper.savePreference("chartchanged", "1", localContext);
			WeatherHelper.savePreference("forecastchanged", "1", localContext);
			sendChartRedrawBroadcast();
		} else if (key.equals("dualclockFormat")) {
			preference_dualclockformat.setSummary(localize(WeatherHelper
					.loadPreference(key, "", localContext)));
			// A dual clock change raises only layoutchange, unlike the other format keys.
			WeatherHelper.savePreference("layoutchange", "1", localContext);
		} else if (key.equals("dateFormat")) {
			preference_dateformat.setSummary(localize(WeatherHelper
					.loadPreference(key, "", localContext)));
			WeatherHelper.savePreference("widgetchange", "1", localContext);
			WeatherHelper
					.savePreference("widgetnotifchange", "1", localContext);

			WeatherHelper.savePreference("chartchanged", "1", localContext);
			WeatherHelper.savePreference("forecastchanged", "1", localContext);
		} else if (key.equals("ampmFormat")) {
			WeatherHelper
					.savePreference("widgetnotifchange", "1", localContext);
			WeatherHelper.savePreference("widgetchange", "1", localContext);

			WeatherHelper.savePreference("chartchanged", "1", localContext);
			sendChartRedrawBroadcast();
		} else if (key.equals("daynameFormat")) {
			preference_daynameformat.setSummary(localize(WeatherHelper
					.loadPreference(key, "", localContext)));
			WeatherHelper.savePreference("widgetchange", "1", localContext);

			WeatherHelper.savePreference("chartchanged", "1", localContext);
			WeatherHelper.savePreference("forecastchanged", "1", localContext);
		} else if (key.equals("tempFormat")) {
			// Unit changes for temperature, speed and pressure raise refreshfont, widgetchange,
			// widgetnotifchange, chartchanged and forecastchanged together. displaytemporder and
			// rainFormat raise a subset of these.
			preference_tempformat.setSummary(WeatherHelper.loadPreference(key,
					"", localContext));
			WeatherHelper.savePreference("refreshfont", "1", localContext);
			WeatherHelper.savePreference("widgetchange", "1", localContext);
			WeatherHelper
					.savePreference("widgetnotifchange", "1", localContext);

			WeatherHelper.savePreference("chartchanged", "1", localContext);

			WeatherHelper.savePreference("forecastchanged", "1", localContext);
		} else if (key.equals("displaytemporder")) {
			preference_displaytemporder.setSummary(WeatherHelper
					.loadPreference(key, "", localContext));
			WeatherHelper.savePreference("refreshfont", "1", localContext);
			WeatherHelper.savePreference("widgetchange", "1", localContext);
			WeatherHelper
					.savePreference("widgetnotifchange", "1", localContext);

			WeatherHelper.savePreference("forecastchanged", "1", localContext);
		} else if (key.equals("speedFormat")) {
			preference_speedformat.setSummary(WeatherHelper.loadPreference(key,
					"", localContext));
			WeatherHelper.savePreference("refreshfont", "1", localContext);
			WeatherHelper.savePreference("widgetchange", "1", localContext);
			WeatherHelper
					.savePreference("widgetnotifchange", "1", localContext);

			WeatherHelper.savePreference("chartchanged", "1", localContext);
			WeatherHelper.savePreference("forecastchanged", "1", localContext);
		} else if (key.equals("pressureFormat")) {
			preference_pressureformat.setSummary(WeatherHelper.loadPreference(
					key, "", localContext));
			WeatherHelper.savePreference("refreshfont", "1", localContext);
			WeatherHelper.savePreference("widgetchange", "1", localContext);
			WeatherHelper
					.savePreference("widgetnotifchange", "1", localContext);

			WeatherHelper.savePreference("chartchanged", "1", localContext);
			WeatherHelper.savePreference("forecastchanged", "1", localContext);
		} else if (key.equals("rainFormat")) {
			preference_rainformat.setSummary(WeatherHelper.loadPreference(key,
					"", localContext));
			WeatherHelper.savePreference("refreshfont", "1", localContext);
			WeatherHelper
					.savePreference("widgetnotifchange", "1", localContext);

			WeatherHelper.savePreference("chartchanged", "1", localContext);

			WeatherHelper.savePreference("forecastchanged", "1", localContext);
		} else if (key.equals("forecast0")) {
			// Forecast granularity, webcam and refresh keys only update their summaries; no flags
			// are raised here.
			preference_forecast0.setSummary(localize(WeatherHelper
					.loadPreference(key, "", localContext)));
		} else if (key.equals("forecast12")) {
			preference_forecast12.setSummary(localize(WeatherHelper
					.loadPreference(key, "", localContext)));
		} else if (key.equals("forecast345")) {
			preference_forecast345.setSummary(localize(WeatherHelper
					.loadPreference(key, "", localContext)));
		} else if (key.equals("webcampage")) {
			preference_webcampage.setSummary(WeatherHelper.loadPreference(key,
					"", localContext));
		} else if (key.equals("refreshinterval")) {
			preference_refreshinterval.setSummary(localize(WeatherHelper
					.loadPreference(key, "", localContext)));
		} else if (key.equals("refreshfrom")) {
			preference_refreshfrom.setSummary(WeatherHelper.loadPreference(key,
					"", localContext));
		} else if (key.equals("refreshto")) {
			preference_refreshto.setSummary(WeatherHelper.loadPreference(key,
					"", localContext));
		} else if (key.equals("notifFormat")) {
			preference_notifformat.setSummary(localize(WeatherHelper
					.loadPreference(key, "", localContext)));
			WeatherHelper
					.savePreference("widgetnotifchange", "1", localContext);
			// Repeats the updateSummaries rule: notifFormat2 is enabled only when notifFormat is
			// not "None".
			String notifFormat = WeatherHelper.loadPreference("notifFormat", "None",
					localContext);
			if (notifFormat.equals("None"))
				preference_notifformat2.setEnabled(false);
			else
				preference_notifformat2.setEnabled(true);
		} else if (key.equals("notifFormat2")) {
			preference_notifformat2.setSummary(localize(WeatherHelper
					.loadPreference(key, "", localContext)));
			WeatherHelper
					.savePreference("widgetnotifchange", "1", localContext);
		} else if (key.equals("textfont")) {
			// A font change marks the theme, forecast and chart as changed and requests an
			// immediate chart redraw.
			preference_textfont.setSummary(WeatherHelper.loadPreference(key,
					"", localContext));
			WeatherHelper.savePreference("refreshfont", "1", localContext);
			WeatherHelper.savePreference("themechanged", "1", localContext);

			WeatherHelper.savePreference("forecastchanged", "1", localContext);
			WeatherHelper.savePreference("chartchanged", "1", localContext);
			sendChartRedrawBroadcast();

		} else if (key.equals("weatherprovider")) {
			// Shows a spinner the user cannot dismiss, then clears the cache on a new plain Thread
			// so the main thread keeps running. The dialog stays up until other code or onDestroy
			// dismisses it. ClearCacheRunnable receives this activity.
			progressDialog = new ProgressDialog(this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setIndeterminate(true);
			progressDialog.setMessage(""
					+ WeatherHelper.getText(languageStrings, 245));
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();

			// Each provider change starts another thread and replaces progressDialog, which keeps
			// only the newest dialog.
			final Runnable getData = new ClearCacheRunnable(this);
			new Thread(getData).start();
		} else if (key.equals("theme")) {
			// The theme key raises widgetchange, refreshfont, chartchanged and forecastchanged,
			// but not themechanged.
			WeatherHelper.savePreference("widgetchange", "1", localContext);
			WeatherHelper.savePreference("refreshfont", "1", localContext);
			WeatherHelper.savePreference("chartchanged", "1", localContext);

			WeatherHelper.savePreference("forecastchanged", "1", localContext);
		}

		// Runs for every key, so the theme summary picks up a themechanged flag set by any branch
		// above in the same callback.
		if (WeatherHelper.loadPreference("themechanged", "", localContext)
				.equals("")) {
			theme.setSummary(WeatherHelper.loadPreference("theme", "Default",
					localContext));
		} else {
			theme.setSummary(WeatherHelper.loadPreference("theme", "Default",
					localContext)
					+ " ("
					+ WeatherHelper.getText(this.languageStrings, 444) + ")");
		}

		// A separate chain for chart keys. Most color keys set chartchanged, refresh their summary
		// and set chartinusemodified, which marks the chart theme row as modified at the next
		// updateSummaries. chartbackground only refreshes its summary and sends CHART_REDRAW,
		// without setting chartchanged.
		if (key.equals("chartbackground")) {
			String value = WeatherHelper.loadPreference("chartbackground",
					WeatherHelper.getChartColor(WeatherHelper.defaultChartBackground, localContext), localContext);
			// Dereferenced without a null check. Unlike the other chart rows, this branch relies
			// on the chartbackground row existing whenever its key is written.
			preference_chartbackground.setSummary("#"
					+ WeatherHelper.toHexColor(value) + ", Alpha: "
					+ WeatherHelper.alphaToPercent(value) + "% ");

			sendChartRedrawBroadcast();
		} else if (key.equals("charttext")) {
			WeatherHelper.savePreference("chartchanged", "1", localContext);
			String value = WeatherHelper.loadPreference("charttext",
					WeatherHelper.getChartColor(WeatherHelper.defaultChartText, localContext), localContext);
			if (preference_charttext != null)
				preference_charttext.setSummary("#"
						+ WeatherHelper.toHexColor(value) + ", Alpha: "
						+ WeatherHelper.alphaToPercent(value) + "% ");
			WeatherHelper.savePreference("chartinusemodified", "1",
					localContext);
		} else if (key.equals("chartfontsize")) {
			WeatherHelper.savePreference("chartchanged", "1", localContext);
			// The font size summary shows the raw value, with the same screen-size default used in
			// updateSummaries.
			String value = WeatherHelper.loadPreference("chartfontsize",
					WeatherHelper.getScreenSize(localContext), localContext);
			if (preference_chartfontsize != null)
				preference_chartfontsize.setSummary(value);
			WeatherHelper.savePreference("chartinusemodified", "1",
					localContext);
		} else if (key.equals("chartlinesize")) {
			WeatherHelper.savePreference("chartchanged", "1", localContext);
			// The line size summary is shown raw with default "Thin", as in updateSummaries.
			String value = WeatherHelper.loadPreference("chartlinesize", "Thin",
					localContext);
			if (preference_chartlinesize != null)
				preference_chartlinesize.setSummary(value);
			WeatherHelper.savePreference("chartinusemodified", "1",
					localContext);
		} else if (key.equals("chartaxis")) {
			WeatherHelper.savePreference("chartchanged", "1", localContext);
			String value = WeatherHelper.loadPreference("chartaxis",
					WeatherHelper.getChartColor(WeatherHelper.defaultChartAxis, localContext), localContext);
			if (preference_chartaxis != null)
				preference_chartaxis.setSummary("#"
						+ WeatherHelper.toHexColor(value) + ", Alpha: "
						+ WeatherHelper.alphaToPercent(value) + "% ");
			WeatherHelper.savePreference("chartinusemodified", "1",
					localContext);
		} else if (key.equals("chartcurtime")) {
			WeatherHelper.savePreference("chartchanged", "1", localContext);
			String value = WeatherHelper.loadPreference("chartcurtime",
					WeatherHelper.getChartColor(WeatherHelper.defaultChartCurTime, localContext), localContext);
			if (preference_chartcurtime != null)
				preference_chartcurtime.setSummary("#"
						+ WeatherHelper.toHexColor(value) + ", Alpha: "
						+ WeatherHelper.alphaToPercent(value) + "% ");
			WeatherHelper.savePreference("chartinusemodified", "1",
					localContext);
		} else if (key.equals("chartzeroline")) {
			WeatherHelper.savePreference("chartchanged", "1", localContext);
			String value = WeatherHelper.loadPreference("chartzeroline",
					WeatherHelper.getChartColor(WeatherHelper.defaultChartZeroLine, localContext), localContext);
			if (preference_chartzeroline != null)
				preference_chartzeroline.setSummary("#"
						+ WeatherHelper.toHexColor(value) + ", Alpha: "
						+ WeatherHelper.alphaToPercent(value) + "% ");
			WeatherHelper.savePreference("chartinusemodified", "1",
					localContext);
		} else if (key.equals("charttemp")) {
			WeatherHelper.savePreference("chartchanged", "1", localContext);
			String value = WeatherHelper.loadPreference("charttemp",
					WeatherHelper.getChartColor(WeatherHelper.defaultChartTemp, localContext), localContext);
			if (preference_charttemp != null)
				preference_charttemp.setSummary("#"
						+ WeatherHelper.toHexColor(value) + ", Alpha: "
						+ WeatherHelper.alphaToPercent(value) + "% ");
			WeatherHelper.savePreference("chartinusemodified", "1",
					localContext);
		} else if (key.equals("chartprecip")) {
			WeatherHelper.savePreference("chartchanged", "1", localContext);
			String value = WeatherHelper.loadPreference("chartprecip",
					WeatherHelper.getChartColor(WeatherHelper.defaultChartPrecip, localContext), localContext);
			if (preference_chartprecip != null)
				preference_chartprecip.setSummary("#"
						+ WeatherHelper.toHexColor(value) + ", Alpha: "
						+ WeatherHelper.alphaToPercent(value) + "% ");
			WeatherHelper.savePreference("chartinusemodified", "1",
					localContext);
		} else if (key.equals("chartpressure")) {
			WeatherHelper.savePreference("chartchanged", "1", localContext);
			String value = WeatherHelper.loadPreference("chartpressure",
					WeatherHelper.getChartColor(WeatherHelper.defaultChartPressure, localContext), localContext);
			if (preference_chartpressure != null)
				preference_chartpressure.setSummary("#"
						+ WeatherHelper.toHexColor(value) + ", Alpha: "
						+ WeatherHelper.alphaToPercent(value) + "% ");
			WeatherHelper.savePreference("chartinusemodified", "1",
					localContext);
		} else if (key.equals("chartwind")) {
			WeatherHelper.savePreference("chartchanged", "1", localContext);
			String value = WeatherHelper.loadPreference("chartwind",
					WeatherHelper.getChartColor(WeatherHelper.defaultChartWind, localContext), localContext);
			if (preference_chartwind != null)
				preference_chartwind.setSummary("#"
						+ WeatherHelper.toHexColor(value) + ", Alpha: "
						+ WeatherHelper.alphaToPercent(value) + "% ");
			WeatherHelper.savePreference("chartinusemodified", "1",
					localContext);
		} else if (key.equals("chartwinddir")) {
			WeatherHelper.savePreference("chartchanged", "1", localContext);
			String value = WeatherHelper.loadPreference("chartwinddir",
					WeatherHelper.getChartColor(WeatherHelper.defaultChartWindDir, localContext), localContext);
			if (preference_chartwinddir != null)
				preference_chartwinddir.setSummary("#"
						+ WeatherHelper.toHexColor(value) + ", Alpha: "
						+ WeatherHelper.alphaToPercent(value) + "% ");
			WeatherHelper.savePreference("chartinusemodified", "1",
					localContext);
		} else if (key.equals("charthumid")) {
			WeatherHelper.savePreference("chartchanged", "1", localContext);
			String value = WeatherHelper.loadPreference("charthumid",
					WeatherHelper.getChartColor(WeatherHelper.defaultChartHumid, localContext), localContext);
			if (preference_charthumid != null)
				preference_charthumid.setSummary("#"
						+ WeatherHelper.toHexColor(value) + ", Alpha: "
						+ WeatherHelper.alphaToPercent(value) + "% ");
			WeatherHelper.savePreference("chartinusemodified", "1",
					localContext);
		} else if (key.equals("chartcloud1")) {
			WeatherHelper.savePreference("chartchanged", "1", localContext);
			String value = WeatherHelper.loadPreference("chartcloud1",
					WeatherHelper.getChartColor(WeatherHelper.defaultChartCloud1, localContext), localContext);
			if (preference_chartcloud1 != null)
				preference_chartcloud1.setSummary("#"
						+ WeatherHelper.toHexColor(value) + ", Alpha: "
						+ WeatherHelper.alphaToPercent(value) + "% ");
			WeatherHelper.savePreference("chartinusemodified", "1",
					localContext);
		} else if (key.equals("chartcloud2")) {
			WeatherHelper.savePreference("chartchanged", "1", localContext);
			String value = WeatherHelper.loadPreference("chartcloud2",
					WeatherHelper.getChartColor(WeatherHelper.defaultChartCloud2, localContext), localContext);
			if (preference_chartcloud2 != null)
				preference_chartcloud2.setSummary("#"
						+ WeatherHelper.toHexColor(value) + ", Alpha: "
						+ WeatherHelper.alphaToPercent(value) + "% ");
			WeatherHelper.savePreference("chartinusemodified", "1",
					localContext);
		} else if (key.equals("chartcloud3")) {
			WeatherHelper.savePreference("chartchanged", "1", localContext);
			String value = WeatherHelper.loadPreference("chartcloud3",
					WeatherHelper.getChartColor(WeatherHelper.defaultChartCloud3, localContext), localContext);
			if (preference_chartcloud3 != null)
				preference_chartcloud3.setSummary("#"
						+ WeatherHelper.toHexColor(value) + ", Alpha: "
						+ WeatherHelper.alphaToPercent(value) + "% ");
			WeatherHelper.savePreference("chartinusemodified", "1",
					localContext);
		} else if (key.equals("chartcloud4")) {
			WeatherHelper.savePreference("chartchanged", "1", localContext);
			String value = WeatherHelper.loadPreference("chartcloud4",
					WeatherHelper.getChartColor(WeatherHelper.defaultChartCloud4, localContext), localContext);
			if (preference_chartcloud4 != null)
				preference_chartcloud4.setSummary("#"
						+ WeatherHelper.toHexColor(value) + ", Alpha: "
						+ WeatherHelper.alphaToPercent(value) + "% ");
			WeatherHelper.savePreference("chartinusemodified", "1",
					localContext);
		} else if (key.equals("charttempmin")) {
			WeatherHelper.savePreference("chartchanged", "1", localContext);
			String value = WeatherHelper.loadPreference("charttempmin",
					WeatherHelper.getChartColor(WeatherHelper.defaultChartTempMin, localContext), localContext);
			if (preference_charttempmin != null)
				preference_charttempmin.setSummary("#"
						+ WeatherHelper.toHexColor(value) + ", Alpha: "
						+ WeatherHelper.alphaToPercent(value) + "% ");
		} else if (key.equals("charttempmax")) {
			WeatherHelper.savePreference("chartchanged", "1", localContext);
			String value = WeatherHelper.loadPreference("charttempmax",
					WeatherHelper.getChartColor(WeatherHelper.defaultChartTempMax, localContext), localContext);
			if (preference_charttempmax != null)
				preference_charttempmax.setSummary("#"
						+ WeatherHelper.toHexColor(value) + ", Alpha: "
						+ WeatherHelper.alphaToPercent(value) + "% ");
		} else if (key.equals("chartfeelslike")) {
			WeatherHelper.savePreference("chartchanged", "1", localContext);
			String value = WeatherHelper.loadPreference("chartfeelslike",
					WeatherHelper.getChartColor(WeatherHelper.defaultChartFeelsLike, localContext), localContext);
			if (preference_chartfeelslike != null)
				preference_chartfeelslike.setSummary("#"
						+ WeatherHelper.toHexColor(value) + ", Alpha: "
						+ WeatherHelper.alphaToPercent(value) + "% ");
		} else if (key.equals("chartdew")) {
			WeatherHelper.savePreference("chartchanged", "1", localContext);
			String value = WeatherHelper.loadPreference("chartdew",
					WeatherHelper.getChartColor(WeatherHelper.defaultChartDew, localContext), localContext);
			if (preference_chartdew != null)
				preference_chartdew.setSummary("#"
						+ WeatherHelper.toHexColor(value) + ", Alpha: "
						+ WeatherHelper.alphaToPercent(value) + "% ");
		} else if (key.equals("chartlocation") || key.equals("chartlastupdate")) {
			// Location and last-update toggles redraw at once and mark the chart theme as
			// modified, but do not set chartchanged.
			sendChartRedrawBroadcast();
			WeatherHelper.savePreference("chartinusemodified", "1",
					localContext);
		} else if ((key.equals("chartnumberofdays")) || (key.equals("charthours"))
				|| (key.equals("chartlegend")) || (key.equals("chartname"))) {
			// Number-of-days, hours, legend and name toggles set chartchanged and
			// chartinusemodified without an immediate redraw.
			WeatherHelper.savePreference("chartchanged", "1", localContext);
			WeatherHelper.savePreference("chartinusemodified", "1",
					localContext);
		}

		// Re-evaluated on every callback from SharedPreferences, with default true for both keys.
		// A change to chartname or chartnumberofdays therefore enables or disables the location
		// and last-update rows right away.
		if (preference_chartlastupdate != null
				&& preference_chartlocation != null) {
			boolean name = sharedPreferences.getBoolean("chartname", true);
			boolean numberofdays = sharedPreferences.getBoolean(
					"chartnumberofdays", true);
			if (name && numberofdays) {
				preference_chartlastupdate.setEnabled(true);
				preference_chartlocation.setEnabled(true);
				preference_chartlastupdate
						.setSummary("Show last update time on chart widget");
				preference_chartlocation
						.setSummary("Show location name on chart widget");
			} else {
				preference_chartlastupdate.setEnabled(false);
				preference_chartlocation.setEnabled(false);
				preference_chartlastupdate.setSummary("Not available");
				preference_chartlocation.setSummary("Not available");
			}
		}

		// Unlocks

		if (this.billingManager != null) {
			// anakundainvalidate resets the billing state. Otherwise the key is searched for in
			// two marker strings from billingManager. A listeners text containing "[p]" + key +
			// "[.p]" starts a fetch in mode STATE_DONE2 for that key. A rewards list containing
			// "[p]" + key + "|" leads to a claim attempt for the id getRewardCount returns. For
			// example, "textfont" matches "[p]textfont[.p]" but not "[p]textfont2[.p]", because
			// the closing marker must follow the key directly.
			if (key.equals("anakundainvalidate"))
				this.billingManager.resetState();
			else if (this.billingManager.getListenersText().contains(
					"[p]" + key + "[.p]"))
				startFetch(BillingManager.STATE_DONE2, "" + key);
			else if (this.billingManager.getRewardsListeners().contains(
					"[p]" + key + "|")) {
				// -1 means there is no reward id for this key, so nothing is claimed.
				int rewardId = this.billingManager.getRewardCount(key);
				if (rewardId != -1)
					unlockRewardIfAvailable(rewardId, false, sharedPreferences);
			}
		}
	}

	/**
	 * Each call starts a new thread running FetchRunnable with this activity, the mode and the
	 * value. No reference to the thread is kept, so overlapping calls run concurrently and the
	 * activity stays referenced until each runnable finishes.
	 */
	public void startFetch(int mode, String value) {
		Runnable getData = new FetchRunnable(this, mode, value);
		new Thread(getData).start();
	}

	/**
	 * Claims a reward only when a base context exists, BillingManager.isRewardAvailable agrees for
	 * these preferences, and billingManager is set. Returns true exactly when claimReward was
	 * called. force is passed straight through, and the third claimReward argument is always false
	 * here.
	 */
	private boolean unlockRewardIfAvailable(int rewardId, boolean force,
			SharedPreferences pref) {
		boolean result = false;
		if (this.getBaseContext() != null)
			if (BillingManager.isRewardAvailable(rewardId, pref,
					this.getBaseContext()))
				if (this.billingManager != null) {
					billingManager.claimReward(rewardId, force, false);
					result = true;
				}
		return result;
	}

	/**
	 * Package-private and final. It creates a billing manager with the same tag as onCreate when
	 * the field is null, then calls unlockFeatureWithLimits with zeros and true for the given
	 * reward id.
	 */
	final void applyUnlock(int rewardId) {
		if (this.billingManager == null)
			this.billingManager = new BillingManager(this, "preferences");
		if (this.billingManager != null)
			this.billingManager.unlockFeatureWithLimits(rewardId, 0, 0, 0, true);
	}

	/**
	 * Explicit broadcast to the specialwidget component with action CHART_REDRAW. Because it names
	 * the class, only that receiver in this app gets it.
	 */
	public void sendChartRedrawBroadcast() {
		Intent chartRedraw = new Intent(getApplicationContext(),
				specialwidget.class);
		chartRedraw.setAction("CHART_REDRAW");
		sendBroadcast(chartRedraw);
	}

	/**
	 * Refreshes the provider row and the forecast-data row, and raises weatherchange, chartchanged
	 * and forecastchanged. It changes rows, so it must run on the main thread. It uses an empty
	 * provider default where updateSummaries uses a named one, so with nothing stored the provider
	 * summary is empty and forecast data is enabled.
	 */
	public void updateForecastDataState() {
		Context localContext = getBaseContext();
		PreferenceScreen forecastData = (PreferenceScreen) getPreferenceScreen()
				.findPreference("forecastdata");
		rentenexListPreference weatherProvider = (rentenexListPreference) getPreferenceScreen()
				.findPreference("weatherprovider");
		weatherProvider
				.setSummary(WeatherHelper.loadPreference("weatherprovider", "",
						localContext));

		WeatherHelper.savePreference("weatherchange", "1", localContext);
		WeatherHelper.savePreference("chartchanged", "1", localContext);
		WeatherHelper.savePreference("forecastchanged", "1", localContext);

		// Same special-cased provider rule as in updateSummaries, with texts 397 and 436.
		if (!WeatherHelper.loadPreference("weatherprovider", "", localContext)
				.equals("WeatherBug")) {
			forecastData.setEnabled(true);
			forecastData.setSummary(WeatherHelper.getText(
					languageStrings, 397));
		} else {
			forecastData.setEnabled(false);
			forecastData.setSummary(WeatherHelper.getText(
					languageStrings, 436));
		}
	}

	/**
	 * Background modes are stored as strings: portrait "0" to "3" with default "3", landscape "0"
	 * to "4" with default "4". Each code selects a text id from 439 to 443. Codes "1", "2" and "3"
	 * also append the short file name, the hex color or the wallpaper name. The ifs are
	 * independent, so an unknown code leaves the summary unchanged. Both rows are dereferenced
	 * without null checks.
	 */
	public void updateBackgroundSummaries() {
		rentenexPreference preference = (rentenexPreference) getPreferenceScreen()
				.findPreference("background");
		String backgroundMode = WeatherHelper.loadPreference("background", "3",
				this.getBaseContext());
		String backgroundFile = WeatherHelper.loadPreference(
				"backgroundfileshort", "", this.getBaseContext());
		String backgroundWallpaper = WeatherHelper.loadPreference(
				"backgroundwallpaper", "", this.getBaseContext());
		if (backgroundMode.equals("0"))
			preference.setSummary(WeatherHelper.getText(this.languageStrings,
					439));
		if (backgroundMode.equals("1"))
			preference.setSummary(WeatherHelper.getText(this.languageStrings,
					440) + ": " + backgroundFile);
		// Mode "2" formats the stored color with the same unmasked hex cut as the other color
		// rows. The default is the decimal text of 0xFF000000. For example, stored "-16711936"
		// prints as ff00ff00 and shows "#00FF00".
		if (backgroundMode.equals("2"))
			preference.setSummary(WeatherHelper.getText(this.languageStrings,
					441)
					+ ": #"
					+ Integer.toHexString(
							Integer.parseInt(WeatherHelper.loadPreference(
									"backgroundcolor", String.valueOf(0xFF000000),
									this.getBaseContext()))).substring(2).toUpperCase());
		if (backgroundMode.equals("3"))
			preference.setSummary(WeatherHelper.getText(this.languageStrings,
					442) + ": " + backgroundWallpaper);

		rentenexPreference preferenceLandscape = (rentenexPreference) getPreferenceScreen()
				.findPreference("backgroundlandscape");
		String backgroundModeLandscape = WeatherHelper.loadPreference(
				"backgroundlandscape", "4", this.getBaseContext());
		String backgroundFileLandscape = WeatherHelper.loadPreference(
				"backgroundfileshortlandscape", "", this.getBaseContext());
		String backgroundWallpaperLandscape = WeatherHelper.loadPreference(
				"backgroundwallpaperlandscape", "", this.getBaseContext());
		if (backgroundModeLandscape.equals("0"))
			preferenceLandscape.setSummary(WeatherHelper.getText(
					this.languageStrings, 439));
		if (backgroundModeLandscape.equals("1"))
			preferenceLandscape.setSummary(WeatherHelper.getText(
					this.languageStrings, 440) + ": " + backgroundFileLandscape);
		// The landscape color uses its own key, backgroundcolorlandscape, with the same default
		// and formatting as the portrait color.
		if (backgroundModeLandscape.equals("2"))
			preferenceLandscape
					.setSummary(WeatherHelper.getText(this.languageStrings, 441)
							+ ": #"
							+ Integer.toHexString(
									Integer.parseInt(WeatherHelper
											.loadPreference(
													"backgroundcolorlandscape",
													String.valueOf(0xFF000000),
													this.getBaseContext())))
									.substring(2).toUpperCase());
		if (backgroundModeLandscape.equals("3"))
			preferenceLandscape.setSummary(WeatherHelper.getText(
					this.languageStrings, 442) + ": "
					+ backgroundWallpaperLandscape);
		// Mode "4" exists only for landscape, and only this code shows text 443 without a value
		// appended.
		if (backgroundModeLandscape.equals("4"))
			preferenceLandscape.setSummary(WeatherHelper.getText(
					this.languageStrings, 443));

		// Third copy of the themechanged suffix rule. It lets onResume refresh the theme row
		// without a full updateSummaries.
		rentenexPreference theme = (rentenexPreference) getPreferenceScreen()
				.findPreference("theme");
		if (WeatherHelper.loadPreference("themechanged", "",
				this.getBaseContext()).equals("")) {
			theme.setSummary(WeatherHelper.loadPreference("theme", "Default",
					this.getBaseContext()));
		} else {
			theme.setSummary(WeatherHelper.loadPreference("theme", "Default",
					this.getBaseContext())
					+ " ("
					+ WeatherHelper.getText(this.languageStrings, 444) + ")");
		}
	}

	/**
	 * Attaches color picker listeners to 19 chart color keys. Each default color is computed here
	 * from WeatherHelper.getChartColor with this.context and passed to the listener. Rows missing
	 * from the layout are skipped inside setColorPickerListener.
	 */
	public void registerChartColorListeners() {
		setColorPickerListener("chartbackground",
				WeatherHelper.getChartColor(WeatherHelper.defaultChartBackground, this.context), "Set color");
		setColorPickerListener("charttext",
				WeatherHelper.getChartColor(WeatherHelper.defaultChartText, this.context), "Set color");
		setColorPickerListener("chartaxis",
				WeatherHelper.getChartColor(WeatherHelper.defaultChartAxis, this.context), "Set color");
		setColorPickerListener("chartcurtime",
				WeatherHelper.getChartColor(WeatherHelper.defaultChartCurTime, this.context), "Set color");
		setColorPickerListener("chartzeroline",
				WeatherHelper.getChartColor(WeatherHelper.defaultChartZeroLine, this.context), "Set color");
		setColorPickerListener("charttemp",
				WeatherHelper.getChartColor(WeatherHelper.defaultChartTemp, this.context), "Set color");
		setColorPickerListener("chartprecip",
				WeatherHelper.getChartColor(WeatherHelper.defaultChartPrecip, this.context), "Set color");
		setColorPickerListener("chartpressure",
				WeatherHelper.getChartColor(WeatherHelper.defaultChartPressure, this.context), "Set color");
		setColorPickerListener("chartwind",
				WeatherHelper.getChartColor(WeatherHelper.defaultChartWind, this.context), "Set color");
		setColorPickerListener("chartwinddir",
				WeatherHelper.getChartColor(WeatherHelper.defaultChartWindDir, this.context), "Set color");
		setColorPickerListener("charthumid",
				WeatherHelper.getChartColor(WeatherHelper.defaultChartHumid, this.context), "Set color");
		setColorPickerListener("chartcloud1",
				WeatherHelper.getChartColor(WeatherHelper.defaultChartCloud1, this.context), "Set color");
		setColorPickerListener("chartcloud2",
				WeatherHelper.getChartColor(WeatherHelper.defaultChartCloud2, this.context), "Set color");
		setColorPickerListener("chartcloud3",
				WeatherHelper.getChartColor(WeatherHelper.defaultChartCloud3, this.context), "Set color");
		setColorPickerListener("chartcloud4",
				WeatherHelper.getChartColor(WeatherHelper.defaultChartCloud4, this.context), "Set color");
		setColorPickerListener("charttempmin",
				WeatherHelper.getChartColor(WeatherHelper.defaultChartTempMin, this.context), "Set color");
		setColorPickerListener("charttempmax",
				WeatherHelper.getChartColor(WeatherHelper.defaultChartTempMax, this.context), "Set color");
		setColorPickerListener("chartfeelslike",
				WeatherHelper.getChartColor(WeatherHelper.defaultChartFeelsLike, this.context), "Set color");
		setColorPickerListener("chartdew",
				WeatherHelper.getChartColor(WeatherHelper.defaultChartDew, this.context), "Set color");
	}

	/**
	 * Not cancelable, so the user must pick a button: Yes runs ResetChartClickListener, No runs
	 * DismissClickListener3. All texts are fixed English strings, not taken from languageStrings.
	 */
	public void showResetChartsDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("Reset charts settings ?")
				.setCancelable(false)
				.setMessage(
						"Are you sure, that you want to reset all charts settings (colors customization) to default values ?")
				.setPositiveButton("Yes", new ResetChartClickListener(this))
				.setNegativeButton("No", new DismissClickListener3(this));

		dialog.create().show();
	}

	/**
	 * The third parameter is named rewardIds, but the callers here pass the label "Set color". It
	 * is handed unchanged to ColorPickerClickListener along with the key and default color, and a
	 * key with no row is skipped silently.
	 */
	public void setColorPickerListener(String key, String selectedColor,
			String rewardIds) {
		rentenexPreference preference = (rentenexPreference) this
				.findPreference(key);
		if (preference != null)
			preference
					.setOnPreferenceClickListener(new ColorPickerClickListener(
							this, key, selectedColor, rewardIds));
	}

}
