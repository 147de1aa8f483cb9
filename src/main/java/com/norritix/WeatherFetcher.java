/*
 * fetchLocation does all the work in one call. It hands each downloaded text to a reader for its
 * source, which fills plain Hour, Period or Alert records. Save methods then turn those records
 * into preference strings. Times stay as UTC milliseconds and become location wall time only
 * through format and dayNumber, which add a fixed offset in milliseconds. The location index i
 * prefixes every key, so each location's values are kept apart. A failed download or parse throws
 * out of fetchLocation, and whatever was saved before that point stays written.
 */
package com.norritix;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Xml;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Fetches one location for WeatherService.startRefresh: coordinates, time zone, current conditions
 * (OpenWeatherMap, through TimeZoneHelper) and the forecast and alerts of the location's provider:
 * YR.no (MET Norway Locationforecast 2.0 and MetAlerts 2.0), OpenWeatherMap (5-day/3-hour forecast
 * XML and One Call 3.0 alerts) or NOAA (api.weather.gov grid forecast and active alerts). It stores
 * them under the keys the screens and widgets read: hourly "<i>YRNO<d>" blocks in location time,
 * daily highs/lows, conditions and predictions, rain, dew point, moon and the alerts.
 */
class WeatherFetcher {

	/** One forecast step; wind in km/h, precipitation in mm, code an OpenWeatherMap condition code. */
	static class Hour {
		/**
		 * Moment of the step in UTC milliseconds.
		 */
		long time;
		float temp, pressure, humidity, wind, precip, clouds, fog, low, mid, high, dew;
		/**
		 * "-" and 804 remain when the OpenWeatherMap XML of a step has no windDirection or symbol
		 * element.
		 */
		String dir = "-";
		int code = 804;
	}

	/** One daily period of the NOAA forecast. */
	static class Period {
		long time;
		/**
		 * True for a NOAA isDaytime period. saveDaily takes the daytime period as the day's high
		 * and the night period as its low.
		 */
		boolean day;
		/**
		 * readNoaa stores -1 for humidity and -99 for dew when NOAA omits them, and saveDaily
		 * leaves those sentences out. Temperature is in Celsius and wind in km/h.
		 */
		float temp, humidity, dew, wind;
		/**
		 * Chance of precipitation in percent, or 0 when absent.
		 */
		int pop;
		String dir = "", text = "";
	}

	static class Alert {
		String title = "", type = "", desc = "";
		long from, to;
	}

	/**
	 * Number of local days written per location. Index 0 is today at the location, and the keys
	 * run from YRNO0 to YRNO5, tempH1 to tempH5 and so on.
	 */
	static final int DAYS = 6;

