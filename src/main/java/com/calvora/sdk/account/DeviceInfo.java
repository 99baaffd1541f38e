/*
 * Gathers device, network and app details and reads channel settings from properties files in the
 * app's assets. Methods that reach system services or assets go through the static context, so
 * setContext must run before them, and getScreenSize also needs that context to be an Activity.
 * The channel getters cache their first answer. Identifier getters fall back in chains, such as
 * telephony ID to Android ID, or MAC to a UUID hashed from telephony and Android IDs. Most
 * failures are caught and turned into null, "" or "unknown".
 */
package com.calvora.sdk.account;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.ta.utdid2.device.UTDevice;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Properties;
import java.util.UUID;

public class DeviceInfo {

    /**
     * Null until setContext is called; the asset and system-service lookups all depend on it.
     */
    private static Context context;
    /**
     * Caches for the getters below. Null means not read yet, and a missing value is stored as "",
     * so each file is read at most once per field.
     */
    private static String brasariaChannelId;
    private static String channelId;
    private static String channelName;

    public static String getBrasariaChannelId() {
        if (brasariaChannelId == null) {
            // Reads brasaria.cfg only, unlike getChannelId, which prefers uwan.cfg.
            brasariaChannelId = readBrasariaConfig("channelId");

            if (brasariaChannelId == null || brasariaChannelId.length() == 0) {
                brasariaChannelId = "";
            }
        }
        return brasariaChannelId;
    }

    public static String getChannelId() {
        if (channelId == null) {
            channelId = readConfig("channelId");

            if (channelId == null || channelId.length() == 0) {
                channelId = "";
            }
        }
        return channelId;
    }

    public static String getChannelName() {
        if (channelName == null) {
            channelName = readConfig("channelName");

            if (channelName == null || channelName.length() == 0) {
                channelName = "";
            }
        }
        return channelName;
    }

    /**
     * uwan.cfg wins. brasaria.cfg is consulted only when uwan.cfg lacks the key or cannot be read.
     */
    private static String readConfig(String name) {
        String configStr = readConfigValue("uwan.cfg", name);
        if (configStr != null) {
            return configStr;
        } else {
            return readConfigValue("brasaria.cfg", name);
        }
    }

    static String readBrasariaConfig(String name) {
        return readConfigValue("brasaria.cfg", name);
    }

