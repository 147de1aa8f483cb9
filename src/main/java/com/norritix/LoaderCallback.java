package com.norritix;

// Clears the runningtask flag when the dialog ends; on save the location
// list is refreshed as well.
class LoaderCallback implements RenameDialogListener {
    final Locations locations;

    LoaderCallback(Locations parent) {
        this.locations = parent;
    }

    @Override
    public void onRenameSaved(RenameDialog dialog) {
        this.locations.runningtask = false;
        this.locations.refreshLocations();
    }

    @Override
    public void onRenameCancelled(RenameDialog dialog) {
        this.locations.runningtask = false;
    }

}
