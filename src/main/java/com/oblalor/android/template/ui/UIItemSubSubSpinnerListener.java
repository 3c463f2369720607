/*
 * On selection in the deepest category spinner, rebuilds uiItem.subSubCategoryVector and copies
 * the chosen SubSubCategory's tag id, msi and name into SearchConstants. The parent ThirdCategory
 * is picked by the "index" preference that UIItemSubSpinnerListener saves, inside the first
 * SecondCategory of the ArrayResponse cached under resumePositionConfig plus
 * SearchConstants.areaMsi. The position is saved as categoryname, and the spinner prompt is set to
 * the saved fulljobcategory string.
 */
package com.oblalor.android.template.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.data.model2.ArrayResponse;
import com.oblalor.android.data.model2.SearchConstants;
import com.oblalor.android.data.model2.SecondCategory;
import com.oblalor.android.data.model2.SubSubCategory;
import com.oblalor.android.data.model2.ThirdCategory;

import java.util.Vector;

class UIItemSubSubSpinnerListener
  implements AdapterView.OnItemSelectedListener
{
  final UIItem uiItem;
  
  UIItemSubSubSpinnerListener(UIItem item)
  {
    uiItem = item;
  }
  
  @Override
  public void onItemSelected(AdapterView parent, View view, int position, long id)
  {
    try
    {
      SharedPreferences preferences = uiItem.mContext.getSharedPreferences("PostTemplateID", Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = preferences.edit();
      new Vector();
      // Cleared and refilled on every selection so the vector mirrors the children of the
      // currently saved third-level category.
      uiItem.subSubCategoryVector.clear();
      SecondCategory secondCategory = (SecondCategory)((ArrayResponse)AppDataUtil.get("resumePositionConfig" + SearchConstants.areaMsi, false)).getItems().get(0);
      // With no saved index, 0 is used, meaning the first third-level category.
      ThirdCategory thirdCategory = (ThirdCategory)secondCategory.getSubCategories().get(preferences.getInt("index", 0));
      new Vector();
      Vector subCategories = thirdCategory.getSubCategories();
      int i = 0;
      while (i < subCategories.size())
      {
        uiItem.subSubCategoryVector.add(subCategories.get(i));
        i += 1;
      }
      uiItem.fulljobcategoryname = preferences.getString("fulljobcategory", null);
      editor.putInt("categoryname", position);
      editor.commit();
      // A position beyond the rebuilt list leaves SearchConstants as they were; e.g. with three
      // children, position 3 fails the check.
      if ((uiItem.subSubCategoryVector != null) && (position < uiItem.subSubCategoryVector.size()))
      {
        SearchConstants.cityName = ((SubSubCategory)uiItem.subSubCategoryVector.get(position)).getTagId();
        SearchConstants.sortType = ((SubSubCategory)uiItem.subSubCategoryVector.get(position)).getMsi();
        SearchConstants.pageIndex = ((SubSubCategory)uiItem.subSubCategoryVector.get(position)).getMsi();
        SearchConstants.keyword = ((SubSubCategory)uiItem.subSubCategoryVector.get(position)).getName();
      }
      UIItem.subSubjobSpinner.setPrompt(uiItem.fulljobcategoryname);
    }
    catch (Exception e)
    {
      // Any failure, such as an index out of range, is printed and the rest of the update is
      // abandoned, including setting the prompt.
      e.printStackTrace();
    }
  }
  
  @Override
  public void onNothingSelected(AdapterView parent) {}
}
