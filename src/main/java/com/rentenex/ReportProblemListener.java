/*
 * Report link tap: calls onReportProblem when a listener is set, then dismisses the error dialog.
 * Dismissing does not run the cancel listener, so onDismiss is not called.
 */
package com.rentenex;

import android.view.View;

class ReportProblemListener implements View.OnClickListener
{
	final UnlockErrorDialog dialog;
	
	ReportProblemListener(UnlockErrorDialog dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v)
	{
		if (dialog.listener != null)
		{
			dialog.listener.onReportProblem(dialog);
		}
		dialog.dismiss();
	}
}
