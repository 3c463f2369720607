/*
 * Checks the used-car brand picker end to end: picking brand, series and model through
 * PubPublishTest.pickCar, what the form fills in afterwards, what the BackendServer stores on
 * publish, and how a published car reads on its page and in its edit form. setUp signs in as demo
 * before every test, so each test starts signed in.
 */
package com.oblalor.android.publish;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.Screens;
import com.oblalor.android.StandIn;
import com.oblalor.android.comment.GJPhoneService;
import com.oblalor.android.control.PostDetailActivity;
import com.oblalor.android.control.SubCategoryListActivity;
import com.oblalor.android.data.config.DebugSwitches;
import com.oblalor.android.publish.ui.PubWheelView;
import com.oblalor.android.template.control.TemplateActivity;
import com.oblalor.stub.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Map;

import static org.junit.Assert.*;

/** The used car's 品牌: brand, series and model picked in the Pub form and in the template form. */
@RunWith(RobolectricTestRunner.class)
public class CarBrandTest {
    BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        GJApplication.lock = new Object();
        DebugSwitches.verboseLog = false;
        PubPublishTest.signIn("demo", "demo123");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Job: 二手车 → 品牌 → brand → series → model fills 品牌, 排量, 变速箱 and 标题; 免费发布 sends the brand with the post. */
    @Test
    public void pickTheModelOfAUsedCarAndPublish() throws Exception {
        Activity list = Screens.open(new Intent(RuntimeEnvironment.getApplication(), SubCategoryListActivity.class)
                .putExtra("extra_category_id", 6).putExtra("extra_from_publish", true));
        assertTrue(Screens.clickItem(list.findViewById(R.id.sub_category_list), "二手车"));
        Activity form = Screens.open(Screens.nextStarted());
        ViewGroup fields = form.findViewById(R.id.bottom_bar);
        // pickCar walks brand, series and model in the picker opened from the 品牌 row and returns
        // the screen whose texts the next line checks.
        View series = PubPublishTest.pickCar(form, PubPublishTest.in(fields, "品牌", R.id.onclickText), "甲牌汽车", "甲风", "1.6L MT 舒适型")
                .getWindow().getDecorView();
        assertTrue("only the brand's series", Screens.texts(series).contains("[甲风][甲云]") && !Screens.texts(series).contains("丙星"));
        String shown = Screens.texts(fields);
        // The title joins brand, series, 1.6升 and 手动, and the model's displacement and gearbox
        // fill 排量 and 变速箱.
        assertTrue(shown, shown.contains("[标题][甲牌汽车甲风1.6升手动]") && shown.contains("[品牌][1.6L MT 舒适型][排量][1.6][变速箱][手动]"));
        // gearboxOption1 is the manual choice the picked model set.
        assertTrue(((RadioButton) form.findViewById(R.id.gearboxOption1)).isChecked());

        PubPublishTest.fillCarForm(fields, "甲牌汽车甲风1.6升手动");
        // Opens the first wheel picker and confirms its shown value with 确定.
        PubPublishTest.views(fields, PubWheelView.class, new ArrayList<>()).get(0).findViewById(R.id.pickText).performClick();
        assertTrue(Screens.clickInDialog("确定"));
        assertTrue(Screens.click(form.getWindow().getDecorView(), "免费发布"));
        assertTrue("the form closes once the stand-in took the post", Screens.await(form::isFinishing));
        Map<String, Object> post = server.store.posts.values().stream()
                .filter(p -> "甲牌汽车甲风1.6升手动".equals(p.get("title"))).findFirst().get();
        // The four stored values are joined into one string, so a failure shows all of them.
        assertEquals("[101, 201, 301, 1.6]", String.valueOf(java.util.Arrays.asList(
                post.get("minor_category"), post.get("tag"), post.get("car_id"), post.get("air_displacement"))));
    }

    /** Job: a used car published with its 品牌 and 自动 tapped: its page shows 品牌, 车系 and 变速箱; 修改 from my posts shows the car in 品牌. */
    @Test
    public void aUsedCarsPageAndItsEditShowTheCar() throws Exception {
        Activity form = PubPublishTest.usedCarForm("甲风轿车自动挡转让");
        View automatic = form.findViewById(R.id.gearboxOption2);
        // Checked first, so the click goes to an option that is shown and enabled.
        assertTrue(automatic.isShown() && automatic.isEnabled());
        automatic.performClick();
        assertTrue(Screens.click(form.getWindow().getDecorView(), "免费发布"));
        assertTrue(Screens.await(form::isFinishing));
        Screens.destroy(form);
        Intent myPosts = Screens.nextStarted();
        // puid is read from the stored post and passed to the page as a string extra.
        Object puid = server.store.posts.values().stream().filter(p -> "甲风轿车自动挡转让".equals(p.get("title"))).findFirst().get().get("puid");

        Screens.serve(GJPhoneService.class);
        Activity page = Screens.open(new Intent(RuntimeEnvironment.getApplication(), PostDetailActivity.class)
                .putExtra("extra_category_id", 6).putExtra("extra_subcategory_id", 1).putExtra("puid", String.valueOf(puid)));
        View panel = page.findViewById(R.id.extraInfoPanel);
        // Exact match of the four fields once non-breaking spaces become plain; the full-width
        // spaces inside the labels stay.
        assertTrue(Screens.texts(panel), Screens.await(() -> Screens.texts(panel).replace('\u00a0', ' ')
                .equals("[品　　牌:  甲牌汽车][车　　系:  甲风][排  气  量:  1.6L][变  速  箱:  自动]")));

        View pager = Screens.open(myPosts).findViewById(R.id.view_pager);
        // click inside await tries again until the row is in the list.
        assertTrue(Screens.await(() -> Screens.click(pager, "甲风轿车自动挡转让")));
        assertTrue(Screens.await(() -> Screens.click(pager, "修改")));
        Activity edit = Screens.open(Screens.nextStarted());
        View brand = PubPublishTest.in(edit.findViewById(R.id.bottom_bar), "品牌", R.id.onclickText);
        // The edit's 品牌 row shows brand and series together, without the model.
        assertTrue(Screens.await(() -> "甲牌汽车甲风".equals(((TextView) brand).getText().toString())));
        assertTrue(((RadioButton) edit.findViewById(R.id.gearboxOption2)).isChecked());
    }

    /** Job: the template form of 二手车 (cars_secondhand): its 品牌 row opens the same picker and shows the car picked. */
    @Test
    public void pickTheModelInTheTemplateForm() throws Exception {
        Activity form = Screens.open(new Intent(RuntimeEnvironment.getApplication(), TemplateActivity.class)
                .putExtra("categoryid", 6).putExtra("subcategoryid", 1));
        ViewGroup template = form.findViewById(R.id.template_view);
        assertTrue(Screens.await(() -> Screens.texts(template).contains("[品牌]")));
        TextView row = template.findViewById(R.id.saleRow);
        assertEquals("请选择品牌车型", row.getHint().toString());
        PubPublishTest.pickCar(form, row, "乙牌汽车", "乙途", "1.4L MT 都市版");
        // Here the row joins brand, series and model into one text.
        assertEquals("乙牌汽车乙途1.4L MT 都市版", row.getText().toString());
    }
}
