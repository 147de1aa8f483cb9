/*
 * Lets the user choose the app's background and previews the choice on this screen's root layout.
 * onCreate reads the "setbackground" preference to pick the portrait or landscape layout and key
 * set. It then sizes the target bitmap from the display, restores the radio buttons and theme
 * spinner from saved preferences, attaches the listeners and calls refreshBackground.
 * refreshBackground draws type 1 (image file), 2 (color), 3 (theme), or otherwise a transparent
 * background. For type 1 it decodes, scales and saves the picked file only while "backgroundsave"
 * is "1". applyColor and onResume both end in refreshBackground, so the preferences they change
 * are shown at once.
 */
package com.norritix;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class setbackground extends Activity {
	
	Context context=this;
	/**
	 * Background kind read from backgroundKey; refreshBackground treats 1 as an image file, 2 as a
	 * color, 3 as a theme and any other value as transparent, and the radio buttons 0-3, plus 4 in
	 * landscape, mirror it.
	 */
	int backgroundType=0;
	/**
	 * Parallel to wallpaperFiles: index i holds a spinner label here and the file or built-in name
	 * there; only the first wallpaperCount entries are valid, and loadWallpapers replaces both
	 * arrays when 50 slots are too few.
	 */
	String[] wallpaperNames = new String[50];
	String[] wallpaperFiles = new String[50];
	int wallpaperCount;
	/**
	 * Target size of the scaled background bitmap, set in onCreate and used by
	 * decodeScaledBackground.
	 */
	int screenWidth;
	int screenHeight;
	String defaultThemeName="Default theme",bubbleThemeName="Bubble theme",whiteThemeName="White theme";
	BufferedOutputStream outputStream;
    /**
     * "1" selects landscape; copied from the "setbackground" preference in onCreate and again in
     * loadWallpapers.
     */
    String landscapeMode="0";
    /**
     * Preference keys for the orientation being edited; these portrait names are the defaults, and
     * onCreate swaps in the landscape names when landscapeMode is "1".
     */
    String backgroundKey="background";
    String colorKey="backgroundcolor";
    String wallpaperKey="backgroundwallpaper";
    String fileShortKey="backgroundfileshort";
    String fileKey="backgroundfile";
    String themeKey="backgroundtheme";
	    
	@Override
    public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}//onConfigurationChanged

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The stored value decides the whole screen: "1" picks the landscape layout, landscape
        // keys and fixed landscape orientation, and any other value picks the portrait set.
        landscapeMode=WeatherHelper.loadPreference("setbackground","0",getBaseContext());
        if(landscapeMode.equals("1"))
        {
            setContentView(R.layout.setbackgroundland);
            backgroundKey="backgroundlandscape";
            colorKey="backgroundcolorlandscape";
            wallpaperKey="backgroundwallpaperlandscape";
            fileShortKey="backgroundfileshortlandscape";
            fileKey="backgroundfilelandscape";
            themeKey="backgroundthemeland";
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        else
        {
            setContentView(R.layout.setbackground);
            backgroundKey="background";
            colorKey="backgroundcolor";
            wallpaperKey="backgroundwallpaper";
            fileShortKey="backgroundfileshort";
            fileKey="backgroundfile";
            themeKey="backgroundtheme";
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    	// Cleared so that the refreshBackground call at the end shows the saved wallpaper.<ext>
    	// copy instead of decoding the picked file again.
    	WeatherHelper.savePreference("backgroundsave","0",getBaseContext());
    	Display display = getWindowManager().getDefaultDisplay(); 
        int width = display.getWidth();
        int height = display.getHeight();
        // Only the long side is raised to at least 800; the short side becomes the long side times
        // the short/long ratio truncated to whole percent. Example: a 1280x720 display gives ratio
        // 72000/1280 = 56 and a height of 1280*56/100 = 716, so the target is 1280x716.
        if(width>height)
        {
        	if(width<800) width=800;
        	screenWidth=width;
            int ratio=100*height/screenWidth;
            screenHeight=Math.round((screenWidth*ratio)/100);
        }
        else
        {
        	if(height<800) height=800;
        	screenHeight=height;
            int ratio=100*width/screenHeight;
            screenWidth=Math.round((screenHeight*ratio)/100);
        }
        // Falls back to the raw display size if a side came out as zero, as happens when the short
        // side is under 1% of the long side.
        if(screenWidth<=0) screenWidth=display.getWidth();
        if(screenHeight<=0) screenHeight=display.getHeight();
        // The stored value must parse as an int, or parseInt throws here; "0" applies when nothing
        // is stored.
        backgroundType=Integer.parseInt(WeatherHelper.loadPreference(backgroundKey,"0",getBaseContext()));
        RadioButton rb0=(RadioButton)findViewById(R.id.radio0);
        RadioButton rb1=(RadioButton)findViewById(R.id.radio1);
        RadioButton rb2=(RadioButton)findViewById(R.id.radio2);
        RadioButton rb3=(RadioButton)findViewById(R.id.radio3);
        if(backgroundType==0) rb0.setChecked(true);
        if(backgroundType==1) rb1.setChecked(true);
        if(backgroundType==2) rb2.setChecked(true);
        if(backgroundType==3) rb3.setChecked(true);
        if(landscapeMode.equals("1"))
        {
            // radio4 is looked up and wired only in landscape mode, so type 4 is restored only
            // there.
            RadioButton rb4=(RadioButton)findViewById(R.id.radio4);
            if(backgroundType==4) rb4.setChecked(true);
        }
        Button setbutton1=(Button)findViewById(R.id.setbutton1);
        setbutton1.setOnClickListener(new SetBackgroundFileListener(this));
        Button setbutton3=(Button)findViewById(R.id.setbutton3);
    	// The zoom button is enabled only while the stored image path names an existing file;
    	// onResume repeats this check.
    	String imgFile=WeatherHelper.loadPreference(fileKey,"",getBaseContext());
    	if(new File(imgFile).exists())
    	{
    		setbutton3.setEnabled(true);
    	}
    	else
    	{
    		setbutton3.setEnabled(false);
    	}
        setbutton3.setOnClickListener(new ZoomImageClickListener(this));
        Button setbutton2=(Button)findViewById(R.id.setbutton2);
        setbutton2.setOnClickListener(new ColorPickerClickListener2(this));
        Spinner spinner=(Spinner)findViewById(R.id.wallpaperspinner);
        spinner.setOnItemSelectedListener(new ThemeSpinnerSelectionListener(this));
        RadioButton radio0=(RadioButton)findViewById(R.id.radio0);
        radio0.setOnClickListener(new ThemeDefaultClickListener(this));
        RadioButton radio1=(RadioButton)findViewById(R.id.radio1);
        radio1.setOnClickListener(new ThemeRadio1ClickListener(this));
        RadioButton radio2=(RadioButton)findViewById(R.id.radio2);
        radio2.setOnClickListener(new ThemeRadio2ClickListener(this));
        RadioButton radio3=(RadioButton)findViewById(R.id.radio3);
        radio3.setOnClickListener(new ThemeRadio3ClickListener(this));
        if(landscapeMode.equals("1"))
        {
            RadioButton radio4=(RadioButton)findViewById(R.id.radio4);
            radio4.setOnClickListener(new ThemeRadio4ClickListener(this));
        }
        radio3.setVisibility(1);
        spinner.setVisibility(1);
        // Must run before the spinner is filled, because it sets wallpaperNames and
        // wallpaperCount.
        loadWallpapers();
    	if(!wallpaperNames[0].equals(""))
    	{
            // The adapter gets only the filled slots, because the arrays can have spare slots.
            String[] items = new String[wallpaperCount];
    		for(int x=0;x<wallpaperCount;x++)
    		{
				items[x]=wallpaperNames[x];
    		}
	        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,items);
	        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);    	
	        spinner.setAdapter(spinnerArrayAdapter);
	        // Restores the saved choice by matching labels; with duplicate labels the last match
	        // wins, and with no match the selection is left unchanged.
	        String item=WeatherHelper.loadPreference(wallpaperKey,"",getBaseContext());
    		for(int x=0;x<wallpaperCount;x++)
    		{
    			if(item.equals(wallpaperNames[x]))
    			{
    				spinner.setSelection(x);
    			}
    		}
    	}
        // Previews the stored background at once; onResume, which follows onCreate, calls it
        // again.
        refreshBackground();
    }//onCreate

    // built-in themes first, then the saved wallpapers for the current orientation
    public void loadWallpapers()
    {
    	// Slots 0-2 always hold the three built-in themes. User files follow; the arrays grow to
    	// hold every file.
    	if(this.getBaseContext().getFilesDir()!=null)
    	{
			// listFiles returns null if the directory cannot be listed, so files is checked before
			// each use below.
			File dir=new File(this.getBaseContext().getFilesDir().toString());
	    	File[] files=dir.listFiles();
	    	// Capacity files.length+3 always suffices, because at most every listed file is added
	    	// after the three themes; when the 50 default slots suffice the old arrays are reused,
	    	// so entries past wallpaperCount may hold earlier names.
	    	if(files!=null && files.length+3>wallpaperNames.length)
	    	{
	    		wallpaperNames=new String[files.length+3];
	    		wallpaperFiles=new String[files.length+3];
	    	}
	    	wallpaperCount=0;
			wallpaperNames[wallpaperCount]=defaultThemeName;
			wallpaperFiles[wallpaperCount]="wallpaper1";
			wallpaperCount+=1;
			wallpaperNames[wallpaperCount]=bubbleThemeName;
			wallpaperFiles[wallpaperCount]="wallpaper2";
			wallpaperCount+=1;
			wallpaperNames[wallpaperCount]=whiteThemeName;
			wallpaperFiles[wallpaperCount]="wallpaper3";
			wallpaperCount+=1;
            landscapeMode=WeatherHelper.loadPreference("setbackground","0",getBaseContext());
	        // User wallpapers are told apart by orientation through the extension: .wsl in
	        // landscape, .wsw in portrait.
	        String fileExt="wsl";
	        if(landscapeMode.equals("1")) fileExt="wsl"; else fileExt="wsw";
			if(files!=null)
			{
				for(int x=0;x<files.length;x++)
				{
					// The test is contains, not endsWith, so "beach.wsw.bak" also matches and is
					// listed as "beach".
					if(files[x].getName().contains("."+fileExt))
					{
						// wallpaper.<ext> is the scaled copy written by saveWallpaper, so it is
						// kept out of the theme list.
						if(!files[x].getName().toString().equals("wallpaper."+fileExt))
						{
							// The label is the name up to the first ".<ext>": "Sunset.wsw" shows
							// as "Sunset", while wallpaperFiles keeps "Sunset.wsw".
							int dotIndex=files[x].getName().indexOf("."+fileExt);
							if(dotIndex!=-1)
							{
			    				wallpaperNames[wallpaperCount]=files[x].getName().substring(0,dotIndex);
							}
							else
							{
		    					wallpaperNames[wallpaperCount]=files[x].getName().toString();
							}
							// The full file name is kept because refreshBackground resolves a
							// type-3 theme value against the files directory and maps only
							// wallpaper1 to wallpaper3 to bundled drawables.
							wallpaperFiles[wallpaperCount]=files[x].getName();
		    				wallpaperCount+=1;
						}
					}
				}
			}
    	}
    	else
    	{
	    	// Without a files directory only the three built-in themes are offered.
	    	wallpaperCount=0;
			wallpaperNames[wallpaperCount]=defaultThemeName;
			wallpaperFiles[wallpaperCount]="wallpaper1";
			wallpaperCount+=1;
			wallpaperNames[wallpaperCount]=bubbleThemeName;
			wallpaperFiles[wallpaperCount]="wallpaper2";
			wallpaperCount+=1;
			wallpaperNames[wallpaperCount]=whiteThemeName;
			wallpaperFiles[wallpaperCount]="wallpaper3";
			wallpaperCount+=1;
    	}
    }//loadwallpapers

    /**
     * Shows the hex color and file name labels for the chosen key set, then paints setbacklayout
     * by type; apart from the save flag and "layoutchange" it only reads preferences.
     */
    public void refreshBackground()
    {
        int currentType;
        String backcolorKey=colorKey;
        String backfileshortKey=fileShortKey;
        String backfileKey=fileKey;
        String backthemeKey=themeKey;
        String fileExt="wsw";
        // type 4 in landscape falls back to the portrait background settings
        if(landscapeMode.equals("1") && backgroundType!=4)
        {
            currentType=backgroundType;
            backcolorKey="backgroundcolorlandscape";
            backfileshortKey="backgroundfileshortlandscape";
            backfileKey="backgroundfilelandscape";
            backthemeKey="backgroundthemeland";
            fileExt="wsl";
        }
        else
        {
            // Portrait, and landscape type 4, take the type from the stored "background"
            // preference rather than backgroundType, so the preview follows what has been saved.
            currentType=Integer.parseInt(WeatherHelper.loadPreference("background","0",getBaseContext()));
            backcolorKey="backgroundcolor";
            backfileshortKey="backgroundfileshort";
            backfileKey="backgroundfile";
            backthemeKey="backgroundtheme";
            fileExt="wsw";
        }
        int bcolor=Integer.parseInt(WeatherHelper.loadPreference(backcolorKey,"-16777216",getBaseContext()));
        // Colors are stored as decimal ARGB ints. Example: -16777216 is 0xFF000000, toHexString
        // gives "ff000000", and substring(2) drops the alpha byte to show "#000000"; this needs
        // all eight hex digits, that is an alpha of at least 0x10.
        String color="#"+Integer.toHexString(bcolor).substring(2).toUpperCase();
        TextView backcolor=(TextView)findViewById(R.id.backcolor);
        backcolor.setText(color);
        TextView backfile=(TextView)findViewById(R.id.backfile);
        String imgFileName=WeatherHelper.loadPreference(backfileshortKey,"",getBaseContext());
        backfile.setText(imgFileName);
        LinearLayout backlayout=(LinearLayout)findViewById(R.id.setbacklayout);
        // Type 3: a theme file in the files directory takes priority; otherwise the three built-in
        // names map to bundled drawables, and any other name leaves the layout transparent.
        if(currentType==3)
        {
			String wallpaper=WeatherHelper.loadPreference(backthemeKey,"",getBaseContext());
			File f=new File(this.getBaseContext().getFilesDir().toString()+"/"+wallpaper);
			if(f.exists())
			{
				backlayout.setBackgroundColor(Color.TRANSPARENT);
				Drawable background=Drawable.createFromPath(f.getAbsolutePath());
				backlayout.setBackgroundDrawable(background);
			}
			else
			{
				backlayout.setBackgroundColor(Color.TRANSPARENT);
				if(wallpaper.equals("wallpaper1"))
				{
	        		backlayout.setBackgroundResource(R.drawable.wallpaper);
				}
				if(wallpaper.equals("wallpaper2"))
				{
	        		backlayout.setBackgroundResource(R.drawable.wallpaper2);
				}
				if(wallpaper.equals("wallpaper3"))
				{
	        		backlayout.setBackgroundResource(R.drawable.wallpaper3);
				}
			}
        }
        else
        if(currentType==1)
        {
			String wallpaper=WeatherHelper.loadPreference(backfileKey,"",getBaseContext());
        	// A "1" here means the picked file is decoded, scaled and saved once; the flag is then
        	// reset, so later refreshes load the saved wallpaper.<ext> in the else branch.
        	if(WeatherHelper.loadPreference("backgroundsave","0",getBaseContext()).equals("1"))
        	{
				File f=new File(wallpaper);
				if(f.exists())
				{
					backlayout.setBackgroundColor(Color.TRANSPARENT);
					// If decoding fails the layout stays transparent, since the color was cleared
					// just above.
					BitmapDrawable background=decodeScaledBackground(f);
					if(background!=null)
					{
						backlayout.setBackgroundDrawable(background);
					}
				}
	        	WeatherHelper.savePreference("backgroundsave","0",getBaseContext());
        	}
        	else
        	{
				// fileExt comes from the branch chosen above, so landscape type 4 reads the
				// portrait wallpaper.wsw.
				File f=new File(this.getBaseContext().getFilesDir()+"/wallpaper."+fileExt);
				if(f.exists())
				{
					backlayout.setBackgroundColor(Color.TRANSPARENT);
					Drawable background=Drawable.createFromPath(f.getAbsolutePath());
					backlayout.setBackgroundDrawable(background);
				}
        	}
        }
        else
        if(currentType==2)
        {
        	// Type 2 paints the ARGB int stored under the same color key whose hex text is shown
        	// above.
        	backlayout.setBackgroundColor(Integer.parseInt(WeatherHelper.loadPreference(backcolorKey,"-16777214",getBaseContext())));
        }
        else
        {
    		// Type 0 and any value without a branch give a transparent background.
    		backlayout.setBackgroundColor(Color.TRANSPARENT);
        }
        // Flags that the layout must be redrawn with the new background, once wallpaper.<ext> is
        // written.
        WeatherHelper.savePreference("layoutchange","1",getBaseContext());
    }//refreshbackground
    
    /**
     * Returns the picked image decoded and stretched to screenWidth x screenHeight, after writing
     * it to wallpaper.<ext>, or null if it cannot be read or decoded; any IOException, including a
     * missing file, is swallowed.
     */
    private BitmapDrawable decodeScaledBackground(File file)
    {
    	Bitmap b=null;
    	BitmapDrawable background=null;
    	try
    	{
        	//sprawdzamy rozmiar pliku
			int IMAGE_MAX_SIZE=screenWidth;
			BitmapFactory.Options options = new BitmapFactory.Options();
    		// The first pass reads only the image dimensions into options and decodes no pixels.
    		options.inJustDecodeBounds = true;
    		FileInputStream boundsStream=new FileInputStream(file);
    		try
    		{
    			BitmapFactory.decodeStream(boundsStream, null, options);
    		}
    		finally
    		{
    			boundsStream.close();
    		}
    		// Doubles the sample size while both halved sides stay at least screenWidth. Example:
    		// a 4000x3000 image with screenWidth 720 goes to 2000x1500 (scale 2), then 1000x750
    		// (scale 4), and stops because 500 < 720.
    		int scale = 1;
    		int width_tmp=options.outWidth, height_tmp=options.outHeight;
    		while (true) 
    		{
    			if (width_tmp / 2 < IMAGE_MAX_SIZE || height_tmp / 2 < IMAGE_MAX_SIZE)
    			{
    				break;
    			}
    			width_tmp /= 2;
    			height_tmp /= 2;
    			scale *= 2;
    		}
			// A fresh Options object turns inJustDecodeBounds off again, so the second pass
			// returns pixels sampled by scale.
			options= new BitmapFactory.Options();
    		options.inSampleSize = scale;
    		Bitmap b1;
    		FileInputStream imageStream=new FileInputStream(file);
    		try
    		{
    			b1 = BitmapFactory.decodeStream(imageStream, null, options);
    		}
    		finally
    		{
    			imageStream.close();
    		}
    		if(b1!=null)
    		{
            	// Stretches to the exact target size without keeping the source aspect ratio, with
            	// filtering off.
            	b=Bitmap.createScaledBitmap(b1, screenWidth, screenHeight, false);
    		}
    		else
    		{
    			b=null;
    		}
    		if(b!=null)
    		{
    			// The scaled copy is saved before returning so the non-save branch of
    			// refreshBackground can load it later.
    			saveWallpaper(b);
    			background=new BitmapDrawable(b);
    		}
    		else
    		{
    			background=null;
    		}
    	} 
    	catch (IOException e) 
    	{
    	}
    	return background;
    }//decodeScaledBackground

    //store the scaled image as jpg in the app files
    public void saveWallpaper(Bitmap bitmap)
    {
        try 
        {
        	String fileExt="wsw";
            if(landscapeMode.equals("1")) fileExt="wsl"; else fileExt="wsw";
			// Overwrites wallpaper.wsw or wallpaper.wsl in the app's private files, the same name
			// that loadWallpapers hides and refreshBackground loads.
			FileOutputStream fOut=openFileOutput("wallpaper."+fileExt,Context.MODE_PRIVATE);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 95, fOut);
			// compress has already written the JPEG at quality 95 to fOut; the buffered wrapper
			// only flushes, and closing it closes fOut too.
			outputStream = new BufferedOutputStream(fOut);
            outputStream.flush();
            outputStream.close();
		}
        catch (IOException e) 
        {
		}
    }

    /**
     * Stores a picked color under the key named by the "colorpicker" preference, then sets the
     * saved and in-memory type to 2 and redraws. The label is read back from colorKey, not from
     * that key, so it shows the new color only when the two keys match.
     */
    public void applyColor(int color)
    {
    	//skad pobralismy wybrany kolor
    	String baseKey=WeatherHelper.loadPreference("colorpicker","",getBaseContext());
    	//zapisac
    	WeatherHelper.savePreference(baseKey,Integer.toString(color),getBaseContext());
        int bcolor=Integer.parseInt(WeatherHelper.loadPreference(colorKey,"-16777216",getBaseContext()));
        String stringcolor="#"+Integer.toHexString(bcolor).substring(2).toUpperCase();
        TextView backcolor=(TextView)findViewById(R.id.backcolor);
        backcolor.setText(stringcolor);
        WeatherHelper.savePreference(backgroundKey,"2",getBaseContext());
        backgroundType=2;
        refreshBackground();
    }//applycolor

    @Override
    protected void onResume()
    {
        // Repeats onCreate's restore steps so the zoom button, file label, radio buttons and
        // preview match the stored preferences each time the activity returns to the foreground.
        super.onResume();
    	Button setbutton3=(Button)findViewById(R.id.setbutton3);
    	String imgFile=WeatherHelper.loadPreference(fileKey,"",getBaseContext());
    	if(new File(imgFile).exists() && setbutton3!=null)
    	{
    		setbutton3.setEnabled(true);
    	}
    	else
    	{
    		setbutton3.setEnabled(false);
    	}
        TextView backfile=(TextView)findViewById(R.id.backfile);
        backfile.setText(WeatherHelper.loadPreference(fileShortKey,"",getBaseContext()));
        // Reloaded here so that refreshBackground uses a type saved while this activity was
        // paused.
        backgroundType=Integer.parseInt(WeatherHelper.loadPreference(backgroundKey,"0",getBaseContext()));
        RadioButton rb0=(RadioButton)findViewById(R.id.radio0);
        RadioButton rb1=(RadioButton)findViewById(R.id.radio1);
        RadioButton rb2=(RadioButton)findViewById(R.id.radio2);
        RadioButton rb3=(RadioButton)findViewById(R.id.radio3);
        if(backgroundType==0) rb0.setChecked(true);
        if(backgroundType==1) rb1.setChecked(true);
        if(backgroundType==2) rb2.setChecked(true);
        if(backgroundType==3) rb3.setChecked(true);
        if(landscapeMode.equals("1"))
        {
            RadioButton rb4=(RadioButton)findViewById(R.id.radio4);
            if(backgroundType==4) rb4.setChecked(true);
        }
        refreshBackground();
    }//onResume
    
    @Override
    protected void onDestroy() 
    {
    	super.onDestroy();
		// System.gc only requests a collection, and the runtime may ignore it.
		System.gc();
    }
}
