/*
 * Tests the wxpay signing helpers and the POST helpers. sortMap has to order keys alphabetically
 * while keeping each value, even "" and values that contain '='. NonceUtils must give 32 lowercase
 * hex characters, different on each call. Md5Utils must hash with the given charset. The second
 * test runs a JDK HttpServer on a loopback port that records each body and answers status false
 * first, then true.
 */
package com.calvora.sdk.wxpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.calvora.sdk.SdkTestBase;
import com.calvora.sdk.account.AsyncRequest;

/** Job 24: the wxpay helpers, and the POST helpers they sit beside. */
public class WxPayHelpersTest extends SdkTestBase {

	@Test
	public void signParamsSortedNonceAndMd5() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("timeStamp", "1700000000");
		params.put("package", "prepay_id=wx1=2");
		params.put("appId", "wx17");
		params.put("nonceStr", "");
		// Unsorted input, with an empty value and a value holding '=', comes back ordered by key.
		Map<String, Object> sorted = SignUtils.sortMap(params);
		assertEquals("[appId, nonceStr, package, timeStamp]", sorted.keySet().toString());
		assertEquals("prepay_id=wx1=2", sorted.get("package"));
		assertEquals("", sorted.get("nonceStr"));

		String nonce = NonceUtils.generate();
		assertTrue(nonce, nonce.matches("[0-9a-f]{32}"));
		assertNotEquals(nonce, NonceUtils.generate());

		assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Utils.md5("abc", null));
		// With "UTF-8" the Chinese text is hashed as its UTF-8 bytes.
		assertEquals("26b59f528b4b08dd102bf93025145179", Md5Utils.md5("支付", "UTF-8"));
	}

	@Test
	public void jsonPostIsUtf8AndAFailedAsyncPostIsTriedAgain() throws Exception {
		final List<String> bodies = Collections.synchronizedList(new ArrayList<String>());
		// Port 0 lets the system pick a free port, which is read back for the URL.
		HttpServer local = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		local.createContext("/", ex -> {
			bodies.add(new String(ex.getRequestBody().readAllBytes(), "UTF-8"));
			// The first body is answered "false" and every later one "true", because bodies.size()
			// is above 1 by then.
			byte[] out = ("{\"status\":\"" + (bodies.size() > 1) + "\"}").getBytes("UTF-8");
			ex.sendResponseHeaders(200, out.length);
			ex.getResponseBody().write(out);
			ex.close();
		});
		local.start();
		try {
			String url = "http://127.0.0.1:" + local.getAddress().getPort() + "/";
			HttpUtils.postJsonForBytes(url, "{\"body\":\"支付\"}");
			assertEquals("{\"body\":\"支付\"}", bodies.get(0));
			bodies.clear();
			AsyncRequest.postAsync(url, Collections.singletonMap("c", "init")); // answered false, then true
			// Waits for exactly two posts, then idles 100 ms to show that no third try follows the
			// "true" answer.
			waitUntil("a second try", () -> bodies.size() == 2);
			idleFor(100);
			assertEquals(2, bodies.size());
		} finally {
			local.stop(0);
		}
	}
}
