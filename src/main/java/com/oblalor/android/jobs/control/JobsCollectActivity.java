/*
 * Lists the logged-in user's favourite posts. showPage requests a page through RequestQueue and
 * fills the adapter on the UI thread. Deletion goes through the selected vector: deleteItem or
 * clearAll fill it, and deleteSelected removes those posts from adapter.mContent and can notify
 * the server with a comma-joined puid list. Confirm dialogs are shown with listener objects that
 * hold this activity.
 */
package com.oblalor.android.jobs.control;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.api.ApiRequests;
import com.oblalor.android.api.JsonResponseParser;
import com.oblalor.android.api.RequestSender;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.data.post.PostList;
import com.oblalor.android.jobs.R;
import com.oblalor.android.jobs.ui.JobListAdapter;
import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.lib.http.ServiceRequest;
import com.oblalor.android.lib.login.LoginHelper;

import java.io.InputStream;
import java.util.Vector;

/**
 * 综合版招聘频道里收藏的职位：点击打开职位详情，可删除一条或清空
 */
public class JobsCollectActivity extends GJLifeActivity implements View.OnClickListener {

    /**
     * Package-visible so the item and dialog listeners can reach it; its mContent holds the shown
     * posts and is edited directly by deleteSelected.
     */
    JobListAdapter adapter;
    private ListView listView;
    private TextView emptyText;
    private TextView clearButton;
    /** 待删除的收藏 */
    private final Vector selected = new Vector();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the base activity reports an unexpected stop, no layout, views or adapter are set
        // up here.
        if (mApplicationStopedUnexpectedly) {
            return;
        }
        setContentView(R.layout.jobs_collect_activity);
        ((TextView) findViewById(R.id.center_text)).setText("我的收藏");
        clearButton = (TextView) findViewById(R.id.right_text_btn);
        clearButton.setText("清空");
        clearButton.setOnClickListener(this);
        emptyText = (TextView) findViewById(R.id.no_collect_text);
        listView = (ListView) findViewById(R.id.list_view);
        adapter = new JobListAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new CollectItemClickListener(this));
        refreshList();
    }

    @Override
    public void onClick(View v) {
        // Clearing is offered only when the list has items; a tap on an empty list does nothing.
        if (v == clearButton && adapter.getCount() > 0) {
            showConfirmDialog("确定清空全部收藏？", new CollectDialogClickListener(this));
        }
    }

    /**
     * 重新加载收藏列表
     */
    final void refreshList() {
        // Always restarts from page 1.
        showPage(1);
    }

    /**
     * 加载第page页收藏
     */
    public final void showPage(int page) {
        ServiceRequest request = new ServiceRequest(0,
                ApiRequests.getUserFavorites(getApplicationContext(), LoginHelper.getLoginId(), page));
        request.setListener(new CompletionListener() {
            @Override
            public void onHttpComplete(final ServiceRequest done) {
                // Parsing happens in the request callback, and only the view update is posted with
                // runOnUiThread.
                PostList result = null;
                if (done.resultCode == 0 && done.responseStream != null) {
                    result = JsonResponseParser.parseObjectStream((InputStream) done.responseStream);
                }
                // A failed request, an unparsable body or a null post list all become an empty
                // vector, which makes emptyText visible.
                final Vector posts = result != null && result.posts != null ? result.posts : new Vector();
                runOnUiThread(new Runnable() {
                    public void run() {
                        // The update is skipped if the activity is finishing by the time the
                        // runnable runs.
                        if (!isFinishing()) {
                            adapter.setContent(posts);
                            emptyText.setVisibility(posts.isEmpty() ? View.VISIBLE : View.GONE);
                        }
                    }
                });
            }
        });
        RequestQueue.getInstance().enqueue(request);
    }

    /**
     * 列表里点了删除：确认后删除这一条
     */
    public final void deleteItem(int position) {
        Object item = adapter.getItem(position);
        // Only PostData2 items can be deleted; the selection is reset so it holds exactly this one
        // post.
        if (item instanceof PostData2) {
            selected.clear();
            selected.add(item);
            showConfirmDialog("确定删除此收藏？", new CollectConfirmClickListener(this));
        }
    }

    /**
     * 删除选中的收藏，notifyServer为true时同时通知服务器
     *
     * @return 是否删除了收藏
     */
    final boolean deleteSelected(boolean notifyServer) {
        // An empty selection returns false, so clearAll skips its success toast.
        if (selected.isEmpty()) {
            return false;
        }
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < selected.size(); i++) {
            PostData2 post = (PostData2) selected.get(i);
            if (ids.length() > 0) {
                ids.append(",");
            }
            ids.append(post.getPuid());
            // Each post is removed from the adapter data as its puid is appended, so puids 11 and
            // 12 give "11,12".
            adapter.mContent.remove(post);
        }
        selected.clear();
        adapter.notifyDataSetChanged();
        if (notifyServer) {
            // The call gets the login id and the joined puids. The local list has already changed
            // before it is sent, and this code does not restore it.
            RequestSender.sendRequestWithStrings(getApplicationContext(), null, 2,
                    LoginHelper.getLoginId(), null, ids.toString());
        }
        return true;
    }

    /**
     * 清空全部收藏
     */
    final void clearAll() {
        selected.clear();
        // Copies every shown post into the selection, so deleteSelected removes them all in one
        // pass and sends a single request.
        selected.addAll(adapter.mContent);
        if (deleteSelected(true)) {
            toast("已清空收藏");
        }
        // Reloads page 1 afterwards, whether or not anything was deleted.
        refreshList();
    }
}
