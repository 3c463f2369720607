/*
 * Turns one page response from the application-record request into list and layout changes on
 * DeliverRecordFragment. A page-1 response first leaves edit mode, clears the selection and hides
 * the delete bar. The JSON body then selects one of three outcomes: an error text when total is
 * null, the create-resume prompt when there are no posts, or a page of at most pageSize posts
 * packed into a fresh PageState. That state's pageIndex becomes the fragment's listState; page 1
 * replaces the adapter items, while later pages append to them.
 */
package com.oblalor.android.jobs.detail;

import android.text.TextUtils;
import android.view.View;

import com.oblalor.android.api.JsonResponseParser;
import com.oblalor.android.data.loader.PageState;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ServiceRequest;

import java.io.InputStream;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

final class RecordListCallback extends RequestHandler {
    final DeliverRecordFragment fragment;
    final int page;

    RecordListCallback(DeliverRecordFragment deliverRecordFragment, int page) {
        this.fragment = deliverRecordFragment;
        this.page = page;
    }

    @Override
    public final void onComplete(ServiceRequest request) {
        String errMsg;
        // Nothing is touched once the activity is finishing or when there is no request.
        if (!this.fragment.activity.isFinishing() && request != null) {
            // Page 1 always starts from a non-editing, unselected state, including the reload
            // after a successful delete.
            if (this.page == 1) {
                this.fragment.adapter.setEditable(false);
                this.fragment.adapter.clearSelection();
                this.fragment.hideBottomDeleteBar();
            }
            if (request.resultCode == 0) {
                try {
                    String jsons = StreamUtils.readString((InputStream) request.responseStream);
                    JSONObject jsonObject = new JSONObject(jsons);
                    // A missing or null total marks a server-side error; errMessage is shown, or a
                    // generic failure text when errMessage is empty.
                    if (jsonObject.isNull("total")) {
                        errMsg = jsonObject.optString("errMessage");
                        if (TextUtils.isEmpty(errMsg)) {
                            errMsg = "抱歉，获取数据失败";
                        }
                        this.fragment.listView.setFooterState(0);
                        this.fragment.progressBarLayout.setVisibility(View.GONE);
                        this.fragment.noContentLayout.setVisibility(View.VISIBLE);
                        this.fragment.noContentText.setText(errMsg);
                        return;
                    }
                    this.fragment.resultData = JsonResponseParser.parseObject(jsons);
                    try {
                        // issearch is read from a second parse of the same body; if it is absent,
                        // the previous isSearch value stays.
                        this.fragment.isSearch = new JSONObject(jsons).getInt("issearch");
                    } catch (JSONException e) {
                    }
                    if (this.fragment.resultData == null || this.fragment.resultData.posts == null || this.fragment.resultData.posts.isEmpty()) {
                        // no records yet: offer to create a resume instead
                        this.fragment.progressLayout.setVisibility(View.GONE);
                        this.fragment.createResumeLayout.setVisibility(View.VISIBLE);
                        this.fragment.detailLayout.setVisibility(View.GONE);
                        return;
                    }
                    Vector posts = null;
                    boolean isOK = false;
                    if (!(this.fragment.resultData == null || this.fragment.resultData.posts == null)) {
                        // A search result sets applyCount to 0 and shows the no-applications hint,
                        // whatever posts came back. Otherwise only page 1 takes the count and the
                        // header text from total; later pages leave the header alone.
                        if (this.fragment.isSearch == 1) {
                            this.fragment.applyCount = 0;
                            this.fragment.activity.updateEditButton();
                            this.fragment.hintText1.setText("您还没有申请任何职位");
                            this.fragment.hintText2.setVisibility(View.VISIBLE);
                            this.fragment.activity.updateEditButton();
                        } else if (this.page == 1) {
                            this.fragment.applyCount = this.fragment.resultData.total;
                            this.fragment.activity.updateEditButton();
                            this.fragment.hintText1.setText("您一共申请了" + this.fragment.applyCount + "个职位！");
                            this.fragment.hintText2.setVisibility(View.GONE);
                            this.fragment.activity.updateEditButton();
                        }
                        if (this.page == 1) {
                            this.fragment.activity.updateEditButton();
                        }
                        // For example, total 23 with pageSize 10: 23 % 10 = 3 is above 0 and adds
                        // 1 to 23 / 10 = 2, giving 3 pages; total 20 gives exactly 2.
                        int total = this.fragment.resultData.total;
                        // number of pages, rounded up
                        this.fragment.pageCount = (total % this.fragment.pageSize > 0 ? 1 : 0) + (total / this.fragment.pageSize);
                        int itemCount = this.fragment.resultData.posts.size();
                        // At most pageSize posts are copied even if the response holds more; for
                        // example, 12 posts with pageSize 10 keep the first 10.
                        if (itemCount > 0) {
                            posts = new Vector(this.fragment.pageSize);
                            for (int i = 0; i < itemCount && i < this.fragment.pageSize; i++) {
                                posts.addElement(this.fragment.resultData.posts.get(i));
                            }
                            posts.trimToSize();
                            isOK = true;
                        }
                    }
                    this.fragment.loadState = new PageState();
                    // total is filled with the request's result code, not the record count, and
                    // this block runs only for result code 0.
                    this.fragment.loadState.total = request.resultCode;
                    // loading true marks a first page, so the final branch replaces items instead
                    // of appending them.
                    if (this.page > 1) {
                        this.fragment.loadState.loading = false;
                    } else {
                        this.fragment.loadState.loading = true;
                    }
                    // pageIndex 0 means more pages can follow: with 3 pages, page 2 gives 0 and
                    // page 3 gives 3, and a search result always gives 3.
                    if (this.page < this.fragment.pageCount && this.fragment.isSearch != 1) {
                        this.fragment.loadState.pageIndex = 0;
                    } else {
                        this.fragment.loadState.pageIndex = 3;
                    }
                    this.fragment.loadState.items = posts;
                    if (isOK) {
                        this.fragment.loadState.step = 0;
                    } else {
                        this.fragment.loadState.step = 2;
                    }
                    if (this.fragment.loadState.total == -1 || this.fragment.loadState.total == -2 || this.fragment.loadState.total == -3) {
                        if (this.fragment.loadState.total == -1) {
                            Vector vector = new Vector(0);
                            if (!vector.contains("抱歉，没有相关信息")) {
                                vector.add("抱歉，没有相关信息");
                            }
                            this.fragment.listState = 4;
                            this.fragment.adapter.setItems(vector);
                        } else if (this.fragment.loadState.total == -3 || this.fragment.loadState.total == -2) {
                            this.fragment.activity.showAlertDialog("抱歉，您的网络无法连通，请检查网络设置后重试！");
                        } else {
                            this.fragment.activity.showAlertDialog("抱歉，服务器正在维护，请您稍后重试。");
                        }
                        this.fragment.listView.removeFooter();
                        this.fragment.detailLayout.setVisibility(View.VISIBLE);
                    } else if (this.fragment.loadState.total == 2) {
                        if (this.fragment.loadingMore) {
                            this.fragment.listView.setFooterState(this.fragment.loadState.step);
                        }
                        this.fragment.detailLayout.setVisibility(View.VISIBLE);
                    } else if (this.fragment.loadState.total == 1 && !this.fragment.loadingMore) {
                        this.fragment.detailLayout.setVisibility(View.VISIBLE);
                    } else {
                        // From here listState decides the footer: it is kept only while more pages
                        // remain.
                        this.fragment.listState = this.fragment.loadState.pageIndex;
                        if (this.fragment.loadState.loading) {
                            // first page: re-attach the footer only when more pages follow
                            if (this.fragment.listState == 0) {
                                this.fragment.listView.removeFooter();
                                this.fragment.listView.addFooter();
                                this.fragment.listView.setAdapter(this.fragment.adapter);
                            } else {
                                this.fragment.listView.removeFooter();
                            }
                            this.fragment.adapter.setItems(this.fragment.loadState.items);
                            // Scrolling back to the top after a first-page load also covers the
                            // reload that follows a deletion.
                            this.fragment.listView.setSelection(0);
                        } else {
                            // Later pages are appended, and once no page remains the footer is
                            // removed so no further load is offered.
                            this.fragment.adapter.appendItems(this.fragment.loadState.items);
                            if (this.fragment.listState != 0) {
                                this.fragment.listView.removeFooter();
                            }
                        }
                        // Footer state 0 and the hidden progress apply to both replacing and
                        // appending, before the list is shown.
                        this.fragment.listView.setFooterState(0);
                        this.fragment.progressLayout.setVisibility(View.GONE);
                        this.fragment.detailLayout.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e2) {
                    // Any exception while reading or parsing the body shows the generic failure
                    // text in the no-content view.
                    this.fragment.listView.setFooterState(0);
                    this.fragment.progressBarLayout.setVisibility(View.GONE);
                    this.fragment.noContentLayout.setVisibility(View.VISIBLE);
                    this.fragment.noContentText.setText("抱歉，获取数据失败");
                }
            } else {
                // A non-zero result code shows the same failure text without touching the footer.
                this.fragment.progressBarLayout.setVisibility(View.GONE);
                this.fragment.noContentLayout.setVisibility(View.VISIBLE);
                this.fragment.noContentText.setText("抱歉，获取数据失败");
            }
        }
    }
}
