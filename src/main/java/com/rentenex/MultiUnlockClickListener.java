/*
 * Handles a click on a multi-item product: instead of unlocking, it shows a notice saying items
 * must be unlocked one by one, and logs the id.
 */
package com.rentenex;

import android.view.View;

class MultiUnlockClickListener implements View.OnClickListener
{
    final BillingManager manager;

    MultiUnlockClickListener(BillingManager r) {manager=r;}

    @Override
    public void onClick(View v)
    {
        int id = manager.parseIntSafe(v.getTag().toString());
        // A tag id of -1 is ignored, so no notice appears.
        if (id != -1)
        {
            MultiUnlockDialogListener md1 = new MultiUnlockDialogListener(this);
            // The notice is stored on the manager, replacing any earlier dialog reference; its
            // listener reacts only to the report button.
            manager.dialog = new NoticeDialog(manager.c, md1, "Multiple product unlock", "Multiple product items", "This feature contains multiple items\nand cannot be unlocked\ndirectly through this menu.\nUnlock the feature\nby clicking on the specific item\nand unlock it through\nthe unlock dialog you will get.", "", true, false, "", BillingManager.LEVEL_VERBOSE);
            manager.dialog.show();
            manager.logMessage(3, id+" | This is multiunlock !!!");
        }
    }
}
