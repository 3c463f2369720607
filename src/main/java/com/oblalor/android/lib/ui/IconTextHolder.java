/*
 * Keeps the icon and title views of one icon-text row, stored as that row's tag.
 */
package com.oblalor.android.lib.ui;

import android.widget.ImageView;
import android.widget.TextView;

final class IconTextHolder {
    ImageView leftIcon;
    ImageView rightIcon;
    TextView titleView;

    final IconTextAdapter owner;

    IconTextHolder(IconTextAdapter adapter) {
        owner = adapter;
    }
}
