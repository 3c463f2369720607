/*
 * Checks that a job delivered to can be opened from the 投递记录 tab of MyWantedJob and shows on both
 * its job page and its company page. The test starts its own BackendServer and stops it in a
 * finally block rather than in @After, so the server stops even when an assertion fails. It signs
 * in, adds a resume and writes a delivery for job 5100002 straight into server.store. It then
 * walks from the resume list to the delivered row and on to the detail activity, waiting on each
 * server-loaded text.
 */
package com.oblalor.android.jobs.control;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.oblalor.android.GJApplication;
import com.oblalor.android.Screens;
import com.oblalor.android.StandIn;
import com.oblalor.android.comment.GJPhoneService;
import com.oblalor.android.data.AppPrefs;
import com.oblalor.android.jobs.detail.TabHomeTest;
import com.oblalor.stub.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertTrue;

/** A job delivered to, opened from my job-hunting info's delivered tab, shows on both of its detail pages. */
@RunWith(RobolectricTestRunner.class)
public class DeliveredJobDetailTest {

    @Test
    public void aDeliveredRowOpensTheJobOnBothPages() throws Exception {
        BackendServer server = StandIn.start();
        try {
            GJApplication.lock = new Object();
            AppPrefs.toast = null;
            Screens.serve(GJPhoneService.class);
            TabHomeTest.signIn();
            Map<String, Object> resume = TabHomeTest.addResume(server, "销售简历一");
            server.store.deliveries.add(new LinkedHashMap<String, Object>(Map.of("id", "1",
                    "user", server.store.userByName("demo").loginId, "resume_puid", resume.get("puid"),
                    "job_puid", "5100002", "time", 1797230076L, "read", "0")));
            // as the resume check's 去我的简历 opens it
            Intent intent = new Intent("com.oblalor.android.control.action.MyWantedJob");
            // setClassName names MyWantedJob explicitly while keeping the action, so no
            // package-manager resolution is involved.
            intent.setClassName(RuntimeEnvironment.getApplication(), MyWantedJob.class.getName());
            View shown = Screens.open(intent).getWindow().getDecorView();
            // Waiting for the resume name makes sure the first tab has loaded before the test
            // switches to 投递记录.
            assertTrue(Screens.await(() -> Screens.texts(shown).contains("[销售简历一]")));
            assertTrue(Screens.click(shown, "投递记录"));
            assertTrue(Screens.texts(shown), Screens.await(() -> Screens.texts(shown).contains("[电话销售 双休 五险]")));
            // clickItem taps the list row holding the job's title, which starts the detail
            // activity that nextStarted reads back.
            assertTrue(Screens.clickItem(shown, "电话销售 双休 五险"));
            Activity detail = Screens.open(Screens.nextStarted());
            View page = detail.getWindow().getDecorView();
            // the job page, and the company page with the company's own rows
            assertTrue(Screens.texts(page), Screens.await(() -> Screens.texts(page).contains("[电话销售 双休 五险]")
                    && Screens.texts(page).contains("浦东-陆家嘴")));
            // 公司信息 switches the same page to the company view; both the staff size and the
            // description must then show.
            assertTrue(Screens.click(page, "公司信息"));
            assertTrue(Screens.texts(page), Screens.await(() -> Screens.texts(page).contains("50-150人")
                    && Screens.texts(page).contains("[专注日用品批发零售，团队年轻有活力。]")));
        } finally {
            server.stop();
        }
    }
}
