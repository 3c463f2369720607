/*
 * Map activity that starts the map manager, draws markers through MapOverlay and keeps a popup at
 * the bottom centre of the map. A timer started in onResume reads the visible bounds every second.
 * When they have moved, loadHouses queues a MapHousingInfoRequest whose answer goes to
 * MapPostsCallback. Filter choices are read by spinner position from the saved FilterSpec values.
 * openXiaoquHouseList passes the bounds and filters on to the community list.
 */
package com.oblalor.android.control;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapView;
import com.oblalor.android.AppDataUtil;
import com.oblalor.android.DrawableIds;
import com.oblalor.android.R;
import com.oblalor.android.api.ApiRequests;
import com.oblalor.android.data.model2.FilterSpec;
import com.oblalor.android.data.model2.FilterValueItem;
import com.oblalor.android.data.model2.FilterVersion;
import com.oblalor.android.lib.debug.MapManager;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.lib.http.ServiceRequest;
import com.oblalor.android.request.MapHousingInfoRequest;

import java.util.Vector;

/**
 * The map tab of HouseMapActivity: communities with houses for rent inside the visible part of
 * the map, filtered by price, rooms and area. Tapping a community's label opens its houses.
 */
public class GJMapActivity extends MapActivity {

	/**
	 * In milliseconds for postDelayed, so the bounds are checked once a second while the activity
	 * is resumed.
	 */
	private static final int REFRESH_INTERVAL = 1000;

	MapView mapView;
	MapOverlay overlay;
	View popupView;
	boolean popupShown;
	TextView nameText;
	TextView priceText;
	View loadingView;
	int selectedIndex;
	GeoPoint centerPoint;
	/**
	 * The bounds of the last load, in degrees; refreshMap compares the current view against them.
	 */
	double northLat;
	double southLat;
	double eastLng;
	double westLng;

