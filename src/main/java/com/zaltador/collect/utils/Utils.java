package com.zaltador.collect.utils;

public class Utils {

    /** A null value is sent as "". */
    public static String getString(String value) {
        return value == null ? "" : value;
    }
}
