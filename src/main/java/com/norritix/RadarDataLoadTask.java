package com.norritix;

import android.os.AsyncTask;

class RadarDataLoadTask extends AsyncTask<Void, Void, Void>
{
	private final radars owner;
	 
	RadarDataLoadTask(radars owner)
	{
		this.owner = owner;
	}
	
    @Override
    protected Void doInBackground(Void... args)
    {
        this.owner.loadRadarFrames();

        return null;
    }
    
    
    protected void onPostExecute(Void result)
    {
    	// Only the first completion sets ready and clears running. Later runs leave both flags
    	// untouched.
    	if (this.owner.frameLoadingOver == false)
    	{
    		this.owner.frameLoadingOver = true;
    		this.owner.downloadingNow = false;
    	}
    }
    
}
