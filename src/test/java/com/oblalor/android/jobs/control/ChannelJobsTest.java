/*
 * Robolectric tests drive the jobs channel screens against a local backend and check both what
 * each screen shows and what the backend's store records. Each test opens an activity through
 * Screens (or a Robolectric controller), waits with Screens.await for asynchronous loads, clicks
 * views, then asserts on rendered text, started intents, dialogs, toasts and the server.store
 * collections. setUp has to run first: it starts the backend, resets two static fields and
 * registers GJPhoneService. Sign-in and resume creation come from TabHomeTest, so tests that need
 * a user call TabHomeTest.signIn before acting.
 */
package com.oblalor.android.jobs.control;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import com.oblalor.android.jobs.data.JobsRecommend;
import org.robolectric.shadows.ShadowToast;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.Screens;
import com.oblalor.android.StandIn;
import com.oblalor.android.ViewIds;
import com.oblalor.android.comment.GJPhoneService;
import com.oblalor.android.AppDataUtil;
import com.oblalor.android.data.AppPrefs;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.jobs.detail.TabHomeTest;
import com.oblalor.stub.server.BackendServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The jobs channel: the job post page, my job-hunting info, company comments, recommended and all jobs. */
@RunWith(RobolectricTestRunner.class)
public class ChannelJobsTest {

