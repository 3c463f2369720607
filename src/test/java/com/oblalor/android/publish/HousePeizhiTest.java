/*
 * Drives an agent's whole-flat publish through Robolectric against a fresh BackendServer, then
 * checks which 配置 facilities the resulting post shows. setUp signs the agent in and then loads the
 * city's districts and streets, in that order, because the geography fetch reads the city that
 * sign-in saves. Each test fills the form, ticks facilities in its grid, publishes, and opens the
 * post's page from one or two lists. The ticked helper reduces a page to a space-terminated string
 * of facility names in a fixed order, so one expected string serves the form and both pages.
 */
package com.oblalor.android.publish;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.Screens;
import com.oblalor.android.StandIn;
import com.oblalor.android.comment.GJPhoneService;
import com.oblalor.android.control.CategoryPostListActivity;
import com.oblalor.android.control.GanjiPopularizingCenterActivity;
import com.oblalor.android.control.HouseAgentTest;
import com.oblalor.android.data.config.DebugSwitches;
import com.oblalor.android.template.TemplateTitleCheckTest;
import com.oblalor.stub.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A rented house's 配置 on the agent's 整租 form. */
@RunWith(RobolectricTestRunner.class)
public class HousePeizhiTest {
    /**
     * Started in setUp and stopped in tearDown, so every test publishes into an empty backend.
     */
    BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        // Each test gets a new lock object instead of the one left by an earlier test.
        GJApplication.lock = new Object();
        DebugSwitches.verboseLog = false;
        Screens.serve(GJPhoneService.class);
        // Must run before fetchGeography, which reads the city that signIn stores through
        // AppDataUtil.saveCityInfo.
        PubPublishTest.signIn("agent", "agent123");
        PubPublishTest.fetchGeography();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Job: tick 空调 and 冰箱, then 全选, then untick 电视; the post's page, from the agent's own list and from the category list, shows every facility but 电视. */
    @Test
    public void thePageShowsTheFacilitiesPicked() throws Exception {
        // The popularizing centre opens with extra_type 1; its 房产帖子 tab holds the 整租房发布 entry that
        // starts the form.
        Intent centre = new Intent(RuntimeEnvironment.getApplication(), GanjiPopularizingCenterActivity.class).putExtra("extra_type", 1);
        View tab = Screens.open(centre).getWindow().getDecorView();
        assertTrue(Screens.click(tab, "房产帖子"));
        // The entry appears only once the tab has loaded, so the click is retried through
        // Screens.await.
        assertTrue(Screens.await(() -> Screens.click(tab, "整租房发布")));
        View form = Screens.open(Screens.nextStarted()).getWindow().getDecorView();
        // Screens.texts is the failure message, so a failed wait shows what the form held. The
        // form is ready when the 配置 row and its 全选 button sit side by side.
        assertTrue(Screens.texts(form), Screens.await(() -> Screens.texts(form).contains("[配置][全选]")));
        // The first onclickText row opens the 选择区域 dialog; pickArea asserts that this dialog is
        // open before it taps anything.
        form.findViewById(R.id.onclickText).performClick();
        PubPublishTest.pickArea("朝阳", "望京");
        // typeByHint fills only shown fields whose hint matches, so a hint that changes on the
        // form leaves its field empty without failing here.
        PubPublishTest.typeByHint(form, new String[][] {{"请填写标题", "望京两居室 家电齐全"}, {"请填写价格", "5600"}, {"请填写小区名称", "望京花园"}, {"请填写面积", "70"},
                {"介绍一下房子的情况", "两室一厅，南北通透，家电齐全。"}, {"请填写联系人", "李经纪"}, {"请填写手机号码", "13800138002"}});
        HouseAgentTest.pickRooms(form);

        GridView grid = form.findViewById(R.id.peizhiGrid);
        // The facility is the failure message, so a missing cell names itself.
        for (String facility : new String[] {"空调", "冰箱"}) assertTrue(facility, Screens.clickItem(grid, facility));
        assertTrue(Screens.click(form, "全选"));
        assertTrue(Screens.clickItem(grid, "电视"));
        // Worked value: 空调 and 冰箱 are ticked, 全选 ticks all twelve, and the 电视 tap unticks one,
        // leaving eleven. They are listed in ticked's order with a trailing space each.
        String picked = "床 宽带网 有线电视 家具 洗衣机 冰箱 煤气 暖气 热水器 空调 微波炉 ";
        // the form's cells look ticked
        StringBuilder boxes = new StringBuilder();
        // A cell counts as ticked when the current frame of its left compound drawable has the
        // same pixels as R.drawable.checkbox. getCurrent is taken so the state the cell is showing
        // is what gets compared.
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView cell = grid.getChildAt(i).findViewById(R.id.content_text);
            boxes.append(((BitmapDrawable) cell.getCompoundDrawables()[0].getCurrent()).getBitmap()
                    .sameAs(((BitmapDrawable) form.getResources().getDrawable(R.drawable.checkbox)).getBitmap()) ? cell.getText() + " " : "");
        }
        assertEquals(picked, boxes.toString());
        assertTrue(Screens.click(form, "发布"));
        // Publishing is confirmed by a dialog reading 发布成功; its 去推广 button starts the agent's own
        // post list.
        assertTrue(Screens.texts(form), Screens.await(() -> Screens.dialog() != null && Screens.dialog().contains("发布成功")));
        assertTrue(Screens.clickInDialog("去推广"));
        Activity mine = Screens.open(Screens.nextStarted());
        assertTrue(Screens.await(() -> Screens.clickItem(Screens.list(mine.getWindow().getDecorView()), "望京两居室 家电齐全")));
        View own = Screens.open(Screens.nextStarted()).getWindow().getDecorView();
        // The page is treated as loaded once [微波炉], the last facility in the list order, is on
        // screen.
        assertTrue(Screens.texts(own), Screens.await(() -> Screens.texts(own).contains("[微波炉]")));
        // the rent's label reads before its value, on one line
        TextView rent = null;
        // The last TextView whose text starts with 租金: is taken. rent stays null if none is found,
        // and the next line then throws.
        for (TextView label : PubPublishTest.views(own, TextView.class, new ArrayList<>())) {
            if (label.getText().toString().startsWith("租金:")) rent = label;
        }
        // The price is looked up in the label's own parent, so the two have to share a container.
        TextView price = ((View) rent.getParent()).findViewById(R.id.text_price);
        // Equal tops put both on one line, and the label's right edge at or before the price's
        // left edge puts the label first.
        assertTrue("5600元/月".equals(price.getText().toString()) && rent.getTop() == price.getTop() && rent.getRight() <= price.getLeft());
        // The agent's own page marks ticked facilities with icon_label_checked, and the category
        // page marks them with facility_checked; the expected string is the same.
        assertEquals(picked, ticked(own, R.drawable.icon_label_checked));

