/*
 * Rating screen for one CommentPost that a caller stored in AppDataUtil. onCreate looks the post
 * up by the intent's key, works on its copy, fills in device, login and phone data, binds the
 * grade rows and buttons to listener classes, and then performs a click on the attitude row.
 * selectGrade is the shared step for choosing a grade: it slides the indicator from the old
 * grade's slot to the new one, stores the grade and fills preset text that depends on commentType
 * and ownerType. The back key asks for confirmation instead of closing at once.
 */
package com.oblalor.android.comment;

import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.ClientApplication;
import com.oblalor.android.GJApplication;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.lib.debug.DeviceUtil;
import com.oblalor.android.lib.debug.DisplayUtil;
import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.login.LoginHelper;

import java.util.HashMap;

public class CalledCommentActivity extends GJLifeActivity {
    /**
     * Working copy of the cached post; grade and user fields are set on it here, and it is cleared
     * in onDestroy.
     */
    CommentPost comment;
    private TextView titleView;
    /**
     * Stays -1 until onCreate reads the intent extra, which defaults to 2; value 1 hides the
     * rating row and switches to three columns.
     */
    int commentType = -1;
    ImageView indicator;
    /**
     * Number of grade columns, 4 or 3; it divides the row width into itemWidth and selects the
     * offset formula in selectGrade.
     */
    int columnCount = 4;
    private LinearLayout attitudeLayout;
    private LinearLayout speedLayout;
    private LinearLayout qualityLayout;
    private LinearLayout ratingLayout;
    private LinearLayout footerLayout;
    LinearLayout commentPanel;
    EditText phoneEdit;
    EditText commentEdit;
    EditText nameEdit;
    Button callButton;
    /**
     * Width in pixels of one grade column, computed once in onCreate and used for every indicator
     * offset.
     */
    int itemWidth;
    Button submitButton;

    /**
     * Both callbacks are created once per activity and are handed this activity.
     */
    CompletionListener callListener;
    CompletionListener errorListener;

    /**
     * Repeats the field defaults and builds the two callbacks with this instance.
     */
    public CalledCommentActivity() {
        commentType = -1;
        columnCount = 4;
        callListener = new CalledCommentHttpCallback(this);
        errorListener = new CommentSubmitHttpCallback(this);
    }

