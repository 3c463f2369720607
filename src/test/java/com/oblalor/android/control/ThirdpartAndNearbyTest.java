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

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        GJApplication.lock = new Object();
        server = StandIn.start();
        Screens.serve(GJPhoneService.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aThirdPartyRecordOpensItsDetailPage() throws Exception {
        // A comment written earlier on a third-party merchant (owner type 201) of post 5100001.
        Map<String, Object> c = new HashMap<String, Object>();
        c.put("comment_id", server.store.nextId());
        c.put("owner_id", "501");
        c.put("owner_type", "201");
        c.put("puid", "5100001");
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
        assertTrue(Screens.await(() -> records.findViewById(R.id.comment_record_list) != null));
        ListView list = (ListView) records.findViewById(R.id.comment_record_list);
        assertTrue(Screens.await(() -> Screens.texts(list).contains("[蓝海商贸有限公司]")));
        shadowOf(list).performItemClick(0);
        Intent detail = Screens.nextStarted();
        assertEquals(GuaziWaimaiDetailActivity.class.getName(), detail.getComponent().getClassName());

        Activity page = Screens.open(detail);
        String shown = Screens.texts(page.getWindow().getDecorView());
        // the title bar, then the merchant's post
        assertTrue(shown, shown.startsWith("[信息详情][招聘销售代表 底薪加提成]"));
        // the contact bar: no person named, so the default name
        assertTrue(shown, shown.contains("[热心网友]"));
        // inside the bar, so that hiding the bar hides it
        assertTrue(Screens.texts(page.findViewById(R.id.contactBar)).contains("[热心网友]"));
        // the bar lies within the screen
        android.graphics.Rect onScreen = new android.graphics.Rect();
        assertTrue(page.findViewById(R.id.contactBar).getGlobalVisibleRect(onScreen) && onScreen.height() > 0);
    }

    @Test
    public void theNearbyToolOpensItsPageAtTheUsersPosition() throws Exception {
        // The phone's network location is on.
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);

        // The special-subject page as ActionDispatcher opens it; its second item is the nearby tool.
        HelloNewYearActivity subject = (HelloNewYearActivity) Screens.open(
                new Intent(RuntimeEnvironment.getApplication(), HelloNewYearActivity.class));
        assertTrue(Screens.await(() -> subject.findViewById(R.id.item_2) != null && subject.findViewById(R.id.item_2).hasOnClickListeners()));
        subject.findViewById(R.id.item_2).performClick();
        assertEquals("[正在定位...]", Screens.dialog());

        // A second later the page asks for the position; the map SDK reports one in Beijing.
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(39.9087);
        here.setLongitude(116.3975);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        BaiduMapManager.getInstance().getLocationManager().reportLocation(here);

        Intent opened = null;
        long end = System.currentTimeMillis() + 20000;
        while (opened == null && System.currentTimeMillis() < end) {
            Intent next = Screens.nextStarted();
            if (next != null && String.valueOf(next.getStringExtra("URL")).contains("lat=")) {
                opened = next;
            }
        }
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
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
        assertTrue(item.isShown() && item.performClick());
        Activity list = Screens.open(Screens.nextStarted());
        assertTrue(ControlPostTest.shown(list), Screens.await(() -> ControlPostTest.shown(list).contains("[奥星X1 2019款 自动挡 个人一手车][3.5万公里  2019年]")));
    }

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
        assertTrue(Screens.await(() -> LocationTracker.getInstance().getLastLocation() != null));

        // The tool box's 附近美食 takes the last position a second after its 正在定位... dialog.
        Activity box = Screens.open(new Intent(RuntimeEnvironment.getApplication(), DonkeyGalleryActivity.class));
        GridView tools = (GridView) box.findViewById(R.id.tools_grid);
        assertTrue(Screens.await(() -> tools.getAdapter() != null));
        shadowOf(tools).performItemClick(3);
        assertEquals("[正在定位...][取消]", Screens.dialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent opened = Screens.nextStarted();
        assertEquals("附近美食", opened.getStringExtra("title"));
        assertTrue(opened.getStringExtra("URL"), opened.getStringExtra("URL").contains("&lat=31.2304&lng=121.4737&distance=1000"));
    }
}
