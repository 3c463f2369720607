/*
 * Handles the user's resume-list reply for fromType 9. It reads the body as JSON and shows the
 * server message when a Code is present. Otherwise it parses the same bytes into an ActionResult
 * and uses remainNum to decide whether the publish form may open.
 */
package com.oblalor.android.publish.control;

import java.io.InputStream;

import org.json.JSONObject;

import com.oblalor.android.api.JsonResponseParser;
import com.oblalor.android.jobs.model.ActionResult;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ServiceRequest;

final class ResumeCountCallback extends RequestHandler
{
  final PostPublishController owner;

  ResumeCountCallback(PostPublishController owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onComplete(ServiceRequest request)
  {
    // Dismissed before the finishing check, unlike in PublishResultCallback, so the dialog goes
    // away even when the activity is closing.
    this.owner.activity.dismissProgressDialog();
    if (!this.owner.activity.isFinishing())
      if ((request != null) && (request.resultCode == 0)) {
        InputStream stream = (InputStream)request.responseStream;
        String text = StreamUtils.readString(stream);

        if (stream == null)
          this.owner.activity.toast("获取信息不成功！");
        else
          try {
            JSONObject json = new JSONObject(text);
            if (!json.isNull("Code"))
            {
              String message = json.getString("Message");
              this.owner.activity.toast(message);
            }
            else
            {
              // The stream was read into text above; reset rewinds it so the parser reads the same
              // bytes again.
              stream.reset();
              ActionResult result = JsonResponseParser.parseJobsResponse(stream);
              // -1 marks a missing result or resume list. Example: remainNum 0 shows the
              // limit-reached toast, -1 shows the generic failure toast, and any other value, such
              // as 2, opens the form.
              int remainNum = (result == null) || (result.resumes == null) ? -1 : result.remainNum;
              if (remainNum == 0) {
                this.owner.activity.toast("您的简历数已达上限！");
              } else {
                if (remainNum == -1)
                  this.owner.activity.toast("获取信息不成功！");
                else
                  this.owner.openTemplate();
              }
            }
          }
          catch (Exception e) {
            // JSON and parse failures are only printed; the user sees no toast in that case.
            e.printStackTrace();
          }
      }
      else
        this.owner.activity.toast("获取信息不成功！");
  }
}
