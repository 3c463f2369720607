package com.oblalor.android.data.post;

/**
 * Sort choice with label text; enabled starts true.
 */
public final class PostOption {
	public String text = "";

	public int sortType = 0;

	public boolean enabled = true;

	public PostOption() {
	}

	public PostOption(String text, int sortType) {
		this.text = text;
		this.sortType = sortType;
	}
}
