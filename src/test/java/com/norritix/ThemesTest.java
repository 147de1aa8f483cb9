/*
 * Drives the theme catalogue, theme and icon-pack downloads, theme upload, the background screen
 * and the picture crop screen under Robolectric with real graphics. They run against a local
 * server started in setUp, after store state is cleared, a phone permission is granted and two
 * dialog preferences are preset. openTab builds the themes screen, joins its catalogue worker, and
 * pumps the looper first with frames paused and then running. It then moves the pager to the
 * wanted tab and returns that page. Row and button views are found by base id plus row index, and
 * downloads and purchases are waited for by polling files and preferences with ChartsTest.waitFor.
 */
package com.norritix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentenex.AppStore;
import com.rentenex.BillingManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemesTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		StandInServer.ensureStarted();
		// Clears AppStore's test state, so a purchase marked with markPaidForTest in one test does
		// not carry over into another.
		AppStore.clearForTest();
		// granted at install time for the app's target SDK
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		WeatherHelper.savePreference("showinit", "1", app);
		WeatherHelper.savePreference("themesdialogshow", "ok", app);
	}

	/** The themes screen after its catalogue load, and its page of the given tab type. */
	private ThemePageFragment openTab(int tabType) throws Exception {
		// no frames while the loading dialog shows: its bullet animation restarts without end
		ShadowChoreographer.setPaused(true);
		themes screen = Robolectric.buildActivity(themes.class).setup().get();
		// The catalogue loads on screen.worker; joining it, for up to 30 s, means the list is
		// there before the looper is pumped. The first pump runs with frames paused so the loading
		// dialog's endless animation cannot keep the looper busy, and resuming frames then lets
		// the pages lay out.
		screen.worker.join(30000);
		ChartsTest.pump(500);
		ShadowChoreographer.setPaused(false);
		ChartsTest.pump(1000);
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) screen.findViewById(R.id.viewpager);
		// The pager index of each tab type. Type 2 is at index 2, 3 at 3 and 7 at 6, which matches
		// the titles MY THEMES, FREE, PRO and BEST at indexes 1 to 4.
		int[] order = {1, 5, 2, 3, 4, 6, 7};
		for (int i = 0; i < order.length; i++) if (order[i] == tabType) pager.setCurrentItem(i);
		ChartsTest.pump(1000);
		// Only pages the pager has created are found, so the pager is moved and pumped first. A
		// tab type with no page throws AssertionError.
		for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
			if (f instanceof ThemePageFragment && ((ThemePageFragment) f).tabType == tabType) return (ThemePageFragment) f;
		}
		throw new AssertionError("no page for tab " + tabType);
	}

	/**
	 * Searches the first themeCount rows for the one whose column 0 in themeData equals name.
	 * Returns -1 when no row matches.
	 */
	private static int indexOf(ThemePageFragment page, String name) {
		for (int i = 0; i < page.themeCount; i++) if (name.equals(page.themeData[i][0])) return i;
		return -1;
	}

	private static boolean shows(ThemePageFragment page, String text) {
		return contains(page.rootView, text);
	}

	/**
	 * Walks the view tree depth first. Only an exact match of the whole text counts, so "Ocean"
	 * does not match a view reading "Ocean theme".
	 */
	private static boolean contains(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) if (contains(g.getChildAt(i), text)) return true;
		}
		return false;
	}

	@Test
	public void catalogueFromTheStandInListsItsThemes() throws Exception {
		ThemePageFragment free = openTab(2);
		// zoznam2 holds the free tab's catalogue as stored, and the test checks only its opening
		// "4|5|". Sunset must be absent here because it is listed under the pro tab, as
		// proThemeStaysLockedUnpaid shows.
		assertTrue(WeatherHelper.loadPreference("zoznam2", "", app).startsWith("4|5|"));
		assertTrue(shows(free, "Ocean"));
		assertTrue(shows(free, "Forest"));
		assertFalse(shows(free, "Sunset"));
		android.support.v4.view.PagerAdapter tabs = ((android.support.v4.view.ViewPager) free.getActivity().findViewById(R.id.viewpager)).getAdapter();
		assertEquals("MY THEMES FREE PRO BEST", tabs.getPageTitle(1) + " " + tabs.getPageTitle(2) + " " + tabs.getPageTitle(3) + " " + tabs.getPageTitle(4));
	}

	@Test
	public void downloadedThemeIsAppliedAsTheBackground() throws Exception {
		ThemePageFragment free = openTab(2);
		int ocean = indexOf(free, "Ocean");
		File files = app.getFilesDir();
		// the row's preview is fetched when the list shows; Download then fetches both pictures
		ChartsTest.waitFor(() -> new File(files, "Ocean.wsp").exists());
		// A row's views are found by base id plus row index, so Ocean's download button is
		// downloadButtonBaseId + ocean.
		Button download = (Button) free.rootView.findViewById(free.downloadButtonBaseId + ocean);
		download.performClick();
		ChartsTest.waitFor(() -> new File(files, "Ocean.wsw").exists() && new File(files, "Ocean.wsl").exists());
		// Runs the UI work that the download posted before the theme button is tapped.
		ChartsTest.pump(3000);
		free.rootView.findViewById(free.themeButtonBaseId + ocean).performClick();
		ChartsTest.waitFor(() -> WeatherHelper.loadPreference("backgroundwallpaperlandscape", "", app).equals("Ocean"));
		assertEquals("Ocean", WeatherHelper.loadPreference("theme", "", app));
		assertEquals("3", WeatherHelper.loadPreference("background", "", app));
		assertEquals("Ocean.wsw", WeatherHelper.loadPreference("backgroundtheme", "", app));
		// Applying the theme also stores a font colour: -3355444 is the signed int string of
		// 0xFFCCCCCC.
		assertEquals("-3355444", WeatherHelper.loadPreference("fontcolor2", "", app));

		// the background screen shows the applied theme's picture as the current background (no
		// frames: the finished screen's wait dialog still animates)
		ShadowChoreographer.setPaused(true);
		setbackground screen = Robolectric.buildActivity(setbackground.class).setup().get();
		android.graphics.drawable.Drawable back = screen.findViewById(R.id.setbacklayout).getBackground();
		assertTrue(back instanceof android.graphics.drawable.BitmapDrawable);
		// the server painted Ocean's portrait picture #0B3D5C
		int c = ((android.graphics.drawable.BitmapDrawable) back).getBitmap().getPixel(10, 10);
		// Each channel of the pixel must come within 6 of the colour 0x0B3D5C: red is bits 16 to
		// 23, green bits 8 to 15 and blue bits 0 to 7.
		assertEquals(0x0B, (c >> 16) & 0xFF, 6);
		assertEquals(0x3D, (c >> 8) & 0xFF, 6);
		assertEquals(0x5C, c & 0xFF, 6);
	}

	@Test
	public void damagedStoredPreviewKeepsTheRowsPlaceholder() throws Exception {
		// Ocean was downloaded earlier, but its stored preview picture is damaged
		for (String ext : new String[] {"wsp", "wsw", "wsl"})
			java.nio.file.Files.write(new File(app.getFilesDir(), "Ocean." + ext).toPath(), new byte[] {1, 2, 3});
		// Three bytes are not a picture that can be decoded. The row's thumbnail must stay the
		// loadingtheme drawable, which is checked by the resource id it was created from.
		ThemePageFragment free = openTab(2);
		ImageView thumb = (ImageView) free.rootView.findViewById(free.themeImageBaseId + indexOf(free, "Ocean"));
		assertEquals(R.drawable.loadingtheme, shadowOf(thumb.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void proThemeStaysLockedUnpaid() throws Exception {
		ThemePageFragment pro = openTab(3);
		int sunset = indexOf(pro, "Sunset");
		Button button = (Button) pro.rootView.findViewById(pro.themeButtonBaseId + sunset);
		// labels[5] is the text a locked item's button shows; in boughtIconPackIsDownloadedAndUsed
		// the same kind of button turns to labels[6] once paid.
		assertEquals(pro.labels[5], button.getText().toString());
		button.performClick();
		ChartsTest.pump(1000);
		Dialog offer = ShadowDialog.getLatestDialog();
		assertTrue(offer.isShowing());
		// button1 in the offer dialog starts the purchase.
		offer.findViewById(R.id.button1).performClick();
		// the store's unpaid answer ends in the unlock error dialog
		ChartsTest.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.reportproblem) != null);
		// No purchase is stored for the reward at index 5, and Sunset's full picture was never
		// downloaded.
		assertFalse(BillingManager.hasAnyPurchase(android.preference.PreferenceManager.getDefaultSharedPreferences(app), BillingManager.rewardIds[5], 6));
		assertFalse(new File(app.getFilesDir(), "Sunset.wsw").exists());
	}

	@Test
	public void boughtIconPackIsDownloadedAndUsed() throws Exception {
		PackageInfo addOn = new PackageInfo();
		addOn.packageName = "com.norritix.iconpack.flatorange";
		addOn.applicationInfo = new android.content.pm.ApplicationInfo();
		addOn.applicationInfo.packageName = addOn.packageName;
		shadowOf(app.getPackageManager()).installPackage(addOn);
		ThemePageFragment packs = openTab(7);
		// The pack's button id is the button base plus the icon-pack image base plus pack number
		// 1.
		Button button = (Button) packs.rootView.findViewById(packs.themeButtonBaseId + packs.iconPackImageBaseId + 1);
		assertEquals(packs.labels[5], button.getText().toString());
		// Marks the reward at index 19 with "|1" as paid. The buy flow then succeeds and the label
		// turns to labels[6], and the second click applies the pack.
		AppStore.markPaidForTest(BillingManager.rewardIds[19] + "|1");
		button.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		ChartsTest.waitFor(() -> packs.labels[6].equals(button.getText().toString()));
		button.performClick();
		ChartsTest.waitFor(() -> WeatherHelper.loadPreference("weathericonspack", "", app).equals("1"));
		// Icons that pack 1 must have written as weathericons/i_1_<n>.png; the 1 is the pack
		// number stored in weathericonspack.
		for (int n : new int[] {0, 1, 2, 3, 4, 9, 10, 14, 18, 19, 20, 21, 24, 25, 26, 27, 28, 30, 32, 35, 41})
			assertTrue("icon " + n, new File(app.getFilesDir(), "weathericons/i_1_" + n + ".png").exists());
		assertEquals("Flat Orange", WeatherHelper.loadPreference("weathericonspackname", "", app));
	}

	@Test
	public void uploadedThemeIsThenListed() throws Exception {
		uploadtheme upload = Robolectric.buildActivity(uploadtheme.class).setup().get();
		((EditText) upload.findViewById(R.id.themename)).setText("My Blue");
		((EditText) upload.findViewById(R.id.author)).setText("Tester");
		((EditText) upload.findViewById(R.id.contactemail)).setText("tester@mail.example");
		// Tapping the agreement link must also tick agreebox. Then the upload button and the
		// confirmation's positive button start uploadThread, which is joined for up to 30 s.
		upload.findViewById(R.id.agreelinka).performClick();
		assertTrue(((CheckBox) upload.findViewById(R.id.agreebox)).isChecked());
		upload.findViewById(R.id.uploadbutton).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		ChartsTest.waitFor(() -> upload.uploadThread != null);
		upload.uploadThread.join(30000);
		ChartsTest.pump(1000);
		assertEquals(0, upload.errorCode);
		assertEquals("Tester", WeatherHelper.loadPreference("username", "", app));

		// the same name is refused now
		upload.uploadTheme();
		// errorCode 0 meant the first upload was accepted and the author was saved as username. A
		// repeat with the same theme name must give 2.
		assertEquals(2, upload.errorCode);

		ThemePageFragment free = openTab(2);
		assertTrue(shows(free, "My Blue"));
	}

	/** A picture of one colour in the files folder. */
	private File picture(String name, int colour, int width, int height) throws Exception {
		// A 100 quality setting has no effect here, because PNG is lossless.
		android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888);
		b.eraseColor(colour);
		File f = new File(app.getFilesDir(), name);
		try (java.io.FileOutputStream o = new java.io.FileOutputStream(f)) {
			b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, o);
		}
		return f;
	}

	/** The edit screen with a picked 900 x 1400 picture. */
	private zoomimage openEditScreen() throws Exception {
		// These three preferences are written before buildActivity, so the screen finds the 900 x
		// 1400 picture when it is created.
		WeatherHelper.savePreference("setbackground", "0", app);
		WeatherHelper.savePreference("background", "1", app);
		WeatherHelper.savePreference("backgroundfile", picture("picked.png", 0xFF3366CC, 900, 1400).getAbsolutePath(), app);
		zoomimage edit = Robolectric.buildActivity(zoomimage.class).setup().get();
		return edit;
	}

	@Test
	public void editScreenShowsThePictureWhereItCrops() throws Exception {
		zoomimage edit = openEditScreen();
		// Maps the picture's corners through the view's image matrix. They must match imageLeft,
		// imageTop, imageRight and imageBottom within half a pixel, so the fields the crop works
		// from agree with what is drawn.
		float[] corners = {0, 0, 900, 1400};
		((android.widget.ImageView) edit.findViewById(R.id.zoomimage)).getImageMatrix().mapPoints(corners);
		assertArrayEquals(new float[] {edit.imageLeft, edit.imageTop, edit.imageRight, edit.imageBottom}, corners, 0.5f);
	}

	@Test
	public void cropBoxPastTheRightEdgeKeepsThePicture() throws Exception {
		zoomimage edit = openEditScreen();
		// half the crop box lies beyond the picture's right edge
		edit.cropLeft = edit.imageRight - edit.cropWidth / 2;
		// Half the crop box lies past imageRight. After the crop's progress dialog closes, bitmap
		// must keep the full 900 x 1400.
		edit.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.crop));
		AppHost.runUntil(() -> !edit.progressDialog.isShowing());
		assertEquals(900, edit.bitmap.getWidth());
		assertEquals(1400, edit.bitmap.getHeight());
	}

	@Test
	public void originalPictureReachesTheMainScreen() throws Exception {
		// the main screen shows the earlier picture (red)
		picture("wallpaper.wsw", 0xFFCC0000, 100, 100);
		// The red 100 x 100 wallpaper.wsw is the picture the main screen shows at launch.
		WeatherHelper.savePreference("background", "1", app);
		AppHost.location(1, "Bratislava", "Slovakia", 48.15, 17.11);
		NorriTixActivity main = AppHost.launch().get();
		AppHost.awaitRefresh();
		// Background -> picture (blue) -> Original, and the background screen shows again
		WeatherHelper.savePreference("setbackground", "0", app);
		org.robolectric.android.controller.ActivityController<setbackground> screen = Robolectric.buildActivity(setbackground.class).setup();
		WeatherHelper.savePreference("backgroundfile", picture("picked.png", 0xFF0033CC, 600, 900).getAbsolutePath(), app);
		WeatherHelper.savePreference("backgroundsave", "1", app);
		screen.pause().resume();
		// c & 0xFF is the blue channel: 0xCC for the picked picture 0x0033CC and 0x00 for the
		// earlier red one. So the picked picture, set after setbackground was created and applied
		// by pause and resume, must replace the red one on the open main screen.
		int c = ((android.graphics.drawable.BitmapDrawable) main.findViewById(R.id.layoutback).getBackground()).getBitmap().getPixel(10, 10);
		assertEquals(0xCC, c & 0xFF, 8);
	}

	@Test
	public void chosenColourBecomesTheBackground() {
		WeatherHelper.savePreference("setbackground", "0", app);
		// backgroundcolor is stored as the signed int string of 0xFF336699. setbutton2 and the
		// dialog's positive button apply it, after which background reads "2" and the layout shows
		// a ColorDrawable of that colour.
		WeatherHelper.savePreference("backgroundcolor", "" + 0xFF336699, app);
		setbackground screen = Robolectric.buildActivity(setbackground.class).setup().get();
		screen.findViewById(R.id.setbutton2).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		ChartsTest.waitFor(() -> WeatherHelper.loadPreference("background", "", app).equals("2"));

		assertEquals(0xFF336699, ((ColorDrawable) screen.findViewById(R.id.setbacklayout).getBackground()).getColor());
	}

	@Test
	public void backgroundScreenOffersEverySavedTheme() throws Exception {
		// Writes 60 single-colour 4 x 4 files, Theme0.wsw to Theme59.wsw.
		for (int i = 0; i < 60; i++) picture("Theme" + i + ".wsw", 0xFF000000 + i, 4, 4);
		WeatherHelper.savePreference("setbackground", "0", app);
		setbackground screen = Robolectric.buildActivity(setbackground.class).setup().get();
		// The count of 63 is the 60 saved files plus the three built-in themes, so every saved
		// .wsw file is offered.
		android.widget.SpinnerAdapter themes = ((android.widget.Spinner) screen.findViewById(R.id.wallpaperspinner)).getAdapter();
		// the three built-in themes and all 60 saved ones
		assertEquals(63, themes.getCount());
	}
}
