package com.oblalor.android.rss.control;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.Screens;
import com.oblalor.android.StandIn;
import com.oblalor.android.lib.debug.DisplayUtil;
import com.oblalor.android.rss.data.RssDataHelper;
import com.oblalor.android.rss.data.RssSubscription;
import com.oblalor.android.rss.data.SubscriberTable;

import com.oblalor.stub.server.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Saved-search subscriptions: one is added, listed with its conditions, then deleted. */
@RunWith(RobolectricTestRunner.class)
public class MiscRssTest {

    @Before
    public void setUp() {
        GJApplication.lock = new Object();
        // The subscription store is a process-wide singleton that outlives one test's app: start
        // each test with no subscription, as a fresh install has.
        Vector left = SubscriberTable.querySubscribers(null);
        // The loop stops at once when the query returns null, so both a null result and an empty
        // vector leave nothing to delete.
        for (int i = 0; left != null && i < left.size(); i++) {
            RssDataHelper.deleteSubscription(RuntimeEnvironment.getApplication(), (RssSubscription) left.get(i));
        }
    }

    /** A subscription saved as the filter screen saves it. */
    private static RssSubscription subscribe(int category, String name, Integer major, String keyword) {
        RssSubscription rss = new RssSubscription();
        rss.categoryId = category;
        rss.categoryName = name;
        rss.majorCategoryId = major;
        rss.cityId = "12";
        rss.cityName = "北京";
        rss.keyword = keyword;
        // addTime is one hour, 3,600,000 ms, before now.
        rss.addTime = System.currentTimeMillis() - 3600000L;
        // The filter screen stores its chosen filters and the category's filter model this way.
        rss.content = DisplayUtil.serialize(new HashMap());
        rss.model = DisplayUtil.serialize(new Vector());
        // insertSubscription must return non-null, and the same rss object is returned, so callers
        // can read fields such as broadcastAction and getUri from it.
        assertNotNull(RssDataHelper.insertSubscription(RuntimeEnvironment.getApplication(), rss));
        return rss;
    }

    @Test
    public void subscriptionIsListedAndDeleted() throws Exception {
        // majorCategoryId is left null for this rental subscription, while the alarm test passes
        // 1.
        RssSubscription rss = subscribe(7, "房屋出租", null, "两居");

        RssMainActivity activity = (RssMainActivity) Screens.open(
                new Intent(RuntimeEnvironment.getApplication(), RssMainActivity.class));
        ListView list = (ListView) activity.findViewById(R.id.subscriptionList);
        // Exactly one row must appear, matching the single subscription left after setUp emptied
        // the store.
        assertTrue(Screens.await(() -> list.getChildCount() == 1));
        // The row's own text is the failure message, so a mismatch shows what the row did say.
        assertTrue(Screens.texts(list.getChildAt(0)), Screens.texts(list.getChildAt(0)).contains("两居"));

        // Open the row's actions, tap delete and confirm.
        list.getChildAt(0).findViewById(R.id.rssClickArea).performClick();
        // Each tap is followed by an await on a condition that is always true, so the step waits
        // only as long as await itself does before the next view is looked up.
        Screens.await(() -> true);
        list.getChildAt(0).findViewById(R.id.rssUnsubscribeButton).performClick();
        Screens.await(() -> true);
        // The delete prompt must be showing; its right button confirms the deletion.
        assertTrue(Screens.dialog().contains("确定删除此订阅条件"));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogRightButton).performClick();
        Screens.await(() -> true);

        // After confirming, the store must be null or empty, the empty layout visible and the list
        // gone.
        Vector left = SubscriberTable.querySubscribers(null);
        assertTrue(left == null || left.isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyLayout).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        // The subscription's alarm is told to stop.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The delete counts as cancelled only if some broadcast carries the subscription's own
        // action with extra_rss_type -1; getIntExtra's default of 0 never matches.
        boolean cancelled = false;
        for (Intent intent : sent) {
            cancelled |= rss.broadcastAction.equals(intent.getAction()) && intent.getIntExtra("extra_rss_type", 0) == -1;
        }
        assertTrue(cancelled);
    }

    @Test
    public void alarmFetchesTheSubscriptionsNewPosts() throws Exception {
        // Only this test needs the backend, so it starts it here and stops it in finally, even
        // when an assertion fails.
        BackendServer server = StandIn.start();
        try {
            RssSubscription rss = subscribe(2, "全职招聘", 1, "销售");
            // The subscription's alarm fires; its receiver starts the update service.
            Intent alarm = new Intent(rss.broadcastAction);
            alarm.putExtra("extra_rss_uri", rss.getUri());
            // Type 0 here, where the delete sends -1; the receiver answers by starting a service,
            // caught below.
            alarm.putExtra("extra_rss_type", 0);
            RuntimeEnvironment.getApplication().sendBroadcast(alarm);
            Screens.await(() -> true);
            Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertEquals(GetDataService.class.getName(), start.getComponent().getClassName());
            // Robolectric does not run started services by itself, so the test builds
            // GetDataService from the captured intent and starts it by hand.
            Robolectric.buildService(GetDataService.class, start).create().startCommand(0, 1);

            assertTrue(Screens.await(() -> RssDataHelper.countNewPosts() == 3));
            assertEquals(1, server.store.subscriptions.size());
            // the update notification is broadcast on the request's thread, after the posts are saved
            assertTrue(Screens.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                    .anyMatch(intent -> GetDataReceiver.UPDATE_NOTIFICATION_ACTION.equals(intent.getAction()))));
        } finally {
            server.stop();
        }
    }
}
