// Stand-in for WeChat Pay's unified-order server that GetPrepayIdTask posts to: any order XML with
// an out_trade_no gets a SUCCESS answer with a new prepay_id. It listens on the loopback address of
// prepayUrl in src/main/assets/WeChatPaycode.properties.
package stub;

import java.net.InetSocketAddress;
import java.net.URI;

import com.sun.net.httpserver.HttpServer;

public final class WeChatOrderServer {
	private static HttpServer server;

	public static synchronized void start() throws Exception {
		if (server != null) {
			return;
		}
		URI uri = URI.create(QihooAppServer.property("src/main/assets/WeChatPaycode.properties", "prepayUrl"));
		try {
			server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
		} catch (java.net.BindException e) { // another test JVM serves the same answers there
			return;
		}
		server.createContext(uri.getPath(), exchange -> {
			String order = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
			boolean ok = order.contains("<out_trade_no>");
			byte[] body = ("<xml><return_code><![CDATA[SUCCESS]]></return_code><result_code><![CDATA["
					+ (ok ? "SUCCESS]]></result_code><prepay_id><![CDATA[wx" + System.nanoTime() + "]]></prepay_id>" : "FAIL]]></result_code>")
					+ "</xml>").getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
	}
}
