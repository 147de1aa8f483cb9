/*
 * Lets the user publish the current theme settings to a remote server. onCreate wires up the form
 * and prefills the author and email fields from preferences. uploadTheme resolves the portrait and
 * landscape background choices, reads many color and outline preferences, checks the theme name
 * for a duplicate, validates the fields and connectivity, then hands a URL-encoded parameter
 * string and the background file paths to ThemeUploader. The outcome is recorded in errorCode,
 * which showUploadResult reads to pick the dialog title. The helper converters turn stored
 * preference strings into the hex colors and short codes the server parameters carry.
 */
package com.norritix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Random;

public class uploadtheme extends Activity { 
	
    Thread uploadThread;
    ProgressDialog progressDialog;
    /**
     * Outcome of uploadTheme: 0 when no failure path was taken, 1 when the uploader replied
     * "ERROR", 2 when the name check reply was empty or "duplicate", 3 when there is no active
     * network, and 4 when a required field is empty. After its initial 0 it is only ever assigned
     * nonzero values.
     */
    int errorCode = 0;
	Random random = new Random();
	
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
		 	super.onCreate(savedInstanceState);
	        setContentView(R.layout.themesupload);
	        
	        progressDialog = new ProgressDialog(uploadtheme.this);
	        // Style 1 is the horizontal bar; because it is indeterminate with a max of 1, it shows
	        // activity rather than a count, and being non-cancelable keeps back presses from
	        // dismissing it.
	        progressDialog.setProgressStyle(1);
	        progressDialog.setIndeterminate(true);
	        progressDialog.setProgress(0);
	        progressDialog.setMax(1);
	        progressDialog.setCancelable(false);
	        progressDialog.setMessage("Uploading theme. Please be patient, it may take few minutes.");
	        
	        ImageView uploadImage = (ImageView) findViewById(R.id.uploadimage);
	        uploadImage.setOnClickListener(new UploadImageClickListener(this));
	        
	        TextView agreeLinka = (TextView) findViewById(R.id.agreelinka);
	        agreeLinka.setOnClickListener(new AgreeLinkClickListener(this));
	        
	        CheckBox agreeBox = (CheckBox) findViewById(R.id.agreebox);
	        agreeBox.setOnCheckedChangeListener(new UploadThemeCheckedListener(this));
	        
	        Button uploadButton = (Button) findViewById(R.id.uploadbutton);
	        uploadButton.setEnabled(false);
	        uploadButton.setOnClickListener(new UploadThemeClickListener2(this));
	        
	        EditText themeNameField = (EditText) findViewById(R.id.themename);
	        themeNameField.requestFocus();
	        