	static void fetchLocation(Context ctx, int i) throws Exception {
		String lat = WeatherHelper.loadPreference(i + "latitude", "", ctx);
		String lon = WeatherHelper.loadPreference(i + "longitude", "", ctx);
		// Empty or "0.0" coordinates count as unset. The town name is geocoded, which stores new
		// coordinates, so they are read back.
		if (lat.equals("") || lon.equals("") || lat.equals("0.0") || lon.equals("0.0")) {
			TimeZoneHelper.lookupCoordinates(i, WeatherHelper.loadPreference(i + "ibatown", "", ctx), ctx);
			lat = WeatherHelper.loadPreference(i + "latitude", "", ctx);
			lon = WeatherHelper.loadPreference(i + "longitude", "", ctx);
		}
		String[] zone = TimeZoneHelper.fetchTimeZone(lat, lon, ctx);
		// The zone offset is saved only when the lookup returned one. Otherwise getOffsetHours
		// works from what is already stored.
		if (zone[1] != null) WeatherHelper.savePreference(i + "offsetnum", zone[1], ctx);
		// Hours become milliseconds. For example, 5.5 hours gives 19,800,000.
		long offset = Math.round(TimeZoneHelper.getOffsetHours(ctx, i) * 3600000.0);
		long now = System.currentTimeMillis();

		// Today's high and low start again on each new day of the location.
		String today = format(now, offset, "yyyyMMdd");
		// tempday holds the last local date seen. On a new date, the stored running high and low
		// are removed so that saveToday starts over.
		if (!today.equals(WeatherHelper.loadPreference(i + "tempday", "", ctx))) {
			// commit() writes synchronously, so saveToday later reads the removal and not the old
			// values.
			PreferenceManager.getDefaultSharedPreferences(ctx).edit().remove(i + "tempH").remove(i + "tempL").commit();
			WeatherHelper.savePreference(i + "tempday", today, ctx);
		}

		String[] current = TimeZoneHelper.fetchCurrentWeather(ctx, lat, lon, i);
		TimeZoneHelper.saveWeatherValues(i, current, ctx);
		WeatherHelper.savePreference(i + "moon", "" + TimeZoneHelper.getMoonAgeIndex(ctx), ctx);

		String provider = WeatherHelper.getWeatherProvider(i, ctx);
		List<Alert> alerts = new ArrayList<Alert>();
		// Both sources produce Hour lists and share saveHourly. Only the owm flag changes how far
		// back steps are kept and whether the last hour of day 5 is saved.
		if (provider.equals("YR.no") || provider.equals("OpenWeatherMap")) {
			List<Hour> hours = new ArrayList<Hour>();
			if (provider.equals("YR.no")) {
				readYr(download("https://api.met.no/weatherapi/locationforecast/2.0/complete?lat=" + lat + "&lon=" + lon), hours);
				readMetAlerts(download("https://api.met.no/weatherapi/metalerts/2.0/current.json?lat=" + lat + "&lon=" + lon), alerts);
			} else {
				readOwm(download("http://api.openweathermap.org/data/2.5/forecast?lat=" + lat + "&lon=" + lon + "&mode=xml&units=metric&APPID="
						+ WeatherHelper.pickRandomOwmKey("Forecast", ctx)), hours);
				readOwmAlerts(download("https://api.openweathermap.org/data/3.0/onecall?lat=" + lat + "&lon=" + lon
						+ "&exclude=current,minutely,hourly,daily&appid=" + WeatherHelper.pickRandomOwmKey("Alerts", ctx)), alerts);
			}
			saveHourly(ctx, i, hours, now, offset, provider.equals("OpenWeatherMap"));
		} else if (provider.equals("NOAA")) {
			// The points lookup supplies the URL of the grid forecast for these coordinates.
			JSONObject point = new JSONObject(download("https://api.weather.gov/points/" + lat + "," + lon));
			List<Period> periods = new ArrayList<Period>();
			readNoaa(download(point.getJSONObject("properties").getString("forecast")), periods);
			readNoaaAlerts(download("https://api.weather.gov/alerts/active?point=" + lat + "," + lon), alerts);
			saveDaily(ctx, i, periods, now, offset);
		} else {
			// Other providers stop here. Only the current conditions and moon are updated, and the
			// forecast and alert keys keep their old values.
			return;
		}
		// An empty list still runs, and it stores an alert count of 0.
		saveAlerts(ctx, i, alerts, offset);
	}

	/** Body of a GET, three tries; an empty answer counts as the server being unreachable. */
	static String download(String url) throws Exception {
		String s = "";
		// Stops at the first non-empty answer, after at most three requests.
		for (int t = 0; t < 3 && s.equals(""); t++) s = TimeZoneHelper.downloadText(url);
		if (s.equals("")) throw new Exception("no answer from " + url);
		return s;
	}

