/*
 * Stand-in for the app's outside web servers (weather providers, Google time zone and geocoding,
 * the crash-report form, and the hosts other areas register). One local server on the JDK's
 * com.sun.net.httpserver: plain HTTP on port 80 and HTTPS on port 443 with a key made at start.
 * The JVM gets -Djdk.net.hosts.file=stubs/hosts, which maps the code's host names to 127.0.0.1,
 * so the code's URLs stay as written. Each host is served by one Endpoint class, registered by one
 * line in ROUTES below; answers are computed from the request and the data files in this folder.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class StandInServer {

	/** Host name -> its endpoint. Add one line per host (and the host to stubs/hosts). */
	static final Map<String, Endpoint> ROUTES = new LinkedHashMap<String, Endpoint>();
	static {
		ROUTES.put("api.openweathermap.org", new OwmEndpoint());
		ROUTES.put("api.met.no", new MetNoEndpoint());
		ROUTES.put("api.weather.gov", new NwsEndpoint());
		ROUTES.put("maps.googleapis.com", new GoogleMapsEndpoint());
		ROUTES.put("services.example", new CitySearchEndpoint(new AcraEndpoint()));
		ROUTES.put("radar.weather.gov", new RadarEndpoint());
		ROUTES.put("api.webcams.travel", new WebcamsEndpoint());
		ROUTES.put("maps.example", new MapsEndpoint());
		ROUTES.put("updates.example", new LanguageEndpoint());
		for (String host : new String[] {"server.example", "themeserver.example", "upload.example"}) ROUTES.put(host, new ThemeEndpoint());
	}

	/**
	 * The running listeners {http, https}, kept in the JVM's system properties: each Robolectric
	 * sandbox loads this class anew, and all of them must share the one server that holds the ports.
	 */
	private static final String RUNNING = "standin.servers";

	/** Starts the server once per JVM; later calls do nothing while it runs. */
	public static void ensureStarted() {
		synchronized (System.getProperties()) {
			if (System.getProperties().get(RUNNING) != null) return;
			HttpServer http = null;
			HttpsServer https = null;
			try {
				SSLContext ssl = makeSslContext();
				// Another JVM's stand-in may hold the ports for a while: wait up to five minutes.
				for (int tries = 0; http == null; tries++) {
					try {
						http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
						https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
					} catch (BindException be) {
						if (http != null) http.stop(0);
						http = null;
						if (tries >= 300) throw be;
						Thread.sleep(1000);
					}
				}
				https.setHttpsConfigurator(new HttpsConfigurator(ssl));
				for (HttpServer s : new HttpServer[] {http, https}) {
					s.createContext("/", StandInServer::dispatch);
					s.setExecutor(Executors.newCachedThreadPool());
					s.start();
				}
				System.getProperties().put(RUNNING, new HttpServer[] {http, https});
				// The key made above is trusted by this JVM's https clients.
				SSLContext.setDefault(ssl);
				HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
			} catch (Exception e) {
				if (http != null) http.stop(0);
				if (https != null) https.stop(0);
				throw new IllegalStateException("stand-in server could not start", e);
			}
		}
	}

	/** Stops both listeners (a test of an unreachable server); ensureStarted starts them again. */
	public static void stop() {
		synchronized (System.getProperties()) {
			HttpServer[] running = (HttpServer[]) System.getProperties().remove(RUNNING);
			if (running != null) {
				for (HttpServer s : running) s.stop(0);
			}
		}
	}

	static void dispatch(HttpExchange ex) throws IOException {
		String host = ex.getRequestHeaders().getFirst("Host");
		if (host == null) host = "";
		int colon = host.indexOf(':');
		if (colon >= 0) host = host.substring(0, colon);
		Endpoint e = ROUTES.get(host.toLowerCase());
		try {
			if (e == null) Endpoint.send(ex, 404, "text/plain", "no stand-in for host " + host);
			else e.handle(ex);
		} catch (RuntimeException re) {
			Endpoint.send(ex, 400, "text/plain", "bad request: " + re);
		} finally {
			ex.close();
		}
	}

	/** A self-signed key for every host in ROUTES, made with the JDK's keytool. */
	private static SSLContext makeSslContext() throws Exception {
		File ks = File.createTempFile("standin", ".p12");
		ks.delete();
		ks.deleteOnExit();
		StringBuilder san = new StringBuilder("SAN=dns:localhost");
		for (String h : ROUTES.keySet()) san.append(",dns:").append(h);
		String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
		Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048",
				"-validity", "30", "-dname", "CN=stand-in", "-ext", san.toString(), "-storetype", "PKCS12",
				"-keystore", ks.getPath(), "-storepass", "standin", "-keypass", "standin")
				.redirectErrorStream(true).start();
		p.getInputStream().readAllBytes();
		if (p.waitFor() != 0) throw new IOException("keytool failed");
		char[] pw = "standin".toCharArray();
		KeyStore store = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(ks)) {
			store.load(in, pw);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(store, pw);
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(store);
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
		return ctx;
	}

	/** Runs the server until the process ends. */
	public static void main(String[] args) throws Exception {
		ensureStarted();
		System.out.println("stand-in server on 127.0.0.1:80 and :443 for " + ROUTES.keySet());
		Thread.currentThread().join();
	}
}
