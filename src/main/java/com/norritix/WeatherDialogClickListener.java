/*
 * Handles a chart option click. Users who are not pro go to the meteogram app's store page. Pro
 * users whose purchases match get the tagged chart colors applied, and other pro users are offered
 * an unlock. While "chartsdialogshow" is "0", an info dialog is shown and the activity stays open;
 * otherwise the activity finishes right after the colors are applied.
 */
package com.norritix;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;

class WeatherDialogClickListener implements View.OnClickListener
{
	final ThemePageFragment fragment;

	WeatherDialogClickListener (ThemePageFragment owner) {
		fragment = owner;
	}

	@Override
	public void onClick (View view) {
		if (fragment.isPro) {
			final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences (fragment.context);
			if (com.rentenex.BillingManager.hasAnyPurchase (sp, new int [] {com.rentenex.BillingManager.rewardIds [21], 0})) {
				if (WeatherHelper.loadPreference ("chartsdialogshow", "0", fragment.context).equals ("0")) {
					fragment.showInfoDialog ();
					fragment.applyChartColors (Integer.parseInt (view.getTag ().toString ()));
				}
				else {
					fragment.applyChartColors (Integer.parseInt (view.getTag ().toString ()));
					if (fragment.getActivity () != null) {
						fragment.getActivity ().finish ();
					}
				}
			}
			else {
				// A non-numeric tag gives -1 and skips unlockChart.
				final int idx = WeatherHelper.parseIntOrDefault (view.getTag ().toString (), -1);
				if (idx != -1) {
					fragment.unlockChart (com.rentenex.BillingManager.rewardIds [21], idx);
				}
			}
		}
		else {
			// The market: scheme opens the store app's details page for the package named by
			// meteogramPackageName.
			final Intent i = new Intent (Intent.ACTION_VIEW,
				Uri.parse ("market://details?id=" + WeatherService.meteogramPackageName));
			fragment.startActivity (i);
		}
	}
}
