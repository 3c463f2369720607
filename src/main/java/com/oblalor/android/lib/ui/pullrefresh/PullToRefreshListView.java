/*
 * Builds a GJCustomListView from the same context and attributes as the frame, gives it the
 * platform list id and passes it to PullToRefreshBase as the refreshable view.
 */
package com.oblalor.android.lib.ui.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.oblalor.android.lib.ui.GJCustomListView;

/** Pull-to-refresh around a GJCustomListView that it makes itself. */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        // The one-argument form passes null attributes, so both the frame and the list are built
        // without XML attributes.
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        GJCustomListView listView = new GJCustomListView(context, attrs);
        // android.R.id.list lets code that looks the list up by the platform id find it.
        listView.setId(android.R.id.list);
        setRefreshableView(listView);
    }
}
