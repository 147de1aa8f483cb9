/*
 * Keeps the zoom scale and pan offset for a map image and a second image, and applies them to both
 * views. MapTouchHandler, its owner, calls zoomAt and translate. Each changes the scale or offset
 * and ends in applyBounds, which clamps the offset for the mode and updates the views. mode 1
 * treats the image as centered in the base view; any other value treats it as anchored at the top
 * left.
 */
package com.norritix;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

class ZoomImageState {
    /**
     * Scale limits are read from the owner on every call, so limits changed by its resetZoom apply
     * to the next zoom.
     */
    final MapTouchHandler owner;
    Matrix matrix;
    View baseView;
    View imageView1;
    View imageView2;
    PointF offset;
    int mode; // 1: pad centered in the view, else bitmap from the top left
    float scale;
    int flip; // toggled on every layout update
    ZoomImageState(MapTouchHandler owner, View mapView, View mapImage, View cloudImage, int mapType, PointF mapOffset, float mapScale) { // pass offset and scale
        this.owner = owner;
        this.scale = 1.0F;
        this.flip = 0;
        // The offset is copied, so later pans do not change the PointF passed in.
        this.offset = new PointF(mapOffset.x, mapOffset.y);
        this.scale = mapScale;
        this.baseView = mapView;
        this.imageView1 = mapImage;
        this.imageView2 = cloudImage;
        this.matrix = new Matrix();
        this.mode = mapType;
        // Bounds are applied at once, so a starting scale at or below the owner's minScale becomes
        // minScale with a zero offset.
        this.applyBounds();

        this.baseView.addOnLayoutChangeListener(new MapImageLayoutListener(this, owner));
        this.imageView2.addOnLayoutChangeListener(new CloudImageLayoutListener(this, owner));
    }

    public float getScale() { return this.scale; }

    public void zoomAt(float limitScale, float dummy, PointF point) {
        float scaleOld = this.scale;
        // A limitScale of 0 makes dummy an absolute target, as in a double tap. Any other value
        // multiplies the current scale, as a pinch does.
        if (limitScale == 0.0F) {
            this.scale = dummy; // absolute scale when no factor is given
        } else {
            this.scale *= limitScale;
        }
        this.scale = Math.max(this.getMinScale(), this.scale);
        this.scale = Math.min(this.owner.maxScale, this.scale);
        float viewW = this.baseView.getWidth();
        float viewH = this.baseView.getHeight();
        float imgWOld = viewW * scaleOld;
        float imgHOld = viewH * scaleOld;
        float imgWNew = viewW * this.scale;
        float imgHNew = viewH * this.scale;

        if (this.mode == 1) { // pad - cursor coord within image bounds
            // The offset is shifted so the touched point stays put, treating the image as
            // centered. With width 100, offset 0, touch x 75 and scale going from 1 to 2, vx0 is
            // 0.75 and vx1 is 0.625. Offset x becomes -25, which puts the touched point back 25 px
            // right of center.
            float vx0 = ((imgWOld - viewW) * 0.5F + point.x - this.offset.x) / imgWOld;
            float vy0 = ((imgHOld - viewH) * 0.5F + point.y - this.offset.y) / imgHOld;
            float vx1 = ((imgWNew - viewW) * 0.5F + point.x - this.offset.x) / imgWNew;
            float vy1 = ((imgHNew - viewH) * 0.5F + point.y - this.offset.y) / imgHNew;

            this.offset.x = this.offset.x + (vx1 - vx0) * imgWNew;
            this.offset.y = this.offset.y + (vy1 - vy0) * imgHNew;
        } else { // bitmap - cursor coord on entire map
            // The same aim with the image at the top left. With width 100, offset 0, touch x 50
            // and scale going from 1 to 2, vx0 is 0.5 and vx1 is 0.25. Offset x becomes -50, and
            // (50 + 50) / 200 is again 0.5.
            float vx0 = (point.x - this.offset.x) / imgWOld;
            float vy0 = (point.y - this.offset.y) / imgHOld;
            float vx1 = (point.x - this.offset.x) / imgWNew;
            float vy1 = (point.y - this.offset.y) / imgHNew;

            this.offset.x = this.offset.x + (vx1 - vx0) * imgWNew;
            this.offset.y = this.offset.y + (vy1 - vy0) * imgHNew;
        }
        this.applyBounds();
    }

    public void translate(float touchDeltaX, float touchDeltaY) {
        this.offset.x += touchDeltaX;
        this.offset.y += touchDeltaY;
        this.applyBounds();
    }

