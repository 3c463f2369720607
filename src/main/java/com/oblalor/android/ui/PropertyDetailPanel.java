/*
 * Fills a residential community detail layout from a PostData2 record and an optional
 * XiaoquDetailResponse. It shows name, completion time, average price, listing counts that open
 * filtered lists, property facts, nearby facilities, a photo strip, a description and a
 * price-trend chart in a WebView. bindData reads houseDetail, set by setHouseDetail, for photos
 * and facilities, and leaves those parts out when it is null. Trend data is fetched once through
 * RequestQueue: TrendDataCallback stores it in trendData and calls loadTrendChart. The listener
 * and getter classes in this package keep a back-reference to the panel and read its fields.
 */
package com.oblalor.android.ui;

import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.DimenIds;
import com.oblalor.android.DrawableIds;
import com.oblalor.android.GJApplication;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.control.BaseDetailActivity;
import com.oblalor.android.data.ImageManager;
import com.oblalor.android.data.ImageTask;
import com.oblalor.android.data.datamodel.AllTrendChartInfo;
import com.oblalor.android.data.model2.NearbyFacilities;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.debug.BitmapUtil;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.request.XiaoquPriceRequest;
import com.oblalor.android.response.XiaoquDetailResponse;
import com.oblalor.android.response.XiaoquPriceResponse;

public final class PropertyDetailPanel extends DetailViewBinder {
  /**
   * Resolves the img tags in the trend summary, whose src is a drawable id written as a decimal
   * string.
   */
  Html.ImageGetter imageGetter = new DrawableImageGetter(this);
  /**
   * May be null; every read in this class is guarded by a null check.
   */
  XiaoquDetailResponse houseDetail;
  /**
   * Stays null until the price request answers; once it is set, bindData loads the chart directly
   * instead of enqueuing another request.
   */
  XiaoquPriceResponse trendData;
  /**
   * Gets every touch on the chart WebView through ChartTouchListener, which passes them on to
   * PropertyChartGestureListener.
   */
  final GestureDetector gestureDetector = new GestureDetector(new PropertyChartGestureListener(this));

  public PropertyDetailPanel(BaseDetailActivity detailActivity, int categoryId, int subCategoryId, View view) {
    super(detailActivity, categoryId, subCategoryId, view);
  }

  /**
   * Only assigns the field; nothing is redrawn until bindData or updateImageArea runs again.
   */
  public final void setHouseDetail(XiaoquDetailResponse response) {
    this.houseDetail = response;
  }

