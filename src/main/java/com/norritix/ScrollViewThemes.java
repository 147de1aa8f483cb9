/*
 * Scroll view that reports each change of scroll position to one optional ScrollListener, passing
 * itself with the new and old offsets.
 */
package com.norritix;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ScrollViewThemes extends ScrollView {
	 
    public ScrollViewThemes(Context context) {
        super(context);
    }
 
    public ScrollViewThemes(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
 
    public ScrollViewThemes(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    /**
     * Only one listener is held; setting another replaces it, and null turns reporting off.
     */
    private ScrollListener scrollListener = null;
     
     
    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }
     
     
    @Override
    protected void onScrollChanged(final int l, final int t, final int oldl, final int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (this.scrollListener != null) {
            this.scrollListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }
}
