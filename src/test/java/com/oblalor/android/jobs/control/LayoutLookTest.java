package com.oblalor.android.jobs.control;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.oblalor.android.GJApplication;
import com.oblalor.android.Screens;
import com.oblalor.android.StandIn;
import com.oblalor.android.jobs.R;
import com.oblalor.stub.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

/** Screens whose layouts lacked a view that the code looks up. */
@RunWith(RobolectricTestRunner.class)
public class LayoutLookTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        GJApplication.lock = new Object();
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aCompanyCommentReasonIsTickedByTappingIt() throws Exception {
        // as the company's comment list opens the form once the user may comment
        Activity form = Screens.open(new Intent(RuntimeEnvironment.getApplication(), JobsActivitySubmitCompanyComment.class)
                .putExtra("extra_company_id", 1));
        View grid = form.findViewById(R.id.reason_grid);
        assertTrue(Screens.await(() -> Screens.clickItem(grid, "福利补助多")));
        View row = null;
        for (int i = 0; i < ((android.view.ViewGroup) grid).getChildCount(); i++) {
            if (Screens.texts(((android.view.ViewGroup) grid).getChildAt(i)).equals("[福利补助多]")) {
                row = ((android.view.ViewGroup) grid).getChildAt(i);
            }
        }
        assertTrue(row.findViewById(R.id.item_icon).isSelected());
    }
}
