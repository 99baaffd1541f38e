/*
 * String constants that identify actions, one per feature named in the trailing comments. The
 * spelling style varies, camelCase in autoLogin and reportPlayer but all lowercase in qqconnect
 * and bindphone, so each value must be used exactly as written. ONLINE is the only entry without a
 * comment.
 */
package com.calvora.sdk.config;

public class ApiAction {

    public static final String INIT = "init";//初始化
    public static final String LOGIN = "login";//登陆
    public static final String QQ_CONNECT = "qqconnect";//QQ登陆
    public static final String AUTO_LOGIN = "autoLogin";//自动登陆
    public static final String PHONE_LOGIN = "phoneLogin";//手机号登陆
    public static final String TEMPORARY = "temporary";//游客账号
    public static final String REGISTER = "register";//注册
    public static final String BIND_ACCOUNT = "bindaccount";//绑定账号
    public static final String BIND_PHONE = "bindphone";//绑定手机号码
    public static final String REPORT_PLAYER = "reportPlayer";//玩家游戏信息
    public static final String ONLINE = "online";
    public static final String GET_NEWS = "getNews";//获取消息
    public static final String SMS_CODE = "smscode";//手机验证码
    public static final String FIND_PWD = "findpwd";//找回密码

}
