/*
 * Handles the reply to the forgot-password SMS code request. The body is parsed as JSON, and
 * status 0 counts as sent. Any other status, an unreadable body or a failed transport shows a
 * message in tipView. In those cases it also restores sendSmsButton's label, enabled state and
 * normal text color so the user can ask again. Both callbacks do nothing once the activity is
 * finishing, so no views of a closing screen are touched.
 */
package com.oblalor.android.control;

import android.view.View;

import java.io.InputStream;

import org.json.JSONObject;

import com.oblalor.android.ColorIds;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ServiceRequest;

final class ForgotPasswordSmsCallback extends RequestHandler
{
    final ForgotPasswordActivity activity;

    ForgotPasswordSmsCallback(ForgotPasswordActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onHttpComplete(ServiceRequest request)
    {
        // Defers to RequestHandler's own handling only while the activity is still alive.
        if (!this.activity.isFinishing())
            super.onHttpComplete(request);
    }

    @Override
    public final void onComplete(ServiceRequest request)
    {
        if (!this.activity.isFinishing())
        {
            boolean sent;
            // A usable reply needs resultCode 0 and a non-null stream. Anything else takes the
            // fixed failure text below.
            if ((request.resultCode == 0) && (request.responseStream != null))
            {
                String responseText = StreamUtils.readString((InputStream)request.responseStream);
                try
                {
                    JSONObject json = new JSONObject(responseText);
                    // optInt returns 0 when status is absent, so a JSON reply without a status
                    // field is treated as sent.
                    int status = json.optInt("status");
                    String errDetail = json.optString("errDetail");
                    if (status == 0)
                    {
                        sent = true;
                    }
                    else
                    {
                        // The server's errDetail text is shown as-is for a nonzero status.
                        this.activity.tipView.setText(errDetail);
                        sent = false;
                    }
                }
                catch (Exception e)
                {
                    this.activity.tipView.setText("获取短信验证码失败");
                    sent = false;
                }
            }
            else
            {
                this.activity.tipView.setText("获取短信验证码失败");
                sent = false;
            }
            // On failure the button is re-enabled with its label and color reset, and pauseSaved
            // is set on the activity.
            if (!sent)
            {
                this.activity.tipView.setVisibility(View.VISIBLE);
                this.activity.sendSmsButton.setText("获取短信验证码  300");
                this.activity.sendSmsButton.setEnabled(true);
                this.activity.sendSmsButton.setTextColor(this.activity.getResources().getColor(ColorIds.textNormal));
                this.activity.pauseSaved = true;
            }
            else
            {
                // On success only tipView is hidden. sendSmsButton is not changed here.
                this.activity.tipView.setVisibility(View.GONE);
            }
        }
    }
}
