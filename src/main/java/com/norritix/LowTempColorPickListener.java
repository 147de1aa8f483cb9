package com.norritix;

class LowTempColorPickListener
  implements com.yuku.ambilwarna.h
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
  public void a(com.yuku.ambilwarna.a paramAmbilWarnaDialog, int paramInt)
  {
    this.clickListener.activity.onColorPicked(paramInt);
  }

  @Override
  public void a(com.yuku.ambilwarna.a paramAmbilWarnaDialog)
  {
  }
}
