/*
 * Dialog listener handed to the please-wait dialog, holding the owning app list.
 */
package com.norritix;

class AppListAdListener implements DialogListener {

	final AppListDialog dialog;
	
	AppListAdListener(AppListDialog dialog) {
		this.dialog=dialog;
	}
	
}