  @Override
  public final void bindData(PostData2 postData) {
    // A null record returns at once, leaving the views and the previously stored postData as they
    // were.
    if (postData == null) {
      return;
    }
    // Stored in the inherited field so that the click listeners read the city and pinyin when they
    // are tapped, not when they are created.
    this.postData = postData;
    TextView communityName = (TextView) rootView.findViewById(ViewIds.community_name);
    String name = this.postData.getField("name");
    // Each optional field follows one rule: empty or null hides its view, otherwise it sets the
    // text and shows it. The explicit VISIBLE undoes a GONE left by an earlier bind of the same
    // views.
    if (TextUtils.isEmpty(name)) {
      communityName.setVisibility(View.GONE);
    } else {
      communityName.setText(name);
      communityName.setVisibility(View.VISIBLE);
    }
    rootView.findViewById(ViewIds.basic_info_layout).setVisibility(View.VISIBLE);
    TextView completeTime = (TextView) rootView.findViewById(ViewIds.finish_time);
    completeTime.setVisibility(View.VISIBLE);
    String time = this.postData.getField("finish_at");
    // Unlike the other fields, the completion time always stays visible and shows a placeholder
    // word when the field is empty.
    if (TextUtils.isEmpty(time)) {
      completeTime.setText("竣工时间:  " + "未知");
    } else {
      completeTime.setText("竣工时间:  " + time);
    }
    TextView type = (TextView) rootView.findViewById(ViewIds.prop_type);
    String propType = this.postData.getField("prop_type");
    if (TextUtils.isEmpty(propType)) {
      type.setVisibility(View.GONE);
    } else {
      type.setText(propType);
      type.setVisibility(View.VISIBLE);
    }
    // Runs before the price section, because that section may hide the image divider and scroll
    // area again.
    updateImageArea();

    LinearLayout avgLayout = (LinearLayout) rootView.findViewById(ViewIds.avg_price_layout);
    TextView avg = (TextView) rootView.findViewById(ViewIds.avg_price);
    ImageView ratioImageView = (ImageView) rootView.findViewById(ViewIds.price_change_icon);
    TextView ratio = (TextView) rootView.findViewById(ViewIds.price_change);
    String avgPrice = this.postData.getField("avg_price");
    String avgRatio = BitmapUtil.formatRatio(this.postData.getField("avg_price_change"));
    // In this branch the whole top image area also collapses when there are no thumbnails, and the
    // average-price row is hidden.
    if ((TextUtils.isEmpty(avgPrice)) || (TextUtils.isDigitsOnly(avgRatio))) {
      View imgLine = rootView.findViewById(ViewIds.image_line);
      if ((houseDetail == null) || (houseDetail.thumbUrls == null) || (houseDetail.thumbUrls.size() == 0)) {
        imgLine.setVisibility(View.GONE);
        View imageScrollLayout = rootView.findViewById(ViewIds.image_scroll_layout);
        imageScrollLayout.setVisibility(View.GONE);
      }
      avgLayout.setVisibility(View.GONE);
    } else {
      avg.setText(avgPrice);
      // A ratio starting with '-' picks the down arrow with 13px top padding; any other value,
      // zero included, picks the up arrow with 10px.
      if (avgRatio.startsWith("-")) {
        ratioImageView.setImageResource(DrawableIds.ic_price_down);
        ratioImageView.setPadding(0, 13, 0, 0);
      } else {
        ratioImageView.setImageResource(DrawableIds.ic_price_up);
        ratioImageView.setPadding(0, 10, 0, 0);
      }
      // Here the ratio keeps its minus sign; the trend summary below strips it.
      ratio.setText(avgRatio);
      avgLayout.setVisibility(View.VISIBLE);
    }

    LinearLayout nearbyLayout = (LinearLayout) rootView.findViewById(ViewIds.house_count_layout);
    nearbyLayout.setVisibility(View.VISIBLE);

    LinearLayout secondLayout = (LinearLayout) rootView.findViewById(ViewIds.sell_layout);
    LinearLayout rentLayout = (LinearLayout) rootView.findViewById(ViewIds.rent_layout);
    LinearLayout sharedRentLayout = (LinearLayout) rootView.findViewById(ViewIds.share_layout);
    TextView secondText = (TextView) rootView.findViewById(ViewIds.sell_num);
    TextView rentText = (TextView) rootView.findViewById(ViewIds.rent_num);
    TextView sharedRentText = (TextView) rootView.findViewById(ViewIds.share_num);

    String secondNum = this.postData.getField("sell_num");
    // A count is hidden when it is empty or when parseInt with default 0 gives 0, so "0" hides the
    // row as well.
    if ((TextUtils.isEmpty(secondNum)) || (BitmapUtil.parseInt(secondNum, 0) == 0)) {
      secondLayout.setVisibility(View.GONE);
    } else {
      // The &nbsp; pairs pad three-character labels to the width of four-character ones. A count
      // of "12" is shown as "12套".
      secondText.setText(Html.fromHtml(formatLabel("二&nbsp;&nbsp;手&nbsp;&nbsp;房:", secondNum + "套")));
      secondLayout.setVisibility(View.VISIBLE);
      // A listener is attached only to a visible row. The three listeners differ only in
      // sub-category id and title.
      secondLayout.setOnClickListener(new SecondHandClickListener(this));
    }

    String rentNum = this.postData.getField("rent_num");
    if ((TextUtils.isEmpty(rentNum)) || (BitmapUtil.parseInt(rentNum, 0) == 0)) {
      rentLayout.setVisibility(View.GONE);
    } else {
      rentText.setText(Html.fromHtml(formatLabel("出&nbsp;&nbsp;租&nbsp;&nbsp;房:", rentNum + "套")));
      rentLayout.setVisibility(View.VISIBLE);
      rentLayout.setOnClickListener(new RentClickListener(this));
    }

    String sharedRentNum = this.postData.getField("share_num");
    if ((TextUtils.isEmpty(sharedRentNum)) || (BitmapUtil.parseInt(sharedRentNum, 0) == 0)) {
      sharedRentLayout.setVisibility(View.GONE);
    } else {
      sharedRentText.setText(Html.fromHtml(formatLabel("合&nbsp;&nbsp;租&nbsp;&nbsp;房:", sharedRentNum + "套")));
      sharedRentLayout.setVisibility(View.VISIBLE);
      sharedRentLayout.setOnClickListener(new SharedRentClickListener(this));
    }

    TextView developer = (TextView) rootView.findViewById(ViewIds.developer);
    TextView propertyCompany = (TextView) rootView.findViewById(ViewIds.prop_company);
    TextView parking = (TextView) rootView.findViewById(ViewIds.parking);
    TextView volume_rate = (TextView) rootView.findViewById(ViewIds.plot_ratio);
    TextView vegetation_ratio = (TextView) rootView.findViewById(ViewIds.green_ratio);
    TextView property_fees = (TextView) rootView.findViewById(ViewIds.prop_fee);

    String developerName = this.postData.getField("developer");
    if (TextUtils.isEmpty(developerName)) {
      developer.setVisibility(View.GONE);
    } else {
      // developerName is reused to hold the label markup before it is parsed.
      developerName = formatLabel("开&nbsp;&nbsp;发&nbsp;&nbsp;商:", developerName);
      developer.setText(Html.fromHtml(developerName));
      developer.setVisibility(View.VISIBLE);
    }
    String propertyCompanyName = this.postData.getField("prop_company");
    if (TextUtils.isEmpty(propertyCompanyName)) {
      propertyCompany.setVisibility(View.GONE);
    } else {
      propertyCompany.setText(Html.fromHtml(formatLabel("物业公司:", propertyCompanyName)));
      propertyCompany.setVisibility(View.VISIBLE);
    }
    String parkingCount = this.postData.getField("parking");
    if (TextUtils.isEmpty(parkingCount)) {
      parking.setVisibility(View.GONE);
    } else {
      parking.setText(Html.fromHtml(formatLabel("停&nbsp;&nbsp;车&nbsp;&nbsp;位:", parkingCount)));
      parking.setVisibility(View.VISIBLE);
    }
    String volume = this.postData.getField("plot_ratio");
    if (TextUtils.isEmpty(volume)) {
      volume_rate.setVisibility(View.GONE);
    } else {
      volume_rate.setText(Html.fromHtml(formatLabel("容&nbsp;&nbsp;积&nbsp;&nbsp;率:", volume)));
      volume_rate.setVisibility(View.VISIBLE);
    }
    String vegetation = this.postData.getField("green_ratio");
    if (TextUtils.isEmpty(vegetation)) {
      vegetation_ratio.setVisibility(View.GONE);
    } else {
      // Only the green ratio goes through formatRatio; the other property facts are shown as
      // received.
      vegetation_ratio.setText(Html.fromHtml(formatLabel("绿&nbsp;&nbsp;化&nbsp;&nbsp;率:", BitmapUtil.formatRatio(vegetation))));
      vegetation_ratio.setVisibility(View.VISIBLE);
    }
    String property_fee = this.postData.getField("prop_fee");
    if (TextUtils.isEmpty(property_fee)) {
      property_fees.setVisibility(View.GONE);
    } else {
      property_fees.setText(Html.fromHtml(formatLabel("物&nbsp;&nbsp;业&nbsp;&nbsp;费:", property_fee)));
      property_fees.setVisibility(View.VISIBLE);
    }
    // The facility block is touched only when facilities exist. Otherwise facility_layout keeps
    // whatever visibility the layout or an earlier bind gave it.
    if ((houseDetail != null) && (houseDetail.facilities != null)) {
      LinearLayout nearbyFacilityLayout = (LinearLayout) rootView.findViewById(ViewIds.facility_layout);
      nearbyFacilityLayout.setVisibility(View.VISIBLE);
      NearbyFacilities nearbyFacilities = houseDetail.facilities;
      TextView foodAndFun = (TextView) rootView.findViewById(ViewIds.facility_food);
      TextView QSTX = (TextView) rootView.findViewById(ViewIds.facility_mall);
      TextView hospital = (TextView) rootView.findViewById(ViewIds.facility_hospital);
      TextView bank = (TextView) rootView.findViewById(ViewIds.facility_bank);
      TextView bus = (TextView) rootView.findViewById(ViewIds.facility_bus);
      TextView metro = (TextView) rootView.findViewById(ViewIds.facility_subway);
      TextView kindergarten = (TextView) rootView.findViewById(ViewIds.facility_kindergarten);
      TextView primarySchool = (TextView) rootView.findViewById(ViewIds.facility_school);
      if (!TextUtils.isEmpty(nearbyFacilities.food)) {
        // Ideographic full-width spaces pad the two-character facility labels to four characters'
        // width.
        foodAndFun.setText(Html.fromHtml(formatLabel("美　　食:", nearbyFacilities.food)));
        foodAndFun.setVisibility(View.VISIBLE);
      } else {
        foodAndFun.setVisibility(View.GONE);
      }
      if (!TextUtils.isEmpty(nearbyFacilities.shopping)) {
        QSTX.setText(Html.fromHtml(formatLabel("商场超市:", nearbyFacilities.shopping)));
        QSTX.setVisibility(View.VISIBLE);
      } else {
        QSTX.setVisibility(View.GONE);
      }
      if (!TextUtils.isEmpty(nearbyFacilities.hospital)) {
        hospital.setText(Html.fromHtml(formatLabel("医　　院:", nearbyFacilities.hospital)));
        hospital.setVisibility(View.VISIBLE);
      } else {
        hospital.setVisibility(View.GONE);
      }
      if (!TextUtils.isEmpty(nearbyFacilities.bank)) {
        bank.setText(Html.fromHtml(formatLabel("银　　行:", nearbyFacilities.bank)));
        bank.setVisibility(View.VISIBLE);
      } else {
        bank.setVisibility(View.GONE);
      }
      if (!TextUtils.isEmpty(nearbyFacilities.bus)) {
        bus.setText(Html.fromHtml(formatLabel("公　　交:", nearbyFacilities.bus)));
        bus.setVisibility(View.VISIBLE);
      } else {
        bus.setVisibility(View.GONE);
      }
      if (!TextUtils.isEmpty(nearbyFacilities.subway)) {
        metro.setText(Html.fromHtml(formatLabel("地　　铁:", nearbyFacilities.subway)));
        metro.setVisibility(View.VISIBLE);
      } else {
        metro.setVisibility(View.GONE);
      }
      if (!TextUtils.isEmpty(nearbyFacilities.kindergarten)) {
        kindergarten.setText(Html.fromHtml(formatLabel("幼&nbsp;&nbsp;儿&nbsp;&nbsp;园:", nearbyFacilities.kindergarten)));
        kindergarten.setVisibility(View.VISIBLE);
      } else {
        kindergarten.setVisibility(View.GONE);
      }
      if (!TextUtils.isEmpty(nearbyFacilities.school)) {
        primarySchool.setText(Html.fromHtml(formatLabel("中&nbsp;&nbsp;小&nbsp;&nbsp;学:", nearbyFacilities.school)));
        primarySchool.setVisibility(View.VISIBLE);
      } else {
        primarySchool.setVisibility(View.GONE);
      }
    }

    LinearLayout descriptionLayout = (LinearLayout) rootView.findViewById(ViewIds.description_layout);
    ImageView descriptionImage = (ImageView) rootView.findViewById(ViewIds.description_icon);
    TextView descriptionTitle = (TextView) rootView.findViewById(ViewIds.description_title);
    TextView descriptionText = (TextView) rootView.findViewById(ViewIds.description_text);
    String description = this.postData.getField("description");
    // With no description the whole block is hidden, including its icon and title.
    if (!TextUtils.isEmpty(description)) {
      descriptionImage.setImageResource(DrawableIds.ic_description);
      descriptionTitle.setText("小区介绍");
      descriptionText.setText(description);
      descriptionLayout.setVisibility(View.VISIBLE);
    } else {
      descriptionLayout.setVisibility(View.GONE);
    }

    LinearLayout trendLayout = (LinearLayout) rootView.findViewById(ViewIds.price_trend_layout);
    // The trend section is always shown; only its summary line and chart can hide themselves.
    trendLayout.setVisibility(View.VISIBLE);

    TextView trendLabel = (TextView) rootView.findViewById(ViewIds.price_trend_title);
    // The title uses the name field even when the name row above was hidden.
    trendLabel.setText(this.postData.getField("name") + "房价走势");
    TextView trendSummary = (TextView) rootView.findViewById(ViewIds.price_trend_summary);
    // The summary is built in pieces, each parsed by Html.fromHtml and appended in order: grey
    // label, orange price in 元/㎡, grey label, arrow image, then the ratio.
    if (!TextUtils.isEmpty(this.postData.getField("avg_price"))) {
      String priceSummary = "<font color='#7f7f7f'>评估单价:</font>&nbsp;&nbsp;";
      trendSummary.setText(Html.fromHtml(priceSummary));
      priceSummary = this.postData.getField("avg_price") + "元/㎡";
      priceSummary = "<font color='#FF5500'>" + priceSummary + "</font>&nbsp;&nbsp;";
      trendSummary.append(Html.fromHtml(priceSummary));

      priceSummary = "<font color='#7f7f7f'>环比上月:</font>&nbsp;&nbsp;";
      trendSummary.append(Html.fromHtml(priceSummary));

      String rate_c = BitmapUtil.formatRatio(this.postData.getField("avg_price_change"));
      String rateHtml = "";
      // A null rate_c leaves rateHtml empty, so no arrow or number follows the second label.
      if (rate_c != null) {
        // The arrow icon is resolved by imageGetter from the drawable id in src
        if (rate_c.startsWith("-")) {
          trendSummary.append(Html.fromHtml("<img src='" + DrawableIds.ic_price_down + "'/>", imageGetter, null));
          // A fall drops the minus and shows the number in dark grey after the down arrow: "-3"
          // becomes the arrow followed by "3". A rise keeps its text and shows it in orange.
          rateHtml = "&nbsp;<font color='#404040'>" + rate_c.substring(1);
        } else {
          trendSummary.append(Html.fromHtml("<img src='" + DrawableIds.ic_price_up + "'/>", imageGetter, null));
          rateHtml = "&nbsp;<font color='#FF5500'>" + rate_c;
        }
      }
      trendSummary.append(Html.fromHtml(rateHtml));
      trendSummary.setVisibility(View.VISIBLE);
    } else {
      trendSummary.setVisibility(View.GONE);
    }
    final WebView webView = (WebView) rootView.findViewById(ViewIds.price_trend_chart);
    // The first bind enqueues a request keyed by the city and pinyin fields and returns. The chart
    // is then loaded from TrendDataCallback, and later binds reuse the stored trendData.
    if (trendData == null) {
      XiaoquPriceRequest request = new XiaoquPriceRequest();
      request.cityId = this.postData.getField("city");
      request.xiaoquPinyin = this.postData.getField("pinyin");
      request.listener = new TrendDataCallback(this, XiaoquPriceResponse.class, webView);
      RequestQueue.getInstance().enqueue(request);
      return;
    }
    loadTrendChart(webView);
  }

