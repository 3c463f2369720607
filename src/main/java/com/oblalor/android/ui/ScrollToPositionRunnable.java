/*
 * Scrolls the image strip horizontally so that the image at a given index starts at the left edge.
 */
package com.oblalor.android.ui;

final class ScrollToPositionRunnable implements Runnable {
    final int pos;
    final PostContentScrollView scrollView;

    ScrollToPositionRunnable(PostContentScrollView postContentScrollView, int pos) {
        this.scrollView = postContentScrollView;
        this.pos = pos;
    }

    @Override
    public final void run() {
        if (this.scrollView.imageContainer.getChildCount() > 0) {
            // All images are taken to be as wide as the first, so width 200, margin 10 and index 3
            // give 630. An empty strip or an out-of-range index does nothing.
            int selectImgWidth = this.scrollView.imageContainer.getChildAt(0).getWidth();
            if (this.pos >= 0 && this.pos < this.scrollView.imageContainer.getChildCount()) {
                this.scrollView.imageScroll.scrollTo((selectImgWidth + this.scrollView.imageMargin) * this.pos, 0);
            }
        }
    }
}
