/*
 * Exercises the register screen's two pager pages and the service shop tab of the popularizing
 * center through their real views. On the phone page it checks SMS-code registration, then the
 * local checks and the server errors, reading the codes the server issued from its store. On the
 * name page it checks registration, captcha handling, a name already taken, and deleting a
 * selection in the name field. The shop tests log in as demo, give a stored post to demo, then
 * open that post and delete it from its card. Small helpers open the screen, type text, read error
 * texts and tap buttons on the page that holds a given field.
 */
package com.oblalor.android.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import android.widget.ListView;
import com.oblalor.android.comment.GJPhoneService;
import com.oblalor.android.control.GanjiPopularizingCenterActivity;
import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.android.myinfo.control.MemberCenterPostContentActivity;
import com.oblalor.android.ui.UiJobsTest;
import com.oblalor.android.R;
import com.oblalor.android.GJApplication;
import com.oblalor.android.Screens;
import com.oblalor.android.StandIn;
import com.oblalor.android.ViewIds;
import com.oblalor.android.control.RegisterActivity;
import com.oblalor.android.data.AppPrefs;
import com.oblalor.stub.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Registering by phone (LoginFragment) and by name (RegisterFragment) on the register screen; the
 * service shop tab (ServiceShopFragment) of the popularizing center.
 */
