/*
 * Fills a post detail screen from a PostData2 record. Each bind step looks up views in rootView by
 * ViewIds constant, reads string fields from the record, and shows, labels or hides rows depending
 * on whether a field is empty. bindData is the full pass and has to run first, because it stores
 * the record that most bind methods read; it picks the image area and detail rows by pageType and
 * subType, then binds the shared sections and the contact bar. refreshData repeats a subset of
 * those steps with a newer record and keeps the gallery adapter and selected index. The image
 * strip loader records its scroll view and container in fields that bindData and scrollToImage
 * read later.
 */
package com.oblalor.android.ui;

import com.oblalor.android.GJApplication;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.ColorIds;
import com.oblalor.android.DimenIds;
import com.oblalor.android.DrawableIds;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.control.BaseDetailActivity;
import com.oblalor.android.data.ImageManager;
import com.oblalor.android.data.ImageTask;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.data.post.PostTemplateItem;
import com.oblalor.android.lib.debug.BitmapUtil;
import com.oblalor.android.lib.debug.DateUtils;
import com.oblalor.android.lib.debug.DisplayUtil;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Not a View itself: a helper that the activity constructs once with its page and sub type, then
 * feeds records through bindData and refreshData, so all layout state lives in the views under
 * rootView.
 */
public class DetailViewBinder {
    /**
     * Owning activity; its bizType, pendingFlag and resources steer several binds, and it is
     * passed to GalleryAdapter and used for pixel sizes.
     */
    public BaseDetailActivity activity;
    /**
     * Taken from the activity in the constructor; loadImageStrip uses it to inflate one thumbnail
     * item per image.
     */
    public LayoutInflater inflater;
    /**
     * Record currently shown; null until bindData or refreshData receives a non-null argument, and
     * the bind methods that read it need it set first.
     */
    public PostData2 postData;
    public View rootView;
    /**
     * Both type codes start at -1 and are overwritten by the constructor; the bind methods compare
     * them against fixed numbers, so a pageType matching none of them binds no type-specific rows.
     */
    public int pageType = -1;
    public int subType = -1;
    /**
     * Zero-based position of the selected gallery picture; bindData resets it to 0 and the index
     * label shows it plus one.
     */
    public int imageIndex = 0;
    /**
     * Assigned by loadImageStrip to whichever strip it filled last, the image section's or the
     * album's; stays null until a strip has been loaded, which is why bindData and scrollToImage
     * check it.
     */
    public HorizontalScrollView scrollView;
    public ViewGroup imageContainer;
    /**
     * Created by bindGallery and reused while thumbnail URLs are present; bindData clears it so
     * each new record gets a fresh adapter, while refreshData keeps it.
     */
    private GalleryAdapter galleryAdapter;

    /**
     * Only stores the collaborators; no view is touched until bindData runs.
     */
    public DetailViewBinder(BaseDetailActivity activity, int pageType, int subType, View rootView) {
        this.activity = activity;
        this.pageType = pageType;
        this.subType = subType;
        this.rootView = rootView;
        this.inflater = this.activity.getLayoutInflater();
    }

    /**
     * Wraps the label in a gray font tag and separates it from the value with two non-breaking
     * spaces, producing markup that callers pass to Html.fromHtml. The value is inserted
     * unchanged. Example: ("区域:", "A") gives <font color='#7F7F7F'>区域:</font>&nbsp;&nbsp;A.
     */
    public static String formatLabel(String label, String value) {
        return "<font color='#7F7F7F'>" + label + "</font>&nbsp;&nbsp;" + value;
    }

