/*
 * Toggles a comment draft on click: the draft at the clicked position in the activity's adapter
 * and the row's check image flip together between selected and unselected.
 */
package com.oblalor.android.jobs.control;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.oblalor.android.ViewIds;

final class SubmitCommentItemClickListener implements android.widget.AdapterView.OnItemClickListener
{
	final JobsActivitySubmitCompanyComment activity;
	
	SubmitCommentItemClickListener(JobsActivitySubmitCompanyComment activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id)
	{
		CommentDraft commentDraft = (CommentDraft)activity.adapter.getItem(position);
		ImageView checkBox = (ImageView)view.findViewById(ViewIds.itemCheck);
		
		// The image's selected state decides the new value, so both end up equal, even if the
		// draft flag and the image differed before the click.
		if (checkBox.isSelected())
		{
			checkBox.setSelected(false);
			commentDraft.selected = false;
		}
		else
		{
			checkBox.setSelected(true);
			commentDraft.selected = true;
		}
	}
}
