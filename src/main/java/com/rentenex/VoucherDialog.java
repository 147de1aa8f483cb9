/*
 * Builds a voucher entry dialog titled with the app name, whose submit button hands the typed code
 * to a VoucherDialogListener2 and whose cancel button or back press reports cancellation. Context
 * and content view stay in fields so the button listeners can find the input and hide the
 * keyboard. Callers construct it and then call show.
 */
package com.rentenex;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norritix.R;

@SuppressLint("InflateParams")
public class VoucherDialog
{
    Context c;
    VoucherDialogListener2 l;
    Dialog d;

    FrameLayout wv;

    public VoucherDialog(Context context, VoucherDialogListener2 listener)
    {
        l = listener;
        c = context;

        TextView tv;

        CharSequence appName=c.getResources().getText(c.getResources().getIdentifier("app_name","string",c.getPackageName()));

        wv = (FrameLayout) LayoutInflater.from(c).inflate(R.layout.anakundavoucher, null);

        tv = (TextView) wv.findViewById(R.id.nadpisdialog);
        if (tv != null) tv.setText(appName);

        d = new Dialog(c, R.style.anakundamenus);
        // Submit closes with dismiss, which skips this listener, so a submitted voucher is never
        // also reported as cancelled.
        d.setOnCancelListener(new VoucherDialogCancelListener(this));
        Window w = d.getWindow();
        w.setContentView(wv);
        // Outside touches do not close the dialog, but back still cancels it.
        d.setCanceledOnTouchOutside(false);
        d.setCancelable(true);

        WindowManager.LayoutParams wpv = d.getWindow().getAttributes();
        wpv.windowAnimations = R.style.anakundadialogs;

        Button cmd;

        cmd = (Button) wv.findViewById(R.id.button1);
        if (cmd != null) cmd.setOnClickListener(new VoucherSubmitListener(this));

        cmd = (Button) wv.findViewById(R.id.button2);
        if (cmd != null) cmd.setOnClickListener(new VoucherCancelListener(this));
    }

    public void show()
    {
        if (d != null) d.show();
    }

    public void cancel()
    {
        if (d != null) d.cancel();
    }
};
