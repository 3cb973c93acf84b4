// Stand-in for AppLovin's AppLovinSdk (not on Maven Central): plain local behaviour, called members only.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Process-wide SDK object. initializeSdk posts onSdkInitialized with a configuration to the main
 * looper. showMediationDebugger does nothing here.
 *
 * <p>Test-only static members (tests call them; production code never does):
 * <ul>
 *   <li>{@link #getMediationProvider()}: what the caller set.</li>
 *   <li>{@link #resetForTest()}: clears the mediation provider and the AppLovinPrivacySettings flags.</li>
 * </ul>
 */
public final class AppLovinSdk {
    private static AppLovinSdk instance;

    private String mediationProvider;

    private AppLovinSdk() {
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    public static void initializeSdk(Context context, final SdkInitializationListener listener) {
        // Finishes at once with an empty configuration; AppLovin's SDK first contacts its servers.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSdkInitialized(new AppLovinSdkConfiguration());
                }
            }
        });
    }

    public void setMediationProvider(String mediationProvider) {
        this.mediationProvider = mediationProvider;
    }

    /** Test only: what the caller set. */
    public String getMediationProvider() {
        return mediationProvider;
    }

    /**
     * Does nothing in this stub, while AppLovin's SDK opens its mediation debugger screen.
     */
    public void showMediationDebugger() {
    }

    /** Test only: forget the SDK state and privacy flags. */
    public static synchronized void resetForTest() {
        instance = null;
        AppLovinPrivacySettings.reset();
    }

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }
}
