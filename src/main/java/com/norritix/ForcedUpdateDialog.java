/*
 * Shows a full-screen translucent dialog built from the forcedupdate layout and reports the user's
 * choice to a ForcedUpdateListener. The constructor inflates and wires everything, so show and
 * hide only open or close the prepared dialog. button1 and button2 get PositiveClickListener and
 * NegativeClickListener, which read the package-visible listener and dialog fields to call back
 * and then dismiss.
 */
package com.norritix;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;

@SuppressLint("InflateParams")
public class ForcedUpdateDialog {

    ForcedUpdateListener listener;
    Dialog dialog;
    Context context;
    FrameLayout contentView;

    public ForcedUpdateDialog(Context context, ForcedUpdateListener listener) {
        this.listener = listener;
        this.context = context;

        contentView = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.forcedupdate, null);
        dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(contentView);
        dialog.getWindow().setLayout(
                LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        // Back or a tap outside closes the dialog without calling either listener method.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Button positive = (Button) contentView.findViewById(R.id.button1);
        positive.setOnClickListener(new PositiveClickListener(this));

        Button negative = (Button) contentView.findViewById(R.id.button2);
        negative.setOnClickListener(new NegativeClickListener(this));
    }

    public void show() {
        if (dialog != null)
            dialog.show();
    }

    public void hide() {
        if (dialog != null)
            dialog.dismiss();
    }
}
