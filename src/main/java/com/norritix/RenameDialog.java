/*
 * Builds an AlertDialog in which the user picks between a station's stored name and a two-part
 * custom name, and saves the choice in preferences keyed by station index. The constructor fills
 * the views from saved preferences. setNameType keeps the radio buttons, nameType and the enabled
 * state of the fields in step. Save runs saveName and then the listener. Cancel first wipes the
 * station through clearStation when refreshRequired was passed in.
 */
package com.norritix;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

public class RenameDialog
{

	Context context;
	RenameDialogListener listener;
	AppEntry[] entries = new AppEntry[400];
	int entryCount = 0;
	/**
	 * Prefix of every preference key this dialog reads or writes; for example, station 3 uses
	 * "3nametype".
	 */
	int stationIndex = 0;
	/**
	 * When true, Cancel clears all stored data for the station.
	 */
	boolean refreshRequired = false;
	/**
	 * 1 means the original name and 2 the custom name; this value is written to the nametype
	 * preference on save.
	 */
	int nameType = 1;
	AlertDialog dialog;
	 
	RadioButton radio1;
	RadioButton radio2;
	 
	/**
	 * Root of the inflated layout; every view below is looked up through it.
	 */
	FrameLayout layout;

    public RenameDialog(Context context, RenameDialogListener listener, int newStationIndex, int orientation, boolean refreshReqRequired)
    {
       this.listener = listener;
       this.context = context;
       stationIndex = newStationIndex;
       refreshRequired = refreshReqRequired;
     
       // Either layout must contain every view id used below, because a missing one returns null
       // from findViewById and the next call fails.
       if (orientation == Configuration.ORIENTATION_LANDSCAPE)
          layout = (FrameLayout) LayoutInflater.from(this.context).inflate(R.layout.renamedialogland, null);
       else
          layout = (FrameLayout) LayoutInflater.from(this.context).inflate(R.layout.renamedialog, null);
     
       String townName2 = "";
       String wof = WeatherHelper.loadPreference(stationIndex + "ibatown", "", this.context);
       TextView tvv = (TextView) this.layout.findViewById(R.id.originalname);
       if (wof.equals(""))
       {
    	  tvv.setText("?");
       }
       else
       {
    	  tvv.setText(wof); 
       }
       
       // Splits the stored name at its first comma. The part before it becomes the default for the
       // first field, and the part after the comma and the next character becomes the default for
       // the second. "Springfield, IL" gives "Springfield" and "IL".
       int cidx = wof.indexOf(",");
       if (cidx != -1)
       {
       	   // Guards the substring. For "Town," the comma is last, cidx+2 is 6 against length 5,
       	   // and the second part stays empty.
       	   if ((cidx+2) <= wof.length())
          	   townName2 = wof.substring(cidx+2);
       	   else
              townName2 = "";
       	   wof = wof.substring(0, cidx);
       }
     
       String wofx = WeatherHelper.loadPreference(stationIndex + "customname1", "<none>", this.context);
       String wofy = WeatherHelper.loadPreference(stationIndex + "customname2", "<none>", this.context);

       EditText editxt = (EditText) this.layout.findViewById(R.id.customname1);
       if (wofx.equals("<none>") || wofx.equals(" ()"))
    	   editxt.setText(wof);
       else
    	   editxt.setText(wofx);
       
       editxt = (EditText) this.layout.findViewById(R.id.customname2);
       if (wofy.equals("<none>") || wofy.equals(" ()"))
    	   editxt.setText(townName2);
       else
    	   editxt.setText(wofy);
  
       String w = WeatherHelper.loadPreference(stationIndex + "nametype", "", this.context);
       
       // radio1 and radio2 must be set before setNameType runs, since it uses them.
       radio1 = (RadioButton) this.layout.findViewById(R.id.radioButton1);
       radio2 = (RadioButton) this.layout.findViewById(R.id.radioButton2);
     
       // A missing or "1" nametype selects the original name; any other stored value selects
       // custom.
       if ((w.equals("")) || (w.equals("1")))
     	  setNameType(1);
       else
     	  setNameType(2);
     
       radio1.setOnClickListener(new RenameOriginalNameListener(this));
       radio2.setOnClickListener(new RenameCustomNameListener(this));
    
       AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
       
       builder.setPositiveButton("Save", new RenameSaveListener(this))
              .setNegativeButton("Cancel", new RenameCancelListener(this));
     
       dialog = builder.create();
     
       // The custom view gets zero spacing on every side.
       dialog.setView(layout, 0, 0, 0, 0);
    }
    
