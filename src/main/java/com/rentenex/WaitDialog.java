/*
 * Shows a themed wait screen with the app name, a message and five bouncing bullets. The type
 * string picks one of two modes: "please_wait" builds a level-colored layout, and anything else
 * builds a license layout. buildView fills whichever layout the mode and current level need and
 * puts it in the dialog; showWithBullets rebuilds on a level change, shows the dialog, then starts
 * staggered bullet animations that BulletAnimationListener keeps restarting. hide cancels, so
 * WaitCancelListener reaches the listener, while dismiss closes without it.
 */
package com.rentenex;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norritix.R;

@SuppressLint("InflateParams")
public class WaitDialog
{
    FrameLayout contentView ;
    Dialog dialog;
    Context context;
    WaitDialogListener listener;
    /**
     * Shared with BulletAnimationListener, which restarts these arrays in place; index 4 carries
     * the loop listener.
     */
    Animation bulletAnimations[] = new Animation[5];
    ImageView bullets[] = new ImageView[5];
    /**
     * Level the current view was built for; showWithBullets compares against it to decide whether
     * to rebuild.
     */
    int type = 0;
    /**
     * 0 for the level-colored please-wait layout, 1 for the license layout; set once in the
     * constructor.
     */
    int waitmode = 0;
    CharSequence title = "";
    String text = "";

    public WaitDialog(Context context, WaitDialogListener listener, String text, String type)
    {
        this.listener = listener;
        this.context = context;

        this.dialog = new Dialog(this.context, R.style.anakundamenus);

        if(this.dialog != null)
        {
            this.dialog.setOnCancelListener(new WaitCancelListener(this));
            this.dialog.setCanceledOnTouchOutside(false);
            // Not cancelable, so a back press does nothing; only hide ends it through the cancel
            // path.
            this.dialog.setCancelable(false);
            this.dialog.getWindow().getAttributes().windowAnimations = R.style.anakundadialogs;
        }

        this.text = text;
        // Looked up by name at run time; the host app must define app_name.
        this.title = context.getResources().getText(context.getResources().getIdentifier("app_name", "string", context.getPackageName()));

        if(type.equals("please_wait"))
        {
            this.waitmode = 0;
            this.buildView();
        }
        else
        {
            this.waitmode = 1;
            this.buildView();
        }
    }

    /**
     * Only stores the text; it appears the next time buildView runs.
     */
    public void setMessage(Context context, String text)
    {
        this.text = text;
    }

    public void showWithBullets(int level)
    {
        if(this.dialog != null && this.context != null)
        {
            //rebuild the view if the level changed
            if(level != this.type)
            {
                // For example, showing at INFO after a VERBOSE build inflates the INFO layout and
                // sets it on the window before the dialog is shown.
                this.type = level;
                this.buildView();
            }

            this.dialog.show();

            // Bullets are looked up after any rebuild, so they belong to the view now in the
            // window.
            this.bullets[0] = (ImageView)contentView.findViewById(R.id.bullet1);
            this.bullets[1] = (ImageView)contentView.findViewById(R.id.bullet2);
            this.bullets[2] = (ImageView)contentView.findViewById(R.id.bullet3);
            this.bullets[3] = (ImageView)contentView.findViewById(R.id.bullet4);
            this.bullets[4] = (ImageView)contentView.findViewById(R.id.bullet5);

            // New animation objects are loaded on each show, replacing those from an earlier show.
            for(int u = 0; u <= 4; u++)
            {
                this.bulletAnimations[u] = AnimationUtils.loadAnimation(context, R.anim.anakundabullet);
            }
            // start animation which is identical to animation loop with startoffset
            this.bulletAnimations[4].setAnimationListener(new BulletAnimationListener(this));

            // Offsets 0, 150, 300, 450 and 600 ms make the bullets move one after another; all
            // share one animation resource, so the last bullet, starting latest, ends last and
            // triggers the restart of all five.
            for(int u = 0; u <= 4; u++)
            {
                this.bulletAnimations[u].reset();
                this.bulletAnimations[u].setStartOffset(u * 150);
                this.bulletAnimations[u].setFillAfter(true);
                this.bulletAnimations[u].setFillBefore(true);
                if(this.bullets[u] != null)
                {
                    this.bullets[u].setAnimation(this.bulletAnimations[u]);
                    this.bullets[u].startAnimation(this.bulletAnimations[u]);
                }
            }
        }
    }

    public void hide()
    {
        if(this.dialog != null && this.context != null)
        {
            // cancel also fires WaitCancelListener; if it throws IllegalArgumentException, hide is
            // tried instead, and a second failure is ignored.
            try
            {
                this.dialog.cancel();
            }
            catch(IllegalArgumentException cancelExc)
            {
                try
                {
                    this.dialog.hide();
                }
                catch(IllegalArgumentException hideExc)
                {
                    //just pass if everything in vain
                }
            }
        }
    }

    /**
     * Closes the dialog without calling the cancel listener.
     */
    public void dismiss()
    {
        if(this.dialog != null && this.context != null)
        {
            this.dialog.dismiss();
        }
    }

    private void buildView()
    {
        // Mode 0 picks the layout by level; with no text the title is just the app name, otherwise
        // it is the app name, a line break, then the text.
        if(this.waitmode == 0)
        {
            if(type == BillingManager.LEVEL_VERBOSE)
            {
                this.contentView = (FrameLayout)LayoutInflater.from(this.context).inflate(R.layout.anakundawaitscreen, null);
            }
            else if(type == BillingManager.LEVEL_INFO)
            {
                this.contentView = (FrameLayout)LayoutInflater.from(this.context).inflate(R.layout.anakundawaitscreen1, null);
            }
            else if(type == BillingManager.LEVEL_WARN)
            {
                this.contentView = (FrameLayout)LayoutInflater.from(this.context).inflate(R.layout.anakundawaitscreen2, null);
            }
            else if(type == BillingManager.LEVEL_ERROR)
            {
                this.contentView = (FrameLayout)LayoutInflater.from(this.context).inflate(R.layout.anakundawaitscreen3, null);
            }

            //adding contentview to dialog
            this.dialog.getWindow().setContentView(this.contentView);

            TextView nadpis = (TextView)this.contentView.findViewById(R.id.nadpisdialog);
            if(nadpis != null)
            {
                if(this.text.equals(""))
                {
                    nadpis.setText(this.title);
                }
                else
                {
                    nadpis.setText(this.title + "\n" + this.text);
                }
            }
        }
        else
        {
            // Mode 1 puts the message in the body only when it is not empty, leaving the layout's
            // own text otherwise; the title is the app name alone.
            this.contentView = (FrameLayout)LayoutInflater.from(this.context).inflate (R.layout.anakundawaitscreenlicense, null);
            //adding contentview to dialog
            this.dialog.getWindow().setContentView(this.contentView);

            //description of dialog
            TextView textview = (TextView)this.contentView.findViewById(R.id.textpopis);
            if(textview != null)
            {
                if(!this.text.equals(""))
                {
                    textview.setText(this.text);
                }
            }

            TextView nadpis = (TextView)this.contentView.findViewById(R.id.nadpisdialog);
            if(nadpis != null)
            {
                nadpis.setText(this.title);
            }
        }

        // Both modes show the library version as "v" followed by BillingManager.VERSION.
        TextView verzia = (TextView)this.contentView.findViewById(R.id.verzia);
        if(verzia != null)
        {
            verzia.setText("v" + BillingManager.VERSION);
        }
    }
}
