/*
 * Exercises the post screens under Robolectric against a local backend that setUp starts fresh for
 * each test. Every test builds an Intent with open or takes one that a tap started, opens it
 * through Screens, and then polls with Screens.await until the expected texts appear or the
 * backend's store records the favourite, report, feedback or order. The static helpers turn a
 * window into comparable text (shown, rows, firstRow), find what a screen started (started,
 * tapFirstRow), and drive the scanner's timer (scanUntil). Some app state is static and survives
 * from test to test, so setUp resets the lock, the served phone service and the camera frames
 * before anything opens.
 */
package com.oblalor.android.control;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.oblalor.android.AppDataUtil;
import com.oblalor.android.GJApplication;
import com.oblalor.android.Screens;
import com.oblalor.android.StandIn;
import com.oblalor.android.ViewIds;
import com.oblalor.android.comment.GJPhoneService;
import com.oblalor.android.common.HttpRequestBuilder;
import com.oblalor.android.data.AppPrefs;
import com.oblalor.android.data.post.NavigatorResult;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.http.ServiceRequest;
import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.android.template.util.UploadImageHelper;
import com.oblalor.stub.server.BackendServer;
import com.oblalor.zxing.client.android.CameraFrameSource;
import com.oblalor.zxing.client.android.CaptureActivity;
import com.oblalor.zxing.client.android.CustomerResult;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Posts: category list and search, detail (call, collect, report), the older detail page, a
 * company's other jobs, a phone's posts, feedback, topping up, and scanning the upload code.
 */
@RunWith(RobolectricTestRunner.class)
public class ControlPostTest {

