/*
 * Checks that an operations notice posted to the BackendServer reaches the user through the hourly
 * poll. Each test posts a notice over HTTP and opens MainActivity so it schedules its alarms. It
 * then finds the alarm whose PendingIntent carries the POLLING action and sends it directly
 * instead of waiting an hour. The notification that follows is checked and, in the first test,
 * tapped through to MessageNotifyActivity. setUp moves the default time zone so the poll runs at a
 * local noon, and tearDown must restore that zone and stop the server.
 */
package com.oblalor.android.jobs.control;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.oblalor.android.GJApplication;
import com.oblalor.android.Screens;
import com.oblalor.android.StandIn;
import com.oblalor.android.comment.GJPhoneService;
import com.oblalor.android.data.AppPrefs;
import com.oblalor.android.jobs.activity.MainActivity;
import com.oblalor.android.jobs.activity.MessageNotifyActivity;
import com.oblalor.stub.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An operations notice that the hourly poll brings shows as a notification at an hour inside the
 * default notification settings (8 to 22), and opens the message screen.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationAtActiveHourTest {

    /**
     * Started in setUp and stopped in tearDown, so each test begins with only the notices it posts
     * itself.
     */
    private BackendServer server;

    /**
     * The JVM's default zone as it was before setUp changed it; it is restored in tearDown because
     * the default is global and would shift the hour for every later test.
     */
    private TimeZone zone;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        // Static fields outlive a single test in the JVM, so they are reset before each one.
        GJApplication.lock = new Object();
        AppPrefs.toast = null;
        Screens.serve(GJPhoneService.class);
        // a time zone in which it is now noon
        zone = TimeZone.getDefault();
        // The offset makes the local hour equal the UTC hour plus the offset hours, which is 12:
        // at 03:xx UTC the offset is +9 hours, at 20:xx UTC it is -8 hours. The local time is thus
        // 12:xx with the minutes unchanged, inside the 8-to-22 window whatever hour the test runs.
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(new SimpleTimeZone((12 - utcHour) * 3600000, "noon"));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
        server.stop();
    }

    @Test
    public void anOperationsNoticeShowsAndOpensTheMessages() throws Exception {
        // Reading the whole response waits until the server has answered the request, so the
        // notice is in place before the poll below is fired.
        try (InputStream in = new URL(server.baseUrl() + "/stub/notice?title=" + URLEncoder.encode("马上涨工资", "UTF-8")
                + "&content=" + URLEncoder.encode("先测薪水再抽大奖", "UTF-8")).openStream()) {
            in.readAllBytes();
        }
        Context app = RuntimeEnvironment.getApplication();
        Screens.open(new Intent(app, MainActivity.class));
        // the hourly poll that the main screen schedules goes off
        PendingIntent poll = null;
        // The loop keeps the last alarm whose saved intent has the POLLING action; any other
        // alarms the main screen schedules are passed over.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            if (alarm.operation != null && "com.oblalor.android.jobs.action.POLLING".equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                poll = alarm.operation;
            }
        }
        assertNotNull(poll);
        // Sending the PendingIntent runs the poll at once, rather than moving the clock forward to
        // the alarm's time.
        poll.send();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The poll's outcome is awaited rather than read immediately, and only then is the first
        // notification taken from the manager.
        assertTrue(Screens.await(() -> shadowOf(manager).size() > 0));
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("马上涨工资", shadowOf(shown).getContentTitle().toString());
        assertEquals("先测薪水再抽大奖", shadowOf(shown).getContentText().toString());

        // Firing contentIntent acts as the tap on the notification; the activity it starts is
        // taken from Screens.nextStarted and then opened.
        shown.contentIntent.send();
        Intent opened = Screens.nextStarted();
        assertEquals(MessageNotifyActivity.class.getName(), opened.getComponent().getClassName());
        View messages = Screens.open(opened).getWindow().getDecorView();
        // The title must appear in brackets in the message list, as the other checks here match
        // whole texts; on failure the message prints every text shown.
        assertTrue(Screens.texts(messages), Screens.await(() -> Screens.texts(messages).contains("[马上涨工资]")));
    }

    /**
     * Posts one notice with its title and content URL-encoded as UTF-8, the same request the first
     * test makes inline.
     */
    private void notice(String title, String content) throws Exception {
        try (InputStream in = new URL(server.baseUrl() + "/stub/notice?title=" + URLEncoder.encode(title, "UTF-8")
                + "&content=" + URLEncoder.encode(content, "UTF-8")).openStream()) {
            in.readAllBytes();
        }
    }

    @Test
    public void aSecondPollBringsOnlyTheNewNotice() throws Exception {
        // The first notice is on the server before the main screen is opened and polls for the
        // first time.
        notice("春节客服时间", "初一至初七客服暂停");
        Context app = RuntimeEnvironment.getApplication();
        Screens.open(new Intent(app, MainActivity.class));
        PendingIntent poll = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            if (alarm.operation != null && "com.oblalor.android.jobs.action.POLLING".equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                poll = alarm.operation;
            }
        }
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        poll.send();
        assertTrue(Screens.await(() -> shadowOf(manager).size() > 0));

        // an hour later a new notice has come; the poll brings it alone
        notice("马上涨工资", "先测薪水再抽大奖");
        // The same PendingIntent sent a second time acts as the next hourly poll.
        poll.send();
        // Only the notification at index 0 is checked: after the second poll it must carry the new
        // title.
        assertTrue(Screens.await(() -> "马上涨工资".contentEquals(shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentTitle())));
        View messages = Screens.open(new Intent(app, MessageNotifyActivity.class)).getWindow().getDecorView();
        assertTrue(Screens.await(() -> Screens.texts(messages).contains("[马上涨工资]")));
        String shown = Screens.texts(messages);
        // the first notice is listed once
        assertTrue(shown, shown.contains("[春节客服时间]") && shown.indexOf("[春节客服时间]") == shown.lastIndexOf("[春节客服时间]"));
    }
}
