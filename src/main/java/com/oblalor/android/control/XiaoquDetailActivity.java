/*
 * Detail screen for a xiaoqu identified by city and pinyin extras. onCreate checks the extras,
 * finds the scroll, loading, empty and retry views, and calls openCalledComment. That method shows
 * the loading state and enqueues a XiaoquModelRequest whose XiaoquDetailDataListener receives the
 * response. showDetail builds a PropertyDetailPanel from the response and reveals the scroll view.
 * A result with request code 2 scrolls that panel to the last shown image index.
 */
package com.oblalor.android.control;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.request.XiaoquModelRequest;
import com.oblalor.android.response.XiaoquDetailResponse;
import com.oblalor.android.ui.PropertyDetailPanel;

public class XiaoquDetailActivity extends BaseDetailActivity {

    ScrollView scrollView;
    LinearLayout loadingLayout;
    LinearLayout emptyLayout;
    private LinearLayout retryLayout;

    PropertyDetailPanel gallery;
    private String city;
    private String pinyin;

    // 数据加载完成后显示详情
    static void showDetail(XiaoquDetailActivity activity, XiaoquDetailResponse detail) {
        // The panel is created only here, so gallery stays null until a response has been shown.
        activity.gallery = new PropertyDetailPanel(activity, activity.categoryId,
                activity.subcategoryId, activity.scrollView);
        activity.gallery.setHouseDetail(detail);
        activity.gallery.bindData(detail.info);
        activity.loadingLayout.setVisibility(View.GONE);
        activity.emptyLayout.setVisibility(View.GONE);
        activity.scrollView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }

        Intent intent = getIntent();
        // extra_from defaults to -1 when the launcher gave none.
        bizType = intent.getIntExtra("extra_from", -1);
        city = intent.getStringExtra("extra_xiaoqu_city");
        pinyin = intent.getStringExtra("extra_xiaoqu_pinyin");
        // Without both a city and a pinyin no request can be built, so the activity closes before
        // any layout is set.
        if (TextUtils.isEmpty(city) || TextUtils.isEmpty(pinyin)) {
            finish();
            return;
        }

        setContentView(LayoutIds.activity_xiaoqu_detail);
        final TextView title = (TextView) findViewById(ViewIds.center_title);
        title.setText("小区详情");
        scrollView = (ScrollView) findViewById(ViewIds.detail_scroll_view);
        loadingLayout = (LinearLayout) findViewById(ViewIds.loading_layout);
        emptyLayout = (LinearLayout) findViewById(ViewIds.empty_layout);
        retryLayout = (LinearLayout) findViewById(ViewIds.retry_layout);
        retryLayout.setOnClickListener(new XiaoquDetailClickListener(this));
        openCalledComment();
    }

    /**
     * Hides the content and empty views and shows loading before the request is queued, so each
     * call starts from the loading state.
     */
    final void openCalledComment() {
        scrollView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);

        XiaoquModelRequest request = new XiaoquModelRequest();
        request.cityId = city;
        request.xiaoquPinyin = pinyin;
        request.listener = new XiaoquDetailDataListener(this, XiaoquDetailResponse.class);
        RequestQueue.getInstance().enqueue(request);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2 && resultCode == RESULT_OK && data != null) {
            // The index comes from the extra_last_shown_image_index extra that
            // ImageCloseClickListener puts in its result; a missing extra gives -1.
            int lastShown = data.getIntExtra("extra_last_shown_image_index", -1);
            gallery.scrollToImage(lastShown);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
}
