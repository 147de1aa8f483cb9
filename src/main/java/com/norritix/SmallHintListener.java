/*
 * The single callback WelcomeDialog uses for the button, the layout click and cancel.
 */
package com.norritix;

public interface SmallHintListener
{
	public abstract void onConfirmed(WelcomeDialog dialog);
}
