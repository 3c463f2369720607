/*
 * Shows an interview post's detail. onCreate takes the post from the hosting
 * JobsPostContentActivity. onCreateView inflates the list, footer and contact bar, wires the click
 * listeners and fills either the rating block or the phone block from the activity's call comment.
 * refreshItems rebuilds the adapter rows from the post; it runs once during view creation and
 * again from InterviewFragmentHandler on message 0. The listeners and the handler reach into the
 * package-private fields, so those fields are the state shared across this package. setJobType and
 * setSourceId must be called before onCreateView, since both decide which request is sent.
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
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.data.status.StatusManager;
import com.oblalor.android.data.status.StatusItem;
import com.oblalor.android.data.status.StatusListener;
import com.oblalor.android.jobs.control.JobsPostContentActivity;
import com.oblalor.android.jobs.ui.JobPostContentAdapter;
import com.oblalor.android.lib.debug.BitmapUtil;

import java.util.Vector;

public final class InterviewFragment extends BaseFragment {
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.activity = (JobsPostContentActivity)this.getActivity();
        this.context = this.getActivity().getApplicationContext();
        this.jobInfo = this.activity.getJobPost();
        // Without a post there is nothing to show, so the activity is closed; jobInfo stays null
        // and onCreateView then skips all setup.
        if(this.jobInfo == null) {
            this.activity.finish();
        }
    }

    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup container, final Bundle savedInstanceState) {
        View v;
        if(this.jobInfo == null) {
            // Only the other branch assigns rootView, so on this path the method returns whatever
            // the field already holds.
            v = this.rootView;
        }
        else {
            this.rootView = LayoutInflater.from(this.context).inflate(LayoutIds.bx, null);
            this.listView = (ListView)this.rootView.findViewById(ViewIds.lg);
            View footerView = LayoutInflater.from(this.context).inflate(LayoutIds.cM, null);
            footerView.findViewById(ViewIds.lh).setVisibility(View.VISIBLE);
            this.listView.addFooterView(footerView);
            this.adapter = new JobPostContentAdapter(this.getActivity(), this.jobInfo, true);
            this.adapter.setRowLimit(this.jobType);
            this.listView.setAdapter(this.adapter);
            this.contactLayout = (RelativeLayout)this.rootView.findViewById(ViewIds.iU);
            this.ratingLayout = (LinearLayout)this.rootView.findViewById(ViewIds.nZ);
            this.ratingBar = (RatingBar)this.rootView.findViewById(ViewIds.aO);
            this.ratingText = (TextView)this.rootView.findViewById(ViewIds.lz);
            this.divider = this.rootView.findViewById(ViewIds.io);
            this.phoneText = (TextView)this.rootView.findViewById(ViewIds.ks);
            this.phoneText.setText(this.jobInfo.getField("phone"));
            this.personText = (TextView)this.rootView.findViewById(ViewIds.qw);
            this.personText.setText(this.jobInfo.getField("person"));
            this.phoneLayout = (LinearLayout)this.rootView.findViewById(ViewIds.dX);
            this.mapLayout = (LinearLayout)this.rootView.findViewById(ViewIds.fO);
            // The adapter's "more" row opens the map through MapOpenClickListener and its notice
            // row starts the report screen; below, the phone layout gets ResumeClickListener and
            // the map layout gets PhoneClickListener.
            this.adapter.setMoreClickListener(new MapOpenClickListener(this));
            this.adapter.setNoticeClickListener(new ReportClickListener(this));
            this.phoneLayout.setOnClickListener(new ResumeClickListener(this));
            this.mapLayout.setOnClickListener(new PhoneClickListener(this));
            // With no call comment the rating row and divider are hidden, the phone number is
            // shown, and the contact block takes weight 1. Width 0 lets LinearLayout size the
            // block by weight alone. The else branch hides the phone instead and raises the weight
            // to 2.
            if(this.activity.getCallComment() == null) {
                this.ratingLayout.setVisibility(View.GONE);
                this.divider.setVisibility(View.GONE);
                this.phoneText.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)this.contactLayout.getLayoutParams();
                layoutParams.width = 0;
                layoutParams.weight = 1f;
                this.contactLayout.setLayoutParams(layoutParams);
            }
            else {
                this.ratingBar.setNumStars(5);
                // creditRate is boxed through Integer and back, then passed to the bar as a float;
                // with 5 stars, a rate of 4 shows four of them filled.
                int callRating = Integer.valueOf(this.activity.getCallComment().creditRate).intValue();
                this.ratingBar.setRating(((float)callRating));
                // The label is the call comment's total count followed by a fixed suffix.
                this.ratingText.setText(this.activity.getCallComment().total + "\u4eba\u8bc4\u4ef7");
                this.ratingLayout.setVisibility(View.VISIBLE);
                this.divider.setVisibility(View.VISIBLE);
                this.phoneText.setVisibility(View.GONE);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)this.contactLayout.getLayoutParams();
                layoutParams.width = 0;
                layoutParams.weight = 2f;
                this.contactLayout.setLayoutParams(layoutParams);
            }

            this.refreshItems();

            // Installed after the rating block is set up; the listener checks ratingLayout's
            // visibility at click time, so later changes to that row still take effect.
            this.contactLayout.setOnClickListener(new InterviewContactClickListener(this));

            // Job type 38 with a source id fetches the post by id through InterviewPostCallback.
            // Otherwise a detail request is sent when the post is not yet selected, or when the
            // activity has not recorded a sent comment. For example, a selected post whose comment
            // is already marked sent sends no request at all, and job type 38 with a null source
            // id falls through to those checks.
            if(this.jobType == 38 && this.sourceId != null) {
                String puid = this.sourceId;
                RequestSender.getInstance().sendRequestWithId(this.context, new InterviewPostCallback(this), puid);
            }
            else if(!this.jobInfo.selected) {
                this.requestDetail();
            }
            else if(!this.activity.isCommentSent()) {
                this.requestDetail();
            }

            v = this.rootView;
        }

        return v;
    }

    @Override
    public final void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    public final void setJobType(final int jobType) {
        this.jobType = jobType;
    }

    public final void setSourceId(final String sourceId) {
        this.sourceId = sourceId;
    }

    /**
     * Sends the post's puid together with its d_sign field as the request pair; it reads jobInfo,
     * so it can only run once a post is present.
     */
    private void requestDetail() {
        // Detail responses go to PostDetailHttpCallback. The by-id path uses InterviewPostCallback.
        RequestSender.getInstance().sendRequestByPair(new PostDetailHttpCallback(this),
                                                      this.jobInfo.getPuid(),
                                                      this.jobInfo.getField("d_sign"));
    }

    final void refreshItems() {
        JobPostContentAdapter adapter = this.adapter;
        // image_count is parsed with 0 passed as the default, so a missing field counts as no
        // pictures; for "3" the adapter hides its divider.
        boolean hasPictures = BitmapUtil.parseInt(this.jobInfo.getField("image_count"), 0)
            > 0;
        if(hasPictures) {
            this.adapter.hideDivider = true;
        }
        else {
            this.adapter.hideDivider = false;
        }

        // Any user status other than 1 triggers a status fetch for the post's owner, sent as the
        // single entry in the list.
        if(this.jobInfo.getUserStatus() != 1) {
            StatusItem owner = new StatusItem();
            owner.userId = this.jobInfo.getUserId();
            java.util.Vector<StatusItem> users = new java.util.Vector<StatusItem>();
            users.add(owner);
            // The merged statuses are broadcast by StatusManager; nothing else waits for the result.
            StatusManager.fetchStatuses(this.context, users, new StatusListener() {
                public void onResult(boolean success) {
                }
            });
        }

        // Sort index 0 and the job type as status are set on the post before its display items are
        // taken; JobPostFragment uses sort index 1 instead.
        this.jobInfo.setSortIndex(0);
        this.jobInfo.setStatus(this.jobType);
        this.items = this.jobInfo.getDisplayItems();
        // The adapter gets the post and the activity's otherJobsOnly flag before the new rows, and
        // notifyDataSetChanged then redraws the list.
        this.adapter.setJobInfo(this.jobInfo);
        this.adapter.setHideCompanyLink(this.activity.otherJobsOnly);
        adapter.setContents(this.items);
        this.adapter.notifyDataSetChanged();
    }


    RelativeLayout contactLayout;
    private String sourceId;
    RatingBar ratingBar;
    private ListView listView;
    private View rootView;
    private LinearLayout phoneLayout;
    private LinearLayout mapLayout;
    private JobPostContentAdapter adapter;
    TextView phoneText;
    TextView personText;
    private Vector items;
    /**
     * Set through setJobType; refreshItems also passes it to the post as its status, and
     * onCreateView passes it to the adapter as the row limit.
     */
    int jobType;
    /**
     * Created along with the fragment, so it is bound to the looper of the thread that constructs
     * the fragment; message 0 reloads the post fields and rows.
     */
    Handler handler = new InterviewFragmentHandler(this);
    /**
     * Read by InterviewContactClickListener to decide whether a contact tap opens the comment
     * detail.
     */
    LinearLayout ratingLayout;

    JobsPostContentActivity activity;
    Context context;
    TextView ratingText;
    PostData2 jobInfo;
    View divider;
}
