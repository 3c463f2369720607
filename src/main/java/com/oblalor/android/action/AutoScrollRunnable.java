/*
 * Advances the view's flip layout to the next page when run, and does nothing while the layout is
 * null.
 */
package com.oblalor.android.action;

final class AutoScrollRunnable implements Runnable {
    final ActionView view;

    AutoScrollRunnable(ActionView view) {
        super();
        this.view = view;
    }

    @Override
    public void run() {
        if (view.flipLayout != null) {
            view.flipLayout.flipToNext();
        }
    }
}
