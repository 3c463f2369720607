/*
 * Screen for writing a good, middle or poor review of one company, with one pager page per level.
 * onCreate inflates the three pages, fills each reason grid from populateReasonItems, and wires
 * the tabs, grids, text fields, pager and submit button to listeners. The tab selection, the
 * indicators, the pager page and commentLevel change together in onClick, and the submit button
 * sends only the selected tab's form. Each submit method joins the selected reasons, checks the
 * text length against Constants, and then calls CommentService.createCompanyComment with a
 * SubmitCommentPrimaryResponseHandler.
 */
package com.oblalor.android.jobs.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.jobs.R;
import com.oblalor.android.jobs.model.CommentService;
import com.oblalor.android.jobs.ui.CompanyCommentAdapter;
import com.oblalor.android.lib.debug.GridViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * 发布公司评价
 * 
 */
public class SubmitCompanyCommentActivity extends GJLifeActivity implements View.OnClickListener {

    /**
     * Error labels inside the good, middle and poor pages; the submit methods fill them in and
     * show them when the text is too short.
     */
    TextView goodError;

    TextView middleError;

    TextView poorError;

    private View goodView;

    private View middleView;

    private View poorView;

    private ViewPager viewPager;

    /**
     * The three inflated pages in pager order: good at 0, middle at 1 and poor at 2, matching the
     * indexes onClick passes to setCurrentItem.
     */
    List pageViews;

    /**
     * Indicators under the tabs; onCreate and each onClick tab branch leave only the selected
     * tab's indicator visible.
     */
    public View goodIndicator;

    public View middleIndicator;

    public View poorIndicator;

    /**
     * Comma-joined reason values that the submit methods build from the selected grid items; each
     * one is reset to null at the start of its submit method.
     */
    private String goodReasons;
    private String middleReasons;
    private String poorReasons;

    /**
     * Sent to the server as the review level and kept in step with the selected tab by onClick.
     */
    int commentLevel = 1;// 评价等级，1好评，2中评，3差评

    /**
     * Text of the good page; it is not assigned in this class, and the submit check treats null as
     * too short.
     */
    String goodContent;

    /**
     * Read from the extra_company_id intent extra; it is 0 when the extra is absent.
     */
    private int companyId;

    private TextView titleText;
    // header右边部分
    private TextView submitButton;

    /**
     * Each page pairs an EditText with a character-count TextView; middleContent and poorContent,
     * like goodContent, hold the text that is checked on submit.
     */
    EditText goodEditText;
    TextView goodCharCount;

    EditText middleEditText;
    String middleContent;
    TextView middleCharCount;

    EditText poorEditText;
    String poorContent;
    TextView poorCharCount;

    private LinearLayout progressLayout;
    /**
     * Tab headers; their selected state decides which form the submit button sends.
     */
    RelativeLayout goodTab;
    RelativeLayout middleTab;
    RelativeLayout poorTab;

    private LinearLayout goodScrollLayout;
    private LinearLayout middleScrollLayout;
    private LinearLayout poorScrollLayout;

    GridView goodReasonGrid;

    private GridView middleReasonGrid;
    private GridView poorReasonGrid;

    /**
     * Adapters over goodItems, middleItems and poorItems; the submit methods read each item's
     * selected flag back through them.
     */
    CompanyCommentAdapter goodAdapter;

    CompanyCommentAdapter middleAdapter;

    CompanyCommentAdapter poorAdapter;

    /**
     * Reason items that populateReasonItems builds once and that setContents hands to the
     * adapters.
     */
    private Vector goodItems = new Vector();

    private Vector middleItems = new Vector();

