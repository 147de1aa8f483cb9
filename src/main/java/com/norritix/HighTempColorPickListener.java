package com.norritix;

class HighTempColorPickListener
  implements com.yuku.ambilwarna.h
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
  public void a(com.yuku.ambilwarna.a paramAmbilWarnaDialog, int paramInt)
  {
    this.clickListener.activity.onColorPicked(paramInt);
  }

  @Override
  public void a(com.yuku.ambilwarna.a paramAmbilWarnaDialog)
  {
  }
}
