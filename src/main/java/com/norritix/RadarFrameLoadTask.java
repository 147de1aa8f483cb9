/*
 * Merges radar frame layers on a background thread and writes each merged frame to a file named
 * after siteTag, codeTag and the frame index in app storage. A cached file is reused when the
 * timestamp saved for it still matches. Several tasks can split the frame indices by stride:
 * configure(step, start) picks indices start, start+step, and so on below owner.imageNumber. Each
 * task adds itself to owner.mergePosition in onPreExecute and to owner.mergedFrames in
 * onPostExecute. The task whose finish makes the two equal hides the loading layout, re-enables
 * the controls and shows a frame or the error dialog.
 */
package com.norritix;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;

class RadarFrameLoadTask extends AsyncTask<Void, Void, Void>
{
	private final radars owner;
	
	private int step = 1;
	private int start = 0;
 
	RadarFrameLoadTask(radars owner)
	{
		this.owner = owner;
	}
	
	/**
	 * With dx 2 and aStart 1 this task handles indices 1, 3, 5 and so on. The defaults 1 and 0
	 * cover every index.
	 */
	public void configure(int dx, int aStart)
	{
		step = dx;
		start = aStart;
	}
	
    @Override
    protected void onPreExecute()
    {
		// mergePosition counts started tasks before any of them runs, and onPostExecute compares
		// mergedFrames with it.
		synchronized (owner) { owner.mergePosition++; }
    }

    @Override
    protected Void doInBackground(Void... args)
    {
		for (int ii = start; ii < owner.imageNumber; ii+=step)
		{
			// Indices whose imexists flag is set are skipped. Once cancelled or stopMaking is set,
			// or downloadingNow is cleared, the loop does no more work but still steps through the
			// remaining indices.
			if ((owner.imexists[ii] == false) && (owner.cancelled == false) && (owner.stopMaking == false) && (owner.downloadingNow == true))
			{
				File file = new File(owner.getBaseContext().getFilesDir().getAbsolutePath(), "d_" + owner.siteTag + owner.codeTag + ii + ".wsr");
			    // The cached file is reused only if it exists and the timestamp saved under the
			    // same key equals owner.timestamps[ii].
			    boolean ft = file.exists() && WeatherHelper.loadPreference("d_" + owner.siteTag + owner.codeTag+ii, "", owner.getBaseContext()).equals(owner.timestamps[ii]);
	              
			    if (ft == false)
				{
				    // The timestamp is stored under the cache key only after a successful merge. A
				    // failed merge leaves no matching timestamp, so the next load merges that
				    // frame again.
				    if (owner.mergeFrameLayers(file) == true)
				    {    
				       WeatherHelper.savePreference("d_" + owner.siteTag + owner.codeTag+ii, owner.timestamps[ii], owner.getBaseContext());
					   owner.itisloaded[ii] = true;
				       // imageLoaded is shared by tasks that may run on several worker threads, so
				       // the increment is done under owner's lock.
				       synchronized (owner) { owner.imageLoaded++; }	  
				    }
				}
			}
		}
			
        return null;
   }
        
   protected void onPostExecute(Void result)
   {
	   // This runs on the UI thread, unlike the locked counters changed from doInBackground.
	   owner.mergedFrames++;

	   // the last task to finish re-enables the controls
	   if (owner.mergedFrames == owner.mergePosition)
	   {
		      LinearLayout linl = (LinearLayout) owner.findViewById(R.id.loadinglayout);
		      linl.setVisibility(View.INVISIBLE); 

              owner.downloadingNow = false;

              // The please-wait text is cleared only when at least one frame was merged during
              // this load.
              if (owner.imageLoaded > 0)
		      {
		         TextView tv = (TextView) owner.findViewById(R.id.pleasewait);
		         tv.setText("");
		      }
		      
		      Spinner bc = (Spinner) owner.findViewById(R.id.spinner1);
		      Spinner bc2 = (Spinner) owner.findViewById(R.id.spinner2);	  
		      ImageView imv = (ImageView) owner.findViewById(R.id.imagforward2);
		      ImageView imb = (ImageView) owner.findViewById(R.id.imagbackward2);
		      ImageView imp = (ImageView) owner.findViewById(R.id.playstopbutton);
		      SeekBar sb = (SeekBar) owner.findViewById(R.id.seekBar1);
		      TextView tv = (TextView) owner.findViewById(R.id.nadpisradardialog);
			          
		      bc.setEnabled(true);
		      bc2.setEnabled(true);
		      imv.setEnabled(true);
		      imb.setEnabled(true);
		      imp.setEnabled(true);
		      sb.setEnabled(true);
		      tv.setEnabled(true);
		      	
		      // A cancelled load raises lackMemory and ends in the error dialog instead of
		      // showing a frame.
		      if (owner.cancelled == true)
		         owner.lackMemory = true;
		      else
			     owner.showImage(owner.shownFrame, 0);
			     
			  // timeToNext is zeroed and autoShow forced on whether or not the load was cancelled.
			  owner.timeToNext = 0;
			  if (owner.autoShow == false)
			     owner.autoShow = true;
			  
              if (owner.lackMemory)
		         owner.showErrorDialog();
	   }	   
   }
    
}