	static void readYr(String json, List<Hour> hours) throws Exception {
		JSONArray series = new JSONObject(json).getJSONObject("properties").getJSONArray("timeseries");
		for (int k = 0; k < series.length(); k++) {
			JSONObject step = series.getJSONObject(k);
			JSONObject data = step.getJSONObject("data");
			JSONObject d = data.getJSONObject("instant").getJSONObject("details");
			// Prefers the one-hour summary. Later steps carry only a six-hour one, whose
			// precipitation is then a six-hour total. Steps with neither are skipped.
			JSONObject next = data.has("next_1_hours") ? data.getJSONObject("next_1_hours") : data.optJSONObject("next_6_hours");
			if (next == null) continue;
			Hour h = new Hour();
			h.time = parseTime(step.getString("time"));
			h.temp = (float) d.optDouble("air_temperature", 0);
			h.pressure = (float) d.optDouble("air_pressure_at_sea_level", 0);
			h.humidity = (float) d.optDouble("relative_humidity", 0);
			// Metres per second become km/h. For example, 5 m/s gives 18 km/h.
			h.wind = (float) (d.optDouble("wind_speed", 0) * 3.6);
			h.dir = compass(d.optDouble("wind_from_direction", 0));
			h.clouds = (float) d.optDouble("cloud_area_fraction", 0);
			h.fog = (float) d.optDouble("fog_area_fraction", 0);
			h.low = (float) d.optDouble("cloud_area_fraction_low", 0);
			h.mid = (float) d.optDouble("cloud_area_fraction_medium", 0);
			h.high = (float) d.optDouble("cloud_area_fraction_high", 0);
			// The computed dew point is used only when the step has no dew_point_temperature.
			h.dew = (float) d.optDouble("dew_point_temperature", dewPoint(h.temp, h.humidity));
			h.precip = (float) next.getJSONObject("details").optDouble("precipitation_amount", 0);
			h.code = symbolCode(next.getJSONObject("summary").getString("symbol_code"));
			hours.add(h);
		}
	}

	/** OpenWeatherMap condition code of a MET Norway symbol code. */
	static int symbolCode(String symbol) {
		// The time-of-day suffix is dropped first. The checks run from the most severe condition
		// down, so a name with both rain and thunder gives 211. For example,
		// "lightrainshowers_day" becomes "lightrainshowers", which contains rain and starts with
		// light, so it gives 500. "heavysnow" gives 602.
		String s = symbol.replaceAll("_(day|night|polartwilight)$", "");
		if (s.contains("thunder")) return 211;
		if (s.contains("sleet")) return 611;
		if (s.contains("snow")) return s.startsWith("light") ? 600 : s.startsWith("heavy") ? 602 : 601;
		if (s.contains("rain")) return s.startsWith("light") ? 500 : s.startsWith("heavy") ? 502 : 501;
		if (s.equals("fog")) return 741;
		if (s.equals("clearsky")) return 800;
		if (s.equals("fair")) return 801;
		if (s.equals("partlycloudy")) return 802;
		// Cloudy and any symbol not matched above.
		return 804;
	}

	static void readOwm(String xml, List<Hour> hours) throws Exception {
		XmlPullParser p = Xml.newPullParser();
		p.setInput(new StringReader(xml));
		Hour h = null;
		// A time element with a from attribute opens a step, and its child elements fill it.
		// Elements outside a step are ignored while h is null, and the closing time tag adds the
		// step to the list.
		for (int ev = p.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = p.next()) {
			if (ev == XmlPullParser.START_TAG) {
				String tag = p.getName();
				if (tag.equals("time") && p.getAttributeValue(null, "from") != null) {
					h = new Hour();
					// The from value has no zone suffix. "Z" makes parseTime read it as UTC.
					h.time = parseTime(p.getAttributeValue(null, "from") + "Z");
				} else if (h != null) {
					if (tag.equals("symbol")) h.code = Integer.parseInt(p.getAttributeValue(null, "number"));
					else if (tag.equals("precipitation")) h.precip = parse(p.getAttributeValue(null, "value"));
					else if (tag.equals("windDirection")) h.dir = p.getAttributeValue(null, "code");
					else if (tag.equals("windSpeed")) h.wind = parse(p.getAttributeValue(null, "mps")) * 3.6f;
					else if (tag.equals("temperature")) h.temp = parse(p.getAttributeValue(null, "value"));
					else if (tag.equals("pressure")) h.pressure = parse(p.getAttributeValue(null, "value"));
					else if (tag.equals("humidity")) h.humidity = parse(p.getAttributeValue(null, "value"));
					else if (tag.equals("clouds")) h.clouds = parse(p.getAttributeValue(null, "all"));
				}
			} else if (ev == XmlPullParser.END_TAG && p.getName().equals("time") && h != null) {
				// The XML has no dew point, so it is derived from temperature and humidity.
				h.dew = dewPoint(h.temp, h.humidity);
				hours.add(h);
				h = null;
			}
		}
	}

