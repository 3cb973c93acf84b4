/*
 * Resolves resources by name at run time through getIdentifier in the app's own package; a name
 * that doesn't exist yields id 0. Also reads the application meta-data from the manifest, where
 * the SDK's keys are set, and one value from the OAID preferences.
 */
package soldavio.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * Resources looked up by name, and the manifest's meta-data values.
 */
public class ResUtil {

    private static int getIdentifier(Context context, String name, String type) {
        // Searches only the running app's package, so the resources must be merged into it;
        // returns 0 when nothing matches.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /** The string resource of that name; the name itself when there is none. */
    public static String getString(Context context, String name) {
        int id = getIdentifier(context, name, "string");
        // So a missing tip shows its key, such as "joy_string_tips_pay_success", instead of
        // throwing.
        return id == 0 ? name : context.getString(id);
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    public static int getStyleId(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    public static int getColor(Context context, String name) {
        // Needs a color that exists: an unknown name gives id 0, which getColor rejects with
        // Resources.NotFoundException.
        return context.getResources().getColor(getIdentifier(context, name, "color"), context.getTheme());
    }

    /** Value of the view attribute of that name (declared in attrs), or the default. */
    public static <T> T getAttrValue(Context context, AttributeSet attrs, String name, Class<T> type, T defaultValue) {
        int attrId = getIdentifier(context, name, "attr");
        // An attr name absent from the package returns the default without creating a TypedArray.
        if (attrId == 0) {
            return defaultValue;
        }
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{attrId});
        // The finally block recycles the array on every return path, including the early default.
        try {
            if (!array.hasValue(0)) {
                return defaultValue;
            }
            // Integer is read through getInt with the default as fallback; every other type is
            // read as a string and cast, so a type other than String throws ClassCastException.
            if (type == Integer.class) {
                return type.cast(array.getInt(0, (Integer) defaultValue));
            }
            return type.cast(array.getString(0));
        } finally {
            array.recycle();
        }
    }

    public static int dpToPx(Context context, int dp) {
        // Truncates toward zero: 10 dp at density 1.5 is 15 px, and 3 dp at 1.5 (4.5) becomes 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /** The manifest's application meta-data value of that name, "" when unset. */
    public static String getMetaData(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // Any meta-data type becomes text through String.valueOf, so an integer value 42
            // becomes "42".
            Object value = metaData == null ? null : metaData.get(name);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** A meta-data switch set to true. */
    public static boolean isConfigEnabled(Context context, String name) {
        // Only "true", in any letter case, turns a switch on; "1", "yes" or an unset value give
        // false.
        return Boolean.parseBoolean(getMetaData(context, name));
    }

    public static String getGameId(Context context) {
        return getMetaData(context, "SOLDAVIO_GAME_ID");
    }

    public static String getAppKey(Context context) {
        return getMetaData(context, "SOLDAVIO_APP_KEY");
    }

    public static String getPlatform(Context context) {
        return getMetaData(context, "SOLDAVIO_PLATFORM");
    }

    public static String getChannelCode(Context context) {
        return getMetaData(context, "SOLDAVIO_CHANNEL_CODE");
    }

    public static String getAdId(Context context) {
        return getMetaData(context, "SOLDAVIO_AD_ID");
    }

    /** The OAID a game saved under the SDK's OAID preference, as the login event reads it. */
    public static String getOaid(Context context) {
        // Read from its own preferences file, not the one DeviceInfoUtils writes; empty when
        // nothing was saved.
        return context.getSharedPreferences("OK_JOY_SHARE_PREFERENCES_FILE_OAID", Context.MODE_PRIVATE)
                .getString("OK_JOY_SHARE_PREFERENCES_KEY_OAID", "");
    }
}
