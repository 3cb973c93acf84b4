// Stand-in for the Facebook SDK's FacebookCallback (not on Maven Central): plain local behaviour, called members only.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
