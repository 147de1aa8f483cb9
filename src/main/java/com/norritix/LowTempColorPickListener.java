package com.norritix;

import yuku.ambilwarna.AmbilWarnaDialog;

class LowTempColorPickListener
  implements AmbilWarnaDialog.OnAmbilWarnaListener
{
  final LowTempColorClickListener clickListener;

  LowTempColorPickListener(LowTempColorClickListener paramLowTempColorClickListener)
  {
    this.clickListener = paramLowTempColorClickListener;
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
