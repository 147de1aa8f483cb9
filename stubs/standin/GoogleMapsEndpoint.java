/*
 * Stand-in for maps.googleapis.com: the Time Zone API (/maps/api/timezone/xml|json: raw and DST
 * offset of the place's zone at the given timestamp, zones from zones.txt) and the Geocoding API
 * (/maps/api/geocode/xml|json: address= finds the places.txt entry that matches the most words;
 * latlng= gives the nearest one), in Google's documented formats.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.TextStyle;
import java.util.Locale;
import java.util.Map;

/**
 * Answers any coordinates from the local places and zones data, with or without an API key, while
 * the real service refuses requests that lack a valid key with status REQUEST_DENIED.
 */
public class GoogleMapsEndpoint extends Endpoint {

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> q = query(ex);
		boolean xml = path.endsWith("/xml");
		if (path.startsWith("/maps/api/timezone/")) {
			// Without a location parameter this throws a NullPointerException, where the real API
			// answers with status INVALID_REQUEST.
			String[] c = q.get("location").split(",");
			ZoneId z = WeatherModel.zone(Double.parseDouble(c[0]), Double.parseDouble(c[1]));
			Instant at = Instant.ofEpochSecond((long) num(q, "timestamp"));
			int raw = z.getRules().getStandardOffset(at).getTotalSeconds();
			int dst = z.getRules().getOffset(at).getTotalSeconds() - raw;
			String name = z.getDisplayName(TextStyle.FULL, Locale.US);
			if (xml) send(ex, 200, "application/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<TimeZoneResponse>\n <status>OK</status>\n <raw_offset>"
					+ raw + ".0000000</raw_offset>\n <dst_offset>" + dst + ".0000000</dst_offset>\n <time_zone_id>" + z.getId()
					+ "</time_zone_id>\n <time_zone_name>" + xmlEscape(name) + "</time_zone_name>\n</TimeZoneResponse>\n");
			else send(ex, 200, "application/json", "{\"dstOffset\":" + dst + ",\"rawOffset\":" + raw + ",\"status\":\"OK\",\"timeZoneId\":\"" + z.getId() + "\",\"timeZoneName\":" + jsonString(name) + "}");
		} else if (path.startsWith("/maps/api/geocode/")) {
			// Gives at most one result, and only at locality level, where the real geocoder may
			// return several results, down to street addresses.
			String[] place = q.containsKey("latlng") ? nearest(q.get("latlng")) : byAddress(q.getOrDefault("address", ""));
			send(ex, 200, xml ? "application/xml" : "application/json", xml ? geocodeXml(place) : geocodeJson(place));
		} else send(ex, 404, "text/plain", "not found");
	}

	/** The places.txt entry matching the most words of the address, or null. */
	static String[] byAddress(String address) {
		String[] words = address.toLowerCase().split("[^\\p{L}0-9]+");
		String[] best = null;
		int bestScore = 0;
		for (String l : dataLines("places.txt")) {
			String[] p = l.split("\\|");
			String all = (p[0] + " " + p[1] + " " + p[2]).toLowerCase();
			int score = 0;
			for (String w : words) if (w.length() > 1 && all.contains(w)) score += p[0].toLowerCase().contains(w) ? 2 : 1;
			if (score > bestScore) {
				bestScore = score;
				best = p;
			}
		}
		return best;
	}

	static String[] nearest(String latlng) {
		String[] c = latlng.split(",");
		double lat = Double.parseDouble(c[0]), lon = Double.parseDouble(c[1]);
		String[] best = null;
		double bestD = 1e9;
		for (String l : dataLines("places.txt")) {
			String[] p = l.split("\\|");
			double dy = Double.parseDouble(p[3]) - lat, dx = (Double.parseDouble(p[4]) - lon) * Math.cos(Math.toRadians(lat));
			double d = dx * dx + dy * dy;
			if (d < bestD) {
				bestD = d;
				best = p;
			}
		}
		return bestD < 4 ? best : null;
	}

	static String geocodeXml(String[] p) {
		StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<GeocodeResponse>\n <status>").append(p == null ? "ZERO_RESULTS" : "OK").append("</status>\n");
		if (p != null) {
			b.append(" <result>\n  <type>locality</type>\n  <type>political</type>\n  <formatted_address>").append(xmlEscape(p[0] + ", " + p[1] + ", " + p[2])).append("</formatted_address>\n");
			b.append("  <address_component>\n   <long_name>").append(xmlEscape(p[0])).append("</long_name>\n   <short_name>").append(xmlEscape(p[0])).append("</short_name>\n   <type>locality</type>\n   <type>political</type>\n  </address_component>\n");
			b.append("  <address_component>\n   <long_name>").append(xmlEscape(p[1])).append("</long_name>\n   <short_name>").append(xmlEscape(p[1])).append("</short_name>\n   <type>administrative_area_level_1</type>\n   <type>political</type>\n  </address_component>\n");
			b.append("  <address_component>\n   <long_name>").append(xmlEscape(p[2])).append("</long_name>\n   <short_name>").append(xmlEscape(p[2])).append("</short_name>\n   <type>country</type>\n   <type>political</type>\n  </address_component>\n");
			b.append("  <geometry>\n   <location>\n    <lat>").append(p[3]).append("</lat>\n    <lng>").append(p[4]).append("</lng>\n   </location>\n   <location_type>APPROXIMATE</location_type>\n  </geometry>\n </result>\n");
		}
		return b.append("</GeocodeResponse>\n").toString();
	}

	static String geocodeJson(String[] p) {
		if (p == null) return "{\"results\":[],\"status\":\"ZERO_RESULTS\"}";
		return "{\"results\":[{\"address_components\":[{\"long_name\":" + jsonString(p[0]) + ",\"short_name\":" + jsonString(p[0]) + ",\"types\":[\"locality\",\"political\"]},"
				+ "{\"long_name\":" + jsonString(p[1]) + ",\"short_name\":" + jsonString(p[1]) + ",\"types\":[\"administrative_area_level_1\",\"political\"]},"
				+ "{\"long_name\":" + jsonString(p[2]) + ",\"short_name\":" + jsonString(p[2]) + ",\"types\":[\"country\",\"political\"]}],"
				+ "\"formatted_address\":" + jsonString(p[0] + ", " + p[1] + ", " + p[2]) + ",\"geometry\":{\"location\":{\"lat\":" + p[3] + ",\"lng\":" + p[4]
				+ "},\"location_type\":\"APPROXIMATE\"},\"types\":[\"locality\",\"political\"]}],\"status\":\"OK\"}";
	}
}
