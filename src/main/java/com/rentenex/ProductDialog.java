/*
 * Builds the product pop-up: a titled layout whose title and rule line take an accent color by
 * level, an optional help row and a gold area, all inside a themed Dialog. Help, gold and cancel
 * events go through small listener classes to the one ProductListener, and getContentView exposes
 * the inflated root.
 */
package com.rentenex;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norritix.R;

@SuppressLint("InflateParams")
public class ProductDialog
{
    FrameLayout contentView ;
    Dialog dialog;
    Context context;
    ProductListener listener;

    public ProductDialog(Context context, ProductListener listener, String title, boolean showhint, int level)
    {
        this.listener = listener;
        this.context = context;

        this.contentView = (FrameLayout)LayoutInflater.from(this.context).inflate(R.layout.anakundaproducts, null);

        TextView nadpis = (TextView)this.contentView.findViewById(R.id.nadpisdialog);
        if(nadpis != null)
        {
            nadpis.setText(title);

            // Only VERBOSE and INFO recolor the title; other levels keep the layout's own color.
            if(level == BillingManager.LEVEL_VERBOSE)
            {
                nadpis.setTextColor(Color.parseColor("#FFFF5500"));
            }
            else if(level == BillingManager.LEVEL_INFO)
            {
                nadpis.setTextColor(Color.parseColor("#FF6a9e3f"));
            }
        }

        // Same color rule for the line under the title.
        View lajna = (View)this.contentView.findViewById(R.id.lajna);
        if(lajna != null)
        {
            if(level == BillingManager.LEVEL_VERBOSE)
            {
                lajna.setBackgroundColor(Color.parseColor("#FFFF5500"));
            }
            else if(level == BillingManager.LEVEL_INFO)
            {
                lajna.setBackgroundColor(Color.parseColor("#FF6a9e3f"));
            }
        }

        this.dialog = new Dialog(this.context, R.style.anakundamenus);

        if(this.dialog != null)
        {
            this.dialog.setOnCancelListener(new ProductCancelListener(this));
            this.dialog.getWindow().setContentView(this.contentView);
            this.dialog.setCanceledOnTouchOutside(false);
            this.dialog.setCancelable(true);
            this.dialog.getWindow().getAttributes().windowAnimations = R.style.anakundadialogs;
        }

        this.dialog.setCanceledOnTouchOutside(false);
        this.dialog.setCancelable(true);

        LinearLayout help = (LinearLayout)this.contentView.findViewById(R.id.help);
        if(help != null)
        {
            // Without the hint the help row is removed with GONE, so it takes no space; with it, a
            // tap reports onHelpClicked and leaves the dialog open.
            if(showhint == true)
            {
                help.setOnClickListener(new ProductHelpListener(this));
            }
            else
            {
                help.setVisibility(View.GONE);
            }
        }

        LinearLayout gold = (LinearLayout)this.contentView.findViewById(R.id.goldiconlayout);
        if(gold != null)
        {
            // A gold tap reports onGoldClicked and then dismisses, without firing the cancel
            // callback.
            gold.setOnClickListener(new ProductGoldListener(this));
        }
    }

    public void show()
    {
        if(this.dialog != null)
        {
            this.dialog.show();
        }
    }

    /**
     * Unlike dismiss, cancel fires the cancel listener, so onDialogCancelled runs.
     */
    public void cancel()
    {
        if(this.dialog != null)
        {
            this.dialog.cancel();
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
     * Returns the same inflated root the dialog shows, so changes made to it appear in the open
     * dialog.
     */
    public FrameLayout getContentView()
    {
        return this.contentView;
    }
}
