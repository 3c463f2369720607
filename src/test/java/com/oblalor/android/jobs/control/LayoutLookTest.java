/*
 * Checks that two screens find their views by id and answer taps: the company-comment form's
 * reason grid, and the top-promotion condition screen, whose price follows the places chosen. Each
 * test runs against a fresh BackendServer. Unlike the other screen tests, setUp only puts a new
 * object in GJApplication.lock and does not reset AppPrefs.toast.
 */
package com.oblalor.android.jobs.control;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.Screens;
import com.oblalor.android.StandIn;
import com.oblalor.android.jobs.R;
import com.oblalor.android.template.control.TopPromotionPriceTest;
import com.oblalor.stub.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
        // The grid fills asynchronously, so the await retries clickItem until a row reading 福利补助多
        // exists and has been clicked.
        assertTrue(Screens.await(() -> Screens.clickItem(grid, "福利补助多")));
        View row = null;
        // The loop keeps the last child whose text is exactly that label; if none matches, row
        // stays null and the next assertion throws.
        for (int i = 0; i < ((android.view.ViewGroup) grid).getChildCount(); i++) {
            if (Screens.texts(((android.view.ViewGroup) grid).getChildAt(i)).equals("[福利补助多]")) {
                row = ((android.view.ViewGroup) grid).getChildAt(i);
            }
        }
        // A tapped reason shows as selected on the row's item_icon view.
        assertTrue(row.findViewById(R.id.item_icon).isSelected());
    }

    @Test
    public void aTopPromotionPlaceIsLeftOutByTappingIt() throws Exception {
        // openTopPromotion opens the condition screen for city 1200 with district 2 (海淀); with
        // both places included, the price reads 20.0元.
        Activity condition = TopPromotionPriceTest.openTopPromotion(server, Map.of("city_index", "1200", "district_id", "2", "district_name", "海淀"));
        TextView price = condition.findViewById(R.id.send_cost_top);
        assertTrue(Screens.await(() -> "20.0元".contentEquals(price.getText())));

        // 海淀 is left out: the city alone is paid for
        assertTrue(Screens.click(condition.getWindow().getDecorView(), "海淀"));
        assertTrue(Screens.await(() -> "10.0元".contentEquals(price.getText())));
    }
}