@RunWith(RobolectricTestRunner.class)
public class FragScreensTest {
    /**
     * A new server is started for every test and stopped in tearDown, so stored users, SMS codes
     * and captchas never carry over between tests.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        GJApplication.lock = new Object();
        // Clears AppPrefs.toast so no value left by an earlier test is seen.
        AppPrefs.toast = null;
        // the start-up update check keeps the captcha address the server gives
        RuntimeEnvironment.getApplication().getSharedPreferences("life-business", 0).edit()
                .putString("random_code_url", server.baseUrl() + "/ajax.php?module=mclient_captcha&dir=common").commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** As control.RegisterClickListener starts it. */
    private RegisterActivity open(int from) throws Exception {
        // The extra_from value changes what the form shows: 0 gives the plain 注册 button, while 1
        // turns the phone page's submit button into 注册并创建.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class);
        intent.putExtra("extra_from", from);
        return (RegisterActivity) Screens.open(intent);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Returns the empty string for a view that is not VISIBLE, so a hidden error view and an empty
     * one both count as showing nothing.
     */
    private static String text(Activity a, int id) {
        TextView v = (TextView) a.findViewById(id);
        return v.getVisibility() == View.VISIBLE ? v.getText().toString() : "";
    }

    /** Taps the control with the words on the pager's page that holds the field. */
    private static void tap(Activity a, int field, String words) {
        // Searches only the field's parent, which is the pager page holding the field, so two
        // pages with a 注册 button cannot be confused.
        assertTrue(Screens.click((View) a.findViewById(field).getParent(), words));
    }

    @Test
    public void registerByPhoneWithTheSmsCode() throws Exception {
        RegisterActivity a = open(0);
        type(a, ViewIds.et_userphone, "13912345670");
        tap(a, ViewIds.et_userphone, "获取验证码");
        // The SMS code is generated on the server, so the test waits for the store to hold it and
        // then types that exact code.
        assertTrue(Screens.await(() -> server.store.smsCodes.containsKey("13912345670")));
        type(a, ViewIds.et_code, server.store.smsCodes.get("13912345670"));
        type(a, ViewIds.et_password, "abc123");
        tap(a, ViewIds.et_userphone, "注册");
        // Success is measured by the activity finishing with result code 200 and the phone number
        // returned as username.
        assertTrue(Screens.await(a::isFinishing));
        assertEquals(200, shadowOf(a).getResultCode());
        assertEquals("13912345670", shadowOf(a).getResultIntent().getStringExtra("username"));
        assertNotNull(server.store.userByPhone("13912345670"));
    }

    @Test
    public void phoneFormRulesAndServerErrors() throws Exception {
        RegisterActivity a = open(1);
        // coming from "create" the submit button, not the code button, says so
        assertEquals("注册并创建", text(a, ViewIds.btn_submit));
        // 注册并创建 must appear on the submit button and not on the code button, so the label is
        // checked on both.
        assertNotEquals("注册并创建", text(a, ViewIds.get_verifycode));
        type(a, ViewIds.et_userphone, "12345");
        tap(a, ViewIds.et_userphone, "获取验证码");
        // A five-digit number is refused on the client without waiting; the assertion runs right
        // after the tap.
        assertEquals("手机号码错误", text(a, ViewIds.tv_phone_error));
        type(a, ViewIds.et_userphone, "13912345671");
        tap(a, ViewIds.et_userphone, "获取验证码");
        assertTrue(Screens.await(() -> server.store.smsCodes.containsKey("13912345671")));
        // A five-character code is refused on the client with 短信验证码错误, whereas a wrong six-digit
        // code goes to the server and comes back as 短信验证失败.
        type(a, ViewIds.et_code, "12345");
        type(a, ViewIds.et_password, "abc123");
        tap(a, ViewIds.et_userphone, "注册并创建");
        assertEquals("短信验证码错误", text(a, ViewIds.tv_captcha_error));
        // Picks a six-digit code that differs from the real one: 111111 if the server issued
        // 000000, otherwise 000000.
        String wrong = server.store.smsCodes.get("13912345671").equals("000000") ? "111111" : "000000";
        type(a, ViewIds.et_code, wrong);
        tap(a, ViewIds.et_userphone, "注册并创建");
        assertTrue(Screens.await(() -> "短信验证失败".equals(text(a, ViewIds.tv_captcha_error))));
        // A letters-only password gets an error, while "abc123" was accepted above, so the check
        // needs some non-letter character.
        type(a, ViewIds.et_password, "abcdef");
        tap(a, ViewIds.et_userphone, "注册并创建");
        assertTrue(text(a, ViewIds.tv_password_error).length() > 0);
        // a number already registered is told beside the phone field
        server.store.newUser("13912345671", "x").phone = "13912345671";
        type(a, ViewIds.et_code, server.store.smsCodes.get("13912345671"));
        type(a, ViewIds.et_password, "abc123");
        tap(a, ViewIds.et_userphone, "注册并创建");
        assertTrue(Screens.await(() -> "该手机号已注册".equals(text(a, ViewIds.tv_phone_error))));
        assertTrue(!a.isFinishing());
    }

    @Test
    public void registerByNameOnTheSecondTab() throws Exception {
        RegisterActivity a = open(0);
        // The pager's tab strip shows the phone page first, then the name page.
        assertTrue(Screens.texts(a.getWindow().getDecorView()).startsWith("[手机注册][用户名注册]"));
        assertTrue(Screens.click(a.getWindow().getDecorView(), "用户名注册"));
        // Position 1 is the name page; the tap on its tab must switch the pager to it.
        assertEquals(1, ((android.support.v4.view.ViewPager) a.findViewById(ViewIds.registerPager)).getCurrentItem());
        type(a, ViewIds.username_input, "tester01");
        type(a, ViewIds.password_input, "abc123");
        type(a, ViewIds.confirm_input, "abc123");
        tap(a, ViewIds.username_input, "注册");
        assertTrue(Screens.await(a::isFinishing));
        assertEquals(200, shadowOf(a).getResultCode());
        assertEquals("tester01", shadowOf(a).getResultIntent().getStringExtra("username"));
        // The user must exist in the server's store, not only in the activity's result.
        assertNotNull(server.store.userByName("tester01"));
    }

    @Test
    public void nameFormRulesCaptchaAndTakenName() throws Exception {
        RegisterActivity a = open(0);
        // A phone-shaped username is refused locally with an error beside the name field.
        type(a, ViewIds.username_input, "13912345670");
        tap(a, ViewIds.username_input, "注册");
        assertTrue(text(a, ViewIds.username_error).length() > 0);
        type(a, ViewIds.username_input, "tester02");
        type(a, ViewIds.password_input, "abc123");
        type(a, ViewIds.confirm_input, "abc124");
        tap(a, ViewIds.username_input, "注册");
        // A confirmation that differs from the password by one character shows an error beside the
        // confirm field.
        assertTrue(text(a, ViewIds.confirm_error).length() > 0);
        type(a, ViewIds.confirm_input, "abc123");
        // the server asked for a captcha (error 6): an empty one is refused here, a wrong one there
        RegisterFragment fragment = (RegisterFragment) a.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + ViewIds.registerPager + ":1");
        RegisterFragment.enableCaptcha(fragment, true);
        RegisterFragment.showCaptcha(fragment);
        // The wait is for the captcha image to load before submitting, so the empty-captcha check
        // runs against a visible captcha.
        assertTrue(Screens.await(() -> ((ImageView) a.findViewById(ViewIds.captcha_image)).getDrawable() != null));
        tap(a, ViewIds.username_input, "注册");
        // The empty captcha is refused without a server round trip, so this check does not wait.
        assertEquals("请输入验证码", text(a, ViewIds.captcha_error));
        type(a, ViewIds.captcha_input, "nothing");
        // With the store's captchas cleared, no input can match, so the server answers 验证码错误.
        server.store.captchas.clear();
        tap(a, ViewIds.username_input, "注册");
        assertTrue(Screens.await(() -> "验证码错误".equals(text(a, ViewIds.captcha_error))));
        // a refused captcha brings a new one
        assertTrue(Screens.await(() -> server.store.captchas.containsKey("last")));
        server.store.newUser("tester03", "abc123");
        type(a, ViewIds.username_input, "tester03");
        // The captcha is now correct, so the only remaining refusal is the name already stored for
        // tester03.
        type(a, ViewIds.captcha_input, server.store.captchas.get("last"));
        tap(a, ViewIds.username_input, "注册");
        assertTrue(Screens.await(() -> "用户名已被注册".equals(text(a, ViewIds.username_error))));
        assertTrue(!a.isFinishing());
    }

