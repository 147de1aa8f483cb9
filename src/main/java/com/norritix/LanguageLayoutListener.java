package com.norritix;

import android.view.ViewTreeObserver;

class LanguageLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{ //; LanguageDialog:Handler:Listener
  final LanguageDialogHandler handler;

  LanguageLayoutListener(LanguageDialogHandler languagedialoghandler)
  { //; LanguageDialog:Handler:Listener:New
    handler = languagedialoghandler;
  }

  public void onGlobalLayout()
  { //; LanguageDialog:Handler:Listener:Layout
    ViewTreeObserver vto = handler.dialog.contentView.getViewTreeObserver();
    vto.removeGlobalOnLayoutListener(this);
  }
}
