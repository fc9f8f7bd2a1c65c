// Stand-in for React Native's ReadableType: the JS type of a value in a ReadableMap. Constants of a
// class rather than an enum: FirebaseModule switches on a few of them in a Kotlin `when` statement
// without an else branch, which Kotlin refuses for an enum subject since 1.7.
package com.facebook.react.bridge;

public final class ReadableType {
    public static final ReadableType Null = new ReadableType("Null");
    public static final ReadableType Boolean = new ReadableType("Boolean");
    public static final ReadableType Number = new ReadableType("Number");
    public static final ReadableType String = new ReadableType("String");
    public static final ReadableType Map = new ReadableType("Map");
    public static final ReadableType Array = new ReadableType("Array");

    private final java.lang.String name;

    private ReadableType(java.lang.String name) {
        this.name = name;
    }

    @Override
    public java.lang.String toString() {
        return name;
    }
}
