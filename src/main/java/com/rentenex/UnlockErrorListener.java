/*
 * Receives UnlockErrorDialog actions. onDismiss also follows onRetry, because button 1 cancels the
 * dialog.
 */
package com.rentenex;

public interface UnlockErrorListener
{
	void onRetry(UnlockErrorDialog dialog);
	
	void onDismiss(UnlockErrorDialog dialog);
	
	void onReportProblem(UnlockErrorDialog dialog);
}
