package com.norritix;

class LanguageDialogCallback implements DialogListener
{ //; LanguageDialog:Callback
  final LanguageDialog languageDialog;

  LanguageDialogCallback(LanguageDialog alanguagedialog)
  { //; LanguageDialog:Callback:New
    languageDialog = alanguagedialog;
  }
}
