/*
 * Runs a first start against a BackendServer on the agency port, stops it, and then changes the
 * stored categiesCacheVersion so the next launch cannot use its cached categories. The second
 * launch must show a dialog with 重试 and 退出. The server is restarted on the same port before 重试 is
 * clicked, so the retry reaches MainActivity with categories loaded.
 */
package com.oblalor.android.jobs;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.Screens;
import com.oblalor.android.jobs.activity.MainActivity;
import com.oblalor.stub.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/**
 * The start's failure path: a later start with a stale category cache and the backend stand-in
 * stopped shows the splash's load-failed dialog, and its retry goes on to the main screen once the
 * stand-in is back.
 */
@RunWith(RobolectricTestRunner.class)
public class StartFailureTest {

    @Test
    public void aStartWithoutTheBackendOffersRetryAndGoesOnOnceItIsBack() throws Exception {
        // Bound to AGENCY_PORT because the app takes its backend from agency.txt, and the
        // restarted server must be found at the same port.
        BackendServer server = BackendServer.start(StartTest.AGENCY_PORT);
        StartTest.firstStart(server);
        // Stopped right after the first start, so every request made by the next launch fails
        // until the restart below.
        server.stop();
        // the first start keeps the city's categories; the splash wipes a category cache of another
        // version (clearCachedData), so the next start has to ask the backend for them
        org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("categiesCacheVersion", 0).edit()
                .putInt("categiesCacheVersion", 1).commit();

        // launch() also checks that the manifest's launcher is LaunchActivity before it opens it.
        StartTest.launch();
        assertTrue(Screens.await(() -> Screens.dialog() != null && Screens.dialog().contains("重试")));
        System.out.println("== dialog: " + Screens.dialog());
        assertTrue(Screens.dialog().contains("退出"));
        // Restarted before 重试 is pressed; reassigning server makes the finally block stop this
        // second instance.
        server = BackendServer.start(StartTest.AGENCY_PORT);
        try {
            assertTrue(Screens.clickInDialog("重试"));
            // next fails unless the retry's next started screen is MainActivity.
            StartTest.show(StartTest.next(MainActivity.class));
            // a later start also brings the categories of the saved city
            assertTrue(AppDataUtil.getCategories().size() > 0);
        } finally {
            server.stop();
        }
    }
}
