/*
 * Turns the seek bar position into the radar refresh period and its caption. Progress p sets
 * radars.d_refresh to 1000/(p+1) and the label to p+1, then "/" and string 249.
 */
package com.norritix;

import android.widget.SeekBar;
import android.widget.TextView;

class RadarSeekBarListener implements SeekBar.OnSeekBarChangeListener
{
	private final radars owner;
	 
	RadarSeekBarListener(radars owner)
	{
		this.owner = owner;
	}

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
		String vt;
    	// For example, progress 3 gives 250 and label "4", and progress 0 gives 1000 and label
    	// "1".
    	if (progress == 0)
		{
	      radars.d_refresh = 1000/(progress+1);
	      vt = "1";
		}
    	else
		{
	      radars.d_refresh = 1000/(progress+1);
		  vt = "" + (progress+1);		
		}
		TextView tv = (TextView) owner.findViewById(R.id.nadpisradardialog);
		tv.setText(vt + "/" + WeatherHelper.getText(owner.strings, 249));

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {

    }
}
