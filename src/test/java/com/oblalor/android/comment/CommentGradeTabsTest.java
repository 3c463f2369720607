/*
 * Seeds three comments of grades 1, 2 and 3 for one owner on the BackendServer. It then opens
 * CommentDetailActivity with a CommentPost handed over through an AppDataUtil key. The list is
 * compared under the all tab, then the medium tab, then the all tab again. setUp binds
 * GJPhoneService before any screen opens, and tearDown stops the server.
 */
package com.oblalor.android.comment;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.Screens;
import com.oblalor.android.StandIn;
import com.oblalor.stub.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** An owner's comments in the detail screen's grade tabs. */
@RunWith(RobolectricTestRunner.class)
public class CommentGradeTabsTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        GJApplication.lock = new Object();
        server = StandIn.start();
        Screens.serve(GJPhoneService.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** What the list shows from its top to its end, scrolled as a person would, row by row. */
    private static String scrolled(ListView list) {
        // For each position, the list is scrolled there and the looper idled so that row is laid
        // out. The row's view index is its position minus the first visible position. A row's text
        // is appended only if the collected string does not already contain it. So equal rows
        // appear once, and footer rows are visited as well.
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) {
            list.setSelection(i);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            String row = Screens.texts(list.getChildAt(i - list.getFirstVisiblePosition()));
            if (shown.indexOf(row) < 0) {
                shown.append(row);
            }
        }
        // Back to the top so later checks see the list from its first row.
        list.setSelection(0);
        return shown.toString();
    }

    /** Job: read an owner's comments. Three comments of three grades: 全部 lists all three, each grade tab its own. */
    @Test
    public void allTabListsEveryComment() throws Exception {
        MiscCommentTest.seed(server, "2", "501", "5100001", "1", "师傅很准时，服务周到");
        MiscCommentTest.seed(server, "2", "501", "5100001", "2", "价格还行，来得有点晚");
        MiscCommentTest.seed(server, "2", "501", "5100001", "3", "约好的时间一直没有来");
        CommentPost post = new CommentPost();
        post.ownerId = 501;
        post.ownerType = 2;
        post.userName = "李师傅";
        post.phone = "13900001111";
        // The counts match the seeded grades and fill the tab labels, such as the all tab's "(3)".
        post.total = 3;
        post.good = 1;
        post.secondary = 1;
        post.bad = 1;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentDetailActivity.class);
        // The post is passed by key rather than inside the intent; the screen looks it up through
        // the "key" extra.
        String key = AppDataUtil.nextKey();
        AppDataUtil.put(key, post);
        intent.putExtra("key", key);
        Activity activity = Screens.open(intent);
        assertEquals("[全部(3)]", Screens.texts(activity.findViewById(R.id.tabAll)));
        ListView list = (ListView) activity.findViewById(R.id.commentList);
        // Footer views are subtracted so that only data rows are counted.
        assertTrue(Screens.await(() -> list.getCount() - list.getFooterViewsCount() == 3));
        String all = scrolled(list);
        assertTrue(all, all.contains("[师傅很准时，服务周到]") && all.contains("[价格还行，来得有点晚]") && all.contains("[约好的时间一直没有来]"));

        activity.findViewById(R.id.tabMedium).performClick();
        // The medium tab reloads the list; the test waits until its one comment shows.
        assertTrue(Screens.await(() -> Screens.texts(list).contains("价格还行")));
        assertEquals("the medium tab shows its one comment", 1, list.getCount() - list.getFooterViewsCount());
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.emptyView).getVisibility());

        activity.findViewById(R.id.tabAll).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The text must match the first pass exactly, row order included.
        assertEquals("back on 全部 the three rows come back", all, scrolled(list));
    }
}
