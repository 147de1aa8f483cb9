/*
 * Builds a full-screen language picker. show puts up a wait dialog and starts a worker thread. run
 * obtains a tagged language list from a cached preference or the server, downloads missing data
 * and flag files into the app's files directory, and fills the parallel arrays. run then messages
 * handler, whose LanguageDialogHandler builds one row per usable entry and shows the dialog. The
 * arrays and count are written by the worker and read on the handler's thread only after that
 * message. A row click saves the chosen entry to preferences and cancels the dialog, which reports
 * onCancelled to the listener.
 */
package com.norritix;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;

import com.rentenex.BillingManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.CRC32;
import java.util.zip.Checksum;

public class LanguageDialog implements Runnable
{

  /**
   * These are the kinds stored in types. remoteType marks entries parsed from the list text, and
   * builtinType marks the English entry that run creates when no entry survives.
   */
  static private int remoteType = 0;
  static int builtinType = 1;

  LanguageDialogListener listener;
  Context context;
  Dialog dialog;
  FrameLayout contentView;
  PleaseWaitDialog loader;

  /**
   * Parallel arrays: slot i of each array describes the same entry, and only indices below count
   * are meaningful once run has finished. run stores at most 20 entries.
   */
  String[] codes = new String[30];
  String[] versions = new String[30];
  String[] dates = new String[30];
  String[] fileNames = new String[30];
  String[] flagFiles = new String[30];
  String[] checksums = new String[30];
  String[] displayNames = new String[30];
  int[] types = new int[30];
  int count = 0;

  LanguageStrings strings = null;
  /**
   * File names and the list script name are appended directly to this value, so it must end with a
   * slash, as the default does.
   */
  String serverHost = "";

  @SuppressLint("InflateParams")
  public LanguageDialog(Context pcontext,LanguageDialogListener plistener,LanguageStrings pstrings)
  {
    listener = plistener;
    context = pcontext;
    strings = pstrings;
    // The host path comes from a preference read through BillingManager.getPrefOr, with the given
    // default used when it is absent.
    serverHost = BillingManager.getPrefOr("linka" + "8","updates.example/languagepacks/",context);
    LayoutInflater inflater = LayoutInflater.from(context);
    this.contentView = (FrameLayout)inflater.inflate(R.layout.languagelistdialog,null);

    AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
    dialog = builder1.create();
    // This replaces the AlertDialog created just above. The dialog actually shown is this
    // translucent, title-less Dialog sized to fill the screen.
    dialog = new Dialog(pcontext,android.R.style.Theme_Translucent_NoTitleBar);
    // Cancelling covers the back key, a touch outside, and the cancel() call made after a row is
    // picked, and it is forwarded to the listener.
    dialog.setOnCancelListener(new LanguageDialogCancelListener(this));
    dialog.setContentView(contentView);
    dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
    dialog.getWindow().setGravity(Gravity.CENTER);
    dialog.setCancelable(true);
    dialog.setCanceledOnTouchOutside(true);
    dialog.getWindow().getAttributes().windowAnimations = R.style.anakundadialogs;
  }

  /**
   * Shows a wait dialog, then starts a thread that runs run off the UI thread.
   * LanguageDialogHandler dismisses the wait dialog when the result arrives.
   */
  public void show()
  {
    DialogListener dlistener = new LanguageDialogCallback(this);
    loader = new PleaseWaitDialog(context,dlistener);
    // The message is string 245 of the LanguageStrings table, looked up through
    // WeatherHelper.getText.
    loader.setMessage(WeatherHelper.getText(strings,245) + "");
    loader.show();

    Thread t = new Thread(this);
    t.start();

  }

