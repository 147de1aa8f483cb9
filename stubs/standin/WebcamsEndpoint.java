/*
 * Stand-in for the webcams.travel REST host (api.webcams.travel, fixed in webcams.java).
 * GET /rest?method=wct.search.webcams&...&query=<town> finds the town in places.txt and answers
 * twelve webcams placed around it (eight within the app's 0.5 degree radius, four beyond), in the XML
 * field order webcams.fetchWebcams cuts: webcamid, title, url, latitude, longitude, thumbnail_url.
 * GET /thumbnail/<id>.jpg (128x96) and /webcam/<id>.jpg (480x360) are JPEG pictures drawn from the
 * id and the current hour. They go out as application/octet-stream: the app reads them with
 * URL.getContent(), which on Android gives the stream for any type, while the JVM host would turn
 * image/* into an AWT image source.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import javax.imageio.ImageIO;

public class WebcamsEndpoint extends Endpoint {
	static final String[] VIEWS = { "Main square", "Harbour", "Old town", "Airport", "Castle hill", "Bridge",
			"Park &amp; Ride", "Lake shore", "Cathedral", "Train station", "University", "TV tower" };

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		if (path.startsWith("/thumbnail/") || path.startsWith("/webcam/")) {
			boolean big = path.startsWith("/webcam/");
			String id = path.substring(path.lastIndexOf('/') + 1).replace(".jpg", "");
			send(ex, 200, "application/octet-stream", picture(id, big ? 480 : 128, big ? 360 : 96));
		} else if (path.equals("/rest"))
			send(ex, 200, "text/xml; charset=utf-8", search(query(ex).getOrDefault("query", "").trim()));
		else
			send(ex, 404, "text/plain", "not found");
	}

	static String search(String town) {
		String[] place = null;
		for (String l : dataLines("places.txt")) {
			String[] p = l.split("\\|");
			if (!town.isEmpty() && p[0].equalsIgnoreCase(town)) {
				place = p;
				break;
			}
		}
		StringBuilder cams = new StringBuilder();
		int count = place == null ? 0 : VIEWS.length;
		double lat = place == null ? 0 : Double.parseDouble(place[3]), lon = place == null ? 0 : Double.parseDouble(place[4]);
		for (int k = 0; k < count; k++) {
			// The first eight lie within 0.4 degrees on both axes, the last four 0.6 to 0.9 degrees north or south.
			double dlat = k < 8 ? (0.05 + 0.05 * k) * Math.sin(k * 2.4) : (k % 2 == 0 ? 1 : -1) * (0.6 + 0.1 * (k - 8));
			double dlon = k < 8 ? (0.05 + 0.05 * k) * Math.cos(k * 2.4) : 0.1;
			String id = "" + (1000000000L + Math.abs((long) (place[0] + k).hashCode()) % 900000000L);
			cams.append("<webcam><webcamid>").append(id).append("</webcamid><title>").append(xmlEscape(place[0])).append(": ")
					.append(VIEWS[k]).append("</title><url>http://www.webcams.travel/webcam/").append(id)
					.append("</url><latitude>").append(String.format(Locale.US, "%.5f", lat + dlat))
					.append("</latitude><longitude>").append(String.format(Locale.US, "%.5f", lon + dlon))
					.append("</longitude><thumbnail_url>http://api.webcams.travel/thumbnail/").append(id)
					.append(".jpg</thumbnail_url></webcam>\n");
		}
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<wct_response status=\"ok\"><method>wct.search.webcams</method>"
				+ "<webcams><count>" + count + "</count><page>1</page><per_page>50</per_page>\n" + cams + "</webcams></wct_response>\n";
	}

	// A view drawn from the webcam id: sky by the current UTC hour, ground and hills by the id.
	static byte[] picture(String id, int w, int h) throws IOException {
		int seed = id.hashCode();
		int hour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		boolean day = hour >= 6 && hour < 18;
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setPaint(new GradientPaint(0, 0, day ? new Color(0x4A90D9) : new Color(0x0B1A3A), 0, h * 0.6f,
				day ? new Color(0xBFE3FF) : new Color(0x2B3F6B)));
		g.fillRect(0, 0, w, h);
		g.setColor(new Color(0x2E, 0x6B + (seed & 0x3F), 0x2E));
		int[] xs = new int[7], ys = new int[7];
		for (int i = 0; i < 5; i++) {
			xs[i] = i * w / 4;
			ys[i] = h / 2 + ((seed >> (i * 4)) & 15) * h / 60;
		}
		xs[5] = w;
		ys[5] = h;
		xs[6] = 0;
		ys[6] = h;
		g.fillPolygon(xs, ys, 7);
		g.setColor(Color.WHITE);
		g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, Math.max(10, h / 10)));
		g.drawString("#" + id, 4, h - 6);
		g.dispose();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ImageIO.write(img, "jpg", bos);
		return bos.toByteArray();
	}
}
