/*
 * Drives the member centre's own-post screens end to end under Robolectric against the
 * BackendServer that StandIn.start returns, checking both what the screens show and what the
 * server's store then holds. Each test first publishes through a form, which goes on to my posts.
 * That intent is kept so the list can be opened again later as a new activity that reflects the
 * server's changes. Taps go through control, which climbs from a shown label to the view holding
 * the click listener, so enabled checks see the real button. Posts are found in server.store.posts
 * by title, and post counts taken before a save tell an update from an insert.
 */
package com.oblalor.android.myinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.Screens;
import com.oblalor.android.StandIn;
import com.oblalor.android.comment.GJPhoneService;
import com.oblalor.android.control.CategoryPostListActivity;
import com.oblalor.android.control.SubCategoryListActivity;
import com.oblalor.android.data.config.DebugSwitches;
import com.oblalor.android.myinfo.control.MemberCenterActivity;
import com.oblalor.android.myinfo.control.MemberCenterPostContentActivity;
import com.oblalor.android.publish.PubPublishTest;
import com.oblalor.android.template.TemplateTitleCheckTest;
import com.oblalor.android.template.control.TemplateActivity;
import com.oblalor.android.template.control.TopConditionActivity;
import com.oblalor.stub.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** My post in the member centre, reached as the publish form goes on to it: its 刷新, and the detail's four actions. */
@RunWith(RobolectricTestRunner.class)
public class MemberPostTest {
    /**
     * Set anew in setUp for every test; the tests read its store to check the posts and orders the
     * app sent.
     */
    BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        // Each test gets a fresh lock object rather than one left from an earlier test.
        GJApplication.lock = new Object();
        DebugSwitches.verboseLog = false;
    }

    @After
    public void tearDown() {
        // Stops the server started in setUp, so every test begins with its own.
        server.stop();
    }

    /** Signed in as demo, publishes a rental as the category list opens its form (fromType 2), which goes on to my posts. */
    Intent publishAndGoToMyPosts() throws Exception {
        Activity form = TemplateTitleCheckTest.openFilledForm(1, "朝阳区两室一厅整租", "3500", "75", "两室一厅，南北通透，家具家电齐全。", "李四", "13800138000");
        assertTrue(Screens.click(form.getWindow().getDecorView(), "免费发布"));
        // The intent the form started is returned unopened, so callers can open it, and open it
        // again, when they choose.
        Intent next = Screens.nextStarted();
        assertEquals(MemberCenterActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The control that a tap on the shown word reaches. */
    static View control(View root, String word) {
        // Takes the first text view, in the order PubPublishTest.views collects them, whose whole
        // text equals word and which is shown; hidden copies of the same label are passed over.
        for (TextView t : PubPublishTest.views(root, TextView.class, new ArrayList<>())) {
            if (word.contentEquals(t.getText()) && t.isShown()) {
                // From the matching label, the loop climbs parent by parent until a view has a
                // click listener. If none has one, it stops at the topmost View parent and returns
                // that, so a view always comes back.
                View v = t;
                while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
                return v;
            }
        }
        // The message lists every text under root, so a failure shows what was there instead.
        throw new AssertionError("no " + word + " in " + Screens.texts(root));
    }

    static void tap(View root, String word) {
        View v = control(root, word);
        // Checking enabled before clicking stops a greyed control from being clicked with no
        // effect; tests that expect grey call control and check isEnabled themselves.
        assertTrue(word + " is enabled", v.isEnabled());
        v.performClick();
    }

    /** In my posts, taps my post's row and its 刷新, which opens the post's detail. */
    static Activity openDetail(Intent myPosts) throws Exception {
        View pager = Screens.open(myPosts).findViewById(R.id.view_pager);
        // The list loads its rows after opening, so the test waits until the post's title is a
        // whole label in the pager before tapping it.
        assertTrue(Screens.texts(pager), Screens.await(() -> Screens.texts(pager).contains("[朝阳区两室一厅整租]")));
        tap(pager, "朝阳区两室一厅整租");
        // The row's actions are awaited after the tap, because control ignores labels that are not
        // shown.
        assertTrue(Screens.await(() -> Screens.texts(pager).contains("[刷新]")));
        tap(pager, "刷新");
        Intent detail = Screens.nextStarted();
        assertEquals(MemberCenterPostContentActivity.class.getName(), detail.getComponent().getClassName());
        // Returns the opened detail; its contentBar holds the actions the tests tap.
        return Screens.open(detail);
    }

    /** Job: refresh my post; it refreshes once a day, then its 刷新 greys in the detail and in my posts. */
    @Test
    public void myPostRefreshesOnceAndThenGreys() throws Exception {
        Intent myPosts = publishAndGoToMyPosts();
        Activity detail = openDetail(myPosts);
        View bar = detail.findViewById(R.id.contentBar);
        tap(bar, "刷新");
        // The refresh answer comes after the click, so this waits until the same control that was
        // tapped turns disabled.
        assertTrue("刷新 greys once the post is refreshed", Screens.await(() -> !control(bar, "刷新").isEnabled()));
        // Looks the post up by title in the server's store; get throws if no post has that title,
        // which fails the test.
        Map<String, Object> mine = server.store.posts.values().stream()
                .filter(p -> "朝阳区两室一厅整租".equals(p.get("title"))).findFirst().get();
        // A refresh_at key shows the server recorded the refresh.
        assertNotNull("the stand-in refreshed the post", mine.get("refresh_at"));

        // Opening the kept intent again makes a new my-posts screen, so its row state comes from
        // the server after the refresh, not from the list loaded before it.
        View pager = Screens.open(myPosts).findViewById(R.id.view_pager);
        assertTrue(Screens.await(() -> Screens.texts(pager).contains("[朝阳区两室一厅整租]")));
        tap(pager, "朝阳区两室一厅整租");
        assertTrue(Screens.await(() -> Screens.texts(pager).contains("[刷新]")));
        // No await here: once the row's actions are shown, the greyed state must already be in
        // place.
        assertFalse("my posts list it as refreshed today", control(pager, "刷新").isEnabled());
    }

    /** Job: act on my post from its detail: 置顶 opens the top promotion, 删除 asks and deletes. */
    @Test
    public void myPostsDetailShowsItsActionsAndEachWorks() throws Exception {
        Activity detail = openDetail(publishAndGoToMyPosts());
        View bar = detail.findViewById(R.id.contentBar);
        // The exact text means the four actions must appear in this order with nothing else in the
        // bar.
        assertEquals("[置顶][刷新][修改][删除]", Screens.texts(bar));

        tap(bar, "置顶");
        // 置顶 only starts TopConditionActivity; the detail stays open, so the same bar is used next
        // for 删除.
        assertEquals(TopConditionActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());

        tap(bar, "删除");
        assertTrue(Screens.dialog(), Screens.dialog().contains("确认删除此信息？"));
        assertTrue(Screens.clickInDialog("确定"));
        assertTrue("the post is deleted", Screens.await(() -> server.store.posts.values().stream()
                .anyMatch(p -> "朝阳区两室一厅整租".equals(p.get("title")) && "1".equals(String.valueOf(p.get("is_deleted"))))));
        // After the delete, the detail closes itself.
        assertTrue(Screens.await(detail::isFinishing));
    }

    /** Job: 修改 my post from its detail: the edit form holds it, and 免费发布 saves the new title onto that post. */
    @Test
    public void myPostEditUpdatesThatPost() throws Exception {
        Intent myPosts = publishAndGoToMyPosts();
        tap(openDetail(myPosts).findViewById(R.id.contentBar), "修改");
        Intent edit = Screens.nextStarted();
        assertEquals(TemplateActivity.class.getName(), edit.getComponent().getClassName());
        Activity form = Screens.open(edit);
        ViewGroup template = form.findViewById(R.id.template_view);
        // Once [联系电话] shows, the edit form has laid out its fields; the post's own values arrive
        // later.
        assertTrue(Screens.await(() -> Screens.texts(template).contains("[联系电话]")));
        // the form fills in the post 0.5 s after it requested its fields
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue("the edit form holds my post", Screens.texts(template).contains("[朝阳区两室一厅整租]"));
        // Store size before saving; the same size afterwards proves the save changed a post
        // instead of adding one.
        int before = server.store.posts.size();

        // Relies on the first EditText under the template being the title field.
        PubPublishTest.views(template, EditText.class, new ArrayList<>()).get(0).setText("朝阳区两室一厅精装整租");
        assertTrue(Screens.click(form.getWindow().getDecorView(), "免费发布"));
        // The toast's text is read from its view through Screens.texts, hence the bracketed form.
        assertTrue("修改成功, and the form closes", Screens.await(() -> form.isFinishing() && ShadowToast.getLatestToast() != null
                && "[修改成功]".equals(Screens.texts(ShadowToast.getLatestToast().getView()))));
        assertEquals("no post is added", before, server.store.posts.size());
        assertTrue(server.store.posts.values().stream().anyMatch(p -> "朝阳区两室一厅精装整租".equals(p.get("title"))));
        View pager = Screens.open(myPosts).findViewById(R.id.view_pager);
        assertTrue(Screens.texts(pager), Screens.await(() -> Screens.texts(pager).contains("[朝阳区两室一厅精装整租]")));
        // The old title is gone from the list, so the edit replaced the post rather than adding a
        // second row.
        assertFalse("my posts lists one post", Screens.texts(pager).contains("[朝阳区两室一厅整租]"));

        // as on a device, the closed form is destroyed: it releases the shared template manager that it set to update its post
        Screens.destroy(form);
        // Each later publish must add exactly one post (publishFromList checks that the count
        // rises by one), so the destroyed edit form no longer turns new publishes into updates.
        // The edited post must still be stored afterwards.
        assertTrue("a second-hand post publishes as new", publishFromList(14, "手机", "九成新手机一部转让", "800", "九成新，无划痕，配件齐全。", "李四"));
        assertTrue("a job post publishes as new", publishFromList(2, "销售", "招聘销售代表数名", "5", "负责门店销售，底薪加提成。"));
        assertTrue(server.store.posts.values().stream().anyMatch(p -> "朝阳区两室一厅精装整租".equals(p.get("title"))));
    }

    /** Job: a 二手车 row reads its title, place and price, and my own used car's page lists its fields. */
    @Test
    public void usedCarRowsAndMyCarPageShowTheirFields() throws Exception {
        Screens.serve(GJPhoneService.class);
        // Category 6, subcategory 1 is the used-car list whose rows are read here.
        View rows = Screens.open(new Intent(RuntimeEnvironment.getApplication(), CategoryPostListActivity.class)
                .putExtra("extra_category_id", 6).putExtra("extra_subcategory_id", 1)).getWindow().getDecorView();
        // Title and place are checked as adjacent labels, so a row must show them in this order.
        assertTrue(Screens.texts(rows), Screens.await(() -> Screens.texts(rows).contains("[奥星X1 2019款 自动挡 个人一手车][朝阳 - 双井]")));
        assertTrue(Screens.texts(rows), Screens.texts(rows).contains("[65000元]"));

        View pager = publishMyUsedCar();
        assertTrue(Screens.await(() -> Screens.texts(pager).contains("[刷新]")));
        tap(pager, "刷新");
        // 刷新 in my posts starts the post's page, which is opened straight from the started intent.
        View page = Screens.open(Screens.nextStarted()).getWindow().getDecorView();
        assertTrue(Screens.texts(page), Screens.await(() -> Screens.texts(page).contains("九成新，三年车龄")));
        // Non-breaking spaces become plain ones, so the field strings below, with two ordinary
        // spaces after the colon, can match.
        String shown = Screens.texts(page).replace('\u00a0', ' ');
        for (String field : new String[] {"[35000元]", "[区域:  朝阳]", "[上牌日期:  2016年1月]", "[排气量:  1.6L]"}) {
            assertTrue(field + " in " + shown, shown.contains(field));
        }
    }

    /** Job: 修改 my used car from my posts: the form shows its price as a number, and 免费发布 saves the new price onto that post. */
    @Test
    public void myUsedCarEditShowsAndChangesItsPrice() throws Exception {
        View pager = publishMyUsedCar();
        assertTrue(Screens.await(() -> Screens.texts(pager).contains("[修改]")));
        tap(pager, "修改");
        Activity edit = Screens.open(Screens.nextStarted());
        ViewGroup editFields = edit.findViewById(R.id.bottom_bar);
        EditText price = (EditText) PubPublishTest.in(editFields, "价格", R.id.pub_input_text);
        // Waits until the price field holds 35000 as a bare number; the same car's page reads
        // 35000元.
        assertTrue(Screens.texts(editFields), Screens.await(() -> "35000".contentEquals(price.getText())));
        price.setText("33000");
        int before = server.store.posts.size();
        tap(edit.getWindow().getDecorView(), "免费发布");
        assertTrue("修改成功, and the form closes", Screens.await(edit::isFinishing));
        assertEquals("no post is added", before, server.store.posts.size());
        // The stored price is compared as the string 33000, and the title stays the one the car
        // was published with.
        assertTrue(server.store.posts.values().stream().anyMatch(p -> "甲牌汽车甲风1.6升手动".equals(p.get("title")) && "33000".equals(p.get("price"))));
    }

    /** Signs in, publishes a used car from 车辆's publish list and taps its row in my posts; answers my posts' pager. */
    View publishMyUsedCar() throws Exception {
        PubPublishTest.signIn("demo", "demo123");
        Activity form = PubPublishTest.usedCarForm("甲牌汽车甲风1.6升手动");
        tap(form.getWindow().getDecorView(), "免费发布");
        // The form must finish before the next started intent is read. Destroying it then releases
        // the shared template manager, as in the edit test, before my posts opens.
        assertTrue(Screens.await(form::isFinishing));
        Screens.destroy(form);

        // The intent the form started is my posts; the test opens it and waits for the car's row.
        View pager = Screens.open(Screens.nextStarted()).findViewById(R.id.view_pager);
        assertTrue(Screens.texts(pager), Screens.await(() -> Screens.texts(pager).contains("[甲牌汽车甲风1.6升手动]")));
        // Tapping the row leaves its actions shown in the pager the caller gets back.
        tap(pager, "甲牌汽车甲风1.6升手动");
        return pager;
    }

    /** From the category's publish list, taps the subcategory and publishes its form typed in order; true once the stand-in keeps it as a new post. */
    boolean publishFromList(int category, String subcategory, String... texts) throws Exception {
        Activity list = Screens.open(new Intent(RuntimeEnvironment.getApplication(), SubCategoryListActivity.class)
                .putExtra("extra_category_id", category).putExtra("extra_from_publish", true));
        assertTrue(Screens.clickItem(list.findViewById(R.id.sub_category_list), subcategory));
        Activity form = Screens.open(Screens.nextStarted());
        ViewGroup template = form.findViewById(R.id.template_view);
        assertTrue(Screens.await(() -> Screens.texts(template).contains("[联系电话]")));
        // Texts go into the EditTexts in view order. More texts than fields throws
        // IndexOutOfBoundsException, and texts[0] must be the title, since the result looks the
        // post up by it.
        List<EditText> edits = PubPublishTest.views(template, EditText.class, new ArrayList<>());
        for (int i = 0; i < texts.length; i++) {
            edits.get(i).setText(texts[i]);
        }
        int before = server.store.posts.size();
        tap(form.getWindow().getDecorView(), "免费发布");
        assertTrue(Screens.await(form::isFinishing));
        assertEquals("the form goes on to my posts", MemberCenterActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
        // True only if exactly one post was added and a stored post carries texts[0] as its title;
        // for example, with 3 posts before, the count must now be 4.
        return server.store.posts.size() == before + 1 && server.store.posts.values().stream().anyMatch(p -> texts[0].equals(p.get("title")));
    }
}
