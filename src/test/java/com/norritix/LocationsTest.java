/*
 * Checks location handling against StandInServer: the city search list, deleting a middle slot,
 * the map picker and the time zone lookup. Each test writes slot preferences through WeatherHelper
 * and then reads them back with pref. The choreographer stays paused, so AppHost.runUntil must
 * step the looper until the background searches, deletions and fetches finish. A location always
 * lands in numbered slots whose keys carry the slot number as a prefix, such as "1latitude".
 */
package com.norritix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.gms.maps.SupportMapFragment;

import java.time.Instant;
import java.time.ZoneId;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;

import standin.StandInServer;

/** Location list, city search, map picker and time zone against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LocationsTest {
	Application ctx;

	@Before
	public void setUp() {
		StandInServer.ensureStarted();
		// Frames run only as the test's clock advances (the wait dialog animates without end).
		ShadowChoreographer.setPaused(true);
		ctx = RuntimeEnvironment.getApplication();
		// Sets each location screen's hint key to "1" before any screen opens.
		for (String hint : new String[] { "locationsdialogshow", "locationstabdialogshow", "locmapdialogshow" })
			WeatherHelper.savePreference(hint, "1", ctx);
	}

	/**
	 * A missing key reads as "", which the deletion test uses to see that slot 3 is empty.
	 */
	String pref(String key) {
		return WeatherHelper.loadPreference(key, "", ctx);
	}

	@Test
	public void citySearchListsMatchesAndChoosingOneStoresTheLocation() throws Exception {
		WeatherHelper.savePreference("hladajindex", "1", ctx);
		Locationselect s = Robolectric.buildActivity(Locationselect.class).setup().get();
		// An empty query starts no search.
		s.findViewById(R.id.buttonsearch).performClick();
		// A click with an empty query must not start a search.
		assertFalse(s.searching);

		((EditText) s.findViewById(R.id.citynamesearch)).setText("bratislava");
		s.findViewById(R.id.buttonsearch).performClick();
		AppHost.runUntil(() -> !s.searching);
		assertEquals(1, s.resultCount);
		// Results are numbered from 1, so the single match sits at resultNames[1].
		assertEquals("Bratislava (Bratislava Region), Slovakia", s.resultNames[1]);

		((LinearLayout) s.findViewById(R.id.LAYOUT)).getChildAt(0).performClick();
		assertEquals("Bratislava (Bratislava Region), Slovakia", pref("1ibatown"));
		assertEquals("48.1486", pref("1latitude"));
		assertEquals("17.1077", pref("1longitude"));
		assertEquals("1", pref("weatherchange"));
		assertEquals("1", pref("refreshcode"));
	}

	@Test
	public void keyboardSearchOnAnEmptyFieldLeavesTheSearchUsable() throws Exception {
		WeatherHelper.savePreference("hladajindex", "1", ctx);
		Locationselect s = Robolectric.buildActivity(Locationselect.class).setup().get();
		EditText field = (EditText) s.findViewById(R.id.citynamesearch);
		// An editor action on the empty field comes first; the button must still start a search
		// afterwards.
		field.onEditorAction(EditorInfo.IME_NULL);
		field.setText("bratislava");
		s.findViewById(R.id.buttonsearch).performClick();
		assertTrue("the button starts a search", s.searching);
		AppHost.runUntil(() -> !s.searching);
		assertEquals(1, s.resultCount);
	}

	@Test
	public void deletingSlotTwoOfThreeShiftsSlotThreeDown() throws Exception {
		// Each slot gets values that are easy to tell apart: slot i has latitude 10i and tempH2
		// "i5". Only slot 3 shows in the notification bar.
		for (int i = 1; i <= 3; i++) {
			WeatherHelper.savePreference(i + "ibatown", "Town" + i + ", Land", ctx);
			WeatherHelper.savePreference(i + "latitude", "" + (10 * i), ctx);
			WeatherHelper.savePreference(i + "tempH2", i + "5", ctx);
			WeatherHelper.savePreference("notificationbar" + i, i == 3 ? "1" : "0", ctx);
		}
		Locations l = Robolectric.buildActivity(Locations.class).setup().get();
		l.confirmDelete(2);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The deletion runs in the background, so the test waits until slot 3 is empty and the
		// progress dialog has closed.
		AppHost.runUntil(() -> pref("3ibatown").equals("") && !l.progressDialog.isShowing());

		assertEquals("Town1, Land", pref("1ibatown"));
		// Slot 3's name, latitude, temperature and notification flag all move to slot 2.
		assertEquals("Town3, Land", pref("2ibatown"));
		assertEquals("30", pref("2latitude"));
		assertEquals("35", pref("2tempH2"));
		assertEquals("1", pref("notificationbar2"));
		// The freed slot's temperature reads "-".
		assertEquals("-", pref("3tempH2"));
		assertEquals(2, WeatherHelper.countConfiguredLocations(ctx));
		// Two rows and the add button.
		assertEquals(3, ((LinearLayout) l.findViewById(R.id.locationszoz)).getChildCount());
		// Tapping a row makes its location the current one.
		((LinearLayout) l.findViewById(R.id.locationszoz)).getChildAt(1).findViewById(R.id.itemlistlayout).performClick();
		// Tapping the second row makes location 2 current.
		assertEquals("2", pref("actuallook"));
	}

	@Test
	public void mapPickerAddsTheLocationWhereTheMapWasTapped() throws Exception {
		googlemapsv8 m = Robolectric.buildActivity(googlemapsv8.class).setup().get();
		View map = ((SupportMapFragment) m.getSupportFragmentManager().findFragmentById(R.id.mapview)).getView();
		AppHost.runUntil(() -> m.map != null && map.getWidth() > 0);
		long t = SystemClock.uptimeMillis();
		// Taps a point a quarter of the way in from the top-left corner of the map view.
		float x = map.getWidth() / 4f, y = map.getHeight() / 4f;
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		// The camera starts at 0,0, so a tap up and left of the centre lies north-west of it.
		assertTrue(m.originLat > 1 && m.originLng < -1);
		AppHost.runUntil(() -> m.dialog != null && m.dialog.isShowing());

		m.dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Confirming the dialog starts the add, which sets addingLocation.
		AppHost.runUntil(() -> m.addingLocation);
		// The stored coordinates must equal the point where the map was tapped, to within 1e-6.
		assertEquals(m.originLat, Double.parseDouble(pref("1latitude")), 1e-6);
		assertEquals(m.originLng, Double.parseDouble(pref("1longitude")), 1e-6);
		assertEquals("1", pref("weatherchange"));
		assertEquals(1, WeatherHelper.countConfiguredLocations(ctx));
	}

	@Test
	public void timeZoneLookupStoresTheOffsetTheLocationClockUses() throws Exception {
		// St. John's, Newfoundland: a half-hour zone west of Greenwich.
		WeatherHelper.savePreference("1ibatown", "St. John's, NL", ctx);
		WeatherHelper.savePreference("1latitude", "47.5615", ctx);
		WeatherHelper.savePreference("1longitude", "-52.7126", ctx);
		WeatherFetcher.fetchLocation(ctx, 1);

		// The offset comes from the zone rules for the current moment, so the test holds in both
		// standard and daylight time.
		int offsetMin = ZoneId.of("America/St_Johns").getRules().getOffset(Instant.now()).getTotalSeconds() / 60;
		// For -150 minutes, 150/60 is 2 and 150%60 is 30, so the expected text is "-2:30".
		String expected = "-" + (-offsetMin / 60) + ":" + (-offsetMin % 60);
		assertEquals(expected, TimeZoneHelper.formatOffset(ctx, 1));
		// Prefixing "GMT" must give a zone with the same offset. For "GMT-2:30" the raw offset is
		// -150*60000 ms.
		assertEquals(offsetMin * 60000, TimeZone.getTimeZone("GMT" + TimeZoneHelper.formatOffset(ctx, 1)).getRawOffset());
	}
}
