/*
 * Stand-in for api.met.no (YR.no's data): Locationforecast 2.0 "complete" GeoJSON (hourly steps for
 * the first 60 hours, then 6-hour steps to 9 days) and MetAlerts 2.0 current.json for a point, in
 * MET Norway's documented formats, computed by WeatherModel for the requested coordinates.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.time.Instant;
import java.time.format.DateTimeFormatter;
import java.util.Map;

/**
 * Checks no User-Agent header, where api.met.no refuses requests without an identifying one with
 * 403 Forbidden.
 */
public class MetNoEndpoint extends Endpoint {

	static final DateTimeFormatter Z = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'").withZone(java.time.ZoneOffset.UTC);
	static final DateTimeFormatter OFFSET = DateTimeFormatter.ISO_OFFSET_DATE_TIME;

	@Override
	public void handle(HttpExchange ex) throws IOException {
		Map<String, String> q = query(ex);
		String path = ex.getRequestURI().getPath();
		// A missing or unparsable lat or lon throws here instead of giving the 400 Bad Request the
		// real API returns.
		double lat = num(q, "lat"), lon = num(q, "lon");
		long now = System.currentTimeMillis() / 1000;
		// Every locationforecast path, compact included, gets the complete document, where the
		// real compact variant leaves out fields such as fog, dew point and the layered cloud
		// fractions.
		if (path.startsWith("/weatherapi/locationforecast/2.0/")) send(ex, 200, "application/json", forecast(lat, lon, now));
		else if (path.equals("/weatherapi/metalerts/2.0/current.json")) send(ex, 200, "application/json", alerts(lat, lon, now));
		else send(ex, 404, "text/plain", "not found");
	}

	/** MET symbol code of an OpenWeatherMap-style condition code. */
	static String symbol(WeatherModel.Hour h, boolean day) {
		String s;
		switch (h.code) {
			case 211: s = "heavyrainandthunder"; break;
			case 500: s = "lightrain"; break;
			case 501: s = "rain"; break;
			case 502: case 503: s = "heavyrain"; break;
			case 600: s = "lightsnow"; break;
			case 601: s = "snow"; break;
			case 602: s = "heavysnow"; break;
			case 741: s = "fog"; break;
			case 800: s = "clearsky"; break;
			case 801: s = "fair"; break;
			case 802: s = "partlycloudy"; break;
			default: s = "cloudy"; break;
		}
		if (s.equals("clearsky") || s.equals("fair") || s.equals("partlycloudy")) s += day ? "_day" : "_night";
		return s;
	}

	static String forecast(double lat, double lon, long now) {
		long first = now - now % 3600;
		StringBuilder b = new StringBuilder("{\"type\":\"Feature\",\"geometry\":{\"type\":\"Point\",\"coordinates\":[").append(lon).append(',').append(lat).append(",0]},");
		b.append("\"properties\":{\"meta\":{\"updated_at\":\"").append(Z.format(Instant.ofEpochSecond(first))).append("\",\"units\":{\"air_pressure_at_sea_level\":\"hPa\",\"air_temperature\":\"celsius\",\"cloud_area_fraction\":\"%\",\"precipitation_amount\":\"mm\",\"relative_humidity\":\"%\",\"wind_from_direction\":\"degrees\",\"wind_speed\":\"m/s\"}},\"timeseries\":[");
		long[] sun = WeatherModel.sun(lat, lon, now);
		int n = 0;
		for (long t = first; t < first + 9 * 86400L; t += (t - first < 60 * 3600L ? 3600 : 6 * 3600)) {
			WeatherModel.Hour h = WeatherModel.at(lat, lon, t);
			long secOfDay = ((t % 86400) + 86400) % 86400;
			boolean day = sun == null ? h.temp > 0 : secOfDay >= ((sun[0] % 86400) + 86400) % 86400 && secOfDay <= ((sun[1] % 86400) + 86400) % 86400;
			if (n++ > 0) b.append(',');
			b.append("{\"time\":\"").append(Z.format(Instant.ofEpochSecond(t))).append("\",\"data\":{\"instant\":{\"details\":{");
			b.append("\"air_pressure_at_sea_level\":").append(h.pressure).append(",\"air_temperature\":").append(h.temp);
			b.append(",\"cloud_area_fraction\":").append(h.clouds).append(",\"cloud_area_fraction_high\":").append(h.highClouds);
			b.append(",\"cloud_area_fraction_low\":").append(h.lowClouds).append(",\"cloud_area_fraction_medium\":").append(h.midClouds);
			b.append(",\"dew_point_temperature\":").append(h.dewPoint).append(",\"fog_area_fraction\":").append(h.fog);
			b.append(",\"relative_humidity\":").append(h.humidity).append(",\"wind_from_direction\":").append(h.windDeg);
			b.append(",\"wind_speed\":").append(h.windSpeed).append("}}");
			if (t - first < 60 * 3600L) {
				// Steps carry no next_12_hours block and no precipitation ranges or probabilities,
				// which the real complete forecast includes.
				b.append(",\"next_1_hours\":{\"summary\":{\"symbol_code\":\"").append(symbol(h, day)).append("\"},\"details\":{\"precipitation_amount\":").append(h.precip).append("}}");
			}
			double sum6 = 0;
			for (int k = 0; k < 6; k++) sum6 += WeatherModel.at(lat, lon, t + k * 3600L).precip;
			WeatherModel.Hour mid = WeatherModel.at(lat, lon, t + 3 * 3600L);
			b.append(",\"next_6_hours\":{\"summary\":{\"symbol_code\":\"").append(symbol(mid, day)).append("\"},\"details\":{\"precipitation_amount\":").append(WeatherModel.round1(sum6)).append("}}");
			b.append("}}");
		}
		return b.append("]}}").toString();
	}

	static String alerts(double lat, double lon, long now) {
		java.time.ZoneId z = WeatherModel.zone(lat, lon);
		StringBuilder b = new StringBuilder("{\"type\":\"FeatureCollection\",\"lang\":\"en\",\"lastChange\":\"").append(OFFSET.format(Instant.ofEpochSecond(now).atZone(z))).append("\",\"features\":[");
		int n = 0;
		for (WeatherModel.Alert a : WeatherModel.alerts(lat, lon, now)) {
			if (n++ > 0) b.append(',');
			String level = a.severity.equals("Severe") ? "3; orange; Severe" : "2; yellow; Moderate";
			b.append("{\"type\":\"Feature\",\"geometry\":null,\"properties\":{\"title\":").append(jsonString(a.event + ", " + a.severity.toLowerCase()));
			b.append(",\"event\":").append(jsonString(a.event)).append(",\"awareness_level\":").append(jsonString(level));
			b.append(",\"severity\":").append(jsonString(a.severity)).append(",\"description\":").append(jsonString(a.description)).append("},");
			b.append("\"when\":{\"interval\":[\"").append(OFFSET.format(Instant.ofEpochSecond(a.start).atZone(z))).append("\",\"").append(OFFSET.format(Instant.ofEpochSecond(a.end).atZone(z))).append("\"]}}");
		}
		return b.append("]}").toString();
	}
}
