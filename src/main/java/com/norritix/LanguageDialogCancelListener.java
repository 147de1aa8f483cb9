package com.norritix;

import android.content.DialogInterface;

class LanguageDialogCancelListener implements DialogInterface.OnCancelListener
{ //; LanguageDialog:CancelListener
  final LanguageDialog languageDialog;

  LanguageDialogCancelListener(LanguageDialog alanguagedialog)
  { //; LanguageDialog:CancelListener:New
    languageDialog = alanguagedialog;
  }

  public void onCancel(DialogInterface dialoginterface)
  { //; LanguageDialog:CancelListener:Information
    if (languageDialog.listener != null)
    {
      languageDialog.listener.onCancelled(languageDialog);
    }

  }
}
