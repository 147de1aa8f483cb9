/*
 * Downloads one frame of the selected weather map layer to a file in the background, trying up to
 * three times, and counts the frame as loaded once the task completes. configure must be called
 * before execution to set the target file and frame index.
 */
package com.norritix;

import android.os.AsyncTask;

import java.io.File;

class ImageLoadTask extends AsyncTask<Void,Void,Void> {
	private File file;
	private int index=0;

	final weatherdetails activity;

	ImageLoadTask(weatherdetails activity) {
		this.activity = activity;
	}

	public void configure(File file,int index){
		this.index = index;
		this.file = file;
	}

	protected Void doInBackground(Void... url) {
		Void result = null;
		int counter=0;
		boolean done=false;
		String unique = "";
		
		activity.loadedFlags[index] = false;

		while ((counter < 3) && !done) {
			// layerSelection 1 to 4 picks precipUrls, cloudUrls, tempUrls or windUrls; any other
			// value leaves unique empty.
			if (activity.layerSelection == 1)
				unique = activity.getEntryAt(2,activity.precipUrls[index]);
			else if (activity.layerSelection == 2)
				unique = activity.getEntryAt(2,activity.cloudUrls[index]);
			else if (activity.layerSelection == 3)
				unique = activity.getEntryAt(2,activity.tempUrls[index]);
			else if (activity.layerSelection == 4)
				unique = activity.getEntryAt(2,activity.windUrls[index]);

			done = activity.downloadUrlToFile(file,unique);
			counter++;
		}
		// loadedFlags[index] ends true only when all three attempts failed; a success leaves it
		// false.
		if (!done)
			activity.loadedFlags[index] = true;
		
		return result;
	}

	@Override
	protected void onPostExecute(Void result) {
		// The loaded count grows on completion whether or not the download succeeded.
		activity.loadedFrames++;
	}
}
