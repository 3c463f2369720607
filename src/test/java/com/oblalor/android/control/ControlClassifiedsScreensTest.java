package com.oblalor.android.control;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.baidu.mapapi.OverlayItem;
import com.oblalor.android.AppDataUtil;
import com.oblalor.android.GJApplication;
import com.oblalor.android.IdIds;
import com.oblalor.android.Screens;
import com.oblalor.android.StandIn;
import com.oblalor.android.ViewIds;
import com.oblalor.android.action.WebViewActivity;
import com.oblalor.android.comment.GJPhoneService;
import com.oblalor.android.data.city.CityInfo;
import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.stub.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * General classifieds screens: the older post page's images, search suggestions, buying
 * refreshes, the typed feedback form, the tool box, the community markers of the house map and the
 * report entry of the detail page.
 */
@RunWith(RobolectricTestRunner.class)
public class ControlClassifiedsScreensTest {

    BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        GJApplication.lock = new Object();
        Screens.serve(GJPhoneService.class);
        // the city the start of the app picks (北京)
        CityInfo city = new CityInfo();
        // Saved so screens that read the current city find one; cityId "12" is also the city the
        // refresh purchase sends.
        city.level = 1; city.code = "bj"; city.cityId = "12"; city.cityName = "北京"; city.provinceId = 12; city.displayOrder = 0;
        AppDataUtil.saveCityInfo(RuntimeEnvironment.getApplication(), city);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * All texts in the window, each wrapped in brackets in view order, which is the form the
     * assertions match against.
     */
    static String shown(Activity screen) {
        return Screens.texts(screen.getWindow().getDecorView());
    }

    /**
     * Null when the view holds no bitmap drawable. A placeholder can itself be a bitmap, so the
     * test also checks the sizes.
     */
    static Bitmap bitmap(ImageView view) {
        Drawable d = view.getDrawable();
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
    }

    @Test
    public void anOlderPostPageShowsItsImages() throws Exception {
        Map<String, Object> post = server.store.post("5100038");
        // Two comma-separated image addresses, which the page turns into one image view each.
        post.put("ThumbImageUrls", server.baseUrl() + "/img/thumb.png," + server.baseUrl() + "/img/icon.png");
        post.put("image_count", "2");
        // as a recommended post is opened: by puid and category
        Activity screen = ControlPostTest.open(PostContentActivity.class, "extra_from", 38, "catagroyId", 14, "puid", "5100038");
        assertTrue(Screens.await(() -> shown(screen).contains("[全新未拆封手机]")));
        ViewGroup images = (ViewGroup) screen.findViewById(ViewIds.layout_images);
        assertEquals(2, images.getChildCount());
        // the stand-in's pictures (120x90 and 48x48), not the loading or failed drawable
        assertTrue(Screens.await(() -> bitmap((ImageView) images.getChildAt(0)) != null
                && bitmap((ImageView) images.getChildAt(0)).getWidth() == 120
                && bitmap((ImageView) images.getChildAt(1)) != null
                && bitmap((ImageView) images.getChildAt(1)).getWidth() == 48));
        // The first image is 120x90, so its full size is kept.
        assertEquals(90, bitmap((ImageView) images.getChildAt(0)).getHeight());
    }

    /** Job: look for second-hand goods by price. 价格 500-2000 lists the 800元 phone and not the 2300元 one. */
    @Test
    public void thePriceFilterListsTheGoodsInItsRange() throws Exception {
        Activity list = ControlPostTest.open(CategoryPostListActivity.class, "extra_category_id", 14, "extra_subcategory_id", -1000);
        View filters = list.findViewById(ViewIds.filterBar);
        assertTrue(Screens.await(() -> Screens.texts(filters).contains("[价格]")));
        assertTrue(Screens.click(filters, "价格"));
        // The price choices open in a popup window, read here as the latest one shown.
        View choices = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(Screens.await(() -> Screens.texts(choices).contains("[500-2000]")));
        assertTrue(Screens.clickItem(choices, "500-2000"));
        // The filter bar's label changes to the chosen range, and the list reloads with it.
        assertTrue(Screens.await(() -> Screens.texts(filters).contains("[500-2000]") && ControlPostTest.rows(list).contains("[九成新智能手机 出售]")));
        assertFalse(ControlPostTest.rows(list).contains("全新未拆封手机"));
    }

