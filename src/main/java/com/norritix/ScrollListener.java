/*
 * Callback interface that receives a ScrollViewThemes with its scroll and clamp values.
 */
package com.norritix;

public interface ScrollListener {
    void onScrollChanged(ScrollViewThemes scrollView, int scrollX, int scrollY, int clampedX, int clampedY);
}
