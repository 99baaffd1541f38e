package com.calvora.sdk;

/**
 * Implemented by the game and registered through GameSDK.setCallBack.
 */
public interface ISDKCallBack {

    public void loginCallBack(int code, String in, String out);

    public void paymentCallBack(int code);

    public void loginOut();

    public void switchAccount(boolean isSuccess, String in, String out);
}
