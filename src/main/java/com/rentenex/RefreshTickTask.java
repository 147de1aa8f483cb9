/*
 * Runs once per second on the timer thread. It decrements the RefreshDialog's remainingSeconds,
 * reposts itself while the count is above zero, and signals RefreshTickHandler to update the
 * views.
 */
package com.rentenex;

class RefreshTickTask implements Runnable {
	final RefreshDialog owner;
	private android.os.Handler handler;

	RefreshTickTask(RefreshDialog owner) {
		this.owner = owner; 
		handler = new RefreshTickHandler(this); 
	}

	@Override
	public void run() {
		// Dropping queued copies first keeps a single one-second chain even if startCountdown ran
		// twice.
		owner.timerHandler.removeCallbacks(owner.tickTask);
		owner.remainingSeconds--;
		// A start value of 0 becomes -1 here, so there is no repost and the handler enables retry.
		if (owner.remainingSeconds > 0) owner.timerHandler.postDelayed(owner.tickTask, 1000l);
		handler.sendEmptyMessage(0); 
	}
}
