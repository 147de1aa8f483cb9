/*
 * Stand-in for the app's city-search host (config "linka3", default services.example/citysearch/):
 * GET /citysearch/searchforcities.php?heslo=..&name=<text> answers the entries of places.txt whose
 * name starts with <text> (ignoring case), in the {RESULT}...{/RESULT} text Locationselect parses,
 * at most 50. The host's other paths go to the endpoint given (the crash-report form).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;

public class CitySearchEndpoint extends Endpoint {

	private final Endpoint others;

	public CitySearchEndpoint(Endpoint others) {
		this.others = others;
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		if (!ex.getRequestURI().getPath().equals("/citysearch/searchforcities.php")) {
			others.handle(ex);
			return;
		}
		String name = query(ex).getOrDefault("name", "").trim().toLowerCase();
		StringBuilder out = new StringBuilder();
		int n = 0;
		for (String l : dataLines("places.txt")) {
			String[] p = l.split("\\|");
			if (name.isEmpty() || !p[0].toLowerCase().startsWith(name) || n++ == 50) continue;
			out.append("{RESULT}{cityname}").append(p[0]).append("{/cityname}{regioncode}").append(p[1])
					.append("{/regioncode}{countryname}").append(p[2]).append("{/countryname}{latitude}").append(p[3])
					.append("{/latitude}{longitude}").append(p[4]).append("{/longitude}{/RESULT}\n");
		}
		send(ex, 200, "text/plain; charset=utf-8", out.toString());
	}
}
