package com.norritix;

class RadarDownloadListener implements HintDialogListener
{
	private final radars owner;
	 
	RadarDownloadListener(radars owner)
	{
		this.owner = owner;
	}

	/**
	 * Both finishing and cancelling the hint just dismiss owner.themeDialog.
	 */
	@Override
	public void onFinished(HintDialog dialog)
	{
        owner.themeDialog.dismiss();
	}
	
	@Override
	public void onCancelled(HintDialog dialog)
	{
		owner.themeDialog.dismiss();
	}

}
