/*
 * Exercises shared UI pieces through the jobs that use them: post detail buttons, the share menu,
 * the more-filters panel, search hot words and their caching, the category home, the picture-grid
 * list, the resume chooser and the district picker. Screens open from intents built the way their
 * callers build them. Results are read from the server's store, the next started intent or the
 * latest dialog. setUp gives each test a fresh BackendServer and lock, clears a toast and a prefs
 * entry, and serves GJPhoneService. city() is the precondition for tests that need a chosen city
 * and loaded categories.
 */
package com.oblalor.android.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.Screens;
import com.oblalor.android.StandIn;
import com.oblalor.android.ViewIds;
import com.oblalor.android.comment.GJPhoneService;
import com.oblalor.android.control.CategoryPostListActivity;
import com.oblalor.android.control.MoreFilterActivity;
import com.oblalor.android.control.PostDetailActivity;
import com.oblalor.android.control.SubCategoryListActivity;
import com.oblalor.android.data.AppPrefs;
import com.oblalor.android.data.city.CityInfo;
import com.oblalor.android.data.model2.CategoryNode;
import com.oblalor.android.data.model2.FilterNode;
import com.oblalor.android.jobs.activity.PostListActivity;
import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.stub.server.BackendServer;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.d;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The jobs that go through the shared views, dialogs and adapters: a post's detail, share, more
 * filters, search hot words, the category home, thumbnail lists, the resume chooser, the district
 * picker.
 */