    private float getMinScale() { return this.owner.minScale; }

    public void applyBounds() {
        float cof = 1.0F;
        float xPlus = 0.0F;
        float viewW = this.baseView.getWidth();
        float viewH = this.baseView.getHeight();

        // Apply scale and translation bounds
        if (this.scale <= this.owner.minScale) {
            // At or below minScale the view snaps back to a zero offset and exactly minScale.
            this.offset.x = 0.0F;
            this.offset.y = 0.0F;
            this.scale = this.owner.minScale;
        } else {
            float hdx;
            float hdy;
            if (this.mode == 1) { // pad
                // Centered content may move half its overflow each way: width 100 at scale 3
                // allows -100 to 100.
                hdx = (this.scale - 1.0F) * this.baseView.getWidth() * 0.5F;
                hdy = (this.scale - 1.0F) * this.baseView.getHeight() * 0.5F;
                this.offset.x = Math.max(-hdx, Math.min(hdx, this.offset.x));
                this.offset.y = Math.max(-hdy, Math.min(hdy, this.offset.y));
            } else { // bitmap
                // Top-left content stays between minus the full overflow and 0. Width 100 at scale
                // 3 allows -200 to 0, so the left edge never passes the view's left edge.
                hdx = (this.scale - 1.0F) * this.baseView.getWidth();
                hdy = (this.scale - 1.0F) * this.baseView.getHeight();
                this.offset.x = Math.max(-hdx, Math.min(0.0F, this.offset.x));
                this.offset.y = Math.max(-hdy, Math.min(0.0F, this.offset.y));
            }
        }

        // Apply updated values
        if (this.imageView1 != null) {
            ((ImageView) this.imageView1).setScaleType(ImageView.ScaleType.FIT_CENTER);
            ((ImageView) this.imageView1).setAdjustViewBounds(true);

        }
        if (this.imageView2 != null) {
            ((ImageView) this.imageView2).setScaleType(ImageView.ScaleType.FIT_CENTER);
            ((ImageView) this.imageView2).setAdjustViewBounds(true);
        }
        if (this.imageView1 instanceof ImageView && ((ImageView) this.imageView1).getScaleType() == ImageView.ScaleType.MATRIX
                && this.imageView2 instanceof ImageView && ((ImageView) this.imageView2).getScaleType() == ImageView.ScaleType.MATRIX
            ) { // fixed map - setImageMatrix

            Drawable surfDraw = ((ImageView) this.imageView1).getDrawable();
            if (surfDraw != null) {
                Bitmap bitmap = ((BitmapDrawable) surfDraw).getBitmap();
                if (bitmap != null) {
                    float width = bitmap.getWidth();
                    float height = bitmap.getHeight();
                    float yPlus;

                    if (height == 350.0F) {
                        // images 350 px high stay unzoomed at the origin
                        yPlus = 0.0F;
                    } else {
                        cof = this.scale;
                        xPlus = this.offset.x;
                        yPlus = this.offset.y;
                    }
                    // scale that fits the bitmap into the view
                    float minScale = Math.min(viewW / width, viewH / height);

                    this.matrix.reset();
                    this.matrix.postScale(cof * minScale, cof * minScale);
                    this.matrix.postTranslate(xPlus + ((viewW - width * minScale) * 0.5F) * cof, yPlus + ((viewH - height * minScale) * 0.5F) * cof);

                    ((ImageView) this.imageView1).setImageMatrix(this.matrix);
                    ((ImageView) this.imageView1).setAdjustViewBounds(true);
                    ((ImageView) this.imageView2).setImageMatrix(this.matrix);
                    ((ImageView) this.imageView2).setAdjustViewBounds(true);
                }
            }
        } else { // pad
            // The layout params must be MarginLayoutParams. The offset becomes the margins, cut to
            // int, and the size is the base view's size times scale: 400x300 at scale 2 gives
            // 800x600.
            ViewGroup.MarginLayoutParams layout = (ViewGroup.MarginLayoutParams) this.imageView1.getLayoutParams();
            layout.leftMargin = (int) this.offset.x;
            layout.topMargin = (int) this.offset.y;
            layout.width = (int) ((float) this.baseView.getWidth() * this.scale);
            layout.height = (int) ((float) this.baseView.getHeight() * this.scale);

            this.flip = this.flip ^ 1;

            // Both images get the same params object, so they keep the same position and size.
            this.imageView1.setLayoutParams(layout);
            this.imageView2.setLayoutParams(layout);
        }
    }
}
