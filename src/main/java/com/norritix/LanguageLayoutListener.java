/*
 * Detaches itself from the language dialog's view tree on the first global layout, so it runs once
 * and does nothing else.
 */
package com.norritix;

import android.view.ViewTreeObserver;

class LanguageLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
  final LanguageDialogHandler handler;

  LanguageLayoutListener(LanguageDialogHandler languagedialoghandler)
  {
    handler = languagedialoghandler;
  }

  public void onGlobalLayout()
  {
    ViewTreeObserver vto = handler.dialog.contentView.getViewTreeObserver();
    vto.removeGlobalOnLayoutListener(this);
  }
}
