// Stand-in for AppLovin's AppLovinSdk (not on Maven Central): plain local behaviour, called members only.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Process-wide SDK object. initializeSdk posts onSdkInitialized with a configuration to the main
 * looper. showMediationDebugger only records that it was asked for.
 *
 * <p>Test-only static members (tests call them; production code never does):
 * <ul>
 *   <li>{@link #wasMediationDebuggerShownForTest()}: true once showMediationDebugger was called.</li>
 *   <li>{@link #resetForTest()}: clears that flag, the mediation provider, the initialized state
 *       and the AppLovinPrivacySettings flags.</li>
 * </ul>
 */
public final class AppLovinSdk {
    private static AppLovinSdk instance;
    private static boolean mediationDebuggerShown;

    private String mediationProvider;
    private boolean initialized;

    private AppLovinSdk() {
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    public static void initializeSdk(Context context, final SdkInitializationListener listener) {
        final AppLovinSdk sdk = getInstance(context);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                sdk.initialized = true;
                if (listener != null) {
                    listener.onSdkInitialized(new AppLovinSdkConfiguration());
                }
            }
        });
    }

    public void setMediationProvider(String mediationProvider) {
        this.mediationProvider = mediationProvider;
    }

    /** Lets a test see what the caller set. */
    public String getMediationProvider() {
        return mediationProvider;
    }

    /** True once an initializeSdk call has completed. */
    public boolean isInitialized() {
        return initialized;
    }

    public void showMediationDebugger() {
        synchronized (AppLovinSdk.class) {
            mediationDebuggerShown = true;
        }
    }

    /** Test only: whether showMediationDebugger was called since the last reset. */
    public static synchronized boolean wasMediationDebuggerShownForTest() {
        return mediationDebuggerShown;
    }

    /** Test only: forget the debugger flag, SDK state and privacy flags. */
    public static synchronized void resetForTest() {
        mediationDebuggerShown = false;
        instance = null;
        AppLovinPrivacySettings.reset();
    }

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }
}
