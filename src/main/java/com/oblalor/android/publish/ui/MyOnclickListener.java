/*
 * Click handler for a PubPhoneCreditView's code button. It copies the trimmed phone field into the
 * owner's phone. Only a number matching the mobile pattern hides the error tip and starts the code
 * request; any other input shows the tip.
 */
package com.oblalor.android.publish.ui;

import android.view.View;
import android.widget.RelativeLayout;

import com.oblalor.android.IdIds;

class MyOnclickListener implements View.OnClickListener {
	final PubPhoneCreditView owner;

	MyOnclickListener(PubPhoneCreditView owner){
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		if(view.getId() == IdIds.get_code_btn) {
			owner.phone = owner.mPhoneNum.getText()
					.toString().trim();
			if(owner.phone.matches("(^(1(([358][0-9])|(47)|[8][0126789]))\\d{8}$)")){
				// The button's grandparent must be a RelativeLayout that holds error_tip;
				// otherwise the cast throws.
				View me = ((RelativeLayout) view.getParent().getParent())
						.findViewById(IdIds.error_tip);
				me.setVisibility(View.GONE);
				owner.sendPhoneObtainAuthenCode(owner.getContext());
			}else{
				View me = ((RelativeLayout) view.getParent().getParent())
						.findViewById(IdIds.error_tip);
				me.setVisibility(View.VISIBLE);
			}

		}
	}
}
