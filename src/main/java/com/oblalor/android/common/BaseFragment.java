package com.oblalor.android.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.oblalor.android.GJApplication;

public class BaseFragment extends Fragment {

	@Override
	public void a(Bundle savedInstanceState) {
		super.a(savedInstanceState);

		// remove this fragment when the application state is gone
		if (GJApplication.lock == null) {
			c().getSupportFragmentManager().a().d(this).a();
		}
	}
}
