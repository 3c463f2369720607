/*
 * Drives the popularizing centre and the agent's post screens under Robolectric, signed in as the
 * seeded agent account, against a BackendServer started fresh for every test. The helpers chain:
 * openHouseTab starts the centre and taps its house tab, houseTab waits for the agent's entries,
 * and list and publishAsAgent each open a screen from one of those entries. row finds a laid-out
 * list row by its title. Each test then checks both what the screens show, as bracketed texts, and
 * what the server's post store holds. setUp must start the server before signing in, and tearDown
 * stops it, so every test begins on the seed posts and counts.
 */
package com.oblalor.android.control;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.Screens;
import com.oblalor.android.StandIn;
import com.oblalor.android.comment.GJPhoneService;
import com.oblalor.android.data.config.DebugSwitches;
import com.oblalor.android.myinfo.control.MemberCenterActivity;
import com.oblalor.android.publish.PubPublishTest;
import com.oblalor.android.publish.control.PubAgentTemplateActivity;
import com.oblalor.android.wheelview.WheelView;
import com.oblalor.stub.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The seed agent account in the popularizing centre: the agent form, and its promoted and unpromoted house posts. */
@RunWith(RobolectricTestRunner.class)
public class HouseAgentTest {

    /**
     * Started in setUp for each test; tests read its store.posts, a map of posts held as field
     * maps, to check what a publish, edit or refresh sent.
     */
    BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Started before anything else, so the sign-in below and every screen opened later already
        // have a server.
        server = StandIn.start();
        GJApplication.lock = new Object();
        DebugSwitches.verboseLog = false;
        // The seeded agent account: the house tab's agent entries, its one promoted post and its
        // unpromoted post all belong to it, while HouseTabAndQuotationTest signs in as an account
        // without the privilege.
        PubPublishTest.signIn("agent", "agent123");
    }

    @After
    public void tearDown() {
        // Stopped after each test so the next setUp starts a new server on the seed data.
        server.stop();
    }

    /** The popularizing centre as TemplateActivity opens it after an agent's post, then its house tab tapped. */
    static View openHouseTab() throws Exception {
        // extra_type 1 is what TemplateActivity passes after an agent's post; setClass makes the
        // intent explicit, so the action string alone need not resolve.
        Intent intent = new Intent("com.oblalor.android.control.action.GanjiPopularizingCenterActivity")
                .setClass(RuntimeEnvironment.getApplication(), GanjiPopularizingCenterActivity.class).putExtra("extra_type", 1);
        // Package-visible and static so HouseTabAndQuotationTest can reuse it. It asserts only
        // that the tab could be tapped, and leaves checking what the tab loaded to the caller.
        View shown = Screens.open(intent).getWindow().getDecorView();
        assertTrue(Screens.click(shown, "房产帖子"));
        return shown;
    }

    /** The agent's house tab: its entries, and no word of a missing privilege. */
    private static View houseTab() throws Exception {
        View shown = openHouseTab();
        // The entries arrive after a request, so this waits for them and prints every shown text
        // if they never come.
        assertTrue(Screens.texts(shown), Screens.await(() -> Screens.texts(shown).contains("[整租房发布]")));
        // Checked only after the entries showed, when loading is done, so a privilege notice would
        // already be on screen.
        assertFalse(Screens.texts(shown), Screens.texts(shown).contains("没有发布房源的权限"));
        return shown;
    }

    /** An entry of the house tab opens the agent's list of that kind, showing its rows. */
    private static Activity list(String entry, String row) throws Exception {
        // houseTab already asserted the agent entries, so a failure here means the tap itself
        // found no such entry.
        assertTrue(Screens.click(houseTab(), entry));
        Activity list = Screens.open(Screens.nextStarted());
        // Both waits must pass: the row proves the posts arrived, and the column header shows the
        // list screen drew its own layout.
        assertTrue(ControlPostTest.shown(list), Screens.await(() -> ControlPostTest.rows(list).contains("[" + row + "]")));
        assertTrue(ControlPostTest.shown(list), Screens.await(() -> ControlPostTest.shown(list).contains("[房源类型][小区名称]")));
        return list;
    }

    /** Job: publish a rented home as an agent. 整租房发布 opens the agent form, which shows its fields and no loader. */
    @Test
    public void rentPublishingOpensTheAgentForm() throws Exception {
        assertTrue(Screens.click(houseTab(), "整租房发布"));
        Intent form = Screens.nextStarted();
        // The started class is compared by name before the form is opened, so a wrong screen fails
        // here rather than on its texts.
        assertEquals(PubAgentTemplateActivity.class.getName(), form.getComponent().getClassName());
        View shown = Screens.open(form).getWindow().getDecorView();
        assertTrue(Screens.texts(shown), Screens.await(() -> Screens.texts(shown).contains("[发布]")));
        // Read after [发布] appeared, so a loader still shown then means the form kept it past
        // loading its fields.
        assertFalse(Screens.texts(shown), Screens.texts(shown).contains("正在加载"));
    }

    /**
     * Job: publish a rented home as an agent in its 区域 and 小区, on floor 6 of 18. Without a 区域 the form
     * refuses it; with one, 去推广 lists it under its district and street, and the stand-in keeps both floors.
     */
    @Test
    public void anAgentsRentPostCarriesItsAreaCommunityAndFloors() throws Exception {
        // Loads the district and street lists that pickArea chooses from; without them the area
        // pick below has nothing to offer.
        PubPublishTest.fetchGeography();
        assertTrue(Screens.click(houseTab(), "整租房发布"));
        Activity form = Screens.open(Screens.nextStarted());
        View shown = form.getWindow().getDecorView();
        assertTrue(Screens.texts(shown), Screens.await(() -> Screens.texts(shown).contains("[区域]")));
        // typeByHint finds each field by its hint text; floor 6 of 18 goes into 第几层 and 共几层.
        PubPublishTest.typeByHint(shown, new String[][] {{"请填写标题", "望京两居室 整租 拎包入住"}, {"请填写价格", "5200"}, {"请填写面积", "75"}, {"第几层", "6"}, {"共几层", "18"},
                {"介绍一下房子的情况", "两室一厅，南北通透，家电齐全。"}, {"请填写联系人", "李经纪"}, {"请填写手机号码", "13800138002"}});
        pickRooms(shown);
        assertTrue(Screens.click(shown, "发布"));
        // The first 发布 comes before any 区域 is picked, so the form must show [请选择区域] instead of
        // publishing.
        assertTrue("no 区域, no post", Screens.texts(shown).contains("[请选择区域]"));

        View area = shown.findViewById(R.id.onclickText);
        // The area field must be shown and enabled, or the performClick below would prove nothing
        // about the form.
        assertTrue(area.isShown() && area.isEnabled());
        area.performClick();
        PubPublishTest.pickArea("朝阳", "望京");
        // The quick-pick label for the community is checked as shown and enabled only after the
        // district and street appear as [朝阳-望京].
        View quickPick = shown.findViewById(R.id.quickSelectLabel);
        assertTrue(Screens.texts(shown), Screens.texts(shown).contains("[朝阳-望京]") && quickPick.isShown() && quickPick.isEnabled());
        quickPick.performClick();
        // The community picker is a separate activity started for a result; returnResult hands the
        // picked 望京花园 back to the form, which then shows it.
        Intent request = Screens.nextStarted();
        Activity picker = Screens.open(request);
        assertTrue(Screens.await(() -> Screens.clickItem(picker.getWindow().getDecorView(), "望京花园")));
        Screens.returnResult(form, request, picker);
        assertTrue(Screens.texts(shown), Screens.texts(shown).contains("[望京花园]"));

        assertTrue(Screens.click(shown, "发布"));
        // With 区域 and community set, the same 发布 now publishes and a dialog reports 发布成功.
        assertTrue(Screens.await(() -> Screens.dialog() != null && Screens.dialog().contains("发布成功")));
        assertTrue(Screens.clickInDialog("去推广"));
        Activity list = Screens.open(Screens.nextStarted());
        // The row label joins district, street and monthly price, for example [朝阳 望京 - 5200元/月].
        assertTrue(ControlPostTest.shown(list), Screens.await(() -> ControlPostTest.rows(list).contains("[朝阳 望京 - 5200元/月]")));
        // The store's keys are not used; the post is found by its typed title, and get() fails the
        // test if it is missing.
        java.util.Map<String, Object> post = server.store.posts.values().stream()
                .filter(p -> "望京两居室 整租 拎包入住".equals(p.get("title"))).findFirst().get();
        // One joined string so a failure shows every field at once: floors 6 and 18, the picked
        // community, 户型 as 2-1-1 from pickRooms, and area 75.
        assertEquals("6 18 望京花园 2-1-1 75", post.get("ceng") + " " + post.get("ceng_total") + " " + post.get("xiaoqu")
                + " " + post.get("huxing_shi") + "-" + post.get("huxing_ting") + "-" + post.get("huxing_wei") + " " + post.get("area"));
    }

    /** Job: publish a shared home as an agent. 合租房发布 opens the agent's 合租 form, which publishes the post as 7/3. */
    @Test
    public void anAgentPublishesASharedHome() throws Exception {
        publishSharedHome();
        java.util.Map<String, Object> post = server.store.posts.values().stream()
                .filter(p -> "望京单间 合租 近地铁".equals(p.get("title"))).findFirst().get();
        // CategoryId 7 and major_category 3 are what the 合租 form sent; huxing_shi 2 comes from
        // pickRooms and area 20 from the typed 面积.
        assertEquals("7/3 2 20", post.get("CategoryId") + "/" + post.get("major_category") + " " + post.get("huxing_shi") + " " + post.get("area"));
    }

    /** The agent's 合租 form filled and published, up to its 发布成功. */
    private static void publishSharedHome() throws Exception {
        // Leaves the 发布成功 dialog open, so aPostPublishedThroughTheFormOpensItsBooking can tap its
        // 去推广 next.
        publishAsAgent("合租房发布", new String[][] {{"请填写标题", "望京单间 合租 近地铁"}, {"请填写价格", "2300"}, {"请填写小区名称", "东方小区"}, {"请填写面积", "20"},
                {"介绍一下房子的情况", "朝南单间，合租两户，家电齐全。"}, {"请填写联系人", "李经纪"}, {"请填写手机号码", "13800138002"}});
    }

    /** The agent's form under the house tab's entry, in 朝阳 - 望京, typed by hint and published, up to its 发布成功. */
    private static void publishAsAgent(String entry, String[][] typed) throws Exception {
        PubPublishTest.fetchGeography();
        assertTrue(Screens.click(houseTab(), entry));
        View shown = Screens.open(Screens.nextStarted()).getWindow().getDecorView();
        // Typing waits for [区域], since the fields are built only after the form has loaded.
        assertTrue(Screens.texts(shown), Screens.await(() -> Screens.texts(shown).contains("[区域]")));
        // The area is picked before typing and publishing, so the 发布 below is never refused for a
        // missing 区域.
        shown.findViewById(R.id.onclickText).performClick();
        PubPublishTest.pickArea("朝阳", "望京");
        PubPublishTest.typeByHint(shown, typed);
        pickRooms(shown);
        assertTrue(Screens.click(shown, "发布"));
        // Stops at the dialog; callers decide whether to tap 去推广 or leave it.
        assertTrue(Screens.texts(shown), Screens.await(() -> Screens.dialog() != null && Screens.dialog().contains("发布成功")));
    }

    /** Taps the form's 户型 and takes its wheels as they open, 2室1厅1卫, with 确定. */
    public static void pickRooms(View form) {
        // in finds the pickText view inside the row labelled 户型.
        View rooms = PubPublishTest.in(form, "户型", R.id.pickText);
        assertTrue(rooms.isShown() && rooms.performClick());
        // The wheels are accepted unmoved, and the next line shows they open on 2室1厅1卫, so every
        // caller's post carries 2 rooms, 1 hall and 1 bath.
        assertTrue(Screens.clickInDialog("确定"));
        assertTrue(Screens.texts(form), Screens.texts(form).contains("[户型][2室1厅1卫]"));
    }

    /**
     * Job: 修改 an agent's 整租 from my posts: the form brings back its 户型 and 面积, and a 户型 turned to 3室 there
     * shows on the post's row.
     */
    @Test
    @Config(qualifiers = "h1200dp")
    public void editingAnAgentsRentPostBringsBackAndChangesItsRooms() throws Exception {
        // Makes GJPhoneService available as a service to the screens opened below, which the
        // member centre's posts need.
        Screens.serve(GJPhoneService.class);
        publishAsAgent("整租房发布", new String[][] {{"请填写标题", "望京两居室南北通透"}, {"请填写价格", "5200"}, {"请填写小区名称", "望京花园"},
                {"请填写面积", "75"}, {"介绍一下房子的情况", "两室一厅，南北通透，家电齐全。"}, {"请填写联系人", "李经纪"}, {"请填写手机号码", "13800138002"}});
        // The member centre's pager holds the signed-in account's own posts, where the one just
        // published shows.
        View pager = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MemberCenterActivity.class)).findViewById(R.id.view_pager);
        // The title is tapped first, and then the 修改 that this reveals, each awaited because the
        // pager fills after requests.
        assertTrue(Screens.texts(pager), Screens.await(() -> Screens.click(pager, "望京两居室南北通透")));
        assertTrue(Screens.texts(pager), Screens.await(() -> Screens.click(pager, "修改")));
        Activity edit = Screens.open(Screens.nextStarted());
        View form = edit.findViewById(R.id.template_view);
        // [联系电话] marks the form's fields as built; the post's own values come later, as the
        // comment below says.
        assertTrue(Screens.await(() -> Screens.texts(form).contains("[联系电话]")));
        // the form fills in the post 0.5 s after it requested its fields
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(Screens.texts(form), Screens.texts(form).contains("[户型][2室1厅1卫]"));
        assertTrue(Screens.texts(form), Screens.texts(form).contains("[面积][75]"));

        // Tapping the shown 户型 value opens the wheel dialog whose 室 wheel is dragged below.
        assertTrue(Screens.click(form, "2室1厅1卫"));
        // the 室 wheel dragged up by one item
        WheelView rooms = ShadowDialog.getLatestDialog().findViewById(R.id.wheelOne);
        // A down at y 200, then a move and an up one itemHeight higher: a drag of exactly one
        // item, taking 2室 to 3室.
        for (int[] touch : new int[][] {{MotionEvent.ACTION_DOWN, 200}, {MotionEvent.ACTION_MOVE, 200 - rooms.itemHeight}, {MotionEvent.ACTION_UP, 200 - rooms.itemHeight}}) {
            // Times are zero and x is 10; only the action and the y matter to the drag.
            rooms.dispatchTouchEvent(MotionEvent.obtain(0, 0, touch[0], 10, touch[1], 0));
        }
        assertTrue(Screens.clickInDialog("确定"));
        assertTrue(Screens.texts(form), Screens.texts(form).contains("[户型][3室1厅1卫]"));
        assertTrue(Screens.click(edit.getWindow().getDecorView(), "免费发布"));
        // The edit screen finishes once the server has taken the changed post.
        assertTrue(Screens.await(edit::isFinishing));

        // The public list for the same category 7 and subcategory 1 the post carries; its row
        // prints rooms and area with two spaces between them.
        Activity list = ControlPostTest.open(CategoryPostListActivity.class, "extra_category_id", 7, "extra_subcategory_id", 1);
        assertTrue(ControlPostTest.rows(list), Screens.await(() -> ControlPostTest.rows(list).contains("[望京两居室南北通透][3室  75㎡]")));
    }

    /** The laid-out row of the screen's list that shows the title. */
    private static View row(Activity list, String title) {
        // A one-element array, because the lambda may only write through an effectively final
        // variable.
        View[] found = new View[1];
        assertTrue(ControlPostTest.shown(list), Screens.await(() -> {
            ListView rows = Screens.list(list.getWindow().getDecorView());
            // The list is null until laid out, and only laid-out children are searched, so a title
            // scrolled out of view is never found.
            for (int i = 0; rows != null && i < rows.getChildCount(); i++) {
                // With the title on two rows, the last match wins.
                if (Screens.texts(rows.getChildAt(i)).contains("[" + title + "]")) found[0] = rows.getChildAt(i);
            }
            return found[0] != null;
        }));
        return found[0];
    }

    /** Job: book refreshes of a post published through the agent's form. Promoted, its row's 预约刷新 opens the booking, which stays. */
    @Test
    public void aPostPublishedThroughTheFormOpensItsBooking() throws Exception {
        publishSharedHome();
        // publishSharedHome left the 发布成功 dialog open; its 去推广 leads to the unpromoted list.
        assertTrue(Screens.clickInDialog("去推广"));
        Activity unpromoted = Screens.open(Screens.nextStarted());
        // The new post starts unpromoted, so it must be promoted before its row can offer 刷新.
        assertTrue(Screens.click(row(unpromoted, "望京单间 合租 近地铁"), "推广"));
        assertTrue(Screens.await(() -> ShadowToast.getLatestToast() != null && "[推广成功]".equals(Screens.texts(ShadowToast.getLatestToast().getView()))));
        // The promoted list reopened through the house tab, and the new post's row in it.
        View posted = row(list("推广中的房源", "望京单间 合租 近地铁"), "望京单间 合租 近地铁");
        assertTrue(Screens.click(posted, "刷新"));
        // The menu opens after the tap, so 预约刷新 is awaited rather than tapped at once.
        assertTrue(Screens.await(() -> Screens.click(posted, "预约刷新")));
        Activity booking = Screens.open(Screens.nextStarted());
        assertTrue(Screens.await(() -> booking.findViewById(R.id.settingsLayout).getVisibility() == View.VISIBLE));
        // The booking screen must stay open once its settings show.
        assertFalse(booking.isFinishing());
        // The screen's texts must begin with its three buttons, in this order.
        assertTrue(ControlPostTest.shown(booking), ControlPostTest.shown(booking).startsWith("[取消][预约刷新][提交]"));
    }

    /**
     * Job: publish a house for sale as an agent (二手房发布) with its 户型 and 面积; from 去推广, the post's own page lists its price,
     * community, area, rooms and description, and its row in the 二手房 list and its public page show its rooms and area.
     */
    @Test
    public void anAgentsSalePostsPagesAndRowListItsFields() throws Exception {
        Screens.serve(GJPhoneService.class);
        publishAsAgent("二手房发布", new String[][] {{"请填写标题", "望京三居室 满五唯一 出售"}, {"请填写价格", "350"}, {"请填写小区名称", "望京花园"}, {"请填写面积", "120"},
                {"介绍一下房子的情况", "三室两厅，南北通透，满五唯一。"}, {"请填写联系人", "李经纪"}, {"请填写手机号码", "13800138002"}});
        assertTrue(Screens.clickInDialog("去推广"));
        Activity mine = Screens.open(Screens.nextStarted());
        // 去推广 opened the unpromoted list; tapping the post there opens its own page.
        assertTrue(Screens.await(() -> Screens.clickItem(Screens.list(mine.getWindow().getDecorView()), "望京三居室 满五唯一 出售")));
        View own = Screens.open(Screens.nextStarted()).getWindow().getDecorView();
        assertTrue(Screens.texts(own), Screens.await(() -> Screens.texts(own).contains("三室两厅，南北通透，满五唯一。")));
        // Non-breaking spaces are turned into plain ones so the expected texts can use ordinary
        // spaces.
        String page = Screens.texts(own).replace('\u00a0', ' ');
        // The page prints price in 万, and 户型 as rooms and area after a colon and two spaces.
        assertTrue(page, page.contains("[350万]") && page.contains("[户型:  2室 120㎡]") && page.contains("[小区:  望京花园]")
                && page.contains("[区域:  朝阳 - 望京]"));
        // The public list of the same category 7 and subcategory 5 as the post; its row joins
        // title, rooms with area, and price.
        Activity list = ControlPostTest.open(CategoryPostListActivity.class, "extra_category_id", 7, "extra_subcategory_id", 5);
        assertTrue(ControlPostTest.rows(list), Screens.await(() -> ControlPostTest.rows(list).contains("[望京三居室 满五唯一 出售][2室  120㎡][350万]")));
        assertTrue(Screens.clickItem(Screens.list(list.getWindow().getDecorView()), "望京三居室 满五唯一 出售"));
        Activity house = Screens.open(Screens.nextStarted());
        // The public page opened from that row shows the full 户型 from pickRooms with the area.
        assertTrue(ControlPostTest.shown(house), Screens.await(() -> ControlPostTest.shown(house).contains("[2室1厅1卫 - 120㎡]")));
    }

    /** The promoted list, once its header tells the refreshes left. */
    private static Activity promotedList(int refreshes) throws Exception {
        // The seeded account has one promoted post, 三里屯两居室 整租 近地铁.
        Activity list = list("推广中的房源", "三里屯两居室 整租 近地铁");
        // The header must match exactly: one promoted, four more allowed, and the given number of
        // refreshes left, for example [推广中1套/还可推广4套/还可刷新20次].
        assertTrue(ControlPostTest.shown(list), Screens.await(() -> ControlPostTest.shown(list).contains("[推广中1套/还可推广4套/还可刷新" + refreshes + "次]")));
        return list;
    }

    /** Job: manage a promoted post. 推广中的房源 lists it; its 刷新 opens the menu, whose 预约刷新 opens the booking of its refreshes. */
    @Test
    public void aPromotedPostsMenuBooksItsRefreshes() throws Exception {
        Activity list = promotedList(20);
        // The unpromoted seed post 五道口一居室 must stay out of the promoted list.
        assertFalse(ControlPostTest.rows(list).contains("五道口一居室"));
        ListView rows = Screens.list(list.getWindow().getDecorView());
        // The list has one row, so the first 刷新 found is that post's.
        assertTrue(Screens.click(rows, "刷新"));
        assertTrue(Screens.await(() -> Screens.texts(rows).contains("[取消推广][立即刷新][预约刷新]")));
        View entry = rows.findViewById(com.oblalor.android.R.id.scheduleRefreshText);
        // A menu entry that is shown but measured at zero size could not be tapped by a person, so
        // its width and height are awaited.
        assertTrue("the menu's entries take room", Screens.await(() -> entry.getWidth() > 0 && entry.getHeight() > 0));
        assertTrue(Screens.click(rows, "预约刷新"));
        Intent booking = Screens.nextStarted();
        assertEquals(PrecontractRefreshActivity.class.getName(), booking.getComponent().getClassName());
        // postId must be the stored house_id of the post whose menu was opened.
        assertEquals(server.store.posts.values().stream().filter(p -> "三里屯两居室 整租 近地铁".equals(p.get("title")))
                .findFirst().get().get("house_id"), booking.getStringExtra("postId"));
        // The default 0 makes a missing extra fail; it must equal the 20 shown in the header.
        assertEquals("the refreshes that can be booked", 20, booking.getIntExtra("refreshableTotal", 0));
    }

    /** Job: move the menu to another row. With row 1's menu open, row 2's 刷新 moves it there; tapped again, it closes. */
    @Test
    @Config(qualifiers = "h1200dp") // both rows show with a menu open
    public void anotherRowsRefreshMovesTheMenuAndATapAgainClosesIt() throws Exception {
        // The unpromoted post is promoted first, so the promoted list holds two rows with a menu
        // each.
        assertTrue(Screens.click(Screens.list(list("未推广的房源", "五道口一居室 整租 可短租").getWindow().getDecorView()), "推广"));
        assertTrue(Screens.await(() -> ShadowToast.getLatestToast() != null && "[推广成功]".equals(Screens.texts(ShadowToast.getLatestToast().getView()))));
        Activity promoted = list("推广中的房源", "五道口一居室 整租 可短租");
        String first = "三里屯两居室 整租 近地铁", second = "五道口一居室 整租 可短租";
        assertTrue(Screens.click(row(promoted, first), "刷新"));
        assertTrue(Screens.await(() -> Screens.texts(row(promoted, first)).contains("[预约刷新]")));
        assertTrue(Screens.click(row(promoted, second), "刷新"));
        assertTrue(Screens.await(() -> Screens.texts(row(promoted, second)).contains("[预约刷新]")));
        // Opening the second row's menu must have closed the first's: only one menu shows at a
        // time.
        assertFalse(Screens.texts(row(promoted, first)).contains("[预约刷新]"));
        assertTrue(Screens.click(row(promoted, second), "刷新"));
        // Tapping the open row's 刷新 again closes its menu, so no row of the list shows 预约刷新.
        assertTrue(Screens.await(() -> !Screens.texts(Screens.list(promoted.getWindow().getDecorView())).contains("[预约刷新]")));
    }

    /** Job: refresh a promoted post now. The menu's 立即刷新, confirmed, refreshes it, keeps its city and fields, and counts in the header. */
    @Test
    public void refreshingAPostNowKeepsItAndCountsInTheHeader() throws Exception {
        Activity list = promotedList(20);
        // Fetched before the refresh and read after it, so the server must update this same map in
        // place for the checks below to pass.
        java.util.Map<String, Object> post = server.store.posts.values().stream()
                .filter(p -> "三里屯两居室 整租 近地铁".equals(p.get("title"))).findFirst().get();
        ListView rows = Screens.list(list.getWindow().getDecorView());
        assertTrue(Screens.click(rows, "刷新"));
        assertTrue(Screens.await(() -> Screens.texts(rows).contains("[立即刷新]")));
        assertTrue(Screens.click(rows, "立即刷新"));
        // The menu's 立即刷新 asks for a confirmation whose button bears the same text.
        assertTrue(Screens.clickInDialog("立即刷新"));
        // One refresh spent: the header's count drops from 20 to 19.
        assertTrue(Screens.await(() -> ControlPostTest.shown(list).contains("[推广中1套/还可推广4套/还可刷新19次]")));
        assertEquals("刷新成功", ShadowToast.getTextOfLatestToast());
        assertEquals("刚刚", post.get("PostAtText"));
        // The refresh must leave the post's city_index as seeded.
        assertEquals("1200", post.get("city_index"));
        // The refresh must not add operationType or feeType to the stored post; the whole map is
        // printed on failure.
        assertFalse(post.toString(), post.containsKey("operationType") || post.containsKey("feeType"));
    }

    /** Job: promote a post. 未推广的房源 lists it; its 推广 moves it to 推广中的房源. */
    @Test
    public void promotingAnUnpromotedPostMovesItToThePromotedList() throws Exception {
        Activity list = list("未推广的房源", "五道口一居室 整租 可短租");
        // This list holds only the unpromoted post; the promoted 三里屯 post must not appear.
        assertFalse(ControlPostTest.rows(list).contains("三里屯两居室"));
        // The unpromoted list's header gives the promoted count and the room left, without a
        // refresh count.
        assertTrue(ControlPostTest.shown(list), Screens.await(() -> ControlPostTest.shown(list).contains("[推广中1套/还可推广4套]")));
        assertTrue(Screens.click(Screens.list(list.getWindow().getDecorView()), "推广"));
        // Promoting the only row empties this list.
        assertTrue(ControlPostTest.shown(list), Screens.await(() -> ControlPostTest.rows(list).isEmpty()));
        assertEquals("[推广成功]", Screens.texts(ShadowToast.getLatestToast().getView()));
        // The counts move by one: two promoted, three more allowed.
        assertTrue(ControlPostTest.shown(list), Screens.await(() -> ControlPostTest.shown(list).contains("[推广中2套/还可推广3套]")));
        // list asserts that the post now shows among the promoted ones; the returned screen is not
        // needed.
        list("推广中的房源", "五道口一居室 整租 可短租");
    }
}
