/*
 * Runs the city search screen: a typed name is sent to a search service on a worker thread, the
 * tagged reply is parsed into at most 50 entries, and the entries are shown as tappable rows.
 * restartSearch resets the shared counters, bumps searchId and starts both the worker and a
 * half-second status poll. The worker fills resultNames and resultDescs and then posts to
 * uiHandler. The searching flag is shared by both threads, and cancelSearch clears it to stop
 * parsing and end the poll. saveLocation stores a row's descriptor under a location slot and then
 * opens a RenameDialog for that slot.
 */
package com.norritix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rentenex.BillingManager;

public class Locationselect extends Activity implements Runnable {

	/**
	 * Dialog opened by startTaskAt; kept so a rotation can dismiss it and open a fresh one.
	 */
	RenameDialog searchRunner;
	Thread worker;
	PleaseWaitDialog statusDisplay;
	Typeface typeface;
	int searchIndex = 0;
	/**
	 * Entries are stored from index 1, so with the cap of 50 results only indices 1 to 50 are used
	 * and slot 0 stays empty.
	 */
	String[] resultNames = new String[52];
	String[] resultDescs = new String[52];
	Boolean hasError = false;
	int resultCount = 0;
	/**
	 * Shared with the worker thread: cancelSearch clears it, which ends the parse loop and the
	 * status poll.
	 */
	Boolean searching = false;
	Boolean noResults = false;
	int foundCount = 0;
	/**
	 * Selects how searchCities builds the query; restartSearch resets it to 0.
	 */
	int searchMode = 0;
	Boolean workerDone = true;
	/**
	 * Generation counter for the status poll; only the chain started with the current value keeps
	 * running.
	 */
	int searchId = 0;
	Boolean stopped = false;
	/**
	 * Cleared on back and in onDestroy so that cancelSearch no longer touches the views.
	 */
	Boolean active = true;
	LanguageStrings stringTable = null;
	int orientation = 0;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			orientation = Configuration.ORIENTATION_LANDSCAPE;

