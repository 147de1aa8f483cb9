package com.norritix;

import android.view.View;

import com.rentenex.Rewards;

class WebcamActionClickListener implements View.OnClickListener {
	final webcams activity;

	WebcamActionClickListener(webcams activity) {
		this.activity = activity;
	}

	public void onClick(View compoundButton) {
		// Opens the shop link for a fixed entry of Rewards.rewardIds.
		activity.openPromoPage(Rewards.rewardIds[9]);
	}
}
