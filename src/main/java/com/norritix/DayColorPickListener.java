package com.norritix;

import yuku.ambilwarna.AmbilWarnaDialog;

class DayColorPickListener
  implements AmbilWarnaDialog.OnAmbilWarnaListener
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
  public void onOk(AmbilWarnaDialog dialog, int paramInt)
  {
    this.clickListener.activity.onColorPicked(paramInt);
  }

  @Override
  public void onCancel(AmbilWarnaDialog dialog)
  {
  }
}
