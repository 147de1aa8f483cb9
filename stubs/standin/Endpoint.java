/*
 * Base of the stand-in server's endpoints (see StandInServer): one subclass per outside host.
 * It gives the request's path, query and body, the data files beside these sources, and replies.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class Endpoint {

	/** Answers one request (any path of the endpoint's host). */
	public abstract void handle(HttpExchange ex) throws IOException;

	/** Query parameters of the request (decoded; the last value of a repeated name wins). */
	public static Map<String, String> query(HttpExchange ex) {
		return parseForm(ex.getRequestURI().getRawQuery());
	}

	public static Map<String, String> parseForm(String raw) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		if (raw == null || raw.isEmpty()) return m;
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
		return m;
	}

	public static String body(HttpExchange ex) throws IOException {
		return new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
	}

	public static void send(HttpExchange ex, int status, String type, String text) throws IOException {
		send(ex, status, type, text.getBytes(StandardCharsets.UTF_8));
	}

	public static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
		if (data.length > 0) {
			OutputStream os = ex.getResponseBody();
			os.write(data);
			os.close();
		}
	}

	/** A data file of stubs/standin (or of -Dstandin.data), without blank and '#' lines. */
	public static List<String> dataLines(String name) {
		File dir = new File(System.getProperty("standin.data", "stubs/standin"));
		List<String> out = new ArrayList<String>();
		try {
			for (String l : Files.readAllLines(new File(dir, name).toPath(), StandardCharsets.UTF_8)) {
				if (!l.trim().isEmpty() && !l.startsWith("#")) out.add(l);
			}
		} catch (IOException e) {
			throw new IllegalStateException("stand-in data file missing: " + name, e);
		}
		return out;
	}

	/** A required number parameter. */
	public static double num(Map<String, String> q, String name) {
		String v = q.get(name);
		if (v == null) throw new IllegalArgumentException("missing " + name);
		return Double.parseDouble(v.trim());
	}

	public static String xmlEscape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	public static String jsonString(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
	}
}
