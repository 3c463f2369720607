/*
 * After first start and sign-in, gives the user five resumes through TabHomeTest.addResume. It
 * then goes from the third tab to 投递记录 and on to 创建简历, and checks that the TemplateActivity this
 * starts answers with the limit dialog and its 去我的简历 choice instead of a form.
 */
package com.oblalor.android.jobs;

import android.content.Intent;
import android.view.View;
import android.widget.TabHost;

import com.oblalor.android.Screens;
import com.oblalor.android.StandIn;
import com.oblalor.android.jobs.activity.MainActivity;
import com.oblalor.android.jobs.detail.TabHomeTest;
import com.oblalor.android.template.control.TemplateActivity;
import com.oblalor.stub.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** After a normal start, the resume template of a user at the resume limit sends the user to my resumes. */
@RunWith(RobolectricTestRunner.class)
public class ResumeLimitTemplateTest {

    @Test
    public void theResumeTemplateAtTheLimitSendsTheUserToMyResumes() throws Exception {
        BackendServer server = StandIn.start();
        try {
            MainActivity main = StartTest.firstStart(server);
            TabHomeTest.signIn();
            // Five resumes, 简历1 to 简历5, are put on the server before any resume screen loads, so
            // the template finds the user already at the limit.
            for (int i = 1; i <= 5; i++) {
                TabHomeTest.addResume(server, "简历" + i);
            }
            ((TabHost) main.findViewById(R.id.tabhost)).setCurrentTabByTag("tab_three");
            assertTrue(Screens.await(() -> Screens.click(main.findViewById(R.id.realtabcontent), "投递记录")));
            View shown = Screens.open(Screens.nextStarted()).getWindow().getDecorView();
            // A second click on 投递记录, now inside the opened screen, selects that page; with no
            // applications it offers 创建简历.
            assertTrue(Screens.click(shown, "投递记录"));
            // no application yet: the records page offers a new resume
            assertTrue(Screens.texts(shown), Screens.await(() -> Screens.click(shown, "创建简历")));
            Intent form = Screens.nextStarted();
            assertEquals(TemplateActivity.class.getName(), form.getComponent().getClassName());
            Screens.open(form);
            // String.valueOf prints null, rather than throwing, when no dialog has appeared yet.
            assertTrue(String.valueOf(Screens.dialog()), Screens.await(() -> Screens.dialog() != null
                    && Screens.dialog().contains("[您的简历数量已达上限，请先去我的简历管理]")));
            assertTrue(Screens.dialog(), Screens.dialog().contains("[去我的简历]"));
        } finally {
            server.stop();
        }
    }
}
