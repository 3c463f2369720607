/*
 * Backs a list of company job posts held as PostData2 in the inherited mContent vector, where
 * String elements serve as placeholder rows. setJobs replaces the content, appendJobs adds to it
 * after dropping placeholders, and getJobs copies the posts back out. getView binds each post to a
 * row through a CompanyJobViewHolder kept as the row's tag, and renders any other element as a
 * plain TextView.
 */
package com.oblalor.android.jobs.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.data.post.PostTemplateItem;
import com.oblalor.android.lib.debug.BitmapUtil;
import com.oblalor.android.lib.debug.DisplayUtil;
import com.oblalor.android.lib.ui.ContentListAdapter;

import java.util.Vector;

public final class CompanyJobAdapter extends ContentListAdapter implements View.OnClickListener {

	public CompanyJobAdapter(Context context) {
		super(context);
	}

	public Vector getJobs() {
		// Returns null, not an empty vector, when there is no content.
		if (mContent == null || mContent.isEmpty()) {
			return null;
		}
		final int len = getCount();
		Vector result = new Vector(len);
		Object element;
		for (int i = 0; i < len; i++) {
			element = mContent.elementAt(i);
			// Null elements are skipped; any non-null element must be a PostData2 or the cast
			// fails.
			if (element != null) {
				result.add((PostData2) element);
			}
		}
		result.trimToSize();
		return result;
	}

	public void setJobs(Vector jobs) {
		// Null or empty input is ignored, so the current content stays on screen.
		if (jobs != null && jobs.size() > 0) {
			mContent = jobs;
			notifyDataSetChanged();
		}
	}

	public void appendJobs(Vector jobs) {
		if (jobs != null && jobs.size() > 0) {
			if (mContent == null) {
				mContent = new Vector();
			} else if (mContent.size() > 0 && (mContent.get(0) instanceof String)) {
				mContent.removeAllElements();
			}
			for (int i = 0; i < jobs.size(); i++) {
				mContent.add(jobs.get(i));
			}
			notifyDataSetChanged();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Object element = mContent.get(position);
		if (element instanceof PostData2) {
			// Placeholder TextViews are created without an id, so they never pass this check and a
			// job row is inflated in their place.
			if (convertView == null || convertView.getId() != ViewIds.company_job_item) {
				convertView = mInflater.inflate(LayoutIds.post_list_company_item, parent, false);
				CompanyJobViewHolder holder = new CompanyJobViewHolder(this);
				holder.companyName = (TextView) convertView.findViewById(ViewIds.company_name);
				holder.newIcon = (ImageView) convertView.findViewById(ViewIds.new_icon);
				holder.certifiedIcon = (ImageView) convertView.findViewById(ViewIds.certified_icon);
				holder.ratingBar = (RatingBar) convertView.findViewById(ViewIds.company_rating);
				holder.downloadTime = (TextView) convertView.findViewById(ViewIds.download_time);
				convertView.setTag(holder);
			}
			PostData2 jobItem = (PostData2) element;
			CompanyJobViewHolder holder = (CompanyJobViewHolder) convertView.getTag();

			// The company key is built here but its result is not used
			"QZ".concat(jobItem.getField("company_id"));

			String companyName = jobItem.getField("CompanyNameText");
			// The literal text "null" is treated like a missing name.
			if (companyName != null && companyName.length() > 0 && !companyName.equals("null")) {
				holder.companyName.setText(companyName);
			}

			if (DisplayUtil.getIconFlag(jobItem.getFields(), "new") == 1) {
				holder.newIcon.setVisibility(View.VISIBLE);
			} else {
				holder.newIcon.setVisibility(View.GONE);
			}

			int isVip = DisplayUtil.getIconFlag(jobItem.getFields(), "tianlv");
			if (isVip == 1) {
				holder.certifiedIcon.setVisibility(View.VISIBLE);
			} else {
				holder.certifiedIcon.setVisibility(View.GONE);
			}

			// Credibility sets both the star count and the rating, so a value of 3 shows three
			// filled stars; 0 is passed as parseInt's second argument.
			int rnum = BitmapUtil.parseInt(jobItem.getField("credibility"), 0);
			holder.ratingBar.setNumStars(rnum);
			holder.ratingBar.setRating(rnum);

			PostTemplateItem item = new PostTemplateItem();
			item.key = "downloadTime";
			item.dataType = 8;
			String downloadTimeStr = jobItem.formatItem(item);
			if (downloadTimeStr != null && downloadTimeStr.length() > 0 && !downloadTimeStr.equals("null")) {
				holder.downloadTime.setText(downloadTimeStr);
				holder.downloadTime.setVisibility(View.VISIBLE);
			} else {
				holder.downloadTime.setVisibility(View.GONE);
			}
		} else {
			// Any element that is not a PostData2 is shown as its String.valueOf text, so a null
			// element reads "null".
			TextView placeholder = new TextView(parent.getContext());
			placeholder.setText(String.valueOf(element));
			convertView = placeholder;
		}
		return convertView;
	}

	@Override
	public void onClick(View v) {
	}
}
