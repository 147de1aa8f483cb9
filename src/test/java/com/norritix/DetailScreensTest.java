package com.norritix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;


@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetailScreensTest {

	private NorriTixActivity start() throws Exception {
		AppHost.location(1, "Bratislava", "Slovakia", 48.15, 17.11);
		NorriTixActivity a = AppHost.launch().get();
		AppHost.awaitRefresh();
		return a;
	}

	@Test
	public void alertsShowTheStoredAlertWithItsPeriod() throws Exception {
		NorriTixActivity a = start();
		String[][] alert = {{"alerts", "1"}, {"alerttitle0", "Wind warning"}, {"alerttype0", "Moderate"}, {"alertdesc0", "Gusts up to 90 km/h"},
			{"fromDD0", "16"}, {"fromMM0", "12"}, {"fromYY0", "2026"}, {"fromH0", "14"}, {"fromM0", "05"},
			{"toDD0", "16"}, {"toMM0", "12"}, {"toYY0", "2026"}, {"toH0", "18"}, {"toM0", "30"}, {"alertsshow", "1"}};
		for (String[] kv : alert) AppHost.pref("1" + kv[0], kv[1]);
		a.drawerList.performItemClick(null, 8, 8);
		Intent i = shadowOf(a).getNextStartedActivity();
		alerts al = Robolectric.buildActivity(alerts.class, i).setup().get();
		String shown = String.join("\n", AppHost.texts(al.getWindow().getDecorView()));
		assertTrue(shown, shown.contains("Wind warning"));
		assertTrue(shown, shown.contains("16.12.2026") && shown.contains("02:05 pm") && shown.contains("06:30 pm"));
		assertEquals("0", AppHost.pref("1alertsshow"));
	}

	@Test
	public void renameStoresTheCustomNameTheMainScreenShows() throws Exception {
		NorriTixActivity a = start();
		RenameDialog rd = new RenameDialog(a, new RenameDialogListener() {
			public void onRenameSaved(RenameDialog d) {}
			public void onRenameCancelled(RenameDialog d) {}
		}, 1, Configuration.ORIENTATION_PORTRAIT, false);
		rd.show();
		rd.radio2.performClick();
		((android.widget.EditText) rd.layout.findViewById(R.id.customname1)).setText("Home");
		((android.widget.EditText) rd.layout.findViewById(R.id.customname2)).setText("Old town");
		rd.dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2", AppHost.pref("1nametype"));
		a.refreshDisplay(1);
		assertEquals("Home Old town", AppHost.text(a, R.id.textView4));
	}
}
