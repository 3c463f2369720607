/*
 * Shows a paged list of posts tied to a phone key taken from the intent. onCreate starts the first
 * load. loadSmsList queues an HTTP request for the next page, and SmsDeleteListHttpListener
 * handles the response. showSmsList adds each page of results to the adapter. The loading flag
 * blocks overlapping loads and is cleared when a page is shown.
 */
package com.oblalor.android.myinfo.control;

import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.oblalor.android.R;
import com.oblalor.android.api.ApiRequests;
import com.oblalor.android.api.RequestSender;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.lib.debug.DeviceUtil;
import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.lib.http.ServiceRequest;
import com.oblalor.android.lib.ui.GJCustomListView;
import com.oblalor.android.myinfo.publish.PostListAdapter;

import java.util.Vector;

import org.apache.http.client.methods.HttpPost;

public class SmsDeleteListActivity extends GJLifeActivity {

    /**
     * Set true when a load starts and reset by showSmsList.
     */
    boolean loading = false;

    private String phoneKey;

    TextView titleText;

    GJCustomListView listView;

    /**
     * Posts requested per page, passed with every page request.
     */
    public static int PAGE_SIZE = 20;

    protected boolean destroyed = false;

    PostListAdapter adapter;

    /**
     * Zero-based count of pages, sent to the server as pageIndex + 1.
     */
    int pageIndex = 0;

    boolean hasMore = false;

    Handler handler = new SmsDeleteListHandler(this);

    /**
     * The adapter is attached only on the first page, and later pages are appended to it so
     * earlier rows stay in place.
     */
    final void showSmsList(final Vector vector) {
        loading = false;
        if (listView.getAdapter() == null) {
            listView.setAdapter(adapter);
        }
        adapter.addContents(vector);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mypost_delete_phone_list_content);
        final TextView titleView = (TextView) findViewById(R.id.head_top_text_info);
        titleView.setText("短信列表");
        titleText = (TextView) findViewById(R.id.listtitle);
        listView = (GJCustomListView) findViewById(R.id.postslistview);

        phoneKey = getIntent().getStringExtra("extra_phone_kay");

        // An empty phone key loads nothing and leaves the adapter null.
        if (phoneKey.length() > 0) {
            if (!loading) {
                adapter = new PostListAdapter(this);
                loading = true;

                loadSmsList();
            }
        }
        // The item-click and scroll listeners are attached even when no load started.
        listView.setOnItemClickListener(new SmsDeleteItemClickListener(this));
        listView.setOnScrollListener(new SmsDeleteScrollListener(this));

    }

    /**
     * Builds a page request: with pageIndex 0 it asks for page 1 with 20 items and a freshly
     * generated id. It wraps the request in a ServiceRequest with this activity's listener and
     * queues it on RequestQueue. The progress dialog is shown before queuing.
     */
    final void loadSmsList() {
        showProgressDialog("正在加载...");

        RequestSender.getInstance();
        final CompletionListener listener = new SmsDeleteListHttpListener(this);
        final String localPostId = DeviceUtil.generateUuid();

        final HttpPost request = ApiRequests.getPostsByPhone(mContext, phoneKey, pageIndex + 1, PAGE_SIZE, localPostId);
        final ServiceRequest newRequest = new ServiceRequest(0, request);
        newRequest.setListener(listener);
        RequestQueue.getInstance().enqueue(newRequest);
    }

    @Override
    public void onDestroy() {
        // The flag is raised before super.onDestroy runs.
        destroyed = true;
        super.onDestroy();
    }

}
