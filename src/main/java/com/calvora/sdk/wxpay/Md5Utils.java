/*
 * Hashes a string with MD5 and renders the 16-byte digest as 32 lowercase hex characters via toHex
 * and byteToHex; a null or empty charset name uses the platform default encoding.
 */
package com.calvora.sdk.wxpay;

import java.security.MessageDigest;

public class Md5Utils {
	private static final String[] HEX_DIGITS = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f" };   
    
    /**
     * 转换字节数组为16进制字串   
    
     * @param b 字节数组  
     * @return 16进制字串  
     */
    private static String toHex(byte[] b) {   
        StringBuffer resultSb = new StringBuffer();   
        // Each byte yields two characters, so the output is twice as long as the input array.
        for (int i = 0; i < b.length; i++) {   
            resultSb.append(byteToHex(b[i]));   
        }   
        return resultSb.toString();   
    }   
    
    /**
     * 转换byte到16进制  
     * @param b  要转换的byte  
     * @return 16进制格式  
     */
    private static String byteToHex(byte b) {   
        int n = b;   
        // Maps the signed byte to 0..255, e.g. -1 becomes 255.
        if (n < 0) {   
            n = 256 + n;   
        }   
        // The high and low nibbles index the digit table, e.g. 171 gives 10 and 11, so ab.
        int d1 = n / 16;   
        int d2 = n % 16;   
        return HEX_DIGITS[d1] + HEX_DIGITS[d2];   
    }   
   
    /**
     * MD5加密
     * @param origin    原始字符串  
     * @param charsetName    字符集  
     * @return    加密之后的字符串  
     */
    public static String md5(String origin, String charsetName) {   
        String resultString = null;   
        try {   
            resultString = new String(origin);   
            MessageDigest md = MessageDigest.getInstance("MD5");   
            if (charsetName == null || "".equals(charsetName)) {  
                resultString = toHex(md.digest(resultString.getBytes()));
                return resultString;
            }
            else{
                resultString = toHex(md.digest(resultString.getBytes(charsetName)));
            }

        } catch (Exception exception) {   
        }

        return resultString;   
    }   
}
