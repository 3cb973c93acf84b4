// Stand-in for Google Play services' ApiException (not on Maven Central): plain local behaviour, called members only.
package com.google.android.gms.common.api;

/** A failed call with its status code (12501 = sign-in cancelled). */
public class ApiException extends Exception {
    private final int statusCode;

    public ApiException(int statusCode, String message) {
        super(statusCode + ": " + message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
