/*
 * Drives real screens under Robolectric against the BackendServer that StandIn.start launches, and
 * checks that each layout shows the text and views its code fills from that server's data. Every
 * test opens a screen through Screens or ControlPostTest, then waits with Screens.await until the
 * asynchronous load has drawn. It then reads the flattened texts, clicks by visible text, and
 * follows the next started intent to the screen it leads to. Fixtures change server.store before a
 * screen opens, since the screen reads the store as it loads. setUp and tearDown start and stop
 * one server per test, so no store change carries into the next test.
 */
package com.oblalor.android.control;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.Screens;
import com.oblalor.android.StandIn;
import com.oblalor.android.ViewIds;
import com.oblalor.android.data.datamodel.AllTrendChartInfo;
import com.oblalor.android.jobs.R;
import com.oblalor.android.comment.GJPhoneService;
import com.oblalor.android.jobs.activity.FeedBackActivity;
import com.oblalor.stub.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Screens whose layouts hold what their code fills: jobs feedback, a filtered list, a house post's rows, trend chart and community. */
@RunWith(RobolectricTestRunner.class)
public class JoinedLayoutsTest {

    /**
     * Set anew in setUp for every test; tests seed and read its store directly.
     */
    BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        GJApplication.lock = new Object();
        Screens.serve(GJPhoneService.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void jobsFeedbackShowsItsTypeAndFieldsAndSends() throws Exception {
        Activity feedback = Screens.open(new Intent(RuntimeEnvironment.getApplication(), FeedBackActivity.class));
        // the first type of the stand-in's list shows on the spinner; the hints wait for a wrong entry
        assertTrue(Screens.await(() -> ControlPostTest.shown(feedback).contains("[功能建议]")));
        // Checked only after the type has appeared, so the loading text must be gone and the
        // length hint must not show before anything has been typed.
        assertFalse(ControlPostTest.shown(feedback).contains("正在加载"));
        assertFalse(ControlPostTest.shown(feedback).contains("不能少于5个字"));
        ((EditText) feedback.findViewById(R.id.feedback_edittext_content)).setText("搜索结果里希望能按薪资排序");
        ((EditText) feedback.findViewById(R.id.feedback_edittext_number)).setText("13912345678");
        assertTrue(Screens.click(feedback.getWindow().getDecorView(), "提交"));
        // The stored record is read only once the screen is finishing, which happens after the
        // send.
        assertTrue(Screens.await(feedback::isFinishing));
        assertEquals("搜索结果里希望能按薪资排序", server.store.feedback.get(0).get("contents"));
        // The first type on the spinner, 功能建议, is sent as type "1".
        assertEquals("1", server.store.feedback.get(0).get("type"));
    }

    @Test
    public void aFilterWithNoResultShowsOnlyItsMessage() throws Exception {
        Activity list = ControlPostTest.open(CategoryPostListActivity.class, "extra_category_id", 7, "extra_subcategory_id", 5);
        assertTrue(Screens.await(() -> ControlPostTest.shown(list).contains("[中关村三居 满五唯一]")
                && ControlPostTest.shown(list).contains("[户型]")));
        // Tapping the 户型 filter opens its choices in a popup window, which Robolectric records as
        // the application's latest one.
        assertTrue(Screens.click(list.getWindow().getDecorView(), "户型"));
        PopupWindow choices = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(Screens.await(() -> Screens.texts(choices.getContentView()).contains("[一室]")));
        // the only house on sale has three rooms
        assertTrue(Screens.clickItem(choices.getContentView(), "一室"));
        // With one room chosen, the only house, which has three rooms, no longer matches, so the
        // list shows its empty message and not the house's title.
        assertTrue(Screens.await(() -> ControlPostTest.shown(list).contains("[诶呀！没有相关信息！]")));
        assertFalse(ControlPostTest.shown(list).contains("中关村三居"));
    }

    @Test
    public void aHousePostShowsItsTrendPredictRecommendAndLabelRows() throws Exception {
        // Set before the screen opens, since the page reads the post as it loads; the list names 床
        // but not 电视, which the drawable checks below depend on.
        server.store.post("5100031").put("peizhi", "床,空调,暖气");
        // as a recommended post is opened: by puid and category
        Activity screen = ControlPostTest.open(PostContentActivity.class, "extra_from", 38, "catagroyId", 7, "puid", "5100031");
        assertTrue(Screens.await(() -> ControlPostTest.shown(screen).contains("[看过此房的客户还看过]")));
        // Non-breaking spaces become plain ones so the expected strings can be written with
        // ordinary spaces.
        String shown = ControlPostTest.shown(screen).replace('\u00A0', ' ');
        // 680万 for 90㎡ is the community's only sale, so its average and no change against a month before
        assertTrue(shown, shown.contains("[小区均价  75556元/㎡  ][环比上月:  \uFFFC0.00%]"));
        // The header repeats the same figure: 6,800,000 / 90 = 75,555.6, shown rounded as
        // 75556元/㎡; U+FFFC, the object replacement character, stands before 0.00%.
        assertTrue(shown, shown.contains("[清华园房价走势][评估单价:  75556元/㎡  环比上月  \uFFFC0.00%]"));
        // The recommend row lists the rents of the other posts the server returns, in this order.
        assertTrue(shown, shown.contains("[看过此房的客户还看过][3500元/月][5200元/月][6800元/月]"));
        assertTrue(shown, shown.contains("[床][电视]"));
        // the post's facilities are marked
        TextView bed = (TextView) screen.getWindow().getDecorView().findViewWithTag("床");
        TextView tv = (TextView) screen.getWindow().getDecorView().findViewWithTag("电视");
        // 床 is in the post's peizhi list, so its label gets a left drawable; 电视 is not, so its
        // left drawable stays null.
        assertNotNull(bed.getCompoundDrawables()[0]);
        assertNull(tv.getCompoundDrawables()[0]);
    }

    /** Job: see a second-hand house's price trend and open it large. */
    @Test
    public void aHousePostShowsItsTrendChartThatOpensLarge() throws Exception {
        Activity screen = ControlPostTest.open(PostContentActivity.class, "extra_from", 38, "catagroyId", 7, "puid", "5100031");
        // the chart is there once the page has loaded
        assertTrue(Screens.await(() -> screen.findViewById(ViewIds.webview_trend) != null
                && screen.findViewById(ViewIds.webview_trend).isShown()));
        WebView chart = (WebView) screen.findViewById(ViewIds.webview_trend);
        // The chart is a page from the app's assets; its figures come through the JavaScript
        // interface registered under "jstest", read back here as AllTrendChartInfo.
        assertEquals("file:///android_asset/mchart.html", shadowOf(chart).getLastLoadedUrl());
        AllTrendChartInfo bridge = (AllTrendChartInfo) shadowOf(chart).getJavascriptInterface("jstest");
        // each month of the window (up to an hour ago) at the community's only sale, 680万 for 90㎡
        Date hourAgo = new Date(System.currentTimeMillis() - 3600000L);
        // The label is formatted from one hour before now, so in the first hour of a month the
        // previous month is expected; each "\\n" is a backslash and n, as the chart string holds
        // them, not a line break.
        String month = new SimpleDateFormat("yy").format(hourAgo) + "\\n年\\n" + new SimpleDateFormat("MM").format(hourAgo) + "\\n月'}";
        assertTrue(bridge.getMyTrendTime(), bridge.getMyTrendTime().endsWith(month));
        // One index:value pair per month, starting at index 0, with 5 or 6 pairs in all, each
        // 75556.
        assertTrue(bridge.getMyTrendData(), bridge.getMyTrendData().matches("\\{0:75556(,\\d:75556){4,5}\\}"));
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make a tap, which must start
        // LargeChartActivity with the same time string.
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        Intent large = Screens.nextStarted();
        assertEquals(LargeChartActivity.class.getName(), large.getComponent().getClassName());
        assertEquals(bridge.getMyTrendTime(), large.getStringExtra("time"));
    }

    /** Job: read a house for sale's price, then from its detail open its community, read the community's figures and list its houses for sale. */
    @Test
    public void aHousesCommunityRowOpensTheCommunity() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostDetailActivity.class)
                .putExtra("extra_category_id", 7).putExtra("extra_subcategory_id", 5).putExtra("puid", "5100031");
        Activity detail = Screens.open(intent);
        assertTrue(Screens.await(() -> ControlPostTest.shown(detail).contains("清华园")));
        // 680万 for 90㎡, and the rooms, area, decoration and facing the stand-in keeps
        assertTrue(ControlPostTest.shown(detail), ControlPostTest.shown(detail).replace('\u00A0', ' ')
                .contains("[680万  (单价7.56万/㎡)][房贷计算器][3室2厅1卫 - 90㎡ - 精装修 - 南北通透]"));
        // The unit price is the same sale in 万: 680 / 90 = 7.556, shown as 7.56万/㎡. performClick
        // returns true only when the row has a click listener, so the assert also proves the row
        // is clickable.
        assertTrue(detail.findViewById(ViewIds.communityNameRow).performClick());
        Activity community = Screens.open(Screens.nextStarted());
        assertTrue(Screens.await(() -> ControlPostTest.shown(community).contains("[清华园]")));
        String shown = ControlPostTest.shown(community).replace('\u00A0', ' ');
        // The community shows the same 75556 and counts the one house for sale.
        assertTrue(shown, shown.contains("[75556]") && shown.contains("二  手  房:  1套"));
        // no house to rent: the hidden 出租房 row shows none of its views
        assertFalse(community.findViewById(ViewIds.rent_num).isShown());
        // The trend chart is awaited on its own, as it can show after the figures.
        assertTrue(Screens.await(() -> community.findViewById(ViewIds.price_trend_chart).isShown()));
        // its 二手房 row lists the community's houses for sale
        assertTrue(Screens.click(community.getWindow().getDecorView(), "二\u00A0\u00A0手\u00A0\u00A0房:\u00A0\u00A01套"));
        // The list shows the sale post but not 国贸一居室, so it holds only this community's houses for
        // sale.
        Activity houses = Screens.open(Screens.nextStarted());
        assertTrue(Screens.await(() -> ControlPostTest.rows(houses).contains("[中关村三居 满五唯一]")));
        assertFalse(ControlPostTest.rows(houses).contains("国贸一居室"));
    }

    /** Job: a community's 合租房 row lists the shared houses it counts. */
    @Test
    public void aCommunitysShareRowListsItsSharedHouses() throws Exception {
        // Copies post 5100029 into a new map so the stored post keeps its own fields; the copy is
        // added as another post.
        Map<String, Object> share = new LinkedHashMap<>(server.store.post("5100029"));
        share.putAll(Map.of("major_category", "3", "title", "清华园合租主卧", "xiaoqu", "清华园", "pinyin", "qinghuayuan"));
        server.store.addPost(share);
        // as a house's community row opens it
        Activity community = ControlPostTest.open(XiaoquDetailActivity.class, "extra_xiaoqu_city", "bj", "extra_xiaoqu_pinyin", "qinghuayuan", "extra_from", 16);
        String row = "合\u00A0\u00A0租\u00A0\u00A0房:\u00A0\u00A01套";
        assertTrue(Screens.await(() -> ControlPostTest.shown(community).contains("[" + row + "]")));
        assertTrue(Screens.click(community.getWindow().getDecorView(), row));
        Activity houses = Screens.open(Screens.nextStarted());
        // The row shows the copy's title, then rooms and area, then rent, as the list formats
        // them.
        assertTrue(Screens.await(() -> ControlPostTest.rows(houses).contains("[清华园合租主卧][1室  40㎡][3500元/月]")));
    }
}
