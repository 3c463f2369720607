/*
 * Binds a restaurant post's fields onto a detail layout: title and images through inherited
 * binders, then price, business hours, delivery area, address and a list of dishes with prices,
 * then the detail link and contact bar. Each text section except the price is shown only when its
 * field is non-empty and hidden otherwise. bindDetail stores the post in postData first, and
 * bindGallery reads it from there.
 */
package com.oblalor.android.ui;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.control.BaseDetailActivity;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.debug.BitmapUtil;
import com.oblalor.android.lifeservice.PriceItem;

import java.util.Vector;

/**
 * 餐饮
 */
public final class RestaurantDetailView extends DetailViewBinder {

    /**
     * 默认构造函数。
     * 
     * @param detailActivity 详情页面
     * @param fromType 来源类型
     * @param categoryId 分类ID
     * @param rootView 详情根视图
     */
    public RestaurantDetailView(BaseDetailActivity detailActivity, int fromType, int categoryId, View rootView) {
        super(detailActivity, fromType, categoryId, rootView);
    }

    /**
     * 用详情对象数据绑定详情视图
     * 
     * @param data 详情对象
     */
    public final void bindDetail(PostData2 data) {
        // A null post returns before postData is replaced, leaving the view as it was.
        if (data == null) {
            return;
        }

        this.postData = data;

        // 1 绑定标题
        bindTitle();

        // 2 绑定图片区
        updateImageArea();

        // 价格信息

        LinearLayout priceCon = (LinearLayout)rootView.findViewById(ViewIds.priceContainer);

        TextView priceFinal = (TextView)rootView.findViewById(ViewIds.finalPrice);

        // The price section is always made visible, even when the price field is empty; the text
        // comes from BitmapUtil.formatPrice with a second argument of 0.
        String priceStr = BitmapUtil.formatPrice(postData.getField("price"), 0);
        priceFinal.setText("" + priceStr);
        priceCon.setVisibility(View.VISIBLE);

        // 营业时间
        TextView businessHours = (TextView)rootView.findViewById(ViewIds.businessHours);
        String businessHoursStr = postData.getField("business_hour");
        // Empty or null text hides just the hours line; the value goes through formatLabel and
        // Html.fromHtml.
        if (!TextUtils.isEmpty(businessHoursStr)) {
            businessHours.setText(Html.fromHtml(formatLabel("营业时间:",
                            businessHoursStr)));
            businessHours.setVisibility(View.VISIBLE);
        } else {
            businessHours.setVisibility(View.GONE);
        }

        // 外卖区域栏目
        LinearLayout serviceAreaCon = (LinearLayout)rootView.findViewById(ViewIds.serviceAreaContainer);
        TextView serviceArea = (TextView)rootView.findViewById(ViewIds.serviceArea);
        String serviceAreaStr = postData.getField("service_area");
        // Here the whole container is hidden, not only the text view, when there is no service
        // area.
        if (!TextUtils.isEmpty(serviceAreaStr)) {
            serviceArea.setText(Html.fromHtml(formatLabel("外卖区域:", serviceAreaStr)));
            serviceAreaCon.setVisibility(View.VISIBLE);
        } else {
            serviceAreaCon.setVisibility(View.GONE);
        }

        // 地址
        TextView address = (TextView)rootView.findViewById(ViewIds.address);
        String addressStr = postData.getField("address");
        // Falls back to the address_r field when address is empty; the line hides only if both are
        // empty.
        if (TextUtils.isEmpty(addressStr)) {
            addressStr = postData.getField("address_r");
        }
        if (!TextUtils.isEmpty(addressStr)) {
            address.setText(Html.fromHtml(formatLabel("地\u3000\u3000址:", addressStr)));
            address.setVisibility(View.VISIBLE);
        } else {
            address.setVisibility(View.GONE);
        }

        bindGallery();

        // 7 绑定详细说明区
        bindDetailLink();

        // 9 绑定联系方式
        bindContactBar();
    }

    /**
     * 绑定美食和价格信息
     */
    private void bindGallery() {
        // 美食栏目
        LinearLayout dishesCon = (LinearLayout)rootView.findViewById(ViewIds.dishesContainer);
        LinearLayout dishesList = (LinearLayout)rootView.findViewById(ViewIds.dishesList);
        String dishesStr = postData.getField("dishes");
        // The dishes field is parsed by PostData2.parsePriceList; an empty field, a null result or
        // an empty list all hide the section.
        if (!TextUtils.isEmpty(dishesStr)) {
            // 菜品价格列表
            Vector<PriceItem> items = PostData2.parsePriceList(dishesStr);
            if (null != items && items.size() > 0) {
                for (int i = 0; i < items.size(); i++) {
                    PriceItem item = items.get(i);
                    // Null entries are skipped without a row, while the section stays visible.
                    if (item != null) {
                        View layout = inflater.inflate(LayoutIds.dishItem, null, false);
                        TextView nameView = (TextView)layout.findViewById(ViewIds.dishName);
                        TextView priceView = (TextView)layout.findViewById(ViewIds.dishPrice);

                        nameView.setText(item.name);
                        if (!TextUtils.isEmpty(item.price)) {
                            priceView.setText(item.price + "\uffe5");
                        } else {
                            priceView.setText("0\uffe5");
                        }
                        // Rows are appended to dishesList in list order.
                        dishesList.addView(layout);
                    }
                }
                dishesCon.setVisibility(View.VISIBLE);
            } else {
                dishesCon.setVisibility(View.GONE);
            }
        } else {
            dishesCon.setVisibility(View.GONE);
        }
    }

}
