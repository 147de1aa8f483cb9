package com.norritix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.time.Duration;
import java.time.Instant;
import java.time.ZoneId;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** Location list, city search, map picker and time zone against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LocationsTest {
	Application ctx;

	@Before
	public void setUp() {
		StandInServer.ensureStarted();
		ctx = RuntimeEnvironment.getApplication();
		for (String hint : new String[] { "locationsdialogshow", "locationstabdialogshow", "locmapdialogshow" })
			WeatherHelper.savePreference(hint, "1", ctx);
	}

	static void runUntil(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 60000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(10);
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	String pref(String key) {
		return WeatherHelper.loadPreference(key, "", ctx);
	}

	@Test
	public void timeZoneLookupStoresTheOffsetTheLocationClockUses() throws Exception {
		// St. John's, Newfoundland: a half-hour zone west of Greenwich.
		WeatherHelper.savePreference("1ibatown", "St. John's, NL", ctx);
		WeatherHelper.savePreference("1latitude", "47.5615", ctx);
		WeatherHelper.savePreference("1longitude", "-52.7126", ctx);
		WeatherFetcher.fetchLocation(ctx, 1);

		int offsetMin = ZoneId.of("America/St_Johns").getRules().getOffset(Instant.now()).getTotalSeconds() / 60;
		String expected = "-" + (-offsetMin / 60) + ":" + (-offsetMin % 60);
		assertEquals(expected, TimeZoneHelper.formatOffset(ctx, 1));
		assertEquals(offsetMin * 60000, TimeZone.getTimeZone("GMT" + TimeZoneHelper.formatOffset(ctx, 1)).getRawOffset());
	}
}
