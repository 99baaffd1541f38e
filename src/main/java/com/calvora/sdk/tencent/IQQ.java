/*
 * Contract for the QQ backend that QQModel creates by class name and configures with setContext
 * before calling login, buyVip or forwarding activity results.
 */
package com.calvora.sdk.tencent;

import android.app.Activity;
import android.content.Intent;

import com.calvora.sdk.net.LoginHandler;

public interface IQQ {
    public void setContext(Activity context);

    public void onActivityResult(int requestCode, int resultCode, Intent data);

    public void login(LoginHandler loginHandler, boolean autoLogin);

    public void login(LoginHandler loginHandler);

    public void buyVip(String vipType, int month, int requestCode);

}
