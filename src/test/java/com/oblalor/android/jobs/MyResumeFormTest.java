/*
 * Drives the resume form end to end. After StartTest.firstStart and a sign-in, it opens my resumes
 * from the third tab, starts 创建简历 and fills each field through PubPublishTest's in and pick
 * helpers. It checks that a submit without 姓名 is refused and that no post reaches server.store,
 * then submits again and reads every value back on the new resume's page. Screens.nextStarted
 * hands over each started intent and Screens.open builds its activity, so each screen exists only
 * after the click that starts it.
 */
package com.oblalor.android.jobs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TabHost;

import com.oblalor.android.Screens;
import com.oblalor.android.StandIn;
import com.oblalor.android.jobs.activity.MainActivity;
import com.oblalor.android.jobs.detail.TabHomeTest;
import com.oblalor.android.publish.PubPublishTest;
import com.oblalor.stub.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.oblalor.android.publish.PubPublishTest.in;
import static com.oblalor.android.publish.PubPublishTest.pick;

/** After a normal first start (a first start per JVM, so a class of its own): my resumes' 创建简历 and the resume form. */
@RunWith(RobolectricTestRunner.class)
public class MyResumeFormTest {

    /** 个人中心 → 我的简历 → 创建简历: a full-time resume with each field picked; 姓名 empty is refused; its page shows every value. */
    @Test
    public void aResumeIsCreatedFromMyResumesWithEveryField() throws Exception {
        // Runs before the server and any screen start, so it is already in effect when the form's
        // spinners are built.
        PubPublishTest.realSpinners();
        BackendServer server = StandIn.start();
        // The try/finally stops the server even when an assertion fails, so it never outlives the
        // test.
        try {
            MainActivity main = StartTest.firstStart(server);
            TabHomeTest.signIn();
            ((TabHost) main.findViewById(R.id.tabhost)).setCurrentTabByTag("tab_three");
            // await repeats the click until it succeeds, because the tab's content may not yet
            // show the 我的简历 label.
            assertTrue(Screens.await(() -> Screens.click(main.findViewById(R.id.realtabcontent), "我的简历")));
            Activity resumes = Screens.open(Screens.nextStarted());
            View list = resumes.getWindow().getDecorView();
            assertTrue(Screens.await(() -> Screens.click(list, "创建简历")));
            // The request intent is kept so that returnResult can later hand the form's result
            // back to the list that started it.
            Intent request = Screens.nextStarted();
            Activity form = Screens.open(request);
            View fields = form.findViewById(R.id.bottom_bar);
            // Nothing is picked until the 性别 spinner is shown, so every field row inside
            // bottom_bar has been built first.
            assertTrue(Screens.await(() -> in(fields, "性别", R.id.custom_spinner).isShown()));

            pick(fields, "性别", R.id.custom_spinner, "女");
            in(fields, "出生年月", R.id.pickText).performClick();
            // The 出生年月 field opens a date dialog; 确定 accepts whatever date it shows.
            assertTrue(Screens.clickInDialog("确定"));
            pick(fields, "工作年限", R.id.custom_spinner, "3-5年");
            pick(fields, "学历", R.id.custom_spinner, "本科");
            ((EditText) in(fields, "手机号码", R.id.pub_input_text)).setText("13800138000");
            in(fields, "期望职位", R.id.onclickText).performClick();
            // The dialog opened by the 期望职位 click is read before pick runs, so the full-time list
            // can be checked for the absence of 促销.
            assertFalse("the full-time form offers no part-time jobs", Screens.dialog().contains("促销"));
            // pick takes the category and then the job inside it, here 销售 and then 销售代表.
            pick(fields, "期望职位", R.id.onclickText, "销售", "销售代表");
            pick(fields, "期望薪资", R.id.custom_spinner, "5000-8000");
            pick(fields, "区域", R.id.onclickText, "浦东", "陆家嘴");
            ((EditText) in(fields, "自我介绍", R.id.pub_input_text)).setText("五年销售经验，吃苦耐劳，善于沟通。");
            // The post count is taken before the first submit, so the check after it shows the
            // refused form sent nothing.
            int posts = server.store.posts.size();
            form.findViewById(R.id.submit_button).performClick();
            // All of the form's texts are passed as the assertion message, so a failure prints
            // what the form actually showed.
            assertTrue(Screens.texts(fields), Screens.texts(fields).contains("[请填写 2 到 10 个字的姓名]"));
            assertEquals("nothing was sent", posts, server.store.posts.size());

            ((EditText) in(fields, "姓名", R.id.pub_input_text)).setText("张三");
            form.findViewById(R.id.submit_button).performClick();
            // The form finishes only when it is accepted, and only then is its result passed back.
            assertTrue(Screens.await(form::isFinishing));
            // Robolectric delivers no activity results on its own, so the form's result is handed
            // to the resume list with the saved request.
            Screens.returnResult(resumes, request, form);
            assertTrue(Screens.await(() -> Screens.click(list, "张三的简历")));
            View page = Screens.open(Screens.nextStarted()).getWindow().getDecorView();
            assertTrue(Screens.texts(page), Screens.await(() -> Screens.texts(page).contains("[张三]")));
            // Each value must appear as a whole bracketed text. 区域 shows the city chosen at first
            // start (上海) joined to the district, and the picked job shows as both its category and
            // the job itself.
            for (String value : new String[] {"[女]", "[3-5年]", "[本科]", "[5000-8000]", "[上海浦东-陆家嘴]", "[销售]", "[销售代表]"}) {
                assertTrue(value + " in " + Screens.texts(page), Screens.texts(page).contains(value));
            }
        } finally {
            // The server is stopped whether the test passed or failed.
            server.stop();
        }
    }
}
