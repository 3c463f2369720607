/*
 * Exercises phone verification and the about screen against a BackendServer from StandIn.start(),
 * restarted for each test, with the same lock and toast reset as the other screen tests. The phone
 * test creates a user, signs it in through LoginHelper and waits until the login has taken effect
 * before it opens the verification screen. It first checks that a too-short number gets an error.
 * It then fetches the code the server issued from its /stub/sms endpoint, verifies it, and
 * confirms the server stored the phone on that user. The about test checks the row texts and that
 * the hotline row raises a call dialog.
 */
package com.oblalor.android.jobs.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.oblalor.android.GJApplication;
import com.oblalor.android.Screens;
import com.oblalor.android.StandIn;
import com.oblalor.android.data.AppPrefs;
import com.oblalor.android.jobs.R;
import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.android.publish.PubPublishTest;
import com.oblalor.stub.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Two of tab three's plain screens: phone verification (手机号认证), where the SMS code binds the
 * phone and the screen says so, and 关于我们, whose rows show their words and answer a tap.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneAndAboutScreensTest {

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
    public void verifyingThePhoneEndsWithSuccess() throws Exception {
        // The final assertion reads this user's phone back from the store, so the verification has
        // to reach this exact account.
        server.store.newUser("nophone", "pw123456");
        // Login runs asynchronously; the await that follows polls isLoggedIn until the response
        // handled in this callback has taken effect.
        LoginHelper.loginWithPassword("nophone", "pw123456", null, 0,
                r -> LoginHelper.handleLoginResponse(r, null, true, ok -> { }));
        assertTrue(Screens.await(() -> LoginHelper.isLoggedIn(RuntimeEnvironment.getApplication())));
        Activity credit = Screens.open(new Intent(RuntimeEnvironment.getApplication(), PhoneCreditJobsActivity.class));
        View shown = credit.getWindow().getDecorView();
        assertTrue(Screens.texts(shown), Screens.texts(shown).contains("[手机号认证]"));

        ((EditText) credit.findViewById(R.id.ObtainAuthCodePhone)).setText("123");
        assertTrue(Screens.click(shown, "获取验证码"));
        assertTrue(Screens.texts(shown), Screens.texts(shown).contains("[请输入正确的手机号码]"));

        ((EditText) credit.findViewById(R.id.ObtainAuthCodePhone)).setText("13912345678");
        assertTrue(Screens.click(shown, "获取验证码"));
        // The confirmation arrives after a server round trip, so the text check is polled rather
        // than read once.
        assertTrue(Screens.texts(shown), Screens.await(() -> Screens.texts(shown).contains("[验证码已发送，请查收短信]")));
        // The code is read as the JSON field "code" from the server's SMS endpoint rather than
        // written into the test, so the test follows whatever code the server generated.
        String code = new org.json.JSONObject(PubPublishTest.get(server, "/stub/sms?phone=13912345678")).getString("code");
        ((EditText) credit.findViewById(R.id.verification_code)).setText(code);
        assertTrue(Screens.click(shown, "验证"));
        assertTrue(Screens.await(credit::isFinishing));
        assertEquals("[手机验证成功!]", Screens.texts(ShadowToast.getLatestToast().getView()));
        // RESULT_OK is what the calling screen receives when verification succeeds.
        assertEquals(Activity.RESULT_OK, shadowOf(credit).getResultCode());
        assertEquals("13912345678", server.store.userByName("nophone").phone);
    }

    @Test
    public void theAboutRowsShowTheirWords() throws Exception {
        Activity about = Screens.open(new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class));
        View shown = about.getWindow().getDecorView();
        assertTrue(Screens.texts(shown), Screens.texts(shown).contains("[关于我们][下载便民助手][访问手机网站][拨打客服热线]"));
        assertTrue(Screens.click(shown, "拨打客服热线"));
        // The dialog text is the failure message, so a timeout shows what the dialog said. The
        // null check is needed because no dialog may exist yet while the await polls.
        assertTrue(Screens.dialog(), Screens.await(() -> Screens.dialog() != null && Screens.dialog().contains("是否拨打电话: 010-00000000")));
    }
}
