/*
 * Runnable whose run calls owner.updateButtonSeekbar and nothing else.
 */
package com.norritix;

class RadarsRefreshRunnable implements Runnable
{
	private final radars owner;
	 
	RadarsRefreshRunnable(radars owner)
	{
		this.owner = owner;
	}
	
	public void run()
    {			   
 	   owner.updateButtonSeekbar();
    }
	
}
