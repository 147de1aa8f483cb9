/*
 * Ties the upload button to a checkbox: checking the box enables the button and unchecking it
 * disables the button, so an upload needs the box to be checked.
 */
package com.norritix;

import android.widget.Button;
import android.widget.CompoundButton;

class UploadThemeCheckedListener implements CompoundButton.OnCheckedChangeListener
{
	final uploadtheme uploadTheme;

	UploadThemeCheckedListener(uploadtheme ut) {
		uploadTheme = ut;
	}

	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
		Button uploadButton = (Button) uploadTheme.findViewById(R.id.uploadbutton);

		if (arg1)
			uploadButton.setEnabled(true);
		else
			uploadButton.setEnabled(false);
	}
}
