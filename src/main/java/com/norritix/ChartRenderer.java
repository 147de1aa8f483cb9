/*
 * Renders a multi-day weather forecast chart into an off-screen ARGB bitmap and shows it as an
 * Android View, keeping a PNG copy of each rendered chart in the app's private files directory.
 * The constructor reads display and purchase preferences, picks the column count and cache file
 * name, and calls updateLayout to derive the plot rectangle; onDraw or renderOffscreen then either
 * decodes the cached file through loadBackground or calls drawChart. drawChart first runs
 * loadForecastData, which fills the shared forecastValues, forecastSums and forecastCounts arrays
 * from stored preference strings through parseForecastEntry or parseCurrentConditions. It then
 * sizes both value axes with extendScaleRange and paints the frame, labels, the series chosen by
 * chartMode, the legend, logos and watermark onto the shared canvas and paint. In most series
 * -9999 marks an empty sample, and drawTimeMarker paints a dashed time-of-day line over the
 * finished bitmap on each draw.
 */
package com.norritix;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.rentenex.BillingManager;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;

/**
 * View whose state sits in many package-visible fields that drawChart, the parsers and
 * drawTimeMarker all read and overwrite, so a method's result depends on which of them ran before
 * it. drawChart must follow updateLayout, and the bitmaps it creates belong to this instance until
 * releaseBitmaps or the back key recycles them.
 */
class ChartRenderer extends View {

    // Chart color slots
    static int colorIndexBase = 0, colorIndexText = WeatherHelper.chartText, colorIndexGrid = WeatherHelper.chartAxis,
            colorIndexTemp = WeatherHelper.chartTemp, colorIndexTempDash = WeatherHelper.chartTempShade,
            colorIndexRain = WeatherHelper.chartPrecip, colorIndexRainAlt = WeatherHelper.chartPrecipShade, colorIndexRainBar = WeatherHelper.chartPressure, colorIndexRainBarAlt = WeatherHelper.chartPressureShade,
            colorIndexWind = WeatherHelper.chartWind, colorIndexWindAlt = WeatherHelper.chartWindShade,
            colorIndexWindDir = WeatherHelper.chartWindDir, colorIndexHumidity = WeatherHelper.chartHumid,
            colorIndexHumidityAlt = WeatherHelper.chartHumidShade, colorIndexCloud = WeatherHelper.chartCloud1,
            colorIndexCloudAlt = WeatherHelper.chartCloud2, colorIndexFog = WeatherHelper.chartCloud3,
            colorIndexPressure = WeatherHelper.chartCloud4, colorIndexDewpoint = WeatherHelper.chartTempMin,
            colorIndexDewpointAlt = WeatherHelper.chartTempMinShade, colorIndexFeel = WeatherHelper.chartTempMax,
            colorIndexFeelAlt = WeatherHelper.chartTempMaxShade, colorIndexFeelDash = WeatherHelper.chartFeelsLike,
            colorIndexDash = WeatherHelper.chartDew, colorIndexNow = WeatherHelper.chartCurTime, colorIndexZero = WeatherHelper.chartZeroLine;

    // Orientation flags
    static int orientationPortrait = 0, orientationLandscape = 1;

    // Layout metrics
    float columnWidth, columnOffset, scaleRangeX, scaleRangeY, legendWidthA, labelWidthA, labelWidthB, labelWidthC, labelWidthMax, labelWidthE, legendWidth, pixelPerUnitX, pixelPerStepX, pixelPerUnitY, pixelPerStepY;
    /**
     * Title drawn above the plot; drawChart rebuilds it for each chart mode from
     * WeatherHelper.getText ids, and only when showTitle is set.
     */
    String legendText;
    /**
     * chartType is the per-draw copy of chartMode that every branch of drawChart tests; pointIndex
     * is a scratch index that the one-value-per-day series reset to 0 before reading the first
     * sample of a day.
     */
    int chartType, pointIndex;
    /**
     * Finished chart image. drawChart creates a new one on each call and loadBackground replaces
     * it with the decoded cache file; onKeyDown and releaseBitmaps recycle it and set it to null,
     * after which onDraw draws nothing.
     */
    Bitmap chartBitmap;
    /**
     * Scratch rectangle reused by every getTextBounds call, so it only holds the last measured
     * string; updateLayout and the meteogram header read it straight after measuring.
     */
    Rect textBounds = new Rect();

    // Component geometry
    int plotLeft = 0, plotTop = 0, plotHeight = 0, plotRight = 0, originX = 0, originY = 0, columnCount = 5;
    /**
     * Three header texts, one per providerIndex, each wrapped as " (text)"; drawChart shows the
     * entry for the current providerIndex above the plot, and for the provider named
     * OpenWeatherMap the constructor replaces every "5" in entry 0 with "4".
     */
    String[] headerLabels = new String[3];
    /**
     * Selects columnCount, the header text and the per-day slot layout through columnsPerDay and
     * the subColumns table in drawChart; values outside 0 to 2 would index past these three-entry
     * arrays.
     */
    int providerIndex = 0;
    /**
     * Appended to each left axis label; drawChart sets it to a degree sign for the temperature
     * modes, to "%" for the fixed-percentage modes and to empty otherwise.
     */
    String unitSuffix = "";

    /**
     * valueAxisFlag is the margin extendScaleRange subtracts from and adds to each value it takes
     * into a scale, and drawChart sets it to 0 before every call it makes. maxPoints must stay
     * declared before the arrays below, because field initializers run in textual order and those
     * arrays take their sizes from it.
     */
    int valueAxisFlag = 1, stationId = 1, drawCount = 0, maxPoints = 15;

    // Format strings
    String speedUnit = "", tempUnit = "", pressureUnit = "";

    /**
     * Screen rectangles of the two provider logos, recorded each time drawChart draws them; they
     * keep their previous values when no logos are drawn.
     */
    float imageLeft = 0, imageTop = 0, imageRight = 0, imageBottom = 0, logoLeft = 0, logoTop = 0, logoRight = 0, logoBottom = 0;

    // Point arrays
    float[] pointLeft = new float[150], pointRight = new float[150], pointTop = new float[150], pointBottom = new float[150], pointSpare = new float[150];
    /**
     * Running slot indexes into the shared pointLeft, pointRight, pointTop and pointBottom arrays
     * (150 entries each), one per series, so each series walks the arrays from slot 0 in its own
     * order; drawChart zeroes them all before the series loop.
     */
    int lineSegmentIndex = 0, lineSegmentIndexB = 0, rainSegmentIndex = 0, windSegmentIndex = 0, windBarIndex = 0, rainBarIndex = 0;
    /**
     * Sample values indexed as [series][day][point]. The series numbering comes from the parsers:
     * for hourly feeds parseForecastEntry maps its fields into series 0 to 14, and for the daily
     * text feed parseCurrentConditions writes series 0 to 7 at point 0. The shown loops use days 0
     * to 6 and points 0 to 23.
     */
    float[][][] forecastValues = new float[16][maxPoints][25];
    String[][] forecastTexts = new String[maxPoints][25];
    /**
     * Per-day sums over six time buckets used by the meteogram header: index 0 humidity, 1 wind
     * speed, 2 wind direction, 3 icon code and 4 temperature.
     */
    float[][][] forecastSums = new float[5][maxPoints][6];
    /**
     * Number of real samples that fell into each bucket, used as the divisor for the averages
     * above; the daily text feed sets every bucket to 1.
     */
    int[][] forecastCounts = new int[maxPoints][6];
    /**
     * Reused for each wind-direction arrow: reset, rotated about the icon centre, then translated
     * into its slot.
     */
    Matrix windMatrix = new Matrix();
    /**
     * Limits of the left (Primary) and right (Scale) axes; 999 and -999 mean no value has been
     * taken in yet, and drawChart tests for that pair to fall back to a 0 to 1 range.
     */
    int minPrimary = 999, maxPrimary = -999, minScale = 999, maxScale = -999;
    /**
     * Points drawn per day column; loadForecastData sets it, and extendScaleRange raises any 0 to
     * 1 for the columns it scans, so the drawing loops, which divide the column width by it, read
     * at least one sample there.
     */
    int[] pointsPerColumn = new int[maxPoints];

    /**
     * Localized day names, today first; drawChart draws an empty name as "-".
     */
    String[] dayNames = new String[maxPoints];
    /**
     * Colors indexed by the colorIndex slots, so every slot value must stay below 30; drawChart
     * refills them at the start of each render.
     */
    int[] colors = new int[30];
    /**
     * Condition icon names per day from the "<station>cond<i>" preferences (entries 0 to 5), used
     * by the meteogram header for providerIndex 0 and for WeatherBug.
     */
    String[] conditionIcons = new String[7];
    /**
     * Starts true in loadForecastData; parseCurrentConditions clears it when a dewpoint or
     * feels-like phrase is missing, and extendScaleRange clears it on a -9999 or at-or-below -40
     * sample. While false, the dashed extra lines and their legend entries are left out and noData
     * is set.
     */
    boolean hasData = false;

    // State
    int orientation = 0;
    /**
     * Chart kind chosen by the caller; drawChart branches on values 0 to 5, and mode 4 also
     * changes the layout in updateLayout and the purchase rule in the constructor.
     */
    int lastDrawMode = 0, chartMode = 0;
    /**
     * Set once drawChart has run from onDraw, after which onDraw only copies chartBitmap to the
     * screen.
     */
    Boolean drawn = false;
    /**
     * Size given for a landscape chart, stored by the constructor after its small-size fallback.
     */
    int landscapeWidth = 0, landscapeHeight = 0, alpha = 255;
    /**
     * showLogos turns true once drawChart draws a no-data message and is not cleared in the code
     * shown, so later renders of this instance add the two logo images too; noData and
     * isWeatherBug are rewritten at the end of each drawChart.
     */
    boolean showLogos = false, noData = false, isWeatherBug = false;
    /**
     * drawChart fills dayCount + 1 day names, six with the default of 5.
     */
    int dayCount = 5;
    /**
     * Calendar.DAY_OF_WEEK values for the days named in dayNames.
     */
    int[] dayOfWeek = new int[maxPoints];
    /**
     * Cache file name built by the constructor; saveBitmapToCache rebuilds the same pattern on its
     * own, so both must change together.
     */
    String cacheFileName = "";
    /**
     * Scratch position of the axis label being drawn, shared by the left and right axis loops.
     */
    float textX = 0, textY = 0;
    /**
     * Whether onDraw decided to use the cache file; it is forced false in widget mode.
     */
    boolean cacheExists = false;
    /**
     * Localized text table read through WeatherHelper.getText.
     */
    LanguageStrings strings = null;
    /**
     * withCharts adds "charts" to the cache file name; showOverlay enables the time marker in
     * onDraw.
     */
    boolean withCharts = false, showOverlay = false;

    // Icon bitmaps
    Bitmap humidityIcon = null, windIcon = null, windDirIcon = null, scratchIcon = null;
    /**
     * Height of the meteogram header band above the plot; updateLayout moves originY down by it,
     * and drawChart subtracts it again wherever it draws in that band. It stays 0 in the other
     * modes.
     */
    int legendOffset = 0;
    /**
     * Left inset that centres the widest header label block inside an icon slot.
     */
    float labelOffset = 0;
    /**
     * smallTextHeight is measured at fontSize and largeTextHeight at smallFontSize, both from the
     * letter "A"; iconY is the top of the wind-direction arrow row in the meteogram header.
     */
    int smallTextHeight = 0, largeTextHeight = 0, iconY = 0;
    /**
     * Horizontal shift added to line endpoints so that one-value-per-day series are drawn at
     * column centres instead of column edges.
     */
    float halfColumnOffset = 0;
    /**
     * Display toggles read from preferences in the constructor; autoDraw false stops onDraw from
     * rendering when there is no usable cache, and widgetMode makes onDraw bypass the cache file.
     */
    boolean autoDraw = true, widgetMode = false, showLegend = true, showHours = true, showTitle = true, showDays = true;
    /**
     * True when the purchase checks in the constructor pass; while false the constructor loads
     * sample data under station -1 and drawChart stamps the sample image over the chart.
     */
    private boolean sampleSuppressed = false;
    /**
     * Provider name for the station, compared by exact string throughout drawChart and the parsers
     * to pick series, scales and layouts.
     */
    private String providerName = "YR.no";
    /**
     * Main and small text sizes in dp; updateLayout overwrites both when the font-size preference
     * matches one of its six names.
     */
    int smallFontSize = 14, fontSize = 6;
    /**
     * Multipliers applied to one sixth of plotRight to size the meteogram icons: smallFontScale
     * for the wind arrow and fontScale for the condition icon.
     */
    float smallFontScale = 1, fontScale = 1;
    /**
     * Stroke width in pixels for the series lines; 1 for the "Thin" preference.
     */
    int lineWidth = 1;
    /**
     * Width of one icon slot when a meteogram day is split into several slots.
     */
    float columnWidthIcons = 0;
    /**
     * Icon slots per day for providerIndex 0, 1 and 2; updateLayout sets the current entry to 1
     * for WeatherBug meteograms, and the array belongs to this instance only.
     */
    int[] columnsPerDay = {1, 2, 3};

    /**
     * Points at the cache file; onDraw only checks whether it exists and reads it through
     * loadBackground by name.
     */
    File cacheFile;
    /**
     * Single canvas reused for every render; drawChart binds it to the new chartBitmap before
     * drawing.
     */
    Canvas canvas;
    Context context;
    /**
     * Shared paint; drawChart replaces it with a fresh instance so no style from an earlier render
     * carries over, but within one render settings persist from one section to the next.
     */
    Paint paint;
    /**
     * Size reported by onMeasure and used for the bitmap; drawChart falls back to 480 by 250 when
     * either is not positive.
     */
    int chartWidth, chartHeight;
    /**
     * Default shared preferences, read in the constructor and in drawChart.
     */
    private SharedPreferences preferences;

    // Constructor
    public ChartRenderer(Context context, String stationIndex, String orientation, int chartType, int providerIdx, int width, int height, int alphaValue, LanguageStrings strings, boolean charts, boolean overlay, boolean autoDraw, boolean widgetMode) {
        // Order matters: preferences, station and provider come first because the purchase rules,
        // column count and sample-data step read them; paint is created before updateLayout
        // because updateLayout measures text with it; and the cache file name is built after the
        // sample-data step because that step changes stationId.
        super(context);
        this.context = context;
        this.autoDraw = autoDraw;
        this.widgetMode = widgetMode;

        preferences = PreferenceManager.getDefaultSharedPreferences(this.context);

        // Each display toggle defaults to on when its preference is missing.
        showTitle = preferences.getBoolean("chartname", true);
        showLegend = preferences.getBoolean("chartlegend", true);
        showHours = preferences.getBoolean("charthours", true);
        showDays = preferences.getBoolean("chartnumberofdays", true);
        this.strings = strings;

        // Throws NumberFormatException for a non-numeric station index; the constructor does not
        // catch it.
        this.stationId = Integer.parseInt(stationIndex);
        // The provider is looked up before any switch to sample data, so it stays tied to the real
        // station even when the data later comes from station -1.
        providerName = WeatherHelper.getWeatherProvider(this.stationId, this.context);

        this.withCharts = charts;
        this.showOverlay = overlay;
        this.chartMode = chartType;
        this.alpha = alphaValue;

        // Any orientation text other than "landscape" is treated as portrait.
        if (orientation.equals("landscape")) this.orientation = orientationLandscape;
        else this.orientation = orientationPortrait;

        // Fallback size when either side is under 100 px: the full screen width and 84 % of it as
        // height, for example a 1080 px wide screen gives round(907.2) = 907 px.
        if (width < 100 || height < 100) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            width = metrics.widthPixels;
            height = Math.round((float) width * 0.84f);
        }
        // A zero keeps the field's current value, which is 0 on a new instance.
        if (width != 0) this.chartWidth = width;
        if (height != 0) this.chartHeight = height;

        // Landscape records the size after the fallback, so a small request shows up here as the
        // screen-derived size.
        if (orientation.equals("landscape")) {
            landscapeWidth = width;
            landscapeHeight = height;
        }

        // Purchase state for the two reward ids passed with 0; it only matters outside widget mode
        // and chart mode 4.
        boolean adFree = BillingManager.hasAnyPurchase(preferences, BillingManager.rewardIds[12], 0, BillingManager.rewardIds[14], 0);
        boolean chartUpgraded = false;
        // chartUpgraded needs the optional app to be installed and a purchase of rewardIds[21];
        // any exception from either check leaves it false.
        try {
            if (WeatherHelper.isOptionalAppInstalled(this.context)) {
                if (BillingManager.hasAnyPurchase(preferences, new int[]{BillingManager.rewardIds[21], 0})) chartUpgraded = true;
            }
        } catch (Exception ignored) {
        }

        // Widget mode and chart mode 4 accept only chartUpgraded, every other mode accepts either
        // purchase. Example: adFree alone suppresses the sample in mode 0, but not in mode 4 or in
        // a widget.
        if (this.widgetMode) {
            if (chartUpgraded) sampleSuppressed = true;
        } else if (this.chartMode == 4) {
            if (chartUpgraded) sampleSuppressed = true;
        } else {
            if (adFree || chartUpgraded) sampleSuppressed = true;
        }

        // Each label is the localized text in parentheses with a leading space.
        headerLabels[0] = " (" + WeatherHelper.getText(this.strings, 205) + ")";
        headerLabels[1] = " (" + WeatherHelper.getText(this.strings, 206) + ")";
        headerLabels[2] = " (" + WeatherHelper.getText(this.strings, 207) + ")";

        // providerIndex 1 gives 3 columns and 2 gives 2; providerIndex 0 gives 5 for
        // OpenWeatherMap and 6 for other providers.
        this.providerIndex = providerIdx;
        if (this.providerIndex == 1) columnCount = 3;
        else if (this.providerIndex == 2) columnCount = 2;
        else if (providerName.equals("OpenWeatherMap")) {
            columnCount = 5;
            headerLabels[0] = headerLabels[0].replace("5", "4");
        } else columnCount = 6;

        // White stroke paint used by updateLayout for text measurement before the first drawChart
        // replaces it.
        paint = new Paint();
        paint.setColor(0xFFFFFFFF);
        paint.setStyle(Paint.Style.STROKE);
        // Empty canvas; it gets a bitmap only in drawChart.
        canvas = new Canvas();

        // Without a purchase, stationId becomes -1 and loadRawData copies the bundled sample
        // entries into preferences, so every later "<station>..." key read in this instance uses
        // the -1 prefix.
        if (!sampleSuppressed) {
            // Sample data loading
            stationId = -1;
            loadRawData();
        }

        // Cache names combine station, provider index, chart mode, orientation and the charts
        // flag; station 3, provider 0, mode 4, portrait with charts gives
        // "3_0_4_portrait_charts.wsg".
        String chartSuffix = withCharts ? "charts" : "";
        if (this.orientation == orientationLandscape) {
            cacheFileName = stationId + "_" + this.providerIndex + "_" + this.chartMode + "_landscape_" + chartSuffix + ".wsg";
        } else {
            cacheFileName = stationId + "_" + this.providerIndex + "_" + this.chartMode + "_portrait_" + chartSuffix + ".wsg";
        }

