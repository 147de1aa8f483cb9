/*
 * Starts a theme upload when the dialog is confirmed. It shows the progress dialog, resets
 * errorCode, hides the keyboard for the three text fields, and runs UploadRunnable on a new
 * thread. UploadRunnable builds its result handler in its constructor, here on the UI thread, so
 * the result is handled on that thread.
 */
package com.norritix;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class UploadConfirmListener implements DialogInterface.OnClickListener
{
	final uploadtheme uploadTheme;

	UploadConfirmListener(uploadtheme ut) {
		uploadTheme = ut;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		UploadRunnable uploadTask = new UploadRunnable(this);
		uploadTheme.progressDialog.show();
		// This reset happens before the worker starts, so a code left over from an earlier attempt
		// cannot reach the result handler.
		uploadTheme.errorCode = 0;

		InputMethodManager inputManager = (InputMethodManager) uploadTheme.getSystemService(Context.INPUT_METHOD_SERVICE);
		EditText themeEditText = (EditText) uploadTheme.findViewById(R.id.themename);

		// A missing input service only skips hiding the keyboard; the upload still starts.
		if (inputManager != null)
			inputManager.hideSoftInputFromWindow(themeEditText.getWindowToken(), 0);

		EditText authorText = (EditText) uploadTheme.findViewById(R.id.author);

		if (inputManager != null)
			inputManager.hideSoftInputFromWindow(authorText.getWindowToken(), 0);

		EditText emailText = (EditText) uploadTheme.findViewById(R.id.contactemail);

		if (inputManager != null)
			inputManager.hideSoftInputFromWindow(emailText.getWindowToken(), 0);

		uploadTheme.uploadThread = new Thread(uploadTask);
		uploadTheme.uploadThread.start();
	}
}
