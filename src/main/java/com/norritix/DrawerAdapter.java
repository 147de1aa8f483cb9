/*
 * Builds navigation-drawer rows from a fixed DrawerItem array. Each row is inflated from the given
 * layout resource and filled with the matching item's icon and label.
 */
package com.norritix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class DrawerAdapter extends ArrayAdapter<DrawerItem>
{
  Context context;
  /**
   * This is the same array passed to the superclass, and getView indexes it directly by position.
   */
  DrawerItem[] items = null;
  int layoutResID;

  public DrawerAdapter(Context context,int layoutResourceID,DrawerItem[] data)
  {
    super(context,layoutResourceID,data);

    this.layoutResID = layoutResourceID;
    this.context = context;
    this.items = data;
  }

  /**
   * A fresh row is inflated on every call, so the list's convertView is never reused. This is why
   * the view-holder lint warning is suppressed.
   */
  @SuppressLint("ViewHolder")
  @Override
  public View getView(int position,View convertView,ViewGroup parent)
  {

    LayoutInflater inflater = null;
    // The inflater is reached through a cast, so the context must be an Activity. Any other
    // Context throws ClassCastException here.
    inflater = ((Activity)context).getLayoutInflater();
    convertView = inflater.inflate(layoutResID,parent,false);
    ImageView imageView = (ImageView)convertView.findViewById(R.id.imageViewIcon);
    TextView textView = (TextView)convertView.findViewById(R.id.textViewName);

    DrawerItem item2 = items[position];

    // If the layout lacks either view, the row is returned as inflated, without an icon or label,
    // rather than failing.
    if (imageView != null && textView != null)
    {
      imageView.setImageResource(item2.iconResID);
      textView.setText(item2.text);
    }

    return convertView;
  }

}
