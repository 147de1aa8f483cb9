package com.norritix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): mvn -B -o -q test -Dtest=Start
 * Starts the app as Android would (AppHost) with one location set up, lets WeatherService fetch
 * its weather from the stand-in server, then writes target/start-screen.png and prints the
 * screen's texts. -Dstart.town/-Dstart.region/-Dstart.lat/-Dstart.lon choose the location.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void start() throws Exception {
		AppHost.location(1, System.getProperty("start.town", "Bratislava"), System.getProperty("start.region", "Slovakia"),
			Double.parseDouble(System.getProperty("start.lat", "48.15")), Double.parseDouble(System.getProperty("start.lon", "17.11")));
		NorriTixActivity a = AppHost.launch().get();
		AppHost.awaitRefresh();
		AppHost.screenshot(a, "target/start-screen.png");
		System.out.println("Screenshot: target/start-screen.png\nScreen texts:");
		for (String t : AppHost.texts(a.getWindow().getDecorView())) System.out.println("  " + t);
	}
}
