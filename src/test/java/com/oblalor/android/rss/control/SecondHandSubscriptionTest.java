package com.oblalor.android.rss.control;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.Screens;
import com.oblalor.android.StandIn;
import com.oblalor.android.ViewIds;
import com.oblalor.android.control.MoreFilterActivity;
import com.oblalor.android.data.model2.FilterNode;
import com.oblalor.android.ui.UiJobsTest;
import com.oblalor.stub.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Subscribing to 二手物品: its kinds, from the stand-in's base_tag filter, are offered to pick from. */
@RunWith(RobolectricTestRunner.class)
public class SecondHandSubscriptionTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server, stopped in tearDown.
        server = StandIn.start();
        GJApplication.lock = new Object();
        UiJobsTest.city();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void secondHandOffersItsKindsAndOpensTheFilterOfOne() throws Exception {
        Activity subscriptions = Screens.open(new Intent(RuntimeEnvironment.getApplication(), RssMainActivity.class));
        subscriptions.findViewById(ViewIds.titleRightButton).performClick();
        // The title button's tap starts the category list, which is opened here from the intent it
        // started.
        Activity categories = Screens.open(Screens.nextStarted());
        // the list lays out only its first rows here: tap the row of 二手物品 by its position
        ListView rows = (ListView) categories.findViewById(ViewIds.categoryList);
        // Items are read from the adapter by position, so the search reaches rows that have not
        // been laid out as child views.
        int at = 0;
        while (!"二手物品".equals(((FilterNode) rows.getItemAtPosition(at)).getDisplayName())) {
            at++;
        }
        shadowOf(rows).performItemClick(at);
        Activity kinds = Screens.open(Screens.nextStarted());
        ListView list = (ListView) kinds.findViewById(ViewIds.categoryList);
        // The content layout turning visible marks the kinds as loaded, and no dialog may be
        // showing at that point.
        assertTrue(Screens.await(() -> kinds.findViewById(ViewIds.contentLayout).getVisibility() == View.VISIBLE));
        assertNull(Screens.dialog());
        String shown = Screens.texts(list);
        assertTrue(shown, shown.contains("[智能手机]") && shown.contains("[笔记本]"));
        assertTrue(Screens.clickItem(list, "智能手机"));
        Intent filter = Screens.nextStarted();
        assertEquals(MoreFilterActivity.class.getName(), filter.getComponent().getClassName());
        assertEquals("b1", filter.getStringExtra("extra_tag_id"));
        assertEquals("智能手机", filter.getStringExtra("extra_category_name"));
    }

    @Test
    public void secondHandKindsThatFailToLoadSayIt() throws Exception {
        Activity subscriptions = Screens.open(new Intent(RuntimeEnvironment.getApplication(), RssMainActivity.class));
        subscriptions.findViewById(ViewIds.titleRightButton).performClick();
        Activity categories = Screens.open(Screens.nextStarted());
        ListView rows = (ListView) categories.findViewById(ViewIds.categoryList);
        int at = 0;
        while (!"二手物品".equals(((FilterNode) rows.getItemAtPosition(at)).getDisplayName())) {
            at++;
        }
        // the network is gone when 二手物品 is tapped
        server.stop();
        shadowOf(rows).performItemClick(at);
        Screens.open(Screens.nextStarted());
        // String.valueOf turns a missing dialog into the text null, so the wait keeps polling
        // until the failure message appears.
        assertTrue(Screens.await(() -> String.valueOf(Screens.dialog()).contains("加载失败，请稍后重试")));
    }
}
