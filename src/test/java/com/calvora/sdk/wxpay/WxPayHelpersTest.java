package com.calvora.sdk.wxpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** Job 24: the wxpay helpers. */
public class WxPayHelpersTest {

	@Test
	public void signParamsSortedNonceAndMd5() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("timeStamp", "1700000000");
		params.put("package", "prepay_id=wx1=2");
		params.put("appId", "wx17");
		params.put("nonceStr", "");
		Map<String, Object> sorted = SignUtils.sortMap(params);
		assertEquals("[appId, nonceStr, package, timeStamp]", sorted.keySet().toString());
		assertEquals("prepay_id=wx1=2", sorted.get("package"));
		assertEquals("", sorted.get("nonceStr"));

		String nonce = NonceUtils.generate();
		assertTrue(nonce, nonce.matches("[0-9a-f]{32}"));
		assertNotEquals(nonce, NonceUtils.generate());

		assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Utils.md5("abc", null));
		assertEquals("26b59f528b4b08dd102bf93025145179", Md5Utils.md5("支付", "UTF-8"));
	}
}
