/*
 * Callbacks an ActivitiesDialog makes; each is passed the dialog, so one listener can serve
 * several dialogs.
 */
package com.rentenex;

public interface ActivitiesDialogListener {
	public void onCancel(ActivitiesDialog dialog);
	public void onGoldClick(ActivitiesDialog dialog);
	public void onRefresh(ActivitiesDialog dialog);
}
