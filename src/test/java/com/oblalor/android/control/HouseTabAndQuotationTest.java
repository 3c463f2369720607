/*
 * Covers screens reached as the seeded non-agent account: the popularizing centre's house tab, the
 * house map screen's path to publishing, and a shop post's quotation and older detail page. Each
 * test starts a fresh BackendServer, serves GJPhoneService and signs in, then drives activities
 * through Screens. It checks the shown texts and, for publishing, the server's post store.
 */
package com.oblalor.android.control;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.oblalor.android.GJApplication;
import com.oblalor.android.Screens;
import com.oblalor.android.StandIn;
import com.oblalor.android.ViewIds;
import com.oblalor.android.comment.GJPhoneService;
import com.oblalor.android.data.config.DebugSwitches;
import com.oblalor.android.publish.PubPublishTest;
import com.oblalor.android.template.TemplateTitleCheckTest;
import com.oblalor.stub.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The popularizing centre's house tab for an account without a house privilege, and a service shop's quotation. */
@RunWith(RobolectricTestRunner.class)
public class HouseTabAndQuotationTest {

    /**
     * Started per test; the map test reads its store.posts to find the published post.
     */
    BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        GJApplication.lock = new Object();
        DebugSwitches.verboseLog = false;
        // Served before sign-in, so every screen opened in a test finds GJPhoneService available.
        Screens.serve(GJPhoneService.class);
        // The house tab test depends on this account lacking the house privilege.
        PubPublishTest.signIn("demo", "demo123");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Job: an account that is no agent opens the house tab. It reads why it cannot publish, and no agent entry shows. */
    @Test
    public void theHouseTabTellsANonAgentHeHasNoPrivilege() throws Exception {
        // The same centre and house tab the agent account opens, reused so only the account
        // differs.
        View shown = HouseAgentTest.openHouseTab();
        assertTrue(Screens.texts(shown), Screens.await(() -> Screens.texts(shown).contains("没有发布房源的权限")));
        assertFalse(Screens.texts(shown), Screens.texts(shown).contains("整租房发布"));
        // Neither the publish entry nor the promoted list may show to this account.
        assertFalse(Screens.texts(shown), Screens.texts(shown).contains("推广中的房源"));
    }

    /** Job: on the house map screen (北京, 二手房出售, as its category list opens it), the list tab's 发布 opens the house form of the list's category, which publishes. */
    @Test
    public void theHouseMapListTabPublishesInItsCategory() throws Exception {
        // The extras a category list passes: category 7, subcategory 5 and its name, and
        // extra_from 3.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HouseMapActivity.class).putExtra("extra_category_id", 7)
                .putExtra("extra_subcategory_id", 5).putExtra("extra_subcategory_name", "二手房出售").putExtra("extra_from", 3);
        // Not attached to a window: the map tab it taps on attaching embeds GJMapActivity through a
        // LocalActivityManager, which cannot start an activity under Robolectric.
        Activity screen = Robolectric.buildActivity(HouseMapActivity.class, intent).create().start().postCreate(null).resume().get();
        // 列表 switches to the list tab, whose 发布 button is checked next.
        assertTrue(Screens.click(screen.getWindow().getDecorView(), "列表"));
        assertTrue(ControlPostTest.shown(screen), ControlPostTest.shown(screen).contains("[发布]"));
        assertTrue(Screens.click(screen.getWindow().getDecorView(), "发布"));
        // openFilledForm fills title, price, area, description, contact and phone on the started
        // form and returns it.
        Activity form = TemplateTitleCheckTest.openFilledForm(Screens.nextStarted(),
                "望京三室两厅出售", "3500000", "120", "三室两厅，南北通透，满五唯一。", "李四", "13800138000");
        assertTrue(Screens.click(form.getWindow().getDecorView(), "免费发布"));
        assertTrue("the form closes once the stand-in took the post", Screens.await(form::isFinishing));
        // The post must reach the store with CategoryId 7 and major_category 5, the ids the map
        // screen was opened with.
        assertTrue(server.store.posts.values().stream().anyMatch(p -> "望京三室两厅出售".equals(p.get("title"))
                && "7".equals(p.get("CategoryId")) && "5".equals(p.get("major_category"))));
    }

    /** Job: a moving shop's detail shows 报价单; tapping it shows the first category's groups and prices, and 选择类别 lists its two categories and switches to the one picked. */
    @Test
    public void aShopsQuotationShowsItsGroupsAndPrices() throws Exception {
        // A shop post opened by its puid, with category 5 and subcategory 1.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostDetailActivity.class)
                .putExtra("extra_category_id", 5).putExtra("extra_subcategory_id", 1).putExtra("puid", "5100039");
        Activity detail = Screens.open(intent);
        // The shop's text shows once the detail has loaded, and the quotation row is only tapped
        // after that.
        assertTrue(Screens.await(() -> ControlPostTest.shown(detail).contains("明码标价、真实可靠")));
        // performClick returns true only if a click listener ran, so a row with no listener fails
        // here.
        assertTrue(detail.findViewById(ViewIds.quotationRow).performClick());
        Activity screen = Screens.open(Screens.nextStarted());
        // Rows arrive after a request, so their presence is awaited before the first category is
        // checked.
        assertTrue(ControlPostTest.shown(screen), Screens.await(() -> ControlPostTest.rows(screen).length() > 0));
        assertTrue(ControlPostTest.shown(screen), ControlPostTest.shown(screen).contains("[居民搬家]"));
        // The whole row text is compared, so any extra, missing or reordered group or price fails.
        assertTrue(ControlPostTest.rows(screen), ControlPostTest.rows(screen).equals(
                "[车型][金杯面包车][200元/车][厢式货车][400元/车][备注： 楼层费另计][拆装][床][50元/张]"));
        // the screen takes no tap within 500 ms of the clock's start (its last dismissal); a device's clock is far past it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // 选择类别 opens a popup window with the two categories.
        assertTrue(Screens.click(screen.getWindow().getDecorView(), "选择类别"));
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(Screens.texts(popup), Screens.await(() -> Screens.clickItem(popup, "公司搬家")));
        // Picking 公司搬家 replaces the rows with its one group and price.
        assertTrue(ControlPostTest.rows(screen), Screens.await(() -> ControlPostTest.rows(screen).equals("[按面积][100平米以内][1500元/次]")));
        assertTrue(ControlPostTest.shown(screen), ControlPostTest.shown(screen).contains("[公司搬家]"));
    }

    /** Job: a shop post opened on the older detail page (as a recommended post is: by puid and category) shows it. */
    @Test
    public void aShopPostOpensOnTheOlderPage() throws Exception {
        // Opened with the puid and category keys a recommended post passes, and extra_from 38.
        Activity screen = ControlPostTest.open(PostContentActivity.class, "extra_from", 38, "catagroyId", 5, "puid", "5100039");
        // The shop's phone shows first; the title is awaited after it.
        assertTrue(Screens.await(() -> ControlPostTest.shown(screen).contains("[13800130039]")));
        assertTrue(ControlPostTest.shown(screen), Screens.await(() -> ControlPostTest.shown(screen).contains("同城搬家 价格实惠")));
    }
}
