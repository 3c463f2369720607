/*
 * Robolectric tests of the jobs app's own-user screens: job intention, collected posts, resumes,
 * interview invites, push settings, feedback, about and message notices. Each screen is opened by
 * intent against a BackendServer from StandIn.start(), and its effects are checked on screen and
 * in server.store (intensions, favorites, invites, feedback) or in local preferences and files.
 * setUp gives each test a new server and lock and clears JobApplication.config, and tests that
 * need a user sign in first through JobsPostTest or TabHomeTest. The helpers find a row by its
 * label, find the first clickable view inside a view, list the screens started so far, and read a
 * toggle row's on state.
 */
package com.oblalor.android.jobs.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;
import com.oblalor.android.GJApplication;
import com.oblalor.android.Screens;
import com.oblalor.android.StandIn;
import com.oblalor.android.comment.GJPhoneService;
import com.oblalor.android.webim.SocketManager;
import com.oblalor.android.data.model.NotificationSetting;
import com.oblalor.android.jobs.JobApplication;
import com.oblalor.android.jobs.R;
import com.oblalor.android.jobs.control.AllJobActivity;
import com.oblalor.android.lib.debug.DisplayUtil;
import com.oblalor.stub.server.BackendServer;
import java.io.File;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user's own jobs and settings: job intention, collects, resumes, invites, push settings, notices, feedback, about. */
@RunWith(RobolectricTestRunner.class)
public class JobsMineTest {

    /**
     * A new server for each test. Tests add resumes and invites to it and read what the screens
     * saved from its store.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        GJApplication.lock = new Object();
        // Clears the static config so that none is carried over from an earlier test.
        JobApplication.config = null;
    }

    @After
    public void tearDown() {
        // Runs after every test, whether it passed or failed.
        server.stop();
    }

    private static Activity open(Class<? extends Activity> type) throws Exception {
        // Opens the screen through Screens.open with an explicit intent for that class.
        return Screens.open(new Intent(RuntimeEnvironment.getApplication(), type));
    }

    private static View row(ViewGroup rows, String label) {
        // Returns the first direct child whose texts contain the label, so a label shared by two
        // rows finds the upper one.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (Screens.texts(rows.getChildAt(i)).contains(label)) {
                return rows.getChildAt(i);
            }
        }
        // The error carries every text in the rows, so a failure shows which labels were present.
        throw new AssertionError(label + " not in " + Screens.texts(rows));
    }

    @Test
    public void jobIntentionNeedsAJobAndIsSaved() throws Exception {
        // Signs in first, because the intention is saved under the signed-in user's loginId.
        JobsPostTest.signIn();
        Activity requirement = open(JobRequirementActivity.class);
        ViewGroup rows = (ViewGroup) requirement.findViewById(R.id.scroll_container);
        // Two rows and a shown scroll view mean the form has finished loading.
        assertTrue(Screens.await(() -> rows.getChildCount() == 2 && requirement.findViewById(R.id.scrollview).isShown()));
        requirement.findViewById(R.id.submit_btn).performClick();
        // String.valueOf turns a missing dialog into "null", so the check fails as a false
        // assertion and does not throw.
        assertTrue(String.valueOf(Screens.dialog()).contains("职位选择是必填项"));
        ShadowDialog.getLatestDialog().dismiss();

        row(rows, "职位类别").performClick();
        // The job-type row starts AllJobActivity for a result. The test never opens that screen
        // and hands the result back itself.
        ShadowActivity.IntentForResult pick = shadowOf(requirement).getNextStartedActivityForResult();
        assertEquals(AllJobActivity.class.getName(), pick.intent.getComponent().getClassName());
        // what the all-jobs screen hands back when a person taps its first job
        Intent picked = new Intent().putExtra("extra_major_name", "销售").putExtra("extra_major_value", "1")
                .putExtra("extra_tag_name", "").putExtra("extra_tag_value", "");
        // receiveResult delivers the picked extras as if AllJobActivity had returned them, which
        // fills in the row.
        shadowOf(requirement).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        assertTrue(Screens.texts(row(rows, "职位类别")), Screens.texts(row(rows, "职位类别")).contains("销售"));

        row(rows, "期望月薪").performClick();
        Dialog salary = ShadowDialog.getLatestDialog();
        ListView list = (ListView) salary.findViewById(com.oblalor.android.ViewIds.dialogList);
        // Waits until the salary dialog's list has at least three items, because position 2 is
        // tapped next.
        assertTrue(Screens.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2));
        // Position 2 shows "2000-3000" and is saved as price "2", as checked below.
        shadowOf(list).performItemClick(2);
        assertTrue(Screens.texts(row(rows, "期望月薪")), Screens.texts(row(rows, "期望月薪")).contains("2000-3000"));

        requirement.findViewById(R.id.submit_btn).performClick();
        // The intention is stored under the signed-in user's loginId, so that id is the key to
        // look it up.
        String owner = server.store.userByName("demo").loginId;
        assertTrue(Screens.await(() -> server.store.intensions.get(owner) != null));
        Map<String, Object> saved = server.store.intensions.get(owner);
        // major is the extra_major_value handed back by the picker, and price is the one derived
        // from position 2.
        assertEquals("1", saved.get("major"));
        assertEquals("2", saved.get("price"));
        // The screen finishes only after the save.
        assertTrue(Screens.await(requirement::isFinishing));
        // A successful save also sets the "job_requirement_setted" flag in the "job-business"
        // preferences.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("job-business", 0)
                .getBoolean("job_requirement_setted", false));
    }

    /** Opens the first job and taps its 收藏; returns the job's title once the stand-in keeps the favourite. */
    private String collectFirstJob() throws Exception {
        // GJPhoneService is registered before the post opens, as JobListTest also does in its
        // setUp.
        Screens.serve(GJPhoneService.class);
        Activity post = JobsPostTest.openFirstPost();
        String title = ((TextView) post.findViewById(R.id.post_detail_title)).getText().toString();
        // right_text_btn is the post's collect button.
        post.findViewById(R.id.right_text_btn).performClick();
        // Waiting for exactly one favourite assumes the store starts each test with none.
        assertTrue(Screens.await(() -> server.store.favorites.size() == 1));
        return title;
    }