    /**
     * Any value other than 1 counts as 2. Original mode disables both custom fields and enables
     * the original name; custom mode does the reverse.
     */
    public void setNameType(int newType)
    {
    	if (newType == 1)
    	{
    	   radio1.setChecked(true);
    	   radio2.setChecked(false);
    	   nameType = 1;
    	   
    	   EditText edt = (EditText) this.layout.findViewById(R.id.customname1);
    	   edt.setEnabled(false);
    	   
    	   edt = (EditText) this.layout.findViewById(R.id.customname2);
    	   edt.setEnabled(false);

    	   TextView tvv = (TextView) this.layout.findViewById(R.id.originalname);
    	   tvv.setEnabled(true);
    	}
    	else
    	{
    	   radio1.setChecked(false);
    	   radio2.setChecked(true);
    	   nameType = 2;
    	   
    	   EditText edt = (EditText) this.layout.findViewById(R.id.customname1);
    	   edt.setEnabled(true);
    	   
    	   edt = (EditText) this.layout.findViewById(R.id.customname2);
    	   edt.setEnabled(true);

    	   TextView tvv = (TextView) this.layout.findViewById(R.id.originalname);
    	   tvv.setEnabled(false);

    	}
    }
    
    /**
     * Saves nametype and both custom fields as typed, even in original mode. It does nothing if
     * layout is null.
     */
    public void saveName()
    {
	   if (this.layout != null)
	   {
          WeatherHelper.savePreference(stationIndex + "nametype", "" + nameType, this.context);
		  
		  EditText limg = (EditText) this.layout.findViewById(R.id.customname1);
	      String txt = limg.getText().toString();
	      WeatherHelper.savePreference(stationIndex + "customname1", txt, this.context);
	      limg = (EditText) this.layout.findViewById(R.id.customname2);
	      txt = limg.getText().toString();
	      WeatherHelper.savePreference(stationIndex + "customname2", txt, this.context);

		  // These three change flags are set to "1" whether or not any value actually changed.
		  WeatherHelper.savePreference("widgetchange", "1", this.context);
		  WeatherHelper.savePreference("widgetnotifchange", "1", this.context);
		  WeatherHelper.savePreference("locselectchanged", "1", this.context);
	   }
    }
    
    public void show()
    {
        if (dialog != null)
        	dialog.show();
    }

    /**
     * hide keeps the dialog object, so show can bring it back.
     */
    public void hide()
    {
        if (dialog != null)
           dialog.hide();
    }

    /**
     * Resets the station's stored fields under the index prefix. Ids, names, coordinates, state,
     * tempACT and actcondition become empty, alerts becomes "0", nametype becomes "1", and the
     * weather readings become "-".
     */
    public void clearStation(int index)
    {
        WeatherHelper.savePreference(index + "stationID", "", context);
    	WeatherHelper.savePreference(index + "ibatown", "", context);
    	WeatherHelper.savePreference(index + "townname", "", context);
    	WeatherHelper.savePreference(index + "tempACT", "", context);
    	WeatherHelper.savePreference(index + "actcondition", "", context);
        WeatherHelper.savePreference(index + "alerts", "0", context);
        WeatherHelper.savePreference(index + "latitude", "", context);
        WeatherHelper.savePreference(index + "longitude", "", context);
    	WeatherHelper.savePreference(index + "nametype", "1", context);
    	WeatherHelper.savePreference(index + "customname1", "", context);
    	WeatherHelper.savePreference(index + "customname2", "", context);
    	WeatherHelper.savePreference(index + "dewpoint", "-", context);
    	WeatherHelper.savePreference(index + "winddir", "-", context);
    	WeatherHelper.savePreference(index + "windspeed", "-", context);
    	WeatherHelper.savePreference(index + "rain", "-", context);
    	WeatherHelper.savePreference(index + "pressure", "-", context);
    	WeatherHelper.savePreference(index + "humidity", "-", context);
    	WeatherHelper.savePreference(index + "feel", "-", context);
    	WeatherHelper.savePreference(index + "gustdir", "-", context);
    	WeatherHelper.savePreference(index + "gustspeed", "-", context);
    	WeatherHelper.savePreference(index + "tempH", "-", context);
    	WeatherHelper.savePreference(index + "tempL", "-", context);
    	WeatherHelper.savePreference(index + "locationstate", "", context);
    	WeatherHelper.savePreference(index + "locationUSstate", "", context);

    	// Days 1 to 5 have their own keys; index 2, day 3 gives "2tempH3".
    	for (int ii=1; ii <= 5; ii++)
   	   {
          WeatherHelper.savePreference(index + "tempH" + ii, "-", context);
          WeatherHelper.savePreference(index + "tempL" + ii, "-", context);
          WeatherHelper.savePreference(index + "cond" + ii, "-", context);
          WeatherHelper.savePreference(index + "predict" + ii, "-", context);
   	   }    	
    }
    
}
