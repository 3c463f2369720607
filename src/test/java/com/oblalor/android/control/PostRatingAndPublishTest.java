/*
 * Checks two flows under Robolectric against the BackendServer that StandIn.start launches. After
 * a call placed from a post page, the page starts CalledCommentActivity to rate the call;
 * publishing from a sub-category opens the matching form. A call is simulated by taking the intent
 * the page started for a result and handing RESULT_OK back through the shadow activity, which is
 * what makes the page ask for a rating. The publish tests first run UiJobsTest.city and signIn,
 * then check only the intent that was started, not the form itself.
 */
package com.oblalor.android.control;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.Screens;
import com.oblalor.android.StandIn;
import com.oblalor.android.ViewIds;
import com.oblalor.android.comment.CalledCommentActivity;
import com.oblalor.android.comment.GJPhoneService;
import com.oblalor.android.data.config.DebugSwitches;
import com.oblalor.android.jobs.control.JobsPostDetailActivity;
import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.android.publish.control.PostPublishController;
import com.oblalor.android.publish.control.PubAgentTemplateActivity;
import com.oblalor.android.publish.control.PubTemplateActivity;
import com.oblalor.android.ui.UiJobsTest;
import com.oblalor.stub.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A call from a post page asks to rate the call; publishing in a category's sub-category opens its form. */
@RunWith(RobolectricTestRunner.class)
public class PostRatingAndPublishTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        GJApplication.lock = new Object();
        Screens.serve(GJPhoneService.class);
        DebugSwitches.verboseLog = false;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void callFromAServicePostAsksToRateIt() throws Exception {
        Activity list = ControlPostTest.open(CategoryPostListActivity.class, "extra_category_id", 5, "extra_subcategory_id", 2);
        // ControlPostTest.tapFirstRow returns the intent the list's first row starts; the cast
        // holds because that intent opens PostDetailActivity.
        PostDetailActivity detail = (PostDetailActivity) Screens.open(ControlPostTest.tapFirstRow(list));
        // The call button is pressed only after the phone number has loaded, so the call has a
        // number to dial.
        assertTrue(Screens.await(() -> ControlPostTest.shown(detail).contains("[13800130040]")));
        detail.findViewById(ViewIds.contactBarCall).performClick();
        assertTrue(Screens.clickInDialog("确定"));
        // The call's intent is taken from what the page started for a result; the same intent is
        // handed back with RESULT_OK.
        ShadowActivity.IntentForResult call = ControlPostTest.started(detail, 3);
        // the call ends and the phone returns to the post page
        shadowOf(detail).receiveResult(call.intent, Activity.RESULT_OK, null);
        // The rating screen is started by the page on that result, not by the call itself.
        Intent rating = Screens.nextStarted();
        assertEquals(CalledCommentActivity.class.getName(), rating.getComponent().getClassName());
        Activity rate = Screens.open(rating);
        assertEquals("请输入评价内容", ((EditText) rate.findViewById(ViewIds.comment_edit)).getHint().toString());
    }

    @Test
    public void callFromAJobPostRatesItByGrade() throws Exception {
        // as a recommended job opens it: by puid
        Activity detail = ControlPostTest.open(JobsPostDetailActivity.class, "extra_category_id", 2, "extra_subcategory_id", 1, "puid", "5100001");
        assertTrue(Screens.await(() -> ControlPostTest.shown(detail).contains("[招聘销售代表 底薪加提成]")));
        assertTrue(Screens.await(() -> ControlPostTest.shown(detail).contains("[拨打电话]")));
        assertTrue(Screens.click(detail.getWindow().getDecorView(), "拨打电话"));
        assertTrue(Screens.clickInDialog("确定"));
        ShadowActivity.IntentForResult call = ControlPostTest.started(detail, 3);
        shadowOf(detail).receiveResult(call.intent, Activity.RESULT_OK, null);
        Intent rating = Screens.nextStarted();
        assertEquals(CalledCommentActivity.class.getName(), rating.getComponent().getClassName());
        Activity rate = Screens.open(rating);
        String page = ControlPostTest.shown(rate);
        // All four grades and the submit button must be on the page before one is chosen.
        assertTrue(page, page.contains("[好评][中评][差评][无人接听]") && page.contains("[提交]"));
        assertTrue(Screens.click(rate.getWindow().getDecorView(), "中评"));
        ((EditText) rate.findViewById(ViewIds.comment_edit)).setText("电话里说得很清楚，还要面谈");
        assertTrue(Screens.click(rate.getWindow().getDecorView(), "提交"));
        assertTrue(Screens.await(() -> server.store.postComments.size() == 1));
        // 中评, the second grade, is stored as comment_grade "2"; the comment list is awaited first,
        // since the send completes after the click returns.
        assertEquals("2", server.store.postComments.get(0).get("comment_grade"));
        assertTrue(Screens.await(rate::isFinishing));
    }

    @Test
    public void publishingAUsedCarOpensItsForm() throws Exception {
        UiJobsTest.city();
        signIn();
        // as the publish button of a category's home page opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubCategoryListActivity.class);
        // Set so that picking a row starts the publish form, as the assertions below expect.
        intent.putExtra("extra_category_id", 6);
        intent.putExtra("extra_from_publish", true);
        Activity categories = Screens.open(intent);
        ListView rows = (ListView) categories.findViewById(ViewIds.sub_category_list);
        assertTrue(Screens.clickItem(rows, "二手车"));
        Intent form = Screens.nextStarted();
        assertEquals(PubTemplateActivity.class.getName(), form.getComponent().getClassName());
        // The form receives the picked row's name as subcategoryname.
        assertEquals("二手车", form.getStringExtra("subcategoryname"));
    }

    @Test
    public void agentPublishingOfARentedHomeOpensTheAgentForm() throws Exception {
        UiJobsTest.city();
        signIn();
        Activity host = Screens.open(new Intent(RuntimeEnvironment.getApplication(), SubCategoryListActivity.class)
                .putExtra("extra_category_id", 7));
        // as HousePostFragment starts it for a rented home (post type 1)
        new PostPublishController((com.oblalor.android.common.GJActivity) host, 7, 1, 10).startPublish();
        // The host is cast to GJActivity because the controller takes one; category 7 with post
        // type 1 must lead to the agent form, not PubTemplateActivity.
        Intent form = Screens.nextStarted();
        assertEquals(PubAgentTemplateActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("租房", form.getStringExtra("subcategoryname"));
    }

    /**
     * Signs in as demo and blocks until the login is stored. handleLoginResponse is the request's
     * callback with an empty final callback, so success is seen only by polling getLoginId until
     * it is no longer empty.
     */
    private static void signIn() {
        LoginHelper.loginWithPassword("demo", "demo123", null, 0,
                request -> LoginHelper.handleLoginResponse(request, null, false, ok -> { }));
        assertTrue(Screens.await(() -> !LoginHelper.getLoginId().equals("")));
    }
}