    @Test
    public void myCollectsListsTheCollectedPostAndDeletesIt() throws Exception {
        JobsPostTest.signIn();
        String title = collectFirstJob();

        Activity collects = open(MyCollectActivity.class);
        ListView list = (ListView) collects.findViewById(R.id.listView);
        assertTrue(Screens.await(() -> Screens.texts(list).contains(title)));
        View shown = collects.getWindow().getDecorView();
        // "编辑" turns on selection mode, which shows the select-all and delete controls.
        assertTrue(Screens.click(shown, "编辑"));
        // nothing selected: nothing to delete
        assertTrue(Screens.click(shown, "删除"));
        // No dialog means that deleting with nothing selected does nothing.
        assertNull(Screens.dialog());
        assertTrue(Screens.click(shown, "全选"));
        // Once everything is selected, the bottom bar offers "取消全选" and "删除".
        assertTrue(Screens.texts(shown).contains("[取消全选][删除]"));
        assertTrue(Screens.click(shown, "删除"));
        assertTrue(String.valueOf(Screens.dialog()).contains("确认要删除这些帖子吗？"));
        // The deletion reaches the server only after "确定" is pressed in the confirm dialog.
        Screens.clickInDialog("确定");
        assertTrue(Screens.await(() -> server.store.favorites.isEmpty()));
        // The list drops the row once the server has removed the favourite.
        assertTrue(Screens.await(() -> !Screens.texts(list).contains(title)));
    }

