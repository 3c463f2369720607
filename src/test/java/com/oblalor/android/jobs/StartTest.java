/*
 * Walks the app's first start as a real launch would. launch resolves the launcher intent, next
 * takes the latest started intent and checks its target, and show waits for a screen's texts and
 * prints them. firstStart chains these from the splash through the feature page, the city list and
 * the city search to MainActivity's tabs, then checks what start-up left on the server and on the
 * device, and finishes with setJobIntent. Other test classes call firstStart and these helpers, so
 * each returned activity is the one left on top for them.
 */
package com.oblalor.android.jobs;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.Screens;
import com.oblalor.android.comment.GJPhoneService;
import com.oblalor.android.jobs.activity.CityActivity;
import com.oblalor.android.jobs.activity.FeatureActivity;
import com.oblalor.android.jobs.activity.LaunchActivity;
import com.oblalor.android.jobs.activity.MainActivity;
import com.oblalor.android.jobs.activity.SearchCityActivity;
import com.oblalor.stub.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start of the app as its host runs it: the launcher activity of the manifest, the
 * Application class of the manifest, and the backend stand-in on the port that assets/agency.txt
 * names. Each screen's texts are printed, so that `mvn -B test -Dtest=StartTest` reads as a tour.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** The port of the backend= key in assets/agency.txt. */
    static final int AGENCY_PORT = 8090;

    /**
     * Waits until the screen shows any text, then prints it; returning the same screen lets calls
     * nest, as in show(next(...)).
     */
    static Activity show(Activity screen) {
        Screens.await(() -> Screens.texts(screen.getWindow().getDecorView()).length() > 0);
        System.out.println("== " + screen.getClass().getSimpleName() + ": " + Screens.texts(screen.getWindow().getDecorView()));
        return screen;
    }

    /**
     * Takes the most recent started intent and fails with the expected screen's name if none was
     * started or if it targets another class. Otherwise it builds that activity through
     * Screens.open.
     */
    static Activity next(Class<? extends Activity> expected) throws ClassNotFoundException {
        Intent intent = Screens.nextStarted();
        assertNotNull("no screen after " + expected.getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Screens.open(intent);
    }

    /**
     * Asks the package manager for the launch intent, as a home screen would, and checks that it
     * names LaunchActivity before opening and printing it.
     */
    static Activity launch() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LaunchActivity.class.getName(), launcher.getComponent().getClassName());
        return show(Screens.open(launcher));
    }

    /** Splash, feature page, city list, city search, main screen with its three tabs. */
    static MainActivity firstStart(BackendServer server) throws ClassNotFoundException {
        // Guards that the manifest's Application is the one running, since every later step
        // depends on its agency settings.
        assertTrue(RuntimeEnvironment.getApplication() instanceof JobApplication);
        // GJPhoneService is registered with Screens before launch, so it is in place by the time
        // the splash runs.
        Screens.serve(GJPhoneService.class);
        launch();
        Activity feature = show(next(FeatureActivity.class));
        // The feature page's start button leads to the city list checked next.
        feature.findViewById(R.id.start_btn).performClick();

        Activity city = show(next(CityActivity.class));
        // Texts come bracketed, so [北京] matches only a whole entry.
        assertTrue(Screens.texts(city.getWindow().getDecorView()).contains("[北京]"));
        // right_image_btn on the city list opens the search screen expected next.
        city.findViewById(R.id.right_image_btn).performClick();

        Activity search = next(SearchCityActivity.class);
        ((EditText) search.findViewById(R.id.center_edit)).setText("sh");
        ListView found = (ListView) search.findViewById(R.id.activity_city_filter_listview);
        // The filtered list fills only after the text change, so it is awaited before the first
        // match for sh is tapped.
        assertTrue(Screens.await(() -> found.getCount() > 0));
        show(search);
        shadowOf(found).performItemClick(0);

        // Tapping a search result must start MainActivity directly.
        MainActivity main = (MainActivity) next(MainActivity.class);
        TabHost tabs = (TabHost) main.findViewById(R.id.tabhost);
        // Pairs of tab tag and the text that tab must show. The tabs are visited out of order and
        // revisited so that each switch back is checked too, ending on tab_one.
        String[][] shown = {{"tab_one", "[司机][b][保安]"}, {"tab_two", "[当前还没有求职意向]"}, {"tab_three", "[我的简历]"},
                {"tab_one", "[司机][b][保安]"}, {"tab_two", "[当前还没有求职意向]"}, {"tab_one", "[司机][b][保安]"}};
        for (String[] tab : shown) {
            tabs.setCurrentTabByTag(tab[0]);
            // Each tab's content is awaited, because it may appear only after the switch.
            assertTrue(Screens.await(() -> Screens.texts(main.findViewById(R.id.realtabcontent)).contains(tab[1])));
            System.out.println("== " + tab[0] + ": " + Screens.texts(main.findViewById(R.id.realtabcontent)));
        }
        // What the start-up requests brought back is kept: the user id and the city's geography.
        String userId = AppDataUtil.getUserId(main);
        // Each device is stored on the server as the user id followed by '|', so a prefix match
        // shows a device entry with this user's id reached it.
        assertTrue(server.store.devices.stream().anyMatch(device -> device.startsWith(userId + "|")));
        // loadCityData must succeed for the saved city, so the start-up has left that city's data
        // on the device.
        assertTrue(AppDataUtil.loadCityData(main, AppDataUtil.getCityInfo(main)));

        // Every caller receives main with a job intent already set and tab two showing
        // recommendations.
        setJobIntent(main, tabs);
        return main;
    }

    /** From tab two: the job intent screen, a job picked from all jobs, saved; then the recommendations. */
    static void setJobIntent(MainActivity main, TabHost tabs) throws ClassNotFoundException {
        // Tab two is selected first because set_demand_container is in its content.
        tabs.setCurrentTabByTag("tab_two");
        main.findViewById(R.id.set_demand_container).performClick();
        // Both request intents are kept because returnResult needs each one to hand a result back
        // to its starter, innermost first.
        Intent requirementRequest = Screens.nextStarted();
        Activity requirement = show(Screens.open(requirementRequest));
        assertTrue(Screens.await(() -> Screens.click(requirement.findViewById(R.id.scroll_container), "职位类别")));
        Intent allJobsRequest = Screens.nextStarted();
        Activity allJobs = Screens.open(allJobsRequest);
        ListView jobs = Screens.list(allJobs.getWindow().getDecorView());
        assertNotNull(jobs);
        show(allJobs);
        // Picking 保安员 finishes the all-jobs screen at once, which the next line checks before its
        // result is passed back.
        assertTrue(Screens.clickItem(jobs, "保安员"));
        assertTrue(allJobs.isFinishing());
        Screens.returnResult(requirement, allJobsRequest, allJobs);
        show(requirement);
        requirement.findViewById(R.id.submit_btn).performClick();
        assertTrue(Screens.await(requirement::isFinishing));
        // The requirement screen's result is passed to main only after it finishes; tab two then
        // shows the recommendations heading.
        Screens.returnResult(main, requirementRequest, requirement);
        assertTrue(Screens.await(() -> Screens.texts(main.findViewById(R.id.realtabcontent)).contains("[为您推荐的职位]")));
        System.out.println("== tab_two: " + Screens.texts(main.findViewById(R.id.realtabcontent)));
    }

    @Test
    public void startsFromTheLauncherToTheThreeTabs() throws Exception {
        // Bound to AGENCY_PORT because the app's backend comes from agency.txt; finally stops the
        // server even when a step fails.
        BackendServer server = BackendServer.start(AGENCY_PORT);
        try {
            firstStart(server);
        } finally {
            server.stop();
        }
    }
}
