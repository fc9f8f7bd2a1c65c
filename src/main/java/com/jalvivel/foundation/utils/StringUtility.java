/*
 * Holds static string helpers; the private constructor keeps the class from being instantiated.
 */
package com.jalvivel.foundation.utils;

import org.apache.commons.codec.digest.DigestUtils;

public final class StringUtility {

    private StringUtility() {
    }

    /** The text's MD5 (UTF-8) as 32 lower-case hex digits. */
    public static String md5(String text) {
        return DigestUtils.md5Hex(text);
    }
}
