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
    	// Only a run that started no merge tasks (no site or product chosen yet) ends the load
    	// here. Otherwise the last merge task ends it.
    	if (this.owner.topologyLoaded == false)
    	{
    		this.owner.frameLoadingOver = true;
    		this.owner.downloadingNow = false;
    	}
    }
    
}
