package com.norritix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import standin.StandInServer;

/** US radar loop and webcams against the stand-in radar and webcam hosts. */
@RunWith(RobolectricTestRunner.class)
public class RadarsWebcamsTest {
	Application ctx;

	@Before
	public void setUp() {
		StandInServer.ensureStarted();
		// Frames run only as the test's clock advances (the screens animate without end).
		ShadowChoreographer.setPaused(true);
		ctx = RuntimeEnvironment.getApplication();
		WeatherHelper.savePreference("actuallook", "1", ctx);
	}

	/** Runs the main looper in 40 ms steps, letting background threads work, until done or 90 s. */
	static void runUntil(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 90000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
			Thread.sleep(10);
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	@Test
	public void radarListsMergesAndPlaysTheLastFourHoursOfTheSite() throws Exception {
		int abr = -1;
		RadarStations stations = new RadarStations();
		for (int i = 0; i < stations.getStationCount(); i++)
			if (stations.getRadarCode(i).equalsIgnoreCase("abr")) abr = i;
		WeatherHelper.savePreference("1ibatown", "Aberdeen, SD", ctx);
		WeatherHelper.savePreference("1radarsiteselection", "" + abr, ctx);
		WeatherHelper.savePreference("weatherradarsdialogshow", "1", ctx);

		radars r = Robolectric.buildActivity(radars.class).setup().get();
		// Paused while loading: each shown frame is decoded, which the test's bitmaps do slowly.
		r.findViewById(R.id.playstopbutton).performClick();
		runUntil(() -> r.frameLoadingOver && !r.startLoad && !r.downloadingNow && r.imageLoaded > 0);

		assertEquals("ABR", r.codeTag);
		assertEquals("NCR", r.siteTag);
		// The stand-in lists 5 hours of frames (31); only those within 4 hours of the newest stay.
		assertTrue(r.imageNumber > 0 && r.imageNumber < 31);
		SimpleDateFormat f = new SimpleDateFormat("dd-MMM-yyyy HH:mm", Locale.US);
		long first = f.parse(r.timestamps[0]).getTime(), last = f.parse(r.timestamps[r.imageNumber - 1]).getTime();
		assertTrue(last - first <= 4 * 3600000L);
		assertEquals(r.imageNumber, r.imageLoaded);
		for (int i = 0; i < r.imageNumber; i++) {
			File merged = new File(ctx.getFilesDir(), "d_NCRABR" + i + ".wsr");
			assertTrue(merged.length() > 0);
			assertEquals(r.timestamps[i], WeatherHelper.loadPreference("d_NCRABR" + i, "", ctx));
		}

		int shown = r.shownFrame;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		assertEquals(shown, r.shownFrame);
		r.findViewById(R.id.playstopbutton).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertTrue(shown != r.shownFrame);
	}

}
