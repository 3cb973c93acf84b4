// Stand-in for AppLovin's AppLovinPrivacySettings (not on Maven Central): plain local behaviour, called members only.
package com.applovin.sdk;

import android.content.Context;

/**
 * Process-wide privacy flags. The getters (test only) let a test see what the caller set;
 * AppLovinSdk.resetForTest() clears them.
 */
public final class AppLovinPrivacySettings {
    private static boolean hasUserConsent;
    private static boolean doNotSell;

    private AppLovinPrivacySettings() {
    }

    public static synchronized void setHasUserConsent(boolean consent, Context context) {
        hasUserConsent = consent;
    }

    public static synchronized void setDoNotSell(boolean value, Context context) {
        doNotSell = value;
    }

    /**
     * Ignored in this stub, unlike AppLovin's SDK, which records the flag.
     */
    public static void setIsAgeRestrictedUser(boolean value, Context context) {
    }

    public static synchronized boolean hasUserConsent(Context context) {
        return hasUserConsent;
    }

    public static synchronized boolean isDoNotSell(Context context) {
        return doNotSell;
    }

    static synchronized void reset() {
        hasUserConsent = false;
        doNotSell = false;
    }
}
