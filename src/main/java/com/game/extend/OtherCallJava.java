/*
 * Static entry points that hand device and app facts to callers as plain strings and ints. The
 * first five pass the call on to the ActivityExtend singleton and return what it returns. Model
 * and OS release come straight from Build. The device code and the address pair are worked out
 * again on every call, and nothing is cached here.
 */
package com.game.extend;

import android.os.Build;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

/**
 * Static calls from script and the report manager into the device and app information.
 */
public class OtherCallJava {

    public static String getDeviceAndroidId() {
        return ActivityExtend.getInstance().getAndroidId();
    }

    public static String getDeviceUA() {
        return ActivityExtend.getInstance().getUA();
    }

    public static String getChannelName() {
        return ActivityExtend.getInstance().getChannelName();
    }

    public static String getAppVersionName() {
        return ActivityExtend.getInstance().getAppVersionName();
    }

    public static int getNetworkType() {
        return ActivityExtend.getInstance().getNetworkType();
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getInfoByOS() {
        return Build.VERSION.RELEASE;
    }

    /**
     * A new unique id each call; ReportManager stores the first one for this install.
     */
    public static String getDeviceCode() {
        // The UUID text is 36 characters: lower-case hex digits in 8-4-4-4-12 groups.
        return UUID.randomUUID().toString();
    }

    /**
     * "IPv4|IPv6" of the first non-loopback addresses; a missing one is "null", so both halves of
     * the split are there.
     */
    public static String getDeviceIPAdressInfo() {
        String ipv4 = "null";
        String ipv6 = "null";
        try {
            // Interfaces are walked in the order the system lists them. The checks against "null"
            // keep only the first address of each family, so later addresses are skipped, not
            // swapped in.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address.isLoopbackAddress()) {
                        continue;
                    }
                    if (address instanceof Inet4Address && ipv4.equals("null")) {
                        ipv4 = address.getHostAddress();
                    } else if (address instanceof Inet6Address && ipv6.equals("null")) {
                        // A link-local IPv6 host string can end in a %interface scope suffix, and
                        // that suffix is returned as it is.
                        ipv6 = address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // A failure partway through keeps any half that was already found; the other half
            // stays "null".
            e.printStackTrace();
        }
        return ipv4 + "|" + ipv6;
    }
}
