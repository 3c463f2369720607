/*
 * Checks the member centre against posts and orders placed straight into the BackendServer store,
 * not published through a form. post builds a post owned by demo and adds it. Tests then change
 * the returned map, for example marking it deleted, and expect the server and screens to follow.
 * Each screen is opened from an explicit intent and read after awaiting the server's answers, so
 * checks on lists, dialogs, order status and sent SMS see the loaded state. Dialog buttons go
 * through press, which searches the latest dialog for the exact label.
 */
package com.oblalor.android.myinfo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.Screens;
import com.oblalor.android.StandIn;
import com.oblalor.android.data.config.DebugSwitches;
import com.oblalor.android.myinfo.control.MemberCenterActivity;
import com.oblalor.android.myinfo.control.MemberCenterFragment;
import com.oblalor.android.myinfo.control.MemberCenterPostContentActivity;
import com.oblalor.android.myinfo.control.SmsDeleteActivity;
import com.oblalor.android.myinfo.control.SmsDeleteListActivity;
import com.oblalor.android.control.PayWebActivity;
import com.oblalor.android.template.control.OrderContentActivity;
import com.oblalor.android.template.control.TopConditionActivity;
import com.oblalor.android.publish.PubPublishTest;
import com.oblalor.stub.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** My posts: the member centre tabs, one post's actions, its top promotion, deleting by SMS. */
@RunWith(RobolectricTestRunner.class)
public class PubMyPostsTest {
    BackendServer server;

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

