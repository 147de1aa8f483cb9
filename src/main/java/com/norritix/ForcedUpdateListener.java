/*
 * Callbacks for the two ForcedUpdateDialog buttons, each receiving that dialog.
 */
package com.norritix;

public interface ForcedUpdateListener {
    public void onUpdateConfirmed(ForcedUpdateDialog sender);
    public void onUpdateCancelled(ForcedUpdateDialog sender);
}