    /**
     * The backend for the current test; tests seed or edit posts through its store before opening
     * a screen, and assert on the store afterwards.
     */
    BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Started before any screen opens, because the screens request their data as soon as they
        // are created.
        server = StandIn.start();
        // A new lock object for each test, so no state held on a previous test's lock carries
        // over.
        GJApplication.lock = new Object();
        Screens.serve(GJPhoneService.class);
        // Drops frames that an earlier test offered but never scanned, so the scanner only sees
        // this test's frames.
        CameraFrameSource.clear();
        // read once per process; Robolectric keeps classes from test to test
        UploadImageHelper.basicURL = HttpRequestBuilder.dataShareUrl;
    }

    @After
    public void tearDown() {
        // The feedback error test stops the server itself, so stop runs twice in that test.
        server.stop();
    }

    /**
     * The assertions expect each text of the window wrapped in square brackets and placed in
     * screen order, so a check like contains("[x]") matches one whole text and not part of a
     * longer one.
     */
    static String shown(Activity screen) {
        return Screens.texts(screen.getWindow().getDecorView());
    }

    /** The texts of all rows of the screen's list (Robolectric lays out only the first). */
    static String rows(Activity screen) {
        // Null while the screen has not yet inflated its list; the loop condition then yields an
        // empty string, so a polling caller just tries again.
        ListView list = Screens.list(screen.getWindow().getDecorView());
        StringBuilder out = new StringBuilder();
        for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
            // Asks the adapter for each row with no recycled view, so rows that were never laid
            // out are counted too; a row made this way is not attached to the window.
            out.append(Screens.texts(list.getAdapter().getView(i, null, list)));
        }
        return out.toString();
    }

    /**
     * Extras come as key/value pairs: open(X, "extra_category_id", 2, "extra_subcategory_id", 1)
     * puts two int extras. An Integer value becomes an int extra and any other value is cast to
     * String, so a value of another type throws ClassCastException, and an odd count throws
     * ArrayIndexOutOfBoundsException.
     */
    static Activity open(Class<? extends Activity> type, Object... extras) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i < extras.length; i += 2) {
            if (extras[i + 1] instanceof Integer) {
                intent.putExtra((String) extras[i], (Integer) extras[i + 1]);
            } else {
                intent.putExtra((String) extras[i], (String) extras[i + 1]);
            }
        }
        return Screens.open(intent);
    }

    /** The activity that the screen started for the request code (earlier ones skipped). */
    static ShadowActivity.IntentForResult started(Activity screen, int requestCode) {
        // A one-element array because the lambda cannot assign a local variable.
        ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        assertTrue(Screens.await(() -> {
            // Drains the queue of activities started for a result and drops those with other
            // request codes. Dropped entries are gone, so a later call cannot find them. An empty
            // queue returns false and await tries again.
            while ((found[0] = shadowOf(screen).getNextStartedActivityForResult()) != null) {
                if (found[0].requestCode == requestCode) {
                    return true;
                }
            }
            return false;
        }));
        // When await succeeded this holds the matching entry, because the loop returned before
        // pulling the next one.
        return found[0];
    }

    /** At least two groups shown, each with a width, each starting right of the one before. */
    static boolean sideBySide(ViewGroup bar) {
        // For example, groups at 0..100 and 100..200 pass; a single group fails, because at least
        // two must be counted.
        int shown = 0;
        int right = 0;
        for (int i = 0; i < bar.getChildCount(); i++) {
            View group = bar.getChildAt(i);
            // Hidden groups and groups without text are skipped, so an empty placeholder does not
            // break the order.
            if (group.isShown() && !Screens.texts(group).isEmpty()) {
                // A zero width means the group was never measured, and a left edge before the
                // previous right edge means the groups overlap or wrap.
                if (group.getWidth() == 0 || group.getLeft() < right) {
                    return false;
                }
                right = group.getRight();
                shown++;
            }
        }
        return shown > 1;
    }

    /**
     * Returns the Intent without opening it, so the caller can check its target class before
     * opening it.
     */
    static Intent tapFirstRow(Activity list) {
        assertTrue(Screens.await(() -> Screens.list(list.getWindow().getDecorView()) != null));
        ListView rows = Screens.list(list.getWindow().getDecorView());
        // The position is offset by the header count, so the tap lands on the first post and not
        // on a header.
        shadowOf(rows).performItemClick(rows.getHeaderViewsCount());
        return Screens.nextStarted();
    }

    /** Opens the first post of a second-hand category list, as a tap on the row does. */
    static PostDetailActivity openSecondHandPost() throws Exception {
        // Category 14, subcategory 1 is the second-hand list whose first post is the one the
        // detail tests use.
        Intent detail = tapFirstRow(open(CategoryPostListActivity.class, "extra_category_id", 14, "extra_subcategory_id", 1));
        PostDetailActivity screen = (PostDetailActivity) Screens.open(detail);
        // The phone number is the last thing this detail page fills in, so waiting for it means
        // the post has loaded.
        assertTrue(Screens.await(() -> shown(screen).contains("[13800130034]")));
        return screen;
    }

    @Test
    public void browsesACategoryAndSearchesByKeyword() throws Exception {
        Activity list = open(CategoryPostListActivity.class, "extra_category_id", 2, "extra_subcategory_id", 1);
        assertTrue(Screens.await(() -> rows(list).contains("[招聘销售代表 底薪加提成]")));
        assertFalse(rows(list).contains("客服"));
        // Only the groups with text count; see sideBySide.
        ViewGroup filters = list.findViewById(ViewIds.filterBar);
        assertTrue("the filter groups sit side by side", Screens.await(() -> sideBySide(filters)));
        assertFalse("no dead 发布 on a category list", shown(list).contains("[发布]"));
        Intent detail = tapFirstRow(list);
        // Compared by class name, because the job detail screen lives in another package.
        assertEquals("com.oblalor.android.jobs.control.JobsPostDetailActivity", detail.getComponent().getClassName());

        // the categories that the start of the app loads
        AppDataUtil.requestCategoryList(list, null, AppPrefs.getCityInfo(list), false);
        // The search screen needs the category list, so it opens only after the loaded categories
        // are there.
        assertTrue(Screens.await(() -> AppDataUtil.getCategories() != null));
        Activity search = open(SearchActivity.class, "extra_keyword", "客服", "extra_category_id", 2);
        assertTrue(Screens.await(() -> rows(search).contains("[客服专员 坐班]")));
        // Each screen returns only its own posts: the category list excludes the 客服 post and the
        // keyword search excludes the sales post.
        assertFalse(rows(search).contains("招聘销售代表"));
    }

    /** The first row of the screen's list, as it is laid out on the screen. */
    static View firstRow(Activity list) {
        assertTrue(Screens.await(() -> Screens.list(list.getWindow().getDecorView()) != null));
        ListView rows = Screens.list(list.getWindow().getDecorView());
        // Unlike rows, this reads the child view actually laid out; child indexes count from the
        // first visible row, which is row 0 on a list just opened.
        return rows.getChildAt(rows.getHeaderViewsCount());
    }

    @Test
    public void eachListRowShowsOnlyWhatItsPostHas() throws Exception {
        // a job row of a general list: none of the jobs app's marks (置顶, verified), which this list never decides
        View job = firstRow(open(CategoryPostListActivity.class, "extra_category_id", 2, "extra_subcategory_id", 1));
        // The row texts are passed as the failure message, so a mismatch prints what the row
        // showed.
        assertTrue(Screens.texts(job), Screens.texts(job).startsWith("[招聘销售代表 底薪加提成][1小时前][海淀-公主坟]"));
        // Each of the four marks must be hidden on a general list's job row.
        for (int mark : new int[] {ViewIds.top_icon, ViewIds.verified_icon, ViewIds.location_icon, ViewIds.company_badge}) {
            assertFalse(job.findViewById(mark).isShown());
        }
        // a second-hand row: its title, place and price, and no star bar
        View used = firstRow(open(CategoryPostListActivity.class, "extra_category_id", 14, "extra_subcategory_id", 1));
        assertTrue(Screens.texts(used), Screens.texts(used).startsWith("[九成新智能手机 出售][东城 - 东直门][800元]"));
        // Collects every RatingBar under the row; with none found the loop passes without checking
        // anything.
        for (RatingBar stars : com.oblalor.android.publish.PubPublishTest.views(used, RatingBar.class, new java.util.ArrayList<>())) {
            assertFalse(stars.isShown());
        }
        // a service row dials from its 拨打
        View service = firstRow(open(CategoryPostListActivity.class, "extra_category_id", 5, "extra_subcategory_id", 2));
        // Screens.click reports whether a view with that text was found and clicked.
        assertTrue(Screens.click(service, "拨打"));
        assertTrue(Screens.dialog(), Screens.dialog().contains("[13800130040]"));
    }

    /** A job from its category list opens on its title, salary and place; the company page on the company. */
    @Test
    public void aJobFromTheListOpensOnItsTitleAndHidesWhatItLacks() throws Exception {
        // The phone is removed from the stored post before the list is opened, so both the list
        // and the detail page get the post without it.
        server.store.post("5100001").remove("phone");
        Activity detail = Screens.open(tapFirstRow(open(CategoryPostListActivity.class, "extra_category_id", 2, "extra_subcategory_id", 1)));
        ViewGroup pager = (ViewGroup) detail.findViewById(ViewIds.detail_pager);
        // Page 0 of the pager is the job and page 1 the company; waiting for the description
        // heading shows that the job page is filled.
        assertTrue(Screens.await(() -> pager.getChildCount() > 1 && Screens.texts(pager.getChildAt(0)).contains("[职位描述]")));
        String job = Screens.texts(pager.getChildAt(0));
        // The indexOf comparisons check the order of the texts: salary, then the place, then the
        // description.
        assertTrue(job, job.startsWith("[招聘销售代表 底薪加提成][发布时间:")
                && job.indexOf("2000以下") < job.indexOf("[工作地点:") && job.indexOf("[工作地点:") < job.indexOf("[职位描述][岗位职责："));
        // no phone: none of the phone row's views shows, and the contact shows once
        assertFalse(job, job.contains("下拉刷新") || job.contains("1380013") || job.indexOf("李女士") != job.lastIndexOf("李女士"));
        // Both action icons of the phone row must stay hidden when the post has no phone.
        assertFalse(detail.findViewById(ViewIds.phoneFirstActionIcon).isShown() || detail.findViewById(ViewIds.phoneSecondActionIcon).isShown());
        assertTrue(Screens.texts(pager.getChildAt(1)), Screens.await(() -> Screens.texts(pager.getChildAt(1)).startsWith("[蓝海商贸有限公司]")));
    }

    @Test
    public void callsThePosterAfterOneConfirmation() throws Exception {
        PostDetailActivity screen = openSecondHandPost();
        assertTrue(shown(screen).contains("[九成新智能手机 出售]"));
        // at rest the pull header and footer stay out of sight and the post fills the page
        com.oblalor.android.lib.ui.pullrefresh.PullToRefreshCustom pull = screen.findViewById(ViewIds.pull_refresh_view);
        // A top of 0 and a height equal to the container's mean that the pull header and footer
        // take no room at rest.
        assertEquals(0, pull.getRefreshableView().getTop());
        assertEquals(pull.getHeight(), pull.getRefreshableView().getHeight());
        screen.findViewById(ViewIds.contactBarCall).performClick();
        // The call asks for confirmation first; the dialog shows the number that will be dialled.
        assertTrue(Screens.dialog().contains("[13800130034]"));
        assertTrue(Screens.clickInDialog("确定"));
        // The call is started for a result with request code 3, which started waits for.
        ShadowActivity.IntentForResult call = started(screen, 3);
        assertEquals(Intent.ACTION_CALL, call.intent.getAction());
        assertEquals("tel:13800130034", call.intent.getDataString());
    }

    @Test
    public void collectingAPostAsksToLogInFirstThenAddsAndRemovesIt() throws Exception {
        PostDetailActivity screen = openSecondHandPost();
        TextView favorite = (TextView) screen.findViewById(ViewIds.favorite_button);
        favorite.performClick();
        // Collecting while logged out starts the login screen with request code 1 and adds nothing
        // yet.
        ShadowActivity.IntentForResult login = started(screen, 1);
        assertEquals(GJLifeLoginActivity.class.getName(), login.intent.getComponent().getClassName());
        GJLifeLoginActivity loginScreen = (GJLifeLoginActivity) Screens.open(login.intent);
        ControlAccountTest.submit(loginScreen, "demo", "demo123");
        assertTrue(Screens.await(loginScreen::isFinishing));
        // Logging in alone does not save the favourite; the collecting resumes only once the
        // detail page gets the login result.
        assertTrue(server.store.favorites.isEmpty());
        // the login result finishes the collecting
        Screens.returnResult(screen, login.intent, loginScreen);
        assertTrue(Screens.await(() -> server.store.favorites.size() == 1));
        Map<String, Object> saved = server.store.favorites.get(0);
        assertEquals("5100034", String.valueOf(saved.get("puid")));
        // The saved favourite belongs to the user who just logged in.
        assertEquals(LoginHelper.getLoginId(), saved.get("user"));
        assertTrue(Screens.await(() -> "取消收藏".contentEquals(favorite.getText())));
        favorite.performClick();
        // A second click on the same button removes the favourite and restores the label.
        assertTrue(Screens.await(() -> server.store.favorites.isEmpty() && "收藏".contentEquals(favorite.getText())));
    }

    @Test
    public void reportsAPostWithContentAndContact() throws Exception {
        PostDetailActivity detail = openSecondHandPost();
        // as the report entry of the detail page passes the post
        String key = AppDataUtil.nextKey();
        // The report screen finds its post under a key in AppDataUtil, not in the Intent itself.
        AppDataUtil.put(key, detail.postData);
        ReportActivity report = (ReportActivity) open(ReportActivity.class, "key", key);
        EditText content = (EditText) report.findViewById(ViewIds.reportContent);
        EditText contact = (EditText) report.findViewById(ViewIds.reportContact);
        content.setText("假的");
        // Content this short is not sent.
        assertTrue(Screens.click(report.getWindow().getDecorView(), "提交"));
        content.setText("此信息是虚假信息");
        contact.setText("not-a-contact");
        // A contact that is not a phone number is not sent either; together with the step before,
        // this leaves the store without reports.
        assertTrue(Screens.click(report.getWindow().getDecorView(), "提交"));
        assertTrue(server.store.reports.isEmpty());
        contact.setText("13912345678");
        assertTrue(Screens.click(report.getWindow().getDecorView(), "提交"));
        assertTrue(Screens.await(() -> server.store.reports.size() == 1));
        assertTrue(server.store.reports.get(0).toString().contains("此信息是虚假信息"));
        // After a successful submit the screen closes by itself.
        assertTrue(Screens.await(report::isFinishing));
        // without a post the screen closes at once
        assertTrue(open(ReportActivity.class).isFinishing());
    }

    @Test
    public void anOlderPostPageCallsAndCollects() throws Exception {
        // Logging in first means collecting on this page adds at once, with no login screen in
        // between.
        ControlAccountTest.logIn();
        // as a recommended post is opened: by puid and category
        // (another post than the other tests collect: the app keeps its favourites in a static)
        Activity screen = open(PostContentActivity.class, "extra_from", 38, "catagroyId", 14, "puid", "5100038");
        assertTrue(Screens.await(() -> shown(screen).contains("[13800130038]")));
        assertTrue(shown(screen).contains("[全新未拆封手机]"));
        screen.findViewById(ViewIds.phoneButton).performClick();
        assertTrue(Screens.clickInDialog("确定"));
        // Read directly from the queue: the call confirmation is the first activity this page
        // starts.
        assertEquals("tel:13800130038", shadowOf(screen).getNextStartedActivityForResult().intent.getDataString());
        screen.findViewById(ViewIds.favoriteButton).performClick();
        assertTrue(Screens.await(() -> server.store.favorites.size() == 1));
        assertEquals("5100038", String.valueOf(server.store.favorites.get(0).get("puid")));
    }

    @Test
    public void aJobOpenedAsARecommendedPostShowsItsPhone() throws Exception {
        // as a recommended post is opened: by puid and category, here a job
        Activity screen = open(PostContentActivity.class, "extra_from", 38, "catagroyId", 2, "puid", "5100001");
        // A job opened this way shows its own phone, which the job list test above removes.
        assertTrue(Screens.await(() -> shown(screen).contains("[招聘销售代表 底薪加提成]") && shown(screen).contains("[13800130001]")));
    }

    /** The older post page: an answer without posts for its RSS item shows 没有数据, not the loading row. */
    @Test
    public void anOlderPostPageShowsNoDataForAnAnswerWithoutPosts() throws Exception {
        PostContentActivity screen = (PostContentActivity) open(PostContentActivity.class, "extra_from", 38, "catagroyId", 14, "puid", "5100038");
        assertTrue(Screens.await(() -> shown(screen).contains("[全新未拆封手机]")));
        ServiceRequest answer = new ServiceRequest();
        // A valid answer with no posts; the listener is called directly, as if the RSS request had
        // completed.
        answer.responseStream = new ByteArrayInputStream("{\"total\":0,\"posts\":[]}".getBytes("UTF-8"));
        new PostContentRssHttpListener((PostContentHandler) screen.uiHandler).onHttpComplete(answer);
        // The empty answer shows as a toast, and the loading row must be gone.
        assertTrue(Screens.await(() -> "[没有数据]".equals(ControlAccountTest.toast())));
        assertFalse(shown(screen), shown(screen).contains("正在加载"));
    }

    /** One post past the page's own that only loading more brings, as a list's navigator gives at the list's end. */
    static final class LoadMoreNavigator implements PostItemNavigator {
        final PostData2 next;
        /**
         * Set by the page through setCallback; navigateBack needs it set, or it throws a
         * NullPointerException.
         */
        NavigatorCallback callback;
        /**
         * Turns true when navigateBack delivers the post.
         */
        boolean loaded;
        /**
         * Turns true once getNext has handed out the post, after which it is not offered again.
         */
        boolean shownNext;

        LoadMoreNavigator(PostData2 next) {
            this.next = next;
        }

        public void setCallback(NavigatorCallback callback) {
            this.callback = callback;
        }

        /**
         * Same answer as peekNext, but it also uses up the post, so a second call returns null.
         */
        public PostData2 getNext() {
            PostData2 post = peekNext();
            shownNext |= post != null;
            return post;
        }

        public PostData2 getPrevious() {
            return null;
        }

        public PostData2 peekNext() {
            // Null until navigateBack has run and again after getNext has handed the post out, so
            // the page sees a next post only in between.
            return loaded && !shownNext ? next : null;
        }

        public PostData2 peekPrevious() {
            return null;
        }

        /**
         * Marks the post as loaded and delivers a successful result holding only that post, as a
         * list would after loading its next page.
         */
        public void navigateBack() {
            loaded = true;
            NavigatorResult result = new NavigatorResult();
            result.success = true;
            result.posts = new ArrayList<Object>(Arrays.asList(next));
            callback.onResult(result);
        }
    }

    /** The older post page: pulled up at the list's end, it slides in the post that loading more brings. */
    @Test
    public void anOlderPostPageSlidesInThePostThatLoadingMoreBrings() throws Exception {
        // The next post is built from the stored second-hand post's JSON, so it has the fields a
        // loaded list item has.
        PostData2 next = new PostData2(new JSONObject(server.store.post("5100034")));
        next.selected = true;
        // The navigator is passed under a new key in AppDataUtil, because an Intent extra cannot
        // carry the object.
        String navigator = AppDataUtil.putWithNewKey(new LoadMoreNavigator(next));
        PostContentActivity screen = (PostContentActivity) open(PostContentActivity.class, "extra_from", 38, "catagroyId", 14,
                "puid", "5100038", "extra_post_simple_fetcher", navigator);
        assertTrue(Screens.await(() -> shown(screen).contains("[全新未拆封手机]")));
        // swiped up to the end of the post and past it
        assertTrue(shown(screen), Screens.await(() -> {
            // Each pass swipes up and then advances the clock by a second, so the load and the
            // slide animation can finish; await repeats until the new post replaces the old one.
            JobListTest.swipeUp(screen.pullRefreshView);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return shown(screen).contains("[九成新智能手机 出售]") && !shown(screen).contains("[全新未拆封手机]");
        }));
    }

    @Test
    public void listsACompanysOtherJobsAndAPhonesPosts() throws Exception {
        // as the company block of a job's detail page starts it
        Activity company = open(CompanyJobListActivity.class, "extra_job_post_id", 100001, "extra_company_id", 9001);
        assertTrue(Screens.await(() -> rows(company).contains("[电话销售 双休 五险]")));
        assertTrue(rows(company).contains("[区域销售经理]"));
        // The list holds only that company's jobs, not other employers' posts.
        assertFalse(rows(company).contains("客服专员"));

        Activity phone = open(UserPostListActivity.class, "extra_phone_number", "13800130035", "extra_category_id", 14);
        assertTrue(Screens.await(() -> Screens.list(phone.getWindow().getDecorView()) != null));
        // A row of a phone's posts opens the general detail screen.
        assertEquals(PostDetailActivity.class.getName(), tapFirstRow(phone).getComponent().getClassName());
        // Opened without a phone number, the screen closes at once and explains why in a toast.
        assertTrue(open(UserPostListActivity.class).isFinishing());
        assertEquals("[用户电话号码为空，无法查询]", ControlAccountTest.toast());
    }

    /** Job: a house opened from its list reads its price and rooms as its row does, and its 均价 as by puid, on a second open too. */
    @Test
    public void aHouseFromItsListShowsItsPriceAndRooms() throws Exception {
        Activity rent = open(CategoryPostListActivity.class, "extra_category_id", 7, "extra_subcategory_id", 1);
        // The rental row shows rooms and area, then monthly rent, then place.
        assertTrue(Screens.await(() -> rows(rent).contains("[2室  65㎡][5200元/月][东城 - 东直门]")));
        Activity list = open(CategoryPostListActivity.class, "extra_category_id", 7, "extra_subcategory_id", 5);
        assertTrue(Screens.await(() -> rows(list).contains("[3室  90㎡][680万][西城 - 金融街]")));
        Activity house = Screens.open(tapFirstRow(list));
        // No-break spaces are turned into plain spaces, so the expected text can be typed with
        // plain spaces.
        String page = shown(house).replace('\u00A0', ' ');
        assertTrue(page, page.contains("[680万  (单价7.56万/㎡)][房贷计算器][3室2厅1卫 - 90㎡ - 精装修 - 南北通透]"));
        // The 均价 arrives later than the rest of the page, hence the wait.
        assertTrue(shown(house), Screens.await(() -> shown(house).contains("[均价:  ][75556元/㎡]")));
        // back to the list, and the same row again: its 均价 still shows
        house.onBackPressed();
        // The first page is destroyed before the same row opens again, so the second page cannot
        // use anything the first one kept on screen.
        Screens.destroy(house);
        Activity again = Screens.open(tapFirstRow(list));
        assertTrue(shown(again), Screens.await(() -> shown(again).contains("[均价:  ][75556元/㎡]")));
    }

    /** Job: a second-hand page shows three tiles of its city, and its "more similar" opens the list of its category. */
    @Test
    public void aSecondHandPagesMoreSimilarOpensItsCategorysList() throws Exception {
        // two more phones of the city: with the seed's other two, three tiles
        for (String price : new String[] {"1800元", "2600元"}) {
            // A copy of the seeded phone post with only the price changed; together with the
            // seed's other two this gives the three tiles.
            Map<String, Object> p = new java.util.LinkedHashMap<>(server.store.post("5100034"));
            p.putAll(Map.of("price", price));
            server.store.addPost(p);
        }
        PostDetailActivity screen = openSecondHandPost();
        assertTrue(Screens.await(() -> shown(screen).contains("[查看更多手机]")));
        // The tiles show price and age in order, the newly added post first.
        assertTrue(shown(screen), shown(screen).contains("[1800元][刚刚][800元][2天前][2300元][2天前]"));
        assertTrue(Screens.click(screen.getWindow().getDecorView(), "查看更多手机"));
        Activity list = Screens.open(Screens.nextStarted());
        assertTrue(Screens.await(() -> rows(list).contains("[全新未拆封手机]")));
        // The list opened from the tiles holds only the post's own category.
        assertFalse(rows(list).contains("电脑"));
    }

    @Test
    public void sendsFeedbackWithAValidContact() throws Exception {
        Activity screen = open(FeedBackActivity.class);
        ((EditText) screen.findViewById(ViewIds.feedbackContent)).setText("列表加载太慢了");
        ((EditText) screen.findViewById(ViewIds.feedbackContact)).setText("abc");
        assertTrue(Screens.click(screen.getWindow().getDecorView(), "提交"));
        ((EditText) screen.findViewById(ViewIds.feedbackContact)).setText("13912345678");
        assertTrue(Screens.click(screen.getWindow().getDecorView(), "提交"));
        assertTrue(Screens.await(() -> server.store.feedback.size() == 1));
        // Checked with startsWith, because the stored contents may carry more after the typed
        // text.
        assertTrue(String.valueOf(server.store.feedback.get(0).get("contents")).startsWith("列表加载太慢了"));
        assertEquals("13912345678", server.store.feedback.get(0).get("phone"));
        assertTrue(Screens.await(screen::isFinishing));
    }

    @Test
    public void feedbackThatCannotBeSentLeavesTheFormUnderItsError() throws Exception {
        Activity screen = open(FeedBackActivity.class);
        ((EditText) screen.findViewById(ViewIds.feedbackContent)).setText("列表加载太慢了");
        // Stopping the server makes the submit fail.
        server.stop();
        assertTrue(Screens.click(screen.getWindow().getDecorView(), "提交"));
        assertTrue(Screens.await(() -> String.valueOf(Screens.dialog()).contains("网络连接失败")));
        for (Dialog shownDialog : ShadowDialog.getShownDialogs()) {
            // The submitting dialog must not still be showing once the error is up.
            assertFalse(shownDialog.isShowing() && Screens.texts(shownDialog.getWindow().getDecorView()).contains("内容提交中"));
        }
        // The form stays open, so the text can be sent again.
        assertFalse(screen.isFinishing());
    }

    /**
     * Searches depth first and returns the first WebView found, or null when there is none.
     */
    static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void topsUpTheBalanceThroughThePayPage() throws Exception {
        ControlAccountTest.logIn();
        Activity pay = open(PayActivity.class);
        assertTrue(shown(pay).contains("[demo，您好！]"));
        EditText amount = (EditText) pay.findViewById(ViewIds.pay_edit);
        pay.findViewById(ViewIds.submit_layout).performClick();
        // An empty amount gives one message and an amount of 0 another; no page opens for either.
        assertEquals("充值金额没有填写", ((TextView) pay.findViewById(ViewIds.error_text)).getText().toString());
        amount.setText("0");
        pay.findViewById(ViewIds.submit_layout).performClick();
        assertEquals("充值金额必须为大于0的有效数字", ((TextView) pay.findViewById(ViewIds.error_text)).getText().toString());
        amount.setText("50");
        pay.findViewById(ViewIds.submit_layout).performClick();
        // A valid amount starts the web screen that creates the order and loads its page.
        Activity web = Screens.open(Screens.nextStarted());
        assertTrue(Screens.await(() -> server.store.orders.size() == 1));
        Map<String, Object> order = server.store.orders.values().iterator().next();
        assertEquals("50", order.get("pay_amount"));
        WebView page = webView(web.getWindow().getDecorView());
        // The web page loads the pay address of the order just created.
        assertTrue(Screens.await(() -> String.valueOf(shadowOf(page).getLastLoadedUrl()).endsWith("/stub/paypage?order=" + order.get("id"))));
        // unpaid until the payment goes through
        assertEquals("0", order.get("pay_status"));
        assertEquals(0.0, server.store.userByName("demo").balance, 0);
        // Requesting the pay address marks the order paid and adds 50 to the balance.
        new URL(server.baseUrl() + "/stub/pay?order=" + order.get("id")).openStream().close();
        assertEquals(50.0, server.store.userByName("demo").balance, 0);
        // the page reports success through its bridge
        Object bridge = shadowOf(page).getJavascriptInterface("Android");
        // Called through reflection, as the page's script does through the bridge it finds under
        // "Android".
        bridge.getClass().getMethod("success").invoke(bridge);
        assertTrue(pay.isFinishing());
        Intent main = Screens.nextStarted();
        assertEquals("com.oblalor.android.control.MainActivity", main.getComponent().getClassName());
        // The main screen opens with from_type 2.
        assertEquals(2, main.getIntExtra("from_type", 0));

        // without a login the pay address is refused
        LoginHelper.logout(pay);
        // The web screen opened directly while logged out.
        Activity refused = open(PayWebActivity.class, "pay_money_key", "50", "pay_type_key", 0);
        assertTrue(Screens.await(refused::isFinishing));
        assertEquals("[请先登录]", ControlAccountTest.toast());
        // A refused pay address creates no order, so the count stays at the one from before.
        assertEquals(1, server.store.orders.size());
    }

    static Bitmap qr(String text) throws Exception {
        // 240 by 240 is large enough for the scanner to read the code from the frame.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        Bitmap frame = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                // Each module of the matrix becomes one black or white pixel.
                frame.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return frame;
    }

    /** Lets the scanner's frame timer run (the looper clock stands still in tests). */
    static boolean scanUntil(java.util.function.BooleanSupplier done) {
        // At most 50 steps of 200 ms, so 10 seconds of looper time; returns the last check, so a
        // condition that never holds runs all 50 steps.
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        return done.getAsBoolean();
    }

    @Test
    public void scansTheUploadCodeThenThePhotoPickerOpens() throws Exception {
        // The backend issues an upload code that allows 3 more photos.
        String made = new String(new URL(server.baseUrl() + "/stub/pccode?remain=3").openStream().readAllBytes(), "UTF-8");
        // Keeps only the digits of the "code" field; if the answer has no such field, replaceAll
        // leaves the whole answer.
        String code = made.replaceAll("(?s).*\"code\":\"(\\d+)\".*", "$1");
        Activity upload = open(PhoneUploadPhotoActivity.class);
        upload.findViewById(ViewIds.scan_button).performClick();
        // The scan button starts the capture screen with request code 0.
        ShadowActivity.IntentForResult scan = started(upload, 0);
        CaptureActivity capture = (CaptureActivity) Screens.open(scan.intent);
        // a frame without a code is skipped, the next one is read
        CameraFrameSource.offer(Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888));
        // The blank frame has no code in it, so the capture screen must keep running for the whole
        // 10 seconds.
        scanUntil(() -> false);
        assertFalse(capture.isFinishing());
        CameraFrameSource.offer(qr(code));
        assertTrue(scanUntil(capture::isFinishing));
        // The result carries both the decoded text and the frame it was read from.
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        CustomerResult result = shadowOf(capture).getResultIntent().getParcelableExtra("result");
        assertEquals(code, result.getText());
        assertNotNull(result.getBitmap());

        shadowOf(upload).receiveResult(scan.intent, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
        // Passing the scan result back makes the upload page start the photo picker with request
        // code 1, allowing as many photos as the code has left.
        assertEquals(3, started(upload, 1).intent.getIntExtra("photoRemain", 0));

        // a wrong code typed by hand opens nothing
        ((EditText) upload.findViewById(ViewIds.upload_phone_photo_code_input)).setText("000000");
        upload.findViewById(ViewIds.verify_button).performClick();
        // A code the backend does not know shows an error and starts no picker.
        assertTrue(Screens.await(() -> String.valueOf(Screens.dialog()).contains("验证码错误或失效")));
        assertEquals(null, shadowOf(upload).getNextStartedActivityForResult());
    }

    /** Job: a photo under a kilobyte, picked on the phone upload page after its code, uploads: its cell shows no retry. */
    @Test
    public void aPhotoUnderAKilobyteUploadsFromThePhone() throws Exception {
        String made = new String(new URL(server.baseUrl() + "/stub/pccode?remain=3").openStream().readAllBytes(), "UTF-8");
        String code = made.replaceAll("(?s).*\"code\":\"(\\d+)\".*", "$1");
        Activity upload = open(PhoneUploadPhotoActivity.class);
        ((EditText) upload.findViewById(ViewIds.upload_phone_photo_code_input)).setText(code);
        upload.findViewById(ViewIds.verify_button).performClick();
        // A code typed by hand starts the same picker as a scanned one.
        ShadowActivity.IntentForResult picker = started(upload, 1);
        java.io.File photo = new java.io.File(upload.getCacheDir(), "small.jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            // An 8 by 8 JPEG, which the next line checks is under 1024 bytes.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        assertTrue(photo.length() < 1024);
        java.util.ArrayList<android.net.Uri> picked = new java.util.ArrayList<>();
        picked.add(android.net.Uri.fromFile(photo));
        // The picked photos come back as a list of file URIs under "photoUrisList", as the picker
        // returns them.
        shadowOf(upload).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("photoUrisList", picked));
        TextView start = upload.findViewById(ViewIds.media_upload_button);
        assertTrue(start.isShown() && "开始上传".contentEquals(start.getText()));
        start.performClick();
        // The button label turns to "完成上传" when the upload ends.
        assertTrue(Screens.await(() -> "完成上传".contentEquals(start.getText())));
        View cell = ((ViewGroup) upload.findViewById(ViewIds.photo_grid)).getChildAt(0);
        // The first cell of the grid is the photo just uploaded; a visible retry button would mean
        // its upload failed.
        assertFalse("no retry on the photo", cell.findViewById(ViewIds.galleryRetryButton).isShown());
        assertTrue(cell.findViewById(ViewIds.galleryStatusIcon).isShown());
    }

    /** Job: a used car's page, opened from its list, shows three tiles of the city's other used cars, not its 拼车. */
    @Test
    public void aUsedCarsPageShowsThreeUsedCarTiles() throws Exception {
        Map<String, Object> ride = new java.util.LinkedHashMap<>(server.store.post("5100042"));
        // A copy of the used car post moved to category 9 with a ride's title and price, and
        // without a license year, so it matches the city but not the used car category.
        ride.putAll(Map.of("major_category", "9", "title", "国贸到望京 早班拼车", "price", "30元"));
        ride.remove("license_year");
        server.store.addPost(ride);
        Activity car = Screens.open(tapFirstRow(open(CategoryPostListActivity.class, "extra_category_id", 6, "extra_subcategory_id", 1)));
        assertTrue(shown(car), Screens.await(() -> shown(car).contains("[奥星X1 2019款 自动挡 个人一手车]")));
        // The three price and year pairs must follow one another, so a ride tile between them
        // would fail the check.
        assertTrue(shown(car), Screens.await(() -> shown(car).contains("[42000元][2017][98000元][2020][28000元][2015]")));
    }
}