			// started is set once startTaskAt has opened a dialog; passing 0 reopens it for the
			// slot already in selectedIndex.
			if (started == true) {
				searchRunner.dialog.dismiss();

				// show dialog again instead
				startTaskAt(0);
			}
		}
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			orientation = Configuration.ORIENTATION_PORTRAIT;

			if (started == true) {
				searchRunner.dialog.dismiss();

				// show dialog again instead
				startTaskAt(0);
			}
		}
	}

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.locationselect);

		orientation = getResources().getConfiguration().orientation;

		// Host and path prefix for the search request, overridable through the stored preference;
		// searchCities appends the script name to it.
		serverHost = BillingManager.getPrefOr("linka3", "services.example/citysearch/", this.getApplicationContext());

		// remove results first
		((TextView) findViewById(R.id.clickon)).setVisibility(-1);
		((ImageView) findViewById(R.id.searchimage)).setVisibility(-1);
		((TextView) findViewById(R.id.nadpisresults)).setVisibility(-1);
		((ScrollView) findViewById(R.id.searchscroll))
				.setVisibility(-1);

		active = true;

		// get language strings
		stringTable = new LanguageStrings(getBaseContext());

		// read index
		searchIndex = Integer.parseInt(WeatherHelper.readSetting("hladajindex",
				"0", getBaseContext()));
		if (WeatherHelper.readSetting("gpsproblem", "1", getBaseContext())
				.equals("1")) {
			if (searchIndex == 2) {
				if (WeatherHelper.getGpsState(getBaseContext()) == 0) {
					searchIndex = 1;
				}
			}
		}

		String theTheme = WeatherHelper.readSetting("textfont", "Droid",
				getBaseContext());

		// Kept for the result rows built in showResults; applyFont sets the fixed headings
		// separately.
		typeface = Typeface.createFromAsset(getAssets(),
				WeatherHelper.fontFileFor(theTheme));

		LocationSelectHelper statusRunner = new LocationSelectHelper(this);

		// setup status dialog
		statusDisplay = new PleaseWaitDialog(this, statusRunner);

		// initial status text
		statusDisplay.setMessage("" + WeatherHelper.localizedString(stringTable, 245));

		applyFont();

		Button button1 = (Button) findViewById(R.id.buttonsearch);
		button1.setBackgroundResource(R.drawable.custom_button);
		button1.setOnClickListener(new SearchClickListener2(this));

		// search on editor action
		((TextView) findViewById(R.id.citynamesearch))
				.setOnEditorActionListener(new SearchEditorActionListener(this));

		// show keyboard
		EditText txt = (EditText) findViewById(R.id.citynamesearch);
		InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (mgr != null) {
			mgr.showSoftInput(txt, 0);
		}

		WeatherHelper.logEvent("s_locationsearch", getBaseContext());
	}

	/**
	 * Starts a new search unless the screen has been left. Counters are reset and searchId is
	 * bumped before the poll and the worker start, so neither sees the previous search's state.
	 */
	public void restartSearch() {
		if (active) {
			// hide soft keyboard
			TextView txt = (TextView) findViewById(R.id.citynamesearch);
			InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (mgr != null) {
				mgr.hideSoftInputFromWindow(txt.getWindowToken(), 0);
			}

			// remove results first
			((TextView) findViewById(R.id.clickon))
					.setVisibility(-1);
			((ImageView) findViewById(R.id.searchimage))
					.setVisibility(-1);
			((TextView) findViewById(R.id.nadpisresults))
					.setVisibility(-1);
			((ScrollView) findViewById(R.id.searchscroll))
					.setVisibility(-1);
			((LinearLayout) findViewById(R.id.LAYOUT)).removeAllViews();

			// show status
			statusDisplay.setMessage("" + WeatherHelper.localizedString(stringTable, 455));

			searching = true;
			foundCount = 0;
			resultCount = 0;
			stopped = false;
			noResults = false;
			searchMode = 0;

			// set unique searchId and start periodic status updates
			searchId++;
			// The incremented searchId makes any poll chain from an earlier search drop out at its
			// next tick.
			showResultsDelayed(searchId);

			// show status message
			statusDisplay.show();

			worker = new Thread(this);
			worker.start();
		}
	}

	/**
	 * Unlike restartSearch, this resets no counters and starts no status poll; it only starts a
	 * worker with searching set.
	 */
	public void startSearchThread() {
		searching = true;
		searchId++;

		// start search thread
		worker = new Thread(this);
		worker.start();
	}

	public void waitMillis(int millsecs) {
		try {
			// An interrupt ends the wait early and is swallowed, so the caller simply resumes
			// sooner.
			synchronized (this) { // Must lock the object we're calling
									// wait() on
				wait(millsecs);
			}
		} catch (InterruptedException e) {
		}
	}

	public void applyFont() {
		// get theme from preferences
		String theTheme = WeatherHelper.readSetting("textfont", "Droid",
				getBaseContext());
		// Any theme name not matched below keeps this DroidSans.ttf default.
		String theFont = "DroidSans.ttf";

		if (theTheme.equals("Droid")) {
			theFont = "DroidSans.ttf";
		}
		if (theTheme.equals("Replay")) {
			theFont = "BPreplay.otf";
		}
		if (theTheme.equals("Robotic")) {
			theFont = "Aldrich.ttf";
		}
		if (theTheme.equals("Heltetiga")) {
			theFont = "Helvetica.ttf";
		}
		if (theTheme.equals("Ancient")) {
			theFont = "Ancient.ttf";
		}
		if (theTheme.equals("Bastardus")) {
			theFont = "Bastardus.ttf";
		}
		if (theTheme.equals("Blockbox")) {
			theFont = "Blockbox.ttf";
		}
		if (theTheme.equals("Dodge")) {
			theFont = "Dodge.ttf";
		}
		if (theTheme.equals("Echeriaz")) {
			theFont = "Echeriaz.ttf";
		}
		if (theTheme.equals("Fatgirl")) {
			theFont = "Fatgirl.ttf";
		}
		if (theTheme.equals("Finchie")) {
			theFont = "Finchie.ttf";
		}
		if (theTheme.equals("Gratia")) {
			theFont = "Gratia.ttf";
		}
		if (theTheme.equals("Handbang")) {
			theFont = "Handbang.ttf";
		}

		setViewFont(R.id.nadpisresults, theFont);
		setViewFont(R.id.radartext1, theFont);
	}

	public void setViewFont(Integer theView, String theMask) {
		// Each call loads the asset again rather than reusing the typeface field.
		TextView tv = ((TextView) findViewById(theView));
		tv.setTypeface(Typeface.createFromAsset(getAssets(), theMask));
	}

	/**
	 * Runs on the worker thread through run: builds the query for the current searchMode, fetches
	 * the reply with retries and appends each parsed entry to the result arrays.
	 */
	public void searchCities() {
		Editable s = ((EditText) findViewById(R.id.citynamesearch))
				.getText();
		String mask = s.toString().toLowerCase().trim().toString();
		String url;
		String query;
		String response = "";

		// url is the lower-cased, trimmed text with spaces turned into %20; it stays the query for
		// any mode not handled below.
		url = mask.replace(" ", "%20");

		// Modes 0 and 4 capitalise the first letter and the first letter after the first space, so
		// "new york" becomes "New York" and is sent as "New%20York"; the second word changes only
		// if at least two characters follow the space.
		if (searchMode != 0 && searchMode != 4) {
			query = url;
		} else {
			if (mask.length() > 0) {
				mask = mask.substring(0, 1).toUpperCase() + mask.substring(1);
			}
			int jpos = mask.indexOf(" ");
			if (jpos != -1 && mask.length() > jpos + 2) {
				mask = mask.substring(0, jpos + 1)
						+ mask.substring(jpos + 1, jpos + 2).toUpperCase()
						+ mask.substring(jpos + 2);
			}
			query = Uri.encode(mask);
		}

		if (searchMode == 1 || searchMode == 5) {
			query = Uri.encode(mask);
		}

		// Modes 2 and 6 keep only the first three characters, or two if that is all there is, with
		// spaces removed: "new york" sends "new", and a one-character name is sent whole.
		if (searchMode == 2 || searchMode == 6) {
			if (mask.length() >= 3) {
				mask = mask.substring(0, 3);
			} else {
				if (mask.length() >= 2) {
					mask = mask.substring(0, 2);
				}
			}
			mask = mask.replace(" ", "");
			query = Uri.encode(mask);
		}

		if (searchMode == 3 || searchMode == 7) {
			// Modes 3 and 7 send the lower-cased text without URL encoding, each space written as
			// the HTML entity.
			query = mask.replace(" ", "&nbsp;");
		}

		// Input made only of spaces skips the request and leaves the previous counts as they were.
		if (!s.toString().trim().equals("")) {

			hasError = false;
			resultCount = 0;

			// search - up to 3 tries until succeed
			String url1 = "http://" + serverHost
					+ "searchforcities.php?heslo=YOUR_PASSWORD&name=" + query;

			// Up to three requests; an empty reply counts as a failure and is followed by a 250 ms
			// pause, so an unreachable service costs three fetches and about 750 ms of waiting.
			int attempt;
			for (attempt = 0; attempt < 3; attempt++) {
				if (response.equals("")) {
					response = WeatherHelper.fetchUrlContent(url1);
					if (response.equals("")) {
						waitMillis(250);
					} else {
						break;
					}
				}
			}

			// parse data
			begin: while (true) {
				// Each pass consumes one {RESULT} block, stopping when none is left, at 50
				// entries, or once a cancel has cleared searching.
				int startAt = response.indexOf("{RESULT}");

				if (startAt == -1) {
					break begin;
				}

				if (resultCount >= 50) {
					break begin;
				}

				if (searching == false) {
					break begin;
				}

				// process one by one
				String result = WeatherHelper.extractBetween("{RESULT}",
						"{/RESULT}", response);
				// When nothing is extracted no entry is added, but the reply is still advanced
				// past the closing tag below.
				if (result.equals("")) {
				} else {
					String city = WeatherHelper.extractBetween("{cityname}",
							"{/cityname}", result);
					String dist = WeatherHelper.extractBetween("{regioncode}",
							"{/regioncode}", result);
					String state = WeatherHelper.extractBetween(
							"{countryname}", "{/countryname}", result);
					String stationid = WeatherHelper.extractBetween("{latitude}",
							"{/latitude}", result);
					String stationid2 = WeatherHelper.extractBetween("{longitude}",
							"{/longitude}", result);

					resultCount++;
					foundCount++;
					// Row label, e.g. city Springfield, region IL, country USA gives "Springfield
					// (IL), USA".
					resultNames[resultCount] = city + " (" + dist + "), "
							+ state;
					// Descriptor later parsed by saveLocation, shaped
					// "[label]*{latitude}longitude#", e.g. "[Springfield (IL), USA]*{39.8}-89.6#".
					resultDescs[resultCount] = "[" + resultNames[resultCount]
							+ "]" + "*" + "{" + stationid + "}" + stationid2
							+ "#";
				}

				int appPos = response.indexOf("{/RESULT}");
				if (appPos != -1) {
					// Drops everything up to and including the first closing tag (9 characters
					// long) so the next indexOf finds the following block.
					response = response.substring(response.indexOf("{/RESULT}") + 9);
				} else {
					break begin;
				}
			}
		}

	}

	/**
	 * Rebuilds the list from the arrays: count header, one row per entry from index 1 to
	 * resultCount, then a hint line and a Search on map button.
	 */
	public void showResults() {

		// clear scrollview
		View layout = findViewById(R.id.LAYOUT);
		((LinearLayout) layout).removeAllViews();

		// show how many results found
		TextView textview = ((TextView) findViewById(R.id.clickon));
		textview.setVisibility(1);
		if (resultCount == 0) {
			textview.setText("" + WeatherHelper.localizedString(stringTable, 456));
		} else if (resultCount == 1) {
			textview.setText((resultCount) + " "
					+ WeatherHelper.localizedString(stringTable, 457));
		} else {
			textview.setText((resultCount) + " "
					+ WeatherHelper.localizedString(stringTable, 458));
		}

		// add results to scrollview
		for (int row = 1; row <= resultCount; row++) {
			// new line
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			LinearLayout rl = new LinearLayout(this);
			rl.setLayoutParams(params);
			rl.setOrientation(LinearLayout.HORIZONTAL);
			rl.setGravity(Gravity.CENTER_VERTICAL);
			// The row's id is its 1-based result index and its content description holds the
			// descriptor, so both travel with the view handed to LocationItemClickListener.
			rl.setId(row);

			rl.setContentDescription(resultDescs[row]);
			rl.setOnClickListener(new LocationItemClickListener(this));

			ImageView addIcon = new ImageView(getBaseContext());
			addIcon.setId(0);
			addIcon.setPadding(0, 0, 0, 0);
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
					WeatherHelper.dpToPx(getBaseContext(), 25f),
					WeatherHelper.dpToPx(getBaseContext(), 25f));
			addIcon.setLayoutParams(p);
			addIcon.setImageResource(R.drawable.addlocationicon);
			rl.addView(addIcon);

			TextView nameLabel = new TextView(this);
			nameLabel.setText(resultNames[row]);
			nameLabel.setHapticFeedbackEnabled(true);
			nameLabel.setPadding(WeatherHelper.dpToPx(getBaseContext(), 10f),
					WeatherHelper.dpToPx(getBaseContext(), 7f), 0,
					WeatherHelper.dpToPx(getBaseContext(), 7f));
			nameLabel.setTextSize(18f);

			nameLabel.setTypeface(typeface);
			nameLabel.setGravity(Gravity.CENTER_VERTICAL);
			nameLabel.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

			rl.addView(nameLabel);

			((LinearLayout) layout).addView(rl);
		}

		TextView textview2 = new TextView(this);
		textview2.setText("" + WeatherHelper.localizedString(stringTable, 459));
		textview2.setTextColor(Color.parseColor("#FFFF7700"));
		textview2.setPadding(0, WeatherHelper.dpToPx(getBaseContext(), 15f), 0, 0);
		textview2.setHapticFeedbackEnabled(true);
		textview2.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		((LinearLayout) layout).addView(textview2);

		// add search on map button
		LinearLayout ll1 = new LinearLayout(getBaseContext());
		ll1.setGravity(Gravity.CENTER_HORIZONTAL);
		ll1.setPadding(0, WeatherHelper.dpToPx(getBaseContext(), 5f), 0, 0);
		ll1.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		Button b1 = new Button(getBaseContext());
		b1.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		b1.setText("Search on map");
		b1.setBackgroundResource(R.drawable.custom_button);
		b1.setOnClickListener(new MapTabClickListener(this));
		ll1.addView(b1);
		((LinearLayout) layout).addView(ll1);

	}

	/**
	 * Set by startTaskAt; tells onConfigurationChanged to recreate the open dialog.
	 */
	boolean started = false;
	/**
	 * Slot passed to RenameDialog; kept across calls that pass 0.
	 */
	int selectedIndex = 0;

	private String serverHost = "";

	/**
	 * Splits a descriptor from searchCities and stores its parts under keys prefixed with the slot
	 * number, e.g. slot 2 writes "2townname", "2latitude" and so on.
	 */
	void saveLocation(String theValue, int theLoc) {
		// parse location from string
		String name = WeatherHelper.extractBetween("[", "]", theValue);
		String ical1 = WeatherHelper.extractBetween("]", "*", theValue);
		// For descriptors built by searchCities nothing sits between "]" and "*" or between "*"
		// and "{".
		String ical2 = WeatherHelper.extractBetween("*", "{", theValue);
		String ibatown = WeatherHelper.extractBetween("{", "}", theValue);
		String pocasie = WeatherHelper.extractBetween("}", "#", theValue);

		// store location
		WeatherHelper.saveSetting(theLoc + "ibatown", name,
				getBaseContext());
		WeatherHelper.saveSetting(theLoc + "stationID", ical1 + "*" + ical2,
				getBaseContext());

		// force refresh
		WeatherHelper.saveSetting(theLoc + "actcondition", "",
				getBaseContext());
		WeatherHelper.saveSetting(theLoc + "tempACT", "",
				getBaseContext());
		WeatherHelper.saveSetting("refreshcode", "1", getBaseContext());
		WeatherHelper.saveSetting("weatherchange", "1", getBaseContext());

		// store more
		WeatherHelper.saveSetting(theLoc + "townname", name,
				getBaseContext());
		WeatherHelper.saveSetting(theLoc + "offsetnum", "-99",
				getBaseContext());
		WeatherHelper.saveSetting(theLoc + "nametype", "1", getBaseContext());
		WeatherHelper.saveSetting(theLoc + "latitude", "" + ibatown,
				getBaseContext());
		WeatherHelper.saveSetting(theLoc + "longitude", "" + pocasie,
				getBaseContext());

		WeatherHelper.saveSetting(theLoc + "customname1", "<none>",
				getBaseContext());
		WeatherHelper.saveSetting(theLoc + "customname2", "<none>",
				getBaseContext());

		// open dialog for the saved location
		startTaskAt(theLoc);
	}

	/**
	 * A location of 0 reuses selectedIndex, which is how a rotation reopens the dialog for the
	 * same slot.
	 */
	public void startTaskAt(int location) {

		started = true;

		if (location != 0) {
			selectedIndex = location;
		}

		// show dialog for the selected location
		searchRunner = new RenameDialog(this, new SearchTaskCallback(this),
				selectedIndex, orientation, true);

		searchRunner.show();

	}

	public void openLocations() {
		Intent myIntent = new Intent(this, Locations.class);
		startActivity(myIntent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// active is cleared first so cancelSearch skips restoreStatus; then Locations is opened
		// and this screen finished.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			active = false;
			cancelSearch();
			openLocations();

			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	@Override
	public void run() {
		// Worker body: searches only if not cancelled in the meantime, and always posts message 0
		// so the UI side runs even after a cancel.
		workerDone = true;
		if (searching) searchCities();
		uiHandler.sendEmptyMessage(0);
	}

	private Handler uiHandler = new LocationSearchHandler(this);

	/**
	 * Poll tick: a stale id does nothing, ending that chain. While searching it shows the running
	 * count once any entry is found and schedules the next tick in 500 ms through
	 * CenterLocationRunnable; once searching is false it restores the status line instead.
	 */
	public void showResultsDelayed(int id) {
		if (id == searchId) { // this is the one
			// update dialog every 0.5s
			if (searching) {
				if (foundCount > 0) {
					statusDisplay.setMessage(""
							+ WeatherHelper.localizedString(stringTable, 583) + ""
							+ " \n(" + foundCount + " "
							+ WeatherHelper.localizedString(stringTable, 584));
				}
			}
			Handler handler1 = new Handler();
			CenterLocationRunnable runner1 = new CenterLocationRunnable(
					this, id);
			if (searching) {
				handler1.postDelayed(runner1, 500);
			} else {
				restoreStatus();
			}
		}
	}

	public void restoreStatus() {

		foundCount = 0;

		// show how many results found
		TextView textview = ((TextView) findViewById(R.id.clickon));
		// noResults takes precedence over the count; 0, 1 and more entries each use their own
		// string.
		if (noResults) {

			textview.setText("" + WeatherHelper.localizedString(stringTable, 585));

		} else if (resultCount == 0) {
			textview.setText("" + WeatherHelper.localizedString(stringTable, 456));
		} else if (resultCount == 1) {
			textview.setText((resultCount) + " "
					+ WeatherHelper.localizedString(stringTable, 457));
		} else {
			textview.setText((resultCount) + " "
					+ WeatherHelper.localizedString(stringTable, 458));
		}

		// show results area
		textview.setVisibility(1);
		((ImageView) findViewById(R.id.searchimage)).setVisibility(1);
		((TextView) findViewById(R.id.nadpisresults)).setVisibility(1);
		((ScrollView) findViewById(R.id.searchscroll)).setVisibility(1);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Cleared before cancelSearch so restoreStatus is not run on a screen being destroyed.
		active = false;
		cancelSearch();

		if (statusDisplay != null) {
			statusDisplay.dismiss();
		}
		System.gc();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen stops the parse loop and the status poll.
		cancelSearch();
	}

	@Override
	protected void onStop() {
		super.onStop();
		cancelSearch();
	}

	public void cancelSearch() {
		searching = false;
		stopped = true;
		if (active) {
			restoreStatus();
		}
	}

	void reportSelection(int aId, int aPublisherId) {
		// Does nothing for a publisher id of -1; otherwise passes both ids to a new BillingManager
		// tagged "locselect".
		if (aPublisherId != -1) {
			BillingManager account = new BillingManager(this, "locselect");
			if (account != null) {
				account.setOrderId("#" + aPublisherId);
				account.unlockFeature(aId, aPublisherId, true);
			}
		}
	}

}
