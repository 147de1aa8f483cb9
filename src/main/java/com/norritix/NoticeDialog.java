/*
 * Full-screen translucent notice with a title, a body text and one button. Pressing the button
 * reports onConfirmed, while the back key or a touch outside reports onCancelled. Both paths then
 * dismiss the dialog, and the listener may be null.
 */
package com.norritix;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

@SuppressLint("InflateParams")
public class NoticeDialog
{
  ItemListener listener;
  Context context;
  Dialog dialog;
  FrameLayout contentView;

  public NoticeDialog(Context context,ItemListener listener,String title,String text,String button)
  {
    this.listener = listener;
    this.context = context;
    LayoutInflater inflater = LayoutInflater.from(context);
    // The layout is inflated without a parent because the Dialog becomes its container through
    // setContentView.
    this.contentView = (FrameLayout)inflater.inflate(R.layout.noticedialog,null);

    TextView n = (TextView)contentView.findViewById(R.id.nadpisdialog);
    n.setText(title);

    TextView t = (TextView)contentView.findViewById(R.id.textdialog);
    t.setText(text);

    Button b0 = (Button)contentView.findViewById(R.id.buttondialog);
    b0.setText(button);
    // The button passes the press to the listener and then closes the dialog.
    b0.setOnClickListener(new NoticeDialogOkListener(this));

    dialog = new Dialog(context,android.R.style.Theme_Translucent_NoTitleBar);
    dialog.setContentView(contentView);
    dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
    dialog.getWindow().setGravity(Gravity.CENTER);
    // Back-key and outside-touch cancels route through NoticeDialogCancelListener, which reports
    // onCancelled and then dismisses the dialog.
    dialog.setCancelable(true);
    dialog.setCanceledOnTouchOutside(true);
    dialog.setOnCancelListener(new NoticeDialogCancelListener(this));
  }

  /**
   * show and dismiss are null-guarded, and the constructor always sets dialog.
   */
  public void show()
  {
    if (dialog != null)
    {
      dialog.show();
    }
  }

  public void dismiss()
  {
    if (dialog != null)
    {
      dialog.dismiss();
    }

  }
}
