/*
 * Stand-in for the app's theme server (hosts server.example, themeserver.example, upload.example;
 * the defaults of pref linka1, path /themes/): the catalogue getweatherthemes.php, the theme
 * pictures and previews, chart-theme thumbnails (chartspacks), weather icon packs (iconpacks) and
 * themeupload.php (name check and upload). The catalogue is built from the data files in
 * themes/ beside this source plus the themes uploaded since start; pictures are painted from the
 * colours those files give, uploaded pictures are served back as they came. Theme pictures go
 * out as application/octet-stream: the app reads them with URL.getContent(), which on Android
 * gives the body stream, while a desktop JVM would turn an image/* body into an AWT image.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class ThemeEndpoint extends Endpoint {

	/** Themes uploaded since start: fields as in themes.txt, plus the uploaded pictures. */
	private static final List<Map<String, String>> uploaded = new ArrayList<Map<String, String>>();
	private static final Map<String, byte[]> uploadedFiles = new LinkedHashMap<String, byte[]>();

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		int t = path.indexOf("/themes/");
		String p = t >= 0 ? path.substring(t + 8) : path.replaceFirst("^/", "");
		if (p.equals("getweatherthemes.php")) {
			send(ex, 200, "text/html; charset=utf-8", catalogue());
		} else if (p.equals("themeupload.php")) {
			upload(ex);
		} else if (p.startsWith("img/") || p.startsWith("preview/")) {
			themePicture(ex, p);
		} else if (p.startsWith("uploads/")) {
			byte[] data;
			synchronized (uploaded) {
				data = uploadedFiles.get(p.substring(8));
			}
			if (data == null) send(ex, 404, "text/plain", "no such file");
			else send(ex, 200, "application/octet-stream", data);
		} else if (p.startsWith("chartspacks/") && p.endsWith(".jpg")) {
			chartThumbnail(ex, p.substring(12, p.length() - 4));
		} else if (p.startsWith("iconpacks/")) {
			icon(ex, p.split("/"));
		} else {
			send(ex, 404, "text/plain", "not found: " + p);
		}
	}

	static List<Map<String, String>> themes() {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (String line : dataLines("themes/themes.txt")) {
			Map<String, String> m = new LinkedHashMap<String, String>();
			for (String kv : line.split(";")) {
				int eq = kv.indexOf('=');
				if (eq > 0) m.put(kv.substring(0, eq).trim(), kv.substring(eq + 1).trim());
			}
			list.add(m);
		}
		synchronized (uploaded) {
			list.addAll(uploaded);
		}
		return list;
	}

	static String tag(String name, String value) {
		return "&lt;" + name + "&gt;" + value + "&lt;/" + name + "&gt;";
	}

	/** Lists first (the proonly list before any theme block), then plugins, charts, icon packs, themes. */
	static String catalogue() {
		List<Map<String, String>> themes = themes();
		StringBuilder featured = new StringBuilder(), free = new StringBuilder(), pro = new StringBuilder(), best = new StringBuilder();
		for (Map<String, String> th : themes) {
			String id = th.get("id") + "|";
			String lists = th.containsKey("lists") ? th.get("lists") : "";
			if (lists.contains("f")) featured.append(id);
			if (lists.contains("b")) best.append(id);
			if ("0".equals(th.get("pro"))) free.append(id);
			else pro.append(id);
		}
		StringBuilder out = new StringBuilder();
		out.append(tag("featured", featured.toString())).append(tag("freeonly", free.toString()))
				.append(tag("proonly", pro.toString())).append(tag("bestthemes", best.toString())).append("\n");
		StringBuilder plugins = new StringBuilder();
		StringBuilder packs = new StringBuilder();
		String reward = "";
		for (String line : dataLines("themes/iconpacks.txt")) {
			if (line.startsWith("reward=")) {
				reward = line.substring(7).trim();
				continue;
			}
			String[] f = line.split("\\|", -1);
			packs.append("[p][0]").append(f[0]).append("[.0][1]").append(f[1]).append("[.1][.p]");
			if (!f[2].isEmpty()) plugins.append(reward).append("|").append(f[0]).append("=").append(f[2]).append(";");
		}
		out.append("[PLGok][PLG]").append(plugins).append("[.PLG]\n");
		StringBuilder charts = new StringBuilder();
		for (String line : dataLines("themes/charts.txt")) {
			String[] f = line.split("\\|", -1);
			charts.append("&lt;charts&gt;").append(tag("cid2", f[0])).append(tag("cid3", f[1]));
			for (int i = 2; i < f.length; i++) charts.append(tag("cid" + (i + 2), f[i].replace("#", "")));
			charts.append("&lt;/charts&gt;");
		}
		out.append(tag("chartslist", charts.toString())).append("\n");
		out.append(tag("iconpacks", packs.toString())).append("\n");
		for (Map<String, String> th : themes) {
			String id = th.get("id");
			out.append("&lt;theme&gt;").append(tag("themeid", id)).append(tag("name", th.get("name")))
					.append(tag("proonly", th.get("pro")))
					.append(tag("backtype", "file")).append(tag("background", "img/" + id + "_p.jpg"))
					.append(tag("backtypeland", "file")).append(tag("backgroundland", "img/" + id + "_l.jpg"))
					.append(tag("themeview", "preview/" + id + ".jpg"));
			for (String k : new String[] {"font:fonttype", "color1", "color2", "daycolor", "colorH", "colorL", "wback", "wcolor1",
					"wcolorH", "wcolorL", "author", "outlinemode"}) {
				String[] kk = k.split(":");
				String v = th.get(kk[0]);
				out.append(tag(kk.length > 1 ? kk[1] : kk[0], v == null ? "" : v));
			}
			for (Map.Entry<String, String> e : th.entrySet()) {
				if (e.getKey().startsWith("outline") && !e.getKey().equals("outlinemode") || e.getKey().startsWith("advoutli"))
					out.append(tag(e.getKey(), e.getValue()));
			}
			out.append("&lt;/theme&gt;\n");
		}
		return out.toString();
	}

	/** img/<id>_p.jpg, img/<id>_l.jpg (backgrounds) and preview/<id>.jpg (list thumbnail). */
	static void themePicture(HttpExchange ex, String p) throws IOException {
		String file = p.substring(p.indexOf('/') + 1).replace(".jpg", "");
		boolean preview = p.startsWith("preview/");
		String id = preview ? file : file.substring(0, file.indexOf('_'));
		boolean land = file.endsWith("_l");
		for (Map<String, String> th : themes()) {
			if (!id.equals(th.get("id"))) continue;
			String key = land ? "backland" : "back";
			if (th.containsKey(key + "file")) {
				byte[] data;
				synchronized (uploaded) {
					data = uploadedFiles.get(th.get(key + "file"));
				}
				if (data != null && !preview) {
					send(ex, 200, "application/octet-stream", data);
					return;
				}
			}
			Color back = colour(th.get(key));
			BufferedImage img = preview ? new BufferedImage(130, 174, BufferedImage.TYPE_INT_RGB)
					: land ? new BufferedImage(400, 240, BufferedImage.TYPE_INT_RGB) : new BufferedImage(240, 400, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = img.createGraphics();
			g.setColor(back);
			g.fillRect(0, 0, img.getWidth(), img.getHeight());
			if (preview) {
				// the theme's text colours as bands on its background
				g.setColor(colour(th.get("color1")));
				g.fillRect(15, 30, 100, 16);
				g.setColor(colour(th.get("colorH")));
				g.fillRect(15, 60, 45, 12);
				g.setColor(colour(th.get("colorL")));
				g.fillRect(70, 60, 45, 12);
			}
			g.dispose();
			send(ex, 200, "application/octet-stream", encode(img, "jpg"));
			return;
		}
		send(ex, 404, "text/plain", "no theme " + id);
	}

	/** chartspacks/<imageid>.jpg: the chart theme's colours as stripes on its background. */
	static void chartThumbnail(HttpExchange ex, String imageId) throws IOException {
		for (String line : dataLines("themes/charts.txt")) {
			String[] f = line.split("\\|", -1);
			if (!f[1].equals(imageId)) continue;
			BufferedImage img = new BufferedImage(130, 174, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = img.createGraphics();
			g.setColor(colour(f[f.length - 1]));
			g.fillRect(0, 0, 130, 174);
			for (int i = 2; i < f.length - 1; i++) {
				g.setColor(colour(f[i]));
				g.fillRect(10, 8 + (i - 2) * 9, 110, 6);
			}
			g.dispose();
			send(ex, 200, "image/jpeg", encode(img, "jpg"));
			return;
		}
		send(ex, 404, "text/plain", "no chart theme " + imageId);
	}

	/** iconpacks/<pack>/<hi|lo>/i_<pack>_<n>.png: a disc in the pack's colour, cut by a bar that moves with n. */
	static void icon(HttpExchange ex, String[] parts) throws IOException {
		if (parts.length == 4 && parts[3].startsWith("i_" + parts[1] + "_") && parts[3].endsWith(".png")) {
			int n = Integer.parseInt(parts[3].substring(parts[1].length() + 3, parts[3].length() - 4));
			for (String line : dataLines("themes/iconpacks.txt")) {
				String[] f = line.split("\\|", -1);
				if (f.length < 4 || !f[0].equals(parts[1]) || f[0].equals("0")) continue;
				int size = parts[2].equals("hi") ? 128 : 64;
				BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
				Graphics2D g = img.createGraphics();
				g.setColor(colour(f[3]));
				g.fillOval(0, 0, size - 1, size - 1);
				g.setColor(new Color(0, 0, 0, 120));
				g.fillRect(0, (n % 8) * size / 8, size, size / 8);
				g.dispose();
				send(ex, 200, "image/png", encode(img, "png"));
				return;
			}
		}
		send(ex, 404, "text/plain", "no icon");
	}

	/**
	 * GET ?heslo=checkduplicates&themename=N answers "duplicate" for a listed name, else "ok".
	 * POST multipart (fields a0..a46, files portfile/landfile) stores the theme and answers "OK",
	 * or "ERROR" without a name or for a listed name.
	 */
	static void upload(HttpExchange ex) throws IOException {
		Map<String, String> q = query(ex);
		if ("checkduplicates".equals(q.get("heslo"))) {
			send(ex, 200, "text/plain", nameTaken(q.get("themename")) ? "duplicate" : "ok");
			return;
		}
		if (!"POST".equals(ex.getRequestMethod())) {
			send(ex, 200, "text/plain", "ERROR");
			return;
		}
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		Map<String, String> form = new LinkedHashMap<String, String>();
		Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
		Map<String, String> fileNames = new LinkedHashMap<String, String>();
		byte[] body = ex.getRequestBody().readAllBytes();
		if (type != null && type.contains("boundary=")) parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), form, files, fileNames);
		else form.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
		String name = form.get("a0");
		if (name == null || name.isEmpty() || name.contains("/") || nameTaken(name)) {
			send(ex, 200, "text/plain", "ERROR");
			return;
		}
		Map<String, String> th = new LinkedHashMap<String, String>();
		synchronized (uploaded) {
			int id = 0;
			for (Map<String, String> o : themes()) id = Math.max(id, Integer.parseInt(o.get("id")));
			th.put("id", "" + (id + 1));
			th.put("name", name);
			th.put("pro", "0");
			th.put("lists", "");
			th.put("font", form.getOrDefault("a1", "Droid"));
			String[] colourFields = {"color1:a2", "color2:a3", "daycolor:a4", "colorH:a5", "colorL:a6", "wcolor1:a7", "wcolorH:a8", "wcolorL:a9"};
			for (String cf : colourFields) th.put(cf.split(":")[0], "#" + form.getOrDefault(cf.split(":")[1], "FFFFFF"));
			th.put("wback", form.getOrDefault("a39", "Light"));
			th.put("author", form.getOrDefault("a40", ""));
			String mode = form.getOrDefault("a38", "0");
			th.put("outlinemode", mode);
			if (mode.equals("1") || mode.equals("2")) {
				for (int i = 1; i <= (mode.equals("1") ? 1 : 4); i++) {
					th.put("outline" + i, form.getOrDefault("a" + (9 + 2 * i), "0"));
					th.put("outlinecolor" + i, "#" + form.getOrDefault("a" + (8 + 2 * i), "AAAAAA"));
				}
			} else if (mode.equals("3")) {
				for (int i = 1; i <= 10; i++) {
					th.put("advoutli" + i, form.getOrDefault("a" + (17 + 2 * i), "0"));
					th.put("advoutlinecol" + i, "#" + form.getOrDefault("a" + (16 + 2 * i), "AAAAAA"));
				}
			}
			picture(th, "back", form.get("a42"), form.get("a43"), files.get("portfile"), id + 1 + "_p.jpg");
			picture(th, "backland", form.get("a46"), form.get("a44"), files.get("landfile"), id + 1 + "_l.jpg");
			uploaded.add(th);
		}
		send(ex, 200, "text/plain", "OK");
	}

	/** An uploaded picture is kept as sent; a colour background is painted in that colour; none is black. */
	private static void picture(Map<String, String> th, String key, String sourceType, String value, byte[] data, String fileName) {
		if ("downloadable".equals(sourceType) && data != null) {
			uploadedFiles.put(fileName, data);
			th.put(key + "file", fileName);
			th.put(key, "#000000");
		} else if ("color".equals(sourceType) && value != null) {
			int c = -16777216;
			try {
				c = Integer.parseInt(value.trim());
			} catch (NumberFormatException e) {
			}
			th.put(key, String.format("#%06X", c & 0xFFFFFF));
		} else {
			th.put(key, "#000000");
		}
	}

	static boolean nameTaken(String name) {
		if (name == null) return false;
		for (Map<String, String> th : themes()) {
			if (name.trim().equalsIgnoreCase(th.get("name"))) return true;
		}
		return false;
	}

	static void parseMultipart(byte[] body, String boundary, Map<String, String> form, Map<String, byte[]> files, Map<String, String> fileNames) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		String delim = "--" + boundary;
		int pos = text.indexOf(delim);
		while (pos >= 0) {
			int start = pos + delim.length();
			if (text.startsWith("--", start)) break;
			int headEnd = text.indexOf("\r\n\r\n", start);
			int next = text.indexOf(delim, headEnd);
			if (headEnd < 0 || next < 0) break;
			String head = text.substring(start, headEnd);
			byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
			String name = between(head, "name=\"", "\"");
			String fileName = head.contains("filename=\"") ? between(head, "filename=\"", "\"") : null;
			if (fileName != null) {
				files.put(name, content);
				fileNames.put(name, fileName);
			} else {
				form.put(name, new String(content, StandardCharsets.UTF_8));
			}
			pos = next;
		}
	}

	private static String between(String s, String a, String b) {
		int i = s.indexOf(a);
		if (i < 0) return "";
		i += a.length();
		int j = s.indexOf(b, i);
		return j < 0 ? s.substring(i) : s.substring(i, j);
	}

	static Color colour(String v) {
		if (v == null || v.isEmpty()) return Color.BLACK;
		v = v.trim();
		if (v.startsWith("#")) return new Color(Integer.parseInt(v.substring(1), 16));
		return new Color(Integer.parseInt(v), true);
	}

	static byte[] encode(BufferedImage img, String format) throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		ImageIO.write(img, format, bo);
		return bo.toByteArray();
	}
}
