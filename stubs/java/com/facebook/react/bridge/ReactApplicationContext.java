// Stand-in for React Native's ReactApplicationContext: a ReactContext around the application
// context; the context every native module is built with.
package com.facebook.react.bridge;

import android.content.Context;

public class ReactApplicationContext extends ReactContext {
    public ReactApplicationContext(Context context) {
        super(context.getApplicationContext());
    }
}
