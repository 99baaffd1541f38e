/*
 * Static checks on user input; the phone, password and Chinese-or-emoji checks return false for
 * null.
 */
package com.calvora.sdk.account;

import java.util.regex.Pattern;

/**
 * 字符串校验
 */
public class StringCheckUtil {

	// 大陆11位手机号码
	private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

	// 字母,数字,符号(可见ASCII字符,不含空格)
	private static final Pattern PASSWORD = Pattern.compile("^[\\x21-\\x7E]+$");

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isValidPhone(String phone) {
		// For example "13912345678" matches, but "12912345678" fails because the second digit must
		// be 3 to 9.
		return phone != null && PHONE.matcher(phone).matches();
	}

	public static boolean isPhoneNumber(String phone) {
		return isValidPhone(phone);
	}

	/**
	 * 是否含有中文或表情。
	 */
	public static boolean containsChineseOrEmoji(String str) {
		if (str == null) {
			return false;
		}
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			// Covers CJK ideographs 0x3400 to 0x9FFF, the compatibility ideographs, and the symbol
			// and dingbat blocks. Any surrogate char, meaning a code point outside the BMP as most
			// emoji are, also counts.
			if ((c >= 0x3400 && c <= 0x9FFF) || (c >= 0xF900 && c <= 0xFAFF)
					|| (c >= 0x2600 && c <= 0x27BF) || Character.isSurrogate(c)) {
				return true;
			}
		}
		return false;
	}

	public static boolean isValidPassword(String password) {
		return password != null && PASSWORD.matcher(password).matches();
	}

}
