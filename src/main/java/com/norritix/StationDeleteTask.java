/*
 * Removes one location slot from the stored preferences by copying every later slot down one
 * place, then cleans up and signals the UI. run() reads the slot to delete from "tempvariable" and
 * the count of configured locations. It loads the later slots into arrays, shifts them down, fills
 * the freed last slot with defaults and writes the affected slots back. It then deletes files
 * through Locations.deleteWsgFiles, sets "weatherchange", resets preferences if no location
 * remains, and sends an empty message to DismissDialogHandler. run() is started on a worker thread
 * while the handler belongs to the constructing thread.
 */
package com.norritix;

import android.os.Handler;

import java.io.IOException;

class StationDeleteTask
    implements Runnable
{

    private Handler handler;
    final RefreshDialogClickListener listener;

    StationDeleteTask(RefreshDialogClickListener refreshdialogclicklistener)
    {
        listener = refreshdialogclicklistener;
        
        // DismissDialogHandler uses the no-argument Handler constructor, which binds to the
        // constructing thread's Looper, so the task must be built on a thread that has one.
        handler = new DismissDialogHandler(this);
    }

    @Override
    public void run()
    {
        // The slot defaults to 1 when the preference is unset; a non-numeric value throws
        // NumberFormatException before any preference is changed.
        int dlid = Integer.parseInt(WeatherHelper.loadPreference("tempvariable", "1", listener.locations.context));
        int lc = WeatherHelper.countConfiguredLocations(listener.locations.context);
        // The first dimension is indexed by slot number directly and is sized for slots up to 10.
        // stationdata holds 27 fields per slot and yrnodata 12 values. forecastdata holds days 1
        // to 5 with four values each, and day 0 is never used.
        String stationdata[][] = new String[11][27];
        String forecastdata[][][] = new String[11][6][4];
        String yrnodata[][] = new String[11][12];
        
        // When the deleted slot is 10 or more, there are no later slots to move, so only the reset
        // and save loops below run.
        if(dlid < 10)
        {
            // load the data of all locations after the deleted one
            for(int loc = dlid + 1; loc <= lc; loc++)
            {
                // Field positions here must match the shift, reset and save loops below. Fields 5
                // and 24 both read the "alerts" key.
                stationdata[loc][0] = WeatherHelper.loadPreference(loc + "stationID", "", listener.locations.context);
                stationdata[loc][1] = WeatherHelper.loadPreference(loc + "ibatown", "", listener.locations.context);
                stationdata[loc][2] = WeatherHelper.loadPreference(loc + "townname", "", listener.locations.context);
                stationdata[loc][3] = WeatherHelper.loadPreference(loc + "tempACT", "", listener.locations.context);
                stationdata[loc][4] = WeatherHelper.loadPreference(loc + "actcondition", "", listener.locations.context);
                stationdata[loc][5] = WeatherHelper.loadPreference(loc + "alerts", "0", listener.locations.context);
                stationdata[loc][6] = WeatherHelper.loadPreference(loc + "latitude", "", listener.locations.context);
                stationdata[loc][7] = WeatherHelper.loadPreference(loc + "longitude", "", listener.locations.context);
                stationdata[loc][8] = WeatherHelper.loadPreference(loc + "nametype", "1", listener.locations.context);
                stationdata[loc][9] = WeatherHelper.loadPreference(loc + "customname1", "", listener.locations.context);
                stationdata[loc][10] = WeatherHelper.loadPreference(loc + "customname2", "", listener.locations.context);
                stationdata[loc][11] = WeatherHelper.loadPreference(loc + "dewpoint", "-", listener.locations.context);
                stationdata[loc][12] = WeatherHelper.loadPreference(loc + "winddir", "-", listener.locations.context);
                stationdata[loc][13] = WeatherHelper.loadPreference(loc + "windspeed", "-", listener.locations.context);
                stationdata[loc][14] = WeatherHelper.loadPreference(loc + "rain", "-", listener.locations.context);
                stationdata[loc][15] = WeatherHelper.loadPreference(loc + "pressure", "-", listener.locations.context);
                stationdata[loc][16] = WeatherHelper.loadPreference(loc + "humidity", "-", listener.locations.context);
                stationdata[loc][17] = WeatherHelper.loadPreference(loc + "feel", "-", listener.locations.context);
                stationdata[loc][18] = WeatherHelper.loadPreference(loc + "gustdir", "-", listener.locations.context);
                stationdata[loc][19] = WeatherHelper.loadPreference(loc + "gustspeed", "-", listener.locations.context);
                stationdata[loc][20] = WeatherHelper.loadPreference(loc + "tempH", "-", listener.locations.context);
                stationdata[loc][21] = WeatherHelper.loadPreference(loc + "tempL", "-", listener.locations.context);
                stationdata[loc][22] = WeatherHelper.loadPreference(loc + "locationUSstate", "", listener.locations.context);
                stationdata[loc][23] = WeatherHelper.loadPreference(loc + "locationstate", "", listener.locations.context);
                stationdata[loc][24] = WeatherHelper.loadPreference(loc + "alerts", "0", listener.locations.context);
                stationdata[loc][25] = WeatherHelper.loadPreference(loc + "weatherproviderloc", "", listener.locations.context);
                // The notification key puts the slot number after the name, unlike the other keys,
                // which put it before.
                stationdata[loc][26] = WeatherHelper.loadPreference("notificationbar" + loc, "0", listener.locations.context);
                for(int n = 0; n <= 11; n++)
                    yrnodata[loc][n] = WeatherHelper.loadPreference(loc + "YRNO" + n, "", listener.locations.context);

                for(int day = 1; day <= 5; day++)
                {
                    forecastdata[loc][day][0] = WeatherHelper.loadPreference(loc + "tempH" + day, "-", listener.locations.context);
                    forecastdata[loc][day][1] = WeatherHelper.loadPreference(loc + "tempL" + day, "-", listener.locations.context);
                    forecastdata[loc][day][2] = WeatherHelper.loadPreference(loc + "cond" + day, "-", listener.locations.context);
                    forecastdata[loc][day][3] = WeatherHelper.loadPreference(loc + "predict" + day, "-", listener.locations.context);
                }

            }

            // shift the following locations down by one slot
            for(int loc = dlid; loc < lc; loc++)
            {
                // Slot loc takes slot loc+1's values, working upward so each source row has not
                // yet been overwritten. For example, with 4 locations and slot 2 deleted, slots 3
                // and 4 are loaded, slot 2 gets slot 3's data, and slot 3 gets slot 4's.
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
            // Starts at the old last slot, whose data has just been copied down one place. In the
            // example, slots 4 to 10 get defaults, though only slot 4 is written back below.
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

        // Writes slots from the deleted one through the old last slot, which in the example are
        // slots 2, 3 and 4. A deleted slot past the count writes nothing.
        for(int loc = dlid; loc <= lc; loc++)
        {
            WeatherHelper.savePreference(loc + "stationID", "" + stationdata[loc][0], listener.locations.context);
            WeatherHelper.savePreference(loc + "ibatown", "" + stationdata[loc][1], listener.locations.context);
            WeatherHelper.savePreference(loc + "townname", "" + stationdata[loc][2], listener.locations.context);
            WeatherHelper.savePreference(loc + "tempACT", "" + stationdata[loc][3], listener.locations.context);
            WeatherHelper.savePreference(loc + "actcondition", "" + stationdata[loc][4], listener.locations.context);
            WeatherHelper.savePreference(loc + "alerts", "" + stationdata[loc][5], listener.locations.context);
            WeatherHelper.savePreference(loc + "latitude", "" + stationdata[loc][6], listener.locations.context);
            WeatherHelper.savePreference(loc + "longitude", "" + stationdata[loc][7], listener.locations.context);
            WeatherHelper.savePreference(loc + "nametype", "" + stationdata[loc][8], listener.locations.context);
            WeatherHelper.savePreference(loc + "customname1", "" + stationdata[loc][9], listener.locations.context);
            WeatherHelper.savePreference(loc + "customname2", "" + stationdata[loc][10], listener.locations.context);
            WeatherHelper.savePreference(loc + "dewpoint", "" + stationdata[loc][11], listener.locations.context);
            WeatherHelper.savePreference(loc + "winddir", "" + stationdata[loc][12], listener.locations.context);
            WeatherHelper.savePreference(loc + "windspeed", "" + stationdata[loc][13], listener.locations.context);
            WeatherHelper.savePreference(loc + "rain", "" + stationdata[loc][14], listener.locations.context);
            WeatherHelper.savePreference(loc + "pressure", "" + stationdata[loc][15], listener.locations.context);
            WeatherHelper.savePreference(loc + "humidity", "" + stationdata[loc][16], listener.locations.context);
            WeatherHelper.savePreference(loc + "feel", "" + stationdata[loc][17], listener.locations.context);
            WeatherHelper.savePreference(loc + "gustdir", "" + stationdata[loc][18], listener.locations.context);
            WeatherHelper.savePreference(loc + "gustspeed", "" + stationdata[loc][19], listener.locations.context);
            WeatherHelper.savePreference(loc + "tempH", "" + stationdata[loc][20], listener.locations.context);
            WeatherHelper.savePreference(loc + "tempL", "" + stationdata[loc][21], listener.locations.context);
            WeatherHelper.savePreference(loc + "locationUSstate", "" + stationdata[loc][22], listener.locations.context);
            WeatherHelper.savePreference(loc + "locationstate", "" + stationdata[loc][23], listener.locations.context);
            // Field 24 is written to the "alerts" key after field 5, so its value is the one
            // stored.
            WeatherHelper.savePreference(loc + "alerts", "" + stationdata[loc][24], listener.locations.context);
            WeatherHelper.savePreference(loc + "weatherproviderloc", "" + stationdata[loc][25], listener.locations.context);
            WeatherHelper.savePreference("notificationbar" + loc, "" + stationdata[loc][26], listener.locations.context);
            for(int n = 0; n <= 11; n++)
            	WeatherHelper.savePreference(loc + "YRNO" + n, "" + yrnodata[loc][n], listener.locations.context);

            for(int day = 1; day <= 5; day++)
            {
            	WeatherHelper.savePreference(loc + "tempH" + day, "" + forecastdata[loc][day][0], listener.locations.context);
            	WeatherHelper.savePreference(loc + "tempL" + day, "" + forecastdata[loc][day][1], listener.locations.context);
            	WeatherHelper.savePreference(loc + "cond" + day, "" + forecastdata[loc][day][2], listener.locations.context);
            	WeatherHelper.savePreference(loc + "predict" + day, "" + forecastdata[loc][day][3], listener.locations.context);
            }

        }

        try {
            // A failure while deleting files is printed and does not stop the remaining steps.
            listener.locations.deleteWsgFiles(listener.locations.context.getFilesDir());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The "weatherchange" flag is set to "1", as the provider dialog also does after a change.
        WeatherHelper.savePreference("weatherchange", "1", listener.locations.context);
        // The count is taken again after the writes; when it is zero, resetLocationPrefs runs
        // before the handler is signalled.
        if (WeatherHelper.countConfiguredLocations(listener.locations.context) == 0) {
            listener.locations.resetLocationPrefs();
        }
        // The empty message is handled on the handler's thread, which dismisses the progress
        // dialog and refreshes the list.
        handler.sendEmptyMessage(0);
    }
}
