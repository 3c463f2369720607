package com.oblalor.android.publish;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.Screens;
import com.oblalor.android.StandIn;
import com.oblalor.android.camera.CameraPicker;
import com.oblalor.android.comment.GJPhoneService;
import com.oblalor.android.common.HttpRequestBuilder;
import com.oblalor.android.control.PostDetailActivity;
import com.oblalor.android.control.SubCategoryListActivity;
import com.oblalor.android.data.config.DebugSwitches;
import com.oblalor.android.jobs.activity.MyResumeActivity;
import com.oblalor.android.publish.control.ImageUploader;
import com.oblalor.android.publish.control.PostPublishController;
import com.oblalor.android.template.control.FullImageActivity;
import com.oblalor.android.template.util.UploadImageHelper;
import com.oblalor.stub.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static com.oblalor.android.publish.PubPublishTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Two pictures picked from the album on a car form, an agent's house form and a 二手物品 form: shown, uploaded, sent, on the post's page. */
@RunWith(RobolectricTestRunner.class)
public class PostPhotosTest {
    BackendServer server;
    Uri[] pictures = new Uri[2];

    @Before
    public void setUp() throws Exception {
        realSpinners();
        server = StandIn.start();
        // the uploaders keep the upload address of the first test in a static; each test has its own stand-in
        java.lang.reflect.Field upload = ImageUploader.class.getDeclaredField("uploadUrl");
        upload.setAccessible(true);
        upload.set(null, HttpRequestBuilder.dataShareUrl);
        UploadImageHelper.basicURL = HttpRequestBuilder.dataShareUrl;
        GJApplication.lock = new Object();
        DebugSwitches.verboseLog = false;
        // two pictures made for the run, 60x30 and 30x60, as files the album hands back
        for (int i = 0; i < 2; i++) {
            File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "picture" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(60 - 30 * i, 30 + 30 * i, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            pictures[i] = Uri.fromFile(file);
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static Bitmap bitmap(View image) {
        return image instanceof ImageView && ((ImageView) image).getDrawable() instanceof BitmapDrawable
                ? ((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap() : null;
    }

    /** Taps the Pub form's add slot and answers the photo picker it opens with the two pictures; the next two slots show them. */
    void pickOnPubForm(Activity form) {
        List<ImageView> slots = views(form.findViewById(R.id.image_container), ImageView.class, new ArrayList<>());
        Bitmap placeholder = bitmap(slots.get(1));
        while (shadowOf(form).getNextStartedActivityForResult() != null) { }
        assertTrue(slots.get(0).isShown() && slots.get(0).isEnabled() && slots.get(0).performClick());
        ShadowActivity.IntentForResult picker = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(CameraPicker.class.getName(), form.getPackageManager().resolveActivity(picker.intent, 0).activityInfo.name);
        shadowOf(form).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra("photoUrisList", new ArrayList<>(Arrays.asList(pictures))));
        assertTrue(bitmap(slots.get(1)) != placeholder && bitmap(slots.get(2)) != placeholder && bitmap(slots.get(3)) == placeholder);
    }

    /** Taps the button until the form no longer answers that its pictures are still uploading. */
    static void publish(View button) {
        assertTrue(Screens.await(() -> {
            ShadowToast.reset();
            button.performClick();
            return ShadowToast.getLatestToast() == null || !Screens.texts(ShadowToast.getLatestToast().getView()).contains("图片还未上传完成");
        }));
    }

    /** The post that the stand-in keeps under the title, checked to carry the two uploaded pictures. */
    Map<String, Object> sentWithPictures(String title) throws Exception {
        Map<String, Object> sent = server.store.posts.values().stream().filter(p -> title.equals(p.get("title"))).findFirst().get();
        assertEquals("2", sent.get("image_count"));
        String[] urls = String.valueOf(sent.get("ThumbImageUrls")).split(",");
        for (int i = 0; i < 2; i++) {
            assertArrayEquals(Files.readAllBytes(new File(pictures[i].getPath()).toPath()),
                    server.store.uploads.get(urls[i].substring(urls[i].lastIndexOf('/') + 1)));
        }
        return sent;
    }

    /** Job: a car post with two pictures: they show on the form, go with the post, and its page shows them. */
    @Test
    public void aCarPostShowsItsTwoPicturesOnItsPage() throws Exception {
        signIn("demo", "demo123");
        new PostPublishController(Robolectric.buildActivity(MyResumeActivity.class).setup().get(), 6, 0, 2).startPublish();
        Activity form = Screens.open(Screens.nextStarted());
        pickOnPubForm(form);
        fillCarForm(form.findViewById(R.id.bottom_bar), "急售二手轿车一辆");
        publish(form.findViewById(R.id.save_button));
        assertTrue(Screens.await(form::isFinishing));
        Map<String, Object> sent = sentWithPictures("急售二手轿车一辆");

        Screens.serve(GJPhoneService.class);
        Activity page = Screens.open(new Intent(RuntimeEnvironment.getApplication(), PostDetailActivity.class)
                .putExtra("extra_category_id", 6).putExtra("extra_subcategory_id", 0).putExtra("puid", String.valueOf(sent.get("puid"))));
        assertTrue(Screens.await(() -> Screens.texts(page.getWindow().getDecorView()).contains("[1/2]")));
        Adapter gallery = ((Gallery) page.findViewById(R.id.gallery)).getAdapter();
        View[] shown = {gallery.getView(0, null, null), gallery.getView(1, null, null)};
        assertTrue(Screens.await(() -> bitmap(shown[0]) != null && bitmap(shown[0]).getWidth() == 60
                && bitmap(shown[1]) != null && bitmap(shown[1]).getWidth() == 30));
    }

    /** Job: a car post with eight pictures, the most a post takes: slot i then shows picture i, and tapping the fourth opens the fourth. */
    @Test
    public void theFourthOfEightPicturesOpensItself() throws Exception {
        Activity full = tapWithEightPictures(3);
        // the strip shows the newest first: its fourth slot, the fifth picture, 60 wide
        assertEquals("4/8", ((TextView) full.findViewById(R.id.full_image_index)).getText().toString());
        assertEquals(60, bitmap(full.findViewById(R.id.full_image_view)).getWidth());
    }

    /** Job: with eight pictures the first slot shows the newest one, and tapping it opens that picture. */
    @Test
    public void theFirstOfEightPicturesOpensItself() throws Exception {
        Activity full = tapWithEightPictures(0);
        assertEquals("1/8", ((TextView) full.findViewById(R.id.full_image_index)).getText().toString());
        assertEquals(90, bitmap(full.findViewById(R.id.full_image_view)).getWidth());
    }

    /** Picks eight pictures, 20 to 90 wide, on a new car form's strip, taps the slot and opens the screen it starts. */
    Activity tapWithEightPictures(int slot) throws Exception {
        signIn("demo", "demo123");
        new PostPublishController(Robolectric.buildActivity(MyResumeActivity.class).setup().get(), 6, 0, 2).startPublish();
        Activity form = Screens.open(Screens.nextStarted());
        List<ImageView> slots = views(form.findViewById(R.id.image_container), ImageView.class, new ArrayList<>());
        ArrayList<Uri> eight = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "eight" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(20 + 10 * i, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            eight.add(Uri.fromFile(file));
        }
        while (shadowOf(form).getNextStartedActivityForResult() != null) { }
        assertTrue(slots.get(0).performClick());
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("photoUrisList", eight));
        assertTrue(slots.get(slot).isShown() && slots.get(slot).performClick());
        ShadowActivity.IntentForResult next = shadowOf(form).getNextStartedActivityForResult();
        assertNotNull(ShadowToast.getTextOfLatestToast(), next);
        assertEquals(new ComponentName(form, FullImageActivity.class), next.intent.getComponent());
        return Screens.open(next.intent);
    }

    /** Job: an agent's 整租 post with two pictures: they show on the agent form. */
    @Test
    public void anAgentsHouseFormShowsItsTwoPictures() throws Exception {
        signIn("agent", "agent123");
        new PostPublishController(Robolectric.buildActivity(MyResumeActivity.class).setup().get(), 7, 1, 10).startPublish();
        Activity form = Screens.open(Screens.nextStarted());
        pickOnPubForm(form);
    }

    /** A signed-in user's 二手物品 form for 手机, with two pictures picked through 添加照片 and 从相册中选择. */
    private Activity secondHandFormWithTwoPictures() throws Exception {
        signIn("demo", "demo123");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity list = Screens.open(new Intent(RuntimeEnvironment.getApplication(), SubCategoryListActivity.class)
                .putExtra("extra_category_id", 14).putExtra("extra_from_publish", true));
        assertTrue(Screens.clickItem(list.findViewById(R.id.sub_category_list), "手机"));
        Activity form = Screens.open(Screens.nextStarted());
        ViewGroup template = form.findViewById(R.id.template_view);
        assertTrue(Screens.await(() -> Screens.texts(template).contains("[联系电话]")));
        for (Uri picture : pictures) {
            while (shadowOf(form).getNextStartedActivityForResult() != null) { }
            assertTrue(Screens.click(template, "添加照片"));
            assertTrue(Screens.clickInDialog("从相册中选择"));
            ShadowActivity.IntentForResult album = shadowOf(form).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_GET_CONTENT, album.intent.getAction());
            shadowOf(form).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(picture));
        }
        return form;
    }

    /** Job: a 二手物品 post with two pictures: 添加照片 and 从相册中选择, twice; its strip shows them and they go with the post. */
    @Test
    public void aSecondHandFormSendsItsTwoPictures() throws Exception {
        Activity form = secondHandFormWithTwoPictures();
        ViewGroup template = form.findViewById(R.id.template_view);
        ViewGroup strip = form.findViewById(R.id.gallery_image_container);
        int blank = bitmap(strip.getChildAt(2)).getWidth();
        assertTrue(bitmap(strip.getChildAt(0)).getWidth() != blank && bitmap(strip.getChildAt(1)).getWidth() != blank);
        List<EditText> edits = views(template, EditText.class, new ArrayList<>());
        String[] typed = {"九成新手机一部转让", "800", "九成新，无划痕，配件齐全。", "李四"};
        for (int i = 0; i < typed.length; i++) {
            edits.get(i).setText(typed[i]);
        }
        publish(form.findViewById(R.id.free_publish));
        assertTrue(Screens.await(form::isFinishing));
        // as on a device, the closed form is destroyed: it releases the shared template manager
        Screens.destroy(form);
        sentWithPictures("九成新手机一部转让");
    }

    /** Job: on the 二手物品 form, tapping the second of two pictures opens it as 2/2, and back on the form both are still there. */
    @Test
    public void aSecondHandFormKeepsBothPicturesAfterViewingOne() throws Exception {
        Activity form = secondHandFormWithTwoPictures();
        // the strip shows the newest first: its second slot is the first picture, 60 wide
        ViewGroup strip = form.findViewById(R.id.gallery_image_container);
        int blank = bitmap(strip.getChildAt(2)).getWidth();
        assertTrue(strip.getChildAt(1).isShown() && strip.getChildAt(1).performClick());
        ShadowActivity.IntentForResult viewer = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(new ComponentName(form, FullImageActivity.class), viewer.intent.getComponent());
        Activity full = Screens.open(viewer.intent);
        assertEquals("2/2", ((TextView) full.findViewById(R.id.full_image_index)).getText().toString());
        assertEquals(60, bitmap(full.findViewById(R.id.full_image_view)).getWidth());
        assertTrue(full.findViewById(R.id.full_image_done).performClick());
        Screens.returnResult(form, viewer.intent, full);
        assertTrue(bitmap(strip.getChildAt(0)).getWidth() != blank && bitmap(strip.getChildAt(1)).getWidth() != blank);
    }
}
