/*
 * Parses a comment-list HTTP response and routes it to one of four tabs chosen by request.userData
 * (0 to 3). On a success status, it hands parsed comments to the matching AppendTab runnable,
 * advances that tab's page counter, recomputes its page total, and then posts
 * TabStateUpdateRunnable. List and view changes happen only inside runnables posted with
 * runOnUiThread, while the page counters are written here directly. Failures post error runnables
 * that toast and reset the footer.
 */
package com.oblalor.android.comment;

import com.oblalor.android.lib.debug.Logger;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.http.ServiceRequest;

import java.io.InputStream;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

final class CommentListHttpListener implements CompletionListener {
	CommentListHttpListener(CommentDetailActivity activity) {
		this.activity = activity;
	}

    @Override
    public final void onHttpComplete(ServiceRequest request) {
        // Nothing is done once the activity is finishing, so no toast or list update reaches a
        // closing screen.
        if (!activity.isFinishing()) {
            if (request.resultCode == 0) {
                // A non-zero resultCode goes to NetworkErrorResetRunnable. A zero code without an
                // InputStream body posts nothing, so the footer is left as it was.
                if (request.responseStream != null && (request.responseStream instanceof InputStream)) {
                	try {
						String json = StreamUtils.readString((InputStream) request.responseStream);
						JSONObject response = new JSONObject(json);
				        String status = response.optString("status");
				        String errMessage = response.optString("errMessage");
				        String errDetail = response.optString("errDetail");
				        // Only the string status "0" counts as success; any other value posts
				        // LoadErrorRunnable with errDetail. A success without a data object posts
				        // nothing.
				        if ("0".equals(status)) {
				            JSONObject data = response.optJSONObject("data");
				            if (data != null) 
				            {
				            	JSONArray array = data.optJSONArray("commentList");
				            	// userData must print as an integer; otherwise
				            	// NumberFormatException is caught below and shown as a network
				            	// error. A value outside 0 to 3 skips every tab branch but still
				            	// posts TabStateUpdateRunnable.
				            	Integer integer = Integer.valueOf(request.userData.toString());
				                if(integer == 0){
				                	int total = data.optInt("total");
					                // When parsing yields null or no items, nothing is appended,
					                // but the page counter below still advances.
					                Vector vector = CommentPost.parseCommentList(array);
					                if (vector != null && vector.size() > 0) 
					                {
					                	activity.runOnUiThread(new AppendTab1CommentsRunnable(this, vector));
					                }
					                activity.pageOne = activity.pageOne + 1;
					                // Page total is total divided by pageSize, rounded up.
					                // Example: total 45 with pageSize 20 gives 2 with remainder 5,
					                // so 3 pages; total 40 gives exactly 2. A pageSize of 0 throws
					                // ArithmeticException, which the catch handles.
					                activity.totalOne = total % activity.detail.pageSize == 0 ? total / activity.detail.pageSize : total / activity.detail.pageSize + 1;
				                } else if(integer == 1){
				                	int total = data.optInt("total");
					                Vector vector = CommentPost.parseCommentList(array);
					                if (vector != null && vector.size() > 0 && vector != null && vector.size() > 0) 
					                {
					                	activity.runOnUiThread(new AppendTab2CommentsRunnable(this, vector));
					                }
					                activity.pageTwo = activity.pageTwo + 1;
					                activity.totalTwo = total % activity.detail.pageSize == 0 ? total / activity.detail.pageSize : total / activity.detail.pageSize + 1;
				                } else if(integer == 2){
				                	int total = data.optInt("total");
					                Vector vector = CommentPost.parseCommentList(array);
					                if (vector != null && vector.size() > 0 && vector != null && vector.size() > 0) 
					                {
					                	activity.runOnUiThread(new AppendTab3CommentsRunnable(this, vector));
					                }
					                activity.pageThree = activity.pageThree + 1;
					                activity.totalThree = total % activity.detail.pageSize == 0 ? total / activity.detail.pageSize : total / activity.detail.pageSize + 1;
				                } else if(integer == 3){
				                	int total = data.optInt("total");
					                Vector vector = CommentPost.parseCommentList(array);
					                if (vector != null && vector.size() > 0) 
					                {
					                	activity.runOnUiThread(new AppendTab4CommentsRunnable(this, vector));
					                }
					                activity.pageFour = activity.pageFour + 1;
					                activity.totalFour = total % activity.detail.pageSize == 0 ? total / activity.detail.pageSize : total / activity.detail.pageSize + 1;
				                }
				                // Posted after the append runnable, so it runs after the new items
				                // are in the list and judges footer and empty view from the
				                // updated counts.
				                activity.runOnUiThread(new TabStateUpdateRunnable(this));
				            }
				        } else {
				        	activity.runOnUiThread(new LoadErrorRunnable(this, errDetail));
				        }
					} catch (Exception e) {
						// Any exception from reading the stream, parsing the JSON or computing
						// totals is logged and then shown as a network error.
						Logger.debug("ganji", e.getMessage());
						activity.runOnUiThread(new NetworkErrorRetryRunnable(this));
					}
                }
            } else {
            	activity.runOnUiThread(new NetworkErrorResetRunnable(this));
            }
        }
    }

    /**
     * The tab and error runnables read this field to reach the activity's lists, adapters and
     * views.
     */
    final CommentDetailActivity activity;
}