    @Test
    public void typingAKeywordSuggestsWordsAndTappingOneSearchesIt() throws Exception {
        CategoryPostListActivity list = (CategoryPostListActivity) ControlPostTest.open(CategoryPostListActivity.class,
                "extra_category_id", 14, "extra_subcategory_id", -1000);
        assertTrue(Screens.await(() -> ControlPostTest.rows(list).contains("[九成新智能手机 出售]")));
        assertTrue(ControlPostTest.rows(list).contains("[全新未拆封手机]"));
        list.findViewById(ViewIds.searchButton).performClick();
        EditText input = (EditText) list.findViewById(ViewIds.searchInput);
        // Typing alone opens the suggestion popup; its entries arrive later, so they are awaited.
        input.setText("智能");
        assertTrue(list.searchFilterView.isShowing());
        View popup = list.searchFilterView.getContentView();
        assertTrue(Screens.await(() -> Screens.texts(popup).contains("[九成新智能手机 出售]")));
        assertFalse(Screens.texts(popup).contains("全新未拆封手机"));

        // Tapping a suggestion closes the popup, copies the word into the input and searches for
        // it.
        assertTrue(Screens.clickItem(popup, "九成新智能手机 出售"));
        assertFalse(list.searchFilterView.isShowing());
        assertEquals("九成新智能手机 出售", input.getText().toString());
        assertTrue(Screens.await(() -> ControlPostTest.rows(list).contains("[九成新智能手机 出售]")
                && !ControlPostTest.rows(list).contains("全新未拆封手机")));
    }

    @Test
    public void buyingRefreshesShowsThePackageThenItsOrder() throws Exception {
        // The purchase is made for a logged-in user whose id is passed as the userid extra.
        ControlAccountTest.logIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyRefreshActivity.class);
        intent.putExtra("puid", "5100034");
        intent.putExtra("categoryid", "14");
        intent.putExtra("cityid", "12");
        intent.putExtra("userid", LoginHelper.getLoginId());
        BuyRefreshActivity buy = (BuyRefreshActivity) Screens.open(intent);
        // The package loads without any "提示" dialog; String.valueOf also covers the case of no
        // dialog at all.
        assertTrue(Screens.await(() -> shown(buy).contains("[10次][10元]")));
        assertTrue(shown(buy).contains("[确认，去支付]"));
        assertFalse(String.valueOf(Screens.dialog()).contains("提示"));

