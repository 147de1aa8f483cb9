/*
 * Turns a tap on a list row into a BillingManager.bindButtonAction call, using the view's tag as
 * the row index into advertRecords.
 */
package com.rentenex;

class ListItemClickListener implements android.view.View.OnClickListener {
	final BillingManager owner;

	ListItemClickListener(BillingManager owner) { this.owner = owner; }

	@Override
	public void onClick(android.view.View view) {
		int tag = BillingManager.parseIntSafe(view.getTag().toString());
		// A tag that parses to -1 is ignored rather than used as an index.
		if (tag == -1) return;
		// Columns 4 and 5 of the tagged row are passed on with the index.
		String url = owner.advertRecords[tag][4];
		String interactive = owner.advertRecords[tag][5];
		owner.bindButtonAction(tag, url, interactive);
	}
}
