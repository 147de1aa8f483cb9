/*
 * Builds an alert dialog around the charts layout whose Settings and Ok buttons and cancel event
 * each go through their own listener class back to this object's listener. Each of those handlers
 * first calls saveHintPreference to record the hint checkbox, then notifies the listener.
 */
package com.norritix;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

public class ChartsDialog
{
  Context context;

  final AlertDialog dialog;
  final View contentView;
  final ChartsDialogListener listener;

  public ChartsDialog(Context context, ChartsDialogListener listener)
    {
      this.listener = listener;
      this.context = context;

      contentView = LayoutInflater.from(context).inflate(R.layout.chartsdialog, null);
      dialog = new AlertDialog.Builder(context)
        .setPositiveButton("Settings", new ChartsDialogSettingsListener(this))
        .setNegativeButton("Ok", new ChartsDialogOkListener(this))
        .setOnCancelListener(new ChartsDialogCancelListener(this))
        .create();
      // Zero spacing on every side lets the inflated layout fill the dialog.
      dialog.setView(contentView, 0, 0, 0, 0);

      contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ChartsDialogLayoutListener(this));
    }

  final void saveHintPreference()
    {
      CheckBox chkbox = (CheckBox)contentView.findViewById(R.id.hintcheckbox);
      if (chkbox != null)
      {
        // Only a checked box writes "1"; an unchecked box leaves any earlier stored value
        // untouched.
        if (chkbox.isChecked()) WeatherHelper.savePreference("chartsdialogshow", "1", context);
      }
    }

  public void show()
    {
      if (dialog != null) dialog.show();
    }
}
