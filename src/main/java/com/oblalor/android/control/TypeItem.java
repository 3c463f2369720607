/*
 * Plain holder of one feedback type whose toString gives the name, which is the text the spinner
 * adapter displays.
 */
package com.oblalor.android.control;

/**
 * One feedback type of the list the server sends: value, name (shown in the spinner) and a
 * description shown under it once chosen.
 */
final class TypeItem {

    final FeedbackNewActivity activity;
    String value;
    String name;
    String description;

    TypeItem(FeedbackNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public String toString() {
        // Returns null when name was never set.
        return name;
    }
}
