/*
 * Stand-in for the crash-report form at services.example/errorreport.php (ACRA 4.9.2 posts its
 * report there as an HTML form). It reads the form and answers with the report id and the number
 * of fields received; anything but a POST with fields is refused.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;

public class AcraEndpoint extends Endpoint {

	@Override
	public void handle(HttpExchange ex) throws IOException {
		if (!ex.getRequestURI().getPath().equals("/errorreport.php")) {
			send(ex, 404, "text/plain", "not found");
			return;
		}
		Map<String, String> form = parseForm(body(ex));
		if (!ex.getRequestMethod().equals("POST") || form.isEmpty()) send(ex, 400, "text/plain", "no report");
		else send(ex, 200, "text/plain", "received report " + form.getOrDefault("REPORT_ID", "?") + " with " + form.size() + " fields");
	}
}
