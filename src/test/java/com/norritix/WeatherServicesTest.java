/*
 * Checks that the WeatherServices application starts the ACRA crash reporter with the app's own
 * dialog title and text.
 */
package com.norritix;

import static org.junit.Assert.*;

import org.acra.ACRA;
import org.acra.config.ACRAConfiguration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WeatherServicesTest {
	@Test
	public void applicationSetsUpCrashReportsWithItsStrings() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof WeatherServices);
		assertTrue(ACRA.isInitialised());
		ACRAConfiguration config = ACRA.getConfig();
		assertEquals(R.string.crash_dialog_text, config.resDialogText());
		assertEquals(R.string.crash_dialog_title, config.resDialogTitle());
		assertEquals("Send a report to help fix it?", 
				RuntimeEnvironment.getApplication().getString(config.resDialogText()).replaceAll(".*\\. ", ""));
	}
}
