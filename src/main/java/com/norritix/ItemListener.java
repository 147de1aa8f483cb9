/*
 * Callbacks that NoticeDialog fires when its button is pressed or when it is cancelled.
 */
package com.norritix;

public abstract interface ItemListener
{
  public abstract void onConfirmed(NoticeDialog noticedialog);

  public abstract void onCancelled(NoticeDialog noticedialog);
}
