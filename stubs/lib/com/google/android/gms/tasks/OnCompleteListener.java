// Stand-in for Google Play services' OnCompleteListener (not on Maven Central): plain local behaviour, called members only.
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