        assertTrue(Screens.click(buy.getWindow().getDecorView(), "确认，去支付"));
        // Confirming creates exactly one unpaid order (pay_status "0") for the post, and the
        // screen started for the payment step is opened next.
        ShadowActivity.IntentForResult pay = ControlPostTest.started(buy, 100);
        assertEquals(1, server.store.orders.size());
        Map<String, Object> order = server.store.orders.values().iterator().next();
        assertEquals("5100034", String.valueOf(order.get("puid")));
        assertEquals("0", order.get("pay_status"));
        Activity balance = Screens.open(pay.intent);
        assertTrue(shown(balance), shown(balance).contains("[10元/元 + 赠送10点][低至0.1元/点][账户余额：您的优选账户余额0.0元][10元][确认，付款]"));
    }

    @Test
    public void anEmptyFeedbackShowsItsErrorsThenGoesOut() throws Exception {
        ControlAccountTest.logIn();
        // as the shop manager replies to a post: contact support for its puid
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedbackNewActivity.class);
        intent.putExtra("FeedBackType", 1);
        intent.putExtra("puid", "5100034");
        FeedbackNewActivity form = (FeedbackNewActivity) Screens.open(intent);
        assertTrue(Screens.await(() -> form.typeSpinner.getCount() == 4));
        assertTrue(shown(form), shown(form).startsWith("[联系客服][请选择您的问题类型]"));
        View submit = form.findViewById(ViewIds.submit_button);
        assertTrue(shown(form).contains("[请选择您的问题类型][提交]"));
        submit.performClick();
        // Submitting without a type marks the type row with an error.
        assertTrue(shown(form), shown(form).contains("[请选择您的问题类型][*][请选择问题类型]"));

        // Entry 2 selects the program-error type, so type "2" is sent, and the content hint
        // changes to match it.
        form.typeSpinner.setSelection(2);
        Screens.await(() -> form.selectedType != null);
        assertTrue(shown(form), shown(form).contains("[程序错误][请写明出错的页面和操作步骤，以便我们尽快修复]"));
        submit.performClick();
        assertTrue(shown(form), shown(form).contains("[请输入反馈内容]"));

        ((EditText) form.findViewById(IdIds.content_input)).setText("发布页面打不开");
        // The content error clears as soon as text is typed.
        assertFalse(shown(form).contains("[请输入反馈内容]"));
        submit.performClick();
        // A contact phone is still required, so nothing has been sent yet.
        assertTrue(shown(form).contains("[请输入正确的手机号码]"));
        assertTrue(server.store.feedback.isEmpty());

        ((EditText) form.findViewById(IdIds.contact_input)).setText("13912345678");
        submit.performClick();
        assertTrue(Screens.await(form::isFinishing));
        assertEquals("[提交成功，感谢您的反馈]", ControlAccountTest.toast());
        Map<String, Object> sent = server.store.feedback.get(0);
        assertEquals("2", sent.get("type"));
        assertEquals("发布页面打不开", sent.get("contents"));

        // without a type list the type row is hidden, spinner and all
        server.stop();
        FeedbackNewActivity plain = (FeedbackNewActivity) Screens.open(new Intent(RuntimeEnvironment.getApplication(),
                FeedbackNewActivity.class).putExtra("FeedBackType", 2));
        assertTrue(Screens.await(() -> plain.typeLayout.getVisibility() == View.GONE));
        assertFalse(plain.typeSpinner.isShown());
        assertTrue(shown(plain).startsWith("[用户反馈][提交]"));
        server = StandIn.start();
    }

    @Test
    public void theToolBoxShowsItsToolsOrItsRetry() throws Exception {
        server.stop();
        Activity failed = Screens.open(new Intent(RuntimeEnvironment.getApplication(), DonkeyGalleryActivity.class));
        assertTrue(Screens.await(() -> shown(failed).contains("[加载失败，点击重试]")));
        assertFalse(shown(failed).contains("正在加载数据"));

        server = StandIn.start();
        assertTrue(Screens.click(failed.getWindow().getDecorView(), "加载失败，点击重试"));
        GridView tools = (GridView) failed.findViewById(IdIds.tools_grid);
        assertTrue(Screens.await(() -> tools.getAdapter() != null));
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < tools.getAdapter().getCount(); i++) {
            // Item views are built directly from the adapter, so the names do not depend on grid
            // layout.
            names.append(Screens.texts(tools.getAdapter().getView(i, null, tools)));
        }
        // tool 7 is not one of the tools this version runs
        assertEquals("[房贷计算器][违章查询][手机防盗][附近美食][快递查询]", names.toString());
        GridView apps = (GridView) failed.findViewById(IdIds.recommend_grid);
        assertEquals("[生活助手]", Screens.texts(apps.getAdapter().getView(0, null, apps)));
        assertFalse(shown(failed).contains("正在加载数据"));
        assertFalse(shown(failed).contains("加载失败"));

        // a recommended app that is not installed is offered for download
        shadowOf(apps).performItemClick(0);
        assertEquals("[推荐软件][是否下载生活助手？][取消][确定]", Screens.dialog());
        assertTrue(Screens.clickInDialog("取消"));

        // The second tool opens the web page screen with the tool's title and address as extras.
        shadowOf(tools).performItemClick(1);
        Intent page = Screens.nextStarted();
        assertEquals("com.oblalor.android.action.WebViewActivity", page.getComponent().getClassName());
        assertEquals("违章查询", page.getStringExtra("title"));
        assertEquals("http://tools.example.invalid/weizhang?from=app", page.getStringExtra("URL"));
    }

    @Test
    public void aToolPageKeepsItsPageWhenTheUserComesBackFromACall() throws Exception {
        // the page the tool box opens for 违章查询
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("title", "违章查询").putExtra("URL", "http://tools.example.invalid/weizhang?from=app");
        // setup takes the page through create, start and resume, which loads the address from the
        // extras.
        ActivityController<WebViewActivity> page = Robolectric.buildActivity(WebViewActivity.class, intent).setup();
        WebView web = (WebView) page.get().findViewById(ViewIds.web_view);
        assertEquals("http://tools.example.invalid/weizhang?from=app", shadowOf(web).getLastLoadedUrl());

        // the user follows a link to a result page, then its phone number to the dialer, and comes back
        web.loadUrl("http://tools.example.invalid/weizhang/result?plate=A12345");
        // A phone link is handed to the dialer rather than loaded in the page.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:12122");
        assertEquals("tel:12122", Screens.nextStarted().getDataString());
        // After a full stop and restart, the page still shows the result page the user was on
        // instead of reloading the starting address.
        page.pause().stop().restart().start().resume();
        assertEquals("http://tools.example.invalid/weizhang/result?plate=A12345", shadowOf(web).getLastLoadedUrl());
    }

    /**
     * A press and release at the same point, 50 ms apart, which a view treats as a tap.
     */
    static void tap(View view, int x, int y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void theHouseMapShowsItsCommunitiesAsMarkers() throws Exception {
        // as the house list's map tab embeds it and centres it on the located point
        GJMapActivity map = (GJMapActivity) Screens.open(new Intent(RuntimeEnvironment.getApplication(), GJMapActivity.class));
        map.moveToLatLng("39.9180,116.4070");
        // The failure message lists the map's bounds, width and loading state for diagnosis.
        assertTrue(map.northLat + "," + map.westLng + " " + map.southLat + "," + map.eastLng + " " + map.mapView.getWidth()
                + " " + map.loadingView.getVisibility(), Screens.await(() -> map.overlay.size() == 1));
        OverlayItem marker = map.overlay.getItem(0);
        assertEquals("1套", marker.getTitle());
        Point at = map.mapView.getProjection().toPixels(marker.getPoint(), null);
        // A tap just above the marker's projected point still hits the marker and opens its popup.
        tap(map.mapView, at.x, at.y - 4);
        assertEquals(View.VISIBLE, map.popupView.getVisibility());
        assertEquals("[清华园][房源1套]", Screens.texts(map.popupView));
        // the label opens the community's houses
        map.popupView.performClick();
        // The popup's click starts the community's house list, which is then opened.
        Activity houses = Screens.open(Screens.nextStarted());
        assertTrue(Screens.await(() -> ControlPostTest.rows(houses).contains("[中关村三居 满五唯一]")));

        // far from any house the map has no marker
        map.moveToLatLng("39.9900,116.3000");
        assertTrue(Screens.await(() -> map.overlay.size() == 0));
    }

    @Test
    public void theReviewRowOfAServicePostOpensTheReportScreen() throws Exception {
        // Opened as a service post by category 5 and subcategory 1.
        PostDetailActivity service = (PostDetailActivity) Screens.open(new Intent(RuntimeEnvironment.getApplication(), PostDetailActivity.class)
                .putExtra("extra_category_id", 5).putExtra("extra_subcategory_id", 1).putExtra("puid", "5100040"));
        assertTrue(Screens.await(() -> shown(service).contains("[家庭保洁")));
        // The review row is matched by its exact text, spacing included, with all counts at zero.
        assertTrue(shown(service), Screens.click(service.getWindow().getDecorView(), "(好评 0人;  中评0人;  差评 0人)"));
        Intent report = Screens.nextStarted();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        ReportActivity screen = (ReportActivity) Screens.open(report);
        // The report screen stays open and carries the post's puid.
        assertFalse(screen.isFinishing());
        assertEquals("5100040", screen.reportItem.getPuid());

        // a second-hand post has no reviews: the row is not there
        PostDetailActivity secondHand = ControlPostTest.openSecondHandPost();
        assertEquals(View.GONE, secondHand.findViewById(ViewIds.reviewSection).getVisibility());
        assertFalse(shown(secondHand).contains("好评"));
    }
}
