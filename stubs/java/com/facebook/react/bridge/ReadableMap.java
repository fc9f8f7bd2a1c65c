// Stand-in for React Native's ReadableMap: a JS object handed to native code. Numbers are doubles,
// as in JS; getString of a missing key throws NoSuchKeyException. Arguments makes the only implementation.
package com.facebook.react.bridge;

import java.util.Iterator;
import java.util.Map;

/**
 * Lacks getInt, getMap, getArray and toHashMap, which React Native's has.
 */
public interface ReadableMap {
    boolean hasKey(String name);

    ReadableType getType(String name);

    boolean getBoolean(String name);

    double getDouble(String name);

    String getString(String name);

    ReadableMapKeySetIterator keySetIterator();

    Iterator<Map.Entry<String, Object>> getEntryIterator();
}
