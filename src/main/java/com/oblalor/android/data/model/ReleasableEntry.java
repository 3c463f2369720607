/*
 * Pairs a key with either a count or a label, depending on the constructor used, and keeps a
 * released flag. release() only clears the key. The flag changes only through markReleased, so
 * isReleased does not reflect calls to release().
 */
package com.oblalor.android.data.model;

/**
 * 释放
 *
 */
public final class ReleasableEntry implements ReleasableItem {

    private String key;
    private int count;
    private String label;

    private boolean released;

    public ReleasableEntry(String key, int count) {
        this.key = key;
        this.count = count;
    }

    public ReleasableEntry(String key, String label) {
        this.key = key;
        this.label = label;
    }

    public final String getKey() {
        return key;
    }

    public final int getCount() {
        return count;
    }

    public final String getLabel() {
        return label;
    }


    public final boolean isReleased() {
        return released;
    }

    public final void markReleased(boolean released) {
        this.released = released;
    }

    @Override
    public final void release() {
        key = null;
    }
}
