/*
 * On a button press, reports onConfirmed to the notice dialog's listener if present, then
 * dismisses the dialog.
 */
package com.norritix;

import android.view.View;

class NoticeDialogOkListener implements View.OnClickListener
{
  final NoticeDialog noticeDialog;

  NoticeDialogOkListener(NoticeDialog noticedialog)
  {
    noticeDialog = noticedialog;
  }

  public void onClick(View view)
  {
    if (noticeDialog.listener != null)
    {
      noticeDialog.listener.onConfirmed(noticeDialog);
    }

    noticeDialog.dismiss();
  }
}
