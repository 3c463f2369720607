/*
 * Task holding two heights of a ResizeLayout; when run, it tells the layout's resizeListener
 * whether the keyboard was shown or hidden.
 */
package com.oblalor.android.lib.ui;

final class KeyboardRunnable implements Runnable {
    final ResizeLayout layout;
    final int currentHeight;
    final int previousHeight;

    KeyboardRunnable(ResizeLayout layout, int currentHeight, int previousHeight) {
        this.layout = layout;
        this.currentHeight = currentHeight;
        this.previousHeight = previousHeight;
    }

    // 高度变化超过80时通知监听器
    public final void run() {
        // Example: going from 600 to 900 is +300, so shown; going from 900 to 850 is -50, so
        // neither callback fires.
        if (this.currentHeight - this.previousHeight > 80) {
            if (this.layout.resizeListener != null) {
                this.layout.resizeListener.onKeyboardShown();
            }
        } else if (this.previousHeight - this.currentHeight > 80) {
            if (this.layout.resizeListener != null) {
                this.layout.resizeListener.onKeyboardHidden();
            }
        }
    }
}
