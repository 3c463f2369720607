/*
 * Robolectric tests cover the signed-in user's application records against a local backend:
 * MyWantedJob's delivered tab and the 投递记录 screen reached from the user center. Deliveries are
 * seeded straight into server.store.deliveries through deliver and deliveries. The tests then
 * check the screen text and also read fragment fields such as adapter, pageIndex, listView,
 * rootView, detailLayout and createResumeLayout. page finds a fragment by type once its pager has
 * built it, and elevenRecords sets up the shared state of a first page of ten records shown on
 * screen. Paging, deleting and coming back to a tab are checked so that no record is listed twice
 * or skipped.
 */
package com.oblalor.android.jobs.detail;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.Screens;
import com.oblalor.android.StandIn;
import com.oblalor.android.data.AppPrefs;
import com.oblalor.android.jobs.R;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.jobs.control.MyWantedJob;
import com.oblalor.stub.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The user's application records: the delivered tab's count, deleting a record in 投递记录, and a
 * record's job detail with its tabs and actions in words.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplicationRecordsTest {

    /**
     * Replaced in every setUp and stopped in tearDown; every seeded delivery and every check of
     * deleted records goes through its store.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        GJApplication.lock = new Object();
        AppPrefs.toast = null;
        // Every test here runs signed in, so the records belong to the "demo" user the seeded
        // deliveries name.
        TabHomeTest.signIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void deliver(Map<String, Object> resume, String id, String job) {
        // The caller picks the id and job; the user, fixed time and unread flag "0" are the same
        // for every row, and the row is copied into a LinkedHashMap so it can be changed later.
        server.store.deliveries.add(new LinkedHashMap<String, Object>(Map.of("id", id, "user",
                server.store.userByName("demo").loginId, "resume_puid", resume.get("puid"), "job_puid", job,
                "time", 1797230076L, "read", "0")));
    }

    @Test
    public void theDeliveredTabCountsTheDeliveries() throws Exception {
        Map<String, Object> resume = TabHomeTest.addResume(server, "销售简历一");
        deliver(resume, "1", "5100001");
        deliver(resume, "2", "5100002");
        // as the resume check's 去我的简历 opens it
        Intent intent = new Intent("com.oblalor.android.control.action.MyWantedJob");
        intent.setClassName(RuntimeEnvironment.getApplication(), MyWantedJob.class.getName());
        Activity wanted = Screens.open(intent);
        View shown = wanted.getWindow().getDecorView();
        assertTrue(Screens.await(() -> Screens.texts(shown).contains("[销售简历一]")));
        assertTrue(Screens.click(shown, "投递记录"));
        assertTrue(Screens.texts(shown), Screens.await(() -> Screens.texts(shown).contains("[您已经投递了2份简历]")));
        assertTrue(Screens.texts(shown), Screens.texts(shown).contains("[电话销售 双休 五险]"));
    }

    /** One resume delivered to the first n posts. */
    private void deliveries(int n) throws Exception {
        // All n deliveries use one resume, so records differ only by job.
        Map<String, Object> resume = TabHomeTest.addResume(server, "销售简历一");
        // Jobs follow the store's key order; n must not exceed the number of posts, or get(i)
        // throws.
        List<String> jobs = new ArrayList<String>(server.store.posts.keySet());
        for (int i = 0; i < n; i++) {
            // Ids run from "1" to n, so each seeded row has its own id.
            deliver(resume, String.valueOf(i + 1), jobs.get(i));
        }
    }

    /** The screen's page of the given kind, once its pager has built it; else null. */
    private static <T> T page(android.support.v4.app.FragmentActivity screen, Class<T> kind) {
        // The loop does not stop at a match, so if several fragments are of the kind, the last one
        // wins; before the pager builds one, null comes back.
        T found = null;
        for (android.support.v4.app.Fragment page : screen.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(page)) {
                found = kind.cast(page);
            }
        }
        return found;
    }

    /** My job-hunting info on its 投递记录 tab, with eleven deliveries: one more than a page. */
    private DeliveredResumeFragment elevenRecords() throws Exception {
        // Eleven records fill the first page of ten and leave one for a load-more.
        deliveries(11);
        Intent intent = new Intent("com.oblalor.android.control.action.MyWantedJob");
        intent.setClassName(RuntimeEnvironment.getApplication(), MyWantedJob.class.getName());
        android.support.v4.app.FragmentActivity wanted = (android.support.v4.app.FragmentActivity) Screens.open(intent);
        // the pager builds the 投递记录 page beside the first one, and that page loads its records
        assertTrue(Screens.await(() -> {
            DeliveredResumeFragment records = page(wanted, DeliveredResumeFragment.class);
            // The fragment must exist with its adapter holding the first page of ten before the
            // tab is clicked.
            return records != null && records.adapter != null && records.adapter.getCount() == 10;
        }));
        // the tab loads them again: its answer, the only one still to come, shows the list
        assertTrue(Screens.click(wanted.getWindow().getDecorView(), "投递记录"));
        // The fragment is fetched again after the tab click, and the wait then requires both ten
        // rows and the content layout showing.
        DeliveredResumeFragment shown = page(wanted, DeliveredResumeFragment.class);
        assertTrue(Screens.await(() -> shown.adapter.getCount() == 10
                && shown.rootView.findViewById(R.id.resume_content_layout).isShown()));
        return shown;
    }

    @Test
    public void aLoadMoreRefusedWhileAPageLoadsKeepsThePage() throws Exception {
        DeliveredResumeFragment records = elevenRecords();
        // This first call starts loading page 2.
        records.loadMore(false);
        // the footer shows page 2 loading, so this one is refused
        records.loadMore(false);
        // pageIndex stays at 2, so the refused second call did not move on to page 3.
        assertEquals(2, records.pageIndex);
        // Only the eleventh record is added; with a second page also loaded, the count would
        // differ.
        assertTrue(Screens.await(() -> records.adapter.getCount() == 11));
    }

    @Test
    public void comingBackToTheTabListsEachRecordOnce() throws Exception {
        DeliveredResumeFragment records = elevenRecords();
        ListView list = records.listView;
        // The footer is the last list position; its "点击加载更多" text loads the eleventh record.
        assertTrue(Screens.click(list.getAdapter().getView(list.getCount() - 1, null, list), "点击加载更多"));
        assertTrue(Screens.await(() -> records.adapter.getCount() == 11));
        View shown = records.getActivity().getWindow().getDecorView();
        // Switching to "我的简历" and back to "投递记录" makes the tab load its records again.
        assertTrue(Screens.click(shown, "我的简历"));
        assertTrue(Screens.click(shown, "投递记录"));
        // the tab loads its records again
        assertTrue(Screens.await(() -> records.rootView.findViewById(R.id.resume_content_layout).isShown()));
        // A record listed twice collapses in the set, making the set smaller than the adapter
        // count.
        Set<String> puids = new HashSet<String>();
        for (int i = 0; i < records.adapter.getCount(); i++) {
            puids.add(((PostData2) records.adapter.getItem(i)).getPuid());
        }
        assertEquals(records.adapter.getCount(), puids.size());
    }

    @Test
    public void aDeletedRecordLeavesTheScreen() throws Exception {
        Map<String, Object> resume = TabHomeTest.addResume(server, "销售简历一");
        deliver(resume, "1", "5100002");
        // This is the 投递记录 entry of the user center, a different screen from MyWantedJob.
        Activity records = TabUserCenterTest.openEntry("投递记录");
        View shown = records.getWindow().getDecorView();
        // 编辑 is set up when the page is turned, so the records are awaited first
        assertTrue(Screens.texts(shown), Screens.await(() -> Screens.texts(shown).contains("[电话销售 双休 五险]")));
        assertTrue(Screens.click(shown, "投递记录"));
        // The header counts the one seeded delivery.
        assertTrue(Screens.texts(shown).contains("[您一共申请了1个职位！]"));

        assertTrue(Screens.click(shown, "编辑"));
        View row = null;
        // All ListViews under the window are searched for the row showing the job; if none
        // matches, row stays null and the next line fails.
        for (ListView list : com.oblalor.android.publish.PubPublishTest.views(shown, ListView.class, new java.util.ArrayList<>())) {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (Screens.texts(list.getChildAt(i)).contains("[电话销售 双休 五险]")) {
                    row = list.getChildAt(i);
                }
            }
        }
        View check = row.findViewById(R.id.item_check_box);
        // The check box appears only in edit mode, so the test waits until it is shown before
        // ticking it.
        assertTrue(Screens.await(() -> check.isShown()));
        check.performClick();
        assertTrue(Screens.click(shown, "删除"));
        assertTrue(Screens.texts(shown), Screens.await(() -> Screens.texts(shown).contains("[您还没有申请任何职位]")));
        assertTrue(Screens.texts(shown), !Screens.texts(shown).contains("[电话销售 双休 五险]"));
        // The store holding no deliveries shows the delete reached the backend and was not only
        // removed from the screen.
        assertEquals(0, server.store.deliveries.size());
    }

    @Test
    public void aLoadMoreAfterADeleteListsTheNextRecord() throws Exception {
        // Twelve records leave eleven after one delete: again one more than a page.
        deliveries(12);
        android.support.v4.app.FragmentActivity screen = (android.support.v4.app.FragmentActivity) TabUserCenterTest.openEntry("投递记录");
        View shown = screen.getWindow().getDecorView();
        assertTrue(Screens.await(() -> {
            DeliverRecordFragment found = page(screen, DeliverRecordFragment.class);
            return found != null && found.adapter != null && found.adapter.getCount() == 10;
        }));
        DeliverRecordFragment records = page(screen, DeliverRecordFragment.class);
        // The tab is clicked after the fragment is found and its first page is loaded.
        assertTrue(Screens.click(shown, "投递记录"));
        ListView list = records.listView;
        assertTrue(Screens.click(list.getAdapter().getView(list.getCount() - 1, null, list), "点击加载更多"));
        assertTrue(Screens.await(() -> records.adapter.getCount() == 12));

        assertTrue(Screens.click(shown, "编辑"));
        View check = null;
        // The first row with a check box is taken; the loop stops as soon as one is found.
        for (int i = 0; i < list.getChildCount() && check == null; i++) {
            check = list.getChildAt(i).findViewById(R.id.item_check_box);
        }
        // Copied into a variable that is never reassigned, so the lambdas below can use it.
        View box = check;
        assertTrue(Screens.await(() -> box.isShown()));
        box.performClick();
        assertTrue(Screens.click(shown, "删除"));
        // the list starts again from its first page
        assertTrue(Screens.await(() -> server.store.deliveries.size() == 11 && records.adapter.getCount() == 10
                && records.detailLayout.isShown()));
        // After the delete, the list is back on page 1 with ten rows; loading more must bring
        // exactly the eleventh.
        assertTrue(Screens.click(list.getAdapter().getView(list.getCount() - 1, null, list), "点击加载更多"));
        // The wait ends on either outcome; the next two lines then require the list case with
        // eleven rows.
        assertTrue(Screens.await(() -> records.adapter.getCount() == 11 || records.createResumeLayout.isShown()));
        assertTrue(Screens.texts(shown), records.detailLayout.isShown());
        assertEquals(11, records.adapter.getCount());
    }

    @Test
    public void aRecordOpensTheJobDetailWithItsActions() throws Exception {
        Map<String, Object> resume = TabHomeTest.addResume(server, "销售简历一");
        deliver(resume, "1", "5100002");
        Activity records = TabUserCenterTest.openEntry("投递记录");
        View shown = records.getWindow().getDecorView();
        assertTrue(Screens.click(shown, "投递记录"));
        assertTrue(Screens.await(() -> Screens.texts(shown).contains("[电话销售 双休 五险]")));
        // GJPhoneService is served only here, just before a job detail opens.
        Screens.serve(com.oblalor.android.comment.GJPhoneService.class);
        assertTrue(Screens.clickItem(shown, "电话销售 双休 五险"));
        Activity detail = Screens.open(Screens.nextStarted());
        View page = detail.getWindow().getDecorView();
        assertTrue(Screens.texts(page), Screens.await(() -> Screens.texts(page).contains("[电话销售 双休 五险]")));
        String words = Screens.texts(page);
        // The words show the detail's header and its tab labels in this order, followed by the two
        // action labels.
        assertTrue(words, words.contains("[职位详情][收藏][职位信息][公司信息]"));
        assertTrue(words, words.contains("[投递简历][拨打电话]"));
    }
}
