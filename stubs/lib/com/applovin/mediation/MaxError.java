// Stand-in for AppLovin MAX's MaxError (not on Maven Central): plain local behaviour, called members only.
package com.applovin.mediation;

/** Why a load or display failed. */
public interface MaxError {
    int getCode();

    String getMessage();
}
