package com.baidu.dutube.util;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.baidu.dutube.config.AppConfig;
import com.baidu.dutube.main.MainApplication;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;

/**
 * The screen's size, and the device facts that requests send: location, network, channel,
 * carrier and ids. The text getters never return null ("" when unknown).
 */
public class ScreenUtils {

    private static DisplayMetrics getMetrics() {
        return MainApplication.getContext().getResources().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return getMetrics().widthPixels;
    }

    /** e.g. "1080x1920 density 3.0". */
    public static String getScreenInfo() {
        DisplayMetrics dm = getMetrics();
        return dm.widthPixels + "x" + dm.heightPixels + " density " + dm.density;
    }

    /** True for screens Android classes as small. */
    public static boolean isSmallScreen() {
        int size = MainApplication.getContext().getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        // Only SMALL gives true. Normal and larger screens give false.
        return size == Configuration.SCREENLAYOUT_SIZE_SMALL;
    }

    private static TelephonyManager getTelephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /** The country code of the mobile network, else of the SIM, else of the locale; lower case. */
    public static String getLocation(Context context) {
        TelephonyManager tm = getTelephony(context);
        // Without telephony the network and SIM steps are skipped and the locale decides.
        String country = tm == null ? null : tm.getNetworkCountryIso();
        // An empty network country falls through to the SIM's.
        if (TextUtils.isEmpty(country) && tm != null) {
            country = tm.getSimCountryIso();
        }
        if (TextUtils.isEmpty(country)) {
            // The locale's country may be "" too, and then "" is returned.
            country = Locale.getDefault().getCountry();
        }
        // Locale.US keeps lower-casing the same whatever the device language.
        return country == null ? "" : country.toLowerCase(Locale.US);
    }

    /** The Wi-Fi hardware address, "" when the system does not give it. */
    public static String getMacAddress(Context context) {
        try {
            // Only wlan0 with a hardware address counts. Every other interface is skipped.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                if (!"wlan0".equals(ni.getName()) || mac == null) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // Two lower-case hex digits per byte, joined by colons, as in
                    // "0a:1b:2c:3d:4e:5f".
                    sb.append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            // no interface list: unknown
        }
        return "";
    }

    /** The connected network's kind: "wifi", "mobile", "other", or "none". */
    public static String getNetworkType(Context context) {
        NetworkInfo info = NetworkUtil.getActiveNetwork(context);
        // A network that is still connecting also reads as "none".
        if (info == null || !info.isConnected()) {
            return "none";
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "wifi";
            case ConnectivityManager.TYPE_MOBILE:
                return "mobile";
            // Any other type, such as Ethernet, is "other".
            default:
                return "other";
        }
    }

    /** The distribution channel. */
    public static String getChannel(Context context) {
        // A null channel reads as "".
        return AppConfig.channel == null ? "" : AppConfig.channel;
    }

    public static String getCarrier(Context context) {
        TelephonyManager tm = getTelephony(context);
        String name = tm == null ? null : tm.getNetworkOperatorName();
        // A null operator name reads as "".
        return name == null ? "" : name;
    }

    /** The device id, "" when the app may not read it. */
    public static String getImei(Context context) {
        // getDeviceId throws SecurityException without the phone-state permission, and that reads
        // as "".
        try {
            TelephonyManager tm = getTelephony(context);
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (RuntimeException e) {
            return "";
        }
    }
}
