/*
 * Runnable that posts a signed init request with device stats to the auth URL, then sets the
 * first_init_1 preference so SessionReporter.startFirstInit skips it later. The sign is the MD5 of
 * the command, the current seconds and a fixed secret, and the same seconds value is sent as t.
 * The returned response is not read; the flag is written once the post call returns.
 */
package com.calvora.sdk.net;

import android.util.Log;

import com.calvora.sdk.account.ConfigPrefs;
import com.calvora.sdk.account.DeviceParams;
import com.calvora.sdk.account.HttpUtil;
import com.calvora.sdk.account.Md5Util;
import com.calvora.sdk.account.TimeUtils;
import com.calvora.sdk.config.SdkConfig;

import java.util.HashMap;
import java.util.Map;

final class FirstInitTask implements Runnable {

    @Override
    public void run() {
        Map<String, String> initParams = new HashMap<String, String>();
        int timeSeconds = TimeUtils.currentTimeSeconds();
        String sign = Md5Util.md5("init" + timeSeconds + "YOUR_CLIENT_SECRET");
        initParams.put("c", "init");
        initParams.put("t", timeSeconds + "");
        initParams.put("sign", sign);
        initParams.put("stat", DeviceParams.toJson());
        HttpUtil.postJson(SdkConfig.AUTH_URL, initParams);
        ConfigPrefs.putBoolean("first_init_1", true);
        Log.i("game.sdk.", "init first");
    }
}
