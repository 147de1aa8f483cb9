/*
 * Turns touch events on the map into panning, pinch zoom and double-tap zoom, and passes them to a
 * ZoomImageState, which owns the offset and scale. touchMode moves between 0 (none), 1 (one-finger
 * drag) and 2 (pinch) as pointers go down and up, and ACTION_MOVE acts on the current mode.
 * ZoomImageState reads minScale, maxScale and doubleTapScale from this object, and resetZoom swaps
 * the last two according to the map resolution preference.
 */
package com.norritix;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class MapTouchHandler implements View.OnTouchListener { int touchMode = 0;
    PointF lastTouch = new PointF();
    PointF midPoint = new PointF();
    float oldDistance = 1.0F;
    float minScale = 1.0F;
    float maxScale = 8.0F; // 2.3 for the "Normal" resolution
    float doubleTapScale = 2.5F; // scale reached on double tap
    long lastTapTime = 0L;
    ZoomImageState zoomImage;
    Context context; // for preference lookup during reset

    public MapTouchHandler(FrameLayout mapLayout, View mapImage, View cloudImage, int type, Context context, PointF offset, float scale) {
        this.context = context;
        this.zoomImage = new ZoomImageState(this, mapLayout, mapImage, cloudImage, type, offset, scale);
    }

    /**
     * Returns the live offset object held by ZoomImageState, not a copy.
     */
    public PointF getOffset() { return this.zoomImage != null ? this.zoomImage.offset : null; }

    public float getScale() { return this.zoomImage != null ? this.zoomImage.getScale() : 0.0F; }

    public void resetZoom() {
        if (this.context != null) {
            String preference = WeatherHelper.loadPreference("webmapsres", "Normal", this.context);
            // The zoom call below enforces the new maxScale: a scale of 5 drops to 2.3 when the
            // preference is "Normal".
            if (preference.equals("Normal")) {
                // normal resolution
                this.maxScale = 2.3F;
                this.doubleTapScale = 1.6F;
            } else {
                // other resolutions
                this.maxScale = 8.0F;
                this.doubleTapScale = 2.5F;
            }
            if (this.zoomImage != null) this.zoomImage.zoomAt(1.0F, 0.0F, this.midPoint); // factor 1 keeps the scale, bounds are re-applied

        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {

            case MotionEvent.ACTION_DOWN:
                // Two downs less than 300 ms apart count as a double tap. lastTapTime is 0 only
                // before the first touch.
                if (this.lastTapTime > 0L) {
                    long deltaTime = System.currentTimeMillis() - this.lastTapTime;
                    if (deltaTime < 300L) {
                        this.setMidPoint(this.midPoint, event, 1); // double tap toggles the zoom at the touch point
                        float x = event.getX();
                        float y = event.getY();
                        // drag runs before lastTouch is updated below, so its translate moves the
                        // map by the distance between the two taps.
                        this.drag(x, y);
                    }
                }
                this.lastTapTime = System.currentTimeMillis();
                this.lastTouch.set(event.getX(), event.getY());
                this.touchMode = 1; // DRAG

                break;
            case MotionEvent.ACTION_POINTER_UP:
            // Lifting any pointer ends the gesture. After a pinch, the remaining finger does not
            // pan until a new touch starts.
            case MotionEvent.ACTION_UP:
                this.touchMode = 0; // NONE released

                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                this.oldDistance = this.spacing(event);  // pinch

                // A pinch starts only when the fingers are more than 10 px apart, which also keeps
                // oldDistance, the later divisor, above 10.
                if (this.oldDistance > 10.0F) {
                    this.setMidPoint(this.midPoint, event, 0);
                    this.touchMode = 2; // PINCH
                }

                break;
            case MotionEvent.ACTION_MOVE:
                if (this.touchMode == 1) { // DRAG
                    this.zoomImage.translate(event.getX() - this.lastTouch.x, event.getY() - this.lastTouch.y);

                    this.lastTouch.set(event.getX(), event.getY());
                } else if (this.touchMode == 2) { // PINCH
                    float distance = this.spacing(event);


                    if (distance > 10.0F) {
                        // The factor is relative to the previous move. Fingers going from 100 to
                        // 120 px apart multiply the scale by 1.2, and oldDistance then becomes
                        // 120.
                        float dragDist = distance / this.oldDistance;
                        this.oldDistance = distance;
                        this.zoomImage.zoomAt(dragDist, 0.0F, this.midPoint);
                    }
                }

                break;
        }

        return true;
    }

    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    private void setMidPoint(PointF point, MotionEvent event, int fixed) {
        if (fixed == 0) {
            float x = event.getX(0) + event.getX(1);
            float y = event.getY(0) + event.getY(1);
            point.set(x / 2.0F, y / 2.0F);
        } else {
            // one finger: use the first pointer
            point.set(event.getX(0), event.getY(0));
        }
    }

    // double tap: zoom in and follow the finger, or zoom back out
    public void drag(float x, float y) {
        if (this.zoomImage != null) {
            // Below doubleTapScale, the tap jumps to that absolute scale around midPoint.
            // Otherwise it returns to scale 1, which at the default minScale of 1 also zeroes the
            // offset.
            if (this.zoomImage.getScale() < this.doubleTapScale) {
                this.zoomImage.zoomAt(0.0F, this.doubleTapScale, this.midPoint);
                this.zoomImage.translate(x - this.lastTouch.x, y - this.lastTouch.y);
                this.lastTouch.set(x, y);
            } else {
                this.zoomImage.zoomAt(0.0F, 1.0F, this.midPoint);
            }
        }
    }
}
