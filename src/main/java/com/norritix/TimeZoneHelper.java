/*
 * Gathers weather and time-zone data for numbered clocks. It downloads XML from web services,
 * pulls values out with the plain substring search in extractBetween, and packs them into
 * fixed-position String arrays. fetchCurrentWeather fills such an array, and saveWeatherValues or
 * saveSunTimes writes its slots to preferences under keys that start with the clock or window
 * number. Coordinates and time-zone offsets are looked up with up to three tries. The offset read
 * back from the offsetnum preference shifts sun times and picks the forecast day. No fields are
 * shared; all state passes through WeatherHelper preferences.
 */
package com.norritix;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;

import org.apache.http.util.ByteArrayBuffer;

/**
 * Holds only static methods and no fields. The network-facing methods block the calling thread for
 * the length of their downloads and of any retry waits.
 */
public class TimeZoneHelper{

	
	/**
	 * Throws a plain Exception when the coordinates are blank or "-9999", or when three downloads
	 * all come back empty, so callers must catch it. On success it returns a 25-slot array in
	 * which only slots 1 to 6, 9 to 12, 17 to 19 and 22 are set; every other slot is null.
	 */
	public static String[] fetchCurrentWeather(Context context, String latitude, String longitude, int clockNum) throws Exception{
		

		//retrieve the current weather info, trying up to 3 times
		String xmlCurrent="";
		// Caps the requests at three. Each try appends a fresh pickRandomOwmKey result to the same
		// base query.
		int failCount = 0;
		// An empty string and "-9999" both count as no coordinate. In that case no request is made
		// and the empty-response check below throws.
		if (!latitude.equals("") && !longitude.equals("") && !latitude.equals("-9999") && !longitude.equals("-9999")){
			//First fire the query for the current time condition (retrieved from open weather api)	
			String ttURL = "http://api.openweathermap.org/data/2.5/weather?lat=" + latitude + "&lon=" + longitude +"&mode=xml&units=metric&cnt=1&APPID=";
			// Ends on the first non-empty response. downloadText returns "" on any failure, so
			// empty text is the retry signal. Unlike lookupCoordinates, this loop does not pause
			// between tries.
			while(xmlCurrent.equals("") && failCount < 3){
				xmlCurrent = TimeZoneHelper.downloadText(ttURL + WeatherHelper.pickRandomOwmKey("Actual cond", context));
				failCount = failCount +1;
			}
		}
		
		//Safety condition in case that still could not reach main weather URL,
		//so alert the main thread
		if (xmlCurrent.equals("")){
			throw new Exception();//alert main parent
		}

		//Format is: <weather number="804" value="overcast clouds" icon="04d" />
		xmlCurrent = extractBetween("<current>", "</current>",xmlCurrent);	
		// sunRange is the rise timestamp, taken from after `<sun rise="` up to the next `" set`.
		// sunRangeSet is taken from the first `set="` attribute found in the element.
		String sunRange = extractBetween("<sun rise=\"", "\" set", xmlCurrent);
		String sunRangeSet = extractBetween("set=\"", "\"", xmlCurrent);
		 
		String tempAct = extractBetween("<temperature value=\"", "\" min=",xmlCurrent);

		float tempActFloat = 15;//default when the temperature cannot be parsed
		try{		
			tempActFloat = Float.parseFloat(tempAct);
		}catch(NumberFormatException nfe) {};
		
		// Takes the first min and max attributes in the element, wherever they appear.
		String tempMin = extractBetween("min=\"", "\"",xmlCurrent);
		String tempMax = extractBetween("max=\"", "\"",xmlCurrent);
		
		String humidity = extractBetween("<humidity value=\"", "\"", xmlCurrent);
		
		String currentCloudLevel = extractBetween("<clouds value=\"", "\"", xmlCurrent);
		
		String pressure =  extractBetween("<pressure value=\"", "\"", xmlCurrent);
		// Limits the wind lookups to the <wind> block, so the speed and the "code" attribute used
		// as direction can only come from there.
		String wind =  extractBetween("<wind>", "</wind>", xmlCurrent);

		String windSpeed = extractBetween("speed value=\"","\"",wind);
		String windSpeedRound = windSpeed;
		try{
			// m/s to km/h. If the speed does not parse, the raw text is kept.
			windSpeedRound = "" + Math.round(Float.parseFloat(windSpeed) * 3.6f);  
		}catch(NumberFormatException nfe) {};
		// Example: a speed of 5 m/s gives 18, and 4.2 m/s gives 15.12, which rounds to 15.
		windSpeed = windSpeedRound;
		
		String windDirection = extractBetween("code=\"", "\"", wind);		
		String conditionCode =  extractBetween("<weather number=\"", "\" value=", xmlCurrent);  
				
		//if the weather code is 503, then query again without metric units
		if (conditionCode.equals("503")){
			// Only the condition code is taken from this second response. Temperatures, wind,
			// pressure and sun times stay as parsed from the first one.
			xmlCurrent="";
			failCount = 0;

			// Uses the same coordinate checks and the same three-try bound as the first request.
			while (!latitude.equals("") && !longitude.equals("") && !latitude.equals("-9999") && !longitude.equals("-9999") && xmlCurrent.equals("") && failCount < 3){
				String ittURL = "http://api.openweathermap.org/data/2.5/weather?lat=" + latitude + "&lon=" + longitude +"&mode=xml&cnt=1&APPID=";
				xmlCurrent = TimeZoneHelper.downloadText(ittURL + WeatherHelper.pickRandomOwmKey("Bad actual cond", context));
				failCount = failCount +1;
			}
			//take the weather code from the new response
			if (!xmlCurrent.equals("")){
				xmlCurrent = extractBetween("<current>", "</current>",xmlCurrent);
				conditionCode =  extractBetween("<weather number=\"", "\" value=",xmlCurrent);
			}
		}
		
		// If the code is still "503", because the second request failed or returned 503 again,
		// actCondition stays "" and saveWeatherValues skips it. An empty code is not "503", so
		// describeCondition maps it to "Cloudy".
		String actCondition="";
		if (!conditionCode.equals("503")){
			actCondition = describeCondition(conditionCode,tempActFloat);
		}		

		//put all temperatures as integer
		try{
			// Rounds each temperature to a whole number, so "21.6" becomes "22". Text that does
			// not parse, including "", is kept as it was.
			tempAct = "" + Math.round(Float.parseFloat(tempAct));
		}catch(NumberFormatException nfe) {};
		
		try{
			tempMax = ""+Math.round(Float.parseFloat(tempMax));
		}catch(NumberFormatException nfe) {};
		
		try{
			tempMin = "" + Math.round(Float.parseFloat(tempMin));
		}catch(NumberFormatException nfe) {};
		 
		// Guards against the empty case, because substring(0,1) on "" would throw.
		if (actCondition.length() > 0){
			actCondition = actCondition.substring(0,1).toUpperCase() + actCondition.substring(1);  
		}		
  

		// Hours are read from after the first "T" up to the next ":", and minutes between the
		// first two colons. For a rise value ending in "T05:40:00", that gives "05" and "40".
		// Unparsable parts fall back to 0.
		String sunTimeHour = extractBetween("T", ":", sunRange);
		String sunTimeMinutes = extractBetween(":", ":", sunRange);		
		String sunTimeHourSet = extractBetween("T", ":", sunRangeSet);
		String sunTimeMinutesSet = extractBetween(":", ":", sunRangeSet);
		
	
		int tempIntSunMin = 0;
		int tempIntSunHour = 0;
		int tempIntSunMinSet = 0;
		int tempIntSunHourSet = 0;
		try{
			tempIntSunMin = Integer.parseInt(sunTimeMinutes);
		}
		catch(NumberFormatException nfe) {};
		try{
			tempIntSunHour = Integer.parseInt(sunTimeHour); 
		}
		catch(NumberFormatException nfe) {};
		try{
			tempIntSunMinSet = Integer.parseInt(sunTimeMinutesSet);
		}
		catch(NumberFormatException nfe) {};
		try{
			tempIntSunHourSet = Integer.parseInt(sunTimeHourSet); 
		}
		catch(NumberFormatException nfe) {};
		
		// Minutes since midnight, so 06:15 gives 375. These values are kept unchanged when the
		// offset is 0.
		int tempSunMilMin = tempIntSunHour * 60 + tempIntSunMin;
		int tempSunMilMinSet = tempIntSunHourSet * 60 + tempIntSunMinSet;
		
		// The offset is in fractional hours, for example 5.5. It is 0 when nothing usable is
		// stored.
		float actualOffset = getOffsetHours(context, clockNum);		

		// Splits the offset into hour and minute parts that share its sign. 5.5 gives 5 h and 30
		// min; -3.5 gives -3 h and -30 min.
		int tempZoneMin = Math.round(actualOffset * 100 % 100 * 60 / 100);
		int tempZoneHour = ((int)(actualOffset*100))/100;
	
		String tempSunSetRange;
		String tempSunRiseRange;
		
		// With an offset of exactly 0, the hour and minute strings from the response are used as
		// they are.
		if (actualOffset != 0){ 
						
			//sun rise and sets also have to be adjusted according to offset

			int newSunHour = tempIntSunHour + tempZoneHour;
			int newSunSetHour = tempIntSunHourSet + tempZoneHour;
			
			int newSunMin = tempIntSunMin + tempZoneMin;
			int newSunSetMin = tempIntSunMinSet + tempZoneMin;

			// Carries minute overflow into the hour. A rise of 05:40 plus 5 h 30 gives 10:70,
			// which becomes 11:10.
			if (newSunMin > 59){
				newSunMin = (newSunMin - 60);
				newSunHour = newSunHour +1;
			}
			if (newSunSetMin > 59){
				newSunSetMin = (newSunSetMin - 60);
				newSunSetHour = newSunSetHour + 1;
			}
			// Borrows an hour for negative minutes. A rise of 05:10 plus -3 h -30 gives 02:-20,
			// which becomes 01:40.
			if (newSunMin < 0){
				newSunHour = newSunHour - 1;
				newSunMin = (60 + newSunMin);
			}
			if (newSunSetMin < 0){
				newSunSetHour = newSunSetHour - 1;
				newSunSetMin = (60 + newSunSetMin);
			}
			// Wraps hours into the range 0 to 23. Any change of date is dropped and only the time
			// of day is kept.
			if (newSunHour < 0){
				newSunHour = newSunHour + 24; 
			}
			if (newSunSetHour < 0){
				newSunSetHour = newSunSetHour + 24; 
			}
			if (newSunHour > 23){
				newSunHour = (newSunHour - 24);
			}
			if (newSunSetHour > 23){
				newSunSetHour = newSunSetHour - 24; 
			}
			// Recomputes minutes since midnight from the shifted time, so 11:10 gives 670.
			tempSunMilMin = (newSunHour * 60) + newSunMin;
			tempSunMilMinSet = (newSunSetHour * 60) + newSunSetMin;
		
			// Zero-pads each part to two digits, so 1:5 is shown as "01:05".
			if (newSunHour < 10){
				sunTimeHour = "0" + newSunHour;
			}else{
				sunTimeHour = "" + newSunHour;
			}
			if (newSunSetHour < 10){
				sunTimeHourSet = "0" + newSunSetHour;
			}else{
				sunTimeHourSet = "" + newSunSetHour;
			}
			if (newSunMin < 10){
				sunTimeMinutes = "0" + newSunMin;
			}else{
				sunTimeMinutes = "" + newSunMin;
			}
			if (newSunSetMin < 10){
				sunTimeMinutesSet = "0" + newSunSetMin;
			}else{
				sunTimeMinutesSet = "" + newSunSetMin;
			}
		tempSunRiseRange = sunTimeHour + ":" + sunTimeMinutes;
		tempSunSetRange = sunTimeHourSet + ":" + sunTimeMinutesSet;		
		}

		//the feel value is taken from the actual temperature
		String feelsLike = "".equals("") ? tempAct : "";
		//place all results in array
		String results[] = new String[25];
 		// These slot indices are the contract with saveWeatherValues and saveSunTimes, which read
 		// the same positions. fetchHourlyForecast uses the same positions for its row.
 		results[2]= actCondition;
		results[5]= windDirection;
		results[6]= windSpeed;
		results[19]= pressure;
		// The "%" is appended even when humidity is "". The slot then has length 1, so
		// saveWeatherValues stores it.
		results[18]= humidity + "%";
		results[22] = currentCloudLevel + "%";
		// feelsLike holds the rounded actual temperature at this point.
		results[17]= feelsLike;
		results[1]= tempAct;
		results[4]= "" + tempMax;
		results[3]= "" + tempMin;
		results[10]= "" + sunTimeHour + ":" + sunTimeMinutes;
		results[9]= "" + sunTimeHourSet + ":" + sunTimeMinutesSet;
		// Slot 12 holds sunrise and slot 11 holds sunset, both as minutes since midnight after any
		// offset shift.
		results[12]=""+tempSunMilMin;
		results[11]=""+tempSunMilMinSet;
		return results;	
	}
	
	
	/**
	 * Writes each non-empty slot to a preference whose key is windowNum followed by a suffix, so
	 * window 2 stores pressure under "2pressure". An exception from any write or read, including a
	 * null slot, stops the remaining writes silently. Writes made before it stay in place.
	 */
	public static void saveWeatherValues(int windowNum, String[] results, Context context) {

		try{
			if (results[2].length() > 0){
				WeatherHelper.savePreference(windowNum + "actcondition", results[2], context);			
			}
			if (results[5].length() > 0){
				WeatherHelper.savePreference(windowNum + "winddir", results[5], context);			
			}
			if (results[6].length() > 0){
				WeatherHelper.savePreference(windowNum + "windspeed", results[6], context);
			}
			if (results[19].length() > 0){
				WeatherHelper.savePreference(windowNum + "pressure", results[19], context);
			}
			if (results[18].length() > 0){
				WeatherHelper.savePreference(windowNum + "humidity", results[18], context);
			}
			if (results[17].length() > 0){
				WeatherHelper.savePreference(windowNum + "feel", results[17], context);
			}
			if (results[1].length() > 0){
				WeatherHelper.savePreference(windowNum + "tempACT", results[1], context);			
			}
			
			// Stores the high only when it exceeds the stored one. With "21" stored, "23" is
			// written and "19" is not. An unparsable stored value counts as -999, so any parsable
			// new high replaces it.
			if (results[4].length() > 0){
				int tempEx = -999; 
				int tempNew = -999;
				try{
					String tempS = WeatherHelper.loadPreference(windowNum + "tempH", "-999", context);
					tempEx = Integer.parseInt(tempS);
				}
				catch(NumberFormatException nfe) {};
				//only store a new extreme value
				try{
					tempNew = Integer.parseInt(results[4]); 														
				}
				catch(NumberFormatException nfe) {};
				if (tempNew > tempEx){
					WeatherHelper.savePreference(windowNum + "tempH", "" + results[4], context);					
				}				
			}
			// Mirrors the high rule with 999 as the start value, so only a lower low is written.
			if (results[3].length() > 0){
				int tempEx = 999; 
				int tempNew = 999;
				try{
					String tempS = WeatherHelper.loadPreference(windowNum + "tempL", "999", context);
					tempEx = Integer.parseInt(tempS);
				}
				catch(NumberFormatException nfe) {};
				//only store a new extreme value
				try{
					tempNew = Integer.parseInt(results[3]); 														
				}
				catch(NumberFormatException nfe) {};
				if (tempNew < tempEx){
					WeatherHelper.savePreference(windowNum + "tempL", "" + results[3], context);
				}
			}
					
			if (results[10].length() > 0){
				WeatherHelper.savePreference(windowNum + "sunrise", results[10], context);			
			}
			if (results[9].length() > 0){
				WeatherHelper.savePreference(windowNum + "sunset", results[9], context);			
			}
			if (results[12].length() > 0){
				WeatherHelper.savePreference(windowNum + "sunrisenum", results[12], context);			
			}
			if (results[11].length() > 0){
				WeatherHelper.savePreference(windowNum + "sunsetnum", results[11], context);			
			}
			if (results[22].length() > 0){
				WeatherHelper.savePreference(windowNum + "cloudiness", results[22], context);			
			}
		}
		catch(Exception wve){}
		
	}
	
	
	/**
	 * Writes the same four sun keys with the same empty checks as saveWeatherValues. It reads only
	 * slots 9 to 12, so just those must be non-null.
	 */
	public static void saveSunTimes(int windowNum, String[] results, Context context) {

		try{
			if (results[10].length() > 0){
				WeatherHelper.savePreference(windowNum + "sunrise", results[10], context);			
			}
			if (results[9].length() > 0){
				WeatherHelper.savePreference(windowNum + "sunset", results[9], context);			
			}
			if (results[12].length() > 0){
				WeatherHelper.savePreference(windowNum + "sunrisenum", results[12], context);			
			}
			if (results[11].length() > 0){
				WeatherHelper.savePreference(windowNum + "sunsetnum", results[11], context);			
			}
		}
		catch(Exception wve){}
		
	}
	
		
	/**
	 * Returns the whole response body as a string, or "" on any exception. Callers treat "" as
	 * failure and retry.
	 */
	public static String downloadText(String URL){
		String str="";
		InputStream in = null;

		try {
		URLConnection conn = new URL(URL).openConnection();
		// Allows 5 s to connect and 10 s for each blocking read. The read timeout does not cap the
		// total download time.
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(10000);
		in = conn.getInputStream();
		
		BufferedInputStream bin = new BufferedInputStream(in);
		ByteArrayBuffer baf = new ByteArrayBuffer(50);

		int read = 0;
		// Reads byte by byte through the buffered stream. The ByteArrayBuffer grows from its
		// initial capacity of 50 as needed.
		while ((read = bin.read()) != -1) {
		 baf.append((byte) read);
		}
		
		// Decodes with the platform default charset.
		str=new String(baf.toByteArray());	   	

		// The stream is closed here and again in finally. An error from the second close is
		// ignored.
		in.close();
		return str;
		}catch (SocketTimeoutException e) {	         
	           Log.e("URL data","Connection timeout !");   	  
	           str = new String("");
		}catch (Exception e) {
		    str = new String("");
		}finally {
			if (in != null) {
				try { in.close(); } catch (Exception e) {}
			}
		}	
		
		return str;
	}
	
	
	/**
	 * Returns the text between the first occurrence of param and the next endDelim after it.
	 * Called with "<t>", "</t>" and "<t>12</t><t>30</t>", it returns "12". If either marker is
	 * missing, it returns "", which callers cannot tell apart from an empty value.
	 */
	public static String extractBetween(String param, String endDelim, String searchIn)
	{
	String result = "";
	int index1 = -1;
	int index2 = -1;
	String temp = "";

	index1 = searchIn.indexOf(param);
	if (index1!=-1)
	{
	temp = searchIn.substring(index1+param.length());
	// Searches for the end delimiter only after the start marker, so an earlier occurrence of
	// endDelim is ignored.
	index2 = temp.indexOf(endDelim);
	if (index2!=-1) result = temp.substring(0, index2);
	}
	return result;
	}
	
	
	/**
	 * Maps the code by exact string match to display text. Any code not listed, including "",
	 * falls through to "Cloudy".
	 */
	public static String describeCondition(String code,  float tempReal){ //maps OWM weather codes to a description
		String actualCondition = "";
		
		if (code.equals("200"))
			actualCondition = "Thunderstorms";
		else if (code.equals("201"))
			actualCondition = "Thunderstorms";
		else if (code.equals("202"))
			actualCondition = "Thunderstorms";
		else if (code.equals("210"))
			actualCondition = "Thunderstorms";
		else if (code.equals("211"))
			actualCondition = "Thunderstorms";
		else if (code.equals("212"))
			actualCondition = "Thunderstorms";
		else if (code.equals("221"))
			actualCondition = "Thunderstorms";
		else if (code.equals("230"))
			actualCondition = "Thunderstorms";
		else if (code.equals("231"))
			actualCondition = "Thunderstorms";
		else if (code.equals("232"))
			actualCondition = "Thunderstorms";
		else if (code.equals("300"))
			actualCondition = "Chance of drizzle";
		else if (code.equals("301"))
			actualCondition = "Drizzle";
		else if (code.equals("302"))
			actualCondition = "Drizzle";
		else if (code.equals("310"))
			actualCondition = "Light drizzle";
		else if (code.equals("311"))
			actualCondition = "Drizzle";
		else if (code.equals("312"))
			actualCondition = "Drizzle";
		else if (code.equals("321"))
			actualCondition = "Rain showers";
		else if (code.equals("500"))
			actualCondition = "Light rain";
		else if (code.equals("501"))
			actualCondition = "Rain";
		else if (code.equals("502"))
			actualCondition = "Rain";
		else if (code.equals("503"))
			actualCondition = "Heavy rain";
		else if (code.equals("504"))
			actualCondition = "Heavy rain";
		else if (code.equals("511"))
			actualCondition = "Freezing rain";
		else if (code.equals("520"))
			actualCondition = "Scattered showers";
		else if (code.equals("521"))
			actualCondition = "Rain showers";
		else if (code.equals("522"))
			actualCondition = "Rain";
		else if (code.equals("600"))
			actualCondition = "Flurries";
		else if (code.equals("601"))
			actualCondition = "Snow";
		else if (code.equals("602"))
			actualCondition = "Heavy snow";
		else if (code.equals("611"))
			actualCondition = "Frozen mix";
		else if (code.equals("621"))
			actualCondition = "Snow showers";
		else if (code.equals("701"))
			actualCondition = "Fog";
		else if (code.equals("711"))
			actualCondition = "Fog";
		else if (code.equals("721"))
			actualCondition = "Hazy";		
		else if (code.equals("731"))
			actualCondition = "Hazy";
		else if (code.equals("741"))
			actualCondition = "Fog";
		else if (code.equals("800"))
			actualCondition = "Sunny";
		else if (code.equals("801"))
			actualCondition = "Mostly sunny";
		else if (code.equals("802"))
			actualCondition = "Partly cloudy";
		else if (code.equals("803"))
			actualCondition = "Mostly cloudy";
		else if (code.equals("804"))
			actualCondition = "Cloudy";
		else if (code.equals("900"))
			actualCondition = "Thunderstorms";
		else if (code.equals("901"))
			actualCondition = "Thunderstorms";
		else if (code.equals("902"))
			actualCondition = "Thunderstorms";
		else if (code.equals("903"))
			actualCondition = "Very cold";
		else if (code.equals("904"))
			actualCondition = "Very hot";
		else if (code.equals("905"))
			actualCondition = "Windy";
	    else if (code.equals("906"))
			actualCondition = "Snow";
	    else
	    	actualCondition = "Cloudy";
		return actualCondition;		
	}
	
