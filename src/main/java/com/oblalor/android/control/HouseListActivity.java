/*
 * Lists houses either in one community or related to a source post, on top of the shared post-list
 * base. loadIntentParams takes the source post when the intent carries one; without it, it
 * requires a city domain, a community pinyin and a positive sub-category id, and finishes
 * otherwise. The same three-value check later selects the mode: filters and the community detail
 * request only in community mode, the recommendation request otherwise. Each load clears that
 * mode's cached posts first, and onDestroy clears both.
 */
package com.oblalor.android.control;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.data.post.PostCache;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.data.post.XiaoquHouseLoader;
import com.oblalor.android.request.HousingRecommendRequest;
import com.oblalor.android.request.HousingVarsRequest;
import com.oblalor.android.request.XiaoquDetailRequest;
import com.oblalor.android.response.FilterOptionsResponse;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.data.model2.CategoryNode;

import java.util.ArrayList;

/**
 * 小区房源或相关房源列表
 */
public class HouseListActivity extends PostListBaseActivity {
	private PostData2 sourcePost;

	private String cityDomain;

	private int subCategoryId;

	private String xiaoquPinyin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		enableHardwareAcceleration();
		super.onCreate(savedInstanceState);
		if (!isFinishing()) {
			loadFilters();
			onListUpdated(true);
		}
	}

	@Override
	protected final boolean loadIntentParams() {
		boolean success;
		success = super.loadIntentParams();
		if (!success) {
			return false;
		}

		Intent i = getIntent();
		// Defaults to source 16 when the intent has no "extra_from".
		fromSource = i.getIntExtra("extra_from", 16);
		String postJson = i.getStringExtra("extra_post");
		if (postJson != null) {
			// The string extra is resolved into a PostData2 through AppDataUtil; when that gives
			// null, the community extras below are required.
			sourcePost = (PostData2) AppDataUtil.get(postJson, true);
		}

		if (sourcePost == null) {
			cityDomain = getIntent().getStringExtra("extra_citydomain");
			xiaoquPinyin = getIntent().getStringExtra("extra_xiaoqu_pinyin");
			subCategoryId = getIntent().getIntExtra("extra_subcategoryid", -1);
			if (TextUtils.isEmpty(cityDomain) || TextUtils.isEmpty(xiaoquPinyin)
					|| (subCategoryId <= 0)) {
				toast("小区信息缺失！");
				finish();
				return false;
			}
		}
		return true;
	}

	@Override
	protected final void loadFilters() {
		// Filters exist only in community mode; in related-post mode this returns without showing
		// any.
		if (TextUtils.isEmpty(cityDomain) || TextUtils.isEmpty(xiaoquPinyin) || (subCategoryId <= 0)) {
			return;
		}
		// Options are cached per city domain and sub-category; on a miss they are requested and
		// the response goes to HouseListCallback.
		ArrayList filterList = FilterOptionsResponse.getCachedOptions(cityDomain,
				subCategoryId);
		if (filterList != null) {
			showFilters(filterList);
		} else {
			HousingVarsRequest request = new HousingVarsRequest();
			request.areaType = cityDomain;
			request.priceRangeType = subCategoryId;
			request.listener = new HouseListCallback(this, FilterOptionsResponse.class);
			RequestQueue.getInstance().enqueue(request);
		}
	}

	@Override
	protected final void onListUpdated(boolean isReload) {
		refreshAdapter();
		// With no complete community data, the list shows houses related to sourcePost.
		if (TextUtils.isEmpty(cityDomain) || TextUtils.isEmpty(xiaoquPinyin) || (subCategoryId <= 0)) {
			// Cached posts under the mode's key prefix are cleared before each new load.
			PostCache.getInstance().deleteByKeyPrefix("related_post_");
			HousingRecommendRequest request = new HousingRecommendRequest();
			request.postInfo = sourcePost;

			XiaoquHouseLoader loader = new XiaoquHouseLoader();
			loader.target = request;
			request.listener = loader;
			setLoader(loader);
			loader.flush();
		} else {
			PostCache.getInstance().deleteByKeyPrefix("xiaoqu_post_");
			XiaoquDetailRequest request = new XiaoquDetailRequest();
			request.cityCode = cityDomain;
			request.pinyin = xiaoquPinyin;
			request.xiaoquType = subCategoryId;
			// Only filters the user has picked are sent; keys not in selectedFilters leave the
			// request value unset.
			if (selectedFilters.containsKey("price")) {
				request.priceValue = ((CategoryNode) selectedFilters.get("price")).value;
			}
			if (selectedFilters.containsKey("huxing")) {
				request.huxingValue = ((CategoryNode) selectedFilters.get("huxing")).value;
			}
			if (selectedFilters.containsKey("area")) {
				request.areaValue = ((CategoryNode) selectedFilters.get("area")).value;
			}
			XiaoquHouseLoader loader = new XiaoquHouseLoader();
			loader.target = request;
			request.listener = loader;
			setLoader(loader);
			loader.flush();
		}
		if (isReload) {
			showState(11);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		PostCache.getInstance().deleteByKeyPrefix("xiaoqu_post_");
		PostCache.getInstance().deleteByKeyPrefix("related_post_");
	}

}
