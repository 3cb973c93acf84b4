/*
 * One static timestamp is shared by all callers, so the half-second window spans every guarded
 * button.
 */
package soldavio.util;

import android.os.SystemClock;

/**
 * Drops repeated taps that come within half a second of the last accepted one.
 */
public class ClickUtil {
    private static final long MIN_CLICK_INTERVAL = 500;
    public static long lastClickTime;

    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // Zero means no tap yet, so the first call passes; taps at 1000, 1300 and 1600 ms give
        // false, true, false, because the dropped 1300 ms tap does not move lastClickTime.
        if (lastClickTime != 0 && now - lastClickTime < MIN_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
