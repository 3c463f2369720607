/*
 * Drives two jobs screens under Robolectric against a BackendServer from StandIn.start(), and
 * checks how they react to the server's answers. The server is started fresh for each test and
 * stopped after it. setUp also puts a new object in GJApplication.lock and clears AppPrefs.toast
 * so no state carries over between tests. Each test fills EditTexts and clicks, waits with
 * Screens.await, then reads the result from a toast, a started intent or server.store.
 */
package com.oblalor.android.jobs.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.Screens;
import com.oblalor.android.StandIn;
import com.oblalor.android.data.AppPrefs;
import com.oblalor.android.jobs.R;
import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.stub.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The stand-in's answers that the jobs screens read: a sent feedback, a frozen account's login. */
@RunWith(RobolectricTestRunner.class)
public class JobsStandInAnswersTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        GJApplication.lock = new Object();
        AppPrefs.toast = null;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void sentFeedbackSaysSoAndClosesTheScreen() throws Exception {
        Activity feedback = Screens.open(new Intent(RuntimeEnvironment.getApplication(), FeedBackActivity.class));
        ((EditText) feedback.findViewById(R.id.feedback_edittext_content)).setText("搜索结果里希望能按薪资排序");
        ((EditText) feedback.findViewById(R.id.feedback_edittext_number)).setText("13912345678");
        feedback.findViewById(R.id.btn_submit).performClick();
        // Submitting is asynchronous, so the test polls until the activity finishes before it
        // reads the toast; reading the toast at once would race the reply.
        assertTrue(Screens.await(feedback::isFinishing));
        assertEquals("[反馈提交成功！]", Screens.texts(ShadowToast.getLatestToast().getView()));
        // Exactly one stored feedback shows the click sent one request, not none or two.
        assertEquals(1, server.store.feedback.size());
    }

    @Test
    public void frozenAccountLoginOpensTheUnfreezeScreen() throws Exception {
        Activity login = Screens.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.LoginName)).setText("frozen");
        ((EditText) login.findViewById(R.id.Password)).setText("frozen123");
        login.findViewById(R.id.BtnMenulogin).performClick();
        // The frozen login hands off by starting another activity rather than finishing.
        // nextStarted reads that intent without launching it, so the test opens it itself further
        // down.
        Intent next = Screens.nextStarted();
        assertEquals(UnfrozenAccountActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(login.isFinishing());
        // An empty login id shows that the frozen account was not left signed in.
        assertEquals("", LoginHelper.getLoginId());
        Activity unfreeze = Screens.open(next);
        String shown = ((TextView) unfreeze.findViewById(R.id.styledText)).getText().toString();
        // The shown text is passed as the failure message, so a failing run prints it in full when
        // either fragment is missing.
        assertTrue(shown, shown.contains("JS") && shown.contains("1069 0000 0000"));
    }
}
