/*
 * Supplies spinner rows as text views, drawing each row's label from a category item in the shared
 * content vector and reusing a recycled view when the spinner passes one in. The constructor
 * ignores its UIItem argument and hands context and content to TextAdapter, whose mInflater and
 * mContent getView relies on.
 */
package com.oblalor.android.template.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblalor.android.LayoutIds;
import com.oblalor.android.lib.ui.TextAdapter;
import com.oblalor.android.template.data.GJStoreCategoryListItem;

import java.util.Vector;

public class ReadableSpinnerAdapter
  extends TextAdapter
{
  public ReadableSpinnerAdapter(UIItem item, Context context, Vector content)
  {
    super(context, content);
  }
  
  @Override
  public void setmItemType(int itemType)
  {
    super.setmItemType(itemType);
  }
  
  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    View itemView = convertView;
    if (convertView == null) {
      // A new row is inflated only when no recycled view is given; attachToRoot is false so the
      // spinner adds it itself.
      itemView = mInflater.inflate(LayoutIds.spinner_text_item, parent, false);
    }
    TextView textView;
    // If the layout's root is not a TextView, the view is returned unfilled.
    if ((itemView instanceof TextView)) {
      textView = (TextView)itemView;
    } else {
      textView = null;
    }
    if (textView != null)
    {
      Vector content = mContent;
      // Entries of any other type leave a recycled view showing its earlier text.
      if ((content.get(position) instanceof GJStoreCategoryListItem))
      {
        GJStoreCategoryListItem category = (GJStoreCategoryListItem)content.get(position);
        if (category != null)
        {
          textView.setText(category.getName());
          // The category is stored as the tag so the selected item can be recovered from the view.
          textView.setTag(category);
          textView.setDuplicateParentStateEnabled(true);
        }
      }
    }
    return itemView;
  }
}
