/*
 * Exercises PrecontractRefreshActivity, the screen for booking timed refreshes of a house post,
 * against the BackendServer from StandIn.start. setUp moves the default time zone so local time is
 * about ten in the morning, because the slots are built from the current time within the day;
 * tearDown puts the old zone back. The test seeds a post for the signed-in user, opens the screen
 * with that post's ids, and sets an interval and a count through pick. It then generates, adds and
 * confirms slots, and reopens the screen to see the booked slots read back.
 */
package com.oblalor.android.control;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Scheduled refresh of an agent's house post: the booked slots load, new ones are made, picked and booked. */
@RunWith(RobolectricTestRunner.class)
public class PrecontractRefreshTest {
    BackendServer server;
    /**
     * The zone in force before the test, restored in tearDown so later tests run in it.
     */
    TimeZone zone;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        GJApplication.lock = new Object();
        DebugSwitches.verboseLog = false;
        // a zone where it is now about ten in the morning, so that the day has room for the slots
        zone = TimeZone.getDefault();
        // currentTimeMillis / 3600000 % 24 is the UTC hour h, and (34 - h) % 24 is the offset that
        // makes local time 10: for h = 3 it is 31 % 24 = 7.
        long offset = (34 - System.currentTimeMillis() / 3600000L % 24) % 24;
        // Offsets above 11 are taken the other way round to stay within GMT-12 to GMT+11: for h =
        // 20 the offset 14 becomes -10, and 20 - 10 = 10. %+03d always writes a sign and two
        // digits, as in +07 or -10.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset > 11 ? offset - 24 : offset)));
    }

    @After
    public void tearDown() {
        // Restored before the server stops, so the zone change does not outlive the test even if
        // stopping throws.
        TimeZone.setDefault(zone);
        server.stop();
    }

    /** The screen as HouseAgentRefreshPopup opens it for a post's row. */
    private Activity open(Map<String, Object> post) throws Exception {
        // The extras come from the stored post: house_id as postId, type as subcategoryId, plus a
        // fixed refreshable total of 5.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrecontractRefreshActivity.class);
        intent.putExtra("postId", (String) post.get("house_id"));
        intent.putExtra("subcategoryId", (String) post.get("type"));
        intent.putExtra("refreshableTotal", 5);
        return Screens.open(intent);
    }

    /**
     * Opens the spinner's dialog, clicks the first entry equal to choice, and waits until the
     * spinner shows it; the search has no bound of its own, so choice must be in the list.
     */
    private static void pick(com.oblalor.android.ui.CustomSpinner spinner, String choice) {
        spinner.performClick();
        android.widget.ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.select_details);
        int at = 0;
        while (!choice.equals(choices.getAdapter().getItem(at))) at++;
        shadowOf(choices).performItemClick(at);
        // Idling the main looper runs the click's posted work before the spinner text is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(Screens.texts(spinner), Screens.await(() -> Screens.texts(spinner).equals("[" + choice + "]")));
    }

    /** Job: book refreshes. Three slots 30 minutes apart are made, picked and booked; the screen opened again shows them. */
    @Test
    public void slotsShowArePickedAndBooked() throws Exception {
        PubPublishTest.signIn("demo", "demo123");
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("title", "朝阳区两室一厅整租"); p.put("CategoryId", "7"); p.put("type", "1");
        // The post belongs to the signed-in demo user, matched through that user's loginId.
        p.put("user_id", server.store.userByName("demo").loginId);
        server.store.addPost(p);
        Activity screen = open(p);
        View settings = screen.findViewById(R.id.settingsLayout);
        assertTrue("the booking settings show once the slots are loaded", Screens.await(() -> settings.getVisibility() == View.VISIBLE));
        // Until slots are made, the row of times stays hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.timeRowLayout).getVisibility());
        String start = ((android.widget.TextView) screen.findViewById(R.id.startTimeText)).getText().toString();
        assertTrue(start, start.matches("\\d\\d时-\\d\\d分"));

        pick(screen.findViewById(R.id.intervalSpinner), "30分钟");
        pick(screen.findViewById(R.id.countSpinner), "3次");
        assertTrue(Screens.click(screen.getWindow().getDecorView(), "生成预约"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        String made = Screens.texts(screen.findViewById(R.id.generatedTimesGrid));
        // Three slots, the first at the shown start time: splitting "[a][b][c]" on "]" leaves
        // three parts, since split drops the trailing empty one.
        assertTrue(made, made.startsWith("[" + start + "]") && made.split("\\]").length == 3);

        assertTrue(Screens.click(screen.getWindow().getDecorView(), "添加"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Adding moves the generated slots, unchanged, into the picked grid.
        assertEquals("the picked slots", made, Screens.texts(screen.findViewById(R.id.selectedTimesGrid)));
        screen.findViewById(R.id.titleRightButton).performClick();
        assertTrue("the screen closes once the stand-in took the booking", Screens.await(screen::isFinishing));
        assertEquals("[预约成功]", Screens.texts(ShadowToast.getLatestToast().getView()));
        // The screen's result reports 3 booked refreshes.
        assertEquals(3, shadowOf(screen).getResultIntent().getIntExtra("ordering_count", 0));
        // The booking is read back from p itself, so this relies on the store keeping the very map
        // addPost was given; refresh_times holds the three times, comma-separated.
        assertEquals(3, ((String) p.get("refresh_times")).split(",").length);

        Activity again = open(p);
        assertTrue(Screens.await(() -> again.findViewById(R.id.selectedTimesLayout).getVisibility() == View.VISIBLE));
        // Reopened, the screen loads the booked slots from the server and shows the same texts.
        assertEquals("the booked slots come back from the stand-in", made, Screens.texts(again.findViewById(R.id.selectedTimesGrid)));
    }
}
