/*
 * Completion listener for the car catalog request started by CarCatalogLoader. On a successful
 * reply that carries a stream, it parses a FilterCategoryList. When that yields a catalog, it
 * saves it to the loader's file, builds its menu and caches it under "KEY_CAR_CATALOG". The
 * loader's callbacks are then notified even with a null catalog, and the catalog is marked loaded.
 */
package com.oblalor.android.data.model2;

import java.io.File;
import java.io.InputStream;

import com.oblalor.android.lib.debug.CacheManager;
import com.oblalor.android.lib.debug.DisplayUtil;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.http.ServiceRequest;

final class CarCatalogCallback
    implements CompletionListener
{

    CarCatalogCallback(CarCatalogLoader carcataloader, File file)
    {
        loader = carcataloader;
        this.file = file;
    }

    public final void onHttpComplete(ServiceRequest servicerequest)
    {
        // Any other result is ignored: no callback runs, and the loaded flag is left as it was.
        if (servicerequest.resultCode == 0 && (servicerequest.responseStream instanceof InputStream))
        {
            FilterCategoryList catalog = FilterCategoryList.parse(StreamUtils.readString((InputStream)servicerequest.responseStream));
            if (catalog != null)
            {
                // The file is written before buildMenu runs, so the stored copy is the form
                // as parsed.
                DisplayUtil.writeObject(catalog, file.getAbsolutePath());
                catalog.buildMenu();
                CacheManager.getInstance().put("KEY_CAR_CATALOG", catalog, 0x5265c00L);
            }
            loader.notifyCallbacks(catalog);
            FilterCategoryList.markLoaded(true);
        }
    }

    final CarCatalogLoader loader;
    final File file;
}
