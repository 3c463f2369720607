/*
 * Shows a regular job post's detail in a list, with a contact bar below it. onCreate takes the
 * post from the hosting JobsPostContentActivity and onCreateView only inflates the layout.
 * onActivityCreated does the rest: it wires the views, may send a detail or by-id request, fills
 * the adapter from buildItems and sets the rating or phone block. PostDataCallback replaces the
 * post and sends message 0 to the handler field, and PostFragmentHandler then calls buildItems
 * again. Company posts hide the company, phone and map layouts and send no request from
 * onActivityCreated.
 */
package com.oblalor.android.jobs.detail;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.api.RequestSender;
import com.oblalor.android.common.BaseFragment;
import com.oblalor.android.data.model2.ShareHelper;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.jobs.control.JobsPostContentActivity;
import com.oblalor.android.jobs.ui.JobPostContentAdapter;
import com.oblalor.android.lib.debug.BitmapUtil;

import java.util.Vector;

public final class JobPostFragment extends BaseFragment {
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context is taken before the activity null check; it is later used to
        // inflate the footer view.
        context = getActivity().getApplicationContext();

        this.activity = (JobsPostContentActivity) getActivity();
        // Without an activity or a post, the fields stay unset and the method returns early.
        if (this.activity == null) {
            return;
        }

