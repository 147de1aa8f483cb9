package com.brarevia;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * This class is an extension of TextView to make it support a text justify.
 */
public class justifyTextView extends TextView
{
    /** The view width. */
	private int viewWidth;
    /** The text line is drawn on canvas so this is y value. */
    private int baselineY;
  
    public justifyTextView(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);
      
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed, l, t, r, b);
       
    }

    /**
     * Draw text on canvas line by line, justify text.
     */
    @Override
    protected void onDraw(Canvas canvas)
    {
        // super.onDraw is never called, so only the text drawn here appears.
        TextPaint textPaint = getPaint();

        
        textPaint.setColor(getCurrentTextColor());

        textPaint.drawableState = getDrawableState();
        viewWidth = getMeasuredWidth();
        String text = getText().toString();
        baselineY = 0;

        // The first baseline is placed one text size below the top.
        baselineY += getTextSize();
        Layout layout = getLayout();
        if (layout != null)
        {
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            int textHeight =
                (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
            // The line step is the font height times the spacing multiplier plus the spacing add.
            int lineSpacingHeight =
                (int) (textHeight * layout.getSpacingMultiplier() + layout.getSpacingAdd());
            for (int i = 0; i < layout.getLineCount(); i++)
            {
                int lineStart = layout.getLineStart(i);
                int lineEnd = layout.getLineEnd(i);
                float lineWidth = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, getPaint());
                String lineText = text.substring(lineStart, lineEnd);
                // The last line and lines ending in a line break are drawn left-aligned.
                if (needsJustify(lineText) && i < (layout.getLineCount() - 1))
                {
                    drawJustifiedLine(canvas, lineStart, lineText, lineWidth);
                }
                else
                    // the last line is not adjusted
                {
                    int startDrawX = 0;
                    canvas.drawText(lineText, startDrawX, baselineY, textPaint);
                }
                baselineY += lineSpacingHeight;
            }
        }
    }

    /**
     * Draw a line on canvas, justify it.
     * 
     * If a line begins with two characters indentation, draw this indentation before justify it.
     */
    private void drawJustifiedLine(Canvas canvas, int lineStart, String lineText, float lineWidth)
    {
        float x = 0;
        if (hasIndent(lineStart, lineText))
        // draw indent space
        {
            String str = "  ";
            canvas.drawText(str, 0, baselineY, getPaint());
            x = x + StaticLayout.getDesiredWidth(str, getPaint());
            // The length > 3 check in hasIndent keeps substring(2) in range.
            lineText = lineText.substring(2);
        }
        // number of gaps between the characters of the line
        int wordEnd = lineText.length() - 1;

        int startI = 0;
        if (lineText.length() > 2 && lineText.charAt(0) == (char)12288
            && lineText.charAt(1) == (char)12288)
        {
            String str = lineText.substring(0, 2);
            float indentWidth = StaticLayout.getDesiredWidth(str, getPaint());
        
            canvas.drawText(str, x, baselineY, getPaint());
            x = x + indentWidth;
            startI = 2;
        }
        for (int i = startI; i < lineText.length(); i++)
        {
            String str = String.valueOf(lineText.charAt(i));
            float wordLength = StaticLayout.getDesiredWidth(str, getPaint());
         
            canvas.drawText(str, x, baselineY, getPaint());
            // The leftover width is spread evenly after each character. Example: viewWidth 300,
            // lineWidth 280 and 11 characters give 20 / 10 = 2 px per gap.
            x = x + wordLength + (viewWidth - lineWidth) / wordEnd;

        }
        
        
    }

    /**
     * If a line begins with two spaces, it has indentation.
     */
    private boolean hasIndent(int lineStart, String lineText)
    {
        return lineText.length() > 3 && lineText.charAt(0) == (char)32
            && lineText.charAt(1) == (char)32;
    }

    /**
     * If the line is not null, not empty, not ends with \n, we'll need justify it.
     */
    private boolean needsJustify(String lineText)
    {
        // The length check comes before charAt, so an empty line cannot index out of range.
        return lineText != null && lineText.length() != 0 && lineText.charAt(lineText.length() - 1) != (char)10;

    }

}
