/*
 * AppListCallback holding the PreferencesClickListener that created it; it adds no methods.
 */
package com.norritix;

class DialogCallback implements AppListCallback
{
	final PreferencesClickListener clickListener;
	
	DialogCallback(PreferencesClickListener paramPreferenceClickListener)
	{
		clickListener = paramPreferenceClickListener;
	}
}
