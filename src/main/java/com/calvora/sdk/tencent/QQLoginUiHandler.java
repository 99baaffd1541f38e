/*
 * Turns BaseUIListener messages into login steps for the owning QQ: what 0 stores the response as
 * logininfo and runs qqAutoLogin on a new thread, what 1 passes the UiError to loginHandler as
 * what 1, and what 2 passes a cancel as what 0; other codes are ignored.
 */
package com.calvora.sdk.tencent;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.tencent.tauth.UiError;

import org.json.JSONObject;

class QQLoginUiHandler extends Handler {
    final QQ.BaseUIListener listener;
    QQLoginUiHandler(QQ.BaseUIListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        Log.i("info",msg.what+"======QQlogin handleMessage===");
        switch (msg.what) {
            case 0:/**登录成功*/
                listener.getOwner().logininfo = (JSONObject) msg.obj;
                // qqAutoLogin reloads logininfo from the stored session, replacing the value just
                // set.
                new Thread(new LoginRunnable(this)).start();
            break;
            case 1:/**登录失败*/
                UiError error = (UiError) msg.obj;
                Message loginMsg = new Message();
                loginMsg.what = 1;
                loginMsg.obj = msg.obj;
                listener.getOwner().loginHandler.handleMessage(loginMsg);
                break;
            case 2:/**取消登录*/
                Message loginMsgCancel = new Message();
                loginMsgCancel.what = 0;
                loginMsgCancel.obj = msg.obj;
                listener.getOwner().loginHandler.handleMessage(loginMsgCancel);
                break;
        }
     }
}
