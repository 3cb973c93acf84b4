// Stand-in for AppLovin MAX's MaxReward (not on Maven Central): plain local behaviour, called members only.
package com.applovin.mediation;

/** The reward granted by a rewarded ad; callers read nothing from it. */
public interface MaxReward {
}