	private HouseMapActivity houseMapActivity;
	private Spinner priceSpinner;
	private Spinner huxingSpinner;
	private Spinner areaSpinner;
	private FilterSpec priceFilter;
	private FilterSpec huxingFilter;
	private FilterSpec areaFilter;
	private Toast toast;
	private boolean resumed;
	/**
	 * The newest houses request, kept so that the next load can cancel it.
	 */
	private MapHousingInfoRequest housesRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gj_map);
		// The map manager is created on first use and must be started before initMapActivity
		// receives it.
		if (MapManager.getInstance().getBMapManager() == null) {
			MapManager.getInstance().init();
		}
		MapManager.getInstance().getBMapManager().start();
		super.initMapActivity(MapManager.getInstance().getBMapManager());

		mapView = (MapView) findViewById(R.id.gj_map_view);
		mapView.setBuiltInZoomControls(true);
		mapView.getController().setZoom(14);
		loadingView = findViewById(R.id.gj_map_loading);

		popupView = LayoutInflater.from(this).inflate(R.layout.gj_map_popup, null);
		nameText = (TextView) popupView.findViewById(R.id.gj_map_popup_name);
		priceText = (TextView) popupView.findViewById(R.id.gj_map_popup_price);
		popupView.setOnClickListener(new MapItemClickListener(this));
		mapView.addView(popupView, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, null, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		// The popup is added to the map view anchored bottom-centre and starts hidden.
		popupView.setVisibility(View.GONE);

		Drawable marker = getResources().getDrawable(DrawableIds.map_marker);
		// The bounds come from the marker's own size, because a drawable without bounds has zero
		// size.
		marker.setBounds(0, 0, marker.getIntrinsicWidth(), marker.getIntrinsicHeight());
		overlay = new MapOverlay(this, marker, this);
		mapView.getOverlays().add(overlay);

		priceSpinner = (Spinner) findViewById(R.id.map_price_spinner);
		huxingSpinner = (Spinner) findViewById(R.id.map_huxing_spinner);
		areaSpinner = (Spinner) findViewById(R.id.map_area_spinner);
		loadFilters();
		// When there is no saved price filter, the filters are fetched and MapDataCallback
		// receives the answer.
		if (priceFilter == null) {
			ServiceRequest request = new ServiceRequest(0, ApiRequests.getMajorCategoryFilter(this, 7, 5,
					AppDataUtil.getCityInfo(this), null));
			request.setListener(new MapDataCallback(this));
			RequestQueue.getInstance().enqueue(request);
		}
	}

	/** The host screen, whose list the map sits beside. */
	public final void setActivity(HouseMapActivity activity) {
		houseMapActivity = activity;
	}

	/** Centres the map on "lat,lng"; an empty or malformed value leaves the map where it is. */
	public final void moveToLatLng(String latLng) {
		// For example, "39.9,116.4" becomes GeoPoint(39900000, 116400000).
		if (!TextUtils.isEmpty(latLng)) {
			String[] parts = latLng.split(",");
			if (parts.length == 2) {
				try {
					GeoPoint point = new GeoPoint((int) (Double.parseDouble(parts[0]) * 1E6),
							(int) (Double.parseDouble(parts[1]) * 1E6));
					mapView.getController().animateTo(point);
				} catch (NumberFormatException e) {
					// keeps the current centre
				}
			}
		}
		// This runs in every case, so even an empty or bad value reloads the houses.
		refreshMap(true);
	}

	/** Fills the three filter spinners from the saved filters of houses for rent (7_5). */
	final void loadFilters() {
		FilterVersion filters = FilterVersion.load(this, 7, 5);
		if (filters == null || filters.getFilters() == null) {
			return;
		}
		Vector specs = filters.getFilters();
		priceFilter = FilterVersion.findByName("price", specs);
		huxingFilter = FilterVersion.findByName("huxing_shi", specs);
		areaFilter = FilterVersion.findByName("area", specs);
		bindSpinner(priceSpinner, priceFilter);
		bindSpinner(huxingSpinner, huxingFilter);
		bindSpinner(areaSpinner, areaFilter);
	}

	private void bindSpinner(Spinner spinner, FilterSpec spec) {
		if (spec == null) {
			// A missing filter hides its spinner, and selectedValue then returns null for it.
			spinner.setVisibility(View.GONE);
			return;
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
				FilterVersion.namesOf(spec));
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setVisibility(View.VISIBLE);
		spinner.setOnItemSelectedListener(new MapSpinnerListener(this));
	}

	private static String selectedValue(Spinner spinner, FilterSpec spec) {
		// No selection (-1) or a position past the end of the values gives null.
		if (spec == null || spinner.getSelectedItemPosition() < 0
				|| spinner.getSelectedItemPosition() >= spec.getValues().size()) {
			return null;
		}
		return ((FilterValueItem) spec.getValues().get(spinner.getSelectedItemPosition())).getValue();
	}

	/** Reads the visible bounds; when they changed (or force is set) the houses are loaded again. */
	final void refreshMap(boolean force) {
		GeoPoint center = mapView.getMapCenter();
		// The spans cover the whole view in millionths of a degree, so dividing by 2E6 gives half
		// a span in degrees. A centre latitude of 39900000 with a span of 20000 gives north 39.91
		// and south 39.89.
		double latSpan = mapView.getLatitudeSpan() / 2E6;
		double lngSpan = mapView.getLongitudeSpan() / 2E6;
		double north = center.getLatitudeE6() / 1E6 + latSpan;
		double south = center.getLatitudeE6() / 1E6 - latSpan;
		double east = center.getLongitudeE6() / 1E6 + lngSpan;
		double west = center.getLongitudeE6() / 1E6 - lngSpan;
		// The comparison is exact, so any movement reloads; the first run after start compares
		// against zero bounds and always loads.
		if (force || north != northLat || south != southLat || east != eastLng || west != westLng) {
			northLat = north;
			southLat = south;
			eastLng = east;
			westLng = west;
			loadHouses();
		}
	}

	/**
	 * Loads the communities inside the current bounds with the chosen filters. The load before it
	 * is cancelled, so that its answer (the spinners' first one has no bounds yet) cannot come last
	 * and replace the markers.
	 */
	final void loadHouses() {
		loadingView.setVisibility(View.VISIBLE);
		if (housesRequest != null) {
			housesRequest.cancelled = true;
		}
		MapHousingInfoRequest request = new MapHousingInfoRequest();
		housesRequest = request;
		// The corners are sent as "lat,lng" strings, north-west and south-east.
		request.northWestCorner = northLat + "," + westLng;
		request.southEastCorner = southLat + "," + eastLng;
		request.price = selectedValue(priceSpinner, priceFilter);
		request.houseType = selectedValue(huxingSpinner, huxingFilter);
		request.area = selectedValue(areaSpinner, areaFilter);
		// Each request asks for at most 50 entries.
		request.pageSize = 50;
		request.setListener(new MapPostsCallback(this));
		RequestQueue.getInstance().enqueue(request);
	}

	/** Opens the houses of one community of the given bounds. */
	final void openXiaoquHouseList(double north, double west, double south, double east, int xiaoquId,
			String name) {
		// The host activity starts the list when one is set; otherwise this activity does.
		Intent intent = new Intent(houseMapActivity != null ? houseMapActivity : this,
				MapXiaoquHouseListActivity.class);
		intent.putExtra("extra_latlng_northwest", north + "," + west);
		intent.putExtra("extra_latlng_southeast", south + "," + east);
		intent.putExtra("extra_xiaoqu_id", xiaoquId);
		intent.putExtra("extra_title", name);
		intent.putExtra("extra_price", selectedValue(priceSpinner, priceFilter));
		intent.putExtra("extra_huxingshi", selectedValue(huxingSpinner, huxingFilter));
		intent.putExtra("extra_area", selectedValue(areaSpinner, areaFilter));
		(houseMapActivity != null ? houseMapActivity : this).startActivity(intent);
	}

	public final void showToast(String msg) {
		// A single toast is reused, so a new message replaces the one on screen instead of
		// queueing behind it.
		if (toast == null) {
			toast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
		} else {
			toast.setText(msg);
		}
		toast.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
		// Starts the refresh chain; each run of MapRefreshTask schedules the next one.
		mapView.postDelayed(new MapRefreshTask(this), REFRESH_INTERVAL);
	}

	/** Runs from MapRefreshTask: looks at the bounds again and schedules the next look. */
	final void onRefreshTimer(boolean force) {
		// The chain stops once the activity is paused or finishing; onPause clears resumed.
		if (resumed && !isFinishing()) {
			refreshMap(force);
			mapView.postDelayed(new MapRefreshTask(this), REFRESH_INTERVAL);
		}
	}

	@Override
	protected void onPause() {
		resumed = false;
		super.onPause();
	}

	@Override
	protected boolean isRouteDisplayed() {
		// Required by MapActivity; this map never shows a route.
		return false;
	}
}
