/*
 * Keeps CallRecordAdapter's checked map in step with row checkboxes, keyed by the id of the post
 * held in the checkbox tag, and updates the bottom bar's select-all state and label.
 */
package com.oblalor.android.jobs.ui;

import android.view.View;
import android.widget.CheckBox;

import com.oblalor.android.data.post.PostData2;

final class SelectCheckBoxListener
        implements View.OnClickListener
{
    final CallRecordAdapter owner;

    SelectCheckBoxListener(CallRecordAdapter callRecordAdapter)
    {
        owner = callRecordAdapter;
    }

    @Override
    public final void onClick(View view)
    {
        if (!(view instanceof CheckBox))
            return;
        CheckBox checkBox = (CheckBox)view;
        PostData2 post = (PostData2)checkBox.getTag();
        if (checkBox.isChecked())
        {
            this.owner.checkedItems.put(post.getId(), post);
            // When the checked count equals the adapter's row count, e.g. 5 of 5, the bar switches
            // to 取消全选; checking an id already in the map does not raise the count, since the map
            // keys on id.
            if (this.owner.checkedItems.size() == this.owner.getCount())
            {
                this.owner.bottomBar.allSelected = true;
                this.owner.bottomBar.selectAllButton.setText("取消全选");
            }
        }
        else
        {
            // Any uncheck clears the all-selected state and restores the 全选 label.
            this.owner.checkedItems.remove(post.getId());
            this.owner.bottomBar.allSelected = false;
            this.owner.bottomBar.selectAllButton.setText("全选");
        }
    }
}
