/*
 * Builds a job-requirement form from a server-supplied group of filter options, lets the user pick
 * a value for each option, and submits the picks. onCreate reads a cached option group from a
 * private file. If one is found, it renders that group at once and asks the server for options,
 * sending the cached version. If not, it hides the form behind a progress dialog and requests
 * options fresh; JobRequirementFilterCallback handles the response. selectedValues maps each
 * option key to its current FilterItem and is shared by rendering, the pick dialogs,
 * onActivityResult and the submit request. Each row view carries a JobRequirementItemHolder tag
 * that links it back to its option.
 */
package com.oblalor.android.jobs.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.AppPrefs;
import com.oblalor.android.data.city.CityInfo;
import com.oblalor.android.jobs.JobApplication;
import com.oblalor.android.jobs.R;
import com.oblalor.android.jobs.control.AllJobActivity;
import com.oblalor.android.jobs.intension.IntensionFilterRequest;
import com.oblalor.android.jobs.response.FilterItem;
import com.oblalor.android.jobs.response.FilterOption;
import com.oblalor.android.jobs.response.FilterOptionGroup;
import com.oblalor.android.jobs.response.FilterOptionsResponse;
import com.oblalor.android.jobs.response.FiltersResponse;
import com.oblalor.android.lib.debug.DisplayUtil;
import com.oblalor.android.lib.http.ApiRequest;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.ui.SelectListDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class JobRequirementActivity extends GJLifeActivity implements
		View.OnClickListener {

	ScrollView scrollView;

	View bottomLayout;

	/**
	 * Insertion order follows the option list. A later put for a key already present replaces the
	 * value but keeps the key's position, so the submit request sends keys in option order.
	 */
	LinkedHashMap<String, FilterItem> selectedValues = new LinkedHashMap<String, FilterItem>();

	private TextView titleView;

	private FilterOptionGroup filterData;

	private ViewGroup itemContainer;

	/**
	 * Holds the rows for the options other than city and tag, in option order; refreshItemTexts
	 * walks this list.
	 */
	private ArrayList<View> itemViews = new ArrayList<View>();

	/**
	 * Absolute path of the serialized FilterOptionGroup cache inside the app-private "common"
	 * directory.
	 */
	String filterFilePath;

	/**
	 * Dispatches a row tap by option key. District opens a single-choice city and district list.
	 * Major launches AllJobActivity with request code 205. Any other key opens a list dialog over
	 * the option's own choices. Each selection listener is given the activity, the option and the
	 * row holder.
	 */
	final void onFilterItemClick(View view) {
		JobRequirementItemHolder itemHolder = (JobRequirementItemHolder) view
				.getTag();
		FilterOption option = itemHolder.itemInfo;
		if (option.key.equals("district")) {
			SelectListDialog dialog = new SelectListDialog(this);
			dialog.setItem(CityInfo.createWithOptions(true, true,
					false));
			dialog.setSingleMode(1);
			dialog.setListener(new JobRequirementBusinessSelectListener(this,
					option, itemHolder));
			dialog.show();
		} else if (option.key.equals("major")) {
			// the selected major and tag come back in onActivityResult
			startActivityForResult(new Intent(this, AllJobActivity.class), 205);
		} else {
			SelectListDialog dialog = new SelectListDialog(this);
			dialog.setItem(option);
			dialog.setListener(new JobRequirementItemSelectListener(this,
					option, itemHolder));
			dialog.show();
		}
	}

	/**
	 * Uses the same request type as submit, but with action 2 instead of 1;
	 * JobRequirementSetCallback handles the result.
	 */
	final void requestSavedFilters() {
		IntensionFilterRequest request = new IntensionFilterRequest();
		request.action = 2;
		request.listener = new JobRequirementSetCallback(this,
				FiltersResponse.class);
		RequestQueue.getInstance().enqueue(request);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On this path no layout is set, so every view field stays null.
		if (mApplicationStopedUnexpectedly) {
			return;
		}
		setContentView(R.layout.activity_job_require);

		titleView = (TextView) findViewById(R.id.center_text);
		titleView.setText("工作要求");
		scrollView = (ScrollView) findViewById(R.id.scrollview);
		itemContainer = (ViewGroup) findViewById(R.id.scroll_container);
		bottomLayout = findViewById(R.id.bottom_layout);

		findViewById(R.id.submit_btn).setOnClickListener(this);

		filterFilePath = new File(getDir("common", Context.MODE_PRIVATE), "JobRequirementFilter")
				.getAbsolutePath();
		// A null result takes the full-load path below.
		FilterOptionGroup data = (FilterOptionGroup) DisplayUtil
				.readObject(filterFilePath);
		if (data != null) {
			applyFilterData(data);
			loadOptions(true, data.version);
		} else {
			loadOptions(false, null);
		}
	}

	/**
	 * With cached data, the request carries the cached version and the form stays visible. Without
	 * it, the form and submit bar are hidden behind a progress dialog. The withData flag is passed
	 * to the callback so it can tell the two cases apart.
	 */
	private void loadOptions(boolean withData, String version) {
		ApiRequest request = new ApiRequest();
		request.apiName = "WantedIntensionOptions";
		if (withData) {
			request.addFormField("version", version);
		} else {
			showProgressDialog("正在加载...");
			scrollView.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.GONE);
		}
		request.listener = new JobRequirementFilterCallback(this,
				FilterOptionsResponse.class, withData);
		RequestQueue.getInstance().enqueue(request);
	}

	/**
	 * Resets selectedValues to each option's default. It then overlays saved filters from the app
	 * config, or the current city id when no config exists, inflates one row per shown option and
	 * paints the row texts. Example: options district, major and tag with config filter major=12
	 * give {district: default, major: 12, tag: default} and two rows, district and major.
	 */
	final void applyFilterData(FilterOptionGroup filterData) {
		this.filterData = filterData;
		FilterOptionGroup data = this.filterData;
		selectedValues.clear();
		for (FilterOption option : (java.util.List<FilterOption>) data.items) {
			selectedValues.put(option.key, new FilterItem(option.key, "", "",
					option.defaultValue));
		}

		// Config filters replace defaults for the keys they contain and can add keys that are not
		// in the option list.
		if (JobApplication.config != null) {
			selectedValues.putAll(JobApplication.config.filters);
		} else {
			selectedValues.put("city", new FilterItem("city", "", "",
					String.valueOf(AppDataUtil.getCityInfo(this).cityId)));
		}

		JobRequirementClickListener clickListener = new JobRequirementClickListener(
				this);
		LayoutInflater inflater = LayoutInflater.from(this);
		for (FilterOption option : (java.util.List<FilterOption>) filterData.items) {
			// City comes from config or the current city, and tag is chosen and shown together
			// with major, so neither option gets its own row.
			if (option.key.equals("city") || option.key.equals("tag")) {
				continue;
			}
			View view = inflater.inflate(R.layout.item_requirement_filter,
					itemContainer, false);
			view.setOnClickListener(clickListener);
			itemViews.add(view);
			itemContainer.addView(view);
			JobRequirementItemHolder itemHolder = new JobRequirementItemHolder((byte) 0);
			// The holder's valueView shows the option's name, and its titleView shows the current
			// pick as refreshItemTexts sets it.
			itemHolder.valueView = (TextView) view.findViewById(R.id.title);
			itemHolder.titleView = (TextView) view.findViewById(R.id.sub_title);
			itemHolder.itemInfo = option;
			view.setTag(itemHolder);

			itemHolder.valueView.setText(option.name);
		}
		refreshItemTexts();
	}

	/**
	 * Repaints each row's pick text from selectedValues. A value equal to the option default shows
	 * the no-limit label, or the whole-city label for district; it is blue only when the
	 * job-business preference for that key is true. Any other value is blue and shows its name.
	 * Rows whose key has no entry are left untouched.
	 */
	private void refreshItemTexts() {
		for (View view : itemViews) {
			JobRequirementItemHolder itemHolder = (JobRequirementItemHolder) view
					.getTag();
			FilterOption itemInfo = itemHolder.itemInfo;
			FilterItem filterItem = selectedValues.get(itemHolder.itemInfo.key);
			if (filterItem != null) {
				SharedPreferences prefs = getSharedPreferences("job-business",
						Context.MODE_PRIVATE);
				boolean highlight = prefs.getBoolean(itemInfo.key, false);
				if (filterItem.value.equals(itemInfo.defaultValue)) {
					if (highlight) {
						itemHolder.titleView
								.setTextColor(getResources().getColor(
										R.color.text_blue));
					}
					itemHolder.titleView.setText("不限");

					if (itemInfo.key.equals("district")) {
						itemHolder.titleView.setText("全"
								+ AppPrefs.getCityInfo(this).cityName);
					}
				} else {
					itemHolder.titleView.setTextColor(getResources().getColor(
							R.color.text_blue));
					if (itemInfo.key.equals("major")) {
						FilterItem item = selectedValues.get("tag");
						FilterOption tagInfo = filterData.findOption("tag");
						// Relies on a tag entry and a tag option existing whenever major is away
						// from its default. Example: major "Sales" with tag "Retail" shows
						// "Sales/Retail".
						if (item.value.equals(tagInfo.defaultValue)) {
							itemHolder.titleView.setText(filterItem.name);
						} else {
							itemHolder.titleView.setText(filterItem.name + "/"
									+ item.name);
						}
					} else {
						itemHolder.titleView.setText(filterItem.name);
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit_btn:
			// Submit is refused with an alert while the option list has a major option whose
			// selection is missing or still at its default. A list with no major option lets
			// submit go ahead.
			boolean majorNotSet = true;
			FilterOption major = null;
			for (FilterOption option : (java.util.List<FilterOption>) filterData.items) {
				if (option.key.equals("major")) {
					major = option;
					break;
				}
			}
			if (major != null) {
				FilterItem majorFilter = selectedValues.get("major");
				if (majorFilter == null
						|| majorFilter.value.equals(major.defaultValue)) {
					majorNotSet = true;
				} else {
					majorNotSet = false;
				}
			} else {
				majorNotSet = false;
			}

			if (majorNotSet) {
				showAlertDialog("职位选择是必填项");
				return;
			}

			showProgressDialog("正在提交...");
			IntensionFilterRequest request = new IntensionFilterRequest();
			request.action = 1;
			// The whole map is sent, including keys such as city and tag that have no row.
			request.filters = selectedValues;
			request.listener = new JobRequirementSaveCallback(this,
					FiltersResponse.class);
			RequestQueue.getInstance().enqueue(request);
			break;

		default:
			break;
		}
	}

	/**
	 * Finds the major row, stores the returned major, and sets tag to the returned value or to the
	 * tag default when the tag extra is empty, then repaints. Example: major "x"/"5" with an empty
	 * tag value gives major=5, tag=default, and the row shows just "x". If no major row exists,
	 * the result is dropped.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 205
				&& resultCode == Activity.RESULT_OK) {
			for (View view : itemViews) {
				JobRequirementItemHolder itemHolder = (JobRequirementItemHolder) view
						.getTag();
				if (itemHolder.itemInfo.key.equals("major")) {
					String majorName = data
							.getStringExtra("extra_major_name");
					String majorValue = data
							.getStringExtra("extra_major_value");
					String tagName = data.getStringExtra("extra_tag_name");
					String tagValue = data.getStringExtra("extra_tag_value");

					FilterOption tag = filterData.findOption("tag");
					if (TextUtils.isEmpty(tagValue)) {
						itemHolder.titleView.setText(majorName);
						selectedValues.put("major", new FilterItem("major", "",
								majorName, majorValue));
						selectedValues.put("tag", new FilterItem("tag", "", "",
								tag.defaultValue));
					} else {
						selectedValues.put("major", new FilterItem("major", "",
								majorName, majorValue));
						selectedValues.put("tag", new FilterItem("tag", "",
								tagName, tagValue));
					}

					refreshItemTexts();
					break;
				}
			}
		} else {
			// Any other request code or a non-OK result goes to the superclass.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	public final String completeStatus = "complete";

	@Override
	public void onDestroy() {
		// Logged on every destroy, whether or not anything was submitted.
		DisplayUtil.trackEvent("chance_bn_notset");
		super.onDestroy();
	}
}
