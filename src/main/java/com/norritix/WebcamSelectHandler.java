/*
 * Finishes a webcam selection on the handler's thread. While the activity is active it ticks the
 * wallpaper checkbox only when this webcam is the saved wallpaper, then shows backgroundDrawable
 * in the large image with a slow fade-in. In every case the progress bar is hidden and the wait
 * text cleared.
 */
package com.norritix;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

class WebcamSelectHandler extends Handler {
	final WebcamSelectRunnable owner;

	WebcamSelectHandler(WebcamSelectRunnable owner) {
		this.owner = owner;
	}

	public void handleMessage(Message msg) {
		if (owner.owner.activity.active) {
			String s = WeatherHelper.loadPreference("webcamwallpaperid","",owner.owner.activity.getBaseContext());
			if (s.equals(owner.owner.activity.lookId))
				owner.owner.activity.wallpaperToggleCheckbox.setChecked(true);
			else
				owner.owner.activity.wallpaperToggleCheckbox.setChecked(false);

			ImageView img = (ImageView) owner.owner.activity.findViewById(R.id.imagvelky);
			img.setImageDrawable(owner.owner.activity.backgroundDrawable);
			Animation animation = AnimationUtils.loadAnimation(owner.owner.activity.getBaseContext(), R.anim.fadeinslow);
			animation.reset();
			animation.setFillAfter(true);
			animation.setFillBefore(true);
			// Clearing any running animation and resetting this one makes a repeated selection
			// fade in again from the start.
			img.clearAnimation();
			img.startAnimation(animation);
		}
		ProgressBar progress = (ProgressBar) owner.owner.activity.findViewById(R.id.progress);
		progress.setVisibility(View.INVISIBLE);
		TextView text = (TextView) owner.owner.activity.findViewById(R.id.textwait);
		text.setText("");
	}
}
