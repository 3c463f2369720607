/*
 * Shows the details of one order fetched from the server and starts its payment. onCreate reads
 * the order id, notice URL and display extras, binds the views and, if the id and URL are present,
 * requests the order. The listener checks the JSON, parses it and posts the result to mHandler,
 * which fills the views through prepareShowData and reveals the content. prepareShowData also tags
 * the pay button with a mode and the first payment entry, and onClick reads both to open
 * PayWebActivity. Failures hide the content and show a dialog, two of which retry the request, and
 * a result for request code 100 closes this screen.
 */
package com.oblalor.android.template.control;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.oblalor.android.LayoutIds;
import com.oblalor.android.StringIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.api.ApiRequests;
import com.oblalor.android.api.JsonResponseParser;
import com.oblalor.android.api.RequestSender;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.control.PayWebActivity;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.lib.http.ServiceRequest;
import com.oblalor.android.template.data.OrderContentInfo;
import com.oblalor.android.template.data.OrderContentPayInfo;

import java.io.InputStream;
import java.util.Vector;

import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONObject;

public class OrderContentActivity extends GJLifeActivity implements View.OnClickListener {
	private static final int MSG_GET_DATE_OVER=1000;
	private static final int MSG_POST_CANCEL=1001;
	private LinearLayout mLoadingContainer;// 加载等待视图容器
	private TextView titleTextView;			//标题
	private Button publishBtn;				//立即支付按钮
	private LinearLayout lv_tc_address;
	private ImageView divider_tc_address;
	
