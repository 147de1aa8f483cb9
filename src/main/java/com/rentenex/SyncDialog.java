/*
 * Shows a cancelable popup that makes the user wait before a manual account synchronization,
 * counting the remaining seconds down on screen. startCountdown derives the start value from the
 * time stored under lastmanualsynchrorefresh and the period from BillingManager.getRefreshTimer.
 * It posts SyncTickTask to a private HandlerThread. Each tick decrements remainingSeconds and
 * signals SyncTickHandler, which redraws the number and at zero enables the start button. Closing
 * the window quits the timer thread.
 */
package com.rentenex;

import com.norritix.R;

@android.annotation.SuppressLint("InflateParams")
public class SyncDialog {
	SyncDialogListener listener;
	android.content.Context context;
	android.widget.FrameLayout layout;
	android.app.Dialog dialog;
	/**
	 * Seconds left to wait, shared with SyncTickTask and SyncTickHandler; cancelDialog and
	 * dismissDialog set it to -1 so a running tick stops rescheduling.
	 */
	int remainingSeconds = 0;
	android.os.Handler timerHandler;
	android.os.HandlerThread timerThread;
	Runnable tickTask = null;

	public SyncDialog(android.content.Context context, SyncDialogListener listener) {
		this.listener = listener;
		this.context = context;
		CharSequence app_name = this.context.getResources().getText(this.context.getResources().getIdentifier("app_name", "string", context.getPackageName()));
		layout = (android.widget.FrameLayout)android.view.LayoutInflater.from(this.context).inflate(R.layout.anakundasynchronizeblock, null);
		android.widget.TextView textview = (android.widget.TextView)layout.findViewById(R.id.nadpisdialog);
		if (textview != null) textview.setText(app_name + "\nAccount synchronization");
		dialog = new android.app.Dialog(this.context, R.style.anakundamenus);
		dialog.setOnCancelListener(new SyncCancelListener(this));
		// timerThread is assigned further down, but this listener only runs on dismissal, after
		// construction has finished.
		dialog.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(android.content.DialogInterface d) {
				timerThread.quit();
			}
		});
		dialog.getWindow().setContentView(layout);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(true);
		dialog.getWindow().getAttributes().windowAnimations = R.style.anakundadialogs;
		android.widget.Button button = (android.widget.Button)layout.findViewById(R.id.button1);
		if (button != null) {
			// The start button stays disabled until the countdown ends; SyncTickHandler then
			// enables it with SyncRetryListener.
			button.setEnabled(false);
		}
		button = (android.widget.Button)layout.findViewById(R.id.button2);
		if (button != null) {
			button.setOnClickListener(new SyncButtonListener(this));
		}
		// The ticks run on this background looper; the views are only touched through
		// SyncTickHandler.
		timerThread = new android.os.HandlerThread("TimerThread");
		timerThread.start();
		timerHandler = new android.os.Handler(timerThread.getLooper());
		tickTask = new SyncTickTask(this);
	}

	public void startCountdown() {
		if (dialog != null) {
			long lastrefresh = -1;
			// A missing or unparsable stored time leaves -1, so the elapsed time is huge and the
			// wait is 0.
			try { lastrefresh = Long.parseLong(com.rentenex.BillingManager.getPref("lastmanualsynchrorefresh", this.context)); } catch (NumberFormatException exception) { }
			long current = System.currentTimeMillis();
			// seconds since the last synchronization, clamped into the allowed waiting time
			int start = Math.round((current - lastrefresh) / 1000L);
			int str = com.rentenex.BillingManager.getRefreshTimer(this.context);
			// With a 60-second period: a synchronization 15 s ago gives 45; one 100 s ago gives
			// -40, clamped to 0; a stored time 5 s ahead of the clock gives 65, capped at 60.
			int difference = str - start;
			if (difference > str) remainingSeconds = str;
			else if (difference >= 0) remainingSeconds = difference;
			else remainingSeconds = 0;
			updateCountdownText();
			// The first decrement comes one second after the start value is shown.
			timerHandler.postDelayed(tickTask, 1000l);
			dialog.show();
		}
	}

	public void cancelDialog() {
		if (dialog != null) {
			remainingSeconds = -1;
			// Besides closing the window, the timer thread is quit here directly, so no further
			// tick can run.
			dialog.cancel();
			timerThread.quit();
		}
	}

	public void dismissDialog() {
		if (dialog != null) {
			remainingSeconds = -1;
			dialog.dismiss();
			timerThread.quit();
		}
	}

	/**
	 * Writes remainingSeconds into the refreshtime view; startCountdown and SyncTickHandler call
	 * it.
	 */
	final void updateCountdownText() {
		if (layout != null) {
			android.widget.TextView textview = (android.widget.TextView)layout.findViewById(R.id.refreshtime);
			if (textview != null) textview.setText("" + remainingSeconds);
		}
	}

	

}
