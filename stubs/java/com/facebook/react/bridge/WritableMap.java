// Stand-in for React Native's WritableMap: a map native code fills for JS (events, results).
package com.facebook.react.bridge;

/**
 * Only putString; React Native's has a put method for each type.
 */
public interface WritableMap extends ReadableMap {
    void putString(String key, String value);
}
