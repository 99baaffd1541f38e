/*
 * Key strings for stored SDK settings. Each value must stay unchanged, or entries saved under the
 * old key will no longer be found.
 */
package com.calvora.sdk.config;

public class PrefKeys {
    public static final String FIRST_INIT = "first_init_1";
    public static final String CANCEL_AUTOLOGIN = "cancel_autologin";
    public static final String TICP_NO_YYY = "ticp_no_yyy";
    public static final String WX_APP_ID = "wx_app_id";
}
