/*
 * Checks that tab two's recommendation list can be scrolled to its last row without a 点击加载更多
 * footer, once a job intent is saved for the signed-in user. The intent is written into
 * server.store.intensions and a preference flag is set. MainActivity is then opened on tab two,
 * and the set-demand editor's result is fed back without opening the editor. The list is awaited
 * until it fills, scrolled, and read.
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
import com.oblalor.android.comment.GJPhoneService;
import com.oblalor.android.jobs.R;
import com.oblalor.android.jobs.activity.MainActivity;
import com.oblalor.stub.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tab two's list of jobs recommended for the saved job intent. */
@RunWith(RobolectricTestRunner.class)
public class ChanceListTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        GJApplication.lock = new Object();
        Screens.serve(GJPhoneService.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void recommendationsEndWithoutALoadMoreFooter() throws Exception {
        TabHomeTest.signIn();
        Map<String, Object> intent = new LinkedHashMap<String, Object>();
        intent.put("major", "1");
        intent.put("tag", "-1");
        intent.put("price", "4");
        // Keyed by the demo user's loginId, so the intent belongs to the account that signIn used.
        server.store.intensions.put(server.store.userByName("demo").loginId, intent);
        // commit writes synchronously, so the flag is stored before MainActivity is opened below.
        RuntimeEnvironment.getApplication().getSharedPreferences("job-business", 0).edit()
                .putBoolean("job_requirement_setted", true).commit();
        Activity main = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        ((TabHost) main.findViewById(R.id.tabhost)).setCurrentTab(1);
        ChanceFragment chance = (ChanceFragment) ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("tab_two");
        chance.getView().findViewById(R.id.bt_set_demand).performClick();
        Intent editor = Screens.nextStarted();
        // Delivering RESULT_OK with an empty intent for the editor's intent acts as if the editor
        // had been saved, so the list loads with the intent already in the store.
        shadowOf(main).receiveResult(editor, Activity.RESULT_OK, new Intent());

        ListView list = (ListView) chance.getView().findViewById(R.id.chance_listview);
        assertTrue(Screens.await(() -> Screens.texts(list).contains("电话销售")));
        // scrolled to its end
        list.scrollListBy(10000);
        assertTrue(Screens.await(() -> list.getLastVisiblePosition() == list.getCount() - 1));
        String shown = Screens.texts(list);
        assertTrue(shown, shown.contains("电话销售"));
        // nothing loads more recommendations, so nothing offers to
        assertFalse(shown, shown.contains("点击加载更多"));
    }
}
