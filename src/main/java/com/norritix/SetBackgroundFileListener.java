/*
 * Picks an image file as the background. It sets the fileselect preference to "1" and opens the
 * fileselect activity. It records type 1 under owner.backgroundKey and in owner.backgroundType,
 * then checks radio1 and unchecks the others. startActivity returns at once, so all of this
 * happens before the user picks a file.
 */
package com.norritix;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

class SetBackgroundFileListener implements View.OnClickListener
{
	private final setbackground owner;
	 
	SetBackgroundFileListener(setbackground owner)
	{
		this.owner = owner;
	}
	 
	 public void onClick(View v)
	 {
		WeatherHelper.savePreference("fileselect", "1", this.owner.getBaseContext());      
        Intent intent2 = new Intent(this.owner.getBaseContext(), fileselect.class);  
  	    this.owner.startActivity(intent2);	 
  	    WeatherHelper.savePreference(this.owner.backgroundKey, "1", this.owner.getBaseContext());
        this.owner.backgroundType = 1;		    
  	    RadioButton radio = ( RadioButton ) this.owner.findViewById(R.id.radio0);
	    radio.setChecked(false);
	    radio = ( RadioButton ) this.owner.findViewById(R.id.radio1);
	    radio.setChecked(true);
	    radio = ( RadioButton ) this.owner.findViewById(R.id.radio2);
	    radio.setChecked(false);
	    radio = ( RadioButton ) this.owner.findViewById(R.id.radio3);
	    radio.setChecked(false);
	    // radio4 is changed only when landscapeMode is "1".
	    if (this.owner.landscapeMode.equals("1"))
	    {
	        radio = ( RadioButton ) this.owner.findViewById(R.id.radio4);
	        radio.setChecked(false);	    	
	    }
	 }
}
