/*
 * Forwards cancellation of the language dialog to the dialog's listener, if one was supplied.
 * Cancellation comes from the back key, a touch outside, or a language pick.
 */
package com.norritix;

import android.content.DialogInterface;

class LanguageDialogCancelListener implements DialogInterface.OnCancelListener
{
  final LanguageDialog languageDialog;

  LanguageDialogCancelListener(LanguageDialog alanguagedialog)
  {
    languageDialog = alanguagedialog;
  }

  public void onCancel(DialogInterface dialoginterface)
  {
    if (languageDialog.listener != null)
    {
      languageDialog.listener.onCancelled(languageDialog);
    }

  }
}
