/*
 * Holds the LanguageDialog as the DialogListener given to its wait dialog; the body only stores
 * that reference.
 */
package com.norritix;

class LanguageDialogCallback implements DialogListener
{
  final LanguageDialog languageDialog;

  LanguageDialogCallback(LanguageDialog alanguagedialog)
  {
    languageDialog = alanguagedialog;
  }
}
