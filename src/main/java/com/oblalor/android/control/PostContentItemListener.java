/*
 * Handles a pick from a list of numbers shown in a dialog. In mode 0 the chosen number is called;
 * in any other mode it gets an SMS with the post's title between two string resources. The dialog
 * is dismissed in both cases.
 */
package com.oblalor.android.control;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.StringIds;

final class PostContentItemListener implements AdapterView.OnItemClickListener
{
    PostContentItemListener(PostContentActivity activity, String items[], int mode, Dialog dialog)
    {
        this.activity = activity;
        this.items = items;
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int i, long l)
    {
        // Position i indexes items directly, so the list's rows must be in the same order as the
        // array.
        String s = items[i];
		if (mode == 0)
		{
			activity.callPhone(s);
			dialog.dismiss();
		}
		else
		{
			activity.sendSms(s, activity.getString(StringIds.share_text_prefix)
					+ activity.post.getField("title") + activity.getString(StringIds.share_text_suffix));
			dialog.dismiss();
		}
    }

    final Dialog dialog;
    final PostContentActivity activity;
    final String items[];
    final int mode;
}
