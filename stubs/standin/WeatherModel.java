/*
 * Weather of the stand-in server (stands in for the providers' forecast models): a deterministic
 * function of coordinates and time. Season and latitude come from climate.txt, the day's course
 * from the sun's hour angle, and the passing weather from smooth pseudo-random series seeded by
 * the coordinates, so every endpoint answers the same weather for the same place and hour. Also
 * sunrise/sunset (NOAA solar equations), the time zone of a place (zones.txt) and alerts.
 */
package standin;

import java.time.Instant;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;

public class WeatherModel {

	/** The weather at one place and hour. */
	public static class Hour {
		public long epoch;
		public double temp, pressure, humidity, windSpeed, windDeg, precip, clouds, fog, lowClouds, midClouds, highClouds, dewPoint;
		public int code;
	}

	/** A warning computed from the hours ahead. */
	public static class Alert {
		public String event, severity, description;
		public long start, end;
	}

	private static double[][] climate;

	private static synchronized double[][] climate() {
		if (climate == null) {
			List<String> lines = Endpoint.dataLines("climate.txt");
			climate = new double[lines.size()][];
			for (int i = 0; i < lines.size(); i++) {
				String[] f = lines.get(i).trim().split("\\s+");
				climate[i] = new double[f.length];
				for (int k = 0; k < f.length; k++) climate[i][k] = Double.parseDouble(f[k]);
			}
		}
		return climate;
	}

	/** Climate row for a latitude, interpolated: lat, janMean, julMean, dailyRange, humidity, wind. */
	static double[] climateAt(double lat) {
		double[][] c = climate();
		for (int i = 1; i < c.length; i++) {
			if (lat <= c[i][0]) {
				double f = (lat - c[i - 1][0]) / (c[i][0] - c[i - 1][0]);
				double[] r = new double[c[i].length];
				for (int k = 0; k < r.length; k++) r[k] = c[i - 1][k] + (c[i][k] - c[i - 1][k]) * f;
				return r;
			}
		}
		return c[c.length - 1];
	}

	/** A smooth series in -1..1 over time, knots every 12 hours, seeded by place and channel. */
	static double noise(double lat, double lon, long epoch, int channel) {
		double t = epoch / 43200.0;
		long k = (long) Math.floor(t);
		double f = t - k;
		double a = hash(lat, lon, k, channel), b = hash(lat, lon, k + 1, channel);
		double w = (1 - Math.cos(Math.PI * f)) / 2;
		return a + (b - a) * w;
	}

	private static double hash(double lat, double lon, long knot, int channel) {
		long h = Math.round(lat * 10) * 73856093L ^ Math.round(lon * 10) * 19349663L ^ knot * 83492791L ^ channel * 2654435761L;
		h ^= (h >>> 33);
		h *= 0xff51afd7ed558ccdL;
		h ^= (h >>> 33);
		h *= 0xc4ceb9fe1a85ec53L;
		h ^= (h >>> 33);
		return ((h >>> 11) / (double) (1L << 53)) * 2 - 1;
	}

