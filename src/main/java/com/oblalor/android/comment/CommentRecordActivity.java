/*
 * Two-tab screen listing the user's comments in a ViewPager whose adapter serves a called-record
 * fragment and a rated-comment fragment. openComment caches a post under a fresh AppDataUtil key
 * and starts CalledCommentActivity with commentType 1 and request code 100. A result carrying
 * success true marks the opened row read and reloads the rated list.
 */
package com.oblalor.android.comment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.lib.http.CompletionListener;

public class CommentRecordActivity extends GJLifeActivity {
    CalledRecordFragment calledFragment;
    CommentRecordFragment ratedFragment;

    ViewPager pager; // 页面pager
    private RelativeLayout allTab; // 顶部tab
    private RelativeLayout mineTab; // 顶部tab

    long lastRequestTime;

    private int pageSize = 10;

    private Toast toast; // 弹出框

    /**
     * Stays -1 until onCreate selects tab 0; selectTab keeps it in step with the highlighted tab.
     */
    int currentTab = -1; // 当前选项卡

    boolean loading = false;

    CompletionListener tabListener = new DetailHttpCallback(this);
    CompletionListener pageChangeListener = new DetailJsonCallback(this);

    /**
     * Package-level entry to the private selectTab, which only moves the tab highlight and not the
     * pager page.
     */
    static void switchTab(CommentRecordActivity activity, int index) {
        activity.selectTab(index);
    }

    public final int getPageSize() {
        return pageSize;
    }

    /**
     * Indexes other than 0 and 1 leave currentTab and the highlight unchanged.
     */
    private void selectTab(int index) {
        switch (index) {
            case 0:
                currentTab = 0;
                allTab.setSelected(true);
                mineTab.setSelected(false);
                break;
            case 1:
                currentTab = 1;
                allTab.setSelected(false);
                mineTab.setSelected(true);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mApplicationStopedUnexpectedly) {
            return;
        }

        setContentView(LayoutIds.activity_comment_record);

        TextView titleView = (TextView) findViewById(ViewIds.title_text);
        titleView.setText("我的评价");

        calledFragment = new CalledRecordFragment();
        ratedFragment = new CommentRecordFragment();

        allTab = (RelativeLayout) findViewById(ViewIds.all_tab);
        allTab.setOnClickListener(new TabZeroClickListener(this));
        mineTab = (RelativeLayout) findViewById(ViewIds.mine_tab);
        mineTab.setOnClickListener(new MineTabClickListener(this));

        pager = (ViewPager) findViewById(ViewIds.view_pager);
        pager.setAdapter(new CommentPagerAdapter(CommentRecordActivity.this, getSupportFragmentManager()));

        pager.setOnPageChangeListener(new PageChangeListener(this));
        // Tab state and pager both start at index 0.
        selectTab(0);
        pager.setCurrentItem(0);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelToast();
    }

    /**
     * One Toast is reused, so repeated calls replace its text instead of queuing new toasts.
     */
    public final void showToast(String text) {
        if (toast == null) {
            toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    public final void cancelToast() {
        if (toast != null) {
            toast.cancel();
            // Clearing the reference lets the next showToast build a fresh toast.
            toast = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for request 100 with success true acts, and each fragment is refreshed
        // only if it is already loaded or attached.
        switch (resultCode) {
            default:
                break;
            case Activity.RESULT_OK:
                switch (requestCode) {
                    default:
                        break;
                    case 100:
                        if (data != null && data.getBooleanExtra("success", false)) {
                            if (calledFragment.isLoaded())calledFragment.markItemRead(requestPosition);
                            if (ratedFragment.isAttached()) ratedFragment.loadComments();
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Holds the position from the latest openComment call, read back when request 100 returns.
     */
    private int requestPosition;

    public final void openComment(CommentPost comment, int position) {
        // A null post is ignored, and requestPosition keeps its old value.
        if (comment != null) {
            requestPosition = position;
            Intent intent = new Intent(this, CalledCommentActivity.class);
            // This fresh key is the one CalledCommentActivity reads from the "key" extra.
            String cacheKey = AppDataUtil.nextKey();
            AppDataUtil.put(cacheKey, comment);
            intent.putExtra("key", cacheKey);
            intent.putExtra("commentType", 1);
            startActivityForResult(intent, 100);
        }
    }
}
