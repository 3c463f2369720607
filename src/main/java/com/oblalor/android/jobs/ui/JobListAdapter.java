/*
 * Renders a job list that can mix PostData2 posts with plain String rows, each with its own layout
 * but sharing JobItemHolder. Post rows read named fields from the post. An errorStatus other than
 * 0 switches a row to a reduced form that hides the badges, the extra fields and the company
 * block, and labels the description "该帖子已过期". addItems replaces the content wholesale when it
 * begins with a String. An edit flag toggles a per-row action area, and onClick and removeItem
 * delete rows by position.
 */
package com.oblalor.android.jobs.ui;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.jobs.control.JobsCollectActivity;
import com.oblalor.android.jobs.detail.DeliveredResumeFragment;
import com.oblalor.android.lib.debug.BitmapUtil;
import com.oblalor.android.lib.debug.DisplayUtil;
import com.oblalor.android.lib.location.LocationInfo;
import com.oblalor.android.lib.ui.ContentListAdapter;

import java.util.Vector;

public final class JobListAdapter extends ContentListAdapter
		implements
			View.OnClickListener {

	// 代表当前 ListView 是否作为定位列表使用
	private boolean showDistance;

	/**
	 * Set only by the JobsCollectActivity constructor, and onClick relies on it to delete a row.
	 */
	private JobsCollectActivity collectActivity;

	DeliveredResumeFragment listener;

	public JobListAdapter(Context context) {
		super(context);
		showDistance = false;
	}

	public JobListAdapter(JobsCollectActivity context) {
		super(context);
		this.collectActivity = context;
		showDistance = false;
	}

	public final void setListener(DeliveredResumeFragment listener) {
		this.listener = listener;
	}

	public final void setContent(Vector items) {
		if ((items != null) && (items.size() > 0)) {
			// Keeps the caller's vector itself, so that vector and this list share later changes.
			// Null or empty input leaves the old content.
			mContent = items;
			notifyDataSetChanged();
		}
	}

	/**
	 * Appends to the current rows, except that content starting with a String is cleared first.
	 * For example, current rows [text] plus two posts give just those two posts, while [post A]
	 * plus two posts gives [A, new1, new2].
	 */
	public final void addItems(Vector items) {
		if ((items != null) && (items.size() > 0)) {
			if (mContent == null) {
				mContent = new Vector();
			} else if (mContent.size() > 0 && (mContent.get(0) instanceof String)) {
				mContent.removeAllElements();
			}
			for (int i = 0; i < items.size(); ++i) {
				mContent.add(items.get(i));
			}
			notifyDataSetChanged();
		}
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		JobItemHolder itemHolder;
		Object item = mContent.get(position);
		if (item instanceof PostData2) {
			// A recycled view is reused only if it has the post row's id. A text row's view is
			// therefore never bound as a post, and the reverse also holds.
			if (convertView == null
					|| convertView.getId() != ViewIds.job_post_item) {
				convertView = mInflater.inflate(
						LayoutIds.job_post_list_item, parent, false);
				itemHolder = new JobItemHolder(this);
				itemHolder.tvTitle = (TextView) convertView
						.findViewById(ViewIds.post_title);

				itemHolder.ivTop = (ImageView) convertView
						.findViewById(ViewIds.top_icon);
				itemHolder.ivVerified = (ImageView) convertView
						.findViewById(ViewIds.verified_icon);
				itemHolder.tvPostAt = (TextView) convertView
						.findViewById(ViewIds.post_time);
				itemHolder.ivUrgent = (ImageView) convertView
						.findViewById(ViewIds.location_icon);
				itemHolder.tvDescription = (TextView) convertView
						.findViewById(ViewIds.location_text);
				itemHolder.tvPrice = (TextView) convertView
						.findViewById(ViewIds.price_text);

				itemHolder.tvDescLabel = (TextView) convertView
						.findViewById(ViewIds.description_label);
				itemHolder.tvNeedNum = (TextView) convertView
						.findViewById(ViewIds.need_num);

				itemHolder.tvWorkYears = (TextView) convertView
						.findViewById(ViewIds.work_years);
				itemHolder.tvDegree = (TextView) convertView
						.findViewById(ViewIds.degree);

				itemHolder.layoutCompany = convertView
						.findViewById(ViewIds.company_layout);
				itemHolder.ivCompanyBadge = (ImageView) convertView
						.findViewById(ViewIds.company_badge);
				itemHolder.tvCompanyName = (TextView) convertView
						.findViewById(ViewIds.company_name);
				itemHolder.ratingBar = (RatingBar) convertView
						.findViewById(ViewIds.credibility_rating);

				itemHolder.layoutCall = (LinearLayout) convertView
						.findViewById(ViewIds.edit_layout);
				convertView.setTag(itemHolder);
			}
			PostData2 data = (PostData2) item;
			itemHolder = (JobItemHolder) convertView.getTag();
			// Each block below branches on errorStatus equal to 0, which is read with 0 as the
			// fallback argument.
			int errorStatus = BitmapUtil.parseInt(data.getField("errorStatus"),
					0);

			// Job Title
			String jobTitle = data.getField("title");
			if ((jobTitle != null) && (jobTitle.length() > 0)
					&& !jobTitle.equals("null")) {
				itemHolder.tvTitle.setText(jobTitle);
			}
			// Action layout, shown only in edit mode
			itemHolder.layoutCall.setOnClickListener(new CategoryClickListener(
					this));
			itemHolder.layoutCall.setTag("" + position);
			if (mIsEditable) {
				itemHolder.layoutCall.setVisibility(View.VISIBLE);
			} else {
				itemHolder.layoutCall.setVisibility(View.GONE);
			}
			// Top & Verified only for valid post
			if (errorStatus == 0) {
				// Job post top logo
				int top = DisplayUtil.getIconFlag(data
						.getFields(), "ding");
				// An icon shows only when the flag helper returns exactly 1 for its key, "ding"
				// here and "yan" below.
				if (top == 1) {
					itemHolder.ivTop.setVisibility(View.VISIBLE);
				} else {
					itemHolder.ivTop.setVisibility(View.GONE);
				}
				// Post verified logo
				int verified = DisplayUtil.getIconFlag(data
						.getFields(), "yan");
				if (verified == 1) {
					itemHolder.ivVerified.setVisibility(View.VISIBLE);
				} else {
					itemHolder.ivVerified.setVisibility(View.GONE);
				}
			} else {
				itemHolder.ivTop.setVisibility(View.GONE);
				itemHolder.ivVerified.setVisibility(View.GONE);
			}
			// Time and Location only for valid post
			if (errorStatus == 0) {
				// Job Post Time
				String postTime = data.getField("PostAtText");
				if ((postTime != null) && (postTime.length() > 0)
						&& !postTime.equals("null")) {
					itemHolder.tvPostAt.setText(postTime);
					itemHolder.tvPostAt.setVisibility(View.VISIBLE);
				} else {
					itemHolder.tvPostAt.setVisibility(View.GONE);
				}

				// Location
				if (showDistance) {
					String location = getDistanceText(data);
					if ((location != null) && (location.length() > 0)) {
						itemHolder.ivUrgent.setVisibility(View.VISIBLE);
					} else {
						itemHolder.ivUrgent.setVisibility(View.GONE);
					}
					itemHolder.tvDescription.setText(location);
					itemHolder.tvDescription.setVisibility(View.VISIBLE);
				} else {
					itemHolder.ivUrgent.setVisibility(View.GONE);
					String location = data.getLocationText();
					// With no location text the view is cleared and hidden, so a recycled view
					// never shows another row's location.
					if ((location != null) && (location.length() > 0)) {
						itemHolder.tvDescription.setText(location);
						itemHolder.tvDescription.setVisibility(View.VISIBLE);
					} else {
						itemHolder.tvDescription.setText("");
						itemHolder.tvDescription.setVisibility(View.GONE);
					}
				}
				// Salary
				String salary = data.getField("price");
				if ((salary != null) && (salary.length() > 0)
						&& !salary.equals("null")) {
					itemHolder.tvPrice.setText(salary);
				} else {
					itemHolder.tvPrice.setText("面议");
				}
				itemHolder.tvPrice.setVisibility(View.VISIBLE);
			} else {
				// Expired posts clear these texts and hide the icon.
				itemHolder.tvPostAt.setText("");
				itemHolder.ivUrgent.setVisibility(View.GONE);
				itemHolder.tvDescription.setText("");
				itemHolder.tvPrice.setText("");
			}
			// Other fields
			if (errorStatus == 0) {
				itemHolder.tvDescLabel.setText("描述：");

				String needNum = data.getField("need_num");
				if ((needNum != null) && (needNum.length() > 0)
						&& !needNum.equals("null")) {
					// For example, "5" becomes "5人", while "0" or " 0 " becomes "若干". The trim
					// applies only to this zero check.
					if (!needNum.trim().equals("0")) {
						itemHolder.tvNeedNum.setText(needNum + "人");
					} else {
						itemHolder.tvNeedNum.setText("若干");
					}
					itemHolder.tvNeedNum.setVisibility(View.VISIBLE);
				} else {
					itemHolder.tvNeedNum.setVisibility(View.GONE);
				}

				String workYears = data
						.getField("work_years");
				if ((workYears != null) && (workYears.length() > 0)
						&& !workYears.equals("null")) {
					itemHolder.tvWorkYears.setText(workYears);
					itemHolder.tvWorkYears.setVisibility(View.VISIBLE);
				} else {
					itemHolder.tvWorkYears.setVisibility(View.GONE);
				}

				String degree = data.getField("degree");
				if ((degree != null) && (degree.length() > 0)
						&& !degree.equals("null")) {
					itemHolder.tvDegree.setText(degree);
					itemHolder.tvDegree.setVisibility(View.VISIBLE);
				} else {
					itemHolder.tvDegree.setVisibility(View.GONE);
				}
			} else {
				itemHolder.tvDescLabel.setText("该帖子已过期");
				itemHolder.tvNeedNum.setVisibility(View.GONE);
				itemHolder.tvWorkYears.setVisibility(View.GONE);
				itemHolder.tvDegree.setVisibility(View.GONE);
			}
			// Company only for valid post
			if (errorStatus == 0) {
				itemHolder.layoutCompany.setVisibility(View.VISIBLE);
				// Company badge
				int badge = DisplayUtil.getIconFlag(data.getFields(), "zpj");
				if (badge == 1) {
					itemHolder.ivCompanyBadge.setVisibility(View.VISIBLE);
				} else {
					itemHolder.ivCompanyBadge.setVisibility(View.GONE);
				}
				// Company Name
				String companyName = data
						.getField("CompanyNameText");
				if ((companyName != null) && (companyName.length() > 0)
						&& !companyName.equals("null")) {
					itemHolder.tvCompanyName.setText(companyName);
					itemHolder.tvCompanyName.setVisibility(View.VISIBLE);
				} else {
					itemHolder.tvCompanyName.setVisibility(View.GONE);
				}
				// Credibility
				int credibility = BitmapUtil.parseInt(
						data.getField("credibility"), 0);
				itemHolder.ratingBar.setNumStars(credibility);
				itemHolder.ratingBar.setRating(credibility);
				itemHolder.ratingBar.setVisibility(View.VISIBLE);
			} else {
				itemHolder.layoutCompany.setVisibility(View.GONE);
			}
		} else if (item instanceof String) {
			// String rows use the simple text layout and fill only tvSimpleText.
			if (convertView == null
					|| convertView.getId() != ViewIds.simple_text_item) {
				convertView = mInflater.inflate(
						LayoutIds.simple_text_list_item, parent, false);
				itemHolder = new JobItemHolder(this);
				itemHolder.tvSimpleText = (TextView) convertView
						.findViewById(ViewIds.simple_text);
				convertView.setTag(itemHolder);
			}
			itemHolder = (JobItemHolder) convertView.getTag();
			String textItem = (String) mContent.get(position);
			itemHolder.tvSimpleText.setText(textItem);
		}

		return convertView;
	}

	/**
	 * Returns null when there is no content. Otherwise every non-null element is cast to
	 * PostData2, so a String row throws ClassCastException.
	 */
	public final Vector getItems() {
		Vector items = null;

		if (mContent != null && !mContent.isEmpty()) {
			int itemCount = this.getCount();
			items = new Vector(itemCount);
			for (int i = 0; i < itemCount; ++i) {
				Object item = mContent.elementAt(i);
				if (item != null) {
					items.add((PostData2) item);
				}
			}
			items.trimToSize();
		}

		return items;
	}

	/**
	 * The latlng field is read as "latitude,longitude"; any parse failure, or a missing current
	 * location, yields "".
	 */
	private static String getDistanceText(PostData2 data) {
		// Example: "31.2,121.5" with the current location 1234.7 metres away returns "1234米",
		// because the distance is truncated to whole metres.
		String latlng = data.getField("latlng");
		if (TextUtils.isEmpty(latlng) || latlng.equals("null")) {
			return "";
		}

		try {
			String[] latlngArr = latlng.split(",");
			double latitude = Double.valueOf(latlngArr[0]);
			double longitude = Double.valueOf(latlngArr[1]);

			LocationInfo locationInfo = AppDataUtil.getLocationInfo();
			if (locationInfo != null) {
				float[] result = new float[1];
				Location.distanceBetween(locationInfo.getLatitude(),
						locationInfo.getLongitude(), latitude, longitude, result);
				return ((int) result[0]) + "米";
			}
		} catch (Exception e) {
		}

		return "";
	}

	@Override
	public final boolean isEditable() {
		return this.mIsEditable;
	}

	@Override
	public final void onClick(View v) {
		try {
			String tag = (String) v.getTag();
			if (tag != null) {
				// The tag must be the position as a decimal string. A non-numeric tag, or a null
				// collectActivity after the Context constructor, throws, and the empty catch
				// swallows it.
				int position = Integer.parseInt(tag);
				collectActivity.deleteItem(position);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public final void setEditable(boolean editable) {
		mIsEditable = editable;
		this.notifyDataSetChanged();
	}

	public final void removeItem(int position) {
		// Only the upper bound is checked, so the position must not be negative.
		if (mContent != null && position < mContent.size()) {
			mContent.remove(position);
			this.notifyDataSetChanged();
		}
	}

}
