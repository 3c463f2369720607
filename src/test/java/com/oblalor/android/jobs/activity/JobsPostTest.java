/*
 * Robolectric tests drive the jobs app's login, register, password-reset, post list, post detail,
 * company comment and report screens against a BackendServer from StandIn.start(), started fresh
 * for every test. Each test opens screens from intents through Screens, acts on their views, then
 * checks both what the screens show and what the server's store recorded. The static helpers
 * signIn, addResume and openFirstPost build shared starting states, and several tests chain them:
 * sign in, seed a resume, then open a post. Tests that stop the server do so to exercise the
 * screens' network-failure paths.
 */
package com.oblalor.android.jobs.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.oblalor.android.GJApplication;
import com.oblalor.android.Screens;
import com.oblalor.android.StandIn;
import com.oblalor.android.comment.GJPhoneService;
import com.oblalor.android.jobs.R;
import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.android.lib.ui.pullrefresh.PullToRefreshListView;
import com.oblalor.stub.server.BackendServer;
import java.util.LinkedHashMap;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account and job-post jobs: log in, register, reset a password; a post's list, detail, comments, report. */
@RunWith(RobolectricTestRunner.class)
public class JobsPostTest {

    /**
     * Replaced before every test by setUp. Tests read its store to confirm what the screens sent,
     * and applyingWithTheBackendGoneSaysSo swaps in a new server after stopping this one.
     */
    private BackendServer server;

    /**
     * Runs before every test, so each test starts with a new server and a new lock object.
     */
    @Before
    public void setUp() throws Exception {
        // The captcha address stored below is built from this server's baseUrl, so the server must
        // be started first.
        server = StandIn.start();
        GJApplication.lock = new Object();
        // Robolectric binds no service by itself: the list and detail screens bind the call tracker
        Screens.serve(GJPhoneService.class);
        // the captcha address, which the app's update check stores
        RuntimeEnvironment.getApplication().getSharedPreferences("life-business", 0).edit()
                .putString("random_code_url", server.baseUrl() + "/ajax.php?module=mclient_captcha&dir=common").commit();
    }

    /**
     * Stops whichever server the field holds at the end of the test, including one restarted
     * inside a test.
     */
    @After
    public void tearDown() {
        server.stop();
    }

    /** Signs in as the stand-in's demo user through the login screen's own extras. */
    static void signIn() throws Exception {
        // Uses the login screen's own username and password extras, so no typing or button click
        // is needed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
        intent.putExtra("username", "demo");
        intent.putExtra("password", "demo123");
        Activity login = Screens.open(intent);
        // The helper fails unless the login screen finishes, which is the sign of a completed
        // sign-in.
        assertTrue(Screens.await(login::isFinishing));
    }

    /**
     * Stores a post owned by the demo user straight in the server's store, and returns what
     * addPost gives back. It needs an earlier signIn only for the screens to treat the demo user
     * as signed in.
     */
    static Map<String, Object> addResume(BackendServer server, String title) {
        Map<String, Object> p = new LinkedHashMap<String, Object>();
        p.put("title", title);
        p.put("CategoryId", "11");
        p.put("major_category", "1");
        p.put("city_index", "1200");
        // The owner is the demo user's loginId, so the resume belongs to the account that signIn
        // uses.
        p.put("user_id", server.store.userByName("demo").loginId);
        return server.store.addPost(p);
    }

    /** Opens the first post of a job category's list, as a tap on the category does. */
    static Activity openFirstPost() throws Exception {
        // Opens category 2, subcategory 1, named by the extras, which is the state a category tap
        // would produce.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostListActivity.class);
        intent.putExtra("extra_category_id", 2);
        intent.putExtra("extra_subcategory_id", 1);
        intent.putExtra("extra_subcategory_name", "销售");
        Activity list = Screens.open(intent);
        ListView listView = ((PullToRefreshListView) list.findViewById(R.id.postListView)).getRefreshableView();
        // More items than header views means at least one real post row has loaded.
        assertTrue(Screens.await(() -> listView.getAdapter() != null
                && listView.getAdapter().getCount() > listView.getHeaderViewsCount()));
        // Header views come first in the adapter, so the position equal to the header count is the
        // first post.
        shadowOf(listView).performItemClick(listView.getHeaderViewsCount());
        // The click must have started PostDetailActivity. That intent is then opened as a real
        // screen.
        Intent detail = Screens.nextStarted();
        assertEquals(PostDetailActivity.class.getName(), detail.getComponent().getClassName());
        Activity post = Screens.open(detail);
        TextView title = (TextView) post.findViewById(R.id.post_detail_title);
        // A non-empty title shows that the detail request has finished, so callers can read the
        // post's fields.
        assertTrue(Screens.await(() -> title.getText().length() > 0));
        return post;
    }

