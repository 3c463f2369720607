/*
 * Extends CollectActivity for the user's saved posts, adding a bottom bar with a select-all button
 * and a delete button. initAdapter puts one MyCollectAdapter into both the base field and
 * collectAdapter2, so the base class and the selection calls here act on the same adapter. onClick
 * runs the base handler first and then reads the adapter's edit state to show or hide the bar.
 * Deleting goes through a confirmation dialog, and deleteCollects sends the selected ids in one
 * request.
 */
package com.oblalor.android.jobs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.api.RequestSender;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.jobs.R;
import com.oblalor.android.jobs.ui.MyCollectAdapter;
import com.oblalor.android.lib.login.LoginHelper;

import java.util.HashMap;
import java.util.Set;
import java.util.Vector;

/**
 * 我收藏的职位
 */
public class MyCollectActivity extends CollectActivity {
	/**
	 * Tracks which label the select-all button shows and whether its next tap selects or clears
	 * everything. It is reset whenever edit mode ends.
	 */
	public boolean allSelected = false;
	public Button bottomLeftButton;
	View bottomDeleteLayout;
	private Button bottomRightButton;
	MyCollectAdapter collectAdapter2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (mApplicationStopedUnexpectedly) {
			return;
		}

		bottomDeleteLayout = findViewById(R.id.bottom_delete_layout);
		bottomLeftButton = (Button) bottomDeleteLayout
				.findViewById(R.id.bottom_left_button);
		bottomLeftButton.setOnClickListener(this);

		bottomRightButton = (Button) bottomDeleteLayout
				.findViewById(R.id.bottom_right_button);
		bottomRightButton.setOnClickListener(this);
	}

	@Override
	protected final void initAdapter() {
		collectAdapter2 = new MyCollectAdapter(this);
		// Both fields point to the same adapter.
		collectAdapter = collectAdapter2;
	}

	@Override
	public void onItemClick(AdapterView adapterView, View view, int position,
			long id) {

		final PostData2 item = (PostData2) collectAdapter
				.getItem(position);

		// Nothing opens for a null item or for an item whose favorite status is 1.
		if (null == item || item.getFavoriteStatus() == 1) {
			return;
		}

		final Vector list = collectAdapter.getItems();
		if (null == list || list.isEmpty()) {
			return;
		}

		final Intent intent = new Intent(this, PostDetailActivity.class);

		// The post goes into AppDataUtil under a fresh key, and only that key is put in the intent
		// under extra_post.
		final String postKey = AppDataUtil.nextKey();
		AppDataUtil.put(postKey, item);
		intent.putExtra("extra_post", postKey);
		intent.putExtra("extra_from",
				9);
		startActivityForResult(intent, 2);
	}

	@Override
	public void onClick(View v) {
		// The base handler runs first, so the edit state read below is the one left after it has
		// handled the click.
		super.onClick(v);
		if (v.getId() == R.id.right_text_btn) {
			bottomDeleteLayout
					.setVisibility(collectAdapter.isEditable() ? View.VISIBLE
							: View.GONE);
			// When edit mode ends, the selection and the select-all label reset, so re-entering
			// edit mode starts from nothing selected.
			if (!collectAdapter.isEditable()) {
				allSelected = false;
				bottomLeftButton
						.setText("全选");
				collectAdapter2.deselectAll();
			}
		} else if (v.getId() == R.id.bottom_left_button) {
			if (!allSelected) {
				allSelected = true;
				bottomLeftButton
						.setText("取消全选");
				collectAdapter2.selectAll();
			} else {
				allSelected = false;
				bottomLeftButton
						.setText("全选");
				collectAdapter2.deselectAll();
			}
		} else if (v.getId() == R.id.bottom_right_button) {
			final HashMap map = collectAdapter2
					.getSelectedItems();
			// An empty selection only shows a toast; otherwise the selected map goes to the
			// confirmation dialog's listener.
			if (map.size() == 0) {
				toast("请选择要删除的帖子");
			} else {
				showConfirmDialog("确认要删除这些帖子吗？",
						new CollectDeleteDialogListener(this, map));
			}
		}
	}

	@Override
	public final void deleteCollects(final HashMap map) {
		final StringBuilder idsBuilder = new StringBuilder();
		// Joins the selected keys with commas and then drops the trailing comma; for example, keys
		// "12" and "34" give "12,34". The order follows the HashMap's iteration, not the order of
		// selection, and an empty map gives an empty string.
		for (String id : (Set<String>) map.keySet()) {
			idsBuilder.append(id).append(",");
		}
		if (idsBuilder.length() > 0) {
			idsBuilder.deleteCharAt(idsBuilder.length() - 1);
		}
		RequestSender.getInstance();
		CancelCollectCallback callback = new CancelCollectCallback(this, map);
		getApplicationContext();
		// The same map is handed to CancelCollectCallback, which receives the result of this
		// request.
		RequestSender.sendRequestWithStrings(this, callback,
				2, LoginHelper.getLoginId(), null,
				idsBuilder.toString());
	}
}
