/*
 * Dismisses the owning locationtabselect's themeDialog when the HintDialog either finishes or is
 * cancelled; both callbacks behave the same.
 */
package com.norritix;

class LocationDialogListener implements HintDialogListener
{
  final locationtabselect tabSelect;

  LocationDialogListener(locationtabselect alocationtabselect)
  {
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
