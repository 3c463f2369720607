/*
 * Builds its own children in code, stacked and centred: a small progress bar, a title, the state
 * label and a last-updated line. The owner calls showState on each state change. showState picks
 * the stored text for that state and shows the progress bar only while refreshing. The title and
 * updated lines stay hidden while their text is empty.
 */
package com.oblalor.android.lib.ui.pullrefresh;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Header or footer of a PullToRefreshBase: a title line, a state label (pull, release, refreshing)
 * and a "last updated" line.
 */
public class LoadingLayout extends LinearLayout {

    private final TextView titleView;

    private final TextView labelView;

    private final TextView updatedView;

    private final ProgressBar progressBar;

    private String pullLabel;

    private String releaseLabel;

    private String refreshingLabel;

    public LoadingLayout(Context context, boolean header) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Twelve density-independent pixels: on a density-2 screen, 24 pixels on each side.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progressBar.setVisibility(View.GONE);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setVisibility(View.GONE);
        labelView = new TextView(context);
        labelView.setGravity(Gravity.CENTER);
        updatedView = new TextView(context);
        updatedView.setGravity(Gravity.CENTER);
        updatedView.setVisibility(View.GONE);
        addView(progressBar);
        addView(titleView);
        addView(labelView);
        addView(updatedView);
        // Header and footer differ only in this default pull label; the release and refreshing
        // texts are shared.
        pullLabel = header ? "下拉刷新" : "上拉加载更多";
        releaseLabel = "松开即刷新";
        refreshingLabel = "加载中...";
        labelView.setText(pullLabel);
    }

    public final void setPullLabel(String label) {
        pullLabel = label;
        // The pull label is shown at once, while a new release label is only stored until
        // showState asks for it.
        labelView.setText(label);
    }

    public final void setReleaseLabel(String label) {
        releaseLabel = label;
    }

    public final void setTitle(String title) {
        titleView.setText(title);
        // GONE rather than INVISIBLE, so an empty title takes no height.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public final void setLastUpdatedLabel(String label) {
        updatedView.setText(label);
        updatedView.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
    }

    final void showState(RefreshState state) {
        // Every other state, RESET included, falls back to the pull label.
        progressBar.setVisibility(state == RefreshState.REFRESHING ? View.VISIBLE : View.GONE);
        if (state == RefreshState.RELEASE_TO_REFRESH) {
            labelView.setText(releaseLabel);
        } else if (state == RefreshState.REFRESHING) {
            labelView.setText(refreshingLabel);
        } else {
            labelView.setText(pullLabel);
        }
    }
}