    /**
     * Full bind of one record. A null record returns at once and leaves the screen as it was.
     * Steps run in a fixed order: image area, title, type-specific rows, then the shared sections,
     * with the contact bar last.
     */
    public void bindData(PostData2 data) {
        if (data == null) {
            return;
        }
        // The record is stored before anything else because every helper below reads postData;
        // dropping the adapter and index makes bindGallery build a new adapter and label the first
        // picture as 1.
        this.postData = data;
        this.galleryAdapter = null;
        this.imageIndex = 0;
        if (this.scrollView != null)
            this.scrollView.scrollTo(0, 0);
        // Image area by pageType: 7, 6 and 1 get the swipeable gallery, 5, 4 and 9 get the image
        // section with its scroll strip hidden, and every other type gets the thumbnail strip
        // through updateImageArea.
        if ((this.pageType != 7) && (this.pageType != 6) && (this.pageType != 1)) {
            if ((this.pageType != 5) && (this.pageType != 4) && (this.pageType != 9))
                updateImageArea();
            else
                hideImageArea();
        } else
            bindGallery();
        // Runs for every page type and ends by binding the view count.
        bindTitle();
        // pageType 7 reuses the generic price row and first to eighth detail texts for different
        // fields per subType; a row is toggled only by the branches that handle it, so rows a
        // subType never touches keep the visibility they already had.
        if (this.pageType == 7) {
            TextView summaryText = (TextView) this.rootView.findViewById(ViewIds.firstDetailText);
            LinearLayout secondRow = (LinearLayout) this.rootView.findViewById(ViewIds.secondDetailRow);
            TextView secondText = (TextView) this.rootView.findViewById(ViewIds.secondDetailText);
            TextView thirdText = (TextView) this.rootView.findViewById(ViewIds.thirdDetailText);
            TextView fourthText = (TextView) this.rootView.findViewById(ViewIds.fourthDetailText);
            TextView fifthText = (TextView) this.rootView.findViewById(ViewIds.fifthDetailText);
            TextView sixthText = (TextView) this.rootView.findViewById(ViewIds.sixthDetailText);
            TextView seventhText = (TextView) this.rootView.findViewById(ViewIds.seventhDetailText);
            TextView eighthText = (TextView) this.rootView.findViewById(ViewIds.eighthDetailText);
            // Price suffix per subType: 1 and 3 append pay_type in parentheses, e.g. "X" becomes
            // "&nbsp;&nbsp;(X)", while an empty pay_type is passed through as it is; 5 appends the
            // per-area price and sets up the calculator; the rest pass an empty suffix.
            if ((this.subType == 1) || (this.subType == 3)) {
                String payType = this.postData.getField("pay_type");
                if (!TextUtils.isEmpty(payType))
                    payType = "&nbsp;&nbsp;(" + payType + ")";
                bindPrice(payType);
            } else if (this.subType == 5) {
                bindPrice("&nbsp;&nbsp;(单价" + this.postData.getPricePerArea() + ")");
                LinearLayout calculatorButton = (LinearLayout) this.rootView.findViewById(ViewIds.priceCalculatorButton);
                String price = this.postData.getField("price");
                // The calculator button appears only when the price text parses. Example:
                // "1500000元" gives 1500000 before the first 元, divided by 10000 to 150.0 for the
                // listener. A price without 元 makes indexOf return -1 and substring throw, a
                // non-numeric prefix makes parseFloat throw, and a null price throws too; each
                // lands in the catch and hides the button.
                try {
                    // The price is given in yuan; the calculator takes units of ten thousand.
                    float totalPrice = Float.parseFloat(price.substring(0, price.indexOf("元"))) / 10000.0F;
                    calculatorButton.setVisibility(View.VISIBLE);
                    calculatorButton.setOnClickListener(new DetailCalculatorClickListener(this, totalPrice));
                } catch (Exception e) {
                    calculatorButton.setVisibility(View.GONE);
                }
            } else {
                bindPrice("");
            }
            // Parts are joined with " - ", and the separator is added only when something is
            // already present, so the line never starts with or doubles a separator. Subtypes 1
            // and 5 start with the layout text, subtype 3 with house_type.
            StringBuilder summary = new StringBuilder(4);
            if ((this.subType == 1) || (this.subType == 5))
                summary.append(buildLayoutText());
            if (this.subType == 3) {
                String houseType = this.postData.getField("house_type");
                if (!TextUtils.isEmpty(houseType))
                    summary.append(houseType);
            }
            // Subtypes 1, 5 and 3 then add area and zhuangxiu in that order; subtype 5 also adds
            // chaoxiang last.
            if ((this.subType == 1) || (this.subType == 5) || (this.subType == 3)) {
                String area = this.postData.getField("area");
                if (!TextUtils.isEmpty(area)) {
                    // An area starting with "0" is kept only when it starts with "0.", so "0" and
                    // "00" are dropped while "0.5" and "85" are kept.
                    if (area.startsWith("0")) {
                        if (area.startsWith("0.")) {
                            if (summary.length() > 0)
                                summary.append(" - ");
                            summary.append(area);
                        }
                    } else {
                        if (summary.length() > 0)
                            summary.append(" - ");
                        summary.append(area);
                    }
                }
                String decoration = this.postData.getField("zhuangxiu");
                if (!TextUtils.isEmpty(decoration)) {
                    if (summary.length() > 0)
                        summary.append(" - ");
                    summary.append(decoration);
                }
            }
            if (this.subType == 5) {
                String direction = this.postData.getField("chaoxiang");
                if (!TextUtils.isEmpty(direction)) {
                    if (summary.length() > 0)
                        summary.append(" - ");
                    summary.append(direction);
                }
            }
            // An empty summary hides the first detail text instead of leaving an empty line.
            String summaryString = summary.toString();
            if (!TextUtils.isEmpty(summaryString)) {
                summaryText.setText(summaryString);
                summaryText.setVisibility(View.VISIBLE);
            } else {
                summaryText.setVisibility(View.GONE);
            }
            // Second line, built from these fields in a fixed order: chaoxiang then fang_xing for
            // subtypes 1 and 3, fang_xing then an age for subtype 5, and the floor for all three.
            String orientation = this.postData.getField("chaoxiang");
            String roomLayout = this.postData.getField("fang_xing");
            String houseAge = this.postData.getField("fangling");
            String buildYear = this.postData.getField("niandai");
            String floor = this.postData.getField("ceng");
            String totalFloors = this.postData.getField("ceng_total");
            // ceng_total is parsed with 0 passed as the default; the floor part needs the result
            // above 0, even when ceng itself is set.
            int totalFloorCount = BitmapUtil.parseInt(totalFloors, 0);
            StringBuilder details = new StringBuilder(3);
            if ((this.subType == 1) || (this.subType == 3)) {
                if (!TextUtils.isEmpty(orientation))
                    details.append(orientation);
                if (!TextUtils.isEmpty(roomLayout)) {
                    if (details.length() > 0)
                        details.append(" - ");
                    details.append(roomLayout);
                }
            }
            if (this.subType == 5) {
                if (!TextUtils.isEmpty(roomLayout))
                    details.append(roomLayout);
                // The age prefers fangling unless it is empty or "0"; otherwise niandai is parsed
                // and used only between 1 and 999. Example: fangling "0" and niandai "8" give
                // "8年房龄", while niandai "1998" fails the below-1000 check and adds nothing.
                if ((!TextUtils.isEmpty(houseAge)) && (!houseAge.equals("0"))) {
                    if (details.length() > 0)
                        details.append(" - ");
                    details.append(houseAge + "年房龄");
                } else {
                    int years = BitmapUtil.parseInt(buildYear, 0);
                    if ((years > 0) && (years < 1000)) {
                        if (details.length() > 0)
                            details.append(" - ");
                        details.append(years + "年房龄");
                    }
                }
            }
            if ((this.subType == 1) || (this.subType == 5) || (this.subType == 3)) {
                // Example: ceng "5" and ceng_total "18" append "第5/总18层", preceded by " - " when
                // earlier parts exist.
                if ((!TextUtils.isEmpty(floor)) && (totalFloorCount > 0)) {
                    if (details.length() > 0)
                        details.append(" - ");
                    details.append("第" + floor);
                    details.append("/总" + totalFloors + "层");
                }
                // For these three subtypes the whole second row hides when no part was collected;
                // other subtypes set that row in the branches below.
                if (details.length() > 0) {
                    secondText.setText(details.toString());
                    secondRow.setVisibility(View.VISIBLE);
                } else {
                    secondRow.setVisibility(View.GONE);
                }
            }
            // Subtype 8 collects no summary parts, so the first detail text was just hidden by the
            // empty-summary check; here it is reused for house_name with a label.
            if (this.subType == 8) {
                String houseName = this.postData.getField("house_name");
                if (!TextUtils.isEmpty(houseName)) {
                    summaryText.setText(Html.fromHtml(formatLabel("名\u3000\u3000称:", houseName)));
                    summaryText.setVisibility(View.VISIBLE);
                } else {
                    summaryText.setVisibility(View.GONE);
                }
            }
            // District and street are joined as "district - street", e.g. "A" and "B" give "A -
            // B"; an empty district with street "B" gives " - B". The row hides only when both are
            // empty.
            if ((this.subType == 6) || (this.subType == 7) || (this.subType == 10) || (this.subType == 11) || (this.subType == 9) || (this.subType == 8)) {
                String district = this.postData.getField("district_name");
                String street = this.postData.getField("street_name");
                if (TextUtils.isEmpty(district))
                    district = "";
                if (!TextUtils.isEmpty(street))
                    district = district + " - " + street;
                if (!TextUtils.isEmpty(district)) {
                    secondText.setText(Html.fromHtml(formatLabel("区\u3000\u3000域:", district)));
                    secondRow.setVisibility(View.VISIBLE);
                } else {
                    secondRow.setVisibility(View.GONE);
                }
            }
            // These subtypes (10 excluded) fill the third and fourth rows with area and
            // house_type; here an area starting with "0" is still shown, unlike in the summary.
            if ((this.subType == 6) || (this.subType == 7) || (this.subType == 11) || (this.subType == 9) || (this.subType == 8)) {
                String houseArea = this.postData.getField("area");
                if (!TextUtils.isEmpty(houseArea)) {
                    thirdText.setText(Html.fromHtml(formatLabel("面\u3000\u3000积:", houseArea)));
                    thirdText.setVisibility(View.VISIBLE);
                } else {
                    thirdText.setVisibility(View.GONE);
                }
                String propertyType = this.postData.getField("house_type");
                if (!TextUtils.isEmpty(propertyType)) {
                    fourthText.setText(Html.fromHtml(formatLabel("房屋类型:", propertyType)));
                    fourthText.setVisibility(View.VISIBLE);
                } else {
                    fourthText.setVisibility(View.GONE);
                }
            }
            // Subtype 10 uses the fifth and sixth rows for rent_type and fang_xing; these two
            // labels carry no colon, unlike the others.
            if (this.subType == 10) {
                String rentType = this.postData.getField("rent_type");
                if (!TextUtils.isEmpty(rentType)) {
                    rentType = formatLabel("短租类型", rentType);
                    fifthText.setText(Html.fromHtml(rentType));
                    fifthText.setVisibility(View.VISIBLE);
                } else {
                    fifthText.setVisibility(View.GONE);
                }
                String rentRoomLayout = this.postData.getField("fang_xing");
                if (!TextUtils.isEmpty(rentRoomLayout)) {
                    sixthText.setText(Html.fromHtml(formatLabel("房屋类型", rentRoomLayout)));
                    sixthText.setVisibility(View.VISIBLE);
                } else {
                    sixthText.setVisibility(View.GONE);
                }
            }
            // Subtype 4 hides the seventh row for any area starting with "0", including "0.5",
            // which is stricter than the summary rule.
            if (this.subType == 4) {
                String expectedArea = this.postData.getField("area");
                if ((!TextUtils.isEmpty(expectedArea)) && (!expectedArea.startsWith("0"))) {
                    seventhText.setText(Html.fromHtml(formatLabel("期望面积:", expectedArea)));
                    seventhText.setVisibility(View.VISIBLE);
                } else {
                    seventhText.setVisibility(View.GONE);
                }
            }
            // Subtypes 2 and 4 show the concatenated layout text in the eighth row.
            if ((this.subType == 2) || (this.subType == 4)) {
                String expectedLayout = buildLayoutText();
                if (!TextUtils.isEmpty(expectedLayout)) {
                    eighthText.setText(Html.fromHtml(formatLabel("期待户型:", expectedLayout)));
                    eighthText.setVisibility(View.VISIBLE);
                } else {
                    eighthText.setVisibility(View.GONE);
                }
            }
        } else if (this.pageType == 14) {
            bindPrice("");
            bindDistrict();
            View mapEntry = this.rootView.findViewById(ViewIds.mapEntryView);
            // The map entry appears only when address is empty but coordinates exist; with an
            // address present it stays hidden and bindContact offers the map from its address row
            // instead.
            if (TextUtils.isEmpty(this.postData.getField("address"))) {
                String latLng = this.postData.getLatLng();
                if ((latLng != null) && (latLng.length() > 0)) {
                    mapEntry.setVisibility(View.VISIBLE);
                    mapEntry.setOnClickListener(new ViewClickListener(this));
                } else {
                    mapEntry.setVisibility(View.GONE);
                }
            } else {
                mapEntry.setVisibility(View.GONE);
            }
        } else if (this.pageType == 6) {
            // Subtype 9 puts no price in the price row: it holds pin_che_start, and the first to
            // fourth rows hold the end point, via points, seats and start time.
            if (this.subType == 9) {
                LinearLayout startRow = (LinearLayout) this.rootView.findViewById(ViewIds.priceRow);
                TextView startText = (TextView) this.rootView.findViewById(ViewIds.priceText);
                String start = this.postData.getField("pin_che_start");
                if (!TextUtils.isEmpty(start)) {
                    startText.setText(Html.fromHtml(formatLabel("起\u3000\u3000点:", start)));
                    startRow.setVisibility(View.VISIBLE);
                } else {
                    startRow.setVisibility(View.GONE);
                }
                TextView endText = (TextView) this.rootView.findViewById(ViewIds.firstDetailText);
                String end = this.postData.getField("pin_che_end");
                if (!TextUtils.isEmpty(end)) {
                    endText.setText(Html.fromHtml(formatLabel("终\u3000\u3000点:", end)));
                    endText.setVisibility(View.VISIBLE);
                } else {
                    endText.setVisibility(View.GONE);
                }
                LinearLayout viaRow = (LinearLayout) this.rootView.findViewById(ViewIds.secondDetailRow);
                TextView viaText = (TextView) this.rootView.findViewById(ViewIds.secondDetailText);
                String via = this.postData.getField("pin_che_tu_jing");
                if (!TextUtils.isEmpty(via)) {
                    viaText.setText(Html.fromHtml(formatLabel("途径地点:", via)));
                    viaRow.setVisibility(View.VISIBLE);
                } else {
                    viaRow.setVisibility(View.GONE);
                }
                TextView seatsText = (TextView) this.rootView.findViewById(ViewIds.thirdDetailText);
                String seats = this.postData.getField("seats");
                // A seat count of "0" is treated like a missing one; otherwise 个 is appended, so
                // "3" becomes "3个".
                if ((!TextUtils.isEmpty(seats)) && (!seats.equals("0"))) {
                    seatsText.setText(Html.fromHtml(formatLabel("提供座位:", seats + "个")));
                    seatsText.setVisibility(View.VISIBLE);
                } else {
                    seatsText.setVisibility(View.GONE);
                }
                TextView departureText = (TextView) this.rootView.findViewById(ViewIds.fourthDetailText);
                String departureTime = this.postData.getField("pin_che_start_time");
                if (!TextUtils.isEmpty(departureTime)) {
                    departureText.setText(Html.fromHtml(formatLabel("出发时间:", departureTime)));
                    departureText.setVisibility(View.VISIBLE);
                } else {
                    departureText.setVisibility(View.GONE);
                }
            } else {
                // A one-off template item with dataType 4 and key msrp lets PostData2.formatItem
                // format the value; an empty result or 面议 gives the price without a suffix, any
                // other value goes in parentheses after it.
                PostTemplateItem msrpItem = new PostTemplateItem();
                msrpItem.dataType = 4;
                msrpItem.key = "msrp";
                String msrp = this.postData.formatItem(msrpItem);
                if ((TextUtils.isEmpty(msrp)) || (msrp.equals("面议")))
                    bindPrice("");
                else
                    bindPrice(" (出厂价格:  " + msrp + ")");
                // Inside this non-9 branch the test excludes only subtype 4; the location row
                // joins district and street the same way as the district row.
                if ((this.subType != 9) && (this.subType != 4)) {
                    TextView locationText = (TextView) this.rootView.findViewById(ViewIds.firstDetailText);
                    String district = this.postData.getField("district_name");
                    String street = this.postData.getField("street_name");
                    if (TextUtils.isEmpty(district))
                        district = "";
                    if (!TextUtils.isEmpty(street))
                        district = district + " - " + street;
                    if (!TextUtils.isEmpty(district)) {
                        locationText.setVisibility(View.VISIBLE);
                        locationText.setText(Html.fromHtml(formatLabel("看车地点:", district)));
                    } else {
                        locationText.setVisibility(View.GONE);
                    }
                }
                LinearLayout licenseRow = (LinearLayout) this.rootView.findViewById(ViewIds.secondDetailRow);
                // License date: license_year gets 年 appended, and license_math adds 月 only when it
                // parses above 0. Examples: "2010" with "0" gives "2010年", "2010" with "5" gives
                // "2010年5月", and an empty year with "5" gives "5月".
                if ((this.subType == 9) || (this.subType == 4)) {
                    licenseRow.setVisibility(View.GONE);
                } else {
                    TextView licenseText = (TextView) this.rootView.findViewById(ViewIds.secondDetailText);
                    String licenseYear = this.postData.getField("license_year");
                    String licenseMonth = this.postData.getField("license_math");
                    String licenseDate = "";
                    if (!TextUtils.isEmpty(licenseYear))
                        licenseDate = licenseYear + "年";
                    if ((!TextUtils.isEmpty(licenseMonth)) && (BitmapUtil.parseInt(licenseMonth, 0) > 0))
                        licenseDate = licenseDate + licenseMonth + "月";
                    if (!TextUtils.isEmpty(licenseDate)) {
                        licenseRow.setVisibility(View.VISIBLE);
                        licenseText.setText(Html.fromHtml(formatLabel("上牌日期:", licenseDate)));
                    } else {
                        licenseRow.setVisibility(View.GONE);
                    }
                }
            }
        } else if (this.pageType == 1) {
            // deal_type goes in parentheses as the price suffix; the breed row is shown when
            // minor_category_name is present.
            bindPrice("&nbsp;&nbsp;(" + this.postData.getField("deal_type") + ")");
            TextView breedText = (TextView) this.rootView.findViewById(ViewIds.firstDetailText);
            String breed = this.postData.getField("minor_category_name");
            if (!TextUtils.isEmpty(breed)) {
                breedText.setVisibility(View.VISIBLE);
                breedText.setText(Html.fromHtml(formatLabel("品种:", breed)));
            }
            bindDistrict();
        } else if ((this.pageType != 5) && (this.pageType != 4)) {
            // pageType 9 follows the same pattern as pageType 1 but without a price suffix and
            // with a category label.
            if (this.pageType == 9) {
                bindPrice("");
                TextView categoryText = (TextView) this.rootView.findViewById(ViewIds.firstDetailText);
                String category = this.postData.getField("minor_category_name");
                if (!TextUtils.isEmpty(category)) {
                    categoryText.setVisibility(View.VISIBLE);
                    categoryText.setText(Html.fromHtml(formatLabel("类别:", category)));
                }
                bindDistrict();
            } else if (this.pageType == 12) {
                LinearLayout topRow = (LinearLayout) this.rootView.findViewById(ViewIds.priceRow);
                TextView topText = (TextView) this.rootView.findViewById(ViewIds.priceText);
                TextView firstLine = (TextView) this.rootView.findViewById(ViewIds.firstDetailText);
                LinearLayout secondLineRow = (LinearLayout) this.rootView.findViewById(ViewIds.secondDetailRow);
                TextView secondLine = (TextView) this.rootView.findViewById(ViewIds.secondDetailText);
                TextView thirdLine = (TextView) this.rootView.findViewById(ViewIds.thirdDetailText);
                TextView fourthLine = (TextView) this.rootView.findViewById(ViewIds.fourthDetailText);
                // The top row and its text are shown or hidden together so no empty row frame
                // remains.
                if ((this.subType == 103) || (this.subType == 109)) {
                    String hometown = this.postData.getField("hometown");
                    if (!TextUtils.isEmpty(hometown)) {
                        topRow.setVisibility(View.VISIBLE);
                        topText.setVisibility(View.VISIBLE);
                        topText.setText(Html.fromHtml(formatLabel("家乡:", hometown)));
                    } else {
                        topRow.setVisibility(View.GONE);
                        topText.setVisibility(View.GONE);
                    }
                    String gender = this.postData.getField("gender1");
                    if (!TextUtils.isEmpty(gender)) {
                        firstLine.setVisibility(View.VISIBLE);
                        firstLine.setText(Html.fromHtml(formatLabel("性别:", gender)));
                    } else {
                        firstLine.setVisibility(View.GONE);
                    }
                } else if (this.subType == 102) {
                    String gender = this.postData.getField("gender1");
                    if (!TextUtils.isEmpty(gender)) {
                        topRow.setVisibility(View.VISIBLE);
                        topText.setVisibility(View.VISIBLE);
                        topText.setText(Html.fromHtml(formatLabel("性\u3000\u3000别:", gender)));
                    } else {
                        topRow.setVisibility(View.GONE);
                        topText.setVisibility(View.GONE);
                    }
                    String skill = this.postData.getField("skill");
                    if (!TextUtils.isEmpty(skill)) {
                        firstLine.setVisibility(View.VISIBLE);
                        firstLine.setText(Html.fromHtml(formatLabel("我的技能:", skill)));
                    } else {
                        firstLine.setVisibility(View.GONE);
                    }
                    String wantedSkill = this.postData.getField("user_tag");
                    if (!TextUtils.isEmpty(wantedSkill)) {
                        secondLineRow.setVisibility(View.VISIBLE);
                        secondLine.setText(Html.fromHtml(formatLabel("想学技能:", wantedSkill)));
                    } else {
                        secondLineRow.setVisibility(View.GONE);
                    }
                    // Subtype 102 always shows the condition row; gender2 and age2 are inserted as
                    // stored, giving "性别-X，年龄-Y".
                    String friendCondition = formatLabel("交友条件:", "性别-" + this.postData.getField("gender2") + "，年龄-" + this.postData.getField("age2"));
                    thirdLine.setVisibility(View.VISIBLE);
                    thirdLine.setText(Html.fromHtml(friendCondition));
                } else if (this.subType == 6) {
                    String address = this.postData.getField("address");
                    if (!TextUtils.isEmpty(address)) {
                        topRow.setVisibility(View.VISIBLE);
                        topText.setVisibility(View.VISIBLE);
                        topText.setText(Html.fromHtml(formatLabel("地\u3000\u3000点:", address)));
                    } else {
                        topRow.setVisibility(View.GONE);
                        topText.setVisibility(View.GONE);
                    }
                    String beginDate = this.postData.getField("begindate");
                    // Times are composed as "date h:M" before the check, but a row is shown only
                    // when its date part is non-empty; hour and minute are inserted as stored,
                    // without padding.
                    String beginTime = beginDate + " " + this.postData.getField("begin_h") + ":" + this.postData.getField("begin_M");
                    if (!TextUtils.isEmpty(beginDate)) {
                        firstLine.setVisibility(View.VISIBLE);
                        firstLine.setText(Html.fromHtml(formatLabel("开始时间:", beginTime)));
                    } else {
                        firstLine.setVisibility(View.GONE);
                    }
                    String endDate = this.postData.getField("enddate");
                    String endTime = endDate + " " + this.postData.getField("end_h") + ":" + this.postData.getField("end_M");
                    if (!TextUtils.isEmpty(endDate)) {
                        secondLineRow.setVisibility(View.VISIBLE);
                        secondLine.setText(Html.fromHtml(formatLabel("结束时间:", endTime)));
                    } else {
                        secondLineRow.setVisibility(View.GONE);
                    }
                    String cost = this.postData.getField("const_type");
                    if (!TextUtils.isEmpty(cost)) {
                        thirdLine.setVisibility(View.VISIBLE);
                        thirdLine.setText(Html.fromHtml(formatLabel("费\u3000\u3000用:", cost)));
                    } else {
                        thirdLine.setVisibility(View.GONE);
                    }
                    String memberCount = this.postData.getField("member_num");
                    if (!TextUtils.isEmpty(memberCount)) {
                        fourthLine.setVisibility(View.VISIBLE);
                        fourthLine.setText(Html.fromHtml(formatLabel("人\u3000\u3000数:", memberCount)));
                    } else {
                        fourthLine.setVisibility(View.GONE);
                    }
                } else {
                    // Other pageType 12 subtypes show no detail rows. The image section is hidden
                    // unless the thumbnail strip is on screen; updateImageArea ran earlier in this
                    // pass, so scrollView is set whenever a strip has been loaded.
                    View imageSection = this.rootView.findViewById(ViewIds.imageSection);
                    View imageDivider = this.rootView.findViewById(ViewIds.imageDivider);
                    if ((this.scrollView == null) || (!this.scrollView.isShown()))
                        imageSection.setVisibility(View.GONE);
                    imageDivider.setVisibility(View.GONE);
                }
            } else if (this.pageType == 10) {
                // pageType 10 uses the same price suffix and district row as pageType 1, without
                // the breed line.
                bindPrice("&nbsp;&nbsp;(" + this.postData.getField("deal_type") + ")");
                bindDistrict();
            } else if ((this.pageType == 11) || (this.pageType == 8)) {
                // pageTypes 11 and 8 show findjob_salary in the price row, then birthdate,
                // findjob_sex, findjob_period, findjob_degree, TargetPositions and the district
                // across the first six detail rows.
                LinearLayout salaryRow = (LinearLayout) this.rootView.findViewById(ViewIds.priceRow);
                TextView salaryText = (TextView) this.rootView.findViewById(ViewIds.priceText);
                String salary = this.postData.getField("findjob_salary");
                if (!TextUtils.isEmpty(salary)) {
                    salaryText.setText(Html.fromHtml(formatLabel("期望薪资:", salary)));
                    salaryRow.setVisibility(View.VISIBLE);
                } else {
                    salaryRow.setVisibility(View.GONE);
                }
                TextView birthdateText = (TextView) this.rootView.findViewById(ViewIds.firstDetailText);
                String birthdate = this.postData.getField("birthdate");
                if (!TextUtils.isEmpty(birthdate)) {
                    birthdateText.setText(Html.fromHtml(formatLabel("出生日期:", birthdate)));
                    birthdateText.setVisibility(View.VISIBLE);
                } else {
                    birthdateText.setVisibility(View.GONE);
                }
                LinearLayout genderRow = (LinearLayout) this.rootView.findViewById(ViewIds.secondDetailRow);
                TextView genderText = (TextView) this.rootView.findViewById(ViewIds.secondDetailText);
                String gender = this.postData.getField("findjob_sex");
                if (!TextUtils.isEmpty(gender)) {
                    genderText.setText(Html.fromHtml(formatLabel("性\u3000\u3000别:", gender)));
                    genderRow.setVisibility(View.VISIBLE);
                } else {
                    genderRow.setVisibility(View.GONE);
                }
                TextView periodText = (TextView) this.rootView.findViewById(ViewIds.thirdDetailText);
                String period = this.postData.getField("findjob_period");
                if (!TextUtils.isEmpty(period)) {
                    periodText.setText(Html.fromHtml(formatLabel("工作年限:", period)));
                    periodText.setVisibility(View.VISIBLE);
                } else {
                    periodText.setVisibility(View.GONE);
                }
                TextView degreeText = (TextView) this.rootView.findViewById(ViewIds.fourthDetailText);
                String degree = this.postData.getField("findjob_degree");
                if (!TextUtils.isEmpty(degree)) {
                    degreeText.setText(Html.fromHtml(formatLabel("学\u3000\u3000历:", degree)));
                    degreeText.setVisibility(View.VISIBLE);
                } else {
                    degreeText.setVisibility(View.GONE);
                }
                TextView positionText = (TextView) this.rootView.findViewById(ViewIds.fifthDetailText);
                String positions = this.postData.getField("TargetPositions");
                if (!TextUtils.isEmpty(positions)) {
                    positionText.setText(Html.fromHtml(formatLabel("期望职位:", positions)));
                    positionText.setVisibility(View.VISIBLE);
                } else {
                    positionText.setVisibility(View.GONE);
                }
                TextView districtText = (TextView) this.rootView.findViewById(ViewIds.sixthDetailText);
                String district = this.postData.getField("district_name");
                String street = this.postData.getField("street_name");
                if (TextUtils.isEmpty(district))
                    district = "";
                if (!TextUtils.isEmpty(street))
                    district = district + " - " + street;
                if (!TextUtils.isEmpty(district)) {
                    districtText.setText(Html.fromHtml(formatLabel("区\u3000\u3000域:", district)));
                    districtText.setVisibility(View.VISIBLE);
                } else {
                    districtText.setVisibility(View.GONE);
                }
            }
        } else {
            // Remaining types 5 and 4: the image section is first hidden, then reopened by the
            // credibility row or the propagandize row, so it ends visible only when at least one
            // of them has content.
            View imageSection = this.rootView.findViewById(ViewIds.imageSection);
            imageSection.setVisibility(View.GONE);
            this.rootView.findViewById(ViewIds.imageDivider).setVisibility(View.GONE);
            LinearLayout credibilityRow = (LinearLayout) this.rootView.findViewById(ViewIds.credibilityRow);
            // credibility is parsed with 0 as the default; 0 or below hides its row.
            int credibility = BitmapUtil.parseInt(this.postData.getField("credibility"), 0);
            if (credibility > 0) {
                ((TextView) this.rootView.findViewById(ViewIds.credibilityLabel)).setText("诚信等级:  ");
                RatingBar ratingBar = (RatingBar) this.rootView.findViewById(ViewIds.credibilityRatingBar);
                // Star count and rating are both set to the credibility value, so every star is
                // filled; credibility 3 shows three full stars.
                ratingBar.setNumStars(credibility);
                ratingBar.setRating(credibility);
                imageSection.setVisibility(View.VISIBLE);
                credibilityRow.setVisibility(View.VISIBLE);
            } else {
                credibilityRow.setVisibility(View.GONE);
            }
            TextView purposeText = (TextView) this.rootView.findViewById(ViewIds.firstDetailText);
            String purpose = this.postData.getField("propagandize");
            if (!TextUtils.isEmpty(purpose)) {
                purposeText.setText(Html.fromHtml(formatLabel("服务宗旨:", purpose)));
                imageSection.setVisibility(View.VISIBLE);
                purposeText.setVisibility(View.VISIBLE);
            } else {
                purposeText.setVisibility(View.GONE);
            }
        }
        if (this.pageType == 6) {
            // The extra panel is hidden first and each field that shows turns it back on, so it
            // ends visible only when at least one of the six fields has content.
            LinearLayout extraPanel = (LinearLayout) this.rootView.findViewById(ViewIds.extraInfoPanel);
            extraPanel.setVisibility(View.GONE);
            TextView brandText = (TextView) this.rootView.findViewById(ViewIds.firstExtraText);
            TextView seriesText = (TextView) this.rootView.findViewById(ViewIds.secondExtraText);
            TextView mileageText = (TextView) this.rootView.findViewById(ViewIds.thirdExtraText);
            TextView engineText = (TextView) this.rootView.findViewById(ViewIds.fourthExtraText);
            TextView gearboxText = (TextView) this.rootView.findViewById(ViewIds.fifthExtraText);
            TextView colorText = (TextView) this.rootView.findViewById(ViewIds.sixthExtraText);
            String brand = this.postData.getField("minor_category_name");
            if (!TextUtils.isEmpty(brand)) {
                brandText.setText(Html.fromHtml(formatLabel("品\u3000\u3000牌:", brand)));
                brandText.setVisibility(View.VISIBLE);
                extraPanel.setVisibility(View.VISIBLE);
            } else {
                brandText.setVisibility(View.GONE);
            }
            String series = this.postData.getField("tag_name");
            if (!TextUtils.isEmpty(series)) {
                seriesText.setText(Html.fromHtml(formatLabel("车\u3000\u3000系:", series)));
                seriesText.setVisibility(View.VISIBLE);
                extraPanel.setVisibility(View.VISIBLE);
            } else {
                seriesText.setVisibility(View.GONE);
            }
            String mileage = this.postData.getField("road_haul");
            // Mileage "0" is treated as missing; otherwise 万公里 is appended.
            if ((!TextUtils.isEmpty(mileage)) && (!mileage.equals("0"))) {
                mileageText.setText(Html.fromHtml(formatLabel("行驶里程:", mileage + "万公里")));
                mileageText.setVisibility(View.VISIBLE);
                extraPanel.setVisibility(View.VISIBLE);
            } else {
                mileageText.setVisibility(View.GONE);
            }
            String displacement = this.postData.getField("air_displacement");
            if (!TextUtils.isEmpty(displacement)) {
                // Subtype 32 labels air_displacement with 发动机 and the suffix 马力; every other
                // subtype uses 排气量 and the suffix "L".
                if (this.subType == 32)
                    engineText.setText(Html.fromHtml(formatLabel("发&nbsp;&nbsp;动&nbsp;&nbsp;机:", displacement + "马力")));
                else
                    engineText.setText(Html.fromHtml(formatLabel("排&nbsp;&nbsp;气&nbsp;&nbsp;量:", displacement + "L")));
                engineText.setVisibility(View.VISIBLE);
                extraPanel.setVisibility(View.VISIBLE);
            } else {
                engineText.setVisibility(View.GONE);
            }
            String gearbox = this.postData.getField("gearbox");
            // A gearbox value of 不限 is treated as missing.
            if ((!TextUtils.isEmpty(gearbox)) && (!gearbox.equals("不限"))) {
                gearboxText.setText(Html.fromHtml(formatLabel("变&nbsp;&nbsp;速&nbsp;&nbsp;箱:", gearbox)));
                gearboxText.setVisibility(View.VISIBLE);
                extraPanel.setVisibility(View.VISIBLE);
            } else {
                gearboxText.setVisibility(View.GONE);
            }
            String color = this.postData.getField("car_color");
            if (!TextUtils.isEmpty(color)) {
                colorText.setText(Html.fromHtml(formatLabel("车辆颜色:", color)));
                colorText.setVisibility(View.VISIBLE);
                extraPanel.setVisibility(View.VISIBLE);
            } else {
                colorText.setVisibility(View.GONE);
            }
        } else if ((this.pageType == 5) || (this.pageType == 4)) {
            bindBusiness();
        }
        // The facility checklist applies only to pageType 7 subtypes 1 and 3.
        if ((this.pageType == 7) && ((this.subType == 1) || (this.subType == 3)))
            bindFacilities();
        // Community section for pageType 7 subtypes 1, 5 and 3, hidden whenever the activity's
        // bizType is 16.
        if ((this.pageType == 7) && ((this.subType == 1) || (this.subType == 5) || (this.subType == 3))) {
            View communitySection = this.rootView.findViewById(ViewIds.communitySection);
            if (this.activity.bizType == 16) {
                communitySection.setVisibility(View.GONE);
            } else {
                communitySection.setVisibility(View.VISIBLE);
                LinearLayout nameRow = (LinearLayout) this.rootView.findViewById(ViewIds.communityNameRow);
                TextView nameText = (TextView) this.rootView.findViewById(ViewIds.communityNameText);
                ImageView nameArrow = (ImageView) this.rootView.findViewById(ViewIds.communityArrow);
                String communityName = this.postData.getField("xiaoqu");
                String pinyin = this.postData.getField("pinyin");
                String cityDomain;
                // domain is preferred as the city key passed to XiaoquClickListener, and city is
                // the fallback when domain is empty.
                if (TextUtils.isEmpty(this.postData.getField("domain"))) {
                    cityDomain = this.postData.getField("city");
                } else {
                    cityDomain = this.postData.getField("domain");
                }
                if (!TextUtils.isEmpty(communityName)) {
                    nameText.setText(Html.fromHtml(formatLabel("名称:", communityName)));
                    nameRow.setVisibility(View.VISIBLE);
                    nameArrow.setVisibility(View.VISIBLE);
                    // The name row opens the community only when both pinyin and a city key exist;
                    // otherwise it is made non-clickable and its arrow hidden, while the name
                    // still shows.
                    if ((!TextUtils.isEmpty(pinyin)) && (!TextUtils.isEmpty(cityDomain)))
                        nameRow.setOnClickListener(new XiaoquClickListener(this, cityDomain, pinyin));
                    else {
                        nameRow.setClickable(false);
                        nameArrow.setVisibility(View.GONE);
                    }
                } else {
                    nameRow.setVisibility(View.GONE);
                }
                // Subtype 5 shows "--" in the placeholder color here; refreshData replaces it with
                // avg_price when the newer record has one.
                if (this.subType == 5) {
                    ((LinearLayout) this.rootView.findViewById(ViewIds.averagePriceRow)).setVisibility(View.VISIBLE);
                    TextView averagePrice = (TextView) this.rootView.findViewById(ViewIds.averagePriceText);
                    averagePrice.setText("--");
                    averagePrice.setTextColor(this.activity.getResources().getColor(ColorIds.placeholderTextColor));
                }
                LinearLayout addressRow = (LinearLayout) this.rootView.findViewById(ViewIds.communityAddressRow);
                TextView addressText = (TextView) this.rootView.findViewById(ViewIds.communityAddressText);
                ImageView mapArrow = (ImageView) this.rootView.findViewById(ViewIds.communityMapArrow);
                String communityAddress = this.postData.getField("xiaoqu_address");
                if (!TextUtils.isEmpty(communityAddress)) {
                    addressText.setText(Html.fromHtml(formatLabel("地址:", communityAddress)));
                    addressRow.setVisibility(View.VISIBLE);
                } else {
                    addressRow.setVisibility(View.GONE);
                }
                // The address text depends only on xiaoqu_address, while the tap-to-map behaviour
                // depends only on getLatLng returning a non-empty string.
                String latLng = this.postData.getLatLng();
                if ((latLng != null) && (latLng.length() > 0)) {
                    mapArrow.setVisibility(View.VISIBLE);
                    addressRow.setOnClickListener(new ViewClickListener(this));
                } else {
                    addressRow.setClickable(false);
                    mapArrow.setVisibility(View.GONE);
                }
            }
        }
        // Shared tail for every page type: description, contact section and detail link.
        bindDescription();
        bindContact();
        // Reviews only for pageType 5, recommendations for 7, 14 and 6, and the bottom action bar
        // for everything except 5 and 4.
        if (this.pageType == 5)
            bindReview();
        bindDetailLink();
        if ((this.pageType == 7) || (this.pageType == 14) || (this.pageType == 6))
            bindRecommend();
        if ((this.pageType != 5) && (this.pageType != 4))
            bindBottomBar();
        // Last step; bindContactBar sets equal button weights and then calls bindOwnerRating and
        // bindChatButton, which may change them.
        bindContactBar();
    }

