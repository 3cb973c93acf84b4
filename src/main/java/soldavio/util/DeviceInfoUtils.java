/*
 * Static helpers that read device and app facts; most return an empty string or a fixed word
 * instead of null when a value can't be read, so results go straight into request parameters.
 * getDeviceId prefers the Android id and otherwise falls back to a random UUID stored once in
 * SharedPreferences. The fallback id stays the same across launches while app data is kept.
 */
package soldavio.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * Device facts sent with every request.
 */
public class DeviceInfoUtils {
    /** Installed user apps, listed once per process. */
    public static String cachedAppList;

    /** The Android id, or a random id kept in the SDK's preferences where there is none. */
    public static String getDeviceId(Context context) {
        String androidId = getAndroidId(context);
        // An empty Android id, which getAndroidId also returns for null, falls through to the
        // stored id.
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        SharedPreferences preferences = context.getSharedPreferences("soldavio_shared_preferences", Context.MODE_PRIVATE);
        String deviceId = preferences.getString("soldavio_device_id", "");
        // Generated only once, since later calls find the saved value; apply writes it in the
        // background, and this call returns the new id without waiting.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString();
            preferences.edit().putString("soldavio_device_id", deviceId).apply();
        }
        return deviceId;
    }

    public static String getAndroidId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    /** Apps may not read the IMEI since Android 10, so it is sent empty. */
    public static String getImei(Context context) {
        return "";
    }

    public static String getOperators(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing telephony service or a null operator name gives an empty string.
        if (manager == null || manager.getNetworkOperatorName() == null) {
            return "";
        }
        return manager.getNetworkOperatorName();
    }

    /** "wifi", "mobile", "other", or "unavailable" without a connected network. */
    public static String getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A network that exists but is not connected, such as one still connecting, counts as
        // unavailable.
        if (info == null || !info.isConnected()) {
            return "unavailable";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return "mobile";
        }
        // Connected types other than Wi-Fi and mobile, such as Ethernet, give "other".
        return "other";
    }

    public static String getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /** Unix time in seconds. */
    public static String getTime() {
        // Whole seconds, truncated: 12345678 ms becomes "12345".
        return String.valueOf(System.currentTimeMillis() / 1000L);
    }

    public static String getCurrentTime() {
        // Local time in the device's default zone; Locale.US keeps the digits ASCII whatever the
        // device language is.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /** Apps the user installed (no system apps). */
    public static boolean shouldListApp(PackageInfo info) {
        // Apps without applicationInfo are left out, and so are those carrying FLAG_SYSTEM.
        return info.applicationInfo != null && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0;
    }
}
