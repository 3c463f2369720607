package com.oblalor.android.jobs.fragment;

import com.oblalor.android.common.BaseFragment;

/**
 * Fragment of the jobs screens that hosts an AllJobsCustomGridView.
 */
public class JobsFragment extends BaseFragment {
}
