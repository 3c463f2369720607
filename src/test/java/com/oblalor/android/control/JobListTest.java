/*
 * Robolectric tests that open MainActivity, tap tab one's title-bar search button, and drive the
 * category-2 job list it starts against a BackendServer from StandIn.start(). Each test gets a
 * fresh server and lock in setUp, and the server is stopped in tearDown. The helpers read the
 * inner ListView of the PullToRefreshListView through its adapter, so header and footer views are
 * left out of row counts and row indices. What each test expects on screen comes from
 * server.store.posts filtered by CategoryId "2". The tests cover paging by footer tap and by
 * scrolling, Back with an open filter drop-down, search, and the degree filter.
 */
package com.oblalor.android.control;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.oblalor.android.GJApplication;
import com.oblalor.android.Screens;
import com.oblalor.android.StandIn;
import com.oblalor.android.ViewIds;
import com.oblalor.android.comment.GJPhoneService;
import com.oblalor.android.jobs.R;
import com.oblalor.android.jobs.activity.MainActivity;
import com.oblalor.android.lib.ui.pullrefresh.PullToRefreshListView;
import com.oblalor.stub.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The job list that tab one's title-bar search opens: paging, Back with the filters, the search bar. */
@RunWith(RobolectricTestRunner.class)
public class JobListTest {

