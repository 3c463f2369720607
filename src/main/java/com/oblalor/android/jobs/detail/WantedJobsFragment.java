/*
 * Shows the user's resumes in a ListView with a header for creating or editing resumes and a
 * footer, loads them from the server and starts per-resume requests. loadJobs runs on every
 * onResume; ListLoadCallback posts code 19 with the parsed ActionResult, onJobListLoaded stores it
 * and posts 16, and FragmentMessageHandler then calls updateList to rebuild the adapter and hides
 * the loading layout. Row actions arrive as handler messages carrying a position into items, which
 * the static helpers use to send status, refresh, preview or delete requests. The static fields
 * are shared by every instance and hold values from the last load.
 */
package com.oblalor.android.jobs.detail;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.R;
import com.oblalor.android.api.RequestSender;
import com.oblalor.android.common.BaseFragment;
import com.oblalor.android.jobs.control.MyWantedJob;
import com.oblalor.android.jobs.model.ActionResult;
import com.oblalor.android.jobs.model.CommentService;
import com.oblalor.android.jobs.model.ResumeItem;
import com.oblalor.android.jobs.ui.WantedJobAdapter;
import com.oblalor.android.lib.debug.BitmapUtil;
import com.oblalor.android.lib.debug.DeviceUtil;

import java.util.Vector;

public final class WantedJobsFragment extends BaseFragment {
    /**
     * Job category from the last load, set by onJobListLoaded and read by refreshResume and
     * deleteResume; null until a load succeeds.
     */
    public static   String                jobCategory      = null;
    /**
     * Size of items at the last updateList call that found a non-null list.
     */
    public static   int                   itemCount        = 0;
    /**
     * Copy of ActionResult.newResume; 0 hides the create header when resumes exist, and any other
     * value keeps it visible.
     */
    public static   int                   createMode       = 0;
    public        View           rootView;
    /**
     * [创建简历的部分]
     */
    private LinearLayout                   emptyLayout;
    LinearLayout                  emptyTipLayout;
    LinearLayout                  resumeTipLayout;
    LinearLayout                  headerButtonLayout;
    private LinearLayout                   createButton;
    /**
     * [我的简历消息的部分]
     */
    View                  headerView;
    View                  footerView;
    TextView              secretStatusText;
    TextView              tipText;
    ListView              listView;
    WantedJobAdapter      adapter;
    MyWantedJob           wantedJobActivity;
    /**
     * ResumeItem entries from the last ActionResult; null before the first load and after
     * onDestroy. Positions in handler messages index into it.
     */
    Vector                items;
    /**
     * Set in onDestroy and checked by FragmentMessageHandler before it handles any message.
     */
    protected         boolean              destroyed        = false;
    /**
     * Number of resumes the user may still create, shown in tipText.
     */
    int                   resumeLimit;
    private final     int                  detailRequestCode = 900;
    /**
     * [排序的部分]
     */
    int                 sortType                                            = 0;
    /**
     * [公用的部分]
     */
    Handler             handler                                             = new FragmentMessageHandler(
            this);

