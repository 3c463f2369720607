/*
 * Runs the activity's loadHotCategories on a separate thread so the request does not block the
 * thread that starts it.
 */
package com.oblalor.android.jobs.control;

/**
 * 兼职入口加载线程
 *  
 */
final class PartTimeLoadThread extends Thread {

	final JobsPartTimeActivity activity;

	PartTimeLoadThread(JobsPartTimeActivity jobsPartTimeActivity) {
		super();
		activity = jobsPartTimeActivity;
	}

	@Override
	public final void run() {
		activity.loadHotCategories();
	}
}
