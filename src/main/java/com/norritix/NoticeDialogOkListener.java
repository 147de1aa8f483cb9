package com.norritix;

import android.view.View;

class NoticeDialogOkListener implements View.OnClickListener
{ //; NoticeDialog:OnClick
  final NoticeDialog noticeDialog;

  NoticeDialogOkListener(NoticeDialog noticedialog)
  { //; NoticeDialog:OnClick:New
    noticeDialog = noticedialog;
  }

  public void onClick(View view)
  { //; NoticeDialog:OnClick:Click
    if (noticeDialog.listener != null)
    { //; NoticeDialog:OnClick:Click:callback
      noticeDialog.listener.onConfirmed(noticeDialog);
    }

    noticeDialog.dismiss();
  }
}
