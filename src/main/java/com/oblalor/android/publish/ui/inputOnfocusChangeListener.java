/*
 * Focus handler for the phone and code inputs. On blur it validates the field through the owner's
 * checkData. On focus it points the owner's error view at that field's tip, sets a matching prompt
 * and calls showTipToast.
 */
package com.oblalor.android.publish.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.oblalor.android.IdIds;

class inputOnfocusChangeListener implements View.OnFocusChangeListener {
	final PubPhoneCreditView owner;

	inputOnfocusChangeListener(PubPhoneCreditView owner){
		this.owner = owner;
	}
	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if(!hasFocus){
			// The cast assumes the listener is attached only to EditText fields.
			owner.checkData((EditText)view);
		}
		else{
		if(view.getId()==IdIds.phone_num){
			owner.mErrorView = ((RelativeLayout) view.getParent().getParent())
					.findViewById(IdIds.error_tip);
			owner.tip = "请输入电话号码";
		}else if(view.getId() == IdIds.phone_code){
			owner.mErrorView =((RelativeLayout) view.getParent())
					.findViewById(IdIds.error_tip);
			owner.tip = "请输入验证码";
		}
		owner.showTipToast(view);
		}
	}
}
