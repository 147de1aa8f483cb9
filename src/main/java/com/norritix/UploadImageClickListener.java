package com.norritix;

import android.view.View;
import android.widget.Button;

/**
 * The upload image repeats the upload button: it shows the disclaimer, but only while the button
 * is enabled (the agreement box is checked).
 */
class UploadImageClickListener implements View.OnClickListener
{
	final uploadtheme uploadTheme;

	UploadImageClickListener(uploadtheme ut) {
		uploadTheme = ut;
	}

	@Override
	public void onClick(View v) {
		Button uploadButton = (Button) uploadTheme.findViewById(R.id.uploadbutton);
		if (uploadButton != null && uploadButton.isEnabled())
			uploadTheme.showUploadDisclaimer();
	}
}
