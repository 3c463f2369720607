package com.oblalor.android.control;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.ClientApplication;
import com.oblalor.android.GJApplication;
import com.oblalor.android.data.AppPrefs;
import com.oblalor.android.data.model2.CategoryNode;
import com.oblalor.android.data.model2.FilterNode;
import com.oblalor.android.lib.debug.DeviceUtil;
import com.oblalor.android.lib.login.LoginHelper;

import java.util.HashMap;

/**
 * Handles a tap on a subcategory row in one of two modes. If the list was opened for publishing, a
 * logged-in user's choice goes straight to onCategorySelected. Otherwise the choice is kept and
 * the login screen is started for result with request code 5. Outside publish mode the tap opens
 * the post list for the subcategory, with an optional preset nearby filter or a redirect to the
 * house map screen, and user traces are recorded.
 */
final class SubCategoryItemClickListener
    implements AdapterView.OnItemClickListener
{
    final SubCategoryListActivity activity;

    SubCategoryItemClickListener(SubCategoryListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The cast requires every row to be a FilterNode. Null rows are skipped with no effect.
        FilterNode filterNode = (FilterNode)parent.getItemAtPosition(position);
        if (filterNode != null)
        {
            if (this.activity.fromPublish)
            {
                if (LoginHelper.isLoggedIn(this.activity.mContext))
                {
                    this.activity.onCategorySelected(this.activity.currentCategory, filterNode);
                }
                else
                {
                    // The choice is kept in selectedSubCategory while the login screen runs, since
                    // it is not applied here.
                    this.activity.selectedSubCategory = filterNode;
                    Intent intent = new Intent(this.activity.mContext, GJLifeLoginActivity.class);
                    this.activity.startActivityForResult(intent, 5);
                }
            }
            else
            {
                Intent intent = new Intent(this.activity, CategoryPostListActivity.class);
                int i;
                // The nearby filter needs fromType 3, categoryId other than 14 and a non-empty
                // latLng. Its value is latLng with ",3000" appended.
                if ((this.activity.fromType == 3) && (this.activity.categoryId != 14) && (this.activity.latLng != null) && (this.activity.latLng.length() > 0))
                {
                    HashMap map = new HashMap();
                    map.put("latlng", new CategoryNode("附近3km", this.activity.latLng + ",3000", "latlng"));
                    // The filter map is stored through AppPrefs, and only the new key goes into
                    // the intent.
                    intent.putExtra("extra_preset_applied_filters", AppPrefs.putWithNewKey(map));
                }
                intent.putExtra("extra_category_id", filterNode.getParentCid());
                intent.putExtra("extra_subcategory_id", filterNode.getCid());
                intent.putExtra("extra_subcategory_name", filterNode.getDisplayName());
                i = this.activity.fromType;
                // Redirecting to HouseMapActivity needs all four: fromType 3, a city name
                // containing the Beijing string, categoryId 7 and cid 5. Extras already put on the
                // intent stay with it.
                if ((i == 3) && (AppDataUtil.getCityInfo(GJApplication.getInstance()).cityName.indexOf("北京") >= 0) && (this.activity.categoryId == 7) && (filterNode.getCid() == 5))
                    intent.setComponent(new ComponentName(this.activity, HouseMapActivity.class));
                intent.putExtra("extra_from", i);
                // The same condition without the city check records trace 572.
                if ((this.activity.fromType == 3) && (this.activity.categoryId == 7) && (filterNode.getCid() == 5))
                    ClientApplication.getErrorReporter().recordUserTrace(572);
                this.activity.startActivity(intent);
                // Every non-publish tap records trace 8 with a newly generated id.
                ClientApplication.getErrorReporter().recordUserTraceWithInfo(8, DeviceUtil.generateUuid());
            }
        }
    }
}
