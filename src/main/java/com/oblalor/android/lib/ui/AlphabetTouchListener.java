/*
 * Touch listener for an AlphabetIndexLayout: a down press, unless the layout's touchLocked flag is
 * set, marks the layout as touching, gives its indexView a semi-transparent black background and
 * consumes the event.
 */
package com.oblalor.android.lib.ui;

import android.view.MotionEvent;
import android.view.View;

final class AlphabetTouchListener implements View.OnTouchListener {
    final AlphabetIndexLayout alphabetLayout;
    AlphabetTouchListener(final AlphabetIndexLayout layout) {
        alphabetLayout = layout;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (alphabetLayout.touchLocked) {
                    break;
                }

                alphabetLayout.setTouching(true);
                alphabetLayout.indexView.setBackgroundColor(0x32000000);
                return true;
        }
        // Every other action, and a down press while locked, returns false and is left to the
        // view.
        return false;
    }
}
