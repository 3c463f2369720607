/*
 * Receives loader data for the post list base activity and hands it to the UI thread, where
 * PostListUpdateRunnable passes it to handleLoadResult.
 */
package com.oblalor.android.control;

import com.oblalor.android.data.loader.DataListener;

final class PostListDataCallback
  implements DataListener
{
  final PostListBaseActivity activity;

  PostListDataCallback(PostListBaseActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onDataReady(Object data)
  {
    this.activity.runOnUiThread(new PostListUpdateRunnable(this, data));
  }
}