    /**
     * Partial rebind with a newer record. Unlike bindData it leaves galleryAdapter, imageIndex and
     * the scroll position alone, and it skips the title, price, detail rows and contact section;
     * only the sections called below are refreshed. A null record returns at once.
     */
    public void refreshData(PostData2 data) {
        if (data == null) {
            return;
        }
        this.postData = data;
        // Same image-area choice by pageType as in bindData.
        if ((this.pageType == 7) || (this.pageType == 6) || (this.pageType == 1))
            bindGallery();
        else if ((this.pageType != 5) && (this.pageType != 4) && (this.pageType != 9))
            updateImageArea();
        else
            hideImageArea();
        bindViewCount();
        if ((this.pageType == 5) || (this.pageType == 4))
            bindBusiness();
        bindDescription();
        // When avg_price is present it replaces the "--" placeholder with a per-square-metre value
        // in the average price color; when absent, the placeholder and its color stay.
        if (this.subType == 5) {
            TextView averagePriceText = (TextView) this.rootView.findViewById(ViewIds.averagePriceText);
            String averagePrice = this.postData.getField("avg_price");
            if (!TextUtils.isEmpty(averagePrice)) {
                averagePriceText.setText(averagePrice + "元/㎡");
                averagePriceText.setTextColor(this.activity.getResources().getColor(ColorIds.averagePriceColor));
            }
        }
        if (this.pageType == 5)
            bindReview();
        if ((this.pageType == 7) || (this.pageType == 14) || (this.pageType == 6))
            bindRecommend();
        // These redo the owner and chat parts of the contact bar without rerunning bindContactBar,
        // so its name text and call button keep their earlier state.
        bindOwnerRating();
        bindChatButton();
    }

