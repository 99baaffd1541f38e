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
     * The activity goes to UwanSdk.withActivity first, then init receives the activity, app id and
     * game name unchanged.
     */
    public void initSDK(Activity act, String appId, String gameName) {
        UwanSdk.withActivity(act).init(act, appId, gameName);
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
     * @param type 上报类型
     * @param serverName 服务器名字
     * @param serverId 服务器id
     * @param roleName 角色名字
     * @param roleId 角色id
     * @param roleLevel 角色等级
     * @param roleVipLevel 角色VIP等级
     */
    public void setGameInfo(int type, String serverName, String serverId, String roleName, String roleId, String roleLevel, String roleVipLevel) {
        // All role values are strings and are forwarded as given, with no parsing or checks.
        UwanSdk.getInstance().setGameInfo(type, serverName, serverId, roleName, roleId, roleLevel, roleVipLevel);
    }

    /**
     * 主购买接口
     *
     * @param serverId   服务器id
     * @param roleId     角色id
     * @param roleName   角色名字
     * @param attachData 附加数据
     * @param amount     支付金额
     * @param extra      附加参数
     */
    public void showMainPayDialog(int serverId, String roleId, String roleName, String attachData, int amount, String extra) {
        // The amount is an int forwarded unchanged; nothing here fixes its unit or range.
        UwanSdk.getInstance().startPayment(serverId, roleId, roleName, attachData, amount, extra);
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
