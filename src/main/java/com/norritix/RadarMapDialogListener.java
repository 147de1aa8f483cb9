package com.norritix;

/**
 * Receives RadarMapDialog's confirm or cancel, each reported before the dialog is dismissed.
 */
public interface RadarMapDialogListener {
	
    public void onRadarMapConfirmed(RadarMapDialog dialog);
    public void onRadarMapCancelled(RadarMapDialog dialog);
}
