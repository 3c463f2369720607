package com.oblalor.android.comment;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.Screens;
import com.oblalor.android.StandIn;
import com.oblalor.android.common.GJActivity;
import com.oblalor.android.lib.http.ServiceRequest;
import com.oblalor.android.lib.ui.GJCustomListView;
import com.oblalor.stub.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Comments: rate a call, read my comments, read an owner's comments. */
@RunWith(RobolectricTestRunner.class)
public class MiscCommentTest {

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

    /**
     * The commented party used by the screens. Its ownerId 501 is what later reaches the store as
     * owner_id "501" and what seed calls use to match.
     */
    private static CommentPost owner() {
        CommentPost post = new CommentPost();
        post.ownerId = 501;
        post.ownerType = 2;
        post.puid = "5100001";
        post.userName = "李师傅";
        post.phone = "13900001111";
        post.categoryName = "生活服务";
        return post;
    }

    /**
     * Screens read their data back from AppDataUtil under the key passed in the "key" extra;
     * commentType picks the kind of comment, and every test here passes 2.
     */
    private static Activity open(Class<? extends Activity> type, Object data, int commentType) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        String key = AppDataUtil.nextKey();
        AppDataUtil.put(key, data);
        intent.putExtra("key", key);
        intent.putExtra("commentType", commentType);
        return Screens.open(intent);
    }

    /** The screen's own toast view carries its text. */
    private static String toast() {
        // Reads the text of the latest toast, so each call sees whatever the most recent action
        // showed.
        return Screens.texts(ShadowToast.getLatestToast().getView());
    }

    /** Keeps a comment on the stand-in, as an earlier caller left it. */
    public static void seed(BackendServer server, String ownerType, String owner, String puid, String grade, String content) {
        Map<String, Object> c = new HashMap<String, Object>();
        c.put("comment_id", server.store.nextId());
        c.put("owner_id", owner);
        c.put("owner_type", ownerType);
        c.put("puid", puid);
        c.put("comment_type", "2");
        c.put("comment_grade", grade);
        c.put("content", content);
        c.put("loginId", "0");
        c.put("user_nickname", "匿名用户");
        c.put("comment_at", "2026-12-01");
        c.put("comment_time", String.valueOf(System.currentTimeMillis()));
        server.store.postComments.add(c);
    }

    @Test
    public void rateACallSendsTheComment() throws Exception {
        CalledCommentActivity activity = (CalledCommentActivity) open(CalledCommentActivity.class, owner(), 2);
        activity.commentEdit.setText("师傅很准时，服务周到");
        assertTrue(Screens.click(activity.getWindow().getDecorView(), "提交"));
        assertTrue(Screens.await(() -> activity.isFinishing()));
        assertEquals(1, server.store.postComments.size());
        Map<String, Object> saved = server.store.postComments.get(0);
        assertEquals("501", saved.get("owner_id"));
        // No grade was chosen, so the default good grade "1" is sent.
        assertEquals("1", saved.get("comment_grade"));
        assertEquals("师傅很准时，服务周到", saved.get("content"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void badCommentNeedsAReasonAndAPhone() throws Exception {
        CalledCommentActivity activity = (CalledCommentActivity) open(CalledCommentActivity.class, owner(), 2);
        // Choosing the bad grade sets commentGrade to 3 and brings in the stricter rules checked
        // next.
        assertTrue(Screens.click(activity.getWindow().getDecorView(), "差评"));
        Screens.await(() -> true);
        assertEquals(3, activity.comment.commentGrade);
        activity.commentEdit.setText("太差");
        assertTrue(Screens.click(activity.getWindow().getDecorView(), "提交"));
        Screens.await(() -> true);
        // A bad comment under 10 characters is refused with a toast.
        assertTrue(toast().contains("至少10个字符"));
        activity.commentEdit.setText("约好的时间一直没有来，电话也不接");
        // With long enough text, a 5-digit phone is refused next.
        activity.phoneEdit.setText("12345");
        assertTrue(Screens.click(activity.getWindow().getDecorView(), "提交"));
        Screens.await(() -> true);
        assertTrue(toast().contains("请输入正确的手机号"));
        assertEquals(0, server.store.postComments.size());

        activity.phoneEdit.setText("13800002222");
        assertTrue(Screens.click(activity.getWindow().getDecorView(), "提交"));
        // Only the fully valid attempt is stored, and it keeps grade "3".
        assertTrue(Screens.await(() -> server.store.postComments.size() == 1));
        assertEquals("3", server.store.postComments.get(0).get("comment_grade"));

    }

    @Test
    public void myCommentsListsWhatIWrote() throws Exception {
        seed(server, "2", "501", "5100001", "1", "师傅很准时，服务周到");
        CommentRecordActivity activity = (CommentRecordActivity) Screens.open(
                new Intent(RuntimeEnvironment.getApplication(), CommentRecordActivity.class));
        // The fragment's view is created asynchronously, so the test waits for it before looking
        // up its list.
        assertTrue(Screens.await(() -> activity.calledFragment.getView() != null));
        ListView list = (ListView) activity.calledFragment.getView().findViewById(R.id.comment_record_list);
        // A call comment shows the post it was about, its grade and date.
        assertTrue(Screens.await(() -> Screens.texts(list).contains("招聘销售代表")));
        assertTrue(Screens.texts(list), Screens.texts(list).contains("[好评]") && Screens.texts(list).contains("[2026-12-01]"));
    }

    @Test
    public void ownersCommentsShowByGrade() throws Exception {
        seed(server, "2", "501", "5100001", "1", "师傅很准时，服务周到");
        seed(server, "2", "501", "5100001", "3", "约好的时间一直没有来");
        // A comment for owner 777 on the same puid must not appear, so the detail list filters by
        // owner rather than by post.
        seed(server, "2", "777", "5100001", "1", "别人家的评价");
        CommentPost post = owner();
        // The tab labels come from these counts, giving "差评(1)" below.
        post.total = 2;
        post.good = 1;
        post.bad = 1;
        CommentDetailActivity activity = (CommentDetailActivity) open(CommentDetailActivity.class, post, 2);
        ListView list = (ListView) activity.findViewById(R.id.commentList);
        assertTrue(Screens.await(() -> Screens.texts(list).contains("师傅很准时") && Screens.texts(list).contains("一直没有来")));
        assertTrue(!Screens.texts(list).contains("别人家"));
        assertTrue(Screens.texts(activity.findViewById(R.id.tabBad)).contains("差评(1)"));

        // The bad tab asks for grade 3 only.
        activity.findViewById(R.id.tabBad).performClick();
        assertTrue(Screens.await(() -> Screens.texts(list).contains("一直没有来") && !Screens.texts(list).contains("师傅很准时")));

        // Contact calls the owner after a confirmation.
        activity.findViewById(R.id.contactButton).performClick();
        Screens.await(() -> true);
        // The confirmation dialog shows the owner's phone number before calling.
        assertTrue(Screens.dialog().contains("13900001111"));
    }

    /** Scrolls to the end of the list and taps its footer; false when the footer shows no such text. */
    private static boolean tapFooter(ListView list, String text) {
        // Selects the last data row, count minus footers minus one, so the footer is laid out and
        // clickable; 10 rows and 1 footer give a count of 11 and a selection of 9.
        list.setSelection(list.getCount() - list.getFooterViewsCount() - 1);
        Screens.await(() -> true);
        return Screens.click(list, text);
    }

    /** A page that fails to load is the one asked again, in both lists of my comments. */
    @Test
    public void aFailedPageIsLoadedOnRetry() throws Exception {
        // The first page lists 10 of these twelve, leaving 2 for the second page.
        for (int i = 1; i <= 12; i++) {
            seed(server, "2", "501", "5100001", "1", "评价" + i);
        }
        CommentRecordActivity activity = (CommentRecordActivity) Screens.open(
                new Intent(RuntimeEnvironment.getApplication(), CommentRecordActivity.class));
        assertTrue(Screens.await(() -> activity.calledFragment.getView() != null && activity.ratedFragment.getView() != null));
        ListView[] lists = {
                (ListView) activity.calledFragment.getView().findViewById(R.id.comment_record_list),
                (ListView) activity.ratedFragment.getView().findViewById(R.id.commentList) };
        for (ListView list : lists) {
            // Footer state 0 means each list is idle and can load more.
            assertTrue(Screens.await(() -> list.getCount() - list.getFooterViewsCount() == 10
                    && ((GJCustomListView) list).getFooterState() == 0));
        }
        for (ListView list : lists) {
            // The network drops while the second page loads.
            server.stop();
            assertTrue(tapFooter(list, "点击加载更多"));
            // After the failure the footer returns to 0, so a retry can be tapped.
            assertTrue(Screens.await(() -> ((GJCustomListView) list).getFooterState() == 0));
            assertTrue(toast().contains("网络异常"));
            server = StandIn.start();
            for (int i = 1; i <= 12; i++) {
                seed(server, "2", "501", "5100001", "1", "评价" + i);
            }
            // Tapped again, the second page comes: all twelve are listed.
            assertTrue(tapFooter(list, "点击加载更多"));
            // Twelve rows mean page 2 was asked again; had the failed attempt already advanced the
            // page index, the retry would ask for page 3 and the count would stay at 10.
            assertTrue(Screens.await(() -> list.getCount() - list.getFooterViewsCount() == 12));
        }
    }

    /** A detail answer without data says so and closes the progress dialog. */
    @Test
    public void detailWithoutDataSaysSo() throws Exception {
        CommentRecordActivity activity = (CommentRecordActivity) Screens.open(
                new Intent(RuntimeEnvironment.getApplication(), CommentRecordActivity.class));
        assertTrue(Screens.await(() -> activity.calledFragment.getView() != null));
        // As a tapped third-party record does: the progress shows while its detail is asked.
        activity.showProgressDialog("加载中...", true);
        // Status "0" with no data, built by hand as a detail answer.
        ServiceRequest answer = new ServiceRequest();
        answer.responseStream = new ByteArrayInputStream(
                "{\"status\":\"0\",\"errMessage\":\"\",\"errDetail\":\"\"}".getBytes("UTF-8"));
        // The callback is called from another thread, as network completions arrive; join plus
        // await then lets the work it posted to the UI thread run.
        Thread worker = new Thread(() -> activity.pageChangeListener.onHttpComplete(answer));
        worker.start();
        worker.join();
        Screens.await(() -> true);
        // Robolectric's removeDialog forgets the dialog without closing it: gone, it was dismissed.
        assertNull(shadowOf(activity).getDialogById(GJActivity.DIALOG_ID_PROGRESS));
        assertTrue(toast(), toast().contains("此信息没有详情哦!"));
    }
}
