/*
 * Holds up to 700 display strings indexed by number, loaded from a language file in the app's
 * files directory whose name comes from the "languagefile" preference. Construction and reload()
 * call ensureLanguageFile. That method may copy the bundled English resource into the directory,
 * then calls parseLanguageFile to fill the array from "#|index||text|#" entries. Callers read
 * entries through getString, and getConditionIndex maps an English weather phrase to the string
 * stored at 101 plus the phrase's position. Parsing only overwrites the indices present in the
 * file, so the array keeps earlier values unless clearStrings runs first.
 */
package com.norritix;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class LanguageStrings {
    private Context context;
    /**
     * Index n holds the text for entry n; slots the file never sets stay null and read back as
     * "unknown".
     */
    private String[] strings;
    // Number of language string slots
	private final int stringCount = 700;

    /**
     * The array must exist before reload() runs, since reload reads slot 10 to decide whether to
     * clear.
     */
    public LanguageStrings(Context c) {
        strings = new String[stringCount];
        context = c;
        reload();
    }

    public void reload() {
        // clear existing strings if any have been loaded
        if ((strings[10] != null) && (!strings[10].equals(""))) {
            // A non-empty slot 10 is taken as the sign that a file was parsed before. Clearing
            // first matters because parsing only sets the indices the new file contains, so
            // entries missing from it would otherwise keep the previous language's text.
            clearStrings();
        }
        ensureLanguageFile(false);
    }

    /**
     * n must lie in 0 to 699 or the array access throws; null and empty entries both return
     * "unknown".
     */
    public String getString(int n) {
        // language string at index 'n'
        if ((strings[n] != null) && (!strings[n].equals(""))) {
            return strings[n];
        } else {
            return "unknown";
        }
    }

    /**
     * An empty preference or the default name forces updateFile to true, so the bundled English
     * text is recopied on every call while English is selected.
     */
    public void ensureLanguageFile(Boolean updateFile) {
        // get languagefile selection
        String languagefile = WeatherHelper.loadPreference("languagefile", "", context);
        // set default english file
        if (languagefile.equals("") || languagefile.equals("ws_def_english")) {
            languagefile = "ws_def_english";
            updateFile = true;
        }
        // if file does not exists or an update is requested copy a default file
        File lfile = new File(context.getFilesDir() + "/" + languagefile);
        // Whatever file is selected, the copy always writes the English resource to
        // "ws_def_english". A selected file that does not exist therefore falls back to English.
        if (!lfile.exists() || updateFile) {
            InputStream in = context.getResources().openRawResource(R.raw.ws_def_english);
            String lpfilename = context.getFilesDir() + "/ws_def_english";
            OutputStream out;
            try {
                out = new FileOutputStream(lpfilename);
                // Copies in 1024-byte blocks until read returns 0 or less, which includes -1 at
                // the end of the stream.
                byte[] buff = new byte[1024];
                int read = 0;
                while((read = in.read(buff)) > 0) {
                    out.write(buff, 0, read);
                }
                out.flush();
                out.close();
                in.close();
                // Setting the preference only after a successful copy makes parseLanguageFile,
                // which reads the preference again, open the file just written. If the copy
                // throws, the stack trace is printed and the preference keeps its old value.
                WeatherHelper.savePreference("languagefile", "ws_def_english", context);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    	// Parsing runs whether or not a copy happened or succeeded; parseLanguageFile catches the
    	// IOException from a missing file and leaves the array as it was.
    	parseLanguageFile();
    }

    /**
     * Returns the whole file at path as one String, read in 1024-character chunks and decoded with
     * FileReader's default charset.
     */
    public static String readFile(String path) throws IOException {
        StringBuffer fileData = new StringBuffer(10000);
        BufferedReader reader = new BufferedReader(new FileReader(path));
        char[] buf = new char[1024];
        int numRead = 0;
        while((numRead = reader.read(buf)) != -1){
            fileData.append(String.valueOf(buf, 0, numRead));
            buf = new char[1024];
        }
        reader.close();
        return fileData.toString();
    }

    /**
     * Each pass cuts the text past the next "#|", takes the index up to "||" and the entry up to
     * "|#", and stores it. For example, "#|12||Rain|#" leaves "12||Rain|#", then index "12" and
     * remainder "Rain|#", then entry "Rain" and remainder "", so strings[12] becomes "Rain". Entry
     * text is kept exactly as written, including spaces and line breaks.
     */
    public void parseLanguageFile() {
        String languagefile = WeatherHelper.loadPreference("languagefile", "", context);
        // entryCount caps the loop at 1000 passes, counting malformed entries too, so text after
        // the thousandth "#|" marker is ignored.
        int entryCount = 0;
        // Uses the same default name as ensureLanguageFile when the preference is empty.
        if (languagefile.equals("")) {
            languagefile = "ws_def_english";
        }
        try {
            String indexNumTxt = "";
            String fileTxt = readFile(context.getFilesDir() + "/" + languagefile);
            // entries have the form #|index||text|#
            while ((fileTxt.indexOf("#|") != -1) && (entryCount < 1000)) {
                fileTxt = fileTxt.substring(fileTxt.indexOf("#|")+2);
                // If "||" or "|#" is missing, nothing is stored and the next pass searches on from
                // just after the "#|" already consumed.
                if (fileTxt.indexOf("||") != -1) {
                    indexNumTxt = fileTxt.substring(0, fileTxt.indexOf("||"));
                    fileTxt = fileTxt.substring(fileTxt.indexOf("||")+2);
                    if (fileTxt.indexOf("|#") != -1) {
                        String entry = fileTxt.substring(0, fileTxt.indexOf("|#"));
                        fileTxt = fileTxt.substring(fileTxt.indexOf("|#")+2);
                        int n = -1;
                        try {
                            // A non-numeric index is skipped without notice, and a later entry
                            // with the same index replaces an earlier one. Indices outside 0 to
                            // 699 are dropped, and those above 700 are also logged.
                            n = Integer.parseInt(indexNumTxt);
                            if ((n >= 0) && (n < stringCount)) {
                                strings[n] = entry;
                            }
                            if (n > stringCount) {
                                Log.e("Weather Services", "Index " + stringCount + " limit reached -> " + n);
                            }
                        } catch (NumberFormatException ne) { }
                    }
                }
                entryCount++;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The phrase is lowercased and compared exactly, so extra spaces or other wording do not
     * match. For example, "Mostly Sunny" becomes "mostly sunny", index 6, and the result is
     * getString(107). "---" and "-" share index 4 with "mostly cloudy".
     */
    public String getConditionIndex(String cond) {
        int condIndex = -1;
        cond = cond.toLowerCase();
        if (cond.equals("sunny")) { condIndex = 0; }
        else if (cond.equals("clearing")) { condIndex = 1; }
        else if (cond.equals("clear")) { condIndex = 2; }
        else if (cond.equals("cloudy")) { condIndex = 3; }
        else if (cond.equals("mostly cloudy")) { condIndex = 4; }
        else if (cond.equals("partly clear")) { condIndex = 5; }
        else if (cond.equals("mostly sunny")) { condIndex = 6; }
        else if (cond.equals("partly cloudy")) { condIndex = 7; }
        else if (cond.equals("partly sunny")) { condIndex = 8; }
        else if (cond.equals("mostly clear")) { condIndex = 9; }
        else if (cond.equals("increasing clouds")) { condIndex = 10; }
        else if (cond.equals("flurries")) { condIndex = 11; }
        else if (cond.equals("freezing rain")) { condIndex = 12; }
        else if (cond.equals("rain")) { condIndex = 13; }
        else if (cond.equals("snow")) { condIndex = 14; }
        else if (cond.equals("snow showers")) { condIndex = 15; }
        else if (cond.equals("rain showers")) { condIndex = 16; }
        else if (cond.equals("thunderstorms")) { condIndex = 17; }
        else if (cond.equals("thunderstorm")) { condIndex = 18; }
        else if (cond.equals("hazy")) { condIndex = 19; }
        else if (cond.equals("windy")) { condIndex = 20; }
        else if (cond.equals("fog")) { condIndex = 21; }
        else if (cond.equals("scattered showers")) { condIndex = 22; }
        else if (cond.equals("scattered thunderstorms")) { condIndex = 23; }
        else if (cond.equals("light snow")) { condIndex = 24; }
        else if (cond.equals("light rain")) { condIndex = 25; }
        else if (cond.equals("light drizzle")) { condIndex = 26; }
        else if (cond.equals("frozen mix")) { condIndex = 27; }
        else if (cond.equals("drizzle")) { condIndex = 28; }
        else if (cond.equals("freezing drizzle")) { condIndex = 29; }
        else if (cond.equals("heavy snow")) { condIndex = 30; }
        else if (cond.equals("heavy rain")) { condIndex = 31; }
        else if (cond.equals("very cold")) { condIndex = 32; }
        else if (cond.equals("moderate snow")) { condIndex = 33; }
        else if (cond.equals("moderate freezing fog")) { condIndex = 34; }
        else if (cond.equals("chance of snow")) { condIndex = 35; }
        else if (cond.equals("chance of rain")) { condIndex = 36; }
        else if (cond.equals("chance of flurry")) { condIndex = 37; }
        else if (cond.equals("chance of sleet")) { condIndex = 38; }
        else if (cond.equals("chance of storms")) { condIndex = 39; }
        else if (cond.equals("chance of storm")) { condIndex = 40; }
        else if (cond.equals("chance of showers")) { condIndex = 41; }
        else if (cond.equals("chance of snow")) { condIndex = 42; }
        else if (cond.equals("chance of light snow")) { condIndex = 43; }
        else if (cond.equals("chance of frozen mix")) { condIndex = 44; }
        else if (cond.equals("chance of drizzle")) { condIndex = 45; }
        else if (cond.equals("chance freezing rain")) { condIndex = 46; }
        else if (cond.equals("chance rain shower")) { condIndex = 47; }
        else if (cond.equals("chance snow shower")) { condIndex = 48; }
        else if (cond.equals("chance of rain showers")) { condIndex = 49; }
        else if (cond.equals("chance of snow showers")) { condIndex = 50; }
        else if (cond.equals("chance freezing drizzle")) { condIndex = 51; }
        else if (cond.equals("chance of freezing drizzle")) { condIndex = 52; }
        else if (cond.equals("chance of frozen drizzle")) { condIndex = 53; }
        else if (cond.equals("30% chance of snow")) { condIndex = 54; }
        else if (cond.equals("40% chance of snow")) { condIndex = 55; }
        else if (cond.equals("50% chance of snow")) { condIndex = 56; }
        else if (cond.equals("30% chance of rain")) { condIndex = 57; }
        else if (cond.equals("40% chance of rain")) { condIndex = 58; }
        else if (cond.equals("50% chance of rain")) { condIndex = 59; }
        else if (cond.equals("30% chance of flurry")) { condIndex = 60; }
        else if (cond.equals("40% chance of flurry")) { condIndex = 61; }
        else if (cond.equals("50% chance of flurry")) { condIndex = 62; }
        else if (cond.equals("30% chance of sleet")) { condIndex = 63; }
        else if (cond.equals("40% chance of sleet")) { condIndex = 64; }
        else if (cond.equals("50% chance of sleet")) { condIndex = 65; }
        else if (cond.equals("30% chance of storms")) { condIndex = 66; }
        else if (cond.equals("40% chance of storms")) { condIndex = 67; }
        else if (cond.equals("50% chance of storms")) { condIndex = 68; }
        else if (cond.equals("30% chance rain shower")) { condIndex = 69; }
        else if (cond.equals("40% chance rain shower")) { condIndex = 70; }
        else if (cond.equals("50% chance rain shower")) { condIndex = 71; }
        else if (cond.equals("30% chance snow shower")) { condIndex = 72; }
        else if (cond.equals("40% chance snow shower")) { condIndex = 73; }
        else if (cond.equals("50% chance snow shower")) { condIndex = 74; }
        else if (cond.equals("30% chance freezing rain")) { condIndex = 75; }
        else if (cond.equals("40% chance freezing rain")) { condIndex = 76; }
        else if (cond.equals("50% chance freezing rain")) { condIndex = 77; }
        else if (cond.equals("30% chance of light snow")) { condIndex = 78; }
        else if (cond.equals("40% chance of light snow")) { condIndex = 79; }
        else if (cond.equals("50% chance of light snow")) { condIndex = 80; }
        else if (cond.equals("30% chance of frozen mix")) { condIndex = 81; }
        else if (cond.equals("40% chance of frozen mix")) { condIndex = 82; }
        else if (cond.equals("50% chance of frozen mix")) { condIndex = 83; }
        else if (cond.equals("30% chance of drizzle")) { condIndex = 84; }
        else if (cond.equals("40% chance of drizzle")) { condIndex = 85; }
        else if (cond.equals("50% chance of drizzle")) { condIndex = 86; }
        else if (cond.equals("30% chance freezing drizzle")) { condIndex = 87; }
        else if (cond.equals("40% chance freezing drizzle")) { condIndex = 88; }
        else if (cond.equals("50% chance freezing drizzle")) { condIndex = 89; }
        else if (cond.equals("30% chance frozen drizzle")) { condIndex = 90; }
        else if (cond.equals("40% chance frozen drizzle")) { condIndex = 91; }
        else if (cond.equals("foggy")) { condIndex = 92; }
        else if (cond.equals("haze")) { condIndex = 93; }
        else if (cond.equals("showers")) { condIndex = 94; }
        else if (cond.equals("overcast")) { condIndex = 95; }
        else if (cond.equals("fair")) { condIndex = 96; }
        else if (cond.equals("warm and humid")) { condIndex = 97; }
        else if (cond.equals("hot and humid")) { condIndex = 98; }
        else if (cond.equals("very hot")) { condIndex = 99; }
        else if ((cond.equals("---")) || cond.equals("-")) { condIndex = 4; }

        // An unmatched phrase keeps -1, which becomes 100 here, fails the test and returns entry
        // 0. Every matched phrase yields an index from 101 to 200.
        condIndex += 101; //leave room for predefined indexes
        if (condIndex > 100) {
        	return getString(condIndex);
        }
        return getString(0);
    }

    /**
     * Nulls all 700 slots, so every getString call returns "unknown" until the next parse.
     */
    public void clearStrings() {
    	for (int i=0; i<stringCount; i++) {
    		strings[i] = null;
    	}
    }

}
