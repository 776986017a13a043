// Stand-in for the game's app server that QihooUserInfoTask asks: GET <userInfoUrl>?access_token=T
// answers the fixed local user {"id","name"} of a token, 400 without one. It listens on the
// loopback address of userInfoUrl in src/main/assets/QihooPaycode.properties.
package stub;

import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.Properties;

import com.sun.net.httpserver.HttpServer;

public final class QihooAppServer {
	private static HttpServer server;

	public static synchronized void start() throws Exception {
		if (server != null) {
			return;
		}
		URI uri = URI.create(property("src/main/assets/QihooPaycode.properties", "userInfoUrl"));
		try {
			server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
		} catch (java.net.BindException e) { // another test JVM serves the same answers there
			return;
		}
		server.createContext(uri.getPath(), exchange -> {
			String query = String.valueOf(exchange.getRequestURI().getQuery());
			boolean token = query.matches("(.*&)?access_token=[^&]+.*");
			byte[] body = (token ? "{\"id\":\"360000001\",\"name\":\"qihoo-local-user\"}" : "{}").getBytes("UTF-8");
			exchange.sendResponseHeaders(token ? 200 : 400, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
	}

	static String property(String file, String key) throws Exception {
		Properties properties = new Properties();
		try (FileInputStream in = new FileInputStream(file)) {
			properties.load(in);
		}
		return properties.getProperty(key);
	}
}
