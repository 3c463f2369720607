/*
 * Holds one comment draft for the company comment screen: an id and text, a status that starts at
 * 1 and a selection flag that starts false.
 */
package com.oblalor.android.jobs.control;

public final class CommentDraft {
	public int status;
	public int id;
	public String text;
	public boolean selected;
	final JobsActivitySubmitCompanyComment activity;

	public CommentDraft(JobsActivitySubmitCompanyComment activity, int status, int id,
			String text, boolean selected) {
		this.activity = activity;
		this.status = 1;
		this.id = id;
		this.text = text;
		this.selected = false;
	}
}
