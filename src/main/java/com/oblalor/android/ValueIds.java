/*
 * Exposes one fixed resource id literal as a public constant.
 */
package com.oblalor.android;

public final class ValueIds {
    public static final int dividerId = 0x7f050000;
}
