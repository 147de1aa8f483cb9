package com.norritix;

import android.content.DialogInterface;

class NoticeDialogCancelListener implements DialogInterface.OnCancelListener
{ //; NoticeDialog:CancelListener
  final NoticeDialog noticeDialog;

  NoticeDialogCancelListener(NoticeDialog noticedialog)
  { //; NoticeDialog:CancelListener:New
    noticeDialog = noticedialog;
  }

  public void onCancel(DialogInterface dialoginterface)
  { //; NoticeDialog:CancelListener:onCancel

    if (noticeDialog.listener != null)
    { //; NoticeDialog:CancelListener:onCancel:Callback
      noticeDialog.listener.onCancelled(noticeDialog);
    }

    noticeDialog.dismiss();
  }
}
