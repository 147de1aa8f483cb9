/*
 * Drives the detail screens from their real entry points. One test launches the app for Bratislava
 * and opens the forecast screen, checking its hour rows against the stored day and a swipe to the
 * next day. Others cover the weather map frames and their playback, the alerts screen with stored
 * and missing alerts, and the rename dialog's custom name. With frames paused, background work
 * advances only through AppHost.runUntil, awaitRefresh or explicit looper idling.
 */
package com.norritix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;


@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetailScreensTest {

	/**
	 * Fills location slot 1, launches through the launcher intent, then waits for the service's
	 * refresh so forecast keys such as "1YRNO1" exist.
	 */
	private NorriTixActivity start() throws Exception {
		AppHost.location(1, "Bratislava", "Slovakia", 48.15, 17.11);
		NorriTixActivity a = AppHost.launch().get();
		AppHost.awaitRefresh();
		return a;
	}

	@Test
	public void forecastListsTheHoursOfTheStoredDayAndASwipeMovesToTheNextDay() throws Exception {
		NorriTixActivity a = start();
		// Pausing the choreographer keeps animation frames from running on their own while
		// runUntil steps the looper.
		ShadowChoreographer.setPaused(true);
		// Sets the forecast screen's hint key to "ok", the same value AppHost.location gives
		// maindialogshow.
		AppHost.pref("forecastdialogshow", "ok");
		a.openForecast(1, 1);
		// openForecast only records an intent, so the forecast activity is built from that
		// recorded intent.
		forecast f = Robolectric.buildActivity(forecast.class, shadowOf(a).getNextStartedActivity()).setup().get();
		AppHost.runUntil(() -> !f.loading);
		String stored = AppHost.pref("1YRNO1");
		// Counts "<time>" markers: "a<time>b<time>c" splits into 3 parts, so there are 2 blocks.
		// The -1 keeps a trailing empty part, so a final marker still counts.
		int blocks = stored.split("<time>", -1).length - 1;
		assertTrue(stored, blocks > 0);
		ViewGroup hours = (ViewGroup) ((ViewGroup) f.flipper.getCurrentView()).getChildAt(0);
		assertEquals(1, f.currentDay);
		// A day shows one row per block, capped at 25.
		assertEquals(Math.min(blocks, 25), hours.getChildCount());
		// Takes the text after the first 'T' that follows the first "<time>". For "...T03:00" the
		// two digits 03 give hour 3.
		String t0 = stored.substring(stored.indexOf("T", stored.indexOf("<time>")) + 1);
		assertEquals(Integer.parseInt(t0.substring(0, 2)), f.forecastHours[1][0]);
		assertFalse(AppHost.text(hours.getChildAt(0).findViewById(R.id.time)).isEmpty());
		long t = SystemClock.uptimeMillis();
		// A 300 px swipe to the left within 200 ms moves to day 2. That day is stored in
		// "forecastday" and shown through verticalScrolls[2].
		f.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 300, 0));
		f.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 320, 0));
		assertEquals(2, f.currentDay);
		assertEquals("2", AppHost.pref("forecastday"));
		assertSame(f.verticalScrolls[2], f.flipper.getCurrentView());
	}

	@Test
	public void weatherMapsLoadFramesFromTheMapHostAndPlayThem() throws Exception {
		AppHost.location(1, "Bratislava", "Slovakia", 48.15, 17.11);
		AppHost.pref("actuallook", "1");
		AppHost.pref("weathermapsdialogshow", "ok");
		AppHost.pref("webmapslimit", "1");
		standin.StandInServer.ensureStarted();
		ShadowChoreographer.setPaused(true);
		weatherdetails w = Robolectric.buildActivity(weatherdetails.class).setup().get();
		AppHost.runUntil(() -> w.totalFrames > 0 && !w.isLoading);
		// The map host serves four frames, and every one must have loaded before the loading
		// layout hides.
		assertEquals(4, w.totalFrames);
		assertEquals(4, w.loadedFrames);
		assertFalse(w.findViewById(R.id.loadinglayout).isShown());
		assertTrue(new java.io.File(w.getFilesDir(), "1precip4.wsc").length() > 0);
		String first = w.getEntryAt(2, w.precipUrls[1]);
		// The frame URL's last segment, up to "Next", counts 15-minute periods (900000 ms). It
		// must be the current period or the one before.
		assertTrue(first, System.currentTimeMillis() / 900000L - Long.parseLong(first.substring(first.lastIndexOf('/') + 1, first.indexOf("Next"))) <= 1);
		int shown = w.frameIndex;
		// Advancing the clock 1.1 s must show another frame.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		assertNotEquals(shown, w.frameIndex);
		// The counter names the previous frame, and it wraps to "4 " when frame 1 shows.
		assertTrue(AppHost.text(w, R.id.imagpocet), AppHost.text(w, R.id.imagpocet).startsWith(w.frameIndex == 1 ? "4 " : w.frameIndex - 1 + " "));
		assertTrue(AppHost.text(w, R.id.vystup01).endsWith("UTC"));
	}

	@Test
	public void alertsShowTheStoredAlertWithItsPeriod() throws Exception {
		NorriTixActivity a = start();
		String[][] alert = {{"alerts", "1"}, {"alerttitle0", "Wind warning"}, {"alerttype0", "Moderate"}, {"alertdesc0", "Gusts up to 90 km/h"},
			{"fromDD0", "16"}, {"fromMM0", "12"}, {"fromYY0", "2026"}, {"fromH0", "14"}, {"fromM0", "05"},
			{"toDD0", "16"}, {"toMM0", "12"}, {"toYY0", "2026"}, {"toH0", "18"}, {"toM0", "30"}, {"alertsshow", "1"}};
		// Every alert key gets the slot prefix "1", so the alert belongs to location 1.
		for (String[] kv : alert) AppHost.pref("1" + kv[0], kv[1]);
		// Drawer item 8 starts the alerts screen, which is then built from the recorded intent.
		a.drawerList.performItemClick(null, 8, 8);
		Intent i = shadowOf(a).getNextStartedActivity();
		alerts al = Robolectric.buildActivity(alerts.class, i).setup().get();
		String shown = String.join("\n", AppHost.texts(al.getWindow().getDecorView()));
		assertTrue(shown, shown.contains("Wind warning"));
		// The period shows the date as dd.mm.yyyy and 14:05 and 18:30 as 12-hour times.
		assertTrue(shown, shown.contains("16.12.2026") && shown.contains("02:05 pm") && shown.contains("06:30 pm"));
		// Opening the screen resets the slot's alertsshow flag to "0".
		assertEquals("0", AppHost.pref("1alertsshow"));
	}

	@Test
	public void alertsScreenOpensWithATransparentFontColour() throws Exception {
		AppHost.location(1, "Bratislava", "Slovakia", 48.15, 17.11);
		AppHost.pref("actuallook", "1");
		// colours are stored as signed ARGB ints; one with a low alpha is zero or positive
		AppHost.pref("fontcolor1", "0");
		alerts al = Robolectric.buildActivity(alerts.class).setup().get();
		String shown = String.join("\n", AppHost.texts(al.getWindow().getDecorView()));
		// With no alert stored, the screen must still open and show its empty message despite the
		// colour.
		assertTrue(shown, shown.contains("No weather alerts for this location."));
	}

	@Test
	public void renameStoresTheCustomNameTheMainScreenShows() throws Exception {
		NorriTixActivity a = start();
		RenameDialog rd = new RenameDialog(a, new RenameDialogListener() {
			public void onRenameSaved(RenameDialog d) {}
			public void onRenameCancelled(RenameDialog d) {}
		}, 1, Configuration.ORIENTATION_PORTRAIT, false);
		rd.show();
		// The second radio button switches the dialog to a custom two-line name.
		rd.radio2.performClick();
		((android.widget.EditText) rd.layout.findViewById(R.id.customname1)).setText("Home");
		((android.widget.EditText) rd.layout.findViewById(R.id.customname2)).setText("Old town");
		rd.dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Saving stores name type 2 for slot 1.
		assertEquals("2", AppHost.pref("1nametype"));
		a.refreshDisplay(1);
		// The main screen joins the two custom lines with a space.
		assertEquals("Home Old town", AppHost.text(a, R.id.textView4));
	}
}