	static void readNoaa(String json, List<Period> periods) throws Exception {
		JSONArray list = new JSONObject(json).getJSONObject("properties").getJSONArray("periods");
		for (int k = 0; k < list.length(); k++) {
			JSONObject o = list.getJSONObject(k);
			Period p = new Period();
			p.time = parseTime(o.getString("startTime"));
			p.day = o.getBoolean("isDaytime");
			float t = (float) o.getDouble("temperature");
			// Fahrenheit becomes Celsius. For example, 50 °F gives (50 − 32) × 5 / 9 = 10 °C.
			p.temp = o.optString("temperatureUnit", "F").equals("F") ? (t - 32) * 5 / 9 : t;
			p.pop = o.has("probabilityOfPrecipitation") ? o.getJSONObject("probabilityOfPrecipitation").optInt("value", 0) : 0;
			p.humidity = o.has("relativeHumidity") ? (float) o.getJSONObject("relativeHumidity").optDouble("value", 0) : -1;
			p.dew = o.has("dewpoint") ? (float) o.getJSONObject("dewpoint").optDouble("value", -99) : -99;
			// The last number is taken, so a range counts as its upper end. For example, "10 to 15
			// mph" becomes "10    15", then "15", and 15 × 1.609344 ≈ 24.1 km/h.
			String speed = o.optString("windSpeed", "0 mph").replaceAll("[^0-9 ]", " ").trim();
			String[] parts = speed.split(" +");
			p.wind = parse(parts[parts.length - 1]) * 1.609344f;
			p.dir = o.optString("windDirection", "");
			p.text = o.optString("shortForecast", "");
			periods.add(p);
		}
	}

	static void readMetAlerts(String json, List<Alert> alerts) throws Exception {
		JSONArray f = new JSONObject(json).getJSONArray("features");
		for (int k = 0; k < f.length(); k++) {
			JSONObject o = f.getJSONObject(k).getJSONObject("properties");
			// The interval holds the start and end times of the warning, in that order.
			JSONArray when = f.getJSONObject(k).getJSONObject("when").getJSONArray("interval");
			Alert a = new Alert();
			a.title = o.optString("title", o.optString("event", ""));
			a.type = o.optString("severity", "");
			a.desc = o.optString("description", "");
			a.from = parseTime(when.getString(0));
			a.to = parseTime(when.getString(1));
			alerts.add(a);
		}
	}

	static void readOwmAlerts(String json, List<Alert> alerts) throws Exception {
		JSONArray list = new JSONObject(json).optJSONArray("alerts");
		for (int k = 0; list != null && k < list.length(); k++) {
			JSONObject o = list.getJSONObject(k);
			Alert a = new Alert();
			a.title = o.optString("event", "");
			JSONArray tags = o.optJSONArray("tags");
			// The first tag serves as the alert type, or the type is empty when there are no tags.
			a.type = tags != null && tags.length() > 0 ? tags.getString(0) : "";
			a.desc = o.optString("description", "");
			// The times come in Unix seconds.
			a.from = o.getLong("start") * 1000;
			a.to = o.getLong("end") * 1000;
			alerts.add(a);
		}
	}

	static void readNoaaAlerts(String json, List<Alert> alerts) throws Exception {
		JSONArray f = new JSONObject(json).getJSONArray("features");
		for (int k = 0; k < f.length(); k++) {
			JSONObject o = f.getJSONObject(k).getJSONObject("properties");
			Alert a = new Alert();
			a.title = o.optString("event", o.optString("headline", ""));
			a.type = o.optString("severity", "");
			a.desc = o.optString("description", "");
			a.from = parseTime(o.optString("onset", o.optString("effective", "")));
			String end = o.optString("ends", "null");
			// A missing or null end falls back to the expiry time.
			a.to = parseTime(end.equals("null") || end.equals("") ? o.optString("expires", "") : end);
			alerts.add(a);
		}
	}

