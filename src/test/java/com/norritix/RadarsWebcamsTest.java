package com.norritix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Color;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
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
		AppHost.runUntil(() -> r.frameLoadingOver && !r.startLoad && !r.downloadingNow && r.imageLoaded > 0);

		assertEquals("ABR", r.codeTag);
		assertEquals("NCR", r.siteTag);
		// The chosen site is drawn dark on the light spinner.
		assertEquals(Color.BLACK, ((TextView) ((Spinner) r.findViewById(R.id.spinner1)).getSelectedView()).getCurrentTextColor());
		// The stand-in lists 5 hours of frames (31); only those within 4 hours of the newest stay.
		assertTrue(r.imageNumber > 0 && r.imageNumber < 31);
		SimpleDateFormat f = new SimpleDateFormat("dd-MMM-yyyy HH:mm", Locale.US);
		long first = f.parse(r.timestamps[0]).getTime(), last = f.parse(r.timestamps[r.imageNumber - 1]).getTime();
		assertTrue(last - first <= 4 * 3600000L);
		assertEquals(r.imageNumber, r.imageLoaded);
		// The frames are shown at the size of the picture area without a drag first.
		assertEquals(r.findViewById(R.id.mapsframlayout).getWidth(), r.findViewById(R.id.IMAG).getWidth());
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

	@Test
	public void aFirstVisitWithoutASavedSiteMergesEveryFrame() throws Exception {
		// The spinners choose the site, so the first load already has one and starts the merge tasks.
		WeatherHelper.savePreference("1ibatown", "Aberdeen, SD", ctx);
		WeatherHelper.savePreference("weatherradarsdialogshow", "1", ctx);
		radars r = Robolectric.buildActivity(radars.class).setup().get();
		r.findViewById(R.id.playstopbutton).performClick();
		AppHost.runUntil(() -> !r.startLoad && !r.downloadingNow && r.imageNumber > 0);
		assertEquals(r.imageNumber, r.imageLoaded);
	}

	@Test
	public void radarSearchTakesOnlyTheTownsStationFromTheOtherState() throws Exception {
		WeatherHelper.savePreference("1ibatown", "Kansas City, KS", ctx);
		WeatherHelper.savePreference("1locationUSstate", "MO", ctx);
		WeatherHelper.savePreference("weatherradarsdialogshow", "1", ctx);
		radars r = Robolectric.buildActivity(radars.class).setup().get();
		// the 4 Kansas stations, Missouri's Kansas City (not Springfield or St. Louis) and the
		// closing "all radars" entry
		assertEquals(6, ((Spinner) r.findViewById(R.id.spinner1)).getCount());
		assertEquals(83, r.stationCodes[5]);
		assertEquals(176, r.stationCodes[6]);
		AppHost.runUntil(() -> !r.startLoad && !r.downloadingNow);
	}

	webcams openWebcams() throws Exception {
		WeatherHelper.savePreference("1ibatown", "Bratislava, Slovakia", ctx);
		WeatherHelper.savePreference("1latitude", "48.1486", ctx);
		WeatherHelper.savePreference("1longitude", "17.1077", ctx);
		WeatherHelper.savePreference("webcamdialogshow", "1", ctx);
		WeatherHelper.savePreference("webcamsmallhint", "1", ctx);
		webcams w = Robolectric.buildActivity(webcams.class).setup().get();
		AppHost.runUntil(() -> !w.loading);
		return w;
	}

	@Test
	public void webcamGridShowsNearbyCamsAndAThumbnailTapLoadsTheBigImage() throws Exception {
		webcams w = openWebcams();
		// 12 cams around Bratislava, 8 of them within half a degree; 3 shown unpaid.
		assertEquals(8, w.matchCount);
		LinearLayout grid = w.findViewById(R.id.LAYOUT2);
		assertEquals(3, grid.getChildCount());
		assertTrue(w.webcamFields[0][1].startsWith("Bratislava: "));
		AppHost.runUntil(() -> w.thumbnails[1] != null && w.thumbnails[3] != null);

		grid.getChildAt(1).performClick();
		AppHost.runUntil(() -> w.webcamFields[3][2].equals(w.lookId) && w.backgroundDrawable != null
				&& ((ImageView) w.findViewById(R.id.imagvelky)).getDrawable() == w.backgroundDrawable);
		assertEquals(w.webcamFields[2][2], w.statusText);
		assertTrue(w.statusText.contains("/webcam/"));
	}

	@Test
	public void displayLimitAboveTheFreeCountStaysLockedUnpaid() throws Exception {
		webcams w = openWebcams();
		w.onOptionsItemSelected(new RoboMenuItem(R.id.submenu3));
		AppHost.runUntil(() -> !w.loading);
		assertEquals("3", WeatherHelper.loadPreference("webcampage", "", ctx));
		assertEquals(3, ((LinearLayout) w.findViewById(R.id.LAYOUT2)).getChildCount());
	}
}
