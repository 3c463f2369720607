/*
 * Drives the account screens (GJLifeLoginActivity, the register screens and
 * ForgotPasswordActivity) against a local BackendServer and checks both the on-screen messages and
 * the server's Store. setUp writes the server's captcha address into the life-business preferences
 * before any screen opens, so captcha images come from this server. Small static helpers open a
 * screen by class, type into and read fields, test visibility, submit the login form and read the
 * last toast. Other test classes reuse logIn and toast. Captchas and SMS codes are read back from
 * server.store, which lets each test enter the right value without seeing an image or a message.
 */
package com.oblalor.android.control;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.Screens;
import com.oblalor.android.StandIn;
import com.oblalor.android.ViewIds;
import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.stub.server.BackendServer;
import com.oblalor.stub.server.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Password login with captcha and remember me, registering, a forgotten password by SMS. */
@RunWith(RobolectricTestRunner.class)
public class ControlAccountTest {

    BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        GJApplication.lock = new Object();
        // the captcha address that the update check stores
        RuntimeEnvironment.getApplication().getSharedPreferences("life-business", Context.MODE_PRIVATE).edit()
                .putString("random_code_url", server.baseUrl() + "/ajax.php?module=mclient_captcha&dir=common").commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Casts whatever Screens.open returns, so callers get the concrete screen type and can reach
     * its fields.
     */
    static <T extends Activity> T open(Class<T> type) throws Exception {
        return type.cast(Screens.open(new Intent(RuntimeEnvironment.getApplication(), type)));
    }

