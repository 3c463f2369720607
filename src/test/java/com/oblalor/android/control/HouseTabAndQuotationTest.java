package com.oblalor.android.control;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.oblalor.android.GJApplication;
import com.oblalor.android.Screens;
import com.oblalor.android.StandIn;
import com.oblalor.android.data.config.DebugSwitches;
import com.oblalor.android.publish.PubPublishTest;
import com.oblalor.stub.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The popularizing centre's house tab for an account without a house privilege, and a service shop's quotation. */
@RunWith(RobolectricTestRunner.class)
public class HouseTabAndQuotationTest {

    BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        GJApplication.lock = new Object();
        DebugSwitches.verboseLog = false;
        PubPublishTest.signIn("demo", "demo123");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Job: an account that is no agent opens the house tab. It reads why it cannot publish, and no agent entry shows. */
    @Test
    public void theHouseTabTellsANonAgentHeHasNoPrivilege() throws Exception {
        View shown = HouseAgentTest.openHouseTab();
        assertTrue(Screens.texts(shown), Screens.await(() -> Screens.texts(shown).contains("没有发布房源的权限")));
        assertFalse(Screens.texts(shown), Screens.texts(shown).contains("整租房发布"));
        assertFalse(Screens.texts(shown), Screens.texts(shown).contains("推广中的房源"));
    }

    /** Job: read a moving shop's quotation, opened as its post's 报价单 row opens it. Its category, groups and prices show. */
    @Test
    public void aShopsQuotationShowsItsGroupsAndPrices() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuotationActivity.class)
                .putExtra("extra_post_id", "100039").putExtra("extra_category_id", "5")
                .putExtra("extra_major_category_script_index", "1");
        Activity screen = Screens.open(intent);
        assertTrue(ControlPostTest.shown(screen), Screens.await(() -> ControlPostTest.rows(screen).length() > 0));
        assertTrue(ControlPostTest.shown(screen), ControlPostTest.shown(screen).contains("[居民搬家]"));
        assertTrue(ControlPostTest.rows(screen), ControlPostTest.rows(screen).equals(
                "[车型][金杯面包车][200元/车][厢式货车][400元/车][备注： 楼层费另计][拆装][床][50元/张]"));
    }
}
