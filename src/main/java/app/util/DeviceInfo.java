/*
 * Reads device, SIM, screen and network facts from Build, system settings and system services,
 * with no cached state. Each call reads afresh. Methods that touch restricted or optional APIs
 * catch their exceptions and fall back to an empty string, 0 or null, so a caller gets a value
 * even without permissions. telephony and wifi are the shared service lookups.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.webkit.WebSettings;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

/**
 * Facts about the device and its network that the task SDKs send with their requests. A value that
 * the device does not give (no permission, no SIM, no Wi-Fi) is "" or 0.
 */
@SuppressLint({"HardwareIds", "MissingPermission"})
public class DeviceInfo {
    public static String getDeviceName() {
        return Build.MODEL;
    }

    public static String getVendor() {
        return Build.MANUFACTURER;
    }

    public static String getAppPackage(Context context) {
        return context.getPackageName();
    }

    /** The IMEI where the system still gives it (before Android 10), else the device's Android id. */
    public static String getImei(Context context) {
        // Below API 29 the device id is tried first. A null, empty or throwing result falls
        // through to the Android id, and a null Android id gives "".
        try {
            if (Build.VERSION.SDK_INT < 29) {
                String imei = telephony(context).getDeviceId();
                if (imei != null && !imei.isEmpty()) {
                    return imei;
                }
            }
        } catch (Exception ignored) {
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getDeviceId(Context context) {
        return getImei(context);
    }

    /** The IMEI of a SIM slot (Android 8 and 9 only), else "". */
    public static String getImeiSlot(Context context, int slot) {
        try {
            // getImei(slot) exists from API 26 and is read only below 29. Outside that range, on a
            // null result or on an exception, the answer is "".
            if (Build.VERSION.SDK_INT >= 26 && Build.VERSION.SDK_INT < 29) {
                String imei = telephony(context).getImei(slot);
                return imei == null ? "" : imei;
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    /** A stable id made from the device's Android id and model. */
    public static String getVimei(Context context) {
        // A name-based (MD5) UUID of the getImei result followed by model and manufacturer, so the
        // same inputs always give the same id. A device that returns its IMEI and one that falls
        // back to the Android id hash different inputs.
        return UUID.nameUUIDFromBytes((getImei(context) + Build.MODEL + Build.MANUFACTURER).getBytes()).toString();
    }

    public static boolean hasSim(Context context) {
        // True only in the ready state; an absent, locked or not-ready SIM gives false.
        return telephony(context).getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /** Operator of the SIM: 1 China Mobile, 2 China Unicom, 3 China Telecom, 0 other or none. */
    public static int getOperatorType(Context context) {
        // The operator string is matched by prefix. One starting "46006" gives 2, and a null,
        // empty or unlisted string gives 0.
        String op = telephony(context).getSimOperator();
        if (op == null) {
            return 0;
        }
        if (op.startsWith("46000") || op.startsWith("46002") || op.startsWith("46007")) {
            return 1;
        }
        if (op.startsWith("46001") || op.startsWith("46006")) {
            return 2;
        }
        return op.startsWith("46003") || op.startsWith("46005") || op.startsWith("46011") ? 3 : 0;
    }

    /** 1 Wi-Fi, 2 mobile data, 0 none or other. */
    public static int getConnectionType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and having no active network both count as not connected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Wi-Fi gives 1 and mobile gives 2; other connected types, such as Ethernet, give 0.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : info.getType() == ConnectivityManager.TYPE_MOBILE ? 2 : 0;
    }

    public static int getBrightness(Context context) {
        // Falls back to 0 when the brightness setting is missing.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static String getUserAgent(Context context) {
        try {
            // getDefaultUserAgent can throw; the JVM's http.agent property is used then, or ""
            // when that is unset.
            return WebSettings.getDefaultUserAgent(context);
        } catch (Exception e) {
            String agent = System.getProperty("http.agent");
            return agent == null ? "" : agent;
        }
    }

    public static String getIpAddress(Context context) {
        try {
            // Returns the first non-loopback IPv4 address (4 raw bytes) in interface order.
            // IPv6-only interfaces, no interfaces or any exception give "".
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    /** The Wi-Fi MAC address read from the network interface. */
    public static String getMacAddress(Context context) {
        try {
            NetworkInterface ni = NetworkInterface.getByName("wlan0");
            byte[] mac = ni == null ? null : ni.getHardwareAddress();
            if (mac == null) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : mac) {
                // Each byte becomes two lowercase hex digits, with negative bytes shown as
                // unsigned, and ':' goes only between bytes, so six bytes give a 17-character
                // string.
                sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** The Wi-Fi MAC address as WifiManager gives it (before Android 6). */
    public static String getMacAddressLegacy(Context context) {
        WifiInfo info = wifi(context);
        // A missing WifiManager, missing connection info or missing address gives "".
        return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
    }

    public static String getWifiSsid(Context context) {
        WifiInfo info = wifi(context);
        // The SSID is usually reported inside double quotes; they are stripped, so "home" becomes
        // home.
        return info == null || info.getSSID() == null ? "" : info.getSSID().replace("\"", "");
    }

    public static String getWifiMac(Context context) {
        WifiInfo info = wifi(context);
        return info == null || info.getBSSID() == null ? "" : info.getBSSID();
    }

    public static boolean isRooted() {
        // True as soon as a file named su exists in one of these directories; a directory that is
        // unreadable or missing counts as having no such file.
        for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/", "/system/sd/xbin/"}) {
            if (new File(dir + "su").exists()) {
                return true;
            }
        }
        return false;
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static WifiInfo wifi(Context context) {
        try {
            // Asks the application context for the service. Any failure gives null, which every
            // caller turns into "".
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return wm == null ? null : wm.getConnectionInfo();
        } catch (Exception e) {
            return null;
        }
    }
}
