/*
 * Search button handler that reveals the search bar and asks the input method to show the keyboard
 * for its text field. It also records searchVisible on the owner.
 */
package com.norritix;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

class SearchClickListener implements View.OnClickListener {
	
	final googlemapsv8 owner;
	
	SearchClickListener(googlemapsv8 owner) {
		this.owner = owner;
	}
	
	public void onClick(final View v) {
		// Search location
		final RelativeLayout searchlayout = (RelativeLayout) owner
				.findViewById(R.id.searchlayout);
		// Show searchlayout
		searchlayout.setVisibility(View.VISIBLE);
		// Show soft keyboard
		final EditText searchinput = (EditText) owner
				.findViewById(R.id.searchtext);
		InputMethodManager imm = (InputMethodManager) owner
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// If no input method manager is returned, the keyboard is not requested, but the bar still
		// shows and searchVisible is still set.
		if (imm != null) {
			imm.showSoftInput(searchinput, 0);
		}
		owner.searchVisible = true;
	}

}
