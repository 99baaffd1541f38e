/*
 * Callbacks the host game implements to receive login, payment, logout and account-switch
 * outcomes.
 */
package com.calvora.sdk;

public interface ISDKCallBack {

    public void loginCallBack(int code, String uid, String token);

    public void paymentCallBack(int code);

    public void loginOut();

    public void switchAccount(boolean isSuccess, String uid, String token);
}
