package com.calvora.sdk;

import com.calvora.sdk.tencent.QQModel;

/**
 * Each method forwards its arguments unchanged to the matching QQModel method, so overload
 * behaviour is decided there.
 */
public class GameSdkPlugin {

    private static GameSdkPlugin instance = new GameSdkPlugin();

    public static GameSdkPlugin getInstance() {
        return instance;
    }

    public void buyQQVip(int level) {
        QQModel.getInstance().vipBuy(level);
    }

    public void buyQQVip(int level, String value) {
        QQModel.getInstance().vipBuy(level, value);
    }

    public void buyQQVip(int level, String value, int isVip) {
        QQModel.getInstance().vipBuy(level, value, isVip);
    }

    public boolean isLoginForQQ() {
        return QQModel.getInstance().isLoginForQQ();
    }

}
