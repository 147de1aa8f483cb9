/*
 * Application class that sets up ACRA crash reporting, which sends reports by HTTP POST after
 * asking the user through a dialog built from the configured strings.
 */
package com.norritix;

import android.app.Application;
import android.util.Log;

import org.acra.ACRA;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;
import org.acra.config.ACRAConfigurationException;
import org.acra.config.ConfigurationBuilder;
import org.acra.sender.HttpSender;

@ReportsCrashes(formUri = "http://services.example/errorreport.php",
			httpMethod = HttpSender.Method.POST,
			mode = ReportingInteractionMode.DIALOG,
			resDialogText = R.string.crash_dialog_text,
			resDialogIcon = android.R.drawable.ic_dialog_info,
			resDialogTitle = R.string.crash_dialog_title,
			resDialogCommentPrompt = R.string.crash_dialog_comment_prompt,
			resDialogEmailPrompt = R.string.crash_user_email_label,
			resToastText = R.string.crash_toast_text,
			resDialogOkToast = R.string.crash_dialog_ok_toast
			)
			public class WeatherServices extends Application {
			@Override
			public void onCreate() {
			// ACRA is initialised before super.onCreate; a configuration error is only logged, and
			// the app then starts without crash reporting.
			try {
				ACRA.init(this, new ConfigurationBuilder(this).build());
			} catch (ACRAConfigurationException e) {
				Log.e("ACRA", "Exception: " + e.getMessage());
				e.printStackTrace();
			}
			super.onCreate();
			}
			
			
			}
