/*
 * Activity that hides its title bar, inflates the googlemaperror layout and hands clicks on its
 * googlemaps image to MapsErrorClickListener.
 */
package com.norritix;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

public class googlemapserror extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);  		  		
		// requestWindowFeature has to run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.googlemaperror);
		final ImageView hlavnezamedzere = (ImageView) findViewById(R.id.googlemaps);
		hlavnezamedzere.setOnClickListener(new MapsErrorClickListener(this));
	}
}
