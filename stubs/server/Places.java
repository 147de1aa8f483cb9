// Part of the local stand-in server (see its core): the list of real places in places.txt beside
// this file, used by the city-search and webcam stand-ins.
package server;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

final class Places {
	static final class Place {
		final String city, region, country;
		final double lat, lon;

		Place(String[] f) {
			city = f[0];
			region = f[1];
			country = f[2];
			lat = Double.parseDouble(f[3]);
			lon = Double.parseDouble(f[4]);
		}
	}

	private static List<Place> all;

	static synchronized List<Place> all() {
		if (all == null) {
			all = new ArrayList<Place>();
			try (InputStream in = Places.class.getResourceAsStream("places.txt");
					BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
				String line;
				while ((line = r.readLine()) != null)
					if (!line.startsWith("#") && line.indexOf('|') > 0)
						all.add(new Place(line.split("\\|")));
			} catch (Exception e) {
				throw new IllegalStateException("places.txt missing", e);
			}
		}
		return all;
	}

	/** Places whose city name starts with the given text, ignoring case. */
	static List<Place> byPrefix(String prefix) {
		List<Place> found = new ArrayList<Place>();
		String p = prefix.trim().toLowerCase();
		if (p.isEmpty())
			return found;
		for (Place pl : all())
			if (pl.city.toLowerCase().startsWith(p))
				found.add(pl);
		return found;
	}
}