    /**
     * Runs collect, apply and call on one post in order. It then checks that the records screen
     * lists the same post under both the call and the delivery pages.
     */
    @Test
    public void detailCollectsAppliesWithAResumeAndCalls() throws Exception {
        signIn();
        addResume(server, "销售代表求职");
        Activity post = openFirstPost();
        String title = ((TextView) post.findViewById(R.id.post_detail_title)).getText().toString();
        // Finds the stored post whose title matches the one shown. get() throws if none matches,
        // and that fails the test.
        Map<String, Object> seeded = server.store.posts.values().stream()
                .filter(p -> title.equals(p.get("title"))).findFirst().get();

        post.findViewById(R.id.right_text_btn).performClick();
        assertTrue(Screens.await(() -> server.store.favorites.size() == 1));
        // Both sides go through String.valueOf, so the stored puid matches whether it is kept as a
        // number or as a string.
        assertEquals(seeded.get("puid"), String.valueOf(server.store.favorites.get(0).get("puid")));

        post.findViewById(R.id.bottom_left_button).performClick();
        // String.valueOf turns a missing dialog into the text null, so the wait keeps polling
        // instead of throwing. The dialog must list the resume seeded at 105.
        assertTrue(Screens.await(() -> String.valueOf(Screens.dialog()).contains("销售代表求职")));
        Dialog chooser = ShadowDialog.getLatestDialog();
        // Chooses the first resume row, then confirms with the left button. One delivery in the
        // store is the result.
        chooser.findViewById(R.id.jobs_item_push_layout0).performClick();
        chooser.findViewById(R.id.button_2normal_left).performClick();
        assertTrue(Screens.await(() -> server.store.deliveries.size() == 1));

        post.findViewById(R.id.bottom_right_button).performClick();
        // The dialog text is the assertion message, so a failure prints what was actually offered.
        assertTrue(Screens.dialog(), Screens.dialog().contains(String.valueOf(seeded.get("phone"))));
        Screens.clickInDialog("确定");
        Intent call = Screens.nextStarted();
        // Confirming the call dialog must start a call intent with a tel: URI built from the
        // stored post's phone.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + seeded.get("phone"), call.getDataString());

        // my application records show the call, then the delivery
        Activity records = Screens.open(new Intent(post, MyApplyRecordActivity.class));
        // The pager's first page holds call records and its second holds deliveries.
        ViewPager pager = (ViewPager) records.findViewById(R.id.view_pager);
        assertTrue(Screens.await(() -> Screens.texts(pager.getChildAt(0)).contains(title)));
        records.findViewById(R.id.deliverLayout).performClick();
        // Checked right after the click, with no wait, so the tab click must switch pages at once.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(Screens.await(() -> pager.getChildCount() > 1 && Screens.texts(pager.getChildAt(1)).contains(title)));
        // asked for the delivery page, the screen opens on it
        Activity again = Screens.open(new Intent(post, MyApplyRecordActivity.class).putExtra("extra_current_page", 1));
        assertEquals(1, ((ViewPager) again.findViewById(R.id.view_pager)).getCurrentItem());
    }