	/** The weather at lat/lon at the given time (seconds). */
	public static Hour at(double lat, double lon, long epoch) {
		double[] c = climateAt(lat);
		ZonedDateTime utc = Instant.ofEpochSecond(epoch).atZone(ZoneOffset.UTC);
		double doy = utc.getDayOfYear() - 1 + utc.getHour() / 24.0;
		double season = (1 - Math.cos(2 * Math.PI * (doy - 15) / 365.0)) / 2;
		double solarHour = utc.getHour() + utc.getMinute() / 60.0 + lon / 15.0;
		Hour h = new Hour();
		h.epoch = epoch;
		double nT = noise(lat, lon, epoch, 1), nP = noise(lat, lon, epoch, 2), nC = noise(lat, lon, epoch, 3);
		double nR = noise(lat, lon, epoch, 4), nW = noise(lat, lon, epoch, 5), nD = noise(lat, lon, epoch, 6);
		h.pressure = Math.round(1013 + 14 * nP);
		h.clouds = clamp(Math.round(55 + 60 * nC - 25 * nP), 0, 100);
		double daily = c[3] / 2 * Math.cos(2 * Math.PI * (solarHour - 15) / 24.0) * (1 - h.clouds / 250.0);
		h.temp = round1(c[1] + (c[2] - c[1]) * season + daily + 4 * nT);
		double rain = (nR + 0.2 * nC - 0.25) * 6;
		h.precip = h.clouds >= 70 && rain > 0 ? round1(rain) : 0;
		h.humidity = clamp(Math.round(c[4] + 0.3 * (h.clouds - 50) + (h.precip > 0 ? 10 : 0) - daily * 2), 15, 100);
		h.windSpeed = round1(Math.max(0, c[5] * (1 + 0.8 * nW - 0.3 * nP)));
		h.windDeg = Math.round((((225 + 120 * nD) % 360) + 360) % 360);
		h.fog = h.humidity >= 96 && h.windSpeed < 2.5 ? 70 : 0;
		h.lowClouds = Math.round(h.clouds * 0.6);
		h.midClouds = Math.round(h.clouds * 0.5);
		h.highClouds = Math.round(h.clouds * 0.35);
		double g = Math.log(h.humidity / 100.0) + 17.62 * h.temp / (243.12 + h.temp);
		h.dewPoint = round1(243.12 * g / (17.62 - g));
		h.code = code(h);
		return h;
	}

	/** OpenWeatherMap condition code of an hour. */
	static int code(Hour h) {
		if (h.precip > 0) {
			if (h.temp <= 0) return h.precip < 0.5 ? 600 : h.precip < 2.5 ? 601 : 602;
			if (h.precip >= 4 && h.temp >= 15) return 211;
			return h.precip < 0.5 ? 500 : h.precip < 2.5 ? 501 : h.precip < 8 ? 502 : 503;
		}
		if (h.fog > 0) return 741;
		if (h.clouds < 11) return 800;
		if (h.clouds < 25) return 801;
		if (h.clouds < 51) return 802;
		if (h.clouds < 85) return 803;
		return 804;
	}

	/** Alerts over the 48 hours from epoch: storm, heavy rain or snow, frost, heat. */
	public static List<Alert> alerts(double lat, double lon, long epoch) {
		List<Alert> out = new ArrayList<Alert>();
		long start = epoch - epoch % 3600;
		String[] kinds = {"Wind", "Rain", "Cold", "Heat"};
		for (String kind : kinds) {
			long from = -1, to = -1;
			double peak = 0, sum = 0;
			for (int i = 0; i < 48; i++) {
				Hour h = at(lat, lon, start + i * 3600L);
				double v = kind.equals("Wind") ? h.windSpeed : kind.equals("Rain") ? h.precip : kind.equals("Cold") ? -h.temp : h.temp;
				double limit = kind.equals("Wind") ? 13 : kind.equals("Rain") ? 1.5 : kind.equals("Cold") ? 15 : 33;
				if (v >= limit) {
					if (from < 0) from = h.epoch;
					to = h.epoch + 3600;
					peak = Math.max(peak, v);
					sum += kind.equals("Rain") ? h.precip : 0;
				}
			}
			if (from < 0 || (kind.equals("Rain") && sum < 10)) continue;
			Alert a = new Alert();
			a.start = from;
			a.end = to;
			boolean severe = kind.equals("Wind") ? peak >= 20 : kind.equals("Rain") ? sum >= 30 : kind.equals("Cold") ? peak >= 25 : peak >= 38;
			a.severity = severe ? "Severe" : "Moderate";
			if (kind.equals("Wind")) {
				a.event = "Wind warning";
				a.description = "Strong wind, gusts up to " + Math.round(peak * 1.4) + " m/s.";
			} else if (kind.equals("Rain")) {
				a.event = "Heavy precipitation warning";
				a.description = "Heavy rain or snow, about " + Math.round(sum) + " mm in total.";
			} else if (kind.equals("Cold")) {
				a.event = "Extreme cold warning";
				a.description = "Very cold, temperatures down to " + Math.round(-peak) + " degrees.";
			} else {
				a.event = "Heat warning";
				a.description = "Very hot, temperatures up to " + Math.round(peak) + " degrees.";
			}
			out.add(a);
		}
		return out;
	}

