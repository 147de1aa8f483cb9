/*
 * Label and package name of one installed app, filled together by AppListDialog.run.
 */
package com.norritix;

public class AppEntry {

	public String label;
	public String packageName;
	
}
