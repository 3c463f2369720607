package com.oblalor.android.publish.control;

import com.oblalor.android.lib.http.ApiResult;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.response.ApiResponse;

/**
 * Handles the store authority reply and opens the template only on success.
 */
final class PublishResultCallback extends RequestHandler
{
  final PostPublishController owner;

  PublishResultCallback(PostPublishController paramPostPublishController, Class paramClass)
  {
    super(paramClass);
    this.owner = paramPostPublishController;
  }

  @Override
  public final void onApiResult(ApiResult paramApiResult)
  {
    ApiResponse localApiResponse = (ApiResponse)paramApiResult;
    if (!this.owner.activity.isFinishing()) {
      this.owner.activity.dismissProgressDialog();
      if (localApiResponse.isSuccess())
        this.owner.openTemplate();
      else
        this.owner.activity.showAlertDialog(localApiResponse.detail == null ? localApiResponse.getErrorMessage() : localApiResponse.detail);
    }
  }
}