	/** Sunrise and sunset of the UTC date of epoch, in epoch seconds, or null in polar day/night. */
	public static long[] sun(double lat, double lon, long epoch) {
		ZonedDateTime d = Instant.ofEpochSecond(epoch).atZone(ZoneOffset.UTC);
		double gamma = 2 * Math.PI / 365 * (d.getDayOfYear() - 1);
		double eqTime = 229.18 * (0.000075 + 0.001868 * Math.cos(gamma) - 0.032077 * Math.sin(gamma)
				- 0.014615 * Math.cos(2 * gamma) - 0.040849 * Math.sin(2 * gamma));
		double decl = 0.006918 - 0.399912 * Math.cos(gamma) + 0.070257 * Math.sin(gamma) - 0.006758 * Math.cos(2 * gamma)
				+ 0.000907 * Math.sin(2 * gamma) - 0.002697 * Math.cos(3 * gamma) + 0.00148 * Math.sin(3 * gamma);
		double phi = Math.toRadians(lat);
		double cosHa = Math.cos(Math.toRadians(90.833)) / (Math.cos(phi) * Math.cos(decl)) - Math.tan(phi) * Math.tan(decl);
		if (cosHa < -1 || cosHa > 1) return null;
		double ha = Math.toDegrees(Math.acos(cosHa));
		long midnight = d.toLocalDate().atStartOfDay(ZoneOffset.UTC).toEpochSecond();
		double rise = 720 - 4 * (lon + ha) - eqTime, set = 720 - 4 * (lon - ha) - eqTime;
		return new long[] {midnight + Math.round(rise * 60), midnight + Math.round(set * 60)};
	}

	/** The time zone of a place: the first zones.txt box holding it, else the nautical zone. */
	public static ZoneId zone(double lat, double lon) {
		for (String l : Endpoint.dataLines("zones.txt")) {
			String[] f = l.trim().split("\\s+");
			if (lat >= Double.parseDouble(f[0]) && lat <= Double.parseDouble(f[1])
					&& lon >= Double.parseDouble(f[2]) && lon <= Double.parseDouble(f[3])) return ZoneId.of(f[4]);
		}
		return ZoneOffset.ofHours((int) Math.round(lon / 15.0));
	}

	/** 16-point compass code of a direction in degrees. */
	public static String compass(double deg) {
		String[] p = {"N", "NNE", "NE", "ENE", "E", "ESE", "SE", "SSE", "S", "SSW", "SW", "WSW", "W", "WNW", "NW", "NNW"};
		return p[(int) Math.round(((deg % 360) + 360) % 360 / 22.5) % 16];
	}

	/** OpenWeatherMap's description of a condition code. */
	public static String describe(int code) {
		switch (code) {
			case 211: return "thunderstorm";
			case 500: return "light rain";
			case 501: return "moderate rain";
			case 502: return "heavy intensity rain";
			case 503: return "very heavy rain";
			case 600: return "light snow";
			case 601: return "snow";
			case 602: return "heavy snow";
			case 741: return "fog";
			case 800: return "clear sky";
			case 801: return "few clouds";
			case 802: return "scattered clouds";
			case 803: return "broken clouds";
			default: return "overcast clouds";
		}
	}

	static double clamp(double v, double lo, double hi) {
		return Math.max(lo, Math.min(hi, v));
	}

	static double round1(double v) {
		return Math.round(v * 10) / 10.0;
	}
}
