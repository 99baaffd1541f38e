/*
 * Mutable holder for a WeChat access token and its lifetime in seconds, filled by
 * HttpUtils.fetchAccessToken from the token response.
 */
package com.calvora.sdk.wxpay;

/**
 * 保存微信应用认证后的凭证。
 */
public class AccessToken {
    private String accessToken;
    private Integer expiresIn;

    /**
     * 获取凭证。
     */
    public String getAccessToken() {
        return accessToken;
    }

    /**
     * 设置凭证。
     */
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * 获取过期秒数。
     */
    public Integer getExpiresIn() {
        return expiresIn;
    }

    /**
     * 设置过期秒数。
     */
    public void setExpiresIn(Integer expiresIn) {
        this.expiresIn = expiresIn;
    }

}