	/**
	 * Looks up a clock's coordinates only when the stored latitude or longitude is empty or "0.0".
	 * Otherwise the stored values are left as they are and no request is made.
	 */
	public static void lookupCoordinates(int clockNum, String addressA, Context context) {

		//retrieves coordinates from a given address using google map lookup facility.
		//it checks beforehand if these are already stored
		//In case the Google Map query fails, then try up to 3 times
		
		String cLat = WeatherHelper.loadPreference(clockNum + "latitude", "", context);
		String cLong = WeatherHelper.loadPreference(clockNum + "longitude", "", context);
	
		//check if we need to get coordinates
		if (cLat.equals("") || cLong.equals("") || cLat.equals("0.0") || cLong.equals("0.0")){
			
			if (cLat.equals("") || cLong.equals("") || cLat.equals("0.0") || cLong.equals("0.0")){
				//retrieves new coordinates if available
				String addressNew = addressA.replaceAll("[^a-zA-Z0-9,]", " ");
				addressNew = addressNew.replaceAll(" ", "%20");
				addressNew = addressNew.replaceAll(",", "%20");
				addressNew = addressNew.replaceAll("%20%20", "%20");
				int failCount = 0;
				String feed = "";
				String temp = "";
				String Url="http://maps.googleapis.com/maps/api/geocode/xml?address=" + addressNew + "&sensor=true";
				// Makes up to three tries and waits 250 ms after each empty reply, including the
				// last one.
				while (failCount < 3 && feed.equals("")){
					feed = WeatherHelper.fetchUrlContent(Url);
					failCount = failCount + 1;
					if (feed.equals("")){
						waitMillis(250, context);
					}
				}
				if (!feed.equals("")) {
					// Reads only the first <lat> and <lng> inside <geometry>. If the reply has no
					// geometry, the earlier values are kept.
					temp = WeatherHelper.extractBetween("<geometry>", "</geometry>", feed);
					if (!temp.equals("")){
						cLat =  WeatherHelper.extractBetween("<lat>", "</lat>", temp);
						cLong =  WeatherHelper.extractBetween("<lng>", "</lng>", temp);
					}
				}
				//save coordinates in preferences if they are valid
				if (!cLat.equals("") && !cLat.equals("0.0")){
					WeatherHelper.savePreference(clockNum + "latitude",""+ cLat, context);					
				}
				if (!cLong.equals("") && !cLong.equals("0.0")){
					WeatherHelper.savePreference(clockNum + "longitude","" + cLong, context);					
				}			
			}
		}
	}
		
	
	/**
	 * Waits on the context's monitor. It returns after the given time, or sooner if code calls
	 * notify on the same context object. An interruption is swallowed and the thread's interrupt
	 * status stays cleared. A value of 0 waits until notified.
	 */
	public static void waitMillis(int milliseconds, Context context) {
		//waits a given amount of time on the context's monitor
			try
			{
			    synchronized (context)
			    {
			    	context.wait(milliseconds);
			    }
			}
			catch (InterruptedException e)
			{
			}		
	}

