/*
 * Three main-screen checks, each with its own BackendServer from setUp, which also replaces
 * GJApplication.lock and registers GJPhoneService with Screens. The city test routes every started
 * MainActivity intent through deliver, which keeps the live controllers in mains and reuses the
 * oldest for singleTask, so a city change can be shown to keep one screen. The poll test queues a
 * notice on the server, fires the POLLING alarm that the main screen set, and follows the
 * notification to the notice screen. The last test opens the full-time category screen by itself.
 */
package com.oblalor.android.jobs.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.oblalor.android.GJApplication;
import com.oblalor.android.Screens;
import com.oblalor.android.StandIn;
import com.oblalor.android.comment.GJPhoneService;
import com.oblalor.android.data.city.CityDao;
import com.oblalor.android.data.model.NotificationSetting;
import com.oblalor.android.jobs.R;
import com.oblalor.stub.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen: changing the city from the home tab's title, the hourly poll for notices; and
 * the full-time category screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CityPollFulltimeTest {

    /**
     * Started in setUp and stopped in tearDown, so each test gets a server of its own.
     */
    private BackendServer server;

    /** The MainActivity instances alive, oldest first. */
    private final List<ActivityController<MainActivity>> mains = new ArrayList<ActivityController<MainActivity>>();

    @Before
    public void setUp() throws Exception {
        // GJApplication.lock gets a new object before each test rather than keeping the previous
        // test's.
        GJApplication.lock = new Object();
        server = StandIn.start();
        Screens.serve(GJPhoneService.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Robolectric keeps no task: the started MainActivity intent goes where the platform sends it
     * by the manifest's launch mode, to the running instance (singleTask) or to a new one.
     */
    private MainActivity deliver(Intent intent) throws Exception {
        // The launch mode is read from the manifest through the package manager, so the routing
        // follows whatever the manifest declares.
        ActivityInfo info = app().getPackageManager().getActivityInfo(intent.getComponent(), 0);
        // An instance is reused only when the mode is singleTask and one is already running; the
        // first delivery always creates one.
        if (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK && !mains.isEmpty()) {
            ActivityController<MainActivity> running = mains.get(0);
            // The reused controller gets onNewIntent, then restart, resume and visible, as a
            // stopped activity that is brought back would.
            running.newIntent(intent).restart().resume().visible();
            return running.get();
        }
        // as Screens.open: the first tab is selected right after onCreate, as the platform does
        ActivityController<MainActivity> created = Robolectric.buildActivity(MainActivity.class, intent).create();
        ((android.widget.TabHost) created.get().findViewById(R.id.tabhost)).setCurrentTab(0);
        // The first tab was chosen right after create, so start, postCreate, resume and visible
        // run with tab 0 already selected.
        created.start().postCreate(null).resume().visible();
        // Only created instances are recorded, so mains.size() counts distinct MainActivity
        // objects.
        mains.add(created);
        return created.get();
    }

    /** Picks the city in the city list opened by the intent; returns what the list starts then. */
    private static Intent pickCity(Intent cityRequest, String name) throws Exception {
        assertEquals(CityActivity.class.getName(), cityRequest.getComponent().getClassName());
        Activity city = Screens.open(cityRequest);
        // clickItem is retried until the list has loaded and contains the name.
        assertTrue(Screens.await(() -> Screens.clickItem(city.getWindow().getDecorView(), name)));
        assertTrue(Screens.await(city::isFinishing));
        // The intent is taken only after the list is finishing, so it is the one the pick started.
        return Screens.nextStarted();
    }

    @Test
    public void changingTheCityKeepsOneMainScreenShowingIt() throws Exception {
        // First start: the splash has copied the city database; the feature page's start button
        // opens the city list, where Beijing is picked.
        CityDao.initDatabase(app());
        Intent first = new Intent(app(), CityActivity.class).putExtra("extra_show_back", true);
        // No MainActivity exists yet, so deliver creates the first one.
        MainActivity main = deliver(pickCity(first, "北京"));
        assertTrue(Screens.await(() -> Screens.texts(main.findViewById(R.id.realtabcontent)).contains("[找工作 - ][北京]")));

        // The city in the home tab's title opens the city list; Shanghai is picked.
        main.findViewById(R.id.center_text_container).performClick();
        Intent cityRequest = Screens.nextStarted();
        // The running screen is paused and stopped as the city list covers it, so the reuse below
        // starts from a stopped activity, which is what restart in deliver expects.
        mains.get(0).pause().stop();
        Intent back = pickCity(cityRequest, "上海");

        // The list has started the main screen again: the running one shows the new city.
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        MainActivity shown = deliver(back);
        // Still one entry: deliver reused the running instance instead of adding a second one.
        assertEquals(1, mains.size());
        assertTrue(Screens.await(() -> Screens.texts(shown.findViewById(R.id.realtabcontent)).contains("[找工作 - ][上海]")));
    }

    @Test
    public void theHourlyPollShowsANewNoticeOnce() throws Exception {
        // With state 1 and a window from 0 to 24, no hour of the day falls outside the notice
        // window, whenever the test runs.
        NotificationSetting setting = new NotificationSetting();
        setting.state = 1;
        setting.startTime = 0;
        setting.endTime = 24;
        NotificationSetting.save(setting);
        // The server's /stub/notice endpoint queues a notice whose title and content are
        // URL-encoded in the query; the 200 response confirms it was queued before the poll runs.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/stub/notice?title="
                + URLEncoder.encode("马上涨工资", "UTF-8") + "&content=" + URLEncoder.encode("先测薪水再抽大奖", "UTF-8")).openConnection();
        assertEquals(200, c.getResponseCode());

        // The main screen sets the hourly POLLING alarm; it goes off.
        deliver(new Intent(app(), MainActivity.class));
        // The alarm is looked up only after the main screen is up, because delivering it is what
        // set the alarm.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm poll = null;
        // The last scheduled alarm whose PendingIntent carries the POLLING action is kept; all
        // other alarms are ignored.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if ("com.oblalor.android.jobs.action.POLLING".equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                poll = alarm;
            }
        }
        assertNotNull(poll);
        // Sending the PendingIntent directly has the effect of the alarm going off, without
        // waiting an hour.
        poll.operation.send();

        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // 205 is the id under which the poll's notice is posted; await allows the poll's request
        // to the server to finish first.
        assertTrue(Screens.await(() -> shadowOf(nm).getNotification(205) != null));
        Notification notice = shadowOf(nm).getNotification(205);
        assertEquals("马上涨工资", String.valueOf(shadowOf(notice).getContentTitle()));
        assertEquals("先测薪水再抽大奖", String.valueOf(shadowOf(notice).getContentText()));
        // Its notice screen lists the new notice once.
        Activity notices = Screens.open(shadowOf(notice.contentIntent).getSavedIntent());
        android.view.View pager = notices.findViewById(R.id.view_pager);
        assertTrue(Screens.await(() -> Screens.texts(pager).contains("[马上涨工资]")));
        String listed = Screens.texts(pager);
        // The first and last positions of the title are equal only if it is listed exactly once.
        assertEquals(listed, listed.indexOf("[马上涨工资]"), listed.lastIndexOf("[马上涨工资]"));
    }

    /**
     * The full-time screen is opened from a bare intent, so its extras take their defaults. The
     * letters B, C and J must appear in that order, each followed by its jobs.
     */
    @Test
    public void theFullTimeCategoryScreenShowsItsCategories() throws Exception {
        // Nothing in the app starts it: opened with the defaults of its extras.
        Activity fulltime = Screens.open(new Intent(app(), JobFulltimeActivity.class));
        // Each letter with the grid of its jobs.
        assertTrue(Screens.await(() -> Screens.texts(fulltime.findViewById(R.id.fulltime_all_layout))
                .contains("[B][保安][C][餐饮][J][技术]")));
    }
}
