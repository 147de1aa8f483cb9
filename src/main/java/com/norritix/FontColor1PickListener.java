package com.norritix;

class FontColor1PickListener
  implements com.yuku.ambilwarna.h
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
  public void a(com.yuku.ambilwarna.a paramAmbilWarnaDialog, int paramInt)
  {
    this.clickListener.activity.onColorPicked(paramInt);
  }

  @Override
  public void a(com.yuku.ambilwarna.a paramAmbilWarnaDialog)
  {
  }
}
