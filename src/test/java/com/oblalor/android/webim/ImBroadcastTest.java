package com.oblalor.android.webim;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.ListView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.Screens;
import com.oblalor.android.StandIn;
import com.oblalor.android.data.config.BroadcastActions;
import com.oblalor.android.data.model.NotificationSetting;
import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.android.webim.model.MessageCodec;
import com.oblalor.stub.server.BackendServer;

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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The chat broadcasts as the app sends them, to the receivers that the manifest names: signing in
 * opens the socket, the alarm opens it, and a message that arrives on it becomes a notification.
 */
@RunWith(RobolectricTestRunner.class)
public class ImBroadcastTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        GJApplication.lock = new Object();
        // Statics outlive one test's app: no conversation list is on screen at start.
        IMUserListActivity.visible = false;
        server = StandIn.start();
        // The user has switched message notices on, all day.
        NotificationSetting setting = new NotificationSetting();
        setting.state = 1;
        setting.startTime = 0;
        setting.endTime = 24;
        NotificationSetting.save(setting);
    }

    @After
    public void tearDown() {
        SocketManager.getInstance().disconnect();
        server.stop();
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Signs in through the password login; false keeps it from broadcasting ACTION_OPEN_SOCKET. */
    private static void signIn(boolean openSocket) {
        LoginHelper.loginWithPassword("demo", "demo123", null, 0,
                request -> LoginHelper.handleLoginResponse(request, null, !openSocket, ok -> { }));
        assertTrue(Screens.await(() -> LoginHelper.isLoggedIn(app())));
    }

    /** Another user writes to the signed-in one through the chat service. */
    private void sendFrom(String from, String text) throws Exception {
        String data = "{\"toUser\":{\"id\":\"" + LoginHelper.getLoginId() + "\"},\"msg\":{\"content\":\"" + text + "\"}}";
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/index.php").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("action=sendmsg&userid=" + from + "&data=" + URLEncoder.encode(data, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
    }

    private static Notification notification(int id) {
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getNotification(id);
    }

    @Test
    public void signingInOpensTheSocketAndAMessageIsNotified() throws Exception {
        // LoginHelper broadcasts ACTION_OPEN_SOCKET; IMOpenSocketReceiver connects.
        signIn(true);
        assertTrue(Screens.await(() -> SocketManager.getInstance().isConnected()));

        sendFrom("80001", "周末可以面试吗");
        // SocketManager hands the message to IMPostDataReceiver (and JobIMPostDataReceiver).
        assertTrue(Screens.await(() -> notification(227474) != null));
        Notification shown = notification(227474);
        assertEquals("80001发来一条消息", shadowOf(shown).getContentTitle().toString());
        assertEquals("周末可以面试吗", shadowOf(shown).getContentText().toString());

        // The conversation list shows it once.
        IMUserListActivity list = (IMUserListActivity) Screens.open(new Intent(app(), IMUserListActivity.class));
        ListView talks = (ListView) list.findViewById(R.id.im_talk_list);
        assertTrue(Screens.await(() -> Screens.texts(talks).contains("周末可以面试吗")));
        assertEquals(1, talks.getCount());
    }

    @Test
    public void theAlarmOpensTheSocket() throws Exception {
        signIn(false);
        assertTrue(!SocketManager.getInstance().isConnected());

        // START_ALARM makes IMOpenSocketReceiver set the repeating ALARM_OPEN_SOCKET alarm.
        app().sendBroadcast(new Intent(IMOpenSocketReceiver.startAlarmAction));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
        assertTrue(Screens.await(() -> alarms.peekNextScheduledAlarm() != null));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(IMOpenSocketReceiver.alarmOpenSocketAction, shadowOf(alarm.operation).getSavedIntent().getAction());

        // The alarm goes off: the receiver connects and the next message comes through.
        alarm.operation.send();
        assertTrue(Screens.await(() -> SocketManager.getInstance().isConnected()));
        sendFrom("80002", "简历收到了");
        assertTrue(Screens.await(() -> notification(227474) != null
                && "简历收到了".equals(String.valueOf(shadowOf(notification(227474)).getContentText()))));
    }

    @Test
    public void aSystemMessageIsNotifiedAndItsNoticeOpensTheMessageScreen() throws Exception {
        signIn(false);
        // An interview invite as the socket carries it, broadcast as SocketManager.onSocket does.
        String me = LoginHelper.getLoginId();
        String line = "{\"data\":{\"fromUser\":{\"id\":\"0\",\"name\":\"系统\"},\"toUser\":{\"id\":\"" + me + "\"},"
                + "\"talk\":{\"id\":\"0-" + me + "\",\"fromTalkId\":\"0\",\"toTalkId\":\"" + me + "\",\"fromUserId\":\"0\",\"toUserId\":\"" + me
                + "\",\"postId\":\"\",\"updateTime\":1,\"msgCount\":1,\"msgNewCount\":0,\"channel\":0},"
                + "\"msgs\":[{\"id\":7,\"fromUserId\":\"0\",\"toUserId\":\"" + me + "\",\"content\":\"您收到一个面试邀请\",\"updateTime\":1,\"sysMsgType\":6}]}}";
        Intent toPost = new Intent(BroadcastActions.webImMsgToPostNotificationAction);
        toPost.putExtra("recv_webim_result", MessageCodec.parseSession(line));
        app().sendBroadcast(toPost);

        // JobIMPostDataReceiver's notice
        assertTrue(Screens.await(() -> notification(com.oblalor.android.jobs.R.drawable.icon_small) != null));
        Notification shown = notification(com.oblalor.android.jobs.R.drawable.icon_small);
        assertEquals("系统消息", shadowOf(shown).getContentTitle().toString());
        assertEquals("您收到一个面试邀请", shadowOf(shown).getContentText().toString());
        // IMPostDataReceiver's notice of the same message
        assertTrue(Screens.await(() -> notification(227474) != null));
        assertEquals("您收到一个面试邀请", shadowOf(notification(227474)).getContentText().toString());

        // Tapping the notice starts the screen whose filter names the action that it carries.
        Intent tapped = shadowOf(shown.contentIntent).getSavedIntent();
        ResolveInfo screen = app().getPackageManager().resolveActivity(tapped, 0);
        assertNotNull(tapped.getAction(), screen);
        assertEquals("com.oblalor.android.jobs.im.JobMessageActivity", screen.activityInfo.name);
    }
}