    /**
     * A new server for each test; its store holds the posts the list loads and the counts and
     * titles the tests expect.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // The server must be up before any screen opens, since openList waits for rows fetched
        // from it.
        server = StandIn.start();
        // Each test gets its own lock object, not one left behind by an earlier test.
        GJApplication.lock = new Object();
        // Registers GJPhoneService through Screens.serve before any screen opens, as
        // collectFirstJob in JobsMineTest also does before it opens a post.
        Screens.serve(GJPhoneService.class);
    }

    @After
    public void tearDown() {
        // Runs after every test, whether it passed or failed, so no server outlives its test.
        server.stop();
    }

    /** The job list of category 2, opened by the search button of MainActivity's tab one. */
    private Activity openList() throws Exception {
        Activity main = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.right_image_btn).performClick();
        // Screens.nextStarted hands back the intent that the button click started, and opening it
        // gives the job list activity.
        Activity list = Screens.open(Screens.nextStarted());
        // If no row ever arrives, the failure shows up here and not later in the caller.
        assertTrue(Screens.await(() -> rows(list) > 0));
        return list;
    }

    private static ListView listView(Activity list) {
        // The layout holds the pull-to-refresh wrapper, and the adapter, headers and footers
        // belong to the ListView inside it.
        return ((PullToRefreshListView) list.findViewById(R.id.postListView)).getRefreshableView();
    }

    private static int rows(Activity list) {
        ListView view = listView(list);
        // A null adapter counts as 0 rows so that await can poll before loading ends. For example,
        // 12 adapter items with 1 header and 1 footer give 10 rows.
        return view.getAdapter() == null ? 0 : view.getCount() - view.getHeaderViewsCount() - view.getFooterViewsCount();
    }

    /** What the load-more footer below the rows shows; empty while it is hidden. */
    private static String footer(Activity list) {
        ListView view = listView(list);
        // The footer is the last adapter position. getView with a null convertView builds a fresh
        // view, and Screens.texts joins its texts as bracketed pieces such as "[点击加载更多]".
        return Screens.texts(view.getAdapter().getView(view.getCount() - 1, null, view));
    }

    private static String row(Activity list, int index) {
        ListView view = listView(list);
        // The index is shifted past the headers, so row(list, 0) is the first data row.
        return Screens.texts(view.getAdapter().getView(view.getHeaderViewsCount() + index, null, view));
    }

    /** A finger drawn up the list, as a person scrolls it. */
    static void swipeUp(View view) {
        // Every event shares t as its down time, and each event time is counted from it.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        // The drag runs from 80% down to 20% of the view's height, so the finger moves up and the
        // list scrolls toward its end.
        float from = view.getHeight() * 0.8f;
        float to = view.getHeight() * 0.2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) {
            // There are ten evenly spaced MOVE events, 50 ms apart. With a height of 1000, from is
            // 800 and to is 200, so step 5 lands at y 500.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, to, 0));
        // The condition is already true, so this call returns after a single check. It is only a
        // pass through Screens.await, whatever that does before checking.
        Screens.await(() -> true);
    }

    private static void pressBack(Activity activity) {
        // The whole key press goes through dispatchKeyEvent, DOWN and then UP, so the activity's
        // Back handling gets whichever event it acts on.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Screens.await(() -> true);
    }

    @Test
    public void laterPagesComeOnTappingTheFooterAndOnScrollingToTheEnd() throws Exception {
        // The titles come in the store's iteration order. titles.get(10) is taken as the eleventh
        // row shown, so the test relies on the list paging in that same order.
        List<String> titles = server.store.posts.values().stream()
                .filter(p -> "2".equals(p.get("CategoryId"))).map(p -> (String) p.get("title"))
                .collect(Collectors.toList());
        // More than 20 posts are needed so that pages remain to load by scrolling after the footer
        // tap has brought in the second page of 10.
        assertTrue(titles.size() > 20);
        Activity list = openList();
        assertEquals(10, rows(list));
        assertEquals("[点击加载更多]", footer(list));

        // The tap goes to a footer view freshly built by getView, not to the one on screen.
        Screens.click(listView(list).getAdapter().getView(listView(list).getCount() - 1, null, listView(list)), "点击加载更多");
        // The second page is appended to the first, not swapped in, so the count goes from 10 to
        // 20.
        assertTrue(Screens.await(() -> rows(list) == 20));
        // Index 10 is the first row of the second page.
        assertTrue(row(list, 10), row(list, 10).contains("[" + titles.get(10) + "]"));
        assertEquals("[点击加载更多]", footer(list));

        // Swipes go to the ListView's parent, the wrapper that handles the touch events.
        View pull = (View) listView(list).getParent();
        ListView view = listView(list);
        // Each poll that finds rows still missing, or the last item not yet visible, swipes once
        // and returns false so that await polls again. The result of await is not checked, and the
        // assertion that follows catches a shortfall.
        Screens.await(() -> {
            if (rows(list) < titles.size() || view.getLastVisiblePosition() < view.getCount() - 1) {
                swipeUp(pull);
                return false;
            }
            return true;
        });
        assertEquals(titles.size(), rows(list));
        assertTrue(Screens.texts(listView(list)).contains("[" + titles.get(titles.size() - 1) + "]"));
        // the last page is in: no footer offers more
        assertEquals("", footer(list));
    }

    @Test
    public void backClosesAnOpenFilterDropDownFirstThenTheList() throws Exception {
        Activity list = openList();
        View filters = list.findViewById(ViewIds.filterBar);
        // The filter bar fills in after the list loads, so the test waits for its "[月薪]" label
        // before tapping it.
        assertTrue(Screens.await(() -> Screens.texts(filters).contains("[月薪]")));
        assertTrue(Screens.click(filters, "月薪"));
        // The latest popup window is the drop-down that the tap just opened.
        PopupWindow dropDown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(dropDown.isShowing());

        // The first Back only closes the drop-down and leaves the list open.
        pressBack(list);
        assertFalse(dropDown.isShowing());
        assertFalse(list.isFinishing());

        // With nothing left open, the second Back finishes the list.
        pressBack(list);
        assertTrue(list.isFinishing());
    }

    @Test
    public void anEmptySearchListsTheWholeCategoryAgain() throws Exception {
        Activity list = openList();
        // The first row is kept so that it can be compared after the empty search restores the
        // category.
        String first = row(list, 0);
        // The first tap on searchButton only opens the search bar, and the second tap submits what
        // is typed.
        list.findViewById(ViewIds.searchButton).performClick();
        EditText input = (EditText) list.findViewById(ViewIds.searchInput);
        assertTrue(input.isShown());
        input.setText("电话");
        list.findViewById(ViewIds.searchButton).performClick();
        // Only one category-2 post matches "电话", so the list shrinks to that single row.
        assertTrue(Screens.await(() -> rows(list) == 1 && row(list, 0).contains("[电话销售 双休 五险]")));

        // An empty query brings back the full first page, in the same order as before.
        input.setText("");
        list.findViewById(ViewIds.searchButton).performClick();
        assertTrue(Screens.await(() -> rows(list) == 10));
        assertEquals(first, row(list, 0));
        // the search bar is closed and the category title is back
        assertFalse(input.isShown());
        assertTrue(list.findViewById(ViewIds.categoryBar).isShown());
    }

    @Test
    public void theDegreeFilterListsOnlyJobsOfThatDegreeAndClosesItsDropDown() throws Exception {
        // The expected row count is every category-2 post whose degree is "高中", all of which must
        // arrive in the rows loaded after the pick.
        long highSchool = server.store.posts.values().stream()
                .filter(p -> "2".equals(p.get("CategoryId")) && "高中".equals(p.get("degree"))).count();
        Activity list = openList();
        View filters = list.findViewById(ViewIds.filterBar);
        assertTrue(Screens.await(() -> Screens.texts(filters).contains("[学历]")));
        assertTrue(Screens.click(filters, "学历"));
        PopupWindow dropDown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The choices live in the popup's content view, not in the activity's own views.
        View choices = dropDown.getContentView();
        assertTrue(Screens.await(() -> Screens.texts(choices).contains("[高中]")));
        assertTrue(Screens.clickItem(choices, "高中"));
        // After the pick, the filter bar shows the chosen value in place of "学历", and the rows
        // reload filtered.
        assertTrue(Screens.await(() -> Screens.texts(filters).contains("[高中]") && rows(list) == highSchool));
        for (int i = 0; i < highSchool; i++) {
            // Each row's text must hold the degree as " 高中]", so the degree ends one of the row's
            // bracketed texts.
            assertTrue(row(list, i), row(list, i).contains(" 高中]"));
        }
        // the pick closed the drop-down: Back leaves the list
        assertFalse(dropDown.isShowing());
        pressBack(list);
        assertTrue(list.isFinishing());
    }
}
