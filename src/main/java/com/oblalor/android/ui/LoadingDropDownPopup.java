/*
 * A full-screen transparent popup dropped below an anchor, with an arrow that slides under the
 * anchor's center; a click anywhere on its root closes it. Its body switches between a loading
 * panel and a content container. The loading panel shows a spinner with text, or only text after a
 * failure. init builds the window and views once, from the constructor. showAtAnchor can be called
 * again while the popup is showing, which only moves the arrow. onDismiss stores the dismiss time
 * for getLastDismissTime.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.oblalor.android.DimenIds;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.StyleIds;
import com.oblalor.android.ViewIds;

/**
 * 带箭头指向锚点的弹出框，点击即关闭。
 */
public class LoadingDropDownPopup extends PopupWindow implements PopupWindow.OnDismissListener {
    protected int arrowWidth;
    protected ViewGroup contentContainer;
    protected View animTarget;
    protected int paddingHorizontal, paddingVertical;
    /**
     * -1 means no arrow position yet, so the first animation starts at its target and does not
     * slide.
     */
    protected int lastOffsetX = -1;
    /**
     * Elapsed-realtime milliseconds of the last dismiss; 0 until the first dismiss.
     */
    protected long lastDismissTime;
    protected View loadingLayout;
    //for loading
    private View loadingProgress;
    private TextView loadingText;
    private View anchorView;
    protected Context context;

    public LoadingDropDownPopup(Context context) {
        super(context);
        this.context = context;
        init();
    }

    /**
     * Runs from the constructor after context is assigned, because it reads dimensions and
     * inflates layouts through that field.
     */
    protected void init() {
        setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        // PopupWindow needs a background drawable for outside touches to dismiss it on older
        // Android; color 0 keeps it transparent.
        setBackgroundDrawable(new ColorDrawable(0));
        setAnimationStyle(StyleIds.dropDownAnimation);
        this.arrowWidth = (int) context.getResources().getDimension(DimenIds.popupArrowWidth);
        this.paddingHorizontal = (int) context.getResources().getDimension(DimenIds.popupPaddingHorizontal);
        this.paddingVertical = (int) context.getResources().getDimension(DimenIds.popupPaddingVertical);
        LinearLayout root = (LinearLayout) LayoutInflater.from(context)
                .inflate(LayoutIds.loadingDropDownPopup, null);
        root.setOnClickListener(new PopupDismissClickListener(this));
        loadingLayout = root.findViewById(ViewIds.loadingLayout);
        animTarget = root.findViewById(ViewIds.popupArrow);

        loadingProgress = loadingLayout.findViewById(ViewIds.loadingProgress);
        loadingText = (TextView) loadingLayout.findViewById(ViewIds.loadingText);
        contentContainer = (ViewGroup) root.findViewById(ViewIds.contentContainer);
        setContentView(root);
        setOnDismissListener(this);
    }

    @Override
    public void onDismiss() {
        lastDismissTime = SystemClock.elapsedRealtime();
    }

    public final void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        loadingProgress.setVisibility(View.VISIBLE);
        loadingText.setText("正在加载...");
        contentContainer.setVisibility(View.GONE);
    }

    public final void showLoadFailed() {
        loadingLayout.setVisibility(View.VISIBLE);
        loadingProgress.setVisibility(View.GONE);
        loadingText.setText("加载失败");
        contentContainer.setVisibility(View.GONE);
    }

    public final void showContent() {
        this.loadingLayout.setVisibility(View.GONE);
        contentContainer.setVisibility(View.VISIBLE);
    }

    public void showAtAnchor(View anchor) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // Arrow x is the anchor's screen left plus half its width, minus half the arrow and the
        // horizontal padding; for example, left 100, width 80, arrow 20 and padding 10 give
        // 100+40-10-10=120.
        location[0] = location[0] + anchor.getWidth() / 2 - arrowWidth / 2 - paddingHorizontal;
        TranslateAnimation animation = new TranslateAnimation(
                lastOffsetX == -1 ? location[0] : lastOffsetX, location[0], 0, 0);
        animation.setFillEnabled(true);
        // Fill-after holds the arrow at its new offset once the 200 ms slide from the previous
        // position ends.
        animation.setFillAfter(true);
        animation.setDuration(200);
        animTarget.startAnimation(animation);
        lastOffsetX = location[0];
        // When already showing, only the arrow moves; the window stays where it was first dropped
        // down, while the anchor reference is still updated.
        if (!isShowing()) {
            showAsDropDown(anchor);
        }
        anchorView = anchor;
    }

    public final View getAnchorView() {
        return this.anchorView;
    }

    public final long getLastDismissTime() {
        return this.lastDismissTime;
    }

}