    /**
     * Returns the named property from an asset file. It returns null when the file is absent or
     * empty, when the key is missing, or when parsing throws.
     */
    public static String readConfigValue(String file, String name) {
        String config = readAssetFile(file);
        if (config != null) {
            Properties props = new Properties();
            try {
                // On Android, getBytes() gives UTF-8, but Properties.load(InputStream) decodes
                // bytes as ISO-8859-1, so each byte becomes one char. The step below rebuilds the
                // text: "é" (bytes C3 A9) loads as two chars, whose ISO-8859-1 bytes C3 A9 then
                // decode as UTF-8 back to "é".
                props.load(new ByteArrayInputStream(config.getBytes()));
                String val = props.getProperty(name);
                if (val != null) {
                    try {
                        config = new String(val.getBytes("ISO-8859-1"),
                                "UTF-8");
                    } catch (Exception e) {
                        // If re-decoding throws, the value is returned as loaded.
                        config = val;
                        e.printStackTrace();
                    }
                    return config;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Reads a whole asset as UTF-8 text in 64-byte chunks. It returns null when the file is empty
     * or cannot be opened or read.
     */
    public static String readAssetFile(String file) {

        try (InputStream input = context.getAssets().open(file)) {
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            byte[] buffer = new byte[64];
            while (true) {
                int count = input.read(buffer);
                if (count <= -1) {
                    break;
                }
                bout.write(buffer, 0, count);
            }
            if (bout.size() > 0) {
                return new String(bout.toByteArray(), "UTF-8");
            }

        } catch (IOException ignored) {
        }
        return null;
    }

    public static void setContext(Context context) {
        DeviceInfo.context = context;
    }

    /**
     * Gives the default display's size in pixels as width*height, for example "1080*1920".
     */
    public static String getScreenSize() {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay()
                .getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHight = dm.heightPixels;
        return screenWidth + "*" + screenHight;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * Null when the telephony lookup throws, for example a SecurityException without the
     * phone-state permission.
     */
    public static String getSubscriberId() {
        String subscriberId = null;
        try {
            TelephonyManager tManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            subscriberId = tManager.getSubscriberId();
        } catch (Exception ignored) {
        }
        return subscriberId;
    }

    /**
     * Maps the active network to "WIFI", "2G", "3G", "4G" or a subtype name. It gives "unknown"
     * when nothing usable is connected, when the type is neither Wi-Fi nor mobile, or when a
     * lookup throws.
     */
    public static String getNetworkType() {
        String strNetworkType = "unknown";
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo networkInfo = connectivityManager
                    .getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isAvailable()) {
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    strNetworkType = "WIFI";
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    // Starting from the subtype name means a subtype the switch does not list
                    // still returns readable text.
                    strNetworkType = networkInfo.getSubtypeName();

                    switch (networkInfo.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            strNetworkType = "3G";
                            break;
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            strNetworkType = "2G";
                            break;

                        case TelephonyManager.NETWORK_TYPE_LTE:
                            strNetworkType = "4G";
                            break;
                        // These names are compared case-insensitively, and TD-SCDMA, WCDMA and
                        // CDMA2000 count as 3G.
                        default:
                            // 其他类型保留子类型名称
                            if (strNetworkType.equalsIgnoreCase("TD-SCDMA")
                                    || strNetworkType.equalsIgnoreCase("WCDMA")
                                    || strNetworkType.equalsIgnoreCase("CDMA2000")) {
                                strNetworkType = "3G";
                            }
                            break;
                    }
                }
            }
        } catch (Exception e) {
            strNetworkType = "unknown";
        }
        return strNetworkType;
    }

    public static String getOsVersion() {
        return String.valueOf(android.os.Build.VERSION.RELEASE);
    }

    /**
     * Prefers the telephony device ID. When that is null or the call throws, it falls back to the
     * Android ID, which may itself be null.
     */
    public static String getDeviceId() {
        String deviceId = null;
        try {
            TelephonyManager tManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = tManager.getDeviceId();
            if (deviceId != null)
                return deviceId;
        } catch (Exception ignored) {
        }
        deviceId = getAndroidId();
        return deviceId;
    }

    public static String getSdkVersion() {
        return "1.1.10";
    }

    /**
     * Gives the app's versionName, or "" when the package lookup throws.
     */
    public static String getAppVersion() {
        String version = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            version = packInfo.versionName;
        } catch (Exception ignored) {
        }
        return version;
    }

    /**
     * Uses the Wi-Fi MAC address, and builds a UUID with generateUuid only when
     * StringCheckUtil.isEmpty reports the MAC empty.
     */
    public static String getDeviceUniqueId() {
        String deviceId = getMacAddress();
        if (StringCheckUtil.isEmpty(deviceId)) {
            return generateUuid();
        } else {
            return deviceId;
        }
    }

    public static String getMacAddress() {
        String str = null;
        try {
            WifiManager wifiManager = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            str = wifiInfo.getMacAddress();
        } catch (Exception e) {
            // Only an exception switches to the Android ID; a null MAC from getMacAddress() is
            // returned as it is.
            str = getAndroidId();
        }
        return str;
    }

    /**
     * Null when the settings lookup throws.
     */
    private static String getAndroidId() {
        String strAndroidID = null;
        try {
            strAndroidID = Settings.Secure.getString(
                    context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception ignored) {
        }
        return strAndroidID;
    }

    /**
     * The Android ID's hash gives the UUID's most significant half. The device ID's hash, shifted
     * left 32, is OR-ed with the SIM serial's hash to give the least significant half. Returns ""
     * when there is no telephony service or a lookup throws.
     */
    public static String generateUuid() {

        String uniqueId = "";
        try {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);

            if (tm == null)
                return "";

            final String tmDevice, tmSerial, androidId;
            // Concatenating with "" turns a null ID into the text "null", so a missing ID still
            // hashes to a fixed value instead of throwing.
            tmDevice = "" + tm.getDeviceId();
            tmSerial = "" + tm.getSimSerialNumber();

            androidId = ""
                    + android.provider.Settings.Secure.getString(
                    context.getContentResolver(),
                    android.provider.Settings.Secure.ANDROID_ID);

            java.util.UUID deviceUuid = new java.util.UUID(androidId.hashCode(),
                    ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());

            uniqueId = deviceUuid.toString();
            Log.d("game.sdk.debug", "uuid=" + uniqueId);
        } catch (Exception ignored) {
            uniqueId = "";
        }

        return uniqueId;

    }

    /**
     * Uses the first usable interface address when mobile data is connected, otherwise the Wi-Fi
     * address. Returns null when neither is connected or a lookup throws, including when no Wi-Fi
     * network info exists.
     */
    public static String getIpAddress() {
        String str = null;
        try {
            ConnectivityManager connectManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobNetInfo = connectManager
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiNetInfo = connectManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (mobNetInfo != null && mobNetInfo.isConnected()) {
                str = getLocalIpAddress();
            } else if (wifiNetInfo.isConnected()) {
                WifiManager wifiManager = (WifiManager) context
                        .getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                str = formatIpAddress(wifiInfo.getIpAddress());
            }
        } catch (Exception ignored) {
        }
        return str;
    }

    public static String formatIpAddress(int address) {
        StringBuilder builder = new StringBuilder();
        builder.append(address & 0xff).append(".");
        address = address >> 8;
        builder.append(address & 0xff).append(".");
        address = address >> 8;
        builder.append(address & 0xff).append(".");
        address = address >> 8;
        builder.append(address & 0xff);
        return builder.toString();
    }

    /**
     * Walks every interface and returns the first address that is neither loopback nor link-local,
     * which may be IPv4 or IPv6. Returns null if there is none or enumeration throws.
     */
    public static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> mEnumeration = NetworkInterface
                    .getNetworkInterfaces(); mEnumeration.hasMoreElements(); ) {
                NetworkInterface intf = mEnumeration.nextElement();
                for (Enumeration<InetAddress> enumIPAddr = intf
                        .getInetAddresses(); enumIPAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIPAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()
                            && !inetAddress.isLinkLocalAddress())
                        return inetAddress.getHostAddress();
                }
            }
        } catch (Exception ex) {
            Log.e("WifiPreference IpAddress", ex.toString());
        }
        return null;
    }

    /**
     * Only an exception from UTDevice falls back to generateUuid; a null result is returned as it
     * is.
     */
    public static String getUtdid() {
        String utdid;
        try {
            utdid = UTDevice.getUtdid(context);
        } catch (Exception ignored) {
            utdid = generateUuid();
        }
        return utdid;
    }
}
