/*
 * A ViewFlipper that stores its portrait size as the flipsizeX and flipsizeY preferences, which
 * FlipperPreloadTask reads to size its portrait images. When detaching from the window throws
 * IllegalArgumentException, it stops flipping instead of failing.
 */
package com.norritix;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

public class customViewFlipper extends ViewFlipper	{
    Context context = null;

    public customViewFlipper(Context context)	{
	super(context);
	this.context = context;
    }

    public customViewFlipper(Context context, AttributeSet attrs) {
	super(context, attrs);
	this.context = context;
    }

    @Override
    protected void onDetachedFromWindow() {
	try {
	    super.onDetachedFromWindow();
	}
	catch (IllegalArgumentException e) {
	    stopFlipping();
	}
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)	{
	super.onSizeChanged(w, h, oldw, oldh);
	// Sizes of 0 are skipped, and portrait is judged from the whole display's width and height,
	// not from this view's.
	if (this.context != null && w > 0 && h > 0) {
	    int sw = this.context.getResources().getDisplayMetrics().widthPixels;
	    int sh = this.context.getResources().getDisplayMetrics().heightPixels;
	    // only the size measured in portrait orientation is stored
	    if (sh > sw) {
		WeatherHelper.savePreference("flipsizeX", "" + w, this.context);
		WeatherHelper.savePreference("flipsizeY", "" + h, this.context);
	    }
	}
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
