/*
 * Shows one post's detail screen through one of two entry paths. If the intent's key resolves to a
 * cached PostData2, it is bound at once through openCalledComment. Otherwise only a puid is known,
 * and the post is requested with the favorite button, footer, side bar and pull-to-refresh turned
 * off. When a PostItemNavigator is also cached, pulling down or up moves to the previous or next
 * post, and updateRefreshHeader and updateFooter label each end with the neighbouring title. Slide
 * animations and their listeners are set up for that first path.
 */
package com.oblalor.android.control;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.GJApplication;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.api.RequestSender;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.ui.pullrefresh.PullToRefreshCustom;
import com.oblalor.android.lib.ui.pullrefresh.RefreshMode;
import com.oblalor.android.lib.ui.pullrefresh.RefreshState;
import com.oblalor.android.ui.DetailViewBinder;

public class PostDetailActivity extends BaseDetailActivity {
    private TextView agentText;
    View footerBar;
    private LinearLayout moreLayout;
    LinearLayout emptyLayout;
    LinearLayout loadingLayout;
    View detailContent;
    PullToRefreshCustom pullRefreshLayout;
    private View bannerContainer;
    /**
     * 基本信息控件
     */
    DetailViewBinder detailView;
    /**
     * 滚动视图
     */
    private ScrollView scrollView;
    /**
     * Optional navigator read from the AppDataUtil cache; when it is null, pull-to-refresh is
     * disabled.
     */
    PostItemNavigator simpleFetcher;
    View sideBar;

    /**
     * Clearing first makes a new animation replace one that is still running instead of competing
     * with it.
     */
    void animateLoadingLayout(Animation animation) {
        loadingLayout.clearAnimation();
        loadingLayout.startAnimation(animation);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the inherited flag is set, no views are created and nothing else runs.
        if (mApplicationStopedUnexpectedly) {
            return;
        }

        GJApplication.getErrorReporter().recordUserTrace(557);
        final Intent intent = getIntent();
        bizType = intent.getIntExtra("extra_from", -1);
        // The extra is a cache key rather than the post itself; the post comes from AppDataUtil.
        postData = (PostData2) AppDataUtil.get(intent.getStringExtra("extra_post"), true);
        if (postData != null) {
            loadCategoryFromIntent(intent);
            final String key = getIntent().getStringExtra("extra_post_simple_fetcher");
            if (!TextUtils.isEmpty(key)) {
                simpleFetcher = (PostItemNavigator) AppDataUtil.get(key, true);
            }
            initViews();
            // With a navigator, both pull directions are enabled and both end labels are filled
            // before the listeners attach. The navigator's callback set here is cleared again in
            // onDestroy.
            if (simpleFetcher != null) {
                pullRefreshLayout.setMode(RefreshMode.BOTH);
                updateRefreshHeader();
                updateFooter();
                pullRefreshLayout.setOnRefreshListener(new PostDetailPageListener(this));
                pullRefreshLayout.setOnPullEventListener(new PostDetailPullListener(this));
                simpleFetcher.setCallback(new PostDetailPageLoadCallback(this));
            } else {
                pullRefreshLayout.setMode(RefreshMode.DISABLED);
            }
            // slideIn starts one long screen side below its place and slideOut one long side above
            // it; both end at zero offset and keep that end position after the 400 ms run.
            slideInAnimation = new TranslateAnimation(0, 0, GJApplication.getScreenLongSide(), 0);
            slideInAnimation.setDuration(400);
            slideInAnimation.setFillAfter(true);
            slideInAnimation.setFillEnabled(true);
            inListener = new PostDetailAnimationListener(this);
            slideInAnimation.setAnimationListener(inListener);
            slideOutAnimation = new TranslateAnimation(0, 0, -GJApplication.getScreenLongSide(), 0);
            slideOutAnimation.setDuration(400);
            slideOutAnimation.setFillAfter(true);
            slideOutAnimation.setFillEnabled(true);
            outListener = new PostDetailAnimationListener(this);
            slideOutAnimation.setAnimationListener(outListener);
            bindPhoneService();
            openCalledComment();
        } else {
            // Without a cached post, a non-empty puid is required or the screen closes right away.
            postKey = intent.getStringExtra("puid");
            if (TextUtils.isEmpty(postKey)) {
                finish();
                return;
            }
            categoryId = intent.getIntExtra("extra_category_id", 0);
            subcategoryId = intent.getIntExtra("extra_subcategory_id", 0);
            initViews();
            // These controls rely on a cached post or navigator, neither of which exists on this
            // path.
            favoriteButton.setVisibility(View.GONE);
            pullRefreshLayout.setMode(RefreshMode.DISABLED);
            footerBar.setVisibility(View.GONE);
            sideBar.setVisibility(View.GONE);
            sendFavoriteRequest();
        }
    }

    private void initViews() {
        setContentView(LayoutIds.activity_post_detail);
        detailContent = findViewById(ViewIds.detail_content);
        agentText = (TextView) findViewById(ViewIds.bar_title);
        agentText.setText("信息详情");
        favoriteButton = (TextView) findViewById(ViewIds.favorite_button);
        favoriteButton.setOnClickListener(new PostDetailEditClickListener(this));
        pullRefreshLayout = (PullToRefreshCustom) findViewById(ViewIds.pull_refresh_view);
        pullRefreshLayout.setScrollDuration(300);
        bannerContainer = findViewById(ViewIds.banner_container);
        scrollView = (ScrollView) findViewById(ViewIds.scroll_view);
        loadingLayout = (LinearLayout) findViewById(ViewIds.loading_layout);
        footerBar = findViewById(ViewIds.footer_bar);
        sideBar = findViewById(ViewIds.side_bar);
        emptyLayout = (LinearLayout) findViewById(ViewIds.empty_layout);
        moreLayout = (LinearLayout) findViewById(ViewIds.more_layout);
        moreLayout.setOnClickListener(new PostDetailRetryClickListener(this));
    }

