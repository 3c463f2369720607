/*
 * Opens a fixed notice page in WebViewActivity when the attached view is tapped, titled with the
 * current text of the given TextView. It also records the tap in the error reporter's user trace
 * and as an analytics event.
 */
package com.oblalor.android.publish.control;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.action.WebViewActivity;
import com.oblalor.android.lib.debug.DisplayUtil;

final class NoticeClickListener
  implements View.OnClickListener
{
  private PubTemplateActivity activity;
  private TextView textView;

  NoticeClickListener(PubTemplateActivity activity, TextView textView)
  {
    this.activity = activity;
    this.textView = textView;
  }

  @Override
  public final void onClick(View view)
  {
    Intent intent = new Intent();
    intent.putExtra("URL", "http://static.example/src/html/mobile/wap2.0/post_readme.html");
    // The title is read at click time, so any later change to the text view's text is carried
    // through.
    intent.putExtra("title", this.textView.getText().toString());
    intent.setClass(this.activity, WebViewActivity.class);
    this.activity.startActivity(intent);
    ClientApplication.getErrorReporter().recordUserTrace(856);
    DisplayUtil.trackEvent(this.activity.mContext, "house_publish_notice_click");
  }
}