    /**
     * Fills the gallery from getThumbUrls when available, otherwise with image_count placeholder
     * entries, and wires selection and click listeners that share that list. Synchronized on the
     * binder, as is loadImageStrip.
     */
    private synchronized void bindGallery() {
        View gallerySection = this.rootView.findViewById(ViewIds.gallerySection);
        this.rootView.findViewById(ViewIds.imageDivider).setVisibility(View.GONE);
        // image_count decides whether the gallery appears at all; when thumbnail URLs are present
        // the list length comes from the URLs, not from this count.
        int imageCount = BitmapUtil.parseInt(this.postData.getField("image_count"), 0);
        if (imageCount > 0) {
            Gallery gallery = (Gallery) this.rootView.findViewById(ViewIds.gallery);
            TextView indexText = (TextView) this.rootView.findViewById(ViewIds.galleryIndexText);
            String[] thumbUrls = this.postData.getThumbUrls();
            Vector images = new Vector(imageCount);
            if ((thumbUrls != null) && (thumbUrls.length != 0)) {
                for (String url : thumbUrls) {
                    if ((url != null) && (!url.startsWith("http://")))
                        url = "http://images.example/" + url;
                    images.add(url);
                }
                if (images.size() > 0) {
                    // Integer addition happens before string concatenation, so index 0 with five
                    // images reads "1/5".
                    indexText.setText(this.imageIndex + 1 + "/" + images.size());
                    // The adapter is created once after bindData cleared it; later calls only swap
                    // its list through setImages.
                    if (this.galleryAdapter == null) {
                        this.galleryAdapter = new GalleryAdapter(this.activity);
                        gallery.setAdapter(this.galleryAdapter);
                    }
                    this.galleryAdapter.setImages(images);
                }
            } else {
                // No thumbnail URLs yet: fill with placeholder entries, one per image.
                for (int index = 0; index < imageCount; index++)
                    images.add("wap.example");
                indexText.setText(this.imageIndex + 1 + "/" + images.size());
                // Without URLs a new adapter is created on every call, replacing any earlier one.
                this.galleryAdapter = new GalleryAdapter(this.activity);
                gallery.setAdapter(this.galleryAdapter);
                this.galleryAdapter.setImages(images);
            }
            // Listeners are replaced on each call and get this same list, so the index label and
            // the click handler see the entries the adapter shows.
            gallerySection.setVisibility(View.VISIBLE);
            gallery.setOnItemSelectedListener(new GalleryPageSelectedListener(this, indexText, images));
            gallery.setOnItemClickListener(new ImageClickListener(this, images));
        } else {
            gallerySection.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the title, the three badge icons, the post time and the view count; the title row
     * hides when the title is empty.
     */
    public final void bindTitle() {
        TextView titleText = (TextView) this.rootView.findViewById(ViewIds.titleText);
        String title = this.postData.getField("title");
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
            titleText.setVisibility(View.VISIBLE);
        } else {
            titleText.setVisibility(View.GONE);
        }
        ImageView premierIcon = (ImageView) this.rootView.findViewById(ViewIds.premierIcon);
        String premierStatus = this.postData.getField("premier_status");
        // The premier icon shows only for premier_status "102", and tapping it opens
        // TrustHouseClickListener.
        if ((!TextUtils.isEmpty(premierStatus)) && (premierStatus.equals("102"))) {
            premierIcon.setVisibility(View.VISIBLE);
            premierIcon.setOnClickListener(new TrustHouseClickListener(this));
        } else {
            premierIcon.setVisibility(View.GONE);
        }
        ImageView dingIcon = (ImageView) this.rootView.findViewById(ViewIds.dingIcon);
        if (this.postData.hasDingTag())
            dingIcon.setVisibility(View.VISIBLE);
        else
            dingIcon.setVisibility(View.GONE);
        ImageView hotIcon = (ImageView) this.rootView.findViewById(ViewIds.hotIcon);
        if (this.postData.hasHotTag())
            hotIcon.setVisibility(View.VISIBLE);
        else
            hotIcon.setVisibility(View.GONE);
        ((LinearLayout) this.rootView.findViewById(ViewIds.postInfoRow)).setVisibility(View.VISIBLE);
        TextView timeText = (TextView) this.rootView.findViewById(ViewIds.postTimeText);
        // pageTypes 5 and 4 show show_time as stored; the others read postunixtime as seconds,
        // multiply by 1000 to milliseconds and format it as yyyy-MM-dd through DateUtils.
        if ((this.pageType == 5) || (this.pageType == 4)) {
            String showTime = this.postData.getField("show_time");
            if (!TextUtils.isEmpty(showTime)) {
                timeText.setText("更新时间:  " + showTime);
                timeText.setVisibility(View.VISIBLE);
            } else {
                timeText.setVisibility(View.GONE);
            }
        } else {
            String postTime = this.postData.getField("postunixtime");
            if (!TextUtils.isEmpty(postTime)) {
                timeText.setText("发布时间:  " + DateUtils.format(Long.parseLong(postTime) * 1000L, "yyyy-MM-dd"));
                timeText.setVisibility(View.VISIBLE);
            } else {
                timeText.setVisibility(View.GONE);
            }
        }
        // The view count is bound here and again by refreshData, so it can be refreshed without
        // rebinding the title.
        bindViewCount();
    }

    /**
     * Hides the row when view_times is empty; otherwise the value is shown as stored after a fixed
     * label.
     */
    public final void bindViewCount() {
        TextView viewCountText = (TextView) this.rootView.findViewById(ViewIds.viewCountText);
        String viewTimes = this.postData.getField("view_times");
        if (!TextUtils.isEmpty(viewTimes)) {
            viewCountText.setText("浏览次数:  " + viewTimes);
            viewCountText.setVisibility(View.VISIBLE);
        } else {
            viewCountText.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the image section and loads the thumbnail strip under rootView when image_count is
     * above 0. With no images only the divider is hidden; the section keeps whatever visibility it
     * had.
     */
    public void updateImageArea() {
        View imageSection = this.rootView.findViewById(ViewIds.imageSection);
        View imageDivider = this.rootView.findViewById(ViewIds.imageDivider);
        int imageCount = BitmapUtil.parseInt(this.postData.getField("image_count"), 0);
        if (imageCount > 0) {
            imageSection.setVisibility(View.VISIBLE);
            // In pageType 12 the divider is hidden for subtypes 1 to 5 and 7 and shown for the
            // rest; every other page type shows it.
            if (this.pageType == 12) {
                if ((this.subType != 1) && (this.subType != 2) && (this.subType != 3) && (this.subType != 4) && (this.subType != 5)
                    && (this.subType != 7))
                    imageDivider.setVisibility(View.VISIBLE);
                else
                    imageDivider.setVisibility(View.GONE);
            } else
                imageDivider.setVisibility(View.VISIBLE);
            loadImageStrip(this.rootView, imageCount);
        } else {
            imageDivider.setVisibility(View.GONE);
        }
    }

    /**
     * Album variant called from bindDescription: loads the strip inside the album container, so
     * scrollView and imageContainer then point at the album strip, and scrollToImage moves that
     * one.
     */
    public final void showImageStrip() {
        View albumSection = this.rootView.findViewById(ViewIds.albumSection);
        View albumContainer = this.rootView.findViewById(ViewIds.albumContainer);
        View albumDivider = this.rootView.findViewById(ViewIds.albumDivider);
        int imageCount = BitmapUtil.parseInt(this.postData.getField("image_count"), 0);
        if (imageCount > 0) {
            albumSection.setVisibility(View.VISIBLE);
            loadImageStrip(albumContainer, imageCount);
            albumDivider.setVisibility(View.VISIBLE);
        } else {
            albumSection.setVisibility(View.GONE);
            albumDivider.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds a horizontal thumbnail strip: one inflated image per entry, each loaded through
     * ImageManager and wired to open at its own index.
     */
    private synchronized void loadImageStrip(View parent, int imageCount) {
        // Lookups start from the given parent, so the same item ids work both in the image section
        // and in the album container.
        this.scrollView = ((HorizontalScrollView) parent.findViewById(ViewIds.imageScrollView));
        this.imageContainer = ((ViewGroup) this.scrollView.findViewById(ViewIds.imageStrip));
        if (imageCount > 0) {
            // The requested image size is each thumb dimension minus 4 pixels; the margin is 8dp
            // converted to pixels, for example 24 px at density 3.
            int thumbWidth = this.activity.getResources().getDimensionPixelSize(DimenIds.thumbWidth) - 4;
            int thumbHeight = this.activity.getResources().getDimensionPixelSize(DimenIds.thumbHeight) - 4;
            int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8.0F, this.activity.getResources().getDisplayMetrics());
            Vector images = new Vector(imageCount);
            String[] thumbUrls = this.postData.getThumbUrls();
            // Relative entries get the fixed image host prefix; with no URLs, image_count
            // placeholder entries are used instead.
            if ((thumbUrls != null) && (thumbUrls.length != 0)) {
                for (String url : thumbUrls) {
                    if (!url.startsWith("http://"))
                        url = "http://images.example/" + url;
                    images.add(url);
                }
            } else {
                for (int index = 0; index < imageCount; index++)
                    images.add("wap.example");
            }
            // Old thumbnails are removed first so that a rebind does not append to the previous
            // record's strip.
            this.imageContainer.removeAllViews();
            for (int index = 0; index < images.size(); index++) {
                ImageView imageView = (ImageView) this.inflater.inflate(LayoutIds.detailImageItem, this.imageContainer, false);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                // Only the first item gets a left margin and every item gets a right margin,
                // giving even spacing: margin, item, margin, item, margin.
                if (index == 0)
                    layoutParams.leftMargin = margin;
                layoutParams.rightMargin = margin;
                this.imageContainer.addView(imageView);
                ImageTask imageTask = new ImageTask();
                String url = (String) images.get(index);
                imageTask.imageUrl = BitmapUtil.getSizedImageUrl(url, thumbWidth, thumbHeight);
                imageTask.subDir = "postImage";
                // Entries that are full URLs show the failure drawable if loading fails;
                // placeholder entries use the placeholder drawable for both states.
                if ((url != null) && (url.startsWith("http://")))
                    ImageManager.getInstance().display(imageTask, imageView, Integer.valueOf(DrawableIds.imagePlaceholder),
                        Integer.valueOf(DrawableIds.imageFailed));
                else
                    ImageManager.getInstance().display(imageTask, imageView, Integer.valueOf(DrawableIds.imagePlaceholder),
                        Integer.valueOf(DrawableIds.imagePlaceholder));
                // Each thumbnail's listener gets the full list and its own index.
                imageView.setOnClickListener(new ImageIndexClickListener(this, images, index));
            }
            this.scrollView.setVisibility(View.VISIBLE);
        } else {
            this.scrollView.setVisibility(View.GONE);
        }
    }

    /**
     * Used by pageTypes 5, 4 and 9: the image section stays visible because it holds other rows,
     * but its scroll strip and divider are hidden.
     */
    private void hideImageArea() {
        HorizontalScrollView imageScrollView = (HorizontalScrollView) this.rootView.findViewById(ViewIds.imageScrollView);
        View imageSection = this.rootView.findViewById(ViewIds.imageSection);
        View imageDivider = this.rootView.findViewById(ViewIds.imageDivider);
        imageScrollView.setVisibility(View.GONE);
        imageSection.setVisibility(View.VISIBLE);
        imageDivider.setVisibility(View.GONE);
    }

    /**
     * Scrolls the current strip so the given thumbnail sits at the left edge; a negative position,
     * an unloaded strip or an empty container returns without scrolling.
     */
    public final void scrollToImage(int position) {
        if ((position < 0) || (this.scrollView == null) || (this.imageContainer == null) || (this.imageContainer.getChildCount() <= 0))
            return;
        int childWidth = this.imageContainer.getChildAt(0).getWidth();
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8.0F, this.activity.getResources().getDisplayMetrics());
        // A position past the last child is ignored as well.
        if ((position < 0) || (position >= this.imageContainer.getChildCount()))
            return;
        // The offset treats every item as the first child's width plus one margin. Example:
        // position 2, width 100 px, margin 24 px gives 2 × 124 = 248 px.
        int offset = position * (childWidth + margin);
        this.scrollView.scrollTo(offset, 0);
    }

    /**
     * Concatenates huxing_shi, huxing_ting and huxing_wei without separators, skipping any value
     * that is empty or starts with "0". Example: "2", "0", "1" gives "21"; all skipped gives "".
     */
    private String buildLayoutText() {
        StringBuilder layoutText = new StringBuilder(3);
        String rooms = this.postData.getField("huxing_shi");
        String halls = this.postData.getField("huxing_ting");
        String bathrooms = this.postData.getField("huxing_wei");
        if ((!TextUtils.isEmpty(rooms)) && (!rooms.startsWith("0")))
            layoutText.append(rooms);
        if ((!TextUtils.isEmpty(halls)) && (!halls.startsWith("0")))
            layoutText.append(halls);
        if ((!TextUtils.isEmpty(bathrooms)) && (!bathrooms.startsWith("0")))
            layoutText.append(bathrooms);
        return layoutText.toString();
    }

    /**
     * Always shows the price row. An empty price or 面议 gets a fixed gray label with an orange 面议;
     * any other price is wrapped in an orange font tag, the suffix is added, and the markup goes
     * through PostData2.buildPriceSpan.
     */
    private void bindPrice(String suffix) {
        LinearLayout priceRow = (LinearLayout) this.rootView.findViewById(ViewIds.priceRow);
        TextView priceText = (TextView) this.rootView.findViewById(ViewIds.priceText);
        String price = this.postData.getPriceText();
        if ((TextUtils.isEmpty(price)) || (price.equals("面议"))) {
            priceText.setText(Html.fromHtml("<font color='#7F7F7F'>价\u3000\u3000格:</font>&nbsp;&nbsp;" + "<font color='#FF5500'>面议</font>"
                + suffix));
        } else {
            price = "<font color='#ff7733'>" + this.postData.getPriceText() + "</font>" + suffix;
            priceText.setText(PostData2.buildPriceSpan(price));
        }
        priceRow.setVisibility(View.VISIBLE);
    }

    /**
     * Second-row district for pageTypes 14, 1, 9 and 10: "district - street", hidden only when
     * both are empty; an empty district with street "B" gives " - B".
     */
    private void bindDistrict() {
        View districtRow = this.rootView.findViewById(ViewIds.secondDetailRow);
        TextView districtText = (TextView) this.rootView.findViewById(ViewIds.secondDetailText);
        String district = this.postData.getField("district_name");
        String street = this.postData.getField("street_name");
        if (TextUtils.isEmpty(district))
            district = "";
        if (!TextUtils.isEmpty(street))
            district = district + " - " + street;
        if (!TextUtils.isEmpty(district)) {
            districtText.setText(Html.fromHtml(formatLabel("区域:", district)));
            districtRow.setVisibility(View.VISIBLE);
        } else {
            districtRow.setVisibility(View.GONE);
        }
    }

    /**
     * Shop details for pageTypes 5 and 4: the extra panel is forced visible, its first four texts
     * hold business scope, service area, hours and address, and the quotation row depends on the
     * record's quotation tag.
     */
    private void bindBusiness() {
        ((LinearLayout) this.rootView.findViewById(ViewIds.extraInfoPanel)).setVisibility(View.VISIBLE);
        TextView scopeText = (TextView) this.rootView.findViewById(ViewIds.firstExtraText);
        String scope = this.postData.getField("businessScope");
        if (!TextUtils.isEmpty(scope)) {
            scopeText.setText(Html.fromHtml(formatLabel("提供服务:", scope)));
            scopeText.setVisibility(View.VISIBLE);
        } else {
            scopeText.setVisibility(View.GONE);
        }
        TextView serviceAreaText = (TextView) this.rootView.findViewById(ViewIds.secondExtraText);
        String serviceArea = this.postData.getField("serviceArea");
        if (!TextUtils.isEmpty(serviceArea)) {
            serviceAreaText.setText(Html.fromHtml(formatLabel("服务范围:", serviceArea)));
            serviceAreaText.setVisibility(View.VISIBLE);
        } else {
            serviceAreaText.setVisibility(View.GONE);
        }
        TextView businessTimeText = (TextView) this.rootView.findViewById(ViewIds.thirdExtraText);
        String businessTime = this.postData.getField("businessTime");
        if (!TextUtils.isEmpty(businessTime)) {
            // Hours made only of whitespace are treated as missing.
            String trimmedTime = businessTime.trim();
            if (!TextUtils.isEmpty(trimmedTime)) {
                businessTimeText.setText(Html.fromHtml(formatLabel("营业时间:", trimmedTime)));
                businessTimeText.setVisibility(View.VISIBLE);
            } else {
                businessTimeText.setVisibility(View.GONE);
            }
        } else {
            businessTimeText.setVisibility(View.GONE);
        }
        TextView addressText = (TextView) this.rootView.findViewById(ViewIds.fourthExtraText);
        String address = this.postData.getField("address");
        if (!TextUtils.isEmpty(address)) {
            // The address row needs address itself; city, district and street are joined with "-"
            // before it, and a street of 其他 is skipped. Example: "C", "D", "其他", "5号" gives "C-D
            // 5号".
            String city = this.postData.getField("city");
            String district = this.postData.getField("district_name");
            String street = this.postData.getField("street_name");
            StringBuilder fullAddress = new StringBuilder(4);
            if (!TextUtils.isEmpty(city))
                fullAddress.append(city);
            if (!TextUtils.isEmpty(district)) {
                if (fullAddress.length() > 0)
                    fullAddress.append("-");
                fullAddress.append(district);
            }
            if ((!TextUtils.isEmpty(street)) && (!street.equals("其他"))) {
                if (fullAddress.length() > 0)
                    fullAddress.append("-");
                fullAddress.append(street);
            }
            // A single space separates the location prefix from the address, and is added only
            // when a prefix exists.
            if (fullAddress.length() > 0)
                fullAddress.append(" ");
            addressText.setText(Html.fromHtml(formatLabel("营业地址:", fullAddress.append(address).toString())));
            addressText.setVisibility(View.VISIBLE);
        } else {
            addressText.setVisibility(View.GONE);
        }
        View quotationDivider = this.rootView.findViewById(ViewIds.quotationDivider);
        LinearLayout quotationRow = (LinearLayout) this.rootView.findViewById(ViewIds.quotationRow);
        TextView quotationText = (TextView) this.rootView.findViewById(ViewIds.quotationText);
        View noQuotationSpacer = this.rootView.findViewById(ViewIds.noQuotationSpacer);
        // The divider and row toggle together, and a spacer is shown in their place when there is
        // no quotation.
        if (this.postData.hasQuotationTag()) {
            quotationDivider.setVisibility(View.VISIBLE);
            quotationRow.setVisibility(View.VISIBLE);
            noQuotationSpacer.setVisibility(View.GONE);
            quotationText.setText(Html.fromHtml(formatLabel("报&nbsp;&nbsp;价&nbsp;&nbsp;单:", "明码标价、真实可靠")));
            quotationRow.setOnClickListener(new QuotationClickListener(this));
        } else {
            quotationDivider.setVisibility(View.GONE);
            quotationRow.setVisibility(View.GONE);
            noQuotationSpacer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The panel holds TextViews tagged with facility names. All listed names are first reset to
     * the unchecked drawable so a previous record's marks do not remain, then each name in the
     * comma-separated peizhi field gets the checked one; a name without a matching tagged TextView
     * fails the instanceof check and is skipped.
     */
    private void bindFacilities() {
        View facilitiesPanel = this.rootView.findViewById(ViewIds.facilitiesPanel);
        String facilities = this.postData.getField("peizhi");
        if (!TextUtils.isEmpty(facilities)) {
            Drawable uncheckedDrawable = this.activity.getResources().getDrawable(DrawableIds.facilityUnchecked);
            Drawable checkedDrawable = this.activity.getResources().getDrawable(DrawableIds.facilityChecked);
            String[] allFacilities = "床,电视,宽带网,有线电视,家具,洗衣机,冰箱,煤气,暖气,热水器,空调,微波炉".split(",");
            for (String facility : allFacilities) {
                View facilityView = facilitiesPanel.findViewWithTag(facility);
                if ((facilityView instanceof TextView))
                    ((TextView) facilityView).setCompoundDrawablesWithIntrinsicBounds(uncheckedDrawable, null, null, null);
            }
            String[] availableFacilities = facilities.split(",");
            for (String facility : availableFacilities) {
                View facilityView = facilitiesPanel.findViewWithTag(facility);
                if ((facilityView instanceof TextView))
                    ((TextView) facilityView).setCompoundDrawablesWithIntrinsicBounds(checkedDrawable, null, null, null);
            }
            facilitiesPanel.setVisibility(View.VISIBLE);
        } else {
            facilitiesPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the description under a title chosen by page type; pageTypes 5, 4 and 9 also load the
     * album strip, but only when the description is non-empty.
     */
    public final void bindDescription() {
        LinearLayout descriptionSection = (LinearLayout) this.rootView.findViewById(ViewIds.descriptionSection);
        TextView descriptionTitle = (TextView) this.rootView.findViewById(ViewIds.descriptionTitle);
        TextView descriptionText = (TextView) this.rootView.findViewById(ViewIds.descriptionText);
        LinearLayout moreButton = (LinearLayout) this.rootView.findViewById(ViewIds.descriptionMoreButton);
        String description = this.postData.getField("description");
        if (!TextUtils.isEmpty(description)) {
            if ((this.pageType == 5) || (this.pageType == 4)) {
                descriptionTitle.setText("店铺介绍及相册");
                descriptionText.setText(description);
                showImageStrip();
            } else if (this.pageType == 9) {
                descriptionTitle.setText("详细信息及相册");
                descriptionText.setText(description);
                showImageStrip();
            } else if (this.pageType == 7) {
                // For pageType 7, a description over 200 characters is cut to 200 plus "..." with
                // a more button, unless activity.pendingFlag is set. Example: 250 characters show
                // 203 with the button; exactly 200 show in full without it.
                boolean isLong = description.length() > 200;
                descriptionText.setText(isLong && !this.activity.pendingFlag ? description.substring(0, 200) + "..." : description);
                if ((isLong) && (!this.activity.pendingFlag)) {
                    moreButton.setVisibility(View.VISIBLE);
                    moreButton.setOnClickListener(new DescriptionExpandListener(this, moreButton, descriptionText));
                } else {
                    moreButton.setVisibility(View.GONE);
                }
            } else {
                descriptionText.setText(description);
            }
            descriptionSection.setVisibility(View.VISIBLE);
        } else {
            descriptionSection.setVisibility(View.GONE);
        }
    }

    /**
     * The name falls back from person to nickname to a fixed default. Up to five phone rows are
     * filled; any numbers beyond the fifth are not shown.
     */
    public final void bindContact() {
        TextView contactNameText = (TextView) this.rootView.findViewById(ViewIds.contactNameText);
        String contactName = this.postData.getField("person");
        if (TextUtils.isEmpty(contactName))
            contactName = this.postData.getField("nickname");
        contactNameText.setText(TextUtils.isEmpty(contactName) ? "热心网友" : contactName);
        LinearLayout phoneSection = (LinearLayout) this.rootView.findViewById(ViewIds.phoneSection);
        ImageView firstActionIcon = (ImageView) this.rootView.findViewById(ViewIds.phoneFirstActionIcon);
        ImageView secondActionIcon = (ImageView) this.rootView.findViewById(ViewIds.phoneSecondActionIcon);
        // Under bizType 15 both phone action icons are hidden.
        if (this.activity.bizType == 15) {
            firstActionIcon.setVisibility(View.GONE);
            secondActionIcon.setVisibility(View.GONE);
        }
        TextView firstPhone = (TextView) this.rootView.findViewById(ViewIds.firstPhoneText);
        TextView secondPhone = (TextView) this.rootView.findViewById(ViewIds.secondPhoneText);
        TextView thirdPhone = (TextView) this.rootView.findViewById(ViewIds.thirdPhoneText);
        TextView fourthPhone = (TextView) this.rootView.findViewById(ViewIds.fourthPhoneText);
        TextView fifthPhone = (TextView) this.rootView.findViewById(ViewIds.fifthPhoneText);
        // All five phone rows start hidden, so a record with fewer numbers does not keep the
        // previous record's extra rows.
        firstPhone.setVisibility(View.GONE);
        secondPhone.setVisibility(View.GONE);
        thirdPhone.setVisibility(View.GONE);
        fourthPhone.setVisibility(View.GONE);
        fifthPhone.setVisibility(View.GONE);
        String[] phones = this.postData.getPhones();
        if ((phones != null) && (phones.length > 0)) {
            phoneSection.setVisibility(View.VISIBLE);
            for (int index = 0; index < phones.length; index++) {
                if (index == 0)
                    bindPhoneNumber(firstPhone, phones[index]);
                else if (index == 1)
                    bindPhoneNumber(secondPhone, phones[index]);
                else if (index == 2)
                    bindPhoneNumber(thirdPhone, phones[index]);
                else if (index == 3)
                    bindPhoneNumber(fourthPhone, phones[index]);
                else if (index == 4)
                    bindPhoneNumber(fifthPhone, phones[index]);
            }
            // The action icon listeners are attached only when the record has phones.
            firstActionIcon.setOnClickListener(new SecondaryActionClickListener(this));
            secondActionIcon.setOnClickListener(new TertiaryActionClickListener(this));
        } else {
            phoneSection.setVisibility(View.GONE);
        }
        LinearLayout imRow = (LinearLayout) this.rootView.findViewById(ViewIds.imRow);
        String imAccount = this.postData.getField("im");
        // The IM row shows the im value, and its copy icon is bound to that same value.
        if (!TextUtils.isEmpty(imAccount)) {
            TextView imText = (TextView) this.rootView.findViewById(ViewIds.imText);
            ImageView copyIcon = (ImageView) this.rootView.findViewById(ViewIds.imCopyIcon);
            imText.setText(imAccount);
            imRow.setVisibility(View.VISIBLE);
            copyIcon.setOnClickListener(new DetailCopyTextClickListener(this, imAccount));
        } else {
            imRow.setVisibility(View.GONE);
        }
        LinearLayout addressRow = (LinearLayout) this.rootView.findViewById(ViewIds.addressRow);
        TextView addressText = (TextView) this.rootView.findViewById(ViewIds.addressText);
        LinearLayout mapButton = (LinearLayout) this.rootView.findViewById(ViewIds.addressMapButton);
        String address = this.postData.getField("address");
        // address falls back to CompanyAddress; the map button additionally needs non-empty
        // coordinates.
        if (TextUtils.isEmpty(address))
            address = this.postData.getField("CompanyAddress");
        if (!TextUtils.isEmpty(address)) {
            addressText.setText(Html.fromHtml(formatLabel("详细地址:", address)));
            String latLng = this.postData.getLatLng();
            if ((latLng != null) && (latLng.length() > 0)) {
                mapButton.setVisibility(View.VISIBLE);
                mapButton.setOnClickListener(new ViewClickListener(this));
            } else {
                mapButton.setVisibility(View.GONE);
            }
            addressRow.setVisibility(View.VISIBLE);
        } else {
            addressRow.setVisibility(View.GONE);
        }
    }

    /**
     * Shows one number; under bizType 15 it is displayed but gets no click listener.
     */
    private void bindPhoneNumber(TextView phoneText, String phone) {
        phoneText.setText(phone);
        phoneText.setVisibility(View.VISIBLE);
        if (this.activity.bizType != 15)
            phoneText.setOnClickListener(new KeywordClickListener(this, phone));
    }

    /**
     * The detail link is never shown for pageTypes 11 and 8; other types show it when detail_url
     * is present.
     */
    public final void bindDetailLink() {
        LinearLayout detailLinkRow = (LinearLayout) this.rootView.findViewById(ViewIds.detailLinkRow);
        if ((this.pageType == 11) || (this.pageType == 8)) {
            detailLinkRow.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(this.postData.getField("detail_url"))) {
            detailLinkRow.setVisibility(View.VISIBLE);
            detailLinkRow.setOnClickListener(new DetailUrlClickListener(this));
        } else {
            detailLinkRow.setVisibility(View.GONE);
        }
    }

    /**
     * Recommendations are hidden for bizTypes 15 and 16. Otherwise the header and more button come
     * from one of two sources, and the three item tiles are filled separately from relatedPosts.
     */
    private void bindRecommend() {
        LinearLayout recommendSection = (LinearLayout) this.rootView.findViewById(ViewIds.recommendSection);
        if ((this.activity.bizType == 15) || (this.activity.bizType == 16)) {
            recommendSection.setVisibility(View.GONE);
        } else {
            LinearLayout moreButton = (LinearLayout) this.rootView.findViewById(ViewIds.recommendMoreButton);
            TextView recommendTitle = (TextView) this.rootView.findViewById(ViewIds.recommendTitleText);
            JSONArray recommendList = this.postData.relatedPosts;
            // pageType 7 with at least three related posts uses a fixed title, records a user
            // trace and a tracking event, and the more button opens DetailRecommendClickListener.
            if ((this.pageType == 7) && (recommendList != null) && (recommendList.length() >= 3)) {
                GJApplication.getErrorReporter().recordUserTrace(852);
                DisplayUtil.trackEvent(this.activity, "house_detail_recommend_show");
                recommendTitle.setText("看过此房的客户还看过");
                recommendSection.setVisibility(View.VISIBLE);
                moreButton.setOnClickListener(new DetailRecommendClickListener(this));
            } else {
                // Fallback header from moreSimilarPosts: the title is moreDesc, and queryParams
                // must parse as JSON containing SearchPostsByJson2.
                JSONObject moreQuery = this.postData.moreSimilarPosts;
                if (moreQuery != null) {
                    recommendTitle.setText(moreQuery.optString("moreDesc"));
                    String filterParams = moreQuery.optString("filterParams");
                    String queryParams = moreQuery.optString("queryParams");
                    // Any failure here hides the section, including a missing SearchPostsByJson2,
                    // where optJSONObject returns null and the next call throws; missing ids
                    // default to -1.
                    try {
                        JSONObject searchParams = new JSONObject(queryParams).optJSONObject("SearchPostsByJson2");
                        int categoryId = searchParams.optInt("categoryId", -1);
                        int majorCategoryIndex = searchParams.optInt("majorCategoryScriptIndex", -1);
                        String title = moreQuery.optString("title");
                        recommendSection.setVisibility(View.VISIBLE);
                        moreButton.setOnClickListener(new CategoryClickListener(this, categoryId, majorCategoryIndex, title, filterParams, queryParams));
                    } catch (Exception e) {
                        recommendSection.setVisibility(View.GONE);
                    }
                } else {
                    recommendSection.setVisibility(View.GONE);
                }
            }
            // Tiles are filled only with at least three related posts, and exactly the first three
            // are used, matched by position to the first three children of the item container;
            // this happens whichever header branch ran above.
            LinearLayout recommendItems = (LinearLayout) this.rootView.findViewById(ViewIds.recommendItems);
            if ((recommendList != null) && (recommendList.length() >= 3)) {
                recommendItems.setVisibility(View.VISIBLE);
                for (int index = 0; index < 3; index++) {
                    JSONObject item = recommendList.optJSONObject(index);
                    if (item != null) {
                        String puid = item.optString("puid");
                        String thumbUrl = item.optString("thumb_img");
                        String price = item.optString("price");
                        String postAt = item.optString("post_at");
                        String licenseYear = item.optString("license_year");
                        LinearLayout itemView = (LinearLayout) recommendItems.getChildAt(index);
                        ImageView itemImage = (ImageView) itemView.findViewById(ViewIds.recommendImage);
                        TextView itemPrice = (TextView) itemView.findViewById(ViewIds.recommendPriceText);
                        TextView itemExtra = (TextView) itemView.findViewById(ViewIds.recommendExtraText);
                        ImageTask imageTask = new ImageTask();
                        // Tile width splits the screen minus 48dp in three and height is three
                        // quarters of that. Example: a 1080 px screen at density 3 gives (1080 −
                        // 144) / 3 = 312 wide and 234 high; the view gets 310 × 234 and the image
                        // is requested at 310 × 232.
                        int itemWidth = (DisplayUtil.getScreenWidth(this.activity) - DisplayUtil.dipToPx(48.0F)) / 3;
                        int itemHeight = itemWidth * 3 / 4;
                        itemImage.getLayoutParams().width = (itemWidth - 2);
                        itemImage.getLayoutParams().height = itemHeight;
                        imageTask.imageUrl = BitmapUtil.getSizedImageUrl(thumbUrl, itemWidth - 2, itemHeight - 2, true);
                        imageTask.subDir = "postImage";
                        ImageManager.getInstance().display(imageTask, itemImage, Integer.valueOf(DrawableIds.imagePlaceholder), Integer.valueOf(DrawableIds.imageFailed));
                        // pageType 7 passes a per-index key such as recommend_price0 and the
                        // item's price to getFieldText; 14 also shows post_at and 6 shows
                        // license_year in the extra text.
                        if (this.pageType == 7) {
                            itemPrice.setText(this.postData.getFieldText("recommend_price" + index, price));
                        } else if (this.pageType == 14) {
                            GJApplication.getErrorReporter().recordUserTrace(845);
                            itemPrice.setText(price);
                            itemExtra.setText(postAt);
                            itemExtra.setVisibility(View.VISIBLE);
                        } else if (this.pageType == 6) {
                            GJApplication.getErrorReporter().recordUserTrace(847);
                            itemPrice.setText(price);
                            itemExtra.setText(licenseYear);
                            itemExtra.setVisibility(View.VISIBLE);
                        }
                        // Each tile's listener gets its index and the post's puid.
                        itemView.setOnClickListener(new RecommendPostClickListener(this, index, puid));
                    }
                }
            }
        }
    }

    /**
     * Review summary for pageType 5; positive rate and the three counts fall back to "0" when
     * empty. Example: positive_comment "12" with the others empty gives "(好评 12人;  中评0人;  差评 0人)".
     */
    public final void bindReview() {
        ((LinearLayout) this.rootView.findViewById(ViewIds.reviewSection)).setVisibility(View.VISIBLE);
        LinearLayout summaryRow = (LinearLayout) this.rootView.findViewById(ViewIds.reviewSummaryRow);
        TextView positiveRateText = (TextView) this.rootView.findViewById(ViewIds.positiveRateText);
        TextView reviewCountText = (TextView) this.rootView.findViewById(ViewIds.reviewCountText);
        ImageView reviewArrow = (ImageView) this.rootView.findViewById(ViewIds.reviewArrow);
        String positivePercent = this.postData.getField("postivePercent");
        positiveRateText.setText((TextUtils.isEmpty(positivePercent) ? "0" : positivePercent) + "%");
        String positive = this.postData.getField("positive_comment");
        String positiveCount = TextUtils.isEmpty(positive) ? "0" : positive;
        String moderate = this.postData.getField("moderate_comment");
        String moderateCount = TextUtils.isEmpty(moderate) ? "0" : moderate;
        String negative = this.postData.getField("negative_comment");
        reviewCountText.setText("(好评 " + positiveCount + "人;  中评" + moderateCount + "人;  差评 "
            + (TextUtils.isEmpty(negative) ? "0" : negative) + "人)");
        reviewArrow.setVisibility(View.VISIBLE);
        summaryRow.setOnClickListener(new DetailReportClickListener(this));
        LinearLayout latestReviewRow = (LinearLayout) this.rootView.findViewById(ViewIds.latestReviewRow);
        String username = this.postData.getField("username");
        String time = this.postData.getField("time");
        String content = this.postData.getField("comment_content");
        // The latest review row shows only when username, time and content are all present, and
        // the summary row's background switches between the single and header drawables to match.
        if ((TextUtils.isEmpty(username)) || (TextUtils.isEmpty(time)) || (TextUtils.isEmpty(content))) {
            summaryRow.setBackgroundResource(DrawableIds.reviewSingleBackground);
            latestReviewRow.setVisibility(View.GONE);
        } else {
            TextView reviewerText = (TextView) this.rootView.findViewById(ViewIds.reviewerNameText);
            TextView timeText = (TextView) this.rootView.findViewById(ViewIds.reviewTimeText);
            TextView contentText = (TextView) this.rootView.findViewById(ViewIds.reviewContentText);
            if (!TextUtils.isEmpty(username))
                reviewerText.setText(username);
            if (!TextUtils.isEmpty(time))
                timeText.setText(time);
            if (!TextUtils.isEmpty(content))
                contentText.setText(content);
            summaryRow.setBackgroundResource(DrawableIds.reviewHeaderBackground);
            latestReviewRow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hidden for bizType 15; otherwise the section is shown and its button opens the IM chat
     * listener.
     */
    public void bindBottomBar() {
        LinearLayout bottomSection = (LinearLayout) this.rootView.findViewById(ViewIds.bottomActionSection);
        if (this.activity.bizType == 15) {
            bottomSection.setVisibility(View.GONE);
        } else {
            bottomSection.setVisibility(View.VISIBLE);
            ((LinearLayout) this.rootView.findViewById(ViewIds.bottomActionButton)).setOnClickListener(new ImChatClickListener(this));
        }
    }

    /**
     * Hidden for bizType 15. Otherwise the three buttons get equal weights, name and first phone
     * are set, and then bindOwnerRating and bindChatButton may change the owner weight and hide or
     * restyle chat.
     */
    public void bindContactBar() {
        LinearLayout contactBar = (LinearLayout) this.rootView.findViewById(ViewIds.contactBar);
        if (this.activity.bizType == 15) {
            contactBar.setVisibility(View.GONE);
        } else {
            LinearLayout ownerButton = (LinearLayout) this.rootView.findViewById(ViewIds.contactBarOwner);
            LinearLayout chatButton = (LinearLayout) this.rootView.findViewById(ViewIds.contactBarChat);
            LinearLayout callButton = (LinearLayout) this.rootView.findViewById(ViewIds.contactBarCall);
            // Width 0 with weight 1 makes the three buttons share the bar equally before any
            // adjustment.
            LinearLayout.LayoutParams ownerParams = (LinearLayout.LayoutParams) ownerButton.getLayoutParams();
            ownerParams.width = 0;
            ownerParams.weight = 1.0F;
            ownerButton.setLayoutParams(ownerParams);
            LinearLayout.LayoutParams chatParams = (LinearLayout.LayoutParams) chatButton.getLayoutParams();
            chatParams.width = 0;
            chatParams.weight = 1.0F;
            chatButton.setLayoutParams(chatParams);
            LinearLayout.LayoutParams callParams = (LinearLayout.LayoutParams) callButton.getLayoutParams();
            callParams.width = 0;
            callParams.weight = 1.0F;
            callButton.setLayoutParams(callParams);
            TextView nameText = (TextView) this.rootView.findViewById(ViewIds.contactBarName);
            // Same name fallback as bindContact: person, then nickname, then the fixed default.
            String name = this.postData.getField("person");
            if (TextUtils.isEmpty(name))
                name = this.postData.getField("nickname");
            nameText.setText(TextUtils.isEmpty(name) ? "热心网友" : name);
            TextView phoneText = (TextView) this.rootView.findViewById(ViewIds.contactBarPhone);
            String[] phones = this.postData.getPhones();
            if ((phones != null) && (phones.length > 0)) {
                phoneText.setText(phones[0]);
                phoneText.setVisibility(View.VISIBLE);
            } else {
                phoneText.setVisibility(View.GONE);
            }
            // Called after the equal weights are set, so the owner weight it chooses is not
            // overwritten; the chat listener below is attached even when the chat button ends up
            // hidden.
            bindOwnerRating();
            bindChatButton();
            chatButton.setOnClickListener(new ImChatClickListener(this));
            // Without phones the call button stays in the bar but is disabled.
            if ((phones != null) && (phones.length > 0)) {
                callButton.setEnabled(true);
                callButton.setOnClickListener(new LifeServiceClickListener(this));
            } else {
                callButton.setEnabled(false);
            }
        }
    }

    /**
     * Restyles the chat button of the contact bar from the record's owner fields.
     */
    private void bindChatButton() {
        LinearLayout chatButton = (LinearLayout) this.rootView.findViewById(ViewIds.contactBarChat);
        ImageView chatIcon = (ImageView) this.rootView.findViewById(ViewIds.chatIcon);
        TextView chatText = (TextView) this.rootView.findViewById(ViewIds.chatText);
        // Chat is hidden when ownerType parses to 201 or the record has no user id.
        if ((BitmapUtil.parseInt(this.postData.getField("ownerType"), 0) == 201) || (!this.postData.hasUserId())) {
            chatButton.setVisibility(View.GONE);
        } else {
            // Verified posts get the chat style and trigger the activity's guide toast; other
            // posts get the message style.
            if (this.postData.isVerified()) {
                chatButton.setBackgroundResource(DrawableIds.chatButtonBackground);
                chatIcon.setImageResource(DrawableIds.chatButtonIcon);
                chatText.setText("聊天");
                chatText.setTextColor(this.activity.getResources().getColorStateList(ColorIds.chatButtonText));
                this.activity.showGuideToast();
            } else {
                chatButton.setBackgroundResource(DrawableIds.messageButtonBackground);
                chatIcon.setImageResource(DrawableIds.messageButtonIcon);
                chatText.setText("留言");
                chatText.setTextColor(this.activity.getResources().getColorStateList(ColorIds.messageButtonText));
            }
            chatButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Owner area of the contact bar. Outside the rating case the owner button is not clickable,
     * the phone text shows only when phones exist, and the rating row, arrow and divider are
     * hidden.
     */
    private void bindOwnerRating() {
        LinearLayout ownerButton = (LinearLayout) this.rootView.findViewById(ViewIds.contactBarOwner);
        TextView phoneText = (TextView) this.rootView.findViewById(ViewIds.contactBarPhone);
        LinearLayout ratingRow = (LinearLayout) this.rootView.findViewById(ViewIds.ownerRatingRow);
        RatingBar ratingBar = (RatingBar) this.rootView.findViewById(ViewIds.ownerRatingBar);
        TextView ratingCountText = (TextView) this.rootView.findViewById(ViewIds.ownerRatingCountText);
        ImageView ratingArrow = (ImageView) this.rootView.findViewById(ViewIds.ownerRatingArrow);
        View ratingDivider = this.rootView.findViewById(ViewIds.ownerRatingDivider);
        boolean isHousePost = (this.pageType == 7) && ((this.subType == 1) || (this.subType == 3) || (this.subType == 5));
        // The rating layout is used only for house posts of subtype 1, 3 or 5 that have a
        // commentOwner.
        if ((!isHousePost) || (this.postData.commentOwner == null)) {
            ownerButton.setClickable(false);
            String[] phones = this.postData.getPhones();
            if ((phones != null) && (phones.length > 0))
                phoneText.setVisibility(View.VISIBLE);
            else
                phoneText.setVisibility(View.GONE);
            ratingRow.setVisibility(View.GONE);
            ratingArrow.setVisibility(View.GONE);
            ratingDivider.setVisibility(View.GONE);
        } else {
            // Width 0 lets the weight below decide the owner button's share of the bar.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ownerButton.getLayoutParams();
            layoutParams.width = 0;
            // Uses the same test that hides the chat button: with chat hidden the owner button
            // keeps weight 1, otherwise it takes 2, which is half the bar when all three buttons
            // are visible.
            if ((BitmapUtil.parseInt(this.postData.getField("ownerType"), 0) == 201) || (!this.postData.hasUserId()))
                layoutParams.weight = 1.0F;
            else
                layoutParams.weight = 2.0F;
            ownerButton.setLayoutParams(layoutParams);
            ownerButton.setOnClickListener(new CompanyCommentClickListener(this));
            // Rating and count come from commentOwner, e.g. total 8 gives "8人评价"; the phone text
            // is hidden so the rating row takes its place.
            ratingBar.setRating(this.postData.commentOwner.creditRate);
            ratingCountText.setText(this.postData.commentOwner.total + "人评价");
            phoneText.setVisibility(View.GONE);
            ratingRow.setVisibility(View.VISIBLE);
            ratingArrow.setVisibility(View.VISIBLE);
            ratingDivider.setVisibility(View.VISIBLE);
        }
    }
}
