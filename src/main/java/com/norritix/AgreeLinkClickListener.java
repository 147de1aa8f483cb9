package com.norritix;

import android.view.View;
import android.widget.CheckBox;

/**
 * The agreement text beside the agree box toggles the box, like a label, so the upload button
 * follows it.
 */
class AgreeLinkClickListener implements View.OnClickListener
{
	final uploadtheme uploadTheme;

	AgreeLinkClickListener(uploadtheme ut) {
		uploadTheme = ut;
	}

	@Override
	public void onClick(View v) {
		CheckBox agreeBox = (CheckBox) uploadTheme.findViewById(R.id.agreebox);
		if (agreeBox != null)
			agreeBox.toggle();
	}
}
