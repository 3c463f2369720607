/*
 * Robolectric tests of tab three's user center: each entry must start its activity, and the
 * screens it opens must show the demo user's data from the server store. `openUserCenter` opens
 * MainActivity, switches to tab index 2 and waits for the fragment tagged `tab_three`. The other
 * helpers tap entries or ask the server, through its `/stub` URLs, to make an employer invite or
 * download. Login comes from TabHomeTest's helpers or from the real login screen. Badge counts
 * refresh on a delayed message, so `shows` advances the main looper clock on every poll.
 */
package com.oblalor.android.jobs.detail;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TabHost;

import com.oblalor.android.GJApplication;
import com.oblalor.android.Screens;
import com.oblalor.android.StandIn;
import com.oblalor.android.data.AppPrefs;
import com.oblalor.android.jobs.R;
import com.oblalor.android.jobs.activity.MainActivity;
import com.oblalor.stub.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tab three (UserCenterFragment): each entry opens its screen; the screens show the user's data. */
@RunWith(RobolectricTestRunner.class)
public class TabUserCenterTest {

    /**
     * A fresh server for every test. Some tests add deliveries to its store before any screen
     * opens.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        GJApplication.lock = new Object();
        AppPrefs.toast = null;
        // Statics outlive one test's app: the user center of the test before kept its receiver.
        UserCenterFragment.receiverRegistered = false;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Static so other test classes can reach the user center the same way. The wait's result is
     * not asserted, so later lookups fail instead if the fragment never appears.
     */
    static Activity openUserCenter() throws Exception {
        Activity main = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        ((TabHost) main.findViewById(R.id.tabhost)).setCurrentTab(2);
        Screens.await(() -> ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("tab_three") != null);
        return main;
    }

    /** The user center entry that shows the text, opened as the user center opens it. */
    static Activity openEntry(String entry) throws Exception {
        // `Screens.click` looks under the tab content for a view showing the text and reports
        // whether it tapped one. The started intent is then opened as a real activity.
        assertTrue(Screens.click(openUserCenter().findViewById(R.id.realtabcontent), entry));
        return Screens.open(Screens.nextStarted());
    }

    /**
     * Returns the started class without its package plus `extra_default_page`, with 0 when absent.
     * For example, the download entry gives "MyResumeActivity1" and the resume entry
     * "MyResumeActivity0".
     */
    private static String click(Activity main, int entry) {
        main.findViewById(entry).performClick();
        Intent started = Screens.nextStarted();
        return started.getComponent().getClassName().replace("com.oblalor.android.jobs.activity.", "")
                + started.getIntExtra("extra_default_page", 0);
    }

    @Test
    public void eachEntryOpensItsScreen() throws Exception {
        // Signed in first, so no entry is routed to the login screen.
        TabHomeTest.signIn();
        Activity main = openUserCenter();
        assertEquals("MyResumeActivity0", click(main, R.id.user_center_resume_layout));
        assertEquals("MyResumeActivity1", click(main, R.id.user_center_download_layout));
        assertEquals("MyApplyRecordActivity0", click(main, R.id.user_center_apply_record_layout));
        assertEquals("InterviewInviteListActivity0", click(main, R.id.user_center_interview_layout));
        assertEquals("NotifySetActivity0", click(main, R.id.user_center_notify_set_layout));
        assertEquals("MyCollectActivity0", click(main, R.id.user_center_collect_layout));
        assertEquals("AboutActivity0", click(main, R.id.user_center_about_layout));
    }

    @Test
    public void signedOutEntriesAskForLoginFirst() throws Exception {
        Activity main = openUserCenter();
        // settings, collected jobs and about need no account
        assertEquals("NotifySetActivity0", click(main, R.id.user_center_notify_set_layout));
        main.findViewById(R.id.user_center_apply_record_layout).performClick();
        Intent login = Screens.nextStarted();
        assertEquals("com.oblalor.android.jobs.activity.LoginActivity", login.getComponent().getClassName());
        // a cancelled login opens nothing; a login that succeeds opens the entry the user chose
        shadowOf(main).receiveResult(login, Activity.RESULT_CANCELED, null);
        // Read straight from the application shadow, so an empty queue can be compared with null.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        main.findViewById(R.id.user_center_apply_record_layout).performClick();
        login = Screens.nextStarted();
        // The user is signed in before the OK result arrives, so the pending entry can open as a
        // signed-in user.
        TabHomeTest.signIn();
        shadowOf(main).receiveResult(login, Activity.RESULT_OK, new Intent());
        assertEquals("com.oblalor.android.jobs.activity.MyApplyRecordActivity", Screens.nextStarted().getComponent().getClassName());
    }

