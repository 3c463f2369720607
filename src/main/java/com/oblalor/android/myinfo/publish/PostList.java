package com.oblalor.android.myinfo.publish;

import java.util.ArrayList;

/**
 * Result of PostListParser: posts holds PostItem entries, or null when the JSON had no posts
 * array.
 */
public final class PostList {
	public ArrayList posts;

	public int total;
}
