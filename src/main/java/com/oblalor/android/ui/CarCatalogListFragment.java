/*
 * Dialog listing the car catalog. When a catalog is cached under a fixed key, the dialog uses it
 * at once. Otherwise it shows a loading state and registers for the loader's results. Its adapter
 * is built from the catalog's root menu.
 */
package com.oblalor.android.ui;

import android.content.Context;

import com.oblalor.android.data.CallbackThread;
import com.oblalor.android.data.model2.CarCatalogLoader;
import com.oblalor.android.data.model2.FilterCategoryList;
import com.oblalor.android.lib.debug.CacheManager;

/**
 * 车型库 车系 车型 弹出框
 */
public final class CarCatalogListFragment extends SelectListDialog {

    public CarCatalogListFragment(Context context) {
        super(context);
    }

    @Override
    protected final void createDialog() {
        super.createDialog();
        listView.setDividerHeight(0);
    }

    @Override
    protected final void initList() {
        FilterCategoryList catalog = (FilterCategoryList) CacheManager.getInstance().get(
                "KEY_CAR_CATALOG");
        // With nothing cached, state 1 is shown and a callback is queued on the loader's thread,
        // so the list is not built on this path.
        if (catalog == null) {
            showState(1);
            CallbackThread.getInstance(CarCatalogLoader.class).
                    addCallback(new ResultsCallbackAdapter(this));
        } else {
            showState(2);
            // selectedItem is set before the list is built because createAdapter hands it to the
            // CarCatalogAdapter.
            selectedItem = catalog.rootMenu;
            super.initList();
        }
    }

    @Override
    protected final SelectableItemAdapter createAdapter() {
        return new CarCatalogAdapter(this, context, selectedItem);
    }
}
