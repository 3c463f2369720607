/*
 * Checks one path into the resume form. After first start and sign-in, tapping 投简历 on the home tab
 * with no resumes shows a dialog. Its 确定 must start TemplateActivity, which is then built and
 * awaited until it shows the 姓名 field.
 */
package com.oblalor.android.jobs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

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

/** After a normal first start (city chosen by search), the daily jobs' create-resume entry opens the resume form. */
@RunWith(RobolectricTestRunner.class)
public class NormalStartResumeFormTest {

    @Test
    public void theResumeFormOpensAfterANormalStart() throws Exception {
        BackendServer server = StandIn.start();
        try {
            MainActivity main = StartTest.firstStart(server);
            TabHomeTest.signIn();
            View tab = main.findViewById(R.id.realtabcontent);
            assertTrue(Screens.click(tab, "投简历"));
            // Screens.dialog() is null until a dialog appears, hence the null check inside await
            // before contains is called.
            assertTrue(Screens.await(() -> Screens.dialog() != null && Screens.dialog().contains("[您还没有任何简历，快去创建吧]")));
            assertTrue(Screens.dialog(), Screens.clickInDialog("确定"));
            Intent opened = Screens.nextStarted();
            // The class of the started intent is checked before the activity is built, so a wrong
            // target fails here and not later.
            assertEquals(TemplateActivity.class.getName(), opened.getComponent().getClassName());
            Activity form = Screens.open(opened);
            View shown = form.getWindow().getDecorView();
            // The form's texts are the assertion message, so a timeout prints what it showed
            // instead.
            assertTrue(Screens.texts(shown), Screens.await(() -> Screens.texts(shown).contains("[姓名]")));
        } finally {
            server.stop();
        }
    }
}
