// Stand-in for React Native's NoSuchKeyException: a ReadableMap was asked for a key it lacks; the
// message is the key.
package com.facebook.react.bridge;

public class NoSuchKeyException extends RuntimeException {
    public NoSuchKeyException(String key) {
        super(key);
    }
}
