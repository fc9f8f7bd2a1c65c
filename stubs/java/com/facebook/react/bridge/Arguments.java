// Stand-in for React Native's Arguments: makes the maps passed between JS and native code. A map is
// a LinkedHashMap (keys in insertion order) whose toString is its JSON, which is how JS sees it.
package com.facebook.react.bridge;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Arguments {
    private Arguments() {
    }

    public static WritableMap createMap() {
        return new JsMap();
    }

    /** A copy of a JSON object as JS would pass it: numbers become doubles, objects maps. */
    public static WritableMap makeNativeMap(Map<String, Object> map) {
        JsMap out = new JsMap();
        for (Map.Entry<String, Object> e : map.entrySet()) {
            out.put(e.getKey(), fromJs(e.getValue()));
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private static Object fromJs(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Map) {
            return makeNativeMap((Map<String, Object>) value);
        }
        if (value instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object each : (List<?>) value) {
                // Lists become plain ArrayLists, not ReadableArrays, though getType still reports
                // them as Array.
                out.add(fromJs(each));
            }
            return out;
        }
        // Other values are kept as they are; React Native's makeNativeMap refuses types it cannot
        // convert.
        return value;
    }

    private static final class JsMap extends LinkedHashMap<String, Object> implements WritableMap {
        @Override
        public boolean hasKey(String name) {
            return containsKey(name);
        }

        @Override
        public ReadableType getType(String name) {
            Object value = get(name);
            if (value == null) {
                return ReadableType.Null;
            } else if (value instanceof Boolean) {
                return ReadableType.Boolean;
            } else if (value instanceof Number) {
                return ReadableType.Number;
            } else if (value instanceof String) {
                return ReadableType.String;
            } else if (value instanceof ReadableMap) {
                return ReadableType.Map;
            }
            return ReadableType.Array;
        }

        @Override
        public boolean getBoolean(String name) {
            // A missing key throws NullPointerException here, and so does getDouble, where React
            // Native throws NoSuchKeyException.
            return (Boolean) get(name);
        }

        @Override
        public double getDouble(String name) {
            return ((Number) get(name)).doubleValue();
        }

        @Override
        public String getString(String name) {
            if (!containsKey(name)) throw new NoSuchKeyException(name);
            return (String) get(name);
        }

        @Override
        public ReadableMapKeySetIterator keySetIterator() {
            Iterator<String> keys = keySet().iterator();
            return new ReadableMapKeySetIterator() {
                @Override
                public boolean hasNextKey() {
                    return keys.hasNext();
                }

                @Override
                public String nextKey() {
                    return keys.next();
                }
            };
        }

        @Override
        public Iterator<Map.Entry<String, Object>> getEntryIterator() {
            return Collections.unmodifiableMap(this).entrySet().iterator();
        }

        @Override
        public void putString(String key, String value) {
            put(key, value);
        }

        @Override
        public String toString() {
            return JSON.toJSONString(this);
        }
    }
}
