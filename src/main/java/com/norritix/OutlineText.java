/*
 * Draws one or more lines of text, each painted with an optional stroke pass under a fill pass,
 * and sizes itself to fit them. setLines splits the text on ";;;" into the lines array, and the
 * setters keep the size and typeface of the two TextPaints in step. measureHeight caches the font
 * ascent that onDraw uses to place the first baseline, so drawing relies on a measure pass having
 * run first.
 */
package com.norritix;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

public class OutlineText extends View {

    /**
     * strokePaint draws the outline and fillPaint the body; both start at 25 dp text size.
     */
    private TextPaint strokePaint, fillPaint;

	private int fillColor = 0xFFFFFFFF;
	private int strokeColor = 0xFFFFFFFF;
	/**
	 * With a width of 0 onDraw skips the stroke pass; only setTypefaceAndColors sets a width.
	 */
	private int strokeWidth = 0;

	private int lineCount = 1;

	private int ascent;
	
	/**
	 * Fixed capacity of 30; setLines caps the split at 29 pieces, so at most 29 slots are filled.
	 */
	private String[] lines = new String[30];
	
	private float density = 1.0f;
	
	
    public OutlineText(Context context) {
        super(context);
        density = getResources().getDisplayMetrics().density;
        initPaints();
    }

    public OutlineText(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        initPaints();

        // Styleable index 0 is the text, 1 the fill color (white by default) and 2 the text size
        // in pixels, which is applied only when positive.
        TypedArray styles = context.obtainStyledAttributes(attrs, R.styleable.OutlineText);

        CharSequence s = styles.getString(0);
        if (s != null) {
            setLines(s.toString());
        }

        int textColor = styles.getColor(1, 0xFFFFFFFF);
        setFillColor(textColor);

        int textSize = styles.getDimensionPixelOffset(2, 0);
        if (textSize > 0) {
            setTextSizePx(textSize);
        }

        styles.recycle();
    }

    private final void initPaints() {
		strokePaint = new TextPaint();
		strokePaint.setAntiAlias(true);
		strokePaint.setColor(strokeColor);
		strokePaint.setTextSize(25 * density);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(strokeWidth);
		
		fillPaint = new TextPaint();
		fillPaint.setAntiAlias(true);
		fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		fillPaint.setTextSize(25 * density);
		fillPaint.setColor(fillColor);
	}

    public void setLines(String aText) {
    	
    	lineCount = 0;
    	
    	if (aText == null) aText = "";
    	
    	// The limit of 29 keeps the array in range; any further separators stay inside the last
    	// line. Null becomes one empty line.
    	String lineList[] = aText.split(";;;", 29);
    	for (String lineName : lineList) {
    		lines[lineCount] = lineName;
    		lineCount++;
    	}
    	
    	if (lineCount == 0) {
    		lines[0] = aText;
    		lineCount = 1;
    	}
    	
		requestLayout();
	}

    public float getSampleWidth() {
        return fillPaint.measureText("a");
    }

    public void setTextSizePx(int textSize) {
        fillPaint.setTextSize(textSize);
        strokePaint.setTextSize(textSize);
    }

    public void setFillColor(int color) {
    	fillPaint.setColor(color);
    }

    public void setTypeface(Typeface typeface) {
        fillPaint.setTypeface(typeface);
        strokePaint.setTypeface(typeface);
    }

    public void setTypefaceAndColors(Typeface typeface, int foreground, int background, int border) {
        fillPaint.setTypeface(typeface);
        strokePaint.setTypeface(typeface);
        
        fillPaint.setColor(foreground);
        strokePaint.setColor(background);
        
        // Border is given in dp and converted, e.g. 2 at density 1.5 gives a 3 px stroke.
        strokePaint.setStrokeWidth(border * density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

	private int measureWidth(int measureSpec) {
		
		int result = 0;
		
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        
        if (specMode == MeasureSpec.EXACTLY) {
            // We were told how big to be.
            result = specSize;
        } else {
        	
        	float w = 0;
        	
        	// Width is that of the widest line; a line whose measurement throws
        	// IllegalArgumentException is left out.
        	for (int k=0; k<lineCount; k++) {
        		
        		try {
        			float x = fillPaint.measureText(lines[k]);
                
        			if (x >= w) {
        				w = x;
        			}
        		} catch (IllegalArgumentException e) {
        			
        		}
        	}
        	
            result = ((int) w) + getPaddingLeft() + getPaddingRight();

            if (specMode == MeasureSpec.AT_MOST) {
                // Respect AT_MOST value if that was what is called for by measureSpec
                result = Math.min(result, specSize);
            }
        }
        
        // extra room for the stroke
        int pad = Math.round((strokePaint.getStrokeWidth() / 3f) * density);
        // Room for the outline is added in every mode, EXACTLY included: e.g. a 6 px stroke at
        // density 2 adds round(6 / 3 * 2) = 4 px.
        return result+pad;
    }
    
    private int measureHeight(int measureSpec) {
    	
    	int result = 0;
    	
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        // Cached for onDraw, which places the first baseline with it.
        ascent = (int) fillPaint.ascent();
 
        if (specMode == MeasureSpec.EXACTLY) {
            // We were told how big to be.
            return specSize;
        } else {
            // Measure the text.
            result = (int) (-ascent+fillPaint.descent()) + getPaddingTop() + getPaddingBottom();
        	
            if (specMode == MeasureSpec.AT_MOST) {
                // Respect AT_MOST value if that was what is called for by measureSpec
                result = Math.min(result, specSize);
            }
        }
        
        // space between lines
        int pad = Math.round(3*(lineCount-1)*density);
        
        // Single-line height times the line count plus 3 dp per gap, clamped again under AT_MOST:
        // e.g. 30 px lines, 3 lines at density 2 give 90 + 12 = 102 px. EXACTLY returned earlier
        // and skips this.
        result = Math.round(result * lineCount + pad);
        if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(result, specSize);
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        
    	super.onDraw(canvas);
		
    	int x=getPaddingLeft();
    	// ascent is negative, so the first baseline sits one ascent plus 1 px below the top
    	// padding.
    	int y=getPaddingTop()-ascent+1;
    	
    	int pad = Math.round(5*density);
    	
    	int drawMoreCount = lineCount;

    	for (int k=0; k<drawMoreCount; k++) {
        
    		if (lines[k]==null) {
    			lines[k] = "_";
    		}

    		if (strokePaint.getStrokeWidth() != 0) {
    			// Line k moves down by k times the ascent height plus 5 dp; the stroke is drawn
    			// first so the fill lies on top of the outline.
    			canvas.drawText(lines[k], x, y-((strokePaint.ascent()-pad)*k), strokePaint);
    		}
    		canvas.drawText(lines[k], x, y-((fillPaint.ascent()-pad)*k), fillPaint);
    	}
    	
    }
}
