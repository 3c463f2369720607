/*
 * Picks which part of HousePostFragment's root view to show from the broker privilege info. Users
 * without the isFangvipUser flag see the no-privilege layout. Flagged users see the premium room
 * layout only when premierPrivilege exists with status 1. Otherwise they see the no-privilege
 * layout, with the premium content hidden and a hint to apply or renew on the web site.
 */
package com.oblalor.android.fragment;

import android.view.View;
import android.widget.TextView;

import com.oblalor.android.ViewIds;
import com.oblalor.android.data.model2.BrokerInfoListener;
import com.oblalor.android.data.model2.UserPrivilege;

final class PremiumRoomCheckCallback implements BrokerInfoListener {
    final HousePostFragment fragment;

    PremiumRoomCheckCallback(HousePostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onBrokerInfo(UserPrivilege info) {
        if (info.isFangvipUser) {
            if (info.premierPrivilege == null
                    || info.premierPrivilege.status != 1) {
                fragment.rootView.findViewById(ViewIds.no_privilege_layout)
                        .setVisibility(View.VISIBLE);
                fragment.rootView.findViewById(ViewIds.premium_room_content)
                        .setVisibility(View.GONE);
                ((TextView) fragment.rootView.findViewById(ViewIds.no_privilege_hint))
                        .setText("目前只上线“发布精品房”，您未申请或未给“发布精品房”服务续费。申请、续费请登录网页版示例网。");
                // The dialog's right button reads "Got it".
                fragment.activity.setDialogRightButtonText("知道了");
            } else {
                fragment.rootView.findViewById(ViewIds.premium_room_layout)
                        .setVisibility(View.VISIBLE);
            }
        } else {
            fragment.rootView.findViewById(ViewIds.no_privilege_layout)
                    .setVisibility(View.VISIBLE);
        }
    }
}
