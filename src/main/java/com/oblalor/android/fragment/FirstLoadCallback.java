/*
 * Stores the broker privilege info in HousePostFragment.houseData and then runs
 * checkPrivilegeAndPost with 3; SecondLoadCallback is identical except that it passes 5.
 */
package com.oblalor.android.fragment;

import com.oblalor.android.data.model2.BrokerInfoListener;
import com.oblalor.android.data.model2.UserPrivilege;

final class FirstLoadCallback implements BrokerInfoListener {
    final HousePostFragment fragment;

    FirstLoadCallback(HousePostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onBrokerInfo(UserPrivilege info) {
        fragment.houseData = info;
        HousePostFragment.checkPrivilegeAndPost(fragment, 3);
    }
}
