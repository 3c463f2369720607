/*
 * Drives the jobs home and tab two of MainActivity against the BackendServer. One test taps a
 * hot-tag picture and reads the PostListActivity it starts. The other saves a job intent twice
 * through JobRequirementActivity, feeds each screen's result back with Robolectric shadows, and
 * reads tab two's list after each save. rows reads a list through its adapter, so both tests see
 * every row and not only those laid out. setUp clears JobApplication.config and calls
 * UiJobsTest.city before each test.
 */
package com.oblalor.android.jobs.detail;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;

import com.oblalor.android.GJApplication;
import com.oblalor.android.Screens;
import com.oblalor.android.StandIn;
import com.oblalor.android.comment.GJPhoneService;
import com.oblalor.android.data.AppPrefs;
import com.oblalor.android.jobs.JobApplication;
import com.oblalor.android.jobs.R;
import com.oblalor.android.jobs.activity.JobRequirementActivity;
import com.oblalor.android.jobs.activity.MainActivity;
import com.oblalor.android.jobs.activity.PostListActivity;
import com.oblalor.android.ui.UiJobsTest;
import com.oblalor.stub.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The jobs home tab's hot tags, and the jobs of a job intent saved twice, from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class JobsHomeStandInTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        GJApplication.lock = new Object();
        AppPrefs.toast = null;
        // Static, so it is cleared before each test like the other shared fields.
        JobApplication.config = null;
        Screens.serve(GJPhoneService.class);
        UiJobsTest.city();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds each row with getView(i, null, list), passing no view to reuse, and joins their
     * texts. Rows scrolled out of view count too, which reading the list's children would miss.
     */
    private static String rows(ListView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.append(Screens.texts(list.getAdapter().getView(i, null, list)));
        }
        return out.toString();
    }

    @Test
    public void hotTagPictureOpensTheJobsWithThatTag() throws Exception {
        Activity main = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        android.view.View tag = main.findViewById(R.id.top_hot_img3);
        // The click is made only once both hold: the picture is shown, and the isBack flag in the
        // isBack_jobs_all_category preferences is true.
        assertTrue(Screens.await(() -> tag.isShown() && RuntimeEnvironment.getApplication()
                .getSharedPreferences("isBack_jobs_all_category", 0).getBoolean("isBack", false)));
        tag.performClick();
        Intent started = Screens.nextStarted();
        assertEquals(PostListActivity.class.getName(), started.getComponent().getClassName());
        // The third hot picture must carry the 五险一金 subcategory to the list screen.
        assertEquals("五险一金", started.getStringExtra("extra_subcategory_name"));
        Activity list = Screens.open(started);
        assertTrue(Screens.await(() -> Screens.list(list.getWindow().getDecorView()) != null));
        String shown = rows(Screens.list(list.getWindow().getDecorView()));
        // Beijing's jobs with 五险一金, and none without it
        assertTrue(shown, shown.contains("[售后客服 有培训]") && shown.contains("[货车司机 C1驾照]"));
        // Both sides are checked: two jobs that have the tag must be listed, and two that lack it
        // must not.
        assertTrue(shown, !shown.contains("招聘销售代表") && !shown.contains("运维工程师"));
    }

    /** Taps 设置求职意向 on tab two, picks the job and saves; the tab then shows the intent's jobs. */
    private static void setIntent(Activity main, ChanceFragment chance, String job, String value) throws Exception {
        chance.getView().findViewById(R.id.bt_set_demand).performClick();
        Intent editor = Screens.nextStarted();
        assertEquals(JobRequirementActivity.class.getName(), editor.getComponent().getClassName());
        Activity requirement = Screens.open(editor);
        ViewGroup rows = (ViewGroup) requirement.findViewById(R.id.scroll_container);
        // The editor is ready for a tap once it holds exactly two rows and its scroll view is
        // shown.
        assertTrue(Screens.await(() -> rows.getChildCount() == 2 && requirement.findViewById(R.id.scrollview).isShown()));
        Intent picked = new Intent().putExtra("extra_major_name", job).putExtra("extra_major_value", value)
                .putExtra("extra_tag_name", "").putExtra("extra_tag_value", "");
        // as AllJobActivity hands back the job tapped in it
        rows.getChildAt(0).performClick();
        // The row was clicked first because getNextStartedActivityForResult returns the activity
        // that click started; the picked job, with an empty tag, is returned as its result.
        shadowOf(requirement).receiveResult(shadowOf(requirement).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
        requirement.findViewById(R.id.submit_btn).performClick();
        // Awaited until the editor finishes, so its result code and intent are set before they are
        // read below.
        assertTrue(Screens.await(requirement::isFinishing));
        // The editor's own result is handed to main under the editor intent, as a return from it
        // would be.
        shadowOf(main).receiveResult(editor, shadowOf(requirement).getResultCode(), shadowOf(requirement).getResultIntent());
    }

    @Test
    public void jobIntentSavedAgainKeepsItsCity() throws Exception {
        TabHomeTest.signIn();
        Activity main = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        ((TabHost) main.findViewById(R.id.tabhost)).setCurrentTab(1);
        ChanceFragment chance = (ChanceFragment) ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("tab_two");
        ListView list = (ListView) chance.getView().findViewById(R.id.chance_listview);
        setIntent(main, chance, "销售", "1");
        assertTrue(Screens.await(() -> rows(list).contains("招聘销售代表")));
        String first = rows(list);
        // After the first save, the list must show 招聘销售代表 and leave out two other 销售 jobs.
        assertTrue(first, !first.contains("电话销售") && !first.contains("区域销售经理"));
        // The second save replaces the intent, and the list is awaited until a 客服 job shows, so
        // rows from the first save are not read.
        setIntent(main, chance, "客服", "2");
        assertTrue(Screens.await(() -> rows(list).contains("售后客服 有培训")));
        // Beijing's 客服 jobs, not Shenzhen's
        String shown = rows(list);
        assertTrue(shown, shown.contains("在线客服") && !shown.contains("客服专员"));
    }
}
