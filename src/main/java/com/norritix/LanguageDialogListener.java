/*
 * Notified when the language dialog is cancelled, which also happens after a language is picked.
 */
package com.norritix;

public abstract interface LanguageDialogListener
{
  public abstract void onCancelled(LanguageDialog languagedialog);
}
