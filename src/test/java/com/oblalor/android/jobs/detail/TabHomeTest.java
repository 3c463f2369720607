/*
 * Robolectric tests that open MainActivity against a fresh BackendServer and check that taps on
 * the home tab and on tab two (ChanceFragment) start the expected activities with the expected
 * extras, or leave the expected records in the server's store. Each test starts the server in
 * setUp and stops it in tearDown. Tests set data straight into `server.store`, drive the UI, and
 * read started intents with `Screens.nextStarted`. Results from child screens go back to
 * MainActivity through `shadowOf(activity).receiveResult`. `signIn` and `addResume` are public
 * static because TabUserCenterTest reuses them.
 */
package com.oblalor.android.jobs.detail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.Screens;
import com.oblalor.android.StandIn;
import com.oblalor.android.ViewIds;
import com.oblalor.android.comment.GJPhoneService;
import com.oblalor.android.data.AppPrefs;
import com.oblalor.android.jobs.R;
import com.oblalor.android.jobs.activity.MainActivity;
import com.oblalor.android.jobs.activity.PostListActivity;
import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.stub.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The jobs that start from MainActivity's tabs: home (tab one), daily jobs (tab two). */
@RunWith(RobolectricTestRunner.class)
public class TabHomeTest {

    /**
     * Replaced in every setUp. Tests write to its store directly and compare the app's results
     * with it.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Started before any activity opens, so the app's first loads already reach it.
        server = StandIn.start();
        // Statics outlive one test's app, so each test gets a new lock object rather than the one
        // an earlier test's app held.
        GJApplication.lock = new Object();
        // Cleared because the shared toast loses its view under Robolectric once it has been
        // shown, as the deliver test notes.
        AppPrefs.toast = null;
        Screens.serve(GJPhoneService.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Every call builds a new MainActivity. The history test opens it several times to see what
     * the previous instance saved.
     */
    private Activity openMain() throws Exception {
        return Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /** Signs in as the stand-in's seeded user through the app's own password login. */
    public static void signIn() {
        LoginHelper.loginWithPassword("demo", "demo123", null, 0,
                request -> LoginHelper.handleLoginResponse(request, null, false, ok -> { }));
        // The assert fails if the login id is still empty when `Screens.await` gives up.
        assertTrue(Screens.await(() -> !LoginHelper.getLoginId().equals("")));
        LoginHelper.saveAccount("demo", "", null); // as the login screen does, so MainActivity keeps the user
    }

    /**
     * Builds the post fields in insertion order, owned by the demo user's login id, and returns
     * the map the store keeps. Later tests read status, refresh and delete changes from this same
     * map.
     */
    public static Map<String, Object> addResume(BackendServer server, String title) {
        Map<String, Object> p = new LinkedHashMap<String, Object>();
        p.put("title", title);
        // This 11 is the value the deliver-without-resume test expects back as the template's
        // `categoryid` extra.
        p.put("CategoryId", "11");
        p.put("major_category", "1");
        p.put("city_index", "1200");
        p.put("user_id", server.store.userByName("demo").loginId);
        return server.store.addPost(p);
    }

    @Test
    public void hotCategoryOpensItsPostList() throws Exception {
        Activity main = openMain();
        GridView grid = (GridView) main.findViewById(R.id.jobs_content_hot_gridView);
        // The hot categories arrive asynchronously, so the test waits for a non-empty adapter
        // before building cell 0 from it.
        assertTrue(Screens.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0));
        String first = Screens.texts(grid.getAdapter().getView(0, null, grid));
        shadowOf(grid).performItemClick(0);
        Intent started = Screens.nextStarted();
        assertEquals(PostListActivity.class.getName(), started.getComponent().getClassName());
        // A hot category always starts the list with category id 2. The 0 default makes a missing
        // extra fail here.
        assertEquals(2, started.getIntExtra("extra_category_id", 0));
        assertTrue(first, first.contains(started.getStringExtra("extra_subcategory_name")));
    }

    @Test
    public void hotGridShowsItsLastCategoryWholeAndOpensIt() throws Exception {
        Activity main = openMain();
        GridView grid = (GridView) main.findViewById(R.id.jobs_content_hot_gridView);
        // `Screens.texts` writes each text in brackets, so the grid is loaded once its texts end
        // with its last two categories.
        assertTrue(Screens.await(() -> Screens.texts(grid).endsWith("[文员][司机]")));
        // The last laid-out child is the last category cell.
        View cell = grid.getChildAt(grid.getChildCount() - 1);
        // the grid is as high as its rows: the last cell lies inside it, not cut off below
        assertTrue(cell.getBottom() + " > " + grid.getHeight(), cell.getBottom() <= grid.getHeight());
        assertTrue(Screens.clickItem(grid, "司机"));
        Intent started = Screens.nextStarted();
        assertNotNull(started);
        // The started list is opened as an activity of its own so its rows can be read.
        Activity list = Screens.open(started);
        View screen = list.getWindow().getDecorView();
        assertTrue(Screens.await(() -> Screens.texts(screen).contains("[货车司机 C1驾照]")));
        String shown = Screens.texts(screen);
        // the list of 司机 with the drivers' jobs, and no job of another category
        assertTrue(shown, shown.startsWith("[司机]") && shown.contains("[商务司机]") && !shown.contains("销售"));
    }