	/**
	 * Returns a two-slot array: the station ID in slot 0 and the resolved town code in slot 1.
	 * Slot 1 is the townCode argument unchanged unless a station's city matched the stored town.
	 */
	public static String[] findNearestStation(String townCode, int clockNum, Context context) {
		
		//WXbug station API	
		
		String xml="";
		String stationIDLocal ="";
		String cityCode = "";
		String zipCode = "";
		String city = "";
		String stationID = "";
		
		// justCity is the stored town up to its last ", ", so "Springfield, IL" gives
		// "Springfield". Without that separator it stays "".
		String currentTown = WeatherHelper.loadPreference(clockNum + "ibatown", "", context);
		int tempTown = currentTown.lastIndexOf(", ");
		String justCity = "";
		if (tempTown != -1){
			justCity = currentTown.substring(0, tempTown);
		}
		
		InputStream in = null;
		try {
			String Url;
			String baseUrl = "http://your-acode.api.wxbug.net/getStationsXML.aspx?ACode=YOUR_ACODE";
			String baseUrlAll = baseUrl + "&cityCode=";
			String baseUrlZip = baseUrl + "&zipCode="; //zip codes start with Z  
			// A leading "Z" marks a zip code and is stripped before the query. An empty townCode
			// makes substring throw, which the catch turns into an empty result.
			if (townCode.substring(0,1).equals("Z")){
				Url= baseUrlZip + townCode.substring(1);
			}else{			
				Url= baseUrlAll + townCode;
			}
			
			Url = Url + "&UnitType=1&OutputType=1";
			
			URL url1 = new URL(Url);
	         URLConnection conn = url1.openConnection();
	         // Only a connect timeout is set here; reads have no timeout.
	         conn.setConnectTimeout(15000);
	         
	          in = conn.getInputStream();
		
			BufferedInputStream bin = new BufferedInputStream(in);
			ByteArrayBuffer baf = new ByteArrayBuffer(50);
	
			int read = 0;
			while ((read = bin.read()) != -1) {
			 baf.append((byte) read);
			}
			 			
			xml=new String(baf.toByteArray());	   	
		}
		catch (Exception e) {
			// On any failure xml becomes "", so the loop below is skipped and the result is an
			// empty station ID with the townCode passed in.
			xml = "";
		}
		finally {
			if (in != null) {
				try { in.close(); } catch (Exception e) {}
			}
		}
			
	String[] stationData = new String[2];
	//mapping station data:
	while (xml.indexOf("aws:station id=") != -1){
		//<aws:station id="..." name="..." city="..." citycode="..." zipcode="..." .../> 
		//two different formats, one starts city info and other starts with zipcode only
		int place1 = xml.indexOf("aws:station id=") ;
		if (place1 >= 0){
			// 16 is the length of `aws:station id="`, so the ID starts right after the opening
			// quote and ends at the next quote.
			int place2 = xml.substring((place1+16)).indexOf("\"");
			if (place1 >= 0 && place2 >= 0){
				stationID = xml.substring(place1+16,(place1+16+place2));				
				xml = xml.substring((place1+16+place2));
			}else{
				stationID = "";
			}
		}else{			
			stationID = "";		
		}
		
		// 6 skips `city="`. The lookups that follow use 10 to skip `citycode="` and 9 to skip
		// `zipcode="`.
		int place1A = xml.indexOf("city=");
		if (place1A >= 0){
			int place2A = xml.substring((place1A+6)).indexOf("\"");
			if (place1A >= 0 && place2A >= 0){
				city = xml.substring(place1A+6,(place1A+6+place2A));				
				xml = xml.substring((place1A+6+place2A));
			}else{
				city = "";
			}
		}else{			
			city = "";		
		}
				
		int place1B = xml.indexOf("citycode=");
		if (place1B > 0){
			int place2B = xml.substring((place1B+10)).indexOf("\"");
			if (place1B >= 0  && place2B >= 0){
				cityCode = xml.substring(place1B+10,(place1B+10+place2B));		
				xml = xml.substring((place1B+10+place2B));
			}else{
				cityCode = "";
			}
		}else{
			cityCode = "";
		}
		// The zip code is read without trimming xml. The next pass searches from the point left
		// after the city code.
		int place1C = xml.indexOf("zipcode=");
		if (place1C > 0){
			int place2C = xml.substring((place1C+9)).indexOf("\"");
			if (place1C >= 0  && place2C >= 0){		
				zipCode = xml.substring(place1C+9,(place1C+9+place2C));
			}else{
				zipCode = "";
			}
		}else{
			zipCode = "";
		}
		
		// A station matches when its lower-cased city contains justCity. An empty justCity matches
		// every station. Because the loop keeps going, the last match wins. If that station has no
		// city code, its zip becomes the town code, so zip 10001 gives "Z10001".
		if (city.toLowerCase().indexOf(justCity)!= -1){
			if (cityCode.equals("")){					
				cityCode = "Z" + zipCode;
			}
			stationIDLocal = stationID;
			townCode = cityCode;
		}	
	}
	//fall back to the last station found if none matched the town
	if (stationIDLocal.equals("") && !stationID.equals("")){
		stationData[0]= stationID;
	}else{
		stationData[0]= stationIDLocal;
	}
	stationData[1]= townCode; 		
	return stationData;
	}

