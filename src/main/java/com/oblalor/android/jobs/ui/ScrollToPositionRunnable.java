/*
 * Scrolls the post's horizontal image strip to the offset of the image at the given position.
 */
package com.oblalor.android.jobs.ui;

final class ScrollToPositionRunnable implements Runnable
{
    final JobPostContentAdapter outer;
    final int position;

    ScrollToPositionRunnable(JobPostContentAdapter outer, int position)
    {
        this.outer = outer;
        this.position = position;
    }

    @Override
    public void run()
    {
        // An empty strip or an out-of-range position leaves the scroll unchanged.
        if (outer.imageContainer.getChildCount() > 0)
        {
            int imageWidth = outer.imageContainer.getChildAt(0).getWidth();

            if (position >= 0 && position < outer.imageContainer.getChildCount())
            {
                // Every image is taken to be as wide as the first; with width 200, margin 10 and
                // position 3 the offset is 630.
                int offset = (imageWidth + outer.imageMargin) * position;
                outer.imageScrollView.scrollTo(offset, 0);
            }
        }
    }
}
