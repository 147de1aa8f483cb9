package com.norritix;

import android.os.AsyncTask;

import java.io.File;

class RadarImageDownloadTask extends AsyncTask<Void, Void, Void>
{
	private final radars owner;
	
	private int index = 0;
	private File file = null;
	
	RadarImageDownloadTask(radars owner)
	{
		this.owner = owner;
	}
	
	/**
	 * Must be called before execute. It sets the target file and the urlfiles index.
	 */
	public void configure(File aFile, int anIndex)
	{
		index = anIndex;
		file = aFile;
	}
	
	
    @Override
    protected Void doInBackground(Void... args)
    {
		boolean downloadFailed = false;
	
		// expectedJobs rises where the task is started, solvedJobs in onPostExecute on the UI
		// thread.
		if (owner.urlfiles[index] != null)
		{
			downloadFailed = false;
			int cc = 0;
			// up to three attempts while loading is still active
			while ((downloadFailed == false) && (cc < 3) && (owner.stopMaking == false) && (owner.downloadingNow == true))
			{
				downloadFailed = owner.downloadFile(file, owner.urlfiles[index], false);
				cc ++;
				if (downloadFailed == false)
					owner.sleepMs(1500);
			}
		}
		if (downloadFailed == false)
		   owner.imexists[index] = true;
		else
		   owner.imexists[index] = false;
		
		return null;
   }
        
   protected void onPostExecute(Void result)
   {
	   owner.solvedJobs++;
   }
}
