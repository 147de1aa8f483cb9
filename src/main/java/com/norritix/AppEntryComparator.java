/*
 * Orders app entries by label, ignoring case, when the app list is sorted; if either entry is null
 * the pair counts as equal.
 */
package com.norritix;

import java.util.Comparator;

class AppEntryComparator implements Comparator<AppEntry> {

	final AppListDialog dialog;

	AppEntryComparator(AppListDialog dialog) {
		this.dialog=dialog;
	}
	
    @Override
    public int compare(AppEntry object1, AppEntry object2) {
        return compareEntries(object1, object2);
    }
    
    public int compareEntries(AppEntry object1, AppEntry object2) {
		int result = 0;

		if (object1 != null && object2 != null) {
			result = object1.label.compareToIgnoreCase(object2.label);
		} 
		return result;
	}
	
}
