package com.norritix;

class DayColorPickListener
  implements com.yuku.ambilwarna.h
{
  final DayColorClickListener clickListener;

  DayColorPickListener(DayColorClickListener paramDayColorClickListener)
  {
    this.clickListener = paramDayColorClickListener;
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
