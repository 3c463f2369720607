/*
 * Shows one job posting in an embedded web page and wires that page to native phone, map, image,
 * company and resume features. onCreate takes the posting from AppDataUtil by the intent's "key",
 * sets up the collect toggle, then loads a detail URL built from the posting into the WebView,
 * whose client swaps between the loading layout and the page and offers a retry on load errors.
 * The page calls back through JavaScriptInterface, exposed to JavaScript as "Android". Resume
 * delivery runs submitResume, then showResumeList, then the network listeners, then
 * messageHandler, then the managed dialogs built in onCreateDialog by numeric id.
 */
package com.oblalor.android.jobs.control;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.ClientApplication;
import com.oblalor.android.DrawableIds;
import com.oblalor.android.GJApplication;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.StringIds;
import com.oblalor.android.StyleIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.api.JsonResponseParser;
import com.oblalor.android.api.RequestSender;
import com.oblalor.android.common.HttpRequestBuilder;
import com.oblalor.android.control.CategoryPostListActivity;
import com.oblalor.android.control.DisplayContentImageActivity;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.control.GJLifeLoginActivity;
import com.oblalor.android.data.loader.MapLauncher;
import com.oblalor.android.data.model2.FilterNode;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.history.CallRecord;
import com.oblalor.android.jobs.html5.LocalFileContentProvider;
import com.oblalor.android.jobs.model.ActionResult;
import com.oblalor.android.jobs.model.CommentService;
import com.oblalor.android.jobs.model.ResumeItem;
import com.oblalor.android.lib.debug.BitmapUtil;
import com.oblalor.android.lib.debug.NetworkUtil;
import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.http.ServiceRequest;
import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.android.template.control.TemplateActivity;
import com.oblalor.android.ui.MyWebView;
import com.oblalor.android.ui.NonCancelableDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 * The activity keeps dialog state in fields shared by onCreateDialog and the callbacks, so a
 * dialog id must be removed before showDialog whenever its content depends on new data.
 */
public class JobsPostContentHTML5Activity extends GJLifeActivity {
	/**
	 * The field is static, so every instance shares one posting, and each onCreate overwrites it
	 * with the posting it was started for.
	 */
	public static PostData2 jobPost = null;
	Context appContext;
	FilterNode subCategory;
	boolean fromCompanyJobs;
	/**
	 * Set in onPageStarted and read in onPageFinished to report how long the page took to load.
	 */
	long pageStartTime;

	LinearLayout contentLayout;
	MyWebView webView;
	// JavascriptInterface.
	private JavaScriptInterface jsInterface;
	/**
	 * Filled in onCreate as short side, underscore, long side of the screen, for example
	 * "720_1280", and sent as the clientAgent query parameter.
	 */
	private String clientInfo = "";
	private String network = "";
	/**
	 * Static and sent as the type parameter of the page URL and to the load-duration report; it
	 * stays 1 because nothing in this class changes it.
	 */
	public static int pageType = 1;

	// 收藏状态
	int collectStatus;

	// 可以选择的简历列表
	ActionResult resumeListResult;
	// 待选择的简历列表序号
	int selectedResumeIndex;

	/**
	 * Created only when dialog 6000 is built, so it is null until the first resume list load
	 * starts, which is why resumeLoadListener checks it before dismissing.
	 */
	ProgressDialog progressDialog;
	/**
	 * Recomputed on every resume choice dialog build from the server's newResume flag, and it
	 * decides whether the create-new-resume button is added.
	 */
	private boolean canCreateNewResume = false;
	// 创建简历对话框
	Dialog createResumeDialog = null;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the superclass flags an unexpected stop, setup is skipped entirely, so none of the
		// fields below are set.
		if (mApplicationStopedUnexpectedly)
			return;
		GJApplication.getErrorReporter().recordUserTrace(
				602);
		setContentView(LayoutIds.jobs_post_content_html5);

		appContext = getApplicationContext();
		// 获取clientInfo的值
		clientInfo = GJApplication.getScreenShortSide() + "_"
				+ GJApplication.getScreenLongSide();
		network = NetworkUtil.getNetworkType();

