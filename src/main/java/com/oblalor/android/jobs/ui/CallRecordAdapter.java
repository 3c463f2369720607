/*
 * Shows call-history rows, dials a post's numbers and tracks which rows are ticked in edit mode.
 * setContent copies CallRecord items into the list and resets the bottom bar's select-all state.
 * getView binds each record's summary fields and shows either a call area or a check box,
 * depending on the editable flag. The checkedItems map is the single source of ticked state:
 * checkAll and clearChecked change it and redraw, and getView reads it back so that recycled rows
 * show the right tick. showPhoneDialog lets the user pick one of a post's numbers, and callPhone
 * saves the record before any dial attempt.
 */
package com.oblalor.android.jobs.ui;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.history.CallRecord;
import com.oblalor.android.jobs.R;
import com.oblalor.android.jobs.detail.CallRecordFragment;
import com.oblalor.android.lib.debug.DateUtils;
import com.oblalor.android.lib.ui.ContentListAdapter;
import com.oblalor.android.ui.TextItemAdapter;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;
import java.util.regex.Pattern;

public final class CallRecordAdapter extends ContentListAdapter {

	public View.OnClickListener callClickListener = new PhoneCallClickListener(
			this);

	private View.OnClickListener checkBoxClickListener = new SelectCheckBoxListener(
			this);

	GJLifeActivity activity;

	/**
	 * Every non-empty setContent resets this bar's select-all flag and button label, so it must be
	 * non-null before content arrives.
	 */
	CallRecordFragment bottomBar;

	/**
	 * Maps a post's id to its post info. Duplicate ids collapse into one entry, and getView ticks
	 * a row's check box only when its id is a key here.
	 */
	HashMap checkedItems = new HashMap();

