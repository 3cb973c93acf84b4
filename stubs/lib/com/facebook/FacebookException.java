// Stand-in for the Facebook SDK's FacebookException (not on Maven Central): plain local behaviour, called members only.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
