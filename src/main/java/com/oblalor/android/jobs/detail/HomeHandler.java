/*
 * Applies messages to a DeliveredResumeFragment, reading and writing its fields directly, and does
 * nothing once the fragment is destroyed. Message 33 carries a response stream, which is parsed
 * into resumeData, reset and parsed again for the list type, capped to one page and wrapped in a
 * PageState. The result is then shown as an error, as a message row, or set into or appended to
 * the adapter. Message 51 reports a delete result in arg1; other codes only refresh the result
 * views.
 */
package com.oblalor.android.jobs.detail;

import android.os.Handler;
import android.os.Message;

import com.oblalor.android.data.loader.PageState;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.jobs.control.MyWantedJob;
import com.oblalor.android.jobs.model.JobsParser;
import com.oblalor.android.api.JsonResponseParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

class HomeHandler extends Handler {

	final DeliveredResumeFragment owner;

	HomeHandler(final DeliveredResumeFragment fragment) {
		owner = fragment;
	}

	@Override
	public final void handleMessage(final Message msg) {

		int what = msg.what;
		if (owner.destroyed) {
			return;
		}

		switch (what) {
		case 32: {
			owner.updateResultViews();
			owner.showContent();
		}
			break;
		case 33: {

			// arg2 is the delivered page number; arg1 is a status kept as listData.total.
			owner.pageIndex = msg.arg2;

			// 简历数据预处理
			InputStream is = (InputStream) msg.obj;
			if (is == null) {
				owner.updateResultViews();
				owner.showContent();

				break;
			}

			// 解析数据
			owner.resumeData = JsonResponseParser.parseObjectStream((InputStream) msg.obj);

			// 流重置
			try {
				// The same stream is parsed twice, so it must support reset to its start; a failed
				// reset is only printed.
				is.reset();
			} catch (IOException e) {

				e.printStackTrace();
			}
			owner.listType = JobsParser.parseIsSearch(is);

			owner.showContent();

			if (owner.resumeData == null || owner.resumeData.posts == null
					|| owner.resumeData.posts.isEmpty()) {
				owner.updateResultViews();

				break;
			}

			Vector<Object> ods = null;
			boolean ok = false;

			if (owner.resumeData != null && owner.resumeData.posts != null) {

				// listType 1 zeroes the delivered count and turns editing off; any other value
				// uses the server total and allows editing.
				if (owner.listType == 1) {
					owner.deliveredCount = 0;
					owner.wantedJob.setEditable(false);
					owner.wantedJob.updateEditVisibility();
				} else {
					owner.deliveredCount = owner.resumeData.total;
					owner.wantedJob.setEditable(true);
					owner.wantedJob.updateEditVisibility();
				}

				owner.requestCount = DeliveredResumeFragment.pageCount(owner.resumeData.total, owner.pageSize);
				int maxSize = owner.resumeData.posts.size();
				if (maxSize > 0) {

					// At most pageSize posts are kept: with pageSize 20 and 25 posts, only the
					// first 20 are used.
					int listSize = owner.pageSize;

					ods = new Vector<Object>(listSize);

					for (int i = 0; i < maxSize && i < listSize; i++) {
						ods.addElement(owner.resumeData.posts.get(i));
					}

					ods.trimToSize();

					ok = true;
				}
			}

			// 封装数据
			owner.listData = new PageState();
			owner.listData.total = msg.arg1;
			// An arg2 of 1 or less marks a fresh load that replaces the list; higher pages append.
			if (msg.arg2 > 1) {
				owner.listData.loading = false;
			} else {
				owner.listData.loading = true;
			}

			// 过滤掉不需要显示的{更多}按钮
			if (owner.pageIndex >= owner.requestCount
					|| owner.listType == 1) {
				// Example: page 3 with a requestCount of 3 gives 3, and as loadState that drops
				// the footer below; page 1 of 3 gives 0 and keeps the footer.
				owner.listData.pageIndex = 3;
			} else {
				owner.listData.pageIndex = 0;
			}

			owner.listData.items = ods;

			if (ok) {
				owner.listData.step = 0;
			} else {
				owner.listData.step = 2;
			}

			// 更新页面
			if (owner.listData.total == -1
					|| owner.listData.total == -2
					|| owner.listData.total == -3) {

				// Status -1 replaces the list with one message row and sets loadState 4; -2 and -3
				// show a network dialog; the footer is removed in each case.
				if (owner.listData.total == -1) {
					Vector<Object> vos = new Vector<Object>(0);
					if (!vos.contains("抱歉，没有相关信息")) {
						vos.add("抱歉，没有相关信息");
					}

					owner.loadState = 4;
					owner.adapter.setContents(vos);
				} else if (owner.listData.total == -2
						|| owner.listData.total == -3) {
					owner.wantedJob
							.showAlertDialog("抱歉，您的网络无法连通，请检查网络设置后重试！");
				} else {
					owner.wantedJob.showAlertDialog("抱歉，服务器正在维护，请您稍后重试。");
				}

				// 关闭上拉加载更多
				owner.listView.removeFooter();

				owner.updateResultViews();

			} else if (owner.listData.total == 2) {

				if (owner.loadingMore) {
					owner.listView.setFooterState(owner.listData.step);
				}

				owner.updateResultViews();

			} else if (owner.listData.total == 1 && !owner.loadingMore) {

				owner.updateResultViews();

			} else {

				owner.loadState = owner.listData.pageIndex;

				// A fresh load re-adds the footer and resets the adapter while pages remain, then
				// scrolls to the top; appending keeps the current position.
				if (owner.listData.loading) {
					if (owner.loadState == 0) {
						owner.listView.removeFooter();
						owner.listView.addFooter();
						owner.listView
								.setAdapter(owner.adapter);
					} else {
						owner.listView.removeFooter();
					}

					owner.adapter.setContents(owner.listData.items);

					owner.listView.setSelection(0);
				} else {
					// 往列表中添加信息
					owner.adapter.addContents(owner.listData.items);

					if (owner.loadState != 0) {
						// 关闭刷新
						owner.listView.removeFooter();
					}
				}

				owner.listView.setFooterState(0);

				// 更新页面
				owner.showContent();
				owner.updateResultViews();
			}

		}
			break;
		case 51:
			switch (msg.arg1) {
			case 0:
				owner.showToast("删除数据成功");
				owner.reload();
				break;
			case 1: {

				PostData2 postData = (PostData2) (msg.obj);
				if (postData != null) {
					((MyWantedJob) owner.getActivity())
							.showConfirmDialog(
									"删除记录失败！请重试。",
									new ApplyDialogClickListener(this, postData));
				}

			}
				break;
			default:
				break;
			}
			break;
		default:
			owner.updateResultViews();
			owner.showContent();
			break;
		}
	}
}
