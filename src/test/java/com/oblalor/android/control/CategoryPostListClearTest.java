/*
 * Takes one CategoryPostListActivity through a filter-and-search round trip against a local
 * BackendServer, then checks that the search bar's clear button restores the unfiltered list. It
 * first records the full row text, then narrows the list with a 月薪 range and the keyword 工程师.
 * After clear, it expects exactly the recorded rows, an empty box, the 月薪 label back and the bar
 * still open. Along the way it checks the subcategory popup and the height of the filter labels.
 * The server is started inside the test and stopped in finally, so it shuts down even when an
 * assertion fails.
 */
package com.oblalor.android.control;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.data.AppPrefs;
import com.oblalor.android.GJApplication;
import com.oblalor.android.Screens;
import com.oblalor.android.StandIn;
import com.oblalor.android.ViewIds;
import com.oblalor.android.comment.GJPhoneService;
import com.oblalor.android.publish.PubPublishTest;
import com.oblalor.stub.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The clear button of a category list's search bar clears the keyword and the filters and keeps the bar open. */
@RunWith(RobolectricTestRunner.class)
public class CategoryPostListClearTest {

    @Test
    public void clearEmptiesTheBoxAndTheFiltersAndListsTheWholeCategory() throws Exception {
        BackendServer server = StandIn.start();
        try {
            GJApplication.lock = new Object();
            // Makes GJPhoneService available to the screens this test opens.
            Screens.serve(GJPhoneService.class);
            CategoryPostListActivity list = (CategoryPostListActivity) ControlPostTest.open(CategoryPostListActivity.class,
                    "extra_category_id", 2, "extra_subcategory_id", -1000);
            assertTrue(Screens.await(() -> ControlPostTest.rows(list).contains("[客服专员 坐班]")));
            // Snapshot of the unfiltered rows. The clear step must reproduce this string exactly.
            String whole = ControlPostTest.rows(list);
            // the subcategory popup, opened and closed by a tap beside it, leaves the category and search bars
            AppDataUtil.requestCategoryList(list, null, AppPrefs.getCityInfo(list), false);
            assertTrue(Screens.await(() -> AppDataUtil.getCategories() != null));
            View bar = list.findViewById(ViewIds.categoryBar);
            bar.performClick();
            // Robolectric records popups on the application shadow, and the latest one is the
            // subcategory popup just shown.
            PopupWindow subcategories = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(subcategories.isShowing());
            // A click on the popup's content view stands for the tap beside the list and must
            // dismiss the popup without hiding the bars.
            subcategories.getContentView().performClick();
            assertTrue(!subcategories.isShowing() && bar.isShown() && list.findViewById(ViewIds.searchButton).isShown());
            View filters = list.findViewById(ViewIds.filterBar);
            assertTrue(Screens.await(() -> Screens.texts(filters).contains("[月薪]")));
            // the filter labels show whole: as tall as a line of their text
            TextView label = PubPublishTest.views(filters, TextView.class, new ArrayList<>()).get(0);
            // A label drawn shorter than one line of its own text fails here, and the message
            // shows both numbers.
            assertTrue(label.getHeight() + " < " + label.getLineHeight(), label.getHeight() >= label.getLineHeight());
            assertTrue(Screens.click(filters, "月薪"));
            PopupWindow dropDown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            // ListViews inside a popup get no rows from layout under Robolectric. populateItems
            // creates them so clickItem can find 5000-8000.
            for (ListView options : PubPublishTest.views(dropDown.getContentView(), ListView.class, new ArrayList<>())) {
                shadowOf(options).populateItems();
            }
            assertTrue(Screens.texts(dropDown.getContentView()), Screens.clickItem(dropDown.getContentView(), "5000-8000"));
            // A chosen range replaces the 月薪 label in the bar, so the label's absence confirms the
            // filter took effect.
            assertTrue(Screens.texts(filters), Screens.await(() -> !Screens.texts(filters).contains("[月薪]")));

            // The first click opens the search bar. The second click, after typing, runs the
            // search.
            list.findViewById(ViewIds.searchButton).performClick();
            EditText input = (EditText) list.findViewById(ViewIds.searchInput);
            input.setText("工程师");
            list.findViewById(ViewIds.searchButton).performClick();
            // Both conditions together show the keyword and the salary range narrowed the list.
            assertTrue(ControlPostTest.rows(list), Screens.await(() -> ControlPostTest.rows(list).contains("[测试工程师]")
                    && !ControlPostTest.rows(list).contains("[客服专员 坐班]")));

            View clear = list.findViewById(ViewIds.clearButton);
            assertTrue(clear.isShown());
            clear.performClick();
            // Equality with the snapshot proves clear dropped both the keyword and the range, not
            // just one of them.
            assertTrue(ControlPostTest.rows(list), Screens.await(() -> ControlPostTest.rows(list).equals(whole)));
            assertEquals("", input.getText().toString());
            assertTrue(input.isShown());
            // The 月薪 label returning shows clear also reset the filter bar.
            assertTrue(Screens.texts(filters), Screens.texts(filters).contains("[月薪]"));
            // the suggestions show only over the open bar
            assertFalse(list.searchFilterView.isShowing() && !input.isShown());
        } finally {
            server.stop();
        }
    }
}
