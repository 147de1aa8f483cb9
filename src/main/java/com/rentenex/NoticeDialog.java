/*
 * Builds a themed notice pop-up whose look is chosen by a severity level and a balance string, and
 * whose texts, report link and help link come from the caller. The constructor does all the work
 * at once: it picks a layout and accent color by level, fills the title and texts, swaps the icon
 * by balance keyword, and wires the button and links to listener classes that all report back to
 * the one NoticeListener. show, dismiss and close act only when the constructor had a context,
 * since otherwise no view or dialog is built.
 */
package com.rentenex;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norritix.R;

@SuppressLint("InflateParams")
public class NoticeDialog
{
    FrameLayout contentView;
    Dialog dialog;
    Context context;
    NoticeListener listener ;

    /**
     * Each of the four BillingManager levels selects its own layout; with a null context nothing
     * is built and the dialog stays null.
     */
    public NoticeDialog(Context context, NoticeListener listener, String title, String text1, String text2, String balance, boolean showreporttext, boolean showlinkhint, String linktext, int level)
    {
        this.listener = listener;

        if(context != null)
        {
            this.context = context;

            // Resolved by name at run time, so the host app's app_name string is required.
            CharSequence appname = context.getResources().getText(context.getResources().getIdentifier("app_name", "string", context.getPackageName()));

            if(level == BillingManager.LEVEL_VERBOSE)
            {
                this.contentView = (FrameLayout)LayoutInflater.from(this.context).inflate(R.layout.anakundanotice, null);
            }
            else if(level == BillingManager.LEVEL_INFO)
            {
                this.contentView = (FrameLayout)LayoutInflater.from(this.context).inflate(R.layout.anakundanotice1, null);
            }
            else if(level == BillingManager.LEVEL_WARN)
            {
                this.contentView = (FrameLayout)LayoutInflater.from(this.context).inflate(R.layout.anakundanotice2, null);
            }
            else if(level == BillingManager.LEVEL_ERROR)
            {
                this.contentView = (FrameLayout)LayoutInflater.from(this.context).inflate(R.layout.anakundanotice3, null);
            }

            //title of dialog
            TextView nadpis = (TextView)this.contentView.findViewById(R.id.nadpisdialog);
            if(nadpis != null)
            {
                // An empty title shows only the app name; otherwise, for example with title
                // "Error", the header reads the app name, a line break, then "Error".
                if(title.equals(""))
                {
                    nadpis.setText(appname);
                }
                else
                {
                    nadpis.setText(appname + "\n" + title);
                }
            }
            LinearLayout layout = this.contentView.findViewById(R.id.headerview);
            ImageView logo = this.contentView.findViewById(R.id.headericon);
            // The header icon stays only for balances starting with "+", such as "+20"; "20" or
            // any keyword hides it.
            if(layout != null && logo != null)
                if(!balance.startsWith("+"))
                {
                    logo.setVisibility(View.GONE);
                }

            // Accent color for the text; the default matches VERBOSE and stays in place for a
            // level outside the four.
            String color1 = "#FFFF5500";

            if(level == BillingManager.LEVEL_VERBOSE)
            {
                color1 = "#FFFF5500";
            }
            else if(level == BillingManager.LEVEL_INFO)
            {
                color1 = "#FF6a9e3f";
            }
            else if(level == BillingManager.LEVEL_WARN)
            {
                color1 = "#FFCC0000";
            }
            else if(level == BillingManager.LEVEL_ERROR)
            {
                color1 = "#FF6b00af";
            }

            //description of dialog
            TextView view1 = this.contentView.findViewById(R.id.textdialog);

            // Keyword balances are status markers, not amounts: each one tints the text with the
            // accent, sets a matching icon and hides the credit field, while any other string is
            // shown as the credit value.
            ImageView goldview = this.contentView.findViewById(R.id.goldicon);

            //user has not enough money
            if(balance.equals("not_enough_money"))
            {
                view1.setTextColor(Color.parseColor(color1));
                goldview.setImageResource(R.drawable.notenoughmoney);
                TextView creditview = this.contentView.findViewById(R.id.creditvalue);
                creditview.setVisibility(View.GONE);
            }
            else if(balance.equals("connection_error"))
            {
                view1.setTextColor(Color.parseColor(color1));
                goldview.setImageResource(R.drawable.connection_error);
                TextView creditview = this.contentView.findViewById(R.id.creditvalue);
                creditview.setVisibility(View.GONE);
            }
            else if(balance.equals(""))
            {
                view1.setTextColor(Color.parseColor(color1));

                // With an empty balance, INFO gets a green icon and every other level the plain
                // one.
                if(level == BillingManager.LEVEL_INFO)
                    goldview.setImageResource(R.drawable.errorgreen);
                else
                    goldview.setImageResource(R.drawable.error);

                TextView creditview = this.contentView.findViewById(R.id.creditvalue);
                creditview.setVisibility(View.GONE);
            }
            else if(balance.equals("synchronized"))
            {
                view1.setTextColor(Color.parseColor(color1));
                goldview.setImageResource(R.drawable.anakundasynchronize);
                TextView creditview = this.contentView.findViewById(R.id.creditvalue);
                creditview.setVisibility(View.GONE);
            }
            else if(balance.equals("buy_success"))
            {
                view1.setTextColor(Color.parseColor(color1));
                goldview.setImageResource(R.drawable.money);
                TextView creditview = this.contentView.findViewById(R.id.creditvalue);
                creditview.setVisibility(View.GONE);
            }
            else if(balance.equals("voucher_ok"))
            {
                view1.setTextColor(Color.parseColor(color1));
                goldview.setImageResource(R.drawable.anakundamenu4);
                TextView creditview = this.contentView.findViewById(R.id.creditvalue);
                creditview.setVisibility(View.GONE);
            }
            else if(balance.equals(""))
            {
                TextView creditview = this.contentView.findViewById(R.id.creditvalue);
                creditview.setVisibility(View.GONE);
            }
            else
            {
                // A plain balance, such as "+20", is written into the credit field as given.
                TextView creditview = this.contentView.findViewById(R.id.creditvalue);
                if(creditview != null)
                {
                    creditview.setText(balance);
                }
            }

            // Same view as view1: its color was set above, and its text is set here.
            TextView view4 = (TextView)this.contentView.findViewById(R.id.textdialog);
            if(view4 != null)
            {
                view4.setText(text1);
            }
            // prepare text for displaying
            TextView text = (TextView)this.contentView.findViewById(R.id.textdialog2);
            if(text != null)
            {
                text.setText(text2);
            }

            TextView reporttext = (TextView)this.contentView.findViewById(R.id.reportproblem);
            // When off, the report text is blanked and shrunk to size 0 rather than hidden, and no
            // click handler is set.
            if(showreporttext == true)
            {
                reporttext.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
                reporttext.setOnClickListener(new ReportProblemListener2 (this));
            }
            else
            {
                reporttext.setText("");
                reporttext.setTextSize(0.0f);
            }

            TextView textlink = (TextView)this.contentView.findViewById(R.id.howtolink);
            // Same scheme for the link: the caller's linktext is underlined, and a click goes to
            // HowToLinkListener, which closes the notice.
            if(showlinkhint == true)
            {
                textlink.setText(linktext);
                textlink.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
                textlink.setOnClickListener(new HowToLinkListener(this));
            }
            else
            {
                textlink.setText("");
                textlink.setTextSize(0.0f);
            }

            this.dialog = new Dialog(this.context, R.style.anakundamenus);

            if(this.dialog != null)
            {
                this.dialog.setOnCancelListener(new NoticeCancelListener(this));
                this.dialog.getWindow().setContentView(this.contentView);
                // A back press cancels through NoticeCancelListener; outside touches are ignored.
                this.dialog.setCanceledOnTouchOutside(false);
                this.dialog.setCancelable(true);
                this.dialog.getWindow().getAttributes().windowAnimations = R.style.anakundadialogs;
            }

            //Button accept
            Button accept = (Button)(this.contentView.findViewById(R.id.button1));
            if(accept != null)
            {
                // Accept goes through NoticeButtonListener, which dismisses; the link and report
                // listeners call close, which has the same effect.
                accept.setOnClickListener(new NoticeButtonListener(this));
            }
        }
    }

    /**
     * The context check also covers the null-context case, where the constructor built nothing.
     */
    public void show()
    {
        if(this.dialog != null && this.context != null)
        {
            this.dialog.show();
        }
    }

    public void dismiss()
    {
        if(this.dialog != null && this.context != null)
        {
            this.dialog.dismiss();
        }
    }

    /**
     * Same effect as dismiss; called by the link and report listeners.
     */
    public void close()
    {
        if(this.dialog != null && this.context != null)
        {
            this.dialog.dismiss();
        }
    }
}