@RunWith(RobolectricTestRunner.class)
public class UiJobsTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        GJApplication.lock = new Object();
        // Static state could carry over from another test, so the toast and the prefs entry keyed
        // 14 are cleared before each one.
        AppPrefs.toast = null;
        AppPrefs.remove("14");
        Screens.serve(GJPhoneService.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens a life-service post by puid, as a list row does (jobs.detail.PostDetailClickListener). */
    private static PostDetailActivity openDetail(String puid, String title) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostDetailActivity.class);
        intent.putExtra("extra_category_id", 5);
        intent.putExtra("extra_subcategory_id", 1);
        intent.putExtra("puid", puid);
        PostDetailActivity a = (PostDetailActivity) Screens.open(intent);
        // Waiting for the title means the detail has loaded from the server before callers press
        // its buttons.
        assertTrue(Screens.await(() -> Screens.texts(a.getWindow().getDecorView()).contains(title)));
        return a;
    }

    @Test
    public void detailButtonsCallSmsMapAndReport() throws Exception {
        // The address is set on the stored post before the detail opens, so the page and the map
        // button can read it.
        server.store.post("5100039").put("address", "朝阳区建国路1号");
        PostDetailActivity a = openDetail("5100039", "同城搬家");
        String page = Screens.texts(a.getWindow().getDecorView());
        assertTrue(page, page.contains("13800130039") && page.contains("朝阳区建国路1号"));

        // The first phone icon shows a dialog with the number rather than starting a call at once.
        a.findViewById(ViewIds.phoneFirstActionIcon).performClick();
        assertTrue(Screens.dialog(), Screens.dialog().contains("13800130039"));

        a.findViewById(ViewIds.phoneSecondActionIcon).performClick();
        Intent sms = Screens.nextStarted();
        assertNotNull(sms);
        // The started intent's data URI must carry the number, which is how the message screen
        // receives it.
        assertTrue(sms.toString(), String.valueOf(sms.getData()).contains("13800130039"));

        a.findViewById(ViewIds.addressMapButton).performClick();
        Intent map = Screens.nextStarted();
        assertNotNull(map);
        // getDoubleExtra falls back to 0 when lat is missing, which the 0.001 tolerance rejects.
        assertEquals(39.921, map.getDoubleExtra("lat", 0), 0.001);

        a.findViewById(ViewIds.reviewSummaryRow).performClick();
        Intent report = Screens.nextStarted();
        assertEquals("com.oblalor.android.control.ReportActivity", report.getComponent().getClassName());
    }

    @Test
    public void moreFiltersFromTheStandInAndPickOne() throws Exception {
        // as the subscription screen opens it (rss SubCategoryItemClickListener)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoreFilterActivity.class);
        intent.putExtra("extra_from_rss", true);
        intent.putExtra("extra_category_id", 2);
        intent.putExtra("extra_subcategory_id", 1);
        intent.putExtra("extra_category_name", "销售");
        MoreFilterActivity a = (MoreFilterActivity) Screens.open(intent);
        FilterPanel2 panel = (FilterPanel2) a.findViewById(ViewIds.filter_panel);
        // The panel gets its cards once the filters arrive from the server, so the wait is for the
        // first card.
        assertTrue(Screens.await(() -> panel.getChildCount() > 0));
        assertFalse("loaded, the screen shows neither its loader nor 重试",
                Screens.texts(a.getWindow().getDecorView()).matches(".*(加载|重试).*"));
        // pay has its own card; degree and years, which no card names, go to the last card
        assertEquals(2, panel.getChildCount());
        String first = Screens.texts(panel.getChildAt(0));
        String last = Screens.texts(panel.getChildAt(1));
        // The cards are told apart by one character, 薪 for pay and 历 for degree, and spinners
        // counts CustomSpinners at any depth.
        assertTrue(first, first.contains("薪") && spinners((ViewGroup) panel.getChildAt(0)).size() == 1);
        assertTrue(last, last.contains("历") && spinners((ViewGroup) panel.getChildAt(1)).size() == 2);

        CustomSpinner degree = spinners((ViewGroup) panel.getChildAt(1)).get(0);
        degree.performClick();
        ListView choices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.select_details);
        // Row 4 of the degree dialog's list is expected to be 本科.
        shadowOf(choices).performItemClick(4);
        // The await allows the pick to be applied to the panel after the click returns.
        Screens.await(() -> panel.collectValues().containsKey("degree"));
        assertEquals("本科", ((CategoryNode) panel.collectValues().get("degree")).name);
    }

    /**
     * Searches the view tree depth first, adding CustomSpinners in child order and descending into
     * any other ViewGroup; a CustomSpinner's own children are not searched.
     */
    private static List<CustomSpinner> spinners(ViewGroup group) {
        List<CustomSpinner> out = new ArrayList<CustomSpinner>();
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v instanceof CustomSpinner) {
                out.add((CustomSpinner) v);
            } else if (v instanceof ViewGroup) {
                out.addAll(spinners((ViewGroup) v));
            }
        }
        return out;
    }

    @Test
    public void searchBoxHotWordsArePicked() throws Exception {
        // A bare activity hosts the EditText the popup anchors to, so the popup is tested without
        // a search screen.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EditText input = new EditText(host);
        host.setContentView(input);
        List<String> asked = new ArrayList<String>();
        SearchSuggestPopup popup = new SearchSuggestPopup(input, input, 37);
        // Only query changes are recorded, so a hot-word tap must show up as exactly one
        // onQueryChanged call.
        popup.setCallback(new SearchEventListener() {
            public void onClear() { }
            public void onDismiss() { }
            public void onHide() { }
            public void onQueryChanged(String word) { asked.add(word); }
            public void onSearch() { }
        });
        popup.setCategoryType(14);
        popup.showOrUpdate();
        // The grid gets its adapter once hot words arrive; for category type 14, eight are
        // expected.
        assertTrue(Screens.await(() -> popup.hotwordGrid.getAdapter() != null));
        assertEquals(View.VISIBLE, popup.hotwordGrid.getVisibility());
        assertEquals(8, popup.hotwordGrid.getAdapter().getCount());
        String word = (String) popup.hotwordGrid.getAdapter().getItem(1);
        // Position 1 and id 1 must report the very word the adapter holds at position 1.
        popup.hotwordGrid.performItemClick(null, 1, 1);
        assertEquals(Collections.singletonList(word), asked);
        // Stops the popup's suggestion work before tearDown stops the server.
        popup.stopSuggest();
    }

    @Test
    public void hotWordsKeepFourOrEight() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // posts of four kinds only: four hot words, all kept
        server.store.posts.values().removeIf(p -> !"2".equals(p.get("CategoryId"))
                || Integer.parseInt(String.valueOf(p.get("major_category"))) > 4);
        List<Vector> got = new ArrayList<Vector>();
        HotWordManager manager = new HotWordManager(host);
        // Each result arrives as a Vector, and got collects the results in order.
        manager.listener = got::add;
        manager.requestHotWords();
        assertTrue(Screens.await(() -> !got.isEmpty()));
        assertEquals(4, got.get(0).size());
        // once kept they are not asked again
        server.store.posts.clear();
        // The store is empty now, yet a second equal result is already there with no await, so it
        // was served from the words kept the first time.
        manager.requestHotWords();
        assertEquals(2, got.size());
        assertEquals(got.get(0), got.get(1));
    }

    /** Beijing chosen and the categories loaded, as the start path leaves them. */
    public static void city() {
        Context ctx = RuntimeEnvironment.getApplication();
        CityInfo city = new CityInfo();
        // The city is saved as the start path would save it, and requestCategoryList then loads
        // categories for that city.
        city.level = 1; city.code = "bj"; city.cityId = "12"; city.cityName = "北京"; city.provinceId = 12; city.displayOrder = 0;
        AppDataUtil.saveCityInfo(ctx, city);
        AppDataUtil.requestCategoryList(ctx, null, city, false);
        // getCategories stays null until the list loads, so callers can rely on categories once
        // city() returns.
        assertTrue(Screens.await(() -> AppDataUtil.getCategories() != null));
    }

    @Test
    public void categoryHomeListsSubcategoriesAndOpensOne() throws Exception {
        city();
        // as ActionDispatcher opens a category from the home page
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubCategoryListActivity.class);
        intent.putExtra("extra_category_id", 5);
        intent.putExtra("extra_from", 1);
        SubCategoryListActivity a = (SubCategoryListActivity) Screens.open(intent);
        ListView list = (ListView) a.findViewById(ViewIds.sub_category_list);
        String rows = Screens.texts(list);
        assertTrue(rows, list.getAdapter().getCount() > 0);
        // The first row's FilterNode must be the one displayed, and clicking it must open category
        // 5 with that node's cid as the subcategory.
        FilterNode node = (FilterNode) list.getItemAtPosition(0);
        assertTrue(rows, rows.contains(node.getDisplayName()));
        shadowOf(list).performItemClick(0);
        Intent open = Screens.nextStarted();
        assertEquals(5, open.getIntExtra("extra_category_id", 0));
        assertEquals(node.getCid(), open.getIntExtra("extra_subcategory_id", 0));
    }

    @Test
    public void postListAsThumbnails() throws Exception {
        city();
        // a category entry whose show type is the picture grid (HomePageActivity)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostListActivity.class);
        intent.putExtra("extra_category_id", 2);
        intent.putExtra("extra_subcategory_id", 1);
        intent.putExtra("extra_subcategory_name", "销售");
        intent.putExtra("extra_display_style", 1);
        Activity a = Screens.open(intent);
        // 公主坟 in the page text shows that the posts have loaded into the grid.
        assertTrue(Screens.await(() -> Screens.texts(a.getWindow().getDecorView()).contains("公主坟")));
        // a post with no picture shows the placeholder at the grid's column width
        ImageView thumb = (ImageView) a.findViewById(ViewIds.postThumb);
        assertNotNull(thumb.getDrawable());
        assertEquals(View.VISIBLE, a.findViewById(ViewIds.waterfallListView).getVisibility());
    }

    @Test
    public void aPictureWithoutAWidthShowsThePlaceholderInTheThumbnailList() throws Exception {
        // Gives a post a picture of width 0 and then runs the thumbnail test, whose checks (a
        // drawable set, the grid visible) must still hold.
        Map<String, Object> post = server.store.post("5100001");
        post.put("resize_thumb_img", "/img/thumb.png");
        post.put("thumb_img_width", "0");
        post.put("thumb_img_height", "300");
        postListAsThumbnails();
    }

    @Test
    public void shareAPostToWeibo() throws Exception {
        // The detail URL set here is what the shared page is later checked to carry.
        server.store.post("5100040").put("detail_url", "http://wap.example.invalid/sh/100040.htm");
        PostDetailActivity a = openDetail("5100040", "家庭保洁");
        // The count taken before the menu opens lets the checks below read only the entry this
        // share adds.
        int before = d.getShared().size();
        new ShareHelper(a, a.postData).showShareMenu();
        ListView options = (ListView) ShadowDialog.getLatestDialog().findViewById(ViewIds.list_dialog_list);
        // The share menu offers three options; row 1 is the one this test taps.
        assertEquals(3, options.getAdapter().getCount());
        shadowOf(options).performItemClick(1);
        assertEquals(before + 1, d.getShared().size());
        WebpageObject page = d.getShared().get(before).b.a;
        assertEquals("http://wap.example.invalid/sh/100040.htm", page.a_3);
        assertTrue(page.d, page.d.contains("家庭保洁"));
        assertTrue(page.e, page.e.contains("13800130040"));
    }

    /**
     * Adds a resume in category 11 owned by owner and returns the stored map; the chooser test
     * reads its puid at the end.
     */
    private Map<String, Object> resume(String owner, String title) {
        Map<String, Object> p = new LinkedHashMap<String, Object>();
        p.put("title", title);
        p.put("CategoryId", "11");
        p.put("major_category", "1");
        p.put("city_index", "1200");
        p.put("user_id", owner);
        return server.store.addPost(p);
    }

    @Test
    public void chooseTheResumeToApplyWith() throws Exception {
        // Logs in through LoginHelper and waits until isLoggedIn reports it, so the job detail
        // sees a signed-in user.
        LoginHelper.loginWithPassword("demo", "demo123", null, 0,
                r -> LoginHelper.handleLoginResponse(r, null, true, ok -> { }));
        assertTrue(Screens.await(() -> LoginHelper.isLoggedIn(RuntimeEnvironment.getApplication())));
        city();
        String owner = server.store.userByName("demo").loginId;
        Map<String, Object> first = resume(owner, "销售代表求职");
        Map<String, Object> second = resume(owner, "客服专员求职");
        // a job row of the category list opens the job's detail
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryPostListActivity.class);
        intent.putExtra("extra_category_id", 2);
        intent.putExtra("extra_subcategory_id", 1);
        Activity list = Screens.open(intent);
        // Screens.list is null until a ListView is found, so the await also covers loading.
        assertTrue(Screens.await(() -> Screens.list(list.getWindow().getDecorView()) != null));
        ListView rows = Screens.list(list.getWindow().getDecorView());
        // getHeaderViewsCount() is the position of the first data row, after the list's headers.
        shadowOf(rows).performItemClick(rows.getHeaderViewsCount());
        Intent detail = Screens.nextStarted();
        Activity job = Screens.open(detail);

        assertTrue(Screens.click(job.getWindow().getDecorView(), "投递简历"));
        // The wait for the second resume's title means both resumes are in the chooser before it
        // is used.
        assertTrue(Screens.await(() -> String.valueOf(Screens.dialog()).contains("客服专员求职")));
        SingleChoiceDialog chooser = (SingleChoiceDialog) ShadowDialog.getLatestDialog();
        assertTrue(Screens.dialog(), Screens.dialog().contains("请选择您的简历"));
        // populateItems lays out the rows so getChildAt returns views; it is called again after
        // the click so the checked state is redrawn.
        shadowOf(chooser.listView).populateItems();
        // row 0 is checked at first: pick the other one
        String picked = Screens.texts(chooser.listView.getChildAt(1));
        chooser.listView.getChildAt(1).performClick();
        shadowOf(chooser.listView).populateItems();
        chooser.confirmButton.performClick();
        assertTrue(Screens.await(() -> server.store.deliveries.size() == 1));
        // The chosen row's text decides which resume is expected, so the check holds whichever
        // order the two are listed in.
        assertEquals((picked.contains("客服") ? second : first).get("puid"), server.store.deliveries.get(0).get("resume_puid"));
    }

    @Test
    public void pickADistrictAndTownOfTheCity() throws Exception {
        city();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // the city's districts and towns, as the city screen fetches them (CityActivity)
        List<Boolean> fetched = new ArrayList<Boolean>();
        // Fetches the districts and towns and records the callback's ok; loadCityData must then
        // succeed with what was fetched.
        AppDataUtil.requestLastGeography(host, AppDataUtil.getCityInfo(host), false, (ok, request) -> fetched.add(ok));
        assertTrue(Screens.await(() -> !fetched.isEmpty()));
        assertTrue(AppDataUtil.loadCityData(host, AppDataUtil.getCityInfo(host)));
        List<Object[]> picked = new ArrayList<Object[]>();
        // as a publish form's district row opens it (template.ui.UIItem)
        new GeographyPicker(host, AppDataUtil.getCityInfo(host))
                .setCallback((city, district, town) -> picked.add(new Object[] {city, district, town})).show();
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(ViewIds.dialog_list);
        assertTrue(Screens.dialog(), Screens.dialog().contains("选择区域") && list.getAdapter().getCount() > 1);
        String districts = Screens.dialog();
        // Tapping row 1 of the districts swaps the same list to that district's towns, which the
        // changed dialog text proves; the second tap on row 1 finishes the pick.
        shadowOf(list).performItemClick(1);
        shadowOf(list).populateItems();
        String towns = Screens.dialog();
        assertTrue(towns, !towns.equals(districts));
        shadowOf(list).performItemClick(1);
        // Exactly one callback must arrive, with both district and town set.
        assertEquals(1, picked.size());
        assertNotNull(picked.get(0)[1]);
        assertNotNull(picked.get(0)[2]);
    }
}
