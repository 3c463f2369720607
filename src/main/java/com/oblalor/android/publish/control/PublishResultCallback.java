/*
 * Handles the reply to the service store authority request. While the controller's activity is
 * still showing, it hides the progress dialog and then either opens the publish form or shows the
 * server's error.
 */
package com.oblalor.android.publish.control;

import com.oblalor.android.lib.http.ApiResult;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.response.ApiResponse;

final class PublishResultCallback extends RequestHandler
{
  final PostPublishController owner;

  PublishResultCallback(PostPublishController owner, Class responseClass)
  {
    super(responseClass);
    this.owner = owner;
  }

  @Override
  public final void onApiResult(ApiResult result)
  {
    ApiResponse response = (ApiResponse)result;
    // If the activity is finishing, nothing is done, not even dismissing the dialog.
    if (!this.owner.activity.isFinishing()) {
      this.owner.activity.dismissProgressDialog();
      // On failure the detail text is shown; getErrorMessage is used only when detail is null.
      if (response.isSuccess())
        this.owner.openTemplate();
      else
        this.owner.activity.showAlertDialog(response.detail == null ? response.getErrorMessage() : response.detail);
    }
  }
}
