package com.norritix;

class FontColor2PickListener
  implements com.yuku.ambilwarna.h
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
  public void a(com.yuku.ambilwarna.a paramAmbilWarnaDialog, int paramInt)
  {
    this.clickListener.activity.onColorPicked(paramInt);
  }

  @Override
  public void a(com.yuku.ambilwarna.a paramAmbilWarnaDialog)
  {
  }
}
