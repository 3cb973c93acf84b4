// Stand-in for AppLovin's AppLovinSdkConfiguration (not on Maven Central): plain local behaviour, called members only.
package com.applovin.sdk;

/** Handed to SdkInitializationListener when initialization finishes; callers read nothing from it. */
public final class AppLovinSdkConfiguration {
    /**
     * Holds no data here, unlike AppLovin's configuration.
     */
    AppLovinSdkConfiguration() {
    }
}