    /**
     * Rebuilds the adapter contents from items and sets header, footer and tip visibility; does
     * nothing until onCreateView has set listView.
     */
    static void updateList(final WantedJobsFragment fragment) {
        if (fragment.listView != null) {
            // No data yet, for example after a failed first load: show the create prompt, hide the
            // footer and leave the adapter untouched.
            if (fragment.items == null) {
                fragment.headerView.setVisibility(View.VISIBLE);
                fragment.headerButtonLayout.setVisibility(View.VISIBLE);
                fragment.emptyTipLayout.setVisibility(View.VISIBLE);
                fragment.resumeTipLayout.setVisibility(View.GONE);
                fragment.footerView.setVisibility(View.GONE);
            } else {
                final int count = fragment.items.size();
                WantedJobsFragment.itemCount = count;
                final Vector<WantedItem> adapterVector = new Vector<WantedItem>();
                // For example, with 3 resumes and resumeLimit 2 the tip says 2 more may be
                // created.
                if (count > 0) {
                    final String tip = "您还可以创建"
                            + fragment.resumeLimit + "份简历哦！";
                    fragment.tipText.setText(tip);
                    if (WantedJobsFragment.createMode == 0) {
                        fragment.headerView.setVisibility(View.GONE);
                        fragment.headerButtonLayout.setVisibility(View.GONE);
                    } else {
                        fragment.headerView.setVisibility(View.VISIBLE);
                        fragment.headerButtonLayout.setVisibility(View.VISIBLE);
                        fragment.emptyTipLayout.setVisibility(View.GONE);
                        fragment.resumeTipLayout.setVisibility(View.VISIBLE);
                    }
                    fragment.footerView.setVisibility(View.VISIBLE);
                    // Null entries are skipped rather than shown as rows.
                    for (int i = 0; i < count; ++i) {
                        final ResumeItem item = (ResumeItem) fragment.items
                                .elementAt(i);
                        if (item != null) {
                            // Region ids arrive as strings and are parsed with 0 as the fallback.
                            final WantedItem wItem = new WantedItem(
                                    fragment, item.category, item.puid,
                                    item.subCategoryId, item.title,
                                    BitmapUtil.parseInt(item.region2Id, 0),
                                    BitmapUtil.parseInt(item.region3Id, 0),
                                    item.condition, item.id,
                                    item.postTime, item.newMessageCount,
                                    item.status, item.listingStatus);
                            adapterVector.add(wItem);
                        }
                    }
                } else {
                    // An empty list shows the same create prompt as a null one, but still clears
                    // the adapter below.
                    fragment.headerView.setVisibility(View.VISIBLE);
                    fragment.headerButtonLayout.setVisibility(View.VISIBLE);
                    fragment.emptyTipLayout.setVisibility(View.VISIBLE);
                    fragment.resumeTipLayout.setVisibility(View.GONE);
                    fragment.footerView.setVisibility(View.GONE);
                }
                fragment.adapter.setContents(adapterVector);
                fragment.adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Sends a request to set the status of the resume at position; items must be loaded and
     * position in range, or elementAt throws. ActionCallback receives the item and position to
     * handle the reply.
     */
    static void setResumeStatus(final WantedJobsFragment fragment,
            final int position, final int status) {
        final ResumeItem item = (ResumeItem) fragment.items
                .elementAt(position);
        if (item != null) {
            final RequestSender sender = RequestSender
                    .getInstance();
            final ActionCallback callback = new ActionCallback(
                    fragment, item, position);
            final String puid = item.puid;
            sender.sendSetResumeStatus(fragment.wantedJobActivity,
                    callback, puid, status);
        }
    }

    /**
     * Result step for code 19: a null result only redraws with the old data; otherwise category,
     * create mode, resumes and limit are stored before the redraw. Posting 16 instead of calling
     * updateList defers the redraw to a later turn of the message loop.
     */
    static void onJobListLoaded(final WantedJobsFragment fragment,
            final ActionResult result) {
        if (result == null) {
            final android.os.Message message = fragment.handler.obtainMessage(
                    16, 0, 0, null);
            fragment.handler.sendMessage(message);
        } else {
            WantedJobsFragment.jobCategory = result.jobCategory;
            WantedJobsFragment.createMode = result.newResume;
            fragment.items = result.resumes;
            fragment.resumeLimit = result.maxCount;
            final android.os.Message message = fragment.handler.obtainMessage(
                    16, 0, 0, null);
            fragment.handler.sendMessage(message);
        }
    }

    /**
     * Asks CommentService to refresh the resume at position, using the shared jobCategory from the
     * last load; items and position carry the same preconditions as in setResumeStatus.
     */
    static void refreshResume(final WantedJobsFragment fragment,
            final int position) {
        final ResumeItem refreshItem = (ResumeItem) fragment.items
                .elementAt(position);
        final CommentService cs = CommentService.getInstance();
        final WantedJobsRefreshCallback refreshCallback = new WantedJobsRefreshCallback(
                fragment);
        if (refreshItem != null) {
            final int resumeRegion2Id = BitmapUtil.parseInt(
                    refreshItem.region2Id, 0);
            final int resumeRegion3Id = BitmapUtil.parseInt(
                    refreshItem.region3Id, 0);
            cs.refreshPost(fragment.wantedJobActivity,
                    refreshItem.category, WantedJobsFragment.jobCategory,
                    refreshItem.condition, resumeRegion2Id, resumeRegion3Id,
                    refreshCallback);
        }
    }

    /**
     * Requests the post detail for the resume at position; each call sends a newly generated UUID,
     * and PostDetailCallback handles the reply.
     */
    static void previewResume(final WantedJobsFragment fragment,
            final int position) {
        final ResumeItem item = (ResumeItem) fragment.items
                .elementAt(position);
        if (item != null) {
            RequestSender.getInstance();
            final PostDetailCallback callback = new PostDetailCallback(
                    fragment);
            final int region2Id = BitmapUtil.parseInt(item.region2Id, 0);
            final int region3Id = BitmapUtil.parseInt(item.region3Id, 0);
            RequestSender.sendPostRequest(fragment.wantedJobActivity,
                    callback, item.condition, region2Id, region3Id,
                    item.category, item.puid, DeviceUtil.generateUuid());
        }
    }

    /**
     * Sends a delete request for the resume at position with its region ids, post id and the
     * shared job category, each parsed with 0 as the fallback; DeleteResponseListener handles the
     * reply.
     */
    static void deleteResume(final WantedJobsFragment fragment,
            final int position) {
        final ResumeItem item = (ResumeItem) fragment.items
                .elementAt(position);
        if (item != null) {
            RequestSender.getInstance();
            final DeleteResponseListener callback = new DeleteResponseListener(
                    fragment);
            final int region2Id = BitmapUtil.parseInt(item.region2Id, 0);
            final int region3Id = BitmapUtil.parseInt(item.region3Id, 0);
            final int jobCategoryId = BitmapUtil.parseInt(
                    WantedJobsFragment.jobCategory, 0);
            // The post is named by its id, as MyResumeFragment.deleteResume sends it.
            final int postId = BitmapUtil.parseInt(item.id, 0);
            RequestSender.deletePost(fragment.wantedJobActivity,
                    callback, null, item.condition, region2Id, region3Id,
                    postId, DeviceUtil.generateUuid(), jobCategoryId, 0);
        }
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if any other activity hosts the fragment; every
        // request here passes this activity as its context.
        this.wantedJobActivity = (MyWantedJob) this.getActivity();
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout parameters of the XML roots are not applied
        // against the container.
        final LayoutInflater activityInflater = this.getActivity().getLayoutInflater();
        this.rootView = activityInflater.inflate(R.layout.gj_resume_list_main, null);
        this.headerView = activityInflater
                .inflate(R.layout.gj_resume_list_header, null);
        this.footerView = activityInflater
                .inflate(R.layout.gj_resume_empty, null);
        this.headerButtonLayout = (LinearLayout) this.headerView
                .findViewById(R.id.resume_header_button_layout);
        this.emptyTipLayout = (LinearLayout) this.headerView
                .findViewById(R.id.resume_create_layout);
        this.resumeTipLayout = (LinearLayout) this.headerView
                .findViewById(R.id.resume_edit_layout);
        // Looked up in rootView, unlike the other header widgets, and updated by handler code 32.
        this.secretStatusText = (TextView) this.rootView
                .findViewById(R.id.resume_secret_status_textview);
        this.tipText = (TextView) this.headerView
                .findViewById(R.id.resume_tip_textview);
        /**********
         * 
         * 我的简历消息列表
         **********/
        this.createButton = (LinearLayout) this.headerView
                .findViewById(R.id.resume_create_button);
        this.createButton
                .setOnClickListener(new WantedJobsCreateResumeListener(
                        this));
        this.emptyLayout = (LinearLayout) this.rootView
                .findViewById(R.id.empty_tip_layout);
        this.listView = (ListView) this.rootView
                .findViewById(R.id.resume_list_listview);
        // The adapter gets the handler so row controls can post action messages, together with the
        // sortType value current at this moment.
        this.adapter = new WantedJobAdapter(this.wantedJobActivity,
                this.handler, this.sortType);
        // Header and footer are added before setAdapter, which ListView requires on older Android
        // versions; PostDetailClickListener relies on this single header when it maps positions.
        this.listView.addHeaderView(this.headerView);
        this.listView.addFooterView(this.footerView);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(new PostDetailClickListener(this));
        return this.rootView;
    }

    @Override
    public final void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public final void onResume() {
        // Shows the loading layout on every resume; handler code 16, posted on each path of the
        // list reply except while the activity is finishing, hides it again.
        if (this.emptyLayout != null) {
            this.emptyLayout.setVisibility(View.VISIBLE);
        }
        this.loadJobs();
        super.onResume();
    }

    @Override
    public final void onDestroy() {
        // Raised before items and adapter are nulled, so queued handler messages are dropped
        // instead of dereferencing them.
        this.destroyed = true;
        this.items = null;
        this.adapter = null;
        super.onDestroy();
    }

    public final void showListLayout() {
        this.listView.setVisibility(View.VISIBLE);
    }

    public final void hideEmptyLayout() {
        this.emptyLayout.setVisibility(View.GONE);
    }

    /**
     * Starts an asynchronous list request; ListLoadCallback dismisses the activity's progress
     * dialog and reports back through handler.
     */
    public final void loadJobs() {
        final RequestSender sender = RequestSender
                .getInstance();
        final ListLoadCallback callback = new ListLoadCallback(
                this);
        sender.sendUserJobList(this.wantedJobActivity,
                callback);
    }
}
