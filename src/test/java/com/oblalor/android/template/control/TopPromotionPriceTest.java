/*
 * Covers the 置顶 screen: the places and categories it offers for a post, the price it shows, an
 * order that asks for that same price, and a back press that asks before leaving. openTopPromotion
 * adds a post for the signed-in account straight into the server's store with the given place
 * fields. It then walks the member centre, the post's detail and its 置顶 button, so tests start
 * from the screen as a user reaches it. The used-car test reaches the screen instead through the
 * publish form's 发布并置顶. Each test uses a fresh BackendServer from setUp, stopped in tearDown.
 */
package com.oblalor.android.template.control;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.Screens;
import com.oblalor.android.StandIn;
import com.oblalor.android.data.config.DebugSwitches;
import com.oblalor.android.jobs.activity.MyResumeActivity;
import com.oblalor.android.myinfo.control.MemberCenterActivity;
import com.oblalor.android.publish.PubPublishTest;
import com.oblalor.android.publish.control.PostPublishController;
import com.oblalor.android.publish.ui.PubWheelView;
import com.oblalor.stub.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Topping my post: the places of the post are offered, and the order asks for the price the screen showed. */
@RunWith(RobolectricTestRunner.class)
public class TopPromotionPriceTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        GJApplication.lock = new Object();
        DebugSwitches.verboseLog = false;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void orderCostsWhatTheConditionsScreenShowed() throws Exception {
        Activity condition = openTopPromotion(server, Map.of("city_index", "1200", "district_id", "2", "district_name", "海淀",
                "street_id", "3", "street_name", "公主坟"));
        TextView price = condition.findViewById(R.id.send_cost_top);
        // The price ends in 元 only once it has loaded, so the wait keeps the test from reading an
        // empty or placeholder text.
        assertTrue(Screens.await(() -> price.getText().toString().endsWith("元")));
        assertEquals("北京", ((TextView) condition.findViewById(R.id.fj_area_name_one)).getText().toString());
        assertEquals("海淀", ((TextView) condition.findViewById(R.id.fj_area_name_two)).getText().toString());
        assertEquals("公主坟", ((TextView) condition.findViewById(R.id.fj_area_name_three)).getText().toString());
        // 普通置顶 for one day in the three places
        String shown = price.getText().toString();
        assertEquals("30.0元", shown);

        // The tap only starts an intent; its class is checked before the order screen is opened
        // from it.
        condition.findViewById(R.id.publish).performClick();
        Intent orderIntent = Screens.nextStarted();
        assertEquals(OrderContentActivity.class.getName(), orderIntent.getComponent().getClassName());
        Activity order = Screens.open(orderIntent);
        TextView status = order.findViewById(R.id.orderStatus);
        // 待支付 shows once the order has loaded; reading the amount earlier could see an empty view.
        assertTrue(Screens.await(() -> "待支付".contentEquals(status.getText())));
        String amount = ((TextView) order.findViewById(R.id.orderPrice)).getText().toString();
        // Both sides drop 元 and are compared as floats within 0.001, so 30.0元 matches an amount
        // written as 30元 or 30.00元.
        assertEquals(amount, Float.parseFloat(shown.replace("元", "")), Float.parseFloat(amount.replace("元", "")), 0.001);
    }

    /** A used car published in 朝阳 with 发布并置顶 opens its 置顶: its city and district and its two categories take taps. */
    @Test
    public void topAUsedCarAfterPublishing() throws Exception {
        PubPublishTest.signIn("demo", "demo123");
        // PostPublishController needs a live activity as its host; startPublish only starts an
        // intent, which the next line opens.
        MyResumeActivity host = Robolectric.buildActivity(MyResumeActivity.class).setup().get();
        new PostPublishController(host, 6, 1, 2).startPublish();
        Activity form = Screens.open(Screens.nextStarted());
        ViewGroup fields = form.findViewById(R.id.bottom_bar);
        // The brand row is found by its 品牌 label, and brand, series and model are picked in that
        // order.
        PubPublishTest.pickCar(form, PubPublishTest.in(fields, "品牌", R.id.onclickText), "甲牌汽车", "甲风", "1.6L MT 舒适型");
        PubPublishTest.fillCarForm(fields, "急售二手轿车一辆");
        // The first wheel row's pick text opens a dialog whose preset choice is accepted with 确定.
        PubPublishTest.views(fields, PubWheelView.class, new ArrayList<>()).get(0).findViewById(R.id.pickText).performClick();
        assertTrue(Screens.clickInDialog("确定"));
        assertTrue(Screens.click(form.getWindow().getDecorView(), "发布并置顶"));
        Activity top = Screens.open(Screens.nextStarted());
        View root = top.getWindow().getDecorView();
        TextView total = top.findViewById(R.id.send_cost_top);
        assertTrue(Screens.await(() -> Screens.texts(root).contains("[置顶地点][北京][朝阳]")));
        // Both places and both categories ticked at the start cost 20.0元; unticking 北京 below
        // halves that to 10.0元.
        assertTrue(Screens.texts(root), Screens.texts(root).contains("[置顶类别][车辆][二手车]") && "20.0元".contentEquals(total.getText()));
        assertTrue(Screens.click(root, "北京"));
        assertEquals("10.0元", total.getText().toString());
        // Unticking 朝阳 as well leaves no place ticked, and the screen shows the place tip.
        assertTrue(Screens.click(root, "朝阳"));
        assertTrue(Screens.texts(root).contains("[请至少选择一个置顶地点]"));
        assertTrue(Screens.click(root, "车辆"));
        // After 车辆 is tapped, the left category's checkbox must carry the normal, unticked
        // drawable.
        View tick = top.findViewById(R.id.fj_cate_select_leftone).findViewById(R.id.fj_cate_select_checkbox);
        assertEquals(R.drawable.fj_gou_tag_normal, shadowOf(tick.getBackground()).getCreatedFromResId());
        // Unticking 二手车 leaves no category ticked, which brings up the category tip.
        assertTrue(Screens.click(root, "二手车"));
        assertTrue(Screens.texts(root).contains("[请至少选择一个置顶类别]"));
    }

    /** Back on the shown conditions asks first: 继续填写 keeps them, 返回 closes them. */
    @Test
    public void backOnTheConditionsAsksBeforeClosingThem() throws Exception {
        Activity condition = openTopPromotion(server, Map.of("city_index", "1200"));
        TextView price = condition.findViewById(R.id.send_cost_top);
        assertTrue(Screens.await(() -> price.getText().toString().endsWith("元")));
        // The first back press must leave the screen open and show a dialog; 继续填写 dismisses it and
        // the screen stays.
        pressBack(condition);
        assertFalse(condition.isFinishing());
        assertTrue(Screens.dialog(), Screens.clickInDialog("继续填写"));
        assertFalse(condition.isFinishing());
        pressBack(condition);
        assertTrue(Screens.dialog(), Screens.clickInDialog("返回"));
        assertTrue(condition.isFinishing());
    }

    /**
     * A full key press needs both the down and the up event; the await lets queued work run before
     * the caller checks the result.
     */
    private static void pressBack(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Screens.await(() -> true);
    }

    /**
     * Signed in as demo, with his post in the given places, opens its top promotion as he does: my
     * posts in the member centre, the post, its 置顶.
     */
    public static Activity openTopPromotion(BackendServer server, Map<String, Object> places) throws Exception {
        PubPublishTest.signIn("demo", "demo123");
        // Copied into a LinkedHashMap because Map.of returns an immutable map, and the fields
        // below must be added to it.
        Map<String, Object> p = new LinkedHashMap<>(places);
        p.put("title", "出售二手自行车");
        p.put("CategoryId", "14");
        p.put("major_category", "1");
        // user_id ties the post to the signed-in account, so it is listed under the member
        // centre's posts.
        p.put("user_id", server.store.userByName("demo").loginId);
        server.store.addPost(p);
        Activity center = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MemberCenterActivity.class));
        android.view.View pager = center.findViewById(R.id.view_pager);
        // The wait for the title means the list has loaded before its first row is clicked as the
        // added post.
        assertTrue(Screens.await(() -> Screens.texts(pager).contains("出售二手自行车")));
        ListView list = PubPublishTest.views(pager, ListView.class, new java.util.ArrayList<>()).get(0);
        shadowOf(list).performItemClick(0);
        Activity content = Screens.open(Screens.nextStarted());
        assertTrue(Screens.click(content.getWindow().getDecorView(), "置顶"));
        return Screens.open(Screens.nextStarted());
    }
}
