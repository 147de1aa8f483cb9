/*
 * Stand-in for the weather-map host (pref linka2, default maps.example/) that the weather maps
 * screen (weatherdetails) asks. searchmaps.php lists, for the searched region, the frames of
 * the four layers (precipitation, clouds, temperature, wind), one every 15 minutes from the current
 * quarter hour on, in time order (the app keeps each layer's first entries and plays them in order;
 * its frame URLs end in "Next", the coming frames), as
 * "[xximag]caption#URL[/xximag]" items each followed by a new line. The frame
 * URLs point back at this host under /static/ (/static/t_ for the small variant, /static/hd/ when
 * imageres=high) and are answered with a PNG drawn from the layer, region and frame number.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

import javax.imageio.ImageIO;

public class MapsEndpoint extends Endpoint {

	static final String[] LAYERS = {"precip", "cloud", "temp", "wind"};
	static final Color[] COLORS = {new Color(0x3366CC), new Color(0xBBBBBB), new Color(0xCC6633), new Color(0x33AA77)};
	/** Frames per layer: the app shows at most 7 x 4. */
	static final int FRAMES = 28;

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		if (path.equals("/searchmaps.php")) search(ex);
		else if (path.startsWith("/static/")) frame(ex, path);
		else send(ex, 404, "text/plain", "not found");
	}

	void search(HttpExchange ex) throws IOException {
		Map<String, String> q = query(ex);
		String region = q.getOrDefault("searchstring", "").trim().toLowerCase();
		int limit = q.containsKey("LIMIT") ? (int) num(q, "LIMIT") : FRAMES;
		int count = region.isEmpty() ? 0 : Math.min(limit, FRAMES);
		String size = "high".equals(q.get("imageres")) ? "hd/" : "";
		String host = ex.getRequestHeaders().getFirst("Host");
		StringBuilder sb = new StringBuilder("[res]OK[.res]\n[count]" + count + "[/count]\n");
		SimpleDateFormat f = new SimpleDateFormat("dd.MM. HH:mm 'UTC'");
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		long now = System.currentTimeMillis() / 900000L * 900000L;
		for (String layer : LAYERS) {
			for (int i = 0; i < count; i++) {
				long t = now + i * 900000L;
				sb.append('[').append(layer).append("imag]").append(f.format(new Date(t))).append('#')
					.append("http://").append(host).append("/static/").append(size).append(layer).append('/')
					.append(region.replace(" ", "%20")).append('/').append(t / 900000L).append("Next.png")
					.append("[/").append(layer).append("imag]\n");
			}
		}
		send(ex, 200, "text/plain", sb.toString());
	}

	/** /static/[t_][hd/]layer/region/slotNext.png: a map tile whose rain/cloud/heat/wind band moves with the slot. */
	void frame(HttpExchange ex, String path) throws IOException {
		String[] p = path.substring("/static/".length()).split("/");
		boolean small = p[0].startsWith("t_");
		if (small) p[0] = p[0].substring(2);
		int k = p[0].equals("hd") ? 1 : 0;
		if (p.length != 3 + k) { send(ex, 404, "text/plain", "not found"); return; }
		int layer = java.util.Arrays.asList(LAYERS).indexOf(p[k]);
		if (layer < 0) { send(ex, 404, "text/plain", "no layer " + p[k]); return; }
		long slot = Long.parseLong(p[k + 2].replace("Next.png", "").replace(".png", ""));
		int w = small ? 120 : (k == 1 ? 480 : 240), h = w * 3 / 4;
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(0x556655));
		g.fillRect(0, 0, w, h);
		g.setColor(COLORS[layer]);
		int x = (int) ((slot * 7 + p[k + 1].hashCode()) % 8 + 8) % 8 * w / 8;
		g.fillOval(x - w / 6, h / 3, w / 3, h / 3);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		send(ex, 200, "image/png", out.toByteArray());
	}
}