	/** Hourly blocks per local day from the current hour on, and the daily values derived from them. */
	static void saveHourly(Context ctx, int i, List<Hour> hours, long now, long offset, boolean owm) {
		// Truncates now to the whole UTC hour. Steps earlier than that are dropped, except that
		// OpenWeatherMap steps up to two hours earlier are kept.
		long hourStart = now - now % 3600000;
		String[] days = new String[DAYS];
		float[] hi = new float[DAYS], lo = new float[DAYS], rain = new float[DAYS];
		int[] cond = new int[DAYS];
		float[] wind = new float[DAYS];
		String[] dir = new String[DAYS];
		long[] condDist = new long[DAYS];
		// lastHour5 is the local hour of the last day-5 step, and 23 when day 5 has none. stored
		// counts the filled days.
		int lastHour5 = 23, stored = 0;
		long day0 = dayNumber(now, offset);
		Hour first = null;
		for (int d = 0; d < DAYS; d++) {
			days[d] = "";
			// -300 and 300 mark a day with no steps, and condDist starts at the largest value so
			// any step is nearer.
			hi[d] = -300;
			lo[d] = 300;
			condDist[d] = Long.MAX_VALUE;
		}
		for (Hour h : hours) {
			// An OpenWeatherMap step covers three hours, so the one in progress is kept.
			if (h.time < hourStart - (owm ? 2 * 3600000L : 0)) continue;
			// Local day index relative to today. Steps before today or beyond the sixth day are
			// dropped.
			int d = (int) (dayNumber(h.time, offset) - day0);
			if (d < 0 || d >= DAYS) continue;
			// The earliest kept step stands for today's condition and for the current rain and dew
			// point.
			if (first == null) first = h;
			// One pipe-separated record per step, with the local wall time first, then
			// temperature, pressure, humidity, wind, direction, precipitation, condition text and
			// code, dew point and the cloud and fog values.
			days[d] += "<time>" + format(h.time, offset, "yyyy-MM-dd'T'HH:mm:ss") + "Z|" + round(h.temp) + "|" + Math.round(h.pressure) + "|"
					+ Math.round(h.humidity) + "|" + Math.round(h.wind) + "|" + h.dir + "|" + round(h.precip) + "|"
					+ TimeZoneHelper.describeCondition("" + h.code, h.temp) + "|" + h.code + "|" + round(h.dew) + "|" + Math.round(h.clouds) + "|"
					+ Math.round(h.fog) + "|" + Math.round(h.low) + "|" + Math.round(h.mid) + "|" + Math.round(h.high) + "|" + Math.round(h.high) + "|</time>";
			hi[d] = Math.max(hi[d], h.temp);
			lo[d] = Math.min(lo[d], h.temp);
			rain[d] += h.precip;
			// The day's condition and wind are those of the step nearest to 13:00 local time.
			long dist = Math.abs((h.time + offset) % 86400000L - 13 * 3600000L);
			// Today takes the first step. Each later day takes the step nearest 13:00 local time.
			// For example, steps at 12:00 and 15:00 are 1 h and 2 h away, so 12:00 wins.
			if (d == 0 && h == first || d > 0 && dist < condDist[d]) {
				condDist[d] = d == 0 ? -1 : dist;
				cond[d] = h.code;
				wind[d] = h.wind;
				dir[d] = h.dir;
			}
			if (d == 5) lastHour5 = Integer.parseInt(format(h.time, offset, "HH"));
		}
		for (int d = 0; d < DAYS; d++) {
			WeatherHelper.savePreference(i + "YRNO" + d, days[d], ctx);
			// One past the last non-empty day. For example, days 0–4 filled gives 5.
			if (!days[d].equals("")) stored = d + 1;
			boolean has = hi[d] > -300;
			// Today's high and low are written by saveToday, which merges them with earlier
			// fetches.
			if (d > 0) {
				WeatherHelper.savePreference(i + "tempH" + d, has ? "" + Math.round(hi[d]) : "-300", ctx);
				WeatherHelper.savePreference(i + "tempL" + d, has ? "" + Math.round(lo[d]) : "300", ctx);
			}
			// The condition text is chosen from the day's code and its high temperature.
			String c = has ? TimeZoneHelper.describeCondition("" + cond[d], hi[d]) : "-";
			WeatherHelper.savePreference(i + "cond" + d, c, ctx);
			WeatherHelper.savePreference(i + "predict" + d, has ? prediction(c, Math.round(hi[d]), Math.round(lo[d]), dir[d], wind[d], rain[d]) : "-", ctx);
		}
		WeatherHelper.savePreference(i + "YRNO", "" + stored, ctx);
		// Only OpenWeatherMap saves the last hour of day 5.
		if (owm) WeatherHelper.savePreference(i + "YRNO-max5", "" + lastHour5, ctx);
		if (first != null) {
			// Current rain and dew point come from the earliest kept step. Without steps, the old
			// values stay.
			WeatherHelper.savePreference(i + "rain", round(first.precip) + " mm", ctx);
			WeatherHelper.savePreference(i + "dewpoint", "" + Math.round(first.dew), ctx);
		}
		saveToday(ctx, i, hi[0], lo[0]);
	}

