/*
 * Handles the response to a request made for LoginFragment and does nothing once registerActivity
 * is finishing. A resultCode of 0 hands the request to LoginHelper.handleLoginResponse with a
 * LoginResultCallback. Any other code dismisses dialog 671 and turns the JSON error body into a
 * toast or a message 5 for the owner's handler.
 */
package com.oblalor.android.fragment;

import com.oblalor.android.StringIds;
import com.oblalor.android.data.AppPrefs;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.http.ServiceRequest;
import com.oblalor.android.lib.login.LoginHelper;

import java.io.InputStream;

import org.json.JSONArray;

final class RegisterResponseCallback implements CompletionListener {
  final LoginFragment owner;

  RegisterResponseCallback(LoginFragment fragment) {
    owner = fragment;
  }

  @Override
  public void onHttpComplete(ServiceRequest request) {
    if (!owner.registerActivity.isFinishing()) {
      if (request.resultCode != 0) {
        owner.registerActivity.preDismissDialog(671);
        // Without a readable stream body, the user only gets the network_error toast.
        if (request.responseStream != null && request.responseStream instanceof InputStream) {
          String responseContent = StreamUtils.readString((InputStream) request.responseStream);
          try {
            // The body must be a JSON array whose first object has Message and Detail. getString
            // throws when either is missing, and the catch then shows network_error.
            JSONArray jsonArray = new JSONArray(responseContent);
            int aCode = jsonArray.getJSONObject(0).optInt("Code");
            int stasusCode = jsonArray.getJSONObject(0).optInt("StatusCode");
            String aMessage = jsonArray.getJSONObject(0).getString("Message");
            String aDetail = jsonArray.getJSONObject(0).getString("Detail");

            // resultCode 1 or 3 gives only network_error, even for a parsed body. Only 2 uses the
            // server fields, and any other code shows request_failed.
            if (request.resultCode == 1
                || request.resultCode == 3) {
              AppPrefs.showToast(owner.registerActivity, owner.getString(StringIds.network_error));
            } else if (request.resultCode == 2) {
              if (aMessage != null && aMessage.length() > 0) {
                // Code 0 with StatusCode 472 posts message 5 and, because Code is not 7, also
                // shows Message as a toast. Code 7 posts message 5 with no toast.
                if (aCode == 0 && stasusCode == 472 && null != owner.handler) {
                  owner.handler.obtainMessage(5, Integer.valueOf(aCode).intValue(), 0, aDetail)
                      .sendToTarget();
                }
                if (aCode == 7) {
                  if (null != owner.handler) {
                    owner.handler.obtainMessage(5, Integer.valueOf(aCode).intValue(), 0, aDetail)
                        .sendToTarget();
                  }
                }
                else {
                  AppPrefs.showToast(owner.registerActivity, aMessage);
                }
              } else {
                AppPrefs.showToast(owner.registerActivity, owner.getString(StringIds.request_failed));
              }
            } else {
              AppPrefs.showToast(owner.registerActivity, owner.getString(StringIds.request_failed));
            }
          } catch (Exception e) {
            e.printStackTrace();
            AppPrefs.showToast(owner.registerActivity, owner.getString(StringIds.network_error));
          }
        } else {
          AppPrefs.showToast(owner.registerActivity, owner.getString(StringIds.network_error));
        }

      } else {
        LoginHelper.handleLoginResponse(request, null, false, new LoginResultCallback(this));
      }
    }
  }
}
