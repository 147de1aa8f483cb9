/*
 * Cancels the dialog whose button was clicked, whatever button index is passed, and swallows any
 * exception the cancel call throws.
 */
package com.norritix;

import android.content.DialogInterface;

class DialogCancelListener
    implements android.content.DialogInterface.OnClickListener
{

    final Locations locations;

    DialogCancelListener(Locations locations)
    {
        this.locations = locations;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        try{dialoginterface.cancel();}catch(Exception e){}
    }
}