    /**
     * Throws ClassCastException if the view with this id is not an EditText.
     */
    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Only VISIBLE counts: INVISIBLE and GONE both give false. A VISIBLE view inside a hidden
     * parent still gives true.
     */
    static boolean shows(Activity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Sets both fields before clicking, so each call replaces whatever the previous call typed.
     */
    static void submit(GJLifeLoginActivity login, String name, String password) {
        type(login, R.id.login_account_edit, name);
        type(login, R.id.login_password_edit, password);
        login.findViewById(R.id.login_button).performClick();
    }

    /** Logs in as demo through the login screen. */
    static void logIn() throws Exception {
        GJLifeLoginActivity login = open(GJLifeLoginActivity.class);
        submit(login, "demo", "demo123");
        // The login screen finishes itself after a successful login, so isFinishing serves as the
        // success signal.
        assertTrue(Screens.await(login::isFinishing));
    }

    /** The text of the last toast (the app's toasts have their own view). */
    static String toast() {
        // Returns null when no toast has been shown. Otherwise it returns the bracketed texts of
        // the toast's own view, for example [登录成功].
        return ShadowToast.getLatestToast() == null ? null : Screens.texts(ShadowToast.getLatestToast().getView());
    }

    @Test
    public void logsInAndRemembersTheAccount() throws Exception {
        GJLifeLoginActivity login = open(GJLifeLoginActivity.class);
        ((CheckBox) login.findViewById(R.id.login_remember)).setChecked(true);
        submit(login, "demo", "demo123");
        assertTrue(Screens.await(login::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("[登录成功]", toast());
        assertTrue(LoginHelper.isLoggedIn(login));
        // The login id the app keeps must be the one the server assigned to demo.
        assertEquals(server.store.userByName("demo").loginId, LoginHelper.getLoginId());
        // the next login screen offers the remembered account
        assertEquals("demo", text(open(GJLifeLoginActivity.class), R.id.login_account_edit));
    }

    @Test
    public void loginChecksFieldsThenAsksForTheCaptchaAfterThreeFailures() throws Exception {
        GJLifeLoginActivity login = open(GJLifeLoginActivity.class);
        // Empty fields are rejected on the screen before any request. The first submit fails on
        // the name, the second on the password, and the second also clears the name error.
        submit(login, "", "x");
        assertEquals("请输入用户名", text(login, R.id.login_account_error));
        submit(login, "demo", "");
        assertFalse(shows(login, R.id.login_account_error));
        assertEquals("请输入密码", text(login, R.id.login_password_error));
        // Two wrong passwords leave the captcha hidden. The third wrong password, below, brings it
        // up.
        for (int i = 1; i <= 2; i++) {
            submit(login, "demo", "wrong");
            assertTrue(Screens.await(() -> shows(login, R.id.login_account_error)));
            assertEquals("用户名或密码错误", text(login, R.id.login_account_error));
        }
        assertFalse(shows(login, R.id.login_captcha_layout));
        submit(login, "demo", "wrong");
        assertTrue(Screens.await(() -> shows(login, R.id.login_captcha_layout)));
        // Waits until the captcha image has loaded, so the captcha the server issued last is the
        // one shown.
        assertTrue(Screens.await(() -> !shows(login, R.id.login_captcha_progress)));

        submit(login, "demo", "demo123");
        // With the captcha row showing, a blank code is refused by toast before any server check.
        assertEquals("[请输入验证码]", toast());
        type(login, R.id.login_captcha_edit, "0000");
        submit(login, "demo", "demo123");
        // The server's captcha rejection lands in the password error field, not in a toast.
        assertTrue(Screens.await(() -> "验证码错误".equals(text(login, R.id.login_password_error))));
        // a failed attempt loads a new captcha; the right one logs in. The third failure loaded
        // two at once, so the one the stand-in handed out last may come after the shown one.
        for (int tries = 0; tries < 3 && !login.isFinishing(); tries++) {
            assertTrue(Screens.await(() -> !shows(login, R.id.login_captcha_progress)));
            type(login, R.id.login_captcha_edit, server.store.captchas.get("last"));
            submit(login, "demo", "demo123");
            // Either outcome ends the wait, so a stale captcha costs one try instead of a timeout.
            assertTrue(Screens.await(() -> login.isFinishing() || shows(login, R.id.login_password_error)));
        }
        assertTrue(login.isFinishing());
        assertTrue(LoginHelper.isLoggedIn(login));
    }

    @Test
    public void theLoginScreenOpensRegistrationAndForgotPassword() throws Exception {
        GJLifeLoginActivity login = open(GJLifeLoginActivity.class);
        // The title bar's right button starts registration for a result, with 200 as the request
        // code.
        login.findViewById(R.id.right_text_btn).performClick();
        ShadowActivity.IntentForResult register = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(RegisterActivity.class.getName(), register.intent.getComponent().getClassName());
        assertEquals(200, register.requestCode);
        login.findViewById(R.id.login_forgot_password).performClick();
        // Forgot password is started without a result, so its intent shows up through
        // Screens.nextStarted.
        assertEquals(ForgotPasswordActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
    }

    @Test
    public void registersAnAccountWithEmailAndIsLoggedIn() throws Exception {
        GJLifeRegisterActivity screen = open(GJLifeRegisterActivity.class);
        type(screen, R.id.register_name_edit, "newbie");
        type(screen, R.id.register_password_edit, "secret99");
        type(screen, R.id.register_confirm_edit, "secret99");
        type(screen, R.id.register_email_edit, "newbie@mail.com");
        screen.findViewById(R.id.register_button).performClick();
        assertTrue(Screens.await(screen::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The server keeps the account as submitted, and the app is left logged in with the new
        // account's id without a separate login.
        Store.User user = server.store.userByName("newbie");
        assertEquals("secret99", user.password);
        assertEquals("newbie@mail.com", user.email);
        assertEquals(user.loginId, LoginHelper.getLoginId());
    }

    @Test
    public void registrationRejectsBadFieldsAndATakenName() throws Exception {
        // Counted before any submit, so the final check can prove no account was added.
        int seeded = server.store.users.size();
        GJLifeRegisterActivity screen = open(GJLifeRegisterActivity.class);
        View submit = screen.findViewById(R.id.register_button);
        // An 11-digit phone-like name is refused on the screen before the password is looked at.
        type(screen, R.id.register_name_edit, "13912345678");
        submit.performClick();
        assertEquals("用户名不能是手机号", text(screen, R.id.register_name_tip));
        type(screen, R.id.register_name_edit, "demo");
        // Three characters falls below the 6-16 character rule.
        type(screen, R.id.register_password_edit, "123");
        submit.performClick();
        assertEquals("密码为6-16个字符", text(screen, R.id.register_password_tip));
        type(screen, R.id.register_password_edit, "secret99");
        type(screen, R.id.register_confirm_edit, "secret98");
        submit.performClick();
        assertEquals("两次输入的密码不一致", text(screen, R.id.register_other_tip));
        // Each failing submit shows its own error and hides the one from before.
        assertFalse(shows(screen, R.id.register_password_tip));
        type(screen, R.id.register_confirm_edit, "secret99");
        submit.performClick();
        // Only the server knows that demo is taken, so this waits for its reply. The tip must be
        // both filled in and visible.
        assertTrue(Screens.await(() -> "用户名已被注册".equals(text(screen, R.id.register_name_tip)) && shows(screen, R.id.register_name_tip)));
        assertFalse(screen.isFinishing());
        assertEquals(seeded, server.store.users.size());
    }

    @Test
    public void getsTheForgottenPasswordBackBySmsAndIsLoggedIn() throws Exception {
        ForgotPasswordActivity screen = open(ForgotPasswordActivity.class);
        // Waits for the captcha to load, so captchas.get("last") matches the one on screen.
        assertTrue(Screens.await(() -> !shows(screen, ViewIds.captchaProgress)));
        type(screen, ViewIds.phoneEdit, "13800138000");
        type(screen, ViewIds.captchaEdit, server.store.captchas.get("last"));
        assertTrue(Screens.click(screen.getWindow().getDecorView(), "下一步"));
        assertTrue(Screens.await(() -> shows(screen, ViewIds.stepTwoLayout)));
        assertTrue(text(screen, ViewIds.stepTwoHint).contains("13800138000"));
        // a second code by the SMS button; the last one counts
        String first = server.store.smsCodes.get("13800138000");
        screen.findViewById(ViewIds.sendSmsButton).performClick();
        // The SMS button disables itself right after a send.
        assertFalse(screen.findViewById(ViewIds.sendSmsButton).isEnabled());
        assertTrue(Screens.await(() -> !first.equals(server.store.smsCodes.get("13800138000"))));
        String sms = new String(new URL(server.baseUrl() + "/stub/sms?phone=13800138000").openStream().readAllBytes(), "UTF-8");
        // The regex keeps only the digits after "code":, so a body such as {"code":"123456"}
        // yields 123456. If the pattern does not match, the whole body is typed and step two
        // fails.
        type(screen, ViewIds.smsCodeEdit, sms.replaceAll(".*\"code\":\"(\\d+)\".*", "$1"));
        assertTrue(Screens.click(screen.getWindow().getDecorView(), "下一步"));
        assertTrue(Screens.await(() -> shows(screen, ViewIds.stepThreeLayout)));

        type(screen, ViewIds.newPasswordEdit, "newpass1");
        // Mismatched passwords are caught on the screen, with no request and no change to the
        // server.
        type(screen, ViewIds.confirmPasswordEdit, "newpass2");
        assertTrue(Screens.click(screen.getWindow().getDecorView(), "完成"));
        assertEquals("两次输入不匹配", text(screen, ViewIds.confirmError));
        type(screen, ViewIds.confirmPasswordEdit, "newpass1");
        assertTrue(Screens.click(screen.getWindow().getDecorView(), "完成"));
        // Success shows in two places: on the server, where demo's password changes, and in the
        // app, which is now logged in.
        assertTrue(Screens.await(() -> "newpass1".equals(server.store.userByName("demo").password) && LoginHelper.isLoggedIn(screen)));
        assertEquals(server.store.userByName("demo").loginId, LoginHelper.getLoginId());
    }

    @Test
    public void forgotPasswordChecksPhoneCaptchaAndSmsCode() throws Exception {
        ForgotPasswordActivity screen = open(ForgotPasswordActivity.class);
        // Both empty-field errors appear at once from a single click.
        assertTrue(Screens.click(screen.getWindow().getDecorView(), "下一步"));
        assertEquals("请填手机号", text(screen, ViewIds.phoneError));
        assertEquals("请填验证码", text(screen, ViewIds.captchaError));
        type(screen, ViewIds.phoneEdit, "12345");
        assertTrue(Screens.click(screen.getWindow().getDecorView(), "下一步"));
        assertEquals("手机号错误", text(screen, ViewIds.phoneError));
        type(screen, ViewIds.phoneEdit, "13800138000");
        type(screen, ViewIds.captchaEdit, "nope");
        assertTrue(Screens.click(screen.getWindow().getDecorView(), "下一步"));
        // A wrong captcha is reported by toast, and the screen stays on step one.
        assertTrue(Screens.await(() -> "[验证码错误]".equals(toast())));
        assertTrue(shows(screen, ViewIds.stepOneLayout));

        assertTrue(Screens.await(() -> !shows(screen, ViewIds.captchaProgress)));
        type(screen, ViewIds.captchaEdit, server.store.captchas.get("last"));
        assertTrue(Screens.click(screen.getWindow().getDecorView(), "下一步"));
        assertTrue(Screens.await(() -> shows(screen, ViewIds.stepTwoLayout)));
        // Picks whichever of two six-digit codes differs from the one stored, so the SMS check
        // fails whatever code was issued.
        type(screen, ViewIds.smsCodeEdit, "000000".equals(server.store.smsCodes.get("13800138000")) ? "111111" : "000000");
        assertTrue(Screens.click(screen.getWindow().getDecorView(), "下一步"));
        assertTrue(Screens.await(() -> "[短信验证码错误]".equals(toast())));
        assertFalse(shows(screen, ViewIds.stepThreeLayout));
        // demo's password is unchanged, so a failed step two never reaches the password change.
        assertEquals("demo123", server.store.userByName("demo").password);
    }

    @Test
    public void leavingTheForgotPasswordScreenBeforeAnySmsLeavesItsSmsButtonReady() throws Exception {
        ForgotPasswordActivity screen = open(ForgotPasswordActivity.class);
        // Runs pause, stop, restart, start and resume by hand, as when the user leaves and returns
        // before any SMS was sent.
        Instrumentation platform = ShadowInstrumentation.getInstrumentation();
        platform.callActivityOnPause(screen);
        platform.callActivityOnStop(screen);
        platform.callActivityOnRestart(screen);
        platform.callActivityOnStart(screen);
        platform.callActivityOnResume(screen);
        assertTrue(Screens.await(() -> !shows(screen, ViewIds.captchaProgress)));
        type(screen, ViewIds.phoneEdit, "13800138000");
        type(screen, ViewIds.captchaEdit, server.store.captchas.get("last"));
        assertTrue(Screens.click(screen.getWindow().getDecorView(), "下一步"));
        assertTrue(Screens.await(() -> shows(screen, ViewIds.stepTwoLayout)));
        // After that round trip, the SMS button must still be enabled when step two opens.
        assertTrue(screen.findViewById(ViewIds.sendSmsButton).isEnabled());
    }
}
