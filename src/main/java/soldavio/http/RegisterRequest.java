/*
 * Adds nothing to BaseRequestBuilder; the request carries exactly the common parameters built from
 * the Context.
 */
package soldavio.http;

import android.content.Context;

import soldavio.request.BaseRequestBuilder;

/**
 * Register report request: the device and game parameters of a new registration.
 */
public class RegisterRequest extends BaseRequestBuilder {
    public RegisterRequest(Context context) {
        super(context);
    }
}