	/**
	 * Splits a stored value of the form cityCode*stationID into an array with the station ID in
	 * slot 0 and the city code in slot 1. "C1*S9" gives {"S9","C1"}. Without a "*", the whole
	 * value is the city code; with nothing stored, both slots are "".
	 */
	public static String[] loadStationIds(int clockNum,  Context context) {
		//format is cityCode*stationID
		String combination = WeatherHelper.loadPreference(clockNum + "stationID", "", context);
		String results[] = new String[2];
		int placexx =0;
		if (!combination.equals("")){
			placexx = combination.indexOf("*");
			if (placexx != -1){
				results[0] = combination.substring(placexx+1);
				results[1] = combination.substring(0,placexx) ;
			}else{
				//withOUT station
				results[0] = "";//StationID
				results[1] = combination;//cityCode
			}
		}else{
			results[0] = "";//stationID
			results[1] = "";//cityCode
		}		
		
		return results;
	}
	
	
	/**
	 * Fills slot 0 with a "+H:MM" or "-H:MM" label, slot 1 with the offset in hours as text, and
	 * slot 2 with "1" or "0" for the DST flag. If coordinates, download or parsing fail, slot 0 is
	 * "" and slots 1 and 2 stay null.
	 */
	public static String[] fetchTimeZone(String latitude, String longitude, Context context)  {
		//returns an array with timezone coordinates and if a DST is active
		String results[] = new String[3];
		results[0] ="";
		String feed="";
		float offsetHours = -9999;
		float offsetDSTHours = -9999;
		String offset="";
		String offsetDST = "";
		if (!latitude.equals("") && !longitude.equals("")  && !latitude.equals("-9999") && !longitude.equals("-9999")){
			String Url2="https://maps.googleapis.com/maps/api/timezone/xml?location=";
			// Sends the current time in whole seconds as the timestamp parameter.
			long timestamp2 = (System.currentTimeMillis())/1000;
			Url2 = Url2 + latitude + "," + longitude + "&timestamp=" + timestamp2 + "&sensor=true";
			int failCount = 0;
			// Uses the same three-try, 250 ms pattern as lookupCoordinates.
			while (failCount < 3 && feed.equals("")){				
				feed = WeatherHelper.fetchUrlContent(Url2);
				failCount = failCount + 1;
				if (feed.equals("")){
					waitMillis(250, context);
				}
			}
			if (!feed.equals("")) {
			offset = WeatherHelper.extractBetween("<raw_offset>", "</raw_offset>", feed);
			offsetDST = WeatherHelper.extractBetween("<dst_offset>", "</dst_offset>", feed);
			}
			try{			
				// Each offset is divided by 60. If parsing fails, the -9999 marker stays and the
				// block below is skipped.
				offsetHours = Float.parseFloat(offset)/60;
			}
			catch(NumberFormatException nfe) {};
						
			try{			
				offsetDSTHours = Float.parseFloat(offsetDST)/60;
			}
			catch(NumberFormatException nfe) {};
			if ((offsetDSTHours!= -9999) && (offsetHours!= -9999)){  
				// Worked example: raw "19800" and DST "0" give 330. Then 33000 % 6000 = 3000,
				// which scales to 30 minutes, and 33000 / 6000 = 5, so slot 0 is "+5:30". For raw
				// "-18000", the result is -300 and the label is "-5:00".
				float finalOffsetHours = (int)(offsetDSTHours + offsetHours);
				//Correct also for DST and transform into int Hours and minutes
				int finalOffsetMin = Math.abs(Math.round(finalOffsetHours * 100 % 6000 * 60 / 6000));
				int finalOffsetHour = ((int)((finalOffsetHours*100)))/6000;
			
				String finalOffsetMinString = "";
				if (finalOffsetMin < 10){
					finalOffsetMinString = "0"+ finalOffsetMin;
				}else{
					finalOffsetMinString = ""+ finalOffsetMin;
				}				
				// A total of 330 gives "5.5" and 60 gives "1.0".
				results[1] = finalOffsetHours/60 + "";
				
				if (finalOffsetHours >= 0){
					results[0] = "+" + finalOffsetHour + ":" + finalOffsetMinString;
				}else{
					results[0] = "" + finalOffsetHour + ":" + finalOffsetMinString;
				}
				
				//determine timezone DST status
				if (offsetDSTHours != 0){
					results[2] = "1";
				}else{
					results[2] = "0";
				}            
				
			}
		}		
		return results;
	} 
	
	
	/**
	 * Reads the offset stored under clockNum plus "offsetnum". "5.5" gives 5.5; a missing or
	 * unparsable value gives 0.
	 */
	public static float getOffsetHours(Context context, int clockNum){
		//returns the stored offset in hours, 0 if unavailable
		float actualOffset = 0;
		String offsetS = WeatherHelper.loadPreference(clockNum + "offsetnum", "0", context);
		try{
			actualOffset = Float.parseFloat(offsetS);
		}catch(NumberFormatException nfe) {};
		
		return actualOffset;		
	}
	
