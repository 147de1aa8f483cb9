/*
 * Shows the background image chosen in preferences, scaled and centered to fit the screen with its
 * aspect ratio kept, under a crop rectangle drawn by a SelectionRectView that a touch listener
 * lets the user move. onCreate sets the orientation from the "setbackground" preference and then
 * calls loadBackground, setupLayout and finally creates cropView; that order matters because
 * setupLayout needs the bitmap size and cropView needs the computed crop box. Menu items and the
 * back key lead to applyCrop, rotateImage, resetCrop and confirmDiscard. Cropping and rotation run
 * on plain threads while progressDialog is shown. The geometry fields have package access and no
 * synchronization.
 */
package com.norritix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class zoomimage extends Activity
{

	/**
	 * Stays null unless a file-type background was decoded; setupLayout then treats the image as
	 * 1x1, and onDestroy recycles it.
	 */
	Bitmap bitmap;
	/**
	 * Screen-coordinate bounds of the fitted image, set by setupLayout and passed to cropView as
	 * the limits of the selection.
	 */
	float imageLeft, imageTop, imageRight, imageBottom;
	float cropLeft, cropTop, cropWidth, cropHeight;
	float downCropTop, downX, downCropLeft;
	float imageWidth, imageHeight;
	float cropEdgeBottom, cropEdgeRight, cropEdgeTop;
	/**
	 * The starting values of 10 are replaced in setupLayout, after which screenHeight no longer
	 * includes actionBarHeight.
	 */
	float screenWidth = 10, screenHeight = 10, actionBarHeight = 0;
	/**
	 * Full-screen height as a percentage of width; clampCropBox uses it to keep the crop box at
	 * screen proportions. A 480x800 portrait screen gives 800*100/480 = 166.67.
	 */
	float zoomPercent = 0;
	float downCropWidth;
	float downCropHeight, downY;
	/**
	 * Only "portrait" or "landscape"; it selects the menus, the preference keys in loadBackground
	 * and the saved file name.
	 */
	String orientation = "portrait";
	SelectionRectView cropView;
	float cropEdgeLeft;

	ProgressDialog progressDialog;

	float offsetX = 0;
	float offsetY = 0;
	float dragStartX = 0;
	float dragStartY = 0;

	Boolean isMovingCrop = false;
	Boolean isSaving = false;
	int pendingAction = 0;

	long lastTapTime = -1, lastDownTime = -1;

	 @Override
	  public void onConfigurationChanged(Configuration newConfig) 
	 {
		  super.onConfigurationChanged(newConfig);
	 }

	 /**
	  * Pass false before cropView exists, as onCreate does, because the true branch calls into
	  * cropView.
	  */
	 public void setupLayout(Boolean doSelection)		 
	 {
	  float dummyFloat;
	  
	  Display display = getWindowManager().getDefaultDisplay();
	  
 	  // This 25 dp strip is taken off the usable height in every branch below.
 	  actionBarHeight = WeatherHelper.dpToPx(getBaseContext(),25);

	  screenWidth = display.getWidth(); 
	  screenHeight = display.getHeight();

	  if (bitmap != null)
	  {
		  imageWidth = (float)bitmap.getWidth(); 
		  imageHeight = (float)bitmap.getHeight();
	  }
	  else
	  {
		  imageWidth = 1;
		  imageHeight = 1;
	  }
	  RectF picture = new RectF(0, 0, imageWidth, imageHeight);
	  
	  if (orientation.equals("landscape"))
	  {
	   // When the display still reports portrait sizes in landscape mode, the sides are swapped so
	   // width is the longer one, and the strip comes off the shorter side.
	   if (screenHeight > screenWidth) // Height is always lower than width
		{
			 dummyFloat = screenWidth;
			 screenWidth = screenHeight;  
			 screenHeight = dummyFloat - actionBarHeight;
		}
		else 
		{
			screenHeight = screenHeight - actionBarHeight;
		}
	   }
	  else
	  {
	   screenHeight = screenHeight - actionBarHeight;		  
	  }		

	  if (screenHeight < screenWidth) 
	  {
	   // The crop box is one third of the full screen height and keeps the screen ratio. Example:
	   // 800x480 with a 40 px bar gives cropHeight 160, cropWidth 266.67, cropTop 146.67 and
	   // cropLeft 266.67.
	   cropHeight = (screenHeight + actionBarHeight) / 3;  
	   cropWidth = screenWidth * 100 / (screenHeight + actionBarHeight);
	   cropWidth = cropWidth * cropHeight / 100;		   
	   cropTop = screenHeight /3 ;
	   cropLeft = (screenWidth - cropWidth) / 2;
	   zoomPercent = (screenHeight + actionBarHeight ) * 100 / screenWidth;

	  }
	  else  // Vertical oriented screen
	  {
	   // Portrait example, 480x800 with a 40 px strip (screenHeight 760): cropWidth 160,
	   // cropHeight 266.67, cropLeft 160 and cropTop 246.67, so the box is centered.
	   cropWidth = screenWidth / 3;   
	   cropHeight = (screenHeight + actionBarHeight) * 100 / screenWidth;
	   cropHeight = cropHeight * cropWidth / 100;
	   cropLeft = screenWidth / 3;
	   cropTop = (screenHeight - cropHeight) / 2;
	   zoomPercent = (screenHeight + actionBarHeight) * 100 / screenWidth;

	  }
  
	  imageLeft  = 0;
	  imageTop = 0;
	  imageRight = screenWidth;
	  imageBottom = screenHeight;
	  
	  // Scale image to the screen, keep ratio intact

	  if (imageWidth > imageHeight) // Horizontal oriented image
	  {
	   if (screenWidth > screenHeight) // Screen is also horizontal oriented
	   {
		// The longer image side is scaled to the longer screen side; the *100 and /100 cancel out.
		// A 2000x1000 image on an 800x440 screen becomes 800x400.
		imageHeight = (screenWidth * 100) / imageWidth * imageHeight / 100;
		imageWidth = screenWidth; 
	   }
	   else 
	   {
		imageHeight = (screenHeight * 100) / imageWidth * imageHeight / 100;
		imageWidth = screenHeight;
	   }
	  }
	  else	  // Vertical oriented image
	  {
	   if (screenWidth > screenHeight) // Screen is horizontal oriented
	   {
	    imageWidth = (screenWidth * 100) / imageHeight * imageWidth / 100;
	    imageHeight = screenWidth; 
	   }
	   else		   // Screen is also vertical oriented
	   {
	    imageWidth = (screenHeight * 100) / imageHeight * imageWidth / 100;
	    imageHeight = screenHeight; 
	   }
	  }
	  
	  // If the first scaling still overflows, the image is shrunk by the ratio of the overflowing
	  // side. A 1000x1000 image on 800x440 becomes 800x800, then 440x440 after the height check.
	  if (imageWidth > screenWidth)
	  {
	   imageWidth = (screenWidth * 100) /imageWidth;
	   imageHeight = (imageHeight * imageWidth) / 100;
	   imageWidth = screenWidth;
	  }

	  if (imageHeight > screenHeight)
	  {
	   imageHeight = (screenHeight * 100) /imageHeight;
	   imageWidth = (imageWidth * imageHeight) / 100;
	   imageHeight = screenHeight;
	  }	
	  
	  imageTop = (screenHeight - imageHeight) / 2;
	  imageBottom = ((screenHeight - imageHeight) / 2) + imageHeight;
	  
	  imageLeft = (screenWidth - imageWidth) / 2;
	  imageRight = ((screenWidth - imageWidth) / 2) + imageWidth;
	  // Maps the whole bitmap, still at its original size in picture, onto the centered rectangle;
	  // FILL gives no distortion because the target keeps the bitmap's ratio.
	  Matrix fit = new Matrix();
	  fit.setRectToRect(picture, new RectF(imageLeft, imageTop, imageRight, imageBottom), Matrix.ScaleToFit.FILL);
	  ((ImageView)findViewById(R.id.zoomimage)).setImageMatrix(fit);
	  
	  clampCropBox();
	  
	  if (doSelection)
	  {	  
		  cropView.setSelection(cropLeft, cropTop, cropWidth, cropHeight, 
				  imageLeft, imageTop, imageRight, imageBottom);
	      cropView.drawSelection();  
	  }
	 }


	 /**
	  * Needs zoomPercent from setupLayout, since the height branch divides by it. Width is checked
	  * first and height second, so a box shortened by width can be cut again by height. Example: a
	  * 160x266.67 box over a 480x240 image on a 480x760 screen becomes 144x240, with cropTop 260
	  * and cropLeft 168.
	  */
	 public void clampCropBox()
	 {
	   if (cropWidth > imageWidth)
	   {
	    cropWidth = imageWidth;
	    cropHeight = (cropWidth * zoomPercent) / 100 ;
	    cropLeft = imageLeft;
	    cropTop = (screenHeight - cropHeight) / 2;
	   }

	   if (cropHeight > imageHeight)
	   {
	    cropHeight = imageHeight;
	    cropWidth = (cropHeight * 100) / zoomPercent;
	    cropTop = imageTop;
	    cropLeft = (screenWidth - cropWidth) / 2;
	   }		
	 }

	 
	 @Override
	 public void onCreate(Bundle savedInstanceState) 
	 {   
	  
	  super.onCreate(savedInstanceState);
	  // Window features must be requested before setContentView.
	  requestWindowFeature(Window.FEATURE_NO_TITLE); 
	  setContentView(R.layout.zoomimagelayout);
	  
	  // One dialog is shared by rotation and cropping, and its message is reset before each show.
	  progressDialog = new ProgressDialog(this);
	  progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	  progressDialog.setIndeterminate(true);
	  progressDialog.setMessage("Loading themes...");
		  

      String setBackground = WeatherHelper.loadPreference("setbackground", "0", getBaseContext());
      if (setBackground.equals("1"))
      {
          setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
          orientation = "landscape";
      }
      else
      {
          setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
          orientation = "portrait";
      }

      // The bitmap must be loaded first so setupLayout can use its real size.
      loadBackground();
       
	  setupLayout(false);	  
	  
	  // Created only after setupLayout has filled in the crop box and image bounds it is given.
	  cropView = new com.norritix.SelectionRectView(this); 
	  cropView.setSelection(cropLeft, cropTop, cropWidth, cropHeight, 
			  imageLeft, imageTop, imageRight, imageBottom);

	  
      RelativeLayout r1 = (RelativeLayout)findViewById(R.id.zoomrelative);
      r1.addView(cropView);

      LinearLayout background = (LinearLayout)findViewById(R.id.zoomimagelayout);
	  background.setOnTouchListener(new com.norritix.TouchZoomListener(this));

	  
	 }

	 /**
	  * Only type "1" loads anything. Any other type, or a missing file, leaves bitmap and the
	  * ImageView unchanged. The black layout background is set only when the file exists.
	  */
	 public  void loadBackground()
	 {
			String horizontal;
			String orientationText;
		    String fileName;
			
		    horizontal = orientation.equals("landscape") ? "1" : "0";
		    
		    orientationText = horizontal.equals("1") ? "backgroundlandscape" : "background" ;
		    fileName = horizontal.equals("1") ? "backgroundfilelandscape" : "backgroundfile" ;

		    // If horizontal is set and its type is other than 4, use the horizontal type,
		    // otherwise use the non horizontal one
		    
		    String result =  WeatherHelper.loadPreference(orientationText, "0", getBaseContext());		    
		    String type = horizontal.equals("1") && !result.equals("4") ? result : WeatherHelper.loadPreference("background", "0", getBaseContext());

		    ImageView background = (ImageView)findViewById(R.id.zoomimage); 
	        LinearLayout bl= (LinearLayout)findViewById(R.id.zoomimagelayout);
			File imgFile;
			Drawable drawable = null;
			
				if (type.equals("1")) // From file
				{
		       	 imgFile = new  File (WeatherHelper.loadPreference(fileName, "", getBaseContext()) );
			     if(imgFile.exists())
			     {
			    	 bl.setBackgroundColor(Color.BLACK);
			    	 drawable = Drawable.createFromPath(imgFile.getAbsolutePath());
			     }
				}
			
			
			if (drawable != null)
			{
		   	  bitmap = ((BitmapDrawable) drawable).getBitmap();
		      if (bitmap != null)
			     background.setImageBitmap(bitmap);
			}
	 }
	
	 /**
	  * Code 2 turns 90 degrees, 1 turns -90, and any other value gives 0. The dialog is shown
	  * before the RotateTask thread starts.
	  */
	 public void rotateImage(int orientation)
	 {
		int angle = 0;

 		if (orientation == 2) // Rotate right
			angle = 90;
		else if (orientation == 1) // Rotate left
			angle = -90;
		
		RotateTask rotate = new RotateTask(this);
		rotate.setRotation(angle);
		 
		progressDialog.setMessage("Please wait...");
		progressDialog.show(); 
	
		Thread thread = new Thread(rotate);
	    thread.start();
	 }
	 
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	 {
	  MenuInflater inflate = getMenuInflater();
	  if (orientation.equals("landscape"))
		  inflate.inflate(R.menu.zoommenuland, menu);
	  else 
		  inflate.inflate(R.menu.zoommenu, menu);

	  return true;
	 }


	 @Override
	 public boolean onPrepareOptionsMenu(Menu menu) 
	 {
	  // Clearing and inflating again each time the menu opens keeps it matched to the current
	  // orientation.
	  menu.clear();
	  MenuInflater inflate = getMenuInflater();
	  if (orientation.equals("landscape"))
		  inflate.inflate(R.menu.zoommenuland, menu);
	  else 
		  inflate.inflate(R.menu.zoommenu, menu);
	  return super.onPrepareOptionsMenu(menu);
	 }

	 @Override
	 public boolean onOptionsItemSelected(MenuItem item)
	 {
	   boolean ChooseOption = true;
	   
	   // Handle item selection
	   switch (item.getItemId())
	   {
	   case R.id.crop:
		   applyCrop(0);
		   break;
	   case R.id.save:
		   applyCrop(1);
		   break;
	   case R.id.discard:
		   confirmDiscard();
		   break;
	   case R.id.rotleft:
		   rotateImage(1);
		   break;
	   case R.id.maximize:
		   resetCrop();
		   break;
	   case R.id.rotright:
		   rotateImage(2);
		   break;
	   default:
		   ChooseOption = super.onOptionsItemSelected(item);
	   }

	   return ChooseOption;
	 }
		
	 
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) 
	 {
	  boolean decision = false;
	
	  switch (keyCode) 
	  {
	  // The back key is consumed here, so leaving goes through the confirmation dialog rather than
	  // finishing directly.
	  case KeyEvent.KEYCODE_BACK:
		  confirmDiscard();
		  decision = true;
	   break;
	  default:
	   decision = super.onKeyDown(keyCode, event);
	  }
	 return decision;
	 }
	
	 
		
	 public void confirmDiscard()
	 {
	  AlertDialog.Builder builder = new AlertDialog.Builder(this);
	  // Not cancelable, so the dialog closes only through one of its three buttons, each given
	  // this activity.
	  builder.setTitle("Save changes ?").setCancelable(false).
	    setMessage("Do you want to crop and save the image or discard changes ?").
	    setPositiveButton("Save", new ReplaceDialogListener(this)).
        setNeutralButton("Discard", new SaveDialogListener(this)).
	    setNegativeButton("Cancel", new CancelDialogListener(this));	  
	  AlertDialog alert = builder.create();
	  alert.show();
	 }

	 
	 /**
	  * Mode 0 comes from the crop item and 1 from the save item. ShrinkTask runs on its own thread
	  * after the dialog is shown.
	  */
	 public void applyCrop(int method)
	 {
	  ShrinkTask shrink = new ShrinkTask(this);
	  progressDialog.setMessage("Applying...");
	  progressDialog.show();	
	  shrink.setMode(method);
	  Thread thread = new Thread(shrink);
	  thread.start();
	 }
	 
     /**
      * Keeps the ratio while capping the width in landscape, or the height in portrait, at 800 px.
      * Integer math truncates before Math.round; landscape 1600x900 gives 9000000/1600 = 5625,
      * then *800/10000 = 450, so 800x450.
      */
     public void saveWallpaper(Bitmap bitmap)
	 {
		 int width, height, savedHeight, savedWidth, limit = 800;
		 FileOutputStream localFile;
		 String fileNumber;

	   try
	   {
	    width = bitmap.getWidth();
	    height = bitmap.getHeight();
		fileNumber = orientation.equals("landscape") ? "wsl" : "wsw"; 

	    // Keep aspect ratio
	    if (orientation.equals("landscape"))
	    {
	     savedWidth = limit;
	     if (width > limit)
	     { 
		    savedHeight = Math.round(height * 10000 / width * savedWidth / 10000);
		    // Scales only when the result is positive and no larger than the source.
		    if ((savedHeight > 0) && (savedHeight <= height))
		       bitmap = Bitmap.createScaledBitmap(bitmap, savedWidth, savedHeight, false);
	     }
	    }
	    else
	    {
	     savedHeight = limit;		     
	     if (height > limit)
	     { 
		    savedWidth = Math.round(width * 10000 / height * savedHeight / 10000);
		    
		    if ((savedWidth > 0) && (savedWidth <= width))
		     bitmap = Bitmap.createScaledBitmap(bitmap, savedWidth, savedHeight, false);
	     }
	    }
	    
 	    // Writes "wallpaper.wsl" in landscape or "wallpaper.wsw" in portrait, in the app's private
 	    // storage; MODE_PRIVATE replaces an existing file.
 	    localFile = openFileOutput("wallpaper." + fileNumber,  Context.MODE_PRIVATE);
	    
	    bitmap.compress(Bitmap.CompressFormat.JPEG, 95, localFile);

	    // Closing the buffered wrapper also closes localFile, which already holds the JPEG written
	    // by compress.
	    BufferedOutputStream os = new BufferedOutputStream(localFile);
	    os.flush();
	    os.close();	    
	    
	   }
	   catch (IOException e)
	   {
		   // Do nothing
	   }
	  }

	 /**
	  * Starts from a full-screen box and lets clampCropBox shrink it to the largest screen-ratio
	  * box that fits the image.
	  */
	 public void resetCrop()
	 {
	  cropLeft = 0;
	  cropTop = 0;
	  cropWidth = screenWidth;
	  cropHeight = screenHeight;
	  clampCropBox();

	  cropView.setSelection(cropLeft, cropTop, cropWidth, cropHeight, 
			  imageLeft, imageTop, imageRight, imageBottom);
	  cropView.drawSelection();  
	  
	  RelativeLayout relativeLayout = (RelativeLayout)findViewById(R.id.zoomrelative);
	  // Redraws the layout that holds cropView.
	  relativeLayout.invalidate();
	 	   
	 }

	 /**
	  * Finishes whenever the current orientation differs from the "originalorientation" preference
	  * (default "portrait"). Only in the original orientation, with exitType 0, is the user asked
	  * about the other one.
	  */
	 public void  handleExit(int exitType)
	 {
	  String originalOrientation = (WeatherHelper.loadPreference("originalorientation", "portrait", this.getBaseContext()));
	  
	  // Crop image for current enabled orientation ?

	  if (!orientation.equals(originalOrientation))	     
	  {
	   finish();
	  }
	  else if (exitType == 0)
	  {
	   askOtherOrientation();
	  }
	  else
	  {
	   finish();			
	  }
	 }


	 public void askOtherOrientation()
	 {
	  String orientationText = "Portrait";
	  String newOrient = "portrait";

  	  // The dialog names the orientation opposite to the current one.
  	  if (orientation.equals("portrait"))
	  {
	   orientationText = "Landscape";
	   newOrient = "landscape";
	  }

  	  AlertDialog.Builder builder = new AlertDialog.Builder(this);
	  builder.setTitle(orientationText + " mode").setCancelable(false).
	    setMessage("Do you want to see and edit also this image for " + newOrient + " background ?").
	    setPositiveButton("Yes", new OrientationSwapListener(this)).
	    setNegativeButton("No", new ExitDialogListener(this));
	  AlertDialog alert = builder.create();
	  alert.show();

	 }
	 
	 @Override
	 protected void onDestroy() 
     {
	  super.onDestroy();
	  
	  // The bitmap is recycled only if not already recycled; after this it cannot be drawn.
	  if (bitmap != null)	
	  {
		  if (!bitmap.isRecycled())
		  {
		   bitmap.recycle();  // Avoid memory leak
		  }
	  }

	  System.gc(); 
	 }
	
 }