    private Vector poorItems = new Vector();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the application stopped unexpectedly, nothing past super.onCreate runs, so none of
        // the views or listeners are set up.
        if (!mApplicationStopedUnexpectedly) {

            GJApplication.getErrorReporter().recordUserTrace(607);

            // The layout must be set before the findViewById calls below, which look up the
            // header, tabs, indicators and pager inside it.
            setContentView(R.layout.activity_submit_company_comment);

            // 初始化公司id
            companyId = getIntent().getIntExtra("extra_company_id", 0);

            // header部分
            titleText = (TextView) findViewById(R.id.center_text);
            titleText.setText("点评");// 标题文字：点评

            submitButton = (TextView) findViewById(R.id.right_text_btn);
            submitButton.setVisibility(View.VISIBLE);
            submitButton.setText("提交");// 标题文字：提交

            progressLayout = (LinearLayout) findViewById(R.id.item_progress_large);
            // indicator
            goodIndicator = findViewById(R.id.view1);// 好评
            middleIndicator = findViewById(R.id.view2);// 中评
            poorIndicator = findViewById(R.id.view3);// 差评

            // tab项部分
            goodTab = (RelativeLayout) findViewById(R.id.jobs_company_comment_good);
            middleTab = (RelativeLayout) findViewById(R.id.jobs_company_comment_medium);
            poorTab = (RelativeLayout) findViewById(R.id.jobs_company_comment_poor);

            // 初始化好评评价项
            goodView = LayoutInflater.from(this).inflate(R.layout.jobs_good_comment, null);

            // Page views are inflated without a parent, so their grids, text fields and labels are
            // looked up inside each page rather than in the activity layout.
            goodReasonGrid = (GridView) goodView.findViewById(R.id.jobs_company_comment_reasons_good);
            goodAdapter = new CompanyCommentAdapter(this);
            // 0x000000 has a zero alpha byte, so the grid's selector draws nothing and tapped
            // cells show no highlight.
            ColorDrawable goodSelector = new ColorDrawable(0x000000);
            goodReasonGrid.setSelector(goodSelector);

            // 初始化中评评价项
            middleView = LayoutInflater.from(this).inflate(R.layout.jobs_middle_comment, null);
            middleReasonGrid = (GridView) middleView.findViewById(R.id.jobs_company_comment_reasons_middle);
            middleAdapter = new CompanyCommentAdapter(this);
            ColorDrawable middleSelector = new ColorDrawable(0x000000);
            middleReasonGrid.setSelector(middleSelector);

            // 初始化差评评价项
            poorView = LayoutInflater.from(this).inflate(R.layout.jobs_poor_comment, null);
            poorReasonGrid = (GridView) poorView.findViewById(R.id.jobs_company_comment_reasons_poor);
            poorAdapter = new CompanyCommentAdapter(this);
            ColorDrawable poorSelector = new ColorDrawable(0x000000);
            poorReasonGrid.setSelector(poorSelector);

            // 初始化三个滚动布局
            goodScrollLayout = (LinearLayout) goodView.findViewById(R.id.scroll_view_layout_goodcomment);
            middleScrollLayout = (LinearLayout) middleView.findViewById(R.id.scroll_view_layout_middlecomment);
            poorScrollLayout = (LinearLayout) poorView.findViewById(R.id.scroll_view_layout_poorcomment);
            // 初始化三个scroll layout的error TextView
            goodError = (TextView) goodView.findViewById(R.id.error1);
            middleError = (TextView) middleView.findViewById(R.id.error2);
            poorError = (TextView) poorView.findViewById(R.id.error3);
            // 初始化viewpager部分
            viewPager = (ViewPager) findViewById(R.id.job_comment_view_pager);// 描述viewpager对象

            // 初始化状态
            goodTab.setSelected(true);
            // The screen starts on the good tab: its indicator shows and the other two are gone,
            // matching commentLevel 1 and pager page 0.
            goodIndicator.setVisibility(View.VISIBLE);
            middleIndicator.setVisibility(View.GONE);
            poorIndicator.setVisibility(View.GONE);
            // 切换项设置监听器
            goodTab.setOnClickListener(this);
            middleTab.setOnClickListener(this);
            poorTab.setOnClickListener(this);

            // 初始化三个scroll layout的EditText
            goodEditText = (EditText) goodView.findViewById(R.id.comment_content_edit_text_good);
            middleEditText = (EditText) middleView.findViewById(R.id.comment_content_edit_text_middle);
            poorEditText = (EditText) poorView.findViewById(R.id.comment_content_edit_text_poor);

            // 初始化三个scroll layout的character count TextView
            goodCharCount = (TextView) goodView.findViewById(R.id.comment_content_character_num_good);
            middleCharCount = (TextView) middleView.findViewById(R.id.comment_content_character_num_middle);
            poorCharCount = (TextView) poorView.findViewById(R.id.comment_content_character_num_poor);

            // Fills the three item vectors before setContents hands them to the adapters below.
            populateReasonItems();

            goodAdapter.setContents(goodItems);
            goodAdapter.notifyDataSetChanged();
            if (goodReasonGrid != null) {
                GridViewUtil.setGridViewHeight(goodReasonGrid, 2);
            }
            // Each adapter is filled and notified before setAdapter attaches it to its grid.
            goodReasonGrid.setAdapter(goodAdapter);
            // Each grid gets its own click listener and each EditText its own watcher, and every
            // one of them is given this activity.
            goodReasonGrid.setOnItemClickListener(new GoodReasonClickListener(this));
            goodEditText.addTextChangedListener(new SubmitCommentTextWatcher(this));

            middleAdapter.setContents(middleItems);
            middleAdapter.notifyDataSetChanged();
            if (middleReasonGrid != null) {
                GridViewUtil.setGridViewHeight(middleReasonGrid, 2);
            }
            middleReasonGrid.setAdapter(middleAdapter);
            middleReasonGrid.setOnItemClickListener(new MiddleReasonClickListener(this));
            middleEditText.addTextChangedListener(new MiddleContentWatcher(this));

            poorAdapter.setContents(poorItems);
            poorAdapter.notifyDataSetChanged();
            if (poorReasonGrid != null) {
                GridViewUtil.setGridViewHeight(poorReasonGrid, 2);
            }
            poorReasonGrid.setAdapter(poorAdapter);
            poorReasonGrid.setOnItemClickListener(new PoorReasonClickListener(this));
            poorEditText.addTextChangedListener(new PoorContentWatcher(this));

            // 滑动部分begin
            // 初始化页卡内容区
            pageViews = new ArrayList();
            pageViews.add(goodView);
            pageViews.add(middleView);
            pageViews.add(poorView);

            // 给切换页面添加监听器
            viewPager.setAdapter(new CommentPagerAdapter(this));
            // 滑动部分end

            viewPager.setOnPageChangeListener(new SubmitCommentPageChangeListener(this));

            // 提交评价
            submitButton.setOnClickListener(new SubmitCommentSubmitClickListener(this));
        }
    }

    /**
     * Validates and sends the poor review. The reasons string joins the count field of every
     * selected item with commas; for example, selected items with counts 10 and 12 give "10,12".
     * With nothing selected, a toast is shown and nothing is sent. Text shorter than
     * Constants.MAX_COMMENT_CHARACTER_COUNT (10) fills poorError and stops here. Otherwise a
     * progress dialog opens and createCompanyComment is called with the current commentLevel.
     */
    final void submitPoorComment() {
        poorReasons = null;
        for (int i = 0; i < poorAdapter.getCount(); i++) {
            CompanyComment companyComment = (CompanyComment) poorAdapter.getItem(i);
            if (companyComment.selected) {
                // The first selected item starts the string, and each later one is appended after
                // a comma.
                if (poorReasons != null && !poorReasons.equals("")) {
                    poorReasons += "," + companyComment.count;
                } else {
                    poorReasons = "" + companyComment.count;
                }
            }
        }
        if (poorReasons == null || poorReasons.equals("")) {
            toast("亲，忘记勾选评价原因啦~");
            return;
        }
        // The constant works as a lower bound: a text of 9 characters fails and one of 10 passes.
        if (poorContent == null || poorContent.length() < SubmitCompanyCommentActivity.Constants.MAX_COMMENT_CHARACTER_COUNT) {
            poorError.setText("您输入的文字不足" + SubmitCompanyCommentActivity.Constants.MAX_COMMENT_CHARACTER_COUNT + "字");
            poorError.setVisibility(View.VISIBLE);
            return;
        }

        // The progress dialog opens only after both checks pass, just before the request is made.
        showProgressDialog("提交中……");

        CommentService commentService = CommentService.getInstance();
        SubmitCommentPrimaryResponseHandler submitCommentPrimaryResponseHandler = new SubmitCommentPrimaryResponseHandler(this);
        commentService.createCompanyComment(this, companyId, commentLevel, poorReasons, poorContent, submitCommentPrimaryResponseHandler);
    }

    /**
     * Same steps as submitPoorComment, applied to the middle page with middleReasons,
     * middleContent and middleError, and posting a SubmitCommentPrimaryResponseHandler.
     */
    final void submitMiddleComment() {
        middleReasons = null;
        for (int i = 0; i < middleAdapter.getCount(); i++) {
            CompanyComment companyComment = (CompanyComment) middleAdapter.getItem(i);
            if (companyComment.selected) {
                if (middleReasons != null && !middleReasons.equals("")) {
                    middleReasons += "," + companyComment.count;
                } else {
                    middleReasons = "" + companyComment.count;
                }
            }
        }
        if (middleReasons == null || middleReasons.equals("")) {
            toast("亲，忘记勾选评价原因啦~");
            return;
        }
        if (middleContent == null || middleContent.length() < SubmitCompanyCommentActivity.Constants.MAX_COMMENT_CHARACTER_COUNT) {
            middleError.setText("您输入的文字不足" + SubmitCompanyCommentActivity.Constants.MAX_COMMENT_CHARACTER_COUNT + "字");
            middleError.setVisibility(View.VISIBLE);
            return;
        }

        showProgressDialog("提交中……");

        CommentService commentService = CommentService.getInstance();
        SubmitCommentPrimaryResponseHandler submitCommentSecondaryResponseHandler = new SubmitCommentPrimaryResponseHandler(this);
        commentService.createCompanyComment(this, companyId, commentLevel, middleReasons, middleContent, submitCommentSecondaryResponseHandler);
    }

    /**
     * Same steps, applied to the good page with goodReasons, goodContent and goodError; a null
     * goodContent counts as too short and shows the error.
     */
    final void submitGoodComment() {
        goodReasons = null;
        for (int i = 0; i < goodAdapter.getCount(); i++) {
            CompanyComment companyComment = (CompanyComment) goodAdapter.getItem(i);
            if (companyComment.selected) {
                if (goodReasons != null && !goodReasons.equals("")) {
                    goodReasons += "," + companyComment.count;
                } else {
                    goodReasons = "" + companyComment.count;
                }
            }
        }
        if (goodReasons == null || goodReasons.equals("")) {
            toast("亲，忘记勾选评价原因啦~");
            return;
        }
        if (goodContent == null || goodContent.length() < SubmitCompanyCommentActivity.Constants.MAX_COMMENT_CHARACTER_COUNT) {
            goodError.setText("您输入的文字不足" + SubmitCompanyCommentActivity.Constants.MAX_COMMENT_CHARACTER_COUNT + "字");
            goodError.setVisibility(View.VISIBLE);
            return;
        }

        showProgressDialog("提交中……");

        CommentService commentService = CommentService.getInstance();
        SubmitCommentPrimaryResponseHandler submitCommentTertiaryResponseHandler = new SubmitCommentPrimaryResponseHandler(this);
        commentService.createCompanyComment(this, companyId, commentLevel, goodReasons, goodContent, submitCommentTertiaryResponseHandler);
    }

    /**
     * Builds the reason items for the three grids from maps of id to label: good ids 0 to 4,
     * middle ids 0 to 3 and poor ids 10 to 15. Items are added in HashMap key iteration order, and
     * one item per grid starts selected: id 0 for good and middle, and id 10 for poor. An
     * untouched form therefore already passes the reason check.
     */
    private void populateReasonItems() {

        // These locals shadow the fields with the same names, so the fields are left untouched
        // here.
        Map goodReasons = new HashMap();
        goodReasons.put(0, "真实可信");
        goodReasons.put(1, "福利补助多");
        goodReasons.put(2, "办公环境好");
        goodReasons.put(3, "交通便利");
        goodReasons.put(4, "其他");

        Map middleReasons = new HashMap();// 用来保存中评信息
        middleReasons.put(0, "薪水一般");
        middleReasons.put(1, "氛围一般");
        middleReasons.put(2, "环境一般");
        middleReasons.put(3, "其他");
        Map poorReasons = new HashMap();
        poorReasons.put(10, "骗子");
        poorReasons.put(11, "黑职介");
        poorReasons.put(12, "违规收费");
        poorReasons.put(13, "地址不符");
        poorReasons.put(14, "职位不符");
        poorReasons.put(15, "其他");
        Iterator goodIterator = goodReasons.keySet().iterator();
        while (goodIterator.hasNext()) {
            int reasonId = ((Integer) goodIterator.next()).intValue();
            // Every item in all three groups is created with 1 as its second argument and as
            // unselected, before the default selection is applied.
            CompanyComment companyComment = new CompanyComment(this, 1, reasonId, (String) goodReasons.get(reasonId), false);
            if (reasonId == 0) {
                companyComment.selected = true;// 设置默认值
            }
            goodItems.add(companyComment);
        }
        Iterator middleIterator = middleReasons.keySet().iterator();
        while (middleIterator.hasNext()) {
            int reasonId = ((Integer) middleIterator.next()).intValue();
            CompanyComment companyComment = new CompanyComment(this, 1, reasonId, (String) middleReasons.get(reasonId), false);
            if (reasonId == 0) {
                companyComment.selected = true;// 设置默认值
            }
            middleItems.add(companyComment);
        }
        Iterator poorIterator = poorReasons.keySet().iterator();
        while (poorIterator.hasNext()) {
            int reasonId = ((Integer) poorIterator.next()).intValue();
            CompanyComment companyComment = new CompanyComment(this, 1, reasonId, (String) poorReasons.get(reasonId), false);
            if (reasonId == 10) {
                companyComment.selected = true;// 设置默认值
            }
            poorItems.add(companyComment);
        }
    }

    /**
     * Handles tab taps and the submit button. Tapping an unselected tab selects it, clears the
     * other two, shows only its indicator, sets commentLevel to 1, 2 or 3, and moves the pager to
     * page 0, 1 or 2. Tapping the tab that is already selected does nothing.
     */
    @Override
    public void onClick(View v) {
        if (v == goodTab && !goodTab.isSelected()) {
            // 设置文字选中状态
            goodTab.setSelected(true);
            middleTab.setSelected(false);
            poorTab.setSelected(false);
            // 设置indicator
            goodIndicator.setVisibility(View.VISIBLE);
            goodIndicator.requestFocus();
            middleIndicator.setVisibility(View.GONE);
            poorIndicator.setVisibility(View.GONE);
            // 切换到第一页
            commentLevel = 1;
            viewPager.setCurrentItem(0);
        }
        // 判断哪个被选中，即按钮按下即响应
        if (v == middleTab && !middleTab.isSelected()) {
            // 设置文字选中状态
            middleTab.setSelected(true);
            goodTab.setSelected(false);
            poorTab.setSelected(false);
            // 设置indicator
            goodIndicator.setVisibility(View.GONE);
            middleIndicator.setVisibility(View.VISIBLE);
            poorIndicator.setVisibility(View.GONE);
            // 切换到第二页
            commentLevel = 2;
            viewPager.setCurrentItem(1);
        }
        if (v == poorTab && !poorTab.isSelected()) {
            // 设置文字选中状态
            poorTab.setSelected(true);
            goodTab.setSelected(false);
            middleTab.setSelected(false);
            // 设置indicator
            goodIndicator.setVisibility(View.GONE);
            middleIndicator.setVisibility(View.GONE);
            poorIndicator.setVisibility(View.VISIBLE);
            // 切换到第三页
            commentLevel = 3;
            viewPager.setCurrentItem(2);
        }

        // Submit sends the form of whichever tab is selected; each tab branch above clears the
        // other two, so one form is sent per tap.
        if (v == submitButton) {
            if (goodTab.isSelected())
                submitGoodComment();
            if (middleTab.isSelected())
                submitMiddleComment();
            if (poorTab.isSelected())
                submitPoorComment();
        }

    }

    /*******************************************************************************************
     * inner classes begin
     *******************************************************************************************/

    interface Constants {
        /**
         * 公司评价字数下限
         */
        int MAX_COMMENT_CHARACTER_COUNT = 10;
    }

    /*******************************************************************************************
     * inner classes end
     *******************************************************************************************/
}
