/*
 * On any message, replaces the contents of the waitview container on the owning task's page with
 * that task's weatherLoader view, fades it in, marks the page in pageLoaded and hides the page's
 * progress bar. If the page, the container or the loader view is missing nothing happens, and the
 * page is left unmarked.
 */
package com.norritix;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

class WaitViewHandler extends Handler {

final WeatherLoadTask owner;

WaitViewHandler(WeatherLoadTask aTask) {
	super();
	owner = aTask;
}

@Override
public void handleMessage(Message msg) {

	if (owner.activity.flipperPages[owner.position]!=null) {

		LinearLayout ll = (LinearLayout)owner.activity.flipperPages[owner.position].findViewById(R.id.waitview);
		if (ll != null) {
			if (owner.weatherLoader != null) {
				ll.removeAllViews();
				ll.addView(owner.weatherLoader);
				Animation anim = AnimationUtils.loadAnimation(owner.activity.getBaseContext(), R.anim.fadeinslow);
				anim.reset();
				anim.setFillAfter(false);
				anim.setFillBefore(true);
				ll.setAnimation(anim);
		        ll.startAnimation(anim);
		        owner.activity.pageLoaded[owner.position] = 1;
		        ProgressBar pb = (ProgressBar)owner.activity.flipperPages[owner.position].findViewById(R.id.waitviewprogressbar);
				if (pb != null) {
					pb.setVisibility(View.INVISIBLE);
				}
			}
		}            
	}
}

}