	/**
	 * Formats the stored offset as a GMT suffix: 5.5 gives "+5:30" and -3.5 gives "-3:30". The
	 * minutes are the absolute fractional part times 60, zero-padded to two digits.
	 */
	public static String formatOffset(Context context, int clockNum){
		
		float actualOffset = getOffsetHours(context, clockNum);
		
		String tempZoneMinString = "";
		int tempZoneMin = Math.abs(Math.round(actualOffset * 100 % 100 * 60 / 100));
		if (tempZoneMin < 10){
			tempZoneMinString = "0"+ tempZoneMin;
		}else{
			tempZoneMinString = ""+ tempZoneMin;
		}
		
		int tempZoneHour = ((int)(actualOffset*100))/100;
		
		String timezoneF = "" + tempZoneHour;
		
		if (actualOffset >=0){
			timezoneF = "+" + timezoneF + ":" + tempZoneMinString;		
		}else{
			timezoneF =  timezoneF + ":" + tempZoneMinString;
		}
		
		return timezoneF;
		
	}
	
	/**
	 * Returns an 11 by 25 array in which only row clockNum is filled, using the slot layout of
	 * fetchCurrentWeather plus slot 20 for precipitation. clockNum must be 0 to 10; any other
	 * value throws ArrayIndexOutOfBoundsException, which is not caught.
	 */
	public static String[][] fetchHourlyForecast(Context context, int clockNum) {

		//Using the stored YRNO forecast
		String[][] resultHourly = new String[11][25];
		String[] allAt = new String[16];
		String currentHour = "";
		String hourText = "";

		//First store the time of this check
		String lastOfflineCheck = "" + System.currentTimeMillis();   
		// The check time is saved before any parsing, even when no forecast is found.
		WeatherHelper.savePreference("lastofflinecheck",  lastOfflineCheck, context);

		String actualOffset = formatOffset(context, clockNum);
		Date actualDate = new Date();
		// The zone's current time comes from a "GMT" ID built with formatOffset, for example
		// "GMT+5:30".
		Date actualDZ = WeatherHelper.getTimeInZone("GMT" + actualOffset);
		String todayDaysReal = DateFormat.format("dd", actualDate).toString();
		String todayDays = DateFormat.format("dd", actualDZ).toString();
	
		int droughtHour = Integer.parseInt(DateFormat.format("kk", actualDZ).toString());
		int droughtMin = Integer.parseInt(DateFormat.format("mm", actualDZ).toString());
		
		//round to the nearest hour without passing midnight
		if (droughtMin>30){
			droughtHour = droughtHour + 1;
			if (droughtHour >= 24){
				droughtHour = 23;
			}
		}

		int todayDaysInt = -99;
		int realDaysInt = -99; 

		try{
			realDaysInt = Integer.parseInt(todayDaysReal);
		}
		catch(NumberFormatException nfe) {};
		
		try{
			todayDaysInt = Integer.parseInt(todayDays); 
		}
		catch(NumberFormatException nfe) {};
		
		//if the zone is already a day ahead, use the next day's forecast
		boolean lowerLimit = false;
		// Compares only day-of-month numbers. If the zone's day is greater than the device's day,
		// the next day's forecast is used.
		if (todayDaysInt != -99 && realDaysInt != -99 && realDaysInt < todayDaysInt){
			lowerLimit = true;
		}
		
		// The forecasts are stored under clockNum followed by "YRNO0" for the current day and
		// "YRNO1" for the next.
		if (lowerLimit){
			currentHour = WeatherHelper.loadPreference(clockNum + "YRNO1", "", context);
		}else{
			currentHour = WeatherHelper.loadPreference(clockNum + "YRNO0", "", context);
		}
		
		int beginHour = 1;
		//the first entry is always taken, then the one matching the current hour
		for (int counterX = 0; counterX < 24 && beginHour == 1; counterX++) {
			String time = WeatherHelper.extractBetween("<time>", "</time>", currentHour);
			
				if (!time.equals("")){
					// Resets fields 0 to 14 to "-" so that values from the previous block do not
					// carry over. A "-" later fails to parse.
					for (int i=0;i < 15;i++){
						allAt[i] = "-";										
					}
					
					// The hour is the text between the first "T" and the first ":". The colon and
					// the character after it are then dropped before the fields are split.
					int indexCol = time.indexOf("T");
					int indexColHourFrom = time.indexOf(":");

					if ( indexColHourFrom != -1 && indexCol !=-1 && indexColHourFrom > indexCol){
						hourText = time.substring(indexCol +1,indexColHourFrom);
						if (time.length() > indexColHourFrom + 2){ //if we are not at the end of value:
							time = time.substring(indexColHourFrom +2);
						}
					}																					
					// Splits on "|". "a|b||c|d" gives "a", "b", "-", "c"; the empty field keeps
					// "-", and "d" after the last separator is not taken.
					for (int forecastCounter = 0; time.indexOf("|") != -1 && forecastCounter < 15; forecastCounter++){
						int separatorPos = time.indexOf("|");
						// An empty field (separator at position 0) keeps "-".
						if (separatorPos !=-1 && separatorPos >= 1){
							allAt[forecastCounter] = time.substring(0,separatorPos);
						}
						time = time.substring(separatorPos +1);						
					}

					int thisHourForecast = -1;
					try{
						thisHourForecast = Integer.parseInt(hourText); 
					}
					catch(NumberFormatException nfe) {};
					
					// The first entry is always written, as a fallback. A later entry whose hour
					// equals the rounded current hour overwrites it and ends the loop.
					if (counterX == 0 || (thisHourForecast == droughtHour && beginHour ==1)){
						if (counterX > 0){
							beginHour = 0;
						}
						
						// A NumberFormatException stops the remaining slot writes for this entry.
						// Slots already written keep their values.
						try{
							resultHourly[clockNum][1] = "" + Math.round(Float.parseFloat(allAt[1]));
							resultHourly[clockNum][2] = allAt[7];
							resultHourly[clockNum][19] = allAt[2]; /*pressure*/
							resultHourly[clockNum][18] = Math.round(Float.parseFloat(allAt[3])) + "%";  /*humidity*/
							resultHourly[clockNum][6] =  allAt[4]; /*wind speed*/
							resultHourly[clockNum][5] =  allAt[5]; /*wind direction*/

							// Adds one decimal by inserting a point before the last digit. 2.34
							// gives 23, shown as "2.3"; 0.5 gives 5, shown as ".5" and then "0.5".
							// A result of zero or below is shown as "0.0".
							int disAmo1 = Math.round(Float.parseFloat(allAt[6]) * 10);
							String disAmo2 = "" + disAmo1; 
							String dep2;
							
							if (disAmo1 > 0 && disAmo2.length()>= 1){
								dep2 = disAmo2.substring(0, disAmo2.length()-1) + "." + disAmo2.substring(disAmo2.length()-1);
							}else{
								dep2 = "0.0";
							}
							if (dep2.length() > 0 && dep2.startsWith(".")){
								dep2 = "0" + dep2;
							}							
							
							resultHourly[clockNum][20] = dep2 + " mm"; /*precipitation*/
							resultHourly[clockNum][22] = Math.round(Float.parseFloat(allAt[10])) + "%";  /*clouds*/						
						

							//now try calculate an estimate of parameter feel depending on the humidity,
							if (resultHourly[clockNum][1].length() > 0 && resultHourly[clockNum][6].length() > 0){
								// Passes 0 as clockNum, so computeLookupValue always applies its
								// +2 adjustment. A return of -100 leaves slot 17 unset.
								int feelsInt = computeLookupValue(context, resultHourly[clockNum][1],  "" + Math.round(Float.parseFloat(allAt[3])),  resultHourly[clockNum][6],  0);
								if (feelsInt != -100){
									resultHourly[clockNum][17] = "" + Math.round(feelsInt);
								}				
							}
						
						}
						catch(NumberFormatException nfe) {};
					}
				
				
				//at the end of search change time pointer
				int posCloser = currentHour.indexOf("</time>");
				if (posCloser != -1){
					currentHour = currentHour.substring(posCloser+6);
				}
				
				}			
		}
		
		return resultHourly;
	
	}