	/** NOAA: one daytime and one night period per day. */
	static void saveDaily(Context ctx, int i, List<Period> periods, long now, long offset) {
		long day0 = dayNumber(now, offset);
		float todayHi = -300, todayLo = 300;
		for (int d = 0; d < DAYS; d++) {
			Period day = null, night = null;
			for (Period p : periods) {
				long pd = dayNumber(p.time, offset) - day0;
				// The first daytime period that starts on day d.
				if (p.day && pd == d && day == null) day = p;
				// The first night period that starts on day d. For today, the list's first period
				// also counts when it is a night period, whichever day it starts on.
				if (!p.day && night == null && (pd == d || d == 0 && p == periods.get(0))) night = p;
			}
			// The daytime period supplies the text, wind and chance of rain, and the night period
			// is used when there is no daytime one.
			Period main = day != null ? day : night;
			// "-300" and "300" are the same no-data markers saveHourly writes.
			String hi = day != null ? "" + Math.round(day.temp) : "-300", lo = night != null ? "" + Math.round(night.temp) : "300";
			if (d == 0) {
				if (day != null) todayHi = day.temp;
				if (night != null) todayLo = night.temp;
			} else {
				WeatherHelper.savePreference(i + "tempH" + d, hi, ctx);
				WeatherHelper.savePreference(i + "tempL" + d, lo, ctx);
			}
			String c = main != null ? noaaCondition(main.text) : "-";
			WeatherHelper.savePreference(i + "cond" + d, c, ctx);
			String text = "-";
			if (main != null) {
				// The degree sign is written as HTML entity text.
				text = main.text + ". " + (day != null ? "High " + hi + "&amp;deg;. " : "") + (night != null ? "Low " + lo + "&amp;deg;. " : "")
						+ "Winds " + main.dir + " " + Math.round(main.wind) + "km/h. There is a " + main.pop + " percent chance of precipitation.";
				if (main.humidity >= 0) text += " Humidity will be " + Math.round(main.humidity) + "%.";
				if (main.dew > -99) text += " A dewpoint of " + Math.round(main.dew) + "&amp;deg;.";
				// The feels-like value is added only when humidity is known, and it is computed
				// from temperature, humidity and wind.
				if (main.humidity >= 0) text += " A feels-like temperature of " + TimeZoneHelper.computeLookupValue(ctx, "" + main.temp, "" + main.humidity, "" + main.wind, 50) + "&amp;deg;.";
			}
			WeatherHelper.savePreference(i + "predict" + d, text, ctx);
			if (d == 0 && main != null && main.dew > -99) WeatherHelper.savePreference(i + "dewpoint", "" + Math.round(main.dew), ctx);
		}
		// NOAA gives no hourly steps, so the count is 0, the blocks are cleared and rain shows
		// "-".
		WeatherHelper.savePreference(i + "YRNO", "0", ctx);
		for (int d = 0; d < DAYS; d++) WeatherHelper.savePreference(i + "YRNO" + d, "", ctx);
		WeatherHelper.savePreference(i + "rain", "-", ctx);
		saveToday(ctx, i, todayHi, todayLo);
	}

