/*
 * Central constants for the SDK: local error codes, scheme strings, the version and feature flags,
 * and endpoint URLs built from one base address. It also holds a table that maps error codes to
 * user-facing messages. The static initializer fills that table once, and getErrorMessage is the
 * only way to read it. The public static appId, gameName, currentAccount and QQ fields are plain
 * mutable statics that any code can overwrite.
 */
package com.calvora.sdk.config;

import java.util.HashMap;
import java.util.Map;

public class SdkConfig {

    /**
     * Local error codes run from 10000 to 10006. Each one has a message entry in the static block,
     * alongside the HTTP statuses and the negative server codes.
     */
    public static final int ERR_JSON_PARSE = 10000;
    public static final int ERR_ENCODING = 10001;
    public static final int ERR_SYSTEM = 10002;
    public static final int ERR_PROTOCOL = 10003;
    public static final int ERR_USERNAME_LENGTH = 10004;
    public static final int ERR_USERNAME_EMPTY = 10005;
    public static final int ERR_PASSWORD_EMPTY = 10006;

    public static final String SCHEME_GOTO_GAME = "uwansdk://gotogame";
    public static final String SCHEME_USER_CHOOSE = "gamesdk://userchoose";
    public static final String SCHEME_USER_UPGRADE = "gamesdk://userupgrade";
    public static final String SCHEME_JUMP_ERROR = "gamesdk://jumponerror";
    public static final String SCHEME_LOGIN_EXPIRE = "gamesdk://loginExpire";
    public static final String SCHEME_LOGOUT = "ssjjsdkto://logout";
    public static final String CONTACT_TEXT = "客服电话:000-00000000";
    public static final String VERSION = "1.1.10";
    public static final String CONFIG_NAME = "com_calvora_sdk_config";
    public static final boolean FEATURE_FLAG_C = true;
    public static final boolean FEATURE_FLAG_D = true;
    public static final boolean FEATURE_FLAG_E = true;
    public static final boolean FEATURE_FLAG_F = true;
    public static final boolean FEATURE_FLAG_G = false;
    public static final String LOG_TAG_PREFIX = "game.sdk.";
    @Deprecated
    public static boolean legacyFlag = false;

    public static final String APP_KEY = "YOUR_APP_KEY";
    public static final String APP_SECRET = "YOUR_APP_SECRET";

    /**
     * Read once, when the class initializes. The system property must be set before SdkConfig is
     * first touched, and every URL below is fixed from that value. The base must end with a slash,
     * because the paths are appended to it directly.
     */
    public static final String BASE_URL = System.getProperty("calvora.sdk.baseUrl", "https://sdk.gamesdk.example/appSdk/");
    /**
     * The version is appended as a query parameter, so with the default base AUTH_URL ends in
     * auth/?v=1.1.10.
     */
    public static final String AUTH_URL = BASE_URL + "auth/?v=" + VERSION;

    public static final String WXPAY_URL = BASE_URL + "pay/wxpay/";
    public static final String ALIPAY_URL = BASE_URL + "pay/alipay/";
    public static final String UCENTER_URL = BASE_URL + "ucenter/";
    public static final String AGREEMENT_URL = BASE_URL + "xieyi.html";

    /**
     * HTTP_REDIRECT has no message entry, so getErrorMessage("300") falls through to the default.
     */
    public static final int HTTP_REDIRECT = 300;
    public static final int HTTP_SERVER_ERROR = 500;
    public static final int HTTP_NOT_FOUND = 404;
    /**
     * Keys are strings, not ints. Numeric codes are converted to their decimal text, so
     * HTTP_SERVER_ERROR is stored under "500", and callers must look codes up as text.
     */
    private static final Map<String, String> ERROR_MESSAGES;
    /**
     * Process-wide mutable state: the app id and game name given to init, and the QQ login
     * settings read from the manifest. It starts as empty strings and false.
     */
    public static String appId = "";
    public static String gameName = "";
    public static String currentAccount = "";
    public static Boolean qqLoginEnabled = false;
    public static String qqAppId = "";
    public static String qqVipAid = "";

    static {
        ERROR_MESSAGES = new HashMap<String, String>();
        ERROR_MESSAGES.put(HTTP_SERVER_ERROR + "", "网络错误");
        ERROR_MESSAGES.put(HTTP_NOT_FOUND + "", "地址不存在");
        ERROR_MESSAGES.put(ERR_JSON_PARSE + "", "JSON解析错误");
        ERROR_MESSAGES.put(ERR_ENCODING + "", "编码错误");
        ERROR_MESSAGES.put(ERR_SYSTEM + "", "系统错误");
        ERROR_MESSAGES.put(ERR_PROTOCOL + "", "客户端协议错误");
        ERROR_MESSAGES.put(ERR_USERNAME_LENGTH + "", "用户名必须是:3-20个字符");
        ERROR_MESSAGES.put(ERR_USERNAME_EMPTY + "", "请填写用户名");
        ERROR_MESSAGES.put(ERR_PASSWORD_EMPTY + "", "请填写密码");
        // Server codes -40001 through -40026 are stored with their minus sign. Several of them map
        // to their own code text, so the user sees just the number.
        ERROR_MESSAGES.put("-40001", "帐号为空");
        ERROR_MESSAGES.put("-40002", "密码为空");
        ERROR_MESSAGES.put("-40003", "密码不正确");
        ERROR_MESSAGES.put("-40004", "不存在用户");
        ERROR_MESSAGES.put("-40005", "-40005");
        ERROR_MESSAGES.put("-40006", "-40006");
        ERROR_MESSAGES.put("-40007", "-40007");
        ERROR_MESSAGES.put("-40008", "-40008");
        ERROR_MESSAGES.put("-40009", "60s内不能重复发送短信验证码");
        ERROR_MESSAGES.put("-40010", "获取验证码失败");
        ERROR_MESSAGES.put("-40011", "短信验证码为空");
        ERROR_MESSAGES.put("-40012", "短信验证码不正确");
        ERROR_MESSAGES.put("-40013", "-40013");
        ERROR_MESSAGES.put("-40014", "已经绑定过");
        ERROR_MESSAGES.put("-40015", "绑定失败");
        ERROR_MESSAGES.put("-40016", "-40016");
        ERROR_MESSAGES.put("-40017", "-40017");
        ERROR_MESSAGES.put("-40018", "帐号没有绑定手机号码");
        ERROR_MESSAGES.put("-40019", "-40019");
        ERROR_MESSAGES.put("-40020", "验证码有效期10分钟已过期");
        ERROR_MESSAGES.put("-40021", "-40021");
        ERROR_MESSAGES.put("-40022", "-40022");
        ERROR_MESSAGES.put("-40023", "-40023");
        ERROR_MESSAGES.put("-40024", "帐号已经存在");
        ERROR_MESSAGES.put("-40025", "没有绑定手机号码");
        ERROR_MESSAGES.put("-40026", "-40026");
    }

    /**
     * Matching is exact, so " 500" or "0500" miss. Any unknown code, including null
     * (HashMap.containsKey(null) is false when no null key was put), gets the text -50000.
     */
    public static String getErrorMessage(String errorCode) {
        if (ERROR_MESSAGES.containsKey(errorCode)) {
            return ERROR_MESSAGES.get(errorCode);
        }
        return "-50000";
    }

}
