/*
 * Drives a crop rectangle over the zoomimage picture from raw touch events. ACTION_DOWN decides
 * from where the finger lands whether the gesture moves the whole rectangle (isMovingCrop) or
 * resizes it from one corner (isSaving, with pendingAction 1 to 4). It also snapshots the finger
 * and rectangle in the down fields. ACTION_MOVE works from those snapshots, clamps the result to
 * the image bounds and hands it to cropView. ACTION_UP or ACTION_CANCEL clears the gesture state.
 * All of this state lives in zoomimage fields that ShrinkTask also reads.
 */
package com.norritix;

import android.view.MotionEvent;
import android.view.View;

class TouchZoomListener implements View.OnTouchListener {
    final zoomimage zoomImage;

    TouchZoomListener(zoomimage zoomImage)
    {
        this.zoomImage = zoomImage;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        final int action = event.getAction();

        // Each event is used as a monitor for a 5 ms wait before it is handled. If that wait is
        // interrupted, the touch is reported as not consumed.
        synchronized (event)
        {
            try
            {
                event.wait(5);

                final float touchX = event.getRawX();
                // Raw coordinates are measured from the screen. Subtracting the action bar height
                // puts Y in the same space as cropTop and imageTop.
                final float touchY = event.getRawY() - zoomImage.actionBarHeight;
                float cropCorner;
                float cropWidth;

                // getAction() keeps the pointer index bits, so multi-touch pointer actions match
                // no case and only reach the invalidate below.
                switch (action)
                {
                    case MotionEvent.ACTION_DOWN:
                        // a second tap within 250 ms resets the crop
                        zoomImage.lastTapTime = System.currentTimeMillis();
                        // After a double tap, lastDownTime is set to -1, so a third quick tap
                        // counts as a fresh first tap instead of another reset.
                        if (zoomImage.lastTapTime - zoomImage.lastDownTime < 250) {
                            zoomImage.resetCrop();
                            zoomImage.lastDownTime = -1;
                        } else {
                            zoomImage.lastDownTime = System.currentTimeMillis();
                        }

                        // These locals are divisors for the grab margin, not sizes: the longer
                        // side gets 8 and the shorter side a proportionally smaller divisor, so
                        // the margins match. For example, a 400x200 rectangle gives 8 and
                        // 200/400*8 = 4, which means margins of 400/8 = 50 horizontally and 200/4
                        // = 50 vertically. The local cropWidth is this divisor, not the
                        // rectangle's width.
                        if (zoomImage.cropWidth > zoomImage.cropHeight) {
                            cropWidth = (float) 8;
                            cropCorner = zoomImage.cropHeight / zoomImage.cropWidth * (float) 8;
                        } else {
                            cropWidth = zoomImage.cropWidth / zoomImage.cropHeight * (float) 8;
                            cropCorner = (float) 8;
                        }

                        // touch inside the crop rectangle, away from the corners: move it
                        if (!zoomImage.isSaving && ((touchX > zoomImage.cropLeft && touchX < zoomImage.cropLeft + zoomImage.cropWidth && touchY > zoomImage.cropTop + zoomImage.cropHeight / cropCorner && touchY < zoomImage.cropTop + zoomImage.cropHeight - zoomImage.cropHeight / cropCorner) || (touchY > zoomImage.cropTop && touchY < zoomImage.cropTop + zoomImage.cropHeight && touchX > zoomImage.cropLeft + zoomImage.cropWidth / cropWidth && touchX < zoomImage.cropLeft + zoomImage.cropWidth - zoomImage.cropWidth / cropWidth))) {
                            // ACTION_MOVE measures offsets from this snapshot, not from the
                            // previous event, so small per-event errors do not add up.
                            zoomImage.dragStartX = zoomImage.dragStartY = (float) 0;
                            zoomImage.downX = touchX;
                            zoomImage.downY = touchY;
                            zoomImage.downCropLeft = zoomImage.cropLeft;
                            zoomImage.downCropTop = zoomImage.cropTop;
                            zoomImage.downCropWidth = zoomImage.cropWidth;
                            zoomImage.downCropHeight = zoomImage.cropHeight;

                            // The corner squares are excluded from the test above, so a touch there
                            // cannot start a move.
                            zoomImage.isMovingCrop = true;
                        }

                        // {{ top left adjust
                        if (touchX > zoomImage.cropLeft - zoomImage.cropWidth / cropWidth && touchY > zoomImage.cropTop - zoomImage.cropHeight / cropCorner && touchX < zoomImage.cropLeft + zoomImage.cropWidth / cropWidth && touchY < zoomImage.cropTop + zoomImage.cropHeight / cropCorner) {
                            zoomImage.dragStartX = zoomImage.dragStartY = (float) 0;
                            zoomImage.downX = touchX;
                            zoomImage.downY = touchY;
                            zoomImage.downCropLeft = zoomImage.cropLeft;
                            zoomImage.downCropTop = zoomImage.cropTop;
                            zoomImage.downCropWidth = zoomImage.cropWidth;
                            zoomImage.downCropHeight = zoomImage.cropHeight;

                            zoomImage.isSaving = true;
                            // Corner codes read by ACTION_MOVE are 1 top left, 2 top right, 3
                            // bottom left and 4 bottom right. Each corner box reaches one margin
                            // outside the rectangle as well as inside. The four tests are separate
                            // ifs, so where boxes overlap on a very flat rectangle the later
                            // corner wins.
                            zoomImage.pendingAction = 1;
                        }

                        // {{ top right adjust
                        if (touchX > zoomImage.cropLeft + zoomImage.cropWidth - zoomImage.cropWidth / cropWidth && touchY > zoomImage.cropTop - zoomImage.cropHeight / cropCorner && touchX < zoomImage.cropLeft + zoomImage.cropWidth + zoomImage.cropWidth / cropWidth && touchY < zoomImage.cropTop + zoomImage.cropHeight / cropCorner) {
                            zoomImage.dragStartX = zoomImage.dragStartY = (float) 0;
                            zoomImage.downX = touchX;
                            zoomImage.downY = touchY;
                            zoomImage.downCropLeft = zoomImage.cropLeft;
                            zoomImage.downCropTop = zoomImage.cropTop;
                            zoomImage.downCropWidth = zoomImage.cropWidth;
                            zoomImage.downCropHeight = zoomImage.cropHeight;

                            zoomImage.isSaving = true;
                            zoomImage.pendingAction = 2;
                        }

                        // {{ bottom left corner adjust
                        if (touchX > zoomImage.cropLeft - zoomImage.cropWidth / cropWidth && touchY > zoomImage.cropTop + zoomImage.cropHeight - zoomImage.cropHeight / cropCorner && touchX < zoomImage.cropLeft + zoomImage.cropWidth / cropWidth && touchY < zoomImage.cropTop + zoomImage.cropHeight + zoomImage.cropHeight / cropCorner) {
                            zoomImage.dragStartX = zoomImage.dragStartY = (float) 0;
                            zoomImage.downX = touchX;
                            zoomImage.downY = touchY;
                            zoomImage.downCropLeft = zoomImage.cropLeft;
                            zoomImage.downCropTop = zoomImage.cropTop;
                            zoomImage.downCropWidth = zoomImage.cropWidth;
                            zoomImage.downCropHeight = zoomImage.cropHeight;

                            zoomImage.isSaving = true;
                            zoomImage.pendingAction = 3;
                        }

                        // {{ bottom right corner adjust
                        if (touchX > zoomImage.cropLeft + zoomImage.cropWidth - zoomImage.cropWidth / cropWidth && touchY > zoomImage.cropTop + zoomImage.cropHeight - zoomImage.cropHeight / cropCorner && touchX < zoomImage.cropLeft + zoomImage.cropWidth + zoomImage.cropWidth / cropWidth && touchY < zoomImage.cropTop + zoomImage.cropHeight + zoomImage.cropHeight / cropCorner) {
                            zoomImage.dragStartX = zoomImage.dragStartY = (float) 0;
                            zoomImage.downX = touchX;
                            zoomImage.downY = touchY;
                            zoomImage.downCropLeft = zoomImage.cropLeft;
                            zoomImage.downCropTop = zoomImage.cropTop;
                            zoomImage.downCropWidth = zoomImage.cropWidth;
                            zoomImage.downCropHeight = zoomImage.cropHeight;

                            zoomImage.isSaving = true;
                            zoomImage.pendingAction = 4;
                        }

                        break;
                    case MotionEvent.ACTION_MOVE:
                        // move the whole crop rectangle, kept within the image bounds
                        if (zoomImage.isMovingCrop) {
                            // The offset from the down point is added to the rectangle's starting
                            // corner, so it follows the finger one to one.
                            zoomImage.dragStartX = touchX - zoomImage.downX;
                            zoomImage.dragStartY = touchY - zoomImage.downY;

                            // Each axis is clamped on its own and the size never changes. For
                            // example, with image top 0, bottom 1000, height 300 and start top
                            // 600, a drag of +200 gives 800 + 300 > 1000, so the top becomes 700.
                            if (zoomImage.downCropTop + zoomImage.dragStartY >= zoomImage.imageTop) {
                                if (zoomImage.downCropTop + zoomImage.dragStartY + zoomImage.cropHeight <= zoomImage.imageBottom) {
                                    zoomImage.cropTop = zoomImage.downCropTop + zoomImage.dragStartY;
                                } else {
                                    zoomImage.cropTop = zoomImage.imageBottom - zoomImage.cropHeight;
                                }
                            } else {
                                zoomImage.cropTop = zoomImage.imageTop;
                            }

                            if (zoomImage.downCropLeft + zoomImage.dragStartX >= zoomImage.imageLeft) {
                                if (zoomImage.downCropLeft + zoomImage.dragStartX + zoomImage.cropWidth <= zoomImage.imageRight) {
                                    zoomImage.cropLeft = zoomImage.downCropLeft + zoomImage.dragStartX;
                                } else {
                                    zoomImage.cropLeft = zoomImage.imageRight - zoomImage.cropWidth;
                                }
                            } else {
                                zoomImage.cropLeft = zoomImage.imageLeft;
                            }

                            // The new rectangle and the image bounds go to cropView, which is then
                            // invalidated to redraw.
                            zoomImage.cropView.setSelection(zoomImage.cropLeft, zoomImage.cropTop, zoomImage.cropWidth, zoomImage.cropHeight, zoomImage.imageLeft, zoomImage.imageTop, zoomImage.imageRight, zoomImage.imageBottom);
                            zoomImage.cropView.drawSelection(); zoomImage.cropView.invalidate();
                        }

                        // resize from the grabbed corner, keeping the aspect ratio
                        if (zoomImage.isSaving) {
                            zoomImage.dragStartX = touchX - zoomImage.downX;
                            zoomImage.dragStartY = touchY - zoomImage.downY;

                            // Top-left resize follows only the horizontal drag; vertical finger
                            // motion is ignored. Height is width * zoomPercent / 100, and the
                            // branch runs only while the new width stays above a fifth of
                            // screenWidth. For example, zoomPercent 50, down width 400 and dx 40
                            // give width 360, height 180, left +40 and top +20, so the
                            // bottom-right corner stays put.
                            if (zoomImage.pendingAction == 1 && zoomImage.downCropWidth - zoomImage.dragStartX > zoomImage.screenWidth / 5) {
                                if (zoomImage.downCropLeft + zoomImage.dragStartX >= zoomImage.imageLeft && zoomImage.downCropTop + zoomImage.dragStartX * zoomImage.zoomPercent / 100 >= zoomImage.imageTop) {
                                    zoomImage.cropWidth = zoomImage.downCropWidth - zoomImage.dragStartX;
                                    zoomImage.cropHeight = zoomImage.cropWidth * zoomImage.zoomPercent / 100;
                                    zoomImage.cropLeft = zoomImage.downCropLeft + zoomImage.dragStartX;
                                    zoomImage.cropTop = zoomImage.downCropTop + zoomImage.dragStartX * zoomImage.zoomPercent / 100;
                                } else {
                                    // When the left edge would pass imageLeft, the width grows by
                                    // exactly the room that was there. For example, down left 30
                                    // with image left 0 adds 30 to the width and lifts the top by
                                    // 30 * zoomPercent / 100.
                                    if (zoomImage.downCropLeft + zoomImage.dragStartX < zoomImage.imageLeft) {
                                        final float xrest = zoomImage.downCropLeft - zoomImage.imageLeft;
                                        zoomImage.cropLeft = zoomImage.imageLeft;
                                        zoomImage.cropTop = zoomImage.downCropTop - xrest * zoomImage.zoomPercent / 100;
                                        zoomImage.cropWidth = zoomImage.downCropWidth + (zoomImage.downCropLeft - zoomImage.imageLeft);
                                        zoomImage.cropHeight = zoomImage.cropWidth * zoomImage.zoomPercent / 100;
                                    }

                                    // When the top would pass imageTop, the height takes all the
                                    // room above, and width and left are derived back through 100
                                    // / zoomPercent. If both limits are hit, this block runs last
                                    // and sets all four values.
                                    if (zoomImage.downCropTop + zoomImage.dragStartX * zoomImage.zoomPercent / 100 < zoomImage.imageTop) {
                                        final float dragY = zoomImage.downCropTop - zoomImage.imageTop;
                                        zoomImage.cropTop = zoomImage.imageTop;
                                        zoomImage.cropLeft = zoomImage.downCropLeft - dragY * 100 / zoomImage.zoomPercent;
                                        zoomImage.cropHeight = zoomImage.downCropHeight + (zoomImage.downCropTop - zoomImage.imageTop);
                                        zoomImage.cropWidth = zoomImage.cropHeight * 100 / zoomImage.zoomPercent;
                                    }
                                }
                            }

                            // Bottom-right resize keeps left and top fixed and grows with the
                            // rightward drag. For example, zoomPercent 75, down width 400 and dx
                            // 40 give 440 by 330.
                            if (zoomImage.pendingAction == 4 && zoomImage.downCropWidth + zoomImage.dragStartX > zoomImage.screenWidth / 5) {
                                if (zoomImage.cropLeft + zoomImage.downCropWidth + zoomImage.dragStartX <= zoomImage.imageRight && zoomImage.downCropTop + zoomImage.dragStartX * zoomImage.zoomPercent / 100 + zoomImage.downCropHeight <= zoomImage.imageBottom) {
                                    zoomImage.cropWidth = zoomImage.downCropWidth + zoomImage.dragStartX;
                                    zoomImage.cropHeight = zoomImage.cropWidth * zoomImage.zoomPercent / 100;
                                } else {
                                    // Each blocked side caps the size at the room up to that edge
                                    // and recomputes the other side. The bottom cap runs second,
                                    // so it decides when both apply.
                                    if (zoomImage.downCropLeft + zoomImage.dragStartX + zoomImage.downCropWidth > zoomImage.imageRight) {
                                        zoomImage.cropWidth = zoomImage.imageRight - zoomImage.downCropLeft;
                                        zoomImage.cropHeight = zoomImage.cropWidth * zoomImage.zoomPercent / 100;
                                    }

                                    if (zoomImage.downCropTop + zoomImage.dragStartX * zoomImage.zoomPercent / 100 + zoomImage.downCropHeight > zoomImage.imageBottom) {
                                        zoomImage.cropHeight = zoomImage.imageBottom - zoomImage.downCropTop;
                                        zoomImage.cropWidth = zoomImage.cropHeight * 100 / zoomImage.zoomPercent;
                                    }
                                }
                            }

                            // Bottom-left resize moves the left edge with the drag while the top
                            // stays fixed, so the bottom edge shifts by dx * zoomPercent / 100 the
                            // other way. The fit test checks that this bottom does not pass
                            // imageBottom.
                            if (zoomImage.pendingAction == 3 && zoomImage.downCropWidth - zoomImage.dragStartX > zoomImage.screenWidth / 5) {
                                if (zoomImage.downCropLeft + zoomImage.dragStartX >= zoomImage.imageLeft && zoomImage.downCropTop - zoomImage.dragStartX * zoomImage.zoomPercent / 100 + zoomImage.downCropHeight <= zoomImage.imageBottom) {
                                    zoomImage.cropWidth = zoomImage.downCropWidth - zoomImage.dragStartX;
                                    zoomImage.cropHeight = zoomImage.cropWidth * zoomImage.zoomPercent / 100;
                                    zoomImage.cropLeft = zoomImage.downCropLeft + zoomImage.dragStartX;
                                } else {
                                    if (zoomImage.downCropLeft + zoomImage.dragStartX < zoomImage.imageLeft) {
                                        zoomImage.cropLeft = zoomImage.imageLeft;
                                        zoomImage.cropWidth = zoomImage.downCropWidth + (zoomImage.downCropLeft - zoomImage.imageLeft);
                                        zoomImage.cropHeight = zoomImage.cropWidth * zoomImage.zoomPercent / 100;
                                    }

                                    // When capped at the bottom, the height becomes the room below
                                    // the top, and left shifts by yrest * 100 / zoomPercent. yrest
                                    // is the gap that lay below the rectangle at the down point.
                                    if (zoomImage.downCropTop - zoomImage.dragStartX * zoomImage.zoomPercent / 100 + zoomImage.downCropHeight > zoomImage.imageBottom) {
                                        final float yrest = zoomImage.imageBottom - zoomImage.downCropHeight - zoomImage.downCropTop;
                                        zoomImage.cropLeft = zoomImage.downCropLeft - yrest * 100 / zoomImage.zoomPercent;
                                        zoomImage.cropHeight = zoomImage.imageBottom - zoomImage.downCropTop;
                                        zoomImage.cropWidth = zoomImage.cropHeight * 100 / zoomImage.zoomPercent;
                                    }
                                }
                            }

                            // Top-right resize keeps the left edge and grows with the rightward
                            // drag, lifting the top by dx * zoomPercent / 100 so the bottom edge
                            // stays in place.
                            if (zoomImage.pendingAction == 2 && zoomImage.downCropWidth + zoomImage.dragStartX > zoomImage.screenWidth / 5) {
                                if (zoomImage.downCropLeft + zoomImage.downCropWidth + zoomImage.dragStartX <= zoomImage.imageRight && zoomImage.downCropTop - zoomImage.dragStartX * zoomImage.zoomPercent / 100 >= zoomImage.imageTop) {
                                    zoomImage.cropWidth = zoomImage.downCropWidth + zoomImage.dragStartX;
                                    zoomImage.cropHeight = zoomImage.cropWidth * zoomImage.zoomPercent / 100;
                                    zoomImage.cropTop = zoomImage.downCropTop - zoomImage.dragStartX * zoomImage.zoomPercent / 100;
                                } else {
                                    // When capped at the right edge, the top rises by the height
                                    // gained (yrest), which again keeps the bottom edge where it
                                    // was.
                                    if (zoomImage.downCropLeft + zoomImage.dragStartX + zoomImage.downCropWidth > zoomImage.imageRight) {
                                        zoomImage.cropWidth = zoomImage.imageRight - zoomImage.downCropLeft;
                                        zoomImage.cropHeight = zoomImage.cropWidth * zoomImage.zoomPercent / 100;
                                        final float yrest = zoomImage.cropHeight - zoomImage.downCropHeight;
                                        zoomImage.cropTop = zoomImage.downCropTop - yrest;
                                    }

                                    // When capped at the top, the height takes all the room above
                                    // and the width follows from zoomPercent, while cropLeft keeps
                                    // whatever value it already has.
                                    if (zoomImage.downCropTop - zoomImage.dragStartX * zoomImage.zoomPercent / 100 < zoomImage.imageTop) {
                                        final float dragY = zoomImage.downCropTop - zoomImage.imageTop;
                                        zoomImage.cropTop = zoomImage.imageTop;
                                        zoomImage.cropHeight = zoomImage.downCropHeight + (zoomImage.downCropTop - zoomImage.imageTop);
                                        zoomImage.cropWidth = zoomImage.cropHeight * 100 / zoomImage.zoomPercent;
                                    }
                                }
                            }

                            // This final pass runs after any corner branch. Each edge still
                            // outside the image trims the size and re-derives the other side. The
                            // trims run in the order right, bottom, left, top, each using the
                            // values left by the one before.
                            if (zoomImage.cropLeft + zoomImage.cropWidth > zoomImage.imageRight) {
                                zoomImage.cropWidth = zoomImage.imageRight - zoomImage.cropLeft;
                                zoomImage.cropHeight = zoomImage.cropWidth * zoomImage.zoomPercent / 100;
                            }

                            if (zoomImage.cropTop + zoomImage.cropHeight > zoomImage.imageBottom) {
                                zoomImage.cropHeight = zoomImage.imageBottom - zoomImage.cropTop;
                                zoomImage.cropWidth = zoomImage.cropHeight * 100 / zoomImage.zoomPercent;
                            }

                            if (zoomImage.cropLeft < zoomImage.imageLeft) {
                                zoomImage.cropWidth = zoomImage.cropLeft + zoomImage.cropWidth - zoomImage.imageLeft;
                                zoomImage.cropLeft = zoomImage.imageLeft;
                                zoomImage.cropHeight = zoomImage.cropWidth * zoomImage.zoomPercent / 100;
                            }

                            if (zoomImage.cropTop < zoomImage.imageTop) {
                                zoomImage.cropHeight = zoomImage.cropTop + zoomImage.cropHeight - zoomImage.imageTop;
                                zoomImage.cropTop = zoomImage.imageTop;
                                zoomImage.cropWidth = zoomImage.cropHeight * 100 / zoomImage.zoomPercent;
                            }

                            zoomImage.cropView.setSelection(zoomImage.cropLeft, zoomImage.cropTop, zoomImage.cropWidth, zoomImage.cropHeight, zoomImage.imageLeft, zoomImage.imageTop, zoomImage.imageRight, zoomImage.imageBottom);
                            zoomImage.cropView.drawSelection(); zoomImage.cropView.invalidate();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Lifting or cancelling ends both gesture kinds, so the next ACTION_DOWN
                        // must choose again. Clearing isSaving also re-enables the move test.
                        zoomImage.isMovingCrop = false;
                        zoomImage.isSaving = false;
                        zoomImage.pendingAction = 0;
                        break;
                }

                // The touched view is invalidated for every handled action, including ones that
                // matched no case.
                view.invalidate();
            } catch (InterruptedException e) {
                return false;
            }
        }
        // Returning true consumes the event. Android requires this after ACTION_DOWN for the view
        // to keep receiving the MOVE and UP events of the gesture.
        return true;
    }
}
