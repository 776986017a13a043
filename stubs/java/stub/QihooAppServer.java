// Stand-in for the game's app server that QihooUserInfoTask asks: GET <userInfoUrl>?access_token=T
// answers the user {"id","name"} that the Qihoo stand-in's login handed T out to, 401 for a token it
// never issued (or forgot at destroy), 400 without one. It listens on the loopback address of
// userInfoUrl in src/main/assets/QihooPaycode.properties.
package stub;

import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.sun.net.httpserver.HttpServer;

public final class QihooAppServer {
	private static final Pattern TOKEN = Pattern.compile("(?:^|&)access_token=([^&]+)");
	private static HttpServer server;

	public static synchronized void start() throws Exception {
		if (server != null) {
			return;
		}
		URI uri = URI.create(properties("src/main/assets/QihooPaycode.properties").getProperty("userInfoUrl"));
		try {
			server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
		} catch (java.net.BindException e) { // another JVM serves that address (it knows none of this JVM's tokens)
			return;
		}
		server.createContext(uri.getPath(), exchange -> {
			Matcher query = TOKEN.matcher(String.valueOf(exchange.getRequestURI().getRawQuery()));
			String token = query.find() ? URLDecoder.decode(query.group(1), "UTF-8") : null;
			String user = token == null ? null : Matrix.userOf(token);
			byte[] body = (user != null ? user : "{}").getBytes("UTF-8");
			exchange.sendResponseHeaders(user != null ? 200 : token == null ? 400 : 401, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
	}

	static Properties properties(String file) throws Exception {
		Properties properties = new Properties();
		try (FileInputStream in = new FileInputStream(file)) {
			properties.load(in);
		}
		return properties;
	}
}
