/*
 * When the post content animation ends, hides the secondary panel and footer, applies the
 * activity's current post data and refreshes the previous and next labels. setPostData stores a
 * post on the activity, so calling it before the animation ends makes onAnimationEnd render that
 * post.
 */
package com.oblalor.android.control;

import android.view.View;
import android.view.animation.Animation;

import com.oblalor.android.data.post.PostData2;

final class PostContentAnimationListener
  implements Animation.AnimationListener
{
  final PostContentActivity activity;

  PostContentAnimationListener(PostContentActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onAnimationEnd(Animation animation)
  {
    this.activity.secondaryPanel.setVisibility(View.GONE);
    this.activity.footerLayout.setVisibility(View.GONE);
    // Runs after both views are hidden, so the new post is applied with the panel and footer
    // closed.
    this.activity.applyPostData();
    this.activity.refreshPreviousLabel();
    this.activity.refreshNextLabel();
  }

  @Override
  public final void onAnimationRepeat(Animation animation)
  {
  }

  @Override
  public final void onAnimationStart(Animation animation)
  {
  }

  public final void setPostData(PostData2 post)
  {
    this.activity.post = post;
  }
}