    /**
     * Builds a used-item post in category 14, owned by demo through demo's loginId, so it is
     * listed under demo's posts once demo signs in; the map addPost returns is the one the tests
     * change later.
     */
    Map<String, Object> post(String title, String phone) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("title", title);
        p.put("CategoryId", "14");
        p.put("major_category", "1");
        p.put("city_index", "1200");
        p.put("city_name", "北京");
        p.put("phone", phone);
        p.put("description", "九成新，自提。");
        // userByName must find demo, the account the tests sign in with.
        p.put("user_id", server.store.userByName("demo").loginId);
        return server.store.addPost(p);
    }

    /** Clicks the button of the showing dialog that reads the given text. */
    static void press(String text) {
        // Reads the most recent dialog Robolectric recorded.
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        for (android.widget.TextView t : PubPublishTest.views(d.getWindow().getDecorView(), android.widget.TextView.class, new java.util.ArrayList<>())) {
            // Clicks the first view whose whole text matches and stops; a label that only contains
            // the text is not taken.
            if (text.contentEquals(t.getText())) { t.performClick(); return; }
        }
        fail("no " + text + " in " + Screens.dialog());
    }

    /** Opens the member centre on its published tab and taps my post there. */
    Activity openMyPost(String title) throws Exception {
        Activity center = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MemberCenterActivity.class));
        View pager = center.findViewById(R.id.view_pager);
        assertTrue(Screens.texts(pager), Screens.await(() -> Screens.texts(pager).contains(title)));
        // Takes the first ListView in the pager and clicks its first item, so the post must be the
        // top row of that list.
        ListView list = PubPublishTest.views(pager, ListView.class, new java.util.ArrayList<>()).get(0);
        shadowOf(list).performItemClick(0);
        Intent detail = Screens.nextStarted();
        assertEquals(MemberCenterPostContentActivity.class.getName(), detail.getComponent().getClassName());
        return Screens.open(detail);
    }

    /** Jobs: manage my posts, and act on one: refresh it, then delete it. */
    @Test
    public void myPostIsListedRefreshedAndDeleted() throws Exception {
        PubPublishTest.signIn("demo", "demo123");
        Map<String, Object> mine = post("出售二手自行车", "13800138000");
        mine.put("post_at", "1");
        Activity content = openMyPost("出售二手自行车");

        // In this detail, the view with id card refreshes the post; the view with id refresh opens
        // the top promotion instead, as the next test shows.
        content.findViewById(R.id.card).performClick();
        // Expects the server to set refresh_at on the same map that post returned.
        assertTrue("the stand-in moved the post up", Screens.await(() -> mine.containsKey("refresh_at")));
        assertTrue("a refreshed post cannot be refreshed again today", Screens.await(() -> !content.findViewById(R.id.card).isEnabled()));

        content.findViewById(R.id.delete).performClick();
        assertTrue(Screens.dialog(), Screens.dialog().contains("确认删除此信息？"));
        press("确定");
        // String.valueOf lets either the string "1" or the number 1 count as deleted.
        assertTrue("the stand-in deleted the post", Screens.await(() -> "1".equals(String.valueOf(mine.get("is_deleted")))));
        assertTrue(Screens.await(content::isFinishing));

        // A fresh member centre is opened so the deleted tab loads after the delete.
        Activity center = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MemberCenterActivity.class));
        center.findViewById(R.id.member_tab_deleted).performClick();
        View pager = center.findViewById(R.id.view_pager);
        assertTrue("the deleted tab lists it", Screens.await(() -> Screens.texts(pager).contains("出售二手自行车")));
    }

    /** Job: buy a top promotion for my post. The order stays unpaid until the stand-in is told it was paid. */
    @Test
    public void topPromotionOrderIsPaidOnlyWhenTheBackendSaysSo() throws Exception {
        PubPublishTest.signIn("demo", "demo123");
        post("出售二手自行车", "13800138000");
        Activity content = openMyPost("出售二手自行车");
        content.findViewById(R.id.refresh).performClick();
        Intent top = Screens.nextStarted();
        assertEquals(TopConditionActivity.class.getName(), top.getComponent().getClassName());
        Activity condition = Screens.open(top);
        android.widget.TextView price = condition.findViewById(R.id.send_cost_top);
        // The price loads after opening, so it is awaited; the default options cost 10.0元.
        assertTrue("the price of the chosen options shows", Screens.await(() -> price.getText().toString().equals("10.0元")));
        ((android.widget.RadioButton) condition.findViewById(R.id.top_type_advanced)).setChecked(true);
        // Checking 高级置顶 changes the price straight away, with no await, to 20.0元.
        assertEquals("高级置顶 costs more", "20.0元", price.getText().toString());

        condition.findViewById(R.id.publish).performClick();
        Intent orderIntent = Screens.nextStarted();
        assertEquals(OrderContentActivity.class.getName(), orderIntent.getComponent().getClassName());
        // The order's id comes as the order_id extra and keys server.store.orders, where
        // pay_status "0" means unpaid.
        String orderId = orderIntent.getStringExtra("order_id");
        assertEquals("0", server.store.orders.get(orderId).get("pay_status"));
        Activity order = Screens.open(orderIntent);
        android.widget.TextView status = order.findViewById(R.id.orderStatus);
        assertTrue(Screens.await(() -> "待支付".contentEquals(status.getText())));

        order.findViewById(R.id.publishButton).performClick();
        Intent pay = Screens.nextStarted();
        assertEquals(PayWebActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("opening the pay page pays nothing", "0", server.store.orders.get(orderId).get("pay_status"));
        // Reopening the same order intent makes a new activity that reads the status from the
        // server again.
        Activity again = Screens.open(orderIntent);
        android.widget.TextView stillUnpaid = again.findViewById(R.id.orderStatus);
        assertTrue(Screens.await(() -> "待支付".contentEquals(stillUnpaid.getText())));

        // A GET to /stub/pay with the order id is what the server takes as payment; only after it
        // may a newly opened order read 支付.
        PubPublishTest.get(server, "/stub/pay?order=" + orderId);
        Activity paid = Screens.open(orderIntent);
        android.widget.TextView paidStatus = paid.findViewById(R.id.orderStatus);
        assertTrue(Screens.await(() -> "支付".contentEquals(paidStatus.getText())));
    }

    /** Job: look through my posts under review: scrolled to the end, the next page joins the list where I was. */
    @Test
    public void aFurtherPageUnderReviewKeepsTheListWhereItWas() throws Exception {
        PubPublishTest.signIn("demo", "demo123");
        // With twenty posts to a page, 25 posts give a first page of 20 and a second of 5, so
        // reaching the end loads a second page.
        for (int i = 1; i <= 25; i++) {
            post("出售二手自行车" + i, "13800138000");
        }
        // a finger on the screen: the phone is in touch mode
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        Activity center = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MemberCenterActivity.class));
        center.findViewById(R.id.member_tab_reviewing).performClick();
        // Takes the first MemberCenterFragment the support fragment manager holds, and expects it
        // to be the one behind the reviewing tab.
        View reviewing = ((android.support.v4.app.FragmentActivity) center).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MemberCenterFragment).findFirst().get().getView();
        ListView list = reviewing.findViewById(R.id.post_list);
        assertTrue(Screens.await(() -> list.isShown() && list.getChildCount() > 0));
        // scrolled down to its end, where the next page loads
        assertTrue(Screens.await(() -> {
            // Each poll either finds all 25 posts in the adapter or scrolls one list height
            // further, so the end is reached and the next page is loaded.
            if (list.getAdapter().getCount() == 25) {
                return true;
            }
            list.scrollListBy(list.getHeight());
            return false;
        }));
        // A first visible position above 0 means adding the page did not send the list back to the
        // top.
        assertTrue("the list stays where I scrolled, at " + list.getFirstVisiblePosition(), list.getFirstVisiblePosition() > 0);
    }

    /** Job: my posts under review, one deleted meanwhile elsewhere: the next page comes empty and the loading row goes. */
    @Test
    public void anEmptyLastPageEndsTheLoadingRow() throws Exception {
        PubPublishTest.signIn("demo", "demo123");
        Map<String, Object> gone = null;
        // gone ends as the 21st post added, one more than a first page holds.
        for (int i = 1; i <= 21; i++) {
            gone = post("出售二手自行车" + i, "13800138000");
        }
        Activity center = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MemberCenterActivity.class));
        center.findViewById(R.id.member_tab_reviewing).performClick();
        View reviewing = ((android.support.v4.app.FragmentActivity) center).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MemberCenterFragment).findFirst().get().getView();
        ListView list = reviewing.findViewById(R.id.post_list);
        // twenty posts and the row that loads more
        assertTrue(Screens.await(() -> list.isShown() && list.getCount() == 21));
        // Marked deleted only after the first page shows, so the next page the list asks for comes
        // back empty.
        gone.put("is_deleted", "1");
        // scrolled down to its end: the next page has nothing, and only the twenty posts are left
        assertTrue(Screens.await(() -> {
            // A count of 20 means the loading row went and no post joined; the count stays 21
            // while the row remains.
            if (list.getCount() == 20) {
                return true;
            }
            list.scrollListBy(list.getHeight());
            return false;
        }));
    }

    /** Job: delete posts by SMS. A phone number lists its posts; a post's SMS button sends the delete message. */
    @Test
    public void smsDeleteListsPostsOfAPhone() throws Exception {
        Map<String, Object> p = post("出售旧书桌", "13912340000");
        // The SMS delete reads its destination from message and its text prefix from
        // deleteSmsPrefix in the general preferences; commit writes them before the screen opens.
        RuntimeEnvironment.getApplication().getSharedPreferences("general", 0).edit()
                .putString("message", "10690000").putString("deleteSmsPrefix", "SC").commit();
        Activity sms = Screens.open(new Intent(RuntimeEnvironment.getApplication(), SmsDeleteActivity.class));
        EditText phone = sms.findViewById(R.id.sms_delete_phone_input);
        phone.setText("12345");
        sms.findViewById(R.id.sms_delete_submit).performClick();
        // getNextStartedActivity returns null when nothing was started, so the five-digit number
        // is refused.
        assertNull("a malformed number lists nothing", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        phone.setText("13912340000");
        sms.findViewById(R.id.sms_delete_submit).performClick();
        Intent next = Screens.nextStarted();
        assertEquals(SmsDeleteListActivity.class.getName(), next.getComponent().getClassName());
        Activity list = Screens.open(next);
        ListView posts = list.findViewById(R.id.postslistview);
        // Waits for an adapter with more than one entry before reading the first.
        assertTrue(Screens.await(() -> posts.getAdapter() != null && posts.getAdapter().getCount() > 1));
        assertEquals("出售旧书桌", ((com.oblalor.android.data.post.PostData2) posts.getAdapter().getItem(0)).getField("title"));
        // the rows span the list, as wide as the screen
        assertTrue(Screens.await(() -> posts.getChildCount() > 0));
        // The first row's width must equal the window's decor width.
        assertEquals(list.getWindow().getDecorView().getWidth(), posts.getChildAt(0).getWidth());
        shadowOf(posts).performItemClick(0);
        Activity content = Screens.open(Screens.nextStarted());
        content.findViewById(R.id.smsDelete).performClick();
        assertEquals("10690000", shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        // The text is the prefix followed by the post's id; for example, a post with id 42 sends
        // SC42.
        assertEquals("SC" + p.get("id"), shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams().getText());
    }
}
