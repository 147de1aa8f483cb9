/*
 * Runs on the thread that built UploadRunnable once the upload worker is done. It closes the
 * progress dialog and turns uploadtheme.errorCode into the message for showUploadResult. On
 * success it also saves the author and email fields for later use.
 */
package com.norritix;

import android.os.Handler;
import android.os.Message;
import android.widget.EditText;

class UploadResultHandler extends Handler
{
	final UploadRunnable uploadTask;

	UploadResultHandler(UploadRunnable ur) {
		uploadTask = ur;
	}

	@Override
	public void handleMessage(Message msg) {
		// This starts empty, so an errorCode outside 0 to 4 shows an empty message.
		String resultMessage = "";
		// A failure to cancel the progress dialog is swallowed, so the result is still shown.
		try
		{
			uploadTask.confirmListener.uploadTheme.progressDialog.cancel();
		}
		catch (Exception ex)
		{
		}

		if (uploadTask.confirmListener.uploadTheme.errorCode == 1)
			resultMessage = "Unspecified error ! Try again or contact support.";

		if (uploadTask.confirmListener.uploadTheme.errorCode == 2)
			resultMessage = "Theme with given name already exist ! Please choose another name for your theme.";

		if (uploadTask.confirmListener.uploadTheme.errorCode == 3)
			resultMessage = "Connection error ! Please check your network connectivity to upload the theme.";

		if (uploadTask.confirmListener.uploadTheme.errorCode == 4)
			resultMessage = "Please fill all required fields !";

		// Only code 0 saves the typed author and email under "username" and "emailaddress", then
		// reloads them into the form through loadSavedUserInfo().
		if (uploadTask.confirmListener.uploadTheme.errorCode == 0)
		{
			WeatherHelper.savePreference("username", ((EditText) uploadTask.confirmListener.uploadTheme.findViewById(R.id.author))
					.getText().toString(), uploadTask.confirmListener.uploadTheme.getBaseContext());
			WeatherHelper.savePreference("emailaddress", ((EditText) uploadTask.confirmListener.uploadTheme.findViewById(R.id.contactemail))
					.getText().toString(), uploadTask.confirmListener.uploadTheme.getBaseContext());

			uploadTask.confirmListener.uploadTheme.loadSavedUserInfo();
			resultMessage = "Theme uploaded successfully ! Please allow few days for Theme review and publishing. Thank you.";
		}

		uploadTask.confirmListener.uploadTheme.showUploadResult(resultMessage);
	}
}