    @Test
    public void aCollectedJobOpensFromTabThreeUnlessItsPostIsGone() throws Exception {
        com.oblalor.android.jobs.detail.TabHomeTest.signIn(); // keeps the account, so the main screen keeps the user
        String title = collectFirstJob();

        Activity main = open(MainActivity.class);
        ((TabHost) main.findViewById(R.id.tabhost)).setCurrentTab(2);
        // The click is retried on each poll until tab three's content holds "收藏的职位". Screens.click
        // returns whether it found that text.
        assertTrue(Screens.await(() -> Screens.click(main.findViewById(R.id.realtabcontent), "收藏的职位")));
        // The tab row starts the collects screen, and opening the started intent shows it.
        Activity collects = Screens.open(Screens.nextStarted());
        ListView list = (ListView) collects.findViewById(R.id.listView);
        assertTrue(Screens.await(() -> Screens.texts(list).contains("[" + title + "]")));
        // Tapping the listed title starts the post's detail screen.
        assertTrue(Screens.clickItem(list, title));
        Intent opened = Screens.nextStarted();
        assertTrue("the job does not open", opened != null);
        Activity job = Screens.open(opened);
        // The detail screen shows the same title once it has loaded.
        assertTrue(Screens.await(() -> title.contentEquals(((TextView) job.findViewById(R.id.post_detail_title)).getText())));

        // once its post is deleted the favourite is still listed but stays shut
        server.store.posts.values().stream().filter(p -> title.equals(p.get("title"))).findFirst().get().put("is_deleted", "1");
        // The collects screen is reopened so that it reloads the favourites after the post was
        // flagged.
        Activity again = open(MyCollectActivity.class);
        ListView rows = (ListView) again.findViewById(R.id.listView);
        assertTrue(Screens.await(() -> Screens.texts(rows).contains("[" + title + "]")));
        assertTrue(Screens.clickItem(rows, title));
        // Tapping a favourite whose post is flagged deleted starts no screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void myResumeOpensItsDetailWhichRefreshesIt() throws Exception {
        JobsPostTest.signIn();
        // addResume returns the server's map for the resume, which later shows whether the refresh
        // reached the server.
        Map<String, Object> resume = JobsPostTest.addResume(server, "销售代表求职");
        Activity resumes = open(MyResumeActivity.class);
        ListView list = (ListView) resumes.findViewById(R.id.resume_list);
        assertTrue(Screens.await(() -> Screens.texts(list).contains("销售代表求职")));
        // The first data row sits after the header views.
        View entry = list.getChildAt(list.getHeaderViewsCount());
        // The tap goes to the first view inside the row that has a click listener, which is not
        // always the row itself.
        clickable(entry).performClick();
        // The entry opens MyResumeDetailActivity for a result.
        Intent started = shadowOf(resumes).getNextStartedActivityForResult().intent;
        assertEquals(MyResumeDetailActivity.class.getName(), started.getComponent().getClassName());
        Activity detail = Screens.open(started);
        assertTrue(Screens.await(() -> ((TextView) detail.findViewById(R.id.my_resume_title)).getText().toString().contains("销售代表求职")));
        detail.findViewById(R.id.expand_refresh_button).performClick();
        // The refresh button sets "refresh_day" on the server's copy of the resume.
        assertTrue(Screens.await(() -> resume.get("refresh_day") != null));
        // once refreshed the button is off for the day
        assertTrue(Screens.await(() -> !detail.findViewById(R.id.expand_refresh_button).isEnabled()));
    }

    /** The simple names of the screens started since the last call, in order. */
    private static String started() {
        java.util.List<String> names = new java.util.ArrayList<String>();
        // Drains every intent started so far, so the next call only sees screens started after
        // this one.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            // Each name goes to the front, reversing the order in which getNextStartedActivity
            // hands the intents back. The regex keeps what follows the last dot, so
            // ".jobs.activity.MainActivity" becomes "MainActivity".
            names.add(0, i.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        }
        // List.toString gives the "[A, B]" form that the assertions compare.
        return names.toString();
    }

    private static View clickable(View view) {
        // The search is depth first, checking the view itself before its children, and the
        // children in order. A row whose root has no listener returns its first descendant that
        // has one.
        if (view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        // Null means no view in the subtree has a click listener.
        return null;
    }

    @Test
    public void interviewInvitesAreListedAndDeleted() throws Exception {
        JobsPostTest.signIn();
        String owner = server.store.userByName("demo").loginId;
        // A request to the server's /stub/invite path creates one invite for the user and job. The
        // stream is closed at once and nothing is read from it.
        new java.net.URL(server.baseUrl() + "/stub/invite?user=" + owner + "&job_puid=5100001").openStream().close();
        assertEquals(1, server.store.invites.size());
        Activity invites = open(InterviewInviteListActivity.class);
        ListView list = (ListView) invites.findViewById(R.id.list_view);
        // Waits until the adapter holds data rows beyond its headers and they show text.
        assertTrue(Screens.await(() -> list.getAdapter() != null && list.getCount() > list.getHeaderViewsCount()
                && Screens.texts(list).length() > 0));
        assertTrue("the row names its job", Screens.texts(list).contains("[职位：招聘销售代表 底薪加提成]"));
        // Listing the invites resets the static unread count to 0.
        assertEquals("read once listed", 0, com.oblalor.android.jobs.detail.UserCenterFragment.interviewMsgUnread);
        invites.findViewById(R.id.right_text_btn).performClick();
        // Deleting with nothing selected opens no dialog.
        invites.findViewById(R.id.bottom_right_button).performClick();
        assertNull(Screens.dialog());
        // After bottom_left_button, the same right button asks to confirm, so the left button is
        // what puts invites into the selection.
        invites.findViewById(R.id.bottom_left_button).performClick();
        invites.findViewById(R.id.bottom_right_button).performClick();
        assertTrue(String.valueOf(Screens.dialog()).contains("确认要删除这些面试邀请吗？"));
        Screens.clickInDialog("确定");
        // Confirming removes the invite on the server.
        assertTrue(Screens.await(() -> server.store.invites.isEmpty()));
    }

    @Test
    public void anInviteOpensFromItsMessage() throws Exception {
        JobsPostTest.signIn();
        String owner = server.store.userByName("demo").loginId;
        new java.net.URL(server.baseUrl() + "/stub/invite?user=" + owner + "&job_puid=5100001").openStream().close();
        Activity invites = open(InterviewInviteListActivity.class);
        ListView list = (ListView) invites.findViewById(R.id.list_view);
        assertTrue(Screens.await(() -> list.getAdapter() != null && list.getCount() > list.getHeaderViewsCount()
                && Screens.texts(list).length() > 0));
        // Drops earlier started intents so that nextStarted returns only the one the tap starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // the message area under the job takes the tap
        list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.invite_content_layout).performClick();
        Intent detail = Screens.nextStarted();
        // The intent is printed on failure, and a null intent fails without throwing.
        assertTrue(String.valueOf(detail), detail != null
                && PostDetailActivity.class.getName().equals(detail.getComponent().getClassName()));
    }