	/**
	 * Uses the clock named by the "actuallook" preference, which defaults to "1", to get the date
	 * in that clock's zone. It then scales the moon age from MoonPhaseCalculator onto positions 0
	 * to 26.
	 */
	public static long getMoonAgeIndex(Context context){ 
		
		//maps the moon age of the current date in the clock's time zone to a position from 0 to 26
		String actualOffset = formatOffset(context, Integer.parseInt(WeatherHelper.loadPreference("actuallook",  "1", context)));
		Date actualDZ = WeatherHelper.getTimeInZone("GMT" + actualOffset);
		Integer monthDZ = Integer.parseInt(DateFormat.format("MM", actualDZ).toString());
		Integer dayDZ = Integer.parseInt(DateFormat.format("dd", actualDZ).toString());
		Integer yearDZ = Integer.parseInt(DateFormat.format("yyyy", actualDZ).toString());	
		
		double moonAge = MoonPhaseCalculator.moonAge(dayDZ, monthDZ, yearDZ);
		// An age of 14.77 gives 14.77 / 29.53059 × 26 ≈ 13.0, so the index is 13.
		return Math.round(moonAge/29.53059*26);
	}

	
	/**
	 * Returns a feels-like temperature from one of two tables. lookUpTable is used for
	 * temperatures of 20 and above and is indexed by humidity; lookUpTable1 is used below 20 and
	 * is indexed by wind. The method returns the rounded temperature when any input fails to
	 * parse, which is -100 when the temperature itself fails.
	 */
	public static int computeLookupValue(Context context, String tAct, String humedad, String wSpdX, int clockNum){
		 //lookUpTable 1 and 2
		 int[][] lookUpTable = { 
				 {16,17,18,19,20,21,22,23,24,25,26,27,28,29,30,31,32,33,34,35,36,37,38,39,40,41,42,43,44,45,46}, 
				 {16,17,18,19,20,21,22,23,24,25,26,28,29,30,31,32,33,34,35,36,37,38,39,40,41,42,44,45,46,47,48}, 
				 {17,18,19,20,21,22,23,24,25,26,27,28,29,31,32,33,34,35,36,37,38,39,41,42,43,44,45,46,48,49,50},
				 {17,18,19,20,21,22,24,25,26,27,28,29,30,31,33,34,35,36,37,38,40,41,42,43,45,46,47,48,50,99,99},
				 {17,18,20,21,22,23,24,25,26,28,29,30,31,32,33,35,36,37,38,40,41,42,43,45,46,47,49,50,99,99,99},
				 {18,19,20,21,22,24,25,26,27,28,29,31,32,33,34,36,37,38,40,41,42,44,45,46,48,49,99,99,99,99,99},
				 {18,19,21,22,23,24,25,26,28,29,30,31,33,34,35,37,38,39,41,42,43,45,46,48,49,99,99,99,99,99,99},
				 {19,20,21,22,23,25,26,27,28,30,31,32,34,35,36,38,39,40,42,43,45,46,48,49,99,99,99,99,99,99,99},
				 {19,20,21,23,24,25,26,28,29,30,32,33,34,36,37,39,40,41,43,44,46,48,49,99,99,99,99,99,99,99,99},
				 {19,21,22,23,24,26,27,28,30,31,32,34,35,37,38,40,41,43,44,46,47,49,99,99,99,99,99,99,99,99,99},
				 {20,21,22,24,25,26,28,29,30,32,33,35,36,38,39,41,42,44,45,47,49,50,99,99,99,99,99,99,99,99,99},
				 {20,22,23,24,25,27,28,30,31,32,34,35,37,38,40,42,43,45,46,48,50,99,99,99,99,99,99,99,99,99,99},
				 {21,22,23,25,26,27,29,30,32,33,35,36,38,39,41,42,44,46,48,49,99,99,99,99,99,99,99,99,99,99,99},
				 {21,22,24,25,27,28,29,31,32,34,35,37,39,40,42,43,45,47,49,99,99,99,99,99,99,99,99,99,99,99,99},
				 {21,23,24,26,27,28,30,31,33,35,36,38,39,41,43,44,46,48,50,99,99,99,99,99,99,99,99,99,99,99,99},
				 {22,23,25,26,28,29,31,32,34,35,37,38,40,42,44,45,46,49,99,99,99,99,99,99,99,99,99,99,99,99,99},
				 {22,24,25,27,28,30,31,33,34,36,38,39,41,43,45,46,48,50,99,99,99,99,99,99,99,99,99,99,99,99,99},
				 {23,24,26,27,29,30,32,33,35,37,38,40,42,44,45,47,49,99,99,99,99,99,99,99,99,99,99,99,99,99,99},
				 {23,25,26,28,29,31,32,34,36,37,39,41,43,45,46,48,50,99,99,99,99,99,99,99,99,99,99,99,99,99,99},
				 {23,25,26,28,30,31,33,35,36,38,40,42,43,45,47,49,99,99,99,99,99,99,99,99,99,99,99,99,99,99,99},
				 {24,25,27,29,30,32,33,35,37,39,41,42,44,46,48,50,99,99,99,99,99,99,99,99,99,99,99,99,99,99,99}
				 };

		
		// lookUpTable1 has 41 rows, chosen by wind speed / 2, and 26 columns, chosen by
		// temperature + 5.
		int[][] lookUpTable1 = new int[][] {{-8,-7,-6,-5,-4,-3,-2,-1,1,2,3,4,5,6,8,9,10,11,12,14,15,16,17,19,20,21},
				 {-9,-8,-6,-5,-4,-3,-2,-1,0,1,2,4,5,6,7,8,10,11,12,13,15,16,17,18,20,21}, 
				 {-9,-8,-7,-6,-5,-4,-2,-1,0,1,2,3,4,6,7,8,9,10,12,13,14,15,17,18,19,21}, 
				 {-9,-8,-7,-6,-5,-4,-3,-2,-1,1,2,3,4,5,6,8,9,10,11,12,14,15,16,18,19,20}, 
				 {-10,-9,-8,-7,-5,-4,-3,-2,-1,0,1,2,4,5,6,7,8,10,11,12,13,15,16,17,19,20}, 
				 {-10,-9,-8,-7,-6,-5,-4,-2,-1,0,1,2,3,4,6,7,8,9,10,12,13,14,16,17,18,20}, 
				 {-11,-9,-8,-7,-6,-5,-4,-3,-2,-1,1,2,3,4,5,6,8,9,10,11,13,14,15,16,18,19}, 
				 {-11,-10,-9,-8,-7,-5,-4,-3,-2,-1,0,1,2,4,5,6,7,8,10,11,12,13,15,16,17,19}, 
				 {-11,-10,-9,-8,-7,-6,-5,-4,-3,-1,0,1,2,3,4,6,7,8,9,11,12,13,14,16,17,18}, 
				 {-12,-11,-10,-8,-7,-6,-5,-4,-3,-2,-1,1,2,3,4,5,6,8,9,10,11,13,14,15,17,18}, 
				 {-12,-11,-10,-9,-8,-7,-6,-4,-3,-2,-1,0,1,2,4,5,6,7,9,10,11,12,14,15,16,18}, 
				 {-13,-11,-10,-9,-8,-7,-6,-5,-4,-3,-1,0,1,2,3,4,6,7,8,9,11,12,13,15,16,17}, 
				 {-13,-12,-11,-10,-9,-7,-6,-5,-4,-3,-2,-1,1,2,3,4,5,6,8,9,10,12,13,14,15,17}, 
				 {-13,-12,-11,-10,-9,-8,-7,-6,-4,-3,-2,-1,0,1,2,4,5,6,7,9,10,11,12,14,15,16}, 
				 {-14,-13,-12,-10,-9,-8,-7,-6,-5,-4,-3,-1,0,1,2,3,5,6,7,8,9,11,12,13,15,16}, 
				 {-14,-13,-12,-11,-10,-9,-7,-6,-5,-4,-3,-2,-1,1,2,3,4,5,7,8,9,10,12,13,14,16}, 
				 {-14,-13,-12,-11,-10,-9,-8,-7,-6,-4,-3,-2,-1,0,1,3,4,5,6,7,9,10,11,13,14,15}, 
				 {-15,-14,-13,-12,-10,-9,-8,-7,-6,-5,-4,-3,-1,0,1,2,3,5,6,7,8,10,11,12,13,15}, 
				 {-15,-14,-13,-12,-11,-10,-9,-8,-6,-5,-4,-3,-2,-1,1,2,3,4,5,7,8,9,10,12,13,14}, 
				 {-16,-15,-13,-12,-11,-10,-9,-8,-7,-6,-5,-3,-2,-1,0,1,3,4,5,6,8,9,10,11,13,14}, 
				 {-16,-15,-14,-13,-12,-11,-9,-8,-7,-6,-5,-4,-3,-1,0,1,2,3,5,6,7,8,10,11,12,14}, 
				 {-16,-15,-14,-13,-12,-11,-10,-9,-8,-6,-5,-4,-3,-2,-1,1,2,3,4,5,7,8,9,11,12,13}, 
				 {-17,-16,-15,-14,-12,-11,-10,-9,-8,-7,-6,-5,-3,-2,-1,0,1,3,4,5,6,8,9,10,12,13}, 
				 {-17,-16,-15,-14,-13,-12,-11,-9,-8,-7,-6,-5,-4,-3,-1,0,1,2,3,5,6,7,9,10,11,13}, 
				 {-18,-16,-15,-14,-13,-12,-11,-10,-9,-8,-6,-5,-4,-3,-2,-1,1,2,3,4,6,7,8,9,11,12}, 
				 {-18,-17,-16,-15,-14,-12,-11,-10,-9,-8,-7,-6,-5,-3,-2,-1,0,1,3,4,5,6,8,9,10,12}, 
				 {-18,-17,-16,-15,-14,-13,-12,-11,-10,-8,-7,-6,-5,-4,-3,-1,0,1,2,4,5,6,7,9,10,11}, 
				 {-19,-18,-17,-15,-14,-13,-12,-11,-10,-9,-8,-6,-5,-4,-3,-2,-1,1,2,3,4,6,7,8,10,11}, 
				 {-19,-18,-17,-16,-15,-14,-13,-11,-10,-9,-8,-7,-6,-5,-3,-2,-1,0,2,3,4,5,7,8,9,11}, 
				 {-20,-18,-17,-16,-15,-14,-13,-12,-11,-10,-8,-7,-6,-5,-4,-3,-1,0,1,2,4,5,6,8,9,10}, 
				 {-20,-19,-18,-17,-16,-14,-13,-12,-11,-10,-9,-8,-6,-5,-4,-3,-2,-1,1,2,3,5,6,7,8,10}, 
				 {-20,-19,-18,-17,-16,-15,-14,-13,-11,-10,-9,-8,-7,-6,-5,-3,-2,-1,0,2,3,4,5,7,8,9}, 
				 {-21,-20,-19,-17,-16,-15,-14,-13,-12,-11,-10,-8,-7,-6,-5,-4,-2,-1,0,1,2,4,5,6,8,9}, 
				 {-21,-20,-19,-18,-17,-16,-14,-13,-12,-11,-10,-9,-8,-6,-5,-4,-3,-2,0,1,2,3,5,6,7,9},
				 {-21,-20,-19,-18,-17,-16,-15,-14,-13,-11,-10,-9,-8,-7,-6,-4,-3,-2,-1,0,2,3,4,6,7,8}, 
				 {-22,-21,-20,-19,-17,-16,-15,-14,-13,-12,-11,-10,-9,-7,-6,-5,-4,-2,-1,0,1,3,4,5,6,8}, 
				 {-22,-21,-20,-19,-18,-17,-16,-15,-13,-12,-11,-10,-9,-8,-6,-5,-4,-3,-2,0,1,2,3,5,6,7},
				 {-23,-22,-20,-19,-18,-17,-16,-15,-14,-13,-12,-10,-9,-8,-7,-6,-4,-3,-2,-1,1,2,3,4,6,7},  
				 {-23,-22,-21,-20,-19,-18,-16,-15,-14,-13,-12,-11,-10,-8,-7,-6,-5,-4,-2,-1,0,1,3,4,5,7}, 
				 {-23,-22,-21,-20,-19,-18,-17,-16,-15,-13,-12,-11,-10,-9,-8,-6,-5,-4,-3,-2,0,1,2,4,5,6}, 
				 {-24,-23,-22,-21,-19,-18,-17,-16,-15,-14,-13,-12,-10,-9,-8,-7,-6,-4,-3,-2,-1,1,2,3,5,6}
				};

		// Each input is rounded to an int, and -100 marks a value that failed to parse.
		int tAct2, humedad2, wSpdX2;
	    
	    tAct2 = -100;
		try{
			tAct2 = Math.round(Float.parseFloat(tAct));
		}catch(NumberFormatException nfe) {};
		
		humedad2 = -100;
		try{
			humedad2 = Math.round(Float.parseFloat(humedad));
		}catch(NumberFormatException nfe) {};
		
		wSpdX2 = -100;
		try{
			wSpdX2 = Math.round(Float.parseFloat(wSpdX));
		}catch(NumberFormatException nfe) {};
		
		int resultFFC;
		
		//lookUpTable for humid ranges of 25, 50, 75 and lookUpTable1 for 20 and below regular ffeeling formula
		if (tAct2!=-100 && humedad2!=-100 && wSpdX2!=-100){
			if (tAct2 >=20 ){
				//lookup humid in the first table
				try{
					// The row is humidity / 5 in integer division, so 63 gives row 12; the column
					// is temperature - 20. The table has 21 rows and 31 columns, and an index
					// outside it falls back to the temperature. For 25 °C, humidity 50 and
					// clockNum 0: row 10, column 5, value 26, plus 2 gives 28.
					resultFFC = lookUpTable[Math.round(humedad2/5)][tAct2-20];
					// The table's 99 entries are replaced by 50.
					if (resultFFC == 99){
						resultFFC = 50;//just set to highest limit
					}					
					//now sum according to time intervals
					if (tAct2 >=30){
						if (clockNum < 33){
							resultFFC = resultFFC + 2;
						}else if (clockNum <= 66){
							resultFFC = resultFFC + 1;
						}
					}else{
						if (clockNum < 33){
							resultFFC = resultFFC + 2;
						}else if (clockNum <= 66){
							resultFFC = resultFFC - 1;
						}
					}
				}catch(Exception eee){
					resultFFC = tAct2;
				}
				
				// Only the first matching bound applies, because of the else-if chain. The result
				// is kept from falling more than 4 below the temperature and from rising more than
				// 15 above it; otherwise it is clamped to the range 16 to 50.
				if ((tAct2 - resultFFC)> 4){
					resultFFC = tAct2 - 4;
				}else if ((resultFFC - tAct2)> 15){
					resultFFC = tAct2 + 15;
				}else if (resultFFC > 50){
					resultFFC = 50;
				}else if (resultFFC < 16){
					resultFFC = 16;
				}
				
				
			}else{
				//lookup wind in the second table
				try{
					// Temperatures below -5 give a negative column, which is held at 0.
					int column = tAct2 + 5;
					if (column < 0){
						column = 0;
					}
					// For 10 °C, wind 8 and clockNum 0: row 4, column 15, value 7, plus 2 gives 9.
					resultFFC = lookUpTable1[Math.round(wSpdX2/2)][column];
					// Below -5 degrees, a table value of -5 or more is replaced by the temperature
					// itself.
					if (tAct2 < -5 && resultFFC >= - 5){
						resultFFC = tAct2;
					}
					if (clockNum < 33){
						resultFFC = resultFFC + 2;
					}else if (clockNum > 66){
						resultFFC = resultFFC + 1;
					}

				}catch(Exception eee){
					resultFFC = tAct2;
				}
				
				
				// Uses the same first-match pattern: at most 19 below and 3 above the temperature,
				// and otherwise clamped to the range -30 to 23.
				if ((tAct2 - resultFFC)> 19){
					resultFFC = tAct2 - 19;
				}else if ((resultFFC - tAct2)> 3){
					resultFFC = tAct2 + 3;
				}else if (resultFFC > 23){
					resultFFC = 23;
				}else if (resultFFC < -30){
					resultFFC = -30;
				}
				
			}
		}else{
			// Reached when any input failed to parse.
			resultFFC = tAct2;
		}
		return resultFFC;
		
	}
	
}
