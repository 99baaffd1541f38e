/*
 * Converts between bytes and standard Base64 text, using the 64-symbol table below with '='
 * padding. encode packs each three input bytes into a 24-bit value and emits four symbols, adding
 * a space after every fifteenth full group. decode hands the work to decodeTo, which skips
 * whitespace before each four-symbol group, turns the group back into up to three bytes through
 * decodeChar, and stops at the first padded group. decode therefore accepts encode's output,
 * because encode only inserts spaces between groups.
 */
package com.calvora.sdk.crypto;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 针对Base64编码
 */
public class Base64 {
    /**
     * 编码字符与码位的映射
     */
    private final static char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
            .toCharArray();

    /**
     * 编码，每60个字符插入一个空格
     * 
     * @param data 待编码的字节数组
     * @return 编码后的字符串
     */
    public static String encode(byte[] data) {
        // Empty input gives an empty string: end becomes -3, so the loop never runs, and i == 0
        // matches neither tail branch.
        int len = data.length;
        StringBuffer buf = new StringBuffer((data.length * 3) / 2);
        int end = len - 3;

        int i = 0;
        int n = 0;
        while (i <= end) {
            // Example: the bytes 0x4D 0x61 0x6E give d = 0x4D616E. Its 6-bit slices 19, 22, 5 and
            // 46 emit TWFu.
            int d = (((data[i] & 0x0ff) << 16) | ((data[i + 1] & 0x0ff) << 8) | (data[i + 2] & 0x0ff));
            buf.append(ALPHABET[(d >> 18) & 0x3f]);
            buf.append(ALPHABET[(d >> 12) & 0x3f]);
            buf.append(ALPHABET[(d >> 6) & 0x3f]);
            buf.append(ALPHABET[d & 0x3f]);

            i += 3;

            // n counts groups since the last space and reaches 14 on the fifteenth group, so a
            // space follows every 60 symbols. This includes the final group when the input length
            // is a multiple of 45.
            if (n++ >= 14) {
                n = 0;
                buf.append(" ");
            }
        }

        // Two leftover bytes fill 16 of the 24 bits, so three symbols carry data and one '=' pads.
        // One leftover byte yields two symbols and '=='.
        if (i == 0 + len - 2) {
            int d = (((data[i] & 0x0ff) << 16) | ((data[i + 1] & 255) << 8));
            buf.append(ALPHABET[(d >> 18) & 0x3f]);
            buf.append(ALPHABET[(d >> 12) & 0x3f]);
            buf.append(ALPHABET[(d >> 6) & 0x3f]);
            buf.append("=");
        } else if (i == 0 + len - 1) {
            int d = ((data[i] & 0x0ff) << 16);

            buf.append(ALPHABET[(d >> 18) & 0x3f]);
            buf.append(ALPHABET[(d >> 12) & 0x3f]);
            buf.append("==");
        }

        return buf.toString();
    }

    /**
     * 解码符号
     * 
     * @param c symbol to be decoded
     * @return the numeric value of a given symbol
     */
    private static int decodeChar(char c) {
        int r;

        if (c >= 'A' && c <= 'Z') {
            r = c - 'A';
        } else if (c >= 'a' && c <= 'z') {
            // Lowercase letters follow the 26 uppercase codes and digits follow both, so 'a' is 26
            // and '0' is 52. '=' counts as 0, so padded groups still decode arithmetically.
            r = c - 'a' + ('Z' - 'A') + 1;
        } else if (c >= '0' && c <= '9') {
            r = c - '0' + ('Z' - 'A') + 1 + ('z' - 'a') + 1;
        } else {
            switch (c) {
                case '+':
                    r = 62;
                    break;
                case '/':
                    r = 63;
                    break;
                case '=':
                    r = 0;
                    break;
                default:
                    throw new RuntimeException("unexpected code: " + c);
            }
        }

        return r;
    }

    /**
     * Decodes a BASE64 encoded string. Whitespace between groups is skipped;
     * other illegal characters cause a RuntimeException.
     * 
     * @param s the encoded string
     * @return The decoded array of bytes. May be of length 0.
     */
    public static byte[] decode(String s) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // ByteArrayOutputStream.write does not throw IOException, so this catch only satisfies
            // the signature of decodeTo. RuntimeException from decodeChar passes through.
            decodeTo(s, bos);
        } catch (IOException e) {
            throw new RuntimeException();
        }
        byte[] decoded = bos.toByteArray();
        try {
            bos.close();
        } catch (IOException e) {
            System.err.println("Error while decoding BASE64: " + e.toString());
        }
        return decoded;
    }

    private static void decodeTo(String s, OutputStream out)
            throws java.io.IOException {
        int i = 0;
        int len = s.length();

        while (true) {
            // Characters at or below the space code are skipped only before a group, not inside
            // one. Each group must then have four characters left, or charAt throws.
            while (i < len && s.charAt(i) <= ' ')
                i++;

            if (i == len) {
                break;
            }

            int tri = (decodeChar(s.charAt(i)) << 18)
                    + (decodeChar(s.charAt(i + 1)) << 12)
                    + (decodeChar(s.charAt(i + 2)) << 6)
                    + (decodeChar(s.charAt(i + 3)));

            out.write((tri >> 16) & 255);
            // A '=' in the third slot means one data byte and in the fourth slot means two. The
            // loop ends there, so any text after the padded group is ignored.
            if (s.charAt(i + 2) == '=') {
                break;
            }
            out.write((tri >> 8) & 255);
            if (s.charAt(i + 3) == '=') {
                break;
            }
            out.write(tri & 255);

            i += 4;
        }
    }
}
