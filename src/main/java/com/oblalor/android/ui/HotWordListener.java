/*
 * Receives hot words, either stored ones or a freshly parsed reply.
 */
package com.oblalor.android.ui;

import java.util.Vector;

public interface HotWordListener {
	void onHotWordsLoaded(Vector result);
}
