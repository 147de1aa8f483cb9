/*
 * Stand-in for api.openweathermap.org: current weather (/data/2.5/weather, mode=xml), the 5-day
 * 3-hour forecast (/data/2.5/forecast, mode=xml) and the alerts of One Call 3.0
 * (/data/3.0/onecall, JSON), in the providers' documented formats, computed by WeatherModel for the
 * requested coordinates and the current time. units: metric, imperial or none (Kelvin, m/s).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.Map;

public class OwmEndpoint extends Endpoint {

	static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss").withZone(ZoneOffset.UTC);

	@Override
	public void handle(HttpExchange ex) throws IOException {
		Map<String, String> q = query(ex);
		String path = ex.getRequestURI().getPath();
		String key = q.containsKey("APPID") ? q.get("APPID") : q.get("appid");
		// Any non-empty APPID or appid is accepted here; the real service also answers 401 to a
		// key it does not recognise.
		if (key == null || key.isEmpty()) {
			send(ex, 401, "application/json", "{\"cod\":401,\"message\":\"Invalid API key.\"}");
			return;
		}
		double lat = num(q, "lat"), lon = num(q, "lon");
		long now = System.currentTimeMillis() / 1000;
		String units = q.containsKey("units") ? q.get("units") : "standard";
		if (path.equals("/data/2.5/weather")) send(ex, 200, "application/xml", current(lat, lon, now, units));
		else if (path.equals("/data/2.5/forecast")) send(ex, 200, "application/xml", forecast(lat, lon, now, units));
		else if (path.equals("/data/3.0/onecall")) send(ex, 200, "application/json", oneCall(lat, lon, now));
		else send(ex, 404, "application/json", "{\"cod\":\"404\",\"message\":\"Internal error\"}");
	}

	static String temp(double c, String units) {
		double v = units.equals("metric") ? c : units.equals("imperial") ? c * 9 / 5 + 32 : c + 273.15;
		return String.format(Locale.US, "%.2f", v);
	}

	static String speed(double mps, String units) {
		return String.format(Locale.US, "%.2f", units.equals("imperial") ? mps * 2.23694 : mps);
	}

	static String current(double lat, double lon, long now, String units) {
		WeatherModel.Hour h = WeatherModel.at(lat, lon, now);
		// Min and max here come from this spot's last six hours. The real service reports the
		// spread of temperatures observed across the area at the same moment.
		double min = h.temp, max = h.temp;
		for (int i = 1; i <= 6; i++) {
			double t = WeatherModel.at(lat, lon, now - i * 3600L).temp;
			min = Math.min(min, t);
			max = Math.max(max, t);
		}
		long[] sun = WeatherModel.sun(lat, lon, now);
		int offset = WeatherModel.zone(lat, lon).getRules().getOffset(Instant.ofEpochSecond(now)).getTotalSeconds();
		String u = units.equals("metric") ? "celsius" : units.equals("imperial") ? "fahrenheit" : "kelvin";
		StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<current>");
		// The city id is always 0 and the name and country are empty, where the real service fills
		// in the city it finds for the coordinates.
		b.append("<city id=\"0\" name=\"\"><coord lon=\"").append(lon).append("\" lat=\"").append(lat).append("\"></coord><country></country>");
		b.append("<timezone>").append(offset).append("</timezone>");
		if (sun != null) b.append("<sun rise=\"").append(ISO.format(Instant.ofEpochSecond(sun[0]))).append("\" set=\"").append(ISO.format(Instant.ofEpochSecond(sun[1]))).append("\"></sun>");
		b.append("</city>");
		b.append("<temperature value=\"").append(temp(h.temp, units)).append("\" min=\"").append(temp(min, units)).append("\" max=\"").append(temp(max, units)).append("\" unit=\"").append(u).append("\"></temperature>");
		// feels_like repeats the air temperature here, while the real service reports a separately
		// computed apparent temperature.
		b.append("<feels_like value=\"").append(temp(h.temp, units)).append("\" unit=\"").append(u).append("\"></feels_like>");
		b.append("<humidity value=\"").append(Math.round(h.humidity)).append("\" unit=\"%\"></humidity>");
		b.append("<pressure value=\"").append(Math.round(h.pressure)).append("\" unit=\"hPa\"></pressure>");
		b.append("<wind><speed value=\"").append(speed(h.windSpeed, units)).append("\" unit=\"").append(units.equals("imperial") ? "mph" : "m/s").append("\" name=\"\"></speed>");
		b.append("<direction value=\"").append(Math.round(h.windDeg)).append("\" code=\"").append(WeatherModel.compass(h.windDeg)).append("\" name=\"\"></direction></wind>");
		b.append("<clouds value=\"").append(Math.round(h.clouds)).append("\" name=\"").append(WeatherModel.describe(h.code)).append("\"></clouds>");
		// Visibility is only ever 500 or 10000 metres, depending on fog, rather than a measured
		// distance.
		b.append("<visibility value=\"").append(h.fog > 0 ? 500 : 10000).append("\"></visibility>");
		b.append(h.precip > 0 ? "<precipitation value=\"" + h.precip + "\" mode=\"" + (h.code >= 600 && h.code < 700 ? "snow" : "rain") + "\" unit=\"1h\"></precipitation>" : "<precipitation mode=\"no\"></precipitation>");
		b.append("<weather number=\"").append(h.code).append("\" value=\"").append(WeatherModel.describe(h.code)).append("\" icon=\"\"></weather>");
		b.append("<lastupdate value=\"").append(ISO.format(Instant.ofEpochSecond(now))).append("\"></lastupdate></current>\n");
		return b.toString();
	}

	static String forecast(double lat, double lon, long now, String units) {
		int offset = WeatherModel.zone(lat, lon).getRules().getOffset(Instant.ofEpochSecond(now)).getTotalSeconds();
		String u = units.equals("metric") ? "celsius" : units.equals("imperial") ? "fahrenheit" : "kelvin";
		StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<weatherdata><location><name></name><type></type><country></country>");
		b.append("<timezone>").append(offset).append("</timezone><location altitude=\"0\" latitude=\"").append(lat).append("\" longitude=\"").append(lon).append("\" geobase=\"geonames\" geobaseid=\"0\"></location></location>");
		b.append("<credit></credit><meta><lastupdate></lastupdate><calctime>0</calctime><nextupdate></nextupdate></meta>");
		long[] sun = WeatherModel.sun(lat, lon, now);
		if (sun != null) b.append("<sun rise=\"").append(ISO.format(Instant.ofEpochSecond(sun[0]))).append("\" set=\"").append(ISO.format(Instant.ofEpochSecond(sun[1]))).append("\"></sun>");
		b.append("<forecast>");
		long first = now - now % 10800 + 10800;
		for (int i = 0; i < 40; i++) {
			long from = first + i * 10800L;
			WeatherModel.Hour h = WeatherModel.at(lat, lon, from + 5400);
			double rain = 0;
			for (int k = 0; k < 3; k++) rain += WeatherModel.at(lat, lon, from + k * 3600L).precip;
			b.append("<time from=\"").append(ISO.format(Instant.ofEpochSecond(from))).append("\" to=\"").append(ISO.format(Instant.ofEpochSecond(from + 10800))).append("\">");
			b.append("<symbol number=\"").append(h.code).append("\" name=\"").append(WeatherModel.describe(h.code)).append("\" var=\"\"></symbol>");
			// The precipitation probability is only ever 0 or 1 here, where the real forecast
			// gives a fraction between them.
			if (rain > 0) b.append("<precipitation probability=\"1\" unit=\"3h\" value=\"").append(String.format(Locale.US, "%.2f", rain)).append("\" type=\"").append(h.temp <= 0 ? "snow" : "rain").append("\"></precipitation>");
			else b.append("<precipitation probability=\"0\"></precipitation>");
			b.append("<windDirection deg=\"").append(Math.round(h.windDeg)).append("\" code=\"").append(WeatherModel.compass(h.windDeg)).append("\" name=\"\"></windDirection>");
			b.append("<windSpeed mps=\"").append(speed(h.windSpeed, units)).append("\" unit=\"").append(units.equals("imperial") ? "mph" : "m/s").append("\" name=\"\"></windSpeed>");
			b.append("<temperature unit=\"").append(u).append("\" value=\"").append(temp(h.temp, units)).append("\" min=\"").append(temp(h.temp, units)).append("\" max=\"").append(temp(h.temp, units)).append("\"></temperature>");
			b.append("<pressure unit=\"hPa\" value=\"").append(Math.round(h.pressure)).append("\"></pressure>");
			b.append("<humidity value=\"").append(Math.round(h.humidity)).append("\" unit=\"%\"></humidity>");
			b.append("<clouds value=\"").append(WeatherModel.describe(h.code)).append("\" all=\"").append(Math.round(h.clouds)).append("\" unit=\"%\"></clouds>");
			b.append("</time>");
		}
		b.append("</forecast></weatherdata>\n");
		return b.toString();
	}

	static String oneCall(double lat, double lon, long now) {
		java.time.ZoneId z = WeatherModel.zone(lat, lon);
		StringBuilder b = new StringBuilder("{\"lat\":").append(lat).append(",\"lon\":").append(lon);
		b.append(",\"timezone\":").append(jsonString(z.getId())).append(",\"timezone_offset\":").append(z.getRules().getOffset(Instant.ofEpochSecond(now)).getTotalSeconds());
		// Only the alerts block is built. The real One Call also returns current, minutely, hourly
		// and daily data unless they are excluded with the exclude parameter.
		b.append(",\"alerts\":[");
		int n = 0;
		for (WeatherModel.Alert a : WeatherModel.alerts(lat, lon, now)) {
			if (n++ > 0) b.append(',');
			b.append("{\"sender_name\":\"Stand-in weather service\",\"event\":").append(jsonString(a.event));
			b.append(",\"start\":").append(a.start).append(",\"end\":").append(a.end);
			b.append(",\"description\":").append(jsonString(a.description)).append(",\"tags\":[").append(jsonString(a.severity)).append("]}");
		}
		return b.append("]}").toString();
	}
}
