/*
 * Re-exports two R.array resource ids as plain int constants.
 */
package com.oblalor.android;

public final class ArrayIds {
    public static final int im_group_suggestions = R.array.im_group_suggestions;
    public static final int im_suggestions = R.array.im_suggestions;
}