  @Override
  public void run()
  {
    String languageList = "";

    count = 0;

    // A missing or unparsable timestamp becomes -1, which forces a fresh fetch whenever the
    // network is available.
    Long lastcall = WeatherHelper.parseLongOrDefault(WeatherHelper.loadPreference("languagelastcall","",context),-1L);

    // The cached list is used when the last call is at most 3,600,000 ms (one hour) old, or when
    // there is no network.
    if ((lastcall != -1 && (System.currentTimeMillis() - lastcall <= 3600000)) || WeatherHelper.isNetworkAvailable(context) == false)
    {

      languageList = WeatherHelper.loadPreference("languagelist","",context);

    } else
    {

      int code = 0;

      try
      {
        // If the package lookup fails, the version code sent to the server stays 0.
        code = context.getPackageManager().getPackageInfo(context.getPackageName(),0).versionCode;
      } catch (PackageManager.NameNotFoundException e1)
      {
        e1.printStackTrace();
      }

      BillingManager bm = new BillingManager(context,"languagelist");
      // The query carries the reward limit from a BillingManager created for this list, plus the
      // app's version code.
      String url = "https://" + serverHost + "getlanguages.php?gjsdksl=" + bm.getRewardLimit() + "&jlhkfla=" + code;
      languageList = "";

      // The fetch is tried up to 3 times with a 1-second pause after each empty reply, and it
      // stops at the first non-empty result.
      for (int attempt = 0; languageList.equals("") && attempt < 3; attempt++)
      {
        languageList = WeatherHelper.fetchUrlContent(url);
        if (languageList.equals("") == true)
        {
          pause(1000);
        }
      }

      // A good reply replaces the cached list. If all attempts failed, the previously cached list
      // is used instead, which may itself be empty.
      if (languageList.equals("") == false)
      {
        WeatherHelper.savePreference("languagelist","" + languageList,context);
      } else
      {
        languageList = WeatherHelper.loadPreference("languagelist","",context);
      }

    }

    Log.e("LANGUAGELIST",languageList + " | Current:" + WeatherHelper.loadPreference("language","english",context));

    String crc = "";

    // This placeholder contains no [lang] tag, so the parse loop is skipped, count stays 0, and
    // the built-in English entry below is used.
    if (languageList.equals("") == true)
    {
      languageList = "english" + "|";
    }

    // Parsing stops when no [lang] tag remains or once 20 entries have been kept, which stays
    // within the 30-slot arrays.
    while (languageList.indexOf("[lang]") != -1 && count < 20)
    {

      // Each entry holds numbered fields: [1] code, [2] data file name, [3] version, [4] date, [5]
      // flag file, [6] display name.
      String l = WeatherHelper.extractBetween("[lang]","[.lang]",languageList);

      if (l.equals("") == false)
      {

        codes[count] = WeatherHelper.extractBetween("[1]","[.1]",l);
        fileNames[count] = WeatherHelper.extractBetween("[2]","[.2]",l);
        versions[count] = WeatherHelper.extractBetween("[3]","[.3]",l);
        dates[count] = WeatherHelper.extractBetween("[4]","[.4]",l);
        flagFiles[count] = WeatherHelper.extractBetween("[5]","[.5]",l);
        displayNames[count] = WeatherHelper.extractBetween("[6]","[.6]",l);
        types[count] = remoteType;

        if (versions[count].equals("") == true)
        {
          versions[count] = "n/a";
        }

        if (dates[count].equals("") == true)
        {
          dates[count] = "n/a";
        }

        // A flag name that resolves outside the files directory is cleared. The path f2 then
        // points at the files directory itself, which exists, so no flag download is attempted.
        if (isInFilesDir(flagFiles[count]) == false)
        {
          flagFiles[count] = "";
        }

        boolean dataInFilesDir = isInFilesDir(fileNames[count]);

        File f1 = new File(context.getFilesDir() + "/" + fileNames[count]);
        File f2 = new File(context.getFilesDir() + "/" + flagFiles[count]);

        // A data file is fetched only when its name stays inside the files directory, it is not
        // yet stored, and the network is up. The remote path is the host path plus the same name.
        if (dataInFilesDir == true && f1.exists() == false && WeatherHelper.isNetworkAvailable(context) == true)
        {
          downloadFile(fileNames[count],fileNames[count],"https://" + serverHost);
        }

        // A failed flag download is tolerated, because the row then shows a generic flag image.
        if (f2.exists() == false && WeatherHelper.isNetworkAvailable(context) == true)
        {
          downloadFile(flagFiles[count],flagFiles[count],"https://" + serverHost);
        }

        // An entry whose data file is still missing or unsafe is blanked, and count is stepped
        // back so that the count++ below reuses its slot. For example, with entries A (file
        // present), B (file missing) and C (file present), A stays at 0, B is dropped, and C lands
        // at 1.
        if (dataInFilesDir == false || f1.exists() == false)
        {
          Log.e("LANGFILE","Datafile not exists - " + codes[count]);
          codes[count] = "";
          fileNames[count] = "";
          flagFiles[count] = "";
          displayNames[count] = "";
          count--;
        } else
        {

          String fdata = "";

          try
          {
            fdata = readFile(context.getFilesDir() + "/" + fileNames[count]);

            if (fdata.equals("") == false)
            {

              // The checksum is the CRC32 of the file text re-encoded in the platform charset,
              // stored as an unsigned decimal value of up to 10 digits. An empty file yields an
              // empty checksum, and LanguageDialogHandler then hides that entry.
              byte[] bytes = fdata.getBytes();
              Checksum checksum = new CRC32();
              checksum.update(bytes,0,bytes.length);
              crc = checksum.getValue() + "";

            } else
            {
              crc = "";
            }

          } catch (IOException e)
          {
            e.printStackTrace();
          }

          checksums[count] = crc;
          Log.e("LANGFILE","Datafile ready: " + codes[count] + " | Checksum: " + crc);
        }

      }

      // Cutting one character past the start of the current tag removes its opening bracket, so
      // the next indexOf finds the following entry.
      languageList = languageList.substring(languageList.indexOf("[lang]") + 1);
      count++;
    }

    // When no entry survives, a single built-in English entry with no file and no checksum is
    // used. The handler shows built-in entries regardless of files.
    if (count == 0)
    {

      count = 1;

      codes[0] = "english";
      displayNames[0] = "English";
      fileNames[0] = "";
      versions[0] = "0.60";
      dates[0] = "01/30/2015";
      flagFiles[0] = "";
      checksums[0] = "";
      types[0] = builtinType;
    }

    // This hands off to LanguageDialogHandler on the thread the handler is bound to, where the
    // rows are built from the arrays filled above.
    handler.sendEmptyMessage(0);
  }

