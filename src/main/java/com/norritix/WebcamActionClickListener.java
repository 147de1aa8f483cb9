package com.norritix;

import android.view.View;

import com.rentenex.BillingManager;

class WebcamActionClickListener implements View.OnClickListener {
	final webcams activity;

	WebcamActionClickListener(webcams activity) {
		this.activity = activity;
	}

	public void onClick(View compoundButton) {
		// Opens the shop link for a fixed entry of BillingManager.rewardIds.
		activity.openPromoPage(BillingManager.rewardIds[9]);
	}
}
