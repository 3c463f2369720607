/*
 * Refills the third-level spinner when a second-level category is picked, and saves the choice in
 * the PostTemplateID preferences. The position indexes the sub-categories of the first
 * SecondCategory in the cached resumePositionConfig response for the current areaMsi. Those
 * children fill UIItem's vector and name list, and a new TextAdapter is set on subSubjobSpinner.
 * The row is then chosen from a saved modified name or from saved indexes. Any exception is
 * printed and ends the method, so the preference writes are skipped.
 */
package com.oblalor.android.template.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.TextView;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.data.AppPrefs;
import com.oblalor.android.data.model2.ArrayResponse;
import com.oblalor.android.data.model2.SecondCategory;
import com.oblalor.android.data.model2.SubSubCategory;
import com.oblalor.android.data.model2.ThirdCategory;
import com.oblalor.android.data.model2.SearchConstants;
import com.oblalor.android.lib.debug.Logger;
import com.oblalor.android.lib.ui.TextAdapter;

import java.util.Vector;

class SubCategorySelectListener implements OnItemSelectedListener {
    final UIItem uiItem;

    SubCategorySelectListener(UIItem item) {
        this.uiItem = item;
    }

    @Override
    public void onItemSelected(AdapterView arg0, View view, int position, long id) {
        try {

            View view1 = null;
            Vector categoryVector = new Vector();
            // The vector is cleared first so that children of an earlier pick do not stay.
            this.uiItem.subSubCategoryVector.clear();
            ArrayResponse positionConfig = (ArrayResponse) AppDataUtil.get("resumePositionConfig"
                    + SearchConstants.areaMsi, false);

            ThirdCategory thirdCategory = (ThirdCategory) ((SecondCategory) positionConfig.getItems()
                    .get(0)).getSubCategories().get(position);
            Vector subCategories = new Vector();

            subCategories = thirdCategory.getSubCategories();
            for (int i = 0; i < subCategories.size(); i++) {
                this.uiItem.subSubCategoryVector.add(subCategories.get(i));
            }

            this.uiItem.subsubCategoryList.clear();
            // Names are added in vector order, so adapter row k matches vector element k.
            for (int i = 0; i < this.uiItem.subSubCategoryVector.size(); i++) {
                this.uiItem.subsubCategoryList.add(((SubSubCategory) this.uiItem.subSubCategoryVector
                        .get(i)).getName());
            }

            this.uiItem.subSubjobCategoryAdapter = new TextAdapter(this.uiItem.mContext,
                    this.uiItem.subsubCategoryList);
            UIItem.subSubjobSpinner.setAdapter(this.uiItem.subSubjobCategoryAdapter);

            // After the first call, a saved categoryName_modifty value selects the first row whose
            // TextView text equals it. If no row matches, no selection is set here. view1 is
            // passed back to getView as the convert view.
            if ((this.uiItem.isNotFirst_Category)
                    && (AppPrefs.containsKey("categoryName_modifty"))) {
                String modifiedName = (String) AppPrefs.get("categoryName_modifty", true);
                int j = this.uiItem.subSubjobCategoryAdapter.getCount();
                for (int k = 0; k < j; k++) {
                    view1 = this.uiItem.subSubjobCategoryAdapter.getView(k, view1, null);
                    if (((view1 instanceof TextView))
                            && (((TextView) view1).getText().equals(modifiedName))) {
                        UIItem.subSubjobSpinner.setSelection(k);
                        break;
                    }
                }
            } else {
                // The first call only sets the flag and uses the saved indexes, so later calls are
                // the ones that try the saved name.
                if (this.uiItem.isNotFirst_Category == false) {
                    this.uiItem.isNotFirst_Category = true;
                }

                SharedPreferences preferences = this.uiItem.mContext.getSharedPreferences(
                        "PostTemplateID", Context.MODE_PRIVATE);

                this.uiItem.categoryName = preferences.getInt("categoryname", 0);
                this.uiItem.mMajorCategoryID = preferences.getInt("majorcategoryid", 0);
                // The saved sub-index is kept only when the position equals the saved major id or
                // categoryselection; otherwise it becomes 0. For example, a saved majorcategoryid
                // of 2 and categoryname of 3, with position 2, selects row 3 if the spinner has
                // more than 3 rows, and row 0 if not.
                if ((position != this.uiItem.mMajorCategoryID)
                        && (position != this.uiItem.categoryselection)) {
                    this.uiItem.categoryName = 0;
                }
                if (UIItem.subSubjobSpinner.getCount() > 0) {
                    UIItem.subSubjobSpinner.setSelection((this.uiItem.categoryName >= 0)
                            && (this.uiItem.categoryName < UIItem.subSubjobSpinner.getCount())
                            ? this.uiItem.categoryName : 0);
                }
            }
            android.content.SharedPreferences.Editor editor = this.uiItem.mContext
                    .getSharedPreferences("PostTemplateID", Context.MODE_PRIVATE)
                    .edit();
            // majorcategoryid is read from subjobCategorySpinner's current position. categoryname
            // is clamped to the new spinner's range, just as the selection is.
            editor.putInt(
                    "majorcategoryid", UIItem.subjobCategorySpinner.getSelectedItemPosition());
            editor.putInt("categoryname",
                    (this.uiItem.categoryName >= 0)
                            && (this.uiItem.categoryName < UIItem.subSubjobSpinner.getCount())
                            ? this.uiItem.categoryName : 0);
            // fulljobcategory stores the name at the picked position, and index stores the
            // position itself.
            editor.putString(
                    "fulljobcategory", (String) this.uiItem.subjobCategoryList.get(position));
            Logger.info("fulljobcategory", (String) this.uiItem.subjobCategoryList
                    .get(position));

            editor.putInt("index", position);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNothingSelected(AdapterView arg0) {

    }
}
