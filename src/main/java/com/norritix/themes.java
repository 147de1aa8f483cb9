/*
 * Shows a swipeable set of seven theme pages and keeps the theme lists behind them current.
 * onCreate shows a wait dialog, starts run() on a worker thread and schedules a delayed refresh
 * runnable. run() calls refreshThemes, which either queries the themes server or falls back to
 * cached preferences, fills the shared themeLists array, persists it and then signals the handler.
 * normalizeList and packList convert a list between its "|"-separated form and a packed
 * five-character-group form used for storage. setupPager builds the pages, picks the start tab
 * from a stored preference and dismisses the wait dialog.
 */
package com.norritix;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.Window;

import com.rentenex.BillingManager;
import com.viewpagerindicator.TitlePageIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class themes extends FragmentActivity implements Runnable {
    /**
     * refreshThemes fills slots 1 to 8 of this array, each as a "|"-separated string, from the
     * server response or from the zoznamN preferences.
     */
    String[] themeLists = new String[9];
    Random random = new Random();
    LanguageStrings storage = null;
    private String host = "";
    /**
     * Receives the empty message 0 that run() sends once refreshThemes has finished on the worker
     * thread.
     */
    private Handler handler = new ThemesHandler(this);
    PleaseWaitDialog dataLoader;
    Thread worker;
    /**
     * canRefresh stays null until onCreate sets it, and scheduleRefresh unboxes it. dialogShown
     * records whether a welcome or hint dialog was opened during onCreate.
     */
    Boolean canRefresh, refreshing = false, dialogShown = false;
    /**
     * Passed to every page created by createPages.
     */
    private static String VERSION = "4.2";
    HintDialog themeDialog;

    @SuppressWarnings("deprecation")
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.themestab);
        storage = new LanguageStrings(getBaseContext());
        host = BillingManager.getPrefOr("linka1", "server.example/themes/", getBaseContext());

        ThemesSelectionListener themesCallback = new ThemesSelectionListener(this);
        dataLoader = new PleaseWaitDialog(this, themesCallback);
        dataLoader.setMessage(WeatherHelper.getText(storage, 245) + "");
        dataLoader.show();

        // Must be set before scheduleRefresh, which reads it.
        canRefresh = true;
        scheduleRefresh();

        // The network and preference work in refreshThemes runs off the main thread, while the
        // wait dialog shown above stays up until setupPager dismisses it.
        worker = new Thread(this);
        worker.start();

        // An empty showinit value marks the first opening, which gets the welcome dialog; later
        // openings may get the hint dialog instead. Saving "1" afterwards keeps the welcome dialog
        // to a single appearance.
        String showInits = WeatherHelper.loadPreference("showinit", "", this.getBaseContext());
        if (showInits.equals("")) showWelcomeDialog();
        else showThemesDialog();
        WeatherHelper.savePreference("showinit", "1", this.getBaseContext());

        // The default reward is claimed only when neither dialog was opened in this call.
        if (!dialogShown) applyDefaultPreferences();
        WeatherHelper.incrementCounter("s_themes", this.getBaseContext());
        WeatherHelper.logAvailableMemory(this.getBaseContext(), "ThemesFinish");
    }

    @SuppressWarnings("deprecation")
	final void applyDefaultPreferences() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // The first entry of BillingManager.rewardAmounts is passed on as the theme identifier.
        int declaredTheme = BillingManager.rewardAmounts[0];
        applyTheme(declaredTheme, true, prefs);
    }

    public void showThemesDialog() {
        // The hint appears only while the themesdialogshow preference is empty; the same key is
        // handed to HintDialog.
        String shown = WeatherHelper.loadPreference("themesdialogshow", "", this.getBaseContext());
        if (shown.equals("")) {
            HintDialogListener listener = new ThemesDownloadListener(this);
            int[] exclusions = new int[]{10};
            boolean cancelable = false;
            themeDialog = new HintDialog(this, listener, cancelable, "themesdialogshow", exclusions, 1, false);
            themeDialog.show();
            this.dialogShown = true;
        }
    }

    /**
     * Worker-thread body: it clears the refreshing flag, runs the whole refresh synchronously and
     * then sends message 0 to the handler.
     */
    public void run() {
        refreshing = false;
        refreshThemes();
        this.handler.sendEmptyMessage(0);
    }

    private void applyTheme(int declaredTheme, boolean value, SharedPreferences prefs) {
        // claimReward is called only when BillingManager reports the reward available for these
        // preferences; value is passed through unchanged.
        boolean b = BillingManager.isRewardAvailable(declaredTheme, prefs, getBaseContext());
        if (b) {
            BillingManager billing = new BillingManager(this, "themes");
            if (billing != null) billing.claimReward(declaredTheme, value, false);
        }
    }

    /**
     * Pages are ordered by list number 1, 5, 2, 3, 4, 6, 7, so a pager position differs from its
     * list number. For example, position 5 holds list 6 and position 6 holds list 7.
     */
    private List<Fragment> createPages() {
        List<Fragment> pages = new ArrayList<Fragment>();
        pages.add(ThemePageFragment.newInstance(1, VERSION));
        pages.add(ThemePageFragment.newInstance(5, VERSION));
        pages.add(ThemePageFragment.newInstance(2, VERSION));
        pages.add(ThemePageFragment.newInstance(3, VERSION));
        pages.add(ThemePageFragment.newInstance(4, VERSION));
        pages.add(ThemePageFragment.newInstance(6, VERSION));
        pages.add(ThemePageFragment.newInstance(7, VERSION));
        return pages;
    }

    public void setupPager() {
        List<Fragment> pages = createPages();
        ThemesPagerAdapter themesAdapter = new ThemesPagerAdapter(this.getSupportFragmentManager(), pages, storage);
        ViewPager pager = (ViewPager) this.findViewById(R.id.viewpager);
        pager.removeAllViews();
        pager.setAdapter(themesAdapter);
        pager.setOnPageChangeListener(new PageChangeListener(themes.this));
        // A charts or iconpacks request in themesactivetab opens position 5 (list 6) or 6 (list
        // 7). The preference is reset to "-" so that the request applies only once. Otherwise the
        // pager opens on position 1, which holds list 5.
        if (WeatherHelper.loadPreference("themesactivetab", "-", this.getBaseContext()).equals("charts") && pages.size() >= 6) {
            WeatherHelper.savePreference("themesactivetab", "-", this.getBaseContext());
            pager.setCurrentItem(5);
        } else if (WeatherHelper.loadPreference("themesactivetab", "-", this.getBaseContext()).equals("iconpacks") && pages.size() >= 6) {
            WeatherHelper.savePreference("themesactivetab", "-", this.getBaseContext());
            pager.setCurrentItem(6);
        } else {
            pager.setCurrentItem(1);
        }
        TitlePageIndicator indicator = (TitlePageIndicator) this.findViewById(R.id.titles);
        indicator.setViewPager(pager);
        // Dismissal errors are ignored so they cannot interrupt setup.
        if (dataLoader != null) {
            try {
                dataLoader.dismiss();
            } catch (Exception e) {
            }
        }
    }

    public void refreshThemes() {
        String deviceId = "", androidId, bodyText = "";
        TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // When there is no telephony service or device ID, the placeholder ??? is encrypted
        // instead.
        if (manager != null && manager.getDeviceId() != null) deviceId = manager.getDeviceId().toString();
        else deviceId = "???";
        androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        AesCipher crypta = new AesCipher();
        // Both identifiers are encrypted with AesCipher and hex-encoded for the query string. If
        // encryption throws, 000 is sent instead.
        try {
            byte[] tmp = crypta.encrypt(deviceId);
            deviceId = AesCipher.toHexString(tmp);
        } catch (Exception e) {
            e.printStackTrace();
            deviceId = "000";
        }
        try {
            byte[] tmp2 = crypta.encrypt(androidId);
            androidId = AesCipher.toHexString(tmp2);
        } catch (Exception e) {
            androidId = "000";
            e.printStackTrace();
        }
        Long before, actual;
        String values = "";
        actual = System.currentTimeMillis();
        before = 0l;
        // A missing or unparsable chartlasttime leaves before at 0, which forces a fetch.
        try {
            before = Long.parseLong(WeatherHelper.loadPreference("chartlasttime", "0", this.getBaseContext()));
        } catch (NumberFormatException e) {
        }
        // The server is queried only when more than 600000 ms have passed since the stored time.
        // For example, a last fetch at 1000000 with now at 1500000 gives 500000, so the cached
        // response is used.
        if ((actual - before) > 10 * 60 * 1000l) {
            // The query carries a fixed LIMIT of 96 and the two encrypted identifiers as equer and
            // equerer.
            values = "http://" + host + "getweatherthemes.php";
            values += "?heslo=" + "YOUR_PASSWORD";
            values += "&LIMIT" + "=96";
            values += "&equer=" + deviceId;
            values += "&equerer=" + androidId;
            bodyText = WeatherHelper.fetchUrlContent(values);
            // The time is stored only for a non-empty reply containing chartslist, so an empty or
            // incomplete reply lets the next run try again.
            if (!bodyText.equals("") && bodyText.contains("chartslist")) WeatherHelper.savePreference("chartlasttime", actual + "", this.getBaseContext());
        } else bodyText = "";
        // List 5 comes only from preferences, list 6 from preferences unless a licence replaces it
        // below; both are normalised to "|" form whether they were stored packed or not.
        themeLists[5] = "";
        themeLists[6] = "";
        themeLists[5] = normalizeList(WeatherHelper.loadPreference("zoznam5", "518218192112031", this.getBaseContext()), 5);
        themeLists[6] = normalizeList(WeatherHelper.loadPreference("zoznam6", "", this.getBaseContext()), 6);
        // With no fresh response, the cached themesstring is used. If that is non-empty, the block
        // below re-parses it and overwrites the lists just loaded.
        if (bodyText.equals("")) {
            bodyText = WeatherHelper.loadPreference("themesstring", "", this.getBaseContext());
            themeLists[1] = WeatherHelper.loadPreference("zoznam1", "|", this.getBaseContext());
            themeLists[2] = WeatherHelper.loadPreference("zoznam2", "|", this.getBaseContext());
            themeLists[3] = WeatherHelper.loadPreference("zoznam3", "|", this.getBaseContext());
            themeLists[4] = WeatherHelper.loadPreference("zoznam4", "|", this.getBaseContext());
            themeLists[7] = WeatherHelper.loadPreference("zoznam7", "", this.getBaseContext());
            themeLists[8] = WeatherHelper.loadPreference("zoznam8", "", this.getBaseContext());
        }
        if (!bodyText.equals("")) {
            // Each list is the text between its escaped tag pair in the response.
            themeLists[1] = WeatherHelper.extractBetween("&lt;featured&gt;", "&lt;/featured&gt;", bodyText);
            themeLists[2] = WeatherHelper.extractBetween("&lt;freeonly&gt;", "&lt;/freeonly&gt;", bodyText);
            themeLists[3] = WeatherHelper.extractBetween("&lt;proonly&gt;", "&lt;/proonly&gt;", bodyText);
            themeLists[4] = WeatherHelper.extractBetween("&lt;bestthemes&gt;", "&lt;/bestthemes&gt;", bodyText);
            themeLists[7] = WeatherHelper.extractBetween("&lt;chartslist&gt;", "&lt;/chartslist&gt;", bodyText);
            themeLists[8] = WeatherHelper.extractBetween("&lt;iconpacks&gt;", "&lt;/iconpacks&gt;", bodyText);
            String license, LBrequest = WeatherHelper.extractBetween("&lt;LBrequest&gt;", "&lt;/LBrequest&gt;", bodyText);
            // LBrequest is stored only when it is longer than seven characters.
            if (!LBrequest.equals("") && LBrequest.length() > 7) WeatherHelper.savePreference("campidecko", LBrequest, this.getBaseContext());
            license = WeatherHelper.extractBetween("&lt;generatedlic&gt;", "&lt;/generatedlic&gt;", bodyText);
            // A licence in the response replaces list 6 with the digits of its decrypted text,
            // normalised. If decryption throws, the current list 6 is kept.
            if (!license.equals("")) {
                String value, ochrana;
                AesCipher dec = new AesCipher();
                try {
                    value = new String(dec.decrypt(license));
                    ochrana = "";
                    // keep only the digit characters of the decrypted licence
                    for (int i = 0; i < value.length(); i++) {
                        if (value.substring(i, i + 1).matches("((-|\\+)?[0-9]+(\\.[0-9]+)?)+")) ochrana += value.charAt(i);
                    }
                } catch (Exception e) {
                    ochrana = themeLists[6];
                    e.printStackTrace();
                }
                themeLists[6] = ochrana;
                themeLists[6] = normalizeList(themeLists[6], 6);
            }
            // Everything is written back; list 6 is saved packed by packList while the in-memory
            // copy stays "|"-separated, and list 5 is not saved here.
            WeatherHelper.savePreference("themesstring", bodyText, this.getBaseContext());
            WeatherHelper.savePreference("zoznam1", themeLists[1], this.getBaseContext());
            WeatherHelper.savePreference("zoznam2", themeLists[2], this.getBaseContext());
            WeatherHelper.savePreference("zoznam3", themeLists[3], this.getBaseContext());
            WeatherHelper.savePreference("zoznam4", themeLists[4], this.getBaseContext());
            WeatherHelper.savePreference("zoznam6", packList(themeLists[6]), this.getBaseContext());
            WeatherHelper.savePreference("zoznam7", themeLists[7], this.getBaseContext());
            WeatherHelper.savePreference("zoznam8", themeLists[8], this.getBaseContext());
            // The plugins preference is replaced only when the response carries the [PLGok]
            // marker.
            if (bodyText.contains("[PLGok]")) {
                String plg = WeatherHelper.extractBetween("[PLG]", "[.PLG]", bodyText);
                BillingManager.setPref("plugins", plg, this.getBaseContext());
            }
        }
    }

    // Decodes a packed list (groups of five characters) into a "|"-separated list; lists already containing "|" are returned unchanged
    public String normalizeList(String params, int index) {
        String value = "", ochrana = "";
        // Input containing "|" is returned as is, except the string "|" itself. That string and
        // the empty string go through decoding and both come out empty.
        if (params.contains("|") && !params.equals("") && !params.equals("|")) {
            value = params;
        } else {
            // For each five-character group c0..c4, the characters c4, c3 and c2 are concatenated
            // and 127 is subtracted. For example, group 10031 gives 130 - 127 = 3, appended as
            // "3|".
            for (int i = 0; i < params.length(); i++){
                int stat;
                if (i % 5 == 0 && params.length() >= i+4) ochrana += params.charAt(i+4);
                if (i % 5 == 1 && params.length() >= i+2) ochrana += params.charAt(i+2);
                if (i % 5 == 2 && params.length() >= i) ochrana += params.charAt(i);
                if (i % 5 == 4){
                    stat = 0;
                    try {
                        // A group whose picked characters do not form an integer yields 0.
                        stat = Integer.parseInt(ochrana) - 127;
                    } catch (NumberFormatException e) {
                    }
                    ochrana = "";
                    value += stat + "|";
                }
            }
        }
        return value;
    }

    // Packs a "|"-separated list into groups of five shuffled characters padded with random digits
    public String packList(String params) {
        String value = "", ochrana = "", ochrana2 = "";
        // Empty input returns the empty string. Only items followed by "|" are packed, so any text
        // after the last "|" is dropped.
        if (!params.equals("")) {
            for (int i = 0; i < params.length(); i++) {
                ochrana += params.substring(i,i+1).toString();
                if (ochrana.substring(ochrana.length() - 1).equals("|")){
                    // Each item becomes its value plus 127 followed by two random bits. For
                    // example, item 3 with bits 0 and 1 gives 13001.
                    int firstBit = random.nextInt(2);
                    int secondBit = random.nextInt(2);
                    String tmp = ochrana.substring(0,ochrana.length()-1);
                    int code = 127;
                    try {
                        // A non-numeric item is encoded as 127, which normalizeList turns back
                        // into 0.
                        code = Integer.parseInt(tmp)+127;
                    } catch (NumberFormatException e) {
                    }
                    ochrana2 += "" + code + firstBit + secondBit;
                    ochrana = "";
                }
            }
            // Each five-character group is reversed, so 13001 becomes 10031, which normalizeList
            // decodes back to 3. This assumes every code has exactly three digits, that is items
            // from -27 to 872.
            if (ochrana2.length() > 4) {
                for (int i = 0; i < ochrana2.length(); i++) {
                    if (i % 5 == 0 && ochrana2.length() >= i+4) value += ochrana2.charAt(i+4);
                    else if (i % 5 == 1 && ochrana2.length() >= i+2) value += ochrana2.charAt(i+2);
                    else if (i % 5 == 2 && ochrana2.length() >= i) value += ochrana2.charAt(i);
                    else if (i % 5 == 3 && ochrana2.length() >= i-1) value += ochrana2.charAt(i-2);
                    else if (i % 5 == 4 && ochrana2.length() >= i-4) value += ochrana2.charAt(i-4);
                }
            }
        }
        return value;
    }

    public void scheduleRefresh() {
        // Posts a ThemesRefreshRunnable one second later on a Handler bound to the calling
        // thread's looper, and only while canRefresh is true and refreshing is false.
        if (canRefresh && !refreshing) {
            Handler his = new Handler();
            his.postDelayed(new ThemesRefreshRunnable(themes.this), 1000);
        }
    }

    public void showWelcomeDialog() {
        String t1 = WeatherHelper.getText(storage, 73)+"";
        ThemesCompleteListener listener = new ThemesCompleteListener(this);
        // Set before showing so that onCreate skips applyDefaultPreferences.
        this.dialogShown = true;
        WelcomeDialog welcomeDialog = new WelcomeDialog(this, listener, "", t1, "Ok");
        welcomeDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Clears the loaded strings and dismisses the wait dialog, ignoring any dismissal error,
        // before the activity is torn down.
        if (storage != null) { storage.clearStrings(); storage = null; }
        if (dataLoader != null) {
            try {
                dataLoader.dismiss();
            } catch (Exception e) {
            }
        }
        System.gc();
		super.onDestroy();
	};

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean value;
        // Back and Home both finish the activity and consume the event; other keys get the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            finish();
            value = true;
        } else value = super.onKeyDown(keyCode, event);
        return value;
    }

    @Override
    protected void onPause() {
        // The activity finishes whenever it is paused or stopped, so it is not kept in the
        // background.
        finish();
        super.onPause();
    }

    @Override
    protected void onStop() {
        finish();
        super.onStop();
    }
}
