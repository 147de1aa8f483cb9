package com.norritix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Brings the app up under Robolectric the way Android would: the manifest's Application (made by
 * Robolectric), the stand-in server for the outside hosts, WeatherService created and delivered
 * to the activity's startService and bindService, then the launcher intent to NorriTixActivity.
 */
final class AppHost {

	static ServiceController<WeatherService> service;

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static void pref(String key, String value) {
		PreferenceManager.getDefaultSharedPreferences(app()).edit().putString(key, value).commit();
	}

	static String pref(String key) {
		return PreferenceManager.getDefaultSharedPreferences(app()).getString(key, "");
	}

	/** A location slot as the location screens leave it after a search, and first run done. */
	static void location(int n, String town, String region, double lat, double lon) {
		pref(n + "townname", town);
		pref(n + "ibatown", town + ", " + region);
		pref(n + "latitude", "" + lat);
		pref(n + "longitude", "" + lon);
		pref(n + "offsetnum", "-99");
		pref(n + "nametype", "1");
		pref("showinit", "1");
		pref("maindialogshow", "ok");
	}

	static ActivityController<NorriTixActivity> launch() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
			.setComponent(new ComponentName(app(), NorriTixActivity.class));
		return launch(launcher);
	}

	static ActivityController<NorriTixActivity> launch(Intent intent) {
		StandInServer.ensureStarted();
		Intent si = new Intent(app(), WeatherService.class);
		service = Robolectric.buildService(WeatherService.class, si).create();
		shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), WeatherService.class), service.get().onBind(si));
		ActivityController<NorriTixActivity> c = Robolectric.buildActivity(NorriTixActivity.class, intent).setup();
		startServices();
		return c;
	}

	/** Delivers the recorded startService calls: WeatherService gets its start command. */
	static void startServices() {
		Intent i;
		while ((i = shadowOf(app()).getNextStartedService()) != null) {
			if (i.getComponent() != null && i.getComponent().getClassName().equals(WeatherService.class.getName()))
				service.withIntent(i).startCommand(0, 1);
		}
	}

	/** Waits for the service's update thread (at most 60 s), then runs what it posted. */
	static void awaitRefresh() throws InterruptedException {
		long end = System.currentTimeMillis() + 60000;
		shadowOf(Looper.getMainLooper()).idle();
		while (System.currentTimeMillis() < end && service.get().updateThread != null && service.get().updateThread.isAlive()) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Waits (at most 10 s) until no other thread runs the app's code: the chart renders and
	 * pre-render threads a refresh starts, and the service's start-up threads. Else they go on
	 * after the test has ended and their crash ends the test JVM through the crash reporter.
	 */
	static void awaitAppThreads() throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end && appThreadRunning()) Thread.sleep(20);
	}

	private static boolean appThreadRunning() {
		for (java.util.Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet())
			if (t.getKey() != Thread.currentThread())
				for (StackTraceElement e : t.getValue())
					if (e.getClassName().startsWith("com.norritix.") || e.getClassName().startsWith("com.rentenex.")) return true;
		return false;
	}

	/** Runs the main looper in 50 ms steps, letting background threads work, until done or 60 s. */
	static void runUntil(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 60000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(10);
		}
		org.junit.Assert.assertTrue("timed out", done.getAsBoolean());
	}

	/** The text a view shows: TextView text, or the lines of an OutlineText. */
	static String text(View v) {
		if (v instanceof TextView) return ((TextView) v).getText().toString();
		if (v instanceof OutlineText) {
			try {
				Field lines = OutlineText.class.getDeclaredField("lines"), count = OutlineText.class.getDeclaredField("lineCount");
				lines.setAccessible(true);
				count.setAccessible(true);
				StringBuilder sb = new StringBuilder();
				for (int k = 0; k < count.getInt(v); k++) {
					String l = ((String[]) lines.get(v))[k];
					if (l != null) sb.append(k > 0 ? " " : "").append(l);
				}
				return sb.toString();
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
		}
		return "";
	}

	static String text(Activity a, int id) {
		return text(a.findViewById(id));
	}

	/** Every non-empty text shown on the screen, in layout order. */
	static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		collect(v, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (!v.isShown()) return;
		String t = text(v).trim();
		if (!t.isEmpty()) out.add(t);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
	}

	static void screenshot(Activity a, String file) throws Exception {
		View root = a.getWindow().getDecorView();
		Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		try (FileOutputStream o = new FileOutputStream(file)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
	}
}
