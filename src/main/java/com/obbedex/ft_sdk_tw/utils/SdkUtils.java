/*
 * Looks up a string by resource name. A missing name resolves to id 0, which Context.getString
 * rejects with an exception.
 */
package com.obbedex.ft_sdk_tw.utils;

import android.content.Context;

public class SdkUtils {

    /** The string resource of that name. */
    public static String getString(Context context, String name) {
        return context.getString(ReflectResourceId.getId(context, name, "string"));
    }
}