    /**
     * Opens the company comment list from a post. It checks the submit screen's length rule, then
     * checks that a stored comment reaches the server and shows up in the list when it is opened
     * again.
     */
    @Test
    public void companyCommentsAreListedAndANewOneIsSubmitted() throws Exception {
        signIn();
        Activity post = openFirstPost();
        post.findViewById(R.id.post_detail_comment_layout).performClick();
        Intent listIntent = Screens.nextStarted();
        Activity list = Screens.open(listIntent);
        // The list has finished loading once its loading container is no longer visible.
        assertTrue(Screens.await(() -> list.findViewById(R.id.loading_container).getVisibility() != View.VISIBLE));
        list.findViewById(R.id.right_text_btn).performClick();
        Intent submitIntent = Screens.nextStarted();
        assertEquals(SubmitCompanyCommentActivity.class.getName(), submitIntent.getComponent().getClassName());
        Activity submit = Screens.open(submitIntent);
        EditText text = (EditText) submit.findViewById(R.id.comment_content_edit_text_good);
        // fewer than ten characters are refused
        text.setText("环境好");
        submit.findViewById(R.id.right_text_btn).performClick();
        // The error text under the good-comment field is the only result checked here. The comment
        // is not sent until the text passes.
        assertEquals("您输入的文字不足10字", ((TextView) submit.findViewById(R.id.error1)).getText().toString());
        text.setText("办公环境很好，同事友善，值得推荐");
        submit.findViewById(R.id.right_text_btn).performClick();
        assertTrue(Screens.await(() -> server.store.companyComments.size() == 1));
        // The company id comes from the list intent's extra, with -1 if it is missing. The stored
        // comment's company_id must parse to that same id.
        assertEquals(listIntent.getIntExtra("extra_company_id", -1),
                Integer.parseInt(String.valueOf(server.store.companyComments.get(0).get("company_id"))));
        // A successful submit closes the submit screen.
        assertTrue(Screens.await(submit::isFinishing));
        // the list shows it the next time it is opened
        Activity again = Screens.open(listIntent);
        assertTrue(Screens.await(() -> Screens.texts(again.getWindow().getDecorView()).contains("办公环境很好，同事友善，值得推荐")));
    }

    /**
     * Fills the good-comment field to 1000 characters, then types one more, and checks that the
     * screen removes the extra character.
     */
    @Test
    public void aCharacterTypedPastTheThousandOfAGoodCommentIsTakenBack() throws Exception {
        signIn();
        Activity post = openFirstPost();
        post.findViewById(R.id.post_detail_comment_layout).performClick();
        Activity list = Screens.open(Screens.nextStarted());
        assertTrue(Screens.await(() -> list.findViewById(R.id.loading_container).getVisibility() != View.VISIBLE));
        list.findViewById(R.id.right_text_btn).performClick();
        Activity submit = Screens.open(Screens.nextStarted());
        EditText text = (EditText) submit.findViewById(R.id.comment_content_edit_text_good);
        text.setText("好".repeat(1000));
        // Places the cursor at the end, so the insert below mimics typing there.
        text.setSelection(1000);
        // one more character typed at the end
        text.getText().insert(1000, "好");
        assertEquals("好".repeat(1000), text.getText().toString());
        assertEquals("1000/1000", ((TextView) submit.findViewById(R.id.comment_content_character_num_good)).getText().toString());
    }

    /**
     * Sends a report with no sign-in. A short reason and then a bad contact are each refused
     * before anything reaches the server, and only valid input is stored.
     */
    @Test
    public void reportChecksItsInputAndIsStored() throws Exception {
        Activity post = openFirstPost();
        post.findViewById(R.id.post_detail_report_layout).performClick();
        Activity report = Screens.open(Screens.nextStarted());
        EditText reason = (EditText) report.findViewById(R.id.edit_text_report);
        EditText contact = (EditText) report.findViewById(R.id.votepostedittextnumber);
        reason.setText("虚假");
        report.findViewById(R.id.right_text_btn).performClick();
        // The reason warning appears for the short first text.
        assertEquals(View.VISIBLE, report.findViewById(R.id.text_warning).getVisibility());
        reason.setText("公司要求先交培训费");
        // A five-digit contact is refused, and the report count of 0 proves nothing was sent.
        contact.setText("12345");
        report.findViewById(R.id.right_text_btn).performClick();
        assertEquals(View.VISIBLE, report.findViewById(R.id.number_warning).getVisibility());
        assertEquals(0, server.store.reports.size());
        contact.setText("13900139000");
        report.findViewById(R.id.right_text_btn).performClick();
        assertTrue(Screens.await(() -> server.store.reports.size() == 1));
        // The stored report keeps the reason as description and the contact as phone.
        assertEquals("公司要求先交培训费", server.store.reports.get(0).get("description"));
        assertEquals("13900139000", server.store.reports.get(0).get("phone"));
        assertTrue(Screens.await(report::isFinishing));
    }

