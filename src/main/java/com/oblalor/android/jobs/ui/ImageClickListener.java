/*
 * Opens the image viewer activity for one image of a post's image strip, first recording the
 * tapped position in the adapter's pendingScrollPos.
 */
package com.oblalor.android.jobs.ui;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.control.DisplayContentImageActivity;

import java.util.Vector;

final class ImageClickListener implements View.OnClickListener
{
    final JobPostContentAdapter outer;
    final int position;
    final Vector images;

    ImageClickListener(JobPostContentAdapter outer, int position, Vector images)
    {
        this.outer = outer;
        this.position = position;
        this.images = images;
    }

    @Override
    public void onClick(View v)
    {
        outer.pendingScrollPos = position;

        Intent intent = new Intent(outer.mContext, DisplayContentImageActivity.class);
        // The image vector goes into AppDataUtil under a fresh key and only that key travels in
        // the intent, while imageIndex carries the tapped position.
        String keyStr = AppDataUtil.nextKey();
        AppDataUtil.put(keyStr, images);
        intent.putExtra("key", keyStr);
        intent.putExtra("imageIndex", position);
        outer.activity.startActivityForResult(intent, 1);
    }
}
