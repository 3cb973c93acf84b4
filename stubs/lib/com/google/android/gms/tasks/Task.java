// Stand-in for Google Play services' Task (not on Maven Central): plain local behaviour, called members only.
package com.google.android.gms.tasks;

import android.app.Activity;

/**
 * An already completed task: a result or an exception. Listeners are called at once, on the
 * calling thread.
 */
public final class Task<TResult> {
    private final TResult result;
    private final Exception exception;

    public Task(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    /** The result; a failed task throws its exception if it is an X, else wraps it. */
    public <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X {
        if (exception != null) {
            if (exceptionType.isInstance(exception)) {
                throw exceptionType.cast(exception);
            }
            // A plain RuntimeException here, where Play services throws its
            // RuntimeExecutionException.
            throw new RuntimeException(exception);
        }
        return result;
    }

    public Task<TResult> addOnCompleteListener(Activity activity, OnCompleteListener<TResult> listener) {
        listener.onComplete(this);
        return this;
    }
}
