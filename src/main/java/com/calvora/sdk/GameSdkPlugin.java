/*
 * Singleton facade that forwards QQ VIP purchases and the QQ login-status query to QQModel's
 * shared instance, adding no logic of its own.
 */
package com.calvora.sdk;

import com.calvora.sdk.tencent.QQModel;

public class GameSdkPlugin {

    private static GameSdkPlugin instance = new GameSdkPlugin();

    public static GameSdkPlugin getInstance() {
        return instance;
    }

    /**
     * Each overload passes its arguments unchanged; whatever happens when vipType or requestCode
     * is omitted is decided in QQModel.
     */
    public void buyQQVip(int month) {
        QQModel.getInstance().vipBuy(month);
    }

    public void buyQQVip(int month, String vipType) {
        QQModel.getInstance().vipBuy(month, vipType);
    }

    public void buyQQVip(int month, String vipType, int requestCode) {
        QQModel.getInstance().vipBuy(month, vipType, requestCode);
    }

    public boolean isLoginForQQ() {
        return QQModel.getInstance().isLoginForQQ();
    }

}
