package com.oblalor.android.publish.control;

import java.io.InputStream;

import org.json.JSONObject;

import com.oblalor.android.api.JsonResponseParser;
import com.oblalor.android.jobs.model.ActionResult;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ServiceRequest;

/**
 * Handles the user's job list reply and opens the template only when resume slots remain.
 */
final class ResumeCountCallback extends RequestHandler
{
  final PostPublishController owner;

  ResumeCountCallback(PostPublishController paramPostPublishController)
  {
    this.owner = paramPostPublishController;
  }

  @Override
  public final void onComplete(ServiceRequest paramServiceRequest)
  {
    // The dialog is dismissed before the finishing check, so it never outlives the activity.
    this.owner.activity.dismissProgressDialog();
    if (!this.owner.activity.isFinishing())
      if ((paramServiceRequest != null) && (paramServiceRequest.resultCode == 0)) {
        InputStream localInputStream = (InputStream)paramServiceRequest.responseStream;
        String str = StreamUtils.readString(localInputStream);

        // The stream is read before this null check, so a null stream still reaches readString.
        if (localInputStream == null)
          this.owner.activity.toast("获取信息不成功！");
        else
          try {
            JSONObject localJSONObject = new JSONObject(str);
            // A non-null "Code" marks an error reply, and its "Message" is shown.
            if (!localJSONObject.isNull("Code"))
            {
              String str1 = localJSONObject.getString("Message");
              this.owner.activity.toast(str1);
            }
            else
            {
              // The stream was consumed by readString, so it is rewound before the parser reads it
              // again.
              localInputStream.reset();
              ActionResult localActionResult = JsonResponseParser.parseJobsResponse(localInputStream);
              // A missing result or missing data maps to -1, which is treated as a failure. A
              // count of 0 means the limit is reached.
              int k = (localActionResult == null) || (localActionResult.resumes == null) ? -1 : localActionResult.remainNum;
              if (k == 0) {
                this.owner.activity.toast("您的简历数已达上限！");
              } else {
                if (k == -1)
                  this.owner.activity.toast("获取信息不成功！");
                else
                  this.owner.openTemplate();
              }
            }
          }
          catch (Exception localException) {
            localException.printStackTrace();
          }
      }
      else
        this.owner.activity.toast("获取信息不成功！");
  }
}
