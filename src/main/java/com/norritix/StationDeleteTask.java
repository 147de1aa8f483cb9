package com.norritix;

import android.os.Handler;

import java.io.IOException;

/**
 * Deletes the location slot stored in "tempvariable" and shifts later slots down by one, rewriting
 * their preferences.
 */
class StationDeleteTask
    implements Runnable
{

    private Handler handler;
    final RefreshDialogClickListener listener;

    StationDeleteTask(RefreshDialogClickListener refreshdialogclicklistener)
    {
        listener = refreshdialogclicklistener;
        
        // Handler() binds to the Looper of the constructing thread. Created here rather than in
        // run(), which runs on a thread without a Looper.
        handler = new DismissDialogHandler(this);
    }

    @Override
    public void run()
    {
        // A non-numeric "tempvariable" throws NumberFormatException and ends the task without
        // dismissing the progress dialog.
        int dlid = Integer.parseInt(WeatherHelper.loadPreference("tempvariable", "1", listener.locations.context));
        int lc = WeatherHelper.countConfiguredLocations(listener.locations.context);
        // Slots are numbered 1 to 10, so row 0 stays unused. Forecast days use 1 to 5, and YRNO
        // values use 0 to 11.
        String stationdata[][] = new String[11][27];
        String forecastdata[][][] = new String[11][6][4];
        String yrnodata[][] = new String[11][12];
        
        // Slot 10 is the last slot, so deleting it needs no shift, only the reset below.
        if(dlid < 10)
        {
            // load the data of all locations after the deleted one
            for(int loc = dlid + 1; loc <= lc; loc++)
            {
                stationdata[loc][0] = WeatherHelper.loadPreference((new StringBuilder()).append(loc).append("stationID").toString(), "", listener.locations.context);
                stationdata[loc][1] = WeatherHelper.loadPreference((new StringBuilder()).append(loc).append("ibatown").toString(), "", listener.locations.context);
                stationdata[loc][2] = WeatherHelper.loadPreference((new StringBuilder()).append(loc).append("townname").toString(), "", listener.locations.context);
                stationdata[loc][3] = WeatherHelper.loadPreference((new StringBuilder()).append(loc).append("tempACT").toString(), "", listener.locations.context);
                stationdata[loc][4] = WeatherHelper.loadPreference((new StringBuilder()).append(loc).append("actcondition").toString(), "", listener.locations.context);
                stationdata[loc][5] = WeatherHelper.loadPreference((new StringBuilder()).append(loc).append("alerts").toString(), "0", listener.locations.context);
                stationdata[loc][6] = WeatherHelper.loadPreference((new StringBuilder()).append(loc).append("latitude").toString(), "", listener.locations.context);
                stationdata[loc][7] = WeatherHelper.loadPreference((new StringBuilder()).append(loc).append("longitude").toString(), "", listener.locations.context);
                stationdata[loc][8] = WeatherHelper.loadPreference((new StringBuilder()).append(loc).append("nametype").toString(), "1", listener.locations.context);
                stationdata[loc][9] = WeatherHelper.loadPreference((new StringBuilder()).append(loc).append("customname1").toString(), "", listener.locations.context);
                stationdata[loc][10] = WeatherHelper.loadPreference((new StringBuilder()).append(loc).append("customname2").toString(), "", listener.locations.context);
                stationdata[loc][11] = WeatherHelper.loadPreference((new StringBuilder()).append(loc).append("dewpoint").toString(), "-", listener.locations.context);
                stationdata[loc][12] = WeatherHelper.loadPreference((new StringBuilder()).append(loc).append("winddir").toString(), "-", listener.locations.context);
                stationdata[loc][13] = WeatherHelper.loadPreference((new StringBuilder()).append(loc).append("windspeed").toString(), "-", listener.locations.context);
                stationdata[loc][14] = WeatherHelper.loadPreference((new StringBuilder()).append(loc).append("rain").toString(), "-", listener.locations.context);
                stationdata[loc][15] = WeatherHelper.loadPreference((new StringBuilder()).append(loc).append("pressure").toString(), "-", listener.locations.context);
                stationdata[loc][16] = WeatherHelper.loadPreference((new StringBuilder()).append(loc).append("humidity").toString(), "-", listener.locations.context);
                stationdata[loc][17] = WeatherHelper.loadPreference((new StringBuilder()).append(loc).append("feel").toString(), "-", listener.locations.context);
                stationdata[loc][18] = WeatherHelper.loadPreference((new StringBuilder()).append(loc).append("gustdir").toString(), "-", listener.locations.context);
                stationdata[loc][19] = WeatherHelper.loadPreference((new StringBuilder()).append(loc).append("gustspeed").toString(), "-", listener.locations.context);
                stationdata[loc][20] = WeatherHelper.loadPreference((new StringBuilder()).append(loc).append("tempH").toString(), "-", listener.locations.context);
                stationdata[loc][21] = WeatherHelper.loadPreference((new StringBuilder()).append(loc).append("tempL").toString(), "-", listener.locations.context);
                stationdata[loc][22] = WeatherHelper.loadPreference((new StringBuilder()).append(loc).append("locationUSstate").toString(), "", listener.locations.context);
                stationdata[loc][23] = WeatherHelper.loadPreference((new StringBuilder()).append(loc).append("locationstate").toString(), "", listener.locations.context);
                // Fields 5 and 24 share the key "alerts", so both hold the same loaded value.
                stationdata[loc][24] = WeatherHelper.loadPreference((new StringBuilder()).append(loc).append("alerts").toString(), "0", listener.locations.context);
                stationdata[loc][25] = WeatherHelper.loadPreference((new StringBuilder()).append(loc).append("weatherproviderloc").toString(), "", listener.locations.context);
                // This key puts the slot number after the name, unlike the other keys.
                stationdata[loc][26] = WeatherHelper.loadPreference("notificationbar" + loc, "0", listener.locations.context);
                for(int n = 0; n <= 11; n++)
                    yrnodata[loc][n] = WeatherHelper.loadPreference((new StringBuilder()).append(loc).append("YRNO").append(n).toString(), "", listener.locations.context);

                for(int day = 1; day <= 5; day++)
                {
                    forecastdata[loc][day][0] = WeatherHelper.loadPreference((new StringBuilder()).append(loc).append("tempH").append(day).toString(), "-", listener.locations.context);
                    forecastdata[loc][day][1] = WeatherHelper.loadPreference((new StringBuilder()).append(loc).append("tempL").append(day).toString(), "-", listener.locations.context);
                    forecastdata[loc][day][2] = WeatherHelper.loadPreference((new StringBuilder()).append(loc).append("cond").append(day).toString(), "-", listener.locations.context);
                    forecastdata[loc][day][3] = WeatherHelper.loadPreference((new StringBuilder()).append(loc).append("predict").append(day).toString(), "-", listener.locations.context);
                }

            }

            // shift the following locations down by one slot
            for(int loc = dlid; loc < lc; loc++)
            {
                for(int field = 0; field < 27; field++)
                    stationdata[loc][field] = stationdata[loc + 1][field];

                for(int n = 0; n <= 11; n++)
                    yrnodata[loc][n] = yrnodata[loc + 1][n];

                for(int day = 1; day <= 5; day++)
                {
                    forecastdata[loc][day][0] = forecastdata[loc + 1][day][0];
                    forecastdata[loc][day][1] = forecastdata[loc + 1][day][1];
                    forecastdata[loc][day][2] = forecastdata[loc + 1][day][2];
                    forecastdata[loc][day][3] = forecastdata[loc + 1][day][3];
                }

            }

        }
        
        // reset the freed slots to default values
        for(int loc = lc; loc <= 10; loc++)
        {
            for(int field = 0; field < 27; field++)
                stationdata[loc][field] = "";
            // Alerts default to "0" and nametype to "1", as in the loads above. Fields 11 to 21
            // default to "-".
            stationdata[loc][5] = "0";
            stationdata[loc][24] = "0";
            stationdata[loc][8] = "1";
            for(int field = 11; field <= 21; field++)
                stationdata[loc][field] = "-";
            for(int n = 0; n <= 11; n++)
                yrnodata[loc][n] = "";
            for(int day = 1; day <= 5; day++)
            {
                forecastdata[loc][day][0] = "-";
                forecastdata[loc][day][1] = "-";
                forecastdata[loc][day][2] = "-";
                forecastdata[loc][day][3] = "-";
            }
        }

        // Only slots dlid to lc are written; slots above lc keep their stored preferences.
        for(int loc = dlid; loc <= lc; loc++)
        {
            WeatherHelper.savePreference((new StringBuilder()).append(loc).append("stationID").toString(), (new StringBuilder()).append("").append(stationdata[loc][0]).toString(), listener.locations.context);
            WeatherHelper.savePreference((new StringBuilder()).append(loc).append("ibatown").toString(), (new StringBuilder()).append("").append(stationdata[loc][1]).toString(), listener.locations.context);
            WeatherHelper.savePreference((new StringBuilder()).append(loc).append("townname").toString(), (new StringBuilder()).append("").append(stationdata[loc][2]).toString(), listener.locations.context);
            WeatherHelper.savePreference((new StringBuilder()).append(loc).append("tempACT").toString(), (new StringBuilder()).append("").append(stationdata[loc][3]).toString(), listener.locations.context);
            WeatherHelper.savePreference((new StringBuilder()).append(loc).append("actcondition").toString(), (new StringBuilder()).append("").append(stationdata[loc][4]).toString(), listener.locations.context);
            WeatherHelper.savePreference((new StringBuilder()).append(loc).append("alerts").toString(), (new StringBuilder()).append("").append(stationdata[loc][5]).toString(), listener.locations.context);
            WeatherHelper.savePreference((new StringBuilder()).append(loc).append("latitude").toString(), (new StringBuilder()).append("").append(stationdata[loc][6]).toString(), listener.locations.context);
            WeatherHelper.savePreference((new StringBuilder()).append(loc).append("longitude").toString(), (new StringBuilder()).append("").append(stationdata[loc][7]).toString(), listener.locations.context);
            WeatherHelper.savePreference((new StringBuilder()).append(loc).append("nametype").toString(), (new StringBuilder()).append("").append(stationdata[loc][8]).toString(), listener.locations.context);
            WeatherHelper.savePreference((new StringBuilder()).append(loc).append("customname1").toString(), (new StringBuilder()).append("").append(stationdata[loc][9]).toString(), listener.locations.context);
            WeatherHelper.savePreference((new StringBuilder()).append(loc).append("customname2").toString(), (new StringBuilder()).append("").append(stationdata[loc][10]).toString(), listener.locations.context);
            WeatherHelper.savePreference((new StringBuilder()).append(loc).append("dewpoint").toString(), (new StringBuilder()).append("").append(stationdata[loc][11]).toString(), listener.locations.context);
            WeatherHelper.savePreference((new StringBuilder()).append(loc).append("winddir").toString(), (new StringBuilder()).append("").append(stationdata[loc][12]).toString(), listener.locations.context);
            WeatherHelper.savePreference((new StringBuilder()).append(loc).append("windspeed").toString(), (new StringBuilder()).append("").append(stationdata[loc][13]).toString(), listener.locations.context);
            WeatherHelper.savePreference((new StringBuilder()).append(loc).append("rain").toString(), (new StringBuilder()).append("").append(stationdata[loc][14]).toString(), listener.locations.context);
            WeatherHelper.savePreference((new StringBuilder()).append(loc).append("pressure").toString(), (new StringBuilder()).append("").append(stationdata[loc][15]).toString(), listener.locations.context);
            WeatherHelper.savePreference((new StringBuilder()).append(loc).append("humidity").toString(), (new StringBuilder()).append("").append(stationdata[loc][16]).toString(), listener.locations.context);
            WeatherHelper.savePreference((new StringBuilder()).append(loc).append("feel").toString(), (new StringBuilder()).append("").append(stationdata[loc][17]).toString(), listener.locations.context);
            WeatherHelper.savePreference((new StringBuilder()).append(loc).append("gustdir").toString(), (new StringBuilder()).append("").append(stationdata[loc][18]).toString(), listener.locations.context);
            WeatherHelper.savePreference((new StringBuilder()).append(loc).append("gustspeed").toString(), (new StringBuilder()).append("").append(stationdata[loc][19]).toString(), listener.locations.context);
            WeatherHelper.savePreference((new StringBuilder()).append(loc).append("tempH").toString(), (new StringBuilder()).append("").append(stationdata[loc][20]).toString(), listener.locations.context);
            WeatherHelper.savePreference((new StringBuilder()).append(loc).append("tempL").toString(), (new StringBuilder()).append("").append(stationdata[loc][21]).toString(), listener.locations.context);
            WeatherHelper.savePreference((new StringBuilder()).append(loc).append("locationUSstate").toString(), (new StringBuilder()).append("").append(stationdata[loc][22]).toString(), listener.locations.context);
            WeatherHelper.savePreference((new StringBuilder()).append(loc).append("locationstate").toString(), (new StringBuilder()).append("").append(stationdata[loc][23]).toString(), listener.locations.context);
            // Saved after field 5 under the same key, so field 24's value is the one stored.
            WeatherHelper.savePreference((new StringBuilder()).append(loc).append("alerts").toString(), (new StringBuilder()).append("").append(stationdata[loc][24]).toString(), listener.locations.context);
            WeatherHelper.savePreference((new StringBuilder()).append(loc).append("weatherproviderloc").toString(), (new StringBuilder()).append("").append(stationdata[loc][25]).toString(), listener.locations.context);
            WeatherHelper.savePreference("notificationbar" + loc, "" + stationdata[loc][26], listener.locations.context);
            for(int n = 0; n <= 11; n++)
            	WeatherHelper.savePreference((new StringBuilder()).append(loc).append("YRNO").append(n).toString(), (new StringBuilder()).append("").append(yrnodata[loc][n]).toString(), listener.locations.context);

            for(int day = 1; day <= 5; day++)
            {
            	WeatherHelper.savePreference((new StringBuilder()).append(loc).append("tempH").append(day).toString(), (new StringBuilder()).append("").append(forecastdata[loc][day][0]).toString(), listener.locations.context);
            	WeatherHelper.savePreference((new StringBuilder()).append(loc).append("tempL").append(day).toString(), (new StringBuilder()).append("").append(forecastdata[loc][day][1]).toString(), listener.locations.context);
            	WeatherHelper.savePreference((new StringBuilder()).append(loc).append("cond").append(day).toString(), (new StringBuilder()).append("").append(forecastdata[loc][day][2]).toString(), listener.locations.context);
            	WeatherHelper.savePreference((new StringBuilder()).append(loc).append("predict").append(day).toString(), (new StringBuilder()).append("").append(forecastdata[loc][day][3]).toString(), listener.locations.context);
            }

        }

        try {
            // Runs after the preferences are rewritten. A failure is only logged and the rest of
            // the task still runs.
            listener.locations.deleteWsgFiles(listener.locations.context.getFilesDir());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Flags a weather change.
        WeatherHelper.savePreference("weatherchange", "1", listener.locations.context);
        // Once no slot is configured, the location preferences are reset.
        if (WeatherHelper.countConfiguredLocations(listener.locations.context) == 0) {
            listener.locations.resetLocationPrefs();
        }
        // Posts to the handler so the dialog is dismissed on the handler's thread.
        handler.sendEmptyMessage(0);
    }
}
