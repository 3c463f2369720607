/*
 * Drives ServiceShopFragment's list from messages posted to this Handler, dropping each once the
 * activity is finishing. Codes 258 to 260 start card, edit and (after confirmation) delete actions
 * for the position in arg1, and 261 only refreshes visibility. Code 262 carries a response stream
 * in obj, a status total in arg1 and a load flag in arg2; from these it rebuilds the fragment's
 * PageState in requestParams, then replaces or appends adapter items or shows an error. Every 262
 * path ends in updateListVisibility.
 */
package com.oblalor.android.fragment;

import android.os.Handler;
import android.os.Message;

import com.oblalor.android.api.JsonResponseParser;
import com.oblalor.android.data.loader.PageState;

import java.io.InputStream;
import java.util.Vector;

final class ResultMessageHandler extends Handler {

	final ServiceShopFragment owner;

	ResultMessageHandler(ServiceShopFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		int what = msg.what;
		if (owner.activity.isFinishing()){
			return;
		}
		if (what == 257) {
			owner.adapterMode = msg.arg1;

			// 257 stores arg1 as adapterMode and scrolls only when arg2 is the last row's index,
			// e.g. arg2 of 9 with 10 rows.
			if (owner.listView != null && msg.arg2 == owner.listView.getCount() - 1) {
				owner.listView.setSelection(msg.arg2);
			}

		} else if (what == 258) {
			owner.activity.showProgressDialog("打卡中……",true);
			ServiceShopFragment.cardPost(owner, msg.arg1);
		} else if (what == 259) {
			owner.activity.showProgressDialog("提交中……",true);
			ServiceShopFragment.editPost(owner, msg.arg1);
		} else if (what == 260) {
			owner.activity.showConfirmDialog("确认删除此信息？",
					new DeleteConfirmListener(this, msg.arg1));
		} else if (what == 261) {
			ServiceShopFragment.updateListVisibility(owner);
		} else if (what == 262) {

			owner.activity.dismissProgressDialog();
			if (msg.obj == null) {
				ServiceShopFragment.updateListVisibility(owner);
				return;
			}
			InputStream inputStream = (InputStream) msg.obj;
			owner.result = JsonResponseParser
					.parseObjectStream(inputStream);
			// A failed parse with a non-error total exits before any paging state is rebuilt.
			if (owner.result == null && msg.arg1 != -1 && msg.arg1 != -2
					&& msg.arg1 != -3) {
				ServiceShopFragment.updateListVisibility(owner);
				return;
			}

			// update the data caches and list
			Vector<Object> items = null;
			boolean newMessage = false;

			if (owner.result != null && owner.result.posts != null) {
				// offset is the page count ServiceShopFragment.pageCount derives from the total
				// and pageSizeLimit; the copy below keeps at most pageSizeLimit posts, e.g. 25
				// posts with a limit of 20 keep the first 20.
				owner.offset = ServiceShopFragment.pageCount(owner, 
						owner.result.total, owner.pageSizeLimit);
				int size = owner.result.posts.size();
				if (size > 0) {
					items = new Vector<Object>(size);
					for (int index = 0; index < size
							&& index < owner.pageSizeLimit; index++) {
						items.addElement(owner.result.posts.get(index));
					}

					items.trimToSize();
					newMessage = true;
				}
			}

			owner.requestParams = new PageState();
			owner.requestParams.total = msg.arg1;
			// arg2 above 1 leads to appendItems below; 1 or less leads to setItems, which replaces
			// the list and scrolls to the top.
			if (msg.arg2 > 1) {
				owner.requestParams.loading = false;
			} else {
				owner.requestParams.loading = true;
			}

			// pageIndex 0 while pageIndex is below offset keeps a footer on the list; 3 otherwise,
			// which removes it below.
			if (owner.pageIndex < owner.offset) {
				owner.requestParams.pageIndex = 0;
			} else {
				owner.requestParams.pageIndex = 3;
			}
			owner.requestParams.items = items;
			// step is 0 when at least one post was copied and 2 otherwise; only the total-2 branch
			// passes it on to the footer.
			if (newMessage) {
				owner.requestParams.step = 0;
			} else {
				owner.requestParams.step = 2;
			}

			if (owner.requestParams.total != -1
					&& owner.requestParams.total != -2
					&& owner.requestParams.total != -3) {
				if (owner.requestParams.total == 2) {
					if (owner.isLoadingMore) {
						owner.listView.setFooterState(owner.requestParams.step);
					}

					ServiceShopFragment.updateListVisibility(owner);
					return;
				}
				if (owner.requestParams.total == 1 && !owner.isLoadingMore) {
					ServiceShopFragment.updateListVisibility(owner);
					return;
				}

				owner.loadState = owner.requestParams.pageIndex;
				if (owner.requestParams.loading) {
					if (owner.loadState == 0) {
						owner.listView.removeFooter();
						owner.listView.addFooter();
						owner.listView.setAdapter(owner.adapter);
					} else {
						owner.listView.removeFooter();
					}
					owner.adapter.setItems(owner.requestParams.items);
					owner.listView.setSelection(0);
				} else {
					owner.adapter.appendItems(owner.requestParams.items);
					if (owner.loadState != 0) {
						owner.listView.removeFooter();
					}
				}
				int step = 0;
				owner.listView.setFooterState(step);
				ServiceShopFragment.updateListVisibility(owner);
				return;
			}

			if (owner.requestParams.total == -1) {
				// total −1 swaps in a one-line placeholder and sets loadState 4; −2 and −3 show
				// the network alert instead.
				Vector<String> errMsg = new Vector<String>(0);

				if (!errMsg.contains("抱歉，没有相关信息")) {
					errMsg.add("抱歉，没有相关信息");
				}

				owner.loadState = 4;
				owner.adapter.setItems(errMsg);

			} else if (owner.requestParams.total != -3
					&& owner.requestParams.total != -2) {
				owner.activity.showAlertDialog("抱歉，服务器正在维护，请您稍后重试。");
			} else {
				owner.activity.showAlertDialog("抱歉，您的网络无法连通，请检查网络设置后重试！");
			}
			owner.listView.removeFooter();

			ServiceShopFragment.updateListVisibility(owner);
		}
	}
}
