/*
 * Runs semicolon-separated actions stored in the clicked view's tag: each name=value entry
 * downloads a file through the manager's context, and any other entry launches an activity of this
 * package by class name, such as "Settings" becoming the package name plus ".Settings".
 */
package com.rentenex;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

class TagActionClickListener2 implements View.OnClickListener
{
    private final BillingManager manager;

    TagActionClickListener2(BillingManager r) {manager=r;}

    @Override
    public void onClick(View v)
    {
        String[] s = v.getTag().toString().split(";");

        for (int i=0; i<s.length; i++)
        {
            if (s[i].contains("="))
            {
                String[] url = s[i].split("=", -1);
                // Limit -1 keeps an empty value, so "a=" gives ["a",""] and is skipped; both sides
                // must be non-empty.
                if (!url[0].equals("") && !url[1].equals("")) BillingManager.downloadFile(url[0] + "", url[1] + "", manager.c);
            }
            else
            {
                try
                {
                    Intent ii = new Intent();
                    ii.setComponent(new ComponentName(manager.c.getPackageName(), manager.c.getPackageName() + "." + s[i]));
                    manager.c.startActivity(ii);
                }
                catch (ActivityNotFoundException e) {}
            }
        }
    }
}
