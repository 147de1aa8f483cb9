// Stand-in for the app's city-search host (config "linka3", default services.example/citysearch/):
// GET searchforcities.php?heslo=..&name=<text> answers the places of places.txt whose name starts
// with <text>, in the {RESULT}...{/RESULT} text form Locationselect parses, at most 50.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class CitySearchHandler implements HttpHandler {
	@Override
	public void handle(HttpExchange ex) throws IOException {
		String name = "";
		String q = ex.getRequestURI().getRawQuery();
		if (ex.getRequestURI().getPath().endsWith("/searchforcities.php") && q != null)
			for (String kv : q.split("&"))
				if (kv.startsWith("name="))
					name = URLDecoder.decode(kv.substring(5).replace("+", "%2B"), "UTF-8");
		StringBuilder out = new StringBuilder();
		int n = 0;
		for (Places.Place p : Places.byPrefix(name)) {
			if (n++ == 50)
				break;
			out.append("{RESULT}{cityname}").append(p.city).append("{/cityname}{regioncode}").append(p.region)
					.append("{/regioncode}{countryname}").append(p.country).append("{/countryname}{latitude}")
					.append(p.lat).append("{/latitude}{longitude}").append(p.lon).append("{/longitude}{/RESULT}\n");
		}
		byte[] body = out.toString().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		ex.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}
}
