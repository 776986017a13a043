// Stand-in for WeChat Pay's unified-order server that GetPrepayIdTask posts to. It checks an order
// as that server does, with what src/main/assets/WeChatPaycode.properties tells it: appid and
// mch_id are the configured ones, total_fee is a positive whole number, and sign is the MD5 of the
// other non-empty fields sorted by name and joined as k=v&...&key=<apiKey>, in capitals. A good
// order gets SUCCESS with a new prepay_id, kept for its out_trade_no; any other gets return_code
// FAIL with a return_msg that says what was wrong. It listens on the loopback address of prepayUrl.
package stub;

import java.net.InetSocketAddress;
import java.net.URI;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpServer;

public final class WeChatOrderServer {
	private static final Pattern FIELD = Pattern.compile("<(\\w+)>(?:<!\\[CDATA\\[(.*?)]]>|([^<]*))</\\1>", Pattern.DOTALL);
	private static final Map<String, String> prepayIds = new HashMap<>();
	private static Properties config;
	private static HttpServer server;

	public static synchronized void start() throws Exception {
		if (server != null) {
			return;
		}
		config = QihooAppServer.properties("src/main/assets/WeChatPaycode.properties");
		URI uri = URI.create(config.getProperty("prepayUrl"));
		try {
			server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
		} catch (java.net.BindException e) { // another test JVM serves that address with the same rules
			return;
		}
		server.createContext(uri.getPath(), exchange -> {
			String answer;
			try {
				answer = answer(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
			} catch (Exception e) {
				answer = fail(e.toString());
			}
			byte[] body = answer.getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
	}

	private static String answer(String order) throws Exception {
		Map<String, String> fields = new TreeMap<>();
		for (Matcher field = FIELD.matcher(order); field.find();) {
			fields.put(field.group(1), field.group(2) != null ? field.group(2) : field.group(3));
		}
		// Only appid, mch_id, total_fee and sign are checked here, unlike WeChat Pay, which also
		// requires body, nonce_str, notify_url, spbill_create_ip and trade_type.
		if (!config.getProperty("appId").equals(fields.get("appid"))) {
			return fail("appid is not this merchant's app");
		}
		if (!config.getProperty("mchId").equals(fields.get("mch_id"))) {
			return fail("mch_id is not this merchant");
		}
		if (!String.valueOf(fields.get("total_fee")).matches("0*[1-9][0-9]*")) {
			return fail("total_fee is not a positive whole number of fen");
		}
		String sign = fields.remove("sign");
		StringBuilder signed = new StringBuilder();
		for (Map.Entry<String, String> field : fields.entrySet()) {
			if (!field.getValue().isEmpty()) {
				signed.append(field.getKey()).append('=').append(field.getValue()).append('&');
			}
		}
		signed.append("key=").append(config.getProperty("apiKey"));
		StringBuilder md5 = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(signed.toString().getBytes("UTF-8"))) {
			md5.append(String.format("%02X", b));
		}
		if (!md5.toString().equals(sign)) {
			return fail("sign does not match the fields and the merchant's key");
		}
		String prepayId;
		synchronized (prepayIds) {
			prepayId = prepayIds.computeIfAbsent(fields.get("out_trade_no"), tradeNo -> "wx" + System.nanoTime());
		}
		// This reply carries no sign, nonce_str or trade_type, unlike WeChat Pay's successful
		// reply.
		return "<xml><return_code><![CDATA[SUCCESS]]></return_code><return_msg><![CDATA[OK]]></return_msg>"
				+ "<result_code><![CDATA[SUCCESS]]></result_code><prepay_id><![CDATA[" + prepayId + "]]></prepay_id></xml>";
	}

	private static String fail(String message) {
		return "<xml><return_code><![CDATA[FAIL]]></return_code><return_msg><![CDATA[" + message + "]]></return_msg></xml>";
	}
}
