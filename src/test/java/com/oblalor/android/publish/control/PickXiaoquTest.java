package com.oblalor.android.publish.control;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.Screens;
import com.oblalor.android.StandIn;
import com.oblalor.stub.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The community picker of the publish forms: the city's communities by district, one picked. */
@RunWith(RobolectricTestRunner.class)
public class PickXiaoquTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh GJApplication.lock object, set before the backend is started.
        GJApplication.lock = new Object();
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        // JUnit runs this after every test, even a failing one, so the server started in setUp
        // never outlives its test.
        server.stop();
    }

    @Test
    public void communitiesAreListedByDistrictAndOneIsPicked() throws Exception {
        // As the publish form's community field opens it: Beijing (province 12, order 0), with the
        // district and street picked before.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PickXiaoquActivity.class);
        intent.putExtra("extra_city_script_index", 1200);
        intent.putExtra("extra_district_script_index", 1);
        intent.putExtra("extra_street_script_index", 2);
        PickXiaoquActivity picker = (PickXiaoquActivity) Screens.open(intent);

        // The list fills asynchronously, so the test polls until the view exists and has at least
        // one row; the assertion fails if await gives up first.
        assertTrue(Screens.await(() -> picker.listView != null && picker.listView.getChildCount() > 0));
        ListView list = picker.listView;
        // each community under its district's heading
        String shown = Screens.texts(list);
        // Screens.texts gives each row's text in brackets in display order, so headings and
        // communities interleave: each district heading is followed by its one community.
        assertEquals("[海淀][华贸小区][东城][望京花园][西城][清华园]", shown);

        // The click must succeed, and the picker then finishes at once with the clicked name under
        // extra_picked_xiaoqu.
        assertTrue(Screens.clickItem(list, "望京花园"));
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("望京花园", shadowOf(picker).getResultIntent().getStringExtra("extra_picked_xiaoqu"));
    }
}