    /** demo's service shop tab of the popularizing center, once it lists demo's shop 长途搬家 专业团队. */
    private ListView shopList() throws Exception {
        // Logs in through LoginHelper with the demo account and waits for the logged-in state,
        // because the shop tab lists the signed-in user's posts.
        LoginHelper.loginWithPassword("demo", "demo123", null, 0,
                r -> LoginHelper.handleLoginResponse(r, null, true, ok -> { }));
        assertTrue(Screens.await(() -> LoginHelper.isLoggedIn(RuntimeEnvironment.getApplication())));
        UiJobsTest.city();
        // Sets the post's user_id to demo's loginId, so that post belongs to demo and appears on
        // demo's shop tab.
        server.store.post("5100041").put("user_id", server.store.userByName("demo").loginId);
        Screens.serve(GJPhoneService.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GanjiPopularizingCenterActivity.class);
        intent.putExtra("extra_type", 1);
        GanjiPopularizingCenterActivity center = (GanjiPopularizingCenterActivity) Screens.open(intent);
        // Page 1 of popularizing_pager is found by the FragmentPagerAdapter tag, and its post_list
        // is read from the fragment's own view.
        ListView list = (ListView) center.getSupportFragmentManager().findFragmentByTag(
                "android:switcher:" + R.id.popularizing_pager + ":1").getView().findViewById(ViewIds.post_list);
        assertTrue(Screens.await(() -> Screens.texts(list).contains("长途搬家 专业团队")));
        return list;
    }

    @Test
    public void serviceShopTabListsMyShopPostsAndOpensOne() throws Exception {
        ListView list = shopList();
        shadowOf(list).performItemClick(0);
        // The tap opens the member-center post page carrying the shop's puid.
        Intent open = Screens.nextStarted();
        assertEquals(MemberCenterPostContentActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("5100041", open.getStringExtra("puid"));
    }

    /** Job: delete a service shop from its card. The card's toggle opens its bar; 删除, confirmed, takes the shop off the tab. */
    @Test
    public void aShopCardsBarDeletesTheShop() throws Exception {
        ListView list = shopList();
        // The toggle must be shown and enabled before the tap, because the view that holds 删除 is
        // looked up in the same row only after the tap.
        View toggle = list.getChildAt(0).findViewById(ViewIds.dn);
        assertTrue(toggle.isShown() && toggle.isEnabled());
        toggle.performClick();
        View delete = list.getChildAt(0).findViewById(ViewIds.ti);
        assertTrue(delete.isShown() && delete.isEnabled());
        assertTrue(Screens.click(delete, "删除"));
        assertTrue(Screens.await(() -> String.valueOf(Screens.dialog()).contains("确认删除此信息？")));
        assertTrue(Screens.clickInDialog("确定"));
        // The tab is the list's grandparent; once the only shop is deleted, the tab shows its
        // 发布服务店铺 prompt.
        View tab = (View) list.getParent().getParent();
        assertTrue(Screens.await(() -> Screens.texts(tab).contains("[发布服务店铺]")));
        // The post stays in the store with is_deleted set to "1", so the deletion is checked on
        // the server as well as on screen.
        assertEquals("1", server.store.post("5100041").get("is_deleted"));
    }

    /** Job: a selected part of the name on the name tab, deleted, is taken out whole. */
    @Test
    public void aSelectedPartOfTheNameIsDeletedWhole() throws Exception {
        RegisterActivity a = open(0);
        assertTrue(Screens.click(a.getWindow().getDecorView(), "用户名注册"));
        EditText name = (EditText) a.findViewById(ViewIds.username_input);
        type(a, ViewIds.username_input, "tester01");
        name.requestFocus();
        // Selecting indices 1 to 6 of "tester01" covers "ester", so one delete key leaves "t" plus
        // "01", which is "t01".
        name.setSelection(1, 6);
        name.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        assertEquals("t01", name.getText().toString());
    }
}
