/*
 * Converts bytes or strings to lowercase hex text and back, two digits per byte; string
 * conversions use the platform default charset.
 */
package com.calvora.sdk.account;

public class HexUtil {
	private static final String HEX_DIGITS = "0123456789abcdef";

	public static String stringToHex(String text) {
		return bytesToHex(text.getBytes());
	}

	public static String bytesToHex(byte[] bytes) {
		if (bytes == null)
			return "";
		StringBuffer buffer = new StringBuffer(
				bytes.length * 2);
		for (int i = 0; i < bytes.length; i++)
			appendHexByte(buffer, bytes[i]);
		return buffer.toString();
	}

	public static String hexToString(String hex) {
		return new String(hexToBytes(hex));
	}

	public static byte[] hexToBytes(String hex) {
		// A trailing odd digit is dropped. "ff" parses to 255, which byteValue wraps to -1, and a
		// non-hex pair throws NumberFormatException.
		byte[] result = new byte[hex.length() / 2];
		int i = 0;
		while (i < result.length) {
			result[i] = Integer.valueOf(
					hex.substring(i * 2, i * 2 + 2), 16).byteValue();
			i++;
		}
		return result;
	}

	private static void appendHexByte(StringBuffer buffer, byte b) {
		// Shift binds tighter than &, so this is (b >> 4) & 0xF, and the mask drops sign
		// extension: (byte)0xAB gives 0xA and 0xB, "ab".
		buffer.append(HEX_DIGITS.charAt(0xF & b >> 4)).append(
				HEX_DIGITS.charAt(b & 0xF));
	}
}
