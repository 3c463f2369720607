/*
 * Hides or restores the chat room's bottom bar as the soft keyboard appears and disappears, and
 * scrolls the message list to its last row either way. Self chats are left untouched.
 */
package com.oblalor.android.webim;

import android.content.res.Configuration;
import android.view.View;

import com.oblalor.android.ViewIds;
import com.oblalor.android.lib.ui.KeyboardListener;

final class KeyboardVisibilityListener implements KeyboardListener {

	final IMChatRoomActivity activity;

	KeyboardVisibilityListener(final IMChatRoomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onKeyboardShown() {
		if (!activity.isSelfChat) {
			activity.findViewById(ViewIds.bottomBar)
					.setVisibility(View.GONE);

			if (activity.messageAdapter != null) {
				activity.messageList.setSelection(activity.messageAdapter.getCount() - 1);
			}
		}
	}

	@Override
	public void onKeyboardHidden() {
		if (!activity.isSelfChat) {
			boolean shouldHidden = false;
			Configuration config = activity.getResources().getConfiguration();
			// After the keyboard hides, the bar stays hidden in landscape or while a hardware
			// keyboard is exposed. It returns only in portrait with no hardware keyboard.
			if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				shouldHidden = true;
			}
			if (config.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
				shouldHidden = true;
			}

			if (shouldHidden) {
				activity.findViewById(ViewIds.bottomBar)
						.setVisibility(View.GONE);
			} else {
				activity.findViewById(ViewIds.bottomBar)
						.setVisibility(View.VISIBLE);
			}

			// Scrolling is skipped while messageAdapter is still null.
			if (activity.messageAdapter != null) {
				activity.messageList.setSelection(activity.messageAdapter.getCount() - 1);
			}
		}
	}
}
