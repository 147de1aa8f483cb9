package com.norritix;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

/**
 * Intro screen with only a Continue button; OpenNextConfigListener decides where it leads.
 */
public class initconfig0 extends Activity {
	
	/**
	 * Initialises the main layout and settings view.<br>
	 * <br>
	 * 
	 * <i>Called when the activity is first created.</i>
	 *  
	 * @param   savedInstanceState
	 *            The pointer to the previous saved instance of main class.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.initconfig0);
		// findViewById returns null when the layout has no appicon, so the icon stays optional.
		ImageView uLogo = (ImageView) findViewById(R.id.appicon);
		if (uLogo != null) {
			uLogo.setImageResource(WeatherService.freeIconRes);
		}
		
        final Button c = (Button) findViewById(R.id.CONTINUE);
        c.setOnClickListener(new OpenNextConfigListener(this));
        
	}

}
