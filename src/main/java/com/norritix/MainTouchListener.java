/*
 * Handles touches on the main weather screen of NorriTixActivity. Each call first works out
 * on-screen rectangles for the info box, main image, alert icon, flipper and five forecast cells
 * by adding up nested view offsets. On ACTION_UP it then measures the drag against the position
 * stored at ACTION_DOWN. Taps open forecasts, alerts or a rate dialog or flip pages, horizontal
 * swipes flip pages, and vertical swipes change the actuallook location kept in preferences. A
 * press that starts within 40 px of the left edge is left unconsumed and may open the drawer.
 */
package com.norritix;

import android.content.Intent;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.rentenex.BillingManager;

class MainTouchListener implements View.OnTouchListener {
    /**
     * Screen whose views are measured and whose fields hold the touch state between ACTION_DOWN
     * and ACTION_UP.
     */
    final NorriTixActivity activity;

    MainTouchListener(final NorriTixActivity inActivity) {
        activity = inActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        int actiondelay = 5;
        boolean stop = false;
        // Return value; it is false only for presses that start at the left edge or for an
        // interrupted wait.
        boolean consumed = true;
        Display display = activity.getWindowManager().getDefaultDisplay();

        // The display width is saved to preferences on every touch event, before the action is
        // checked.
        WeatherHelper.savePreference("displaywidth", "" + display.getWidth(), activity.appContext);

        // 25 dp converted to pixels, used as an extra vertical offset for several rectangles
        // below.
        int addsSize = WeatherHelper.dpToPx(activity.appContext, 25.0F);

        // Screen height sets the tap threshold later as height / 30.
        int height = display.getHeight();

        // Forecast cell bounds default to zero, so a cell that is not found gives a zero-width box
        // that no strict test can match.
        float forecast1XL = 0;
        float forecast1XR = 0;
        float forecast1YU = 0;
        float forecast1YB = 0;

        float forecast2XL = 0;
        float forecast2XR = 0;
        float forecast2YU = 0;
        float forecast2YB = 0;

        float forecast3XL = 0;
        float forecast3XR = 0;
        float forecast3YU = 0;
        float forecast3YB = 0;

        float forecast4XL = 0;
        float forecast4XR = 0;
        float forecast4YU = 0;
        float forecast4YB = 0;

        float forecast5XL = 0;
        float forecast5XR = 0;
        float forecast5YU = 0;
        float forecast5YB = 0;

        float mainTabXL = 0;
        float mainTabYU = 0;

        float alertsYU = 0;
        float alertsXL = 0;

        float stackW = 0;
        float stackH = 0;
        float stackX = 0;
        float stackY = 0;

        float stackX2 = 0;
        float stackY2 = 0;

        float smapTX = 0;
        float smapTY = 0;

        float SMAPX = 0;
        float SMAPY = 0;

        float mainsstX = 0;
        float mainsstY = 0;
        float mainchartX = 0;
        float mainchartY = 0;
        float daytabsX = 0;
        float daytabsY = 0;

        float mainImageXL = 0;
        float mainImageXR = 0;
        float mainImageYU = 0;
        float mainImageYB = 0;

        float intTop = 0;

        // In portrait the drawer layout's top is added to the y positions of both tab rows.
        if (activity.drawerLayout != null && (activity.orientation.equals("portrait"))) {
            intTop = activity.drawerLayout.getTop();
        }

        RelativeLayout rlx = (RelativeLayout) activity.findViewById(R.id.relativeLayout1);
        if (rlx != null) {
            mainTabXL = rlx.getLeft();
            mainTabYU = rlx.getTop() + intTop;
        }

        RelativeLayout rlalerx = (RelativeLayout) activity.findViewById(R.id.relativeLayout3);
        if (rlalerx != null) {
            daytabsX = rlalerx.getLeft();
            daytabsY = rlalerx.getTop() + intTop;
        }

        // smapT and SMAP collect the offsets of the containers around the forecast cells;
        // ForecastMLayout's position is added to linearLayout6's.
        LinearLayout llb2 = (LinearLayout) activity.findViewById(R.id.linearLayout4);
        if (llb2 != null) {
            smapTX = llb2.getLeft();
            smapTY = llb2.getTop();
        }
        LinearLayout llb3 = (LinearLayout) activity.findViewById(R.id.linearLayout6);
        if (llb3 != null) {
            SMAPX = llb3.getLeft();
            SMAPY = llb3.getTop();
        }

        RelativeLayout llb4 = (RelativeLayout) activity.findViewById(R.id.ForecastMLayout);
        if (llb4 != null) {
            SMAPX += llb4.getLeft();
            SMAPY += llb4.getTop();
        }

        // Flipper bounds: mainsstX/Y hold its left and top, mainchartX/Y its right and bottom.
        customViewFlipper counterFlipper = (customViewFlipper) activity.findViewById(R.id.MAINFLIPPER);
        if (counterFlipper != null) {
            mainsstX = counterFlipper.getLeft();
            mainsstY = counterFlipper.getTop();
            mainchartX = counterFlipper.getRight();
            mainchartY = counterFlipper.getBottom();
        }

        // The cells' on-screen origin is the sum of all container offsets; for example x offsets
        // of 0, 10, 20 and 30 give stackX 60.
        stackX = daytabsX + smapTX + SMAPX + mainsstX;
        stackY = daytabsY + smapTY + SMAPY + mainsstY;

        // Info box: stackW/stackH are its left and top (top shifted by addsSize), stackX2/stackY2
        // its right and bottom, with addsSize added to the bottom a second time.
        LinearLayout info = (LinearLayout) activity.findViewById(R.id.linearLayout12);
        if (info != null) {
            stackW = info.getLeft();
            stackH = info.getTop() + addsSize;
            stackX2 = stackW + info.getWidth();
            stackY2 = stackH + addsSize + info.getHeight();
        }

        // Main image rectangle, placed within relativeLayout1 and shifted down by addsSize.
        ImageView view = (ImageView) activity.findViewById(R.id.imagmain);
        if (view != null) {
            mainImageXL = mainTabXL + view.getLeft();
            mainImageYU = mainTabYU + addsSize + view.getTop();
            mainImageXR = mainImageXL + view.getWidth();
            mainImageYB = mainImageYU + view.getHeight();
        }

        // Only the alert icon's top-left corner is kept; main-image taps at or to the right of it
        // and at or below it count as alert taps.
        view = (ImageView) activity.findViewById(R.id.imagalert);
        if (view != null) {
            alertsXL = mainTabXL + view.getLeft();
            alertsYU = mainTabYU + addsSize + view.getTop();
        }

        // the forecast cells are either RelativeLayouts or LinearLayouts, depending on the layout
        View FOR1;
        // On ClassCastException the same view is fetched again and cast to LinearLayout.
        try {
            FOR1 = (RelativeLayout) activity.findViewById(R.id.FOR1);
        } catch (ClassCastException e1) {
            FOR1 = (LinearLayout) activity.findViewById(R.id.FOR1);
        }

        // Cell rectangle: the stack origin plus the cell's own position, with y shifted by
        // addsSize; FOR2 to FOR5 repeat this pattern.
        if (FOR1 != null) {
            forecast1XL = stackX + FOR1.getLeft();
            forecast1YU = stackY + addsSize + FOR1.getTop();
            forecast1XR = forecast1XL + FOR1.getWidth();
            forecast1YB = forecast1YU + FOR1.getHeight();
        }

        View FOR2;
        try {
            FOR2 = (RelativeLayout) activity.findViewById(R.id.FOR2);
        } catch (ClassCastException e1) {
            FOR2 = (LinearLayout) activity.findViewById(R.id.FOR2);
        }

        if (FOR2 != null) {
            forecast2XL = stackX + FOR2.getLeft();
            forecast2YU = stackY + addsSize + FOR2.getTop();
            forecast2XR = forecast2XL + FOR2.getWidth();
            forecast2YB = forecast2YU + FOR2.getHeight();
        }

        View FOR3;
        try {
            FOR3 = (RelativeLayout) activity.findViewById(R.id.FOR3);
        } catch (ClassCastException e1) {
            FOR3 = (LinearLayout) activity.findViewById(R.id.FOR3);
        }

        if (FOR3 != null) {
            forecast3XL = stackX + FOR3.getLeft();
            forecast3YU = stackY + addsSize + FOR3.getTop();
            forecast3XR = forecast3XL + FOR3.getWidth();
            forecast3YB = forecast3YU + FOR3.getHeight();
        }

        View FOR4;
        try {
            FOR4 = (RelativeLayout) activity.findViewById(R.id.FOR4);
        } catch (ClassCastException e1) {
            FOR4 = (LinearLayout) activity.findViewById(R.id.FOR4);
        }

        if (FOR4 != null) {
            forecast4XL = stackX + FOR4.getLeft();
            forecast4YU = stackY + addsSize + FOR4.getTop();
            forecast4XR = forecast4XL + FOR4.getWidth();
            forecast4YB = forecast4YU + FOR4.getHeight();
        }

        View FOR5;
        try {
            FOR5 = (RelativeLayout) activity.findViewById(R.id.FOR5);
        } catch (ClassCastException e1) {
            FOR5 = (LinearLayout) activity.findViewById(R.id.FOR5);
        }

        if (FOR5 != null) {
            forecast5XL = stackX + FOR5.getLeft();
            forecast5YU = stackY + addsSize + FOR5.getTop();
            forecast5XR = forecast5XL + FOR5.getWidth();
            forecast5YB = forecast5YU + FOR5.getHeight();
        }

        // Waits up to 5 ms on the event's monitor before reading the action; an interrupt skips
        // all handling and returns false.
        synchronized (e) {
            try {
                e.wait(actiondelay);

                if (e.getAction() == MotionEvent.ACTION_DOWN) {

                    // On press the deltas are cleared and the raw press position is stored for the
                    // release to measure against.
                    activity.downTouchX = 0;
                    activity.downTouchY = 0;
                    activity.lastTouchX = e.getRawX();
                    activity.lastTouchY = e.getRawY();

                }

                if (e.getAction() == MotionEvent.ACTION_UP) {
                    // downTouchX/Y become the drag distance from press to release.
                    activity.downTouchX = e.getRawX() - activity.lastTouchX;
                    activity.downTouchY = e.getRawY() - activity.lastTouchY;

                    // Presses that start at raw x 40 or less go to the drawer branch instead.
                    if (activity.lastTouchX > 40) {

                        // a short movement counts as a tap
                        if (Math.abs(activity.downTouchX) < (height / 30) && Math.abs(activity.downTouchY) < (height / 30)) {
                            // The tap threshold is height / 30 in integer pixels on both axes, for
                            // example 1920 / 30 = 64, so a 50 px drag still counts as a tap.
                            float x = e.getRawX();
                            float y = e.getRawY();

                            // The tap tests do not exclude one another; every matching rectangle
                            // fires its action.
                            if (x > stackW && x < stackX2 && y > stackH && y < stackY2) {
                                activity.handleClockClick();
                            }

                            if (x > mainImageXL && x < mainImageXR && y > mainImageYU && y < mainImageYB) {

                                // The location number comes from actuallook; a missing or
                                // non-numeric value falls back to 1.
                                int lookn = 1;

                                try {
                                    lookn = Integer.parseInt(WeatherHelper.loadPreference("actuallook", "1", activity.appContext));
                                } catch (NumberFormatException nfe) {
                                    lookn = 1;
                                }

                                boolean alertse = activity.preferences.getBoolean("weatheralerts", true);
                                boolean myLoc = activity.preferences.getBoolean("mylocation", false);
                                String gpsproblem = WeatherHelper.loadPreference("gpsproblem", "0", activity.appContext);

                                // With location 1, mylocation on and gpsproblem "1", a tap on the
                                // alert-icon corner shows the rate dialog before any alert logic
                                // runs.
                                if (lookn == 1 && myLoc && gpsproblem.equals("1") && x >= alertsXL && y >= alertsYU) {
                                    activity.showRateDialog();
                                } else if (alertse) {

                                    // Alert counts are stored per location, so location 2 reads
                                    // the key "2alerts"; a non-numeric count is treated as 0.
                                    String alertcount = WeatherHelper.loadPreference(lookn + "alerts", "0", activity.appContext);
                                    int alertscount = 0;

                                    try {
                                        alertscount = Integer.parseInt(alertcount);
                                    } catch (NumberFormatException nfe) {
                                        alertscount = 0;
                                    }

                                    // With alerts pending and the tap on the icon corner, the
                                    // alerts screen opens; otherwise the tap opens forecast 0 for
                                    // the location.
                                    if (alertscount > 0 && x >= alertsXL && y >= alertsYU) {
                                        Intent alertsView = new Intent(activity.appContext, alerts.class);
                                        activity.startActivity(alertsView);
                                    } else {
                                        activity.openForecast(0, lookn);
                                    }

                                } else {
                                    activity.openForecast(0, lookn);
                                }

                            }

                            // On flipper page 0 the five forecast cells are active and open
                            // forecasts 1 to 5 for the current location.
                            if (activity.flipperPage == 0) {

                                if (x > forecast1XL && x < forecast1XR && y > forecast1YU && y < forecast1YB) {
                                    int lookn = 1;

                                    try {
                                        lookn = Integer.parseInt(WeatherHelper.loadPreference("actuallook", "1", activity.appContext));
                                    } catch (NumberFormatException nfe) {
                                        lookn = 1;
                                    }

                                    activity.openForecast(1, lookn);
                                }

                                if (x > forecast2XL && x < forecast2XR && y > forecast2YU && y < forecast2YB) {
                                    int lookn = 1;

                                    try {
                                        lookn = Integer.parseInt(WeatherHelper.loadPreference("actuallook", "1", activity.appContext));
                                    } catch (NumberFormatException nfe) {
                                        lookn = 1;
                                    }

                                    activity.openForecast(2, lookn);
                                }

                                if (x > forecast3XL && x < forecast3XR && y > forecast3YU && y < forecast3YB) {
                                    int lookn = 1;

                                    try {
                                        lookn = Integer.parseInt(WeatherHelper.loadPreference("actuallook", "1", activity.appContext));
                                    } catch (NumberFormatException nfe) {
                                        lookn = 1;
                                    }

                                    activity.openForecast(3, lookn);
                                }

                                if (x > forecast4XL && x < forecast4XR && y > forecast4YU && y < forecast4YB) {
                                    int lookn = 1;

                                    try {
                                        lookn = Integer.parseInt(WeatherHelper.loadPreference("actuallook", "1", activity.appContext));
                                    } catch (NumberFormatException nfe) {
                                        lookn = 1;
                                    }

                                    activity.openForecast(4, lookn);
                                }

                                if (x > forecast5XL && x < forecast5XR && y > forecast5YU && y < forecast5YB) {
                                    int lookn = 1;

                                    try {
                                        lookn = Integer.parseInt(WeatherHelper.loadPreference("actuallook", "1", activity.appContext));
                                    } catch (NumberFormatException nfe) {
                                        lookn = 1;
                                    }

                                    activity.openForecast(5, lookn);
                                }


                            } else {

                                // On other flipper pages the taps below call flipPage with 2.
                                int buttonKoor = 2;

                                // Flipper width and height, rounded. The corner test needs x past
                                // two thirds of the width from the flipper's left, and y past two
                                // thirds of its height plus addsSize; a width of 900 at left 0
                                // means x > 600.
                                int buttonKoorXL = Math.round(mainchartX - mainsstX);
                                int buttonKoorYU = Math.round(mainchartY - mainsstY);

                                // tap on the lower-right third of the flipper
                                if (x > (((buttonKoorXL - buttonKoorXL / 3) + mainsstX)) && y > (((buttonKoorYU - buttonKoorYU / 3) + mainsstY) + addsSize)) {
                                    // On the flipper page equal to widgetCount, the corner first
                                    // needs the optional app (otherwise a promo screen opens) and
                                    // then the purchase check for rewardIds[21].
                                    if (activity.flipperPage == WeatherService.widgetCount) {

                                        if (!WeatherHelper.isOptionalAppInstalled(activity.appContext)) {
                                            Intent metro = new Intent(activity.appContext, meteogrampromo.class);
                                            activity.startActivity(metro);
                                        } else if (!BillingManager.hasAnyPurchase(activity.preferences,
                                                new int[]{BillingManager.rewardIds[21], 0}))
                                        {
                                            activity.showBanner(BillingManager.rewardIds[21], -1);
                                        } else {
                                            activity.flipPage(buttonKoor);
                                        }
                                    } else {

                                        // Other pages run the purchase check on three ids and show
                                        // the banner for rewardIds[12] when it fails.
                                        if (!BillingManager.hasAnyPurchase(activity.preferences,
                                                BillingManager.rewardIds[12], 0,
                                                BillingManager.rewardIds[14], 0,
                                                BillingManager.rewardIds[21], 0))
                                        {
                                            activity.showBanner(BillingManager.rewardIds[12], -1);
                                        } else {
                                            activity.flipPage(buttonKoor);
                                        }


                                    }
                                } else if (x > (mainsstX + daytabsX) && x < ((mainchartX + daytabsX) + addsSize) && y > (mainsstY + daytabsY) && y < ((mainchartY + daytabsY) + addsSize)) {
                                    // A tap elsewhere in the flipper, offset by relativeLayout3
                                    // and widened by addsSize, flips with 2 and has no purchase
                                    // check.
                                    activity.flipPage(buttonKoor);
                                }

                            }
                        }


                        // Swipe handling runs after the tap tests, for taps as well, so a drag
                        // longer than 10 px but under the tap threshold triggers both. Horizontal
                        // movement must be strictly larger than vertical; ties go to the vertical
                        // branch.
                        if (Math.abs(activity.downTouchY) < Math.abs(activity.downTouchX)) {
                            // A rightward drag flips back (-1) and a leftward one flips forward
                            // (1), only in portrait; stop is set in either orientation, so the
                            // opposite direction is skipped.
                            if (activity.downTouchX > 10 && !stop) {
                                if (activity.orientation.equals("portrait"))
                                    activity.flipPage(-1);
                                stop = true;
                            }

                            if (activity.downTouchX < -10 && !stop) {
                                if (activity.orientation.equals("portrait"))
                                    activity.flipPage(1);
                                stop = true;
                            }
                        } else {

                            // Vertical swipes cycle the actuallook location through 1 to
                            // locationCount.
                            int look = Integer.parseInt(WeatherHelper.loadPreference("actuallook", "1", activity.appContext));

                            if (activity.downTouchY > 10 && !stop) {

                                // A downward drag steps back, wrapping from 1 to locationCount.
                                // The new value is saved before refreshDisplay, so later reads of
                                // actuallook see it.
                                look -= 1;
                                if (look == 0)
                                    look = activity.locationCount;

                                WeatherHelper.savePreference("actuallook", "" + look, activity.appContext);
                                activity.refreshDisplay(look);
                                activity.updateClock();
                                // flipPage(3) follows the refresh; animateSwipe runs only when
                                // there is more than one location.
                                activity.flipPage(3);

                                if (activity.locationCount > 1)
                                    activity.animateSwipe(1);
                                stop = true;
                            }

                            if (activity.downTouchY < -10 && !stop) {

                                // An upward drag steps forward, wrapping past locationCount to 1,
                                // so location 3 of 3 becomes 1; animateSwipe gets 2 here.
                                look += 1;
                                if (look > activity.locationCount)
                                    look = 1;

                                WeatherHelper.savePreference("actuallook", "" + look, activity.appContext);
                                activity.refreshDisplay(look);
                                activity.updateClock();
                                activity.flipPage(3);
                                if (activity.locationCount > 1)
                                    activity.animateSwipe(2);
                                stop = true;
                            }
                        }

                    } else {
                        // Returning false lets the view's own touch handling run for presses that
                        // start at the edge.
                        consumed = false;

                        // a swipe from the left edge opens the drawer
                        if (activity.drawerLayout != null && activity.drawerList != null) {
                            // The drawer opens on a rightward drag of more than 10 px that is more
                            // horizontal than vertical, and only if both drawer views exist.
                            if (activity.downTouchX > 10 && Math.abs(activity.downTouchY) < Math.abs(activity.downTouchX)) {
                                activity.drawerLayout.openDrawer(activity.drawerList);
                            }
                        }
                    }
                }
            } catch (InterruptedException f) {
                // After an interrupted wait the event is reported as not consumed.
                consumed = false;
            }
        }

        return consumed;
    }
}
