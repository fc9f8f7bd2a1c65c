// Stand-in for Google Play services' Task: here every task is already finished, with a result or
// an exception. Listeners run on the main thread, as the real one's do, and one added with an
// activity is dropped if that activity is destroyed before it runs.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Task<TResult> {
    private final TResult result;
    private final Exception exception;

    /** A finished task: successful with result when exception is null, failed otherwise. */
    public Task(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    /** Throws (wrapping the failure) when the task failed. */
    public TResult getResult() {
        if (exception != null) {
            // Google's throws its subclass RuntimeExecutionException.
            throw new RuntimeException(exception);
        }
        return result;
    }

    /** The failure, null when the task succeeded. */
    public Exception getException() {
        return exception;
    }

    public Task<TResult> addOnCompleteListener(Activity activity, OnCompleteListener<TResult> listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // Google's drops such a listener once the activity stops, not only when it is
            // destroyed.
            if (!activity.isDestroyed()) {
                listener.onComplete(this);
            }
        });
        return this;
    }
}
