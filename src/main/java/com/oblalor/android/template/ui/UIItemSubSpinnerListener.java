/*
 * Reacts to a selection in the sub-category spinner by saving it to the PostTemplateID preferences
 * and copying the chosen ThirdCategory's msi and name into SearchConstants and
 * UIItem.mMajorCategoryIndex. The category comes from uiItem._subCategoryVectorPart, by position
 * when in range and by matching the displayed name otherwise.
 */
package com.oblalor.android.template.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.data.model2.SearchConstants;
import com.oblalor.android.data.model2.ThirdCategory;

import java.util.Iterator;

class UIItemSubSpinnerListener
  implements AdapterView.OnItemSelectedListener
{
  final UIItem uiItem;
  
  UIItemSubSpinnerListener(UIItem item)
  {
    uiItem = item;
  }
  
  @Override
  public void onItemSelected(AdapterView parent, View view, int position, long id)
  {
    SharedPreferences.Editor editor = uiItem.mContext.getSharedPreferences("PostTemplateID", Context.MODE_PRIVATE).edit();
    // The saved index is read back by UIItemSubSubSpinnerListener to pick the third-level category
    // whose children it lists.
    editor.putInt("partmajorcategoryid", UIItem.subjobCategorySpinner.getSelectedItemPosition());
    editor.putInt("index", position);
    editor.commit();
    // For example, with four categories size() - 1 is 3, so position 4 takes this branch.
    if ((uiItem._subCategoryVectorPart != null) && (position > uiItem._subCategoryVectorPart.size() - 1))
    {
      // Position lies beyond the vector: look the category up by its displayed name instead
      String name = (String)parent.getAdapter().getItem(position);
      // Items are cast to ThirdCategory; the first with a matching name wins, and with no match
      // SearchConstants stays unchanged.
      Iterator iterator = uiItem._subCategoryVectorPart.iterator();
      while (iterator.hasNext())
      {
        ThirdCategory category = (ThirdCategory)iterator.next();
        if ((category != null) && (category.getName().equals(name)))
        {
          // One msi value feeds the sort type, page index and major category index alike.
          SearchConstants.sortType = category.getMsi();
          SearchConstants.pageIndex = category.getMsi();
          UIItem.mMajorCategoryIndex = category.getMsi();
          SearchConstants.keyword = category.getName();
          return;
        }
      }
      return;
    }
    // With a null vector the selection is only saved to preferences.
    if (uiItem._subCategoryVectorPart != null)
    {
      SearchConstants.sortType = ((ThirdCategory)uiItem._subCategoryVectorPart.get(position)).getMsi();
      SearchConstants.pageIndex = ((ThirdCategory)uiItem._subCategoryVectorPart.get(position)).getMsi();
      UIItem.mMajorCategoryIndex = ((ThirdCategory)uiItem._subCategoryVectorPart.get(position)).getMsi();
      SearchConstants.keyword = ((ThirdCategory)uiItem._subCategoryVectorPart.get(position)).getName();
    }
  }
  
  @Override
  public void onNothingSelected(AdapterView parent) {}
}
