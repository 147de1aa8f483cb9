/*
 * Tests the chart screen and ChartRenderer against forecasts that WeatherFetcher loads from
 * StandInServer into location slot 1 before each test. One test follows the purchase path: an
 * unpaid screen draws station -1's bundled sample with a watermark, a tap on a locked page opens
 * the offer, and a paid answer switches the page to slot 1's data. The other tests build a
 * renderer directly to check wind parsing, meteogram sample counts and range headers. The helpers
 * waitFor and pump drive the main looper one task at a time, because the screens' endless
 * animations keep it from ever going idle.
 */
package com.norritix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rentenex.AppStore;
import com.rentenex.BillingManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartsTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Before
	public void refreshLocationOneFromTheStandIn() throws Exception {
		// The server must be running before fetchLocation below asks it for slot 1's forecast.
		StandInServer.ensureStarted();
		AppStore.clearForTest();
		WeatherHelper.savePreference("1ibatown", "Bratislava, Slovakia", ctx);
		WeatherHelper.savePreference("1latitude", "48.1486", ctx);
		WeatherHelper.savePreference("1longitude", "17.1077", ctx);
		WeatherHelper.savePreference("actuallook", "1", ctx);
		// Stores slot 1's forecast under keys such as "1YRNO1", which storedField and the renderer
		// both read.
		WeatherFetcher.fetchLocation(ctx, 1);
	}

	/** Field f of each hourly block stored under key, as the chart parses it. */
	private float[] storedField(String key, int f) {
		String blocks = WeatherHelper.loadPreference(key, "", ctx);
		// split drops trailing empty strings, so text ending in "</time>" yields no empty last
		// part to parse.
		String[] parts = blocks.split("</time>");
		float[] out = new float[parts.length];
		// Fields start two characters after the block's first 'Z', which skips the "Z|". For
		// "...03:00:00Z|12|1010|..." field 0 is 12 and field 1 is 1010.
		for (int i = 0; i < parts.length; i++) out[i] = Float.parseFloat(parts[i].substring(parts[i].indexOf('Z') + 2).split("\\|")[f]);
		return out;
	}

	private void assertDayTemperatures(ChartRenderer chart, String station) {
		float[] stored = storedField(station + "YRNO1", 0);
		assertTrue(stored.length >= 20);
		// Only the first 24 hourly blocks are compared, against row 1 of series 4, where the
		// renderer keeps the day's temperatures.
		for (int h = 0; h < stored.length && h < 24; h++) assertEquals(stored[h], chart.forecastValues[4][1][h], 0.01f);
	}

	@Test
	public void chartsShowTheSampleUntilATapOnALockedPageBuysTheRealData() {
		charts screen = Robolectric.buildActivity(charts.class).setup().get();
		// The flipper holds one page per entry of WeatherService.slotOrder.
		assertEquals(WeatherService.slotOrder.length, screen.flipper.getChildCount());
		// the tab row shows from the start
		for (int tab : new int[] {R.id.tlacidlo1, R.id.tlacidlo2, R.id.tlacidlo3, R.id.tlacidlo4, R.id.tlacidlo5, R.id.tlacidlo6})
			assertNotNull(((ImageView) screen.findViewById(tab)).getDrawable());
		// unpaid: every page shows the bundled sample of station -1
		screen.pageViews[0].drawChart();
		assertEquals(-1, screen.pageViews[0].stationId);
		assertDayTemperatures(screen.pageViews[0], "-1");
		assertTrue(watermarked(screen.pageViews[0]));

		// a tap on the lower-right corner of the temperature chart opens the offer
		LinearLayout band = (LinearLayout) screen.findViewById(R.id.LinearLayoutCharts);
		// Sets a point 5 px inside the chart's right edge. The y value adds edgeMargin to the
		// band's bottom and subtracts 5, which lands just above the temperature chart's lower
		// edge.
		float x = screen.pageViews[0].chartWidth - 5;
		float y = screen.edgeMargin + band.getBottom() - 5;
		tap(screen, x, y);
		Dialog offer = ShadowDialog.getLatestDialog();
		assertNotNull(offer);
		assertTrue(offer.isShowing());

		// the test's own purchase answer; the unlock goes through the store stand-in
		AppStore.markPaidForTest(BillingManager.rewardIds[12] + "|0");
		offer.findViewById(R.id.button1).performClick();
		// The unlock arrives from a background thread, so the looper is pumped until the page's
		// station changes.
		waitFor(() -> screen.pageViews[0].stationId == 1);
		screen.pageViews[0].drawChart();
		assertDayTemperatures(screen.pageViews[0], "1");
		assertFalse(watermarked(screen.pageViews[0]));
	}

	@Test
	public void compassWordsGiveTheirOwnDirections() {
		ChartRenderer chart = new ChartRenderer(ctx, "1", "portrait", 0, 0, 480, 380, 255, new LanguageStrings(ctx), true, true, true, false);
		chart.updateLayout();
		chart.parseForecastEntry("2026-06-10T03:00:00Z|12|1010|80|10|ENE|0|Sunny|1|0|10|0|5|3|2|0|", "Sunny", 0, 0);
		// The entry's sixth field, "ENE", must become 67.5 degrees in series 2.
		assertEquals(67.5f, chart.forecastValues[2][0][0], 0.01f);
		for (String[] c : new String[][] {{"northwest", "315"}, {"northeast", "45"}, {"southwest", "225"}, {"southeast", "135"}, {"north", "0"}}) {
			chart.parseCurrentConditions("Cloudy. Wind from the " + c[0] + " at 10 mph.", "10", "5", 1);
			// c[0] doubles as the assertion message, so a failure names the compass word that was
			// misread.
			assertEquals(c[0], Float.parseFloat(c[1]), chart.forecastValues[7][1][0], 0.01f);
		}
	}

	@Test
	public void meteogramSlotsOfThreeAndSixHourlyDaysAllHaveSamples() {
		// Days 1-2 drawn every 3 hours from hourly data; days 3+ are MET's 6-hourly steps.
		WeatherHelper.savePreference("forecast12", "Every 3 hours", ctx);
		// The fourth and fifth arguments pick chart 4 and range 1, the meteogram over several
		// days.
		ChartRenderer chart = new ChartRenderer(ctx, "1", "portrait", 4, 1, 480, 380, 255, new LanguageStrings(ctx), true, true, true, false);
		chart.updateLayout();
		chart.loadForecastData();
		// "1YRNO" holds the number of stored days, so at least 5 must have been fetched.
		int days = Integer.parseInt(WeatherHelper.loadPreference("1YRNO", "0", ctx));
		assertTrue(days >= 5);
		for (int d = 1; d < days; d++)
			for (int slot = 0; slot < 2; slot++) {
				int[] c = chart.forecastCounts[d];
				// Each slot owns three consecutive counters, so slot 1 sums c[3]+c[4]+c[5]. Any
				// nonzero sum means that half-day has samples.
				assertTrue("day " + d + " slot " + slot, c[slot * 3] + c[slot * 3 + 1] + c[slot * 3 + 2] > 0);
			}
	}

	@Test
	public void rangeHeadersNameTheDaysTheyDraw() {
		for (int range = 1; range <= 2; range++) {
			ChartRenderer chart = new ChartRenderer(ctx, "1", "portrait", 0, range, 480, 380, 255, new LanguageStrings(ctx), true, true, true, false);
			// Ranges 1 and 2 each label their header with the renderer's own columnCount, for
			// example " (3 days)".
			assertEquals(" (" + chart.columnCount + " days)", chart.headerLabels[range]);
		}
	}

	/** The "SAMPLE" watermark lightens the middle of the chart's top edge, where nothing else is drawn. */
	private static boolean watermarked(ChartRenderer chart) {
		// Compares the top edge's middle pixel with one near the left corner. They differ only
		// while the watermark is drawn.
		return chart.chartBitmap.getPixel(chart.chartWidth / 2, 1) != chart.chartBitmap.getPixel(2, 1);
	}

	private static void tap(charts screen, float x, float y) {
		// The down and up events go, 50 ms apart, to the layout that holds the chart pages.
		LinearLayout target = (LinearLayout) screen.findViewById(R.id.layoutR1charts);
		long t = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
		MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
		target.dispatchTouchEvent(down);
		target.dispatchTouchEvent(up);
		waitFor(() -> true);
	}

	/** Runs the main looper's tasks for the given time (see waitFor). */
	static void pump(long millis) {
		// The end is fixed in wall-clock time, so pump runs tasks for about millis even when the
		// looper has work queued.
		long end = System.currentTimeMillis() + millis;
		waitFor(() -> System.currentTimeMillis() >= end);
	}

	/**
	 * Runs the main looper one task at a time until done (at most 30 s): the wait dialogs' bullet
	 * animations restart without end, so the looper never idles while they show.
	 */
	static void waitFor(java.util.function.BooleanSupplier done) {
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		long end = System.currentTimeMillis() + 30000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			// Sleeping only while idle gives worker threads time to post their results without
			// slowing down a busy looper.
			if (main.isIdle()) {
				try {
					Thread.sleep(5);
				} catch (InterruptedException e) {
					throw new AssertionError(e);
				}
			}
			// Running a single task before checking done again stops the loop soon after the
			// condition turns true.
			main.runOneTask();
		}
		// This fails with a plain assertion once 30 s pass without done turning true.
		assertTrue(done.getAsBoolean());
	}
}
