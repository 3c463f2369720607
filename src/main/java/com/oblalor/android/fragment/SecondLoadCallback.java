package com.oblalor.android.fragment;

import com.oblalor.android.data.model2.BrokerInfoListener;
import com.oblalor.android.data.model2.UserPrivilege;

final class SecondLoadCallback implements BrokerInfoListener {
    final HousePostFragment fragment;

    SecondLoadCallback(HousePostFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Same as the first callback, but resumes the load sequence at step 5.
     */
    @Override
    public final void onBrokerInfo(UserPrivilege info) {
        fragment.houseData = info;
        HousePostFragment.checkPrivilegeAndPost(fragment, 5);
    }
}
