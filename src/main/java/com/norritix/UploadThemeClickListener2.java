/*
 * Click handler that only asks the upload screen to show its disclaimer.
 */
package com.norritix;

import android.view.View;

class UploadThemeClickListener2 implements View.OnClickListener
{
	final uploadtheme uploadTheme;

	UploadThemeClickListener2(uploadtheme ut) {
		uploadTheme = ut;
	}

	@Override
	public void onClick(View v) {
		uploadTheme.showUploadDisclaimer();
	}
}
