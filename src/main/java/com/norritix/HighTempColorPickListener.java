package com.norritix;

import yuku.ambilwarna.AmbilWarnaDialog;

class HighTempColorPickListener
  implements AmbilWarnaDialog.OnAmbilWarnaListener
{
  final HighTempColorClickListener clickListener;

  HighTempColorPickListener(HighTempColorClickListener paramHighTempColorClickListener)
  {
    this.clickListener = paramHighTempColorClickListener;
  }

  /**
   * Forwards the picked colour to onColorPicked. The other callback ignores its call.
   */
  @Override
  public void onOk(AmbilWarnaDialog dialog, int paramInt)
  {
    this.clickListener.activity.onColorPicked(paramInt);
  }

  @Override
  public void onCancel(AmbilWarnaDialog dialog)
  {
  }
}