	        // Must run after setContentView, because it looks up the author and email fields by
	        // id.
	        loadSavedUserInfo();
	        
	 }
	 
	 public void showUploadDisclaimer()
	 {
	  // Not cancelable, so the dialog closes only through its two buttons, and both button
	  // listeners receive this activity.
	  AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setTitle("Theme upload");
      builder.setCancelable(false);
	  builder.setMessage("Before you Share your Theme, please make sure you have done and are happy with all customization parameters: Background in portrait and landscape mode, Font, Font colors, Outline mode, Outline colors and finally Widgets transparency and colors.\nThank you !")
      	     .setPositiveButton("Ok", new UploadConfirmListener(this))
             .setNegativeButton("I will check it now", new UploadCancelListener(this));
	  AlertDialog alert = builder.create();
      alert.show();	
	 }
	 
	 public void showUploadResult(String result)
	 {
	  String title = "";
	  // Any nonzero errorCode left by the last uploadTheme run makes the title read "Theme upload
	  // error !"; the message text comes from the caller.
	  if (errorCode > 0) title = " error !";
	  AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setTitle("Theme upload" + title);
      builder.setCancelable(false);
	  builder.setMessage(result)
    	     .setNegativeButton("Ok", new UploadDialogDismissListener(this));
	  AlertDialog alert = builder.create();
      alert.show();	
        
	 }
	 
	 public void loadSavedUserInfo()
	 {
	  // The empty default means nothing is stored. A stored name is shown in a disabled field so
	  // it cannot be edited, while a stored email is prefilled but stays editable.
	  String storedName = WeatherHelper.loadPreference("username", "", getBaseContext());
	  EditText uploadNameField = (EditText) findViewById(R.id.author);
	  if (!storedName.equals(""))
	  {
	   uploadNameField.setEnabled(false);
	   uploadNameField.setText(storedName);	  	   
	  }
	  String storedMail = WeatherHelper.loadPreference("emailaddress", "", getBaseContext());
	  EditText uploadMailField = (EditText) findViewById(R.id.contactemail);
	  if (!storedMail.equals(""))
	  {
	   uploadMailField.setText(storedMail);	  	   
	  }
 	 }
	 
	 public void uploadTheme()
	 {
	  // These defaults survive when a preference holds none of the handled values: type "2" with
	  // an empty file name and no source path.
	  String backgroundFileName = "";
	  String backgroundSource = "";
	  String backgroundSourceLand = "";
	  String backgroundType = "2";
	  String landFileName = "";
	  String landType = "2";
	  EditText authorField = (EditText) findViewById(R.id.author);
	  String author = authorField.getText().toString();
	  EditText themeNameField = (EditText) findViewById(R.id.themename);
	  String themeName = themeNameField.getText().toString();
	  EditText contactMailField = (EditText) findViewById(R.id.contactemail);
      String contactMail = contactMailField.getText().toString();
      
      // The encoded name goes into URL parameters, while the compact one (spaces removed, nothing
      // else changed) prefixes uploaded file names; for example, "My Theme" gives "My%20Theme" and
      // "MyTheme".
      String themeNameNoSpaces = encodeParam(themeName);
      String themeNameCompact = themeName.replace(" ", "");
      author = encodeParam(author);  //nepovolene znaky - nahradzovat za %20
     
      // Portrait and landscape are resolved by parallel blocks keyed "3" built-in, "1" user
      // picture, "2" color and "0" none. Each block sets a source path, a server file name and a
      // type code that backgroundSourceName later turns into a word.
      String backBackground = WeatherHelper.loadPreference("background", "3", getBaseContext());
      
	  if(backBackground.equals("3")) //Built-in theme
	  {
	   String wallBack = WeatherHelper.loadPreference("backgroundtheme", "wallpaper1", getBaseContext());
	   backgroundSource = getBaseContext().getFilesDir().toString() + "/" + wallBack;
	   backgroundType = "1";
	   backgroundFileName = themeNameCompact+"port.jpg";
	   // Type "3" sends only the file name, with no source path; any other built-in name keeps
	   // type "1" and points at the copy under the app's files directory.
	   if (wallBack.equals("wallpaper1") || wallBack.equals("wallpaper2") || wallBack.equals("wallpaper3"))
	   {
	    backgroundSource = ""; //don't upload a file for built-in wallpapers
	    backgroundType = "3";   
	   }
	  }
	  if(backBackground.equals("1")) // picture user theme
	  {
       String backFile = WeatherHelper.loadPreference("backgroundfileshort", "", getBaseContext());
       //get file extension
       String backExtension = "";
       int pos;
       // The extension keeps everything from the last dot. So "beach.jpg (modified)" yields ".jpg
       // (modified)" and the name "MyThemeport.jpg (modified)", which the replace below trims to
       // "MyThemeport.jpg"; a name without a dot gets no extension.
       pos = backFile.lastIndexOf(".");
       if (pos!=-1)
       {
    	backExtension = backFile.substring(pos);
       }
       // The source is always wallpaper.wsw in the files directory, whatever the stored short name
       // is; that name only supplies the extension.
       backgroundSource = getBaseContext().getFilesDir().toString() + "/" + "wallpaper.wsw";
       backgroundType = "1";
       backgroundFileName = themeNameCompact+"port"+backExtension;
       backgroundFileName = backgroundFileName.replace(" (modified)","");
	  }
	  if(backBackground.equals("2")) // color
	  {
	   String backColor = WeatherHelper.loadPreference("backgroundcolor", "-16777216", getBaseContext());
	   // For a color background, the file name carries the stored color number as text (for
	   // example "-1"), which is sent URL-encoded as a43, while the source path stays empty.
	   backgroundFileName = backColor;
	   backgroundType = "2";
	  }
	  if(backBackground.equals("0")) // no background
	  {
	   backgroundFileName = "";
	   backgroundSource = "";
	   backgroundType = "0";
	  }
	  String backBackgroundLand = WeatherHelper.loadPreference("backgroundlandscape", "3", getBaseContext());
	  // Follows the same rules as the portrait block, using the landscape preferences, the "land"
	  // suffix and wallpaper.wsl.
	  if(backBackgroundLand.equals("3")) //Built-in theme
	  {
	   String wallBackLand = WeatherHelper.loadPreference("backgroundthemeland", "wallpaper1", getBaseContext());
	   backgroundSourceLand = getBaseContext().getFilesDir().toString() + "/" + wallBackLand;
	   landType = "1";
	   landFileName = themeNameCompact+"land.jpg";
	   if (wallBackLand.equals("wallpaper1") || wallBackLand.equals("wallpaper2") || wallBackLand.equals("wallpaper3"))
	   {
		backgroundSourceLand = "";    
		landType = "3";
	   }
	  }
	  if(backBackgroundLand.equals("1")) // picture user theme
	  {
	   String backFileLand = WeatherHelper.loadPreference("backgroundfileshortlandscape", "", getBaseContext());
	   //get file extension
	   String backExtension = "";
	   int pos;
       pos = backFileLand.lastIndexOf(".");
       if (pos!=-1)
       {
        backExtension = backFileLand.substring(pos);
       }
       backgroundSourceLand = getBaseContext().getFilesDir().toString() + "/" + "wallpaper.wsl";
       landType = "1";
       landFileName = themeNameCompact+"land"+backExtension;
       landFileName = landFileName.replace(" (modified)","");
	  }
	  if(backBackgroundLand.equals("2")) // color
	  {
	   String backColor = WeatherHelper.loadPreference("backgroundcolorlandscape", "-16777216", getBaseContext());
	   landFileName = backColor;
	   landType = "2";
	  }
	  if(backBackgroundLand.equals("0")) // no background
	  {
	   landFileName = "";
	   backgroundSourceLand = "";
	   landType = "0";
	  }

	  String fetchedString = "";
	  // The duplicate query runs first, but its reply is only consulted once the field and network
	  // checks below have passed; it must be nonempty and not "duplicate" for the upload to go
	  // ahead.
	  String urlAddress = "http://"+com.rentenex.BillingManager.getPrefOr("linka1", "upload.example/themes/", getBaseContext())+"themeupload.php?heslo=checkduplicates&themename="+themeNameNoSpaces;
	  fetchedString = WeatherHelper.fetchUrlContent(urlAddress);
	  
      // Failures are tested from the outside in: a missing field (4), then no network (3), then an
      // empty or duplicate name reply (2). author is already encoded here, but encoding keeps an
      // empty string empty.
      if (!themeName.equals("") && !author.equals("") && !contactMail.equals(""))
	   {
	   if (hasNetworkConnection())  
	   {
	    if (!fetchedString.equals("") && !fetchedString.equals("duplicate")) 
	    {
	    	String postAddress = "";
	        //create string which will be posted to a server 
	    	postAddress = postAddress+"a0="+ themeNameNoSpaces+"&";
	    	postAddress = postAddress+"a40="+ author+"&";
	    	postAddress = postAddress+"a41="+ encodeParam(contactMail)+"&";
		    postAddress = postAddress+"a1="+WeatherHelper.loadPreference("textfont", "Droid", getBaseContext())+"&";
		    postAddress = postAddress+"a2="+colorToHex(WeatherHelper.loadPreference("fontcolor1", "-1", getBaseContext()))+"&";
		    postAddress = postAddress+"a3="+colorToHex(WeatherHelper.loadPreference("fontcolor2", "-1", getBaseContext()))+"&";
		    postAddress = postAddress+"a4="+colorToHex(WeatherHelper.loadPreference("daycolor", "-1", getBaseContext()))+"&";
		    postAddress = postAddress+"a5="+colorToHex(WeatherHelper.loadPreference("hightempcolor", "-1", getBaseContext()))+"&";
		    postAddress = postAddress+"a6="+colorToHex(WeatherHelper.loadPreference("lowtempcolor", "-1", getBaseContext()))+"&";
		    postAddress = postAddress+"a39="+WeatherHelper.loadPreference("widgetback", "Light", getBaseContext())+"&";
		    postAddress = postAddress+"a7="+ colorToHex(WeatherHelper.loadPreference("wfontcolor1", "-1", getBaseContext()))+"&";
		    postAddress = postAddress+"a8="+ colorToHex(WeatherHelper.loadPreference("whightempcolor", "-1", getBaseContext()))+"&";
		    postAddress = postAddress+"a9="+ colorToHex(WeatherHelper.loadPreference("wlowtempcolor", "-1", getBaseContext()))+"&";
		    postAddress = postAddress+"a10="+ colorToHex(WeatherHelper.loadPreference("textoutlinecolor1", "-5592406", getBaseContext()))+"&";
		    postAddress = postAddress+"a11="+ toOutlineCode(WeatherHelper.loadPreference("textoutline1", "None", getBaseContext()))+"&";
		    postAddress = postAddress+"a12="+ colorToHex(WeatherHelper.loadPreference("textoutlinecolor2", "-5592406", getBaseContext()))+"&";
		    postAddress = postAddress+"a13="+ toOutlineCode(WeatherHelper.loadPreference("textoutline2", "None", getBaseContext()))+"&";
		    postAddress = postAddress+"a14="+ colorToHex(WeatherHelper.loadPreference("textoutlinecolor3", "-5592406", getBaseContext()))+"&";
		    postAddress = postAddress+"a15="+ toOutlineCode(WeatherHelper.loadPreference("textoutline3", "None", getBaseContext()))+"&";
		    postAddress = postAddress+"a16="+ colorToHex(WeatherHelper.loadPreference("textoutlinecolor4", "-5592406", getBaseContext()))+"&";
		    postAddress = postAddress+"a17="+ toOutlineCode(WeatherHelper.loadPreference("textoutline4", "None", getBaseContext()))+"&";
		    postAddress = postAddress+"a18="+ colorToHex(WeatherHelper.loadPreference("advoutlinecolor1", "-5592406", getBaseContext()))+"&";
		    postAddress = postAddress+"a19="+ toOutlineCode(WeatherHelper.loadPreference("advoutline1", "None", getBaseContext()))+"&";
		    postAddress = postAddress+"a20="+ colorToHex(WeatherHelper.loadPreference("advoutlinecolor2", "-5592406", getBaseContext()))+"&";
		    postAddress = postAddress+"a21="+ toOutlineCode(WeatherHelper.loadPreference("advoutline2", "None", getBaseContext()))+"&";
		    postAddress = postAddress+"a22="+ colorToHex(WeatherHelper.loadPreference("advoutlinecolor3", "-5592406", getBaseContext()))+"&";
		    postAddress = postAddress+"a23="+ toOutlineCode(WeatherHelper.loadPreference("advoutline3", "None", getBaseContext()))+"&";
		    postAddress = postAddress+"a24="+ colorToHex(WeatherHelper.loadPreference("advoutlinecolor4", "-5592406", getBaseContext()))+"&";
		    postAddress = postAddress+"a25="+ toOutlineCode(WeatherHelper.loadPreference("advoutline4", "None", getBaseContext()))+"&";
		    postAddress = postAddress+"a26="+ colorToHex(WeatherHelper.loadPreference("advoutlinecolor5", "-5592406", getBaseContext()))+"&";
		    postAddress = postAddress+"a27="+ toOutlineCode(WeatherHelper.loadPreference("advoutline5", "None", getBaseContext()))+"&";
		    postAddress = postAddress+"a28="+ colorToHex(WeatherHelper.loadPreference("advoutlinecolor6", "-5592406", getBaseContext()))+"&";
		    postAddress = postAddress+"a29="+ toOutlineCode(WeatherHelper.loadPreference("advoutline6", "None", getBaseContext()))+"&";
		    postAddress = postAddress+"a30="+ colorToHex(WeatherHelper.loadPreference("advoutlinecolor7", "-5592406", getBaseContext()))+"&";
		    postAddress = postAddress+"a31="+ toOutlineCode(WeatherHelper.loadPreference("advoutline7", "None", getBaseContext()))+"&";
		    postAddress = postAddress+"a32="+ colorToHex(WeatherHelper.loadPreference("advoutlinecolor8", "-5592406", getBaseContext()))+"&";
		    postAddress = postAddress+"a33="+ toOutlineCode(WeatherHelper.loadPreference("advoutline8", "None", getBaseContext()))+"&";
		    postAddress = postAddress+"a34="+ colorToHex(WeatherHelper.loadPreference("advoutlinecolor9", "-5592406", getBaseContext()))+"&";
		    postAddress = postAddress+"a35="+ toOutlineCode(WeatherHelper.loadPreference("advoutline9", "None", getBaseContext()))+"&";
		    postAddress = postAddress+"a36="+ colorToHex(WeatherHelper.loadPreference("advoutlinecolor10", "-5592406", getBaseContext()))+"&";
		    postAddress = postAddress+"a37="+ toOutlineCode(WeatherHelper.loadPreference("advoutline10", "None", getBaseContext()))+"&";
		    postAddress = postAddress+"a38="+ outlineModeCode(WeatherHelper.loadPreference("outlinemode", "None", getBaseContext()))+"&";
		    // a42 and a46 carry the portrait and landscape type words, and a43 and a44 carry the
		    // encoded portrait and landscape file names.
		    postAddress = postAddress+"a42="+ backgroundSourceName(backgroundType)+"&";
		    postAddress = postAddress+"a46="+ backgroundSourceName(landType)+"&";
		    postAddress = postAddress+"a43="+ encodeParam(backgroundFileName)+"&";
		    postAddress = postAddress+"a44="+ encodeParam(landFileName)+"&";
		    
		    TelephonyManager tMgr =(TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		    // Falls back to "???" when there is no telephony service or no id; encodeParam turns
		    // that into "%3F%3F%3F".
		    String deviceID = "???";
		    if (tMgr!=null && tMgr.getDeviceId() !=null) 
		    {
		     deviceID =  tMgr.getDeviceId().toString();           
		    }  
		    deviceID = encodeParam(deviceID);
		    postAddress = postAddress+"a45="+deviceID+"&";
		    //ends with "&" - delete it
		    postAddress = postAddress.substring(0, postAddress.length()-1);
		    // The trailing "&" has just been removed. The uploader receives the portrait type,
		    // both file names, both source paths and the query string, and a reply of exactly
		    // "ERROR" is the only result that sets errorCode to 1.
		    ThemeUploader uploader = new ThemeUploader();
		    fetchedString = uploader.upload(backgroundType, backgroundFileName, backgroundSource, landFileName, backgroundSourceLand, postAddress, getBaseContext());
		    if(fetchedString.equals("ERROR")) errorCode = 1;
	    	         
	    	 }else
	     {
	      errorCode = 2;
	     }
	   }else
	   {
	    errorCode = 3;
	   }
	  }else
	  {
	   errorCode = 4;
	  }
		 
	
	 }

	 public String toOutlineCode(String outline)
	 {  
	  // Maps the outline names to "0" through "3"; "None" and any unmatched text both yield "0".
	  String retStr = "0";
	  if(outline.equals("None")) retStr = "0";
	  if(outline.equals("Thin")) retStr = "1";
	  if(outline.equals("Heavy")) retStr = "2";
	  if(outline.equals("Gross")) retStr = "3";
	  return retStr;
	 }
	 
	 public String colorToHex(String color)
	 {
	  // Unparsable text leaves -1, which becomes "FFFFFF". %08x prints the int in two's
	  // complement, so -1 gives "ffffffff" and 255 gives "000000ff"; dropping the first two
	  // characters leaves "ffffff" and "0000ff" before upper-casing.
	  int iColor = -1;
	  try		 
		 {
		  iColor = Integer.parseInt(color);
		 }
		 catch (NumberFormatException nfe){}
		 
		 // pad to 8 hex digits so that dropping the alpha byte always leaves RRGGBB
		 return String.format("%08x", iColor).substring(2).toUpperCase();
	 }
	 
	 public String outlineModeCode(String mode)
	 {
	  // Uses the same scheme as toOutlineCode for the outline mode names; unmatched text yields
	  // "0".
	  String retStr = "0";
	  if(mode.equals("None"))retStr = "0";
	  if(mode.equals("Simple mode"))retStr = "1";
	  if(mode.equals("Advanced mode"))retStr = "2";
	  if(mode.equals("Expert mode"))retStr = "3";
	  return retStr;
	 }

	 public String backgroundSourceName(String backgroundType)
	 {
      // Turns the type codes set in uploadTheme into the words sent as a42 and a46; an unknown
      // code maps to "none", the same as "0".
      String retStr = "none";
      if(backgroundType.equals("0")) retStr = "none";
      if(backgroundType.equals("1")) retStr = "downloadable";
      if(backgroundType.equals("2")) retStr = "color";
      if(backgroundType.equals("3")) retStr = "innermemory";
	  return retStr;
	 }

	 /**
	  * URLEncoder writes a space as "+" and a literal plus as "%2B", so the replace only touches
	  * former spaces: "a b+c" becomes "a%20b%2Bc". UTF-8 is a charset every Java platform must
	  * support, so the catch branch, which only replaces spaces, is not expected to run.
	  */
	 private static String encodeParam(String value) {
		    try {
		     return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
		    } catch (UnsupportedEncodingException e) {
		     return value.replace(" ", "%20");
		    }
	 }

	 /**
	  * Returns true whenever any active network info exists, without asking whether that network
	  * is connected.
	  */
	 private boolean hasNetworkConnection() {
		    ConnectivityManager connectivityManager
		          = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		    return networkInfo != null;
	 }

}