        this.jobInfo = this.activity.getJobPost();
        if (this.jobInfo == null) {
            return;
        }
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater,
        final ViewGroup container, final Bundle savedInstanceState) {
        final int resource = LayoutIds.co;
        // The layout is inflated without a parent, so all view lookups happen later in
        // onActivityCreated through getView().
        return inflater.inflate(resource, null);
    }

    @Override
    public final void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        this.activity = (JobsPostContentActivity) getActivity();
        // The activity is fetched again here, and setup is skipped if it is missing or already
        // finishing.
        if (this.activity == null || this.activity.isFinishing()) {
            return;
        }

        final LinearLayout companyLayout = (LinearLayout) getView()
            .findViewById(ViewIds.sU);
        // For a company post the company section, the phone button and the map button all
        // disappear, and the adapter is built in company mode.
        if (this.activity.isCompany()) {
            companyLayout.setVisibility(View.GONE);
        }
        this.contactLayout = (RelativeLayout) getView().findViewById(
            ViewIds.iU);
        this.phoneText = (TextView) getView().findViewById(ViewIds.ks);
        this.phoneText.setText(this.jobInfo.getField("phone"));

        this.personText = (TextView) getView()
            .findViewById(ViewIds.qw);
        this.personText.setText(this.jobInfo.getField("person"));

        this.phoneLayout = (LinearLayout) getView().findViewById(ViewIds.dX);
        this.mapLayout = (LinearLayout) getView().findViewById(ViewIds.fO);
        this.divider = getView().findViewById(ViewIds.io);

        this.ratingLayout = (LinearLayout) getView()
            .findViewById(ViewIds.nZ);
        this.ratingBar = (RatingBar) getView().findViewById(ViewIds.aO);
        this.ratingText = (TextView) getView().findViewById(ViewIds.lz);

        final boolean isCompany = this.activity.isCompany();
        if (isCompany) {
            this.phoneLayout.setVisibility(View.GONE);
            this.mapLayout.setVisibility(View.GONE);
        } else {
            this.phoneLayout.setOnClickListener(new ResumeButtonClickListener(
                this));
            this.mapLayout.setOnClickListener(new ContactClickListener(this));
        }

        this.bottomLayout = (LinearLayout) getView().findViewById(ViewIds.ha);
        this.bottomLayout.setVisibility(View.GONE);

        this.listView = (ListView) getView().findViewById(ViewIds.lg);
        final LinearLayout footerView = (LinearLayout) LayoutInflater.from(
            this.context).inflate(LayoutIds.cM, null);
        footerView.findViewById(ViewIds.lh).setVisibility(View.VISIBLE);
        footerView.findViewById(ViewIds.uR).setVisibility(View.GONE);
        this.listView.addFooterView(footerView);
        // The adapter receives isCompany as its third argument, the job type as its row limit and
        // the activity's otherJobsOnly flag; its "more" row is handled by MapClickListener.
        this.adapter = new JobPostContentAdapter(getActivity(), this.jobInfo, isCompany);
        this.adapter.setRowLimit(this.jobType);
        this.adapter.setHideCompanyLink(this.activity.otherJobsOnly);
        this.adapter.setMoreClickListener(new MapClickListener(this));
        this.listView.setAdapter(this.adapter);


        // Any exception in this block, whether from a request or from buildItems, finishes the
        // activity; execution still continues to the rating setup after the catch.
        try {
            this.contactLayout
                    .setOnClickListener(new CommentDetailClickListener(this));
            if (!this.activity.isCompany()) {
                // otherJobFlag is read raw from the field map; a non-empty value suppresses the
                // detail request for an unselected post.
                String otherZhibiao = (String) this.jobInfo.getFields().get("otherJobFlag");
                // Job type 38 with a source id loads the post by id through PostDataCallback.
                // Otherwise an unselected post requests details only when otherJobFlag is null or
                // empty, and a selected one only while the activity has not recorded a sent
                // comment. For example, an unselected post with otherJobFlag "1" sends nothing.
                if (this.jobType == 38 && this.sourceId != null) {
                    final String sourceId = this.sourceId;

                    RequestSender api = RequestSender.getInstance();
                    PostDataCallback callback = new PostDataCallback(this);
                    api.sendRequestWithId(this.context, callback, sourceId);
                } else {
                    if (!this.jobInfo.selected) {
                        if (otherZhibiao == null || otherZhibiao.length() == 0) {
                            requestDetail();
                        }
                    } else {
                        if (!this.activity.isCommentSent()) {
                            requestDetail();
                        }
                    }
                }
            }
            // Rows are built even while a request is in flight, so the list shows the current post
            // at once; PostFragmentHandler rebuilds them after a PostDataCallback response.
            this.adapter.setContents(buildItems());
        } catch (final Exception e) {
            this.activity.finish();
        }

        // With a call comment the bar shows creditRate out of 5 stars, the label shows the
        // reviewer total, the phone text is hidden and the contact block's weight becomes 2.
        // Without one the rating row and divider are hidden and the weight is 1. Width 0 lets
        // LinearLayout size the block by weight alone.
        if (this.activity.getCallComment() != null) {
            this.ratingBar.setNumStars(5);
            int callRating = Integer.valueOf(this.activity.getCallComment().creditRate).intValue();
            this.ratingBar.setRating(callRating);
            this.ratingText.setText(this.activity.getCallComment().total + "人评价");
            this.ratingLayout.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);

            this.phoneText.setVisibility(View.GONE);
            final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.contactLayout.getLayoutParams();
            params.width = 0;
            params.weight = 2;
            this.contactLayout.setLayoutParams(params);
        } else {
            this.ratingLayout.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);

            this.phoneText.setVisibility(View.VISIBLE);
            final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.contactLayout.getLayoutParams();
            params.width = 0;
            params.weight = 1;
            this.contactLayout.setLayoutParams(params);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    /**
     * Fetches detail and comment fields using the post puid and its d_sign field. Results go to
     * PostDetailMergeCallback.
     */
    public final void requestDetail() {
        RequestSender api = RequestSender.getInstance();
        PostDetailMergeCallback callback = new PostDetailMergeCallback(this);
        api.sendRequestByPair(callback, this.jobInfo.getPuid(), this.jobInfo.getField("d_sign"));
    }

    /**
     * Sets sort index 1 on the post before its display items are taken, and appends rows to the
     * returned Vector, which is also kept in items. A post with image_count above 0 gets a
     * ShareHelper(5) row and hides the adapter divider, and each non-company post then gets a
     * ShareHelper(15) row last. For example, a personal post with image_count "2" ends with both
     * extra rows in that order.
     */
    final Vector buildItems() {
        this.jobInfo.setSortIndex(1);
        this.items = this.jobInfo.getDisplayItems();

        boolean hasPictures = BitmapUtil.parseInt(this.jobInfo.getField("image_count"), 0) > 0;
        if (hasPictures) {
            this.adapter.hideDivider = true;
            final ShareHelper pictureRow = new ShareHelper(5);
            this.items.add(pictureRow);
        } else {
            this.adapter.hideDivider = false;
        }

        if (!this.activity.isCompany()) {
            final ShareHelper item = new ShareHelper(15);
            this.items.add(item);
        }

        // The adapter is given the post here but not the rows; callers pass the returned Vector to
        // setContents.
        this.adapter.setJobInfo(this.jobInfo);
        return this.items;
    }

    /**
     * Created along with the fragment, so it handles messages on the looper of the thread that
     * constructed it; PostDataCallback sends message 0 here.
     */
    Handler handler = new PostFragmentHandler(this);
    Context context;
    private ListView listView;

    private LinearLayout bottomLayout;
    JobsPostContentActivity activity;
    PostData2 jobInfo;

    private LinearLayout phoneLayout;
    private LinearLayout mapLayout;

    RelativeLayout contactLayout;
    TextView phoneText;
    TextView personText;
    View divider;

    LinearLayout ratingLayout;
    RatingBar ratingBar;
    TextView ratingText;

    JobPostContentAdapter adapter;
    private Vector items;
    /**
     * Set through setJobType before onActivityCreated; 38 together with a non-null sourceId
     * selects the by-id request.
     */
    int jobType;
    private String sourceId;

    public final void setJobType(final int jobType) {
        this.jobType = jobType;
    }

    public final void setSourceId(final String sourceId) {
        this.sourceId = sourceId;
    }
}
