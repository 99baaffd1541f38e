/*
 * Adds nothing of its own; all behavior comes from WXPaySdkActivity.
 */
package com.bratato.dw.wxapi;

import com.calvora.sdk.share.WXPaySdkActivity;

public class WXPayEntryActivity extends WXPaySdkActivity {
    
}
