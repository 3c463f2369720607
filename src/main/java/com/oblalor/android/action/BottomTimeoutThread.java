/*
 * Waits off the main thread for loadLock, up to the current item's timeout. If the lock is not
 * opened in time, it posts stopTask to the view; otherwise it removes any pending stopTask.
 */
package com.oblalor.android.action;

final class BottomTimeoutThread extends Thread {
	final ActionView view;

	BottomTimeoutThread(ActionView view) {
		super();
		this.view = view;
	}

	@Override
	public void run() {
		view.loadLock.close();
		try {
			ActionItem item = (ActionItem) view.items.get(view.currentIndex);
			if (item == null) {
				return;
			}
			// A timeout of zero or less falls back to 3 seconds; example: 5 gives a 5000 ms wait.
			int duration = item.timeoutSeconds <= 0 ? 3
					: item.timeoutSeconds;
			if (!view.loadLock.block(duration * 1000)) {
				view.post(view.stopTask);
			} else {
				view.removeCallbacks(view.stopTask);
			}
		} catch (Exception e) {
		}
	}
}