	//滚动视图
	private ScrollView order_content_scroll;
	private LinearLayout order_content_panelbutton;
	//各项视图
	private TextView tc_cateTV;			//分类
	private TextView tc_descriptionTV;	//描述
	private TextView tc_typeTV;			//类型
	private TextView tc_addressTV;		//地址
	private TextView tc_timeTV;			//时间
	private TextView order_idTV;			//订单ID
	private TextView order_priceTV;		//金额
	private TextView order_statusTV;		//状态
	private TextView remain_sumTV;       //代金券
	public static final String EXTRA_SEND_OC_ORDER_ID = "order_id";	//订单id 键值
	public static final String EXTRA_SEND_OC_NOTICE_URL = "notice_url";//通知地址
	public static final String EXTRA_SEND_OC_CATE = "tc_cate";//分类
	public static final String EXTRA_SEND_OC_TYPE = "tc_type";//类型
	public static final String EXTRA_SEND_OC_ADD = "tc_address";//地址
	public static final String EXTRA_SEND_OC_TIME = "tc_time";//时间
	private String order_id = null;//记录订单 id
	private String notice_url = null;//记录通知地址
	private String tc_cateName = null;//记录分类
	private String tc_address = null;//记录地址
	private String tc_type = null;//记录类型
	private String tc_time = null;//记录时间
	/**
	 * Set by mHandler to the parsed order just before prepareShowData renders it.
	 */
	OrderContentInfo info;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (mApplicationStopedUnexpectedly) {
			return;
		}
		setContentView(LayoutIds.orderContent);
		initDate();
		initView();
		showProgressBar();
		// Both extras go into the request; if either is missing, no request is sent and the screen
		// toasts an error and closes.
		if(order_id!=null&&notice_url!=null){
			getOrderContentFromServer();
		}else{
			errCloseProgressBar();
			toast("获取订单详情有误");
			finish();
		}
	}
	/**
	 * 接收传入的订单 id、通知地址及订单信息
	 */
	private void initDate(){
		Intent mIntent = getIntent();
		// With no intent every field stays null, so onCreate then also takes its missing-data
		// branch.
		if(mIntent==null){
			finish();
		}else{
			order_id=mIntent.getStringExtra(EXTRA_SEND_OC_ORDER_ID);
			notice_url=mIntent.getStringExtra(EXTRA_SEND_OC_NOTICE_URL);
			tc_cateName=mIntent.getStringExtra(EXTRA_SEND_OC_CATE);
			tc_type = mIntent.getStringExtra(EXTRA_SEND_OC_TYPE);
			tc_address = mIntent.getStringExtra(EXTRA_SEND_OC_ADD);
			tc_time = mIntent.getStringExtra(EXTRA_SEND_OC_TIME);
		}
	}
	/**
	 * 初始化View
	 */
	private void initView(){
		//标题
		titleTextView = (TextView) findViewById(ViewIds.titleText);
		//按钮布局
		order_content_panelbutton = (LinearLayout) findViewById(ViewIds.orderContentPanelButton);
		//支付按钮
		publishBtn = (Button) findViewById(ViewIds.publishButton);
		//加载布局
		mLoadingContainer = (LinearLayout) findViewById(ViewIds.loadingContainer);
		//滚动布局
		order_content_scroll = (ScrollView) findViewById(ViewIds.orderContentScroll);
		//分类
		tc_cateTV = (TextView) order_content_scroll.findViewById(ViewIds.tcCate);
		//描述
		tc_descriptionTV = (TextView) order_content_scroll.findViewById(ViewIds.tcDescription);
		//类型
		tc_typeTV = (TextView) order_content_scroll.findViewById(ViewIds.tcType);
		//地址
		tc_addressTV = (TextView) order_content_scroll.findViewById(ViewIds.tcAddress);
		//时间
		tc_timeTV = (TextView) order_content_scroll.findViewById(ViewIds.tcTime);
		//订单ID
		order_idTV = (TextView) order_content_scroll.findViewById(ViewIds.orderId);
		//金额
		order_priceTV = (TextView) order_content_scroll.findViewById(ViewIds.orderPrice);
		//状态
		order_statusTV = (TextView) order_content_scroll.findViewById(ViewIds.orderStatus);
		//代金券
		remain_sumTV = (TextView) order_content_scroll.findViewById(ViewIds.remainSum);
		
		lv_tc_address=(LinearLayout)order_content_scroll.findViewById(ViewIds.tcAddressLayout);
		divider_tc_address=(ImageView)order_content_scroll.findViewById(ViewIds.tcAddressDivider);
		// The address row and its divider are hidden up front when no address was passed, before
		// any order data arrives.
		if(TextUtils.isEmpty(tc_address)){
			lv_tc_address.setVisibility(View.GONE);
			divider_tc_address.setVisibility(View.GONE);
		}
		//初始化标题
		titleTextView.setText("确认金额");
		//立即支付
		publishBtn.setOnClickListener(this);

	}
	/**
	 * 准备显示数据
	 * @param ocInfo
	 */
     final void prepareShowData(OrderContentInfo ocInfo){
    	// Declared outside the try blocks because both price comparisons below read it.
    	float remainingSum;
		int ord_id=ocInfo.getId();
		int order_status=ocInfo.getPay_status();
		String order_price=ocInfo.getPay_amount();
		String decription=ocInfo.getPost_title();//描述
		   // Each value is written only when present: -1 for the id and status, or null for
		   // strings, leaves that view as laid out.
		   if (ord_id != -1) {
				order_idTV.setText( ord_id + "" );
			}
		   if (order_price != null) 
		    {
				// Renders the amount in orange followed by the yuan sign in grey, so "12.5" shows
				// as 12.5元.
				Spanned html9 = Html
						.fromHtml("<font color=#ff8000>" + order_price + "</font>"
								+ "<font color=#FF404040>" + "元"
								+ "</font>");
				order_priceTV.setText(html9);
            }
		   
		   remainingSum = ocInfo.getBalance();
		    // A negative balance is displayed as 0, but the raw negative value is still used in
		    // the payment-mode comparison below.
		    if(remainingSum>=0 )
			{
				Spanned html88 = Html
						.fromHtml("<font color=#ff8000>" + String.valueOf(remainingSum) + "</font>"
								+ "<font color=#FF404040>" + "元"
								+ "</font>");			
				remain_sumTV.setText(html88);
			}else{
				Spanned html888 = Html
						.fromHtml("<font color=#ff8000>" + String.valueOf(0) + "</font>"
								+ "<font color=#FF404040>" + "元"
								+ "</font>");
				remain_sumTV.setText(html888);
			}

		    if (order_status != -1) 
		    {
				String statusStr = null;
				// Codes other than 0, 1 and 2 leave statusStr null, so the status view keeps its
				// current text.
				switch (order_status) 
				{
				case 0:
					statusStr = "待支付";
					break;
				case 1:
					statusStr = "支付";
					break;
				case 2:
					statusStr = "退款";
					break;
				}
				
					if(statusStr!=null){
						order_statusTV.setText(statusStr);
					}
            }
		   
		    if(tc_cateName!=null)
		    {
		    	tc_cateTV.setText(tc_cateName);
		    }
		    if(tc_type!=null)
		    {
		    	tc_typeTV.setText(tc_type);
		    }
		    if(tc_address!=null)
		    {
		    	tc_addressTV.setText(tc_address);
		    }
		    if(tc_time!=null)
		    {
		    	tc_timeTV.setText(tc_time);
		    }
		    if(decription!=null)
		    {
		    	tc_descriptionTV.setText(decription);
		    }
		    //取第一个支付信息
		    Vector<OrderContentPayInfo> payinfos = ocInfo.getPayinfos();
    		// Only the first payment entry is used; with none, the button gets a null pay-info tag
    		// and onClick then does nothing.
    		OrderContentPayInfo orderContentPayInfo = null;
    		String payUrl=null;
    		String payName=null;
    		if(payinfos!=null&&payinfos.size()>0){
    			orderContentPayInfo = payinfos.get(0);
    			payUrl=orderContentPayInfo.getUrl();
    			payName=orderContentPayInfo.getName();
    		}
    		try{
    		 // Mode 1 when the balance covers the price, else 0; for example, price "12.5" with
    		 // balance 20.0 gives 12.5 <= 20.0, so mode 1, while a null price goes straight to
    		 // mode 0.
    		 publishBtn.setText("支付");
    		 //带有代金券和支付功能
    		 if(order_price!=null&&Float.parseFloat(order_price)<=remainingSum)
    		 {
    		    	 publishBtn.setTag(ViewIds.payModeTag, 1);
    		    	 publishBtn.setTag(ViewIds.payInfoTag,orderContentPayInfo);
    		 }//仅仅带有支付功能
    		 else{
    		     publishBtn.setTag(ViewIds.payModeTag, 0);
		    	 publishBtn.setTag(ViewIds.payInfoTag,orderContentPayInfo);
				}
            }catch(NumberFormatException e){
            	
				// Reached when the price is not a valid float; the comparison is retried with
				// integer parsing, and if that also throws, this call sets neither tag.
				try {
					publishBtn.setText("支付");
					 if(Integer.parseInt(order_price)<=Integer.parseInt(remainingSum+""))
		    		 {
		    		    	 publishBtn.setTag(ViewIds.payModeTag, 1);
		    		    	 publishBtn.setTag(ViewIds.payInfoTag,orderContentPayInfo);
		    		 }else{
		    		     publishBtn.setTag(ViewIds.payModeTag, 0);
				    	 publishBtn.setTag(ViewIds.payInfoTag,orderContentPayInfo);
						}
				} catch (NumberFormatException e1) {
					e1.printStackTrace();
				}
    		}
            
		    
     }
	/**
	 * 从服务器获取订单信息
	 */
	final void  getOrderContentFromServer(){
		RequestHandler listener=new RequestHandler(){
			public void onComplete(ServiceRequest request){
				// The screen is closing, so the views are just hidden and no dialog is shown.
				if (OrderContentActivity.this.isFinishing()) {
					errCloseProgressBar();
					return;
				}
				if(request!=null&&request.resultCode==0){
					InputStream is=(InputStream)request.responseStream;
					if(is==null){
						errCloseProgressBar();
						showGetOrderConditonMessError();
						return;
					}
					String data=StreamUtils.readString(is);
					try{
						JSONObject o=new JSONObject(data);
						// getJSONObject throws rather than returning null when "data" is missing,
						// so that case falls into the catch below, which shows the error dialog.
						o = o.getJSONObject("data");
						if(o==null){
							errCloseProgressBar();
							showGetOrderConditonMessError();
							return;
						}else{
							// Rewinds the stream already read into data so the full parser starts
							// from its first byte.
							is.reset();
							OrderContentInfo o_info = JsonResponseParser.parseOrderContent(is);
							// The parsed order goes through mHandler, created with this activity
							// on its thread, so prepareShowData updates the views on that thread's
							// looper.
							Message msg=new Message();
							msg.what=MSG_GET_DATE_OVER;
							msg.obj=o_info;
							mHandler.sendMessage(msg);
						}
					}catch(Exception e){
						e.printStackTrace();
						errCloseProgressBar();
						showGetOrderConditonMessError();
					}
				}else if(request.resultCode!=3&&request.resultCode!=1){
					errCloseProgressBar();
					showGetOrderConditonMessNetError();
				}else{
					errCloseProgressBar();
					showGetOrderConditonMessNetTimeOut();
				}				
			}
		};
		RequestSender.getInstance();
		HttpUriRequest httpUriRequest=ApiRequests.getTradingStickyInfo(mContext, order_id, notice_url);
		ServiceRequest serviceRequest=new ServiceRequest(0,httpUriRequest);
		serviceRequest.setListener(listener);
		RequestQueue q=RequestQueue.getInstance();
		q.enqueue(serviceRequest);
	}
	final void showGetOrderConditonMessError() {
		// Confirming hides the content, shows the loader and sends the same request again.
		showConfirmDialog(getResources().getString(StringIds.dialogTitle), "获取支付信息不成功！", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				showProgressBar();
				getOrderContentFromServer();
			}
		}, null);
	}
	 /** 网络异常 */
	final void showGetOrderConditonMessNetError() {
		// Unlike the other two dialogs, confirming here does not retry, so the screen stays empty.
		showConfirmDialog(getResources().getString(StringIds.dialogTitle), getResources().getString(StringIds.networkError), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
			}
		}, null);
	}
   /** 网络超时 */
	final void showGetOrderConditonMessNetTimeOut() {
		showConfirmDialog(getResources().getString(StringIds.dialogTitle), getResources().getString(StringIds.networkTimeout), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				showProgressBar();
				getOrderContentFromServer();
			}
		}, null);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// Only MSG_GET_DATE_OVER is handled; the content is revealed after prepareShowData
				// has filled it.
				case MSG_GET_DATE_OVER:
					info=(OrderContentInfo)msg.obj;
					prepareShowData(info);
					closeProgressBar();
					break;
			}
		}
	};
	   final void showProgressBar() {
			mLoadingContainer.setVisibility(View.VISIBLE);
			order_content_panelbutton.setVisibility(View.GONE);
			order_content_scroll.setVisibility(View.GONE);
		}
		final void closeProgressBar() {
			mLoadingContainer.setVisibility(View.GONE);
			order_content_panelbutton.setVisibility(View.VISIBLE);
			order_content_scroll.setVisibility(View.VISIBLE);
		}
		/**
		 * Used on every failure path, so only the dialog or toast is visible.
		 */
		final void errCloseProgressBar() {
			mLoadingContainer.setVisibility(View.GONE);
			order_content_panelbutton.setVisibility(View.GONE);
			order_content_scroll.setVisibility(View.GONE);
		}
		@Override
		public void onClick(View v) {
			 // Sources that are not buttons leave orderContentPayInfo null, so the click does
			 // nothing.
			 int vTag = 0;
			 OrderContentPayInfo orderContentPayInfo = null; 
			if (v instanceof Button) {			
				// A missing mode tag, left when both number parses failed, is treated as -1.
				vTag = ((Button) v).getTag(ViewIds.payModeTag) instanceof Integer ? (Integer) ((Button) v).getTag(ViewIds.payModeTag) : -1;
				orderContentPayInfo=(OrderContentPayInfo) ((Button) v).getTag(ViewIds.payInfoTag);
			}
			if(orderContentPayInfo!=null){
				String url = orderContentPayInfo.getUrl();
				if(url!=null&&!TextUtils.isEmpty(url)){
					// Modes 0 and 1 open the same payment page with the same URL extra and differ
					// only in the user-trace code recorded.
					if (vTag == 0) {
						ClientApplication.getErrorReporter().recordUserTrace(734);
				    	 Intent intent=new Intent(OrderContentActivity.this,PayWebActivity.class);
				      	 intent.putExtra("pay_rul_key", url);
				      	 // onActivityResult matches request code 100 to recognise the return from
				      	 // the payment page.
				      	 OrderContentActivity.this.startActivityForResult(intent, 100);
					}else if (vTag == 1) {
						ClientApplication.getErrorReporter().recordUserTrace(733);
				    	 Intent intent=new Intent(OrderContentActivity.this,PayWebActivity.class);
				      	 intent.putExtra("pay_rul_key", url);
				      	 OrderContentActivity.this.startActivityForResult(intent, 100);
					}else if(vTag == -1){
						toast("支付链接有误！");
					}
				}else{
					toast("支付链接有误！");
				}
			}
		}
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			// Any result from the payment page, whatever its resultCode, finishes this screen with
			// RESULT_OK.
			if (requestCode == 100) {
				setResult(RESULT_OK);
				finish();
			}
			super.onActivityResult(requestCode, resultCode, data);
		}


}
