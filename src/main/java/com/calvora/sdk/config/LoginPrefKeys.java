/*
 * Key strings for stored login data: the login type, the QQ OpenID and the QQ VIP aid.
 */
package com.calvora.sdk.config;

public class LoginPrefKeys {

    //登陆类型
    public final static String LOGIN_TYPE = "uwan_login_type";
    //QQ登录OpenID
    public final static String QQ_OPEN_ID = "uwan_qq_open_id";
    //QQ会员Aid
    public final static String QQ_VIP_AID = "uwan_qq_vip_aid";

}
