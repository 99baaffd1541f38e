/*
 * Runnable that calls qqAutoLogin on the QQ object behind the handler's listener, on the running
 * thread.
 */
package com.calvora.sdk.tencent;

class LoginRunnable implements Runnable {
    final QQLoginUiHandler handler;

    LoginRunnable(QQLoginUiHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.listener.getOwner().qqAutoLogin();
    }
}
