/*
 * Holds the views and filter option of one job requirement row. The byte constructor argument is
 * ignored.
 */
package com.oblalor.android.jobs.activity;

import android.widget.TextView;

import com.oblalor.android.jobs.response.FilterOption;

final class JobRequirementItemHolder
{
	private JobRequirementItemHolder()
	{
	}

	JobRequirementItemHolder(byte marker)
	{
		this();
	}

	TextView titleView;
	TextView valueView;
	FilterOption itemInfo;
}
