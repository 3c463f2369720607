/*
 * Checks that the asset-driven layouts are used. A category post list for category 14, subcategory
 * 1 must show a post's title, area, age and price. A detail page opened by puid must show its
 * price, area and description with their labels.
 */
package com.oblalor.android.data.post;

import android.app.Activity;
import android.content.Intent;

import com.oblalor.android.GJApplication;
import com.oblalor.android.Screens;
import com.oblalor.android.StandIn;
import com.oblalor.android.comment.GJPhoneService;
import com.oblalor.android.control.CategoryPostListActivity;
import com.oblalor.android.control.PostContentActivity;
import com.oblalor.stub.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

/** The list rows and the detail page take their fields from the category files in the assets. */
@RunWith(RobolectricTestRunner.class)
public class DataPostXmlTest {

    @Test
    public void listRowsAndDetailShowThePostsFields() throws Exception {
        // The server is started outside the try so that the finally block can always stop it, even
        // when an assertion fails halfway through.
        BackendServer server = StandIn.start();
        try {
            GJApplication.lock = new Object();
            Screens.serve(GJPhoneService.class);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryPostListActivity.class);
            intent.putExtra("extra_category_id", 14);
            intent.putExtra("extra_subcategory_id", 1);
            Activity list = Screens.open(intent);
            // lists/ershou.xml: title, area, post time, price
            assertTrue(Screens.await(() -> Screens.texts(list.getWindow().getDecorView()).contains("[东城 - 东直门]")));
            String row = Screens.texts(list.getWindow().getDecorView());
            // "[2天前" has no closing bracket because the time text continues inside the same view,
            // and "800元" is matched without brackets for the same reason.
            assertTrue(row, row.contains("[九成新智能手机 出售]") && row.contains("[2天前") && row.contains("800元"));

            // posts/ershou.xml: price, area, description
            intent = new Intent(RuntimeEnvironment.getApplication(), PostContentActivity.class);
            intent.putExtra("extra_from", 38);
            intent.putExtra("catagroyId", 14);
            intent.putExtra("puid", "5100038");
            Activity detail = Screens.open(intent);
            assertTrue(Screens.await(() -> Screens.texts(detail.getWindow().getDecorView()).contains("全新未拆封手机，当面交易。")));
            // Non-breaking spaces are replaced with plain spaces so that the labels "价格:" and
            // "区域:" match, each followed by two ordinary spaces.
            String shown = Screens.texts(detail.getWindow().getDecorView()).replace('\u00a0', ' ');
            assertTrue(shown, shown.contains("[价格:  ]") && shown.contains("[2300元]") && shown.contains("[区域:  东城 - 东直门]"));
        } finally {
            server.stop();
        }
    }
}
