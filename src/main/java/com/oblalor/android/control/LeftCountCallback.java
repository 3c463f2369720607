/*
 * Reads the remaining refresh counts from a service response for the activity reached through the
 * parent callback. It adds body.leftFree and body.leftFee and stores the sum on the activity. It
 * then writes a title line showing live, still-promotable and refreshable counts taken from the
 * given UserPrivilege, and broadcasts the same counts under popularizeCountAction.
 */
package com.oblalor.android.control;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import java.io.InputStream;
import java.text.MessageFormat;

import org.json.JSONObject;

import com.oblalor.android.data.config.BroadcastActions;
import com.oblalor.android.data.model2.UserPrivilege;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.ApiResult;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ServiceRequest;

final class LeftCountCallback extends RequestHandler
{
  final HouseAgentAuthorityCallback parent;
  final UserPrivilege data;

  LeftCountCallback(HouseAgentAuthorityCallback parent, UserPrivilege data)
  {
    this.parent = parent;
    this.data = data;
  }

  @Override
  public final void onComplete(ServiceRequest request)
  {
    // Only a zero result code with a stream body is handled; any other outcome leaves the title
    // and broadcast untouched.
    if ((request.resultCode == 0) && ((request.responseStream instanceof InputStream)))
    {
      // Any exception inside, from reading, parsing or updating views, is swallowed, so a bad body
      // skips both the update and the broadcast.
      try
      {
        JSONObject json = new JSONObject(StreamUtils.readString((InputStream)request.responseStream));
        // A missing key defaults to 0, so e.g. leftFree 2 with leftFee absent gives a total of 2.
        int leftFree = ((Integer)ApiResult.getJsonValue(json, "body.leftFree", Integer.valueOf(0))).intValue();
        int leftFee = ((Integer)ApiResult.getJsonValue(json, "body.leftFee", Integer.valueOf(0))).intValue();
        this.parent.activity.pageNumber = (leftFree + leftFee);
        Log.i("test", "-----------------------------mall=" + this.parent.activity.pageNumber);
        this.parent.activity.titleText.setVisibility(View.VISIBLE);
        // Example: liveCount 3, maxLiveCount 10 and 5 refreshes show 推广中3套/还可推广7套/还可刷新5次.
        this.parent.activity.titleText.setText(MessageFormat.format("推广中{0}套/还可推广{1}套/还可刷新{2}次", new Object[] { String.valueOf(this.data.premierPrivilege.liveCount), String.valueOf(this.data.premierPrivilege.maxLiveCount - this.data.premierPrivilege.liveCount), String.valueOf(leftFree + leftFee) }));
        Intent intent = new Intent(BroadcastActions.popularizeCountAction);
        intent.putExtra("left_refresh_count", this.parent.activity.pageNumber);
        // premiered_count carries the remaining promotable slots (max minus live); the live count
        // goes in popularize_count.
        intent.putExtra("premiered_count", this.data.premierPrivilege.maxLiveCount - this.data.premierPrivilege.liveCount);
        intent.putExtra("popularize_count", this.data.premierPrivilege.liveCount);
        intent.putExtra("unpopularize_count", this.data.premierPrivilege.unPremierCount);
        this.parent.activity.sendBroadcast(intent);
      }
      catch (Exception e)
      {
      }
    }
  }
}
