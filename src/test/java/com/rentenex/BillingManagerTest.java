/*
 * Robolectric tests of BillingManager's unlock offers, vouchers, sync, account recovery and call
 * counting. Each test drives the dialogs the manager shows and checks the default
 * SharedPreferences or the text views of the latest dialog. Background work runs on
 * bm.workerThread, so finishWorker joins that thread and then idles the main looper so the result
 * dialog can appear. AppStore.markPaidForTest chooses which purchase keys the store reports as
 * paid, and tearDown clears that state so it cannot leak into the next test.
 */
package com.rentenex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.norritix.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {
	Activity activity;
	BillingManager bm;
	SharedPreferences prefs;
	/**
	 * Features are picked by index into the manager's own table; IDS[14] appears as the extra id
	 * in most gates and works as the all-features bundle in allFeaturesBundleUnlocksEveryGate.
	 */
	static final int[] IDS = BillingManager.rewardIds;

	@Before
	public void setUp() {
		// The wait screen's bullets pulse forever; frames run only when the clock advances.
		ShadowChoreographer.setPaused(true);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		bm = new BillingManager(activity, "main");
		prefs = PreferenceManager.getDefaultSharedPreferences(activity);
	}

	@After
	public void tearDown() {
		AppStore.clearForTest();
	}

	private void finishWorker() throws InterruptedException {
		// The join waits at most ten seconds, and a test that starts no thread skips it; the 50 ms
		// idle then runs whatever the worker posted to the main thread.
		if (bm.workerThread != null) bm.workerThread.join(10000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	private String text(int id) {
		TextView t = (TextView) ShadowDialog.getLatestDialog().findViewById(id);
		// Returns null when the latest dialog lacks that view, which lets tests tell dialog kinds
		// apart.
		return t == null ? null : t.getText().toString();
	}

	/** Offer for feature id, then its "unlock this" button. */
	private void buyThrough(int id) throws InterruptedException {
		bm.unlockFeature(id, 0, false);
		// button1 buys the single feature; allFeaturesBundleUnlocksEveryGate presses button2 to
		// buy the bundle instead.
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		finishWorker();
	}

	@Test
	public void lockedFeatureOpensTheOfferAndStaysLockedWithTheUnpaidStore() throws Exception {
		assertFalse(BillingManager.hasAnyPurchase(prefs, IDS[16], 0, IDS[14], 0));
		bm.unlockFeature(IDS[16], 0, false);
		Dialog offer = ShadowDialog.getLatestDialog();
		assertTrue(offer.isShowing());
		assertEquals("Flip clock widget", text(R.id.textdialog5));
		offer.findViewById(R.id.button1).performClick();
		finishWorker();
		// The error dialog is recognised by having a reportproblem view and no textdialog view.
		assertNotNull("unlock error dialog", ShadowDialog.getLatestDialog().findViewById(R.id.reportproblem));
		assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.textdialog));
		assertFalse(BillingManager.hasAnyPurchase(prefs, IDS[16], 0, IDS[14], 0));
	}

	@Test
	public void testSetPurchaseUnlocksExactlyThatFeature() throws Exception {
		// The store key is "<id>|<index>", the same suffix the manager stores after
		// "anakundaunlock".
		AppStore.markPaidForTest(IDS[16] + "|0");
		buyThrough(IDS[16]);
		assertTrue(BillingManager.hasAnyPurchase(prefs, IDS[16], 0, IDS[14], 0));
		assertFalse(BillingManager.hasAnyPurchase(prefs, IDS[15], 0, IDS[14], 0));
		// After the purchase, the status log must end with the bought id wrapped in "[a]" and
		// "[.a]".
		assertTrue(prefs.getString("anakundastatuschange", "").endsWith("[a]" + IDS[16] + "[.a]"));
		assertEquals("Unlocked !", text(R.id.textdialog));
	}

	@Test
	public void allFeaturesBundleUnlocksEveryGate() throws Exception {
		AppStore.markPaidForTest(IDS[14] + "|0");
		bm.unlockFeature(IDS[11], 0, false);
		ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
		finishWorker();
		assertTrue(BillingManager.hasAnyPurchase(prefs, IDS[0], 0, IDS[2], 0, IDS[14], 0));
		assertTrue(BillingManager.hasAnyPurchase(prefs, IDS[7], 5, IDS[8], 0, IDS[14], 0));
		// IDS[11] checked alone stays locked, because only the bundle was paid and the gates above
		// pass only through IDS[14].
		assertFalse(BillingManager.hasAnyPurchase(prefs, IDS[11], 0));
	}

	@Test
	public void expiredUnlockAndPlaceholderPairsDoNotCount() {
		// The stored value is a time in milliseconds; one second in the past counts as expired,
		// while "0" counts as unlocked (see lockedCheckboxRowDoesNotToggle).
		prefs.edit().putString("anakundaunlock" + IDS[18] + "|0", "" + (System.currentTimeMillis() - 1000)).commit();
		prefs.edit().putString("anakundaunlock-1|0", "0").commit();
		// Neither the expired pair nor the -1 pair may count, even though the -1 pair holds "0";
		// the trailing IDS[14] is passed without an index.
		assertFalse(BillingManager.hasAnyPurchase(prefs, IDS[18], 0, -1, 0, IDS[14]));
	}

	@Test
	public void lockedListRowKeepsItsValueAndOpensTheOffer() {
		rentenexListPreference row = new rentenexListPreference(activity, null);
		row.setKey("textfont");
		row.setEntries(new CharSequence[] {"Sans", "Serif"});
		row.setEntryValues(new CharSequence[] {"0", "1"});
		row.setValue("0");
		row.setUnlockState("#FFCC55", "#DD8800", bm, false, IDS[11], 0, IDS[14], 0);
		row.onClick();
		// A locked row keeps its old value and opens the offer for its feature in place of the
		// choice list.
		assertEquals("0", row.getValue());
		assertEquals("Fonts, colours and outlines", text(R.id.textdialog5));
	}

	@Test
	public void lockedCheckboxRowDoesNotToggle() {
		rentenexCheckboxPreference row = new rentenexCheckboxPreference(activity, null);
		row.setChecked(false);
		row.setUnlockState("#FFCC55", "#DD8800", bm, false, IDS[13], 0, IDS[14], 0);
		row.onClick();
		assertFalse(row.isChecked());
		// After the unlock is written, setUnlockState is called again so that the row reads the
		// new state before the next click.
		prefs.edit().putString("anakundaunlock" + IDS[13] + "|0", "0").commit();
		row.setUnlockState("#FFCC55", "#DD8800", bm, false, IDS[13], 0, IDS[14], 0);
		row.onClick();
		assertTrue(row.isChecked());
	}

	@Test
	public void voucherAgainstRefusingServerShowsConnectionError() throws Exception {
		bm.onVoucherEntered(null, "ABC123");
		finishWorker();
		assertEquals("Connection error !", text(R.id.textdialog));
	}

	@Test
	public void emptyVoucherCodeIsTold() {
		bm.onVoucherEntered(null, "");
		assertEquals("No voucher code !", text(R.id.textdialog));
	}

	@Test
	public void voucherCodeWithoutOwnBranchIsRejected() {
		bm.accountEmail = "a@b.example";
		VoucherRequest r = new VoucherRequest(bm, "X");
		r.success = true;
		// The response echoes the account e-mail with code "3" and empty fields, and the handler
		// must reject it.
		bm.paymentResponse = new String[] {"a@b.example", "3", "", "", ""};
		new VoucherHandler(r).handleMessage(null);
		assertEquals("Voucher rejected !", text(R.id.textdialog));
	}

	@Test
	public void manualSyncAgainstRefusingServerShowsConnectionError() throws Exception {
		bm.startSyncThread();
		finishWorker();
		assertEquals("Connection error !", text(R.id.textdialog));
		// A failed sync must leave the manual refresh stamp unset.
		assertEquals("", prefs.getString("lastmanualsynchrorefresh", ""));
	}

	@Test
	public void bonusMenuWithRefusingServerShowsMaintenance() throws Exception {
		bm.startSync();
		finishWorker();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// Reached through startSync, the same refusal shows the maintenance dialog rather than a
		// connection error.
		assertEquals("NorriTix Weather maintenance", text(R.id.nadpisdialog));
	}

	@Test
	public void refusedAccountRecoveryIsNotReportedAsSuccess() throws Exception {
		RecoveryListHandler list = new RecoveryListHandler(new RecoveryTask(new RecoveryFlowListener(bm)));
		android.view.View row = new android.view.View(activity);
		row.setTag(5);
		new RecoverButtonListener(list, null).onClick(row);
		finishWorker();
		assertEquals("Connection error !", text(R.id.textdialog));
	}

	@Test
	public void configurationCountsEveryCall() throws Exception {
		new CallCountTask(bm).run();
		new CallCountTask(bm).run();
		assertEquals("2", prefs.getString("lccountcalls", ""));
		assertEquals("6", prefs.getString("lccountall", ""));
		// Each run adds 1 to lccountcalls and 3 to lccountall, so two runs give 2 and 6; with no
		// success, lccountsucc stays "0".
		assertEquals("0", prefs.getString("lccountsucc", ""));
	}
}
