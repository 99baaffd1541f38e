/*
 * Constants for WeChat Pay: app and merchant credential fields, the access-token endpoint,
 * merchant API endpoints for orders, refunds, bills and reports, the MD5 sign type, the APP trade
 * type and a notification callback address.
 */
package com.calvora.sdk.wxpay;

public class PayConstants {
    //微信支付开发者资料
    public static final String APP_ID = "";
    public static final String APP_SECRET = "";
    public static final String MCH_ID = "";
    public static final String API_KEY = "";
    /**
     * APPID and APPSECRET are placeholders that HttpUtils.fetchAccessToken replaces.
     */
    public static final String TOKEN_URL = "https://api.weixin.qq.com/cgi-bin/token?grant_type=client_credential&appid=APPID&secret=APPSECRET";

    public static final String PARTNER_KEY = "";
    public static final String SIGN_TYPE_MD5 = "MD5";
    public static final String TRADE_TYPE_APP = "APP";

    public static final String UNIFIED_ORDER_URL = "https://api.mch.weixin.qq.com/pay/unifiedorder";
    public static final String REFUND_URL = "https://api.mch.weixin.qq.com/secapi/pay/refund";
    public static final String ORDER_QUERY_URL = "https://api.mch.weixin.qq.com/pay/orderquery";
    public static final String CLOSE_ORDER_URL = "https://api.mch.weixin.qq.com/pay/closeorder";
    public static final String REFUND_QUERY_URL = "https://api.mch.weixin.qq.com/pay/refundquery";
    public static final String DOWNLOAD_BILL_URL = "https://api.mch.weixin.qq.com/pay/downloadbill";
    public static final String SHORT_URL_API = "https://api.mch.weixin.qq.com/tools/shorturl";
    public static final String REPORT_URL = "https://api.mch.weixin.qq.com/payitil/report";

    /**
     * Unlike the rest, this field is not final, so code may reassign it at runtime.
     */
    public static String NOTIFY_URL = "https://pay.example/mobile/pay/wx/notify.php";

}
