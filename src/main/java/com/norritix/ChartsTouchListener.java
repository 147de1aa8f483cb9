/*
 * Turns raw touches on the chart screen into actions on the charts object passed in. On release it
 * compares the finger's movement with the press point to tell apart a horizontal swipe (slide), a
 * vertical swipe (switch look through keyPrefix) and a tap. Taps are hit-tested against a six-cell
 * day strip, which opens a forecast, and against the chart band. A tap in the band advances the
 * page or, at its lower-right corner, first passes an optional-app check and purchase checks.
 * Press data is kept in charts fields between the ACTION_DOWN and ACTION_UP calls, so both must
 * reach this listener in that order.
 */
package com.norritix;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import com.rentenex.BillingManager;

class ChartsTouchListener implements View.OnTouchListener {
    /**
     * Screen object whose fields hold the drag state and whose methods carry out every resulting
     * action; set once at construction.
     */
    final charts charts;

    ChartsTouchListener(final charts inCharts) {
        charts = inCharts;
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        // Pause in milliseconds taken on the event's monitor before the action is read.
        int actiondelay = 5;
        // Set only by a look switch or an interrupted wait; the method returns its negation, so
        // only those cases report the touch as not handled.
        boolean stop = false;

        // Waits up to actiondelay ms while holding the event's lock; an InterruptedException skips
        // all of the handling below.
        synchronized (e) {
            try {
                e.wait(actiondelay);

                if (e.getAction() == MotionEvent.ACTION_DOWN) {

                    // On press the deltas are cleared and the raw position is stored: startX takes
                    // the raw Y and lastX the raw X, and ACTION_UP subtracts them in the same
                    // pairing.
                    charts.startY = 0;
                    charts.lastY = 0;
                    // dragStart records aspectRatio at the start of each gesture.
                    charts.dragStart = charts.aspectRatio;
                    charts.startX = e.getRawY();
                    charts.lastX = e.getRawX();

                }

                if (e.getAction() == MotionEvent.ACTION_UP) {
                    // startY becomes the vertical and lastY the horizontal distance of the drag,
                    // in raw pixels.
                    charts.startY = e.getRawY() - charts.startX;
                    charts.lastY = e.getRawX() - charts.lastX;

                    // More than 15 px on either axis counts as a swipe; anything smaller is
                    // handled as a tap in the else branch.
                    if (Math.abs(charts.startY) > 15 || Math.abs(charts.lastY) > 15) {

                        // Horizontal wins only when it is strictly larger, so a drag with equal
                        // distances goes to the vertical branch. Because one axis exceeds 15 here,
                        // one of the two slides always fires; for example a 40 px drag to the
                        // right gives lastY 40 and slideBy(-1).
                        if (Math.abs(charts.startY) < Math.abs(charts.lastY)) {
                            if (charts.lastY > 15 && !stop) {
                                charts.slideBy(-1);
                            }
                            if (charts.lastY < -15 && !stop) {
                                charts.slideBy(1);
                            }
                        } else if (charts.lookMode > 1) {


                            // Vertical swipes switch looks only when lookMode is above 1. A
                            // downward drag steps keyPrefix back, wrapping from 1 to lookMode, so
                            // with lookMode 3 the key goes from 1 to 3.
                            if (charts.startY > 15 && !stop) {

                                int look = 1;

                                try {
                                    // A keyPrefix that does not parse counts as look 1, so a
                                    // downward swipe from it lands on lookMode.
                                    look = Integer.parseInt(charts.keyPrefix);
                                } catch (NumberFormatException nfe) {
                                    look = 1;
                                }

                                look -= 1;
                                if (look == 0)
                                    look = charts.lookMode;

                                charts.keyPrefix = "" + look;
                                // The current page is reloaded so that its content uses the new
                                // keyPrefix.
                                charts.loadPage(charts.page);

                                // Marks the gesture as a look switch, which blocks the upward
                                // branch and makes onTouch return false.
                                stop = true;

                            }

                            // An upward drag steps forward, wrapping past lookMode back to 1: with
                            // lookMode 3, key 3 becomes 1.
                            if (charts.startY < -15 && !stop) {

                                int look = 1;

                                try {
                                    look = Integer.parseInt(charts.keyPrefix);
                                } catch (NumberFormatException nfe) {
                                    look = 1;
                                }

                                look += 1;
                                if (look > charts.lookMode)
                                    look = 1;

                                charts.keyPrefix = "" + look;
                                charts.loadPage(charts.page);

                                stop = true;
                            }
                        }

                    } else {


                        // Raw screen coordinates are compared with bounds from getLeft/getTop,
                        // which are relative to each view's parent, plus the parent offsets added
                        // below.
                        float x = e.getRawX();
                        float y = e.getRawY();

                        LinearLayout hitArea = (LinearLayout) charts.findViewById(R.id.linearLayout1);
                        LinearLayout mainlayout = (LinearLayout) charts.findViewById(R.id.mainlayout);

                        float stripLeft;
                        float stripTop;
                        float stripBottom;
                        float stripRight = 0;


                        if (hitArea != null) {

                            stripLeft = hitArea.getLeft();
                            stripRight = hitArea.getRight();

                            stripTop = hitArea.getTop();
                            stripBottom = hitArea.getBottom();

                            if (mainlayout != null) {
                                // Only the strip's vertical bounds are shifted by mainlayout's
                                // top; its horizontal bounds are used as they are.
                                stripTop += mainlayout.getTop();
                                stripBottom += mainlayout.getTop();
                            }

                            // the day strip is split into six equal cells
                            if (x > stripLeft && x < stripRight && y > stripTop && y < stripBottom) {
                                // In portrait the strip is cut into six columns along x, otherwise
                                // into six rows along y. With left 0 and right 600 each cell is
                                // 100 px wide, so x 250 falls in cell 2 and opens forecast 2. The
                                // bounds are strict, so a tap exactly on a cell edge such as x 200
                                // opens nothing.
                                if (charts.orientation.equals("portrait")) {
                                    if (x > ((stripRight - stripLeft) / 6) * 0 + stripLeft && x < ((stripRight - stripLeft) / 6) * (0 + 1) + stripLeft) {
                                        charts.openForecast(0, charts.keyPrefix);
                                    }

                                    if (x > ((stripRight - stripLeft) / 6) * 1 + stripLeft && x < ((stripRight - stripLeft) / 6) * (1 + 1) + stripLeft) {
                                        charts.openForecast(1, charts.keyPrefix);
                                    }

                                    if (x > ((stripRight - stripLeft) / 6) * 2 + stripLeft && x < ((stripRight - stripLeft) / 6) * (2 + 1) + stripLeft) {
                                        charts.openForecast(2, charts.keyPrefix);
                                    }

                                    if (x > ((stripRight - stripLeft) / 6) * 3 + stripLeft && x < ((stripRight - stripLeft) / 6) * (3 + 1) + stripLeft) {
                                        charts.openForecast(3, charts.keyPrefix);
                                    }

                                    if (x > ((stripRight - stripLeft) / 6) * 4 + stripLeft && x < ((stripRight - stripLeft) / 6) * (4 + 1) + stripLeft) {
                                        charts.openForecast(4, charts.keyPrefix);
                                    }

                                    if (x > ((stripRight - stripLeft) / 6) * 5 + stripLeft && x < ((stripRight - stripLeft) / 6) * (5 + 1) + stripLeft) {
                                        charts.openForecast(5, charts.keyPrefix);
                                    }
                                } else {
                                    // Any orientation other than "portrait" applies the same
                                    // six-way split to the strip's height.
                                    if (y > ((stripBottom - stripTop) / 6) * 0 + stripTop && y < ((stripBottom - stripTop) / 6) * (0 + 1) + stripTop) {
                                        charts.openForecast(0, charts.keyPrefix);
                                    }

                                    if (y > ((stripBottom - stripTop) / 6) * 1 + stripTop && y < ((stripBottom - stripTop) / 6) * (1 + 1) + stripTop) {
                                        charts.openForecast(1, charts.keyPrefix);
                                    }

                                    if (y > ((stripBottom - stripTop) / 6) * 2 + stripTop && y < ((stripBottom - stripTop) / 6) * (2 + 1) + stripTop) {
                                        charts.openForecast(2, charts.keyPrefix);
                                    }

                                    if (y > ((stripBottom - stripTop) / 6) * 3 + stripTop && y < ((stripBottom - stripTop) / 6) * (3 + 1) + stripTop) {
                                        charts.openForecast(3, charts.keyPrefix);
                                    }

                                    if (y > ((stripBottom - stripTop) / 6) * 4 + stripTop && y < ((stripBottom - stripTop) / 6) * (4 + 1) + stripTop) {
                                        charts.openForecast(4, charts.keyPrefix);
                                    }

                                    if (y > ((stripBottom - stripTop) / 6) * 5 + stripTop && y < ((stripBottom - stripTop) / 6) * (5 + 1) + stripTop) {
                                        charts.openForecast(5, charts.keyPrefix);
                                    }
                                }
                            }
                        }


                        // The day-strip test does not return, so the same tap is also tested
                        // against the chart band below.
                        float mainsstX = 0;
                        float mainsstY = 0;
                        float mainchartX = 0;

                        // The band is taken from LinearLayoutCharts; mainchartX stores that
                        // layout's bottom edge.
                        hitArea = (LinearLayout) charts.findViewById(R.id.LinearLayoutCharts);


                        if (hitArea != null) {
                            mainsstX = hitArea.getLeft();
                            mainsstY = hitArea.getTop();
                            mainchartX = hitArea.getBottom();
                        }


                        // The flipper's position is added to the band's left and top offsets.
                        if (charts.flipper != null) {
                            mainsstX += charts.flipper.getLeft();
                            mainsstY += charts.flipper.getTop();

                        }

                        // Only taps inside the band, shifted down by edgeMargin, do anything here;
                        // taps outside it are ignored.
                        if (y > (charts.edgeMargin + mainsstY) && y < (charts.edgeMargin + mainchartX)) {

                            // tap on the lower-right corner of the chart page
                            if (x > Math.round(charts.pageViews[charts.currentPage].chartWidth - charts.pageViews[charts.currentPage].chartWidth / 2.5F) && y > Math.round(mainsstY + charts.edgeMargin + charts.pageViews[charts.currentPage].chartHeight - charts.pageViews[charts.currentPage].chartHeight / 2.5F)) {

                                // The corner needs x beyond chartWidth - chartWidth/2.5 of the
                                // current page (300 for a width of 500) and y below the same 60%
                                // point of chartHeight, measured from the band top;
                                // pageViews[currentPage] must exist. On the page equal to
                                // widgetCount - 1 the corner first needs the optional app and then
                                // the purchase check on rewardIds[21].
                                if (charts.currentPage == WeatherService.widgetCount - 1) {

                                    // Without the optional app a promo screen opens and the page
                                    // stays as it is.
                                    if (!WeatherHelper.isOptionalAppInstalled(charts.getBaseContext())) {
                                        Intent metro = new Intent(charts.getBaseContext(), meteogrampromo.class);
                                        charts.startActivity(metro);
                                    } else if (!BillingManager.hasAnyPurchase(charts.prefs,
                                            new int[]{BillingManager.rewardIds[21], 0}))
                                    {
                                        // When the purchase check fails, a banner for
                                        // rewardIds[21] is shown instead of paging.
                                        charts.showBanner(BillingManager.rewardIds[21], -1);
                                    } else {
                                        // page cycles 0, 1, 2, 0; skipAnimation is raised before
                                        // loadPage so that the load can see it.
                                        charts.page++;

                                        if (charts.page > 2)
                                            charts.page = 0;

                                        charts.skipAnimation = true;
                                        charts.loadPage(charts.page);
                                    }
                                } else {
                                    // Other pages pass three ids to the purchase check; when it
                                    // fails, the banner for rewardIds[12] is shown.
                                    if (!BillingManager.hasAnyPurchase(charts.prefs,
                                            BillingManager.rewardIds[12], 0,
                                            BillingManager.rewardIds[14], 0,
                                            BillingManager.rewardIds[21], 0))
                                    {
                                        charts.showBanner(BillingManager.rewardIds[12], -1);
                                    } else {
                                        charts.page++;

                                        if (charts.page > 2)
                                            charts.page = 0;

                                        charts.skipAnimation = true;
                                        charts.loadPage(charts.page);
                                    }


                                }

                            } else {
                                // A tap elsewhere in the band advances the page with the same 0 to
                                // 2 wrap and no purchase check.
                                charts.page++;

                                if (charts.page > 2)
                                    charts.page = 0;

                                charts.skipAnimation = true;
                                charts.loadPage(charts.page);
                            }
                        }
                    }

                }
            } catch (InterruptedException f) {
                // An interrupted wait drops the touch and reports it as not handled.
                stop = true;
            }
        }

        // Returns false after a look switch or an interruption, and true for everything else,
        // including ACTION_DOWN and slides.
        return !stop;
    }
}
