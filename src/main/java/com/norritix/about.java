/*
 * Shows the about screen without a title bar. onCreate counts the visit, fills the layout with the
 * icon, version, install id and edition, picks the QR image by edition and attaches click
 * listeners to the images and buttons. onDestroy clears and drops the LanguageStrings helper
 * created in onCreate, then requests garbage collection before handing on to the superclass.
 */
package com.norritix;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentenex.BillingManager;

public class about extends Activity
{
    // ****************************************************************************
    String installIdText = "";

    // ****************************************************************************
    LanguageStrings cacheHelper = null;

    // ****************************************************************************
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // ****************************************************************************
        // Function:	Void = OnCreate
        // Purpose:		Initialise and display the about screen
        // Returns:		None
        // ****************************************************************************

        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView adds content, so this call has
        // to stay ahead of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        cacheHelper = new LanguageStrings(getBaseContext());
        WeatherHelper.incrementCounter("s_aboutscr", getBaseContext());
        setContentView(R.layout.about);

        ImageView appicon = (ImageView) findViewById(R.id.appicon);
        if (appicon != null)
            appicon.setImageResource(WeatherService.freeIconRes);

        ImageView topo1 = (ImageView) findViewById(R.id.topologia1);
        if (topo1 != null)
            topo1.setOnClickListener(new Topologia1ClickListener(this));

        ImageView topo3 = (ImageView) findViewById(R.id.topologia3);
        if (topo3 != null)
            topo3.setOnClickListener(new Topologia3ClickListener(this));

        // The views found and null-checked above are optional in the layout. rateusbutton, qrcode,
        // supportmail and supportweb are used without a check, so R.layout.about must contain them
        // or a NullPointerException follows.
        Button rateusbutton = (Button) findViewById(R.id.rateusbutton);
        rateusbutton.setOnClickListener(new RateUsClickListener(this));

        ImageView image = (ImageView) findViewById(R.id.qrcode);
        image.setOnClickListener(new ProQrCodeClickListener(this));
        // Only the exact edition name "PRO" selects qrcodepro; any other value, including a
        // different case, shows the plain qrcode image.
        if (WeatherService.editionName.equals("PRO"))
            image.setImageResource(R.drawable.qrcodepro);
        else
            image.setImageResource(R.drawable.qrcode);

        Button supportButton = (Button) findViewById(R.id.supportmail);
        supportButton.setOnClickListener(new EmailSupportClickListener(this));

        supportButton = (Button) findViewById(R.id.supportweb);
        supportButton.setOnClickListener(new SupportWebClickListener(this));

        TextView t = (TextView) findViewById(R.id.version);
        if (t != null)
            t.setText("" + WeatherService.versionName);

        t = (TextView) findViewById(R.id.installid);
        // "n/a" is passed as the default for the stored install id, and the server URL is then
        // appended in brackets, so the text reads as the id, a space, and the URL inside
        // parentheses.
        installIdText = WeatherHelper.loadPreference("9ei7oprgj2", "n/a", getBaseContext());
        installIdText += " (" + BillingManager.DEFAULT_SERVER_URL + ")";
        if (t != null) t.setText(installIdText);

        t = (TextView) findViewById(R.id.licence);
        if (t != null)
            t.setText("" + WeatherService.editionName);
    }


    // ****************************************************************************
    @Override
    protected void onDestroy()
    {
        // ****************************************************************************
        // Function:	Void = onDestroy
        // Purpose:		called before the activity is destroyed
        // Returns:		None
        // ****************************************************************************

        if (cacheHelper != null)
        {
            // Releases the strings held by the helper built in onCreate. Nulling the field also
            // drops the activity's own reference to the helper.
            cacheHelper.clearStrings();
            cacheHelper = null;
        }

        System.gc();
        super.onDestroy();
    }
}
