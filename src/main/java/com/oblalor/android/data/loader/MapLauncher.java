/*
 * Opens a location on a map, choosing among installed map apps, an embedded map and web or generic
 * fallbacks. showMap walks a fixed table of packages and activities and launches the first
 * installed match with a geo: URI; when none matches it starts WebMapActivity. openMap first tries
 * the embedded map activity, but only once the application is ready and the map manager has
 * initialised. If that path is skipped or throws, it tries a bdapp intent URI, then a generic geo:
 * view. The instance fields hold scratch state shared by isInstalled and showMap across calls on
 * the same instance.
 */
package com.oblalor.android.data.loader;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.oblalor.android.GJApplication;
import com.oblalor.android.control.GJBDMapActivity;
import com.oblalor.android.control.WebMapActivity;
import com.oblalor.android.lib.debug.DisplayUtil;
import com.oblalor.android.lib.debug.MapManager;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Iterator;

public final class MapLauncher {
	// 自动识别可用地图道程序的包名和对应的启动ACTIVITY
    private final HashMap packageToActivity = new HashMap();
    // 临时变量
    private PackageInfo packageInfo = null;

    private String currentPackage = null;
    private String currentActivity = null;

    private String tempPackage = null;

    public MapLauncher(){
    	packageToActivity.put("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
    	packageToActivity.put("com.baidu.BaiduMap", "com.baidu.BaiduMap.BaiduMapLauch");
    }
    

    /**
     * Returns true only when the package resolves and one of its declared activities has exactly
     * the class name mapped to that package.
     */
    private boolean isInstalled(String packageName, Context context){
    	PackageManager packageManager = context.getPackageManager();
    	try {
			packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
    	if(packageInfo != null){
    		ActivityInfo[] activityInfo = packageInfo.activities;
    		for(ActivityInfo ai: activityInfo){
    			if(TextUtils.equals(ai.name, (String)packageToActivity.get(packageName))){
    				return true;
    			}
    		}
    	}
    	return false;
    }
    
	/**
	 * posX is written first in the geo: URI and is also put under "Latitude" in the web fallback,
	 * so callers pass latitude as posX and longitude as posY.
	 */
	public final void showMap(double posX, double posY, Context context, String locationName) {
    	boolean isFinded = false;
		Iterator itr = packageToActivity.keySet().iterator();
		while(itr.hasNext()){
			this.tempPackage = (String)itr.next();
			if(isInstalled(this.tempPackage, context)){
				isFinded = true;
				currentPackage = this.tempPackage;
				currentActivity = (String)packageToActivity.get(currentPackage);
				break;
			}
		}
		
    	if(isFinded){
    		ComponentName name = new ComponentName(currentPackage, currentActivity);
    		Intent intent;
			if(locationName != null && locationName.length() > 0) {
				// Full-width brackets stop the name from closing the "(label)" group that the geo
				// query wraps around it; for example, "A(B)" becomes "A（B）".
				locationName = locationName.replace("(", "（").replace(")", "）"); // 0x28 -> 0xff08, 0x29 -> 0xff09
				// With posX 39.9, posY 116.4 and the name "Park", this builds
				// geo:39.9,116.4?q=39.9,116.4(Park).
				intent = new Intent(android.content.Intent.ACTION_VIEW,
							Uri.parse("geo:" + posX + "," + posY + "?q=" + posX
                                + "," + posY+"("+locationName+")"));
			} else {
				intent = new Intent(android.content.Intent.ACTION_VIEW,
							Uri.parse("geo:" + posX + "," + posY + "?q=" + posX
                                + "," + posY));
			}
			// Pinning the component sends the view straight to the chosen map app instead of
			// letting the system pick a handler.
			intent.setComponent(name);
			// The context may not be an Activity, and starting an activity from such a context
			// needs FLAG_ACTIVITY_NEW_TASK.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
			// If the chosen component cannot be started, the exception is swallowed and nothing is
			// shown to the user.
			try {
				context.startActivity(intent);
			} catch (ActivityNotFoundException e) {
			}
    	}else{
			Intent intent = new Intent(context, WebMapActivity.class);
			intent.putExtra("Latitude", posX);
			intent.putExtra("Longitude", posY);
			intent.putExtra("content", locationName);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
    	}    			
	}
    
    /**
     * title goes to both the embedded map and the bdapp URI; description is used only in the bdapp
     * URI.
     */
    public static void openMap(final double lat, final double lng, final String title, final String description, final Activity context) {
    	if (GJApplication.ready) {
    		try {
	        	// The map manager is initialised lazily on first use; isInitialized then decides
	        	// between opening the map and showing the failure toast.
	        	if (MapManager.getInstance().getBMapManager() == null) {
    				MapManager.getInstance().init();
	        	}
        		if (MapManager.getInstance().isInitialized()) {
             		Intent intent = new Intent(context, GJBDMapActivity.class);
            		intent.putExtra("lat", lat);
            		intent.putExtra("lng", lng);
            		intent.putExtra("title", title);
            		context.startActivity(intent);
            		return;
        		} else {
        			Toast.makeText(context, "地图初始化失败,稍后再试...", Toast.LENGTH_SHORT).show();
            		return;
        		}
        	} catch (Exception ex) {
        		// Any exception on the embedded path falls through to the external apps below; the
        		// toast is skipped when the activity is already finishing.
        		if (!context.isFinishing()) {
        			Toast.makeText(context, "无法调用内嵌地图，正尝试调用其他地图程序...", Toast.LENGTH_SHORT).show();
        		}
        	}
        }
    	if (DisplayUtil.isAppInstalled("com.baidu.BaiduMap")) {
	    	try {
	        	String baiduSchemeUrl = "intent://map/marker?location={0},{1}&title={2}&content={3}&src=赶集生活|com.oblalor.android#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end";
	        	// The numbers are converted with String.valueOf so MessageFormat does not apply
	        	// locale number formatting to them; for lat 39.9 and lng 116.4 this gives
	        	// location=39.9,116.4.
	        	baiduSchemeUrl = java.text.MessageFormat.format(baiduSchemeUrl, String.valueOf(lat), String.valueOf(lng), title, description);
	        	Intent intent = Intent.getIntent(baiduSchemeUrl);
	        	context.startActivity(intent);
	        } catch (URISyntaxException ex) {
	        	Toast.makeText(context, "无法调用百度地图", Toast.LENGTH_SHORT).show();
	        }
        } else {
        	// With no component set, the system resolves any installed app that can handle geo:
        	// URIs.
        	Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
        			Uri.parse("geo:" + lat + "," + lng + "?q=" + lat + "," + lng));
        	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        	intent.setAction(Intent.ACTION_VIEW);
			
			try {
				context.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(context, "抱歉，没有找到地图程序", Toast.LENGTH_SHORT).show();
			}
        }
    }
	
	/**
	 * Swaps the text on either side of the first comma: "39.9,116.4" becomes "116.4,39.9", and
	 * "a,b,c" becomes "b,c,a". Null, empty or comma-free input is returned unchanged.
	 */
	public static String rotateCoordinate(String coordinate) {
		if(!TextUtils.isEmpty(coordinate)){
			final int commaIndex = coordinate.indexOf(",");
			if(commaIndex >= 0) {
				final String latitude = coordinate.substring(0, commaIndex);
				final String longitude = coordinate.substring(commaIndex + 1);
				return longitude + "," + latitude;
			}
		}
		return coordinate;
	}
}
