/*
 * Holds the state and flow of a paid-features layer: unlock records, server-delivered campaign and
 * offer settings, and the dialog chain behind a bonus menu, all kept as strings in the default
 * SharedPreferences. The dialogs call back through the listener interfaces this class implements,
 * and the callbacks move on to the next dialog or start a network task on workerThread. Results
 * come back either through a Handler on the main looper or through the separate task classes, and
 * fields such as pendingResponse, productRecords and activityRecords carry replies between the
 * worker and UI sides. When rewardEnabled is set, closing or cancelling a dialog tears everything
 * down through destroy.
 */
package com.rentenex;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norritix.R;

/**
 * The hub of the pro-version layer: stored unlock state, remote configuration, campaigns and the
 * dialogs of the Bonus features menu. Everything sent to the account, licence and billing servers
 * goes through AccountServer and AppStore (stand-ins in stubs/).
 */
public class BillingManager implements MenuListener, VoucherDialogListener2, UnlockDialogListener, UnlockListener, UnlockErrorListener,
		RefreshDialogListener, ActivitiesDialogListener, BonusHelpListener, GoogleWalletListener, TapjoyHelpListener, MaintenanceListener
{
	// feature ids; index 14 is the all-features bundle
	public static final int[] rewardIds = {1001, 1002, 1003, 1004, 1005, 1006, 1007, 1008, 1009, 1010, 1011,
		1012, 1013, 1014, 1015, 1016, 1017, 1018, 1019, 1020, 1021, 1022};
	/**
	 * Parallel to rewardIds: the same 22 entries, matched by index in featureName. Indexes 10 and
	 * 17 are empty, so ids 1011 and 1018 get an empty name, not the fallback.
	 */
	static final String[] featureNames = {"Radar maps", "Weather details", "Animated radar maps", "Web weather maps",
		"All themes", "Theme", "Forecast rows", "Location slot", "Unlimited locations", "Webcams", "",
		"Fonts, colours and outlines", "Ad-free charts", "Chart widget settings", "All bonus features", "Clock tap action",
		"Flip clock widget", "", "Fast refresh", "Icon pack", "All icon packs", "Meteogram and chart widget"};
	// reward offers delivered by the server
	public static final int[] rewardAmounts = {2001};
	public static final int[] BANNERS = {2101, 2102, 2103, 2104};

	/**
	 * Passed to the notice, wait and product dialogs as their level argument.
	 */
	public static final int LEVEL_VERBOSE = 0;
	public static final int LEVEL_INFO = 1;
	public static final int LEVEL_WARN = 2;
	public static final int LEVEL_ERROR = 3;

	// findCampaign: who asks and on what
	public static final int STATE_IDLE = 1;
	/**
	 * The caller-kind and trigger values given to findCampaign. processPendingNotifications asks
	 * with caller kind 2 (LOG_WARN) and trigger 4 (STATE_LOADING). Several names share values:
	 * STATE_IDLE and CAMPAIGN_RESUME are both 1, and STATE_DONE2 equals CAMPAIGN_LISTENER.
	 */
	public static final int LOG_WARN = 2;
	public static final int CAMPAIGN_RESUME = 1;
	public static final int CAMPAIGN_STATUS = 2;
	public static final int CAMPAIGN_LISTENER = 3;
	public static final int STATE_LOADING = 4;
	public static final int STATE_DONE2 = CAMPAIGN_LISTENER;

	/**
	 * Request codes for startActivityForResult. ACTIVITY_CODE_C equals REQUEST_SYNC, and
	 * handleActivityResult does not check the code.
	 */
	public static final int REQUEST_PURCHASE = 7101;
	public static final int REQUEST_ACCOUNT = 7102;
	public static final int REQUEST_SYNC = 7103;
	public static final int ACTIVITY_CODE_C = REQUEST_SYNC;

	public static final int VERSION = 3;
	/**
	 * Every request URL is this base plus the command: serverRequest("handshake") posts to the
	 * base followed by "handshake".
	 */
	public static final String DEFAULT_SERVER_URL = "http://anakunda.example/";
	/**
	 * Static, so it is shared by all instances. Only checkLicense writes it, with the parsed
	 * status, or -1 when the reply has none.
	 */
	public static int lastCheckResult = 0;

	public Context context;
	/**
	 * Both context fields hold the same constructor argument.
	 */
	public Context c;
	String callerTag;
	public NoticeDialog dialog;
	Thread workerThread;
	WaitDialog waitDialog;
	MenuDialog menuDialog;
	ProductDialog bonusDialog;
	GoldInfoDialog campaignDialog;
	ActivitiesDialog activitiesDialog;

	/**
	 * Set to a reply of the register or account-list request in sendTypedRequest.
	 */
	String accountName = "";
	/**
	 * Holds the stored "anakundacustomer" value and is sent as "customer" in every server request.
	 * performInitialHandshake replaces it when the reply carries one.
	 */
	String campaignList = "";
	/**
	 * The full response body that fetchUserInfo reads. startSyncThread2 nulls it before a new
	 * read.
	 */
	String purchaseToken = null;
	String registeredAccount = "";
	/**
	 * The URL that fetchUserInfo opens. It must be set before that runs.
	 */
	String requestBodyA = "";
	String customerGroup = "";
	String accountEmail = "";
	/**
	 * The last server reply, or null after a refused request. showProducts and
	 * splitPendingResponse treat null as empty.
	 */
	String pendingResponse = "";
	String orderLabel = "";
	ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();
	int indexB = -1;
	int attemptsA = 2;
	int attemptsB = 1;
	/**
	 * The five "||"-separated parts of the last reply, filled by splitPendingResponse.
	 */
	String[] paymentResponse = {"", "", "", "", ""};
	/**
	 * Rows of the "Other apps" list: index 1 is the title, 2 the button text and 3 the button's
	 * tag. Rows with an empty tag get no button.
	 */
	String[][] advertRecords = new String[0][6];
	String[][] productRecords = new String[0][4];
	String[][] activityRecords = new String[0][3];
	/**
	 * When true, cancelling or closing the unlock, menu or maintenance dialogs calls destroy. The
	 * offer methods set it from their destroyAfter argument.
	 */
	boolean rewardEnabled = false;
	boolean accountBlocked = false;
	boolean activitiesPending = false;
	boolean campaignsShown = false;
	boolean activitiesLoaded = false;
	boolean wallOpened = false;
	/**
	 * While true, startWorker does not show the menu. onStart and onResume clear it.
	 */
	boolean paused = false;
	int lastError = 0;
	/**
	 * The feature that retry and the primary buy option act on. Set by the offer methods and again
	 * by unlockResult.
	 */
	int unlockId = -1;
	int unlockSub = 0;
	anakundapaymentthread paymentThread;

	public BillingManager(Context ctx, String callerTag)
	{
		context = ctx;
		c = ctx;
		this.callerTag = callerTag;
		// Loads the customer and e-mail values right away, so serverRequest has the stored
		// customer from the first call.
		reloadSettings();
	}

	// ---------------------------------------------------------------- preference store

	static SharedPreferences prefs(Context ctx)
	{
		return PreferenceManager.getDefaultSharedPreferences(ctx);
	}

	/** Never null: a missing value is "". */
	public static String getPref(String key, Context ctx)
	{
		// A null context or a missing key both give "", so callers only need to compare against
		// "".
		if (ctx == null) return "";
		String v = prefs(ctx).getString(key, "");
		return v == null ? "" : v;
	}

	public static String getPrefOr(String key, String def, Context ctx)
	{
		String v = getPref(key, ctx);
		// An empty stored value counts as missing: with "" stored, getPrefOr("refreshtimer",
		// "300", ctx) gives "300".
		return v.equals("") ? def : v;
	}

	static String getPref(BillingManager bm, String key, String def)
	{
		return getPrefOr(key, def, bm.context);
	}

	public static void setPref(String key, String value, Context ctx)
	{
		// commit writes synchronously. A null context makes this a no-op.
		if (ctx != null) prefs(ctx).edit().putString(key, value).commit();
	}

	static void savePref(BillingManager bm, String key, String value, String section)
	{
		// The key is the section followed by the key, with no separator: section "a" and key "b"
		// write "ab".
		setPref(section + key, value, bm.context);
	}

	void savePref(String key, String value, String section)
	{
		savePref(this, key, value, section);
	}

	public static void sendStatusChange(String key, String value, Context ctx)
	{
		// Only writes the preference. No broadcast or callback is sent from here.
		setPref(key, value, ctx);
	}

	// ---------------------------------------------------------------- helpers

	static int parseIntSafe(String s)
	{
		// Returns -1 for null, empty or non-numeric input, and callers treat -1 as missing.
		// Surrounding spaces are trimmed first.
		try { return Integer.parseInt(s.trim()); } catch (Exception e) { return -1; }
	}

	/** Seconds; 0 when unreadable. */
	static long parseTimestamp(String s)
	{
		try { return Long.parseLong(s.trim()); } catch (Exception e) { return 0; }
	}

	static void pause(BillingManager bm, int millis)
	{
		bm.waitMillis(millis);
	}

	void waitMillis(int millis)
	{
		// Restores the interrupt flag, so a worker interrupted by destroy can still see it after
		// the sleep.
		try { Thread.sleep(millis); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
	}

	static void logMessage(BillingManager bm, int level, String text)
	{
		bm.logMessage(level, text);
	}

	void logMessage(int level, String text)
	{
		// Logs only when DebugConfig.OFFSET equals 1. The tag is "AN" and the text is prefixed
		// with the caller tag.
		if (DebugConfig.OFFSET == 1) Log.println(level, "AN", callerTag + ": " + text);
	}

	/** Shown for each account in the recovery list, e.g. customer 4711 gives "AN-0004711". */
	static String getInstallationId(BillingManager bm, int customerNo)
	{
		// Pads to seven digits. Numbers with more digits print in full.
		return String.format("AN-%07d", customerNo);
	}

	/** Seconds between two manual refreshes (activities, sync); server config "refreshtimer", default 300. */
	public static int getRefreshTimer(Context ctx)
	{
		int t = parseIntSafe(getPrefOr("refreshtimer", "300", ctx));
		// A negative or unreadable value falls back to 300. A stored "0" is kept.
		return t < 0 ? 300 : t;
	}

	/**
	 * Add-on package for an item: pref "plugins" (themes server [PLG]...[.PLG]) holds
	 * "id|sub=package" entries separated by ";".
	 */
	public static String getPluginValue(Context ctx, int[] item)
	{
		// With "1001|0=pkg.a;1002|1=pkg.b" stored and item {1002, 1}, this returns "pkg.b".
		// Entries without "=" or with an empty key are skipped, and the first match wins.
		String[] entries = getPref("plugins", ctx).split(";");
		for (String e : entries)
		{
			int eq = e.indexOf('=');
			if (eq > 0 && e.substring(0, eq).trim().equals(item[0] + "|" + item[1])) return e.substring(eq + 1).trim();
		}
		return "";
	}

	static void showInfoDialog(BillingManager bm, String title, int level)
	{
		// The wait dialog is created once and reused. Later calls only change its message and show
		// it again.
		if (bm.waitDialog == null) bm.waitDialog = new WaitDialog(bm.context, new BillingListenerOne(bm), title, "please_wait");
		bm.waitDialog.setMessage(bm.context, title);
		bm.waitDialog.showWithBullets(level);
	}

	static void showProductsError(BillingManager bm, int type)
	{
		bm.showProductsError(type);
	}

	void showProductsError(int type)
	{
		lastError = type;
		String text2 = "Connection to our servers failed.\nPlease check your internet\nconnection and try it again.";
		// Type 4 gets the connection-failure text. Any other type names its number: type 5 gives
		// "(error 5)".
		if (type != 4) text2 = "The request could not be\nprocessed (error " + type + ").\nPlease try it again later.";
		// lastError and the callback both carry the type, so the dialog's handler knows which
		// failure it closed.
		dialog = new NoticeDialog(context, new TypeCallback(this, type), "", "Connection error !", text2, "connection_error", true, false, "", LEVEL_VERBOSE);
		dialog.show();
	}

	// ---------------------------------------------------------------- unlock state

	/**
	 * True if any (id, sub) pair is unlocked and not expired. Unlocks are stored as
	 * "anakundaunlock<id>|<sub>" = expiry in ms, "0" for no expiry. Pairs with id -1 are skipped.
	 */
	public static boolean hasAnyPurchase(SharedPreferences sp, int... pairs)
	{
		if (sp == null || pairs == null) return false;
		// Reads the arguments in (id, sub) pairs, and a trailing odd element is ignored.
		// hasAnyPurchase(sp, 1015, 0, 1003, 2) checks "anakundaunlock1015|0" and then
		// "anakundaunlock1003|2".
		for (int i = 0; i + 1 < pairs.length; i += 2)
		{
			if (pairs[i] == -1) continue;
			String v = sp.getString("anakundaunlock" + pairs[i] + "|" + pairs[i + 1], "");
			if (v == null || v.equals("")) continue;
			long until = parseTimestamp(v);
			// The expiry is in milliseconds, compared with the current time. "0" never expires,
			// and one live pair is enough to return true.
			if (until == 0 || until > System.currentTimeMillis()) return true;
		}
		return false;
	}

	/** Stores an unlock the billing service confirmed and tells the screens. */
	void storeUnlock(int id, int sub, long until)
	{
		// An until of 0 stores a permanent unlock.
		setPref("anakundaunlock" + id + "|" + sub, "" + until, context);
		// The status value is "<millis>[a]<id>[.a]", so each change gives a new string even for
		// the same id.
		sendStatusChange("anakundastatuschange", System.currentTimeMillis() + "[a]" + id + "[.a]", context);
	}

	/** A reward offer the server delivered: pref "reward<id>" holds the campaign to show. */
	public static boolean isRewardAvailable(int id, SharedPreferences sp, Context ctx)
	{
		int campaign = parseIntSafe(getPref("reward" + id, ctx));
		// The reward needs a positive campaign id, and that campaign must not be disabled with
		// "|26" = "1".
		return campaign > 0 && !getPref("kamp" + campaign + "|26", ctx).equals("1");
	}

	// ---------------------------------------------------------------- campaigns

	/**
	 * Stored campaigns are listed in "campaigns" as "[k]id[.k]"; "kamp<id>|1" is the trigger,
	 * "|2" the query ("" matches any), "|3" the caller kind ("" matches any), "|26" "1" = disabled.
	 * Returns the first match or 0.
	 */
	public static int findCampaign(Context ctx, int callerKind, int trigger, String query)
	{
		String list = getPref("campaigns", ctx);
		int pos = 0;
		// Walks "[k]id[.k]" entries in order. An unclosed last entry ends the scan.
		while ((pos = list.indexOf("[k]", pos)) != -1)
		{
			int end = list.indexOf("[.k]", pos);
			if (end == -1) break;
			int id = parseIntSafe(list.substring(pos + 3, end));
			// Moving pos to the closing tag makes the next search start after this entry, so each
			// id is read once.
			pos = end;
			if (id <= 0 || getPref("kamp" + id + "|26", ctx).equals("1")) continue;
			// The trigger must match exactly. A missing or unreadable trigger (-1) matches none of
			// the positive trigger values passed in this class.
			if (parseIntSafe(getPref("kamp" + id + "|1", ctx)) != trigger) continue;
			String q = getPref("kamp" + id + "|2", ctx);
			String kind = getPref("kamp" + id + "|3", ctx);
			// For "[k]12[.k][k]15[.k]", with 12 disabled and 15 matching, this returns 15.
			if ((q.equals("") || q.equals(query)) && (kind.equals("") || kind.equals("" + callerKind))) return id;
		}
		return 0;
	}

	/** "anacundaNav": 1 menu, 2 products, 3 activities, 4 voucher, 5 campaigns. */
	static void handleCampaignAction(BillingManager bm, String arg)
	{
		// Values outside 1 to 5, including unreadable ones (-1), do nothing.
		int n = parseIntSafe(arg);
		if (n == 1) bm.startSync();
		else if (n == 2) bm.onMenuItem1(null);
		else if (n == 3) bm.loadActivities();
		else if (n == 4) bm.onMenuItem4(null);
		else if (n == 5) bm.refreshCampaigns();
	}

	public void startCampaign(int id, boolean destroyAfter)
	{
		// Does nothing for a non-positive id, a missing context or a disabled campaign.
		if (id <= 0 || context == null || getPref("kamp" + id + "|26", context).equals("1")) return;
		rewardEnabled = destroyAfter;
		campaignsShown = true;
		CampaignDialog cd = new CampaignDialog(context, new CampaignListener(this), id);
		cd.show();
	}

	public void showNotification(int id, boolean destroyAfter)
	{
		if (context == null) return;
		String title = getPref("kamp" + id + "|4", context);
		// A campaign without a "|4" title gets no notification.
		if (title.equals("")) return;
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		if (intent == null) intent = new Intent();
		intent.putExtra("campaignnotificationdependentid", "" + id);
		// The campaign id is the request code, so each campaign keeps its own PendingIntent
		// extras.
		PendingIntent pi = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		android.app.Notification.Builder nb;
		if (Build.VERSION.SDK_INT >= 26)
		{
			// Channels are required from API 26 on. Creating a channel with an existing id does
			// not add a second one.
			nm.createNotificationChannel(new NotificationChannel("anakunda", "Offers", NotificationManager.IMPORTANCE_DEFAULT));
			nb = new android.app.Notification.Builder(context, "anakunda");
		}
		else nb = new android.app.Notification.Builder(context);
		// Looks up the "app_name" string resource by name at runtime.
		CharSequence appName = context.getResources().getText(context.getResources().getIdentifier("app_name", "string", context.getPackageName()));
		nb.setSmallIcon(R.drawable.goldicon).setContentTitle(appName).setContentText(title).setContentIntent(pi).setAutoCancel(true);
		// The campaign id is also the notification id, so showing the same campaign again replaces
		// the earlier one.
		nm.notify(id, nb.build());
		if (destroyAfter) destroy();
	}

	/** The campaign list (Bonus menu): open, notify, enable/disable each stored campaign. */
	void refreshCampaigns()
	{
		campaignDialog = new GoldInfoDialog(context, new PurchaseResultListener(this), "Offers");
		LinearLayout list = (LinearLayout) campaignDialog.getContentView().findViewById(R.id.productslist);
		String ids = getPref("campaigns", context);
		int pos = 0;
		// A missing list view skips every row, but the dialog is still shown.
		while (list != null && (pos = ids.indexOf("[k]", pos)) != -1)
		{
			int end = ids.indexOf("[.k]", pos);
			if (end == -1) break;
			int id = parseIntSafe(ids.substring(pos + 3, end));
			pos = end;
			if (id <= 0) continue;
			LinearLayout row = new LinearLayout(context);
			TextView title = new TextView(context);
			title.setText(getPref("kamp" + id + "|4", context));
			// Each control carries the campaign id as its tag, so the listeners know which
			// campaign a click belongs to.
			title.setTag(id);
			title.setOnClickListener(new ItemClickListener(this));
			row.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			Button bell = new Button(context);
			bell.setText("Notify");
			bell.setTag(id);
			bell.setOnClickListener(new ItemAltClickListener(this));
			row.addView(bell);
			CheckBox on = new CheckBox(context);
			// Checked unless the campaign is disabled.
			on.setChecked(!getPref("kamp" + id + "|26", context).equals("1"));
			on.setTag(id);
			on.setOnClickListener(new CampaignToggleClickListener(this));
			row.addView(on);
			list.addView(row);
		}
		campaignsShown = true;
		campaignDialog.show();
	}

	// ---------------------------------------------------------------- offers

	public void claimReward(int id, boolean wait, boolean destroyAfter)
	{
		int campaign = parseIntSafe(getPref("reward" + id, context));
		// A missing or unreadable reward entry (-1 or 0) shows nothing.
		if (campaign > 0) startCampaign(campaign, destroyAfter);
	}

	public void claimFirstAvailable(boolean wait, boolean destroyAfter, int... ids)
	{
		// Only the first available id in argument order is claimed. If none is available, nothing
		// happens.
		for (int id : ids)
		{
			if (isRewardAvailable(id, prefs(context), context))
			{
				claimReward(id, wait, destroyAfter);
				return;
			}
		}
	}

	/** Plain campaign listeners, "[p]key[.p]" entries (server config "listeners"). */
	public String getListenersText()
	{
		return getPref("listeners", context);
	}

	/** Reward listeners, "[p]key|rewardId[.p]" entries (server config "rewardlisteners"). */
	public String getRewardsListeners()
	{
		return getPref("rewardlisteners", context);
	}

	public int getRewardCount(String key)
	{
		String l = getRewardsListeners();
		int p = l.indexOf("[p]" + key + "|");
		if (p == -1) return -1;
		// Skips "[p]", the key and "|": key "abc" with entry "[p]abc|7[.p]" reads "7". If the
		// entry or its closing tag is missing, the result is -1.
		int s = p + 4 + key.length();
		int e = l.indexOf("[.p]", s);
		return e == -1 ? -1 : parseIntSafe(l.substring(s, e));
	}

	public String getRewardLimit()
	{
		return getPref("9ei7oprgj2", context);
	}

	// ---------------------------------------------------------------- unlock offers

	public void setOrderId(String label)
	{
		// Null is stored as "", meaning no label.
		orderLabel = label == null ? "" : label;
	}

	static String featureName(int id)
	{
		for (int i = 0; i < rewardIds.length; i++) if (rewardIds[i] == id) return featureNames[i];
		// Ids not in rewardIds get the generic name.
		return "Bonus feature";
	}

	/** The unlock offer for one feature (sub item), with the all-features bundle beside it. */
	public void unlockFeature(int id, int sub, boolean destroyAfter)
	{
		if (context == null) return;
		rewardEnabled = destroyAfter;
		unlockId = id;
		// -1 names no sub item: the feature itself (sub 0), as the checks read it
		unlockSub = Math.max(sub, 0);
		// The order label is appended once and then cleared, so the next offer shows only the
		// feature name.
		String name = featureName(id) + (orderLabel.equals("") ? "" : " " + orderLabel);
		orderLabel = "";
		String[] single = {name, "This feature is locked.\nUnlock it to use it.", "", ""};
		String[] bundle = {featureName(rewardIds[14]), "Unlocks all bonus features.", "", ""};
		// The flag passed is true unless the offered feature is the all-features bundle.
		UnlockDialog2 d = new UnlockDialog2(context, this, single, bundle, id != rewardIds[14], null, null);
		d.show();
	}

	/** The same offer as the two-product dialog, shown after delay ms (0 or less: at once). */
	public void unlockFeatureWithLimits(final int id, final int sub, int delay, int limit, final boolean destroyAfter)
	{
		if (context == null) return;
		rewardEnabled = destroyAfter;
		unlockId = id;
		unlockSub = sub;
		final String[] single = {featureName(id), "This feature is locked.\nUnlock it to use it.", ""};
		final String[] bundle = {featureName(rewardIds[14]), "Unlocks all bonus features."};
		Runnable show = new Runnable() { public void run() { new UnlockDialog(context, BillingManager.this, single, bundle, null, null).show(); } };
		// A positive delay posts the dialog to the main looper. Otherwise it is shown on the
		// calling thread.
		if (delay > 0) new Handler(Looper.getMainLooper()).postDelayed(show, delay);
		else show.run();
	}

	/** Buys the product through the store; only a paid answer stores the unlock. */
	void unlockItem(final int product, final int sub)
	{
		showInfoDialog(this, "Unlocking", LEVEL_VERBOSE);
		// Created on the calling thread but bound to the main looper, so the result is handled on
		// the UI thread whatever thread the worker runs on.
		final Handler h = new Handler(Looper.getMainLooper());
		workerThread = new Thread(new Runnable() {
			public void run()
			{
				// The store is asked for "<product>|<sub>", for example "1015|0" for the bundle.
				final boolean paid = AppStore.purchase(product + "|" + sub);
				h.post(new Runnable() { public void run() { unlockResult(product, sub, paid); } });
			}
		});
		workerThread.start();
	}

	void unlockResult(int product, int sub, boolean paid)
	{
		// Hides the wait dialog shown by unlockItem before any result dialog appears.
		stopWorker();
		unlockId = product;
		unlockSub = sub;
		if (paid)
		{
			// A paid answer stores a permanent unlock (until 0) and counts statistic "B01".
			storeUnlock(product, sub, 0);
			incrementStatistic("B01");
			dialog = new NoticeDialog(context, new DialogCloseListener(this), "", "Unlocked !", featureName(product) + "\nis unlocked now. Thank you.", "buy_success", false, false, "", LEVEL_INFO);
			dialog.show();
		}
		else new UnlockErrorDialog(context, this).show();
	}

	/**
	 * Each option dismisses its own dialog before the next step. The second option always buys the
	 * bundle with sub 0.
	 */
	public void onOption1Selected(UnlockDialog2 source) { source.dismiss(); unlockItem(unlockId, unlockSub); }
	public void onOption2Selected(UnlockDialog2 source) { source.dismiss(); unlockItem(rewardIds[14], 0); }
	public void onOptionASelected(UnlockDialog2 source) { source.dismiss(); onGold(null); }
	public void onIconClicked(UnlockDialog2 source) { source.dismiss(); onGold(null); }
	public void onUnlockCancelled(UnlockDialog2 source) { if (rewardEnabled) destroy(); }

	/**
	 * The two-product dialog offers the same purchases as UnlockDialog2.
	 */
	public void onUnlockPrimary(UnlockDialog d) { unlockItem(unlockId, unlockSub); }
	public void onUnlockSecondary(UnlockDialog d) { unlockItem(rewardIds[14], 0); }
	public void onUnlockClosed(UnlockDialog d) { if (rewardEnabled) destroy(); }
	public void onUnlockGold(UnlockDialog d) { onGold(null); }

	public void onRetry(UnlockErrorDialog d) { unlockItem(unlockId, unlockSub); }
	public void onDismiss(UnlockErrorDialog d) { if (rewardEnabled) destroy(); }
	public void onReportProblem(UnlockErrorDialog d) { contactSupport(7, ""); }

	// ---------------------------------------------------------------- flow control

	/** Shows the Bonus menu again (items only hide it). */
	void startWorker()
	{
		// The menu dialog is created lazily and reused. Nothing is shown without a context or
		// while paused.
		if (context == null || paused) return;
		if (menuDialog == null) menuDialog = new MenuDialog(context, this);
		menuDialog.show();
	}

	/** Hides the wait screen. */
	void stopWorker()
	{
		if (waitDialog != null) waitDialog.hide();
	}

	void closeBonusMenu()
	{
		if (menuDialog != null) menuDialog.hide();
	}

	public void destroy()
	{
		// The payment thread is stopped and the worker interrupted before the dialogs are
		// dismissed. Nulling menuDialog makes the next startWorker build a new menu.
		cancelPending();
		if (workerThread != null) workerThread.interrupt();
		if (waitDialog != null) waitDialog.dismiss();
		if (menuDialog != null) menuDialog.dismiss();
		if (bonusDialog != null) bonusDialog.dismiss();
		if (campaignDialog != null) campaignDialog.dismiss();
		if (activitiesDialog != null) activitiesDialog.dismissDialog();
		if (dialog != null) dialog.dismiss();
		menuDialog = null;
	}

	void cancelPending()
	{
		if (paymentThread != null) paymentThread.stop();
		// Nulled so a second cancel or destroy does not touch the same thread again.
		paymentThread = null;
	}

	/** Forgets the account state held for this session. */
	void clearState()
	{
		activitiesPending = false;
		activitiesLoaded = false;
		accountBlocked = false;
		// Empty arrays, not null, so the list builders just add no rows.
		activityRecords = new String[0][3];
		productRecords = new String[0][4];
	}

	public void resetState()
	{
		wallOpened = false;
		clearState();
		// After clearing, the customer and e-mail values are read again from preferences.
		reloadSettings();
	}

	void invalidate()
	{
		// Only writes the current time in milliseconds under "anakundainvalidate".
		setPref("anakundainvalidate", "" + System.currentTimeMillis(), context);
	}

	void lastCode()
	{
		lastError = 0;
	}

	public void initialize()
	{
		reloadSettings();
		// Created only once, with a different listener than the one showInfoDialog would use.
		if (context != null && waitDialog == null) waitDialog = new WaitDialog(context, new BillingListenerTwo(this), "", "please_wait");
	}

	public void reloadSettings()
	{
		campaignList = getPref("anakundacustomer", context);
		accountEmail = getPref("anakundaemail", context);
	}

	public void onPause()
	{
		paused = true;
	}

	public void onStart()
	{
		paused = false;
		// The menu comes back whenever the host starts, unless no context is set.
		startWorker();
	}

	public void onResume()
	{
		paused = false;
		reloadSettings();
	}

	public void incrementStatistic(String key)
	{
		String k = "anakundastat" + key;
		int n = parseIntSafe(getPref(k, context));
		// A missing value becomes 1. A stored "4" becomes "5".
		setPref(k, "" + (n < 0 ? 1 : n + 1), context);
	}

	// ---------------------------------------------------------------- the server

	/** One request to the account server; the reply, or null when refused. */
	String serverRequest(String command, String... fields)
	{
		ArrayList<NameValuePair> p = new ArrayList<>();
		// Customer and caller always come first. Then the fields are read in name/value pairs, and
		// an odd last field is dropped. serverRequest("license", "mode", "2") posts customer,
		// caller and mode=2.
		p.add(new BasicNameValuePair("customer", campaignList));
		p.add(new BasicNameValuePair("caller", callerTag));
		for (int i = 0; i + 1 < fields.length; i += 2) p.add(new BasicNameValuePair(fields[i], fields[i + 1]));
		return AccountServer.post(DEFAULT_SERVER_URL + command, p);
	}

	/** -2 no answer, 4 blocked, 2 or more ready (sets the customer id), else refused. */
	int performInitialHandshake(int attempts)
	{
		String reply = null;
		// Tries at least once, and attempts 0 still makes one try. It stops at the first non-null
		// reply.
		for (int i = 0; i < Math.max(attempts, 1) && reply == null; i++) reply = serverRequest("handshake");
		if (reply == null) return -2;
		// For the reply "[c]123[.c][s]2[.s]", 123 is stored as the customer and 2 is returned. A
		// reply without a status gives -1.
		String customer = extract("[c]", "[.c]", reply);
		if (!customer.equals(""))
		{
			campaignList = customer;
			setPref("anakundacustomer", customer, context);
		}
		return parseIntSafe(extract("[s]", "[.s]", reply));
	}

	public boolean checkLicense(boolean service, int mode)
	{
		String reply = serverRequest("license", "mode", "" + mode);
		if (reply == null) return false;
		lastCheckResult = parseIntSafe(extract("[s]", "[.s]", reply));
		// Only a positive status counts as licensed, and a refused request returns false without
		// changing lastCheckResult.
		return lastCheckResult > 0;
	}

	public void refreshState()
	{
		invalidate();
	}

	boolean tryUpdate(int type, int check)
	{
		pendingResponse = serverRequest("products", "type", "" + type, "check", "" + check);
		// The reply, or null, stays in pendingResponse for showProducts.
		return pendingResponse != null;
	}

	/** Worker thread: parses "[p]id|name|price|multi[.p]" rows of the products reply. */
	void showProducts()
	{
		ArrayList<String[]> rows = new ArrayList<>();
		String r = pendingResponse == null ? "" : pendingResponse;
		int pos = 0;
		while ((pos = r.indexOf("[p]", pos)) != -1)
		{
			int end = r.indexOf("[.p]", pos);
			if (end == -1) break;
			// The "|||" padding guarantees four fields: "7|Radar" becomes "7|Radar|||", which
			// splits to "7", "Radar", "", "". The -1 limit keeps the trailing empty strings.
			String[] f = (r.substring(pos + 3, end) + "|||").split("\\|", -1);
			rows.add(new String[] {f[0], f[1], f[2], f[3]});
			pos = end;
		}
		productRecords = rows.toArray(new String[0][]);
	}

	/** UI thread: the products list of the Bonus menu. */
	void refreshProductsView()
	{
		bonusDialog = new ProductDialog(context, new ProductStatusListener(this), "Bonus features", true, LEVEL_VERBOSE);
		LinearLayout list = (LinearLayout) bonusDialog.getContentView().findViewById(R.id.productslist);
		for (int i = 0; list != null && i < productRecords.length; i++)
		{
			Button b = new Button(context);
			b.setText(productRecords[i][1] + "  " + productRecords[i][2]);
			b.setTag(productRecords[i][0]);
			// Rows whose multi field is exactly "1" get the multi-unlock handler. All other rows
			// buy one product.
			if (productRecords[i][3].equals("1")) b.setOnClickListener(new MultiUnlockClickListener(this));
			else b.setOnClickListener(new ProductPurchaseClickListener(this));
			list.addView(b);
		}
		bonusDialog.show();
	}

	void fetchCampaigns()
	{
		String reply = serverRequest("campaigns");
		// A refused request keeps the campaigns already stored.
		if (reply != null) setPref("campaigns", reply, context);
	}

	void fetchUserInfo() throws Exception
	{
		HttpURLConnection con = (HttpURLConnection) new URL(requestBodyA).openConnection();
		BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
		StringBuilder sb = new StringBuilder();
		String line;
		while ((line = in.readLine()) != null) sb.append(line);
		in.close();
		purchaseToken = sb.toString();
	}

	/** Types: 11 register, 12 e-mail recovery, 13 account list, 14 recover an account. */
	static boolean sendTypedRequest(BillingManager bm, int type, int arg)
	{
		// Only type 11 sends the stored account as its data field.
		String fields = type == 11 ? bm.registeredAccount : "";
		String reply = bm.serverRequest("request", "type", "" + type, "arg", "" + arg, "data", fields);
		bm.pendingResponse = reply;
		if (reply == null) return false;
		// Register and account-list replies also become accountName. The reply is kept in
		// pendingResponse for every type.
		if (type == 11 || type == 13) bm.accountName = reply;
		return true;
	}

	/** The last reply split on "||" into paymentResponse[0..4]. */
	void splitPendingResponse()
	{
		String[] parts = (pendingResponse == null ? "" : pendingResponse).split("\\|\\|", -1);
		// "a||b" fills "a", "b", "", "", "". Parts beyond the fifth are ignored.
		for (int i = 0; i < paymentResponse.length; i++) paymentResponse[i] = i < parts.length ? parts[i] : "";
	}

	void processPendingNotifications()
	{
		// Looks for a campaign with caller kind 2 and trigger 4 and shows it as a notification,
		// without destroying this manager.
		int id = findCampaign(context, LOG_WARN, STATE_LOADING, "");
		if (id > 0) showNotification(id, false);
	}

	public static void reportExtensionValue(Context ctx, int slot, Object extension, String value, boolean now)
	{
		// Both report methods write the same "anakundaext<slot>" key, so the later call wins.
		setPref("anakundaext" + slot, value, ctx);
	}

	public static void reportExtensionAlt(Context ctx, int slot, Object product, int unixSecs)
	{
		setPref("anakundaext" + slot, "" + unixSecs, ctx);
	}

	static void downloadFile(String url, String name, Context ctx)
	{
		try
		{
			HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
			java.io.InputStream in = con.getInputStream();
			java.io.FileOutputStream out = ctx.openFileOutput(name, Context.MODE_PRIVATE);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
			out.close();
			in.close();
		}
		catch (Exception e) { }
	}

	public void handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only an OK result that carries a "productId" extra starts a payment thread. The request
		// code is not checked.
		if (resultCode != Activity.RESULT_OK || data == null) return;
		String sku = data.getStringExtra("productId");
		if (sku == null) return;
		// Stops any earlier payment thread first, so only one runs.
		cancelPending();
		paymentThread = new anakundapaymentthread(this, sku);
		paymentThread.start();
	}

	public void tapjoyStart(Activity activity) { }

	public void tapjoyStop(Activity activity) { wallOpened = false; }

	public boolean isWallOpened() { return wallOpened; }

	static String extract(String from, String to, String text)
	{
		int s = text.indexOf(from);
		if (s == -1) return "";
		// Uses the first opening marker only: extract("[s]", "[.s]", "x[s]2[.s]") gives "2". A
		// missing marker gives "".
		int e = text.indexOf(to, s + from.length());
		return e == -1 ? "" : text.substring(s + from.length(), e);
	}

	// ---------------------------------------------------------------- starters

	/** Drawer entry "Bonus features": handshake, then the menu. */
	public void startSync()
	{
		showInfoDialog(this, "", LEVEL_VERBOSE);
		// The result dialogs come from LoadStatusTask, not from this method.
		workerThread = new Thread(new LoadStatusTask(this));
		workerThread.start();
	}

	void startSyncThread()
	{
		showInfoDialog(this, "Account synchronization", LEVEL_VERBOSE);
		workerThread = new Thread(new SyncTask(this));
		workerThread.start();
	}

	public void startSyncThread2()
	{
		showInfoDialog(this, "Google account registration", LEVEL_VERBOSE);
		// Cleared so a leftover body from an earlier read is not taken as the new one.
		purchaseToken = null;
		workerThread = new Thread(new UserInfoTask(this));
		workerThread.start();
	}

	public void registerAccount(String account)
	{
		// Null is stored as "", and GoogleTokenTask reads the stored value.
		registeredAccount = account == null ? "" : account;
		workerThread = new Thread(new GoogleTokenTask(this));
		workerThread.start();
	}

	void sendRecoveryEmail(String payload)
	{
		registeredAccount = payload;
		showInfoDialog(this, "Google account registration", LEVEL_VERBOSE);
		workerThread = new Thread(new RegisterTask(this));
		workerThread.start();
	}

	public void startConfiguring()
	{
		new Thread(new CallCountTask(this)).start();
	}

	void loadActivities()
	{
		// Once loaded, the activities are shown from memory. Only onRetry of the refresh dialog
		// forces a new request.
		if (activitiesLoaded)
		{
			showActivities();
			return;
		}
		showInfoDialog(this, "My activities", LEVEL_VERBOSE);
		final Handler h = new Handler(Looper.getMainLooper());
		workerThread = new Thread(new Runnable() {
			public void run()
			{
				final String reply = serverRequest("activities");
				h.post(new Runnable() { public void run() {
					stopWorker();
					// A refused request shows the connection-error dialog (type 4) and leaves the
					// cached flag false.
					if (reply == null) { showProductsError(4); return; }
					ArrayList<String[]> rows = new ArrayList<>();
					// Splits on "[.a]", keeps the pieces containing "[a]", and splits each on "||"
					// after padding. "[a]Radar||bought[.a]" gives "Radar", "bought", "", "", "".
					for (String a : reply.split("\\[\\.a\\]")) if (a.contains("[a]")) rows.add((a.substring(a.indexOf("[a]") + 3) + "||||").split("\\|\\|", -1));
					activityRecords = rows.toArray(new String[0][]);
					activitiesLoaded = true;
					showActivities();
				} });
			}
		});
		workerThread.start();
	}

	void showActivities()
	{
		activitiesDialog = new ActivitiesDialog(context, this);
		LinearLayout list = (LinearLayout) activitiesDialog.getLayout().findViewById(R.id.productslist);
		for (int i = 0; list != null && i < activityRecords.length; i++)
		{
			TextView t = new TextView(context);
			t.setText(activityRecords[i][0] + "  " + activityRecords[i][1]);
			list.addView(t);
		}
		activitiesDialog.showDialog();
	}

	void showHint()
	{
		new FeaturesDialog(context, new EmptyProductStatusListener(this)).show();
	}

	void showLoadError()
	{
		new MaintenanceDialog(context, this).show();
	}

	void showBlockedAccount()
	{
		// Marks the account blocked for this session. clearState resets the flag.
		accountBlocked = true;
		dialog = new NoticeDialog(context, new DialogCloseListener(this), "Account", "Account blocked !", "Your account has been blocked.\nPlease contact support.", "", true, false, "", LEVEL_WARN);
		dialog.show();
	}

	void showRegistrationDialog(String text)
	{
		dialog = new NoticeDialog(context, new DialogActionListener(this), "Google account registration", "Registration", text, "", true, false, "", LEVEL_VERBOSE);
		dialog.show();
	}

	void showConfirmDialog()
	{
		PromptDialog p = new PromptDialog(context, new RegisterConfirmListener(this), R.drawable.goldicon, "Google account registration",
			"Your Google account is now\nregistered with this app.\nYou can recover your account\nwith it on another device.", false);
		p.showDialog();
	}

	/** A support mail with the case code and this installation's details. */
	void contactSupport(int code, String extra)
	{
		if (context == null) return;
		Intent send = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:support@mail.example"));
		CharSequence appName = context.getResources().getText(context.getResources().getIdentifier("app_name", "string", context.getPackageName()));
		send.putExtra(Intent.EXTRA_SUBJECT, appName + " support (" + code + ")");
		// The mail body carries the case code, the customer value and the value stored under
		// "9ei7oprgj2".
		send.putExtra(Intent.EXTRA_TEXT, "Code: " + code + "\nCustomer: " + campaignList + "\nInstall id: " + getPref("9ei7oprgj2", context)
			+ (extra.equals("") ? "" : "\n" + extra) + "\n");
		Intent chooser = Intent.createChooser(send, "Contact support");
		// A non-activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
		if (!(context instanceof Activity)) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
	}

	/** An advert row: its url opens in the browser; interactive rows also count a click. */
	void bindButtonAction(int row, String url, String interactive)
	{
		if (url == null || url.equals("")) return;
		// Only rows marked "1" count a click, under "anakundastatC<row>": row 2 counts
		// "anakundastatC2".
		if ("1".equals(interactive)) incrementStatistic("C" + row);
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		if (!(context instanceof Activity)) i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}

	// ---------------------------------------------------------------- the Bonus menu

	public void onMenuCancel(MenuDialog menu) { if (rewardEnabled) destroy(); }

	/** Unlock features: the products list. */
	public void onMenuItem1(MenuDialog menu)
	{
		showInfoDialog(this, "Bonus features", LEVEL_VERBOSE);
		workerThread = new Thread(new UpdateTask(this));
		workerThread.start();
	}

	/** My activities. */
	public void onMenuItem2(MenuDialog menu) { loadActivities(); }

	/** Offers (campaign list). */
	public void onMenuItem3(MenuDialog menu) { refreshCampaigns(); }

	/** Voucher. */
	public void onMenuItem4(MenuDialog menu) { new VoucherDialog(context, this).show(); }

	/** Get gold: help, then the store. */
	public void onMenuItem5(MenuDialog menu) { onGold(menu); }

	/** Free gold (offer wall). */
	public void onMenuItem6(MenuDialog menu)
	{
		// With the hint flag set to "1", the help dialog is skipped and its OK path runs directly.
		if (getPref("tapjoyshowhint", context).equals("1")) onOk((TapjoyHelpDialog) null);
		else new TapjoyHelpDialog(context, this).showDialog();
	}

	/** Account synchronization. */
	public void onMenuItem7(MenuDialog menu)
	{
		SyncDialog s = new SyncDialog(context, new SyncResultListener(this));
		s.startCountdown();
	}

	/** Account recovery. */
	public void onMenuItem8(MenuDialog menu)
	{
		new OptionsDialog(context, new RecoveryFlowListener(this)).showDialog();
		// The recovery hint shows on top of the options dialog until its flag is "1".
		if (!getPref("recoveryshowhint", context).equals("1")) new RecoveryDialog(context, new EmptyItemListener(this)).show();
	}

	/** Google account registration: the account picker. */
	public void onMenuItem9(MenuDialog menu)
	{
		// Without an activity, no picker can return a result, so nothing happens.
		if (!(context instanceof Activity)) return;
		// The picker lists only "com.google" accounts. Its answer comes back with REQUEST_ACCOUNT.
		Intent pick = AccountManager.newChooseAccountIntent(null, null, new String[] {"com.google"}, null, null, null, null);
		((Activity) context).startActivityForResult(pick, REQUEST_ACCOUNT);
	}

	/** About gold. */
	public void onMenuItem10(MenuDialog menu) { new BonusFeaturesHelpDialog(context, this, 1).show(); }

	/** Other apps (advert rows). */
	public void onMenuItem11(MenuDialog menu)
	{
		GoldInfoDialog g = new GoldInfoDialog(context, new PurchaseResultListener(this), "Other apps");
		LinearLayout list = (LinearLayout) g.getContentView().findViewById(R.id.productslist);
		// A missing list view skips every row, but the dialog is still shown.
		for (int i = 0; list != null && i < advertRecords.length; i++)
		{
			TextView t = new TextView(context);
			t.setText(advertRecords[i][1]);
			t.setTag(i);
			t.setOnClickListener(new ListItemClickListener(this));
			list.addView(t);
			if (advertRecords[i][3] != null && !advertRecords[i][3].equals(""))
			{
				Button b = new Button(context);
				b.setText(advertRecords[i][2]);
				b.setTag(advertRecords[i][3]);
				b.setOnClickListener(new TagActionClickListener2(this));
				list.addView(b);
			}
		}
		g.show();
	}

	/** Contact support. */
	public void onMenuItem12(MenuDialog menu) { contactSupport(10, ""); }

	/**
	 * Clearing menuDialog makes the next startWorker build a new menu.
	 */
	public void onClose(MenuDialog menu) { if (menuDialog != null) menuDialog.dismiss(); menuDialog = null; if (rewardEnabled) destroy(); }

	public void onGold(MenuDialog menu)
	{
		// With the hint flag set to "1", the help dialog is skipped and the store path runs
		// directly.
		if (getPref("googlewalletshowhint", context).equals("1")) onWalletOk(null);
		else new GoogleWalletHelpDialog(context, this).show();
	}

	public void onHelp(MenuDialog menu) { new BonusFeaturesHelpDialog(context, this, 0).show(); }

	// ---------------------------------------------------------------- other dialogs

	public void onVoucherEntered(VoucherDialog source, String voucher)
	{
		// A blank code gets a notice and no request. Otherwise the trimmed code goes to
		// VoucherRequest.
		if (voucher.trim().equals(""))
		{
			dialog = new NoticeDialog(context, new DialogActionListener(this), "Voucher", "No voucher code !", "Please enter the code\nof your voucher.", "", false, false, "", LEVEL_VERBOSE);
			dialog.show();
			return;
		}
		showInfoDialog(this, "Voucher", LEVEL_VERBOSE);
		workerThread = new Thread(new VoucherRequest(this, voucher.trim()));
		workerThread.start();
	}

	public void onVoucherCancelled(VoucherDialog source) { startWorker(); }

	public void onCancel(ActivitiesDialog d) { startWorker(); }
	public void onGoldClick(ActivitiesDialog d) { onGold(null); }
	public void onRefresh(ActivitiesDialog d) { new RefreshDialog(context, this).startCountdown(); }

	public void onRetry(RefreshDialog d)
	{
		// Stores the refresh time in milliseconds and drops the cache, so loadActivities requests
		// the list again.
		setPref("lastactivityrefresh", "" + System.currentTimeMillis(), context);
		activitiesLoaded = false;
		loadActivities();
	}
	public void onCancel(RefreshDialog d) { }

	public void onHelpClosed(BonusFeaturesHelpDialog d) { }
	public void onHelpOk(BonusFeaturesHelpDialog d) { }

	/** Buying gold goes to the store; the stand-in answers unpaid. */
	public void onWalletOk(GoogleWalletHelpDialog d)
	{
		if (context instanceof Activity)
		{
			Intent buy = AppStore.purchaseIntent(context, "gold");
			if (buy != null) { ((Activity) context).startActivityForResult(buy, REQUEST_PURCHASE); return; }
		}
		// Error type 5 covers both a missing activity and a missing purchase intent.
		showProductsError(5);
	}
	public void onWalletClosed(GoogleWalletHelpDialog d) { startWorker(); }

	/** The offer wall is an ad service with no stand-in currency. */
	public void onOk(TapjoyHelpDialog d) { wallOpened = false; showProductsError(6); }
	public void onCancel(TapjoyHelpDialog d) { startWorker(); }

	public void onCancel(MaintenanceDialog d) { if (rewardEnabled) destroy(); }
	/**
	 * Retrying runs the whole handshake flow again.
	 */
	public void onRetry(MaintenanceDialog d) { startSync(); }
}
