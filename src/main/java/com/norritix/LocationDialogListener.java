package com.norritix;

class LocationDialogListener implements HintDialogListener
{ //; locationSelect:dialogListener
  final locationtabselect tabSelect;

  LocationDialogListener(locationtabselect alocationtabselect)
  { //; locationSelect:dialogListener:new
    tabSelect = alocationtabselect;
  }

  public void onFinished(ThemeDialog themedialog)
  {
    tabSelect.hintReceiver.hintFinished();
  }

  public void onCancelled(ThemeDialog themedialog)
  {
    tabSelect.hintReceiver.hintCancelled();
  }
}
