/*
 * Hashes a string's UTF-8 bytes with MD5 and returns 32 lowercase hex digits, or null if the
 * algorithm or charset is unavailable.
 */
package com.calvora.sdk.account;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

	public static String md5(String source) {
		String str = null;
		try {
			byte[] raw = MessageDigest.getInstance("MD5").digest(
					source.getBytes("UTF-8"));

			StringBuilder sb = new StringBuilder(raw.length * 2);
			for (byte b : raw) {
				// Example: toHexString gives "a" for byte 0x0A, so a 0 is added to make "0a". Byte
				// -1 becomes 255, giving "ff".
				if ((b & 0xFF) < 0x10) // 不足两位的十六进制前补0
					sb.append("0");
				sb.append(Integer.toHexString(b & 0xFF));
			}
			str = sb.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return str;
	}

}