    @Test
    public void searchAndResumeButtons() throws Exception {
        Activity main = openMain();
        main.findViewById(R.id.right_image_btn).performClick();
        Intent search = Screens.nextStarted();
        assertEquals(PostListActivity.class.getName(), search.getComponent().getClassName());
        // The search button marks its PostListActivity with `extra_from` 5. This tells it apart
        // from the category list, which starts the same class.
        assertEquals(5, search.getIntExtra("extra_from", 0));
        main.findViewById(R.id.left_text_btn).performClick();
        // creating a resume opens the resume template (no login needed to start it)
        Intent resume = Screens.nextStarted();
        assertEquals("com.oblalor.android.publish.control.PubJianliTemplateActivity", resume.getComponent().getClassName());
    }

    /** Tab two with the user signed in, a job intent saved and the intent editor returning OK. */
    private ChanceFragment openChance(Activity[] main) throws Exception {
        signIn();
        Map<String, Object> intent = new LinkedHashMap<String, Object>();
        intent.put("major", "1");
        intent.put("tag", "-1");
        intent.put("price", "4");
        // The saved intent is keyed by the demo user's login id. So `signIn` must have run and the
        // store must hold that user.
        server.store.intensions.put(server.store.userByName("demo").loginId, intent);
        // Written with `commit` before MainActivity opens, so the preference is already on disk
        // when tab two is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("job-business", 0).edit()
                .putBoolean("job_requirement_setted", true).commit();
        main[0] = openMain();
        ((TabHost) main[0].findViewById(R.id.tabhost)).setCurrentTab(1);
        ChanceFragment chance = (ChanceFragment) ((FragmentActivity) main[0]).getSupportFragmentManager().findFragmentByTag("tab_two");
        ListView list = (ListView) chance.getView().findViewById(R.id.chance_listview);
        // Adapter position 0 is the summary row. Job rows start at position 1, which the call and
        // deliver tests use.
        View summary = list.getAdapter().getView(0, null, list);
        // the summary shows the texts of the saved choices, not their codes
        assertTrue(Screens.await(() -> Screens.texts(summary).matches("\\[职位： +销售.*\\[5000-8000\\].*")));
        chance.getView().findViewById(R.id.bt_set_demand).performClick();
        Intent editor = Screens.nextStarted();
        assertEquals("com.oblalor.android.jobs.activity.JobRequirementActivity", editor.getComponent().getClassName());
        // The editor's OK goes to MainActivity. The callers then wait for job rows before touching
        // the list.
        shadowOf(main[0]).receiveResult(editor, Activity.RESULT_OK, new Intent());
        return chance;
    }

    @Test
    public void chanceShowsJobsOfTheSavedIntent() throws Exception {
        Activity[] main = new Activity[1];
        ChanceFragment chance = openChance(main);
        ListView list = (ListView) chance.getView().findViewById(R.id.chance_listview);
        // The saved intent's jobs load after the editor result, so the test polls for a known
        // title.
        assertTrue(Screens.await(() -> Screens.texts(list).contains("电话销售")));
        String rows = Screens.texts(list);
        // the other jobs of the major pay otherwise, those of other majors are not shown
        assertTrue(rows, !rows.contains("招聘销售代表") && !rows.contains("客服"));
    }

    @Test
    public void chanceCallsAndDeliversAResume() throws Exception {
        // Added before the chance tab opens, so the deliver dialog lists this resume.
        addResume(server, "我的销售简历");
        Activity[] main = new Activity[1];
        ChanceFragment chance = openChance(main);
        ListView list = (ListView) chance.getView().findViewById(R.id.chance_listview);
        assertTrue(Screens.await(() -> Screens.texts(list).contains("电话销售")));
        // Row 1 is the first job, whose puid the delivery assert expects as 5100002.
        View row = list.getAdapter().getView(1, null, list);
        row.findViewById(R.id.img_call).performClick();
        // `Screens.dialog` gives the latest dialog's text, which also serves as the failure
        // message.
        assertTrue(Screens.dialog(), Screens.dialog().contains("13800130002"));
        ShadowDialog.getLatestDialog().findViewById(ViewIds.dialogRightButton).performClick();
        Intent call = Screens.nextStarted();
        assertEquals("android.intent.action.CALL", call.getAction());
        row.findViewById(R.id.img_deliver_resume).performClick();
        assertTrue(Screens.await(() -> Screens.dialog() != null && Screens.dialog().contains("我的销售简历")));
        Dialog push = ShadowDialog.getLatestDialog();
        // Picks the first resume in the dialog. The left button then submits the delivery.
        push.findViewById(R.id.jobs_item_push_layout0).performClick();
        AppPrefs.toast = null; // the app's shared toast loses its view under Robolectric once shown
        push.findViewById(R.id.button_2normal_left).performClick();
        // The delivery reaches the store asynchronously, so the test polls its size before reading
        // entry 0.
        assertTrue(Screens.await(() -> server.store.deliveries.size() == 1));
        assertEquals("5100002", server.store.deliveries.get(0).get("job_puid"));
    }

