/*
 * Drives the house-sale publish form end to end under Robolectric, against a BackendServer that
 * setUp starts fresh for each test and tearDown stops. Both tests get a filled form from
 * TemplateTitleCheckTest.openFilledForm and tap through it with the Screens helpers. They then
 * read the posts the server stored, so a pass means the picked area and category reached the
 * server, not only the screen.
 */
package com.oblalor.android.template;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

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

import java.util.ArrayList;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The house sale form (category 7, subcategory 5) as the category list opens it. */
@RunWith(RobolectricTestRunner.class)
public class HouseSaleFormTest {
    BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        // The lock is a static field, so each test sets a new object instead of inheriting the one
        // an earlier test left behind.
        GJApplication.lock = new Object();
        DebugSwitches.verboseLog = false;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Job: publish a house for sale in its 区域: the row opens the city's districts and streets, and the post keeps the pick. */
    @Test
    public void publishesInThePickedArea() throws Exception {
        Activity form = TemplateTitleCheckTest.openFilledForm(5, "望京三室两厅出售", "3500000", "120", "三室两厅，南北通透，满五唯一。", "李四", "13800138000");
        ViewGroup template = form.findViewById(R.id.template_view);
        View area = template.findViewById(R.id.saleRow);
        // The row must be present, shown and enabled before the click; otherwise performClick
        // could do nothing and the later text check would fail for the wrong reason.
        assertTrue(Screens.texts(template).contains("[区域]") && area.isShown() && area.isEnabled());
        area.performClick();
        PubPublishTest.pickArea("朝阳", "望京");
        // Screens.texts wraps each label in brackets, so this expects the 区域 label followed by
        // district and street joined with a dash.
        assertTrue(Screens.texts(template), Screens.texts(template).contains("[区域][朝阳-望京]"));

        assertTrue(Screens.click(form.getWindow().getDecorView(), "免费发布"));
        assertTrue("the form closes once the stand-in took the post", Screens.await(form::isFinishing));
        // The post is found by title because the store may hold other posts; get() fails the test
        // if none matches.
        Map<String, Object> sent = server.store.posts.values().stream().filter(p -> "望京三室两厅出售".equals(p.get("title"))).findFirst().get();
        // The row shows 朝阳-望京, but the stored post keeps district and street as separate fields,
        // so both are checked here together.
        assertEquals("朝阳 望京", sent.get("district_name") + " " + sent.get("street_name"));
    }

    /** Job: publish a house for sale; after 发布并置顶 met no network, the dialog's 确定 publishes once it is back. */
    @Test
    public void retryAfterNoNetworkPublishes() throws Exception {
        Activity form = TemplateTitleCheckTest.openFilledForm(5, "好房", "3500000", "120", "三室两厅，南北通透，满五唯一。", "李四", "13800138000");
        ViewGroup template = form.findViewById(R.id.template_view);
        View root = form.getWindow().getDecorView();
        assertTrue(Screens.click(root, "发布并置顶"));
        // 好房 is shorter than the title rule allows, so the first tap only shows the tip; the form
        // validates before it ever checks the network.
        assertTrue(Screens.await(() -> Screens.texts(template).contains("请填写 5 到 30 个字的标题")));

        PubPublishTest.views(template, EditText.class, new ArrayList<>()).get(0).setText("望京三室两厅出售");
        ConnectivityManager cm = (ConnectivityManager) form.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The real network info is kept so it can be put back after the form has seen no
        // connection.
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        assertTrue(Screens.click(root, "发布并置顶"));
        assertTrue(Screens.dialog(), Screens.dialog().contains("网络不可用，请检查网络设置后重试"));
        // The network is restored before 确定 is tapped, so the retry from the dialog can reach the
        // server.
        shadowOf(cm).setActiveNetworkInfo(network);
        assertTrue(Screens.clickInDialog("确定"));

        assertTrue("the form closes once the stand-in took the post", Screens.await(form::isFinishing));
        // CategoryId 7 and major_category 5 prove the retried post kept the category the form was
        // opened with.
        assertTrue(server.store.posts.values().stream().anyMatch(p -> "望京三室两厅出售".equals(p.get("title"))
                && "7".equals(p.get("CategoryId")) && "5".equals(p.get("major_category"))));
    }
}
