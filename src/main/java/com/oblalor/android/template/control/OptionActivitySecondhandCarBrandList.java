/*
 * Runs two list levels inside one activity, with mShowingSeries deciding whether the shared
 * adapter holds brands or series and what a tap does. Brands come from a cached parse of a bundled
 * asset; series come from one network request per brand. The model step runs in another activity,
 * and its answer is read back from AppDataUtil, not from the result intent. Back from the series
 * level returns to brands instead of closing the screen.
 */
package com.oblalor.android.template.control;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.api.ApiRequests;
import com.oblalor.android.api.JsonResponseParser;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.lib.http.ServiceRequest;
import com.oblalor.android.template.data.OptionDataSecondhandCarList;
import com.oblalor.android.template.data.OptionDataSecondhandCarListItem;
import com.oblalor.android.template.ui.CarTypeListAdapter;

import java.io.InputStream;

/**
 * Picks a second-hand car: first the brand (the app's bundled brand list), then the series of
 * that brand, then the model (OptionActivitySecondhandCarTypeList). The brand, series and model
 * names are kept in AppDataUtil under car_brand_name, car_series_name and car_type_name, the brand
 * and series ids under car_brand_id and car_series_id (the model's under car_type_id); the
 * result carries the whole name as extra_option_name and the model id as extra_option_value.
 * A picked model returns 5000; "other model", which has no id, returns 5001.
 */
public class OptionActivitySecondhandCarBrandList extends GJLifeActivity {

	public static final String KEY_CAR_BRAND_NAME = "car_brand_name";
	public static final String KEY_CAR_SERIES_NAME = "car_series_name";
	public static final String KEY_CAR_BRAND_ID = "car_brand_id";
	public static final String KEY_CAR_SERIES_ID = "car_series_id";
	public static final int RESULT_CAR_PICKED = 5000;
	public static final int RESULT_CAR_OTHER = 5001;

	/**
	 * The brand list is parsed from the asset once and kept in AppDataUtil under this key, so
	 * later openings of the screen skip the parse.
	 */
	private static final String BRAND_CACHE_KEY = "car_brand_data_for_publish";
	/**
	 * Type argument for parseCarOptions: 1 when reading the asset brand list, 2 when reading a
	 * series response.
	 */
	private static final int TYPE_BRAND_LIST = 1;
	private static final int TYPE_SERIES_LIST = 2;
	private static final int REQUEST_CAR_TYPE = 1;

	private LinearLayout mLoadingContainer;
	private LinearLayout mNodataLayout;
	private ListView mListView;
	private TextView mTitle;
	private CarTypeListAdapter mAdapter;

