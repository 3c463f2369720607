/*
 * Robolectric checks that a LoadMoreHelper around a GJCustomListView, and one around an
 * XListViewWrapper, driven through isFlipping, then cancel, then isFlipping again, leaves each
 * view with a count of exactly one, read through that view's own counting method.
 */
package com.oblalor.android.lib.ui;

import static org.junit.Assert.assertEquals;

import com.oblalor.android.lib.ui.waterfall.XListViewWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoadMoreHelperTest {

    /** Without a ViewCallback adapter, cancel takes the footer out, so showing it again adds it once. */
    @Test
    public void cancelThenFlipAgainKeepsOneFooterInList() {
        GJCustomListView list = new GJCustomListView(RuntimeEnvironment.getApplication());
        LoadMoreHelper helper = new LoadMoreHelper(list);
        helper.isFlipping();
        helper.cancel();
        helper.isFlipping();
        assertEquals(1, list.getHeaderViewsCount());
    }

    /**
     * The same three calls, on the waterfall wrapper. It is counted through the wrapper's own
     * getHeaderViewCount rather than the getHeaderViewsCount used on the list.
     */
    @Test
    public void cancelThenFlipAgainKeepsOneFooterInWaterfall() {
        XListViewWrapper waterfall = new XListViewWrapper(RuntimeEnvironment.getApplication());
        LoadMoreHelper helper = new LoadMoreHelper(waterfall);
        helper.isFlipping();
        helper.cancel();
        helper.isFlipping();
        assertEquals(1, waterfall.getHeaderViewCount());
    }
}
