/*
 * Stand-in for the game SDK's server (the endpoint under SdkConfig.BASE_URL, see shared/SERVER.md):
 * auth/?v=1.1.10 commands, pay/wxpay/, pay/alipay/, ucenter/ and the agreement page, served on
 * 127.0.0.1 with the JDK's HttpServer. Accounts, guests, tokens, bound phones, SMS codes and orders
 * live in memory. Request signs are not checked. Tests start it with shared(); main runs it alone.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Executors;

public class SdkServer implements HttpHandler {

	public static final String PROPERTY = "calvora.sdk.baseUrl";
	private static final long SMS_RESEND_MS = 60 * 1000L;
	private static final long SMS_EXPIRY_MS = 10 * 60 * 1000L;

	private static SdkServer shared;

	static class Account {
		String uid, account, password, phone, openid;
		boolean guest;
	}

	private final HttpServer server;
	private final String baseUrl;
	private final String basePath;
	private final Random random = new Random();
	private final Map<String, Account> byName = new HashMap<String, Account>();
	private final Map<String, Account> byUid = new HashMap<String, Account>();
	private final Map<String, Account> byToken = new HashMap<String, Account>();
	private final Map<String, Account> byPhone = new HashMap<String, Account>();
	private final Map<String, Account> byOpenid = new HashMap<String, Account>();
	private final Map<String, String> smsCodes = new HashMap<String, String>();
	private final Map<String, Long> smsTimes = new HashMap<String, Long>();
	private final Map<String, Map<String, String>> orders = new LinkedHashMap<String, Map<String, String>>();
	private Map<String, String> lastPayOrder;
	private final Map<String, Map<String, String>> lastAuth = new HashMap<String, Map<String, String>>();
	private int nextUid = 10001;
	private int nextOrder = 1;
	/** The "news" flag that online answers (the float icon's badge). */
	public volatile boolean news = true;

	/** Starts the server once per class loader, on the port of calvora.sdk.baseUrl or a free one. */
	public static synchronized SdkServer shared() {
		if (shared == null) {
			try {
				shared = new SdkServer(System.getProperty(PROPERTY));
			} catch (IOException e) {
				throw new IllegalStateException("SdkServer could not start", e);
			}
			System.setProperty(PROPERTY, shared.baseUrl);
		}
		return shared;
	}

	public static void main(String[] args) throws IOException {
		if (args.length > 0) {
			System.setProperty(PROPERTY, "http://127.0.0.1:" + Integer.parseInt(args[0]) + "/appSdk/");
		}
		System.out.println(shared().baseUrl());
	}

	private SdkServer(String url) throws IOException {
		int port = 0;
		String path = "/appSdk/";
		if (url != null && url.length() > 0) {
			URI uri = URI.create(url);
			port = uri.getPort();
			if (uri.getPath() != null && uri.getPath().length() > 0) {
				path = uri.getPath().endsWith("/") ? uri.getPath() : uri.getPath() + "/";
			}
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), Math.max(port, 0)), 0);
		server.createContext(path, this);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		basePath = path;
		baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	public String baseUrl() {
		return baseUrl;
	}

	/** The last code issued to that phone, or null. */
	public synchronized String smsCode(String phone) {
		return smsCodes.get(phone);
	}

	/** The fields of the last pay/wxpay or pay/alipay request (plus "order", the id given to it). */
	public synchronized Map<String, String> lastPayOrder() {
		return lastPayOrder == null ? null : new HashMap<String, String>(lastPayOrder);
	}

	/** The fields of the last auth/ request with that command ("c"), or null. */
	public synchronized Map<String, String> lastAuth(String c) {
		Map<String, String> q = lastAuth.get(c);
		return q == null ? null : new HashMap<String, String>(q);
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath().substring(basePath.length());
			Map<String, String> q = parse(ex.getRequestURI().getRawQuery());
			if ("POST".equals(ex.getRequestMethod())) {
				q.putAll(parse(new String(readAll(ex.getRequestBody()), "UTF-8")));
			}
			String type = "text/html";
			String body;
			if (path.equals("auth/") || path.equals("auth")) {
				type = "application/json";
				body = auth(q);
			} else if (path.startsWith("pay/wxpay")) {
				type = "application/json";
				body = wxpay(q);
			} else if (path.equals("pay/alipay/") || path.equals("pay/alipay")) {
				body = alipayPage(q);
			} else if (path.startsWith("pay/alipay/")) {
				body = page("Alipay", "<p>" + html(path) + "</p>");
			} else if (path.startsWith("ucenter")) {
				body = ucenter(q.get("token"));
			} else if (path.equals("xieyi.html")) {
				body = page("xieyi", "<p>User agreement (stand-in).</p>");
			} else if (path.startsWith("notice")) {
				body = page("notice", "<p>Notice (stand-in).</p>");
			} else {
				send(ex, 404, "text/plain", "not found");
				return;
			}
			send(ex, 200, type + "; charset=utf-8", body);
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e));
		}
	}

	private synchronized String auth(Map<String, String> q) {
		String c = str(q.get("c"));
		String account = str(q.get("account"));
		String password = str(q.get("password"));
		String code = str(q.get("code"));
		lastAuth.put(c, new HashMap<String, String>(q));
		Account a;
		if (c.equals("init") || c.equals("reportPlayer")) {
			return "{\"status\":\"true\"}";
		} else if (c.equals("getNews")) {
			int now = now();
			return "{\"status\":\"true\",\"data\":{\"title\":\"公告\",\"content\":\"测试服务器公告\",\"startTime\":"
					+ now + ",\"endTime\":" + (now + 86400) + ",\"intercept\":0,\"sureLink\":"
					+ json(baseUrl + "notice.html") + ",\"button\":\"确定\"}}";
		} else if (c.equals("online")) {
			return "{\"status\":true,\"data\":{\"news\":" + news + "}}";
		} else if (c.equals("temporary")) {
			a = create("guest" + (nextUid + 90000), null);
			a.guest = true;
			return login(a);
		} else if (c.equals("autoLogin")) {
			a = byToken.get(str(q.get("token")));
			return a == null ? fail("-40004") : login(a);
		} else if (c.equals("login")) {
			if (account.length() == 0) return fail("-40001");
			if (password.length() == 0) return fail("-40002");
			a = byName.get(account);
			if (a == null) return fail("-40004");
			return password.equals(a.password) ? login(a) : fail("-40003");
		} else if (c.equals("register")) {
			if (account.length() == 0) return fail("-40001");
			if (password.length() == 0) return fail("-40002");
			if (byName.containsKey(account)) return fail("-40024");
			return login(create(account, password));
		} else if (c.equals("bindaccount")) {
			if (account.length() == 0) return fail("-40001");
			if (password.length() == 0) return fail("-40002");
			a = byUid.get(str(q.get("uid")));
			if (a == null) return fail("-40004");
			if (!a.guest) return fail("-40014");
			if (byName.containsKey(account)) return fail("-40024");
			byName.remove(a.account);
			a.account = account;
			a.password = password;
			a.guest = false;
			byName.put(account, a);
			return login(a);
		} else if (c.equals("smscode")) {
			if (account.length() == 0) return fail("-40001");
			Long last = smsTimes.get(account);
			if (last != null && System.currentTimeMillis() - last < SMS_RESEND_MS) return fail("-40009");
			String issued = String.valueOf(100000 + random.nextInt(900000));
			smsCodes.put(account, issued);
			smsTimes.put(account, System.currentTimeMillis());
			System.out.println("[SdkServer] sms code for " + account + ": " + issued);
			return "{\"status\":\"true\"}";
		} else if (c.equals("phoneLogin") || c.equals("bindphone")) {
			if (account.length() == 0) return fail("-40001");
			String err = checkCode(account, code);
			if (err != null) return fail(err);
			if (c.equals("phoneLogin")) {
				a = byPhone.get(account);
				if (a == null) {
					a = byName.containsKey(account) ? byName.get(account) : create(account, null);
					a.phone = account;
					byPhone.put(account, a);
				}
				return login(a);
			}
			a = byUid.get(str(q.get("uid")));
			if (a == null) return fail("-40004");
			if (byPhone.containsKey(account) || a.phone != null) return fail("-40014");
			a.phone = account;
			byPhone.put(account, a);
			return login(a);
		} else if (c.equals("findpwd")) {
			if (account.length() == 0) return fail("-40001");
			a = byName.get(account);
			if (a == null) return fail("-40004");
			if (a.phone == null) return fail("-40018");
			System.out.println("[SdkServer] password of " + account + " sent to " + a.phone);
			return "{\"status\":\"true\"}";
		} else if (c.equals("qqconnect")) {
			String openid = str(q.get("openid"));
			if (openid.length() == 0) return fail("-40001");
			a = byOpenid.get(openid);
			if (a == null) {
				a = create("qq" + (nextUid + 80000), null);
				a.openid = openid;
				byOpenid.put(openid, a);
			}
			return login(a);
		}
		return fail("10003");
	}

	/** Null when the code is the one last issued to the phone and still fresh, else the error code. */
	private String checkCode(String phone, String code) {
		if (code.length() == 0) return "-40011";
		if (!code.equals(smsCodes.get(phone))) return "-40012";
		if (System.currentTimeMillis() - smsTimes.get(phone) > SMS_EXPIRY_MS) return "-40020";
		return null;
	}

	private Account create(String name, String password) {
		Account a = new Account();
		a.uid = String.valueOf(nextUid++);
		a.account = name;
		a.password = password;
		byName.put(name, a);
		byUid.put(a.uid, a);
		return a;
	}

	private String login(Account a) {
		String token = UUID.randomUUID().toString().replace("-", "");
		byToken.put(token, a);
		return "{\"status\":\"true\",\"data\":{\"account\":" + json(a.account) + ",\"uid\":" + json(a.uid)
				+ ",\"timestamp\":" + now() + ",\"token\":" + json(token) + ",\"tmp\":" + json(a.guest ? "1" : "0")
				+ "}}";
	}

	private synchronized String wxpay(Map<String, String> q) {
		String order = recordOrder(q, "wxpay");
		String nonce = UUID.randomUUID().toString().replace("-", "");
		String ts = String.valueOf(now());
		return "{\"status\":\"true\",\"data\":{\"result_code\":\"SUCCESS\",\"appid\":\"wx0000000000000001\","
				+ "\"partnerid\":\"1900000001\",\"prepayid\":" + json("wx" + order) + ",\"package\":\"Sign=WXPay\","
				+ "\"noncestr\":" + json(nonce) + ",\"timestamp\":" + json(ts) + ",\"sign\":"
				+ json(md5(order + nonce + ts).toUpperCase()) + "}}";
	}

	private synchronized String alipayPage(Map<String, String> q) {
		String order = recordOrder(q, "alipay");
		// The Alipay stand-in (com.alipay.sdk.app.PayTask) takes links containing "alipay_pay".
		String link = baseUrl + "pay/alipay/alipay_pay/" + order + "?return_url="
				+ enc(baseUrl + "pay/alipay/return/" + order);
		return page("Alipay", "<p>amount " + html(q.get("trade_feel")) + "</p><p><a id=\"pay\" href=\""
				+ html(link) + "\">Alipay</a></p><p><a href=\"demosdk://gotogame\">back</a></p>");
	}

	private String recordOrder(Map<String, String> q, String payType) {
		String order = String.format("%s%06d", payType, nextOrder++);
		Map<String, String> fields = new HashMap<String, String>(q);
		fields.put("order", order);
		orders.put(order, fields);
		lastPayOrder = fields;
		System.out.println("[SdkServer] " + payType + " order " + order + " " + q);
		return order;
	}

	private synchronized String ucenter(String token) {
		Account a = token == null ? null : byToken.get(token);
		String who = a == null ? "<p>login expired</p>" : "<p>" + html(a.account) + " (" + html(a.uid) + ")</p>";
		return page("ucenter", who
				+ "<p><a id=\"userchoose\" href=\"gamesdk://userchoose\">switch account</a></p>"
				+ "<p><a id=\"userupgrade\" href=\"gamesdk://userupgrade\">bind</a></p>"
				+ "<p><a id=\"loginExpire\" href=\"gamesdk://loginExpire\">login again</a></p>"
				+ "<p><a id=\"jumponerror\" href=\"gamesdk://jumponerror\">error</a></p>"
				+ "<p><a id=\"gotogame\" href=\"demosdk://gotogame\">back to game</a></p>");
	}

	private static String page(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
				+ body + "</body></html>";
	}

	private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
		byte[] bytes = body.getBytes("UTF-8");
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length);
		OutputStream out = ex.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1) {
			os.write(buf, 0, n);
		}
		return os.toByteArray();
	}

	private static Map<String, String> parse(String form) throws UnsupportedEncodingException {
		Map<String, String> m = new LinkedHashMap<String, String>();
		if (form == null) return m;
		for (String pair : form.split("&")) {
			if (pair.length() == 0) continue;
			int i = pair.indexOf('=');
			String k = i < 0 ? pair : pair.substring(0, i);
			String v = i < 0 ? "" : pair.substring(i + 1);
			m.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
		}
		return m;
	}

	private static String enc(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String fail(String code) {
		return "{\"status\":\"false\",\"code\":" + json(code) + "}";
	}

	private static String str(String s) {
		return s == null ? "" : s;
	}

	private static int now() {
		return (int) (System.currentTimeMillis() / 1000);
	}

	private static String json(String s) {
		StringBuilder b = new StringBuilder("\"");
		for (char ch : s.toCharArray()) {
			if (ch == '"' || ch == '\\') b.append('\\').append(ch);
			else if (ch < 0x20) b.append(String.format("\\u%04x", (int) ch));
			else b.append(ch);
		}
		return b.append('"').toString();
	}

	private static String html(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static String md5(String s) {
		try {
			StringBuilder b = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
				b.append(String.format("%02x", x & 0xff));
			}
			return b.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
