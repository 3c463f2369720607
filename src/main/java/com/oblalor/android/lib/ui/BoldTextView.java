/*
 * A TextView that adds bold to its typeface when it is constructed.
 */
package com.oblalor.android.lib.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose text is drawn bold.
 */
public class BoldTextView extends TextView {

    public BoldTextView(Context context) {
        super(context);
        // Applied after super, so any typeface from XML attributes is kept and only the style
        // changes.
        setTypeface(getTypeface(), Typeface.BOLD);
    }

    public BoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(getTypeface(), Typeface.BOLD);
    }
}
