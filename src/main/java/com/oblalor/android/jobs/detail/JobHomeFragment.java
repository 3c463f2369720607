/*
 * Hosts the job home screen: a title bar with resume, city and search buttons above a two-page
 * pager fed by JobsPagerAdapter. onCreateView builds and wires the views. onActivityCreated relies
 * on those views: it picks the category from the launch intent or a default, attaches the pager
 * and marks the first tab. Tab taps move the static pager and page changes call selectTab, so the
 * highlight follows both taps and swipes. The resume button starts a publish flow whose result
 * comes back through onActivityResult.
 */
package com.oblalor.android.jobs.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblalor.android.common.BaseFragment;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.AppPrefs;
import com.oblalor.android.data.model2.FilterNode;
import com.oblalor.android.jobs.R;
import com.oblalor.android.jobs.activity.CityActivity;
import com.oblalor.android.jobs.activity.PostListActivity;
import com.oblalor.android.jobs.ui.FlipperViewPager;
import com.oblalor.android.lib.debug.DisplayUtil;
import com.oblalor.android.publish.control.PostPublishController;

public class JobHomeFragment extends BaseFragment implements
		View.OnClickListener {

	private View rootView;

	private GJLifeActivity activity;

	private TextView resumeButton;
	private LinearLayout cityContainer;
	private TextView titleText;
	private TextView cityText;
	private ImageView titleRightIcon;
	private ImageView searchButton;
	private RelativeLayout tabOne;
	private RelativeLayout tabTwo;

	/**
	 * Static so the tab click listeners can reach it through the class; it holds the pager of the
	 * last instance whose activity was created.
	 */
	static FlipperViewPager viewPager;// 分页
	private JobsPagerAdapter pagerAdapter;
	private int currentTab = 0;// 当前选择tab

	CategoryFragment allCategoryFragment;
	JobsHotCategoryFragment categoryFragment;

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	// 填充布局
	@Override
	public final View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.activity_main_hot, null);

		// 简历按钮
		resumeButton = (TextView) rootView.findViewById(R.id.left_text_btn);
		resumeButton.setText("简历");
		resumeButton.setBackgroundResource(R.drawable.title_text_button_bg);
		resumeButton.setVisibility(View.VISIBLE);
		resumeButton.setOnClickListener(this);
		// 城市

		cityContainer = (LinearLayout) rootView
				.findViewById(R.id.center_text_container);

		cityContainer.setOnClickListener(this);

		titleText = (TextView) rootView.findViewById(R.id.center_text);

		titleText.setText("找工作 - ");

		cityText = (TextView) rootView.findViewById(R.id.center_text_right);

		// The city name is read again in onResume, so a changed city shows on return.
		cityText.setText(AppPrefs.getCityInfo(getActivity()).cityName);

		titleRightIcon = (ImageView) rootView
				.findViewById(R.id.title_right_drawable);

		titleRightIcon.setVisibility(View.VISIBLE);

		// 搜索按钮
		searchButton = (ImageView) rootView.findViewById(R.id.right_image_btn);
		searchButton.setBackgroundResource(R.drawable.bg_back);
		searchButton.setImageResource(R.drawable.item_title_search);
		searchButton.setVisibility(View.VISIBLE);
		searchButton.setOnClickListener(this);

		tabOne = (RelativeLayout) rootView
				.findViewById(R.id.jobsTabLinearLayout01);
		tabOne.setOnClickListener(new TabOneClickListener(this));
		tabTwo = (RelativeLayout) rootView
				.findViewById(R.id.jobsTabLinearLayout02);
		tabTwo.setOnClickListener(new TabTwoClickListener(this));

		return rootView;
	}

	@Override
	public final void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = (GJLifeActivity) getActivity();

		if (activity != null && !activity.isFinishing()) {

			Intent intent = activity.getIntent();

			// The catalogid extra is used only when it is a FilterNode; otherwise a default node
			// with cid 2 is built.
			if (intent != null && intent.getExtras() != null
					&& intent.getExtras().get("catalogid") != null
					&& intent.getExtras().get("catalogid") instanceof FilterNode) {
				category = (FilterNode) intent.getExtras().get("catalogid");
			} else {
				category = new FilterNode();
				category.setCid(2);
				category.setDisplayName("全职工作");
			}

			viewPager = (FlipperViewPager) rootView
					.findViewById(R.id.job_category_view_pager);

			// The child fragment manager ties the pages to this fragment's lifecycle.
			pagerAdapter = new JobsPagerAdapter(this, getChildFragmentManager());

			viewPager.setOnPageChangeListener(new TabPageChangeListener(this));

			viewPager.setAdapter(pagerAdapter);

			// Only the highlight is set here; the pager is left on its starting page.
			selectTab(0);

			activity.requestCheckVersion(true);

		}
	}

	/**
	 * Any index other than 0 counts as the second tab and also logs an event.
	 */
	void selectTab(final int index) {

		currentTab = index;
		if (currentTab == 0) {
			tabOne.setSelected(true);
			tabTwo.setSelected(false);
		} else {
			DisplayUtil.trackEvent("FullTime_bn_allPost");
			tabOne.setSelected(false);
			tabTwo.setSelected(true);
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
		titleText.setText("找工作 - ");

		// Uses the activity field, which onActivityCreated sets before any resume.
		cityText.setText(AppPrefs.getCityInfo(activity).cityName);
	}

	/**
	 * Null until onActivityCreated runs.
	 */
	FilterNode category;

	@Override
	public void onClick(final View v) {

		// Clicks are told apart by identity against the views stored in onCreateView.
		if (v == resumeButton) {

			DisplayUtil.trackEvent("FullTime_CreateResume");
			publicJobs();

		} else if (v == cityContainer) {

			DisplayUtil.trackEvent("FullTime_bn_ChangeCity");
			Intent intent = new Intent(activity, CityActivity.class);
			intent.putExtra("extra_show_back", true);
			intent.putExtra("extra_open_anim_in",
					R.anim.activity_push_up_in);
			startActivity(intent);

		} else if (v == searchButton) {
			DisplayUtil.trackEvent("FullTime_search");
			Intent intent = new Intent(activity, PostListActivity.class);
			// Search always uses category id 2, not the chosen category.
			intent.putExtra("extra_from", 5);
			intent.putExtra("extra_category_id", 2);
			startActivity(intent);
		}
	}

	private PostPublishController publishCreator;

	/**
	 * The controller is kept so onActivityResult can offer it results; each tap replaces it.
	 */
	private void publicJobs() {

		// 创建Publish管理类
		publishCreator = new PostPublishController(activity, 11, 0, 3);

		// 设置“来源”参数
		publishCreator.setResultRequestCode(1);

		// 开始执行
		publishCreator.startPublish();
	}

	/**
	 * Results the controller accepts stop here. The rest, and every result that arrives before any
	 * publish starts, go to the base class.
	 */
	@Override
	public final void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		// 判断发布回调
		if (publishCreator != null
				&& publishCreator.onActivityResult(requestCode, resultCode)) {
			return;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