    /**
     * Sends a valid report after the server is stopped. When the error dialog appears, no
     * ProgressDialog may still be showing.
     */
    @Test
    public void aFailedReportLeavesNoProgressDialogBehindItsErrorDialog() throws Exception {
        Activity post = openFirstPost();
        post.findViewById(R.id.post_detail_report_layout).performClick();
        Activity report = Screens.open(Screens.nextStarted());
        ((EditText) report.findViewById(R.id.edit_text_report)).setText("公司要求先交培训费");
        ((EditText) report.findViewById(R.id.votepostedittextnumber)).setText("13900139000");
        // Stopping the server before the click makes the request fail.
        server.stop();
        report.findViewById(R.id.right_text_btn).performClick();
        assertTrue(Screens.await(() -> String.valueOf(Screens.dialog()).contains("网络无响应，请检查网络后重试")));
        // Looks at every dialog shown so far, so any progress dialog left showing fails the test.
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    /**
     * Collecting while signed out starts the login screen for a result. Delivering that result
     * after signing in finishes the collect, and applying then offers to create a resume because
     * none was seeded.
     */
    @Test
    public void signedOutCollectAndApplyLogInFirstThenGoOn() throws Exception {
        Activity post = openFirstPost();
        // The collect button starts login for a result instead of storing a favorite, as the zero
        // count below confirms.
        post.findViewById(R.id.right_text_btn).performClick();
        ShadowActivity.IntentForResult login = shadowOf(post).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(0, server.store.favorites.size());
        signIn();
        // Hands the login result back to the post screen, which must then send the pending
        // collect.
        shadowOf(post).receiveResult(login.intent, Activity.RESULT_OK, new Intent());
        assertTrue(Screens.await(() -> server.store.favorites.size() == 1));
        // signed in without a resume: applying offers to create one
        post.findViewById(R.id.bottom_left_button).performClick();
        assertTrue(Screens.await(() -> String.valueOf(Screens.dialog()).contains("您还没有任何简历，快去创建吧！")));
    }

    /**
     * Checks that the company's other-jobs list leaves out the current post, and that a tap on its
     * first row opens a detail for one of the listed posts.
     */
    @Test
    public void companyOtherJobsListOpensTheirDetail() throws Exception {
        Activity post = openFirstPost();
        String title = ((TextView) post.findViewById(R.id.post_detail_title)).getText().toString();
        post.findViewById(R.id.post_detail_see_company_other_layout).performClick();
        Intent others = Screens.nextStarted();
        assertEquals(CompanyListActivity.class.getName(), others.getComponent().getClassName());
        Activity list = Screens.open(others);
        ListView listView = ((PullToRefreshListView) list.findViewById(R.id.postListView)).getRefreshableView();
        assertTrue(Screens.await(() -> listView.getAdapter() != null
                && listView.getAdapter().getCount() > listView.getHeaderViewsCount()));
        String shown = Screens.texts(listView);
        // The list's text is the assertion message, and the current post's title must not be in
        // it.
        assertTrue(shown, !shown.contains(title));
        shadowOf(listView).performItemClick(listView.getHeaderViewsCount());
        Intent detail = Screens.nextStarted();
        assertEquals(PostDetailActivity.class.getName(), detail.getComponent().getClassName());
        Activity other = Screens.open(detail);
        TextView otherTitle = (TextView) other.findViewById(R.id.post_detail_title);
        // The new detail's title must appear among the list texts captured at 249.
        assertTrue(Screens.await(() -> otherTitle.getText().length() > 0 && shown.contains(otherTitle.getText())));
    }

    /**
     * Stops the server after a signed-in detail has loaded, so applying must show the no-network
     * string.
     */
    @Test
    public void applyingWithTheBackendGoneSaysSo() throws Exception {
        signIn();
        Activity post = openFirstPost();
        server.stop();
        try {
            post.findViewById(R.id.bottom_left_button).performClick();
            assertTrue(Screens.await(() -> String.valueOf(Screens.dialog()).contains(post.getString(R.string.networknoresponse))));
        } finally {
            // Runs even if the assertion fails, putting a running server in the field for tearDown
            // and for later tests.
            server = StandIn.start();
        }
    }





    /**
     * Opens a screen from a bare intent with no extras.
     */
    private static Activity open(Class<? extends Activity> type) throws Exception {
        return Screens.open(new Intent(RuntimeEnvironment.getApplication(), type));
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Gives an empty string for a view that is not visible, so assertEquals with an empty string
     * means no error is showing.
     */
    private static String shown(Activity a, int id) {
        TextView v = (TextView) a.findViewById(id);
        return v.getVisibility() == View.VISIBLE ? v.getText().toString() : "";
    }

    /**
     * Signs in by typing and tapping the login button. Success is a RESULT_OK finish, a stored
     * login id, and the success toast.
     */
    @Test
    public void passwordLoginSignsInAndCloses() throws Exception {
        Activity login = open(LoginActivity.class);
        type(login, R.id.LoginName, "demo");
        type(login, R.id.Password, "demo123");
        login.findViewById(R.id.BtnMenulogin).performClick();
        assertTrue(Screens.await(login::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(server.store.userByName("demo").loginId, LoginHelper.getLoginId());
        // The latest toast's view texts must be exactly this single text.
        assertEquals("[登录成功]", Screens.texts(ShadowToast.getLatestToast().getView()));
    }

    @Test
    public void loginChecksInputAndAsksForCaptchaAfterRepeatedWrongPasswords() throws Exception {
        Activity login = open(LoginActivity.class);
        View button = login.findViewById(R.id.BtnMenulogin);
        // An empty name is refused before any request is made.
        type(login, R.id.LoginName, "");
        button.performClick();
        assertEquals("请输入用户名", shown(login, R.id.usernameerrorid));
        type(login, R.id.LoginName, "demo");
        // Five characters is below the six-character minimum, so the password error is set
        // locally.
        type(login, R.id.Password, "12345");
        button.performClick();
        assertEquals("密码为6-16个字符", shown(login, R.id.passworderrorid));
        // Two wrong passwords of seven characters each pass the local length check and reach the
        // server. attempt copies i because the lambda needs an effectively final value.
        for (int i = 1; i <= 2; i++) {
            type(login, R.id.Password, "wrong" + i + "x");
            button.performClick();
            int attempt = i;
            assertTrue(Screens.await(() -> server.store.userByName("demo").failures == attempt
                    && "用户名或密码错误".equals(shown(login, R.id.passworderrorid))));
        }
        // After two failures the captcha field is still hidden.
        assertEquals(View.GONE, login.findViewById(R.id.random_code_container).getVisibility());
        // the third failure makes the captcha required: it is shown, and an empty one is refused
        type(login, R.id.Password, "wrong3x");
        button.performClick();
        // The third failure makes the server issue a captcha, stored under last, and the screen
        // must then show the captcha field.
        assertTrue(Screens.await(() -> server.store.captchas.get("last") != null
                && login.findViewById(R.id.random_code_container).getVisibility() == View.VISIBLE));
        type(login, R.id.Password, "demo123");
        button.performClick();
        assertEquals("请输入验证码", shown(login, R.id.random_code_error));
        // An empty login id shows that the refused attempt did not sign in.
        assertEquals("", LoginHelper.getLoginId());
        // Typing the server's stored captcha with the right password lets the fourth attempt
        // succeed.
        type(login, R.id.random_code_edit, server.store.captchas.get("last"));
        button.performClick();
        assertTrue(Screens.await(login::isFinishing));
        assertEquals(server.store.userByName("demo").loginId, LoginHelper.getLoginId());
    }

    /**
     * Registers from the login screen. A taken name and a mismatched confirmation are refused, a
     * valid form creates the account, and passing the register result back signs the new account
     * in.
     */
    @Test
    public void registerFromLoginSignsInTheNewAccount() throws Exception {
        Activity login = open(LoginActivity.class);
        login.findViewById(R.id.right_text_btn).performClick();
        // The login screen starts registration for a result. This intent is kept so that result
        // can be delivered at 359.
        Intent started = shadowOf(login).getNextStartedActivityForResult().intent;
        Activity register = Screens.open(started);
        register.findViewById(R.id.rlTabCommonItem).performClick();
        // The by-name form is ready once its register button can be found.
        assertTrue(Screens.await(() -> register.findViewById(R.id.register_common_button) != null));
        // a taken name is refused with the server's message under the name
        type(register, R.id.user_name_edit, "demo");
        type(register, R.id.password_edit, "abc1234");
        type(register, R.id.confirm_password_edit, "abc1234");
        register.findViewById(R.id.register_common_button).performClick();
        assertTrue(Screens.await(() -> "用户名已被注册".equals(shown(register, R.id.user_name_error))));
        type(register, R.id.user_name_edit, "newcomer");
        // The confirmation abc12345 differs from abc1234, so the confirm error shows and no
        // account is created.
        type(register, R.id.confirm_password_edit, "abc12345");
        register.findViewById(R.id.register_common_button).performClick();
        assertFalse(shown(register, R.id.confirm_password_error).isEmpty());
        assertEquals(null, server.store.userByName("newcomer"));
        type(register, R.id.confirm_password_edit, "abc1234");
        register.findViewById(R.id.register_common_button).performClick();
        assertTrue(Screens.await(register::isFinishing));
        assertNotNull(server.store.userByName("newcomer"));
        // the login screen takes the new account back and closes signed in
        shadowOf(login).receiveResult(started, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
        assertTrue(Screens.await(login::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(server.store.userByName("newcomer").loginId, LoginHelper.getLoginId());
    }

    /** The register screen as the login screen's 注册 starts it, on its register-by-name tab. */
    private static Activity openRegisterByName() throws Exception {
        // Repeats the start of registerFromLoginSignsInTheNewAccount up to the by-name form,
        // without keeping the login screen.
        Activity login = open(LoginActivity.class);
        login.findViewById(R.id.right_text_btn).performClick();
        Activity register = Screens.open(shadowOf(login).getNextStartedActivityForResult().intent);
        register.findViewById(R.id.rlTabCommonItem).performClick();
        assertTrue(Screens.await(() -> register.findViewById(R.id.register_common_button) != null));
        return register;
    }

    /**
     * a1b2c3d4 mixes letters and digits across eight characters. It must pass with no password
     * error shown and finish registration.
     */
    @Test
    public void registerTakesAPasswordThatAlternatesLettersAndDigits() throws Exception {
        Activity register = openRegisterByName();
        type(register, R.id.user_name_edit, "newcomer");
        type(register, R.id.password_edit, "a1b2c3d4");
        type(register, R.id.confirm_password_edit, "a1b2c3d4");
        register.findViewById(R.id.register_common_button).performClick();
        assertEquals("", shown(register, R.id.password_error));
        assertTrue(Screens.await(register::isFinishing));
    }

    /**
     * With the name field focused and its first four characters selected, one delete key press
     * must remove just the selection.
     */
    @Test
    public void registerDeletesTheSelectedPartOfTheName() throws Exception {
        Activity register = openRegisterByName();
        EditText name = (EditText) register.findViewById(R.id.user_name_edit);
        name.setText("newcomer");
        name.requestFocus();
        // Selects indices 0 to 4 of newcomer, which is newc, so deleting leaves omer.
        name.setSelection(0, 4);
        name.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        assertEquals("omer", name.getText().toString());
    }

    /**
     * Steps through the reset: phone with captcha, then SMS code, then new password. It checks the
     * stored password and that login closes signed in once handed the reset's result.
     */
    @Test
    public void forgotPasswordResetsItInThreeSteps() throws Exception {
        Activity login = open(LoginActivity.class);
        login.findViewById(R.id.recode_textview).performClick();
        Intent started = shadowOf(login).getNextStartedActivityForResult().intent;
        Activity forgot = Screens.open(started);
        View next = forgot.findViewById(R.id.next_button);
        // The reset screen requests a captcha when it opens, and the server keeps it under last.
        assertTrue(Screens.await(() -> server.store.captchas.get("last") != null));
        type(forgot, R.id.phone_edit_text, "13800138000");
        type(forgot, R.id.random_code_edit_text, server.store.captchas.get("last"));
        next.performClick();
        assertTrue(Screens.await(() -> forgot.findViewById(R.id.step_two_layout).getVisibility() == View.VISIBLE));
        // The code sent when step one passed. The resend below must store a different one.
        String first = server.store.smsCodes.get("13800138000");
        forgot.findViewById(R.id.get_message_code_button).performClick();
        // The wait proves the button asked for a new code and did not reuse the first.
        assertTrue(Screens.await(() -> !server.store.smsCodes.get("13800138000").equals(first)));
        type(forgot, R.id.message_code_edit_text, server.store.smsCodes.get("13800138000"));
        next.performClick();
        assertTrue(Screens.await(() -> forgot.findViewById(R.id.step_three_layout).getVisibility() == View.VISIBLE));
        // the two entries must match once trimmed
        type(forgot, R.id.new_password_edit_text, "fresh123 ");
        type(forgot, R.id.new_password_confirm_edit_text, "fresh124");
        next.performClick();
        // fresh123 with a trailing space and fresh124 still differ after trimming, so the mismatch
        // error shows.
        assertEquals("两次输入不匹配", shown(forgot, R.id.new_password_confirm_error));
        type(forgot, R.id.new_password_confirm_edit_text, "fresh123");
        next.performClick();
        assertTrue(Screens.await(forgot::isFinishing));
        // The stored password has no trailing space, so the trimmed entry is what was sent.
        assertEquals("fresh123", server.store.userByName("demo").password);
        assertEquals(Activity.RESULT_OK, shadowOf(forgot).getResultCode());
        // the login screen closes signed in once the reset is done
        shadowOf(login).receiveResult(started, shadowOf(forgot).getResultCode(), shadowOf(forgot).getResultIntent());
        // Checked without waiting, so handling the result must finish the login screen at once.
        assertTrue(login.isFinishing());
        assertEquals(server.store.userByName("demo").loginId, LoginHelper.getLoginId());
    }

    /** Job: the SMS code's countdown goes on from where it stands when a person comes back to the screen. */
    @Test
    public void smsCodeCountdownGoesOnAfterComingBack() throws Exception {
        // Reaches step two of the reset in the same way forgotPasswordResetsItInThreeSteps does.
        Activity login = open(LoginActivity.class);
        login.findViewById(R.id.recode_textview).performClick();
        Activity forgot = Screens.open(shadowOf(login).getNextStartedActivityForResult().intent);
        assertTrue(Screens.await(() -> server.store.captchas.get("last") != null));
        type(forgot, R.id.phone_edit_text, "13800138000");
        type(forgot, R.id.random_code_edit_text, server.store.captchas.get("last"));
        forgot.findViewById(R.id.next_button).performClick();
        assertTrue(Screens.await(() -> forgot.findViewById(R.id.step_two_layout).getVisibility() == View.VISIBLE));
        TextView button = (TextView) forgot.findViewById(R.id.get_message_code_button);
        button.performClick();
        // Lets the countdown run for about a second and a half before the screen is paused.
        Thread.sleep(1500);
        // the person leaves the screen and comes back
        Instrumentation platform = ShadowInstrumentation.getInstrumentation();
        platform.callActivityOnPause(forgot);
        platform.callActivityOnStop(forgot);
        platform.callActivityOnRestart(forgot);
        platform.callActivityOnStart(forgot);
        platform.callActivityOnResume(forgot);
        // Reads the count right after resuming. It must still be above 290.
        int back = seconds(button);
        assertTrue(button.getText().toString(), back > 290);
        // The count must drop by more than one after resuming, which shows it keeps ticking.
        assertTrue(Screens.await(() -> seconds(button) < back - 1));
        // The text is the assertion message. While counting, the count stays above 290 and the
        // button stays disabled.
        assertTrue(button.getText().toString(), seconds(button) > 290 && !button.isEnabled());
    }

    /**
     * Parses the number after the button text's last space, so a text ending in " 297" gives 297.
     * With no space, lastIndexOf returns -1 and the whole text is parsed, which throws unless it
     * is a number.
     */
    private static int seconds(TextView button) {
        String text = button.getText().toString();
        return Integer.parseInt(text.substring(text.lastIndexOf(' ') + 1));
    }
}
