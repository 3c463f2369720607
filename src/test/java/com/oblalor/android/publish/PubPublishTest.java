/*
 * Holds the helpers the publish tests share, along with tests of several publish flows against a
 * fresh BackendServer. The helpers have to run in a set order: signIn logs in and stores the city,
 * fetchGeography loads that city's districts and streets, and only then can a form's area row
 * offer 朝阳. Field helpers locate a form's PubBaseView by its label, or an EditText by its hint,
 * and act on the view inside it. Tests then look at the server's post store to see what the form
 * sent, and follow the screens the app starts next.
 */
package com.oblalor.android.publish;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.Screens;
import com.oblalor.android.StandIn;
import com.oblalor.android.comment.GJPhoneService;
import com.oblalor.android.control.CategoryPostListActivity;
import com.oblalor.android.control.SubCategoryListActivity;
import com.oblalor.android.data.city.CityInfo;
import com.oblalor.android.data.config.DebugSwitches;
import com.oblalor.android.jobs.activity.MyResumeActivity;
import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.android.myinfo.control.PhoneCreditActivity;
import com.oblalor.android.publish.control.PostPublishController;
import com.oblalor.android.publish.control.PubTemplateActivity;
import com.oblalor.android.publish.ui.PubBaseView;
import com.oblalor.android.publish.ui.PubWheelView;
import com.oblalor.android.template.control.TemplateActivity;
import com.oblalor.stub.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Publishing: a resume through the XML template form, a phone check before a recruit post. */
@RunWith(RobolectricTestRunner.class)
public class PubPublishTest {
    /**
     * Started in setUp and stopped in tearDown; its store holds the posts each test sends.
     */
    BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Set before any form opens, because the spinners read the row they start on.
        realSpinners();
        server = StandIn.start();
        GJApplication.lock = new Object();
        DebugSwitches.verboseLog = false;
    }

    /**
     * The resume form's spinners (PubNormalSpinnerView) read the row that a device's Spinner hands
     * its listener on layout; Robolectric's hands none, at once, unless this switch is on.
     */
    public static void realSpinners() {
        // Set as a JVM-wide system property; nothing here clears it, so later tests also run with
        // it on.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Signs in through the app's login call, then picks Beijing and loads the categories as the start path does. */
    public static void signIn(String name, String password) {
        Context ctx = RuntimeEnvironment.getApplication();
        // The login response goes straight into handleLoginResponse, and the sign-in counts once
        // isLoggedIn turns true.
        LoginHelper.loginWithPassword(name, password, null, 0,
                r -> LoginHelper.handleLoginResponse(r, null, true, ok -> { }));
        assertTrue(Screens.await(() -> LoginHelper.isLoggedIn(ctx)));
        CityInfo city = new CityInfo();
        // City code bj and id 12 are what the category request and fetchGeography read back
        // through AppDataUtil.getCityInfo.
        city.level = 1; city.code = "bj"; city.cityId = "12"; city.cityName = "北京"; city.provinceId = 12; city.displayOrder = 0;
        AppDataUtil.saveCityInfo(ctx, city);
        AppDataUtil.requestCategoryList(ctx, null, city, false);
        // Categories arrive asynchronously; the wait ends once getCategories returns a non-null
        // value.
        assertTrue(Screens.await(() -> AppDataUtil.getCategories() != null));
    }

    /** Fetches the current city's districts and streets as the start does (LaunchActivity) and loads them into it. */
    public static void fetchGeography() {
        Context ctx = RuntimeEnvironment.getApplication();
        List<Boolean> fetched = new ArrayList<>();
        // The callback records only that an answer came back, not whether it succeeded.
        // loadCityData returning true is what shows the data can be used.
        AppDataUtil.requestLastGeography(ctx, AppDataUtil.getCityInfo(ctx), false, (ok, request) -> fetched.add(ok));
        assertTrue(Screens.await(() -> !fetched.isEmpty()));
        assertTrue(AppDataUtil.loadCityData(ctx, AppDataUtil.getCityInfo(ctx)));
    }

    /** Taps the district, then its street, in the 选择区域 dialog that a form's 区域 row opened. */
    public static void pickArea(String district, String street) {
        // Precondition: the area row has already opened the 选择区域 dialog.
        assertTrue(Screens.dialog(), Screens.dialog().contains("[选择区域]"));
        for (String place : new String[] {district, street}) {
            // The latest dialog is looked up again on every attempt, so the street is searched for
            // in whichever dialog is newest after the district tap.
            assertTrue(Screens.dialog(), Screens.await(() -> Screens.clickItem(ShadowDialog.getLatestDialog().getWindow().getDecorView(), place)));
        }
    }

    /**
     * Depth-first, parent before children, adding every view of the type into out and returning
     * out. Callers index the result, so child order decides which view get(0) returns.
     */
    public static <T extends View> List<T> views(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v)) out.add(type.cast(v));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views(((ViewGroup) v).getChildAt(i), type, out);
        return out;
    }

    /** The view of the id inside the form's field that shows the label. */
    public static View in(View form, String label, int id) {
        for (PubBaseView field : views(form, PubBaseView.class, new ArrayList<>())) {
            // Matched on the field's lable member; the first field in traversal order with that
            // label wins.
            if (label.equals(field.lable)) {
                return field.findViewById(id);
            }
        }
        // The failure names the label and lists the form's texts, so a renamed label shows what
        // the form holds instead.
        throw new AssertionError(label + " not in " + Screens.texts(form));
    }

    /** Taps the field's picker and, in each list it opens, the item with the text. */
    public static void pick(View form, String label, int id, String... items) {
        View picker = in(form, label, id);
        // The picker has to be shown and enabled before it is tapped.
        assertTrue(label, picker.isShown() && picker.isEnabled() && picker.performClick());
        for (String item : items) {
            assertTrue(Screens.dialog(), Screens.await(() -> {
                android.widget.ListView list = Screens.list(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView());
                if (list != null) {
                    // Items are populated on the latest dialog's ListView each attempt, so its
                    // rows exist as child views when clickItem looks for the text.
                    shadowOf(list).populateItems();
                }
                return Screens.clickItem(list, item);
            }));
        }
    }

    public static String get(BackendServer server, String path) throws Exception {
        // Fetches a path on the server and decodes the whole body as UTF-8.
        try (InputStream in = new URL(server.baseUrl() + path).openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    /** Job: create my resume in the template form, as the daily-jobs tab opens it (category 11, fromType 4). */
    @Test
    public void createResumeThroughTemplateForm() throws Exception {
        signIn("demo", "demo123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TemplateActivity.class);
        // Category 11, job content 11 and fromType 4 are the extras the resume form is opened
        // with.
        intent.putExtra("categoryid", 11);
        intent.putExtra("jobContentId", 11);
        intent.putExtra("fromType", 4);
        Activity form = Screens.open(intent);
        ViewGroup template = form.findViewById(R.id.template_view);
        // The template adds its fields after it loads; more than three children means it has been
        // built.
        assertTrue("the resume form is built from its template", Screens.await(() -> template.getChildCount() > 3));
        String shown = Screens.texts(template);
        assertTrue(shown, shown.contains("[姓名]") && shown.contains("[自我介绍]") && shown.contains("[13800138000]"));

        List<EditText> edits = views(template, EditText.class, new ArrayList<>());
        // The name goes in the first EditText and the self-introduction in the last, so the
        // template must keep them at those ends.
        edits.get(0).setText("张三");
        edits.get(edits.size() - 1).setText("五年销售经验，吃苦耐劳，善于沟通。");
        form.findViewById(R.id.one_publish).performClick();
        // The first send has no gender picked, and the form stays open.
        assertFalse("an unpicked gender keeps the form open", form.isFinishing());
        // The first RadioButton in the template picks a gender, which lets the second send go
        // through.
        views(template, android.widget.RadioButton.class, new ArrayList<>()).get(0).performClick();
        form.findViewById(R.id.one_publish).performClick();

        assertTrue("the form closes once the stand-in took the resume", Screens.await(form::isFinishing));
        Map<String, Object> resume = null;
        for (Map<String, Object> p : server.store.posts.values()) {
            // The resume is matched on category "11" and the typed name; if several match, the
            // last one found is kept.
            if ("11".equals(p.get("CategoryId")) && "张三".equals(p.get("person"))) resume = p;
        }
        assertNotNull("the stand-in keeps the resume", resume);
        assertEquals("五年销售经验，吃苦耐劳，善于沟通。", resume.get("description"));
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        // The form returns the stored post's id as post_id in its result.
        assertEquals(resume.get("id"), shadowOf(form).getResultIntent().getStringExtra("post_id"));
    }

    /** Job: add my photo to a new resume. The photo control offers 拍照上传 and 从相册中选择; the album's pick, once cropped, shows in the form. */
    @Test
    public void addAPhotoToAResume() throws Exception {
        signIn("demo", "demo123");
        MyResumeActivity host = Robolectric.buildActivity(MyResumeActivity.class).setup().get();
        // Category -5 with subcategory -1 starts the resume form that carries the photo control.
        new PostPublishController(host, -5, -1, 3).startPublish();
        Activity form = Screens.open(Screens.nextStarted());
        View add = form.findViewById(R.id.add_photo_layout);
        assertTrue(Screens.await(() -> add.isShown() && add.isEnabled()));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Drains earlier requests so the album request is the next one read.
        while (shadowOf(form).getNextStartedActivityForResult() != null) { }
        add.performClick();
        assertTrue(Screens.dialog(), Screens.dialog().contains("[拍照上传]"));
        assertTrue(Screens.clickInDialog("从相册中选择"));
        ShadowActivity.IntentForResult album = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, album.intent.getAction());
        // After the album answers with this content URI, the form starts a crop request.
        shadowOf(form).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        ShadowActivity.IntentForResult crop = shadowOf(form).getNextStartedActivityForResult();
        Bitmap picked = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
        shadowOf(form).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", picked));
        // assertSame: the form shows the very Bitmap the crop returned, not a copy.
        assertSame(picked, ((BitmapDrawable) ((ImageView) form.findViewById(R.id.add_image)).getDrawable()).getBitmap());
    }

    /** Job: verify a phone. A recruit post (category 2) by a user with no bound phone asks for the SMS code first. */
    @Test
    public void verifyPhoneBeforeRecruitPost() throws Exception {
        // A user created without a phone, so a recruit post has to go through phone verification
        // first.
        server.store.newUser("nophone", "pw123456");
        signIn("nophone", "pw123456");
        MyResumeActivity host = Robolectric.buildActivity(MyResumeActivity.class).setup().get();
        PostPublishController controller = new PostPublishController(host, 2, 0, 2);
        controller.startPublish();
        Intent next = Screens.nextStarted();
        // With no bound phone, the controller starts PhoneCreditActivity instead of the form.
        assertEquals(PhoneCreditActivity.class.getName(), next.getComponent().getClassName());
        Activity credit = Screens.open(next);

        EditText phone = credit.findViewById(R.id.auth_phone_input);
        phone.setText("123");
        assertTrue(Screens.click(credit.getWindow().getDecorView(), "获取验证码"));
        // "123" is refused locally: an error is set on the field and no code is requested.
        assertNotNull("a malformed number is refused on the spot", phone.getError());

        phone.setText("13912345678");
        assertTrue(Screens.click(credit.getWindow().getDecorView(), "获取验证码"));
        assertTrue(Screens.await(() -> credit.findViewById(R.id.auth_input_code_layout).getVisibility() == View.VISIBLE));
        ((EditText) credit.findViewById(R.id.auth_code_input)).setText("000000x");
        // Sends the code "000000x", which should not match; the wait for the dialog to close shows
        // that the answer arrived.
        assertTrue(Screens.click(credit.getWindow().getDecorView(), "提交"));
        assertTrue(Screens.await(() -> Screens.dialog() == null));
        assertFalse("a wrong code binds nothing", credit.isFinishing());

        // The server's SMS endpoint returns the code it issued for this phone as JSON.
        String code = new org.json.JSONObject(get(server, "/stub/sms?phone=13912345678")).getString("code");
        ((EditText) credit.findViewById(R.id.auth_code_input)).setText(code);
        assertTrue(Screens.click(credit.getWindow().getDecorView(), "提交"));
        assertTrue(Screens.await(credit::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(credit).getResultCode());
        // A correct code binds the number on the server user, not only in the app.
        assertEquals("13912345678", server.store.userByName("nophone").phone);

        // Request code 1217 with RESULT_OK returns true, and the controller goes on to open the
        // recruit form.
        assertTrue(controller.onActivityResult(1217, Activity.RESULT_OK));
        next = Screens.nextStarted();
        assertEquals("with the phone bound the recruit form opens", PubTemplateActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("categoryid", 0));
    }

    /** Job: publish through a Pub* form. Category 6 opens the native form; a field that breaks its rule keeps the post back. */
    @Test
    public void publishThroughPubForm() throws Exception {
        signIn("demo", "demo123");
        MyResumeActivity host = Robolectric.buildActivity(MyResumeActivity.class).setup().get();
        new PostPublishController(host, 6, 0, 2).startPublish();
        Intent next = Screens.nextStarted();
        assertEquals(PubTemplateActivity.class.getName(), next.getComponent().getClassName());
        Activity form = Screens.open(next);
        ViewGroup fields = form.findViewById(R.id.bottom_bar);
        assertTrue(Screens.texts(fields), Screens.texts(fields).contains("[标题]") && Screens.texts(fields).contains("[联系电话]"));

        // The title "急售" has two characters, under the five the form requires, so this first send
        // has to be refused.
        List<EditText> edits = fillCarForm(fields, "急售");
        int before = server.store.posts.size();
        form.findViewById(R.id.save_button).performClick();
        // Running the main looper's pending work lets the validation tip appear before the checks.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue("a 2-character title is refused with its tip", Screens.texts(fields).contains("请填写 5 到 30 个字的标题"));
        // The store size is unchanged, so nothing was sent for the refused title.
        assertEquals(before, server.store.posts.size());
        assertFalse(form.isFinishing());

        edits.get(0).setText("急售二手轿车一辆");
        form.findViewById(R.id.save_button).performClick();
        assertTrue("the form closes once the stand-in took the post", Screens.await(form::isFinishing));
        Map<String, Object> sent = sentPost("急售二手轿车一辆");
        assertNotNull(sent);
        assertEquals("6", sent.get("CategoryId"));
        assertEquals("35000", sent.get("price"));
        assertEquals("李四", sent.get("person"));
        // After the post is accepted, the next screen started is the member centre.
        Intent then = Screens.nextStarted();
        assertEquals("a free post from the category list goes on to my posts",
                com.oblalor.android.myinfo.control.MemberCenterActivity.class.getName(), then.getComponent().getClassName());
    }

    /** Job: publish a used car (车辆/二手车, category 6 subcategory 1): the form asks 上牌时间, not a floor. */
    @Test
    public void publishAUsedCarWithItsLicenceDate() throws Exception {
        signIn("demo", "demo123");
        MyResumeActivity host = Robolectric.buildActivity(MyResumeActivity.class).setup().get();
        // Subcategory 1 of category 6 is the form that asks 上牌时间 and has no 楼层 field.
        new PostPublishController(host, 6, 1, 2).startPublish();
        Activity form = Screens.open(Screens.nextStarted());
        ViewGroup fields = form.findViewById(R.id.bottom_bar);
        assertTrue(Screens.texts(fields), Screens.texts(fields).contains("[上牌时间]") && !Screens.texts(fields).contains("楼层"));

        pickCar(form, in(fields, "品牌", R.id.onclickText), "甲牌汽车", "甲风", "1.6L MT 舒适型");
        fillCarForm(fields, "急售二手轿车一辆");
        // Opens the first wheel on the form, and 确定 accepts the date it shows first.
        views(fields, PubWheelView.class, new ArrayList<>()).get(0).findViewById(R.id.pickText).performClick();
        assertTrue(Screens.clickInDialog("确定"));
        assertTrue(Screens.texts(fields), Screens.texts(fields).contains("[2016年1月]"));
        form.findViewById(R.id.save_button).performClick();
        assertTrue("the form closes once the stand-in took the post", Screens.await(form::isFinishing));
        Map<String, Object> sent = sentPost("急售二手轿车一辆");
        assertNotNull(sent);
        // The picked licence date is sent split into license_year and license_math, and no ceng
        // key is sent.
        assertEquals("2016", sent.get("license_year"));
        assertEquals("1", sent.get("license_math"));
        assertFalse(sent.containsKey("ceng"));
    }

    /**
     * Job: publish a ride share: 拼车 opens from the 车辆 publish list (as a category home's 发布 opens it), asks its date, 出发时间,
     * 起点 and 终点 and publishes; its row reads when it leaves, its page and my page show its route and 出发时间, and 修改 shows its date.
     */
    @Test
    public void publishARideShareFromThePublishList() throws Exception {
        signIn("demo", "demo123");
        Activity list = Screens.open(new Intent(RuntimeEnvironment.getApplication(), SubCategoryListActivity.class)
                .putExtra("extra_category_id", 6).putExtra("extra_from_publish", true));
        // The 拼车 item in category 6's publish list starts the ride-share form.
        assertTrue(Screens.clickItem(list.findViewById(R.id.sub_category_list), "拼车"));
        Activity form = Screens.open(Screens.nextStarted());
        ViewGroup fields = form.findViewById(R.id.bottom_bar);
        assertTrue(Screens.texts(fields), Screens.texts(fields).contains("[出发时间]"));

        fillCarForm(fields, "国贸到望京 早班拼车");
        typeByHint(fields, new String[][] {{"请填写起点", "国贸"}, {"请填写终点", "望京"}});
        // Tomorrow's date, written with no zero padding, in the form the date list shows.
        java.time.LocalDate day = java.time.LocalDate.now().plusDays(1);
        String picked = day.getYear() + "年" + day.getMonthValue() + "月" + day.getDayOfMonth() + "日";
        pick(fields, "出发日期", R.id.onclickText, picked);
        views(fields, PubWheelView.class, new ArrayList<>()).get(0).findViewById(R.id.pickText).performClick();
        assertTrue(Screens.clickInDialog("确定"));
        // 08:00 is the time the wheel shows first, accepted by 确定 unchanged.
        assertTrue(Screens.texts(fields), Screens.texts(fields).contains("[出发日期][" + picked + "][出发时间][08:00]"));
        assertTrue(Screens.click(form.getWindow().getDecorView(), "免费发布"));
        assertTrue("the form closes once the stand-in took the post", Screens.await(form::isFinishing));
        // The form is destroyed before the next started screen is read, which should be my posts.
        Screens.destroy(form);
        Intent myPosts = Screens.nextStarted();
        // major_category "9" matches the subcategory 9 that the category list below is opened
        // with.
        assertEquals("9", sentPost("国贸到望京 早班拼车").get("major_category"));

        Screens.serve(GJPhoneService.class);
        View rows = Screens.open(new Intent(RuntimeEnvironment.getApplication(), CategoryPostListActivity.class)
                .putExtra("extra_category_id", 6).putExtra("extra_subcategory_id", 9)).getWindow().getDecorView();
        // A row shows month, day and time without the year, for example [M月D日 08:00出发].
        String leaves = "[" + day.getMonthValue() + "月" + day.getDayOfMonth() + "日 08:00出发]";
        assertTrue("its 拼车 row reads its title, place, price and when it leaves", Screens.await(() ->
                Screens.texts(rows).contains("[国贸到望京 早班拼车][朝阳][35000元]") && Screens.texts(rows).contains(leaves)));
        assertTrue(Screens.clickItem(rows, "国贸到望京 早班拼车"));
        View page = Screens.open(Screens.nextStarted()).getWindow().getDecorView();
        String at = day.getYear() + "-" + day.getMonthValue() + "-" + day.getDayOfMonth() + " 08:00";
        // Non-breaking spaces become plain spaces before matching, and the 起点 and 终点 labels are
        // padded with full-width spaces.
        assertTrue(Screens.texts(page), Screens.await(() -> Screens.texts(page).replace('\u00a0', ' ')
                .matches(".*起\u3000\u3000点:  国贸.*终\u3000\u3000点:  望京.*出发时间:  " + at + ".*")));

        // My-posts is opened only now, from the intent saved when the form closed.
        View pager = Screens.open(myPosts).findViewById(R.id.view_pager);
        assertTrue(Screens.texts(pager), Screens.await(() -> Screens.click(pager, "国贸到望京 早班拼车")));
        // 刷新 on the post's row starts my own page for that post.
        assertTrue(Screens.await(() -> Screens.click(pager, "刷新")));
        Activity mine = Screens.open(Screens.nextStarted());
        View minePage = mine.getWindow().getDecorView();
        assertTrue(Screens.texts(minePage), Screens.await(() -> Screens.texts(minePage).replace('\u00a0', ' ')
                .contains("[起点:  国贸][终点:  望京][出发时间:  " + at + "]")));
        assertTrue(Screens.click(mine.findViewById(R.id.contentBar), "修改"));
        ViewGroup edit = Screens.open(Screens.nextStarted()).findViewById(R.id.bottom_bar);
        // 修改 opens the form filled in again; the stored date has to come back as the same text
        // that was picked.
        assertTrue(Screens.texts(edit), Screens.await(() -> Screens.texts(edit).contains("[出发日期][" + picked + "]")));
    }

    /** Types the car form's 标题, 价格, 描述, 联系人 and 联系电话 (returned in that order) and picks 区域 朝阳. */
    public static List<EditText> fillCarForm(ViewGroup fields, String title) {
        List<EditText> edits = new ArrayList<>();
        String[] texts = {"标题", title, "价格", "35000", "描述", "九成新，三年车龄，无事故，手续齐全。", "联系人", "李四", "联系电话", "13800138000"};
        // texts alternates label and value, so pair i/2 fills the field for texts[i] with texts[i
        // + 1]. The EditTexts come back in that order: 标题, 价格, 描述, 联系人, 联系电话.
        for (int i = 0; i < texts.length; i += 2) {
            edits.add((EditText) in(fields, texts[i], R.id.pub_input_text));
            edits.get(i / 2).setText(texts[i + 1]);
        }
        // Geography is fetched on every call, so the area dialog has districts even when the
        // caller never fetched them.
        fetchGeography();
        // The first onclickText under fields is the row that opens the district dialog.
        View area = fields.findViewById(R.id.onclickText);
        assertTrue(area.isShown() && area.isEnabled() && area.performClick());
        assertTrue(Screens.dialog(), Screens.await(() -> Screens.clickItem(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "朝阳")));
        return edits;
    }

    /** The 二手车 form from 车辆's publish list, with 甲牌汽车甲风 1.6L MT 舒适型 picked, filled under the title and its 上牌时间 picked. */
    public static Activity usedCarForm(String title) throws Exception {
        Activity list = Screens.open(new Intent(RuntimeEnvironment.getApplication(), SubCategoryListActivity.class)
                .putExtra("extra_category_id", 6).putExtra("extra_from_publish", true));
        // 二手车 in category 6's publish list opens this form; the car has to be picked before the
        // fields are filled.
        assertTrue(Screens.clickItem(list.findViewById(R.id.sub_category_list), "二手车"));
        Activity form = Screens.open(Screens.nextStarted());
        ViewGroup fields = form.findViewById(R.id.bottom_bar);
        pickCar(form, in(fields, "品牌", R.id.onclickText), "甲牌汽车", "甲风", "1.6L MT 舒适型");
        fillCarForm(fields, title);
        views(fields, PubWheelView.class, new ArrayList<>()).get(0).findViewById(R.id.pickText).performClick();
        assertTrue(Screens.clickInDialog("确定"));
        return form;
    }

    /** Types each pair's text into the shown fields whose hint is the pair's first. */
    public static void typeByHint(View form, String[][] typed) {
        // Every field is checked against every pair, and only shown fields are filled. A field
        // matched by two pairs keeps the later pair's text.
        for (EditText field : views(form, EditText.class, new ArrayList<>())) {
            for (String[] t : typed) {
                if (field.isShown() && t[0].equals(String.valueOf(field.getHint()))) field.setText(t[1]);
            }
        }
    }

    /**
     * Taps a used car's 品牌 row and, in the screens it opens, the brand, its series and the model;
     * each screen's result goes back to its opener. Returns the brand screen, left on the series.
     */
    public static Activity pickCar(Activity form, View row, String brand, String series, String model) throws Exception {
        // The 品牌 row has to be shown before it is tapped.
        assertTrue(row.isShown() && row.performClick());
        Intent opened = Screens.nextStarted();
        Activity brands = Screens.open(opened);
        // Brand and series are tapped on the same screen; the series tap starts the model list.
        for (String item : new String[] {brand, series}) {
            assertTrue(item, Screens.await(() -> Screens.clickItem(brands.getWindow().getDecorView(), item)));
        }
        Intent typeList = Screens.nextStarted();
        Activity types = Screens.open(typeList);
        assertTrue(model, Screens.await(() -> Screens.clickItem(types.getWindow().getDecorView(), model)));
        // Results travel back in order, model to brand screen and then brand screen to form, so
        // the form only receives the car once the brand screen has its model.
        Screens.returnResult(brands, typeList, types);
        Screens.returnResult(form, opened, brands);
        return brands;
    }

    /** The post that the stand-in keeps under the title, or null. */
    private Map<String, Object> sentPost(String title) {
        // Returns the first stored post with the title, or null.
        for (Map<String, Object> p : server.store.posts.values()) {
            if (title.equals(p.get("title"))) {
                return p;
            }
        }
        return null;
    }

    /** Rules of PostPublishController: login first, unknown categories end silently, one form at a time, resume entries skip the checks. */
    @Test
    public void publishControllerRoutes() throws Exception {
        signIn("demo", "demo123");
        MyResumeActivity host = Robolectric.buildActivity(MyResumeActivity.class).setup().get();

        PostPublishController recruit = new PostPublishController(host, 2, 0, 2);
        // Request code 7 should come back on the form the controller starts for this publish.
        recruit.setResultRequestCode(7);
        LoginHelper.logout(RuntimeEnvironment.getApplication());
        recruit.startPublish();
        // While signed out, the controller starts the login action for a result first.
        Intent login = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals("signed out, the login screen comes first", "com.oblalor.android.jobs.action.LoginActivity", login.getAction());

        signIn("demo", "demo123");
        // After signing in, passing request 1216 to onActivityResult lets the recruit form open,
        // with request code 7.
        assertTrue(recruit.onActivityResult(1216, Activity.RESULT_OK));
        org.robolectric.shadows.ShadowActivity.IntentForResult form = shadowOf(host).getNextStartedActivityForResult();
        assertEquals("the bound phone lets the recruit form open", PubTemplateActivity.class.getName(), form.intent.getComponent().getClassName());
        assertEquals(7, form.requestCode);
        // An unrelated request code returns false.
        assertFalse(recruit.onActivityResult(3, Activity.RESULT_OK));

        // Drains the host's started intents so that a null next intent means nothing was started.
        while (shadowOf(host).getNextStartedActivity() != null) { }
        new PostPublishController(host, 6, 0, 2).startPublish();
        // With the recruit form already open, a second controller starts nothing.
        assertNull("a form is already open", shadowOf(host).getNextStartedActivity());
        DebugSwitches.verboseLog = false;

        // Category 99 starts nothing and throws nothing.
        new PostPublishController(host, 99, 0, 2).startPublish();
        assertNull("an unknown category opens nothing", shadowOf(host).getNextStartedActivity());

        PostPublishController resume = new PostPublishController(host, -5, -1, 3);
        resume.startPublish();
        Intent jianli = shadowOf(host).getNextStartedActivity();
        assertEquals(com.oblalor.android.publish.control.PubJianliTemplateActivity.class.getName(), jianli.getComponent().getClassName());
        // The -5 entry opens PubJianliTemplateActivity with categoryid 11.
        assertEquals("-5 becomes the full-time resume once the form is chosen", 11, jianli.getIntExtra("categoryid", 0));
    }

    /** Job: edit my resume. My resumes' 修改 opens the form with every value the form sent; a changed one reaches the stand-in and the resume's page. */
    @Test
    public void editResumeThroughPubForm() throws Exception {
        signIn("demo", "demo123");
        // A LinkedHashMap keeps the fields in insertion order.
        Map<String, Object> p = new java.util.LinkedHashMap<>();
        // as the full-time form sends it
        p.put("title", "王五的简历"); p.put("person", "王五"); p.put("phone", "13800138000"); p.put("CategoryId", "11");
        p.put("major_category", "1"); p.put("tag", "r1_1"); p.put("city_index", "1200"); p.put("description", "三年仓库管理经验，踏实肯干。");
        p.put("status", "1"); p.put("user_id", server.store.userByName("demo").loginId); p.put("birthdate", "1990-1");
        p.put("findjob_sex", "2"); p.put("findjob_period", "3"); p.put("findjob_degree", "4"); p.put("findjob_salary", "4");
        p.put("district_id", "1"); p.put("street_id", "2");
        // The later asserts read p itself, so they rely on the store keeping this map and changing
        // it in place.
        server.store.addPost(p);
        Activity resumes = Robolectric.buildActivity(MyResumeActivity.class).setup().get();
        View root = resumes.getWindow().getDecorView();
        assertTrue(Screens.texts(root), Screens.await(() -> Screens.texts(root).contains("王五的简历")));
        resumes.findViewById(com.oblalor.android.jobs.R.id.expand_change_button).performClick();
        Intent next = Screens.nextStarted();
        assertEquals(com.oblalor.android.publish.control.PubJianliTemplateActivity.class.getName(), next.getComponent().getClassName());
        Activity form = Screens.open(next);
        ViewGroup fields = form.findViewById(R.id.bottom_bar);
        assertTrue(Screens.texts(fields), Screens.await(() -> Screens.texts(fields).contains("[本科]")));
        // Every stored value has to show as the text the form gives it, including the place as
        // district-street.
        for (String value : new String[] {"[王五]", "[女]", "[1990-1]", "[3-5年]", "[销售代表]", "[5000-8000]", "[朝阳-望京]"}) {
            assertTrue(value + " in " + Screens.texts(fields), Screens.texts(fields).contains(value));
        }
        // An edit shows 确认修改 on the submit button.
        assertEquals("确认修改", ((android.widget.Button) form.findViewById(R.id.submit_button)).getText().toString());
        // The pick goes through the 学历 field's custom_spinner; the wait after it shows the new
        // value.
        pick(fields, "学历", R.id.custom_spinner, "大专");
        assertTrue(Screens.await(() -> Screens.texts(fields).contains("[大专]")));
        form.findViewById(R.id.submit_button).performClick();
        assertTrue("the form closes once the stand-in took the change", Screens.await(form::isFinishing));
        // Changing to 大专 sends findjob_degree "3" in place of "4", while tag keeps its stored
        // value.
        assertEquals("3", p.get("findjob_degree"));
        assertEquals("r1_1", p.get("tag"));
        // The store marks the edited post 刚刚修改.
        assertEquals("刚刚修改", p.get("PostAtText"));
        // The form's result goes back to the resume list before the post's page is opened.
        Screens.returnResult(resumes, next, form);
        assertTrue(Screens.await(() -> Screens.click(root, "王五的简历")));
        View page = Screens.open(Screens.nextStarted()).getWindow().getDecorView();
        // The resume's own page shows the new 学历.
        assertTrue(Screens.texts(page), Screens.await(() -> Screens.texts(page).contains("[学历：][大专]")));
    }
}