        // Same file that saveBitmapToCache writes through openFileOutput, which stores into
        // getFilesDir().
        cacheFile = new File(this.context.getFilesDir() + "/" + cacheFileName);
        // Called last so that chartMode, providerIndex, columnCount and paint are all set before
        // the layout is derived.
        updateLayout();
    }

    // Drawing callback - draws cached bitmap or renders new chart
    @Override
    protected void onDraw(Canvas canvas) {
        // Widget mode ignores the cache file and does not write it here. With autoDraw false and
        // no cache nothing is rendered and drawn stays false, so the check repeats on the next
        // call. drawn is set only after drawChart runs, so a chart shown from the cache file is
        // decoded again on the next onDraw.
        if (!drawn) {
            if (cacheFile.exists()) {
                if (!widgetMode) {
                    cacheExists = true;
                } else {
                    cacheExists = false;
                }
            } else {
                cacheExists = false;
            }
            if (!cacheExists) {
                if (autoDraw) {
                    drawChart();
                    if (!widgetMode) saveBitmapToCache(chartBitmap);
                    drawn = true;
                }
            } else {
                if (!loadBackground(cacheFileName)) {
                    drawChart();
                    if (!widgetMode) saveBitmapToCache(chartBitmap);
                    drawn = true;
                }
            }
        }
        // chartBitmap is null before the first render and after releaseBitmaps or the back key;
        // the chart is copied at full opacity before the time marker goes on top.
        if (chartBitmap != null && paint != null) {
            paint.setAlpha(255);
            canvas.drawBitmap(chartBitmap, 0, 0, paint);
            // The time marker is added on every draw rather than into the bitmap, so it moves with
            // the clock; it needs showOverlay, sampleSuppressed and a provider other than
            // WeatherBug.
            if (showOverlay && !providerName.equals("WeatherBug") && sampleSuppressed) {
                drawTimeMarker(canvas);
            }
        }
    }

    /**
     * Ignores the parent's measure specs and always reports the chart size, so renderOffscreen's
     * measure call with WRAP_CONTENT values still yields chartWidth by chartHeight.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(chartWidth, chartHeight);
    }

    // Recalculate layout metrics
    public void updateLayout() {
        // Passes the current size as text such as "1080x907" to
        // BillingManager.reportExtensionValue.
        BillingManager.reportExtensionValue(context, 32, WeatherService.extensionId, chartWidth + "x" + chartHeight, false);

        // Font preset from the "chartfontsize" preference, defaulting to the screen-size name from
        // WeatherHelper; an unknown name leaves the previous sizes, 6 and 14 dp with scale 1 on a
        // new instance.
        String fontScaleName = WeatherHelper.loadPreference("chartfontsize", WeatherHelper.getScreenSize(context), context);
        if (fontScaleName.equals("Tiny")) {
            fontSize = 8;
            smallFontSize = 6;
            smallFontScale = 0.3f;
            fontScale = 0.6f;
        } else if (fontScaleName.equals("Little")) {
            fontSize = 10;
            smallFontSize = 8;
            smallFontScale = 0.33f;
            fontScale = 0.65f;
        } else if (fontScaleName.equals("Small")) {
            fontSize = 13;
            smallFontSize = 10;
            smallFontScale = 0.36f;
            fontScale = 0.7f;
        } else if (fontScaleName.equals("Medium")) {
            fontSize = 17;
            smallFontSize = 14;
            smallFontScale = 0.4f;
            fontScale = 0.75f;
        } else if (fontScaleName.equals("Large")) {
            fontSize = 23;
            smallFontSize = 19;
            smallFontScale = 0.45f;
            fontScale = 0.8f;
        } else if (fontScaleName.equals("Huge")) {
            fontSize = 30;
            smallFontSize = 25;
            smallFontScale = 0.5f;
            fontScale = 0.9f;
        }

        // Normal and Thick are 2 and 3 dp converted to pixels; an unknown name keeps the current
        // width.
        String lineWeight = WeatherHelper.loadPreference("chartlinesize", "Thin", context);
        if (lineWeight.equals("Thin")) lineWidth = 1;
        else if (lineWeight.equals("Normal")) lineWidth = WeatherHelper.dpToPx(context, 2.0f);
        else if (lineWeight.equals("Thick")) lineWidth = WeatherHelper.dpToPx(context, 3.0f);

        // Units are read here and reused by the parsers and labels; a later preference change only
        // takes effect after another updateLayout.
        tempUnit = WeatherHelper.loadPreference("tempFormat", "\u00B0C", context);
        pressureUnit = WeatherHelper.loadPreference("pressureFormat", "mb", context);

        // Right edge keeps a 10 dp margin; the mode branches below move it further left to make
        // room for right-axis labels.
        plotRight = chartWidth - WeatherHelper.dpToPx(context, 10.0f);
        paint.setTextSize(WeatherHelper.dpToPx(context, fontSize));
        paint.getTextBounds("XX.XX", 0, "XX.XX".length(), textBounds);
        // Left edge leaves room for a five-character label such as "XX.XX" at the main text size
        // plus 8 dp.
        plotLeft = textBounds.width() + WeatherHelper.dpToPx(context, 8.0f);
        // Top offset reserves two text rows plus 10 dp, and each hidden row takes back fontSize +
        // 5 dp. Example at fontSize 17: 44 dp, 22 dp with the days hidden, and 17 dp when both
        // rows are hidden outside the meteogram.
        plotTop = WeatherHelper.dpToPx(context, (fontSize * 2) + 10);
        if (!showDays) plotTop = plotTop - WeatherHelper.dpToPx(context, fontSize + 5);
        if (!showTitle) plotTop = plotTop - WeatherHelper.dpToPx(context, fontSize + 5);
        if (!showDays && !showTitle && chartMode != 4) plotTop = WeatherHelper.dpToPx(context, fontSize);

        // Plot origin starts at the top offset; the meteogram branch below adds its header band to
        // it.
        originY = plotTop;

        // Meteogram setup: icons are decoded with inMutable set on API 11 and later, then scaled
        // to a fontSize dp square.
        if (chartMode == 4) {
            textBounds = new Rect();
            Options opts = new Options();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) opts.inMutable = true;

            humidityIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_humidity, opts);
            humidityIcon = Bitmap.createScaledBitmap(humidityIcon, WeatherHelper.dpToPx(context, fontSize), WeatherHelper.dpToPx(context, fontSize), false);

            windIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_wind, opts);
            windIcon = Bitmap.createScaledBitmap(windIcon, WeatherHelper.dpToPx(context, fontSize), WeatherHelper.dpToPx(context, fontSize), false);

            // The two measurements leave textBounds holding "A" at smallFontSize, which the branch
            // below multiplies to reserve room for the unit column.
            paint.setTextSize(WeatherHelper.dpToPx(context, fontSize));
            paint.getTextBounds("A", 0, "A".length(), textBounds);
            smallTextHeight = textBounds.height();
            paint.setTextSize(WeatherHelper.dpToPx(context, smallFontSize));
            paint.getTextBounds("A", 0, "A".length(), textBounds);
            largeTextHeight = textBounds.height();

            // WeatherBug meteograms get one icon slot per day and a single text row above the
            // arrows, reserving four letter widths on the right; other providers get two text rows
            // and three letter widths.
            if (providerName.equals("WeatherBug")) {
                columnsPerDay[providerIndex] = 1;
                iconY = originY + WeatherHelper.dpToPx(context, fontSize + 2 + 2);
                plotRight = plotRight - (textBounds.width() * 4) - WeatherHelper.dpToPx(context, 5.0f);
            } else {
                iconY = originY + WeatherHelper.dpToPx(context, fontSize + 2 + fontSize + 2 + 2);
                plotRight = plotRight - (textBounds.width() * 3) - WeatherHelper.dpToPx(context, 5.0f);
            }
            // The speed unit is read only for the meteogram and wind modes, so in other modes
            // speedUnit stays empty and the parsers store speeds unconverted.
            speedUnit = WeatherHelper.loadPreference("speedFormat", "km/h", context);
        } else if (chartMode == 5) {
            // Wind mode reserves the width of "NW" plus 3 dp for the compass labels on the right.
            paint.setTextSize(WeatherHelper.dpToPx(context, fontSize));
            paint.getTextBounds("NW", 0, "NW".length(), textBounds);
            speedUnit = WeatherHelper.loadPreference("speedFormat", "km/h", context);
            plotRight = plotRight - textBounds.width() - WeatherHelper.dpToPx(context, 3.0f);
        } else if (chartMode == 1 && !providerName.equals("WeatherBug")) {
            // Pressure labels on the right get the width of "99.99" plus 3 dp.
            paint.setTextSize(WeatherHelper.dpToPx(context, fontSize));
            paint.getTextBounds("99.99", 0, "99.99".length(), textBounds);
            plotRight = plotRight - textBounds.width() - WeatherHelper.dpToPx(context, 3.0f);
        }

        // Column width uses integer division of the plot width, so the fraction is dropped: a 970
        // px plot with 6 columns gives 161 px columns and a half-column offset of 80.5. WeatherBug
        // temperature charts use one column fewer with no offset, so their day points sit on
        // column edges.
        int divisor = columnCount;
        if (chartMode == 0 && providerName.equals("WeatherBug")) {
            divisor = columnCount - 1;
            columnOffset = 0;
        } else {
            columnWidth = (plotRight - plotLeft) / divisor;
            columnOffset = columnWidth / 2.0f;
        }

        columnWidth = (plotRight - plotLeft) / divisor;
        // The arrow icon is sized as round(plotRight / 6 × smallFontScale), or 400 px if that is
        // not positive, and the condition icon height is plotRight / 6 × fontScale / 1.4. Example:
        // plotRight 1000 at Medium gives a 67 px arrow and an 89 px icon.
        if (chartMode == 4) {
            // Each column splits into columnsPerDay icon slots.
            columnWidthIcons = columnWidth / columnsPerDay[providerIndex];
            Options opts = new Options();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) opts.inMutable = true;

            windDirIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_winddir, opts);
            int iconSize = Math.round(((plotRight / 6.0f) * smallFontScale));
            if (iconSize <= 0) iconSize = 400;
            windDirIcon = Bitmap.createScaledBitmap(windDirIcon, iconSize, iconSize, false);
            // Band height measured from originY: the text rows above iconY, a 5 dp gap, the arrow
            // and the condition icon; adding it to originY pushes the plot below the whole header.
            legendOffset = iconY + WeatherHelper.dpToPx(context, 5.0f) + Math.round(((plotRight / 6.0f) * smallFontScale)) + Math.round((((plotRight / 6.0f) * fontScale) / 1.4f)) - originY;
            originY = originY + legendOffset;
        }

        // Bottom margin in dp: two text rows plus the small hour row and 7 dp when hour labels are
        // shown for non-WeatherBug providers, else two rows and 6 dp, and a hidden legend frees
        // fontSize + 1. At Medium that is 55 or 40, minus 18 without legend; plotHeight is what
        // remains below originY.
        int bottomMargin;
        if (!providerName.equals("WeatherBug") && showHours) bottomMargin = fontSize * 2 + smallFontSize + 3 + 4;
        else bottomMargin = fontSize * 2 + 2 + 4;
        if (!showLegend) bottomMargin = bottomMargin - fontSize - 1;

        plotHeight = chartHeight - originY - WeatherHelper.dpToPx(context, bottomMargin);
    }

    // Load cached background bitmap
    public boolean loadBackground(String filename) {
        // Returns false when the file is missing or undecodable or any exception is thrown while
        // decoding or scaling; a null decode gives false in both orientations, because the size
        // check in landscape throws and the outer catch handles it.
        boolean ok = false;
        try {
            try {
                Options opts = new Options();
                // ARGB_8888 and inMutable keep the decoded copy in the same format as a freshly
                // drawn chart.
                opts.inPreferredConfig = Config.ARGB_8888;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) opts.inMutable = true;
                chartBitmap = BitmapFactory.decodeFile(context.getFilesDir() + "/" + filename, opts);
            } catch (NullPointerException ignored) {
            }

            // In landscape, scale if dimensions don't match chart size
            if (orientation == orientationLandscape && (chartBitmap.getWidth() != chartWidth || chartBitmap.getHeight() != chartHeight)) {
                // Only landscape charts are rescaled to the current size; a portrait cache of a
                // different size is shown as stored.
                chartBitmap = WeatherHelper.scaleBitmap(chartBitmap, chartWidth, chartHeight);
            }

            if (chartBitmap != null) ok = true;
        } catch (Exception e) {
            Log.e("WeatherServices", "Error loading background image ! Out of memory or image error! " + e.toString());
        }
        return ok;
    }

    // Renders the whole chart into chartBitmap
    public void drawChart() {
        // Fallback size for a view that has no positive size.
        if (chartWidth <= 0) chartWidth = 480;
        if (chartHeight <= 0) chartHeight = 250;

        // A new bitmap for every render; the previous chartBitmap reference is replaced without
        // being recycled here.
        this.chartBitmap = Bitmap.createBitmap(chartWidth, chartHeight, Config.ARGB_8888);
        this.canvas.setBitmap(this.chartBitmap);
        // Fresh paint so antialiasing, typeface, path effects and colors start from defaults on
        // each render.
        this.paint = new Paint();
        this.paint.setColor(0xFFFFFFFF);
        this.paint.setStyle(Style.STROKE);

        // Data is reloaded before the scales are computed, since extendScaleRange reads the
        // refreshed arrays; drawCount counts renders.
        loadForecastData();
        drawCount = drawCount + 1;

        // With this preference false, hour labels above 12 are shown with 12 subtracted.
        Boolean use24Hour = preferences.getBoolean("ampmFormat", false);
        int dayOfWeek;
        Calendar calendar = Calendar.getInstance();

        // Fills dayCount + 1 names starting today; Calendar field 7 is DAY_OF_WEEK and 5 is DATE,
        // so each pass reads the weekday and then moves one day on. The local dayOfWeek hides the
        // array field of the same name.
        for (int i = 0; i < dayCount + 1; i = i + 1) {
            dayOfWeek = calendar.get(7);
            this.dayOfWeek[i] = dayOfWeek;
            calendar.add(5, 1);
            dayNames[i] = WeatherHelper.getDayName(Integer.valueOf(this.dayOfWeek[i]), Boolean.valueOf(false), strings);
        }

        // Clears the new bitmap to fully transparent.
        this.paint.setAntiAlias(true);
        this.paint.setDither(true);
        this.paint.setFilterBitmap(true);
        this.canvas.drawColor(Color.argb(0, 0, 0, 0));

        // Each color comes from its stored preference string; parseIntOrDefault yields -1 for
        // unparsable text, which as an ARGB value is opaque white. The shaded variants keep the
        // base alpha and scale red, green and blue to 85 %.
        colors[colorIndexBase] = parseIntOrDefault(WeatherHelper.getChartColor(colorIndexBase, this.context));
        colors[colorIndexText] = parseIntOrDefault(WeatherHelper.getChartColor(colorIndexText, this.context));
        colors[colorIndexGrid] = parseIntOrDefault(WeatherHelper.getChartColor(colorIndexGrid, this.context));
        colors[colorIndexTemp] = parseIntOrDefault(WeatherHelper.getChartColor(colorIndexTemp, this.context));
        colors[colorIndexTempDash] = scaleColor(colors[colorIndexTemp], 85);
        colors[colorIndexRain] = parseIntOrDefault(WeatherHelper.getChartColor(colorIndexRain, this.context));
        colors[colorIndexRainAlt] = scaleColor(colors[colorIndexRain], 85);
        colors[colorIndexRainBar] = parseIntOrDefault(WeatherHelper.getChartColor(colorIndexRainBar, this.context));
        colors[colorIndexRainBarAlt] = scaleColor(colors[colorIndexRainBar], 85);
        colors[colorIndexWind] = parseIntOrDefault(WeatherHelper.getChartColor(colorIndexWind, this.context));
        colors[colorIndexWindAlt] = scaleColor(colors[colorIndexWind], 85);
        colors[colorIndexWindDir] = parseIntOrDefault(WeatherHelper.getChartColor(colorIndexWindDir, this.context));
        colors[colorIndexHumidity] = parseIntOrDefault(WeatherHelper.getChartColor(colorIndexHumidity, this.context));
        colors[colorIndexHumidityAlt] = scaleColor(colors[colorIndexHumidity], 85);
        colors[colorIndexCloud] = parseIntOrDefault(WeatherHelper.getChartColor(colorIndexCloud, this.context));
        colors[colorIndexCloudAlt] = parseIntOrDefault(WeatherHelper.getChartColor(colorIndexCloudAlt, this.context));
        colors[colorIndexFog] = parseIntOrDefault(WeatherHelper.getChartColor(colorIndexFog, this.context));
        colors[colorIndexPressure] = parseIntOrDefault(WeatherHelper.getChartColor(colorIndexPressure, this.context));
        colors[colorIndexDewpoint] = parseIntOrDefault(WeatherHelper.getChartColor(colorIndexDewpoint, this.context));
        colors[colorIndexDewpointAlt] = scaleColor(colors[colorIndexDewpoint], 85);
        colors[colorIndexFeel] = parseIntOrDefault(WeatherHelper.getChartColor(colorIndexFeel, this.context));
        colors[colorIndexFeelAlt] = scaleColor(colors[colorIndexFeel], 85);
        colors[colorIndexFeelDash] = parseIntOrDefault(WeatherHelper.getChartColor(colorIndexFeelDash, this.context));
        colors[colorIndexDash] = parseIntOrDefault(WeatherHelper.getChartColor(colorIndexDash, this.context));
        colors[colorIndexNow] = parseIntOrDefault(WeatherHelper.getChartColor(colorIndexNow, this.context));
        colors[colorIndexZero] = parseIntOrDefault(WeatherHelper.getChartColor(colorIndexZero, this.context));

        // Meteogram cloud colors get alpha 166 (65 %), replacing any alpha from the preference.
        if (this.chartMode == 4) {
            colors[colorIndexCloud] = applyAlpha(colors[colorIndexCloud], 65);
            colors[colorIndexCloudAlt] = applyAlpha(colors[colorIndexCloudAlt], 65);
            colors[colorIndexFog] = applyAlpha(colors[colorIndexFog], 65);
            colors[colorIndexPressure] = applyAlpha(colors[colorIndexPressure], 65);
        }

        // The typeface is loaded from assets on every render, using the file name WeatherHelper
        // maps the "textfont" preference to.
        String fontName = WeatherHelper.loadPreference("textfont", "Droid", this.context);
        Typeface customFont = Typeface.createFromAsset(getContext().getAssets(), WeatherHelper.getFontFileName(fontName));
        this.paint.setTypeface(customFont);

        this.paint.setTextSize(WeatherHelper.dpToPx(this.context, this.fontSize));
        this.paint.setStrokeWidth(1.0f);
        this.paint.setStyle(Style.FILL);
        this.paint.setColor(colors[colorIndexText]);

        // The header row sits one text row below the top when the title is hidden and two rows
        // below when it is shown; originY - plotTop - legendOffset is 0 in every mode, so the y
        // value is just the text offset.
        if (!headerLabels[providerIndex].equals("") && showDays) {
            if (!showTitle) {
                this.canvas.drawText(headerLabels[providerIndex],
                        (chartWidth - paint.measureText(headerLabels[providerIndex])) / 2.0f,
                        originY - plotTop + WeatherHelper.dpToPx(context, fontSize) - legendOffset, paint);
            } else {
                this.canvas.drawText(headerLabels[providerIndex],
                        (chartWidth - paint.measureText(headerLabels[providerIndex])) / 2.0f,
                        originY - plotTop + WeatherHelper.dpToPx(context, fontSize + fontSize + 1) - legendOffset, paint);
            }
        }

        // Scales and suffix are reset before each render so extendScaleRange starts from the 999
        // and -999 sentinels.
        this.paint.setColor(Color.WHITE);
        this.unitSuffix = "";
        this.chartType = this.chartMode;
        this.minPrimary = 999;
        this.maxPrimary = -999;
        this.minScale = 999;
        this.maxScale = -999;

        // Temperature-based modes put series 4 on the left axis with no margin; WeatherBug also
        // takes in series 2 and 3 while hasData holds, and series 5. hasData can change during
        // these calls.
        if (this.chartType == 0 || this.chartType == 4) {
            this.unitSuffix = "\u00B0";
            this.valueAxisFlag = 0;
            if (this.providerName.equals("WeatherBug")) {
                if (this.hasData) extendScaleRange(2, 1);
                if (this.hasData) extendScaleRange(3, 1);
                extendScaleRange(5, 1);
            }
            extendScaleRange(4, 1);

            // With no valid temperature the sentinels remain, and a 0 to 1 range replaces them.
            if (this.minPrimary == 999 && this.maxPrimary == -999) {
                this.minPrimary = 0;
                this.maxPrimary = 1;
            } else if (this.chartType == 0) {
                // The bottom drops to freezing (0 for °C, 32 for other units) when all values are
                // above it, otherwise to 2 below the lowest; the top is raised so the span is at
                // least 17, otherwise 2 is added. Example: 3 to 12 °C gives 0 to 17, and -5 to 14
                // °C gives -7 to 16.
                if (this.minPrimary != 999 && this.maxPrimary != -999) {
                    if (this.tempUnit.equals("\u00B0C")) {
                        if (this.minPrimary > 0) this.minPrimary = 0;
                        else this.minPrimary = this.minPrimary - 2;
                    } else if (this.minPrimary > 32) {
                        this.minPrimary = 32;
                    } else {
                        this.minPrimary = this.minPrimary - 2;
                    }

                    if (this.maxPrimary - this.minPrimary < 17 && this.minPrimary + 17 > this.maxPrimary) {
                        this.maxPrimary = this.minPrimary + 17;
                    } else {
                        this.maxPrimary = this.maxPrimary + 2;
                    }
                } else {
                    this.valueAxisFlag = 1;
                }
            } else {
                // Meteogram temperatures get one degree of headroom on each side.
                this.minPrimary = this.minPrimary - 1;
                this.maxPrimary = this.maxPrimary + 1;
            }
        }

        // The two percentage modes use a fixed 0 to 100 left scale; wind mode takes speeds on the
        // left from 0 upward and fixes the right axis at -45 to 360 degrees.
        if (this.chartType != 1 && this.chartType != 4) {
            if (this.chartType == 2) {
                this.valueAxisFlag = 0;
                this.unitSuffix = "%";
                this.minPrimary = 0;
                this.maxPrimary = 100;
            } else if (this.chartType == 3) {
                this.valueAxisFlag = 0;
                this.unitSuffix = "%";
                this.minPrimary = 0;
                this.maxPrimary = 100;
            } else if (this.chartType == 5) {
                this.valueAxisFlag = 0;
                this.unitSuffix = "";
                // Wind speeds are series 6 for WeatherBug and series 0 for other providers.
                if (this.providerName.equals("WeatherBug")) extendScaleRange(6, 1);
                else extendScaleRange(0, 1);
                this.minPrimary = 0;
                this.minScale = -45;
                this.maxScale = 360;
            }
        } else if (!this.providerName.equals("YR.no") && !this.providerName.equals("OpenWeatherMap")) {
            // Providers other than the two hourly feeds: WeatherBug meteograms get a 0 to 100
            // right scale, and precipitation mode shows a 0 to 100 % chance on the left.
            if (this.providerName.equals("WeatherBug") && this.chartType == 4) {
                this.minScale = 0;
                this.maxScale = 100;
            } else if (this.chartType == 1) {
                this.valueAxisFlag = 0;
                this.unitSuffix = "%";
                this.minPrimary = 0;
                this.maxPrimary = 100;
            }
        } else {
            // Hourly feeds: in precipitation mode, series 7 (precipitation, stored × 100) goes on
            // the left and series 8 (pressure) on the right.
            this.valueAxisFlag = 0;
            this.unitSuffix = "";
            if (this.chartType == 1) {
                extendScaleRange(7, 1);
                extendScaleRange(8, 2);

                // Pressure headroom is one unit each way for in. Hg and 10 % of the span
                // otherwise, with the bottom computed from the already raised top. Example: 1000
                // to 1020 gives a top of 1022 and a bottom of round(1000 - 2.2) = 998.
                if (this.minScale == 999 && this.maxScale == -999) {
                    this.minScale = 0;
                    this.maxScale = 1;
                } else if (this.pressureUnit.equals("in. Hg")) {
                    this.maxScale = Math.round((float) (this.maxScale + 1));
                    this.minScale = Math.round((float) (this.minScale - 1));
                } else {
                    this.maxScale = Math.round(this.maxScale + (this.maxScale - this.minScale) * 0.1f);
                    this.minScale = Math.round(this.minScale - (this.maxScale - this.minScale) * 0.1f);
                }

                // Minimum precipitation ceiling in stored units: 4 (0.04) for inches and 100
                // (1.00) otherwise, so an all-zero forecast still spans 0 to 4 or 0 to 100.
                if (this.minPrimary == 999 && this.maxPrimary == -999) {
                    this.minPrimary = 0;
                    this.maxPrimary = 1;
                } else if (WeatherHelper.loadPreference("rainFormat", "inches", this.context).equals("inches")) {
                    if (this.maxPrimary < 4) this.maxPrimary = 4;
                } else {
                    if (this.maxPrimary < 100) this.maxPrimary = 100;
                }
            } else if (!this.providerName.equals("WeatherBug")) {
                // Hourly meteogram: precipitation goes on the right axis with the same minimum
                // ceiling.
                extendScaleRange(7, 2);

                if (this.minScale == 999 && this.maxScale == -999) {
                    this.minScale = 0;
                    this.maxScale = 1;
                } else if (WeatherHelper.loadPreference("rainFormat", "inches", this.context).equals("inches")) {
                    if (this.maxScale < 4) this.maxScale = 4;
                } else {
                    if (this.maxScale < 100) this.maxScale = 100;
                }
            } else {
                if (this.hasData) extendScaleRange(2, 1);
                if (this.hasData) extendScaleRange(3, 1);
                extendScaleRange(5, 1);
                extendScaleRange(4, 1);
                this.maxScale = 100;
                this.minScale = 0;
            }
        }

        // Text settings are set again after the scale logic for the title and labels.
        this.paint.setTextSize(WeatherHelper.dpToPx(this.context, this.fontSize));
        this.paint.setStrokeWidth(1.0f);
        this.paint.setStyle(Style.FILL);

        // Title text per chart mode, centred and placed one text row below the top since the
        // originY terms cancel to 0; precipitation charts of providers other than WeatherBug
        // append a second text.
        if (this.showTitle) {
            this.paint.setColor(colors[colorIndexText]);

            if (this.chartType == 0) {
                this.legendText = "" + WeatherHelper.getText(this.strings, 201);
            } else if (this.chartType == 1) {
                this.legendText = "" + WeatherHelper.getText(this.strings, 202);
            } else if (this.chartType == 2) {
                this.legendText = "" + WeatherHelper.getText(this.strings, 203);
            } else if (this.chartType == 3) {
                this.legendText = "" + WeatherHelper.getText(this.strings, 204);
            } else if (this.chartType == 4) {
                this.legendText = "Meteogram";
            } else if (this.chartType == 5) {
                this.legendText = "" + WeatherHelper.getText(this.strings, 43);
            } else {
                this.legendText = "" + WeatherHelper.getText(this.strings, 201);
            }

            if (this.chartType == 1 && !this.providerName.equals("WeatherBug")) {
                this.legendText = this.legendText + ", " + WeatherHelper.getText(this.strings, 37);
            }

            this.canvas.drawText(this.legendText, (this.chartWidth - this.paint.measureText(this.legendText)) / 2.0f,
                    (float) (this.originY - this.plotTop + WeatherHelper.dpToPx(this.context, this.fontSize) - this.legendOffset), this.paint);
        }

        // Faint frame drawn first; the axis lines are drawn again in the grid color after the
        // series.
        this.paint.setColor(Color.argb(40, 40, 40, 40));
        this.canvas.drawLine((float) (this.originX + this.plotLeft), (float) this.originY,
                (float) (this.originX + this.plotLeft), (float) (this.originY + this.plotHeight), this.paint);
        this.canvas.drawLine((float) (this.originX + this.plotLeft), (float) this.originY,
                (float) (this.originX + this.plotRight), (float) this.originY, this.paint);
        this.canvas.drawLine((float) (this.originX + this.plotRight), (float) this.originY,
                (float) (this.originX + this.plotRight), (float) (this.originY + this.plotHeight), this.paint);
        this.canvas.drawLine((float) (this.originX + this.plotRight), (float) (this.originY + this.plotHeight),
                (float) (this.originX + this.plotLeft), (float) (this.originY + this.plotHeight), this.paint);

        this.paint.setStrokeWidth((float) this.lineWidth);
        // scaleRangeX and scaleRangeY first hold the full value spans and are divided below into
        // the value step between ticks.
        this.scaleRangeX = this.maxPrimary - this.minPrimary;
        this.scaleRangeY = this.maxScale - this.minScale;

        // The left axis has 5 intervals for the percentage modes and WeatherBug precipitation, 6
        // otherwise.
        int verticalTicks;
        if (this.chartType == 2 || this.chartType == 3 || (this.chartType == 1 && this.providerName.equals("WeatherBug"))) {
            verticalTicks = 5;
        } else {
            verticalTicks = 6;
        }

        // Pixels per value unit times 100, so later code gets whole pixels with Math.round(value ×
        // ppu) / 100 in integer division. Example: plotHeight 600 and a span of 17 give 3529.4,
        // and a value of 10 maps to 35294 / 100 = 352 px above the bottom.
        this.pixelPerUnitX = (float) this.plotHeight * 100.0f / this.scaleRangeX;
        this.scaleRangeX = this.scaleRangeX / (float) verticalTicks;
        this.pixelPerStepX = (float) this.plotHeight / (float) verticalTicks;

        int rightTicks;
        // Right axis: 9 intervals in wind mode, so -45 to 360 steps by 45 degrees, 5 for
        // WeatherBug meteograms, 6 otherwise.
        if (this.chartType == 5) {
            rightTicks = 9;
        } else {
            rightTicks = 6;
        }

        if (this.chartType == 4 && this.providerName.equals("WeatherBug")) {
            rightTicks = 5;
        }

        this.pixelPerUnitY = (float) this.plotHeight * 100.0f / this.scaleRangeY;
        this.scaleRangeY = this.scaleRangeY / (float) rightTicks;
        if (this.chartType == 5) {
            this.pixelPerStepY = (float) this.plotHeight / (float) rightTicks;
        } else {
            this.pixelPerStepY = (float) this.plotHeight / (float) rightTicks;
        }

        // Scale for the fixed 0 to 100 cloud bars: round(value × plotHeight) / 100 gives pixels
        // directly.
        float scaleFactor = (float) this.plotHeight * 100.0f / 100.0f;

        if (this.chartType == 4) {
            this.paint.setColor(colors[colorIndexTemp]);
        } else {
            this.paint.setColor(colors[colorIndexText]);
        }

        this.paint.setTextSize(WeatherHelper.dpToPx(this.context, this.fontSize));

        // Left axis labels
        for (int leftAxisIdx = 0; leftAxisIdx <= verticalTicks; leftAxisIdx++) {
            // Tick values rise from the bottom: a 0 to 17 range with 6 intervals gives labels 0,
            // 3, 6, 9, 11, 14 and 17 after rounding.
            float tickValue = this.scaleRangeX * (float) leftAxisIdx + (float) this.minPrimary;
            String tickLabel;
            // Hourly precipitation labels show the stored value divided by 100, cut to four
            // characters; for example 16.67 becomes "0.16".
            if (this.chartType == 1 && (this.providerName.equals("YR.no") || this.providerName.equals("OpenWeatherMap"))) {
                String scaledValue = "" + tickValue / 100.0f;
                if (scaledValue.length() > 4) scaledValue = scaledValue.substring(0, 4);
                tickLabel = scaledValue + this.unitSuffix;
            } else {
                tickLabel = Math.round(tickValue) + this.unitSuffix;
            }

            if (this.chartType == 0) {
                // Right-aligned so the label ends 7 dp left of the plot's left edge.
                this.textX = this.originX - Math.round(this.paint.measureText(tickLabel)) - WeatherHelper.dpToPx(this.context, 7.0f) + this.plotLeft;
            } else {
                this.textX = this.originX - Math.round(this.paint.measureText(tickLabel)) - WeatherHelper.dpToPx(this.context, 7.0f) + this.plotLeft;
            }

            // Tick positions are rounded to whole pixels so the text and the tick mark share one
            // y.
            this.textY = this.originY + this.plotHeight - Math.round(leftAxisIdx * this.pixelPerStepX);

            if (this.chartType == 1) {
                this.paint.setColor(colors[colorIndexRain]);
            } else if (this.chartType == 4) {
                this.paint.setColor(colors[colorIndexTemp]);
            } else if (this.chartType == 5) {
                this.paint.setColor(colors[colorIndexWind]);
            } else {
                this.paint.setColor(colors[colorIndexText]);
            }

            // The baseline is lowered by half the font size to centre the text on its tick; the
            // tick mark then uses the grid color.
            this.canvas.drawText("" + tickLabel, this.textX, this.textY + WeatherHelper.dpToPx(this.context, this.fontSize / 2) - this.lineWidth, this.paint);
            this.paint.setColor(colors[colorIndexGrid]);
            this.canvas.drawLine((float) (this.originX + this.plotLeft - 4), this.textY,
                    (float) (this.originX + this.plotLeft + 2), this.textY, this.paint);

            // Horizontal grid lines only for modes 0 to 3; the meteogram has none, and wind mode
            // draws them in the right-axis loop.
            if (this.chartType < 4) {
                this.paint.setStrokeWidth(1.0f);
                this.paint.setColor(Color.argb(75, 255, 255, 255));
                this.canvas.drawLine((float) (this.originX + this.plotLeft + 3), this.textY,
                        (float) (this.originX + this.plotRight - 3), this.textY, this.paint);
                this.paint.setStrokeWidth((float) this.lineWidth);
            }
        }

        // Right axis labels
        if ((this.chartType == 1 && !this.providerName.equals("WeatherBug")) || this.chartType == 4 || this.chartType == 5) {
            String windLabel;
            // Compass labels for the wind-mode right axis, read from the end so the top and bottom
            // ticks are "" and north sits one step below the top.
            String[] windDirLabels = {"", "N", "NE", "E", "SE", "S", "SW", "W", "NW", ""};
            this.paint.setTextSize(WeatherHelper.dpToPx(this.context, this.fontSize));

            for (int rightAxisIdx = 0; rightAxisIdx <= rightTicks; rightAxisIdx++) {
                // The direction axis runs downward: the marker code measures (direction + 45) from
                // the top, so 0 degrees lands one step below the top at "N" and 315 one step above
                // the bottom at "NW".
                if (this.chartType != 1 && this.chartType != 4) {
                    windLabel = windDirLabels[rightTicks - rightAxisIdx];
                } else {
                    // Numeric right labels: hourly meteogram precipitation divided by 100 and cut
                    // to four characters, WeatherBug meteogram values as a percentage, and
                    // pressure as a whole number, or with two decimals for kPa and in. Hg.
                    float labelValueY = this.scaleRangeY * (float) rightAxisIdx + (float) this.minScale;
                    if (this.chartType == 4) {
                        if (!this.providerName.equals("WeatherBug")) {
                            String scaledValue = "" + labelValueY / 100.0f;
                            if (scaledValue.length() > 4) {
                                windLabel = scaledValue.substring(0, 4);
                            } else {
                                windLabel = scaledValue;
                            }
                        } else {
                            windLabel = Math.round(labelValueY) + "%";
                        }
                    } else if (!this.pressureUnit.equals("kPa") && !this.pressureUnit.equals("in. Hg")) {
                        windLabel = "" + Math.round(labelValueY);
                    } else {
                        windLabel = "" + Math.round(labelValueY * 100.0f) / 100.0f;
                    }
                }

                if (this.chartType == 5) {
                    // Compass labels are centred within the width of "WE", and wind mode draws a
                    // faint grid line across the plot at textY.
                    this.textX = (float) (this.originX + this.plotRight) + WeatherHelper.dpToPx(this.context, 5.0f) + (this.paint.measureText("WE") - this.paint.measureText(windLabel)) / 2.0f;
                    this.paint.setColor(Color.argb(75, 255, 255, 255));
                    this.paint.setStrokeWidth(1.0f);
                    this.canvas.drawLine((float) (this.originX + this.plotLeft + 3), this.textY,
                            (float) (this.originX + this.plotRight - 3), this.textY, this.paint);
                    this.paint.setStrokeWidth((float) this.lineWidth);
                } else {
                    this.textX = this.originX + this.plotRight + WeatherHelper.dpToPx(this.context, 5.0f);
                }

                // Right ticks are placed from the bottom with the right-axis step.
                this.textY = this.originY + this.plotHeight - Math.round(rightAxisIdx * this.pixelPerStepY);

                if (this.chartType == 4) {
                    this.paint.setColor(colors[colorIndexRain]);
                } else if (this.chartType == 5) {
                    this.paint.setColor(colors[colorIndexWindDir]);
                } else if (this.chartType == 1) {
                    this.paint.setColor(colors[colorIndexRainBar]);
                } else {
                    this.paint.setColor(colors[colorIndexTemp]);
                }

                this.canvas.drawText("" + windLabel, this.textX, this.textY + WeatherHelper.dpToPx(this.context, this.fontSize / 2) - this.lineWidth, this.paint);
                this.paint.setColor(colors[colorIndexGrid]);
                // The end ticks get no mark except in the meteogram, where every tick is marked.
                if (this.chartType == 4 || (rightAxisIdx > 0 && rightAxisIdx < rightTicks)) {
                    this.canvas.drawLine((float) (this.originX + this.plotRight - 2), this.textY,
                            (float) (this.originX + this.plotRight + 4), this.textY, this.paint);
                }
            }
        }

        // Same column rule as updateLayout, including the integer division, computed again at draw
        // time.
        this.paint.setStrokeWidth(1.0f);
        int columns;
        if (this.chartType == 0 && this.providerName.equals("WeatherBug")) {
            columns = this.columnCount - 1;
            this.columnOffset = 0.0f;
        } else {
            this.columnWidth = (this.plotRight - this.plotLeft) / this.columnCount;
            this.columnOffset = this.columnWidth / 2.0f;
            columns = this.columnCount;
        }

        this.columnWidth = (this.plotRight - this.plotLeft) / columns;
        this.paint.setColor(colors[colorIndexText]);

        // Day names go below the hour row when hour labels are shown for non-WeatherBug providers,
        // otherwise one text row below the plot.
        int dayLabelY;
        if (!this.providerName.equals("WeatherBug") && this.showHours) {
            dayLabelY = this.originY + this.plotHeight + WeatherHelper.dpToPx(this.context, this.smallFontSize + this.fontSize + 2);
        } else {
            dayLabelY = this.originY + this.plotHeight + WeatherHelper.dpToPx(this.context, this.fontSize + 1);
        }

        int dayIndex;

        // Day names and hour labels
        for (dayIndex = 0; dayIndex < this.columnCount; dayIndex++) {
            // Day names are centred in their columns; an empty name becomes "-".
            if (dayNames[dayIndex].equals("")) dayNames[dayIndex] = "-";
            this.paint.setTextSize(WeatherHelper.dpToPx(this.context, this.fontSize));
            this.canvas.drawText(dayNames[dayIndex], this.originX + this.plotLeft + this.columnWidth * dayIndex + this.columnOffset - this.paint.measureText(dayNames[dayIndex]) / 2.0f, dayLabelY, this.paint);

            // Hourly feeds label 4 hours per day at 0, 6, 12 and 18, or 8 hours at 0, 3 … 21 for
            // two-column charts, each centred on its tick; in 12-hour mode 18 shows as 6.
            if ((this.providerName.equals("YR.no") || this.providerName.equals("OpenWeatherMap")) && this.showHours) {
                int steps = 4;
                if (this.columnCount == 2) steps = 8;

                for (int step = 0; step < steps; step++) {
                    this.paint.setTextSize(WeatherHelper.dpToPx(this.context, this.smallFontSize));
                    int hour;
                    if (this.columnCount == 2) {
                        hour = step * 3;
                    } else {
                        hour = step * 6;
                    }
                    if (!use24Hour && hour > 12) hour = hour - 12;

                    this.canvas.drawText("" + hour,
                            this.originX + this.plotLeft + this.columnWidth * dayIndex - this.paint.measureText("" + hour) / 2.0f + step * (this.columnWidth / steps),
                            this.originY + this.plotHeight + WeatherHelper.dpToPx(this.context, this.smallFontSize + 1), this.paint);
                }
            }
        }

        // Closes the hour row with a "0" at the right end of the last column.
        if ((this.providerName.equals("YR.no") || this.providerName.equals("OpenWeatherMap")) && this.showHours) {
            this.paint.setTextSize(WeatherHelper.dpToPx(this.context, this.smallFontSize));
            this.canvas.drawText("0", this.originX + this.plotLeft + this.columnWidth * this.columnCount - this.paint.measureText("0") / 2.0f,
                    (float) (this.originY + this.plotHeight + WeatherHelper.dpToPx(this.context, this.smallFontSize + 1)), this.paint);
        }

        // Alternating light and dark column shading, stretched up by legendOffset to cover the
        // meteogram header.
        this.paint.setStyle(Style.FILL);
        for (dayIndex = 0; dayIndex < columns; dayIndex++) {
            if (dayIndex % 2 == 1) {
                this.paint.setColor(Color.argb(40, 50, 50, 50));
            } else {
                this.paint.setColor(Color.argb(40, 100, 100, 100));
            }
            this.canvas.drawRect(this.originX + this.plotLeft + this.columnWidth * dayIndex, (float) (this.originY - this.legendOffset),
                    this.originX + this.plotLeft + this.columnWidth * (dayIndex + 1), (float) (this.originY + this.plotHeight), this.paint);
        }

        // Meteogram icons are recolored on each render: every pixel keeps its alpha and takes the
        // text color's red, green and blue; setPixel requires mutable bitmaps.
        if (this.chartType == 4) {
            // Tint the meteogram icons with the text color
            this.paint.setAlpha(255);
            int redText = Color.red(colors[colorIndexText]);
            int greenText = Color.green(colors[colorIndexText]);
            int blueText = Color.blue(colors[colorIndexText]);

            // WeatherBug shows only the wind icon in the label column; other providers show
            // humidity on the first row and wind on the second, matching the header text rows.
            if (this.providerName.equals("WeatherBug")) {
                for (int x = 0; x < this.windIcon.getWidth(); x++) {
                    for (int y = 0; y < this.windIcon.getHeight(); y++) {
                        int pixelAlpha = Color.alpha(this.windIcon.getPixel(x, y));
                        this.windIcon.setPixel(x, y, Color.argb(pixelAlpha, redText, greenText, blueText));
                    }
                }
                // The x value centres a 20 dp box in the space left of the plot.
                this.canvas.drawBitmap(this.windIcon,
                        this.originX + (this.plotLeft + 2 - WeatherHelper.dpToPx(this.context, 20.0f)) / 2.0f,
                        (float) (this.originY - this.legendOffset + WeatherHelper.dpToPx(this.context, 2.0f)), this.paint);
            } else {
                for (int x = 0; x < this.humidityIcon.getWidth(); x++) {
                    for (int y = 0; y < this.humidityIcon.getHeight(); y++) {
                        int pixelAlpha = Color.alpha(this.humidityIcon.getPixel(x, y));
                        this.humidityIcon.setPixel(x, y, Color.argb(pixelAlpha, redText, greenText, blueText));
                    }
                }
                for (int x = 0; x < this.windIcon.getWidth(); x++) {
                    for (int y = 0; y < this.windIcon.getHeight(); y++) {
                        int pixelAlpha = Color.alpha(this.windIcon.getPixel(x, y));
                        this.windIcon.setPixel(x, y, Color.argb(pixelAlpha, redText, greenText, blueText));
                    }
                }
                this.canvas.drawBitmap(this.humidityIcon,
                        this.originX + (this.plotLeft + 2 - WeatherHelper.dpToPx(this.context, 20.0f)) / 2.0f,
                        (float) (this.originY - this.legendOffset + WeatherHelper.dpToPx(this.context, 2.0f)), this.paint);
                this.canvas.drawBitmap(this.windIcon,
                        this.originX + (this.plotLeft + 2 - WeatherHelper.dpToPx(this.context, 20.0f)) / 2.0f,
                        (float) (this.originY - this.legendOffset + WeatherHelper.dpToPx(this.context, this.fontSize + 4)), this.paint);
            }

            // The wind arrow is recolored the same way before it is drawn per slot.
            for (int x = 0; x < this.windDirIcon.getWidth(); x++) {
                for (int y = 0; y < this.windDirIcon.getHeight(); y++) {
                    int pixelAlpha = Color.alpha(this.windDirIcon.getPixel(x, y));
                    this.windDirIcon.setPixel(x, y, Color.argb(pixelAlpha, redText, greenText, blueText));
                }
            }
        }

        // Each series walks the point arrays from slot 0; pointLeft[0] and pointRight[0] start at
        // 0 so the 1 px snap of the first bar compares against a cleared value.
        this.lineSegmentIndex = 0;
        this.lineSegmentIndexB = 0;
        this.rainSegmentIndex = 0;
        this.windSegmentIndex = 0;
        this.windBarIndex = 0;
        this.rainBarIndex = 0;

        this.pointLeft[0] = 0;
        this.pointRight[0] = 0;

        Path path = new Path();
        // Buckets summed per header slot for providerIndex 0, 1 and 2; with the default
        // columnsPerDay of 1, 2 and 3 the slots of a day cover buckets 0 to 5 exactly: 1 × 6, 2 ×
        // 3 and 3 × 2.
        int[] subColumns = {6, 3, 2};

        // Meteogram header: icons, humidity, wind speed and direction per time slot
        for (dayIndex = 0; dayIndex < columns; dayIndex++) {
            // The header is drawn in the band above the plot, so originY is moved up by
            // legendOffset for the slot loop and restored afterwards.
            if (this.chartType == 4) {
                this.originY = this.originY - this.legendOffset;

                for (int slot = 0; slot < columnsPerDay[providerIndex]; slot++) {
                    this.paint.setStrokeWidth(1.0f);
                    this.paint.setStyle(Style.FILL);

                    // Slot averages divide bucket sums by the slot's sample count and round to one
                    // decimal; humidity is clamped to 0 to 100. Example: a sum of 390 over 6
                    // samples gives 65.0. With no samples 0 / 0 gives NaN, which Math.round turns
                    // into 0.
                    int samples = 0;
                    for (int arrayIndex = subColumns[providerIndex] * slot; arrayIndex < subColumns[providerIndex] * slot + subColumns[providerIndex]; arrayIndex++) {
                        samples += this.forecastCounts[dayIndex][arrayIndex];
                    }

                    float humiditySum = 0.0f;
                    for (int arrayIndex = subColumns[providerIndex] * slot; arrayIndex < subColumns[providerIndex] * slot + subColumns[providerIndex]; arrayIndex++) {
                        humiditySum += this.forecastSums[0][dayIndex][arrayIndex];
                    }

                    float humidityAvg = Math.round(humiditySum / samples * 10.0f) / 10.0f;
                    if (humidityAvg < 0.0f) humidityAvg = 0.0f;
                    else if (humidityAvg > 100.0f) humidityAvg = 100.0f;

                    String humidityLabel = "" + humidityAvg;

                    float windSum = 0.0f;
                    for (int arrayIndex = subColumns[providerIndex] * slot; arrayIndex < subColumns[providerIndex] * slot + subColumns[providerIndex]; arrayIndex++) {
                        windSum += this.forecastSums[1][dayIndex][arrayIndex];
                    }

                    // Average wind speed to one decimal, labelled with speedUnit.
                    String windLabel = "" + Math.round(windSum / samples * 10.0f) / 10.0f;
                    String detailedDesc = this.speedUnit;

                    this.paint.setTextSize(WeatherHelper.dpToPx(this.context, this.fontSize));
                    this.labelWidthA = this.paint.measureText(humidityLabel);
                    this.labelWidthB = this.paint.measureText(windLabel);

                    this.paint.setTextSize(WeatherHelper.dpToPx(this.context, this.smallFontSize));
                    float percentWidth = this.paint.measureText("%");
                    float unitWidth = this.paint.measureText(detailedDesc);

                    // The widest of the value texts and unit texts decides the width of the slot's
                    // label block, which labelOffset centres in the slot.
                    this.labelWidthMax = this.labelWidthA;
                    if (this.labelWidthB > this.labelWidthMax) this.labelWidthMax = this.labelWidthB;
                    if (this.labelWidthC > this.labelWidthMax) this.labelWidthMax = this.labelWidthC;
                    if (percentWidth > this.labelWidthMax) this.labelWidthMax = percentWidth;
                    if (unitWidth > this.labelWidthMax) this.labelWidthMax = unitWidth;

                    this.labelOffset = (this.columnWidthIcons - this.labelWidthMax) / 2.0f;

                    // Icon codes are summed, not averaged, and passed with the sample count to
                    // WeatherHelper.getForecastDescription.
                    float iconCodeSum = 0.0f;
                    float tempSum = 0.0f;
                    for (int arrayIndex = subColumns[providerIndex] * slot; arrayIndex < subColumns[providerIndex] * slot + subColumns[providerIndex]; arrayIndex++) {
                        iconCodeSum += this.forecastSums[3][dayIndex][arrayIndex];
                    }
                    for (int arrayIndex = subColumns[providerIndex] * slot; arrayIndex < subColumns[providerIndex] * slot + subColumns[providerIndex]; arrayIndex++) {
                        tempSum += this.forecastSums[4][dayIndex][arrayIndex];
                    }
                    float tempAvg = Math.round(tempSum / samples * 10.0f) / 10.0f;
                    // A negative code sum is clamped to 0.
                    if (iconCodeSum < 0.0f) {
                        iconCodeSum = 0.0f;
                    }

                    this.paint.setAlpha(255);
                    String weatherDescription;
                    // providerIndex 1 and 2 outside WeatherBug choose an icon per slot from the
                    // summed codes; providerIndex 0 and WeatherBug use the day's stored condition
                    // icon. loadIcon must return a BitmapDrawable for the cast.
                    if (this.providerIndex != 0 && !this.providerName.equals("WeatherBug")) {
                        String description = WeatherHelper.getForecastDescription(Math.round(iconCodeSum), samples, 1, 0);
                        this.scratchIcon = ((BitmapDrawable) loadIcon("" + description, Boolean.valueOf(false))).getBitmap();
                        weatherDescription = description;
                    } else {
                        String description = this.conditionIcons[dayIndex];
                        this.scratchIcon = ((BitmapDrawable) loadIcon("" + this.conditionIcons[dayIndex], Boolean.valueOf(false))).getBitmap();
                        weatherDescription = description;
                    }

                    // The condition icon is scaled to plotRight / 6 × fontScale wide and 1/1.4 of
                    // that high, and centred in the slot below the arrow row.
                    this.scratchIcon = Bitmap.createScaledBitmap(this.scratchIcon, Math.round(plotRight / 6.0f * fontScale), Math.round(plotRight / 6.0f * fontScale / 1.4f), false);
                    this.canvas.drawBitmap(this.scratchIcon,
                            columnWidth * dayIndex + originX + plotLeft + slot * columnWidthIcons + (columnWidthIcons - Math.round(plotRight / 6.0f * fontScale)) / 2.0f,
                            iconY + plotRight / 6.0f * smallFontScale + WeatherHelper.dpToPx(context, 2.0f), paint);

                    String topLabel;
                    String bottomLabel;
                    // An "unknown" description replaces both values with "---" and hides the arrow
                    // below.
                    if (weatherDescription.equals("unknown")) {
                        topLabel = "---";
                        bottomLabel = "---";
                    } else {
                        bottomLabel = windLabel;
                        topLabel = humidityLabel;
                    }

                    this.paint.setColor(colors[colorIndexText]);
                    this.paint.setTextSize(WeatherHelper.dpToPx(this.context, this.fontSize));
                    this.paint.getTextBounds(topLabel, 0, topLabel.length(), textBounds);
                    // The x value reduces to labelOffset plus half the gap between the widest
                    // label and this one, which centres each label within the block.
                    if (this.providerName.equals("WeatherBug")) {
                        this.canvas.drawText(bottomLabel,
                                columnWidth * dayIndex + slot * columnWidthIcons + originX + plotLeft + labelOffset + labelWidthMax - labelWidthA - (labelWidthMax - labelWidthA) / 2.0f,
                                originY + WeatherHelper.dpToPx(context, fontSize), paint);
                    } else {
                        this.canvas.drawText(topLabel,
                                columnWidth * dayIndex + slot * columnWidthIcons + originX + plotLeft + labelOffset + labelWidthMax - labelWidthA - (labelWidthMax - labelWidthA) / 2.0f,
                                originY + WeatherHelper.dpToPx(context, fontSize), paint);
                        this.canvas.drawText(bottomLabel,
                                columnWidth * dayIndex + slot * columnWidthIcons + originX + plotLeft + labelOffset + labelWidthMax - labelWidthB - (labelWidthMax - labelWidthB) / 2.0f,
                                originY + WeatherHelper.dpToPx(context, fontSize + 2 + fontSize), paint);
                    }

                    // Unit column right of the plot at 70 % opacity; "%" is offset by half the
                    // width of a run of "A" one character shorter than speedUnit, for example
                    // three letters for "km/h".
                    this.paint.setColor(applyAlpha(colors[colorIndexText], 70));
                    this.paint.setTextSize(WeatherHelper.dpToPx(this.context, this.smallFontSize));
                    if (detailedDesc.length() - "%".length() < 5) {
                        this.paint.getTextBounds("AAAAA", 0, detailedDesc.length() - "%".length(), textBounds);
                    } else {
                        this.paint.getTextBounds("AAAAAAA", 0, detailedDesc.length() - "%".length(), textBounds);
                    }

                    // WeatherBug shows only the speed unit on the first row; other providers show
                    // "%" beside humidity and the speed unit beside wind.
                    if (this.providerName.equals("WeatherBug")) {
                        this.canvas.drawText(detailedDesc, originX + plotRight + WeatherHelper.dpToPx(context, 2.0f), originY + WeatherHelper.dpToPx(context, fontSize), paint);
                    } else {
                        this.canvas.drawText("%", originX + plotRight + WeatherHelper.dpToPx(context, 2.0f) + textBounds.width() / 2, originY + WeatherHelper.dpToPx(context, fontSize), paint);
                        this.canvas.drawText(detailedDesc, originX + plotRight + WeatherHelper.dpToPx(context, 2.0f), originY + WeatherHelper.dpToPx(context, fontSize + 2 + fontSize), paint);
                    }

                    // Arrow: average direction to one decimal, clamped to 0 to 360, rotated about
                    // the icon centre and moved to the slot centre at iconY, drawn at alpha 200.
                    this.paint.setAlpha(200);
                    this.windMatrix.reset();
                    float directionSum = 0.0f;
                    for (int arrayIndex = subColumns[providerIndex] * slot; arrayIndex < subColumns[providerIndex] * slot + subColumns[providerIndex]; arrayIndex++) {
                        directionSum += this.forecastSums[2][dayIndex][arrayIndex];
                    }

                    float direction = Math.round(directionSum / samples * 10.0f) / 10.0f;
                    if (direction < 0.0f) direction = 0.0f;
                    else if (direction > 360.0f) direction = 360.0f;

                    this.windMatrix.setRotate(direction, this.windDirIcon.getWidth() / 2, this.windDirIcon.getHeight() / 2);
                    this.windMatrix.postTranslate(
                            columnWidth * dayIndex + slot * columnWidthIcons + originX + plotLeft + (columnWidthIcons - plotRight / 6.0f * smallFontScale) / 2.0f,
                            iconY);

                    if (!weatherDescription.equals("unknown")) {
                        this.canvas.drawBitmap(this.windDirIcon, this.windMatrix, this.paint);
                    }
                }
                // Restores the plot origin for the series loop and the next day's header.
                this.originY = this.originY + this.legendOffset;
            }
        }

        this.paint.setStrokeWidth((float) this.lineWidth);
        // WeatherBug meteograms draw one column fewer, since each of their daily segments runs to
        // the next day's value.
        if (this.providerName.equals("WeatherBug") && this.chartType == 4) {
            columns--;
        }

        // At a column's last point every series reads the next column's first point, so one column
        // past the last drawn one must hold data.
        for (dayIndex = 0; dayIndex < columns; dayIndex++) {
            // Cloud bars
            if ((this.chartType == 3 || this.chartType == 4) && !this.providerName.equals("WeatherBug")) {
                // Clouds: OpenWeatherMap draws series 14 alone; other providers stack series 10 to
                // 13, each layer's top being the running sum. Example: layers of 20, 30, 10 and 5
                // % fill 0 to 20, 20 to 50, 50 to 60 and 60 to 65 % of the height.
                this.paint.setPathEffect(null);
                this.pointIndex = 0;

                // Stacked totals at the first point of the next column
                float nextTotal12 = 0.0f;
                // Running totals of the stacked layers at the next column's first point, used for
                // the last point of this column.
                float nextTotal11 = 0.0f;
                float nextTotal10 = 0.0f;
                for (int k = 0; k < this.pointsPerColumn[dayIndex]; k++) {
                    // All points of a column share one slot, lineSegmentIndex, which advances once
                    // per column, so its pointRight holds the previous point's right edge for the
                    // snap below.
                    this.pointLeft[this.lineSegmentIndex] = Math.round((float) (this.originX + this.plotLeft) + (dayIndex * this.columnWidth) + (k * (this.columnWidth / this.pointsPerColumn[dayIndex])));

                    // The left edge snaps to the stored right edge when they are within 1 px, so
                    // rounding leaves no gap between bars.
                    if (Math.abs(this.pointLeft[this.lineSegmentIndex] - this.pointRight[this.lineSegmentIndex]) <= 1.0f) {
                        this.pointLeft[this.lineSegmentIndex] = this.pointRight[this.lineSegmentIndex];
                    }

                    this.pointRight[this.lineSegmentIndex] = Math.round((float) (this.originX + this.plotLeft) + (dayIndex * this.columnWidth) + ((k + 1) * (this.columnWidth / this.pointsPerColumn[dayIndex])));
                    // The last point's right edge is pinned to the column boundary, so rounding
                    // does not add up across columns.
                    if (k == this.pointsPerColumn[dayIndex] - 1) {
                        this.pointRight[this.lineSegmentIndex] = Math.round((float) (this.originX + this.plotLeft) + ((dayIndex + 1) * this.columnWidth));
                    }

                    if (this.providerName.equals("OpenWeatherMap")) {
                        // Bar tops above the plot are clamped below to its top edge; bar colors
                        // alternate by column.
                        this.pointTop[this.lineSegmentIndex] = this.originY + this.plotHeight - Math.round((this.forecastValues[14][dayIndex][k] - 0.0f) * scaleFactor) / 100;
                        if (k == this.pointsPerColumn[dayIndex] - 1) {
                            this.pointTop[this.lineSegmentIndex] = this.originY + this.plotHeight - Math.round((this.forecastValues[14][dayIndex][k] - 0.0f) * scaleFactor) / 100;
                        }
                        if (this.pointTop[this.lineSegmentIndex] < this.originY) {
                            this.pointTop[this.lineSegmentIndex] = this.originY;
                        }
                        // A missing value (-9999) leaves a gap.
                        if (this.forecastValues[14][dayIndex][k] != -9999.0f) {
                            if (dayIndex % 2 == 1) {
                                this.paint.setColor(colors[colorIndexPressure]);
                            } else {
                                this.paint.setColor(colors[colorIndexCloudAlt]);
                            }
                            this.canvas.drawRect(this.pointLeft[this.lineSegmentIndex], this.pointTop[this.lineSegmentIndex], this.pointRight[this.lineSegmentIndex], (float) (this.originY + this.plotHeight), this.paint);
                        }
                    } else {
                        float layer10;
                        // Missing layer values count as 0 here, so layer10 and each running total
                        // built on it are never -9999 and their bars are drawn for every point.
                        if (this.forecastValues[10][dayIndex][k] != -9999.0f) {
                            layer10 = this.forecastValues[10][dayIndex][k];
                        } else {
                            layer10 = 0.0f;
                        }

                        // The first layer runs from the plot bottom up to its own value.
                        this.pointTop[this.lineSegmentIndex] = this.originY + this.plotHeight - Math.round((layer10 - 0.0f) * scaleFactor) / 100;
                        this.pointBottom[this.lineSegmentIndex] = this.originY + this.plotHeight;

                        // At the column's last point the bar takes the next column's first value
                        // instead.
                        if (k == this.pointsPerColumn[dayIndex] - 1) {
                            float nextLayer10;
                            if (this.forecastValues[10][dayIndex + 1][0] != -9999.0f) {
                                nextLayer10 = this.forecastValues[10][dayIndex + 1][0];
                            } else {
                                nextLayer10 = 0.0f;
                            }
                            this.pointTop[this.lineSegmentIndex] = this.originY + this.plotHeight - Math.round((nextLayer10 - 0.0f) * scaleFactor) / 100;
                            this.pointBottom[this.lineSegmentIndex] = this.originY + this.plotHeight;
                            nextTotal10 = nextLayer10;
                        }

                        if (this.pointTop[this.lineSegmentIndex] < this.originY) {
                            this.pointTop[this.lineSegmentIndex] = this.originY;
                        }

                        if (layer10 != -9999.0f) {
                            this.paint.setColor(colors[colorIndexCloud]);
                            this.canvas.drawRect(this.pointLeft[this.lineSegmentIndex], this.pointTop[this.lineSegmentIndex], this.pointRight[this.lineSegmentIndex], this.pointBottom[this.lineSegmentIndex], this.paint);
                        }

                        float layer11;
                        if (this.forecastValues[11][dayIndex][k] != -9999.0f) {
                            // Each layer sits on the previous running total: its bottom is the
                            // lower total and its top the new one.
                            layer11 = this.forecastValues[11][dayIndex][k] + layer10;
                        } else {
                            layer11 = layer10;
                        }

                        this.pointTop[this.lineSegmentIndex] = this.originY + this.plotHeight - Math.round((layer11 - 0.0f) * scaleFactor) / 100;
                        this.pointBottom[this.lineSegmentIndex] = this.originY + this.plotHeight - Math.round((layer10 - 0.0f) * scaleFactor) / 100;

                        if (k == this.pointsPerColumn[dayIndex] - 1) {
                            float nextLayer11;
                            if (this.forecastValues[11][dayIndex + 1][0] != -9999.0f) {
                                nextLayer11 = this.forecastValues[11][dayIndex + 1][0] + nextTotal10;
                            } else {
                                nextLayer11 = nextTotal10;
                            }
                            this.pointTop[this.lineSegmentIndex] = this.originY + this.plotHeight - Math.round((nextLayer11 - 0.0f) * scaleFactor) / 100;
                            this.pointBottom[this.lineSegmentIndex] = this.originY + this.plotHeight - Math.round((nextTotal10 - 0.0f) * scaleFactor) / 100;
                            nextTotal11 = nextLayer11;
                        }

                        if (this.pointTop[this.lineSegmentIndex] < this.originY) {
                            this.pointTop[this.lineSegmentIndex] = this.originY;
                        }
                        if (this.pointBottom[this.lineSegmentIndex] < this.originY) {
                            this.pointBottom[this.lineSegmentIndex] = this.originY;
                        }

                        if (layer11 != -9999.0f) {
                            this.paint.setColor(colors[colorIndexCloudAlt]);
                            this.canvas.drawRect(this.pointLeft[this.lineSegmentIndex], this.pointTop[this.lineSegmentIndex], this.pointRight[this.lineSegmentIndex], this.pointBottom[this.lineSegmentIndex], this.paint);
                        }

                        float layer12;
                        if (this.forecastValues[12][dayIndex][k] != -9999.0f) {
                            layer12 = this.forecastValues[12][dayIndex][k] + layer11;
                        } else {
                            layer12 = layer11;
                        }

                        this.pointTop[this.lineSegmentIndex] = this.originY + this.plotHeight - Math.round((layer12 - 0.0f) * scaleFactor) / 100;
                        this.pointBottom[this.lineSegmentIndex] = this.originY + this.plotHeight - Math.round((layer11 - 0.0f) * scaleFactor) / 100;

                        if (k == this.pointsPerColumn[dayIndex] - 1) {
                            float nextLayer12;
                            if (this.forecastValues[12][dayIndex + 1][0] != -9999.0f) {
                                nextLayer12 = this.forecastValues[12][dayIndex + 1][0] + nextTotal11;
                            } else {
                                nextLayer12 = nextTotal11;
                            }
                            this.pointTop[this.lineSegmentIndex] = this.originY + this.plotHeight - Math.round((nextLayer12 - 0.0f) * scaleFactor) / 100;
                            this.pointBottom[this.lineSegmentIndex] = this.originY + this.plotHeight - Math.round((nextTotal11 - 0.0f) * scaleFactor) / 100;
                            nextTotal12 = nextLayer12;
                        }

                        if (this.pointTop[this.lineSegmentIndex] < this.originY) {
                            this.pointTop[this.lineSegmentIndex] = this.originY;
                        }
                        if (this.pointBottom[this.lineSegmentIndex] < this.originY) {
                            this.pointBottom[this.lineSegmentIndex] = this.originY;
                        }

                        if (layer12 != -9999.0f) {
                            this.paint.setColor(colors[colorIndexFog]);
                            this.canvas.drawRect(this.pointLeft[this.lineSegmentIndex], this.pointTop[this.lineSegmentIndex], this.pointRight[this.lineSegmentIndex], this.pointBottom[this.lineSegmentIndex], this.paint);
                        }

                        float layer13;
                        if (this.forecastValues[13][dayIndex][k] != -9999.0f) {
                            layer13 = this.forecastValues[13][dayIndex][k] + layer12;
                        } else {
                            layer13 = layer12;
                        }

                        this.pointTop[this.lineSegmentIndex] = this.originY + this.plotHeight - Math.round((layer13 - 0.0f) * scaleFactor) / 100;
                        this.pointBottom[this.lineSegmentIndex] = this.originY + this.plotHeight - Math.round((layer12 - 0.0f) * scaleFactor) / 100;

                        if (k == this.pointsPerColumn[dayIndex] - 1) {
                            float nextLayer13 = this.forecastValues[13][dayIndex + 1][0] != -9999.0f ? this.forecastValues[13][dayIndex + 1][0] + nextTotal12 : nextTotal12;
                            this.pointTop[this.lineSegmentIndex] = this.originY + this.plotHeight - Math.round((nextLayer13 - 0.0f) * scaleFactor) / 100;
                            this.pointBottom[this.lineSegmentIndex] = this.originY + this.plotHeight - Math.round((nextTotal12 - 0.0f) * scaleFactor) / 100;
                        }

                        if (this.pointTop[this.lineSegmentIndex] < this.originY) {
                            this.pointTop[this.lineSegmentIndex] = this.originY;
                        }
                        if (this.pointBottom[this.lineSegmentIndex] < this.originY) {
                            this.pointBottom[this.lineSegmentIndex] = this.originY;
                        }

                        if (layer13 != -9999.0f) {
                            this.paint.setColor(colors[colorIndexPressure]);
                            this.canvas.drawRect(this.pointLeft[this.lineSegmentIndex], this.pointTop[this.lineSegmentIndex], this.pointRight[this.lineSegmentIndex], this.pointBottom[this.lineSegmentIndex], this.paint);
                        }
                    }
                }
                // One slot per column for the cloud bars.
                this.lineSegmentIndex++;
            }

            // Precipitation
            if (this.chartType == 1 || this.chartType == 4) {
                // Daily feeds draw series 0 shifted half a column to the column centre; hourly
                // feeds draw series 7 from the column edge.
                int series;
                if (!this.providerName.equals("YR.no") && !this.providerName.equals("OpenWeatherMap")) {
                    this.halfColumnOffset = this.columnWidth / 2.0f;
                    series = 0;
                } else {
                    this.halfColumnOffset = 0.0f;
                    series = 7;
                }

                // Meteogram precipitation lines are 1 dp thicker than lineWidth.
                if (this.chartType == 4) {
                    this.paint.setStrokeWidth((float) this.lineWidth + WeatherHelper.dpToPx(this.context, 1.0f));
                }

                // Same edge geometry as the cloud bars, but one slot per point.
                for (int k = 0; k < this.pointsPerColumn[dayIndex]; k++) {
                    this.pointLeft[this.rainSegmentIndex] = Math.round(this.originX + this.plotLeft + this.columnWidth * dayIndex + k * (this.columnWidth / this.pointsPerColumn[dayIndex]));
                    if (Math.abs(this.pointLeft[this.rainSegmentIndex] - this.pointRight[this.rainSegmentIndex]) <= 1.0f) {
                        this.pointLeft[this.rainSegmentIndex] = this.pointRight[this.rainSegmentIndex];
                    }

                    this.pointRight[this.rainSegmentIndex] = Math.round(this.originX + this.plotLeft + this.columnWidth * dayIndex + (k + 1) * (this.columnWidth / this.pointsPerColumn[dayIndex]));
                    if (k == this.pointsPerColumn[dayIndex] - 1) {
                        this.pointRight[this.rainSegmentIndex] = Math.round(this.originX + this.plotLeft + this.columnWidth * (dayIndex + 1));
                    }

                    // The next value for a line segment is the next point, or the next column's
                    // first point at the end of a column.
                    float nextForecast = k == this.pointsPerColumn[dayIndex] - 1 ? this.forecastValues[series][dayIndex + 1][0] : this.forecastValues[series][dayIndex][k + 1];

                    // Precipitation mode draws bars on the left scale; the meteogram draws line
                    // segments on the right scale.
                    if (this.chartType == 1) {
                        this.pointTop[this.rainSegmentIndex] = this.originY + this.plotHeight - Math.round((this.forecastValues[series][dayIndex][k] - this.minPrimary) * this.pixelPerUnitX) / 100;
                        this.pointBottom[this.rainSegmentIndex] = this.originY + this.plotHeight - Math.round((this.forecastValues[series][dayIndex + 1][k] - this.minPrimary) * this.pixelPerUnitX) / 100;
                    } else {
                        this.pointTop[this.rainSegmentIndex] = this.originY + this.plotHeight - Math.round((this.forecastValues[series][dayIndex][k] - this.minScale) * this.pixelPerUnitY) / 100;
                        this.pointBottom[this.rainSegmentIndex] = this.originY + this.plotHeight - Math.round((nextForecast - this.minScale) * this.pixelPerUnitY) / 100;
                    }

                    // Both ends are clamped into the plot at top and bottom.
                    if (this.pointTop[this.rainSegmentIndex] < this.originY) {
                        this.pointTop[this.rainSegmentIndex] = this.originY;
                    }

                    if (this.pointBottom[this.rainSegmentIndex] < this.originY) {
                        this.pointBottom[this.rainSegmentIndex] = this.originY;
                    }

                    if (this.pointTop[this.rainSegmentIndex] > this.originY + this.plotHeight) {
                        this.pointTop[this.rainSegmentIndex] = this.originY + this.plotHeight;
                    }

                    if (this.pointBottom[this.rainSegmentIndex] > this.originY + this.plotHeight) {
                        this.pointBottom[this.rainSegmentIndex] = this.originY + this.plotHeight;
                    }

                    // Colors alternate by column.
                    if (dayIndex % 2 == 1) {
                        this.paint.setColor(colors[colorIndexRain]);
                    } else {
                        this.paint.setColor(colors[colorIndexRainAlt]);
                    }

                    if (this.chartType == 1) {
                        this.canvas.drawRect(this.pointLeft[this.rainSegmentIndex], this.pointTop[this.rainSegmentIndex], this.pointRight[this.rainSegmentIndex], (float) (this.originY + this.plotHeight), this.paint);
                    } else {
                        this.canvas.drawLine(this.pointLeft[this.rainSegmentIndex] + this.halfColumnOffset, this.pointTop[this.rainSegmentIndex], this.pointRight[this.rainSegmentIndex] + this.halfColumnOffset, this.pointBottom[this.rainSegmentIndex], this.paint);
                    }

                    this.rainSegmentIndex++;
                }
            }

            // Temperature line
            if (this.chartType == 0 || this.chartType == 4) {
                // WeatherBug meteograms shift temperature lines to the column centre, like the
                // daily precipitation.
                if (this.chartType == 4 && this.providerName.equals("WeatherBug")) {
                    this.halfColumnOffset = this.columnWidth / 2.0f;
                } else {
                    this.halfColumnOffset = 0.0f;
                }

                this.paint.setStrokeCap(Cap.ROUND);
                int tempColor;
                int dashColor;

                // WeatherBug draws series 4 in the colorIndexFeel slots, other providers in the
                // colorIndexTemp slots.
                if (this.providerName.equals("WeatherBug")) {
                    tempColor = colors[colorIndexFeel];
                    dashColor = colors[colorIndexFeelAlt];
                } else {
                    tempColor = colors[colorIndexTemp];
                    dashColor = colors[colorIndexTempDash];
                }

                for (int k = 0; k < this.pointsPerColumn[dayIndex]; k++) {
                    this.pointLeft[this.lineSegmentIndexB] = Math.round(this.originX + this.plotLeft + this.columnWidth * dayIndex + k * (this.columnWidth / this.pointsPerColumn[dayIndex]));
                    if (Math.abs(this.pointLeft[this.lineSegmentIndexB] - this.pointRight[this.lineSegmentIndexB]) <= 1.0f) {
                        this.pointLeft[this.lineSegmentIndexB] = this.pointRight[this.lineSegmentIndexB];
                    }

                    this.pointRight[this.lineSegmentIndexB] = Math.round(this.originX + this.plotLeft + this.columnWidth * dayIndex + (k + 1) * (this.columnWidth / this.pointsPerColumn[dayIndex]));
                    if (k == this.pointsPerColumn[dayIndex] - 1) {
                        this.pointRight[this.lineSegmentIndexB] = Math.round(this.originX + this.plotLeft + this.columnWidth * (dayIndex + 1));
                    }

                    // Same next-value rule as precipitation.
                    float tempAtNext;
                    if (k == this.pointsPerColumn[dayIndex] - 1) {
                        tempAtNext = this.forecastValues[4][dayIndex + 1][0];
                    } else {
                        tempAtNext = this.forecastValues[4][dayIndex][k + 1];
                    }

                    // Temperature series 4 on the left scale; values above the plot are clamped to
                    // its top edge, while low values are not clamped at the bottom.
                    this.pointTop[this.lineSegmentIndexB] = this.originY + this.plotHeight - Math.round((this.forecastValues[4][dayIndex][k] - this.minPrimary) * this.pixelPerUnitX) / 100;
                    this.pointBottom[this.lineSegmentIndexB] = this.originY + this.plotHeight - Math.round((tempAtNext - this.minPrimary) * this.pixelPerUnitX) / 100;

                    if (this.pointTop[this.lineSegmentIndexB] < this.originY) {
                        this.pointTop[this.lineSegmentIndexB] = this.originY;
                    }
                    if (this.pointBottom[this.lineSegmentIndexB] < this.originY) {
                        this.pointBottom[this.lineSegmentIndexB] = this.originY;
                    }

                    if (dayIndex % 2 == 1) {
                        this.paint.setColor(tempColor);
                    } else {
                        this.paint.setColor(dashColor);
                    }

                    // A segment is drawn only when both ends are known and above -40; otherwise
                    // the line has a gap there.
                    if (this.forecastValues[4][dayIndex][k] != -9999.0f && this.forecastValues[4][dayIndex][k] > -40.0f) {
                        if (tempAtNext != -9999.0f && tempAtNext > -40.0f) {
                            if (this.chartType != 0) {
                                this.paint.setStrokeWidth((float) this.lineWidth + WeatherHelper.dpToPx(this.context, 1.0f));
                            } else {
                                path.reset();
                                path.moveTo(this.pointLeft[this.lineSegmentIndexB], this.pointTop[this.lineSegmentIndexB]);
                                path.lineTo(this.pointLeft[this.lineSegmentIndexB], (float) (this.originY + this.plotHeight));
                                path.lineTo(this.pointRight[this.lineSegmentIndexB], (float) (this.originY + this.plotHeight));
                                path.lineTo(this.pointRight[this.lineSegmentIndexB], this.pointBottom[this.lineSegmentIndexB]);
                                path.lineTo(this.pointLeft[this.lineSegmentIndexB], this.pointTop[this.lineSegmentIndexB]);
                                path.close();
                                this.canvas.drawPath(path, this.paint);
                                this.paint.setColor(colors[colorIndexGrid]);
                            }

                            this.canvas.drawLine(this.pointLeft[this.lineSegmentIndexB] + this.halfColumnOffset, this.pointTop[this.lineSegmentIndexB], this.pointRight[this.lineSegmentIndexB] + this.halfColumnOffset, this.pointBottom[this.lineSegmentIndexB], this.paint);

                            // WeatherBug meteograms add 2 dp dots at both ends of each segment.
                            if (this.chartType == 4) {
                                if (dayIndex % 2 == 1) {
                                    this.paint.setColor(tempColor);
                                } else {
                                    this.paint.setColor(dashColor);
                                }
                                if (this.providerName.equals("WeatherBug")) {
                                    this.canvas.drawCircle(this.pointLeft[this.lineSegmentIndexB] + this.halfColumnOffset, this.pointTop[this.lineSegmentIndexB], WeatherHelper.dpToPx(this.context, 2.0f), this.paint);
                                    this.canvas.drawCircle(this.pointRight[this.lineSegmentIndexB] + this.halfColumnOffset, this.pointBottom[this.lineSegmentIndexB], WeatherHelper.dpToPx(this.context, 2.0f), this.paint);
                                }
                            }
                        }
                    }
                    // One slot per point for the temperature line.
                    this.lineSegmentIndexB++;
                }

                // Square caps again for the following series.
                this.paint.setStrokeCap(Cap.SQUARE);

                // WeatherBug adds three one-value-per-day series that span whole columns from each
                // day's value to the next day's: series 5 in the colorIndexDewpoint slots, series
                // 2 dashed and series 3 dotted. parseCurrentConditions stores the low temperature
                // in 5, the dewpoint in 2 and feels-like in 3.
                if (this.providerName.equals("WeatherBug")) {
                    this.pointIndex = 0;
                    this.pointLeft[this.lineSegmentIndexB] = this.originX + this.plotLeft + this.columnWidth * dayIndex;
                    this.pointRight[this.lineSegmentIndexB] = this.originX + this.plotLeft + this.columnWidth * (dayIndex + 1);
                    this.pointTop[this.lineSegmentIndexB] = this.originY + this.plotHeight - Math.round((this.forecastValues[5][dayIndex][this.pointIndex] - this.minPrimary) * this.pixelPerUnitX) / 100;
                    this.pointBottom[this.lineSegmentIndexB] = this.originY + this.plotHeight - Math.round((this.forecastValues[5][dayIndex + 1][this.pointIndex] - this.minPrimary) * this.pixelPerUnitX) / 100;

                    if (this.pointTop[this.lineSegmentIndexB] < this.originY) this.pointTop[this.lineSegmentIndexB] = this.originY;
                    if (this.pointBottom[this.lineSegmentIndexB] < this.originY) this.pointBottom[this.lineSegmentIndexB] = this.originY;

                    if (dayIndex % 2 == 1) {
                        this.paint.setColor(colors[colorIndexDewpoint]);
                    } else {
                        this.paint.setColor(colors[colorIndexDewpointAlt]);
                    }

                    // Both days must be known and above -40.
                    if (this.forecastValues[5][dayIndex][this.pointIndex] != -9999.0f && this.forecastValues[5][dayIndex + 1][this.pointIndex] != -9999.0f &&
                            this.forecastValues[5][dayIndex][this.pointIndex] > -40.0f && this.forecastValues[5][dayIndex + 1][this.pointIndex] > -40.0f) {
                        if (this.chartType == 0) {
                            Path dpPath = new Path();
                            dpPath.moveTo(this.pointLeft[this.lineSegmentIndexB], this.pointTop[this.lineSegmentIndexB]);
                            dpPath.lineTo(this.pointLeft[this.lineSegmentIndexB], (float) (this.originY + this.plotHeight));
                            // The fill extends 1 px right so adjacent column fills meet without a
                            // seam.
                            dpPath.lineTo(this.pointRight[this.lineSegmentIndexB] + 1.0f, (float) (this.originY + this.plotHeight));
                            dpPath.lineTo(this.pointRight[this.lineSegmentIndexB] + 1.0f, this.pointBottom[this.lineSegmentIndexB]);
                            dpPath.lineTo(this.pointLeft[this.lineSegmentIndexB], this.pointTop[this.lineSegmentIndexB]);
                            dpPath.close();
                            this.canvas.drawPath(dpPath, this.paint);
                            this.paint.setColor(colors[colorIndexGrid]);
                        }
                        // In temperature mode the edge is drawn in the grid color set after the
                        // fill; in the meteogram it keeps the series color.
                        this.canvas.drawLine(this.pointLeft[this.lineSegmentIndexB] + this.halfColumnOffset, this.pointTop[this.lineSegmentIndexB], this.pointRight[this.lineSegmentIndexB] + this.halfColumnOffset, this.pointBottom[this.lineSegmentIndexB], this.paint);
                        if (this.chartType == 4) {
                            this.canvas.drawCircle(this.pointLeft[this.lineSegmentIndexB] + this.halfColumnOffset, this.pointTop[this.lineSegmentIndexB], WeatherHelper.dpToPx(this.context, 2.0f), this.paint);
                            this.canvas.drawCircle(this.pointRight[this.lineSegmentIndexB] + this.halfColumnOffset, this.pointBottom[this.lineSegmentIndexB], WeatherHelper.dpToPx(this.context, 2.0f), this.paint);
                        }
                    }

                    // Dashed dewpoint line
                    this.pointIndex = 0;
                    this.pointLeft[this.lineSegmentIndexB] = this.originX + this.plotLeft + this.columnWidth * dayIndex;
                    this.pointRight[this.lineSegmentIndexB] = this.originX + this.plotLeft + this.columnWidth * (dayIndex + 1);
                    this.pointTop[this.lineSegmentIndexB] = this.originY + this.plotHeight - Math.round((this.forecastValues[2][dayIndex][this.pointIndex] - this.minPrimary) * this.pixelPerUnitX) / 100;
                    this.pointBottom[this.lineSegmentIndexB] = this.originY + this.plotHeight - Math.round((this.forecastValues[2][dayIndex + 1][this.pointIndex] - this.minPrimary) * this.pixelPerUnitX) / 100;

                    if (this.pointTop[this.lineSegmentIndexB] < this.originY) this.pointTop[this.lineSegmentIndexB] = this.originY;
                    if (this.pointBottom[this.lineSegmentIndexB] < this.originY) this.pointBottom[this.lineSegmentIndexB] = this.originY;

                    this.paint.setColor(colors[colorIndexDash]);
                    // Dash pattern of 2 px on and 4 px off with phase 4; the path effect is
                    // cleared after the segment so later drawing is solid.
                    DashPathEffect dpEffect = new DashPathEffect(new float[]{2.0f, 4.0f}, 4.0f);
                    this.paint.setPathEffect(dpEffect);

                    // Drawn only while hasData holds and both ends are known.
                    if (this.hasData && this.forecastValues[2][dayIndex][this.pointIndex] != -9999.0f && this.forecastValues[2][dayIndex + 1][this.pointIndex] != -9999.0f && this.forecastValues[2][dayIndex + 1][this.pointIndex] > -40.0f) {
                        this.canvas.drawLine(this.pointLeft[this.lineSegmentIndexB] + this.halfColumnOffset, this.pointTop[this.lineSegmentIndexB], this.pointRight[this.lineSegmentIndexB] + this.halfColumnOffset, this.pointBottom[this.lineSegmentIndexB], this.paint);
                        if (this.chartType == 4) {
                            this.canvas.drawCircle(this.pointLeft[this.lineSegmentIndexB] + this.halfColumnOffset, this.pointTop[this.lineSegmentIndexB], WeatherHelper.dpToPx(this.context, 2.0f), this.paint);
                            this.canvas.drawCircle(this.pointRight[this.lineSegmentIndexB] + this.halfColumnOffset, this.pointBottom[this.lineSegmentIndexB], WeatherHelper.dpToPx(this.context, 2.0f), this.paint);
                        }
                    }
                    this.paint.setPathEffect(null);

                    // Dotted feels-like line
                    this.pointIndex = 0;
                    this.pointLeft[this.lineSegmentIndexB] = this.originX + this.plotLeft + this.columnWidth * dayIndex;
                    this.pointRight[this.lineSegmentIndexB] = this.originX + this.plotLeft + this.columnWidth * (dayIndex + 1);
                    this.pointTop[this.lineSegmentIndexB] = this.originY + this.plotHeight - Math.round((this.forecastValues[3][dayIndex][this.pointIndex] - this.minPrimary) * this.pixelPerUnitX) / 100;
                    this.pointBottom[this.lineSegmentIndexB] = this.originY + this.plotHeight - Math.round((this.forecastValues[3][dayIndex + 1][this.pointIndex] - this.minPrimary) * this.pixelPerUnitX) / 100;

                    if (this.pointTop[this.lineSegmentIndexB] < this.originY) this.pointTop[this.lineSegmentIndexB] = this.originY;
                    if (this.pointBottom[this.lineSegmentIndexB] < this.originY) this.pointBottom[this.lineSegmentIndexB] = this.originY;

                    this.paint.setColor(colors[colorIndexFeelDash]);
                    // Longer dashes of 8 px on and 8 px off for the third series.
                    DashPathEffect dpEffect2 = new DashPathEffect(new float[]{8.0f, 8.0f}, 3.0f);
                    this.paint.setPathEffect(dpEffect2);

                    if (this.hasData && this.forecastValues[3][dayIndex][this.pointIndex] != -9999.0f && this.forecastValues[3][dayIndex + 1][this.pointIndex] != -9999.0f && this.forecastValues[3][dayIndex + 1][this.pointIndex] > -40.0f) {
                        this.canvas.drawLine(this.pointLeft[this.lineSegmentIndexB] + this.halfColumnOffset, this.pointTop[this.lineSegmentIndexB], this.pointRight[this.lineSegmentIndexB] + this.halfColumnOffset, this.pointBottom[this.lineSegmentIndexB], this.paint);
                        if (this.chartType == 4) {
                            this.canvas.drawCircle(this.pointLeft[this.lineSegmentIndexB] + this.halfColumnOffset, this.pointTop[this.lineSegmentIndexB], WeatherHelper.dpToPx(this.context, 2.0f), this.paint);
                            this.canvas.drawCircle(this.pointRight[this.lineSegmentIndexB] + this.halfColumnOffset, this.pointBottom[this.lineSegmentIndexB], WeatherHelper.dpToPx(this.context, 2.0f), this.paint);
                        }
                    }
                    this.paint.setPathEffect(null);
                }
            }

            // Humidity bars
            if (this.chartType == 2 && !this.providerName.equals("WeatherBug")) {
                // Humidity bars: series 1 on the left 0 to 100 scale, one slot per point, from the
                // value down to the plot bottom.
                for (int k = 0; k < this.pointsPerColumn[dayIndex]; k++) {
                    this.pointLeft[this.windSegmentIndex] = Math.round(this.originX + this.plotLeft + this.columnWidth * dayIndex + k * (this.columnWidth / this.pointsPerColumn[dayIndex]));

                    if (Math.abs(this.pointLeft[this.windSegmentIndex] - this.pointRight[this.windSegmentIndex]) <= 1.0f) {
                        this.pointLeft[this.windSegmentIndex] = this.pointRight[this.windSegmentIndex];
                    }

                    this.pointRight[this.windSegmentIndex] = Math.round(this.originX + this.plotLeft + this.columnWidth * dayIndex + (k + 1) * (this.columnWidth / this.pointsPerColumn[dayIndex]));
                    if (k == this.pointsPerColumn[dayIndex] - 1) {
                        this.pointRight[this.windSegmentIndex] = Math.round(this.originX + this.plotLeft + this.columnWidth * (dayIndex + 1));
                    }

                    this.pointTop[this.windSegmentIndex] = this.originY + this.plotHeight - Math.round((this.forecastValues[1][dayIndex][k] - this.minPrimary) * this.pixelPerUnitX) / 100;
                    if (this.pointTop[this.windSegmentIndex] < this.originY) this.pointTop[this.windSegmentIndex] = this.originY;

                    if (dayIndex % 2 == 1) {
                        this.paint.setColor(colors[colorIndexHumidity]);
                    } else {
                        this.paint.setColor(colors[colorIndexHumidityAlt]);
                    }

                    this.canvas.drawRect(this.pointLeft[this.windSegmentIndex], this.pointTop[this.windSegmentIndex], this.pointRight[this.windSegmentIndex], (float) (this.originY + this.plotHeight), this.paint);
                    this.windSegmentIndex = this.windSegmentIndex + 1;
                }
            }

            // Wind bars
            if (this.chartType == 5) {
                // Speed bars come from series 6 for WeatherBug and 0 otherwise, drawn from the
                // value down to the plot bottom on the left scale.
                int windSeriesIndex = this.providerName.equals("WeatherBug") ? 6 : 0;

                for (int k = 0; k < this.pointsPerColumn[dayIndex]; k++) {
                    this.pointLeft[this.windBarIndex] = Math.round(this.originX + this.plotLeft + this.columnWidth * dayIndex + k * (this.columnWidth / this.pointsPerColumn[dayIndex]));
                    if (Math.abs(this.pointLeft[this.windBarIndex] - this.pointRight[this.windBarIndex]) <= 1.0f) {
                        this.pointLeft[this.windBarIndex] = this.pointRight[this.windBarIndex];
                    }

                    this.pointRight[this.windBarIndex] = Math.round(this.originX + this.plotLeft + this.columnWidth * dayIndex + (k + 1) * (this.columnWidth / this.pointsPerColumn[dayIndex]));
                    if (k == this.pointsPerColumn[dayIndex] - 1) {
                        this.pointRight[this.windBarIndex] = Math.round(this.originX + this.plotLeft + this.columnWidth * (dayIndex + 1));
                    }

                    this.pointTop[this.windBarIndex] = this.originY + this.plotHeight - Math.round((this.forecastValues[windSeriesIndex][dayIndex][k] - this.minPrimary) * this.pixelPerUnitX) / 100;
                    if (this.pointTop[this.windBarIndex] < this.originY) this.pointTop[this.windBarIndex] = this.originY;

                    if (dayIndex % 2 == 1) {
                        this.paint.setColor(colors[colorIndexWind]);
                    } else {
                        this.paint.setColor(colors[colorIndexWindAlt]);
                    }

                    this.canvas.drawRect(this.pointLeft[this.windBarIndex], this.pointTop[this.windBarIndex], this.pointRight[this.windBarIndex], (float) (this.originY + this.plotHeight), this.paint);
                }

                int directionSeriesIndex;
                // Directions come from series 7 for WeatherBug and 2 otherwise.
                if (this.providerName.equals("WeatherBug")) directionSeriesIndex = 7;
                else directionSeriesIndex = 2;

                // Wind direction markers
                this.paint.setStrokeCap(Cap.ROUND);
                for (int k = 0; k < this.pointsPerColumn[dayIndex]; k++) {
                    this.pointLeft[this.windBarIndex] = Math.round(this.originX + this.plotLeft + this.columnWidth * dayIndex + k * (this.columnWidth / this.pointsPerColumn[dayIndex]));
                    if (Math.abs(this.pointLeft[this.windBarIndex] - this.pointRight[this.windBarIndex]) <= 1.0f) {
                        this.pointLeft[this.windBarIndex] = this.pointRight[this.windBarIndex];
                    }

                    this.pointRight[this.windBarIndex] = Math.round(this.originX + this.plotLeft + this.columnWidth * dayIndex + (k + 1) * (this.columnWidth / this.pointsPerColumn[dayIndex]));
                    if (k == this.pointsPerColumn[dayIndex] - 1) {
                        this.pointRight[this.windBarIndex] = Math.round(this.originX + this.plotLeft + this.columnWidth * (dayIndex + 1));
                    }

                    // Direction markers are measured from the top of the plot, y = originY +
                    // (degrees + 45) × pixelPerUnitY / 100, matching the compass labels; 90
                    // degrees is 135 of 405, a third of the height down. Results are clamped into
                    // the plot.
                    this.pointTop[this.windBarIndex] = this.originY + Math.round((this.forecastValues[directionSeriesIndex][dayIndex][k] - this.minScale) * this.pixelPerUnitY) / 100;
                    if (this.pointTop[this.windBarIndex] < this.originY) this.pointTop[this.windBarIndex] = this.originY;
                    else if (this.pointTop[this.windBarIndex] > this.originY + this.plotHeight) this.pointTop[this.windBarIndex] = this.originY + this.plotHeight;

                    // Negative values are skipped: -1 where no direction field was parsed, -45 for
                    // an unknown compass text and -9999 for an empty sample.
                    if (this.forecastValues[directionSeriesIndex][dayIndex][k] >= 0.0f) {
                        // A black band of height 2 × (lineWidth + 1) sits behind the marker line
                        // as an outline.
                        this.paint.setColor(Color.BLACK);
                        this.canvas.drawRect(this.pointLeft[this.windBarIndex], this.pointTop[this.windBarIndex] - this.lineWidth - 1.0f, this.pointRight[this.windBarIndex], this.pointTop[this.windBarIndex] + this.lineWidth + 1.0f, this.paint);
                        this.paint.setColor(colors[colorIndexWindDir]);
                        this.paint.setStrokeWidth((float) (this.lineWidth + 1));
                        this.canvas.drawLine(this.pointLeft[this.windBarIndex], this.pointTop[this.windBarIndex], this.pointRight[this.windBarIndex], this.pointTop[this.windBarIndex], this.paint);
                        this.paint.setStrokeWidth((float) this.lineWidth);
                    }
                    // The marker loop advances the slot once per point.
                    this.windBarIndex++;
                }
                this.paint.setStrokeCap(Cap.SQUARE);
            }

            // Pressure line
            if (this.chartType == 1 && !this.providerName.equals("WeatherBug")) {
                // Pressure line: series 8 on the right scale, each segment running to the next
                // value.
                for (int k = 0; k < this.pointsPerColumn[dayIndex]; k++) {
                    this.pointLeft[this.rainBarIndex] = Math.round(this.originX + this.plotLeft + this.columnWidth * dayIndex + k * (this.columnWidth / this.pointsPerColumn[dayIndex]));
                    if (Math.abs(this.pointLeft[this.rainBarIndex] - this.pointRight[this.rainBarIndex]) <= 1.0f) {
                        this.pointLeft[this.rainBarIndex] = this.pointRight[this.rainBarIndex];
                    }

                    this.pointRight[this.rainBarIndex] = Math.round(this.originX + this.plotLeft + this.columnWidth * dayIndex + (k + 1) * (this.columnWidth / this.pointsPerColumn[dayIndex]));
                    if (k == this.pointsPerColumn[dayIndex] - 1) {
                        this.pointRight[this.rainBarIndex] = Math.round(this.originX + this.plotLeft + this.columnWidth * (dayIndex + 1));
                    }

                    this.pointTop[this.rainBarIndex] = this.originY + this.plotHeight - Math.round((this.forecastValues[8][dayIndex][k] - this.minScale) * this.pixelPerUnitY) / 100;

                    float pressureAtNext = k == this.pointsPerColumn[dayIndex] - 1 ? this.forecastValues[8][dayIndex + 1][0] : this.forecastValues[8][dayIndex][k + 1];

                    this.pointBottom[this.rainBarIndex] = this.originY + this.plotHeight - Math.round((pressureAtNext - this.minScale) * this.pixelPerUnitY) / 100;

                    // A segment is drawn only when both ends fall inside the plot, so -9999
                    // values, which map far outside it, leave gaps instead of being clamped.
                    if (this.pointBottom[this.rainBarIndex] >= this.originY && this.pointBottom[this.rainBarIndex] <= this.originY + this.plotHeight
                            && this.pointTop[this.rainBarIndex] >= this.originY && this.pointTop[this.rainBarIndex] <= this.originY + this.plotHeight) {
                        if (dayIndex % 2 == 1) {
                            this.paint.setColor(colors[colorIndexRainBar]);
                        } else {
                            this.paint.setColor(colors[colorIndexRainBarAlt]);
                        }
                        this.canvas.drawLine(this.pointLeft[this.rainBarIndex], this.pointTop[this.rainBarIndex], this.pointRight[this.rainBarIndex], this.pointBottom[this.rainBarIndex], this.paint);
                    }
                    this.rainBarIndex++;
                }
            }
        }

        // Close axis lines
        this.paint.setColor(colors[colorIndexGrid]);
        // Axis lines are drawn again over the series in the grid color; the right axis only for
        // modes with a right scale.
        this.paint.setStrokeWidth((float) this.lineWidth);
        this.canvas.drawLine((float) (this.originX + this.plotLeft), (float) this.originY,
                (float) (this.originX + this.plotLeft), (float) (this.originY + this.plotHeight), this.paint);

        if ((this.chartType == 1 && !this.providerName.equals("WeatherBug")) || this.chartType == 4 || this.chartType == 5) {
            this.canvas.drawLine((float) (this.originX + this.plotRight), (float) this.originY,
                    (float) (this.originX + this.plotRight), (float) (this.originY + this.plotHeight), this.paint);
        }

        this.canvas.drawLine((float) (this.originX + this.plotRight), (float) (this.originY + this.plotHeight),
                (float) (this.originX + this.plotLeft), (float) (this.originY + this.plotHeight), this.paint);
        this.paint.setStyle(Style.FILL);
        this.paint.setTextSize(WeatherHelper.dpToPx(this.context, this.fontSize));

        // Legend
        if (this.showLegend) {
            // The legend row sits one text row below the day names.
            int yCoord;
            if (!this.providerName.equals("WeatherBug") && this.showHours) {
                yCoord = this.originY + this.plotHeight + WeatherHelper.dpToPx(this.context, this.fontSize + this.fontSize + this.smallFontSize + 3);
            } else {
                yCoord = this.originY + this.plotHeight + WeatherHelper.dpToPx(this.context, this.fontSize + this.fontSize + 2);
            }

            // Daily feeds list the temperature entries with measured widths summed so the row is
            // centred; the dashed and dotted entries appear only while hasData holds. Hourly feeds
            // show one temperature entry with its unit.
            if (this.chartType == 0) {
                if (!this.providerName.equals("YR.no") && !this.providerName.equals("OpenWeatherMap")) {
                    this.labelWidthA = this.paint.measureText("\u25A0  " + WeatherHelper.getText(this.strings, 208)) + WeatherHelper.dpToPx(this.context, 12.0f);
                    this.legendWidthA = this.paint.measureText("\u25A0  " + WeatherHelper.getText(this.strings, 209)) + WeatherHelper.dpToPx(this.context, 16.0f);

                    if (this.hasData) {
                        this.labelWidthB = this.paint.measureText("--- " + WeatherHelper.getText(this.strings, 31)) + WeatherHelper.dpToPx(this.context, 11.0f);
                        this.labelWidthC = this.paint.measureText("...  ");
                        this.labelWidthMax = this.paint.measureText("" + WeatherHelper.getText(this.strings, 210));
                    } else {
                        this.labelWidthB = 0;
                        this.labelWidthC = 0;
                        this.labelWidthMax = 0;
                    }

                    // Each entry's x is the centred start plus the widths of the entries before
                    // it.
                    this.legendWidth = this.legendWidthA + this.labelWidthA + this.labelWidthB + this.labelWidthC + this.labelWidthMax;

                    this.paint.setColor(colors[colorIndexFeel]);
                    this.canvas.drawText("\u25A0  " + WeatherHelper.getText(this.strings, 209), (this.chartWidth - this.legendWidth) / 2.0f, yCoord, this.paint);
                    this.paint.setColor(colors[colorIndexDewpoint]);
                    this.canvas.drawText("\u25A0  " + WeatherHelper.getText(this.strings, 208), (this.chartWidth - this.legendWidth) / 2.0f + this.labelWidthA, yCoord, this.paint);

                    if (this.hasData) {
                        this.paint.setColor(colors[colorIndexDash]);
                        this.canvas.drawText("--- " + WeatherHelper.getText(this.strings, 31), (this.chartWidth - this.legendWidth) / 2.0f + this.legendWidthA + this.labelWidthA, yCoord, this.paint);
                        this.paint.setColor(colors[colorIndexFeelDash]);
                        this.canvas.drawText("...", (this.chartWidth - this.legendWidth) / 2.0f + this.legendWidthA + this.labelWidthA + this.labelWidthB, yCoord, this.paint);
                        this.canvas.drawText("" + WeatherHelper.getText(this.strings, 210), (this.chartWidth - this.legendWidth) / 2.0f + this.legendWidthA + this.labelWidthA + this.labelWidthB + this.labelWidthC, yCoord, this.paint);
                    }
                } else {
                    String tempLabel = WeatherHelper.getText(this.strings, 201) + " [" + this.tempUnit + "]";
                    this.legendWidthA = this.paint.measureText("\u25A0  " + tempLabel);
                    this.paint.setColor(colors[colorIndexTemp]);
                    this.canvas.drawText("\u25A0  " + tempLabel, (this.chartWidth - this.legendWidthA) / 2.0f, yCoord, this.paint);
                }

                // Freezing line at 0 for °C and 32 otherwise, drawn only when it falls strictly
                // inside the left scale; it is dashed by hand as dashLength pieces every 3 ×
                // dashLength px, for example 3 px dashes every 9 px where 1 dp is 3 px.
                int freezePoint;
                if (this.tempUnit.equals("\u00B0C")) freezePoint = 0;
                else freezePoint = 32;

                if (this.minPrimary < freezePoint && this.maxPrimary > freezePoint) {
                    this.paint.setColor(colors[colorIndexZero]);
                    this.paint.setStrokeWidth((float) (this.lineWidth + 1));
                    int dashLength = WeatherHelper.dpToPx(this.context, 1.0f);
                    if (dashLength < 1) dashLength = 1;

                    for (int x = this.plotLeft; x <= this.plotRight; x += dashLength * 3) {
                        float y3 = this.originY + this.plotHeight - Math.round((freezePoint - this.minPrimary) * this.pixelPerUnitX) / 100;
                        this.canvas.drawLine((float) (this.originX + x), y3, (float) (this.originX + x + dashLength), y3, this.paint);
                    }
                }
            } else if (this.chartType == 1) {
                // Hourly feeds add the rain unit to the precipitation entry; providers other than
                // WeatherBug add a pressure entry with its unit.
                String rainSuffix = "";
                if (this.providerName.equals("YR.no") || this.providerName.equals("OpenWeatherMap")) {
                    rainSuffix = " [" + WeatherHelper.loadPreference("rainFormat", "inches", this.context) + "]";
                }

                this.legendWidthA = this.paint.measureText("\u25A0  " + WeatherHelper.getText(this.strings, 202) + rainSuffix);
                if (!this.providerName.equals("WeatherBug")) {
                    this.legendWidthA += (float) WeatherHelper.dpToPx(this.context, 11.0f);
                    this.labelWidthA = this.paint.measureText("\u25A0  " + WeatherHelper.getText(this.strings, 37) + "[" + this.pressureUnit + "]");
                } else {
                    this.labelWidthA = 0;
                }

                this.legendWidth = this.legendWidthA + this.labelWidthA;
                this.paint.setColor(colors[colorIndexRain]);
                this.canvas.drawText("\u25A0  " + WeatherHelper.getText(this.strings, 202) + rainSuffix, (this.chartWidth - this.legendWidth) / 2.0f, yCoord, this.paint);

                if (!this.providerName.equals("WeatherBug")) {
                    this.paint.setColor(colors[colorIndexRainBar]);
                    this.canvas.drawText("\u25A0  " + WeatherHelper.getText(this.strings, 37) + "[" + this.pressureUnit + "]", (this.chartWidth - this.legendWidth) / 2.0f + this.legendWidthA, yCoord, this.paint);
                }
            } else if (this.chartType == 2) {
                this.paint.setColor(colors[colorIndexHumidity]);
                this.legendWidthA = this.paint.measureText("\u25A0  " + WeatherHelper.getText(this.strings, 203));
                this.canvas.drawText("\u25A0  " + WeatherHelper.getText(this.strings, 203), (this.chartWidth - this.legendWidthA) / 2.0f, yCoord, this.paint);
            } else if (this.chartType == 3) {
                // YR.no lists four stacked cloud layers; other providers show one entry, placed at
                // the centred start since the other widths are 0.
                if (this.providerName.equals("YR.no")) {
                    this.legendWidthA = this.paint.measureText("\u25A0  " + WeatherHelper.getText(this.strings, 66)) + WeatherHelper.dpToPx(this.context, 11.0f);
                    this.labelWidthA = this.paint.measureText("\u25A0  " + WeatherHelper.getText(this.strings, 211)) + WeatherHelper.dpToPx(this.context, 11.0f);
                    this.labelWidthB = this.paint.measureText("\u25A0  " + WeatherHelper.getText(this.strings, 212)) + WeatherHelper.dpToPx(this.context, 11.0f);
                    this.labelWidthC = this.paint.measureText("\u25A0  " + WeatherHelper.getText(this.strings, 213));
                } else {
                    this.legendWidthA = 0;
                    this.labelWidthA = 0;
                    this.labelWidthB = 0;
                    this.labelWidthC = this.paint.measureText("\u25A0  " + WeatherHelper.getText(this.strings, 204));
                }

                this.legendWidth = this.legendWidthA + this.labelWidthA + this.labelWidthB + this.labelWidthC;

                if (this.providerName.equals("YR.no")) {
                    this.paint.setColor(colors[colorIndexCloud]);
                    this.canvas.drawText("\u25A0  " + WeatherHelper.getText(this.strings, 66), (this.chartWidth - this.legendWidth) / 2.0f, yCoord, this.paint);
                    this.paint.setColor(colors[colorIndexCloudAlt]);
                    this.canvas.drawText("\u25A0  " + WeatherHelper.getText(this.strings, 211), (this.chartWidth - this.legendWidth) / 2.0f + this.legendWidthA, yCoord, this.paint);
                    this.paint.setColor(colors[colorIndexFog]);
                    this.canvas.drawText("\u25A0  " + WeatherHelper.getText(this.strings, 212), (this.chartWidth - this.legendWidth) / 2.0f + this.legendWidthA + this.labelWidthA, yCoord, this.paint);
                    this.paint.setColor(colors[colorIndexPressure]);
                    this.canvas.drawText("\u25A0  " + WeatherHelper.getText(this.strings, 213), (this.chartWidth - this.legendWidth) / 2.0f + this.legendWidthA + this.labelWidthA + this.labelWidthB, yCoord, this.paint);
                } else {
                    this.paint.setColor(colors[colorIndexPressure]);
                    this.canvas.drawText("\u25A0  " + WeatherHelper.getText(this.strings, 204), (this.chartWidth - this.legendWidth) / 2.0f + this.legendWidthA + this.labelWidthA + this.labelWidthB, yCoord, this.paint);
                }
            } else if (this.chartType == 4) {
                // WeatherBug meteograms show the temperature legend plus a precipitation entry at
                // the end; other providers show temperature and precipitation with their units.
                if (this.providerName.equals("WeatherBug")) {
                    this.labelWidthA = this.paint.measureText("\u25A0  " + WeatherHelper.getText(this.strings, 208)) + WeatherHelper.dpToPx(this.context, 12.0f);
                    this.legendWidthA = this.paint.measureText("\u25A0  " + WeatherHelper.getText(this.strings, 209)) + WeatherHelper.dpToPx(this.context, 16.0f);

                    if (this.hasData) {
                        this.labelWidthB = this.paint.measureText("--- " + WeatherHelper.getText(this.strings, 31)) + WeatherHelper.dpToPx(this.context, 11.0f);
                        this.labelWidthC = this.paint.measureText("...  ");
                        this.labelWidthMax = this.paint.measureText("" + WeatherHelper.getText(this.strings, 210)) + WeatherHelper.dpToPx(this.context, 11.0f);
                    } else {
                        this.labelWidthB = 0;
                        this.labelWidthC = 0;
                        this.labelWidthMax = 0;
                    }

                    this.labelWidthE = this.paint.measureText("\u25A0  " + WeatherHelper.getText(this.strings, 202));
                    this.legendWidth = this.legendWidthA + this.labelWidthA + this.labelWidthB + this.labelWidthC + this.labelWidthMax + this.labelWidthE;

                    this.paint.setColor(colors[colorIndexFeel]);
                    this.canvas.drawText("\u25A0  " + WeatherHelper.getText(this.strings, 209), (this.chartWidth - this.legendWidth) / 2.0f, yCoord, this.paint);
                    this.paint.setColor(colors[colorIndexDewpoint]);
                    this.canvas.drawText("\u25A0  " + WeatherHelper.getText(this.strings, 208), (this.chartWidth - this.legendWidth) / 2.0f + this.labelWidthA, yCoord, this.paint);

                    if (this.hasData) {
                        this.paint.setColor(colors[colorIndexDash]);
                        this.canvas.drawText("--- " + WeatherHelper.getText(this.strings, 31), (this.chartWidth - this.legendWidth) / 2.0f + this.legendWidthA + this.labelWidthA, yCoord, this.paint);
                        this.paint.setColor(colors[colorIndexFeelDash]);
                        this.canvas.drawText("...", (this.chartWidth - this.legendWidth) / 2.0f + this.legendWidthA + this.labelWidthA + this.labelWidthB, yCoord, this.paint);
                        this.canvas.drawText("" + WeatherHelper.getText(this.strings, 210), (this.chartWidth - this.legendWidth) / 2.0f + this.legendWidthA + this.labelWidthA + this.labelWidthB + this.labelWidthC, yCoord, this.paint);
                    }

                    this.paint.setColor(colors[colorIndexRain]);
                    this.canvas.drawText("\u25A0  " + WeatherHelper.getText(this.strings, 202), (this.chartWidth - this.legendWidth) / 2.0f + this.legendWidthA + this.labelWidthA + this.labelWidthB + this.labelWidthC + this.labelWidthMax, yCoord, this.paint);
                } else {
                    String tempLabel = WeatherHelper.getText(this.strings, 201) + " [" + this.tempUnit + "]";
                    String detailText = WeatherHelper.getText(this.strings, 202) + " [" + WeatherHelper.loadPreference("rainFormat", "inches", this.context) + "]";
                    this.labelWidthA = this.paint.measureText("\u25A0  " + tempLabel) + WeatherHelper.dpToPx(this.context, 12.0f);
                    this.legendWidthA = this.paint.measureText("\u25A0  " + detailText) + WeatherHelper.dpToPx(this.context, 16.0f);
                    this.legendWidth = this.legendWidthA + this.labelWidthA;
                    this.paint.setColor(colors[colorIndexTemp]);
                    this.canvas.drawText("\u25A0  " + tempLabel, (this.chartWidth - this.legendWidth) / 2.0f, yCoord, this.paint);
                    this.paint.setColor(colors[colorIndexRain]);
                    this.canvas.drawText("\u25A0  " + detailText, (this.chartWidth - this.legendWidth) / 2.0f + this.labelWidthA, yCoord, this.paint);
                }

                int freezePoint;
                if (this.tempUnit.equals("\u00B0C")) freezePoint = 0;
                else freezePoint = 32;

                if (this.minPrimary < freezePoint && this.maxPrimary > freezePoint) {
                    this.paint.setColor(colors[colorIndexZero]);
                    this.paint.setStrokeWidth((float) (this.lineWidth + 1));
                    this.paint.setStyle(Style.FILL);
                    int dashLength = WeatherHelper.dpToPx(this.context, 1.0f);
                    if (dashLength < 1) dashLength = 1;

                    for (int x = this.plotLeft; x <= this.plotRight; x += dashLength * 3) {
                        float y3 = this.originY + this.plotHeight - Math.round((freezePoint - this.minPrimary) * this.pixelPerUnitX) / 100;
                        this.canvas.drawLine((float) (this.originX + x), y3, (float) (this.originX + x + dashLength), y3, this.paint);
                    }
                }
            } else if (this.chartType == 5) {
                // Wind legend with the speed unit; the direction entry uses fixed English text.
                String windTitle = WeatherHelper.getText(this.strings, 39) + " [" + this.speedUnit + "]";
                this.legendWidthA = this.paint.measureText("\u25A0  " + windTitle) + WeatherHelper.dpToPx(this.context, 11.0f);
                this.labelWidthA = this.paint.measureText("\u25A0  Wind direction") + WeatherHelper.dpToPx(this.context, 11.0f);
                this.legendWidth = this.legendWidthA + this.labelWidthA;
                this.paint.setColor(colors[colorIndexWind]);
                this.canvas.drawText("\u25A0  " + windTitle, (this.chartWidth - this.legendWidth) / 2.0f, yCoord, this.paint);
                this.paint.setColor(colors[colorIndexWindDir]);
                this.canvas.drawText("\u25A0  Wind direction", (this.chartWidth - this.legendWidth) / 2.0f + this.legendWidthA, yCoord, this.paint);
            }
        }

        if (this.providerName.equals("WeatherBug") && this.chartType == 3) {
            this.legendWidthA = this.paint.measureText("" + WeatherHelper.getText(this.strings, 215));
            this.labelWidthA = this.paint.measureText("" + WeatherHelper.getText(this.strings, 216));
            this.labelWidthB = this.paint.measureText("" + WeatherHelper.getText(this.strings, 217));
            this.labelWidthC = this.paint.measureText("" + WeatherHelper.getText(this.strings, 218));

            this.paint.setColor(colors[colorIndexText]);
            this.canvas.drawText("" + WeatherHelper.getText(this.strings, 215), (this.plotRight + this.plotLeft - this.legendWidthA) / 2.0f, this.originY + this.plotHeight / 2 - WeatherHelper.dpToPx(this.context, 60.0f) + 20, this.paint);
            this.canvas.drawText("" + WeatherHelper.getText(this.strings, 216), (this.plotRight + this.plotLeft - this.labelWidthA) / 2.0f, this.originY + this.plotHeight / 2 - WeatherHelper.dpToPx(this.context, 45.0f) + 20, this.paint);
            this.canvas.drawText("" + WeatherHelper.getText(this.strings, 217), (this.plotRight + this.plotLeft - this.labelWidthB) / 2.0f, this.originY + this.plotHeight / 2 - WeatherHelper.dpToPx(this.context, 30.0f) + 20, this.paint);
            this.canvas.drawText("" + WeatherHelper.getText(this.strings, 218), (this.plotRight + this.plotLeft - this.labelWidthC) / 2.0f, this.originY + this.plotHeight / 2 - WeatherHelper.dpToPx(this.context, 15.0f) + 20, this.paint);
            this.showLogos = true;
        }

        if (!this.hasData && this.chartType == 2) {
            this.legendWidthA = this.paint.measureText("" + WeatherHelper.getText(this.strings, 215));
            this.labelWidthA = this.paint.measureText("" + WeatherHelper.getText(this.strings, 216));
            this.labelWidthB = this.paint.measureText("" + WeatherHelper.getText(this.strings, 217));
            this.labelWidthC = this.paint.measureText("" + WeatherHelper.getText(this.strings, 218));

            this.paint.setColor(colors[colorIndexText]);
            this.canvas.drawText("" + WeatherHelper.getText(this.strings, 215), (this.plotRight + this.plotLeft - this.legendWidthA) / 2.0f, this.originY + this.plotHeight / 2 - WeatherHelper.dpToPx(this.context, 60.0f) + 20, this.paint);
            this.canvas.drawText("" + WeatherHelper.getText(this.strings, 216), (this.plotRight + this.plotLeft - this.labelWidthA) / 2.0f, this.originY + this.plotHeight / 2 - WeatherHelper.dpToPx(this.context, 45.0f) + 20, this.paint);
            this.canvas.drawText("" + WeatherHelper.getText(this.strings, 217), (this.plotRight + this.plotLeft - this.labelWidthB) / 2.0f, this.originY + this.plotHeight / 2 - WeatherHelper.dpToPx(this.context, 30.0f) + 20, this.paint);
            this.canvas.drawText("" + WeatherHelper.getText(this.strings, 218), (this.plotRight + this.plotLeft - this.labelWidthC) / 2.0f, this.originY + this.plotHeight / 2 - WeatherHelper.dpToPx(this.context, 15.0f) + 20, this.paint);
            this.showLogos = true;
        }

        // Flags describing this render, rewritten at the end of each drawChart.
        this.noData = false;
        this.isWeatherBug = false;

        if (!this.hasData) {
            this.noData = true;
        }

        if (this.providerName.equals("WeatherBug")) this.isWeatherBug = true;

        // Provider logos shown when the selected data is not available
        if (this.showLogos) {
            // Two logo images centred horizontally, the first at the plot's vertical middle and
            // the second 10 dp below it; they are decoded again on each render and their bounds
            // stored in the image and logo fields.
            Bitmap overlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.setyrno);
            this.legendWidthA = (float) overlayBitmap.getWidth();
            this.imageLeft = (plotRight + plotLeft - legendWidthA) / 2.0f;
            this.imageTop = originY + plotHeight / 2;
            this.imageRight = imageLeft + overlayBitmap.getWidth();
            this.imageBottom = imageTop + overlayBitmap.getHeight();
            this.canvas.drawBitmap(overlayBitmap, this.imageLeft, this.imageTop, this.paint);

            Bitmap logoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.setopenweathermap);
            this.legendWidthA = (float) logoBitmap.getWidth();
            this.logoLeft = (plotRight + plotLeft - legendWidthA) / 2.0f;
            int logoBase = originY + plotHeight / 2;
            this.logoTop = overlayBitmap.getHeight() + logoBase + WeatherHelper.dpToPx(this.context, 10.0f);
            this.logoRight = logoLeft + logoBitmap.getWidth();
            this.logoBottom = logoTop + logoBitmap.getHeight();
            this.canvas.drawBitmap(logoBitmap, this.logoLeft, this.logoTop, this.paint);
        }

        // Sample watermark when the chart is not unlocked
        if (!this.sampleSuppressed) {
            // The sample image is scaled to a chartHeight square and centred horizontally at the
            // top; any exception is logged and the chart stays without it.
            try {
                Bitmap watermark = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.sample2), this.chartHeight, this.chartHeight, false);
                this.legendWidthA = (float) watermark.getWidth();
                this.canvas.drawBitmap(watermark, (this.chartWidth - this.legendWidthA) / 2.0f, 0, this.paint);
            } catch (Exception e) {
                Log.e("Chart", "Error adding sample image !");
            }
        }
    }

    // Widen the primary (axis 1) or secondary scale to include the given series
    public void extendScaleRange(int seriesIndex, int axis) {
        // Scans the first columnCount days plus point 0 of the day after them, where the last
        // segment ends, and widens the chosen axis to include every usable value plus or minus
        // valueAxisFlag, rounded to whole units. -146, -9999 and values at or below -40 are
        // skipped, and all but -146 clear hasData. It only widens, so limits from earlier calls
        // stay. Example: from the sentinels with flag 0, values 3.4 and 12.6 give 3 to 13.
        int min;
        int max;

        if (axis == 1) {
            min = this.minPrimary;
            max = this.maxPrimary;
        } else {
            min = this.minScale;
            max = this.maxScale;
        }

        for (int dayIdx = 0; dayIdx < this.columnCount; dayIdx++) {
            // Side effect: an empty day column is raised to one point, so the drawing loops later
            // read its point 0.
            if (this.pointsPerColumn[dayIdx] == 0) this.pointsPerColumn[dayIdx] = 1;

            for (int i = 0; i < this.pointsPerColumn[dayIdx]; i++) {
                if (this.forecastValues[seriesIndex][dayIdx][i] != -146.0f &&
                        this.forecastValues[seriesIndex][dayIdx][i] != -9999.0f &&
                        this.forecastValues[seriesIndex][dayIdx][i] > -40.0f) {
                    if (min > (this.forecastValues[seriesIndex][dayIdx][i] - this.valueAxisFlag)) {
                        min = Math.round(this.forecastValues[seriesIndex][dayIdx][i] - this.valueAxisFlag);
                    }
                    if (max < (this.forecastValues[seriesIndex][dayIdx][i] + this.valueAxisFlag)) {
                        max = Math.round(this.forecastValues[seriesIndex][dayIdx][i] + this.valueAxisFlag);
                    }
                } else if (this.forecastValues[seriesIndex][dayIdx][i] != -146.0f) {
                    this.hasData = false;
                }
            }
        }

        if (this.forecastValues[seriesIndex][this.columnCount][0] != -146.0f &&
                this.forecastValues[seriesIndex][this.columnCount][0] != -9999.0f &&
                this.forecastValues[seriesIndex][this.columnCount][0] > -40.0f) {
            if (min > (this.forecastValues[seriesIndex][this.columnCount][0] - this.valueAxisFlag)) {
                min = Math.round(this.forecastValues[seriesIndex][this.columnCount][0] - this.valueAxisFlag);
            }
            if (max < (this.forecastValues[seriesIndex][this.columnCount][0] + this.valueAxisFlag)) {
                max = Math.round(this.forecastValues[seriesIndex][this.columnCount][0] + this.valueAxisFlag);
            }
        }

        if (axis == 1) {
            if (this.minPrimary > min) this.minPrimary = min;
            if (this.maxPrimary < max) this.maxPrimary = max;
        } else {
            if (this.minScale > min) this.minScale = min;
            if (this.maxScale < max) this.maxScale = max;
        }
    }

    /**
     * Clears series, sums and counts for days 0 to 6 and refills them from preferences: hourly
     * feeds through parseForecastEntry on stored "<time>" blocks, the daily text feed through
     * parseCurrentConditions. hasData starts true on each load, and series 0 and 1 start at 0
     * instead of -9999, so missing values there read as zero.
     */
    public void loadForecastData() {
        int pointCount = 1;
        this.hasData = true;

        // Only 24 points per day are reset for hourly feeds and only point 0 for the daily feed.
        if (this.providerName.equals("YR.no") || this.providerName.equals("OpenWeatherMap")) {
            pointCount = 24;
        }

        for (int dayIdx = 0; dayIdx < 7; dayIdx++) {
            for (int pointIdx = 0; pointIdx < pointCount; pointIdx++) {
                for (int series = 0; series <= 14; series++) {
                    this.forecastValues[series][dayIdx][pointIdx] = -9999.0f;
                }

                this.forecastValues[0][dayIdx][pointIdx] = 0;
                this.forecastValues[1][dayIdx][pointIdx] = 0;
            }

            for (int i = 0; i < 6; i++) {
                this.forecastSums[0][dayIdx][i] = 0;
                this.forecastSums[1][dayIdx][i] = 0;
                this.forecastSums[2][dayIdx][i] = 0;
                this.forecastSums[3][dayIdx][i] = 0;
                this.forecastSums[4][dayIdx][i] = 0;
                this.forecastCounts[dayIdx][i] = 0;
            }
        }

        // Condition icon names for days 0 to 5, "-" when missing.
        for (int i = 0; i <= 5; i++) {
            this.conditionIcons[i] = WeatherHelper.loadPreference(this.stationId + "cond" + i, "-", this.context);
        }

        if (this.providerName.equals("YR.no") || this.providerName.equals("OpenWeatherMap")) {
            // Three sampling choices: day 0, days 1 and 2, and days 3 onward; texts other than the
            // three "Every N hours" values mean hourly.
            String yrChartFormat0 = WeatherHelper.loadPreference("forecast0", "Hourly", this.context);
            String yrChartFormat12 = WeatherHelper.loadPreference("forecast12", "Hourly", this.context);
            String yrChartFormat345 = WeatherHelper.loadPreference("forecast345", "Every 3 hours", this.context);
            int YR_Interval0 = 1;

            if (yrChartFormat0.equals("Every 3 hours")) {
                YR_Interval0 = 3;
            } else if (yrChartFormat0.equals("Every 6 hours")) {
                YR_Interval0 = 6;
            } else if (yrChartFormat0.equals("Every 12 hours")) {
                YR_Interval0 = 12;
            }

            int YR_Interval12 = 1;
            if (yrChartFormat12.equals("Every 3 hours")) {
                YR_Interval12 = 3;
            } else if (yrChartFormat12.equals("Every 6 hours")) {
                YR_Interval12 = 6;
            } else if (yrChartFormat12.equals("Every 12 hours")) {
                YR_Interval12 = 12;
            }

            int YR_Interval345 = 1;
            if (yrChartFormat345.equals("Every 3 hours")) {
                YR_Interval345 = 3;
            } else if (yrChartFormat345.equals("Every 6 hours")) {
                YR_Interval345 = 6;
            } else if (yrChartFormat345.equals("Every 12 hours")) {
                YR_Interval345 = 12;
            }

            // Number of stored days; unparsable text gives 0, and then every day gets 0 points.
            int YR_Orig_Days = 0;
            try {
                YR_Orig_Days = Integer.parseInt(WeatherHelper.loadPreference(this.stationId + "YRNO", "0", this.context));
            } catch (NumberFormatException ignored) {
            }

            for (int dayIdx = 0; dayIdx < 7; dayIdx++) {
                String condIcon = WeatherHelper.loadPreference(this.stationId + "cond" + dayIdx, "", this.context);

                if (YR_Orig_Days > dayIdx) {
                    // Each day uses the interval of its group.
                    int forecastInterval = 1;
                    if (dayIdx == 0) {
                        forecastInterval = YR_Interval0;
                    }
                    if (dayIdx >= 1 && dayIdx <= 2) {
                        forecastInterval = YR_Interval12;
                    }
                    if (dayIdx >= 3) {
                        forecastInterval = YR_Interval345;
                    }

                    // Raw block text for this day from the "<station>YRNO<day>" preference.
                    String YRNO_XML = WeatherHelper.loadPreference(this.stationId + "YRNO" + dayIdx, "", this.context);
                    int pointIdx = 0;

                    // Walks up to 24 "<time>" blocks and parses only those whose index is
                    // divisible by the interval; every 3 hours keeps blocks 0, 3 … 21, giving 8
                    // points, each filling the next point index.
                    for (int hour = 0; YRNO_XML.indexOf("<time>") != -1 && hour < 24; hour++) {
                        if (hour % forecastInterval == 0) {
                            parseForecastEntry(WeatherHelper.extractBetween("<time>", "</time>", YRNO_XML), condIcon, dayIdx, pointIdx);
                            pointIdx++;
                        }
                        // Drops text up to the end tag so the next pass finds the following block.
                        int endTagIndex = YRNO_XML.indexOf("</time>");
                        if (endTagIndex != -1) {
                            YRNO_XML = YRNO_XML.substring(endTagIndex + 6);
                        }
                    }

                    // pointsPerColumn counts the parsed points before any padding.
                    this.pointsPerColumn[dayIdx] = pointIdx;
                    // Points blanked by the padding below; they are not counted in the buckets.
                    int blankedPoints = 0;

                    // Pad a partial first day so its points line up with the hour grid
                    if (dayIdx == 0 && this.pointsPerColumn[dayIdx] < 24 / YR_Interval0) {
                        // Example: an hourly day 0 with 15 points shifts them to 9 to 23 and
                        // blanks points 0 to 8.
                        int shiftAmount = 24 / YR_Interval0 - this.pointsPerColumn[0];
                        blankedPoints = shiftAmount;

                        // Copies from the end backwards so no source point is overwritten before
                        // it is moved.
                        for (int point = this.pointsPerColumn[0] - 1; point >= 0; point--) {
                            for (int val = 0; val <= 14; val++) {
                                this.forecastValues[val][0][point + shiftAmount] = this.forecastValues[val][0][point];
                            }
                        }

                        for (int point = 0; point < shiftAmount; point++) {
                            for (int val = 2; val <= 14; val++) {
                                this.forecastValues[val][0][point] = -9999.0f;
                            }
                            // Blanked points keep 0 in series 0 and 1, like the reset above, and
                            // -9999 elsewhere.
                            this.forecastValues[0][0][point] = 0;
                            this.forecastValues[1][0][point] = 0;
                        }

                        // After padding the day has the full 24 / interval points.
                        this.pointsPerColumn[dayIdx] = 24 / YR_Interval0;
                    }

                    // The bucket is the point's place in the day as drawn (points are spread
                    // evenly over the column), so 3- and 6-hourly stored steps fill buckets 0 to 5
                    // too. Only real points are counted.
                    for (int point = 0; point < this.pointsPerColumn[dayIdx]; point++) {
                        // With 24 points each bucket gets 4 points, while 8 points map to buckets
                        // 0, 0, 1, 2, 3, 3, 4, 5.
                        int columnIndex = point * 6 / this.pointsPerColumn[dayIdx];
                        if (point >= blankedPoints) {
                            this.forecastCounts[dayIdx][columnIndex] = this.forecastCounts[dayIdx][columnIndex] + 1;
                        }
                        // Sums follow the series mapping of parseForecastEntry: humidity from
                        // series 1, speed from series 0, direction from series 2 when not
                        // negative, icon codes from series 5 and temperature from series 4.
                        if (this.forecastValues[1][dayIdx][point] != -9999.0f) {
                            this.forecastSums[0][dayIdx][columnIndex] = this.forecastSums[0][dayIdx][columnIndex] + this.forecastValues[1][dayIdx][point];
                        }
                        if (this.forecastValues[0][dayIdx][point] != -9999.0f) {
                            this.forecastSums[1][dayIdx][columnIndex] = this.forecastSums[1][dayIdx][columnIndex] + this.forecastValues[0][dayIdx][point];
                        }
                        if (this.forecastValues[2][dayIdx][point] >= 0 && this.forecastValues[2][dayIdx][point] != -9999.0f) {
                            this.forecastSums[2][dayIdx][columnIndex] = this.forecastSums[2][dayIdx][columnIndex] + this.forecastValues[2][dayIdx][point];
                        }
                        if (this.forecastValues[5][dayIdx][point] != -9999.0f) {
                            this.forecastSums[3][dayIdx][columnIndex] = this.forecastSums[3][dayIdx][columnIndex] + this.forecastValues[5][dayIdx][point];
                        }
                        if (this.forecastValues[4][dayIdx][point] != -9999.0f) {
                            this.forecastSums[4][dayIdx][columnIndex] = this.forecastSums[4][dayIdx][columnIndex] + this.forecastValues[4][dayIdx][point];
                        }
                    }
                } else {
                    // Days past the stored count get no points.
                    this.pointsPerColumn[dayIdx] = 0;
                }
            }
        } else {
            // Daily text feed: days 1 to 5 each come from one "predict" text plus a high and low;
            // Fahrenheit conversion covers series 2 to 5.
            String tempH = "";
            String tempL = "";

            for (int dayIdx = 1; dayIdx < 6; dayIdx++) {
                tempH = WeatherHelper.loadPreference(this.stationId + "tempH" + dayIdx, "-99", this.context);
                tempL = WeatherHelper.loadPreference(this.stationId + "tempL" + dayIdx, "-99", this.context);
                parseCurrentConditions(WeatherHelper.loadPreference(this.stationId + "predict" + dayIdx, "---", this.context), tempH, tempL, dayIdx);
                // One point per day for this feed.
                this.pointsPerColumn[dayIdx] = 1;

                if (this.tempUnit.equals("\u00B0F")) {
                    this.forecastValues[2][dayIdx][0] = WeatherHelper.celsiusToFahrenheit(this.forecastValues[2][dayIdx][0]);
                    this.forecastValues[3][dayIdx][0] = WeatherHelper.celsiusToFahrenheit(this.forecastValues[3][dayIdx][0]);
                    this.forecastValues[4][dayIdx][0] = WeatherHelper.celsiusToFahrenheit(this.forecastValues[4][dayIdx][0]);
                    this.forecastValues[5][dayIdx][0] = WeatherHelper.celsiusToFahrenheit(this.forecastValues[5][dayIdx][0]);
                }
            }

            // Day 0 reuses the day-5 high and low left in tempH and tempL, but series 1 to 5 are
            // then overwritten from the current readings below; series 0, 6 and 7 still come from
            // the "predict0" text.
            this.pointsPerColumn[0] = 1;
            parseCurrentConditions(WeatherHelper.loadPreference(this.stationId + "predict0", "---", this.context), tempH, tempL, 0);

            // Defaults parse as 0 humidity and -99 for the temperatures; unparsable text gives 0.
            String humidity = WeatherHelper.loadPreference(this.stationId + "humidity", "0", this.context).replace("%", "");
            String dewpoint = WeatherHelper.loadPreference(this.stationId + "dewpoint", "-99", this.context);
            String feelsLike = WeatherHelper.loadPreference(this.stationId + "feel", "-99", this.context);
            String tempHigh = WeatherHelper.loadPreference(this.stationId + "tempH", "-99", this.context);
            String tempLow = WeatherHelper.loadPreference(this.stationId + "tempL", "-99", this.context);

            float humidityFloat = 0;
            float dewpointFloat = 0;
            float feelsLikeFloat = 0;
            float tempHighFloat = 0;
            float tempLowFloat = 0;

            try {
                humidityFloat = Float.parseFloat(humidity);
            } catch (NumberFormatException ignored) {
            }
            try {
                dewpointFloat = Float.parseFloat(dewpoint);
            } catch (NumberFormatException ignored) {
            }
            try {
                feelsLikeFloat = Float.parseFloat(feelsLike);
            } catch (NumberFormatException ignored) {
            }
            try {
                tempHighFloat = Float.parseFloat(tempHigh);
            } catch (NumberFormatException ignored) {
            }
            try {
                tempLowFloat = Float.parseFloat(tempLow);
            } catch (NumberFormatException ignored) {
            }

            this.forecastValues[1][0][0] = humidityFloat;
            this.forecastValues[2][0][0] = dewpointFloat;
            this.forecastValues[3][0][0] = feelsLikeFloat;
            this.forecastValues[4][0][0] = tempHighFloat;
            this.forecastValues[5][0][0] = tempLowFloat;

            // Day 0 gets the same Fahrenheit conversion as days 1 to 5.
            if (this.tempUnit.equals("\u00B0F")) {
                this.forecastValues[2][0][0] = WeatherHelper.celsiusToFahrenheit(this.forecastValues[2][0][0]);
                this.forecastValues[3][0][0] = WeatherHelper.celsiusToFahrenheit(this.forecastValues[3][0][0]);
                this.forecastValues[4][0][0] = WeatherHelper.celsiusToFahrenheit(this.forecastValues[4][0][0]);
                this.forecastValues[5][0][0] = WeatherHelper.celsiusToFahrenheit(this.forecastValues[5][0][0]);
            }

            // Each bucket of days 0 to 6 counts one sample, and wind speed and direction, when
            // known and not negative, are copied into every bucket, so each header slot shows the
            // daily value.
            for (int dayIdx = 0; dayIdx < 7; dayIdx++) {
                for (int i = 0; i < 6; i++) {
                    this.forecastCounts[dayIdx][i] = 1;

                    if (this.forecastValues[6][dayIdx][0] != -9999.0f) {
                        this.forecastSums[1][dayIdx][i] = this.forecastValues[6][dayIdx][0];
                    }
                    if (this.forecastValues[7][dayIdx][0] >= 0 && this.forecastValues[7][dayIdx][0] != -9999.0f) {
                        this.forecastSums[2][dayIdx][i] = this.forecastValues[7][dayIdx][0];
                    }
                }
            }
        }
    }

    // Parses one "|"-separated forecast entry into the series arrays
    public void parseForecastEntry(String XML_String, String forecast_Weather_Type, int currentDayIndex, int currentForecastIndex) {
        // Splits one stored block into "|"-separated fields, maps each field index to a series and
        // converts units in place at [series][day][point]. Text up to the first "Z" and two more
        // characters is skipped. Only text followed by "|" counts as a field; an empty field
        // leaves its series unchanged while the field index still advances, and non-numeric text
        // stores 0.
        String[] fields = new String[16];

        for (int i = 0; i < 15; i++) {
            fields[i] = "-";
        }

        int utc_Date_Index = XML_String.indexOf("Z");
        if (utc_Date_Index != -1 && XML_String.length() > utc_Date_Index + 2) {
            XML_String = XML_String.substring(utc_Date_Index + 2);
        }

        // -1 marks "no direction parsed"; the bucket sums take only non-negative directions, so it
        // is ignored there.
        this.forecastValues[2][currentDayIndex][currentForecastIndex] = -1.0f;
        String remaining = XML_String;

        // At most 15 fields are read.
        for (int fieldIndex = 0; remaining.indexOf("|") != -1 && fieldIndex < 15; fieldIndex++) {
            int pipe_position = remaining.indexOf("|");

            if (pipe_position != -1 && pipe_position >= 1) {
                fields[fieldIndex] = remaining.substring(0, pipe_position);

                float val = 0;
                try {
                    val = Float.parseFloat(fields[fieldIndex]);
                } catch (NumberFormatException ignored) {
                }

                int targetIndex;
                // Field order: 0 temperature (series 4), 1 pressure (8), 2 humidity (1), 3 wind
                // speed (0), 4 compass direction (2), 5 precipitation (7), 6 to series 3, 7 icon
                // code (5), 8 to 9, 9 to 14, 10 to 12 to the same numbers, and 13 and 14 both to
                // 13, so field 14 wins.
                switch (fieldIndex) {
                    case 0:
                        targetIndex = 4;
                        break;
                    case 1:
                        targetIndex = 8;
                        break;
                    case 2:
                        targetIndex = 1;
                        break;
                    case 3:
                        targetIndex = 0;
                        break;
                    // Compass text maps to degrees in 22.5 steps from N = 0; anything else,
                    // including a numeric angle, becomes -45, which the drawing skips.
                    case 4:
                        // Convert wind direction to degrees
                        if (fields[fieldIndex].equals("N")) val = 0;
                        else if (fields[fieldIndex].equals("NNE")) val = 22.5f;
                        else if (fields[fieldIndex].equals("NE")) val = 45;
                        else if (fields[fieldIndex].equals("ENE")) val = 67.5f;
                        else if (fields[fieldIndex].equals("E")) val = 90;
                        else if (fields[fieldIndex].equals("ESE")) val = 112.5f;
                        else if (fields[fieldIndex].equals("SE")) val = 135;
                        else if (fields[fieldIndex].equals("SSE")) val = 157.5f;
                        else if (fields[fieldIndex].equals("S")) val = 180;
                        else if (fields[fieldIndex].equals("SSW")) val = 202.5f;
                        else if (fields[fieldIndex].equals("SW")) val = 225;
                        else if (fields[fieldIndex].equals("WSW")) val = 247.5f;
                        else if (fields[fieldIndex].equals("W")) val = 270;
                        else if (fields[fieldIndex].equals("WNW")) val = 292.5f;
                        else if (fields[fieldIndex].equals("NW")) val = 315;
                        else if (fields[fieldIndex].equals("NNW")) val = 337.5f;
                        else val = -45;
                        targetIndex = 2;
                        break;
                    case 5:
                        targetIndex = 7;
                        break;
                    case 6:
                        targetIndex = 3;
                        break;
                    case 7:
                        targetIndex = 5;
                        break;
                    case 8:
                        targetIndex = 9;
                        break;
                    case 9:
                        targetIndex = 14;
                        break;
                    case 10:
                        targetIndex = 10;
                        break;
                    case 11:
                        targetIndex = 11;
                        break;
                    case 12:
                        targetIndex = 12;
                        break;
                    default:
                        targetIndex = 13;
                        break;
                }

                this.forecastValues[targetIndex][currentDayIndex][currentForecastIndex] = val;
            }
            // Moves past the "|" whether or not the field was stored.
            remaining = remaining.substring(pipe_position + 1);
        }

        // Unit conversions
        if (this.tempUnit.equals("\u00B0F")) {
            // Only temperature series 4 is converted to Fahrenheit here.
            this.forecastValues[4][currentDayIndex][currentForecastIndex] = WeatherHelper.celsiusToFahrenheit(this.forecastValues[4][currentDayIndex][currentForecastIndex]);
        }

        // Series 5 is replaced by WeatherHelper.getIconIndex of its integer part.
        this.forecastValues[5][currentDayIndex][currentForecastIndex] = WeatherHelper.getIconIndex((int) this.forecastValues[5][currentDayIndex][currentForecastIndex]);

        String rainValue = WeatherHelper.loadPreference("rainFormat", "inches", this.context);
        // Precipitation is stored × 100 and the axis labels divide by 100 again, so 1.5 mm is
        // stored as 150; rain units other than "mm" then go through mmToInches.
        this.forecastValues[7][currentDayIndex][currentForecastIndex] = this.forecastValues[7][currentDayIndex][currentForecastIndex] * 100.0f;
        if (!rainValue.equals("mm")) {
            this.forecastValues[7][currentDayIndex][currentForecastIndex] = WeatherHelper.mmToInches(this.forecastValues[7][currentDayIndex][currentForecastIndex]);
        }

        // Speeds are rounded to whole km/h and converted by the text helpers; speedUnit is empty
        // outside modes 4 and 5, so no conversion happens there, and a result that does not parse
        // keeps the km/h value.
        if (this.speedUnit.equals("mph")) {
            try {
                this.forecastValues[0][currentDayIndex][currentForecastIndex] = Float.parseFloat(WeatherHelper.kmToMiles("" + Math.round(this.forecastValues[0][currentDayIndex][currentForecastIndex])));
            } catch (NumberFormatException ignored) {
            }
        } else if (this.speedUnit.equals("m/s")) {
            try {
                this.forecastValues[0][currentDayIndex][currentForecastIndex] = Float.parseFloat(WeatherHelper.kmhToMs("" + Math.round(this.forecastValues[0][currentDayIndex][currentForecastIndex])));
            } catch (NumberFormatException ignored) {
            }
        } else if (this.speedUnit.equals("Knots")) {
            try {
                this.forecastValues[0][currentDayIndex][currentForecastIndex] = Float.parseFloat(WeatherHelper.kmhToKnots("" + Math.round(this.forecastValues[0][currentDayIndex][currentForecastIndex])));
            } catch (NumberFormatException ignored) {
            }
        } else if (this.speedUnit.equals("Beaufort")) {
            try {
                this.forecastValues[0][currentDayIndex][currentForecastIndex] = Float.parseFloat(WeatherHelper.windSpeedToBeaufort("" + Math.round(this.forecastValues[0][currentDayIndex][currentForecastIndex])));
            } catch (NumberFormatException ignored) {
            }
        }

        if (this.pressureUnit.equals("in. Hg")) {
            try {
                // Pressure helpers also take a rounded string. A
                // result that does not parse leaves the stored value.
                this.forecastValues[8][currentDayIndex][currentForecastIndex] = Float.parseFloat(WeatherHelper.hpaToInHg("" + Math.round(this.forecastValues[8][currentDayIndex][currentForecastIndex])));
            } catch (NumberFormatException ignored) {
            }
        } else if (this.pressureUnit.equals("mm Hg")) {
            try {
                this.forecastValues[8][currentDayIndex][currentForecastIndex] = Float.parseFloat(WeatherHelper.hpaToMmHg("" + Math.round(this.forecastValues[8][currentDayIndex][currentForecastIndex])));
            } catch (NumberFormatException ignored) {
            }
        } else if (this.pressureUnit.equals("kPa")) {
            try {
                this.forecastValues[8][currentDayIndex][currentForecastIndex] = Float.parseFloat(WeatherHelper.hpaToKpa("" + Math.round(this.forecastValues[8][currentDayIndex][currentForecastIndex])));
            } catch (NumberFormatException ignored) {
            }
        } else if (this.pressureUnit.equals("Torr")) {
            try {
                // Torr uses the mm Hg helper.
                this.forecastValues[8][currentDayIndex][currentForecastIndex] = Float.parseFloat(WeatherHelper.hpaToMmHg("" + Math.round(this.forecastValues[8][currentDayIndex][currentForecastIndex])));
            } catch (NumberFormatException ignored) {
            }
        }
    }

    // Extracts values from a textual forecast description
    public void parseCurrentConditions(String XML_String, String tempHigh, String tempLow, int index) {
        // Scrapes values from one English forecast sentence by fixed phrases and stores them at
        // point 0 of the given day: 0 precipitation chance, 1 humidity, 2 dewpoint, 3 feels-like,
        // 4 high, 5 low, 6 wind speed and 7 direction in degrees. Unfound or unparsable numbers
        // become 0, an unknown direction -45, and a missing dewpoint or feels-like phrase clears
        // hasData.
        int pos = XML_String.indexOf("here is a ");
        int pos_e = XML_String.indexOf(" chance");
        String precip = "0";
        // Precipitation chance is tried three ways with later matches winning: between "here is a
        // " and " chance", the word before " percent chance", and the text after "of rain " before
        // " percent".
        if (pos >= 0 && pos_e >= 0) precip = XML_String.substring(pos + "here is a ".length(), pos_e);

        pos = XML_String.indexOf("umidity will be ");
        String h_ser = "";
        if (pos >= 0) h_ser = XML_String.substring(pos);
        pos_e = h_ser.indexOf("%");
        String humidity = "0";
        // pos_e was found in the substring starting at pos, so pos is added back to index the full
        // text; "Humidity will be 65%." gives "65".
        if (pos >= 0 && pos_e >= 0) humidity = XML_String.substring(pos + "umidity will be ".length(), pos_e + pos);

        pos = XML_String.indexOf("dewpoint of ");
        h_ser = "";
        if (pos >= 0) h_ser = XML_String.substring(pos);
        pos_e = h_ser.indexOf("&amp;deg;");
        String dewpoint = "";
        // The dewpoint ends at the escaped degree entity, so "dewpoint of 12&amp;deg;" gives "12".
        if (pos >= 0 && pos_e >= 0) {
            dewpoint = XML_String.substring(pos + "dewpoint of ".length(), pos_e + pos);
        } else {
            this.hasData = false;
        }

        pos = XML_String.indexOf("feels-like temperature of ");
        h_ser = "";
        if (pos >= 0) h_ser = XML_String.substring(pos);
        pos_e = h_ser.indexOf("&amp;deg;");
        String feels = "";
        if (pos >= 0 && pos_e >= 0) {
            feels = XML_String.substring(pos + "feels-like temperature of ".length(), pos_e + pos);
        } else {
            this.hasData = false;
        }

        pos_e = XML_String.indexOf(" percent chance");
        h_ser = "";
        if (pos_e >= 0) h_ser = XML_String.substring(0, pos_e);
        pos = h_ser.lastIndexOf(" ");
        if (pos_e >= 0 && pos >= 0) precip = XML_String.substring(pos + 1, pos_e);

        pos_e = XML_String.indexOf(" percent");
        h_ser = "";
        if (pos_e >= 0) h_ser = XML_String.substring(0, pos_e);
        pos = h_ser.lastIndexOf("of rain ");
        if (pos_e >= 0 && pos >= 0) precip = XML_String.substring(pos + "of rain ".length(), pos_e);

        // A result such as "NW 15 " splits at the first space into direction "NW" and speed "15 ",
        // which Float.parseFloat accepts because it trims surrounding whitespace.
        String wind = WeatherHelper.extractBetween("Winds ", "km/h", XML_String);
        int space_pos = wind.indexOf(" ");
        String wind_direction = "";
        String wind_str = "";

        // Without that form, the direction falls back to compass words, with compound words tested
        // before single ones so "northwest" is not read as "N".
        if (space_pos != -1 && space_pos + 1 <= wind.length() && !wind.equals("")) {
            wind_direction = wind.substring(0, space_pos);
            wind_str = wind.substring(space_pos + 1);
        } else {
            if (XML_String.toLowerCase().contains("northwest")) wind_direction = "NW";
            else if (XML_String.toLowerCase().contains("northeast")) wind_direction = "NE";
            else if (XML_String.toLowerCase().contains("southwest")) wind_direction = "SW";
            else if (XML_String.toLowerCase().contains("southeast")) wind_direction = "SE";
            else if (XML_String.toLowerCase().contains("north")) wind_direction = "N";
            else if (XML_String.toLowerCase().contains("west")) wind_direction = "W";
            else if (XML_String.toLowerCase().contains("south")) wind_direction = "S";
            else if (XML_String.toLowerCase().contains("east")) wind_direction = "E";

            // Fallback speed is the word before the last "mph", converted at 1.60934, so "10 mph"
            // becomes 16 km/h; anything else gives 0.
            int mph = XML_String.lastIndexOf("mph");
            if (mph != -1 && mph > 0) {
                String wind_all = XML_String.substring(0, mph - 1);
                space_pos = wind_all.lastIndexOf(" ");
                if (space_pos != -1 && space_pos + 1 <= wind_all.length()) {
                    wind_str = wind_all.substring(space_pos + 1);
                    try {
                        wind_str = "" + Math.round(Integer.parseInt(wind_str) * 1.60934f);
                    } catch (NumberFormatException e) {
                        wind_str = "0";
                    }
                } else {
                    wind_str = "0";
                }
            } else {
                wind_str = "0";
            }
        }

        // Stray percent and degree signs are stripped before parsing.
        precip = precip.replace("%", "");
        precip = precip.replace("\u00B0", "");
        humidity = humidity.replace("%", "");
        humidity = humidity.replace("\u00B0", "");
        dewpoint = dewpoint.replace("%", "");
        dewpoint = dewpoint.replace("\u00B0", "");
        feels = feels.replace("%", "");
        feels = feels.replace("\u00B0", "");

        float val_prec = 0;
        float val_hum = 0;
        float val_dew = 0;
        float val_feel = 0;
        float val_tH = 0;
        float val_tL = 0;
        float val_wind = 0;
        float val_wDirection;

        try {
            val_prec = Float.parseFloat(precip);
        } catch (NumberFormatException ignored) {
        }
        try {
            val_hum = Float.parseFloat(humidity);
        } catch (NumberFormatException ignored) {
        }
        try {
            val_dew = Float.parseFloat(dewpoint);
        } catch (NumberFormatException ignored) {
        }
        try {
            val_feel = Float.parseFloat(feels);
        } catch (NumberFormatException ignored) {
        }
        try {
            val_tH = Float.parseFloat(tempHigh);
        } catch (NumberFormatException ignored) {
        }
        try {
            val_tL = Float.parseFloat(tempLow);
        } catch (NumberFormatException ignored) {
        }
        try {
            val_wind = Float.parseFloat(wind_str);
        } catch (NumberFormatException ignored) {
        }

        // Set wind direction in degrees
        if (wind_direction.equals("N")) val_wDirection = 0;
        else if (wind_direction.equals("NNE")) val_wDirection = 22.5f;
        else if (wind_direction.equals("NE")) val_wDirection = 45;
        else if (wind_direction.equals("ENE")) val_wDirection = 67.5f;
        else if (wind_direction.equals("E")) val_wDirection = 90;
        else if (wind_direction.equals("ESE")) val_wDirection = 112.5f;
        else if (wind_direction.equals("SE")) val_wDirection = 135;
        else if (wind_direction.equals("SSE")) val_wDirection = 157.5f;
        else if (wind_direction.equals("S")) val_wDirection = 180;
        else if (wind_direction.equals("SSW")) val_wDirection = 202.5f;
        else if (wind_direction.equals("SW")) val_wDirection = 225;
        else if (wind_direction.equals("WSW")) val_wDirection = 247.5f;
        else if (wind_direction.equals("W")) val_wDirection = 270;
        else if (wind_direction.equals("WNW")) val_wDirection = 292.5f;
        else if (wind_direction.equals("NW")) val_wDirection = 315;
        else if (wind_direction.equals("NNW")) val_wDirection = 337.5f;
        else val_wDirection = -45;

        // drawChart and the bucket code in loadForecastData read these series numbers, so the
        // order must stay fixed.
        this.forecastValues[0][index][0] = val_prec;
        this.forecastValues[1][index][0] = val_hum;
        this.forecastValues[2][index][0] = val_dew;
        this.forecastValues[3][index][0] = val_feel;
        this.forecastValues[4][index][0] = val_tH;
        this.forecastValues[5][index][0] = val_tL;

        // Same speed conversion as parseForecastEntry, except that an empty or unknown unit stores
        // the km/h value directly.
        if (this.speedUnit.equals("mph")) {
            try {
                this.forecastValues[6][index][0] = Float.parseFloat(WeatherHelper.kmToMiles("" + Math.round(val_wind)));
            } catch (NumberFormatException ignored) {
            }
        } else if (this.speedUnit.equals("m/s")) {
            try {
                this.forecastValues[6][index][0] = Float.parseFloat(WeatherHelper.kmhToMs("" + Math.round(val_wind)));
            } catch (NumberFormatException ignored) {
            }
        } else if (this.speedUnit.equals("Knots")) {
            try {
                this.forecastValues[6][index][0] = Float.parseFloat(WeatherHelper.kmhToKnots("" + Math.round(val_wind)));
            } catch (NumberFormatException ignored) {
            }
        } else if (this.speedUnit.equals("Beaufort")) {
            try {
                this.forecastValues[6][index][0] = Float.parseFloat(WeatherHelper.windSpeedToBeaufort("" + Math.round(val_wind)));
            } catch (NumberFormatException ignored) {
            }
        } else {
            this.forecastValues[6][index][0] = val_wind;
        }

        // -45 for an unknown direction, which the wind markers skip.
        this.forecastValues[7][index][0] = val_wDirection;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back recycles the chart bitmap and reports the key as handled; other keys go to View.
        boolean result = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (chartBitmap != null) {
                    chartBitmap.recycle();
                    chartBitmap = null;
                }
                break;

            default:
                result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    // Draws the dashed "now" marker over the cached chart
    public void drawTimeMarker(Canvas canvas) {
        // Re-reads the "now" color because colors is filled only by drawChart, which has not run
        // when the chart came from the cache.
        this.colors[colorIndexNow] = parseIntOrDefault(WeatherHelper.getChartColor(colorIndexNow, this.context));
        // Current time in the zone of the chart's station.
        Date actualClockTime = WeatherHelper.getTimeInZone("GMT" + TimeZoneHelper.formatOffset(this.context, this.stationId));
        // Compares the device's day of month with the station's: 0 when equal, 1 when the
        // station's number is higher, and -1 otherwise or when either fails to parse. Example:
        // device day 14 and station day 15 give 1.
        String sysDay = DateFormat.format("dd", new Date()).toString();
        String dstDay = DateFormat.format("dd", actualClockTime).toString();
        int dayDiff = 0;
        if (!sysDay.equals(dstDay)) {
            int sysDayInt = -99;
            try {
                sysDayInt = Integer.parseInt(sysDay);
            } catch (NumberFormatException e) {
                sysDayInt = -99;
            }
            int dstDayInt = -99;
            try {
                dstDayInt = Integer.parseInt(dstDay);
            } catch (NumberFormatException e2) {
                dstDayInt = -99;
            }
            dayDiff = (sysDayInt == -99 || dstDayInt == -99 || sysDayInt >= dstDayInt) ? -1 : 1;
        }
        // Station hour and minute place the marker within a column.
        Integer ClockH = Integer.parseInt(DateFormat.format("kk", actualClockTime).toString());
        Integer ClockM = Integer.parseInt(DateFormat.format("mm", actualClockTime).toString());
        if (this.paint != null) {
            if (canvas != null) {
                this.paint.setColor(this.colors[colorIndexNow]);
                // Normal and Thick are 3 dp and 6 dp here, wider than in updateLayout, and the
                // result is written back to lineWidth.
                String lineSize = WeatherHelper.loadPreference("chartlinesize", "Thin", this.context);
                if (lineSize.equals("Thin")) {
                    this.lineWidth = 1;
                } else if (lineSize.equals("Normal")) {
                    this.lineWidth = WeatherHelper.dpToPx(this.context, 3.0f);
                } else if (lineSize.equals("Thick")) {
                    this.lineWidth = WeatherHelper.dpToPx(this.context, 6.0f);
                }
                this.paint.setStrokeWidth((float) (this.lineWidth + 1));
                this.paint.setStyle(Style.STROKE);
                // The x offset is the fraction of the day elapsed times one column: 18:00 gives
                // 1080 / 1440 = 0.75 column. dayDiff 1 moves the marker one column right, and
                // negative values draw nothing.
                float additionalXpx = (this.columnWidth / 1440.0f) * ((float) ((ClockH.intValue() * 60) + ClockM.intValue()));
                // The vertical unit is plotHeight / 62, and 21 dashes of 2 units every 3 units run
                // from 0 to 62 units, the full plot height.
                float desiredPixelsPerMinute = ((float) this.plotHeight) / 62.0f;
                if (dayDiff >= 0) {
                    for (int i = 0; i <= 20; i++) {
                        float startx = (float) (this.originX + this.plotLeft) + additionalXpx;
                        float starty = ((float) i) * desiredPixelsPerMinute * 3.0f + this.originY;
                        float endx = (float) (this.originX + this.plotLeft) + additionalXpx;
                        float endy = ((float) i) * desiredPixelsPerMinute * 3.0f + 2.0f * desiredPixelsPerMinute + this.originY;
                        canvas.drawLine(((float) dayDiff) * this.columnWidth + startx, starty, ((float) dayDiff) * this.columnWidth + endx, endy, this.paint);
                    }
                }
            }
        }
    }

    // Save background image
    public void saveBitmapToCache(Bitmap generatedBitmap) {
        // Writes a PNG under the same name pattern as the constructor's cacheFileName; a null
        // bitmap is ignored and I/O errors are printed.
        if (generatedBitmap != null) {

            String unique_filename = "";
            String charts = "";

            if (withCharts) {
                charts = "charts";
            }

            if (orientation == orientationLandscape) {
                unique_filename = stationId + "_" + providerIndex + "_" + chartMode + "_landscape_" + charts + ".wsg";
            } else {
                unique_filename = stationId + "_" + providerIndex + "_" + chartMode + "_portrait_" + charts + ".wsg";
            }

            // openFileOutput with MODE_PRIVATE stores into getFilesDir(), the directory cacheFile
            // and loadBackground read.
            try {
                FileOutputStream fos = context.openFileOutput(unique_filename, Context.MODE_PRIVATE);
                generatedBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                BufferedOutputStream bos = new BufferedOutputStream(fos);
                bos.flush();
                bos.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }

        }
    }

    /**
     * Renders and caches without a window: onMeasure ignores the values passed to measure, so the
     * view lays out at chartWidth by chartHeight. Returns false and skips saving when drawChart
     * runs out of memory; other errors propagate.
     */
    public boolean renderOffscreen() {

        boolean success = false;
        try {
            measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
            drawChart();
            success = true;
        } catch (OutOfMemoryError error) {
            Log.e("Weather Services", "OOM error !");
        }

        if (success) {
            saveBitmapToCache(chartBitmap);
        }

        return success;
    }

    /**
     * Recycles every bitmap this instance holds and drops the canvas; drawChart calls
     * canvas.setBitmap, so it must not run after this.
     */
    public void releaseBitmaps() {
        if (chartBitmap != null) {
            chartBitmap.recycle();
            chartBitmap = null;
        }
        if (humidityIcon != null) {
            humidityIcon.recycle();
            humidityIcon = null;
        }
        if (windIcon != null) {
            windIcon.recycle();
            windIcon = null;
        }
        if (windDirIcon != null) {
            windDirIcon.recycle();
            windDirIcon = null;
        }
        if (scratchIcon != null) {
            scratchIcon.recycle();
            scratchIcon = null;
        }
        canvas = null;
    }

    /**
     * Delegates to WeatherHelper.getWeatherIcon with this station's id and false as its fourth
     * argument.
     */
    public Drawable loadIcon(String icon, Boolean fromCache) {
        return WeatherHelper.getWeatherIcon(icon, fromCache, context, Boolean.valueOf(false), stationId);
    }

    /**
     * Returns -1 when the text is null or not an integer; as a color, -1 is opaque white.
     */
    public int parseIntOrDefault(String value) {
        int result = -1;
        try {
            result = Integer.parseInt(value);
        } catch (NumberFormatException ignored) {
        }
        return result;
    }

    /**
     * Replaces the alpha with a percentage of 255 and keeps red, green and blue: 65 gives 166 and
     * 70 gives 179.
     */
    public int applyAlpha(int color, int alphaPercent) {
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        return Color.argb(Math.round((alphaPercent / 100.0f) * 255.0f), r, g, b);
    }

    /**
     * Keeps alpha and scales red, green and blue by the percentage: at 85 a channel of 200 becomes
     * 170.
     */
    public int scaleColor(int color, int percent) {
        int alpha = Color.alpha(color);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return Color.argb(alpha, Math.round(red * (percent / 100.0f)), Math.round(green * (percent / 100.0f)), Math.round(blue * (percent / 100.0f)));
    }

    // Reads the stream as a string
    public static String readStream(InputStream is) {
        // Reads the whole stream in 1 KB chunks; an IOException returns what was read so far, and
        // the bytes become text in the platform default charset.
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int i;
        try {
            while ((i = is.read(buffer)) != -1) {
                bo.write(buffer, 0, i);
            }
            bo.close();
            is.close();
        } catch (IOException ignored) {
        }
        return bo.toString();
    }

    // Loads "#|key||value|#" sample entries from the raw resource into the preferences
    public void loadRawData() {

        // Reads the bundled raw resource ws_raw_data and stores each "#|key||value|#" entry as a
        // preference, at most 50 entries; "#|a||b|#" saves "b" under "a".
        String url = "";
        int Data_Limiter = 50;

        InputStream inRaw = getResources().openRawResource(getResources().getIdentifier("raw/ws_raw_data", "raw", context.getPackageName()));

        url = readStream(inRaw);

        if (!url.equals("")) {

            int DataCount = 0;

            // Each pass consumes text through one "#|"; an entry without "||" or "|#" is skipped
            // but still counts toward the limit.
            while (url.indexOf("#|") != -1 && DataCount < Data_Limiter) {

                url = url.substring(url.indexOf("#|") + 2);

                int l_e = url.indexOf("||");

                if (l_e != -1) {

                    String Prefix_g0 = url.substring(0, l_e);
                    url = url.substring(l_e + 2);
                    l_e = url.indexOf("|#");

                    if (l_e != -1) {
                        String Prefix_g1 = url.substring(0, l_e);
                        url = url.substring(l_e + 2);
                        WeatherHelper.savePreference(Prefix_g0, Prefix_g1, context);
                    }

                }
                DataCount++;
            }
        }
    }
}
