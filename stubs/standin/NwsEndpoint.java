/*
 * Stand-in for api.weather.gov (NOAA's National Weather Service API, GeoJSON): /points/{lat},{lon}
 * gives the grid forecast URL, /gridpoints/STI/{x},{y}/forecast the 12-hour day and night periods
 * for seven days, /alerts/active?point={lat},{lon} the active alerts; computed by WeatherModel.
 * The stand-in grid "STI" has 0.025 degree cells, so the cell numbers give back the coordinates.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.Locale;

/**
 * Requires no User-Agent header, while api.weather.gov asks every client to send one.
 */
public class NwsEndpoint extends Endpoint {

	static final DateTimeFormatter OFFSET = DateTimeFormatter.ISO_OFFSET_DATE_TIME;

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		long now = System.currentTimeMillis() / 1000;
		// Any latitude and longitude get a grid point, where the real API answers 404 for points
		// outside its coverage.
		if (path.startsWith("/points/")) {
			String[] c = path.substring("/points/".length()).split(",");
			double lat = Double.parseDouble(c[0]), lon = Double.parseDouble(c[1]);
			long x = Math.round((lon + 180) * 40), y = Math.round((lat + 90) * 40);
			// The forecastHourly link leads to a path that this endpoint answers with 404, while
			// the real API serves an hourly forecast there.
			String grid = "https://api.weather.gov/gridpoints/STI/" + x + "," + y;
			send(ex, 200, "application/geo+json", "{\"type\":\"Feature\",\"properties\":{\"gridId\":\"STI\",\"gridX\":" + x + ",\"gridY\":" + y
					+ ",\"forecast\":\"" + grid + "/forecast\",\"forecastHourly\":\"" + grid + "/forecast/hourly\",\"timeZone\":\"" + WeatherModel.zone(lat, lon).getId() + "\"}}");
		} else if (path.startsWith("/gridpoints/STI/") && path.endsWith("/forecast")) {
			String[] c = path.substring("/gridpoints/STI/".length(), path.length() - "/forecast".length()).split(",");
			double lon = Long.parseLong(c[0]) / 40.0 - 180, lat = Long.parseLong(c[1]) / 40.0 - 90;
			send(ex, 200, "application/geo+json", forecast(lat, lon, now));
		} else if (path.equals("/alerts/active")) {
			// Without a point parameter this throws a NullPointerException, where the real API
			// lists all active alerts.
			String[] c = query(ex).get("point").split(",");
			send(ex, 200, "application/geo+json", alerts(Double.parseDouble(c[0]), Double.parseDouble(c[1]), now));
		} else send(ex, 404, "application/problem+json", "{\"title\":\"Not Found\",\"status\":404}");
	}

	static String shortForecast(int code) {
		switch (code) {
			case 211: return "Showers And Thunderstorms";
			case 500: return "Chance Light Rain";
			case 501: return "Rain";
			case 502: case 503: return "Heavy Rain";
			case 600: return "Chance Light Snow";
			case 601: return "Snow";
			case 602: return "Heavy Snow";
			case 741: return "Patchy Fog";
			case 800: return "Sunny";
			case 801: return "Mostly Sunny";
			case 802: return "Partly Sunny";
			case 803: return "Mostly Cloudy";
			default: return "Cloudy";
		}
	}

	static String forecast(double lat, double lon, long now) {
		ZoneId z = WeatherModel.zone(lat, lon);
		ZonedDateTime local = Instant.ofEpochSecond(now).atZone(z);
		ZonedDateTime start = local.withMinute(0).withSecond(0).withNano(0);
		boolean day = local.getHour() >= 6 && local.getHour() < 18;
		ZonedDateTime end = day ? start.withHour(18) : (local.getHour() >= 18 ? start.plusDays(1).withHour(6) : start.withHour(6));
		StringBuilder b = new StringBuilder("{\"type\":\"Feature\",\"properties\":{\"units\":\"us\",\"generatedAt\":\"").append(OFFSET.format(local)).append("\",\"periods\":[");
		for (int n = 1; n <= 14; n++) {
			double hi = -999, lo = 999, wind = 0, dir = 0, hum = 0, dew = 0;
			int wet = 0, hours = 0, code = 800;
			for (long t = start.toEpochSecond(); t < end.toEpochSecond(); t += 3600) {
				WeatherModel.Hour h = WeatherModel.at(lat, lon, t);
				hi = Math.max(hi, h.temp);
				lo = Math.min(lo, h.temp);
				wind += h.windSpeed;
				hum += h.humidity;
				dew += h.dewPoint;
				if (h.precip > 0) wet++;
				if (hours == 0 || (h.code < 800 ? h.code + 1000 : h.code) > (code < 800 ? code + 1000 : code)) code = h.code;
				hours++;
			}
			dir = WeatherModel.at(lat, lon, (start.toEpochSecond() + end.toEpochSecond()) / 2).windDeg;
			long mph = Math.round(wind / hours * 2.23694);
			long tempF = Math.round((day ? hi : lo) * 9 / 5 + 32);
			int pop = (int) Math.round(wet * 10.0 / hours) * 10;
			String name = n == 1 ? (day ? "Today" : "Tonight") : start.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.US) + (day ? "" : " Night");
			String sf = shortForecast(code);
			String detail = sf + ", with a " + (day ? "high near " : "low around ") + tempF + ". " + WeatherModel.compass(dir) + " wind around " + mph + " mph."
					+ (pop > 0 ? " Chance of precipitation is " + pop + "%." : "");
			if (n > 1) b.append(',');
			b.append("{\"number\":").append(n).append(",\"name\":").append(jsonString(name));
			b.append(",\"startTime\":\"").append(OFFSET.format(start)).append("\",\"endTime\":\"").append(OFFSET.format(end)).append("\"");
			b.append(",\"isDaytime\":").append(day).append(",\"temperature\":").append(tempF).append(",\"temperatureUnit\":\"F\"");
			b.append(",\"probabilityOfPrecipitation\":{\"unitCode\":\"wmoUnit:percent\",\"value\":").append(pop).append("}");
			b.append(",\"dewpoint\":{\"unitCode\":\"wmoUnit:degC\",\"value\":").append(WeatherModel.round1(dew / hours)).append("}");
			b.append(",\"relativeHumidity\":{\"unitCode\":\"wmoUnit:percent\",\"value\":").append(Math.round(hum / hours)).append("}");
			b.append(",\"windSpeed\":\"").append(mph).append(" mph\",\"windDirection\":\"").append(WeatherModel.compass(dir)).append("\"");
			b.append(",\"shortForecast\":").append(jsonString(sf)).append(",\"detailedForecast\":").append(jsonString(detail)).append("}");
			start = end;
			day = !day;
			end = end.plusHours(12);
		}
		return b.append("]}}").toString();
	}

	static String alerts(double lat, double lon, long now) {
		ZoneId z = WeatherModel.zone(lat, lon);
		StringBuilder b = new StringBuilder("{\"type\":\"FeatureCollection\",\"features\":[");
		int n = 0;
		for (WeatherModel.Alert a : WeatherModel.alerts(lat, lon, now)) {
			if (n++ > 0) b.append(',');
			String onset = OFFSET.format(Instant.ofEpochSecond(a.start).atZone(z)), ends = OFFSET.format(Instant.ofEpochSecond(a.end).atZone(z));
			// Features carry only these few properties, without the id, geometry, areaDesc, sent
			// or expires fields of real alerts.
			b.append("{\"type\":\"Feature\",\"properties\":{\"event\":").append(jsonString(a.event.replace("warning", "Warning")));
			b.append(",\"headline\":").append(jsonString(a.event + " issued until " + ends)).append(",\"severity\":").append(jsonString(a.severity));
			b.append(",\"description\":").append(jsonString(a.description)).append(",\"onset\":\"").append(onset).append("\",\"ends\":\"").append(ends).append("\"}}");
		}
		return b.append("]}").toString();
	}
}
