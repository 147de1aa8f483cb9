/*
 * Lists folders and image files on storage so the user can pick a background image, starting in
 * the folder saved for the current target. The "fileselect" preference picks the target: "1" means
 * the app background, split by the "setbackground" flag into landscape or portrait keys, and any
 * other value means the "w" keys. Tapping a folder reloads the list there; tapping an image stores
 * its path, name and folder under the target's keys, then asks whether to edit it or keep the
 * original.
 */
package com.norritix;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class fileselect extends ListActivity {

	private File currentDir;
	private ListItemAdapter adapter;

	@Override
	public void onCreate(Bundle icicle) {
		
		super.onCreate(icicle);

		String fsType = WeatherHelper.loadPreference("fileselect", "1", this.getBaseContext());
		// The external storage root is the start folder when no folder has been saved yet.
		File file = Environment.getExternalStorageDirectory();
		String preferenceString = file.toString();
		
		// Uses the same branching as applyBackground, so the picker reopens in the folder it last
		// saved for that target.
		if (fsType.equals("1"))
		{
			String setBackground = WeatherHelper.loadPreference("setbackground", "0", this.getBaseContext());
			if (setBackground.equals("1"))
			{
				preferenceString = WeatherHelper.loadPreference("backgroundpathlandscape", preferenceString, this.getBaseContext());
			}
			else
			{
				preferenceString = WeatherHelper.loadPreference("backgroundpath", preferenceString, this.getBaseContext());
			}
		}
		else
		{
			preferenceString = WeatherHelper.loadPreference("wbackgroundpath", preferenceString, this.getBaseContext());
		}
		
		currentDir = new File(preferenceString);
		loadDirectory(currentDir);
	}

	private void loadDirectory(File dir) { 
		// listFiles returns null for a missing or unreadable folder; the loop below then throws,
		// and the catch leaves both lists empty.
		File[] directories = dir.listFiles();
		this.setTitle("Current Dir: " + dir.getName());

		List<FileEntry> directoryEntries = new ArrayList<FileEntry>();
		List<FileEntry> fileEntries = new ArrayList<FileEntry>();

        try {
      	  
  		// Convert from array to list
  		for (File file : directories) { 
  			if(file.isDirectory()) { 
  				directoryEntries.add(
  					new FileEntry(file.getName(), "Folder", file.getAbsolutePath())
  				);
  			} else {
  				int lastdot = file.getName().lastIndexOf(".");
  				String ext = "";
  				// The extension is the text after the last dot, so "photo.tar.png" gives "png" and
  				// a name without a dot gives "".
  				if (lastdot >= 0) ext = file.getName().substring((lastdot + 1));
  				
  				// The match is case sensitive: "a.JPG" and "a.jpeg" are not listed.
  				if ((ext.equals("jpg")) || (ext.equals("gif")) || (ext.equals("png")) || (ext.equals("bmp")))
  				{
  					fileEntries.add(
  					new FileEntry(file.getName(), "File Size: " + file.length(), file.getAbsolutePath())
  					);
  				}
  			} 
  		}
        } catch (Exception e3) {};
        
		// Folders and images are sorted separately by FileEntry's own ordering, then the images
		// are appended, so folders come first.
		Collections.sort(directoryEntries); 
		Collections.sort(fileEntries); 
		directoryEntries.addAll(fileEntries);
  
		// The filesystem root has an empty name, so it gets no ".." entry; elsewhere that entry
		// goes at position 0 and points to the parent path.
		if(!dir.getName().equalsIgnoreCase("")
&& !dir.getName().equalsIgnoreCase("/"))
			directoryEntries.add(0, new FileEntry("..", "Parent Directory",
				dir.getParent())); 
	  
		adapter = new ListItemAdapter(this, R.layout.fileselect, directoryEntries);
		this.setListAdapter(adapter);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) { 
		super.onListItemClick(l, v, position, id);

		// The entry kind comes from the type text set in loadDirectory: "Folder" and "Parent
		// Directory" navigate, and anything else is an image.
		FileEntry item = adapter.getEntry(position);
  
		if (item.getType().equalsIgnoreCase("Folder") 
			|| item.getType().equalsIgnoreCase("Parent Directory")) {
			currentDir = new File(item.getPath());
			loadDirectory(currentDir);
		} else {
			applyBackground(item);
		}
	}

	private void applyBackground (FileEntry item)
	{
		// Example: "/sdcard/pics/a.jpg" gives shortPath "/sdcard/pics"; a path without a slash
		// keeps the external storage root.
		int lastslash = item.getPath().lastIndexOf("/");
		File file = Environment.getExternalStorageDirectory();
		
		String shortPath = file.toString();
		if (lastslash >= 0) shortPath = item.getPath().substring(0, lastslash);
		String fsType = WeatherHelper.loadPreference("fileselect", "1", this.getBaseContext());
		if (fsType.equals("1"))
		{
			String setBackground = WeatherHelper.loadPreference("setbackground", "0", this.getBaseContext());
			// Landscape and portrait keep separate file, name, folder and "mod" keys; "mod" is
			// reset to "0" for the new image, and "originalorientation" records which set was
			// written.
			if (setBackground.equals("1"))
			{
				WeatherHelper.savePreference("backgroundfilelandscape", item.getPath(), this.getBaseContext());
				WeatherHelper.savePreference("backgroundfileshortlandscape", item.getName(), this.getBaseContext());
				WeatherHelper.savePreference("backgroundpathlandscape", shortPath, this.getBaseContext());
				WeatherHelper.savePreference("backgroundmodlandscape", "0", this.getBaseContext());
				WeatherHelper.savePreference("originalorientation", "landscape", this.getBaseContext());
			}
			else
			{
				WeatherHelper.savePreference("backgroundfile", item.getPath(), this.getBaseContext());
				WeatherHelper.savePreference("backgroundfileshort", item.getName(), this.getBaseContext());
				WeatherHelper.savePreference("backgroundpath", shortPath, this.getBaseContext());
				WeatherHelper.savePreference("backgroundmod", "0", this.getBaseContext());
				WeatherHelper.savePreference("originalorientation", "portrait", this.getBaseContext());
			}
		}
		else
		{
			WeatherHelper.savePreference("wbackgroundfile", item.getPath(), this.getBaseContext());
			WeatherHelper.savePreference("wbackgroundfileshort", item.getName(), this.getBaseContext());
			WeatherHelper.savePreference("wbackgroundpath", shortPath, this.getBaseContext());
		}

        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Background image");
        
        // Every preference is written before the prompt, so the new choice is already saved
        // whichever button is pressed.
        showEditPrompt();
	}

	public void showEditPrompt ()
	{
	    AlertDialog.Builder dialogEditBuilder = new AlertDialog.Builder(this);
	    // The dialog cannot be cancelled, so the user must answer Edit or Original, and both
	    // buttons finish this activity.
	    dialogEditBuilder.setTitle("Background image")
	        .setCancelable(false)
	        .setMessage("Do you want to edit (resize) the image or use the original size ?")
	        .setPositiveButton("Edit", new FileSelectEditListener(this))
	        .setNegativeButton("Original", new FileSelectKeepOriginalListener(this));

	    AlertDialog dialogEdit = dialogEditBuilder.create();
	    dialogEdit.show();
	}
		
}
