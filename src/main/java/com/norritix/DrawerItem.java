package com.norritix;

public class DrawerItem
{ //; DrawerItem
  public int iconResID;
  public String text;

  public DrawerItem(int i,String s)
  { //; DrawerItem:New
    super();
    iconResID = i;
    text = s;
  }

  public void update(int i,String s)
  { //; DrawerItem:Update
    iconResID = i;
    text = s;
  }
}
