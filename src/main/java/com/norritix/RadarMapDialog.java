/*
 * Shows a full-screen translucent dialog built from the radarmapdialog layout and reports the
 * user's choice to a RadarMapDialogListener. The constructor wires two images and two texts:
 * radarmapimage1 and radarmaptext1 call cancel, and radarmapimage2 and radarmaptext2 call confirm.
 * Both methods notify the listener first and then dismiss, so the listener runs while the dialog
 * is still on screen.
 */
package com.norritix;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class RadarMapDialog {

	Context context;
    RadarMapDialogListener listener;
    Dialog dialog;
    LanguageStrings weatherData = null;

    
 
    /**
     * The layout is inflated without a parent, so the window is sized to fill the screen
     * explicitly further down.
     */
    @SuppressLint("InflateParams")
    public RadarMapDialog(Context context, RadarMapDialogListener listener, LanguageStrings weatherData) {
        this.listener = listener;
        this.context = context;
        this.weatherData = weatherData;
        
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.radarmapdialog, null);

        ImageView imgbutton = (ImageView) view.findViewById(R.id.radarmapimage1);
        imgbutton.setOnClickListener(new RadarMapImage1Listener(this));
        
        imgbutton = (ImageView) view.findViewById(R.id.radarmapimage2);
        imgbutton.setOnClickListener(new RadarMapImage2Listener(this));

        TextView tv = (TextView) view.findViewById(R.id.radarmaptext1);
       	tv.setOnClickListener(new RadarMapText1Listener(this));

       	tv = (TextView) view.findViewById(R.id.radarmaptext2);
       	tv.setOnClickListener(new RadarMapText2Listener(this));

       	
       	dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(view);
        int width = ViewGroup.LayoutParams.FILL_PARENT;
        int height = ViewGroup.LayoutParams.FILL_PARENT;
        dialog.getWindow().setLayout(width, height);
        dialog.getWindow().setGravity(Gravity.CENTER);

        // The layout listener removes itself on its first call, so it runs once per dialog.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new RadarMapLayoutListener(this, view));
     
    }
 
    public void show() {
        if (dialog != null) {
        	dialog.show();
        }
    }
 
    /**
     * A null listener is skipped, but the dialog is dismissed either way.
     */
    public void cancel() {
        if (listener != null) {
            listener.onRadarMapCancelled(this);
        }
        if (dialog != null) {
        	dialog.dismiss();
        }
    }

    public void confirm() {
        if (listener != null) {
            listener.onRadarMapConfirmed(this);
        }
        if (dialog != null) {
        	dialog.dismiss();
        }
    }

}
