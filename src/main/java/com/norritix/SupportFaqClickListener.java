/*
 * Dialog button that opens the support and FAQ web page with an ACTION_VIEW intent, then cancels
 * the dialog and ignores any error from the cancel.
 */
package com.norritix;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class SupportFaqClickListener implements DialogInterface.OnClickListener {
	final preferences ctx;

	SupportFaqClickListener(preferences ctx) { this.ctx = ctx; }

	@Override public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.forecast-app.example/support-and-faq/"));
		ctx.startActivity(intent);

		try {
			dialog.cancel();
		} catch (Exception e) { }
	}
}