  /**
   * Rebuilds the horizontal photo strip from houseDetail.thumbUrls, inflating one ImageView per
   * entry. Each view's image is loaded through ImageManager and gets a click listener that carries
   * its index.
   */
  @Override
  public final void updateImageArea() {
    View imgLine = rootView.findViewById(ViewIds.image_line);
    View imageScrollLayout = rootView.findViewById(ViewIds.image_scroll_layout);
    // With no thumbnails only the scroll layout is hidden; the image divider keeps its current
    // visibility.
    if ((houseDetail != null) && (houseDetail.thumbUrls != null) && (houseDetail.thumbUrls.size() > 0)) {
      imgLine.setVisibility(View.VISIBLE);
      imageScrollLayout.setVisibility(View.VISIBLE);

      scrollView = (HorizontalScrollView) rootView.findViewById(ViewIds.image_scroll_view);
      imageContainer = (ViewGroup) scrollView.findViewById(ViewIds.image_container);

      // The requested image size is the photo dimens in pixels minus 4.
      int photoWidth = activity.getResources().getDimensionPixelSize(DimenIds.photo_width) - 4;
      int photoHeight = activity.getResources().getDimensionPixelSize(DimenIds.photo_height) - 4;

      // The 8dp margin becomes 16px at density 2.0.
      int photoMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
          activity.getResources().getDisplayMetrics());
      // Clearing the container first stops repeated calls from stacking duplicate photos.
      imageContainer.removeAllViews();
      for (int i = 0; i < houseDetail.thumbUrls.size(); i++) {
        ImageView photoView = (ImageView) inflater.inflate(LayoutIds.photo_item, imageContainer, false);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) photoView.getLayoutParams();

        // Only the first photo gets a left margin, so the strip starts and ends with 8dp and
        // photos are one 8dp gap apart.
        if (i == 0) {
          params.leftMargin = photoMargin;
        }
        params.rightMargin = photoMargin;
        imageContainer.addView(photoView);

        ImageTask task = new ImageTask();
        // The URL comes from imageUrls at the same index i, so imageUrls needs an entry at each
        // index covered by thumbUrls.
        task.imageUrl = BitmapUtil.getSizedImageUrl((String) houseDetail.imageUrls.get(i), photoWidth, photoHeight);
        task.subDir = "postImage";

        ImageManager.getInstance().display(task, photoView, Integer.valueOf(DrawableIds.image_placeholder),
            Integer.valueOf(DrawableIds.image_failed));
        // The index lets the listener know which photo was tapped.
        photoView.setOnClickListener(new PropertyPhotoClickListener(this, i));
      }
      scrollView.setVisibility(View.VISIBLE);
      return;
    }
    imageScrollLayout.setVisibility(View.GONE);
  }

  /**
   * Called from bindData and from TrendDataCallback, and in both cases only after trendData has
   * been assigned, since it is dereferenced here without a check.
   */
  void loadTrendChart(WebView webView) {
    if (trendData.isValid()) {
      webView.setVisibility(View.VISIBLE);
      DisplayMetrics dm = activity.getResources().getDisplayMetrics();
      // The chart width is the short screen side minus 24dp: 1080px at density 3 gives 1080 - 72 =
      // 1008.
      int chartWidth = GJApplication.getScreenShortSide() - (int) (24 * dm.density);
      // The data object is exposed to the page under the name "jstest" before loadUrl, so it is in
      // place when the asset page loads.
      webView.addJavascriptInterface(new AllTrendChartInfo(trendData, chartWidth), "jstest");
      WebSettings webSettings = webView.getSettings();
      webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
      // JavaScript must be on for the chart page and the injected interface to work.
      webSettings.setJavaScriptEnabled(true);
      webSettings.setBuiltInZoomControls(true);
      webView.loadUrl("file:///android_asset/mchart.html");
      webView.getViewTreeObserver().addOnGlobalLayoutListener(new WebViewLayoutListener(this, webView));
      // From here on, touches on the chart go to gestureDetector and are consumed before the
      // WebView handles them.
      webView.setOnTouchListener(new ChartTouchListener(this));
    } else {
      // Invalid trend data hides the chart but keeps the trend title and summary.
      webView.setVisibility(View.GONE);
    }
  }
}
