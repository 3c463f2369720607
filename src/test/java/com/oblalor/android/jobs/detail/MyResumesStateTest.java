/*
 * Opens 我的简历 from the user center, and its detail screen, for the signed-in user. It checks the
 * public/private toggle on both against the resume map that TabHomeTest.addResume put into the
 * store: status "1" shows as 已公开 and "2" as 已保密. row finds the laid-out list row that shows a
 * given text. The last test opens the new-resume form and watches it for three seconds, expecting
 * that it neither closes, nor shows a dialog, nor posts anything.
 */
package com.oblalor.android.jobs.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.Screens;
import com.oblalor.android.StandIn;
import com.oblalor.android.data.AppPrefs;
import com.oblalor.android.jobs.R;
import com.oblalor.android.jobs.activity.MyResumeDetailActivity;
import com.oblalor.stub.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My resumes, from tab three: the public/private state in the list and the detail, and a new resume's form. */
@RunWith(RobolectricTestRunner.class)
public class MyResumesStateTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Called before the server starts and before signing in, as ResumeStatusFollowupTest's
        // setUp also does.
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

    /** The shown row of the list that shows the text. */
    static View row(ListView list, String text) {
        // Only laid-out children are scanned, so a row scrolled out of view is not found. The text
        // is wrapped in brackets to match a whole text; the first matching row wins, and the
        // result is null when none matches.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screens.texts(list.getChildAt(i)).contains("[" + text + "]")) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void theListsToggleShowsTheStandInsState() throws Exception {
        Map<String, Object> resume = TabHomeTest.addResume(server, "销售简历一");
        Activity resumes = TabUserCenterTest.openEntry("我的简历");
        ListView list = (ListView) resumes.findViewById(R.id.resume_list);
        // Awaits both the row and its 已公开 label: a resume just added is expected to start public.
        assertTrue(Screens.await(() -> row(list, "销售简历一") != null && Screens.texts(row(list, "销售简历一")).contains("[已公开]")));

        // The row is looked up again for every tap and check, since the list may hand out a
        // different view after it refreshes.
        row(list, "销售简历一").findViewById(R.id.expand_onoff_button).performClick();
        assertTrue(Screens.texts(list), Screens.await(() -> Screens.texts(row(list, "销售简历一")).contains("[已保密]")));
        // The map returned by addResume is read after the tap, so this asserts the status the
        // server stored rather than what the screen shows.
        assertEquals("2", resume.get("status"));

        // the next tap asks for the other state
        row(list, "销售简历一").findViewById(R.id.expand_onoff_button).performClick();
        assertTrue(Screens.texts(list), Screens.await(() -> Screens.texts(row(list, "销售简历一")).contains("[已公开]")));
        assertEquals("1", resume.get("status"));
    }

    @Test
    public void theDetailShowsAndTogglesTheState() throws Exception {
        Map<String, Object> resume = TabHomeTest.addResume(server, "销售简历一");
        // Set before the screen opens, so the detail starts in the private state.
        resume.put("status", "2");
        Activity resumes = TabUserCenterTest.openEntry("我的简历");
        ListView list = (ListView) resumes.findViewById(R.id.resume_list);
        assertTrue(Screens.await(() -> row(list, "销售简历一") != null));
        assertTrue(Screens.click(row(list, "销售简历一"), "销售简历一"));
        Intent opened = Screens.nextStarted();
        assertEquals(MyResumeDetailActivity.class.getName(), opened.getComponent().getClassName());
        Activity detail = Screens.open(opened);
        View shown = detail.getWindow().getDecorView();
        assertTrue(Screens.texts(shown), Screens.await(() -> Screens.texts(shown).contains("[您的简历已保密]")));
        // While private, the detail offers the opposite action, 公开; after the tap it must offer 保密
        // instead.
        assertTrue(Screens.texts(shown), Screens.texts(shown).contains("[公开]"));

        assertTrue(Screens.click(shown, "公开"));
        assertTrue(Screens.texts(shown), Screens.await(() -> Screens.texts(shown).contains("[您的简历已公开]")));
        assertTrue(Screens.texts(shown), Screens.texts(shown).contains("[保密]"));
        assertEquals("1", resume.get("status"));
    }

    @Test
    public void aNewResumesFormWaitsForTheUser() throws Exception {
        Activity resumes = TabUserCenterTest.openEntry("我的简历");
        View shown = resumes.getWindow().getDecorView();
        assertTrue(Screens.texts(shown), Screens.await(() -> Screens.texts(shown).contains("[创建简历]")));
        // Counted before the tap, so any post the form sends while it waits shows up as a change.
        int posts = server.store.posts.size();
        assertTrue(Screens.click(shown, "创建简历"));
        Intent opened = Screens.nextStarted();
        assertEquals("com.oblalor.android.publish.control.PubJianliTemplateActivity", opened.getComponent().getClassName());
        Activity form = Screens.open(opened);
        assertTrue(Screens.await(() -> Screens.texts(form.getWindow().getDecorView()).contains("[姓名]")));

        // the new-resume check answers on the loopback at once; give it time to act
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // With no resumes yet, the form stays open, unlike the case at the resume limit in
        // ResumeStatusFollowupTest.
        assertFalse(form.isFinishing());
        assertNull("no dialog over the form", Screens.dialog());
        assertEquals("nothing was sent", posts, server.store.posts.size());
        assertTrue(Screens.texts(form.getWindow().getDecorView()).contains("[姓名]"));
    }
}
