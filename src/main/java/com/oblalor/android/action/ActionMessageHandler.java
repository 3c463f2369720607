/*
 * Handles progress-dialog messages for ActionActivity: one code shows the dialog with a loading
 * text, another hides it, and any other code is ignored. Every message is dropped once the timeout
 * has set the activity's finished flag, so no dialog appears on a closing activity.
 */
package com.oblalor.android.action;

import android.os.Handler;
import android.os.Message;

final class ActionMessageHandler extends Handler {
	final ActionActivity activity;
	ActionMessageHandler(ActionActivity activity) {
		super();
		this.activity = activity;
	}

	
    @Override
    public final void dispatchMessage(Message msg) {
        if(activity.finished){
        	return;
        }
        switch(msg.what){
        case 17:// 显示进度框
        	// Dialog exceptions are caught and printed so a failing show or hide never escapes
        	// dispatchMessage.
        	try{
        		if(activity.progressDialog!=null){
        			activity.progressDialog.setMessage("正在加载数据...");
        			activity.progressDialog.show();
        		}
        	}catch(Exception e){
        		e.printStackTrace();
        	}
        	break;
        case 18:// 隐藏进度框
        	try{
        		if(activity.progressDialog!=null){
        			activity.progressDialog.hide();
        		}
        	}catch(Exception e){
        		e.printStackTrace();
        	}
        	break;
        default:
        	break;
        }
        
    }
}
