/*
 * Encrypts and decrypts strings with DES in CBC mode with PKCS5 padding. The ciphertext becomes
 * Base64 text through Base64.encode and is read back through Base64.decode. Both methods build
 * their IV from the same array and use the password's bytes directly as the key, so decrypt
 * recovers only text encrypted with the same password.
 */
package com.calvora.sdk.crypto;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES加密和解密。
 *
 */
public class DesCipher {

    private static final String TRANSFORMATION = "DES/CBC/PKCS5Padding";
    /**
     * Mutable static array read by both methods; changing its contents changes the result of every
     * later call.
     */
    private static byte[] iv = { 1, 2, 3, 4, 5, 6, 7, 8 };

    public static final String DEFAULT_KEY = "YOUR_KEY";

    /**
     * DES加密字符串
     *
     * @param password 加密密码，长度不能够小于8位
     * @param data 待加密字符串
     * @return 加密后内容
     * @throws Exception
     */
    public static String encrypt(String password, String data)
            throws Exception {

        IvParameterSpec zeroIv = new IvParameterSpec(iv);
        SecretKeySpec key = new SecretKeySpec(password.getBytes(), "DES");

        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key, zeroIv);

        // data.getBytes() here and new String in decrypt both use the platform default charset, so
        // a round trip relies on the same charset at both ends.
        byte[] encryptedData = cipher.doFinal((data.getBytes()));
        return Base64.encode(encryptedData);
    }

    /**
     * DES解密字符串
     *
     * @param password 解密密码，长度不能够小于8位
     * @param data 待解密字符串
     * @return 解密后内容
     * @throws Exception
     */
    public static String decrypt(String password, String data)
            throws Exception {

        byte[] decodeData = Base64.decode(data);
        IvParameterSpec zeroIv = new IvParameterSpec(iv);
        SecretKeySpec key = new SecretKeySpec(password.getBytes(), "DES");
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, key, zeroIv);
        byte[] decryptedData = cipher.doFinal(decodeData);
        return new String(decryptedData);
    }
}
