/*
 * Builds the flip clock widget settings screen from R.xml.preferences_clock and keeps each row's
 * summary, icon and enabled state in step with stored values and unlock status. onCreate inflates
 * the rows and gives the clickable ones to small listener classes. Those listeners hold this
 * fragment and read its package-private context, activity and chooser fields. onCreate then calls
 * refreshPreferences, which derives one blocker flag and one message from a purchase check and an
 * add-on check. It either disables every row with that message or shows each stored value;
 * ResetClickListener calls it again after rewriting the values, and onDestroy releases the
 * BillingManager built in onCreate.
 */
package com.norritix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import com.rentenex.BillingManager;
import com.rentenex.rentenexListPreference;
import com.rentenex.rentenexPreference;

public class ClockPreferenceFragment extends PreferenceFragment {
	/**
	 * Created in onCreate and released in onDestroy; applyValue uses it, and refreshPreferences
	 * passes it to the unlock row's setUnlockState.
	 */
	private BillingManager prefs;
	/**
	 * context and activity are set in onCreate and read directly by the click listeners, so no
	 * listener may run before onCreate.
	 */
	Context context;
	Activity activity;
	/**
	 * Hold the chooser dialogs most recently opened by ThemeClickListener and
	 * BackgroundClickListener; each click replaces the previous reference.
	 */
	FlipThemeDialog themeChooser;
	FlipBackDialog backgroundChooser;
	/**
	 * Colour pair passed to the locked and unlock styling of the unlock and add-on rows.
	 */
	private String colorLight = "#FFCC55";
	private String colorDark = "#DD8800";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must precede every findPreference call, since the rows exist only once the XML is
		// inflated.
		addPreferencesFromResource(R.xml.preferences_clock);
		context = getActivity().getBaseContext();
		activity = getActivity();

		// Built before refreshPreferences runs, because the locked branch hands it to
		// setUnlockState.
		prefs = new BillingManager(activity, "preferences_clock");

		// Each clickable row is wired only if it is found, so the XML may leave out any of these
		// six keys here; every listener receives this fragment as its owner.
		rentenexPreference flipclockwidgetreset = (rentenexPreference) findPreference("flipclockwidget_reset");
		if (flipclockwidgetreset != null) {
			flipclockwidgetreset.setOnPreferenceClickListener(new ResetClickListener(this));
		}

		rentenexPreference flipclockwidgetTheme = (rentenexPreference) findPreference("flipclockwidget_clocktheme");
		if (flipclockwidgetTheme != null) {
			flipclockwidgetTheme.setOnPreferenceClickListener(new ThemeClickListener(this));
		}

		rentenexPreference flipclockwidgetBack = (rentenexPreference) findPreference("flipclockwidget_clockback");
		if (flipclockwidgetBack != null) {
			flipclockwidgetBack.setOnPreferenceClickListener(new BackgroundClickListener(this));
		}

		rentenexPreference flipclockwidgetunlock = (rentenexPreference) findPreference("flipclockwidget_unlock");
		if (flipclockwidgetunlock != null) {
			flipclockwidgetunlock.setOnPreferenceClickListener(new UnlockClickListener(this));
		}

		rentenexPreference flipclockwidgetaddon = (rentenexPreference) findPreference("flipclockwidget_addon");
		if (flipclockwidgetaddon != null) {
			flipclockwidgetaddon.setOnPreferenceClickListener(new AddonClickListener(this));
		}

		rentenexPreference flipclockwidgetdemo = (rentenexPreference) findPreference("flipclockwidget_rundemo");
		if (flipclockwidgetdemo != null) {
			flipclockwidgetdemo.setOnPreferenceClickListener(new HostPrefClickListener(this));
		}

		// Runs after the wiring so the first summaries, icons and enabled states already reflect
		// stored values and unlock status.
		refreshPreferences();

