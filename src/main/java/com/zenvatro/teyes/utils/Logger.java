/*
 * Exposes a static method taking a tag and message; its body is empty.
 */
package com.zenvatro.teyes.utils;

public class Logger {

    public static void i(String TAG, String message) {
    }
}
