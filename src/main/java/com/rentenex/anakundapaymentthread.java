package com.rentenex;

/**
 * Polls the store for a pending payment until it is paid or the thread is stopped
 * (BillingManager.cancelPending). A paid answer stores the unlock.
 */
class anakundapaymentthread {
	final BillingManager manager;
	final String product;
	int attempts = 0;
	long[] retryDelays = {2000, 5000, 10000, 30000, 60000};
	private Thread thread;

	anakundapaymentthread(BillingManager m, String p) {
		manager = m;
		product = p;
	}

	void start() {
		thread = new Thread(new PaymentPollingRunnable(this));
		thread.start();
	}

	void stop() {
		if (thread != null) thread.interrupt();
	}

	void runPaymentAttempt() {
		attempts++;
		if (AppStore.purchase(product)) {
			String[] idSub = product.split("\\|");
			if (idSub.length == 2) manager.storeUnlock(BillingManager.parseIntSafe(idSub[0]), BillingManager.parseIntSafe(idSub[1]), 0);
			Thread.currentThread().interrupt();
		}
	}
}