	// Records the call, then dials the number if it is valid or contains an extension marker
	static void callPhone(CallRecordAdapter adapter, String phone, PostData2 data) {
		// Saving comes first, so a call record is stored even when the number then fails
		// validation or the dial intent throws.
		CallRecord.saveRecord(ClientApplication.getInstance(), data);
		String extensionMark = adapter.activity.getString(R.string.zhuan);
		// A number holding the extension mark skips the pattern check below and is dialled with
		// the mark replaced by the twosecondspause string.
		boolean contains = phone.contains(extensionMark);
		if (contains) {
			phone = phone.replace(extensionMark, adapter.activity.getString(R.string.twosecondspause));
		}
		try {
			// Accepted forms: 11 digits starting 13, 14, 15 or 18; seven or eight digits starting
			// 2 to 9, optionally after a dash-ended area code of 0 plus two to four digits and
			// before a dash and a two-to-five digit extension; or 400/800 followed by 7 to 10
			// digits with optional dashes, unless it begins with four or more dash-separated
			// groups. For example, 010-62345678 matches, while 0106234567 does not.
			if (!contains
					&& !Pattern.compile("(^1[3458]\\d{9}$|^(0\\d{2,4}-)?[2-9]\\d{6,7}(-\\d{2,5})?$|^(?!\\d+(-\\d+){3,})[48]00(-?\\d){7,10}$)")
					.matcher(phone).matches()) {
				adapter.activity.toast(adapter.activity.getString(R.string.phone_not_fix));
			} else {
				// ACTION_CALL with a tel: URI places the call directly rather than opening the
				// dialer, and request code 0 goes to startActivityForResult.
				Uri uri = Uri.parse("tel:" + phone);
				Intent intent = new Intent("android.intent.action.CALL", uri);
				adapter.activity.startActivityForResult(intent, 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public CallRecordAdapter(GJLifeActivity context, CallRecordFragment bottomBar) {
		super(context);
		activity = context;
		this.bottomBar = bottomBar;
	}

	/**
	 * Null or empty input is ignored and keeps the current rows and select-all state. Otherwise
	 * rows are copied into a fresh vector, and any element that is not a CallRecord throws
	 * ClassCastException at the cast.
	 */
	public final void setContent(Vector contents) {
		if ((contents != null) && (contents.size() > 0)) {
			mContent = new Vector();
			final int size = contents.size();
			for (int i = 0; i < size; i++) {
				CallRecord callRecord = (CallRecord) contents.elementAt(i);
				mContent.add(callRecord);
			}
			bottomBar.allSelected = false;
			bottomBar.selectAllButton.setText("全选");
			notifyDataSetChanged();
		}
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused only when its id is the call-record row's id. Otherwise a new
		// row is inflated and its holder is stored as the tag.
		if (convertView == null || convertView.getId() != R.id.list_item_call_record) {
			convertView = mInflater.inflate(R.layout.list_item_call_record,
					parent, false);
			ListItemHolder holder = new ListItemHolder(this, (byte) 0);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.item_title);
			holder.describeText = (TextView) convertView
					.findViewById(R.id.item_name);
			holder.priceText = (TextView) convertView
					.findViewById(R.id.item_phone);
			holder.timeText = (TextView) convertView
					.findViewById(R.id.item_count);
			holder.needNumText = (TextView) convertView
					.findViewById(R.id.item_price);
			holder.companyText = (TextView) convertView
					.findViewById(R.id.item_date);
			holder.hotTagsLayout = (LinearLayout) convertView
					.findViewById(R.id.call_layout);
			holder.hotTagsLayout.setOnClickListener(callClickListener);
			holder.actionLayout = (LinearLayout) convertView
					.findViewById(R.id.check_box_layout);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.item_check_box);
			holder.checkBox.setOnClickListener(this.checkBoxClickListener);
			holder.root = convertView.findViewById(R.id.bottom_blank_view);
			convertView.setTag(holder);
		}

		// With no content, or with an item that is not a CallRecord, the row is returned without
		// binding.
		if ((mContent == null) || (mContent.size() <= 0)
				|| !(mContent.get(position) instanceof CallRecord)) {
			return convertView;
		}

		ListItemHolder holder = (ListItemHolder) convertView.getTag();
		final CallRecord callRecord = (CallRecord) mContent.elementAt(position);
		if (callRecord != null) {
			Vector vector = callRecord.info.getSummaryList();
			// Summary indices used: 4 then 0 joined for the title, 2 for the description, 3 for
			// the phone view, and 1 for the need-number text. A list shorter than five entries
			// throws at the first get, which the empty catch swallows.
			if (vector != null && vector.size() > 0) {
				try {
					String title = (String) vector.get(4)
							+ (String) vector.get(0);
					holder.titleText.setText(title);

					CharSequence describe = (CharSequence) vector.get(2);
					holder.describeText.setText(describe);

					holder.priceText.setText((CharSequence) vector.get(3));
					// The count suffix appears only for repeated calls: count 3 gives "(3次)",
					// while count 1 hides the view.
					if (callRecord.count > 1) {
						String countText = "(" + callRecord.count + "次)";
						holder.timeText.setText(countText);
						holder.timeText.setVisibility(View.VISIBLE);
					} else {
						holder.timeText.setVisibility(View.GONE);
					}

					String needNum = (String) vector.get(1);
					// The empty branch keeps needNum as it is. Null, empty, "null" or any trimmed
					// value starting with 0, such as "0" or "05", falls back to "面议".
					if (needNum != null && needNum.length() != 0
							&& !needNum.trim().equals("null")
							&& !needNum.trim().startsWith("0")) {
					} else {
						needNum = "面议";
					}
					holder.needNumText.setText(needNum);
					holder.companyText.setText(DateUtils.format(
							callRecord.callTime, "MM-dd HH:mm"));

					// The click listeners are single instances shared by all rows and receive only
					// the clicked view, so these tags are the per-row data available to them.
					holder.hotTagsLayout.setTag(Integer.valueOf(position));
					// Edit mode swaps the call area for the check box, whose tick is recomputed
					// from checkedItems on every bind.
					if (mIsEditable) {
						holder.hotTagsLayout.setVisibility(View.GONE);
						holder.actionLayout.setVisibility(View.VISIBLE);
						holder.checkBox.setTag(callRecord.info);
						holder.checkBox.setChecked(checkedItems
								.containsKey(callRecord.info.getId()));
					} else {
						holder.hotTagsLayout.setVisibility(View.VISIBLE);
						holder.actionLayout.setVisibility(View.GONE);
					}
				} catch (Exception e) {
				}
			}
		}
		// Only the last row shows the bottom blank view. It is set on every bind because views are
		// recycled across positions.
		if (position == mContent.size() - 1) {
			holder.root.setVisibility(View.VISIBLE);
		} else {
			holder.root.setVisibility(View.GONE);
		}
		return convertView;
	}

	public final void showPhoneDialog(PostData2 data) {
		// Spaces are removed in place in the array getPhones returned, and that same array feeds
		// both the list and the item listener.
		String[] phones = data.getPhones();
		for (int i = 0; i < phones.length; i++) {
			phones[i] = phones[i].replaceAll(" ", "");
		}
		GJLifeActivity context = activity;
		Dialog dialog = new Dialog(context);
		Window window = dialog.getWindow();
		// requestFeature has to run before setContentView, because Android rejects window features
		// once content is set.
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.setBackgroundDrawableResource(android.R.color.transparent);
		dialog.setContentView(R.layout.dialog_list);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		TextView titleTv = (TextView) dialog.findViewById(R.id.center_text);
		titleTv.setText(activity.getString(R.string.pick_number));
		ListView lv = (ListView) dialog.findViewById(R.id.listView);
		lv.setAdapter(new TextItemAdapter(activity, Arrays.asList(phones)));
		lv.setOnItemClickListener(new PhoneSelectItemListener(this, phones,
				data, dialog));
		dialog.show();
	}

	@Override
	public final void setEditable(boolean editable) {
		this.mIsEditable = editable;
		this.notifyDataSetChanged();
	}

	@Override
	public final boolean isEditable() {
		return this.mIsEditable;
	}

	/**
	 * Returns the live map itself, so callers read and change the adapter's ticked state directly.
	 */
	public final HashMap getCheckedItems() {
		return this.checkedItems;
	}

	/**
	 * Ticks every CallRecord row with non-null info, keyed by id, then redraws. Rows of other
	 * types are skipped.
	 */
	public final void checkAll() {
		int count = this.getCount();
		for (int index = 0; index < count; index++) {
			Object item = this.getItem(index);
			if (item instanceof CallRecord) {
				CallRecord callRecord = (CallRecord) item;
				if (callRecord.info != null) {
					this.checkedItems.put(callRecord.info.getId(),
							callRecord.info);
				}
			}
		}
		this.notifyDataSetChanged();
	}

	public final void clearChecked() {
		this.checkedItems.clear();
		this.notifyDataSetChanged();
	}
}
