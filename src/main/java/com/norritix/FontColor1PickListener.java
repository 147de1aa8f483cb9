package com.norritix;

import yuku.ambilwarna.AmbilWarnaDialog;

class FontColor1PickListener
  implements AmbilWarnaDialog.OnAmbilWarnaListener
{
  final FontColor1ClickListener clickListener;

  FontColor1PickListener(FontColor1ClickListener paramFontColor1ClickListener)
  {
    this.clickListener = paramFontColor1ClickListener;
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