	/** Today's high and low also take the forecast's; tempH0/tempL0 repeat them for the charts strip. */
	static void saveToday(Context ctx, int i, float hi, float lo) {
		// Running high and low across fetches of the same local day. A missing or unparsable value
		// reads as -999 or 999. For example, a stored "21" and a forecast high of 23.4 give 23.
		int h = parseInt(WeatherHelper.loadPreference(i + "tempH", "-999", ctx), -999);
		int l = parseInt(WeatherHelper.loadPreference(i + "tempL", "999", ctx), 999);
		if (hi > -300 && Math.round(hi) > h) h = Math.round(hi);
		if (lo < 300 && Math.round(lo) < l) l = Math.round(lo);
		// "-146" is written when there is neither a stored value nor a forecast value.
		String hs = h == -999 ? "-146" : "" + h, ls = l == 999 ? "-146" : "" + l;
		WeatherHelper.savePreference(i + "tempH", hs, ctx);
		WeatherHelper.savePreference(i + "tempL", ls, ctx);
		WeatherHelper.savePreference(i + "tempH0", hs, ctx);
		WeatherHelper.savePreference(i + "tempL0", ls, ctx);
	}

	static void saveAlerts(Context ctx, int i, List<Alert> alerts, long offset) {
		StringBuilder titles = new StringBuilder();
		for (int n = 0; n < alerts.size(); n++) {
			Alert a = alerts.get(n);
			// The key joins each alert's title and start time, in list order. Any change in the
			// set or its order counts as new.
			titles.append(a.title).append(a.from).append('|');
			WeatherHelper.savePreference(i + "alerttitle" + n, a.title, ctx);
			WeatherHelper.savePreference(i + "alerttype" + n, a.type, ctx);
			WeatherHelper.savePreference(i + "alertdesc" + n, a.desc, ctx);
			// Parallel arrays of key suffixes and date patterns. "d", "M", "H" and "m" give
			// numbers without leading zeros, so 09:05 stores H "9" and M "5".
			String[] keys = {"DD", "MM", "YY", "H", "M"};
			String[] fields = {"d", "M", "yyyy", "H", "m"};
			for (int k = 0; k < keys.length; k++) {
				WeatherHelper.savePreference(i + "from" + keys[k] + n, format(a.from, offset, fields[k]), ctx);
				WeatherHelper.savePreference(i + "to" + keys[k] + n, format(a.to, offset, fields[k]), ctx);
			}
		}
		// New or changed alerts are shown again in the notification bar.
		if (!titles.toString().equals(WeatherHelper.loadPreference(i + "alertskey", "", ctx))) {
			WeatherHelper.savePreference(i + "alertskey", titles.toString(), ctx);
			// Set only when the set of alerts changed, and "0" once the list becomes empty.
			WeatherHelper.savePreference(i + "alertsshow", alerts.size() > 0 ? "1" : "0", ctx);
		}
		// Count of valid entries. Entries at higher indexes from earlier fetches are left in
		// place.
		WeatherHelper.savePreference(i + "alerts", "" + alerts.size(), ctx);
	}

	static String prediction(String cond, int hi, int lo, String dir, float wind, float rain) {
		// For example, "Rain", 12, 5, "SW", 18.4, 3.25 gives "Rain. High 12&amp;deg;, low
		// 5&amp;deg;. Winds SW 18km/h. Precipitation 3.3 mm."
		return cond + ". High " + hi + "&amp;deg;, low " + lo + "&amp;deg;. Winds " + dir + " " + Math.round(wind) + "km/h."
				+ (rain > 0 ? " Precipitation " + round(rain) + " mm." : "");
	}

