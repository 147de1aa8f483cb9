package com.norritix;

// On save or cancel, the "started" flag is reset and the locations are
// opened again.
class SearchTaskCallback implements RenameDialogListener {
    final Locationselect locationSelect;

    SearchTaskCallback(Locationselect parent) {
        this.locationSelect = parent;
    }

    @Override
    public void onRenameSaved(RenameDialog dialog) {
        this.locationSelect.started = false;
        this.locationSelect.openLocations();
    }

    @Override
    public void onRenameCancelled(RenameDialog dialog) {
        this.locationSelect.started = false;
        this.locationSelect.openLocations();
    }
}
