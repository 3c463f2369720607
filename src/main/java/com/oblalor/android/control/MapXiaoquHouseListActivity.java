/*
 * Lists the houses of one residential compound picked on a map. It builds a MapHousingInfoRequest
 * from intent extras (map corners, compound id, price, layout, area), wires it to a
 * XiaoquHouseLoader and hands that loader to the base list activity to flush. The first load runs
 * from onCreate unless the activity is already finishing.
 */
package com.oblalor.android.control;

import android.content.Intent;
import android.os.Bundle;

import com.oblalor.android.data.post.XiaoquHouseLoader;
import com.oblalor.android.request.MapHousingInfoRequest;

public class MapXiaoquHouseListActivity extends PostListBaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!isFinishing()) {
			onListUpdated(true);
		}
	}

	@Override
	protected final void onListUpdated(boolean forceReload) {
		refreshAdapter();
		Intent intent = getIntent();
		MapHousingInfoRequest request = new MapHousingInfoRequest();
		request.northWestCorner = intent.getStringExtra("extra_latlng_northwest");
		request.southEastCorner = intent.getStringExtra("extra_latlng_southeast");
		// A missing compound id becomes 0; the string extras stay null when absent.
		request.locationId = intent.getIntExtra("extra_xiaoqu_id", 0);
		request.price = intent.getStringExtra("extra_price");
		request.houseType = intent.getStringExtra("extra_huxingshi");
		request.area = intent.getStringExtra("extra_area");
		XiaoquHouseLoader loader = new XiaoquHouseLoader();
		// The request and the loader point at each other: the loader listens for the request's
		// result, and the request is the loader's target. Both must be set before flush.
		request.listener = loader;
		loader.target = request;
		setLoader(loader);
		loader.flush();
		if (forceReload) {
			// The state view is switched only on a forced reload, as from onCreate.
			showState(11);
		}
	}

}