    private static boolean on(Activity a, int row) {
        // row is the id of a toggle row. It counts as on when its openid view is visible and its
        // closeid view is not.
        View r = a.findViewById(row);
        return r.findViewById(R.id.openid).getVisibility() == View.VISIBLE
                && r.findViewById(R.id.closeid).getVisibility() != View.VISIBLE;
    }

    @Test
    public void pushSettingsToggleAndAreKeptOnBack() throws Exception {
        // A fresh settings screen starts with all four notice rows on.
        Activity settings = open(NotifySetActivity.class);
        int[] rows = {R.id.good_chance_layout, R.id.invitation_layout, R.id.download_resume_layout, R.id.system_message_layout};
        for (int row : rows) {
            assertTrue(on(settings, row));
        }
        // A tap turns off only the row tapped, and the other rows keep their state.
        settings.findViewById(R.id.invitation_layout).performClick();
        assertTrue(!on(settings, R.id.invitation_layout) && on(settings, R.id.good_chance_layout));
        // the ways to notify only show while some notice is on
        for (int row : new int[] {R.id.good_chance_layout, R.id.download_resume_layout, R.id.system_message_layout}) {
            settings.findViewById(row).performClick();
        }
        // With all four rows off, the notify-way block is hidden.
        assertEquals(View.GONE, settings.findViewById(R.id.notify_way).getVisibility());
        settings.findViewById(R.id.system_message_layout).performClick();
        // Turning one row back on shows the notify-way block again.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.notify_way).getVisibility());
        // the quiet-hours row only shows while sound or vibration is on
        ((CheckBox) settings.findViewById(R.id.sound_id)).setChecked(false);
        // With vibration still checked, the quiet-hours row stays visible.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.notify_time_all_layout).getVisibility());
        ((CheckBox) settings.findViewById(R.id.shake_id)).setChecked(false);
        // It hides only once sound and vibration are both unchecked.
        assertEquals(View.GONE, settings.findViewById(R.id.notify_time_all_layout).getVisibility());

        // Back finishes the screen and writes the settings to "notificationsetting" in the app's
        // "common" directory, read back here with DisplayUtil.readObject.
        settings.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(settings.isFinishing());
        File file = new File(RuntimeEnvironment.getApplication().getDir("common", 0), "notificationsetting");
        NotificationSetting kept = (NotificationSetting) DisplayUtil.readObject(file.getAbsolutePath());
        // These are the values saved for the state the toggles above left behind: one notice row
        // on, and sound and vibration unchecked.
        assertEquals(0, kept.remind);
        assertEquals(0, kept.remindMode);
        assertEquals(1, kept.receiveImState);
        assertEquals(0, kept.remindSound);
        assertEquals(0, kept.remindVibrate);
    }

