/*
 * Stand-in for the language-pack server (host of the "linka8" server-config key, by default
 * updates.example/languagepacks/; LanguageDialog). getlanguages.php lists the packs this folder
 * holds (languages.txt), English always first; any other path serves a pack's data or flag file.
 * A pack's data file is the app's English file (src/main/res/raw/ws_def_english) followed by the
 * pack's own entries (lang_<code>.txt), so its entries replace the English ones of the same index.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class LanguageEndpoint extends Endpoint {

	static final String ENGLISH = "ws_def_english";

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String name = path.substring(path.lastIndexOf('/') + 1);
		if (name.equals("getlanguages.php")) {
			StringBuilder sb = new StringBuilder(record("english", ENGLISH, "", "English", englishFile()));
			for (String l : dataLines("languages.txt")) {
				// code|display name|flag file
				String[] f = l.split("\\|");
				File data = packFile(f[0]);
				if (data.exists()) sb.append(record(f[0], "ws_lang_" + f[0], f[2], f[1], data));
			}
			send(ex, 200, "text/plain; charset=utf-8", sb.toString());
			return;
		}
		if (name.equals(ENGLISH)) {
			send(ex, 200, "text/plain; charset=utf-8", Files.readAllBytes(englishFile().toPath()));
			return;
		}
		for (String l : dataLines("languages.txt")) {
			String[] f = l.split("\\|");
			if (name.equals("ws_lang_" + f[0]) && packFile(f[0]).exists()) {
				byte[] base = Files.readAllBytes(englishFile().toPath());
				byte[] own = Files.readAllBytes(packFile(f[0]).toPath());
				byte[] all = new byte[base.length + own.length];
				System.arraycopy(base, 0, all, 0, base.length);
				System.arraycopy(own, 0, all, base.length, own.length);
				send(ex, 200, "text/plain; charset=utf-8", all);
				return;
			}
			if (name.equals(f[2])) {
				send(ex, 200, "image/png", Files.readAllBytes(new File(dataDir(), f[2]).toPath()));
				return;
			}
		}
		send(ex, 404, "text/plain", "no such language file: " + name);
	}

	/** One list record; version and date come from the newest of the files the pack is made of. */
	static String record(String code, String dataFile, String flag, String display, File data) {
		long t = Math.max(data.lastModified(), englishFile().lastModified());
		String date = new java.text.SimpleDateFormat("MM/dd/yyyy").format(new java.util.Date(t));
		return "[lang][1]" + code + "[.1][2]" + dataFile + "[.2][3]1." + (t / 86400000L) + "[.3][4]" + date + "[.4][5]"
				+ flag + "[.5][6]" + display + "[.6][.lang]";
	}

	static File dataDir() {
		return new File(System.getProperty("standin.data", "stubs/standin"));
	}

	static File packFile(String code) {
		return new File(dataDir(), "lang_" + code + ".txt");
	}

	static File englishFile() {
		return new File(dataDir(), "../../src/main/res/raw/" + ENGLISH);
	}
}
