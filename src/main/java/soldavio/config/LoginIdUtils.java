/*
 * Builds the string keys for register-report records: appKey "k" and userId "42" give
 * "soldavio_register_report_k_42", and the device form puts the device id before them. A null
 * argument is formatted as "null".
 */
package soldavio.config;

import android.content.Context;

import soldavio.util.DeviceInfoUtils;

/**
 * Keys of the register-report records: one per app and account, one per device, app and account.
 */
public class LoginIdUtils {

    public static String buildAppLoginId(String appKey, String userId) {
        return String.format("soldavio_register_report_%s_%s", appKey, userId);
    }

    public static String buildDeviceLoginId(Context context, String appKey, String userId) {
        return String.format("soldavio_register_report_%s_%s_%s", DeviceInfoUtils.getDeviceId(context), appKey, userId);
    }
}
