/*
 * Drives four user journeys through the real screens under Robolectric, with StandIn.start()
 * supplying the backend each screen talks to. The first journey opens a takeaway merchant's detail
 * page from the comment records list and checks its layout and its call flow. Two journeys reach a
 * nearby page by different routes: one reports a fresh position, and the other reuses a position
 * recorded earlier on the city list. The remaining journey checks the used-car item of the
 * special-subject page. Each test seeds the server's store first, then opens screens, then asserts
 * on intents from Screens.nextStarted() or on text joined by Screens.texts().
 */
package com.oblalor.android.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.Screens;
import com.oblalor.android.StandIn;
import com.oblalor.android.action.WebViewActivity;
import com.oblalor.android.comment.CommentRecordActivity;
import com.oblalor.android.comment.GJPhoneService;
import com.oblalor.android.jobs.activity.CityActivity;
import com.oblalor.android.lib.location.BaiduMapManager;
import com.oblalor.android.lib.location.LocationTracker;
import com.oblalor.android.ui.UiJobsTest;
import com.oblalor.stub.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The third-party (restaurant) detail page, and the special-subject page's nearby tool. */
@RunWith(RobolectricTestRunner.class)
public class ThirdpartAndNearbyTest {

    /**
     * A new server is started for every test in setUp and stopped in tearDown, so posts and
     * comments added by one test never reach another.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Puts a new object into the static GJApplication.lock before anything starts, so every
        // test begins with a lock of its own.
        GJApplication.lock = new Object();
        server = StandIn.start();
        // GJPhoneService is registered with Screens before any screen opens, because every test
        // here opens its screens afterwards.
        Screens.serve(GJPhoneService.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Job: a takeaway merchant's page, opened from 我的评价, shows its post; its rows scroll above the contact bar, which calls. */
    @Test
    public void aThirdPartyRecordOpensItsTakeawayPage() throws Exception {
        // A takeaway merchant's post with pictures and ten dishes, and a comment written on it (owner type 201).
        Map<String, Object> takeaway = new HashMap<String, Object>();
        // This title is what the detail page must show right after its title bar, as the
        // startsWith check further down requires.
        takeaway.put("title", "好味快餐 外卖");
        takeaway.put("company_name", "好味快餐");
        takeaway.put("person", "王师傅");
        takeaway.put("phone", "13800130099");
        // The image count of 2 matches the two comma-separated URLs in ThumbImageUrls, and the
        // image strip is later expected to hold exactly two children.
        takeaway.put("image_count", "2");
        takeaway.put("ThumbImageUrls", server.baseUrl() + "/img/thumb.png," + server.baseUrl() + "/img/banner1.png");
        takeaway.put("business_hour", "10:00-22:00");
        takeaway.put("service_area", "公主坟周边3公里");
        takeaway.put("address", "海淀区公主坟1号");
        // Builds a JSON array of ten dishes whose price is 10 plus the index: dish 1 costs 11 and
        // dish 10 costs 20, which the page must render as "[套餐1][11￥]" and "[套餐10][20￥]".
        StringBuilder dishes = new StringBuilder();
        for (int i = 1; i <= 10; i++) {
            // The ternary opens the array with "[" on the first pass and puts a comma before every
            // later item, so the closing "]" appended afterwards makes the array well formed.
            dishes.append(i == 1 ? "[" : ",").append("{\"name\":\"套餐" + i + "\",\"price\":\"" + (10 + i) + "\"}");
        }
        takeaway.put("dishes", dishes.append("]").toString());
        server.store.addPost(takeaway);
        // A comment record with owner type 201 and the merchant's puid is what makes the records
        // list show the merchant and route a tap to the takeaway detail page.
        Map<String, Object> c = new HashMap<String, Object>();
        c.put("comment_id", server.store.nextId());
        c.put("owner_id", "501");
        c.put("owner_type", "201");
        // The puid is read back from the map after addPost, so this line must come after the post
        // is stored.
        c.put("puid", takeaway.get("puid"));
        c.put("comment_type", "2");
        c.put("comment_grade", "1");
        c.put("content", "送餐很快");
        c.put("loginId", "0");
        c.put("user_nickname", "匿名用户");
        c.put("comment_at", "2026-12-01");
        c.put("comment_time", String.valueOf(System.currentTimeMillis()));
        server.store.postComments.add(c);

        // My comments: tapping the record asks for the merchant's detail and opens it.
        CommentRecordActivity records = (CommentRecordActivity) Screens.open(
                new Intent(RuntimeEnvironment.getApplication(), CommentRecordActivity.class));
        // The list view may not exist yet while data loads, so the wait checks both that it exists
        // and that it shows the bracketed merchant name.
        assertTrue(Screens.await(() -> records.findViewById(R.id.comment_record_list) != null
                && Screens.texts(records.findViewById(R.id.comment_record_list)).contains("[好味快餐]")));
        // Tapping the row does not switch screens under Robolectric; it only records an intent,
        // which Screens.nextStarted picks up on the next line.
        shadowOf((ListView) records.findViewById(R.id.comment_record_list)).performItemClick(0);
        Intent detail = Screens.nextStarted();
        assertEquals(GuaziWaimaiDetailActivity.class.getName(), detail.getComponent().getClassName());

        Activity page = Screens.open(detail);
        // The wait targets the tenth dish, which is the last item, so the whole list is rendered
        // before the snapshot is taken.
        assertTrue(Screens.await(() -> Screens.texts(page.getWindow().getDecorView()).contains("[套餐10]")));
        String shown = Screens.texts(page.getWindow().getDecorView());
        // the title bar, the post, its pictures and its dishes down to the tenth
        assertTrue(shown, shown.startsWith("[信息详情][好味快餐 外卖]") && shown.contains("[套餐1][11\uffe5]") && shown.contains("[套餐10][20\uffe5]"));
        assertEquals(2, ((android.view.ViewGroup) page.findViewById(R.id.imageStrip)).getChildCount());
        assertTrue(page.findViewById(R.id.imageStrip).isShown());
        // the bar names the merchant and its phone
        assertTrue(Screens.texts(page.findViewById(R.id.contactBar)).contains("[王师傅][13800130099]"));
        // the rows scroll, and the whole bar lies at the bottom of the screen
        View title = page.findViewById(R.id.titleText);
        // canScrollVertically(1) is true only when content lies below the visible area, so the
        // title's container must be taller than the space left above the bar.
        assertTrue(((View) title.getParent().getParent()).canScrollVertically(1));
        android.graphics.Rect bar = new android.graphics.Rect();
        android.graphics.Rect screen = new android.graphics.Rect();
        assertTrue(page.findViewById(R.id.contactBar).getGlobalVisibleRect(bar));
        page.getWindow().getDecorView().getGlobalVisibleRect(screen);
        // Matching bottoms pin the bar to the screen's bottom edge, and the next check requires
        // the visible height to equal the bar's full height, so no part of the bar is clipped.
        assertEquals(screen.bottom, bar.bottom);
        assertEquals(page.findViewById(R.id.contactBar).getHeight(), bar.height());

        // 打电话 asks to confirm the number, then dials it.
        assertTrue(Screens.click(page.findViewById(R.id.contactBar), "打电话"));
        // The number appears in a confirmation dialog first; no call intent exists until 确定 is
        // pressed.
        assertTrue(Screens.dialog(), Screens.dialog().contains("[13800130099]"));
        assertTrue(Screens.clickInDialog("确定"));
        // The started intent's data is a tel: URI holding the merchant's number exactly as it was
        // stored.
        assertEquals("tel:13800130099", ControlPostTest.started(page, 3).intent.getDataString());
    }

