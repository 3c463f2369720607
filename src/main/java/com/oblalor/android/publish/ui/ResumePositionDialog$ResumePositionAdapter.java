package com.oblalor.android.publish.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblalor.android.ViewIds;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.lib.ui.ContentListAdapter;
import com.oblalor.android.publish.category.PublishClass;

import java.util.Vector;

/**
 * Lists PublishClass items. A tap either goes into subClasses or picks the item.
 */
public class ResumePositionDialog$ResumePositionAdapter extends ContentListAdapter
    implements android.widget.AdapterView.OnItemClickListener
{
    final ResumePositionDialog dialog;

    public ResumePositionDialog$ResumePositionAdapter(ResumePositionDialog resumepositiondialog, Context context, Vector vector)
    {
        super(context, vector);
        dialog = resumepositiondialog;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup)
    {
        if(view == null)
            view = mInflater.inflate(LayoutIds.resumePositionItem, viewgroup, false);
        TextView textview = (TextView)view.findViewById(ViewIds.itemText);
        ImageView imageview = (ImageView)view.findViewById(ViewIds.itemArrow);
        // Rows whose item is not a PublishClass keep the recycled view's old text and tag.
        if(textview != null && (mContent.get(i) instanceof PublishClass))
        {
            PublishClass iData = (PublishClass)mContent.get(i);
            // The arrow shows only for classes that have subclasses.
            if(iData != null && iData.subClasses != null && iData.subClasses.size() > 0)
                imageview.setVisibility(0);
            else
                imageview.setVisibility(8);
            if(iData != null)
            {
                textview.setText(iData.name);
                view.setTag(iData);
            }
        }
        return view;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // The class is read from the row tag set in getView, and an untagged row is ignored.
        PublishClass cdata = (PublishClass)view.getTag();
        if(cdata != null)
            if(cdata != null && cdata.subClasses != null && cdata.subClasses.size() > 0)
            {
                // Going into a sub-list swaps Cancel for Back, and the Back listener restores
                // config.classes.
                setContents(cdata.subClasses);
                dialog.mCancelBtn.setVisibility(8);
                dialog.mBackBtn.setVisibility(0);
            } else
            {
                // mListener must be set before a leaf is tapped, as it is called without a null
                // check.
                dialog.mListener.onPickData(dialog.mKey, cdata);
                dialog.dismiss();
            }
    }
}
