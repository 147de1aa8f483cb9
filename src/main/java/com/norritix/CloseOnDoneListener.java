package com.norritix;

/**
 * Saving or cancelling the rename both end adding mode and close the map.
 */
class CloseOnDoneListener implements RenameDialogListener {
	
	final googlemapsv8 owner;
	
	CloseOnDoneListener(googlemapsv8 owner) {
		this.owner = owner;
	}

	@Override
	public void onRenameSaved(RenameDialog dialog) {
		// Stop the adding location state
		owner.addingLocation = false;
		// Close the map
		owner.finish();
	}
	
	@Override
	public void onRenameCancelled(RenameDialog dialog) {
		// Stop the adding location state
		owner.addingLocation = false;
		// Close the map
		owner.finish();
	}
}
