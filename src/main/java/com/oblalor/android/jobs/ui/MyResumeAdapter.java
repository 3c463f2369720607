/*
 * Binds each resume entry from the inherited content list into a recycled row built from
 * item_my_resume, caching its child views in a MyResumeViewHolder stored as the view tag. Each row
 * shows the title, the wanted job, a review or browse-count label, and the refresh and visibility
 * state. Each bind also gives the row fresh click listeners for the row itself and its refresh,
 * edit, visibility-toggle and delete buttons. The listeners reach back through the package-visible
 * handler field, so the Handler passed to the constructor is what receives edit messages and
 * refresh tasks.
 */
package com.oblalor.android.jobs.ui;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.jobs.R;
import com.oblalor.android.jobs.activity.MyResumeActivity;
import com.oblalor.android.jobs.detail.MyResumeFragment;
import com.oblalor.android.jobs.detail.ResumeEntry;
import com.oblalor.android.lib.ui.ContentListAdapter;

public final class MyResumeAdapter extends ContentListAdapter {
    /**
     * Package-visible so the click listener classes can post to it; set once in the constructor.
     */
    Handler handler;
    OnRefreshListener listener;
    MyResumeFragment resumeData;

    public MyResumeAdapter(MyResumeActivity activity, MyResumeFragment resumeFragment, Handler handler) {
        super(activity);
        this.resumeData = resumeFragment;
        this.handler = handler;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Read with elementAt from the inherited content list; position comes from the list view,
        // so it lies within 0..size-1.
        ResumeEntry resume = (ResumeEntry) this.mContent.elementAt(position);
        // For a null entry the given convertView is returned unchanged, with nothing bound.
        if (resume != null) {
            // A recycled view whose root id is not item_my_resume came from another layout, so it
            // is inflated again rather than having its tag cast to the holder.
            if ((convertView == null) || (convertView.getId() != R.id.item_my_resume)) {
                convertView = this.mInflater.inflate(R.layout.item_my_resume, null);
                MyResumeViewHolder newHolder = new MyResumeViewHolder(this);
                newHolder.layout = (LinearLayout) convertView.findViewById(R.id.item_resume_layout);
                newHolder.title = ((TextView) convertView.findViewById(R.id.resume_title));
                newHolder.wantedJob = ((TextView) convertView.findViewById(R.id.wanted_job));
                newHolder.watchTimes = ((TextView) convertView.findViewById(R.id.watch_times));
                newHolder.refreshButton = ((LinearLayout) convertView.findViewById(R.id.expand_refresh_button));
                newHolder.refreshImage = ((ImageView) convertView.findViewById(R.id.expand_refresh_imageview));
                newHolder.refreshText = ((TextView) convertView.findViewById(R.id.expand_refresh_textview));
                newHolder.changeButton = ((LinearLayout) convertView.findViewById(R.id.expand_change_button));
                newHolder.onoffButton = ((LinearLayout) convertView.findViewById(R.id.expand_onoff_button));
                newHolder.deleteButton = ((LinearLayout) convertView.findViewById(R.id.expand_delete_button));
                newHolder.onoffImage = ((ImageView) convertView.findViewById(R.id.expand_onoff_imageview));
                newHolder.onoffText = ((TextView) convertView.findViewById(R.id.resume_onoff_btn_text));
                newHolder.bottomBlank = convertView.findViewById(R.id.bottom_blank_view);
                // The tag is the only link from a recycled view back to its holder; the next step
                // reads it for both new and reused views.
                convertView.setTag(newHolder);
            }
            MyResumeViewHolder holder = (MyResumeViewHolder) convertView.getTag();
            holder.title.setText((resume.title));
            holder.wantedJob.setText((resume.description));
            // status 5 means the resume has passed review
            if (resume.resumeStatus != 5) {
                holder.watchTimes.setText("审核中");
                holder.watchTimes.setVisibility(View.VISIBLE);
            } else {
                // A reviewed resume with a count of 0 hides the label entirely; a count of 3 shows
                // the text with 3 inserted.
                if (resume.browseCount > 0) {
                    holder.watchTimes.setText("已被浏览" + resume.browseCount + "次");
                    holder.watchTimes.setVisibility(View.VISIBLE);
                } else {
                    holder.watchTimes.setVisibility(View.GONE);
                }
            }
            // A disabled button delivers no clicks, so the refresh listener set below only fires
            // for refreshable entries; the drawable and text colour are swapped so the disabled
            // state can be seen.
            if (resume.refreshable) {
                holder.refreshButton.setEnabled(true);
                holder.refreshImage.setBackgroundDrawable(GJApplication.getInstance().getResources()
                        .getDrawable(R.drawable.ic_expand_menu_refresh));
                holder.refreshText.setTextColor(GJApplication.getInstance()
                        .getResources().getColorStateList(R.color.high_gray));
            } else {
                holder.refreshButton.setEnabled(false);
                holder.refreshImage.setBackgroundDrawable(GJApplication.getInstance()
                        .getResources()
                        .getDrawable(R.drawable.ic_expand_menu_refresh_pressed));
                holder.refreshText.setTextColor(GJApplication.getInstance()
                        .getResources()
                        .getColorStateList(R.color.refresh_gray));
            }
            // Listeners are rebuilt on every bind because rows are recycled: a listener kept from
            // an earlier bind would carry that row's old position and act on the wrong entry.
            holder.refreshButton.setOnClickListener(new ResumeRefreshClickListener(this, position));
            holder.changeButton.setOnClickListener(new ResumeEditClickListener(this, position));
            // Only openStatus 1 shows the public label with the stop icon; every other value shows
            // the private label with the open icon.
            if (resume.openStatus == 1) {
                holder.onoffText.setText("已公开");
                holder.onoffImage
                        .setBackgroundResource(R.drawable.ic_expand_menu_stop);
            } else {
                holder.onoffText.setText("已保密");
                holder.onoffImage
                        .setBackgroundResource(R.drawable.ic_expand_menu_open);
            }
            holder.layout.setOnClickListener(new PositionClickListener(this, position));
            // The toggle listener also receives the entry itself, not only its position.
            holder.onoffButton.setOnClickListener(new ResumeToggleClickListener(this, resume, position));
            holder.deleteButton.setOnClickListener(new ActionClickListener(this, position));
            // The blank spacer shows only under the last row: with 3 entries only position 2 gets
            // it.
            if (position == this.mContent.size() - 1) {
                holder.bottomBlank.setVisibility(View.VISIBLE);
            } else {
                holder.bottomBlank.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Stored in a package-visible field; nothing in this class reads it.
     */
    public final void setListener(OnRefreshListener listener) {
        this.listener = listener;
    }
}
