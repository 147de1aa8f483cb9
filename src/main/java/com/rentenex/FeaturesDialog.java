/*
 * Builds the features help pop-up: an inflated layout titled with the app name, a checkbox bound
 * to the productlistshowhint preference, and an accept button. Checkbox changes go to
 * FeaturesCheckListener, accept to FeaturesButtonListener and a back-press cancel to
 * FeaturesCancelListener, and the last two report to the one FeaturesListener passed in.
 */
package com.rentenex;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norritix.R;

@SuppressLint("InflateParams")
public class FeaturesDialog
{
    FrameLayout contentView ;
    Dialog dialog ;
    FeaturesListener listener;
    Context context;

    public FeaturesDialog(Context context, FeaturesListener listener)
    {
        this.listener = listener;
        this.context = context;
        this.contentView = (FrameLayout)LayoutInflater.from(this.context).inflate(R.layout.anakundaproductshelp, null);

        // The string is found by name at run time, so the host app must define app_name; for
        // example an app name "Foo" gives the title "Foo features".
        CharSequence appname = context.getResources().getText(context.getResources().getIdentifier("app_name", "string", context.getPackageName()));

        //title of dialog
        TextView nadpis = this.contentView.findViewById(R.id.nadpisdialog);
        if(nadpis != null)
        {
            nadpis.setText(appname + " features");
        }

        CheckBox box = (CheckBox)this.contentView.findViewById(R.id.productlistcheckbox);
        if(box != null)
        {
            // The listener is attached before the initial state is set, so setChecked below may
            // fire it and write the value back: "1" stays "1", and anything else becomes empty.
            box.setOnCheckedChangeListener(new FeaturesCheckListener(this));

            boolean showhint = BillingManager.getPref("productlistshowhint", this.context).equals("1");

            if(showhint != true)
            {
                box.setChecked(false);
            }
            else
            {
                box.setChecked(true);
            }
        }

        this.dialog = new Dialog(this.context, R.style.anakundamenus);

        if(this.dialog != null)
        {
            this.dialog.setOnCancelListener(new FeaturesCancelListener(this));
            this.dialog.getWindow().setContentView(this.contentView);
            // Only a back press cancels; touches outside the window are ignored.
            this.dialog.setCanceledOnTouchOutside(false);
            this.dialog.setCancelable(true);
            this.dialog.getWindow().getAttributes().windowAnimations = R.style.anakundadialogs;
        }

        //Button accept
        Button accept = (Button)(this.contentView.findViewById(R.id.button1));
        if(accept != null)
        {
            accept.setOnClickListener(new FeaturesButtonListener(this));
        }
    }

    public void show()
    {
        if(this.dialog != null)
        {
            this.dialog.show();
        }
    }

    public void dismiss()
    {
        if(this.dialog != null)
        {
            this.dialog.dismiss();
        }
    }
}