	/**
	 * mBrandData survives the switch to series and back, so returning to brands reuses it without
	 * touching the cache.
	 */
	OptionDataSecondhandCarList mBrandData;
	OptionDataSecondhandCarList mSeriesData;
	/** true while the series of the picked brand are shown */
	boolean mShowingSeries;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When this flag from GJLifeActivity is set, nothing is set up and every view field stays
		// null.
		if (mApplicationStopedUnexpectedly) {
			return;
		}
		setContentView(LayoutIds.secondhandCarTypeList);
		mTitle = (TextView) findViewById(ViewIds.titleText);
		mLoadingContainer = (LinearLayout) findViewById(ViewIds.loadingContainer);
		mNodataLayout = (LinearLayout) findViewById(ViewIds.noDataLayout);
		mListView = (ListView) findViewById(ViewIds.carTypeList);
		mAdapter = new CarTypeListAdapter(this);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView adapterView, View view, int position, long id) {
				// Only OptionDataSecondhandCarListItem rows react to a tap; any other adapter item
				// is ignored.
				Object item = mAdapter.getItem(position);
				if (item instanceof OptionDataSecondhandCarListItem) {
					onPick((OptionDataSecondhandCarListItem) item);
				}
			}
		});
		// Every pick key is cleared first. onActivityResult treats a present model name as proof
		// that a model was chosen, so a value left over from an earlier run would finish the
		// screen with an old car.
		AppDataUtil.remove(KEY_CAR_BRAND_NAME);
		AppDataUtil.remove(KEY_CAR_SERIES_NAME);
		AppDataUtil.remove(KEY_CAR_BRAND_ID);
		AppDataUtil.remove(KEY_CAR_SERIES_ID);
		AppDataUtil.remove(OptionActivitySecondhandCarTypeList.KEY_CAR_TYPE_ID);
		AppDataUtil.remove(OptionActivitySecondhandCarTypeList.KEY_CAR_TYPE_NAME);
		showBrands();
	}

	/**
	 * Switches to brand mode and shows the brands, loading them on first need from the field, then
	 * the AppDataUtil cache, then the asset. Any exception while parsing, such as a missing asset,
	 * leaves mBrandData null and shows the no-data layout. Nothing is cached then, so the next
	 * opening tries again.
	 */
	private void showBrands() {
		mShowingSeries = false;
		mTitle.setText("品牌选择");
		if (mBrandData == null) {
			if (AppDataUtil.containsKey(BRAND_CACHE_KEY)) {
				mBrandData = (OptionDataSecondhandCarList) AppDataUtil.get(BRAND_CACHE_KEY, false);
			} else {
				try {
					mBrandData = JsonResponseParser.parseCarOptions(getAssets().open("secondHandCarBrandListData"),
							TYPE_BRAND_LIST);
				} catch (Exception e) {
					mBrandData = null;
				}
				if (mBrandData != null) {
					AppDataUtil.put(BRAND_CACHE_KEY, mBrandData);
				}
			}
		}
		showList(mBrandData);
	}

	/**
	 * Always hides the loading view, then shows either the list or the no-data layout. Null data,
	 * a null list and an empty list all count as no data.
	 */
	private void showList(OptionDataSecondhandCarList data) {
		mLoadingContainer.setVisibility(View.GONE);
		if (data == null || data.mCarOptionList == null || data.mCarOptionList.isEmpty()) {
			mListView.setVisibility(View.GONE);
			mNodataLayout.setVisibility(View.VISIBLE);
		} else {
			mNodataLayout.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			mAdapter.setContents(data.mCarOptionList);
		}
	}

	/**
	 * A brand tap stores the brand and starts the series download; the list stays in brand mode
	 * until the response arrives. A series tap stores the series and opens the model list, passing
	 * the series id as TagId.
	 */
	final void onPick(OptionDataSecondhandCarListItem item) {
		if (!mShowingSeries) {
			// The spell headers of the brand list carry no id.
			if (item.Id <= 0) {
				return;
			}
			AppDataUtil.put(KEY_CAR_BRAND_NAME, item.mName);
			AppDataUtil.put(KEY_CAR_BRAND_ID, item.Id);
			downloadSeries(item.Id);
		} else {
			AppDataUtil.put(KEY_CAR_SERIES_NAME, item.mName);
			AppDataUtil.put(KEY_CAR_SERIES_ID, item.Id);
			Intent intent = new Intent(this, OptionActivitySecondhandCarTypeList.class);
			intent.putExtra("TagId", item.Id);
			startActivityForResult(intent, REQUEST_CAR_TYPE);
		}
	}

	/**
	 * Hides the list and the no-data view and shows loading while the request runs. On failure it
	 * redraws the brand list and alerts, leaving mShowingSeries false. The brand name and id
	 * stored by onPick stay set until another brand is picked or back clears them.
	 */
	private void downloadSeries(int brandId) {
		mLoadingContainer.setVisibility(View.VISIBLE);
		mListView.setVisibility(View.GONE);
		mNodataLayout.setVisibility(View.GONE);
		RequestHandler handler = new RequestHandler() {
			@Override
			public void onComplete(ServiceRequest request) {
				// A response that arrives after the activity began finishing is dropped, so the
				// views of a closing screen are not touched.
				if (isFinishing()) {
					return;
				}
				// Success needs resultCode 0 and an InputStream body. Anything else, including a
				// null request, takes the error branch.
				if (request != null && request.resultCode == 0 && request.responseStream instanceof InputStream) {
					mSeriesData = JsonResponseParser.parseCarOptions((InputStream) request.responseStream,
							TYPE_SERIES_LIST);
					// The level switches only once series data has arrived. An empty series
					// response still switches and shows the no-data layout, and back then returns
					// to the brands.
					mShowingSeries = true;
					mTitle.setText("车系选择");
					showList(mSeriesData);
				} else {
					showList(mBrandData);
					showAlertDialog("抱歉，您的网络无法连通，请检查网络设置后重试！");
				}
			}
		};
		ServiceRequest serviceRequest = new ServiceRequest(0, ApiRequests.getErshoucheCarByTag(this, brandId));
		serviceRequest.setListener(handler);
		RequestQueue.getInstance().enqueue(serviceRequest);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A return from the model screen without KEY_CAR_TYPE_NAME, such as the user backing out,
		// keeps this screen on the series list.
		if (requestCode != REQUEST_CAR_TYPE || !AppDataUtil.containsKey(OptionActivitySecondhandCarTypeList.KEY_CAR_TYPE_NAME)) {
			return;
		}
		// String.valueOf turns a missing value into the text "null" instead of throwing.
		String brand = String.valueOf(AppDataUtil.get(KEY_CAR_BRAND_NAME, false));
		String series = String.valueOf(AppDataUtil.get(KEY_CAR_SERIES_NAME, false));
		String type = String.valueOf(AppDataUtil.get(OptionActivitySecondhandCarTypeList.KEY_CAR_TYPE_NAME, false));
		Object typeId = AppDataUtil.get(OptionActivitySecondhandCarTypeList.KEY_CAR_TYPE_ID, false);
		Intent result = new Intent();
		// A null model id or the other-model name takes the 5001 path. Example: brand A, series B
		// and model C with id 12 return the name ABC and the value 12. The other-model entry
		// returns the name AB and an empty value.
		if (typeId == null || "其他车型".equals(type)) {
			// "other model": the car is named by brand and series
			result.putExtra("extra_option_name", brand + series);
			result.putExtra("extra_option_value", "");
			setResult(RESULT_CAR_OTHER, result);
		} else {
			result.putExtra("extra_option_name", brand + series + type);
			result.putExtra("extra_option_value", String.valueOf(typeId));
			setResult(RESULT_CAR_PICKED, result);
		}
		// finish follows both result codes.
		finish();
	}

	@Override
	public void onBackPressed() {
		// Back from series clears only the brand keys and redraws the cached brands. The series
		// keys stay until a new series is picked or the screen reopens.
		if (mShowingSeries) {
			AppDataUtil.remove(KEY_CAR_BRAND_NAME);
			AppDataUtil.remove(KEY_CAR_BRAND_ID);
			showBrands();
			return;
		}
		super.onBackPressed();
	}
}
