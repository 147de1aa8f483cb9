/*
 * Click handler that sends the charts screen back to its first page.
 */
package com.norritix;

import android.view.View;

class ChartsClickListener implements View.OnClickListener {

	final charts charts;
	
	ChartsClickListener(charts charts) {
		this.charts=charts;
	}
	
	@Override
	public void onClick(View arg0) {
		/* Go to the first page. */
		charts.goToPage(0);
	}
}