		// The key is saved as 1 before the broadcast, so the dismiss-help action reaches
		// flipclockwidget2 only while the stored value is still empty.
		String trvackahelp = WeatherHelper.loadPreference("flipclockwidgethelp", "", context);
		if (trvackahelp.equals("")) {
			WeatherHelper.savePreference("flipclockwidgethelp", "1", context);

			Intent intencia = new Intent(context, flipclockwidget2.class);
			intencia.setAction("intent_flipclock_dismiss_help");
			context.sendBroadcast(intencia);
		}

	}

	/**
	 * Called by UnlockClickListener with rewardIds[16]; forwards that id with zero for the three
	 * numeric arguments and true for the last, does nothing while prefs is unset, and does not
	 * refresh the rows itself.
	 */
	final void applyValue(int reward) {
		if (prefs != null) {
			prefs.unlockFeatureWithLimits(reward, 0, 0, 0, true);
		}
	}

	/**
	 * Shows a notice with a single OK button; the HostListener it is given holds this fragment.
	 */
	public void showAddonHelp() {
		HostListener listener = new HostListener(this);
		NoticeDialog itemClicker = new NoticeDialog(activity, listener, "Flip Clock widget", "Please make sure you have\n\nFlip Clock & Battery\ndesigner widget\n\nplaced on your homescreen.", "OK");
		itemClicker.show();
	}

	/**
	 * Sends the start-demo action to flipclockwidget2, then finishes the host activity, closing
	 * the settings screen.
	 */
	public void startDemo() {
		Intent intent = new Intent(context, flipclockwidget2.class);
		intent.setAction("FLIPCLOCKWIDGET_STARTDEMO");
		context.sendBroadcast(intent);
		getActivity().finish();
	}

	public void refreshPreferences() {
		// While locked, every preference shows the unlock hint and is disabled.
		String owned;
		boolean blocker = false;
		// The unlock row's presence picks the path: when it is absent nothing is blocked, and when
		// it is present the purchase check decides.
		rentenexPreference flipclockwidgetunlock = (rentenexPreference) findPreference("flipclockwidget_unlock");

		if (flipclockwidgetunlock != null) {
			final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
			// The screen counts as unlocked when hasAnyPurchase is true for the reward ids at
			// indices 16 and 14 of rewardIds, each paired with 0.
			if (!BillingManager.hasAnyPurchase(pref, BillingManager.rewardIds[16], 0, BillingManager.rewardIds[14], 0)) {
				blocker = true;
				owned = "Unlock FlipClock via Bonus features menu";
				if (flipclockwidgetunlock != null) {
					flipclockwidgetunlock.setUnlockState(colorLight, colorDark, this.prefs, false, BillingManager.rewardIds[16], 0, BillingManager.rewardIds[14], 0);
				}

				// While locked the add-on row is removed, leaving the styled unlock row as the way
				// forward.
				rentenexPreference flipclockwidgetaddon = (rentenexPreference) findPreference("flipclockwidget_addon");
				if (flipclockwidgetaddon != null) {
					getPreferenceScreen().removePreference(flipclockwidgetaddon);
				}

			} else {

				// Once unlocked the unlock row is removed, and the add-on check decides whether
				// rows stay blocked.
				if (flipclockwidgetunlock != null) {
					getPreferenceScreen().removePreference(flipclockwidgetunlock);
				}

				// Unlocked but without the add-on, rows stay blocked with the install message, and
				// the add-on row is kept in its locked style.
				if (WeatherHelper.isSecondOptionalAppInstalled(context) == false) {
					blocker = true;
					owned = "Install Flipclock Designer add-on for FREE";

					rentenexPreference flipclockwidgetaddon = (rentenexPreference) findPreference("flipclockwidget_addon");
					if (flipclockwidgetaddon != null) {
						flipclockwidgetaddon.setLockedState(colorLight, colorDark, "");
					}
				} else {
					// Unlocked with the add-on installed, the add-on row is removed and every row
					// becomes editable.
					blocker = false;
					owned = "";

					rentenexPreference flipclockwidgetaddon = (rentenexPreference) findPreference("flipclockwidget_addon");
					if (flipclockwidgetaddon != null) {
						getPreferenceScreen().removePreference(flipclockwidgetaddon);
					}
				}
			}
		} else {
			blocker = false;
			owned = "";
		}

		// From here on rows are used without null checks, so every key looked up below must exist
		// on the screen, including the theme, background and reset rows that onCreate checked.
		rentenexListPreference flipclockwidgetClocksize = (rentenexListPreference) findPreference("flipclockwidget_clocksize");
		if (blocker == true) {
			flipclockwidgetClocksize.setSummary(owned);
			flipclockwidgetClocksize.setEnabled(false);
		} else {
			// The summary shows the stored size, default 100%; each % is doubled, so 100% becomes
			// 100%%, which a summary run through String.format prints as 100%.
			flipclockwidgetClocksize.setSummary("" + WeatherHelper.loadPreference("flipclockwidget_clocksize", "100%", context).replace("%", "%%"));
			flipclockwidgetClocksize.setEnabled(true);
		}

		rentenexListPreference flipclockwidgetIconsize = (rentenexListPreference) findPreference("flipclockwidget_iconsize");
		if (blocker == true) {
			flipclockwidgetIconsize.setSummary(owned);
			flipclockwidgetIconsize.setEnabled(false);
		} else {
			flipclockwidgetIconsize.setSummary("" + WeatherHelper.loadPreference("flipclockwidget_iconsize", "100%", context).replace("%", "%%"));
			flipclockwidgetIconsize.setEnabled(true);
		}

		rentenexListPreference flipclockwidgetBacksize = (rentenexListPreference) findPreference("flipclockwidget_backsize");
		if (blocker == true) {
			flipclockwidgetBacksize.setSummary(owned);
			flipclockwidgetBacksize.setEnabled(false);
		} else {
			flipclockwidgetBacksize.setSummary("" + WeatherHelper.loadPreference("flipclockwidget_backsize", "100%", context).replace("%", "%%"));
			flipclockwidgetBacksize.setEnabled(true);
		}

		// The remaining list rows repeat this pattern with defaults of Normal, Small, None or 0,
		// the same values ResetClickListener writes.
		rentenexListPreference FlipclockWidgetCondi = (rentenexListPreference) findPreference("flipclockwidget_condition");
		if (blocker == true) {
			FlipclockWidgetCondi.setSummary(owned);
			FlipclockWidgetCondi.setEnabled(false);
		} else {
			FlipclockWidgetCondi.setSummary("" + WeatherHelper.loadPreference("flipclockwidget_condition", "Normal", context));
			FlipclockWidgetCondi.setEnabled(true);
		}

		rentenexListPreference FlipclockWidgetTemperature = (rentenexListPreference) findPreference("flipclockwidget_temp");
		if (blocker == true) {
			FlipclockWidgetTemperature.setSummary(owned);
			FlipclockWidgetTemperature.setEnabled(false);
		} else {
			FlipclockWidgetTemperature.setSummary("" + WeatherHelper.loadPreference("flipclockwidget_temp", "Normal", context));
			FlipclockWidgetTemperature.setEnabled(true);
		}

		rentenexListPreference FlipclockWidgetHilo = (rentenexListPreference) findPreference("flipclockwidget_hilo");
		if (blocker == true) {
			FlipclockWidgetHilo.setSummary(owned);
			FlipclockWidgetHilo.setEnabled(false);
		} else {
			FlipclockWidgetHilo.setSummary("" + WeatherHelper.loadPreference("flipclockwidget_hilo", "Normal", context));
			FlipclockWidgetHilo.setEnabled(true);
		}

		rentenexListPreference FlipclockWidgetAMPM = (rentenexListPreference) findPreference("flipclockwidget_ampm");
		if (blocker == true) {
			FlipclockWidgetAMPM.setSummary(owned);
			FlipclockWidgetAMPM.setEnabled(false);
		} else {
			FlipclockWidgetAMPM.setSummary("" + WeatherHelper.loadPreference("flipclockwidget_ampm", "Small", context));
			FlipclockWidgetAMPM.setEnabled(true);
		}

		rentenexListPreference FlipclockWidgetDayName = (rentenexListPreference) findPreference("flipclockwidget_dayname");
		if (blocker == true) {
			FlipclockWidgetDayName.setSummary(owned);
			FlipclockWidgetDayName.setEnabled(false);
		} else {
			FlipclockWidgetDayName.setSummary("" + WeatherHelper.loadPreference("flipclockwidget_dayname", "Normal", context));
			FlipclockWidgetDayName.setEnabled(true);
		}

		rentenexListPreference FlipclockWidgetDate = (rentenexListPreference) findPreference("flipclockwidget_date");
		if (blocker == true) {
			FlipclockWidgetDate.setSummary(owned);
			FlipclockWidgetDate.setEnabled(false);
		} else {
			FlipclockWidgetDate.setSummary("" + WeatherHelper.loadPreference("flipclockwidget_date", "Normal", context));
			FlipclockWidgetDate.setEnabled(true);
		}

		rentenexListPreference FlipclockWidgetSettings = (rentenexListPreference) findPreference("flipclockwidget_settings");
		if (blocker == true) {
			FlipclockWidgetSettings.setSummary(owned);
			FlipclockWidgetSettings.setEnabled(false);
		} else {
			FlipclockWidgetSettings.setSummary("" + WeatherHelper.loadPreference("flipclockwidget_settings", "Normal", context));
			FlipclockWidgetSettings.setEnabled(true);
		}

		rentenexListPreference FlipclockWidgetLocation = (rentenexListPreference) findPreference("flipclockwidget_location");
		if (blocker == true) {
			FlipclockWidgetLocation.setSummary(owned);
			FlipclockWidgetLocation.setEnabled(false);
		} else {
			FlipclockWidgetLocation.setSummary("" + WeatherHelper.loadPreference("flipclockwidget_location", "Normal", context));
			FlipclockWidgetLocation.setEnabled(true);
		}

		rentenexListPreference FlipclockWidgetIconPadding = (rentenexListPreference) findPreference("flipclockwidget_iconpadding");
		if (blocker == true) {
			FlipclockWidgetIconPadding.setSummary(owned);
			FlipclockWidgetIconPadding.setEnabled(false);
		} else {
			FlipclockWidgetIconPadding.setSummary("" + WeatherHelper.loadPreference("flipclockwidget_iconpadding", "None", context));
			FlipclockWidgetIconPadding.setEnabled(true);
		}

		rentenexListPreference FlipclockWidgetTemperaturePadding = (rentenexListPreference) findPreference("flipclockwidget_temppadding");
		if (blocker == true) {
			FlipclockWidgetTemperaturePadding.setSummary(owned);
			FlipclockWidgetTemperaturePadding.setEnabled(false);
		} else {
			FlipclockWidgetTemperaturePadding.setSummary("" + WeatherHelper.loadPreference("flipclockwidget_temppadding", "None", context));
			FlipclockWidgetTemperaturePadding.setEnabled(true);
		}

		rentenexListPreference FlipclockWidgetConditionPadding = (rentenexListPreference) findPreference("flipclockwidget_condpadding");
		if (blocker == true) {
			FlipclockWidgetConditionPadding.setSummary(owned);
			FlipclockWidgetConditionPadding.setEnabled(false);
		} else {
			FlipclockWidgetConditionPadding.setSummary("" + WeatherHelper.loadPreference("flipclockwidget_condpadding", "None", context));
			FlipclockWidgetConditionPadding.setEnabled(true);
		}

		rentenexListPreference flipclockwidgetBattery = (rentenexListPreference) findPreference("flipclockwidget_battery");
		if (blocker == true) {
			// While blocked the battery row shows the White icon; otherwise the icon follows the
			// stored value, and a value other than White, Black or Invisible keeps the icon the
			// row already has.
			flipclockwidgetBattery.setIconResource(R.drawable.batteryicons);
			flipclockwidgetBattery.setSummary(owned);
			flipclockwidgetBattery.setEnabled(false);
		} else {
			String batterykoko = WeatherHelper.loadPreference("flipclockwidget_battery", "White", context);
			if (batterykoko.equals("White") == true) {
				flipclockwidgetBattery.setIconResource(R.drawable.batteryicons);
			} else if (batterykoko.equals("Black") == true) {
				flipclockwidgetBattery.setIconResource(R.drawable.batteryiconsb);
			} else if (batterykoko.equals("Invisible") == true) {
				flipclockwidgetBattery.setIconResource(R.drawable.batteryiconsnone);
			}
			flipclockwidgetBattery.setSummary("" + WeatherHelper.loadPreference("flipclockwidget_battery", "White", context));
			flipclockwidgetBattery.setEnabled(true);
		}

		rentenexListPreference FlipclockWidgetAmpmX = (rentenexListPreference) findPreference("flipclockwidget_ampm_x");
		if (blocker == true) {
			FlipclockWidgetAmpmX.setSummary(owned);
			FlipclockWidgetAmpmX.setEnabled(false);
		} else {
			FlipclockWidgetAmpmX.setSummary("" + WeatherHelper.loadPreference("flipclockwidget_ampm_x", "0", context));
			FlipclockWidgetAmpmX.setEnabled(true);
		}

		rentenexListPreference FlipclockWidgetAmpmY = (rentenexListPreference) findPreference("flipclockwidget_ampm_y");
		if (blocker == true) {
			FlipclockWidgetAmpmY.setSummary(owned);
			FlipclockWidgetAmpmY.setEnabled(false);
		} else {
			FlipclockWidgetAmpmY.setSummary("" + WeatherHelper.loadPreference("flipclockwidget_ampm_y", "0", context));
			FlipclockWidgetAmpmY.setEnabled(true);
		}

		rentenexPreference flipclockwidgetTheme = (rentenexPreference) findPreference("flipclockwidget_clocktheme");
		if (blocker == true) {
			// While blocked the theme row shows the theme-2 preview, whatever theme is stored.
			flipclockwidgetTheme.setIconResource(R.drawable.flipclockpreview2small);
			flipclockwidgetTheme.setSummary(owned);
			flipclockwidgetTheme.setEnabled(false);
		} else {
			// The stored theme is parsed with 1 as fallback; values 1 to 9 pick the matching
			// preview, for example 3 gives flipclockpreview3small, and any other number leaves the
			// icon unchanged.
			int targetTheme = WeatherHelper.parseIntOrDefault(WeatherHelper.loadPreference("flipclockwidget_clocktheme", "1", context), 1);
			if (targetTheme == 2) {
				flipclockwidgetTheme.setIconResource(R.drawable.flipclockpreview2small);
			} else if (targetTheme == 1) {
				flipclockwidgetTheme.setIconResource(R.drawable.flipclockpreview1small);
			} else if (targetTheme == 3) {
				flipclockwidgetTheme.setIconResource(R.drawable.flipclockpreview3small);
			} else if (targetTheme == 4) {
				flipclockwidgetTheme.setIconResource(R.drawable.flipclockpreview4small);
			} else if (targetTheme == 5) {
				flipclockwidgetTheme.setIconResource(R.drawable.flipclockpreview5small);
			} else if (targetTheme == 6) {
				flipclockwidgetTheme.setIconResource(R.drawable.flipclockpreview6small);
			} else if (targetTheme == 7) {
				flipclockwidgetTheme.setIconResource(R.drawable.flipclockpreview7small);
			} else if (targetTheme == 8) {
				flipclockwidgetTheme.setIconResource(R.drawable.flipclockpreview8small);
			} else if (targetTheme == 9) {
				flipclockwidgetTheme.setIconResource(R.drawable.flipclockpreview9small);
			}
			// Unlike the list rows, the summary is fixed text rather than the stored value.
			flipclockwidgetTheme.setSummary("Select flip clock theme");
			flipclockwidgetTheme.setEnabled(true);
		}

		rentenexPreference flipclockwidgetBack = (rentenexPreference) findPreference("flipclockwidget_clockback");
		if (blocker == true) {
			// While blocked the background row shows background 1, whatever is stored.
			flipclockwidgetBack.setIconResource(R.drawable.clockbacktotal1small);
			flipclockwidgetBack.setSummary(owned);
			flipclockwidgetBack.setEnabled(false);
		} else {
			// Same mapping for backgrounds over 1 to 10, for example a stored 10 gives
			// clockbacktotal10small.
			int targetBack = WeatherHelper.parseIntOrDefault(WeatherHelper.loadPreference("flipclockwidget_clockback", "1", context), 1);
			if (targetBack == 1) {
				flipclockwidgetBack.setIconResource(R.drawable.clockbacktotal1small);
			} else if (targetBack == 2) {
				flipclockwidgetBack.setIconResource(R.drawable.clockbacktotal2small);
			} else if (targetBack == 3) {
				flipclockwidgetBack.setIconResource(R.drawable.clockbacktotal3small);
			} else if (targetBack == 4) {
				flipclockwidgetBack.setIconResource(R.drawable.clockbacktotal4small);
			} else if (targetBack == 5) {
				flipclockwidgetBack.setIconResource(R.drawable.clockbacktotal5small);
			} else if (targetBack == 6) {
				flipclockwidgetBack.setIconResource(R.drawable.clockbacktotal6small);
			} else if (targetBack == 7) {
				flipclockwidgetBack.setIconResource(R.drawable.clockbacktotal7small);
			} else if (targetBack == 8) {
				flipclockwidgetBack.setIconResource(R.drawable.clockbacktotal8small);
			} else if (targetBack == 9) {
				flipclockwidgetBack.setIconResource(R.drawable.clockbacktotal9small);
			} else if (targetBack == 10) {
				flipclockwidgetBack.setIconResource(R.drawable.clockbacktotal10small);
			}
			flipclockwidgetBack.setSummary("Select flip clock background");
			flipclockwidgetBack.setEnabled(true);
		}

		rentenexPreference flipclockwidgetreset = (rentenexPreference) findPreference("flipclockwidget_reset");
		// The reset row is disabled while blocked, so defaults cannot be rewritten from a locked
		// screen.
		if (blocker == true) {
			flipclockwidgetreset.setSummary(owned);
			flipclockwidgetreset.setEnabled(false);
		} else {
			flipclockwidgetreset.setSummary("Reset flip clock settings to default");
			flipclockwidgetreset.setEnabled(true);
		}

		// Below Android 4.1, the padding and AM/PM offset rows are always disabled, overriding
		// whatever the blocker logic set above.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			// These lookups return the rows configured above, so this text replaces either the
			// stored value or the lock message.
			FlipclockWidgetIconPadding = (rentenexListPreference) findPreference("flipclockwidget_iconpadding");
			FlipclockWidgetIconPadding.setSummary("Android OS too old ( < 4.1 )");
			FlipclockWidgetIconPadding.setEnabled(false);

			FlipclockWidgetTemperaturePadding = (rentenexListPreference) findPreference("flipclockwidget_temppadding");
			FlipclockWidgetTemperaturePadding.setSummary("Android OS too old ( < 4.1 )");
			FlipclockWidgetTemperaturePadding.setEnabled(false);

			FlipclockWidgetConditionPadding = (rentenexListPreference) findPreference("flipclockwidget_condpadding");
			FlipclockWidgetConditionPadding.setSummary("Android OS too old ( < 4.1 )");
			FlipclockWidgetConditionPadding.setEnabled(false);

			FlipclockWidgetAmpmX = (rentenexListPreference) findPreference("flipclockwidget_ampm_x");
			FlipclockWidgetAmpmX.setSummary("Android OS too old ( < 4.1 )");
			FlipclockWidgetAmpmX.setEnabled(false);

			FlipclockWidgetAmpmY = (rentenexListPreference) findPreference("flipclockwidget_ampm_y");
			FlipclockWidgetAmpmY.setSummary("Android OS too old ( < 4.1 )");
			FlipclockWidgetAmpmY.setEnabled(false);
		}
	}

	@Override
	public void onDestroy() {
		// Releases the BillingManager before the fragment's own teardown; the null check tolerates
		// prefs never having been set.
		if (prefs != null) {
			prefs.destroy();
		}
		// Only asks the runtime to collect garbage; it does not guarantee a collection.
		System.gc();
		super.onDestroy();
	}
}
