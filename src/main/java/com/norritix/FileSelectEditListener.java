/*
 * "Edit" answer of the background image prompt: opens the zoomimage activity, then finishes the
 * file picker so it leaves the back stack.
 */
package com.norritix;

import android.content.DialogInterface;
import android.content.Intent;

class FileSelectEditListener implements DialogInterface.OnClickListener
{
	final fileselect activity;

	FileSelectEditListener(fileselect activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, @SuppressWarnings("unused") int which)
	{
      Intent i = new Intent(activity.getBaseContext(), zoomimage.class);
      activity.startActivity(i);

      activity.finish();
	}
}
