/*
 * Robolectric tests that run the chat broadcasts end to end against the backend that
 * StandIn.start() brings up. setUp clears what earlier tests left in the chat tables and statics
 * and saves an all-day notification setting. sendFrom and employer then make that server push
 * messages over the socket. The results are read from the open list views, the tab badge and the
 * shadow NotificationManager. Each test follows the same order: sign in, await online(), act on
 * the server, then await the visible result with Screens.await. tearDown closes the shared
 * SocketManager before stopping the server.
 */
package com.oblalor.android.webim;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.ListView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.Screens;
import com.oblalor.android.StandIn;
import com.oblalor.android.data.model.NotificationSetting;
import com.oblalor.android.jobs.activity.MainActivity;
import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.stub.server.BackendServer;
import com.oblalor.stub.server.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The chat broadcasts as the app sends them, to the receivers that the manifest names: signing in
 * opens the socket, the alarm opens it, a message that arrives on it is stored, and a system message
 * becomes a notification as the settings' rows allow.
 */
@RunWith(RobolectricTestRunner.class)
public class ImBroadcastTest {

    /**
     * A fresh backend for every test, started in setUp; its chat part (server.chat) tells which
     * users hold an open socket, and every URL below is built from its baseUrl().
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Replaced with a new object at the start of every test, before the provider, the server
        // or the login are touched.
        GJApplication.lock = new Object();
        // Statics outlive one test's app: no conversation list is on screen at start,
        IMUserListActivity.visible = false;
        // and the chat store keeps the talks of the tests before.
        android.net.Uri store = android.net.Uri.parse("content://" + com.oblalor.android.AppConfig.packageName + ".provider.webim");
        // Both chat tables are emptied through the provider with no selection, so counts asserted
        // later (two rows in the list, 4 on the badge) see only this test's messages.
        for (String table : new String[] {"talkDetailTable", "msgsTable"}) {
            com.oblalor.android.webim.store.WebimProvider.getInstance().delete(android.net.Uri.withAppendedPath(store, table), null, null);
        }
        server = StandIn.start();
        // The user has switched message notices on, all day.
        NotificationSetting setting = new NotificationSetting();
        setting.state = 1;
        setting.startTime = 0;
        setting.endTime = 24;
        // Saved before any sign-in, so the first message of each test is already judged under this
        // setting; only tapSettings changes the per-kind rows afterwards.
        NotificationSetting.save(setting);
    }

    @After
    public void tearDown() {
        // The socket is closed while the server still answers; theAlarmOpensTheSocket asserts an
        // unconnected socket right after its sign-in.
        SocketManager.getInstance().disconnect();
        server.stop();
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Signs in through the password login; false keeps it from broadcasting ACTION_OPEN_SOCKET. */
    private static void signIn(boolean openSocket) {
        // The lambda passes !openSocket on, so signIn(true) hands false to handleLoginResponse and
        // signIn(false) hands true, the value that holds the open-socket broadcast back.
        LoginHelper.loginWithPassword("demo", "demo123", null, 0,
                request -> LoginHelper.handleLoginResponse(request, null, !openSocket, ok -> { }));
        // The login answers asynchronously, so the helper only returns once isLoggedIn reports the
        // saved login.
        assertTrue(Screens.await(() -> LoginHelper.isLoggedIn(app())));
    }

