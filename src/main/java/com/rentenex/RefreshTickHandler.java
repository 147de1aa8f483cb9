/*
 * Applies each countdown tick to the RefreshDialog's views on the thread that created it, because
 * the default Handler constructor binds to that thread's looper. At zero or below, the count is
 * reset to 0 and the retry button is enabled and wired.
 */
package com.rentenex;

import com.norritix.R;

class RefreshTickHandler extends android.os.Handler {
	final RefreshTickTask owner;

	RefreshTickHandler(RefreshTickTask owner) { super(); this.owner = owner; }

	@Override
	public void handleMessage(android.os.Message message) {
		if (owner.owner.remainingSeconds <= 0) {
			// Clamping keeps a -1 or -2 left by the final tick or a cancel from being displayed.
			owner.owner.remainingSeconds = 0;
			android.widget.Button button = (android.widget.Button)owner.owner.layout.findViewById(R.id.button1);
			if (button != null) {
				button.setEnabled(true);
				button.setOnClickListener(new RefreshRetryListener(this));
			}
		}
		owner.owner.updateCountdownText();
	}
}