    @Test
    public void myResumesAreShownHiddenRefreshedAndDeleted() throws Exception {
        TabHomeTest.signIn();
        Map<String, Object> resume = TabHomeTest.addResume(server, "销售简历一");
        Activity main = openUserCenter();
        main.findViewById(R.id.user_center_resume_layout).performClick();
        Activity resumes = Screens.open(Screens.nextStarted());
        ListView list = (ListView) resumes.findViewById(R.id.resume_list);
        assertTrue(Screens.await(() -> list.getAdapter() != null && Screens.texts(list).contains("销售简历一")));
        // Headers come first in the adapter, so the first resume sits at the header count.
        int row = list.getHeaderViewsCount();
        assertTrue(Screens.texts(list.getAdapter().getView(row, null, list)).contains("已公开"));
        list.getAdapter().getView(row, null, list).findViewById(R.id.expand_onoff_button).performClick();
        // the app's answer closes its 提交中 dialog and shows 已保密; a tap before it lands under that dialog,
        // and the late answer then resets the dialogs, so the 确定 of the delete's dialog does nothing
        assertTrue(Screens.await(() -> Screens.texts(list.getAdapter().getView(row, null, list)).contains("已保密")));
        // The map from `addResume` is the stored one, so the server's change of status shows here.
        assertEquals("2", resume.get("status"));
        android.view.View refresh = list.getAdapter().getView(row, null, list).findViewById(R.id.expand_refresh_button);
        assertTrue(refresh.isEnabled());
        refresh.performClick();
        assertTrue(Screens.await(() -> resume.get("refresh_day") != null));
        list.getAdapter().getView(row, null, list).findViewById(R.id.expand_delete_button).performClick();
        assertTrue(Screens.await(() -> Screens.dialog() != null && Screens.dialog().contains("确认删除")));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.oblalor.android.ViewIds.dialogRightButton).performClick();
        // `String.valueOf` compares as text whatever type the server stores for the flag.
        assertTrue(Screens.await(() -> "1".equals(String.valueOf(resume.get("is_deleted")))));
        assertTrue(Screens.await(() -> !Screens.texts(list).contains("销售简历一")));
    }

    @Test
    public void applyRecordsListTheDeliveries() throws Exception {
        TabHomeTest.signIn();
        Map<String, Object> resume = TabHomeTest.addResume(server, "销售简历一");
        // Copied into a LinkedHashMap because `Map.of` gives an immutable map, and the store holds
        // its deliveries as modifiable maps. The delivery is unread (`read` "0") and points to job
        // 5100002.
        server.store.deliveries.add(new java.util.LinkedHashMap<String, Object>(Map.of("id", "1", "user",
                server.store.userByName("demo").loginId, "resume_puid", resume.get("puid"), "job_puid", "5100002",
                "time", 1797230076L, "read", "0")));
        Activity main = openUserCenter();
        main.findViewById(R.id.user_center_apply_record_layout).performClick();
        Activity records = Screens.open(Screens.nextStarted());
        // Shows the delivered tab. The row must show the title of job 5100002.
        records.findViewById(R.id.deliverLayout).performClick();
        assertTrue(Screens.texts(records.getWindow().getDecorView()),
                Screens.await(() -> Screens.texts(records.getWindow().getDecorView()).contains("电话销售")));
    }

    @Test
    public void employerAnswersShowAsUnreadInvitesAndDownloads() throws Exception {
        // Read before sign-in: the employer actions are recorded for this id while the app is
        // signed out.
        String loginId = server.store.userByName("demo").loginId;
        Map<String, Object> resume = TabHomeTest.addResume(server, "销售简历一");
        server.store.deliveries.add(new java.util.LinkedHashMap<String, Object>(Map.of("id", "1", "user", loginId,
                "resume_puid", resume.get("puid"), "job_puid", "5100002", "time", 1797230076L, "read", "0")));
        for (String job : new String[] {"5100001", "5100002"}) {
            java.net.URL invite = new java.net.URL(server.baseUrl() + "/stub/invite?user=" + loginId + "&job_puid=" + job);
            // Opening and closing the stream only makes the GET request. The two invites give the
            // badge count of 2 asserted below.
            invite.openStream().close();
        }
        new java.net.URL(server.baseUrl() + "/stub/download?user=" + loginId + "&job_puid=5100002").openStream().close();
        TabHomeTest.signIn();
        Activity main = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // the start's automatic login puts the unread invites on tab three's badge; the user center
        // reads that count when it opens. Robolectric's TabHost keeps the indicators out of the view tree.
        TabHost tabs = (TabHost) main.findViewById(R.id.tabhost);
        // The indicator view comes from the tab spec's shadow, as the comment above explains.
        android.widget.TextView badge = (android.widget.TextView) shadowOf(shadowOf(tabs).getSpecByTag("tab_three"))
                .getIndicatorAsView().findViewById(R.id.myinfo_tab_msg_count);
        assertTrue(Screens.await(() -> badge.getVisibility() == android.view.View.VISIBLE && "2".equals(badge.getText().toString())));
        tabs.setCurrentTab(2);
        android.widget.TextView count = (android.widget.TextView) main.findViewById(R.id.user_center_interview_count);
        // The user center reads the same count when tab index 2 becomes current.
        assertTrue(Screens.await(() -> count.getVisibility() == android.view.View.VISIBLE && "2".equals(count.getText().toString())));
        // the employer that downloaded the delivered resume
        main.findViewById(R.id.user_center_download_layout).performClick();
        Activity downloads = Screens.open(Screens.nextStarted());
        ListView list = (ListView) downloads.findViewById(R.id.download_company_listview);
        assertTrue(Screens.await(() -> list.getAdapter() != null && Screens.texts(list).contains("[蓝海商贸有限公司]")));
    }

    /** Tab three's badge or a row's count shows the text; the counts refresh after 10 ms, and the looper clock stands still in tests. */
    private static boolean shows(android.widget.TextView count, String text) {
        // Advancing 100 ms covers the 10 ms refresh delay. Since `shows` runs inside
        // `Screens.await`, each poll moves the clock again.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        return count.getVisibility() == android.view.View.VISIBLE && text.equals(count.getText().toString());
    }

    private void employer(String what, String user) throws Exception {
        // Always job 5100001. What decides whether the action is an invite or a download.
        new java.net.URL(server.baseUrl() + "/stub/" + what + "?user=" + user + "&job_puid=5100001").openStream().close();
    }

    @Test
    public void invitesAndDownloadsCountOnceAfterALoginThroughTheLoginScreen() throws Exception {
        String loginId = server.store.userByName("demo").loginId;
        // Made before any login, so the login itself must bring the count of 1.
        employer("invite", loginId); // while signed out: the login tells of it
        Activity main = openUserCenter();
        assertTrue(Screens.click(main.findViewById(R.id.realtabcontent), "谁下载了我的简历"));
        Intent request = Screens.nextStarted();
        Activity login = Screens.open(request);
        ((android.widget.EditText) login.findViewById(R.id.LoginName)).setText("demo");
        ((android.widget.EditText) login.findViewById(R.id.Password)).setText("demo123");
        login.findViewById(R.id.BtnMenulogin).performClick();
        assertTrue(Screens.await(login::isFinishing));
        // Hands the finished login's result to MainActivity for the intent it started, as the
        // system would.
        Screens.returnResult(main, request, login);
        android.widget.TextView badge = (android.widget.TextView) shadowOf(shadowOf((TabHost) main.findViewById(R.id.tabhost))
                .getSpecByTag("tab_three")).getIndicatorAsView().findViewById(R.id.myinfo_tab_msg_count);
        android.widget.TextView invites = (android.widget.TextView) main.findViewById(R.id.user_center_interview_count);
        assertTrue(Screens.await(() -> shows(badge, "1") && shows(invites, "1")));

        // an invite and a download that come over the socket while tab three shows count once each
        assertTrue(Screens.await(() -> server.chat.isOnline(loginId)));
        employer("invite", loginId);
        assertTrue(Screens.await(() -> shows(badge, "2") && shows(invites, "2")));
        employer("download", loginId);
        // The download raises the badge to 3. The invites row stays at 2, checked once the badge
        // has moved.
        assertTrue(Screens.await(() -> shows(badge, "3")));
        assertTrue(shows(invites, "2"));
    }
}
