/*
 * Theme picker callbacks; onThemeSelected fires after the tile number has been saved.
 */
package com.norritix;

public interface FlipThemeListener
{
  void onCancel(FlipThemeDialog dialog);
  
  void onThemeSelected(FlipThemeDialog dialog);
}
