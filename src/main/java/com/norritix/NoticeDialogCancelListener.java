/*
 * On cancel, informs the notice dialog's listener if one exists, then dismisses the dialog.
 */
package com.norritix;

import android.content.DialogInterface;

class NoticeDialogCancelListener implements DialogInterface.OnCancelListener
{
  final NoticeDialog noticeDialog;

  NoticeDialogCancelListener(NoticeDialog noticedialog)
  {
    noticeDialog = noticedialog;
  }

  public void onCancel(DialogInterface dialoginterface)
  {

    if (noticeDialog.listener != null)
    {
      noticeDialog.listener.onCancelled(noticeDialog);
    }

    // Dismissal runs even without a listener, so the window always closes.
    noticeDialog.dismiss();
  }
}
