/*
 * Builds the accounts pop-up: it inflates a layout, titles it, hides the refresh icon and gold
 * area, and wraps the view in a themed Dialog whose cancel is reported through
 * AccountsCancelListener to the AccountsListener given here. getProductsList hands out the inner
 * list container of that same inflated view, and show and dismiss act on the Dialog.
 */
package com.rentenex;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norritix.R;

@SuppressLint("InflateParams")
public class AccountsDialog
{
    FrameLayout contentView ;
    Dialog dialog;
    Context context;
    AccountsListener listener;

    public AccountsDialog(Context context, AccountsListener listener)
    {
        this.listener = listener;
        this.context = context;

        // Inflated without a parent, so the root's layout params are not applied; the view is
        // attached to the dialog window further down in this constructor.
        this.contentView = (FrameLayout)LayoutInflater.from(this.context).inflate(R.layout.anakundaactivities, null);

        TextView nadpis = (TextView)this.contentView.findViewById(R.id.nadpisdialog);
        if(nadpis != null)
        {
            nadpis.setText("Available accounts");
        }

        this.dialog = new Dialog(this.context, R.style.anakundamenus);

        if(this.dialog != null)
        {
            this.dialog.setOnCancelListener(new AccountsCancelListener(this));
        }

        ImageView imgview = (ImageView)this.contentView.findViewById(R.id.anakundarefresh);
        if(imgview != null)
        {
            // INVISIBLE rather than GONE, so the icon keeps its place in the header.
            imgview.setVisibility(View.INVISIBLE);
        }

        LinearLayout imgview2 = (LinearLayout)this.contentView.findViewById(R.id.goldiconlayout);
        if(imgview2 != null)
        {
            imgview2.setVisibility(View.INVISIBLE);
        }

        this.dialog.getWindow().setContentView(this.contentView);
        // A back press cancels and reaches the listener, but a touch outside the window does
        // nothing.
        this.dialog.setCanceledOnTouchOutside(false);
        this.dialog.setCancelable(true);
        this.dialog.getWindow().getAttributes().windowAnimations = R.style.anakundadialogs;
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

    /**
     * Looks the container up in the inflated view on each call; returns null if the layout has no
     * view with that id.
     */
    public LinearLayout getProductsList()
    {
        return (LinearLayout)contentView.findViewById(R.id.productslist);
    }
}
