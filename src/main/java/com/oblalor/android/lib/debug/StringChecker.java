/*
 * Tests text for CJK ideographs with one precompiled regular expression.
 */
package com.oblalor.android.lib.debug;

import java.util.regex.Pattern;

/**
 * Checks on text the user typed.
 */
public final class StringChecker {

    private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]");

    private StringChecker() {
    }

    /** Whether the text holds at least one Chinese character. */
    public static boolean containsChinese(String text) {
        // find succeeds on any single match, so one character is enough; null gives false.
        return text != null && CHINESE.matcher(text).find();
    }
}