    /**
     * The location provider is switched on, a position is reported after the page's one-second
     * delay, and the opened web page is found by polling.
     */
    @Test
    public void theNearbyToolOpensItsPageAtTheUsersPosition() throws Exception {
        // The phone's network location is on.
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Without an enabled network provider the page would have no source to locate from, so the
        // provider is switched on before the tool is tapped.
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);

        // The special-subject page as ActionDispatcher opens it; its second item is the nearby tool.
        HelloNewYearActivity subject = (HelloNewYearActivity) Screens.open(
                new Intent(RuntimeEnvironment.getApplication(), HelloNewYearActivity.class));
        // The wait is for a click listener, not only for the view itself, because a tap before the
        // listener is bound would do nothing.
        assertTrue(Screens.await(() -> subject.findViewById(R.id.item_2) != null && subject.findViewById(R.id.item_2).hasOnClickListeners()));
        subject.findViewById(R.id.item_2).performClick();
        // This dialog holds only the waiting text; the tool box's version later also carries a 取消
        // button.
        assertEquals("[正在定位...]", Screens.dialog());

        // A second later the page asks for the position; the map SDK reports one in Beijing.
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(39.9087);
        here.setLongitude(116.3975);
        // Advances the main looper's clock by one second so the page's delayed position request
        // runs, and only then is the Beijing fix reported to the location manager.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        BaiduMapManager.getInstance().getLocationManager().reportLocation(here);

