/*
 * Handles a click on a language row. The row's tag gives the entry index, and that entry's file,
 * checksum, display name and code are saved to preferences before the language dialog is
 * cancelled.
 */
package com.norritix;

import android.util.Log;
import android.view.View;

class LanguageItemClickListener implements View.OnClickListener
{
  final LanguageDialogHandler handler;

  LanguageItemClickListener(LanguageDialogHandler languagedialoghandler)
  {
    handler = languagedialoghandler;
  }

  public void onClick(View view)
  {
    String tag = view.getTag().toString();

    // A tag that fails to parse yields -1, which skips saving, but the dialog is still cancelled.
    int id = WeatherHelper.parseIntOrDefault(tag,-1);

    if (id != -1)
    {
      Log.e("LANGLIST","Change to: " + handler.dialog.codes[id]);
      WeatherHelper.savePreference("languagefile",handler.dialog.fileNames[id],handler.dialog.context);
      WeatherHelper.savePreference("languagecrc",handler.dialog.checksums[id],handler.dialog.context);
      WeatherHelper.savePreference("languagedisp",handler.dialog.displayNames[id],handler.dialog.context);
      // The language code is saved last, after the file, checksum and display name it goes with.
      WeatherHelper.savePreference("language",handler.dialog.codes[id],handler.dialog.context);
    }

    if (handler.dialog.dialog != null)
    {

      try
      {
        // Cancelling, rather than dismissing, fires LanguageDialogCancelListener, so the
        // listener's onCancelled runs after every pick. Any exception from cancel is ignored.
        handler.dialog.dialog.cancel();
      } catch (Exception e)
      {
      }

    }

  }
}
