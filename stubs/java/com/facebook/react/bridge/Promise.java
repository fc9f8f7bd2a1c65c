// Stand-in for React Native's Promise: the JS promise a @ReactMethod settles. The callers only
// resolve; ReactInstanceManager supplies the object and records what it is resolved with.
package com.facebook.react.bridge;

/**
 * Has no reject methods, unlike React Native's Promise.
 */
public interface Promise {
    void resolve(Object value);
}
