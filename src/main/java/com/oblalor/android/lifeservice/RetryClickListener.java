package com.oblalor.android.lifeservice;

import android.content.DialogInterface;
import android.view.View;

import com.oblalor.android.api.RequestSender;

/**
 * Dialog retry action: it shows the loading view and sends the stored list request again with the
 * same listener.
 */
final class RetryClickListener
  implements DialogInterface.OnClickListener
{
  final GoodCompanyActivity activity;

  RetryClickListener(GoodCompanyActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
    // The loading flag is set before sending so the activity sees a request in flight.
    activity.loadingLayout.setVisibility(View.VISIBLE);
    activity.loading = true;
    RequestSender.sendLifeServiceRequest(activity.requestListener, activity.postInfo, null);
  }
}
