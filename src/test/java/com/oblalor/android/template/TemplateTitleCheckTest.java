/*
 * Checks that the XML template publish form refuses a title that breaks its length rule, publishes
 * once the title is fixed, and that the new post then shows as a row in the category list. It also
 * holds the openFilledForm helpers that the other template tests use. One signs in, fetches
 * geography and builds the intent for a category-7 house form. The other opens any template
 * intent, waits until the form is built and types the texts into its EditTexts in layout order.
 * Each test runs against a fresh BackendServer started in setUp and stopped in tearDown.
 */
package com.oblalor.android.template;

import android.app.Activity;
import android.content.Intent;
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
import com.oblalor.android.data.config.DebugSwitches;
import com.oblalor.android.publish.PubPublishTest;
import com.oblalor.android.template.control.TemplateActivity;
import com.oblalor.stub.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The XML template form checks each input against its template's rule before it publishes. */
@RunWith(RobolectricTestRunner.class)
public class TemplateTitleCheckTest {
    BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        GJApplication.lock = new Object();
        DebugSwitches.verboseLog = false;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Job: publish a whole-flat rental (category 7, subcategory 1) as the category list opens it; its row shows its 户型 and 面积. */
    @Test
    public void shortTitleIsRefusedWithTheTipAndAValidOnePublishes() throws Exception {
        Activity form = openFilledForm(1, "好房", "3500", "75", "两室一厅，南北通透，家具家电齐全。", "李四", "13800138000");
        ViewGroup template = form.findViewById(R.id.template_view);
        // Counting posts before the tap lets the test prove that the refused title stored nothing.
        int before = server.store.posts.size();
        form.findViewById(R.id.free_publish).performClick();
        // Idling the main looper runs the work the click queued, so the tip is on screen before it
        // is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(Screens.texts(template), Screens.texts(template).contains("请填写 5 到 30 个字的标题"));
        assertFalse(form.isFinishing());
        assertEquals("the short title reaches no post", before, server.store.posts.size());

        // The first EditText in layout order is the title, the same field openFilledForm filled
        // first.
        PubPublishTest.views(template, EditText.class, new ArrayList<>()).get(0).setText("朝阳区两室一厅整租");
        // The rooms row has no id to look up, so it is found by its hint; its click opens a picker
        // whose preset choice 确定 accepts, giving 3室2厅2卫.
        TextView rooms = PubPublishTest.views(template, TextView.class, new ArrayList<>()).stream()
                .filter(t -> "请选择户型".equals(String.valueOf(t.getHint()))).findFirst().get();
        assertTrue(rooms.isShown() && rooms.performClick());
        assertTrue(Screens.clickInDialog("确定"));
        assertTrue(Screens.texts(template), Screens.texts(template).contains("[户型][3室2厅2卫]"));
        form.findViewById(R.id.free_publish).performClick();
        assertTrue("the form closes once the stand-in took the post", Screens.await(form::isFinishing));
        assertFalse(Screens.texts(template), Screens.texts(template).contains("请填写 5 到 30 个字的标题"));
        // The next started intent shows where the form sends the user after a successful publish.
        Intent then = Screens.nextStarted();
        assertEquals("a post from the publish tab goes on to my posts",
                com.oblalor.android.myinfo.control.MemberCenterActivity.class.getName(), then.getComponent().getClassName());
        Map<String, Object> sent = null;
        // Keeps the last stored post with the new title; price and contact are then compared as
        // the raw strings typed into the form.
        for (Map<String, Object> p : server.store.posts.values()) {
            if ("朝阳区两室一厅整租".equals(p.get("title"))) sent = p;
        }
        assertNotNull(sent);
        assertEquals("3500", sent.get("price"));
        assertEquals("李四", sent.get("person"));

        Screens.serve(GJPhoneService.class);
        View rows = Screens.open(new Intent(RuntimeEnvironment.getApplication(), CategoryPostListActivity.class)
                .putExtra("extra_category_id", 7).putExtra("extra_subcategory_id", 1)).getWindow().getDecorView();
        // The list row joins the new title with the room count from the picker and the 75 typed as
        // area, shown as 3室 and 75㎡.
        assertTrue(Screens.texts(rows), Screens.await(() -> Screens.texts(rows).contains("[朝阳区两室一厅整租][3室  75㎡]")));
    }

    /**
     * Signed in as demo, with the city's districts fetched, opens the house form of the subcategory
     * as the category list opens it (fromType 2) and fills its fields in order with the texts.
     */
    public static Activity openFilledForm(int subcategory, String... texts) throws Exception {
        // Signing in and fetching the city's geography first means the form opens with an account
        // and districts to offer.
        PubPublishTest.signIn("demo", "demo123");
        PubPublishTest.fetchGeography();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TemplateActivity.class);
        intent.putExtra("categoryid", 7);
        intent.putExtra("subcategoryid", subcategory);
        intent.putExtra("fromType", 2);
        return openFilledForm(intent, texts);
    }

    /** Opens the form of the intent that the app started and fills its fields in order with the texts. */
    public static Activity openFilledForm(Intent intent, String... texts) throws Exception {
        Activity form = Screens.open(intent);
        ViewGroup template = form.findViewById(R.id.template_view);
        // The 联系电话 label is taken as the sign that the form is fully built; filling earlier could
        // miss EditTexts added later.
        assertTrue(Screens.await(() -> Screens.texts(template).contains("[联系电话]")));
        List<EditText> edits = PubPublishTest.views(template, EditText.class, new ArrayList<>());
        // Texts go to EditTexts by position, so callers pass them in layout order; more texts than
        // fields throws IndexOutOfBoundsException, and fewer leave the rest empty.
        for (int i = 0; i < texts.length; i++) {
            edits.get(i).setText(texts[i]);
        }
        return form;
    }
}