    /**
     * Replaced in every setUp and stopped in tearDown; tests seed data through its store and read
     * results back from it.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        // Assigned a new object before each test so a value left in this static field by an
        // earlier test is not reused.
        GJApplication.lock = new Object();
        // Cleared here, and again in the comment test before its second submit, so each check of a
        // toast starts from an empty field.
        AppPrefs.toast = null;
        // Served for every test in this class before any screen opens; ApplicationRecordsTest
        // instead serves it only just before it opens a job detail.
        Screens.serve(GJPhoneService.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens a job post the way the collect list does: the post under a key, from source 9. */
    private Activity openPost(String puid) throws Exception {
        // server.store.post returns a map, which is wrapped as JSON to build the PostData2 that
        // the page receives.
        PostData2 post = new PostData2(new JSONObject(server.store.post(puid)));
        // The post itself does not travel in the intent: it is stored under a fresh key, and only
        // that key goes in as "extra_post".
        String key = AppDataUtil.nextKey();
        AppDataUtil.put(key, post);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JobsPostContentActivity.class);
        intent.putExtra("extra_post", key);
        intent.putExtra("extra_from", 9);
        // Screens.open starts the intent and returns the running activity, which the tests then
        // query by view id.
        return Screens.open(intent);
    }

    @Test
    public void postPageShowsTheJobAndCalls() throws Exception {
        Activity page = openPost("5100002");
        // The page fills in asynchronously, so the test waits until the job title "电话销售" appears
        // anywhere in the window.
        assertTrue(Screens.await(() -> Screens.texts(page.getWindow().getDecorView()).contains("电话销售")));
        page.findViewById(ViewIds.fO).performClick();
        // Passing the dialog text as the message makes a failure print what the dialog actually
        // showed.
        assertTrue(Screens.dialog(), Screens.dialog().contains("13800130002"));
        // Confirming the dialog must start an ACTION_CALL intent whose data is "tel:" followed by
        // the same number the dialog showed.
        ShadowDialog.getLatestDialog().findViewById(ViewIds.dialogRightButton).performClick();
        Intent call = Screens.nextStarted();
        assertEquals("android.intent.action.CALL", call.getAction());
        assertEquals("tel:13800130002", call.getDataString());
    }

    @Test
    public void postPageRowsShowOneFieldEachAndSeveralFit() throws Exception {
        Activity page = openPost("5100002");
        ListView rows = (ListView) page.findViewById(ViewIds.lg);
        // The rows arrive asynchronously; "高中" appearing in the list means the field rows are
        // built.
        assertTrue(Screens.await(() -> Screens.texts(rows).contains("高中")));
        View row = rows.getChildAt(2);
        // Child 2 is the education row; its non-breaking spaces become plain spaces before the
        // comparison, so "[学历:  高中]" with two spaces is matched exactly.
        assertEquals("[学历:  高中]", Screens.texts(row).replace('\u00a0', ' '));
        // a field row has no star bar of the credit row, and the rows leave room for each other
        assertEquals(null, row.findViewById(ViewIds.creditRating));
        // With at least five children laid out, the rows are short enough that several share the
        // list's height.
        assertTrue(rows.getChildCount() >= 5);
    }

    @Test
    public void collectButtonAddsAndRemovesTheFavorite() throws Exception {
        Activity page = openPost("5100002");
        TextView collect = (TextView) page.findViewById(ViewIds.edit);
        // signed out, the button asks for login first and collects once it returns
        collect.performClick();
        // The first click goes nowhere near the backend; it must start the login activity, checked
        // by its class name.
        Intent login = Screens.nextStarted();
        assertEquals("com.oblalor.android.jobs.activity.LoginActivity", login.getComponent().getClassName());
        TabHomeTest.signIn();
        // Signing in and then handing RESULT_OK back for that same login intent lets the page
        // finish the collect it put off.
        shadowOf(page).receiveResult(login, Activity.RESULT_OK, new Intent());
        // One entry in the store's favorites proves the collect reached the backend, and the label
        // then switches to "取消收藏".
        assertTrue(Screens.await(() -> server.store.favorites.size() == 1));
        assertTrue(Screens.await(() -> collect.getText().toString().contains("取消收藏")));
        collect.performClick();
        // A second click removes the favorite; the label check only requires that "取消" is gone.
        assertTrue(Screens.await(() -> server.store.favorites.isEmpty()));
        assertTrue(Screens.await(() -> !collect.getText().toString().contains("取消")));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void postPageShowsItsTitleAndCollectsInTheWindow() throws Exception {
        // Signing in before the page opens means the first click collects straight away instead of
        // starting login.
        TabHomeTest.signIn();
        Activity page = openPost("5100002");
        View window = page.getWindow().getDecorView();
        TextView title = (TextView) page.findViewById(ViewIds.title);
        TextView collect = (TextView) page.findViewById(ViewIds.edit);
        // Widths stay 0 until layout has run, so the position checks below wait for both views to
        // be measured.
        assertTrue(Screens.await(() -> title.getWidth() > 0 && collect.getWidth() > 0));
        assertEquals("信息详情", title.getText().toString());
        int[] at = new int[2];
        collect.getLocationOnScreen(at);
        // The button's left edge from getLocationOnScreen plus its width must stay inside the
        // window width, so the button is fully visible horizontally.
        assertTrue(at[0] >= 0 && at[0] + collect.getWidth() <= window.getWidth());
        assertTrue(collect.isShown() && collect.isEnabled());
        // strip() removes surrounding whitespace so the label is compared on its visible text
        // only.
        assertEquals("收藏", collect.getText().toString().strip());
        collect.performClick();
        assertTrue(Screens.await(() -> server.store.favorites.size() == 1));
        assertTrue(Screens.await(() -> "取消收藏".equals(collect.getText().toString())));
        collect.performClick();
        assertTrue(Screens.await(() -> server.store.favorites.isEmpty()));
        assertTrue(Screens.await(() -> "收藏".equals(collect.getText().toString().strip())));
    }

    @Test
    public void deliverButtonSendsTheChosenResume() throws Exception {
        TabHomeTest.signIn();
        // addResume returns the resume's stored map; its "puid" is what the delivery must
        // reference.
        Map<String, Object> resume = TabHomeTest.addResume(server, "我的销售简历");
        Activity page = openPost("5100002");
        page.findViewById(ViewIds.dX).performClick();
        // The dialog appears only after the resumes load, so the test waits for the resume's name
        // in it.
        assertTrue(Screens.await(() -> Screens.dialog() != null && Screens.dialog().contains("我的销售简历")));
        ShadowDialog.getLatestDialog().findViewById(ViewIds.submit_resume).performClick();
        assertTrue(Screens.await(() -> server.store.deliveries.size() == 1));
        // The single delivery row has to carry both the job's puid and the chosen resume's puid.
        assertEquals("5100002", server.store.deliveries.get(0).get("job_puid"));
        assertEquals(resume.get("puid"), server.store.deliveries.get(0).get("resume_puid"));
    }

    @Test
    public void myWantedJobShowsResumesAndDeliveredJobs() throws Exception {
        TabHomeTest.signIn();
        Map<String, Object> resume = TabHomeTest.addResume(server, "我的销售简历");
        // The delivery is seeded straight into the store; Map.of gives an unmodifiable map, so its
        // entries are copied into a LinkedHashMap, which can be changed later.
        server.store.deliveries.add(new LinkedHashMap<String, Object>(Map.of("id", "1",
                "user", server.store.userByName("demo").loginId, "resume_puid", resume.get("puid"),
                "job_puid", "5100002", "time", 1797230076L, "read", "0")));
        // an employer downloads the delivered resume
        new java.net.URL(server.baseUrl() + "/stub/download?user=" + server.store.userByName("demo").loginId
                + "&job_puid=5100002").openStream().close();
        // the publish flow starts it by its action
        Intent intent = new Intent("com.oblalor.android.control.action.MyWantedJob");
        // Resolving the action through the package manager checks that the manifest maps it to an
        // activity, asserted to be MyWantedJob below.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        // The resolved package and class make the intent explicit before Screens.open starts it.
        intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        Activity wanted = Screens.open(intent);
        assertEquals(MyWantedJob.class, wanted.getClass());
        View root = wanted.getWindow().getDecorView();
        // The first tab lists resumes, so the seeded resume's name shows up after loading.
        assertTrue(Screens.texts(root), Screens.await(() -> Screens.texts(root).contains("我的销售简历")));
        wanted.findViewById(ViewIds.second_tab).performClick();
        // The second tab lists delivered jobs, so the title of post 5100002 shows up.
        assertTrue(Screens.texts(root), Screens.await(() -> Screens.texts(root).contains("电话销售")));
        // the company that downloaded the resume: its introduction opens from the third tab
        wanted.findViewById(ViewIds.third_tab).performClick();
        ListView companies = (ListView) wanted.findViewById(ViewIds.post_list);
        // Row 0 is rendered through the adapter's getView rather than read from laid-out children,
        // so the check does not depend on the list having drawn yet.
        assertTrue(Screens.await(() -> companies.getAdapter() != null && companies.getAdapter().getCount() > 0
                && Screens.texts(companies.getAdapter().getView(0, null, companies)).contains("蓝海商贸有限公司")));
        // Clicking row 0 must start CompanyIntroduceDetailActivity; that intent is then opened to
        // confirm the introduction loads the same company name.
        companies.performItemClick(null, 0, 0);
        Intent company = Screens.nextStarted();
        assertEquals(CompanyIntroduceDetailActivity.class.getName(), company.getComponent().getClassName());
        Activity intro = Screens.open(company);
        assertTrue(Screens.await(() -> Screens.texts(intro.getWindow().getDecorView()).contains("蓝海商贸有限公司")));
    }

    @Test
    public void comingBackToTheDownloadsListsEachCompanyOnce() throws Exception {
        TabHomeTest.signIn();
        // eleven employers download the resume: one more than a page
        List<String> jobs = new ArrayList<String>(server.store.posts.keySet());
        for (int i = 0; i < 11; i++) {
            // Each request records a download of the user's resume for one job through the
            // backend's /stub/download endpoint.
            new java.net.URL(server.baseUrl() + "/stub/download?user=" + server.store.userByName("demo").loginId
                    + "&job_puid=" + jobs.get(i)).openStream().close();
        }
        Intent intent = new Intent("com.oblalor.android.control.action.MyWantedJob");
        intent.setClassName(RuntimeEnvironment.getApplication(), MyWantedJob.class.getName());
        // The controller is kept instead of using Screens.open, because the test later drives the
        // lifecycle itself.
        ActivityController<MyWantedJob> screen = Robolectric.buildActivity(MyWantedJob.class, intent)
                .create().start().postCreate(null).resume().visible();
        MyWantedJob wanted = screen.get();
        wanted.findViewById(ViewIds.third_tab).performClick();
        ListView companies = (ListView) wanted.findViewById(ViewIds.post_list);
        // Footer views are subtracted, so the count is data rows only: ten, one full page.
        assertTrue(Screens.await(() -> companies.getCount() - companies.getFooterViewsCount() == 10));
        // The footer is the last adapter position; clicking its "点击加载更多" text asks for page 2.
        assertTrue(Screens.click(companies.getAdapter().getView(companies.getCount() - 1, null, companies), "点击加载更多"));
        // the second page brings the eleventh company
        assertTrue(Screens.await(() -> companies.getCount() - companies.getFooterViewsCount() == 11));
        // the user leaves the screen and comes back: the list loads again
        screen.pause().stop().restart().start().resume();
        View content = wanted.findViewById(ViewIds.post_content_layout);
        // The content layout showing again marks the end of the reload that resume started.
        assertTrue(Screens.await(() -> content.isShown()));
        // Duplicate puids collapse in the set, so a company listed twice after the reload makes
        // the set smaller than the row count.
        Set<String> puids = new HashSet<String>();
        int rows = companies.getCount() - companies.getFooterViewsCount();
        for (int i = 0; i < rows; i++) {
            puids.add(((PostData2) companies.getItemAtPosition(i)).getPuid());
        }
        assertEquals(rows, puids.size());
    }

    @Test
    public void companyCommentIsWrittenOnceWithTenCharacters() throws Exception {
        TabHomeTest.signIn();
        Intent listIntent = new Intent(RuntimeEnvironment.getApplication(), JobsActivityCompanyCommentList.class);
        // Category 2 and company 9001 are what the comment list is opened with; 9001 comes back as
        // the stored comment's company_id.
        listIntent.putExtra("cate_id", 2);
        listIntent.putExtra("extra_company_id", 9001);
        Activity list = Screens.open(listIntent);
        // the comments load in a page, with a loading row until it shows
        assertTrue(Screens.texts(list.getWindow().getDecorView()).contains("[正在加载...]"));
        assertTrue(Screens.click(list.getWindow().getDecorView(), "点评"));
        // The "点评" click must start JobsActivitySubmitCompanyComment, which is then opened to
        // write the comment.
        Intent submitIntent = Screens.nextStarted();
        assertEquals(JobsActivitySubmitCompanyComment.class.getName(), submitIntent.getComponent().getClassName());
        Activity submit = Screens.open(submitIntent);
        EditText edit = (EditText) submit.findViewById(ViewIds.comment_edit);
        // "工作环境好" is five characters, under the ten-character minimum, so submitting only shows a
        // toast.
        edit.setText("工作环境好");
        submit.findViewById(ViewIds.submit_btn).performClick();
        // the form refuses a comment under ten characters
        assertTrue(Screens.texts(ShadowToast.getLatestToast().getView()).contains("至少需要输入10个字"));
        // The longer text is twelve characters, which passes the minimum.
        edit.setText("工作环境好，同事都很友善");
        // The toast field is cleared before the second submit, as in setUp.
        AppPrefs.toast = null;
        submit.findViewById(ViewIds.submit_btn).performClick();
        // The backend receives exactly one comment, with the typed text and the company id taken
        // from the list's extra.
        assertTrue(Screens.await(() -> server.store.companyComments.size() == 1));
        assertEquals("工作环境好，同事都很友善", server.store.companyComments.get(0).get("comment_content"));
        assertEquals("9001", server.store.companyComments.get(0).get("company_id"));
        // a second comment on the same company is refused with the stand-in's message
        list.findViewById(ViewIds.right_text_btn).performClick();
        // The backend answers a second comment on the same company with "您已经评价过该公司", which the app
        // shows in a dialog.
        assertTrue(Screens.await(() -> Screens.dialog() != null && Screens.dialog().contains("您已经评价过该公司")));
    }

    @Test
    public void aCharacterTypedPastTheThousandOfACompanyCommentIsTakenBack() throws Exception {
        TabHomeTest.signIn();
        Intent listIntent = new Intent(RuntimeEnvironment.getApplication(), JobsActivityCompanyCommentList.class);
        listIntent.putExtra("cate_id", 2);
        listIntent.putExtra("extra_company_id", 9001);
        Activity list = Screens.open(listIntent);
        assertTrue(Screens.click(list.getWindow().getDecorView(), "点评"));
        Activity submit = Screens.open(Screens.nextStarted());
        EditText edit = (EditText) submit.findViewById(ViewIds.comment_edit);
        // The field starts full at 1000 characters, with the cursor placed at the end.
        edit.setText("好".repeat(1000));
        edit.setSelection(1000);
        // one more character typed at the end
        edit.getText().insert(1000, "好");
        // The character inserted at position 1000 is taken back, so the text stays at exactly 1000
        // characters.
        assertEquals("好".repeat(1000), edit.getText().toString());
        // The counter reads "1000/1000", the length against the limit.
        assertEquals("1000/1000", ((TextView) submit.findViewById(ViewIds.count_hint)).getText().toString());
    }

    @Test
    public void allJobsReturnsThePickedMajorAndTag() throws Exception {
        Activity all = Screens.open(new Intent(RuntimeEnvironment.getApplication(), AllJobActivity.class));
        ListView list = (ListView) all.findViewById(ViewIds.pinned_list_view);
        // More than one child is needed because row 1 is the row used below.
        assertTrue(Screens.await(() -> list.getAdapter() != null && list.getChildCount() > 1));
        // the stand-in's majors all have tags: the tag grid of a row takes the pick
        GridView tags = (GridView) list.getChildAt(1).findViewById(ViewIds.gridView);
        // Screens.texts wraps each text in brackets, so the extras below are compared with
        // brackets added around them.
        String major = Screens.texts(list.getChildAt(1).findViewById(ViewIds.itemTitle));
        String tag = Screens.texts(tags.getAdapter().getView(0, null, tags));
        // Picking the grid's first tag must finish the activity with RESULT_OK and a result
        // intent.
        shadowOf(tags).performItemClick(0);
        assertTrue(all.isFinishing());
        Intent result = shadowOf(all).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(all).getResultCode());
        assertEquals(major, "[" + result.getStringExtra("extra_major_name") + "]");
        assertEquals(tag, "[" + result.getStringExtra("extra_tag_name") + "]");
        // Both values must be digit-only strings, so the picked major and tag come back as numbers
        // in text form.
        assertTrue(result.getStringExtra("extra_major_value").matches("\\d+"));
        assertTrue(result.getStringExtra("extra_tag_value").matches("\\d+"));
    }

    @Test
    public void recommendedJobsOpenTheirDetail() throws Exception {
        // what the post page's "other similar jobs" row hands over
        ArrayList<com.oblalor.android.jobs.data.JobsRecommend> jobs = new ArrayList<com.oblalor.android.jobs.data.JobsRecommend>();
        // The three jobs carry only a title and a puid, the title read from the backend's post.
        for (String puid : new String[] {"5100001", "5100002", "5100003"}) {
            JobsRecommend job = new JobsRecommend();
            job.setTitle((String) server.store.post(puid).get("title"));
            job.setPuid(puid);
            jobs.add(job);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecommendJobsActivity.class);
        intent.putExtra("extra_category_id", 2);
        intent.putExtra("extra_subcategory_id", 1);
        // The list reaches the activity as a parcelable extra under "recommend_jobs"; the category
        // extras go along with it.
        intent.putParcelableArrayListExtra("recommend_jobs", jobs);
        Activity list = Screens.open(intent);
        ListView rows = (ListView) list.findViewById(ViewIds.recommend_list);
        assertEquals(3, rows.getAdapter().getCount());
        // Adapter position 2 is the third job, 5100003, whose title reads "区域销售经理".
        assertEquals("[区域销售经理]", Screens.texts(rows.getAdapter().getView(2, null, rows)));
        // each job is one compact row across the list: all three show at once
        assertTrue(Screens.await(() -> rows.getChildCount() == 3));
        assertEquals(list.getWindow().getDecorView().getWidth(), rows.getChildAt(1).getWidth());
        // The phone is removed from the backend's post before the detail loads, so the page
        // fetches job 5100002 without one.
        server.store.post("5100002").remove("phone");
        // Position 1 is 5100002; the started intent must target JobsPostDetailActivity with that
        // puid.
        shadowOf(rows).performItemClick(1);
        Intent detail = Screens.nextStarted();
        assertEquals(JobsPostDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("5100002", detail.getStringExtra("puid"));
        Activity page = Screens.open(detail);
        assertTrue(Screens.await(() -> Screens.texts(page.getWindow().getDecorView()).contains("电话销售 双休 五险")));
        // a job without a phone: 拨打电话 is disabled and reads in another colour than 投递简历
        View call = page.findViewById(com.oblalor.android.jobs.R.id.call_phone_layout);
        // The label is read as the first child of each button layout, so the colours compared are
        // those of the two texts.
        TextView callText = (TextView) ((android.view.ViewGroup) call).getChildAt(0);
        TextView deliverText = (TextView) ((android.view.ViewGroup) page.findViewById(com.oblalor.android.jobs.R.id.deliver_resume_layout)).getChildAt(0);
        // The call button stays shown but disabled, and its text colour differs from the enabled
        // 投递简历 label.
        assertTrue(call.isShown() && !call.isEnabled());
        assertEquals("拨打电话", callText.getText().toString());
        assertTrue(callText.getCurrentTextColor() != deliverText.getCurrentTextColor());
    }

    /** Job: a job's 附近最新职位 rows and the list they open show the newest other jobs of its city and category, each with its salary. */
    @Test
    public void nearbyJobsShowTheirSalaries() throws Exception {
        // as a recommended job is opened
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JobsPostDetailActivity.class)
                .putExtra("extra_category_id", 2).putExtra("extra_subcategory_id", 1).putExtra("puid", "5100002");
        // The detail is opened with the same extras a recommended job passes: category,
        // subcategory and puid.
        Activity page = Screens.open(intent);
        // the job's page comes with the pager's first fragment
        assertTrue(Screens.await(() -> page.findViewById(ViewIds.recommend_layout) != null && page.findViewById(ViewIds.recommend_layout).isShown()));
        View nearby = page.findViewById(ViewIds.recommend_layout);
        // Only the end of the block's text is checked: the last two nearby jobs, each with title,
        // area and salary.
        assertTrue(Screens.texts(nearby), Screens.texts(nearby).endsWith("[中餐厅服务员 包吃住][徐汇 - 徐家汇][2000以下][商务司机][静安 - 南京西路][3000-5000元]"));
        View more = page.findViewById(ViewIds.recommend_more_layout);
        // performClick returns true only when a click listener handled it, so the "more" row must
        // be clickable.
        assertTrue(more.isShown() && more.performClick());
        Activity list = Screens.open(Screens.nextStarted());
        ListView rows = (ListView) list.findViewById(ViewIds.recommend_list);
        // Adapter position 3 of the opened list shows title, salary, then area, in a different
        // order from the rows on the page.
        assertEquals("[小区保安员][2000-3000元][徐汇-徐家汇]", Screens.texts(rows.getAdapter().getView(3, null, rows)));
    }
}