		// 接收传递过来的职位信息
		Intent i = getIntent();
		// The intent carries only a key into AppDataUtil's store rather than the posting itself;
		// an unknown key or a null stored value finishes the activity at once.
		String key = i.getStringExtra("key");
		if (!AppDataUtil.containsKey(key)) {
			finish();
			return;
		} else {
			// The optional "key1" gives the sub category, which is used only to add a display name
			// to the collect and submit analytics events.
			String categoryKey = i.getStringExtra("key1");
			if (categoryKey != null) {
				subCategory = (FilterNode) AppDataUtil.get(categoryKey, false);
			}

			jobPost = (PostData2) AppDataUtil.get(key, false);
			if (jobPost == null) {
				finish();
				return;
			} else {
				// True when opened from a company's job list, which makes getCompanyOtherPost
				// finish back to that list instead of opening a new one.
				fromCompanyJobs = i.getExtras().getBoolean("company_jobs",
						false);
			}
		}

		((TextView) findViewById(ViewIds.common_page_title))
				.setText("信息详情");

		final ImageView rightImageView = (ImageView) findViewById(ViewIds.right_iv);
		// isCachedIn returns 1 when the posting is already collected, and that picks the filled or
		// the empty icon.
		int collectState = jobPost.isCachedIn(appContext, "collect");
		rightImageView
				.setImageResource((collectState == 1) ? DrawableIds.drop_collected
						: DrawableIds.drop_collect);
		rightImageView.setVisibility(View.VISIBLE);
		rightImageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// saveHistory returns a status: 1 means the posting was already collected and is
				// now removed, 0 means it was newly collected, and any other value is reported as
				// failure.
				collectStatus = jobPost.saveHistory(getApplicationContext(),
						"collect");
				if (collectStatus == 1) {
					if (GJApplication.initialized) {
						MobclickAgent.onEvent(
								JobsPostContentHTML5Activity.this,
								"FullTimeDetail_bn_CancelCollect");
					}

					if (jobPost.removeFromCollect(getApplicationContext())) {
						toast("取消收藏成功");
					} else {
						toast("取消收藏失败");
					}
				} else {
					if (GJApplication.initialized) {
						HashMap<String, String> params = new HashMap<String, String>();
						if (subCategory != null) {
							params.put("小类", subCategory.getDisplayName());
							MobclickAgent.onEvent(
									JobsPostContentHTML5Activity.this,
									"FullTimeDetail_bn_collect", params);
						} else {
							MobclickAgent.onEvent(
									JobsPostContentHTML5Activity.this,
									"FullTimeDetail_bn_collect");
						}
					}

					if (collectStatus == 0) {
						// 统计收藏广告ID
						ClientApplication.getErrorReporter().recordUserTraceWithInfo(
								451,
								String.valueOf(jobPost.getCategoryId()));
						toast("收藏成功");
					} else {
						toast("收藏失败");
					}
				}

