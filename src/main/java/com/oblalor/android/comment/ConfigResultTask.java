/*
 * Runs on the UI thread after a category configuration loads. It dismisses the progress dialog,
 * then searches each group's items and each item's sub-items for an id equal to the target id. The
 * first match is opened through CommentNavigator.openOperatePage and the search stops. A toast
 * reports failure when nothing matches or when the result or its groups are null.
 */
package com.oblalor.android.comment;

import android.widget.Toast;

import com.oblalor.android.data.model2.CategoryGroup;
import com.oblalor.android.data.model2.CategoryItem;
import com.oblalor.android.data.model2.CategoryVersion;

import java.util.Iterator;

final class ConfigResultTask implements Runnable {
	final ConfigResultCallback callback;
	final CategoryVersion result;
	ConfigResultTask(ConfigResultCallback callback, CategoryVersion result){
		this.callback = callback;
		this.result = result;
	}
	
	@Override
	public void run() {
		callback.activity.dismissProgressDialog();
		if(result!=null&&result.getGroups()!=null) {
			boolean isOpened = false;
			Iterator<CategoryGroup> groupIt = result.getGroups().iterator();
			while(groupIt.hasNext()) {
				CategoryGroup group = groupIt.next();
				if(group.getItems()!=null) {
					Iterator<CategoryItem> cateIt = group.getItems().iterator();
					while(cateIt.hasNext()) {
						CategoryItem item = cateIt.next();
						// Top-level items are checked before their sub-items, so a top-level match
						// wins over a sub-item with the same id. Calling equals on targetId means
						// a null item id simply does not match.
						if(callback.targetId.equals(item.getId())) {
			    			CommentNavigator.openOperatePage(callback.activity, item);
							isOpened = true;
							break;
						} else if(item.getSubItems()!=null) {
							Iterator<CategoryItem> subIt = item.getSubItems().iterator();
							while(subIt.hasNext()) {
								CategoryItem subItem = subIt.next();
								if(callback.targetId.equals(subItem.getId())) {
					    			CommentNavigator.openOperatePage(callback.activity, subItem);
									isOpened = true;
									break;
								}
							}
							// Each break leaves only its own loop, so isOpened is rechecked at the
							// item and group levels to stop the whole search after a match.
							if(isOpened) {
								break;
							}
						}
					}
				} 
				
				if(isOpened) {
					break;
				}
			}
			
			if(!isOpened) {
				Toast.makeText(callback.activity, "无法打开页面，请稍后重试", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(callback.activity, "获取配置信息失败，无法打开页面，请稍后重试", Toast.LENGTH_SHORT).show();
		}
	}
}
