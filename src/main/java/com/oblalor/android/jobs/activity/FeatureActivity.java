/*
 * Runs a scrolling feature tour that scales each of six sections in as its center crosses a line
 * two-thirds of the way down the scroll view. The first layout pass sets that line, picks
 * currentIndex as the first section not yet above it, and then removes its own listener.
 * onScrollChanged moves currentIndex forward or back by at most one per event and plays scale-in
 * or scale-out through animateView. The start button leaves for the city or main screen and
 * finishes this one.
 */
package com.oblalor.android.jobs.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.common.GJActivity;
import com.oblalor.android.jobs.R;
import com.oblalor.android.lib.ui.ObservableScrollView;
import com.oblalor.android.lib.ui.OnScrollChangedListener;
import com.oblalor.android.lib.ui.pullrefresh.PullToRefreshCustom;

import java.util.ArrayList;

public class FeatureActivity extends GJActivity implements View.OnClickListener,
		ViewTreeObserver.OnGlobalLayoutListener, OnScrollChangedListener {

	private int currentIndex;
	private ObservableScrollView scrollView;
	private ArrayList animViews;
	/**
	 * -1 until the first layout pass computes it.
	 */
	private int scrollThreshold;

	ImageView anim2Pop1;
	ImageView anim2Pop2;
	ImageView anim4Pop1;
	ImageView anim4Pop2;
	ImageView anim6Pop1;
	ImageView anim6Pop2;

	public FeatureActivity() {
		super();
		this.animViews = new ArrayList();
		this.scrollThreshold = -1;
	}

	// 停止旧view的动画，并在新view上播放放大动画
	final void showPopAnimation(View oldView, View newView) {
		oldView.clearAnimation();
		Animation anim = AnimationUtils.loadAnimation(this,
				R.anim.feature_scale_in);
		// setFillAfter keeps the scaled end state once the animation finishes.
		anim.setFillAfter(true);
		newView.startAnimation(anim);
		newView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		if (v.getId() == R.id.start_btn) {
			// A missing extra counts as 1 and goes to the city picker with a back button; any
			// other value opens the main screen, and finish removes this screen from the back
			// stack.
			if (this.getIntent().getIntExtra("extra_jump_to", 1) == 1) {
				intent = new Intent(this, CityActivity.class);
				intent.putExtra("extra_show_back", true);
			} else {
				intent = new Intent(this, MainActivity.class);
			}
			this.startActivity(intent);
			this.finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (mApplicationStopedUnexpectedly) {
			return;
		}
		GJApplication.getErrorReporter().recordUserTrace(827);
		// The hardware acceleration flag exists from Honeycomb on, so older versions skip it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// 开启硬件加速
			this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}
		setContentView(R.layout.activity_feature);
		View anim1 = findViewById(R.id.anim1);
		View anim2 = findViewById(R.id.anim2);
		View anim3 = findViewById(R.id.anim3);
		View anim4 = findViewById(R.id.anim4);
		View anim5 = findViewById(R.id.anim5);
		View anim6 = findViewById(R.id.anim6);
		this.animViews.add(anim1);
		this.animViews.add(anim2);
		this.animViews.add(anim3);
		this.animViews.add(anim4);
		this.animViews.add(anim5);
		this.animViews.add(anim6);
		this.anim2Pop1 = (ImageView) anim2.findViewById(R.id.anim2_pop1);
		this.anim2Pop2 = (ImageView) anim2.findViewById(R.id.anim2_pop2);
		this.anim4Pop1 = (ImageView) anim4.findViewById(R.id.anim4_pop1);
		this.anim4Pop2 = (ImageView) anim4.findViewById(R.id.anim4_pop2);
		this.anim6Pop1 = (ImageView) anim6.findViewById(R.id.anim6_pop1);
		this.anim6Pop2 = (ImageView) anim6.findViewById(R.id.anim6_pop2);
		this.findViewById(R.id.start_btn).setOnClickListener(this);
		this.scrollView = (ObservableScrollView) ((PullToRefreshCustom) this
				.findViewById(R.id.pulltorefresh)).getRefreshableView();
		this.scrollView.setScrollListener(this);
		this.scrollView.getViewTreeObserver()
				.addOnGlobalLayoutListener(this);
	}

	@Override
	public void onGlobalLayout() {
		// Integer division applies, so a height of 1000 gives 333 * 2 = 666.
		this.scrollThreshold = (2 * (this.scrollView.getHeight() / 3));
		int scrollY = this.scrollView.getScrollY();
		int i = 0;
		while (i < this.animViews.size()) {
			View animView = (View) this.animViews.get(i);
			int top = animView.getTop() - scrollY;
			int centerY = top + animView.getHeight() / 2;
			// The first section whose center is at or below the line becomes currentIndex; if none
			// is, currentIndex keeps its value, 0 on the first layout.
			if (this.scrollThreshold <= centerY) {
				this.currentIndex = i;
				break;
			}
			++i;
		}
		// Removed after one pass so later layouts do not move currentIndex.
		this.scrollView.getViewTreeObserver().removeGlobalOnLayoutListener(
				this);
	}

	@Override
	public final void onScrollChanged(int l, int t) {
		// l serves as the scroll offset, and l greater than t is treated as forward scrolling.
		if (l > t)// 正向滚动
		{
            if (this.currentIndex >= 0 && this.currentIndex < this.animViews.size()) {
                View currentView = (View) this.animViews.get(this.currentIndex);
                // Example: top 1200, height 400 and offset 800 give 1200 - 800 + 200 = 600; with a
                // threshold of 600 the section scales in and currentIndex moves on.
                int centerY = (currentView.getTop() - l) + currentView.getHeight() / 2;
                if (centerY <= this.scrollThreshold)// 到达阈值时播放currentIndex对应view的放大动画
                {
                    this.animateView(currentView, true);
                    ++this.currentIndex;
                }
            }
        }
		else // 返回滚动
        {
            // Backward scrolling checks the section before currentIndex, so sections unwind in
            // reverse order.
            if ((this.currentIndex - 1) >= 0 && (this.currentIndex - 1) < this.animViews.size())
            {
                View inCurrentView = (View) this.animViews.get(this.currentIndex - 1);
                if ((inCurrentView.getTop() - l + inCurrentView.getHeight() / 2) >= this.scrollThreshold)// 回到阈值以下时播放上一个view的缩小动画
                {

                    this.animateView(inCurrentView, false);
                    --this.currentIndex;
                }
            }
        }
	}

	private void animateView(View animView, boolean show) {
		// Any running animation is cleared first so two animations do not stack on one view; only
		// views with a tag get a FeatureAnimationListener.
		animView.clearAnimation();
		if (show) {
			Animation anim = AnimationUtils.loadAnimation(this,
					R.anim.feature_scale_in);
			if (animView.getTag() != null) {
				anim.setAnimationListener(new FeatureAnimationListener(this,
						animView, true));
			}
			animView.startAnimation(anim);
		} else {
			Animation anim = AnimationUtils.loadAnimation(this,
					R.anim.feature_scale_out);
			if (animView.getTag() != null) {
				anim.setAnimationListener(new FeatureAnimationListener(this,
						animView, false));
			}
			animView.startAnimation(anim);
		}
	}
}
