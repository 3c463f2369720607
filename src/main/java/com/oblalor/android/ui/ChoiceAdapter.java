/*
 * Renders the rows of a single-choice list whose items are ResumeItem objects, showing each title
 * beside a radio button. Which row is checked comes from the owning dialog's selectedIndex, and -1
 * means row 0 is shown checked. ChoiceClickListener changes that index and asks for a redraw.
 * Whenever a row is drawn checked, its ResumeItem is handed to the dialog's activity if that
 * activity is a JobsPostDetailActivity, so the activity's selection follows what the list shows.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.jobs.control.JobsPostDetailActivity;
import com.oblalor.android.jobs.model.ResumeItem;
import com.oblalor.android.lib.ui.ContentListAdapter;

import java.util.Vector;

public final class ChoiceAdapter extends ContentListAdapter {
	/**
	 * Shared with ChoiceClickListener, which writes this dialog's selectedIndex.
	 */
	final SingleChoiceDialog dialog;
    
	public ChoiceAdapter(SingleChoiceDialog dialog, Context context, Vector choices) {
		super(context, choices);
		this.dialog = dialog;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(LayoutIds.single_choice_item, parent, false);
		}
		TextView textView = (TextView) convertView.findViewById(ViewIds.choice_item_text);
		if (textView != null) {
			Object data = mContent.get(position);
			if (data instanceof ResumeItem) {
				ResumeItem resumeItem = (ResumeItem) mContent.get(position);
				if (resumeItem != null) {
					textView.setText(resumeItem.title);
					// The tag carries the item to the selection code below, which reads it back
					// from the view rather than from the list.
					convertView.setTag(resumeItem);
				}
			}
		}

		RadioButton radioButton = (RadioButton) convertView.findViewById(ViewIds.choice_item_radio);
		if (dialog.selectedIndex != -1) {
			if (position != dialog.selectedIndex) {
				radioButton.setChecked(false);
			} else {
				radioButton.setChecked(true);
				if (dialog.activity instanceof JobsPostDetailActivity) {
					((JobsPostDetailActivity) dialog.activity).setSelectedResume((ResumeItem) convertView.getTag());
				}
			}
		} else {
			if (position == 0) {
				radioButton.setChecked(true);
				if (dialog.activity instanceof JobsPostDetailActivity) {
					((JobsPostDetailActivity) dialog.activity).setSelectedResume((ResumeItem) convertView.getTag());
				}
			}
		}
		convertView.setOnClickListener(new ChoiceClickListener(this, position));
		return convertView;
	}
}
