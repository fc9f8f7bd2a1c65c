package com.jalvivel.foundation.utils;

import com.alibaba.fastjson.JSON;

/** General helpers. */
public class Utility {

    /** Whether the text is valid JSON. */
    public static boolean isJson(String text) {
        return JSON.isValid(text);
    }
}