    @Test
    public void feedbackChecksItsInputAndIsSent() throws Exception {
        Activity feedback = open(FeedBackActivity.class);
        Spinner types = (Spinner) feedback.findViewById(R.id.ui_component_spinner);
        // Waits for the type spinner to fill, because position 1 is chosen next.
        assertTrue(Screens.await(() -> types.getAdapter() != null && types.getAdapter().getCount() > 1));
        // Position 1 is sent as type "2", as checked at the end.
        types.setSelection(1);
        EditText content = (EditText) feedback.findViewById(R.id.feedback_edittext_content);
        EditText contact = (EditText) feedback.findViewById(R.id.feedback_edittext_number);
        View submit = feedback.findViewById(R.id.btn_submit);
        content.setText("太短");
        submit.performClick();
        // Content this short is refused and shows its hint, and nothing is sent.
        assertEquals(View.VISIBLE, feedback.findViewById(R.id.feedback_not_null_hint).getVisibility());
        content.setText("搜索结果里希望能按薪资排序");
        contact.setText("abc");
        submit.performClick();
        // A contact that is neither a phone number nor a mail address shows its hint, and the
        // server still has no feedback.
        assertEquals(View.VISIBLE, feedback.findViewById(R.id.number_not_null_hint).getVisibility());
        assertEquals(0, server.store.feedback.size());
        contact.setText("user@mail.example.com");
        submit.performClick();
        // With both fields valid, exactly one feedback entry reaches the server.
        assertTrue(Screens.await(() -> server.store.feedback.size() == 1));
        assertEquals("搜索结果里希望能按薪资排序", server.store.feedback.get(0).get("contents"));
        // The contact is sent under the "phone" key even when it is a mail address.
        assertEquals("user@mail.example.com", server.store.feedback.get(0).get("phone"));
        assertEquals("2", server.store.feedback.get(0).get("type"));
    }

    @Test
    public void aboutDialsTheHotlineAndOpensTheWebsite() throws Exception {
        Activity about = open(AboutActivity.class);
        // call_us asks for confirmation in a dialog that shows the hotline number.
        about.findViewById(R.id.call_us).performClick();
        String asked = Screens.dialog();
        assertTrue(asked, asked.contains("010-00000000"));
        Screens.clickInDialog("确定");
        Intent dial = Screens.nextStarted();
        // The dial intent keeps the dash in the number.
        assertEquals("tel:010-00000000", dial.getDataString());
        about.findViewById(R.id.mobile_link_layout).performClick();
        Intent site = Screens.nextStarted();
        // The site link starts a screen with the address in its "URL" extra.
        assertEquals("http://wap.portal.example", site.getStringExtra("URL"));
    }

    @Test
    public void messageNoticesShowBothPages() throws Exception {
        Activity notices = open(MessageNotifyActivity.class);
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) notices.findViewById(R.id.view_pager);
        // The pager opens on the operations page, which shows its empty text when there is nothing
        // to list.
        assertTrue(Screens.await(() -> Screens.texts(pager).contains("暂无运营消息")));
        notices.findViewById(R.id.system_message_layout).performClick();
        // The system tab moves the pager to item 1, and the operations tab moves it back to 0,
        // each marking its own tab selected.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(notices.findViewById(R.id.system_message_layout).isSelected());
        notices.findViewById(R.id.operate_message_layout).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertTrue(notices.findViewById(R.id.operate_message_layout).isSelected());
    }
    @Test
    public void aTappedSystemMessageOpensItsScreenAfterLogin() throws Exception {
        // what the system-message notification starts (its action also matches control.MessageActivity)
        Intent tapped = new Intent(SocketManager.systemMsgAction).putExtra("extra_sysMsgType", 6)
                .setClassName(RuntimeEnvironment.getApplication(), "com.oblalor.android.jobs.im.JobMessageActivity");
        // Opened while signed out, the router starts LoginActivity for a result instead of
        // routing.
        Activity router = Screens.open(tapped);
        ShadowActivity.IntentForResult login = shadowOf(router).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        JobsPostTest.signIn();
        // Signs in, then drains the screens started so far, so the next started() lists only what
        // the login result starts.
        started();
        shadowOf(router).receiveResult(login.intent, Activity.RESULT_OK, new Intent());
        // After login, type 6 starts MainActivity and then the invite list, and the router
        // finishes.
        assertEquals("[MainActivity, InterviewInviteListActivity]", started());
        assertTrue(router.isFinishing());
        // signed in, another type opens the notices on their second page
        Activity again = Screens.open(new Intent(tapped).putExtra("extra_sysMsgType", 3));
        // Signed in, the router needs no login and starts MainActivity and then the notices at
        // once.
        assertEquals("[MainActivity, MessageNotifyActivity]", started());
        assertTrue(again.isFinishing());
    }
}
