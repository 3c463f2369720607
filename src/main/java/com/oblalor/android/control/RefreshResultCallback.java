/*
 * Handles the reply to a refresh-now request. A zero result code with a body whose JSON errCode is
 * 0 reloads the activity's authority data and toasts success; any other errCode toasts failure.
 * Both toasts go through ToastRunnable on the UI thread.
 */
package com.oblalor.android.control;

import java.io.InputStream;

import org.json.JSONObject;

import com.oblalor.android.StringIds;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ServiceRequest;

final class RefreshResultCallback extends RequestHandler
{
  final RefreshDialogListener owner;

  RefreshResultCallback(RefreshDialogListener owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onComplete(ServiceRequest request)
  {
    // Other result codes and non-stream bodies show no toast at all.
    if ((request.resultCode == 0) && ((request.responseStream instanceof InputStream)))
    {
      try
      {
        String str = StreamUtils.readString((InputStream)request.responseStream);
        // A missing errCode defaults to -1 and counts as failure.
        if (new JSONObject(str).optInt("errCode", -1) == 0)
        {
          this.owner.owner.activity.loadAuthority();
          this.owner.owner.activity.runOnUiThread(new ToastRunnable(this.owner.owner, StringIds.refreshSuccess));
        }
        else
        {
          this.owner.owner.activity.runOnUiThread(new ToastRunnable(this.owner.owner, StringIds.refreshFailed));
        }
      }
      catch (Exception e)
      {
        // Read and parse errors only print a stack trace; no toast appears.
        e.printStackTrace();
      }
    }
  }
}
