/*
 * Builds a single or multi unlock dialog from one of two layouts, fills whichever text and icon
 * views that layout contains, and wires its buttons to small listener classes that report the
 * choice to an UnlockDialogListener and then dismiss. Every view lookup is null-checked, so both
 * layouts share this code even though each may lack some ids. Callers construct it and then call
 * show.
 */
package com.rentenex;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norritix.R;

@SuppressLint("InflateParams")
public class UnlockDialog2
{
    Context c;
    /**
     * May be null; the button listeners then only dismiss and a cancel reports nothing.
     */
    UnlockDialogListener l;
    Dialog d;
    FrameLayout wv;


    public UnlockDialog2(Context context, UnlockDialogListener listener, String[] s1, String[] s2, boolean multi, Bitmap i1, Bitmap i2)
    {
        l = listener;
        c = context;

        if (multi)
        {
            wv = (FrameLayout) LayoutInflater.from(c).inflate(R.layout.anakundaunlockmulti, null);
        }
        else
        {
            wv = (FrameLayout) LayoutInflater.from(c).inflate(R.layout.anakundaunlock, null);
        }

        // Each input array is copied into four slots that default to empty, so short arrays and
        // null entries become empty strings; e.g. an s1 of length 2 leaves o1[2] and o1[3] empty.
        String o1[] = {"","","",""};
        String o2[] = {"","","",""};
        for (int i=0; i<4; i++)
        {
            if (s1.length >= i+1) if (s1[i] != null) o1[i] = s1[i];
            if (s2.length >= i+1) if (s2[i] != null) o2[i] = s2[i];
        }
        // Slot 3 is the duration, so an empty one reads "Duration: unlimited".
        if (o1[3].equals("")) o1[3] = "unlimited";
        if (o2[3].equals("")) o2[3] = "unlimited";
        // The title is the app_name string resource, looked up by name in the context's own
        // package.
        CharSequence appName=c.getResources().getText(c.getResources().getIdentifier("app_name","string",c.getPackageName()));

        TextView tv = (TextView) wv.findViewById(R.id.nadpisdialog);
        if (tv != null) tv.setText(appName);

        // Slots 0 and 1 are each written to two different text views, whichever of them the
        // inflated layout has.
        tv = (TextView) wv.findViewById(R.id.textdialog3);
        if (tv != null) tv.setText(o1[0]);
        tv = (TextView) wv.findViewById(R.id.textdialog5);
        if (tv != null) tv.setText(o1[0]);

        tv = (TextView) wv.findViewById(R.id.textdialog4);
        if (tv != null) tv.setText(o1[1]);
        tv = (TextView) wv.findViewById(R.id.textdialog6);
        if (tv != null) tv.setText(o1[1]);

        tv = (TextView) wv.findViewById(R.id.creditvalue); // cena jednej polozky pre normalny unlock
        if (tv != null) tv.setText(o1[2]);

        tv = (TextView) wv.findViewById(R.id.duration1); // dlzka unlocku pre normalny unlock
        if (tv != null) tv.setText("Duration: "+o1[3]);

        // From s2 only the price and duration slots are shown.
        tv = (TextView) wv.findViewById(R.id.creditvalue2); // cena jednej polozky pre multi unlock
        if (tv != null) tv.setText(o2[2]);

        tv = (TextView) wv.findViewById(R.id.duration2); // dlzka unlocku pre multi unlock
        if (tv != null) tv.setText("Duration: "+o2[3]);

        ImageView ikona = (ImageView) wv.findViewById(R.id.producticon);
        if (ikona != null)
        {
            // A null bitmap falls back to the gold icon drawable.
            if (i1 == null) ikona.setImageResource(R.drawable.goldicon);
            else ikona.setImageBitmap(i1);
        }

        ikona = (ImageView) wv.findViewById(R.id.producticon2);
        if (ikona != null)
        {
            if (i2 == null) ikona.setImageResource(R.drawable.goldicon);
            else ikona.setImageBitmap(i2);
        }

        d = new Dialog(c, R.style.anakundamenus);
        // Only a cancel, such as a back press, reaches onUnlockCancelled; the button listeners
        // call dismiss, so they never also report a cancel.
        d.setOnCancelListener(new UnlockDialogCancelListener(this));
        Window w = d.getWindow();
        w.setContentView(wv);
        // Touching outside does not close the dialog, while back still cancels it.
        d.setCanceledOnTouchOutside(false);
        d.setCancelable(true);

        WindowManager.LayoutParams wpv = d.getWindow().getAttributes();
        wpv.windowAnimations = R.style.anakundadialogs;

        Button cmd;

        cmd = (Button) wv.findViewById(R.id.button1);
        if (cmd!=null) cmd.setOnClickListener(new UnlockOption1Listener(this));

        cmd = (Button) wv.findViewById(R.id.button2);
        if (cmd!=null) cmd.setOnClickListener(new UnlockOption2Listener(this));

        cmd = (Button) wv.findViewById(R.id.buttonA);
        if (cmd!=null) cmd.setOnClickListener(new UnlockOptionAListener(this));

        cmd =  (Button) wv.findViewById(R.id.buttonB);
        // buttonB closes the dialog without any listener callback.
        if (cmd!=null) cmd.setOnClickListener(new UnlockDismissListener(this));

        LinearLayout item = (LinearLayout) wv.findViewById(R.id.goldiconlayout);
        // The icon area is a clickable layout rather than a button, reported through
        // onIconClicked.
        if (item!=null) item.setOnClickListener(new UnlockIconClickListener(this));
    }

    public void show()
    {
        if (d != null) d.show();
    }

    public void dismiss()
    {
        if (d != null) d.dismiss();
    }

    /**
     * Returns the inflated root so callers can reach views this class does not set.
     */
    public FrameLayout getContentView()
    {
        return wv;
    }
}