				// The icon is re-read from storage after the change rather than flipped locally,
				// so it always matches what isCachedIn reports.
				int collectState = jobPost.isCachedIn(appContext,
						"collect");
				rightImageView
						.setImageResource((collectState == 1) ? DrawableIds.drop_collected
								: DrawableIds.drop_collect);
			}
		});

		contentLayout = (LinearLayout) findViewById(ViewIds.content_layout);
		webView = (MyWebView) findViewById(ViewIds.webview);
		// JavaScript is enabled because the page calls back into the Java bridge, and DOM storage
		// and a database under the app's data directory are enabled for the page's own storage.
		WebSettings settings = webView.getSettings();
		// Enable javascript in this webView.
		settings.setJavaScriptEnabled(true);
		//
		// Enable local file DB support.
		settings.setDatabaseEnabled(true);
		settings.setDatabasePath("/data/data/" + getClass().getPackage().getName() + "/app_database/");
		//
		// Enable DOM storage API support.
		settings.setDomStorageEnabled(true);
		settings.setSavePassword(false);
		settings.setSaveFormData(true);
		settings.setSupportZoom(false);
		// 默认使用缓存加载HTML内容
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

		jsInterface = new JavaScriptInterface(this);

		/*
		 * Set Java bridge to HTML5 container.
		 * The Java bridge will accessible from js via an interface named "Android".
		 * For example, to show a toast, the javascript may look like:
		 * function show() {
		 *     window.Android.showToast("This is a toast shown by JAVA.");
		 * }
		 */
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// The bridge is registered only on API 17 and above; on older devices the page's calls
			// to window.Android have no target.
			webView.addJavascriptInterface(jsInterface, "Android");
		}

		webView.setWebViewClient(new WebViewClient() {

			// Set by onReceivedError and checked in onPageFinished, because an error is followed
			// by a finish callback for the same load; it is cleared after the retry dialog is
			// shown so the next load starts clean.
			boolean isReceivedError = false;

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				if (isFinishing())
					return;
				// The start time is taken before the layouts are swapped, and the WebView stays
				// hidden behind contentLayout until the load finishes without error.
				pageStartTime = System.currentTimeMillis();
				super.onPageStarted(view, url, favicon);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						webView.setVisibility(View.GONE);
						contentLayout.setVisibility(View.VISIBLE);
					}
				});
			}

			@Override
			public void onLoadResource(WebView view, String url) {
				if (isFinishing())
					return;
				// Every resource request is passed to LocalFileContentProvider.syncLocalFile
				// before the default handling.
				LocalFileContentProvider.syncLocalFile(url);
				super.onLoadResource(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				if (isFinishing())
					return;
				isReceivedError = true;
			}

			@Override
			public void onPageFinished(final WebView view, final String url) {
				if (isFinishing())
					return;
				super.onPageFinished(view, url);
				// On error both views are hidden and a confirm dialog offers a retry, which shows
				// contentLayout again and reloads the same url, or a cancel, which finishes with
				// RESULT_OK.
				if (isReceivedError) {
					webView.setVisibility(View.GONE);
					contentLayout.setVisibility(View.GONE);
					showConfirmDialog("提示",
							"网络连接失败，是否重试？",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									contentLayout.setVisibility(View.VISIBLE);
									webView.loadUrl(url);
								}
							},
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									Intent intent = new Intent();
									setResult(RESULT_OK, intent);
									finish();
								}
							});
					isReceivedError = false;
				} else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							webView.setVisibility(View.VISIBLE);
							contentLayout.setVisibility(View.GONE);
						}
					});
					// Upload the time to open html page.
					long pageFinishTime = System.currentTimeMillis();
					// The duration is reported with pageType and the start and finish timestamps
					// recorded by this client.
					BitmapUtil.recordDuration(860, pageType, pageStartTime, pageFinishTime);
				}
			}
		});

		// Load html content here.
		if (jobPost != null && jobPost.getUrl() != null
				&& jobPost.getPuid() != null && jobPost.getDomain() != null) {
			// The URL is built only when url, puid and domain are all non-null, and each is
			// trimmed; values are concatenated as they are, for example
			// ...&puid=123&domain=bj&clientAgent=720_1280&network=wifi&type=1.
			String url = HttpRequestBuilder.webappUrl
					+ "/wanted/mobile/wanted_detail.php" + "?os=android"
					+ "&durl=" + jobPost.getUrl().trim() + "&puid="
					+ jobPost.getPuid().trim() + "&domain="
					+ jobPost.getDomain().trim()
					+ "&clientAgent=" + clientInfo + "&network=" + network
					+ "&type=" + pageType;
			webView.loadUrl(url);
		} else {
			// Missing posting data hides both views and shows an alert whose button finishes with
			// RESULT_OK.
			webView.setVisibility(View.GONE);
			contentLayout.setVisibility(View.GONE);
			if (!isFinishing()) {
				showAlertDialog("提示", "服务器数据出错！", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent();
						setResult(RESULT_OK, intent);
						finish();
					}
				});
			}
		}
	}

	public class JavaScriptInterface {
		Context mContext;

		JavaScriptInterface(Context context) {
			this.mContext = context;
		}

		/** Show a toast from the web page */
		@JavascriptInterface
		public void showToast(String toast) {
			Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
		}

		/**
		 * 拨打电话.
		 * 
		 * @param phones
		 * @param corporateName
		 */
		@JavascriptInterface
		public void openNativeTel(String phones, String corporateName) {
			// Calls that arrive after the activity has started finishing are ignored, so no dialog
			// is shown on a closing window.
			if (isFinishing())
				return;
			showContactPhone(phones, corporateName);
		}

		/**
		 * 投递简历.
		 */
		@JavascriptInterface
		public void sendResume() {
			if (isFinishing())
				return;
			submitResume();
		}

		@JavascriptInterface
		public void openNativeMap(double latitude, double longitude,
				String title) {
			openMap(latitude, longitude, title);
		}

		/**
		 * 返回到企业在招职位列表界面.
		 * 
		 * @param companyId
		 */
		@JavascriptInterface
		public void getCompanyOtherPost(int companyId) {
			// Opened from a company job list, the activity finishes back to it; otherwise it opens
			// the list with this post's id, parsed to an int with 0 as the fallback, and the
			// company id.
			if (fromCompanyJobs) {
				Intent intent = new Intent();
				setResult(RESULT_OK, intent);
				finish();
			} else {
				Intent intent = new Intent(JobsPostContentHTML5Activity.this, CategoryPostListActivity.class);
				String title = "公司其他职位信息";
				intent.putExtra("extra_title", title);
				intent.putExtra("extra_job_post_id", BitmapUtil.parseInt(jobPost.getId(), 0));
				intent.putExtra("extra_company_id", companyId);
				startActivity(intent);
			}
		}

		/**
		 * 跳转企业评论列表.
		 * 
		 * @param companyId
		 */
		@JavascriptInterface
		public void getCompanyAllComment(int companyId) {
			Intent intent = new Intent(JobsPostContentHTML5Activity.this, JobsActivityCompanyCommentList.class);
			intent.putExtra("cate_id", jobPost.getCategoryId());
			intent.putExtra("extra_company_id", companyId);
			startActivity(intent);
		}

		/**
		 * 显示图片.
		 * 
		 * @param postion
		 *            图片所在位置
		 * @param imgPath
		 *            图片链接
		 */
		@JavascriptInterface
		public void getBigImage(String postion, String imgPath) {
			if (imgPath != null && imgPath.length() > 0) {
				// Image links arrive joined by "~", so "a.jpg~b.jpg" becomes two entries in the
				// Vector handed to the image viewer through a fresh AppDataUtil key.
				String[] imgArray = imgPath.split("~");
				Vector<String> imgVector = new Vector<String>();
				if (imgArray != null && imgArray.length > 0) {
					for (String img : imgArray) {
						if (img != null) {
							imgVector.add(img);
						}
					}
				}
				Intent intent = new Intent(mContext, DisplayContentImageActivity.class);
				String key = AppDataUtil.nextKey();
				AppDataUtil.put(key, imgVector);
				intent.putExtra("key", key);
				int index = 0;
				try {
					// The position comes in as a string; "1" opens the second image, and anything
					// that fails to parse falls back to the first.
					index = Integer.parseInt(postion);
				} catch (Exception e) {
					index = 0;
				}
				intent.putExtra("imageIndex", index);
				startActivity(intent);
			}
		}
	}

	/**
	 * 显示地图.
	 */
	public final void openMap(double lat, double lng, String label) {
		// An empty or null label becomes an empty company name.
		String companyName = "";
		if (label != null && label.length() > 0) {
			companyName = label;
		}
		String serviceName = getString(StringIds.map_service);
		// The map opens only when needsUpdate returns true and the map_service string is "google";
		// when needsUpdate is false a map-unavailable toast is shown, and when it is true with
		// another service nothing happens.
		if (AppDataUtil.needsUpdate()) {
			if (serviceName.equals("google")) {
				// Open Google Map here.
				new MapLauncher().showMap(lat, lng,
						this, companyName);
			}
		} else {
			toast(getString(StringIds.map_unavailable));
		}
	}

	/**
	 * 投递简历入口处理.
	 */
	public final void submitResume() {
		Context context = appContext;
		// With an empty login id the delivery method dialog 8000 is shown, otherwise the resume
		// list is shown straight away.
		if (LoginHelper.getLoginId().equals("")) {
			showDialog(8000);
		} else {
			showResumeList();
		}
	}

	/**
	 * 处理简历加载与投递的结果.
	 */
	Handler messageHandler = new Handler() {
		// The network listeners post here so that dialogs and toasts run on the thread that
		// created the handler; what is 1 for a resume list load and 2 for a submission, with arg1
		// carrying the request's resultCode.
		@Override
		public void handleMessage(Message message) {
			if (isFinishing())
				return;
			switch (message.what) {
			// 我的简历请求.
			case 1:
				// Result code 0 with at least one resume caches the list and opens the choice
				// dialog 7000; 0 with none opens the create-resume dialog 2000; codes 1 and 2 open
				// the retry dialog 3000; any other code opens dialog 4000.
				if (message.arg1 == 0) {
					ActionResult resultObj = (ActionResult) message.obj;
					if (resultObj != null && resultObj.resumes != null
							&& !resultObj.resumes.isEmpty()) {
						resumeListResult = resultObj;
						showDialog(7000);
					} else {
						// 没有可用简历，提示创建简历.
						showDialog(2000);
					}
				} else if (message.arg1 == 1 || message.arg1 == 2) {
					// 网络错误.
					showDialog(3000);
				} else {
					// 未知错误.
					showDialog(4000);
				}

				break;
			case 2:
				if (message.arg1 == 0) {
					toast("投递成功");
				} else {
					toast("投递失败");
				}
				break;
			default:
				break;
			}
		}
	};

	CompletionListener resumeSubmitListener = new CompletionListener() {
		public void onHttpComplete(ServiceRequest request) {
			// Only the result code is forwarded, so the submission toast depends on that code
			// alone and not on any response body.
			Message message = messageHandler.obtainMessage(2,
					request.resultCode, 0, null);
			messageHandler.sendMessage(message);
		}
	};

	final void showResumeList() {
		if (isFinishing())
			return;
		// A list cached from an earlier load is reused without a new request; because managed
		// dialog 7000 is also kept once built, a retry after success shows the same choice dialog.
		if (resumeListResult != null) {
			showDialog(7000);
		} else {
			showDialog(6000);
			RequestSender.getInstance().sendUserJobList(
					appContext, resumeLoadListener);
		}
	}

	private CompletionListener resumeLoadListener = new CompletionListener() {
		public void onHttpComplete(ServiceRequest request) {
			// The progress dialog is dismissed before parsing, and the parsed result, even a null
			// one, travels to messageHandler in message.obj.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			InputStream is = (InputStream) request.responseStream;
			ActionResult resultObj = JsonResponseParser.parseJobsResponse(is);
			Message message = messageHandler.obtainMessage(1,
					request.resultCode, 0, resultObj);
			messageHandler.sendMessage(message);
		}
	};

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		// 电话列表.
		case 1000:
			// Managed dialogs are built once per id, so the phone dialogs 1000 and 5000 are
			// removed by showContactPhone before each show to rebuild them from the current
			// phoneNumbers.
			dialog = createPhoneListDialog(phoneNumbers);
			break;
		// 没有简历，提示创建简历.
		case 2000:
			final NonCancelableDialog nonCancelableDialog = new NonCancelableDialog(
					this, StyleIds.custom_dialog);
			Window window = nonCancelableDialog.getWindow();
			WindowManager windowManager = window.getWindowManager();
			Display display = windowManager.getDefaultDisplay();
			WindowManager.LayoutParams lp = window.getAttributes();
			// The dialog width is 95 percent of the display width, for example 1026 pixels on a
			// 1080-pixel-wide screen.
			lp.width = (int) (display.getWidth() * 0.95);
			nonCancelableDialog.getWindow().setAttributes(lp);

			View view = LayoutInflater.from(appContext).inflate(
					LayoutIds.hwzp_resume_success_dialog, null);
			nonCancelableDialog.setContentView(view);
			Button btnCreateResume = (Button) view
					.findViewById(ViewIds.create_resume_btn);
			btnCreateResume.setText("免费创建简历 ");
			nonCancelableDialog.setCancelable(true);
			btnCreateResume.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (createResumeDialog != null) {
						createResumeDialog.dismiss();
					}
					int contentId;
					int categoryId;
					// contentId is 11 when the posting's category id is 2 and 8 otherwise; the
					// intent always sends categoryid -5 and fromType 4.
					contentId = (jobPost.getCategoryId() == 2) ? 11
							: 8;
					categoryId = jobPost.getMajorCategory();
					Intent intent = new Intent(
							JobsPostContentHTML5Activity.this, TemplateActivity.class);
					intent.putExtra("categoryid",
							-5);
					intent.putExtra("jobContentId",
							contentId);
					intent.putExtra("fromType",
							4);
					startActivity(intent);
				}
			});

			// 设置新简历页面
			createResumeDialog = nonCancelableDialog;
			dialog = createResumeDialog;
			break;

		// 未知错误.
		case 4000:
			dialog = new AlertDialog.Builder(this)
					.setTitle("提示")
					.setMessage(StringIds.unknown_error)
					.setNegativeButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// pass
								}
							}).create();
			break;

		// The retry button goes through showResumeList, which repeats the load only when no list
		// has been cached yet.
		case 3000:
			dialog = new AlertDialog.Builder(this)
					.setTitle("提示")
					.setMessage(StringIds.network_error)
					.setPositiveButton("重试",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									showResumeList();
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// pass
								}
							}).create();
			break;

		case 5000:
			// Only the first number is used and its spaces are stripped, so "010 6234 5678" is
			// shown and dialled as "01062345678".
			final String phoneCall = phoneNumbers[0].replaceAll(" ", "");
			dialog = new AlertDialog.Builder(this)
					.setTitle("联系人：" + contactName).setMessage(phoneCall)
					.setPositiveButton(StringIds.dial,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									String phoneNumber = phoneCall;
									// The call record is saved before the number is checked, so it
									// is written even when the format is rejected.
									CallRecord.saveRecord(appContext, jobPost);
									boolean bool = false;
									// A number containing the phone_replace_from text has it
									// replaced by phone_replace_to and is dialled without the
									// format check.
									boolean flag = phoneNumber
											.contains(getString(StringIds.phone_replace_from));
									if (flag) {
										phoneNumber = phoneNumber
												.replace(
														getString(StringIds.phone_replace_from),
														getString(StringIds.phone_replace_to));
									}
									try {
										if (!flag) {
											// The pattern accepts an eleven-digit number starting
											// 1 with 3, 4, 5 or 8 next; a seven or eight digit
											// number starting 2 to 9 with an optional leading 0
											// area code, hyphen and extension; or a number
											// starting 400 or 800; for example "010-62345678"
											// matches the second form.
											Pattern regex = Pattern
													.compile("(^1[3458]\\d{9}$|^(0\\d{2,4}-?)?[2-9]\\d{6,7}(-\\d{2,5})?$|^(?!\\d+(-\\d+){3,})[48]00(-?\\d){7,10}$)");
											bool = regex
													.matcher(phoneNumber)
													.matches();
										} else {
											bool = true;
										}
										if (bool) {
											Uri uri = Uri.parse("tel:"
													+ phoneNumber);
											// The call is started with ACTION_CALL and request
											// code 0, and any exception here is printed and
											// swallowed.
											startActivityForResult(
													new Intent(
															Intent.ACTION_CALL,
															uri), 0);
										} else {
											toast("电话格式不符");
										}
									} catch (Exception e) {
										e.printStackTrace();
									} // end try
								}
							})
					.setNegativeButton(StringIds.cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// pass
								}
							}).create();
			break;

		case 6000:
			// The progress dialog is cancelable, but its cancel and dismiss listeners do nothing,
			// so the pending load still completes and posts its result.
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("正在加载简历...");
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(true);
			progressDialog
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dialog) {
						}
					});
			progressDialog
					.setOnDismissListener(new DialogInterface.OnDismissListener() {
						public void onDismiss(DialogInterface dialog) {
						}
					});
			dialog = progressDialog;
			break;

		case 7000:
			// createResumeChoiceDialog returns null when there is no cached list or it is empty,
			// and otherwise returns a dialog that builder.show has already displayed.
			resumeChoiceDialog = createResumeChoiceDialog();
			dialog = resumeChoiceDialog;
			break;

		case 8000:
			// 投递方式选择窗口
			final Dialog methodDialog = new Dialog(this);
			Window methodWindow = methodDialog.getWindow();
			// The title feature is removed before setContentView, since window features must be
			// requested before content is added.
			methodWindow.requestFeature(Window.FEATURE_NO_TITLE);
			methodWindow
					.setBackgroundDrawableResource(android.R.color.transparent);

			View methodView = LayoutInflater.from(this).inflate(
					LayoutIds.delivery_method_dialog, null);
			methodDialog.setContentView(methodView);
			WindowManager.LayoutParams methodDialogParams = methodWindow
					.getAttributes();
			methodDialogParams.width = WindowManager.LayoutParams.MATCH_PARENT;

			TextView titleText = (TextView) methodView
					.findViewById(ViewIds.title_text);
			titleText.setText("请选择投递方式");

			TextView loginText = (TextView) methodView
					.findViewById(ViewIds.login_text);
			loginText.setText("登录投递");

			// 匿名投递
			TextView cancelLogin = (TextView) methodView
					.findViewById(ViewIds.anonymous_text);
			cancelLogin.setText("匿名投递");

			LinearLayout loginDelivery = (LinearLayout) methodView
					.findViewById(ViewIds.login_delivery);

			LinearLayout anonymousDelivery = (LinearLayout) methodView
					.findViewById(ViewIds.anonymous_delivery);

			// Login delivery opens the login activity without resuming submission afterwards; the
			// user must trigger delivery again once logged in.
			loginDelivery.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					methodDialog.dismiss();
					if (GJApplication.initialized) {
						MobclickAgent.onEvent(
								JobsPostContentHTML5Activity.this,
								"SubmitResume_bn_login");
					}
					Intent loginIntent = new Intent(
							JobsPostContentHTML5Activity.this, GJLifeLoginActivity.class);
					startActivity(loginIntent);
				}
			});
			// Anonymous delivery skips login and goes straight to loading the resume list.
			anonymousDelivery.setOnClickListener(new View.OnClickListener() {

				public void onClick(View view) {
					methodDialog.dismiss();
					if (GJApplication.initialized) {
						MobclickAgent.onEvent(
								JobsPostContentHTML5Activity.this,
								"SubmitResume_bn_incognito");
					}
					showResumeList();
				}
			});
			deliveryMethodDialog = methodDialog;
			dialog = deliveryMethodDialog;
			break;

		default:
			dialog = super.onCreateDialog(id);
			break;
		}// end switch.
		return dialog;
	}

	/**
	 * Set by showContactPhone and read by dialogs 1000 and 5000, so it must be assigned before
	 * either is shown.
	 */
	private String[] phoneNumbers;

	private String contactName = "";
	private Dialog resumeChoiceDialog = null;
	private Dialog deliveryMethodDialog = null;

	/**
	 * 显示联系人电话.
	 */
	public void showContactPhone(String phoneString, String name) {
		contactName = name;
		phoneNumbers = new String[0];
		if (phoneString != null && phoneString.length() > 0) {
			// A comma-separated string such as "123,456" gives two numbers and the list dialog; a
			// single number gives the call dialog; null or empty gives a toast.
			phoneNumbers = phoneString.split(",");
		} else {
			phoneNumbers = new String[0];
		}
		if (phoneNumbers.length > 1) {
			// 多个电话的情况.
			removeDialog(1000);
			showDialog(1000);
		} else if (phoneNumbers.length == 1) {
			// 单一电话的情况.
			removeDialog(5000);
			showDialog(5000);
		} else if (phoneNumbers.length == 0) {
			toast("没有留电话号码");
		}

	}

	/**
	 * 创建电话列表对话框
	 */
	private Dialog createPhoneListDialog(final String[] phones) {
		// newDailPhones is the same array as phones, so stripping spaces here also changes phones,
		// and the click handler dials the stripped number.
		String[] newDailPhones = phones;
		for (int i = 0; i < newDailPhones.length; i++) {
			newDailPhones[i] = newDailPhones[i].replaceAll(" ", "");
		}
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setTitle(StringIds.phone_list_title);
		dialogBuilder.setItems(newDailPhones, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The handler repeats the single-number flow: record the call, apply the
				// replacement or the format check, then start ACTION_CALL.
				String phoneNumber = phones[which];
				CallRecord.saveRecord(appContext, jobPost);
				boolean bool = false;
				boolean flag = phoneNumber
						.contains(getString(StringIds.phone_replace_from));
				if (flag) {
					phoneNumber = phoneNumber.replace(
							getString(StringIds.phone_replace_from),
							getString(StringIds.phone_replace_to));
				}
				try {
					if (!flag) {
						Pattern regex = Pattern
								.compile("(^1[3458]\\d{9}$|^(0\\d{2,4}-?)?[2-9]\\d{6,7}(-\\d{2,5})?$|^(?!\\d+(-\\d+){3,})[48]00(-?\\d){7,10}$)");
						bool = regex.matcher(phoneNumber).matches();
					} else {
						bool = true;
					}
					if (bool) {
						Uri uri = Uri.parse("tel:" + phoneNumber);
						startActivityForResult(new Intent(Intent.ACTION_CALL,
								uri), 0);
					} else {
						toast("电话格式不符");
					}
				} catch (Exception e) {
					e.printStackTrace();
				} // end try
			}
		});
		return dialogBuilder.create();
	}

	/**
	 * 我要找工作，Android端简历选择界面的弹出
	 * 
	 * @return
	 */
	private Dialog createResumeChoiceDialog() {
		if (resumeListResult == null)
			return null;
		final Vector<ResumeItem> resumeList = resumeListResult.resumes;
		if (resumeList == null || resumeList.size() == 0)
			return null;
		// newResume equal to 1 allows the extra create-new-resume button; any other value hides
		// it.
		if (resumeListResult.newResume == 1) {
			// 可以创建新简历
			canCreateNewResume = true;
		} else {
			// 不可以创建新简历
			canCreateNewResume = false;
		}
		// Each entry is the resume title plus a status label, approved when status is 5 and in
		// review otherwise; a null resume leaves its entry null.
		final String[] items = new String[resumeList.size()];
		for (int i = 0; i < resumeList.size(); i++) {
			ResumeItem clientItem = resumeList.get(i);
			if (clientItem != null) {
				if (clientItem.status == 5) {
					// 审核通过
					items[i] = clientItem.title + "(审核通过)";
				} else {
					// 审核中
					items[i] = clientItem.title + "(审核中)";
				}
			}
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(null);
		builder.setTitle("请选择您的简历");

		// The first entry is preselected to match selectedResumeIndex, whose default is 0, so
		// pressing submit without choosing sends the first resume.
		builder.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				selectedResumeIndex = item;
			}
		});
		builder.setPositiveButton("投递简历", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				// 我要找工作，投简历统计
				HashMap<String, String> params = new HashMap<String, String>();
				if (subCategory != null) {
					params.put("小类", subCategory.getDisplayName());
				}
				if (subCategory != null) {
					if (GJApplication.initialized) {
						MobclickAgent.onEvent(
								JobsPostContentHTML5Activity.this,
								"SubmitResume_bn_submit", params);
					}
				} else {
					if (GJApplication.initialized) {
						MobclickAgent.onEvent(
								JobsPostContentHTML5Activity.this,
								"SubmitResume_bn_submit");
					}
				}

				// Only an approved resume, status 5, is sent; one still in review produces a toast
				// asking the user to collect the post and deliver later.
				if (selectedResumeIndex >= 0) {
					ResumeItem resume = resumeList.get(selectedResumeIndex);
					if (resume.status == 5) {
						String resumeId = resume.id;
						String title = resume.postType;
						int categoryId = resume.cityCode;
						String postId = jobPost.getId();
						int cityId = jobPost.getCityIndex();
						// The request passes the resume's id, postType and cityCode, the post id,
						// its city index and a link id that is 4 when the category id is 2 and 12
						// otherwise, and resumeSubmitListener reports the outcome.
						int commentLinkId = (jobPost.getCategoryId() == 2) ? 4
								: 12;

						CommentService.getInstance().sendResume(appContext,
								resumeId, title, categoryId, postId, cityId,
								commentLinkId, resumeSubmitListener);
					} else {
						toast("简历审核中，请先收藏，稍后再投");
					}
				} else {
					toast("投递失败");
				}
			}
		});
		if (canCreateNewResume) {
			builder.setNegativeButton("创建新简历", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					if (createResumeDialog != null) {
						createResumeDialog.dismiss();
					}
					int contentId;
					int categoryId;
					contentId = (jobPost.getCategoryId() == 2) ? 11
							: 8;
					categoryId = jobPost.getMajorCategory();
					Intent intent = new Intent(
							JobsPostContentHTML5Activity.this, TemplateActivity.class);
					intent.putExtra("categoryid",
							-5);
					intent.putExtra("jobContentId",
							contentId);
					intent.putExtra("fromType",
							4);
					startActivity(intent);
				}
			});
		}
		return builder.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with RESULT_OK and consumes the event; every other key returns false
		// without reaching the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			finish();
			return true;
		}
		return false;
	}
	
	@Override
	public void onBackPressed() {
		// Same result as the back key in onKeyDown, so the caller always receives RESULT_OK with
		// an empty intent.
		Intent intent = new Intent();
		setResult(RESULT_OK, intent);
		finish();
	}

}
