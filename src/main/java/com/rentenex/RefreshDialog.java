/*
 * Shows a cancelable popup that holds back refreshing the activity list until a waiting period
 * ends, counting the remaining seconds down on screen. startCountdown derives the start value from
 * the time stored under lastactivityrefresh and the period from BillingManager.getRefreshTimer. It
 * then posts RefreshTickTask to a private HandlerThread. Each tick decrements remainingSeconds and
 * hands off to RefreshTickHandler, which redraws the number and enables the retry button at zero.
 * Dismissing the window quits the timer thread.
 */
package com.rentenex;

import com.norritix.R;

@android.annotation.SuppressLint("InflateParams")
public class RefreshDialog {
	RefreshDialogListener listener;
	android.content.Context context;
	android.widget.FrameLayout layout;
	android.app.Dialog dialog;
	/**
	 * Seconds left to wait, shared with the tick classes; ticks stop rescheduling at 0, and
	 * cancelDialog and dismissDialog set it to -1.
	 */
	int remainingSeconds = 0;
	/**
	 * timerHandler and timerThread run tickTask once a second off the UI thread.
	 */
	android.os.Handler timerHandler;
	android.os.HandlerThread timerThread;
	Runnable tickTask = null;

	public RefreshDialog(android.content.Context context, RefreshDialogListener listener) {
		this.listener = listener;
		this.context = context;
		CharSequence app_name = this.context.getResources().getText(this.context.getResources().getIdentifier("app_name", "string", context.getPackageName()));
		layout = (android.widget.FrameLayout)android.view.LayoutInflater.from(this.context).inflate(R.layout.anakundarefreshblock, null);
		android.widget.TextView textview = (android.widget.TextView)layout.findViewById(R.id.nadpisdialog);
		if (textview != null) textview.setText(app_name + "\nRefresh list of my activities");
		dialog = new android.app.Dialog(this.context, R.style.anakundamenus);
		dialog.setOnCancelListener(new RefreshCancelListener(this));
		dialog.getWindow().setContentView(layout);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(true);
		dialog.getWindow().getAttributes().windowAnimations = R.style.anakundadialogs;
		android.widget.Button button = (android.widget.Button)layout.findViewById(R.id.button1);
		if (button != null) {
			// Retry stays disabled until the countdown reaches zero; RefreshTickHandler then
			// enables it and attaches RefreshRetryListener.
			button.setEnabled(false);
		}
		button = (android.widget.Button)layout.findViewById(R.id.button2);
		if (button != null) {
			button.setOnClickListener(new RefreshButtonListener(this));
		}
		timerThread = new android.os.HandlerThread("TimerThread");
		timerThread.start();
		timerHandler = new android.os.Handler(timerThread.getLooper());
		tickTask = new RefreshTickTask(this);
		// Dismissal, which a cancel also triggers, quits the timer thread's looper, so pending
		// ticks are dropped.
		dialog.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(android.content.DialogInterface dialogInterface) {
				timerThread.quit();
			}
		});
	}

	public void startCountdown() {
		if (dialog != null) {
			long lastrefresh = -1;
			// A missing or unparsable stored time leaves lastrefresh at -1, so the elapsed time is
			// huge and the wait comes out as 0.
			try { lastrefresh = Long.parseLong(com.rentenex.BillingManager.getPref("lastactivityrefresh", this.context)); } catch (NumberFormatException exception) { }
			long current = System.currentTimeMillis();
			// seconds since the last refresh, clamped into the allowed waiting time
			int start = Math.round((current - lastrefresh) / 1000L);
			int str = com.rentenex.BillingManager.getRefreshTimer(this.context);
			// With a 60-second period: a refresh 20 s ago gives 60 - 20 = 40; one 90 s ago gives
			// -30, clamped to 0; a stored time 10 s in the future gives 70, capped at 60.
			int difference = str - start;
			if (difference > str) remainingSeconds = str;
			else if (difference >= 0) remainingSeconds = difference;
			else remainingSeconds = 0;
			updateCountdownText();
			// The text already shows the start value, so the first tick comes one second later.
			timerHandler.postDelayed(tickTask, 1000l);
			dialog.show();
		}
	}

	public void cancelDialog() {
		if (dialog != null) {
			// Setting -1 means a tick already running decrements to -2 and does not reschedule.
			remainingSeconds = -1;
			dialog.cancel();
		}
	}

	public void dismissDialog() {
		if (dialog != null) {
			remainingSeconds = -1;
			dialog.dismiss();
		}
	}

	/**
	 * Writes remainingSeconds into the refreshtime view; startCountdown and RefreshTickHandler
	 * call it.
	 */
	final void updateCountdownText() {
		if (layout != null) {
			android.widget.TextView textview = (android.widget.TextView)layout.findViewById(R.id.refreshtime);
			if (textview != null) textview.setText("" + remainingSeconds);
		}
	}
}
