/*
 * Static helpers that start other screens from the comment module. Two of them pack their
 * arguments into intent extras and start a web view or a category post list. openDetailByJson
 * parses a JSON description, shows a progress dialog and loads a category asynchronously.
 * ConfigResultCallback and ConfigResultTask later locate the configured item and hand it to
 * openOperatePage, which picks an operation page or the regular category list from the item's data
 * source.
 */
package com.oblalor.android.comment;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.action.WebViewActivity;
import com.oblalor.android.common.GJActivity;
import com.oblalor.android.control.CategoryPostListActivity;
import com.oblalor.android.control.GjOperateActivity;
import com.oblalor.android.data.model2.CategoryItem;
import com.oblalor.android.data.model2.CategoryVersion;
import com.oblalor.android.lib.debug.Logger;
import com.oblalor.android.ui.SectionListAdapter;

import org.json.JSONObject;

public final class CommentNavigator {

    public static void openWebPage(Context context, String title, String url, int animationType, boolean needCloseAnimImmediate) {
      // 打开webview
      Intent intent = new Intent(context, WebViewActivity.class);
      // NEW_TASK lets the page be started from a non-activity context such as a service or the
      // application.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.putExtra("title", title);
      intent.putExtra("extra_open_anim_in", animationType);
      intent.putExtra("PRESSED_BACKICON_IMMEDIATE_BACK", needCloseAnimImmediate);
      intent.putExtra("URL", url);
      context.startActivity(intent);
    }

    public static void openCategoryPostList(Context context,
    		int categoryId, int subcategoryId, String title, String filterParams, String queryParams, int postDisplayStyle) {
        Intent intent = new Intent(context, CategoryPostListActivity.class);
        intent.putExtra("extra_category_id", categoryId);
        intent.putExtra("extra_subcategory_id", subcategoryId);
        intent.putExtra("extra_subcategory_name", title);
        intent.putExtra("extra_filter_params", filterParams);
        intent.putExtra("extra_query_params", queryParams);
        intent.putExtra("extra_display_style", postDisplayStyle);

        context.startActivity(intent);
    }
    
    public static void openDetailByJson(GJActivity activity, String data) {
    	try {
    		JSONObject json = new JSONObject(data);
    		// A missing categoryId becomes -1, which fails the category check below, so nothing
    		// opens.
    		int categoryId = json.optInt("categoryId", -1);
    		String virtualId = json.optString("virtualId");
    		String configId = json.optString("configId");
    		
    		// Nothing happens, and no message is shown, unless configId is non-empty, the category
    		// is 14, 6 or 5, and that category exists in the app's category list.
    		if(!TextUtils.isEmpty(configId)) {
    			if((categoryId==14||categoryId==6||categoryId==5)&&AppDataUtil.findCategoryInList(AppDataUtil.getCategories(), categoryId)!=null) {
	    			activity.showProgressDialog("正在加载数据...");
	    			// The progress dialog shown here is dismissed by ConfigResultTask when the
	    			// load completes, and configId becomes the id that task searches for.
	    			CategoryVersion.loadCategory(categoryId, virtualId, new ConfigResultCallback(activity, configId));
	    		}
    		}
    	} catch(Exception e) {
    		Logger.logException("action", e);
    	}
    }
    
    public static void openOperatePage(GJActivity activity, CategoryItem item) {
    	// Data source 1 opens the operation page. The item goes through AppDataUtil under a fresh
    	// key because the intent carries only that key string. Every other value falls through to
    	// the section list.
    	if(item.getDataSource()==1) {
    		//打开运营配置页面
    		Intent operateIntent = new Intent();
            operateIntent.setClass(activity, GjOperateActivity.class);
            String key = AppDataUtil.nextKey();
            AppDataUtil.put(key, item);
            operateIntent.putExtra("obj", key);
            activity.startActivity(operateIntent);
    	} else {
    		SectionListAdapter.openCategoryList(item, null, activity);
    	}
    }
}
