/*
 * Draws a selection rectangle over a dimmed backdrop into an offscreen bitmap, and onDraw copies
 * that bitmap to the screen. setSelection stores the rectangle and an outer bounds box, and
 * drawSelection repaints the bitmap from those fields. onMeasure creates the bitmap and canvas at
 * the measured size, so both exist only after the first measure pass, and onDraw and drawSelection
 * depend on them. Because onDraw only copies the bitmap, a change made with setSelection and
 * drawSelection appears on the next draw pass.
 */
package com.norritix;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.view.View;

public class SelectionRectView extends View {
	Bitmap bitmap;  // bitmap that we're drawing on
	Paint paint; // our paint

	Context context;

	/**
	 * Size from the last onMeasure; the bitmap is created at exactly this size.
	 */
	int width,height;
	Canvas canvas;

	// rectangle properties
	float selectionWidth,selectionHeight;
	/**
	 * Top-left corner in view pixels; selectionWidth and selectionHeight extend right and down
	 * from it.
	 */
	float selectionLeft,selectionTop;
	/**
	 * Outer box drawn as a thin outline; a zero left or top is changed to 1 when drawn.
	 */
	float boundLeft,boundRight,boundTop,boundBottom;

	// constructor
	public SelectionRectView(Context context) {
		super(context);
		this.context = context;

		// create our paint object
		paint = new Paint();

		setFocusable(true);
	}

	// draw the selection bitmap to the screen
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawBitmap(bitmap, 0, 0, paint);
	}

	// get the dimensions we're supposed to use from the supplied arguments
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
		// Takes the spec sizes whatever their mode, so the view fills the size the parent offers.
		height = MeasureSpec.getSize(heightMeasureSpec);
		width = MeasureSpec.getSize(widthMeasureSpec);
		setMeasuredDimension(width, height);

		// Each measure pass makes a new bitmap and drops the earlier drawing, so drawSelection
		// repaints it below.
		bitmap = Bitmap.createBitmap(width,
		height, Bitmap.Config.ARGB_8888 );
		canvas = new Canvas( bitmap );
		canvas.drawColor(0);

		drawSelection();
	}

	public void setSelection(float x, float y, float w,float h,float bl,float bt,float br,float bb) {
		selectionLeft = x;
		selectionTop = y;
		selectionWidth = w;
		selectionHeight = h;
		boundLeft = bl;
		boundRight = br;
		boundTop = bt;
		boundBottom = bb;
	}

	// redraw the dimmed surroundings, the selection rectangle, the bounds and the corner markers into the bitmap
	public void drawSelection() {
		// apply anti-aliasing
		paint.setAntiAlias(true);

		paint.setStrokeWidth(0);

		// erase the previous content using the CLEAR mode
		paint.setColor(Color.TRANSPARENT);
		// CLEAR mode wipes every pixel of the bitmap to transparent before repainting.
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		canvas.drawRect(0, 0, width,height, paint);
		canvas.drawColor(Color.TRANSPARENT);

		// choose our selection color
		paint.setColor(Color.BLUE);

		float left,right,top,bottom;

		// Converts to edges; for example left 10 and width 100 give right 110.
		left = selectionLeft;
		right = selectionLeft + selectionWidth;
		top = selectionTop;
		bottom = selectionTop + selectionHeight;

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.parseColor("#AA000000")); // dimmer around selection
		// Four strips cover everything outside the rectangle: full-height bands left and right,
		// then bands above and below spanning only left to right, so no area is dimmed twice.
		canvas.drawRect(0,0,left,height,paint);
		canvas.drawRect(right,0,width,height,paint);
		canvas.drawRect(left,0,right,top,paint);
		canvas.drawRect(left,bottom,right,height,paint);
	
		// draw actual rectangle
		paint.setStyle(Paint.Style.STROKE);
	
		// A wider dark stroke under a narrower bright one gives the outline a two-tone edge.
		paint.setColor(Color.parseColor("#AC881F"));
		paint.setStrokeWidth(4);
		canvas.drawRect(left, top, right, bottom, paint);

		paint.setColor(Color.parseColor("#FEBF00"));
		paint.setStrokeWidth(2);

		canvas.drawRect(left, top, right, bottom, paint);

		paint.setColor(Color.parseColor("#3B3B3B"));
		paint.setStrokeWidth(1);

		// A zero edge is moved to 1 so the one-pixel line is not clipped at the bitmap border;
		// this also changes the stored fields.
		if (boundLeft == 0) boundLeft = 1;
		if (boundTop == 0) boundTop = 1;
		canvas.drawRect(boundLeft, boundTop, boundRight, boundBottom, paint);
		
		float diameter = 8;

		if (selectionWidth > selectionHeight)
			diameter = diameter * (selectionHeight / selectionWidth);
		else
			diameter = diameter * (selectionWidth / selectionHeight);

		// Markers alternate around the corners: sipka1 at top-left and bottom-right, sipka2 at
		// bottom-left and top-right, each offset by 5 or 8 dp to sit over its corner.
		Bitmap bmplt = BitmapFactory.decodeResource(getResources(),R.drawable.sipka1);
		Bitmap bmpld = BitmapFactory.decodeResource(getResources(),R.drawable.sipka2);
		// corner markers
		canvas.drawBitmap(bmplt, left - WeatherHelper.dpToPx(this.context,5), top - WeatherHelper.dpToPx(this.context,5), paint);
		canvas.drawBitmap(bmpld, left - WeatherHelper.dpToPx(this.context,5), bottom - WeatherHelper.dpToPx(this.context,8), paint);
		canvas.drawBitmap(bmplt, right - WeatherHelper.dpToPx(this.context,8), bottom - WeatherHelper.dpToPx(this.context,8), paint);
		canvas.drawBitmap(bmpld, right - WeatherHelper.dpToPx(this.context,8), top - WeatherHelper.dpToPx(this.context,5), paint);
	}
}
