/*
 * Counts finished image loads for an ActionView and marks an item loaded when its bitmap can be
 * read back. Once the count reaches the total, it asks the view to refresh its items.
 */
package com.oblalor.android.action;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.oblalor.android.data.ImageManager;
import com.oblalor.android.data.ImageTask;

/**
 * ActionView handler到消息结果后的操作
 */
final class ActionResultHandler extends Handler {
	final ActionView view;

	ActionResultHandler(ActionView view, Looper looper) {
		super(looper);
		this.view = view;
	}

	@Override
	public final void dispatchMessage(Message msg) {
		switch (msg.what) {
		case 1:
			ImageTask task = (ImageTask) msg.obj;
			// Only tasks tagged with an ActionItem can mark an item as loaded; other success
			// messages still count below.
			if (task != null && task.tag != null
					&& task.tag instanceof ActionItem) {
				ActionItem item = (ActionItem) task.tag;

				Bitmap bitmap = null;
				ImageManager manager = ImageManager.getInstance();
				// The bitmap is read back through ImageManager, and the item counts as loaded only
				// when that returns non-null.
				bitmap = manager.loadBitmap(task);
				if (bitmap != null) {
					item.loaded = true;
				}
			}

			// Successes and failures each count once. Example: with totalCount 3, the third
			// message refreshes, and because the check is >=, any later message refreshes again.
			view.loadedCount++;
			if (view.loadedCount >= view.totalCount) {
				view.refreshItems();
			}
			break;

		case 2:
			view.loadedCount++;
			if (view.loadedCount >= view.totalCount) {
				view.refreshItems();
			}
			break;

		default:
			break;
		}
	}
}
