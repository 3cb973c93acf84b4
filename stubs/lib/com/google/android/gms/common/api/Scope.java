// Stand-in for Google Play services' Scope (not on Maven Central): plain local behaviour, called members only.
package com.google.android.gms.common.api;

/** An OAuth scope URI. */
public final class Scope {
    /**
     * The URI is discarded here, unlike Play services' Scope.
     */
    public Scope(String scopeUri) {
    }
}
