package com.norritix;

class LocationDialogListener implements HintDialogListener
{ //; locationSelect:dialogListener
  final locationtabselect tabSelect;

  LocationDialogListener(locationtabselect alocationtabselect)
  { //; locationSelect:dialogListener:new
    tabSelect = alocationtabselect;
  }

  public void onFinished(HintDialog themedialog)
  {
    tabSelect.themeDialog.dismiss();
  }

  public void onCancelled(HintDialog themedialog)
  {
    tabSelect.themeDialog.dismiss();
  }
}
