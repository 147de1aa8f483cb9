package com.norritix;

import yuku.ambilwarna.AmbilWarnaDialog;

class FontColor2PickListener
  implements AmbilWarnaDialog.OnAmbilWarnaListener
{
  final FontColor2ClickListener clickListener;

  FontColor2PickListener(FontColor2ClickListener paramFontColor2ClickListener)
  {
    this.clickListener = paramFontColor2ClickListener;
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
