// Stand-in for React Native's ReactContext: the context native modules run in, with the activity
// the host has resumed. getJSModule needs a JS side; ReactInstanceManager's context has one.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import java.lang.ref.WeakReference;

public class ReactContext extends ContextWrapper {
    private volatile WeakReference<Activity> currentActivity = new WeakReference<>(null);

    public ReactContext(Context base) {
        super(base);
    }

    public Activity getCurrentActivity() {
        return currentActivity.get();
    }

    public void onHostResume(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    public void onHostDestroy() {
        currentActivity = new WeakReference<>(null);
    }

    public <T> T getJSModule(Class<T> jsInterface) {
        // Always throws in this base class; React Native's hands back a proxy that calls into JS.
        throw new IllegalStateException("no JS side to call " + jsInterface.getName() + " on");
    }
}
