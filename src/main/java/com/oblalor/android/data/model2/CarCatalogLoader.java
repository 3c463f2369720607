/*
 * Loads the car filter catalog on the loader's thread. execute looks first in CacheManager, then
 * in a serialized "CarCatalog" file in the private "common" directory. It asks the server only
 * when no catalog was found or FilterCategoryList is not yet marked loaded. CarCatalogCallback
 * handles that reply and notifies the same callbacks again. So listeners may be called twice: once
 * with the local copy, then with the fresh one.
 */
package com.oblalor.android.data.model2;

import android.content.Context;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.GJApplication;
import com.oblalor.android.data.CallbackThread;
import com.oblalor.android.lib.debug.CacheManager;
import com.oblalor.android.lib.debug.DisplayUtil;
import com.oblalor.android.lib.http.ApiRequest;
import com.oblalor.android.lib.http.RequestQueue;

import java.io.File;

public class CarCatalogLoader extends CallbackThread
{

    public CarCatalogLoader()
    {
    }

    protected final void execute()
    {
        FilterCategoryList catalog = (FilterCategoryList)CacheManager.getInstance().get("KEY_CAR_CATALOG");
        if (catalog == null)
        {
            File file = new File(GJApplication.getInstance().getDir("common", Context.MODE_PRIVATE), "CarCatalog");
            catalog = (FilterCategoryList)DisplayUtil.readObject(file.getAbsolutePath());
            if (catalog != null)
            {
                catalog.buildMenu();
                CacheManager.getInstance().put("KEY_CAR_CATALOG", catalog, 0x5265c00L);
            }
            if (catalog == null || !FilterCategoryList.loaded)
            {
                ApiRequest apirequest = new ApiRequest();
                apirequest.apiName = "GetErshoucheTagOrCar";
                apirequest.addFormField("cityScriptIndex", String.valueOf(AppDataUtil.getCityInfo(GJApplication.getInstance()).getSortKey()));
                String version;
                // With no local copy an empty version is sent; otherwise the stored catalog's
                // version goes with the request.
                if (catalog == null)
                {
                    version = "";
                } else
                {
                    version = catalog.version;
                }
                apirequest.addFormField("version", version);
                apirequest.addFormField("getAll", "1");
                apirequest.listener = new CarCatalogCallback(this, file);
                RequestQueue.getInstance().enqueue(apirequest);
            }
        }
        if (catalog != null)
        {
            notifyCallbacks(catalog);
        }
    }
}
