/*
 * Applies the house agent's privilege info to the post list activity and broadcasts the premier
 * counts. When the privilege qualifies, list type 2 shows the live and remaining counts in the
 * title bar, other list types request a housing refresh whose reply goes to LeftCountCallback, and
 * both then send a popularizeCountAction broadcast; otherwise the title is hidden.
 */
package com.oblalor.android.control;

import android.content.Intent;
import android.view.View;

import java.text.MessageFormat;

import com.oblalor.android.api.RequestSender;
import com.oblalor.android.data.config.BroadcastActions;
import com.oblalor.android.data.model2.BrokerInfoListener;
import com.oblalor.android.data.model2.UserPrivilege;

final class HouseAgentAuthorityCallback implements BrokerInfoListener {

	final HouseAgentPostListActivity activity;

	HouseAgentAuthorityCallback(
			final HouseAgentPostListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onBrokerInfo(UserPrivilege authority) {
		// Requires isFangvipUser, a non-null premierPrivilege and status 1, and the null check
		// must come before status is read.
		if (authority.isFangvipUser && authority.premierPrivilege != null
				&& authority.premierPrivilege.status == 1) {
			if (activity.listType == 2) {
				activity.titleText.setVisibility(View.VISIBLE);
				// The remaining count is maxLiveCount minus liveCount, so 10 and 4 fill the two
				// placeholders with 4 and 6.
				activity.titleText
						.setText(MessageFormat
								.format("推广中{0}套/还可推广{1}套",
										String
												.valueOf(authority.premierPrivilege.liveCount),
										String
												.valueOf(authority.premierPrivilege.maxLiveCount
														- authority.premierPrivilege.liveCount)));
			} else {
				RequestSender.sendHousingRefresh(
						new LeftCountCallback(HouseAgentAuthorityCallback.this,
								authority), 3, null, null);
			}
			Intent intent = new Intent(BroadcastActions.popularizeCountAction);
			intent.putExtra("left_refresh_count",
					authority.premierPrivilege.leftRefresh);
			// premiered_count carries the same difference, maxLiveCount minus liveCount.
			intent.putExtra("premiered_count",
					authority.premierPrivilege.maxLiveCount - authority.premierPrivilege.liveCount);
			intent.putExtra("popularize_count",
					authority.premierPrivilege.liveCount);
			intent.putExtra("unpopularize_count",
					authority.premierPrivilege.unPremierCount);
			activity.sendBroadcast(intent);
		} else {
			activity.titleText.setVisibility(View.GONE);
		}
	}

}
