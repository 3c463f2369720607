/*
 * Location callback for CityActivity. A successful fix is tracked and mapped to a stored city by
 * its code, which is then saved as the current city and shown; an unknown code shows the
 * locate-failed state instead. onNetwork and onStart also show the failed state. onStart always
 * opens a confirm dialog with a settings action, while onNetwork opens one only when there is no
 * network.
 */
package com.oblalor.android.jobs.activity;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.data.city.CityDao;
import com.oblalor.android.data.city.CityInfo;
import com.oblalor.android.lib.debug.DisplayUtil;
import com.oblalor.android.lib.location.LocationHandler;
import com.oblalor.android.lib.location.LocationInfo;

final class PositioningCallback extends LocationHandler
{

    /**
     * 父节点
     */
    final CityActivity activity;

    PositioningCallback(CityActivity cityActivity)
    {
        activity = cityActivity;
    }

    @Override
    public final void onResult(LocationInfo locationInfo)
    {
        DisplayUtil.trackEvent("SuccessfulPositioning");
        activity.getContentResolver();
        // cityCode is turned into a string for the lookup; a city whose code is null counts as not
        // found.
        CityInfo cityInfo = CityDao.queryCity("" + locationInfo.cityCode);
        if ((cityInfo == null) || (cityInfo.code == null))
        {
            activity.showLocateFailed();
            return;
        }
        AppDataUtil.setCurrentCity(cityInfo);
        activity.showLocatedCity(cityInfo.cityName);
    }

    @Override
    public final void onNetwork(boolean noNetwork)
    {
        activity.showLocateFailed();
        // With noNetwork false, only the failed state is shown and no dialog appears.
        if (noNetwork)
        {
            activity.showConfirmDialog("定位失败", "需要网络才能解析地址，是否启用网络？", new OpenSettingsClickListener(this), new CityDialogCancelListener(this));
            activity.setDialogRightButtonText("设置");
        }
    }

    @Override
    public final void onStart()
    {
        activity.showLocateFailed();
        activity.showConfirmDialog("定位失败", "此功能需要进行定位，是否启动定位？", new CityLocationSettingsClickListener(this), new CityDialogNoopListener(this));
        activity.setDialogRightButtonText("开启定位");
    }

    @Override
    public final void onFailure()
    {
        activity.showLocateFailed();
    }
}
