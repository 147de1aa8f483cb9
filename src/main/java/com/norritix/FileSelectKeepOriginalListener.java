/*
 * "Original" answer of the background image prompt: closes the dialog, stores "backgroundsave" as
 * "1" and finishes the file picker without opening the editor.
 */
package com.norritix;

import android.content.DialogInterface;

class FileSelectKeepOriginalListener implements DialogInterface.OnClickListener
{
  final fileselect activity;

  FileSelectKeepOriginalListener(fileselect activity)
  {
      this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, @SuppressWarnings("unused") int which)
  {
    // Any exception from cancelling is swallowed so the preference is still saved.
    try { dialog.cancel(); } catch (Exception e2) {};

    WeatherHelper.savePreference("backgroundsave", "1", activity.getBaseContext());

    activity.finish();
  } 
}
