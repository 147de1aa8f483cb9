/*
 * Drives the main weather screen under Robolectric with real graphics. Each test stores two
 * locations through AppHost, launches the activity and waits for the first refresh. It then acts
 * on the screen through raw touch events, drawer clicks, menu items, dialogs or preference edits,
 * and checks the shown texts against the stored preferences. Idling the main looper after an
 * action runs the posted UI work before the asserts, and tearDown waits for the app's threads
 * before the next test starts.
 */
package com.norritix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest {

	@After
	public void tearDown() throws InterruptedException {
		// Waits on the threads the app started during the test, so work still running cannot reach
		// the next test's preferences.
		AppHost.awaitAppThreads();
	}

	/**
	 * Location 1 is Bratislava and location 2 is Oslo. Tests read numbered preferences such as
	 * 1tempACT right after this returns, so the refresh must be awaited before the screen is used.
	 */
	private NorriTixActivity startWithTwoLocations() throws Exception {
		AppHost.location(1, "Bratislava", "Slovakia", 48.15, 17.11);
		AppHost.location(2, "Oslo", "Norway", 59.91, 10.75);
		NorriTixActivity a = AppHost.launch().get();
		AppHost.awaitRefresh();
		return a;
	}

	@Test
	public void startShowsTheStoredWeatherOfTheChosenLocation() throws Exception {
		NorriTixActivity a = startWithTwoLocations();
		assertFalse(AppHost.pref("1tempACT").isEmpty());
		// The two temperature views joined, with every degree sign removed, must spell the stored
		// 1tempACT string exactly.
		assertEquals(AppHost.pref("1tempACT"), (AppHost.text(a, R.id.currenttemp) + AppHost.text(a, R.id.currenttemphd)).replace("°", ""));
		assertTrue(AppHost.text(a, R.id.textView4).contains("Bratislava"));
		assertFalse(AppHost.text(a, R.id.actualcondition).isEmpty());
		assertEquals(AppHost.pref("1tempH1") + "°", AppHost.text(a, R.id.temp1));
		assertFalse(AppHost.text(a, R.id.day1).isEmpty());
		AppHost.screenshot(a, "target/main-screen.png");
		assertFalse(AppHost.texts(a.getWindow().getDecorView()).contains("_"));
	}

	/**
	 * Sends a DOWN at (x0, y0) and an UP at (x1, y1) 200 ms later straight to the activity's touch
	 * listener, bypassing view dispatch. It then idles the main looper so that work the listener
	 * posted runs before the caller asserts.
	 */
	private static void swipe(NorriTixActivity a, float x0, float y0, float x1, float y1) {
		long t = SystemClock.uptimeMillis();
		for (MotionEvent e : new MotionEvent[] {MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0),
				MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x1, y1, 0)})
			a.touchListener.onTouch(a.drawerLayout, e);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void verticalSwipeShowsTheNextLocation() throws Exception {
		NorriTixActivity a = startWithTwoLocations();
		// A drag from y 500 up to y 200 moves from location 1 to location 2. The reverse drag
		// below goes back to 1, so the drag direction alone picks next or previous.
		swipe(a, 200, 500, 200, 200);
		assertEquals("2", AppHost.pref("actuallook"));
		assertTrue(AppHost.text(a, R.id.textView4).contains("Oslo"));
		swipe(a, 200, 200, 200, 500);
		assertEquals("1", AppHost.pref("actuallook"));
	}

	@Test
	public void drawerEntriesOpenTheirScreens() throws Exception {
		NorriTixActivity a = startWithTwoLocations();
		// Each pair holds a drawer position, passed as both position and id, and the activity
		// class it must start. getNextStartedActivity removes the intent it returns, so each check
		// sees only the start caused by its own click.
		Object[][] entries = {{2, Locations.class}, {4, widgetlist.class}, {5, charts.class}, {6, webcams.class}, {8, alerts.class}, {11, preferences.class}};
		for (Object[] e : entries) {
			a.drawerList.performItemClick(null, (Integer) e[0], (Integer) e[0]);
			shadowOf(Looper.getMainLooper()).idle();
			Intent started = shadowOf(a).getNextStartedActivity();
			assertNotNull("entry " + e[0], started);
			assertEquals(((Class<?>) e[1]).getName(), started.getComponent().getClassName());
		}
		// Maps & radars, unpaid: the chooser's radar entry offers the unlock.
		a.drawerList.performItemClick(null, 7, 7);
		// confirm() picks the chooser's radar entry. With no purchase stored, the result is a
		// showing unlock dialog.
		a.hourlyForecast.confirm();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void renamedLocationShowsOnTheMainScreen() throws Exception {
		NorriTixActivity a = startWithTwoLocations();
		// Renames location 1 in portrait. Name type 2 uses the text typed into customname1, and
		// type 1 returns to the stored town name; saveName must update the main screen's title
		// view both times.
		RenameDialog r = new RenameDialog(a, null, 1, Configuration.ORIENTATION_PORTRAIT, false);
		r.setNameType(2);
		((EditText) r.layout.findViewById(R.id.customname1)).setText("Home");
		r.saveName();
		assertTrue(AppHost.text(a, R.id.textView4).contains("Home"));
		r.setNameType(1);
		r.saveName();
		assertTrue(AppHost.text(a, R.id.textView4).contains("Bratislava"));
	}

	@Test
	public void refreshReachesTheServiceAndItsProgressShowsOnScreen() throws Exception {
		NorriTixActivity a = startWithTwoLocations();
		// The service's update thread before the menu click. Refresh must replace it with a new
		// Thread object, which assertNotSame detects.
		Thread before = AppHost.service.get().updateThread;
		a.onOptionsItemSelected(new RoboMenuItem(R.id.Refresh));
		assertNotSame(before, AppHost.service.get().updateThread);
		AppHost.awaitRefresh();
		// A progress broadcast built by hand, with the loaded-count extra at 2 and the other three
		// extras at 0. The activity's receiver must make PROGRESS visible and show "2/2" in
		// textView11.
		Intent progress = new Intent(a.getPackageName() + ".intent.filter").putExtra("nacitanychstr", 2).putExtra("hladamgpsstr", 0)
			.putExtra("timeoutstr", 0).putExtra("aktualnycasstr", 0);
		a.sendBroadcast(progress);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, a.findViewById(R.id.PROGRESS).getVisibility());
		assertTrue(AppHost.text(a, R.id.textView11), AppHost.text(a, R.id.textView11).contains("2/2"));
	}

	@Test
	public void locationTimeClockShowsTheLocationsAmPm() throws Exception {
		NorriTixActivity a = startWithTwoLocations();
		AppHost.pref("dualclockFormat", "Location time");
		android.preference.PreferenceManager.getDefaultSharedPreferences(a).edit().putBoolean("systemtimemylocation", false).commit();
		// twelve hours east of UTC, so always the other half of the day
		AppHost.pref("1offsetnum", "12");
		// With a +12 hour offset, the location is in the other half of the day from UTC. At 09:00
		// UTC it is 21:00 there, so PM is expected; at 15:00 UTC it is 03:00, so AM.
		String expected = java.time.ZonedDateTime.now(java.time.ZoneOffset.UTC).getHour() < 12 ? "PM" : "AM";
		a.updateClock();
		assertTrue(AppHost.text(a, R.id.textampm), AppHost.text(a, R.id.textampm).startsWith(expected));
	}

	@Test
	public void twelveHourSunTimesPutNoonInTheAfternoon() throws Exception {
		NorriTixActivity a = startWithTwoLocations();
		// Sun times are stored as minutes after midnight. 30 is 00:30 and shows as 12:30 am, and
		// 12 * 60 + 15 = 735 is 12:15 and shows as 12:15 pm, so both the midnight hour and the
		// noon hour print as 12 with the right suffix.
		AppHost.pref("1sunrisenum", "30");
		AppHost.pref("1sunsetnum", "" + (12 * 60 + 15));
		a.refreshDisplay(1);
		assertEquals("12:30 am", AppHost.text(a, R.id.param4));
		assertEquals("12:15 pm", AppHost.text(a, R.id.param11));
	}
}
