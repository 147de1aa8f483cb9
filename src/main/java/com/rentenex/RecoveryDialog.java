/*
 * Builds the recovery help pop-up: a layout titled with the app name, an accept button, and a
 * checkbox whose starting state comes from the recoveryshowhint preference. Accept, checkbox and
 * cancel events are handed to listener classes built with this dialog, which gives them the same
 * RecoveryDialogListener.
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
public class RecoveryDialog
{
    FrameLayout contentView;
    Dialog dialog;
    Context context;
    RecoveryDialogListener listener ;

    public RecoveryDialog(Context context, RecoveryDialogListener listener)
    {
        this.listener = listener;
        this.context = context;
        // Looked up by name, so the host app must define an app_name string.
        CharSequence appname = context.getResources().getText(context.getResources().getIdentifier("app_name", "string", context.getPackageName()));

        this.contentView = (FrameLayout)LayoutInflater.from(this.context).inflate(R.layout.anakundarecoveryhelp, null);

        TextView nadpis = (TextView)this.contentView.findViewById(R.id.nadpisdialog);
        if(nadpis != null)
        {
            nadpis.setText(appname);
        }

        this.dialog = new Dialog(this.context, R.style.anakundamenus);

        if(this.dialog != null)
        {
            this.dialog.setOnCancelListener(new RecoveryCancelListener(this));
            this.dialog.getWindow().setContentView(this.contentView);
            // A back press cancels; a touch outside the window does not.
            this.dialog.setCanceledOnTouchOutside(false);
            this.dialog.setCancelable(true);
            this.dialog.getWindow().getAttributes().windowAnimations = R.style.anakundadialogs;
        }

        //Button accept
        Button accept = (Button)(this.contentView.findViewById(R.id.button1));
        if(accept != null)
        {
            accept.setOnClickListener(new RecoveryButtonListener(this));
        }

        CheckBox box = (CheckBox)this.contentView.findViewById(R.id.recoverycheckbox);
        if(box != null)
        {
            // Attached before the initial state is set, so setChecked below can already call it.
            box.setOnCheckedChangeListener(new RecoveryHintListener(this));

            // Only the exact value "1" counts as on; any other stored value leaves the box
            // unchecked.
            boolean showhint = BillingManager.getPref("recoveryshowhint", this.context).equals("1");

            if(showhint != true)
            {
                box.setChecked(false);
            }
            else
            {
                box.setChecked(true);
            }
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
