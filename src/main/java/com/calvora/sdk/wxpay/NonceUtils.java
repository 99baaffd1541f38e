/*
 * Makes a nonce by hashing a random UUID string with Md5Utils in UTF-8.
 */
package com.calvora.sdk.wxpay;

import java.util.UUID;

/**
 * 随机字符串工具。
 */
public class NonceUtils {

    /**
     * 生成随机字符串（32位十六进制）。
     */
    public static String generate() {
        return Md5Utils.md5(UUID.randomUUID().toString(), "UTF-8");
    }
}