        Intent opened = null;
        // Polls for up to 20 seconds, discarding started intents whose URL carries no "lat=",
        // until the web page carrying the position appears.
        long end = System.currentTimeMillis() + 20000;
        while (opened == null && System.currentTimeMillis() < end) {
            Intent next = Screens.nextStarted();
            // String.valueOf turns a missing URL extra into the text "null", so intents without a
            // URL are skipped instead of throwing.
            if (next != null && String.valueOf(next.getStringExtra("URL")).contains("lat=")) {
                opened = next;
            }
        }
        // If no matching intent arrived within 20 seconds, opened is still null and this line
        // fails with a NullPointerException rather than an assertion message.
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        // The subject page's tool asks for a radius of 3000, unlike the 1000 the tool box's 附近美食
        // sends in the last test.
        assertEquals("the stand-in's nearby page at the position", server.baseUrl() + "/nearby?from=app&lat=39.9087&lng=116.3975&distance=3000",
                opened.getStringExtra("URL"));
    }

    /** Job: the special-subject page's 二手车 item lists the category's posts, in the car list's style. */
    @Test
    public void theSubjectsUsedCarItemListsTheCategorysPosts() throws Exception {
        UiJobsTest.city();
        // The special-subject page as ActionDispatcher opens it; its third item (an image) is 二手车.
        Activity subject = Screens.open(new Intent(RuntimeEnvironment.getApplication(), HelloNewYearActivity.class));
        assertTrue(Screens.await(() -> subject.findViewById(R.id.item_3) != null && subject.findViewById(R.id.item_3).hasOnClickListeners()));
        View item = subject.findViewById(R.id.item_3);
        // performClick returns true only when a click listener handled the tap, so this checks
        // both that the item is visible and that it acts.
        assertTrue(item.isShown() && item.performClick());
        // The list screen is checked by its content rather than by the class of the intent that
        // started it.
        Activity list = Screens.open(Screens.nextStarted());
        // The row shows the title, then mileage and year separated by two spaces, the same style
        // as the car list.
        assertTrue(ControlPostTest.shown(list), Screens.await(() -> ControlPostTest.shown(list).contains("[奥星X1 2019款 自动挡 个人一手车][3.5万公里  2019年]")));
    }

    /**
     * No position is reported after the tool box opens, so the URL can only carry the Shanghai
     * position recorded earlier.
     */
    @Test
    public void theToolBoxsNearbyToolOpensItsPageAtTheLastLocatedPosition() throws Exception {
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // The city list located the phone earlier, in Shanghai.
        Screens.open(new Intent(RuntimeEnvironment.getApplication(), CityActivity.class));
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(31.2304);
        here.setLongitude(121.4737);
        BaiduMapManager.getInstance().getLocationManager().reportLocation(here);
        // The tool box must not open before the tracker holds a location, or the URL would have no
        // coordinates to use.
        assertTrue(Screens.await(() -> LocationTracker.getInstance().getLastLocation() != null));

        // The tool box's 附近美食 takes the last position a second after its 正在定位... dialog.
        Activity box = Screens.open(new Intent(RuntimeEnvironment.getApplication(), DonkeyGalleryActivity.class));
        GridView tools = (GridView) box.findViewById(R.id.tools_grid);
        assertTrue(Screens.await(() -> tools.getAdapter() != null));
        // Position 3 is the fourth cell of the grid, which is the 附近美食 tool.
        shadowOf(tools).performItemClick(3);
        assertEquals("[正在定位...][取消]", Screens.dialog());
        // One second of main-looper time passes the dialog's delay, and with no new fix the intent
        // is built from the stored Shanghai position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent opened = Screens.nextStarted();
        assertEquals("附近美食", opened.getStringExtra("title"));
        // The leading "&" requires lat to follow an earlier query parameter, and the 1000 radius
        // sets this tool apart from the subject page's 3000.
        assertTrue(opened.getStringExtra("URL"), opened.getStringExtra("URL").contains("&lat=31.2304&lng=121.4737&distance=1000"));
    }
}
