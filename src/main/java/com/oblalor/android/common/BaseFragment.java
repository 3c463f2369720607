/*
 * Fragment base that checks GJApplication.lock once its activity is created, and removes itself if
 * the lock is null, so a fragment restored after the application state is lost never goes on
 * running.
 */
package com.oblalor.android.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.oblalor.android.GJApplication;

public class BaseFragment extends Fragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// remove this fragment when the application state is gone
		if (GJApplication.lock == null) {
			getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
		}
	}
}
