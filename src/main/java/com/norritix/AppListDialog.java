/*
 * Shows a dialog listing installed apps in four columns, with a please-wait dialog up in the
 * meantime. The constructor starts two threads: run() gathers and sorts the apps, then inflates
 * one row view per app and flags each as ready. LoaderHandler, tied to the loader task, builds the
 * dialog once stage is 1, then places ready rows through addItemsToColumns and restarts that task
 * while rows remain. The volatile stage and finished fields and the synchronized itemReady flags
 * are shared between these threads; once finished is true no further loader threads start.
 */
package com.norritix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

@SuppressLint("InflateParams")
public class AppListDialog implements Runnable {

	static int maxApps=500;
	
	AppEntry apps[] = new AppEntry[maxApps];
	int appCount = 0;
	LanguageStrings stringTable = null;
	Dialog dialog;
	CheckBox checkBox;
	PackageManager packageManager;
	
	FrameLayout dialogLayout;
	LinearLayout column1;
	LinearLayout column2;
	LinearLayout column3;
	LinearLayout column4;

	Context context;
	@SuppressWarnings("unused")
	AppListCallback listener;
	
	/**
	 * Next column (0 to 3) and next item to place; both persist between addItemsToColumns calls,
	 * so placement resumes where it stopped.
	 */
	int columnIndex = 0;
	int itemIndex = 0;
	View itemViews[] = new View[maxApps];
	int itemReady[] = new int[maxApps];
	Runnable loaderTask;
	
	/**
	 * Set by dismissal or an app tap; LoaderHandler starts no more loader threads once it is true.
	 */
	volatile boolean finished=false;
	
	PleaseWaitDialog adController;
	
	/**
	 * 0 while apps are gathered, 1 once they are sorted and row inflation begins, 2 after
	 * LoaderHandler has built the dialog.
	 */
	volatile int stage=0;

	
    @SuppressLint("InflateParams")
	public AppListDialog(Context context, AppListCallback listener, LanguageStrings st) {
    	this.listener=listener;
    	this.context=context;
	    this.stringTable=st;
    
    	AppListAdListener dialogListener = new AppListAdListener(this);
    	adController = new PleaseWaitDialog(this.context, dialogListener);
       	// Message
       	adController.setMessage("" + WeatherHelper.getText(this.stringTable, 245));
       	adController.show();
       	
       	LayoutInflater inflater = LayoutInflater.from(this.context);
		dialogLayout = (FrameLayout) inflater.inflate(R.layout.applistdialog, null);
	    
	    /* Reset indices for adding lines */
	    columnIndex = 0;
	    itemIndex = 0;
	    
	    loaderTask = new AppListLoader(this);
	    
	    // Build list in another thread
		new Thread(loaderTask).start();
	
	    // Load installed apps in another thread
		new Thread(this).start();
    
    }
    
    // Add item to column
    final void addItemsToColumns() {

   		if (column1 == null
   			|| column2 == null
   			|| column3 == null
   			|| this.context == null
    		) {
   			return;
   		}
		
    	// Places rows round robin: items 0 to 5 go to columns 1, 2, 3, 4, 1, 2. The loop stops at
    	// the first row that run() has not yet marked ready.
    	while (isItemReady(itemIndex)) {
    		if (columnIndex==1) {
        		column2.addView(itemViews[itemIndex]);					
    		} else if (columnIndex==2) {
    			column3.addView(itemViews[itemIndex]);
    		} else if (columnIndex==3) {
    			column4.addView(itemViews[itemIndex]);					
    		} else {
    			column1.addView(itemViews[itemIndex]);
    		}
    		itemIndex++;
    		columnIndex++;
    		if (columnIndex > 3) columnIndex = 0;
    	}
    	
    	// Remove wait layout when finished
    	if (itemIndex == appCount) {
    		// Once every gathered app has a row placed, the waiting indicator is hidden.
    		hideWaitLayout();
    	}

    }
    
    public void show() {
    	if (this.dialog != null && ! ((Activity)context).isFinishing() ) {
			this.dialog.show();
        }
    }
    

