/*
 * Runs on the thread that created the LanguageDialog once its worker has filled the entry arrays.
 * It dismisses the wait dialog, rebuilds the scroll list with one row per usable entry, marks the
 * currently saved language as checked, and shows the dialog unless its activity is finishing. Row
 * clicks go to LanguageItemClickListener, which finds the entry through the row's tag.
 */
package com.norritix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;

class LanguageDialogHandler extends Handler
{
  final LanguageDialog dialog;

  LanguageDialogHandler(LanguageDialog languagedialog)
  {
    dialog = languagedialog;
  }

  @SuppressLint("InflateParams")
  public void handleMessage(Message msg)
  {

    if (dialog.loader != null)
    {
      dialog.loader.dismiss();
    }

    LinearLayout list2 = (LinearLayout)dialog.contentView.findViewById(R.id.languagelistscroll);
    // Clearing the list first means a repeated show does not stack rows from an earlier run.
    list2.removeAllViews();
    LayoutInflater inflater = (LayoutInflater)dialog.context.getSystemService("layout_inflater");
    View lastItem = null;

    for (int i = 0; i < dialog.count; i++)
    {

      boolean item_available = true;

      File dfile = new File(dialog.context.getFilesDir() + "/" + dialog.fileNames[i]);

      // A remote entry whose data file has disappeared since the worker ran is skipped. Built-in
      // entries need no file.
      if (dfile.exists() == false && dialog.types[i] != LanguageDialog.builtinType)
      {
        item_available = false;

      }

      if (item_available == true)
      {

        // A remote entry also needs a non-empty checksum, which run leaves empty for an empty or
        // unreadable data file.
        if (dialog.checksums[i].equals("") == false || dialog.types[i] == LanguageDialog.builtinType)
        {

          if (dialog.codes[i] != null && dialog.codes[i].equals("") == false)
          {

            View item2 = inflater.inflate(R.layout.languagelistitem,null);

            item2.setId(0);
            RelativeLayout rl = (RelativeLayout)item2.findViewById(R.id.languagerelative);

            if (rl != null)
            {
              TextView lname = (TextView)item2.findViewById(R.id.languagename);
              TextView popis1 = (TextView)item2.findViewById(R.id.languagepopis1);
              TextView popis2 = (TextView)item2.findViewById(R.id.languagepopis2);
              CheckBox cb = (CheckBox)item2.findViewById(R.id.languagecheckbox);
              ImageView flag = (ImageView)item2.findViewById(R.id.flagicon);

              lname.setText(dialog.displayNames[i] + "");
              popis1.setText(WeatherHelper.getText(dialog.strings,72) + ": " + dialog.versions[i]);
              popis2.setText(dialog.dates[i] + "");

              // The array index is stored as text, and LanguageItemClickListener parses it back to
              // look up the entry.
              rl.setTag(i + "");
              rl.setOnClickListener(new LanguageItemClickListener(this));

              // Built-in and English entries use the bundled English flag. Other entries load
              // their flag from the files directory, and a missing or undecodable file falls back
              // to the unknown-flag image.
              if (dialog.types[i] == LanguageDialog.builtinType || dialog.codes[i].toLowerCase().equals("english") == true)
              {
                flag.setImageResource(R.drawable.langenglish);

              } else
              {

                Bitmap map = dialog.loadBitmap(dialog.flagFiles[i]);

                if (map != null)
                {
                  flag.setImageBitmap(map);

                } else
                {
                  flag.setImageResource(R.drawable.langunknown);

                }

              }

              // The saved language code, defaulting to english, is compared without regard to
              // case. A match checks this row's box.
              String cl = WeatherHelper.loadPreference("language","english",dialog.context);

              if (cl.toLowerCase().equals(dialog.codes[i].toLowerCase()) == true)
              {
                cb.setChecked(true);
              }

              // lastItem is updated only for rows that have the relative layout, so the separator
              // hidden below belongs to the last such row.
              lastItem = item2;

            }

            list2.addView(item2);
          }

        }

      }

    }

    if (lastItem != null)
    {
      // The view with id ciara is hidden on the final row, so nothing is drawn below the last
      // entry.
      LinearLayout ciara = (LinearLayout)lastItem.findViewById(R.id.ciara);

      ciara.setVisibility(View.GONE);

    }

    ViewTreeObserver vto = dialog.contentView.getViewTreeObserver();
    // The layout listener removes itself on the first layout pass.
    vto.addOnGlobalLayoutListener(new LanguageLayoutListener(this));

    // The context is cast to an Activity. Showing the dialog is skipped while that activity is
    // finishing, so no window is attached to a closing activity.
    if (dialog.dialog != null && ((Activity)dialog.context).isFinishing() == false)
    {
      dialog.dialog.show();
    }
  }
}