    /**
     * Shows the previous post's title, or an end-of-list text with empty pull and release labels
     * when there is no previous post.
     */
    final void updateRefreshHeader() {
        PostData2 pd = simpleFetcher.peekPrevious();
        if (pd != null) {
            pullRefreshLayout.getHeaderLayout().setPullLabel("下拉可显示上一条");
            pullRefreshLayout.getHeaderLayout().setReleaseLabel("松开即显示");
            pullRefreshLayout.setHeaderText(pd.getField("title"));
        } else {
            pullRefreshLayout.getHeaderLayout().setPullLabel("");
            pullRefreshLayout.getHeaderLayout().setReleaseLabel("");
            pullRefreshLayout.setHeaderText("已经到顶啦");
        }
    }

    /**
     * The next post's title wins. Without one, the footer text follows the refresh state: loading,
     * pull or release each get their own text, and any other state leaves the footer unchanged.
     */
    final void updateFooter() {
        PostData2 pd = simpleFetcher.peekNext();
        if (pd != null) {
            pullRefreshLayout.getFooterLayout().setPullLabel("上拉可显示下一条");
            pullRefreshLayout.getFooterLayout().setReleaseLabel("松开即显示");
            pullRefreshLayout.setFooterText(pd.getField("title"));
        } else if (pullRefreshLayout.getState() == RefreshState.REFRESHING) {
            pullRefreshLayout.getFooterLayout().setPullLabel("");
            pullRefreshLayout.getFooterLayout().setReleaseLabel("");
            pullRefreshLayout.setFooterText("信息加载中...");
        } else if (pullRefreshLayout.getState() == RefreshState.PULL_TO_REFRESH) {
            pullRefreshLayout.getFooterLayout().setPullLabel("");
            pullRefreshLayout.getFooterLayout().setReleaseLabel("");
            pullRefreshLayout.setFooterText("上拉加载更多");
        } else if (pullRefreshLayout.getState() == RefreshState.RELEASE_TO_REFRESH) {
            pullRefreshLayout.getFooterLayout().setPullLabel("");
            pullRefreshLayout.getFooterLayout().setReleaseLabel("");
            pullRefreshLayout.setFooterText("松开加载更多");
        }
    }

    protected final void openCalledComment() {
        String agent = postData.getField("agent");
        // For bizType 15 or an empty agent field, the title keeps its default text; otherwise the
        // agent is shown with the city name in parentheses.
        if (bizType != 15 && !TextUtils.isEmpty(agent)) {
            agent = agent + "(" + cityInfo.cityName + ")";
            agentText.setText(agent);
        }
        updateFavoriteButton();
        // The store puid is preferred as the request key, with the post's own puid as the
        // fallback.
        String storePuid = postData.getField("store_puid");
        if (TextUtils.isEmpty(storePuid)) {
            storePuid = postData.getPuid();
        }
        // The detail request goes out only while the full detail is not loaded;
        // PostDetailStoreCallback receives the reply.
        if (postData != null && !postData.detailLoaded) {
            RequestSender.getInstance();
            RequestSender.sendRequestByPair(new PostDetailStoreCallback(this, storePuid), storePuid, postData.getField("d_sign"));
        }
        loadCompanyInfo();
        GJApplication.getErrorReporter().recordUserTraceWithInfo(19, postData.getField("UniqueId"));
        AppDataUtil.addSessionKey(postData.getPuid());
        // Browse history is written for every bizType except 15 and 9.
        if (bizType != 15 && bizType != 9) {
            postData.saveHistory(mContext, "browsehistory");
        }
        // The binder is created once and reused when the navigator switches posts; refreshData
        // runs only when the full detail is already present.
        if (detailView == null) {
            detailView = new DetailViewBinder(this, categoryId, subcategoryId, bannerContainer);
        }
        pendingFlag = false;
        detailView.bindData(postData);
        if (postData.detailLoaded) {
            detailView.refreshData(postData);
        }
        // Returns to the top and shows only the content and the pull container, hiding the
        // loading, empty, footer and side views.
        scrollView.scrollTo(0, 0);
        footerBar.setVisibility(View.GONE);
        sideBar.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        detailContent.setVisibility(View.VISIBLE);
        pullRefreshLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the loading layout and fetches the post by postKey through PostDetailLoadCallback,
     * hiding the content and empty views meanwhile.
     */
    public final void sendFavoriteRequest() {
        emptyLayout.setVisibility(View.GONE);
        pullRefreshLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        PostDetailLoadCallback callback = new PostDetailLoadCallback(this);
        RequestSender.getInstance();
        RequestSender.sendRequestWithId(getApplicationContext(), callback, postKey);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A request code 2 result carries the index of the last image shown, or -1 when the extra
        // is absent; the binder scrolls to that image.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK && data != null) {
            int renewCount = data.getIntExtra("extra_last_shown_image_index", -1);
            detailView.scrollToImage(renewCount);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the callback so the navigator no longer calls back into this destroyed
        // activity.
        if (simpleFetcher != null) {
            simpleFetcher.setCallback(null);
        }
    }
    /**
     * Separate listener instances for the slide-in and slide-out animations, each created with
     * this activity.
     */
    PostDetailAnimationListener inListener;
    PostDetailAnimationListener outListener;
    TranslateAnimation slideInAnimation;
    TranslateAnimation slideOutAnimation;
}