    // 选中评价等级：移动指示条并填入对应的默认评价文字
    static void selectGrade(CalledCommentActivity activity, int grade) {
        // Grades outside 1 to 4 change nothing. Each case reads commentGrade as the start position
        // before overwriting it, so the stored grade must still be the previous one when this is
        // called. Offsets are relative to the row centre: with four columns grade g sits at (g -
        // 2.5) * itemWidth, with three at (g - 2) * itemWidth. For example, four columns of 100 px
        // moving from grade 1 to 3 animates from -150 to 50.
        switch (grade) {
            case 1: {
                Animation animation;
                if (activity.columnCount == 4) {
                    animation = new TranslateAnimation((activity.comment.commentGrade - 2.5F) * activity.itemWidth,
                            -activity.itemWidth * 1.5F, 0.0F, 0.0F);
                } else {
                    animation = new TranslateAnimation((activity.comment.commentGrade - 2) * activity.itemWidth,
                            -activity.itemWidth, 0.0F, 0.0F);
                }
                // A 200 ms slide; fill-after keeps the indicator at the target, and clearing the
                // old animation first drops its held end state.
                animation.setDuration(200L);
                animation.setFillEnabled(true);
                animation.setFillAfter(true);
                activity.indicator.clearAnimation();
                activity.indicator.startAnimation(animation);
                activity.comment.commentGrade = 1;
                // commentType 2 uses one preset set and every other type uses the second; the last
                // test in each chain checks replyCount rather than ownerType, and when nothing
                // matches the box keeps whatever text it held.
                if (activity.commentType == 2) {
                    if (activity.comment.ownerType == 2) {
                        activity.commentEdit.setText("\u5bf9\u65b9\u6001\u5ea6\u5f88\u597d\uff0c\u4ecb\u7ecd\u5f88\u7ec6\u5fc3");
                    } else if (activity.comment.ownerType == 1) {
                        activity.commentEdit.setText("\u7ecf\u7eaa\u4eba\u5f88\u70ed\u60c5\u901a\u8bdd\u6001\u5ea6\u5f88\u597d");
                    } else if (activity.comment.ownerType == 3) {
                        activity.commentEdit.setText("\u54cd\u5e94\u5f88\u53ca\u65f6\uff0c\u6c9f\u901a\u6001\u5ea6\u4e0d\u9519\uff0c\u6536\u8d39\u900f\u660e");
                    } else if (activity.comment.ownerType == 201) {
                        activity.commentEdit.setText("\u670d\u52a1\u901a\u8bdd\u6001\u5ea6\u4e0d\u9519\uff0c\u4ef7\u683c\u4f18\u60e0\uff0c\u5916\u5356\u8303\u56f4\u80fd\u9001\u5230\u6211\u8fd9\u91cc");
                    } else if (activity.comment.replyCount == 102) {
                        activity.commentEdit.setText("\u54cd\u5e94\u901f\u5ea6\u5feb\uff0c\u901a\u8bdd\u6001\u5ea6\u5f88\u597d");
                    }
                } else if (activity.comment.ownerType == 2) {
                    activity.commentEdit.setText("\u771f\u5b9e\u7684\u4fe1\u606f\uff0c\u6ca1\u6709\u6536\u53d6\u5176\u4ed6\u8d39\u7528\uff0c\u798f\u5229\u5f85\u9047\u4e0d\u9519");
                } else if (activity.comment.ownerType == 1) {
                    activity.commentEdit.setText("\u5f88\u70ed\u60c5\uff0c\u770b\u4e86\u51e0\u4e2a\u4e0d\u9519\u7684\u623f\u6e90");
                } else if (activity.comment.ownerType == 3) {
                    activity.commentEdit.setText("\u670d\u52a1\u5230\u5bb6\uff0c\u6536\u8d39\u900f\u660e\uff0c\u800c\u4e14\u6bd4\u8f83\u5b9e\u60e0");
                } else if (activity.comment.ownerType == 201) {
                    activity.commentEdit.setText("\u5473\u9053\u597d\uff0c\u5bf9\u5f97\u8d77\u4ef7\u683c\uff0c\u9001\u9910\u901f\u5ea6\u4e5f\u633a\u5feb\u7684");
                } else if (activity.comment.replyCount == 102) {
                    activity.commentEdit.setText("\u53d6\u4ef6\u548c\u9001\u8d27\u901f\u5ea6\u5f88\u5feb\uff0c\u4ef7\u683c\u5408\u7406\uff0c\u597d\u8bc4");
                }
                activity.commentEdit.setHint("\u8bf7\u8f93\u5165\u8bc4\u4ef7\u5185\u5bb9");
                // The extra comment panel is shown only for grade 3; grades 1, 2 and 4 hide it.
                activity.commentPanel.setVisibility(View.GONE);
                break;
            }
            case 2: {
                Animation animation;
                if (activity.columnCount == 4) {
                    animation = new TranslateAnimation((activity.comment.commentGrade - 2.5F) * activity.itemWidth,
                            -activity.itemWidth * 0.5F, 0.0F, 0.0F);
                } else {
                    animation = new TranslateAnimation((activity.comment.commentGrade - 2) * activity.itemWidth,
                            0.0F, 0.0F, 0.0F);
                }
                animation.setDuration(200L);
                animation.setFillEnabled(true);
                animation.setFillAfter(true);
                activity.indicator.clearAnimation();
                activity.indicator.startAnimation(animation);
                activity.comment.commentGrade = 2;
                if (activity.commentType == 2) {
                    if (activity.comment.ownerType == 2) {
                        activity.commentEdit.setText("\u901a\u8bdd\u6001\u5ea6\u8fd8\u884c\uff0c\u8fd8\u9700\u8981\u9762\u8c08\u540e\u786e\u8ba4\u66f4\u591a\u4fe1\u606f");
                    } else if (activity.comment.ownerType == 1) {
                        activity.commentEdit.setText("\u901a\u8bdd\u6001\u5ea6\u8fd8\u884c\uff0c\u5177\u4f53\u670d\u52a1\u540e\u518d\u786e\u5b9a");
                    } else if (activity.comment.ownerType == 3) {
                        activity.commentEdit.setText("\u901a\u8bdd\u6001\u5ea6\u8fd8\u884c");
                    } else if (activity.comment.ownerType == 201) {
                        activity.commentEdit.setText("\u901a\u8bdd\u6001\u5ea6\u548c\u53cd\u6620\u901f\u5ea6\u4e00\u822c\uff0c\u54c1\u5c1d\u540e\u518d\u505a\u8be6\u7ec6\u8bc4\u4ef7\u3002");
                    } else if (activity.comment.replyCount == 102) {
                        activity.commentEdit.setText("\u5ba2\u670d\u4eba\u5458\u6001\u5ea6\u4e00\u822c");
                    }
                } else if (activity.comment.ownerType == 2) {
                    activity.commentEdit.setText("\u5de5\u4f5c\u73af\u5883\u548c\u6c9f\u901a\u8fc7\u7a0b\u4e00\u822c");
                } else if (activity.comment.ownerType == 1) {
                    activity.commentEdit.setText("\u770b\u4e86\u51e0\u4e2a\u623f\u5b50\uff0c\u6ca1\u6709\u7279\u522b\u5408\u9002\u7684\uff0c\u8fd8\u7b97\u4e00\u822c");
                } else if (activity.comment.ownerType == 3) {
                    activity.commentEdit.setText("\u80fd\u591f\u5b8c\u6210\u9700\u6c42\u7684\u5de5\u4f5c");
                } else if (activity.comment.ownerType == 201) {
                    activity.commentEdit.setText("\u9001\u9910\u901f\u5ea6\u4e00\u822c\uff0c\u5473\u9053\u8fd8\u884c\uff0c\u53ef\u4ee5\u63a5\u53d7\u3002");
                } else if (activity.comment.replyCount == 102) {
                    activity.commentEdit.setText("\u8fd8\u884c\uff0c\u53d6\u4ef6\u548c\u9001\u8d27\u901f\u5ea6\u4e00\u822c");
                }
                activity.commentEdit.setHint("\u8bf7\u8f93\u5165\u8bc4\u4ef7\u5185\u5bb9");
                activity.commentPanel.setVisibility(View.GONE);
                break;
            }
            case 3: {
                Animation animation;
                if (activity.columnCount == 4) {
                    animation = new TranslateAnimation((activity.comment.commentGrade - 2.5F) * activity.itemWidth,
                            activity.itemWidth * 0.5F, 0.0F, 0.0F);
                } else {
                    animation = new TranslateAnimation((activity.comment.commentGrade - 2) * activity.itemWidth,
                            activity.itemWidth, 0.0F, 0.0F);
                }
                animation.setDuration(200L);
                animation.setFillEnabled(true);
                animation.setFillAfter(true);
                activity.indicator.clearAnimation();
                activity.indicator.startAnimation(animation);
                activity.comment.commentGrade = 3;
                // Grade 3 gets preset text only when replyCount is 102, worded by commentType;
                // otherwise the box is emptied so the user types a reason.
                if (activity.comment.replyCount == 102) {
                    if (activity.commentType == 2) {
                        activity.commentEdit.setText("\u7b49\u4e86\u5f88\u4e45\u624d\u63a5\u542c\uff0c\u5ba2\u670d\u4eba\u5458\u5f88\u4e0d\u4e13\u4e1a");
                    } else {
                        activity.commentEdit.setText("\u53d6\u4ef6\u5f88\u6162\uff0c\u4ef7\u683c\u4e5f\u4e0d\u5408\u7406");
                    }
                } else {
                    activity.commentEdit.setText("");
                }
                activity.commentEdit.setHint("为防止恶意差评  请您输入差评理由  至少10个字符");
                activity.commentPanel.setVisibility(View.VISIBLE);
                break;
            }
            case 4: {
                // Grade 4 uses the four-column offsets whatever columnCount is, ending 1.5 item
                // widths right of centre.
                Animation animation = new TranslateAnimation((activity.comment.commentGrade - 2.5F) * activity.itemWidth,
                        activity.itemWidth * 1.5F, 0.0F, 0.0F);
                animation.setDuration(200L);
                animation.setFillEnabled(true);
                animation.setFillAfter(true);
                activity.indicator.clearAnimation();
                activity.indicator.startAnimation(animation);
                activity.comment.commentGrade = 4;
                // Grade 4 fills one fixed text for every commentType and ownerType.
                activity.commentEdit.setText("\u65e0\u4eba\u63a5\u542c...");
                activity.commentPanel.setVisibility(View.GONE);
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // No request code is handled, so results only reach the base class.
        switch (requestCode) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the base class flags an unexpected stop, the screen skips all setup, including the
        // content view.
        if (mApplicationStopedUnexpectedly) {
            return;
        }

        setContentView(LayoutIds.activity_called_comment);
        String key = getIntent().getStringExtra("key");
        // The key comes from the caller's AppDataUtil.put; with no entry under it the activity
        // finishes and nothing else is set up.
        comment = (CommentPost) AppDataUtil.get(key, true);

        if (comment == null) {
            finish();
        } else {
            try {
                // All later edits go to the result of copy(); if copying throws, the activity
                // finishes before any view is bound.
                comment = comment.copy();
            } catch (Exception e) {
                finish();
                return;
            }
            GJApplication.getErrorReporter().recordUserTraceWithInfo(743, comment.categoryName + "," + comment.subCategoryName + "," + comment.cityName);

            HashMap<String, String> map = new HashMap<String, String>();
            // The tracked event carries the post's category, subcategory and city names.
            map.put("大类名", comment.categoryName);
            map.put("小类名", comment.subCategoryName);
            map.put("地区名", comment.cityName);
            DisplayUtil.trackEvent(CalledCommentActivity.this, "lv_comment_open", map);
            // A missing extra means commentType 2, the four-column layout with the rating row
            // visible.
            commentType = getIntent().getIntExtra("commentType", 2);
            // Starting at grade 1 makes the first indicator animation begin at grade 1's slot.
            comment.commentGrade = 1;
            titleView = (TextView) findViewById(ViewIds.comment_title);
            indicator = (ImageView) findViewById(ViewIds.grade_indicator);
            attitudeLayout = (LinearLayout) findViewById(ViewIds.attitude_layout);
            speedLayout = (LinearLayout) findViewById(ViewIds.speed_layout);
            qualityLayout = (LinearLayout) findViewById(ViewIds.quality_layout);
            ratingLayout = (LinearLayout) findViewById(ViewIds.rating_layout);
            footerLayout = (LinearLayout) findViewById(ViewIds.footer_layout);
            commentEdit = (EditText) findViewById(ViewIds.comment_edit);
            commentEdit.setHint("为防止恶意差评  请您输入差评理由  至少10个字符");
            commentPanel = (LinearLayout) findViewById(ViewIds.comment_panel);
            phoneEdit = (EditText) findViewById(ViewIds.phone_edit);

            nameEdit = (EditText) findViewById(ViewIds.name_edit);
            callButton = (Button) findViewById(ViewIds.call_button);
            // The name field and call button stay visible only for ownerType 1.
            if (comment.ownerType != 1) {
                nameEdit.setVisibility(View.GONE);
                callButton.setVisibility(View.GONE);
            }
            // commentType 1 is what CommentRecordActivity sends; columnCount must be settled here
            // because itemWidth below divides by it.
            if (commentType == 1) {
                titleView.setText("对本次服务评价");
                ratingLayout.setVisibility(View.GONE);
                columnCount = 3;
            }

            // Integer division drops any remainder; for example a 720 px short side with 44 dp at
            // density 2 (88 px) gives (720 - 88) / 4 = 158 px per column.
            itemWidth = (ClientApplication.getScreenShortSide() - DisplayUtil.dipToPx(44.0F)) / columnCount;
            submitButton = (Button) findViewById(ViewIds.submit_button);
            attitudeLayout.setOnClickListener(new CalledCommentStatClickListener(this));
            speedLayout.setOnClickListener(new CallCategoryClickListener(this));
            qualityLayout.setOnClickListener(new AreaClickListener(this));
            ratingLayout.setOnClickListener(new SwitchTabClickListener(this));
            footerLayout.setOnClickListener(new NoOpClickListener(this));
            callButton.setOnClickListener(new PhoneCodeRequestClick(this));
            submitButton.setOnClickListener(new CommentSubmitClickListener(this));
            // Runs after itemWidth and every listener are set, so the attitude row's listener acts
            // on a fully bound screen.
            attitudeLayout.performClick();

            getApplicationContext();
            // An empty or null login id is sent as "0".
            String loginId = LoginHelper.getLoginId();
            if (TextUtils.isEmpty(loginId)) {
                loginId = "0";
            }

            comment.imeiId = DeviceUtil.getDeviceId(this);
            comment.loginId = loginId;
            String phone = AppDataUtil.getHasPhone(this);

            if (TextUtils.isEmpty(phone) || "0".equals(phone)) {
                TelephonyManager phoneMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                comment.userPhone = phoneMgr.getLine1Number();
            } else {
                comment.userPhone = phone;
            }

            if (!TextUtils.isEmpty(comment.userPhone) && !"0".equals(comment.userPhone))//手机号码不为空才进行显示
                phoneEdit.setText(comment.userPhone);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping the post reference before the collection hint lets it be reclaimed along with
        // the activity.
        comment = null;
        System.gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is consumed here; FinishDialogClickListener handles the confirming
            // button, and the other button has no listener.
            showConfirmDialog("提示", "你确认要退出评论吗？",
                    new FinishDialogClickListener(this), null);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
