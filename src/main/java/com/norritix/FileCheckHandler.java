/*
 * Handles the message FileCheckTask sends, whose code is a page index, by rebuilding that page's
 * file status in column 17 and updating the page's two buttons. The theme button is enabled, and
 * the theme id is added to the saved list, only when the .wsw, .wsl and .wsp files all exist. The
 * download button is always disabled, and its label depends on the network and on the same file
 * check.
 */
package com.norritix;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import java.io.File;

class FileCheckHandler extends Handler
{
	final FileCheckTask owner;

	FileCheckHandler (FileCheckTask owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage (Message msg) {
		final int pi = msg.what;
		// The status is reset so it is rebuilt from the files alone, e.g. only .wsl present gives
		// "2" and both give "12".
		owner.fragment.themeData [pi][17] = "";
		final File wswFile = new File (owner.fragment.context.getFilesDir () + "/" + owner.fragment.themeData [pi][0] + ".wsw");
		if (wswFile.exists ()) {
			owner.fragment.themeData [pi][17] = "1";
		}
		final File wslFile = new File (owner.fragment.context.getFilesDir () + "/" + owner.fragment.themeData [pi][0] + ".wsl");
		if (wslFile.exists ()) {
			owner.fragment.themeData [pi][17] = owner.fragment.themeData [pi][17] + "2";
		}
		File wspFile = new File (owner.fragment.context.getFilesDir () + "/" + owner.fragment.themeData [pi][0] + ".wsp");
		final Button activeButton = (Button) owner.fragment.rootView.findViewById (owner.fragment.themeButtonBaseId + pi);
		if ((activeButton != null) && wspFile.exists () && owner.fragment.themeData [pi][17].equals ("12")) {
			activeButton.setEnabled (true);
			activeButton.setText (owner.fragment.labels [0]);
			// The id is prepended with a bar before the list is encoded and saved, e.g. id "7" and
			// list "3|5" become "7|3|5".
			owner.fragment.listStrings [5] = owner.fragment.themeData [pi][16] + "|" + owner.fragment.listStrings [5];
			WeatherHelper.savePreference ("zoznam5", owner.fragment.encodeIdList (owner.fragment.listStrings [5]), owner.fragment.context);
		}
		final Button downloadButton = (Button) owner.fragment.rootView.findViewById (owner.fragment.downloadButtonBaseId + pi);
		if (downloadButton != null) {
			downloadButton.setEnabled (false);
			if (WeatherHelper.isNetworkAvailable (owner.fragment.context) && wspFile.exists () && owner.fragment.themeData [pi][17].equals ("12")) {
				downloadButton.setText (owner.fragment.labels [1]);
			}
			else {
				downloadButton.setText (owner.fragment.labels [3]);
			}
			// On the themes tab the download button is still relabelled but is hidden.
			if (owner.fragment.tabType == ThemePageFragment.themesTab) {
				downloadButton.setVisibility (View.INVISIBLE);
			}
		}
	}
}