	/** Condition text (as describeCondition gives) of a NOAA short forecast. */
	static String noaaCondition(String s) {
		// The order of the checks matters. "Chance Rain And Snow" contains snow, so it gives
		// "Snow", and "Mostly Sunny" matches before the "partly" and "sunny" checks.
		String t = s.toLowerCase(Locale.US);
		if (t.contains("thunder")) return "Thunderstorms";
		if (t.contains("snow")) return t.contains("heavy") ? "Heavy snow" : "Snow";
		if (t.contains("rain") || t.contains("showers")) return t.contains("heavy") ? "Heavy rain" : t.contains("light") ? "Light rain" : "Rain";
		if (t.contains("fog")) return "Fog";
		if (t.contains("haz") || t.contains("smoke")) return "Hazy";
		if (t.contains("mostly sunny") || t.contains("mostly clear")) return "Mostly sunny";
		if (t.contains("partly")) return "Partly cloudy";
		if (t.contains("mostly cloudy")) return "Mostly cloudy";
		if (t.contains("sunny") || t.contains("clear")) return "Sunny";
		return "Cloudy";
	}

	static String compass(double deg) {
		String[] p = {"N", "NNE", "NE", "ENE", "E", "ESE", "SE", "SSE", "S", "SSW", "SW", "WSW", "W", "WNW", "NW", "NNW"};
		// Sixteen sectors of 22.5°, with negative angles wrapped first. For example, 350° gives
		// 350 / 22.5 ≈ 15.6, which rounds to 16, and 16 % 16 = 0, so the result is N.
		return p[(int) Math.round(((deg % 360) + 360) % 360 / 22.5) % 16];
	}

	static float dewPoint(float t, float rh) {
		// Magnus formula. Humidity is floored at 1 so the logarithm stays finite. For example, 20
		// °C and 50 % give g ≈ 0.646 and a dew point of ≈ 9.3 °C.
		double g = Math.log(Math.max(rh, 1) / 100.0) + 17.62 * t / (243.12 + t);
		return (float) (243.12 * g / (17.62 - g));
	}

	/** Millis of "yyyy-MM-ddTHH:mm:ss" followed by "Z" or "+hh:mm"/"-hh:mm". */
	static long parseTime(String s) throws Exception {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		// The first 19 characters are read as UTC, and the suffix is then applied as an offset.
		long t = f.parse(s.substring(0, 19)).getTime();
		String z = s.substring(19);
		// Fractional seconds are dropped before the offset is read.
		if (z.startsWith(".")) z = z.replaceFirst("^\\.[0-9]*", "");
		if (z.startsWith("+") || z.startsWith("-")) {
			// For example, "+02:00" is 120 minutes, so 7,200,000 ms is subtracted to reach UTC.
			// "Z" leaves the time unchanged.
			long off = (Integer.parseInt(z.substring(1, 3)) * 60 + Integer.parseInt(z.substring(4, 6))) * 60000L;
			t -= z.startsWith("+") ? off : -off;
		}
		return t;
	}

	/** Local wall time of a moment at a fixed offset, in a SimpleDateFormat pattern. */
	static String format(long millis, long offset, String pattern) {
		SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		// Formatting millis + offset as UTC gives the wall time at the fixed offset, with no
		// daylight-saving rules.
		return f.format(millis + offset);
	}

	static long dayNumber(long millis, long offset) {
		// floorDiv keeps days before the epoch rounding down, so the local day index never skips.
		return Math.floorDiv(millis + offset, 86400000L);
	}

	static String round(float v) {
		// US locale keeps a decimal point whatever the device language.
		return String.format(Locale.US, "%.1f", v);
	}

	static float parse(String s) {
		try {
			return Float.parseFloat(s);
		} catch (Exception e) {
			// A null or unparsable attribute reads as 0.
			return 0;
		}
	}

	static int parseInt(String s, int def) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return def;
		}
	}
}
