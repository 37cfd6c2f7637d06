/*
 * Static helpers with no shared state: package facts read through PackageManager that fall back to
 * a value instead of throwing, hex formatting of digest bytes, and lenient JSON parsing.
 */
package com.game.extend;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

    /**
     * The package's version code, or 0 when the package can't be read.
     */
    public static long getAppVersionCode(Context context) {
        try {
            // getLongVersionCode joins the major and minor version codes into a single long.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * The application meta-data value as text; "" when it is absent.
     */
    public static String getMeta(String key, Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            Object value = metaData == null ? null : metaData.get(key);
            // toString turns meta-data that is not a string into text, so an integer value 5 comes
            // back as "5".
            return value == null ? "" : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Upper-case hex pairs joined by ':', as certificate fingerprints are shown.
     */
    public static String byte2HexFormatted(byte[] arr) {
        // The builder has room for each byte's two digits and a separator. The result is 3n-1
        // characters long, so {0x0A, 0xFF} gives "0A:FF".
        StringBuilder str = new StringBuilder(arr.length * 3);
        for (int i = 0; i < arr.length; i++) {
            if (i > 0) {
                str.append(':');
            }
            // The mask turns the signed byte into the range 0..255 before it is formatted.
            str.append(String.format("%02X", arr[i] & 0xFF));
        }
        return str.toString();
    }

    /**
     * The parsed object, or an empty one when the text is not a JSON object.
     */
    public static JSONObject stringToJSONObject(String str) {
        try {
            return new JSONObject(str);
        } catch (JSONException e) {
            // JSON array text, malformed text and any other text that is not an object all give an
            // empty object.
            return new JSONObject();
        }
    }
}
