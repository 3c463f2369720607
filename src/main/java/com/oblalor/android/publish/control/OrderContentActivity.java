/*
 * Shows the amount of one order and lets the user pay it. onCreate reads the order id, notice URL
 * and display strings from the intent. It then shows the loading state and queues a request built
 * by CarApi, whose callback holds this activity. showOrderInfo fills the views from an OrderInfo
 * and stores a pay type and the first OrderItem as tags on the pay button. onClick reads those
 * tags and opens PayWebActivity with request code 100, and a RESULT_OK from that page is passed
 * back to this activity's caller before it finishes.
 */
package com.oblalor.android.publish.control;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.IdIds;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.StringRes;
import com.oblalor.android.api.CarApi;
import com.oblalor.android.api.CarApiInit;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.control.PayWebActivity;
import com.oblalor.android.lib.http.HttpRequestTask;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.publish.data.OrderInfo;
import com.oblalor.android.publish.data.OrderItem;

import java.util.Vector;

import org.apache.http.client.methods.HttpUriRequest;

/**
 * The activity registers itself as the pay button's click listener, so onClick serves only that
 * button.
 */
public class OrderContentActivity extends GJLifeActivity implements
        View.OnClickListener
{
    LinearLayout orderLayout;

    Button payButton;

    LinearLayout loadingLayout;

    ScrollView contentScroll;

    TextView categoryView;

    TextView remarkView;

    TextView typeView;

    TextView addressView;

    TextView timeView;

    TextView countView;

    TextView priceView;

    TextView statusView;

    TextView totalView;

    OrderInfo orderInfo;

    private LinearLayout addressLayout;

    private ImageView addressIcon;

    private TextView titleText;

    /**
     * Both orderId and noticeUrl are required; if either is missing, onCreate shows nothing and
     * finishes.
     */
    private String orderId = null;

    private String noticeUrl = null;

    /**
     * These display strings come from the caller and are shown as given; a null one leaves its
     * view untouched in showOrderInfo.
     */
    String category = null;
    String address = null;
    String type = null;
    String time = null;

    Handler handler = new OrderContentHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // When the base class flag is set, this returns before any layout or view lookup, so no
        // field here is initialized.
        if (mApplicationStopedUnexpectedly)
        {
            return;
        }
        setContentView(LayoutIds.order_content);

        final Intent intent = getIntent();
        // A missing intent finishes the activity, but setup goes on; the id and URL stay null, so
        // the check below also takes the empty path.
        if (intent == null)
        {
            finish();
        }
        else
        {
            orderId = intent.getStringExtra("order_id");
            noticeUrl = intent.getStringExtra("notice_url");
            category = intent.getStringExtra("tc_cate");
            type = intent.getStringExtra("tc_type");
            address = intent.getStringExtra("tc_address");
            time = intent.getStringExtra("tc_time");
        }

        titleText = (TextView) findViewById(IdIds.title_text);
        orderLayout = (LinearLayout) findViewById(IdIds.order_layout);
        payButton = (Button) findViewById(IdIds.pay_button);
        loadingLayout = (LinearLayout) findViewById(IdIds.loading_layout);
        contentScroll = (ScrollView) findViewById(IdIds.content_scroll);

        // The detail views are looked up inside the scroll view, which holds the order fields.
        categoryView = (TextView) contentScroll.findViewById(IdIds.category_text);
        remarkView = (TextView) contentScroll.findViewById(IdIds.remark_text);
        typeView = (TextView) contentScroll.findViewById(IdIds.type_text);
        addressView = (TextView) contentScroll.findViewById(IdIds.address_text);
        timeView = (TextView) contentScroll.findViewById(IdIds.time_text);
        countView = (TextView) contentScroll.findViewById(IdIds.count_text);
        priceView = (TextView) contentScroll.findViewById(IdIds.price_text);
        statusView = (TextView) contentScroll.findViewById(IdIds.status_text);
        totalView = (TextView) contentScroll.findViewById(IdIds.total_text);

        addressLayout = (LinearLayout) contentScroll
                .findViewById(IdIds.address_layout);
        addressIcon = (ImageView) contentScroll
                .findViewById(IdIds.address_icon);
        // An empty or null address hides both the address row and its icon.
        if (TextUtils.isEmpty(address))
        {
            addressLayout.setVisibility(View.GONE);
            addressIcon.setVisibility(View.GONE);
        }

        titleText.setText("确认金额");

        payButton.setOnClickListener(this);

        // The screen starts in the loading state; showContent is the only method here that brings
        // the order layout and scroll view back.
        showLoading();
        if (orderId != null && noticeUrl != null)
        {
            loadOrder();
        }
        else
        {
            showEmpty();
            toast("获取订单详情有误");
            finish();
        }
    }

    /**
     * Builds the order request from orderId and noticeUrl and hands it to the shared RequestQueue;
     * the reply goes to OrderInfoCallback, which holds this activity.
     */
    final void loadOrder()
    {
        OrderInfoCallback requestCallback = new OrderInfoCallback(this);

        CarApiInit.getInstance();
        final HttpUriRequest request = CarApi.createOrderRequest(mContext, orderId,
                noticeUrl);
        final HttpRequestTask httpRequestTask = new HttpRequestTask(
                0, request);
        httpRequestTask.setCallback(requestCallback);

        RequestQueue
                .getInstance().add(httpRequestTask);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    /**
     * There are three view states: loading shows only the loading layout, content hides it and
     * shows the order layout and scroll view, and empty hides all three.
     */
    final void showLoading()
    {
        loadingLayout.setVisibility(View.VISIBLE);
        orderLayout.setVisibility(View.GONE);
        contentScroll.setVisibility(View.GONE);
    }

    void showContent()
    {
        loadingLayout.setVisibility(View.GONE);
        orderLayout.setVisibility(View.VISIBLE);
        contentScroll.setVisibility(View.VISIBLE);
    }

    final void showEmpty()
    {
        loadingLayout.setVisibility(View.GONE);
        orderLayout.setVisibility(View.GONE);
        contentScroll.setVisibility(View.GONE);
    }

    /**
     * Fills the detail views from info and prepares the pay button. A count or status of -1, or a
     * null string, means the value is absent, and its view keeps its layout text.
     */
    void showOrderInfo(OrderInfo info)
    {
        OrderItem orderItem = null;
        int count = info.getCount();
        if (count != -1)
        {
            countView.setText("" + count);
        }
        int status = info.getStatus();
        String price = info.getPrice();
        String remark = info.getRemark();
        if (price != null)
        {
            // The price is shown in orange with a grey currency suffix; for example, price "30"
            // gives 30 followed by the unit.
            Spanned spanned = Html.fromHtml("<font color=#ff8000>" + price
                    + "</font><font color=#FF404040>元</font>");
            priceView.setText(spanned);
        }
        float balance = info.getBalance();
        // A negative balance is shown as 0, so -5.5 displays 0, while a balance of 0.0 shows 0.0.
        if (balance >= 0.0F)
        {
            Spanned spanned = Html.fromHtml("<font color=#ff8000>"
                    + String.valueOf(balance)
                    + "</font><font color=#FF404040>元</font>");
            totalView.setText(spanned);
        }
        else
        {
            Spanned spanned = Html.fromHtml("<font color=#ff8000>"
                    + String.valueOf(0)
                    + "</font><font color=#FF404040>元</font>");
            totalView.setText(spanned);
        }
        if (status != -1)
        {
            String statusText;
            // Statuses 0, 1 and 2 map to fixed labels; any other value leaves the status view as
            // it was.
            switch (status)
            {
            case 0:
                statusText = "待支付";
                break;
            case 1:
                statusText = "支付";
                break;
            case 2:
                statusText = "退款";
                break;
            default:
                statusText = null;
                break;
            }
            if (statusText != null)
            {
                statusView.setText(statusText);
            }
        }
        if (category != null)
        {
            categoryView.setText(category);
        }
        if (type != null)
        {
            typeView.setText(type);
        }
        if (address != null)
        {
            addressView.setText(address);
        }
        if (time != null)
        {
            timeView.setText(time);
        }
        if (remark != null)
        {
            remarkView.setText(remark);
        }
        // Only the first item of the list is used; with no items, orderItem stays null and a click
        // on the pay button does nothing.
        Vector vector = info.getItems();
        if (vector != null && vector.size() > 0)
        {
            orderItem = (OrderItem) vector.get(0);
            orderItem.getPayUrl();
            orderItem.getName();
        }
        // The pay type tag is 1 when the price is within the balance, else 0
        try
        {
            payButton.setText("支付");
            // A null price takes the else branch. The tag is 1 when price is at most the balance,
            // e.g. price "30" and balance 50.0 give 1.
            if (price != null && Float.parseFloat(price) <= balance)
            {
                payButton.setTag(IdIds.tag_pay_type, Integer.valueOf(1));
                payButton.setTag(IdIds.tag_order_item, orderItem);
            }
            else
            {
                payButton.setTag(IdIds.tag_pay_type, Integer.valueOf(0));
                payButton.setTag(IdIds.tag_order_item, orderItem);
            }
        }
        catch (NumberFormatException e)
        {
            // Reached when price is not a float string; this fallback tries integer parsing of
            // both values.
            try
            {
                payButton.setText("支付");
                // String.valueOf of a float always has a decimal point, e.g. "50.0", so the second
                // parse always fails and the catch below sets the tags.
                if (Integer.parseInt(price) <= Integer.parseInt("" + balance))
                {
                    payButton.setTag(IdIds.tag_pay_type, Integer.valueOf(1));
                    payButton.setTag(IdIds.tag_order_item, orderItem);
                }
                else
                {
                    payButton.setTag(IdIds.tag_pay_type, Integer.valueOf(0));
                    payButton.setTag(IdIds.tag_order_item, orderItem);
                }
            }
            catch (NumberFormatException e2)
            {
                // Whatever fails to parse, the button still gets pay type 0 and the item.
                e2.printStackTrace();
                payButton.setTag(IdIds.tag_pay_type, Integer.valueOf(0));
                payButton.setTag(IdIds.tag_order_item, orderItem);
            }
        }
    }

    /**
     * Each of these three dialogs uses the shared title resource and a listener holding this
     * activity, with no cancel listener.
     */
    void showPayInfoError()
    {
        showConfirmDialog(getResources().getString(StringRes.dialog_title),
                "获取支付信息不成功！", new PayInfoErrorListener(this), null);
    }

    void showOrderStatusDialog()
    {
        showConfirmDialog(getResources().getString(StringRes.dialog_title),
                getResources().getString(StringRes.order_status_message),
                new OrderStatusDialogListener(this), null);
    }

    void showOrderErrorDialog()
    {
        showConfirmDialog(getResources().getString(StringRes.dialog_title),
                getResources().getString(StringRes.order_error_message),
                new OrderErrorDialogListener(this), null);
    }

    @Override
    public void onClick(View view)
    {
        // payType defaults to 0 and orderItem to null when the view is not a Button.
        int payType = 0;
        OrderItem orderItem = null;
        if (view instanceof Button)
        {
            // Unboxing a missing tag throws, so a tap before the order loads ends here with an
            // exception.
            payType = (Integer) ((Button) view)
                    .getTag(IdIds.tag_pay_type);
            orderItem = (OrderItem) ((Button) view)
                    .getTag(IdIds.tag_order_item);
        }
        // A null item, as set when the order has no items, ends the click without a toast.
        if (orderItem != null)
        {
            String payLink = orderItem.getPayUrl();
            // A null or empty link falls through to the error toast.
            if (payLink != null && !TextUtils.isEmpty(payLink))
            {
                // Types 0 and 1 both open PayWebActivity with the link under pay_rul_key and
                // differ only in the trace value they record.
                if (payType == 0)
                {
                    com.oblalor.android.ClientApplication.getErrorReporter().recordUserTrace(
                            734);
                    Intent intent = new Intent(OrderContentActivity.this,
                            PayWebActivity.class);
                    intent.putExtra("pay_rul_key", payLink);
                    startActivityForResult(intent, 100);
                    return;
                }
                else if (payType == 1)
                {
                    com.oblalor.android.ClientApplication.getErrorReporter().recordUserTrace(
                            733);
                    Intent intent = new Intent(OrderContentActivity.this,
                            PayWebActivity.class);
                    intent.putExtra("pay_rul_key", payLink);
                    startActivityForResult(intent, 100);
                    return;
                }
                else if (payType != -1)
                {
                    return;
                }
            }
            toast("支付链接有误！");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent intent)
    {
        // Only a successful return from the pay page started with code 100 ends this screen,
        // reporting RESULT_OK to the caller; other results leave it open.
        if (requestCode == 100 && resultCode == RESULT_OK)
        {
            setResult(RESULT_OK);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }
}