    /**
     * Another user (or the system, user "0" with a sysMsgType) writes to the signed-in one through the
     * chat service, about a post (its key, or "" for none).
     */
    private void sendFrom(String from, String post, String text, int sysMsgType) throws Exception {
        // The JSON is put together by plain concatenation with no escaping, so post and text must
        // hold no quotes or backslashes; the tests pass sysMsgType 0 for user senders and 3 with
        // sender "0".
        String data = "{\"toUser\":{\"id\":\"" + LoginHelper.getLoginId() + "\"},\"post\":{\"id\":\"" + post + "\"},\"msg\":{\"content\":\"" + text
                + "\",\"sysMsgType\":" + sysMsgType + "}}";
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/index.php").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            // Only data is URL-encoded, because it carries braces and quotes; from goes in as it
            // is, so it must be a plain id such as 80001.
            out.write(("action=sendmsg&userid=" + from + "&data=" + URLEncoder.encode(data, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        // Asking for the response code sends the request; 200 only shows that the server took the
        // message, so callers still await its effect in the app.
        assertEquals(200, c.getResponseCode());
    }

    /** An employer invites the signed-in user to an interview ("invite") or downloads the resume ("download"). */
    private void employer(String what) throws Exception {
        // Opening and closing the stream is enough to send the GET; the reply body is never read.
        // job_puid 5100001 is the post the invite or download is about.
        new URL(server.baseUrl() + "/stub/" + what + "?user=" + LoginHelper.getLoginId() + "&job_puid=5100001").openStream().close();
    }

    private boolean online() {
        // Both sides must agree, the app's socket and the server's view of the user, so that a
        // message sent once this is true has a connection to arrive on.
        return SocketManager.getInstance().isConnected() && server.chat.isOnline(LoginHelper.getLoginId());
    }

    private static List<Notification> notifications() {
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The shadow gives the notices posted so far, the list that shownText and the count checks
        // read.
        return shadowOf(nm).getAllNotifications();
    }

    /** The text of the one notification shown, or null while none or more than one shows. */
    private static String shownText() {
        // Exactly one is required, so a leftover notice cannot match: after an invite, the
        // download's text matches only if its notice replaced the invite's, since two notices give
        // null. String.valueOf turns a missing content text into "null" instead of throwing.
        return notifications().size() == 1 ? String.valueOf(shadowOf(notifications().get(0)).getContentText()) : null;
    }

    /** Waits for the stand-in's clock (whole seconds) to move on, so that the next message is newer. */
    private static void nextSecond() {
        long now = Store.now();
        // Without this wait two messages could carry the same time, and the newest-first order
        // checked by the regexes below could not be told apart.
        assertTrue(Screens.await(() -> Store.now() > now));
    }

    @Test
    public void signingInOpensTheSocketAndTheOpenListShowsEachTalksLatestMessageNewestFirst() throws Exception {
        // LoginHelper broadcasts ACTION_OPEN_SOCKET; IMOpenSocketReceiver connects.
        signIn(true);
        // Awaited before the list opens and before any sendFrom, so the messages below have a
        // socket to come through.
        assertTrue(Screens.await(this::online));
        // The list is open before any message arrives, so the test checks that it follows new
        // messages rather than only loading at start.
        IMUserListActivity list = (IMUserListActivity) Screens.open(new Intent(app(), IMUserListActivity.class));
        ListView talks = (ListView) list.findViewById(R.id.im_talk_list);

        // SocketManager hands each message to JobIMPostDataReceiver, which stores it; the open list follows.
        sendFrom("80001", "5100001_1_2_1200", "周末可以面试吗", 0);
        assertTrue(Screens.await(() -> Screens.texts(talks).contains("[周末可以面试吗]")));
        nextSecond();
        sendFrom("80002", "5100002_1_2_1300", "简历收到了", 0);
        // The regex needs 简历收到了 (80002, sent later) ahead of 周末可以面试吗 in the joined texts, which is
        // newest first.
        assertTrue(Screens.await(() -> Screens.texts(talks).matches(".*\\[简历收到了\\].*\\[周末可以面试吗\\].*")));
        nextSecond();
        sendFrom("80001", "5100001_1_2_1200", "周六上午来吧", 0);
        // 80001 now has the newest message and moves back above 80002, and its row shows 周六上午来吧 in
        // place of its first message.
        assertTrue(Screens.await(() -> Screens.texts(talks).matches(".*\\[周六上午来吧\\].*\\[简历收到了\\].*")));
        // Two rows, not three: the third message went to 80001's talk about the same post instead
        // of making a new row.
        assertEquals(2, talks.getCount());
    }

    @Test
    public void theAlarmOpensTheSocket() throws Exception {
        // Signed in without the open-socket broadcast, so only the alarm path below can connect.
        signIn(false);
        assertTrue(!SocketManager.getInstance().isConnected());

        // START_ALARM makes IMOpenSocketReceiver set the repeating ALARM_OPEN_SOCKET alarm.
        app().sendBroadcast(new Intent(IMOpenSocketReceiver.startAlarmAction));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
        // The receiver runs only after the broadcast is delivered, so the scheduled alarm has to
        // be awaited.
        assertTrue(Screens.await(() -> alarms.peekNextScheduledAlarm() != null));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // The alarm's PendingIntent must carry the open-socket action, or firing it would reach no
        // receiver.
        assertEquals(IMOpenSocketReceiver.alarmOpenSocketAction, shadowOf(alarm.operation).getSavedIntent().getAction());

        // The alarm goes off: the receiver connects and the next system message comes through.
        alarm.operation.send();
        assertTrue(Screens.await(this::online));
        // Sender "0", no post and sysMsgType 3 make the system message; its notice shows the
        // message content as its text.
        sendFrom("0", "", "简历审核通过", 3);
        assertTrue(Screens.await(() -> "简历审核通过".equals(shownText())));
    }

    @Test
    public void anEmployersInviteAndDownloadAreNotifiedOnceAndTheNoticeOpensTheMessageScreen() throws Exception {
        signIn(true);
        assertTrue(Screens.await(this::online));

        // The server turns the invite into a message for the signed-in user about post 5100001;
        // the company and job in the expected text come from its store.
        employer("invite");
        assertTrue(Screens.await(() -> "蓝海商贸有限公司邀请您面试：招聘销售代表 底薪加提成".equals(shownText())));
        Notification shown = notifications().get(0);
        assertEquals("系统消息", shadowOf(shown).getContentTitle().toString());
        // Tapping the notice starts the screen whose filter names the action that it carries.
        Intent tapped = shadowOf(shown.contentIntent).getSavedIntent();
        ResolveInfo screen = app().getPackageManager().resolveActivity(tapped, 0);
        // The action is the failure message, so a failed resolve names the action that had no
        // matching screen.
        assertNotNull(tapped.getAction(), screen);
        assertEquals("com.oblalor.android.jobs.im.JobMessageActivity", screen.activityInfo.name);
        // The invite's notice carries sysMsgType 6, unlike the 3 sent with the system message; -1
        // would mean the extra is missing.
        assertEquals(6, tapped.getIntExtra("extra_sysMsgType", -1));

        employer("download");
        // The download's notice has to replace the invite's, because shownText stays null while
        // both are posted.
        assertTrue(Screens.await(() -> "蓝海商贸有限公司下载了您的简历".equals(shownText())));
    }

    /** Taps the rows of 推送设置 that show the texts, and leaves the screen with back. */
    private static void tapSettings(String... rows) throws Exception {
        // A fresh NotifySetActivity is opened on each call, so it shows the saved rows; each tap
        // toggles a row, so the same three names switch the kinds off on the first call and on
        // again on the second.
        Activity settings = Screens.open(new Intent(app(), com.oblalor.android.jobs.activity.NotifySetActivity.class));
        for (String row : rows) {
            // Screens.click gives false when no view shows the text; the row name is then the
            // failure message.
            assertTrue(row, Screens.click(settings.getWindow().getDecorView(), row));
        }
        // Back goes through the activity's key handling as a user's press would; isFinishing shows
        // that the screen took it and closed.
        settings.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(settings.isFinishing());
    }

    /** The badge shows the text; its refresh waits 10 ms, and the looper clock stands still in tests. */
    private static boolean shows(TextView badge, String text) {
        // Idling 100 ms, well past the 10 ms delay, runs every refresh posted so far; as
        // Screens.await calls this again and again, refreshes posted later run on a later try.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return badge.getVisibility() == View.VISIBLE && text.equals(badge.getText().toString());
    }

    @Test
    public void systemMessagesInvitesAndDownloadsSwitchedOffAreStoredButNotNotified() throws Exception {
        // An invite while signed out is told by the login: tab three's badge shows it once the
        // start's automatic login is done.
        new URL(server.baseUrl() + "/stub/invite?user=" + server.store.userByName("demo").loginId + "&job_puid=5100002").openStream().close();
        signIn(false);
        LoginHelper.saveAccount("demo", "", null); // as the login screen does, so the start logs in again
        Activity main = Screens.open(new Intent(app(), MainActivity.class));
        // The badge sits in the indicator view of the tab tagged tab_three, reached through the
        // TabHost's shadow.
        TextView badge = (TextView) shadowOf(shadowOf((TabHost) main.findViewById(R.id.tabhost)).getSpecByTag("tab_three"))
                .getIndicatorAsView().findViewById(R.id.myinfo_tab_msg_count);
        // Badge 1 is the invite made while signed out; online() is awaited as well, so the
        // messages below come over the socket.
        assertTrue(Screens.await(() -> shows(badge, "1") && online()));
        // First call: system messages, invites and downloads are switched off.
        tapSettings("系统消息", "面试邀请", "简历被下载");

        employer("invite");
        employer("download");
        sendFrom("0", "", "简历审核通过", 3);
        // stored and counted on the badge, not notified
        assertTrue(Screens.await(() -> shows(badge, "4")));
        // Read only after the badge reaches 4, so all three messages have been handled when the
        // notices are counted.
        assertEquals(0, notifications().size());

        // on again, each kind is notified
        tapSettings("系统消息", "面试邀请", "简历被下载");
        employer("invite");
        // Each kind is checked as the only notice posted, so the download's notice and then the
        // system message's notice must each replace the one before.
        assertTrue(Screens.await(() -> "蓝海商贸有限公司邀请您面试：招聘销售代表 底薪加提成".equals(shownText())));
        employer("download");
        assertTrue(Screens.await(() -> "蓝海商贸有限公司下载了您的简历".equals(shownText())));
        sendFrom("0", "", "简历审核通过", 3);
        assertTrue(Screens.await(() -> "简历审核通过".equals(shownText())));
    }
}
