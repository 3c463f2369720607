/*
 * Opens HomePageActivity under Robolectric with the same intent extras ActionDispatcher uses, then
 * checks which sections it lists and what its taps start. setUp and tearDown start and stop one
 * local BackendServer for each test. Each test first calls UiJobsTest.city(). The second test
 * depends on state that a service home keeps between openings: a section tapped on one home shows
 * up in that home's history the next time it opens.
 */
package com.oblalor.android.control;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.oblalor.android.GJApplication;
import com.oblalor.android.Screens;
import com.oblalor.android.StandIn;
import com.oblalor.android.ui.UiJobsTest;
import com.oblalor.stub.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A category's home page (HomePageActivity): its own sections and its 发布 button. */
@RunWith(RobolectricTestRunner.class)
public class CategoryHomeTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        GJApplication.lock = new Object();
        // StandIn.start() returns the running server, which tearDown stops, so each test gets its
        // own instance.
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theCarHomeShowsCarSectionsAndPublishOpensItsList() throws Exception {
        UiJobsTest.city();
        // the 车辆 home as ActionDispatcher opens it: with the search bar
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class);
        intent.putExtra("extra_category_id", 6);
        intent.putExtra("extra_category_name", "车辆");
        View home = Screens.open(intent).getWindow().getDecorView();
        // Screens.await polls because the sections load from the server after open returns. texts
        // wraps each visible string in brackets in view order, so this needs the three sections to
        // sit next to each other in this order.
        assertTrue(Screens.await(() -> Screens.texts(home).contains("[车辆][二手车][拼车]")));
        // The message argument prints the whole screen on failure. 搬家 belongs to a service home,
        // so its absence shows the car home lists only its own sections.
        assertTrue(Screens.texts(home), !Screens.texts(home).contains("搬家"));

        assertTrue(Screens.clickItem(home, "二手车"));
        Intent list = Screens.nextStarted();
        assertEquals(CategoryPostListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(1, list.getIntExtra("extra_subcategory_id", 0));

        assertTrue(Screens.click(home, "发布"));
        // Robolectric only records the started intent, so it is opened explicitly to check that
        // the publish screen offers the same car sections.
        Activity publish = Screens.open(Screens.nextStarted());
        assertTrue(Screens.await(() -> Screens.texts(publish.getWindow().getDecorView()).contains("[车辆][二手车][拼车]")));
    }

    @Test
    public void aCategoryOpenedFromTheFirstOfTwoServiceHomesShowsInItsHistory() throws Exception {
        UiJobsTest.city();
        // the two service homes as ActionDispatcher opens them: 生活家政 (1), then 本地服务 (2)
        View first = Screens.open(serviceHome("生活家政", "1")).getWindow().getDecorView();
        assertTrue(Screens.await(() -> Screens.texts(first).contains("[搬家]")));
        Screens.open(serviceHome("本地服务", "2"));
        // back on the first, 搬家 is tapped; the first home, opened again, lists it
        assertTrue(Screens.clickItem(first, "搬家"));
        View again = Screens.open(serviceHome("生活家政", "1")).getWindow().getDecorView();
        assertTrue(Screens.await(() -> Screens.texts(again).contains("[生活服务][搬家][家政]")));
        // 搬家 now comes before 生活服务, unlike the section row checked just above, which shows the
        // tapped item went into the first home's history.
        assertTrue(Screens.texts(again), Screens.texts(again).contains("[搬家][生活服务]"));
    }

    /**
     * Both service homes share category id 5 and differ only by name and extra_virture_id, so the
     * history of one home must not show on the other.
     */
    private static Intent serviceHome(String name, String virtualId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class);
        intent.putExtra("extra_category_id", 5);
        intent.putExtra("extra_category_name", name);
        intent.putExtra("extra_virture_id", virtualId);
        return intent;
    }
}