        // The category list opens with category 7 and subcategory 1, and the new post is found
        // there by its title.
        Activity list = Screens.open(new Intent(RuntimeEnvironment.getApplication(), CategoryPostListActivity.class)
                .putExtra("extra_category_id", 7).putExtra("extra_subcategory_id", 1));
        assertTrue(Screens.await(() -> Screens.clickItem(Screens.list(list.getWindow().getDecorView()), "望京两居室 家电齐全")));
        View page = Screens.open(Screens.nextStarted()).getWindow().getDecorView();
        View panel = page.findViewById(R.id.facilitiesPanel);
        // The facilities panel fills in after the page loads, so the check waits until the panel
        // is shown.
        assertTrue(Screens.await(() -> panel.isShown()));
        assertEquals(picked, ticked(panel, R.drawable.facility_checked));
    }

    /** Job: on the whole-flat form that the category list opens, one tap on the ticked 床 unticks it; the post's page shows 空调 alone. */
    @Test
    public void oneTapOnTheTickedBedLeavesItOut() throws Exception {
        // openFilledForm is given kind 1 and the title, price, area, description, contact and
        // phone, in that order. The title is also how the post is found again below.
        Activity form = TemplateTitleCheckTest.openFilledForm(1, "朝阳区两室一厅整租", "3500", "75", "两室一厅，南北通透，家具家电齐全。", "李四", "13800138000");
        ViewGroup template = form.findViewById(R.id.template_view);
        // The first GridView inside the template is taken as the facility grid.
        GridView grid = PubPublishTest.views(template, GridView.class, new ArrayList<>()).get(0);
        // If the 空调 tap fails, the grid's texts are the failure message.
        assertTrue(Screens.texts(grid), Screens.clickItem(grid, "空调"));
        assertTrue(Screens.clickItem(grid, "床"));
        TextView rooms = PubPublishTest.views(template, TextView.class, new ArrayList<>()).stream()
                .filter(t -> "请选择户型".equals(String.valueOf(t.getHint()))).findFirst().get();
        // The 请选择户型 row opens a dialog, and 确定 accepts whatever rooms it shows by default.
        assertTrue(rooms.performClick());
        assertTrue(Screens.clickInDialog("确定"));
        form.findViewById(R.id.free_publish).performClick();
        // The form finishing is the sign that the post was accepted; the check then looks the post
        // up by title in the category list.
        assertTrue("the form closes once the stand-in took the post", Screens.await(form::isFinishing));

        Activity list = Screens.open(new Intent(RuntimeEnvironment.getApplication(), CategoryPostListActivity.class)
                .putExtra("extra_category_id", 7).putExtra("extra_subcategory_id", 1));
        assertTrue(Screens.await(() -> Screens.clickItem(Screens.list(list.getWindow().getDecorView()), "朝阳区两室一厅整租")));
        View panel = Screens.open(Screens.nextStarted()).getWindow().getDecorView().findViewById(R.id.facilitiesPanel);
        assertTrue(Screens.await(() -> panel.isShown()));
        // Only 空调 may remain, so after the tap on 床 the page must show 床 unticked.
        assertEquals("空调 ", ticked(panel, R.drawable.facility_checked));
    }

    /** The facilities that the page shows with the checked drawable. */
    private static String ticked(View panel, int checked) {
        // Walks twelve facilities in a fixed order and appends each one shown with the checked
        // drawable, followed by a space. Example: only 空调 checked gives "空调 ". Each facility needs
        // a view tagged with its name, or the cast and lookup throw.
        StringBuilder ticked = new StringBuilder();
        for (String facility : "床,电视,宽带网,有线电视,家具,洗衣机,冰箱,煤气,暖气,热水器,空调,微波炉".split(",")) {
            android.graphics.drawable.Drawable shown = ((TextView) panel.findViewWithTag(facility)).getCompoundDrawables()[0];
            // Drawables are compared by ConstantState with a fresh copy of the checked resource. A
            // facility with no left drawable counts as unticked.
            ticked.append(shown != null && shown.getConstantState()
                    .equals(panel.getResources().getDrawable(checked).getConstantState()) ? facility + " " : "");
        }
        return ticked.toString();
    }
}