    @Test
    public void chanceDeliverWithoutResumeCreatesOneFirst() throws Exception {
        Activity[] main = new Activity[1];
        ChanceFragment chance = openChance(main);
        ListView list = (ListView) chance.getView().findViewById(R.id.chance_listview);
        assertTrue(Screens.await(() -> Screens.texts(list).contains("电话销售")));
        // No resume exists for the user here, so the deliver tap offers creating one instead of
        // listing resumes.
        list.getAdapter().getView(1, null, list).findViewById(R.id.img_deliver_resume).performClick();
        assertTrue(Screens.await(() -> Screens.dialog() != null && Screens.dialog().contains("免费创建简历")));
        ShadowDialog.getLatestDialog().findViewById(ViewIds.dialogRightButton).performClick();
        Intent template = Screens.nextStarted();
        assertEquals("com.oblalor.android.template.control.TemplateActivity", template.getComponent().getClassName());
        assertEquals(11, template.getIntExtra("categoryid", 0));
        // the template publishes the resume and returns its id: the job gets it
        Map<String, Object> resume = addResume(server, "刚创建的简历");
        shadowOf(main[0]).receiveResult(template, Activity.RESULT_OK, new Intent().putExtra("post_id", (String) resume.get("id")));
        assertTrue(Screens.await(() -> server.store.deliveries.size() == 1));
        assertEquals(resume.get("puid"), server.store.deliveries.get(0).get("resume_puid"));
        assertEquals("5100002", server.store.deliveries.get(0).get("job_puid"));
    }

    @Test
    public void allCategoryTagOpensItsListAndComesBackAsHistory() throws Exception {
        Activity main = openMain();
        // Opens the all-category view from the home tab. The list appears later, so its id is
        // looked up only after the wait.
        main.findViewById(R.id.jobsTabLinearLayout02).performClick();
        Screens.await(() -> main.findViewById(R.id.pinned_header_list_view) != null);
        ListView list = (ListView) main.findViewById(R.id.pinned_header_list_view);
        assertTrue(Screens.await(() -> list.getAdapter() != null && list.getChildCount() > 1));
        // every major of the stand-in has tags: its row is disabled and its tag grid takes the tap
        GridView tags = (GridView) list.getChildAt(1).findViewById(R.id.jobs_all_category_gridview);
        // Child 1 is the first major row, and its tag grid is read from the same child.
        String major = Screens.texts(list.getChildAt(1).findViewById(R.id.jobs_all_category_content_textview));
        String tag = Screens.texts(tags.getAdapter().getView(0, null, tags));
        shadowOf(tags).performItemClick(0);
        Intent first = Screens.nextStarted();
        assertEquals(PostListActivity.class.getName(), first.getComponent().getClassName());
        // The intent names the major, while the tapped tag travels in the preset filters checked
        // on the next line.
        assertEquals("[" + first.getStringExtra("extra_subcategory_name") + "]", major);
        assertNotNull(first.getStringExtra("extra_preset_applied_filters"));
        // the home page opened again shows the pick in its history and opens the same list from it
        Activity again = openMain();
        TextView history = (TextView) again.findViewById(R.id.category_history_1);
        assertEquals(tag, Screens.texts(history));
        assertEquals(View.VISIBLE, again.findViewById(R.id.all_category_history_layout).getVisibility());
        history.performClick();
        Intent fromHistory = Screens.nextStarted();
        // The defaults differ (0 and -1), so a missing subcategory extra cannot pass as equal.
        assertEquals(first.getIntExtra("extra_subcategory_id", 0), fromHistory.getIntExtra("extra_subcategory_id", -1));
        assertEquals(2, fromHistory.getIntExtra("extra_category_id", 0));
        again.findViewById(R.id.history_close).performClick();
        assertEquals(View.GONE, again.findViewById(R.id.all_category_history_layout).getVisibility());
        Activity third = openMain();
        assertEquals(View.GONE, third.findViewById(R.id.all_category_history_layout).getVisibility());
    }
}
