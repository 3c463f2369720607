/*
 * Robolectric tests of the life-service screens (the merchant list, the community picker and the
 * life tabs), each run against a BackendServer that setUp starts through StandIn.start and
 * tearDown stops. Screens are opened from intents through Screens.open. Each test waits on a
 * condition with Screens.await and asserts its boolean result, and reads shown text through
 * Screens.texts. Saved preferences, the city and the chosen community, are written before the
 * screen that uses them opens.
 */
package com.oblalor.android.lifeservice;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.Screens;
import com.oblalor.android.StandIn;
import com.oblalor.android.comment.GJPhoneService;
import com.oblalor.android.common.GJActivity;
import com.oblalor.android.control.LifeActivity;
import com.oblalor.android.data.AppPrefs;
import com.oblalor.android.data.city.CityInfo;
import com.oblalor.android.data.model2.XiaoquItem;
import com.oblalor.android.lib.http.ServiceRequest;
import com.oblalor.stub.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Local merchants: the list for a place and category, calling one, retrying a failed load. */
@RunWith(RobolectricTestRunner.class)
public class MiscLifeserviceTest {

    /**
     * A field rather than a local because failedFirstLoadRetriesTheMerchantList stops this server
     * and assigns a new one, and tearDown must stop whichever server is current.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets a new lock object before its server starts, so it shares none with an
        // earlier test.
        GJApplication.lock = new Object();
        server = StandIn.start();
        Screens.serve(GJPhoneService.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The merchant list as LifeFragment.openGoodCompany starts it. */
    private static GoodCompanyActivity openMerchants() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodCompanyActivity.class);
        // A city index of 0, a "lat,lng" string, list type 0, the list, category and city names,
        // and searchConditionIndex passed as the String "1".
        intent.putExtra("cityScriptIndex", 0);
        intent.putExtra("latlng", "39.91,116.40");
        intent.putExtra("listType", 0);
        intent.putExtra("com", "精品商家");
        intent.putExtra("categoryName", "生活服务");
        intent.putExtra("cityName", "北京");
        intent.putExtra("searchConditionIndex", "1");
        return (GoodCompanyActivity) Screens.open(intent);
    }

    private static void confirm() {
        // Presses the right-hand button of the dialog shown last: the call confirmation in one
        // test, the retry offer after a failed load in another. It is followed by an await whose
        // condition holds at once, the step these tests take after a click before checking what
        // the click did.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogRightButton).performClick();
        Screens.await(() -> true);
    }

    @Test
    public void merchantsAreListedAndCalled() throws Exception {
        GoodCompanyActivity activity = openMerchants();
        ListView list = (ListView) activity.findViewById(R.id.companyList);
        assertTrue(Screens.await(() -> Screens.texts(list).contains("李女士    招聘销售代表")));
        // Checked only after a merchant's row text is on screen.
        assertEquals(View.GONE, activity.loadingLayout.getVisibility());

        // The call button of the first merchant asks to confirm its number, then dials it.
        list.getChildAt(0).findViewById(R.id.hL).performClick();
        Screens.await(() -> true);
        assertTrue(Screens.dialog().contains("13800130001"));
        confirm();
        // The confirmation starts a direct ACTION_CALL with a tel: URI for the number the dialog
        // showed, not a dial screen.
        Intent call = Screens.nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800130001", call.getDataString());
    }

    @Test
    public void theMerchantListLoadsItsNextPageFromItsFooter() throws Exception {
        GoodCompanyActivity activity = openMerchants();
        ListView list = (ListView) activity.findViewById(R.id.companyList);
        // Fifteen rows fill adapter positions 0 to 14, so position 15 below is the footer. Asking
        // the adapter for that view builds it without scrolling the list.
        assertTrue(Screens.await(() -> activity.items.size() == 15));
        // the footer below the fifteenth row
        View footer = list.getAdapter().getView(15, null, list);
        assertTrue(Screens.click(footer, "点击加载更多"));
        // The click adds a second page: 15 + 15 = 30 items.
        assertTrue(Screens.await(() -> activity.items.size() == 30));
    }

    @Test
    public void failedFirstLoadRetriesTheMerchantList() throws Exception {
        // With the server stopped before the screen opens, its first request fails and the dialog
        // containing 网络异常 is expected.
        server.stop();
        GoodCompanyActivity activity = openMerchants();
        assertTrue(Screens.await(() -> Screens.dialog() != null && Screens.dialog().contains("网络异常")));

        // The service is back: Retry asks for the same list again.
        server = StandIn.start();
        confirm();
        ListView list = (ListView) activity.findViewById(R.id.companyList);
        assertTrue(Screens.await(() -> Screens.texts(list).contains("招聘销售代表")));
        assertEquals(View.GONE, activity.loadingLayout.getVisibility());
    }

    @Test
    public void aMerchantDetailWithoutDataClosesTheProgressAndSaysSo() throws Exception {
        GoodCompanyActivity activity = openMerchants();
        // as a tap on a row of owner type 201 asks for its detail, and the reply holds no data
        activity.showProgressDialog("加载中...");
        ServiceRequest reply = new ServiceRequest();
        reply.responseStream = new ByteArrayInputStream("{\"status\":\"-1\",\"errMessage\":\"信息不存在\"}".getBytes(StandardCharsets.UTF_8));
        // The callback runs off the main thread, as an HTTP reply would, and join makes sure it
        // has returned before the test waits for its effects.
        Thread http = new Thread(() -> activity.pageListener.onHttpComplete(reply));
        http.start();
        http.join();
        // the progress is removed, which closes it on a device (Robolectric's removeDialog leaves it shown)
        assertTrue(Screens.await(() -> shadowOf(activity).getDialogById(GJActivity.DIALOG_ID_PROGRESS) == null));
        // The toast's view holds exactly one text, printed as a one-element list.
        assertEquals("[此信息没有详情哦!]", Screens.texts(ShadowToast.getLatestToast().getView()));
    }

    /** The community picker for Beijing, the city chosen earlier. */
    private static XiaoQuListActivity openCommunities() throws Exception {
        CityInfo city = new CityInfo();
        city.level = 1;
        city.provinceId = 12;
        city.displayOrder = 0;
        city.cityName = "北京";
        // The picker opened next is expected to show this city's name as its title, as
        // aSearchLeftBeforeItsReplyKeepsTheCityList checks.
        AppPrefs.saveCityInfo(RuntimeEnvironment.getApplication(), city);
        return (XiaoQuListActivity) Screens.open(new Intent(RuntimeEnvironment.getApplication(), XiaoQuListActivity.class));
    }

    /** Searches for the keyword, leaves the search with back before the reply, then lets it arrive. */
    private static void searchAndGoBack(XiaoQuListActivity activity, String keyword) throws Exception {
        activity.findViewById(R.id.normalBar).performClick();
        activity.searchInput.setText(keyword);
        activity.findViewById(R.id.searchButton).performClick();
        // back closes the progress, back again leaves the search
        ShadowDialog.getLatestDialog().onBackPressed();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // the reply is in the search's cache file before it is shown
        File saved = new File(activity.getDir("xiaoqu", 0), activity.cityCode + "-XiaoquSearch");
        assertTrue(Screens.await(() -> saved.length() > 0));
        // A non-empty file only shows that the reply was written. The fixed 300 ms pause and the
        // await after it give the reply time to reach the screen that was already left.
        Thread.sleep(300);
        Screens.await(() -> true);
    }

    @Test
    public void aSearchLeftBeforeItsReplyKeepsTheCityList() throws Exception {
        XiaoQuListActivity activity = openCommunities();
        searchAndGoBack(activity, "华贸");
        // The title still shows the saved city and the list lacks the searched community, so the
        // late reply changed neither.
        assertEquals("北京", activity.titleView.getText().toString());
        ListView list = (ListView) activity.findViewById(R.id.xiaoquList);
        assertFalse(Screens.texts(list).contains("华贸小区"));
    }

    @Test
    public void aSearchWithoutMatchesLeftBeforeItsReplyShowsNoMessage() throws Exception {
        XiaoQuListActivity activity = openCommunities();
        searchAndGoBack(activity, "没有这个小区");
        // No toast at all, not even one saying nothing matched.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void chooseMyCommunityBySearch() throws Exception {
        XiaoQuListActivity activity = openCommunities();
        activity.findViewById(R.id.normalBar).performClick();
        activity.searchInput.setText("华贸");
        activity.findViewById(R.id.searchButton).performClick();
        ListView list = (ListView) activity.findViewById(R.id.xiaoquList);
        assertTrue(Screens.await(() -> Screens.texts(list).contains("华贸小区")));

        // Choosing the first row ends the picker with RESULT_OK and saves the choice, which is
        // read back through AppDataUtil.
        shadowOf(list).performItemClick(0);
        assertTrue(activity.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(activity).getResultCode());
        XiaoquItem mine = AppDataUtil.loadXiaoquInfo(RuntimeEnvironment.getApplication());
        assertEquals("华贸小区", mine.name);
    }

    @Test
    public void lifeTabsSwitchBetweenNearbyAndMyCommunity() throws Exception {
        XiaoquItem mine = new XiaoquItem();
        mine.xiaoquId = "12";
        mine.name = "华贸小区";
        // Saved before LifeActivity opens, because its 我的小区 tab shows this community.
        AppDataUtil.saveXiaoquInfo(RuntimeEnvironment.getApplication(), mine);
        LifeActivity host = (LifeActivity) Screens.open(new Intent(RuntimeEnvironment.getApplication(), LifeActivity.class));
        View content = host.findViewById(R.id.tabContent);
        assertTrue(Screens.await(() -> Screens.texts(content).contains("生活帮手")));

        View tabs = host.findViewById(R.id.listContainer);
        assertTrue(Screens.click(tabs, "我的小区"));
        // The whole content is then exactly one text: the saved community's name after 我的小区：.
        assertTrue(Screens.await(() -> Screens.texts(content).equals("[我的小区：华贸小区]")));
        assertTrue(Screens.click(tabs, "附近"));
        // Back on 附近, the nearby content returns and nothing mentions the community.
        assertTrue(Screens.await(() -> Screens.texts(content).contains("生活帮手") && !Screens.texts(content).contains("华贸")));
    }
}
