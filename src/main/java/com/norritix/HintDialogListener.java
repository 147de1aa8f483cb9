/*
 * HintDialog reports cancellation through onCancelled and the finish button through onFinished.
 */
package com.norritix;

public interface HintDialogListener
{
	public abstract void onCancelled(HintDialog dialog);
	public abstract void onFinished(HintDialog dialog);
}
