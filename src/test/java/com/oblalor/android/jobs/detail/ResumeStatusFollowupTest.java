/*
 * Covers resume states on MyWantedJob and on 我的简历, the delivered tab when no delivery exists, and
 * what creating a resume does once the user already has five. The tests read the same resume map
 * that TabHomeTest.addResume stored, to see what the server changed. row is reused from
 * MyResumesStateTest to find a laid-out row by its title. expandedShows opens a row's actions and
 * waits for its state within a single Screens.await.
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
import com.oblalor.android.jobs.activity.MainActivity;
import com.oblalor.android.jobs.control.MyWantedJob;
import com.oblalor.stub.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static com.oblalor.android.jobs.detail.MyResumesStateTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A resume's public/private and review states in my job-hunting info and my resumes, the delivered
 * tab before any delivery, and the new-resume check at the resume limit.
 */
@RunWith(RobolectricTestRunner.class)
public class ResumeStatusFollowupTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        com.oblalor.android.publish.PubPublishTest.realSpinners();
        server = StandIn.start();
        GJApplication.lock = new Object();
        AppPrefs.toast = null;
        TabHomeTest.signIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** My job-hunting info, as the resume check's 去我的简历 opens it. */
    private static Activity openMyWantedJob() throws Exception {
        // The explicit class name pins the intent to MyWantedJob while it keeps the action.
        Intent intent = new Intent("com.oblalor.android.control.action.MyWantedJob");
        intent.setClassName(RuntimeEnvironment.getApplication(), MyWantedJob.class.getName());
        return Screens.open(intent);
    }

    /** Taps the row's header until its actions show, and waits for them to show the state. */
    private static boolean expandedShows(ListView list, String title, String state) {
        // The lambda runs on every poll of await and fetches the row afresh. It taps toggle_layout
        // only while detail_layout is hidden, so a later poll never closes the actions again. It
        // succeeds once they show the state in brackets.
        return Screens.await(() -> {
            View row = row(list, title);
            if (row != null && !row.findViewById(R.id.detail_layout).isShown()) {
                row.findViewById(R.id.toggle_layout).performClick();
            }
            return row != null && row.findViewById(R.id.detail_layout).isShown()
                    && Screens.texts(row).contains("[" + state + "]");
        });
    }

    @Test
    public void myWantedJobsShowsAndTogglesThePublicState() throws Exception {
        Map<String, Object> resume = TabHomeTest.addResume(server, "销售简历一");
        View shown = openMyWantedJob().getWindow().getDecorView();
        assertTrue(Screens.await(() -> Screens.texts(shown).contains("[销售简历一]")));
        ListView list = (ListView) shown.findViewById(R.id.resume_list_listview);
        // the stand-in has passed the resume's review
        assertFalse(Screens.texts(row(list, "销售简历一")), Screens.texts(row(list, "销售简历一")).contains("[审核中]"));
        assertTrue(Screens.texts(list), expandedShows(list, "销售简历一", "已公开"));

        assertTrue(Screens.click(row(list, "销售简历一"), "已公开"));
        // Awaited because the store's status changes only once the tap's request is answered, not
        // at the click itself.
        assertTrue(Screens.await(() -> "2".equals(resume.get("status"))));
        // expandedShows taps the row open again if its actions are hidden after the change.
        assertTrue(Screens.texts(list), expandedShows(list, "销售简历一", "已保密"));

        // the next tap asks for the other state
        assertTrue(Screens.click(row(list, "销售简历一"), "已保密"));
        assertTrue(Screens.await(() -> "1".equals(resume.get("status"))));
        assertTrue(Screens.texts(list), expandedShows(list, "销售简历一", "已公开"));
    }

    @Test
    public void myWantedJobsDeletesTheResume() throws Exception {
        Map<String, Object> resume = TabHomeTest.addResume(server, "销售简历一");
        View shown = openMyWantedJob().getWindow().getDecorView();
        assertTrue(Screens.await(() -> Screens.texts(shown).contains("[销售简历一]")));
        ListView list = (ListView) shown.findViewById(R.id.resume_list_listview);
        assertTrue(Screens.texts(list), expandedShows(list, "销售简历一", "已公开"));
        assertTrue(Screens.click(row(list, "销售简历一"), "删除"));
        // String.valueOf turns a missing dialog into "null", so the await keeps polling until a
        // dialog with the confirm text appears.
        assertTrue(Screens.await(() -> String.valueOf(Screens.dialog()).contains("确认删除此信息")));
        assertTrue(String.valueOf(Screens.dialog()), Screens.clickInDialog("确定"));
        // String.valueOf accepts is_deleted whether it is stored as a number or as a string.
        assertTrue(Screens.await(() -> "1".equals(String.valueOf(resume.get("is_deleted")))));
        // The resume stays in the store, flagged as deleted, but the list must drop it.
        assertTrue(Screens.await(() -> !Screens.texts(list).contains("[销售简历一]")));
    }

    @Test
    public void myResumesShowsAReviewedResumesViews() throws Exception {
        // A view_times of "3" must read 已被浏览3次 in the list.
        TabHomeTest.addResume(server, "销售简历一").put("view_times", "3");
        Activity resumes = TabUserCenterTest.openEntry("我的简历");
        ListView list = (ListView) resumes.findViewById(R.id.resume_list);
        assertTrue(Screens.texts(list), Screens.await(() -> row(list, "销售简历一") != null
                && Screens.texts(row(list, "销售简历一")).contains("[已被浏览3次]")));
        assertFalse(Screens.texts(list).contains("[审核中]"));
    }

    @Test
    public void theDeliveredTabSaysNothingWasDeliveredYet() throws Exception {
        TabHomeTest.addResume(server, "销售简历一");
        View shown = openMyWantedJob().getWindow().getDecorView();
        assertTrue(Screens.await(() -> Screens.texts(shown).contains("[销售简历一]")));
        assertTrue(Screens.click(shown, "投递记录"));
        assertTrue(Screens.texts(shown), Screens.await(() -> Screens.texts(shown).contains("[您还没有投递任何简历]")));
        // No deliveries get their own message rather than a count of 0.
        assertFalse(Screens.texts(shown), Screens.texts(shown).contains("[您已经投递了0份简历]"));
    }

    @Test
    public void aNewResumeAtTheLimitSendsTheUserToMyResumes() throws Exception {
        // Five resumes, 简历1 to 简历5, are enough to bring up the limit dialog; in
        // MyResumesStateTest, the same form opened with no resumes shows none.
        for (int i = 1; i <= 5; i++) {
            TabHomeTest.addResume(server, "简历" + i);
        }
        Activity main = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // the jobs home's create-resume button
        main.findViewById(R.id.left_text_btn).performClick();
        // The button only starts the form; the limit check is seen once the form is opened.
        Intent form = Screens.nextStarted();
        assertEquals("com.oblalor.android.publish.control.PubJianliTemplateActivity", form.getComponent().getClassName());
        Screens.open(form);
        // Screens.dialog is read afresh inside the await, because the dialog shows only after the
        // form's check answers.
        assertTrue(String.valueOf(Screens.dialog()), Screens.await(() -> Screens.dialog() != null
                && Screens.dialog().contains("[您的简历数量已达上限，是否先去我的简历看看？]")));
        assertTrue(Screens.dialog(), Screens.dialog().contains("[去我的简历]"));
    }
}
