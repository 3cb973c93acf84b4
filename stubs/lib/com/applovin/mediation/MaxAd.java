// Stand-in for AppLovin MAX's MaxAd (not on Maven Central): plain local behaviour, called members only.
package com.applovin.mediation;

/** The ad an event is about. */
public interface MaxAd {
    String getAdUnitId();
}
