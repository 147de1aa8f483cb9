/*
 * Checks one page, chosen earlier through setPageIndex. It fetches the page's .wsw and .wsl images
 * when they are missing and columns 18 and 19 give a source, records in column 17 which files now
 * exist, and then hands the page index to FileCheckHandler.
 */
package com.norritix;

import android.os.Handler;

import java.io.File;

class FileCheckTask implements Runnable
{
	private int pageIndex;
	final ThemePageFragment fragment;
	private Handler handler;

	FileCheckTask (ThemePageFragment owner) {
		this.fragment = owner;
		handler = new FileCheckHandler (this);
	}

	public void setPageIndex (int pageIndex) {
		this.pageIndex = pageIndex;
	}

	@Override
	public void run () {
		final int pi = pageIndex;
		// Column 17 holds the status: "1" when the .wsw file is present, "2" appended when the .wsl file is present
		fragment.themeData [pageIndex][17] = "0";
		final File wswFile = new File (fragment.context.getFilesDir () + "/" + fragment.themeData [pi][0] + ".wsw");
		// An image is fetched only when its file is missing and column 18 is non-empty; the
		// existence check below then sees the result.
		if (!wswFile.exists () && (!fragment.themeData [pi][18].equals (""))) {
			fragment.saveThemeImage (pi, fragment.themeData [pi][0] + ".wsw", 18, pi);
		}
		if (wswFile.exists ()) {
			fragment.themeData [pageIndex][17] = "1";
		}
		final File wslFile = new File (fragment.context.getFilesDir () + "/" + fragment.themeData [pi][0] + ".wsl");
		if (!wslFile.exists () && (!fragment.themeData [pi][19].equals (""))) {
			fragment.saveThemeImage (pi, fragment.themeData [pi][0] + ".wsl", 19, pi);
		}
		if (wslFile.exists ()) {
			fragment.themeData [pageIndex][17] = fragment.themeData [pageIndex][17] + "2";
		}
		// The page index travels as Message.what, which FileCheckHandler reads back.
		handler.sendEmptyMessage (pi);
	}
}
