/*
 * Stand-in for the NWS RIDGE radar host (radar.weather.gov, fixed in radars.java).
 *  /ridge/RadarImg/<P>/<S>          Apache autoindex listing of <S>_<yyyyMMdd>_<HHmm>_<P>.gif, one frame
 *                                   every 10 minutes over the last 5 hours (UTC), oldest first
 *  /ridge/RadarImg/<P>/<S>/<file>   that frame: a transparent GIF with echoes placed by site and
 *                                   product and moved along by the frame's time
 *  /ridge/Overlays/Topo/Long/<S>_Topo_Long.jpg, .../County|Rivers|Highways|Cities/Long/<S>_*_Long.gif,
 *  /ridge/Legend/<P>/<S>_<P>_Legend_0.gif
 *                                   site overlays and the product legend, drawn from the site code
 * Every picture is 600x550, the size radars.java copies pixel by pixel.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.imageio.ImageIO;

public class RadarEndpoint extends Endpoint {
	static final int W = 600, H = 550, STEP_MIN = 10, SPAN_MIN = 300;
	static final String[] PRODUCTS = { "NCR", "N0R", "N0V", "N0Z", "N1P", "NTP" };

	// Palette: 0 transparent, then echo colours per product family, then overlay colours.
	static final int[] RGB = { 0x000000, 0x04E9E7, 0x019FF4, 0x0300F4, 0x02FD02, 0x01C501, 0x008E00, 0xFDF802,
			0xE5BC00, 0xFD9500, 0xFD0000, 0xD40000, 0xBC0000, 0xF800FD, 0x9854C6, 0x00FF00, 0x00BB00, 0x007700,
			0xFF0000, 0xBB0000, 0x770000, 0x9C9C9C, 0x3366FF, 0xC83232, 0x202020, 0xF0F0F0, 0x555555 };

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String[] p = path.split("/");
		byte[] body = null;
		String type = "image/gif";
		try {
			if (path.startsWith("/ridge/RadarImg/") && p.length == 5 && known(p[3])) {
				// Any site code gets a listing here, while the real host only has directories for
				// actual radar sites.
				body = listing(p[3], p[4].toUpperCase(), System.currentTimeMillis()).getBytes(StandardCharsets.UTF_8);
				type = "text/html;charset=ISO-8859-1";
			} else if (path.startsWith("/ridge/RadarImg/") && p.length == 6 && known(p[3])) {
				String[] f = p[5].replace(".gif", "").split("_");
				if (f.length == 4 && f[0].equalsIgnoreCase(p[4]) && f[3].equals(p[3]))
					{
					SimpleDateFormat t = new SimpleDateFormat("yyyyMMddHHmm", Locale.US);
					t.setTimeZone(TimeZone.getTimeZone("UTC"));
					// Any well-formed file name gives a frame drawn for its time, even one outside
					// the listed five hours. The real host only serves frames it has stored.
					body = frame(p[3], f[0], t.parse(f[1] + f[2]).getTime() / 60000);
				}
			} else if (path.startsWith("/ridge/Overlays/") && p.length == 6) {
				String site = p[5].substring(0, p[5].indexOf('_'));
				if (p[3].equals("Topo")) {
					body = topo(site);
					type = "image/jpeg";
				} else
					body = overlay(p[3], site);
			} else if (path.startsWith("/ridge/Legend/") && p.length == 5 && known(p[3]))
				body = legend(p[3]);
		} catch (Exception e) {
			body = null;
		}
		if (body == null)
			send(ex, 404, "text/plain", "not found");
		else
			send(ex, 200, type, body);
	}

	static boolean known(String product) {
		for (String s : PRODUCTS)
			if (s.equals(product))
				return true;
		return false;
	}

	static String listing(String product, String site, long nowMs) {
		SimpleDateFormat name = new SimpleDateFormat("yyyyMMdd_HHmm", Locale.US);
		SimpleDateFormat shown = new SimpleDateFormat("dd-MMM-yyyy HH:mm", Locale.US);
		name.setTimeZone(TimeZone.getTimeZone("UTC"));
		shown.setTimeZone(TimeZone.getTimeZone("UTC"));
		long last = nowMs / 60000 / STEP_MIN * STEP_MIN;
		String dir = "/ridge/RadarImg/" + product + "/" + site;
		StringBuilder b = new StringBuilder("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 3.2 Final//EN\">\n<html>\n <head>\n  <title>Index of ")
				.append(dir).append("</title>\n </head>\n <body>\n<h1>Index of ").append(dir).append("</h1>\n<table>\n")
				.append("<tr><th valign=\"top\"><img src=\"/icons/blank.gif\" alt=\"[ICO]\"></th><th><a href=\"?C=N;O=D\">Name</a></th><th><a href=\"?C=M;O=A\">Last modified</a></th><th><a href=\"?C=S;O=A\">Size</a></th><th><a href=\"?C=D;O=A\">Description</a></th></tr>\n")
				.append("<tr><th colspan=\"5\"><hr></th></tr>\n")
				.append("<tr><td valign=\"top\"><img src=\"/icons/back.gif\" alt=\"[PARENTDIR]\"></td><td><a href=\"/ridge/RadarImg/")
				.append(product).append("/\">Parent Directory</a></td><td>&nbsp;</td><td align=\"right\">  - </td><td>&nbsp;</td></tr>\n");
		for (long m = last - SPAN_MIN; m <= last; m += STEP_MIN) {
			Date d = new Date(m * 60000);
			String file = site + "_" + name.format(d) + "_" + product + ".gif";
			// The size column cycles from 8K to 14K with the minute instead of giving the file's
			// real byte count, which an Apache listing would show.
			b.append("<tr><td valign=\"top\"><img src=\"/icons/image2.gif\" alt=\"[IMG]\"></td><td><a href=\"").append(file).append("\">")
					.append(file).append("</a></td><td align=\"right\">").append(shown.format(d)).append("  </td><td align=\"right\"> ")
					.append(8 + (int) (m / STEP_MIN % 7)).append("K</td><td>&nbsp;</td></tr>\n");
		}
		return b.append("<tr><th colspan=\"5\"><hr></th></tr>\n</table>\n</body></html>\n").toString();
	}

	static BufferedImage indexed() {
		byte[] r = new byte[RGB.length], g = new byte[RGB.length], bl = new byte[RGB.length];
		for (int i = 0; i < RGB.length; i++) {
			r[i] = (byte) (RGB[i] >> 16);
			g[i] = (byte) (RGB[i] >> 8);
			bl[i] = (byte) RGB[i];
		}
		return new BufferedImage(W, H, BufferedImage.TYPE_BYTE_INDEXED, new IndexColorModel(8, RGB.length, r, g, bl, 0));
	}

	static byte[] gif(BufferedImage img) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ImageIO.write(img, "gif", bos);
		return bos.toByteArray();
	}

	// Echo colours, strongest last: reflectivity greens to reds, velocity greens/reds, rain blues.
	static int[] ramp(String product) {
		if (product.equals("N0V"))
			return new int[] { 15, 16, 17, 18, 19, 20 };
		if (product.equals("N1P") || product.equals("NTP"))
			return new int[] { 1, 2, 3, 13, 14 };
		return new int[] { 4, 5, 6, 7, 8, 9, 10, 11, 12 };
	}

	static byte[] frame(String product, String site, long minute) throws IOException {
		BufferedImage img = indexed();
		Graphics2D g = img.createGraphics();
		int seed = (site + product).hashCode();
		int[] ramp = ramp(product);
		for (int cell = 0; cell < 4; cell++) {
			int s = seed >>> (cell * 7);
			// Each storm cell drifts east-north-east by about one pixel a minute.
			int cx = Math.floorMod((s & 511) + minute * (1 + cell % 2), W + 200) - 100;
			int cy = 80 + ((s >> 9) & 255) + (int) ((minute / 3) % 60) - cell * 20;
			int size = 40 + ((s >> 3) & 63);
			for (int k = 0; k < ramp.length; k++) {
				int rr = size * (ramp.length - k) / ramp.length;
				g.setColor(new Color(RGB[ramp[k]]));
				g.fillOval(cx - rr, cy - rr * 2 / 3, 2 * rr, rr * 4 / 3);
			}
		}
		g.dispose();
		return gif(img);
	}

	static byte[] topo(String site) throws IOException {
		BufferedImage img = new BufferedImage(W, H, BufferedImage.TYPE_INT_RGB);
		int seed = site.hashCode();
		for (int y = 0; y < H; y++)
			for (int x = 0; x < W; x++) {
				double v = Math.sin((x + (seed & 255)) / 70.0) * Math.cos((y + ((seed >> 8) & 255)) / 55.0);
				int c = 120 + (int) (v * 50);
				img.setRGB(x, y, (c * 7 / 10) << 16 | c << 8 | (c / 2));
			}
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ImageIO.write(img, "jpg", bos);
		return bos.toByteArray();
	}

	static byte[] overlay(String kind, String site) throws IOException {
		BufferedImage img = indexed();
		Graphics2D g = img.createGraphics();
		int seed = site.hashCode();
		if (kind.equals("County")) {
			g.setColor(new Color(RGB[21]));
			for (int x = (seed & 63); x < W; x += 90)
				g.drawLine(x, 0, x + 20, H);
			for (int y = ((seed >> 6) & 63); y < H; y += 80)
				g.drawLine(0, y, W, y + 15);
		} else if (kind.equals("Rivers")) {
			g.setColor(new Color(RGB[22]));
			g.setStroke(new BasicStroke(2));
			for (int x = 0, py = 150 + (seed & 127); x < W; x += 20) {
				int ny = py + (int) (Math.sin(x / 40.0 + seed) * 12);
				g.drawLine(x, py, x + 20, ny);
				py = ny;
			}
		} else if (kind.equals("Highways")) {
			g.setColor(new Color(RGB[23]));
			g.setStroke(new BasicStroke(3));
			g.drawLine(0, H / 2 + (seed & 63), W, H / 2 - ((seed >> 6) & 63));
			g.drawLine(W / 2 + ((seed >> 12) & 63), 0, W / 2 - ((seed >> 18) & 63), H);
		} else if (kind.equals("Cities")) {
			g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 13));
			for (int i = 0; i < 5; i++) {
				int x = 60 + ((seed >>> (i * 5)) & 0x1FF) % 480, y = 60 + ((seed >>> (i * 3)) & 0x1FF) % 430;
				g.setColor(new Color(RGB[24]));
				g.fillRect(x - 3, y - 3, 7, 7);
				g.drawString(i == 0 ? site : site.charAt(0) + "-" + i, x + 6, y + 5);
			}
		} else {
			g.dispose();
			return null;
		}
		g.dispose();
		return gif(img);
	}

	// Legend: the colour bar along the bottom and the product code at the left edge.
	static byte[] legend(String product) throws IOException {
		BufferedImage img = indexed();
		Graphics2D g = img.createGraphics();
		int[] ramp = ramp(product);
		int w = (W - 120) / ramp.length;
		for (int k = 0; k < ramp.length; k++) {
			g.setColor(new Color(RGB[ramp[k]]));
			g.fillRect(60 + k * w, H - 24, w, 16);
		}
		g.setColor(new Color(RGB[26]));
		g.fillRect(0, H - 40, 55, 40);
		g.setColor(new Color(RGB[25]));
		g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 12));
		g.drawString(product, 8, H - 15);
		g.dispose();
		return gif(img);
	}
}
