/*
 * Checks that answers from the BackendServer that StandIn.start launches reach the screens: a job
 * poster's comment counts, the parcel lookup's address, and a top promotion's place, price and
 * order. Each test seeds or reads server.store, opens a screen, and waits with Screens.await for
 * the asynchronous load. It then follows started intents from one screen to the next. openJob
 * hands the job post over as stored data under a key rather than by id, so the page starts from
 * the store's copy of the post.
 */
package com.oblalor.android.control;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.Screens;
import com.oblalor.android.StandIn;
import com.oblalor.android.ViewIds;
import com.oblalor.android.action.WebViewActivity;
import com.oblalor.android.comment.CommentDetailActivity;
import com.oblalor.android.comment.GJPhoneService;
import com.oblalor.android.comment.MiscCommentTest;
import com.oblalor.android.data.config.DebugSwitches;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.jobs.activity.MainActivity;
import com.oblalor.android.jobs.control.JobsPostContentActivity;
import com.oblalor.android.lifeservice.GoodCompanyActivity;
import com.oblalor.android.template.control.OrderContentActivity;
import com.oblalor.android.template.control.TopPromotionPriceTest;
import com.oblalor.stub.server.BackendServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the stand-in answers, as the screens show it: an owner's comments, the parcel lookup, a top promotion in the city only. */
@RunWith(RobolectricTestRunner.class)
public class StandInAnswersTest {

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

