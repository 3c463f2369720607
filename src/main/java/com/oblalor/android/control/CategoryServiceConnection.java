/*
 * Receives the phone service binding for the category post list activity. It stores the binder on
 * the activity as its call helper, gives it the activity's phone handler and registers it.
 * Disconnection does nothing, so the activity keeps its last helper reference.
 */
package com.oblalor.android.control;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.oblalor.android.comment.PhoneServiceBinder;

final class CategoryServiceConnection
  implements ServiceConnection
{
  final CategoryPostListActivity activity;

  CategoryServiceConnection(CategoryPostListActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onServiceConnected(ComponentName name, IBinder service)
  {
    // The cast assumes the service returns a PhoneServiceBinder; any other binder throws
    // ClassCastException here.
    this.activity.phoneCallHelper = ((PhoneServiceBinder)service);
    this.activity.phoneCallHelper.setHandler(this.activity.phoneHandler);
    this.activity.phoneCallHelper.register();
  }

  @Override
  public final void onServiceDisconnected(ComponentName name)
  {
  }
}
