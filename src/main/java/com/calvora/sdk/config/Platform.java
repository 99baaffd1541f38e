/*
 * Enum with a single constant, Platform_Game, whose id is 1. The constructor routes both values
 * through the public setters.
 */
package com.calvora.sdk.config;

public enum Platform {

    Platform_Game(1, "");

    private int platformId;
    private String platformName;

    Platform(int platformId, String platformName) {

        this.setPlatformId(platformId);
        this.setPlatformName(platformName);

    }

    public int getPlatformId() {
        return platformId;
    }

    /**
     * The setters mutate the one shared enum instance, so a change here is seen everywhere
     * Platform_Game is used.
     */
    public void setPlatformId(int platformId) {
        this.platformId = platformId;
    }

    public String getPlatformName() {
        return platformName;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

}