    /** A job post's page as the collect list opens it. */
    private Activity openJob(String puid) throws Exception {
        // The post goes into AppDataUtil under a fresh key and only the key travels in the intent;
        // PostData2 is built from the store's map turned into JSON.
        String key = AppDataUtil.nextKey();
        AppDataUtil.put(key, new PostData2(new JSONObject(server.store.post(puid))));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JobsPostContentActivity.class);
        intent.putExtra("extra_post", key);
        intent.putExtra("extra_from", 9);
        return Screens.open(intent);
    }

    @Test
    public void aJobPostersCommentPageCountsTheirCommentsAndANewOneJoinsThem() throws Exception {
        // three callers rated the poster of 电话销售 (user u9001) earlier
        MiscCommentTest.seed(server, "1", "9001", "5100002", "1", "电话里讲得很清楚");
        MiscCommentTest.seed(server, "1", "9001", "5100002", "1", "面试安排得很快");
        MiscCommentTest.seed(server, "1", "9001", "5100002", "3", "说好的回电一直没有");
        // The seeded grades are 1, 1 and 3, which the tabs below count as 2 good, 0 medium and 1
        // bad.
        Activity page = openJob("5100002");
        View shown = page.getWindow().getDecorView();
        assertTrue(Screens.await(() -> Screens.texts(shown).contains("[3人评价]")));
        assertTrue(Screens.click(shown, "3人评价"));
        Intent opened = Screens.nextStarted();
        assertEquals(CommentDetailActivity.class.getName(), opened.getComponent().getClassName());
        Activity comments = Screens.open(opened);
        // The four tab texts are joined so one assert checks every count at once.
        assertEquals("[全部(3)][好评(2)][中评(0)][差评(1)]", Screens.texts(comments.findViewById(R.id.tabAll))
                + Screens.texts(comments.findViewById(R.id.tabGood)) + Screens.texts(comments.findViewById(R.id.tabMedium))
                + Screens.texts(comments.findViewById(R.id.tabBad)));

        // a call to the poster; back on the page, the rating it asks for
        page.findViewById(ViewIds.fO).performClick();
        assertTrue(Screens.clickInDialog("确定"));
        // The intent the call started for a result is handed back with RESULT_OK, which makes the
        // page start its rating screen.
        ShadowActivity.IntentForResult call = ControlPostTest.started(page, 0);
        shadowOf(page).receiveResult(call.intent, Activity.RESULT_OK, null);
        Activity rate = Screens.open(Screens.nextStarted());
        ((EditText) rate.findViewById(R.id.comment_edit)).setText("回电很及时，岗位介绍详细");
        // Sent with text only and no grade clicked, yet the screen still finishes.
        rate.findViewById(R.id.submit_button).performClick();
        assertTrue(Screens.await(rate::isFinishing));
        // A fresh page reads the count from the server again: the 3 seeded comments plus the new
        // one make 4.
        View again = openJob("5100002").getWindow().getDecorView();
        assertTrue(Screens.await(() -> Screens.texts(again).contains("[4人评价]")));
    }

    @Test
    public void theParcelLookupOpensTheStandInsPageForTheNumber() throws Exception {
        // the app's start asks CheckVersion, which hands out the lookup's address
        Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Start-up of MainActivity saves the lookup address in the "life-business" preferences; it
        // must hold %s, where the number goes.
        assertTrue(Screens.await(() -> RuntimeEnvironment.getApplication().getSharedPreferences("life-business", 0)
                .getString("expressQueryUrl", "").contains("%s")));
        // the couriers' list as LifeFragment.openGoodCompany starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodCompanyActivity.class);
        intent.putExtra("cityScriptIndex", 0);
        intent.putExtra("latlng", "39.91,116.40");
        intent.putExtra("listType", 102);
        intent.putExtra("com", "快递");
        intent.putExtra("categoryName", "生活服务");
        intent.putExtra("cityName", "北京");
        intent.putExtra("searchConditionIndex", "1");
        Activity couriers = Screens.open(intent);
        ListView list = (ListView) couriers.findViewById(R.id.companyList);
        assertTrue(Screens.await(() -> Screens.texts(list).contains("李女士    招聘销售代表")));
        // The first company is opened, a number is entered and the query is started.
        shadowOf(list).performItemClick(0);
        Activity detail = Screens.open(Screens.nextStarted());
        ((EditText) detail.findViewById(R.id.expressNumberInput)).setText("SF1234567890");
        assertTrue(Screens.click(detail.getWindow().getDecorView(), "查询"));
        Intent page = Screens.nextStarted();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        String url = page.getStringExtra("URL");
        // The page's address points at the server itself.
        assertTrue(url, url.startsWith(server.baseUrl()));
        // toASCIIString percent-encodes any non-ASCII characters so URL can open the address; the
        // body, read as UTF-8, names the company and echoes the number.
        try (InputStream in = new URL(new URI(url).toASCIIString()).openStream()) {
            assertEquals("快递公司：蓝海商贸有限公司\n快递单号：SF1234567890", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void aTopPromotionOfAPostWithOnlyACityCostsOnePlace() throws Exception {
        // as TemplateActivity stores a post published without a district or street
        Activity condition = TopPromotionPriceTest.openTopPromotion(server, Map.of("city_index", "1300", "district_id", "-1", "street_id", "-1"));
        TextView price = condition.findViewById(R.id.send_cost_top);
        // The price is checked only after it has loaded and ends in 元.
        assertTrue(Screens.await(() -> price.getText().toString().endsWith("元")));
        // the post's city is the one place offered
        String shown = Screens.texts(condition.getWindow().getDecorView());
        // Only 上海 sits between the place and duration labels, so the post's city is the one place
        // offered, priced at 10.0元.
        assertTrue(shown, shown.contains("[置顶地点][上海][置顶时长]"));
        assertEquals("10.0元", price.getText().toString());

        condition.findViewById(R.id.publish).performClick();
        // Publishing starts OrderContentActivity for the promotion.
        Intent orderIntent = Screens.nextStarted();
        assertEquals(OrderContentActivity.class.getName(), orderIntent.getComponent().getClassName());
        Activity order = Screens.open(orderIntent);
        TextView status = order.findViewById(R.id.orderStatus);
        // The order waits until its status reads 待支付 before its price is checked.
        assertTrue(Screens.await(() -> "待支付".contentEquals(status.getText())));
        // The order's price, with 元 dropped, parses to the same 10 as the condition screen's,
        // within 0.001.
        assertEquals(10, Float.parseFloat(((TextView) order.findViewById(R.id.orderPrice)).getText().toString().replace("元", "")), 0.001);
    }
}
