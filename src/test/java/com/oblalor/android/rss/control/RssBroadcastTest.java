package com.oblalor.android.rss.control;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.oblalor.android.DrawableIds;
import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.Screens;
import com.oblalor.android.StandIn;
import com.oblalor.android.data.model.NotificationSetting;
import com.oblalor.android.lib.debug.DisplayUtil;
import com.oblalor.android.rss.data.RssDataHelper;
import com.oblalor.android.rss.data.RssSubscription;
import com.oblalor.android.rss.data.SubscriberTable;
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

import java.util.HashMap;
import java.util.Vector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A subscription switched to daily, through the broadcasts that the app sends: its own alarm
 * action sets the daily alarm, the daily alarm fetches and notifies, the list clears the notice.
 */
@RunWith(RobolectricTestRunner.class)
public class RssBroadcastTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        GJApplication.lock = new Object();
        server = StandIn.start();
        // Subscriptions persist across tests, so any left over are deleted before this test
        // inserts its own.
        Vector left = SubscriberTable.querySubscribers(null);
        for (int i = 0; left != null && i < left.size(); i++) {
            RssDataHelper.deleteSubscription(RuntimeEnvironment.getApplication(), (RssSubscription) left.get(i));
        }
        // The user has switched notices on, all day.
        NotificationSetting setting = new NotificationSetting();
        // State 1 with hours 0 to 24 makes the notice window span the whole day, whatever the
        // clock reads when the test runs.
        setting.state = 1;
        setting.startTime = 0;
        setting.endTime = 24;
        NotificationSetting.save(setting);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns the notification posted under the id DrawableIds.notificationIcon, or null when none
     * is showing; the test polls it for both states.
     */
    private static Notification notice() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getNotification(DrawableIds.notificationIcon);
    }

    @Test
    public void theDailyAlarmNotifiesAndTheListClearsTheNotice() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        RssSubscription rss = new RssSubscription();
        rss.categoryId = 2;
        rss.categoryName = "全职招聘";
        rss.majorCategoryId = 1;
        rss.cityId = "12";
        rss.cityName = "北京";
        rss.keyword = "销售";
        rss.addTime = System.currentTimeMillis() - 3600000L;
        rss.updateTime = 3600000L;
        rss.content = DisplayUtil.serialize(new HashMap());
        rss.model = DisplayUtil.serialize(new Vector());
        assertNotNull(RssDataHelper.insertSubscription(app, rss));

        // In the subscription list the user switches it to one notice a day: the list sends the
        // subscription's own action, on which RssReceiver sets the daily alarm.
        ActivityController<RssMainActivity> list = Robolectric.buildActivity(RssMainActivity.class,
                new Intent(app, RssMainActivity.class)).setup();
        ListView rows = (ListView) list.get().findViewById(R.id.subscriptionList);
        assertTrue(Screens.await(() -> rows.getChildCount() == 1));
        // Tapping the click area first opens the row's actions, where the reminder button sits.
        rows.getChildAt(0).findViewById(R.id.rssClickArea).performClick();
        Screens.await(() -> true);
        rows.getChildAt(0).findViewById(R.id.rssReminderButton).performClick();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The alarm is scheduled asynchronously, so the test waits for one to appear, then checks
        // that its pending intent carries the daily action.
        assertTrue(Screens.await(() -> alarms.peekNextScheduledAlarm() != null));
        ShadowAlarmManager.ScheduledAlarm daily = alarms.peekNextScheduledAlarm();
        assertEquals(RssReceiver.DAILY_ACTION, shadowOf(daily.operation).getSavedIntent().getAction());
        // Pausing and stopping puts the list in the background, so the later restart is a real
        // return to it.
        list.pause().stop();

        // 20:00: the daily alarm starts the update service for the daily subscriptions.
        daily.operation.send();
        Screens.await(() -> true);
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull(start);
        assertEquals(GetDataService.class.getName(), start.getComponent().getClassName());
        // Interval type 2 marks this start as the daily run; getIntExtra's default of 0 would fail
        // this check.
        assertEquals(2, start.getIntExtra("extra_interval_type", 0));
        // The service is built from the captured intent and started by hand, since Robolectric
        // does not run started services itself.
        Robolectric.buildService(GetDataService.class, start).create().startCommand(0, 1);

        // GetDataReceiver shows the count of new posts.
        assertTrue(Screens.await(() -> notice() != null));
        assertEquals("您有3条新的订阅信息", String.valueOf(shadowOf(notice()).getContentTitle()));

        // Back in the subscription list, the notice is cleared.
        list.restart().resume();
        // restart and resume bring the list back to the foreground, after which the notification
        // must be gone.
        assertTrue(Screens.await(() -> notice() == null));
    }
}
