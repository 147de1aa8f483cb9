/*
 * Mutable pair of an icon resource id and a label, as shown in DrawerAdapter rows. update replaces
 * both values at once.
 */
package com.norritix;

public class DrawerItem
{
  public int iconResID;
  public String text;

  public DrawerItem(int i,String s)
  {
    super();
    iconResID = i;
    text = s;
  }

  public void update(int i,String s)
  {
    iconResID = i;
    text = s;
  }
}
