/*
 * Caches the arrow, icon, subtitle and title views of one suggestion row; the byte constructor
 * only delegates.
 */
package com.oblalor.android.ui;

import android.widget.ImageView;
import android.widget.TextView;

final class SuggestionViewHolder {
    ImageView arrow;
    ImageView icon;
    TextView subtitle;
    TextView title;

    private SuggestionViewHolder() {
    }

    SuggestionViewHolder(byte unused) {
        this();
    }
}