  /**
   * Reads the whole file as text through FileReader in the platform charset, in 1024-char chunks.
   * An empty file returns an empty string, and any IOException propagates to the caller.
   */
  public static String readFile(String filename) throws IOException
  {
    StringBuffer sb = new StringBuffer(10000);
    BufferedReader reader = new BufferedReader(new FileReader(filename));
    char[] buf = new char[1024];
    int numRead = 0;

    while ((numRead = reader.read(buf)) != -1)
    {
      String readData = String.valueOf(buf,0,numRead);
      sb.append(readData);
      buf = new char[1024];
    }

    reader.close();
    return sb.toString();
  }

  /**
   * The handler is created with the enclosing object, so it binds to the looper of the thread that
   * constructs this dialog. That thread must have a looper, and the list is built there.
   */
  private Handler handler = new LanguageDialogHandler(this);

  /**
   * Canonical paths resolve ".." and links before the prefix test, so a name like "../x" yields
   * false. The files directory itself and anything under it yield true, while null or a resolution
   * error yields false.
   */
  private boolean isInFilesDir(String name)
  {
    if (name == null)
    {
      return false;
    }

    try
    {
      String base = context.getFilesDir().getCanonicalPath();
      String path = new File(context.getFilesDir(),name).getCanonicalPath();
      return path.equals(base) || path.startsWith(base + File.separator);
    } catch (IOException e)
    {
      return false;
    }
  }

  /**
   * Downloads serverHost plus url into the files directory under localName, overwriting any
   * existing file, with up to 2 attempts and a 500 ms pause after each failure. It returns 0 on
   * success and -1 otherwise, including when the context is null or the name leaves the files
   * directory, in which case no attempt is made. run ignores the result and checks the file's
   * existence instead.
   */
  private int downloadFile(String url,String localName,String serverHost)
  {
    int result = -1;

    String fileurl = serverHost + url;
    int attempts = 0;

    if (context != null && isInFilesDir(localName))
    {

      File localPackage = new File(context.getFilesDir() + "/" + localName);

      do
      {
        attempts++;

        try
        {
          URL u = new URL(fileurl);
          HttpURLConnection c = (HttpURLConnection)u.openConnection();
          c.setRequestMethod("GET");
          c.setDoOutput(true);
          c.connect();

          FileOutputStream fos = new FileOutputStream(new File(context.getFilesDir(),"" + localName));
          InputStream is = c.getInputStream();

          byte[] buffer = new byte[1024];
          int len1 = 0;

          try
          {
            while ((len1 = is.read(buffer)) > 0)
            {
              fos.write(buffer,0,len1);
            }
          }
          finally
          {
            fos.close();
            is.close();
          }

          // An empty response is deleted, so it counts as a failure and triggers a retry.
          if (localPackage.length() == 0)
          {
            localPackage.delete();
          }

          if (localPackage.exists() == false)
          {
            result = -1;
          } else
          {
            result = 0;
          }

        } catch (IOException e)
        {
          Log.e("LANGLIST","Download error: " + e.toString());
          // A partial file left by an interrupted transfer is deleted, so it is never mistaken for
          // a complete download.
          localPackage.delete();
          result = -1;
        }

        if (result == -1)
        {

          pause(500);
        }

      } while (result == -1 && attempts < 2);
    }

    Log.e("LANGLIST","Download data file: " + url + " | Pokusov: " + attempts + " | Result: " + result);

    return result;
  }

  /**
   * Decodes a file from the files directory as a mutable ARGB_8888 bitmap (mutable on Honeycomb
   * and later). After each OutOfMemoryError the sample size rises by one, trying 1 through 15. A
   * file that decodes to null also exhausts every size, and the method returns null.
   */
  final Bitmap loadBitmap(String filename)
  {
    Bitmap newbmp = null;

    if (context != null)
    {
      BitmapFactory.Options o = new BitmapFactory.Options();
      o.inPreferredConfig = Bitmap.Config.ARGB_8888;

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
      {
        o.inMutable = true;
      }

      int sl = 1;

      while (newbmp == null && sl < 16)
      {
        try
        {

          o.inSampleSize = sl;
          newbmp = BitmapFactory.decodeFile(context.getFilesDir() + "/" + filename,o);
          sl++;

        } catch (OutOfMemoryError e)
        {
          newbmp = null;
          sl++;
        }
      }

    }

    return newbmp;
  }

  /**
   * Sleeps up to len ms by waiting on this object's monitor. It returns early if notified, and an
   * interruption is swallowed.
   */
  private void pause(int len)
  {

    try
    {
      synchronized (this)
      {
        this.wait(len);
      }
    } catch (InterruptedException e2)
    {

    }
  }
}
