/*
 * Acts as the flip listener of an ActionView's flip layout. It allows a move unless exactly one
 * item has its image loaded. When a flip completes, it calls scrollToPage(false) for direction -1
 * and scrollToPage(true) for direction 1.
 */
package com.oblalor.android.action;

import com.oblalor.android.lib.ui.FlipListener;

final class ActionFlipListener implements FlipListener {
    final ActionView view;

    ActionFlipListener(ActionView parent) {
        super();
        this.view = parent;
    }

    @Override
    public boolean onMove(int direction) {
        // 只加载出来一张图时，不让滑动
        if (view.items == null) {
            // A null items list never allows a move.
            return false;
        }

        int viewed = 0;
        int itemSize = view.items.size();
        for (int i = 0; i < itemSize; i++) {
            ActionItem item = (ActionItem) view.items.get(i);
            if (item != null && item.loaded) {
                viewed++;
            }
        }

        // Only a count of exactly one blocks the move; zero loaded or two or more allow it.
        return viewed == 1 ? false : true;
    }

    @Override
    public void onDown() {
    }

    @Override
    public void onFlipStarted() {
    }

    @Override
    public void onFlipCompleted(int direction) {
        // Directions other than -1 and 1 are ignored.
        switch (direction) {
            case -1:
                view.scrollToPage(false);
                break;

            case 1:
                view.scrollToPage(true);
                break;

            default:
                break;
        }
    }
}
