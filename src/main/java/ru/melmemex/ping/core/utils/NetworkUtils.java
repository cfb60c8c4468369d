package ru.melmemex.ping.core.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The device's connection: whether one is up, its NetworkInfo, and its IPv4 address.
 */
public final class NetworkUtils {

    public static NetworkInfo getActiveNetworkInfo(Context context) {
        final ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager != null ? manager.getActiveNetworkInfo() : null;
    }

    public static boolean isNetworkAvailable(Context context) {
        final NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isConnectedMobile(Context context) {
        final NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public static boolean isConnectedWifi(Context context) {
        final NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * The active network's subtype, such as "LTE", or "" when there is none.
     */
    public static String getConnectionType(Context context) {
        final NetworkInfo info = getActiveNetworkInfo(context);
        return info != null ? info.getSubtypeName() : "";
    }

    /**
     * The first IPv4 address that is not a loopback one, or "" when there is none.
     */
    public static String getIpAddress() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    final String host = address.getHostAddress();
                    if (!address.isLoopbackAddress() && host.indexOf(':') < 0) {
                        return host;
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }
}
