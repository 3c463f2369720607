/*
 * Stores the freshly received UserPrivilege on the owning HousePostFragment and then checks
 * privilege 1. The store must come first, because the check reads houseData.
 */
package com.oblalor.android.fragment;

import com.oblalor.android.data.model2.BrokerInfoListener;
import com.oblalor.android.data.model2.UserPrivilege;

final class PostTypeCallback implements BrokerInfoListener {
  final HousePostFragment owner;

  PostTypeCallback(HousePostFragment housePostFragment) {
    owner = housePostFragment;
  }

  @Override
  public void onBrokerInfo(UserPrivilege privilege) {
    owner.houseData = privilege;
    HousePostFragment.checkPrivilegeAndPost(owner, 1);
  }
}
