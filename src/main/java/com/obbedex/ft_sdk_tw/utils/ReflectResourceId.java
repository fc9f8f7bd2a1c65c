/*
 * Resolves resources at runtime through Resources.getIdentifier in the app's own package, so
 * layouts, views and strings are found by name. Each helper fixes the resource type, and getId
 * does the lookup.
 */
package com.obbedex.ft_sdk_tw.utils;

import android.content.Context;

/** Resource ids by name; 0 when there is none. */
public class ReflectResourceId {

    public static int getLayoutId(Context context, String name) {
        return getId(context, name, "layout");
    }

    public static int getViewId(Context context, String name) {
        return getId(context, name, "id");
    }

    public static int getDrawableId(Context context, String name) {
        return getId(context, name, "drawable");
    }

    public static int getColorId(Context context, String name) {
        return getId(context, name, "color");
    }

    static int getId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
