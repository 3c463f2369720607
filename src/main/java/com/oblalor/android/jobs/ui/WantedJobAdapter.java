/*
 * Binds WantedItem resumes to expandable list rows and wires each row's actions to listener
 * objects. Row views are inflated once and cached in a ResumeViewHolder tag. Each bind then
 * refills the title, date, privacy label and status. The expand state and the last toggled row's
 * layouts live in package fields here and are updated by HeaderToggleClickListener. Refresh,
 * privacy and toggle taps become messages on the owner's Handler, carrying the row position or
 * state.
 */
package com.oblalor.android.jobs.ui;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.DrawableIds;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.jobs.control.MyWantedJob;
import com.oblalor.android.jobs.detail.WantedItem;
import com.oblalor.android.jobs.detail.WantedJobsFragment;
import com.oblalor.android.lib.debug.Logger;
import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.android.lib.ui.ContentListAdapter;

public final class WantedJobAdapter
        extends ContentListAdapter {

    /**
     * Receives messages 18, 20 and 22 from the row listeners.
     */
    Handler handler;
    /**
     * Starts at the value given to the constructor. HeaderToggleClickListener treats 1 as one row
     * open and leaves it at 0 or 1 after each tap.
     */
    int expandState;
    /**
     * These three are null until the first toggle, which is why the toggle listener null-checks
     * them.
     */
    LinearLayout previousDetailLayout;
    LinearLayout previousHeaderLayout;
    LinearLayout previousActionLayout;
    public String userId;


    public WantedJobAdapter(MyWantedJob currentAct, Handler h, int state) {
        super(currentAct);
        this.handler = h;
        this.expandState = state;

        Context context = mContext;
        String loginId = LoginHelper.getLoginId();
        userId = loginId;
        // With no login id, the user id falls back to WantedJobsFragment.jobCategory.
        if (userId == null) {
            userId = WantedJobsFragment.jobCategory;
        }
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        WantedItem resume = (WantedItem) mContent.elementAt(position);
        // Rows with a null resume or a null title get no binding and return convertView as passed,
        // or an empty view when none was passed.
        if ((resume != null) && (resume.title != null)) {
            // A recycled view is reused only if its own id is resume_title. Otherwise a fresh row
            // is inflated with a new holder as its tag.
            if ((convertView == null) || (convertView.getId() != ViewIds.resume_title)) {
                LayoutInflater inflater = mInflater;
                int layoutId = LayoutIds.wanted_job_item;
                View view = inflater.inflate(layoutId, null);
                ResumeViewHolder viewHolder = new ResumeViewHolder(this, (byte) 0);
                viewHolder.titleView = ((TextView) view.findViewById(ViewIds.resume_title));
                viewHolder.dateView = ((TextView) view.findViewById(ViewIds.resume_date));
                viewHolder.statusView = ((TextView) view.findViewById(ViewIds.resume_status));
                viewHolder.toggleLayout = ((LinearLayout) view.findViewById(ViewIds.toggle_layout));
                viewHolder.headerLayout = ((LinearLayout) view.findViewById(ViewIds.header_layout));
                // Fresh rows start collapsed. A reused row keeps whatever expansion the toggle
                // listener left on it, because binding below never resets detail visibility.
                viewHolder.headerLayout.setBackgroundResource(DrawableIds.header_collapsed_bg);
                viewHolder.detailLayout = ((LinearLayout) view.findViewById(ViewIds.detail_layout));
                viewHolder.detailLayout.setVisibility(View.GONE);
                viewHolder.actionLayout = ((LinearLayout) view.findViewById(ViewIds.action_layout));
                viewHolder.shareLayout = ((LinearLayout) view.findViewById(ViewIds.share_layout));
                viewHolder.shareLayout.setVisibility(View.VISIBLE);
                viewHolder.privacyLayout = ((LinearLayout) view.findViewById(ViewIds.privacy_layout));
                viewHolder.privacyLayout.setVisibility(View.VISIBLE);
                viewHolder.privacyView = ((TextView) view.findViewById(ViewIds.privacy_text));
                viewHolder.contactLayout = ((LinearLayout) view.findViewById(ViewIds.contact_layout));
                viewHolder.contactLayout.setVisibility(View.VISIBLE);
                viewHolder.contactView = ((TextView) view.findViewById(ViewIds.contact_text));
                viewHolder.photoView = ((ImageView) view.findViewById(ViewIds.photo_image));
                viewHolder.editLayout = ((LinearLayout) view.findViewById(ViewIds.edit_layout));
                viewHolder.editLayout.setVisibility(View.VISIBLE);
                viewHolder.flagView = ((ImageView) view.findViewById(ViewIds.flag_image));
                viewHolder.deleteLayout = ((LinearLayout) view.findViewById(ViewIds.delete_layout));
                viewHolder.deleteLayout.setVisibility(View.VISIBLE);
                viewHolder.badgeView = ((ImageView) view.findViewById(ViewIds.badge_image));
                view.setTag(viewHolder);
                convertView = view;
            }
            // This cast relies on every view that passed the check above carrying a
            // ResumeViewHolder tag.
            ResumeViewHolder holder = (ResumeViewHolder) convertView.getTag();
            boolean refreshable = resume.refreshable;
            holder.titleView.setText(resume.title);
            holder.dateView.setText(resume.date);
            // Only privacy 1 shows the public label. Any other value, including 2, shows the
            // private label.
            if (resume.privacy == 1) {
                holder.privacyView.setText("已公开");
            } else {
                holder.privacyView.setText("已保密");
            }
            // isShown is true only when the detail area and all its ancestors are visible. A shown
            // detail area is made non-interactive, and a hidden one interactive.
            if (holder.detailLayout.isShown()) {
                holder.detailLayout.setEnabled(false);
                holder.detailLayout.setFocusable(false);
            } else {
                holder.detailLayout.setEnabled(true);
                holder.detailLayout.setFocusable(true);
            }
            // Any listingStatus other than 5 shows the under-review text. For 5, a positive count
            // shows, for example, watchTimes 3 as "已被浏览3次", while 0 hides the status.
            if (resume.listingStatus != 5) {
                Logger.info("dev__----resume listingStatus = ", "" + resume.listingStatus);
                holder.statusView.setText("审核中");
                holder.statusView.setVisibility(View.VISIBLE);
            } else {
                Logger.info("dev__----resume listingStatus = ", "" + resume.listingStatus);
                if (resume.watchTimes > 0) {
                    holder.statusView.setText("已被浏览" + resume.watchTimes + "次");
                    holder.statusView.setVisibility(View.VISIBLE);
                } else {
                    holder.statusView.setVisibility(View.GONE);
                }
                Logger.info("dev__----resume watchTimes = ", "" + resume.watchTimes);
            }
            // New listeners are made on every bind, each capturing this position. They replace
            // those set when a recycled view was last bound.
            holder.toggleLayout.setOnClickListener(new HeaderToggleClickListener(this, position, holder, refreshable));
            holder.contactLayout.setOnClickListener(new RefreshClickListener(this, position));
            holder.editLayout.setOnClickListener(new WantedJobEditClickListener(this, position));
            holder.deleteLayout.setOnClickListener(new WantedJobDeleteClickListener(this, position));
            holder.privacyLayout.setOnClickListener(new TogglePrivacyClickListener(this, resume, position));
        }
        // A skipped row with no view passed in still needs a non-null return, so an empty View is
        // made.
        if (convertView == null) {
            convertView = new View(mContext);
        }
        return convertView;
    }
}
