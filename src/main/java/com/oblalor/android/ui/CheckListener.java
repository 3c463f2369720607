/*
 * Notified by CheckableAdapter whenever a checkbox click changes its selected items.
 */
package com.oblalor.android.ui;

public interface CheckListener {
    void onCheckChanged();
}