	public void run() {
    	
	    packageManager = context.getPackageManager();
	    List<ApplicationInfo> packages = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
	
	    /* Build list of app names */
	    for (ApplicationInfo packageInfo : packages) {
	    	// At most maxApps-1 entries are stored, so itemViews keeps a null last slot; with
	    	// appCount at most 499, isItemReady(itemIndex) never reads past the arrays.
	    	if (appCount < maxApps-1) {
				if ((packageInfo.loadLabel(context.getPackageManager())) != null) {
					apps[appCount] = new AppEntry();
					apps[appCount].label = packageInfo.loadLabel(packageManager).toString();
					apps[appCount].packageName = packageInfo.packageName;
					appCount++;
				}
	    	}
		}

	    Comparator<AppEntry> comp = new AppEntryComparator(this);
	    Arrays.sort(apps, comp);

	    checkBox = (CheckBox)dialogLayout.findViewById(R.id.applistcheckbox);
		if (checkBox != null) {
			checkBox.setOnClickListener(new AutoStartCheckListener(this));
		}	    
			    	    
	    // Set before rows are inflated, so the dialog may be built and start filling while
	    // inflation continues.
	    stage=1;
	    
	    LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    
    	for (int i=0; i<appCount; i++) {
    		
    			// itemReady[i] stays 0 until the row is fully set up, so addItemsToColumns never
    			// places a half-built row.
    			itemReady[i]=0;
    	    	itemViews[i] = inflater.inflate(R.layout.applistdialogitem, null);
    	    	
    	    	LinearLayout line = (LinearLayout)itemViews[i].findViewById(R.id.appdialogitem);
	    		TextView t = (TextView)itemViews[i].findViewById(R.id.itemtext);
	    		
	    		t.setText(apps[i].label + " ");
	    		
	    		ImageView imageView = (ImageView)itemViews[i].findViewById(R.id.itemicon);
	    		Drawable icon = null;
	    		try {
	    			try {
	    				icon = packageManager.getApplicationIcon(apps[i].packageName);
	    			} catch (OutOfMemoryError ee) {
	    			}
	    			if (icon != null) imageView.setImageDrawable(icon);
	    		} catch (Exception e) {}
		    	imageView.setPadding(WeatherHelper.dpToPx(context, 5.0f), WeatherHelper.dpToPx(context, 5.0f), WeatherHelper.dpToPx(context, 5.0f), WeatherHelper.dpToPx(context, 5.0f));

	    		Intent launchIntent = packageManager.getLaunchIntentForPackage(apps[i].packageName);
	    		
		    	// Only apps with a launch intent get a click handler; their other rows are shown
		    	// but do nothing when tapped.
		    	if (launchIntent != null) {
		    		
			    	line.setTag(i);
			    	line.setOnClickListener(new AppClickListener(this));
		    	
		    	}
	    		
		    	// Written under the same lock that isItemReady reads with, so the view stored
		    	// above is seen by the thread placing rows.
		    	synchronized (this) { itemReady[i]=1; }
    	}
        
	}

	final void buildDialog() {

		dialogLayout.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutRemovalListener(this));
		
		dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(dialogLayout);
		
		checkBox = (CheckBox)dialogLayout.findViewById(R.id.applistcheckbox);
        // The box starts checked when the preference is unset, since its default is 1.
        if (WeatherHelper.loadPreference("onclockclickautomatic", "1", context).equals("1")) {
        	checkBox.setChecked(true);
        } 	    
        
        Button button = (Button)dialogLayout.findViewById(R.id.buttondismiss);
		button.setOnClickListener(new DismissClickListener(this));
        
    	show();
    	
		if (adController != null) {
			adController.dismiss();
		}
		
	}

	private synchronized boolean isItemReady(int i) {
		return itemViews[i] != null && itemReady[i] == 1;
	}

	private void hideWaitLayout() {
		if (dialogLayout != null) {
			LinearLayout wait = (LinearLayout)dialogLayout.findViewById(R.id.waitlayout);
			wait.setVisibility(View.GONE);
		}
	}
	
	final void dismissDialog() {
		
    	hideWaitLayout();
    	finished=true;
    	
    	if (dialog != null) {
    		dialog.dismiss();
    	}
		
	}
		
}
