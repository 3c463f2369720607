/*
 * Off the main thread, waits for slideLock up to the current item's timeout. On expiry it posts
 * autoSlideTask to the view so the slide runs on the UI thread; when the lock opens in time, it
 * removes any pending autoSlideTask.
 */
package com.oblalor.android.action;

/**
 * 计时线程
 */
final class TopTimeoutThread extends Thread {
	final ActionView view;

	TopTimeoutThread(ActionView view) {
		super();
		this.view = view;
	}

	@Override
	public void run() {
		// Closing first means the wait ends early only on an open made after this point.
		view.slideLock.close();
		try {
			ActionItem item = (ActionItem) view.items.get(view.currentIndex);
			if (item != null) {
				// A non-positive timeout falls back to 3 seconds; example: 4 gives a 4000 ms wait.
				int duration = item.timeoutSeconds <= 0 ? 3
						: item.timeoutSeconds;
				if (!view.slideLock.block(duration * 1000)) {
					//主线程闹钟执行自动滑动
					view.post(view.autoSlideTask);
				} else {
					view.removeCallbacks(view.autoSlideTask);
				}
			}
		} catch (Exception e) {
		}
	}
}
