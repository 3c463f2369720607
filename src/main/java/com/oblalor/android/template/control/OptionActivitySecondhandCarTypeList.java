/*
 * Lets the user pick a second-hand car model from a list supplied by the server, and hands the
 * choice back to the calling screen. onCreate binds the views, shows the loader and requests the
 * list for the "TagId" extra. The request handler does one of three things: it toasts a server
 * error, shows an alert on network or other failures, or parses the body into mCarTypeListData and
 * lets initData fill the adapter. Tapping a row stores the model's id and name in AppDataUtil
 * under the two key constants and finishes with RESULT_OK, while a back press removes those keys.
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
import com.oblalor.android.api.RequestSender;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.lib.http.ServiceRequest;
import com.oblalor.android.template.data.OptionDataSecondhandCarList;
import com.oblalor.android.template.data.OptionDataSecondhandCarListItem;
import com.oblalor.android.template.ui.CarTypeListAdapter;

import java.io.InputStream;

import org.apache.http.client.methods.HttpGet;
import org.json.JSONObject;

public class OptionActivitySecondhandCarTypeList extends GJLifeActivity{
	
	private LinearLayout mLoadingContainer;
	private ListView mCarTypeIndexListView;
	private LinearLayout mNodataLayout;
	private CarTypeListAdapter mCarTypeListAdapter;
	
	/**
	 * Passed to JsonResponseParser.parseCarOptions for every list response this screen downloads.
	 */
	public static int TYPE_CAR_TYPE_LIST = 3;
	
	/**
	 * Null until a successful response is parsed; item clicks index its mCarOptionList by list
	 * position, so adapter rows and vector entries must stay in the same order.
	 */
	OptionDataSecondhandCarList mCarTypeListData = null;
	public static final String KEY_CAR_TYPE_ID = "car_type_id";
	public static final String KEY_CAR_TYPE_NAME = "car_type_name";
	
	/**
	 * Stays -1 when the intent has no "TagId" extra, and is then sent unchanged in the request.
	 */
	private int mCurTagId = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the inherited flag is set, returning before setContentView leaves every view field
		// null, so nothing below may run.
		if (mApplicationStopedUnexpectedly) {
			return;
		}
		
		setContentView(LayoutIds.secondhandCarTypeList);
		TextView title = (TextView) findViewById(ViewIds.titleText);
		title.setText("车型选择");
		
		Intent intent = getIntent();
		if (intent != null) {
			mCurTagId = intent.getIntExtra("TagId", -1);
		}
		
		mLoadingContainer = (LinearLayout) findViewById(ViewIds.loadingContainer);
		mLoadingContainer.setVisibility(View.VISIBLE);
		mNodataLayout = (LinearLayout)findViewById(ViewIds.noDataLayout);
		mCarTypeIndexListView = (ListView) findViewById(ViewIds.carTypeList);
		showProgressBar();

		mCarTypeListAdapter = new CarTypeListAdapter(this);
		mCarTypeIndexListView.setAdapter(mCarTypeListAdapter);
		
		mCarTypeIndexListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView adapterView, View view, int position, long id) {
				// The row position maps straight into the vector, so the appended last row
				// resolves to the extra item that initData added.
				OptionDataSecondhandCarListItem carList = (OptionDataSecondhandCarListItem) mCarTypeListData.mCarOptionList.elementAt(position);
				if ( carList != null ) {
					// The choice goes back through AppDataUtil rather than the result intent;
					// onBackPressed clears these same keys.
					AppDataUtil.put( KEY_CAR_TYPE_ID, carList.Id );
					AppDataUtil.put( KEY_CAR_TYPE_NAME, carList.mName );
				}
				
				setResult( RESULT_OK );
				finish();
			}
		});

		downloadCarTypeOptionListData(mCurTagId);
	}
	
	/**
	 * Does nothing unless a list was parsed; the extra item is appended after the server entries,
	 * so it lands at the bottom, and setContents then loads the whole vector into the adapter.
	 */
	final void initData() {
		if ( mCarTypeListData != null && mCarTypeListData.mCarOptionList != null ) {
			// 添加“其他车型”选项
			OptionDataSecondhandCarListItem tempCarList = new OptionDataSecondhandCarListItem("其他车型", false);
			mCarTypeListData.mCarOptionList.add(tempCarList);
			mCarTypeListAdapter.setContents(mCarTypeListData.mCarOptionList);
		}
	}
	
	private void downloadCarTypeOptionListData( int typeId_ ) {
		RequestSender.getInstance();
		RequestHandler handler = new RequestHandler() {
			@Override
			public void onComplete(ServiceRequest request) {
				if (isFinishing()) {
					return;
				}

				// A resultCode of 0 means the request completed; a body with a non-null "Code"
				// field is treated as an error whose "Message" is toasted, and any other body is
				// parsed as the list.
				if (request != null && request.resultCode == 0) {
					closeProgressBarNormal();
					InputStream stream = (InputStream) request.responseStream;

					String errorMessage = null;
					String content = StreamUtils.readString(stream);
					try {
						JSONObject json_0 = new JSONObject(content);
						if (!json_0.isNull("Code")) {
							errorMessage = json_0.getString("Message");
							toast(errorMessage);
						} else {
							// Rewinds the stream, already read into content, so the parser reads
							// the same bytes from the start.
							stream.reset();
							mCarTypeListData = JsonResponseParser.parseCarOptions(stream, TYPE_CAR_TYPE_LIST);
							initData();
						}
					} catch (Exception e) {}
				} else if (request.resultCode == -2
						|| request.resultCode == -3) {
					// 网络异常
					closeProgressBar();
					if (!isFinishing()) {
						showAlertDialog("抱歉，您的网络无法连通，请检查网络设置后重试！");
					}
				} else {
					// Every failure code other than -2 and -3 is reported as server maintenance.
					closeProgressBar();
					if (!isFinishing()) {
						showAlertDialog("抱歉，服务器正在维护，请您稍后重试。");
					}
				}
			}
		};

		HttpGet httpGet = ApiRequests.getErshoucheCarByTag(this, typeId_);
		ServiceRequest serviceRequest = new ServiceRequest(0, httpGet);
		serviceRequest.setListener(handler);
		RequestQueue.getInstance().enqueue(serviceRequest);
	}
	
	@Override
	public void onBackPressed() {
		// Clearing both keys makes a back press look like no selection to the caller, which also
		// gets the default cancelled result because setResult is not called on this path.
		if ( AppDataUtil.containsKey( OptionActivitySecondhandCarTypeList.KEY_CAR_TYPE_ID ) ) {
			AppDataUtil.remove(OptionActivitySecondhandCarTypeList.KEY_CAR_TYPE_ID);
		}
		if ( AppDataUtil.containsKey( OptionActivitySecondhandCarTypeList.KEY_CAR_TYPE_NAME ) ) {
			AppDataUtil.remove(OptionActivitySecondhandCarTypeList.KEY_CAR_TYPE_NAME);
		}
		super.onBackPressed();
	}
	
	private void showProgressBar() {
		mLoadingContainer.setVisibility(View.VISIBLE);
		mCarTypeIndexListView.setVisibility(View.GONE);
		mNodataLayout.setVisibility(View.GONE);
	}

	/**
	 * Reveals the list but leaves the no-data layout as showProgressBar left it.
	 */
	final void closeProgressBarNormal() {
		mLoadingContainer.setVisibility(View.GONE);
		mCarTypeIndexListView.setVisibility(View.VISIBLE);
	}

	/**
	 * Failure path: hides the list too, so only the alert dialog is visible.
	 */
	final void closeProgressBar() {
		mLoadingContainer.setVisibility(View.GONE);
		mCarTypeIndexListView.setVisibility(View.GONE);
	}

}
