package com.calvora.sdk;

import android.app.Activity;
import android.content.Intent;

import com.calvora.sdk.core.UwanSdk;

public class GameSDK {

    /**
     * Created eagerly at class load; both getInstance overloads return this one object.
     */
    private static GameSDK instance = new GameSDK();

    @Deprecated
    public static GameSDK getInstance() {
        return instance;
    }

    /**
     * Passes the activity to UwanSdk before returning the shared instance; the deprecated overload
     * skips that step.
     */
    public static GameSDK getInstance(Activity act) {
        UwanSdk.withActivity(act);
        return instance;
    }

    /**
     * The activity goes to UwanSdk.withActivity first, then init receives the activity, scale and
     * currency name unchanged.
     */
    public void initSDK(Activity act, String scale, String currencyName) {
        UwanSdk.withActivity(act).init(act, scale, currencyName);
    }

    public void setCallBack(ISDKCallBack callBack) {
        // From here on every method calls UwanSdk.getInstance() and passes no activity.
        UwanSdk.getInstance().setCallback(callBack);
    }

    public void showMainLoginDialog() {
        UwanSdk.getInstance().login();
    }

    /**
     * 进入游戏后的初始化接口
     * @param tag 运行标签
     * @param serverId 服务器id
     * @param roleId 角色id
     * @param roleName 角色名字
     * @param roleLevel 角色等级
     * @param diamond 代币
     * @param goldNumber 金币
     */
    public void setGameInfo(int tag, String serverId, String roleId, String roleName, String roleLevel, String diamond, String goldNumber) {
        // All role values are strings and are forwarded as given, with no parsing or checks.
        UwanSdk.getInstance().onAuthResult(tag, serverId, roleId, roleName, roleLevel, diamond, goldNumber);
    }

    /**
     * 主购买接口
     *
     * @param payType     支付方式
     * @param userID      用户名字
     * @param productName 购买货物名字
     * @param productDesc 购买货物描述
     * @param payPrice    支付价格
     * @param callBackUrl 回调地址
     */
    public void showMainPayDialog(int payType, String userID, String productName, String productDesc, int payPrice, String callBackUrl) {
        // The price is an int forwarded unchanged; nothing here fixes its unit or range.
        UwanSdk.getInstance().startPayment(payType, userID, productName, productDesc, payPrice, callBackUrl);
    }

    public boolean floatWindows(boolean isShow) {
        return UwanSdk.getInstance().setAssistantVisible(isShow);
    }

    public void onDestroy() {
        UwanSdk.getInstance().onDestroy();
    }

    public void onResume() {
        UwanSdk.getInstance().onResume();
    }

    public void onPause() {
        UwanSdk.getInstance().onPause();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards to UwanSdk with all three arguments unchanged.
        UwanSdk.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public String getVersion() {
        return UwanSdk.getInstance().getVersion();
    }

    @Deprecated
    public String getwxappid(){
        return UwanSdk.getInstance().getWxAppId();
    }

    @Deprecated
    public ISDKCallBack getSDKCallBack() {
        return UwanSdk.getInstance().getCallback();
    }
}
