/*
 * Holds parsed category data: a version string plus CategoryGroups built from the "info" array.
 * loadCategory serves a copy stored in AppDataUtil when that copy has groups. Otherwise it
 * enqueues a CommonCategoryInfoRequest, whose CategoryCallback saves the reply and passes it to
 * the listener.
 */
package com.oblalor.android.data.model2;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.GJApplication;
import com.oblalor.android.data.city.CityInfo;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.request.CommonCategoryInfoRequest;
import com.oblalor.android.response.StatusResponse;

import java.util.ArrayList;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CategoryVersion
{

    public final String getVersion()
    {
        return version;
    }

    public CategoryVersion(JSONObject jsonobject)
    {
        if (jsonobject != null)
        {
            version = jsonobject.optString("version");
            JSONArray info = jsonobject.optJSONArray("info");
            for (int i = 0; info != null && i < info.length(); i++)
            {
                JSONObject groupJson = info.optJSONObject(i);
                CategoryGroup categorygroup = new CategoryGroup(groupJson);
                // Unlike CategoryGroup, every array slot adds a group, even a slot that is not an
                // object, which yields a group with default fields. groups stays null only for a
                // missing or empty array.
                if (groups == null)
                {
                    groups = new Vector();
                }
                groups.add(categorygroup);
            }

        }
    }

    public final Vector getGroups()
    {
        return groups;
    }

    public static void loadCategory(int categoryId, String virtualId, CategoryListener categorylistener)
    {
        CommonCategoryInfoRequest request;
        CityInfo city;
        CategoryVersion stored = AppDataUtil.loadCategoryDetail(categoryId, virtualId);
        // A stored copy without groups counts as absent. So the listener is called at once only
        // with usable data, and in that case no request is sent.
        if (stored != null && stored.groups != null)
        {
            categorylistener.onCategoryLoaded(stored);
            return;
        }
        request = new CommonCategoryInfoRequest();
        request.categoryId = String.valueOf(categoryId);
        request.virtualId = virtualId;
        city = AppDataUtil.getCityInfo(GJApplication.getInstance());
        // Without city info, cityId is left as the request sets it.
        if (city != null)
        {
            request.cityId = city.cityId;
        }
        request.version = "";
        request.listener = new CategoryCallback(StatusResponse.class, categoryId, categorylistener);
        RequestQueue.getInstance().enqueue(request);
    }

    private Vector groups;
    private static ArrayList lastVersion;
    private String version;

    static 
    {
        lastVersion = new ArrayList();
    }
}
