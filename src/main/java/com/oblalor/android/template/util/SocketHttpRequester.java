/*
 * Sends listing data to a server over HTTP. postData builds a URL-encoded form from PostData
 * entries, splits some combined display values into separate fields, posts it with an Apache
 * HttpClient and returns the raw response bytes. postPhoto writes a multipart body by hand to an
 * HttpURLConnection, re-encoding large or non-JPEG images as JPEG before streaming them. Both
 * methods are static synchronized, so they never overlap. Each resets the shared RESPONSECODE and
 * then sets it, and getResponseCode reads it afterwards. INTERRUPTRUNNING is polled while image
 * bytes are copied, so another thread can abort an upload.
 */
package com.oblalor.android.template.util;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.ClientApplication;
import com.oblalor.android.GJApplication;
import com.oblalor.android.data.AppPrefs;
import com.oblalor.android.data.model.ReleasableItem;
import com.oblalor.android.data.model2.SearchConstants;
import com.oblalor.android.lib.debug.BitmapUtil;
import com.oblalor.android.lib.debug.PhotoBitmapUtil;
import com.oblalor.android.lib.debug.DeviceUtil;
import com.oblalor.android.lib.debug.Logger;
import com.oblalor.android.lib.debug.NetworkUtil;
import com.oblalor.android.lib.debug.StorageUtil;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.location.LocationInfo;
import com.oblalor.android.lib.location.LocationTracker;
import com.oblalor.android.template.control.TemplateManager;
import com.oblalor.android.template.data.PhotoFile;
import com.oblalor.android.template.data.PostData;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static-only helper; the private constructor prevents instances.
 */
public final class SocketHttpRequester {

	// 打断运行的标记位
	public static boolean INTERRUPTRUNNING = false;

	/**
	 * Status code of the latest request. Both methods reset it to 0 before checking the network,
	 * so 0 means no response was received.
	 */
	private static int RESPONSECODE;

	private SocketHttpRequester() {}

	/**
	 * Read this right after the request method returns, since the next call resets the value to 0.
	 */
	public static int getResponseCode() {
		return RESPONSECODE;
	}

	/**
	 * 执行POST 请求
	 *
	 * @param urlstr 访问的地址
	 * @param postData httpheader里面的内容 --body
	 * @param pictureData 表单参数
	 * @param picturefile 图片列表
	 * @param enctype 字符类型
	 * @param option 选项，为 1 时插入用户的一些信息
	 * @return 响应内容
	 */
	public static synchronized byte[] postData(final String urlstr,
			ReleasableItem postData, ReleasableItem pictureData,
			ArrayList picturefile, String enctype, int option) {
		// Any throwable, including checked IOException from execute, is rethrown unchanged through
		// sneakyThrow even though the method declares no checked exceptions.
		try {
			String img = "";
			// 拼装需要上传的图片
			if (picturefile != null && !picturefile.isEmpty()) {
				StringBuffer data = new StringBuffer();
				// Both branches give the same text: one name gives ["a"], and for two names the
				// loop puts a comma after every item but the last, giving ["a","b"]. Elements are
				// cast to String, and the names are not escaped.
				if (picturefile.size() == 1) {
					data.append("[");
					data.append("\"");
					data.append((String) picturefile.get(0));
					data.append("\"");
					data.append("]");
					img = data.toString();
				} else {
					data.append("[");
					for (int i = 0; i < picturefile.size(); i++) {
						if (i != picturefile.size() - 1) {
							data.append("\"");
							data.append((String) picturefile.get(i));
							data.append("\"").append(",");
						} else {
							data.append("\"");
							data.append((String) picturefile.get(i));
							data.append("\"");
						}
					}
					data.append("]");
					img = data.toString();
				}
			}
			RESPONSECODE = 0;
			byte[] responsedata = null;
			// When offline, no request is made and responsedata stays null.
			if (NetworkUtil.isNetworkAvailable(TemplateManager.getContext())) {
				if (postData instanceof PostData) {
					PostData _postData = (PostData) postData;

					// Falls back to 0 when the value does not parse. netcategory is only read for
					// category 6, and it later decides whether the car fields are added.
					final int cagegoryId = BitmapUtil.parseInt(
							_postData.get("category_id").toString(), 0);
					// 分类
					int netcategory = 0;
					if (6 == cagegoryId) {
						netcategory = BitmapUtil.parseInt(_postData
								.get("major_category_script_index").toString(), 0);
					}

					HttpPost httpPost = HttpHelper.createHttpHeader(
							urlstr, _postData);

					// Logs every header built by HttpHelper from postData.
					Header[] head = httpPost.getAllHeaders();
					for (Header h : head) {
						Logger.info("xiaoming", "header:" + h.getName() + "="
								+ h.getValue());
					}

					// A random default. It is replaced by the value of a SeqID entry if one
					// exists, and is only used when profiling is enabled.
					String seqID = DeviceUtil.generateUuid();
					// 发布信息，加载参数信息到post中
					List<NameValuePair> data = new ArrayList<NameValuePair>();
					// If pictureData is not a PostData, data stays empty and an empty form is
					// posted.
					if (pictureData instanceof PostData) {
						Set<Map.Entry<String, String>> set = ((PostData) pictureData)
											.getPostData().entrySet();
						Iterator<Map.Entry<String, String>> my = set.iterator();
						while (my.hasNext()) {
							Map.Entry<String, String> e = my.next();
							// image_count and district_street are always dropped; description is
							// dropped only when it is empty.
							if (e.getKey().equals("image_count")) {
								// 跳过数据
							} else if (e.getKey().equals("description")
									&& TextUtils.isEmpty(e.getValue())) {
								// 如果描述信息为空则不进行传递
							} else if(e.getKey().equals("district_street")) {
								// 跳过district_street
							} else if (e.getKey().equals("shi_ting_wei")) {
								// For "3室2厅1卫": roomIndex=1 gives huxing_shi "3", hallIndex=3
								// gives huxing_ting from 2 to 3, "2", and toiletIndex=5 gives
								// huxing_wei "1". The combined key itself is never sent.
								String valueTitle = e.getValue();
								if (valueTitle != null) {
									if (valueTitle.contains("室")
											&& valueTitle.contains("厅")
											&& valueTitle.contains("卫")) {
										// If the markers are out of order, subSequence throws. The
										// pairs added before the failure stay in data.
										try {
											int roomIndex = valueTitle.indexOf("室");
											data
													.add(new BasicNameValuePair(
															"huxing_shi",
															valueTitle.subSequence(
																	0, roomIndex)
																	.toString()));
											int hallIndex = valueTitle.indexOf("厅");
											data
													.add(new BasicNameValuePair(
															"huxing_ting",
															valueTitle
																	.subSequence(
																			roomIndex
																					+ 1,
																			hallIndex)
																	.toString()));
											int toiletIndex = valueTitle
													.indexOf("卫");
											data
													.add(new BasicNameValuePair(
															"huxing_wei",
															valueTitle
																	.subSequence(
																			hallIndex + 1,
																			toiletIndex)
																	.toString()));
										} catch (Exception exp) {
											exp.printStackTrace();
										}
									}
								}
							} else if (e.getKey().equals("license_year_math")) {
								// For "3年6月": yearIndex=1 gives license_year "3", and monthIndex=3
								// gives license_math "6". The combined key is not sent.
								String valueTitle = e.getValue();
								if (valueTitle != null) {
									if (valueTitle.contains("年")
											&& valueTitle.contains("月")) {
										try {
											int yearIndex = valueTitle.indexOf("年");
											data
													.add(new BasicNameValuePair(
															"license_year",
															valueTitle.subSequence(
																	0, yearIndex)
																	.toString()));
											int monthIndex = valueTitle
													.indexOf("月");
											data
													.add(new BasicNameValuePair(
															"license_math",
															valueTitle
																	.subSequence(
																			yearIndex + 1,
																			monthIndex)
																	.toString()));
										} catch (Exception exp) {
											exp.printStackTrace();
										}
									}
								}
							} else if (e.getKey().equals("age_len")) {
								// For "20-30岁": liIndex=2 gives age_min "20", and suiIndex=5 gives
								// age_max from 3 to 5, "30".
								String valueTitle = e.getValue();
								if (valueTitle != null) {
									if (valueTitle.contains("-")
											&& valueTitle.contains("岁")) {
										try {
											int liIndex = valueTitle.indexOf("-");
											data
													.add(new BasicNameValuePair(
															"age_min",
															valueTitle.subSequence(
																	0, liIndex)
																	.toString()));
											int suiIndex = valueTitle.indexOf("岁");
											data
													.add(new BasicNameValuePair(
															"age_max",
															valueTitle
																	.subSequence(
																			liIndex + 1,
																			suiIndex)
																	.toString()));
										} catch (Exception exp) {
											exp.printStackTrace();
										}
									}
								}
							} else {
								// Every other entry is copied as is, except that null values are
								// dropped. A SeqID entry is both sent as a form field and used as
								// the header value.
								String key = e.getKey();
								String value = e.getValue();
								if (value!=null) {
									// 转义反斜杠
									data.add(new BasicNameValuePair(key, value.replace("\\", "\\\\")));
								}
								if (key.equals("SeqID")) {
									seqID = value;//性能分析
								}
							}
						}
						// These two pairs are appended after the loop on every call where
						// pictureData is a PostData.
						data.add(new BasicNameValuePair("district_id",
								String.valueOf(SearchConstants.defaultPageSize)));
						data.add(new BasicNameValuePair("street_id",
								String.valueOf(SearchConstants.defaultPageIndex)));

						// Only for category 6 with script index 1. Each car field is added only
						// when AppDataUtil holds its key.
						if (6 == cagegoryId
								&& netcategory == 1) {
							if (AppDataUtil.containsKey("car_brand_id")) {
								data.add(new BasicNameValuePair("minor_category",
										AppDataUtil.get(
												"car_brand_id",
												true).toString()));
							}
							if (AppDataUtil.containsKey("car_series_id")) {
								data.add(new BasicNameValuePair("tag", AppDataUtil
										.get("car_series_id", true)
										.toString()));
							}
							if (AppDataUtil.containsKey("car_type_id")) {
								data.add(new BasicNameValuePair("car_id",
										AppDataUtil.get("car_type_id",
												true).toString()));
							}
						}
						// insert images info
						if (picturefile != null && !picturefile.isEmpty()) {
							// The bracketed name list assembled at the top of the method.
							data.add(new BasicNameValuePair("images", new String(
									img)));
						}

						// Option 1 adds user_id and puid from the stored preferences; any other
						// value adds nothing.
						if (option == 1) {// 附加用户信息
							// 取得用户配置信息
							 String mail = (String) AppPrefs.get("userid", false);
							 data.add(new BasicNameValuePair("user_id", mail));
							 String uid = (String) AppPrefs.get("puid", false);
							 data.add(new BasicNameValuePair("puid", uid));
						}
					}
					// enctype is the charset used for URL encoding. An unknown charset throws
					// UnsupportedEncodingException, which is rethrown through sneakyThrow.
					UrlEncodedFormEntity urlEntity = new UrlEncodedFormEntity(
							data, enctype);
					Logger.info("xiaoming", "发帖post参数" + data.toString());
					httpPost.setEntity(urlEntity);
					if (GJApplication.profilingEnabled) {//性能分析
						httpPost.addHeader("SeqID",seqID);
					}
					// A new client is created and configured for every call.
					HttpClient httpClient = new DefaultHttpClient();

					NetworkUtil.configureClient(ClientApplication.getInstance(), httpClient);
					// 记录请求耗时
					long beginTime = SystemClock.uptimeMillis();
					// Only the execute call is timed for RESPONSE_INTERVAL. REQUEST_INTERVAL also
					// covers reading the body.
					HttpResponse response = httpClient.execute(httpPost);
					long endTime = SystemClock.uptimeMillis();
					// The status is stored before the body is read, so it is kept even if reading
					// fails.
					RESPONSECODE = response.getStatusLine().getStatusCode();

					// The body is read whatever the status, so error bodies are returned as well.
					InputStream is = response.getEntity().getContent();
					responsedata = StreamUtils.readBytes(is);
					if (GJApplication.profilingEnabled) {
						// 加入统计日志
						LocationInfo locInfo = LocationTracker.getInstance().getLastLocation();
						// A comma-separated trace record. Commas and pipes in the network name
						// become spaces so the field positions stay fixed. The request size comes
						// from available() on a fresh content stream of the entity.
						String resultMessage = seqID
							+ ","
							+ GJApplication.versionName
							+ ","
							+ GJApplication.deviceId
							+ ","
							+ NetworkUtil.getNetworkName(GJApplication.getInstance())//添加网络类型
									.replace(",", " ")
									.replace("|", " ")
							+ "," + 0
							+ ","
							+ "," + urlEntity.getContent().available() // REQUEST_SIZE
							+ "," + responsedata.length // RESPONSE_SIZE
							+ "," + (endTime - beginTime) // RESPONSE_INTERVAL
							+ "," + (SystemClock.uptimeMillis() - beginTime) // REQUEST_INTERVAL
							+ ","
							+ (locInfo == null ? -1 : locInfo.cityCode)
							+ "," + NetworkUtil.getNetworkType()
							+ "," + LocationTracker.getNetworkCode();
						GJApplication.getErrorReporter().recordUserTraceWithInfo(999998, resultMessage);
					}
				}
			}
			// Null when offline or when postData is not a PostData.
			return responsedata;
		} catch (Throwable thrown) {
			// The RuntimeException return type only lets this compile as a throw; sneakyThrow
			// never returns.
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * 上传图片
	 *
	 * @throws java.io.IOException
	 */
	public static synchronized boolean postPhoto(String urlstr,
			ReleasableItem postData, ReleasableItem pictureData, String messageString,
			ArrayList photofilelist) throws IOException {
		// On any path that skips the upload, this stays 0 and the method returns false.
		RESPONSECODE = 0;
		boolean bool = false;
		if (NetworkUtil.isNetworkAvailable(TemplateManager.getContext())) {
			if (postData instanceof PostData) {
				PostData postdata = (PostData) postData;

				// A malformed URL throws MalformedURLException, an IOException, straight to the
				// caller.
				URL url = new URL(urlstr);
				HttpURLConnection connection = HttpHelper
						.createHttpConnection(url, postdata);

				ArrayList<PhotoFile> phtotfiles = HttpHelper.createPhotoFiles(photofilelist);

				StringBuilder builder = new StringBuilder();
				// 存储上传文字内容信息.
				if (pictureData instanceof PostData) {
					// pictureData only decides whether text parts are written; the field values
					// come from postdata through buildUploadPictureParam.
					Map<String, String> params = HttpHelper.buildUploadPictureParam(postdata);
					Set<Map.Entry<String, String>> set = params.entrySet();
					Iterator<Map.Entry<String, String>> it = set.iterator();
					while (it.hasNext()) {
						Map.Entry<String, String> e = it.next();
						// Each text part is a delimiter line, a disposition header, a blank line,
						// the value and CRLF. The image parts and the closing line use the same
						// delimiter literal, so all these literals must stay identical.
						builder.append("--").append("---------------------------7da2137580612")
								.append("\r\n");
						builder.append("Content-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n" + "\r\n");
						builder.append(e.getValue()).append("\r\n");
					}
				}
				// 写入文字参数
				BufferedOutputStream out = new BufferedOutputStream(
						connection.getOutputStream());
				// getBytes uses the platform default charset.
				byte[] stringdata = builder.toString().getBytes();
				out.write(stringdata);

				// Both variables live outside the loop, so a photo whose branch does not set them
				// sees the previous photo's values.
				String suffix = null;
				int quality = 0;
				for (PhotoFile phtotfile : phtotfiles) {
					String disposition = "Content-Disposition: form-data;name=\""
							+ phtotfile.getFormName()
							+ "\";filename=\""
							+ phtotfile.getFilname() + "\"\r\n";

					String type = "Content-Type: "
							+ phtotfile.getContentType() + "\r\n\r\n";
					String disPicture = "-----------------------------7da2137580612\r\n"
							+ disposition;
					// 写图片数据头信息
					stringdata = (disPicture + type).getBytes();
					out.write(stringdata);
					// 写图片数据信息
					InputStream in = null;
					Uri selectedImage = phtotfile.getUri();
					// File URIs get picSave 2 and quality 80. All others, such as content URIs,
					// get 1 and quality 50. The same value is passed to getFileSize.
					int picSave = 1;
					String scheme = selectedImage.getScheme();
					if (TextUtils.equals(scheme, ContentResolver.SCHEME_FILE)) {
						picSave = 2;
					}
					long filesize = StorageUtil.getFileSize(TemplateManager
							.getContext(), selectedImage, picSave);
					if (picSave == 2) {
						quality = 80;
					} else if (picSave == 1) {
						quality = 50;
						String path = StorageUtil.getPathFromUri(
								TemplateManager.getContext(),
								selectedImage);
						// Takes the text after the last dot; when there is no dot, lastIndexOf
						// gives -1 and the whole path is kept.
						suffix = path
								.substring(path.lastIndexOf(".") + 1);
					}
					// Files of 30720 bytes or more are decoded scaled down and re-encoded as JPEG
					// at the chosen quality.
					if (filesize >= 30 * 1024) {
						BitmapFactory.Options o = new BitmapFactory.Options();
						// Bounds-only decoding reads just the dimensions. A 1200x800 image targets
						// 600x600, and a 400x300 image keeps 400x300; both branches pass the same
						// clamped sizes.
						o.inJustDecodeBounds = true;
						Bitmap bitmap = null;
						if (picSave == 1) {
							String p = StorageUtil.getPathFromUri(
									TemplateManager.getContext(),
									selectedImage);
							BitmapFactory.decodeFile(p, o);
							int outWidth = o.outWidth;
							int outHeight = o.outHeight;
							if (outWidth <= 600 && outHeight <= 600) {
								bitmap = PhotoBitmapUtil
										.decodeBitmap(
												selectedImage,
												phtotfile.getResolver(),
												(outWidth > 600 ? 600
														: outWidth),
												(outHeight > 600 ? 600
														: outHeight),
												TemplateManager
														.getDisplayDensity());
							} else {
								bitmap = PhotoBitmapUtil
										.decodeBitmap(
												selectedImage,
												phtotfile.getResolver(),
												(outWidth > 600 ? 600
														: outWidth),
												(outHeight > 600 ? 600
														: outHeight),
												TemplateManager
														.getDisplayDensity());
							}
						} else {
							// For file URIs the target is the screen size, with each side capped
							// at 600.
							bitmap = PhotoBitmapUtil
									.decodeBitmap(
											selectedImage,
											phtotfile.getResolver(),
											(TemplateManager
													.getScreenWidth() > 600 ? 600
													: TemplateManager
															.getScreenWidth()),
											(TemplateManager
													.getScreenHeight() > 600 ? 600
													: TemplateManager
															.getScreenHeight()),
											TemplateManager
													.getDisplayDensity());
						}
						// If compression throws, in stays null and the part gets its headers but
						// no image bytes.
						try {
							in = PhotoBitmapUtil.compressToStream(bitmap,
									Bitmap.CompressFormat.JPEG, quality);
						} catch (Exception exception) {
							exception.printStackTrace();
						}
					} else {
						// A non-empty file under 30 KB whose suffix is not jpg is re-encoded at
						// quality 70. Everything else is sent as the raw stream.
						if (suffix != null
								&& !suffix.equalsIgnoreCase("jpg")
								&& filesize < 30 * 1024 && filesize > 0) {
							Bitmap bitmap = PhotoBitmapUtil
									.decodeBitmap(
											selectedImage,
											phtotfile.getResolver(),
											(TemplateManager
													.getScreenWidth() > 600 ? 600
													: TemplateManager
															.getScreenWidth()),
											(TemplateManager
													.getScreenHeight() > 600 ? 600
													: TemplateManager
															.getScreenHeight()),
											TemplateManager
													.getDisplayDensity());
							in = PhotoBitmapUtil.compressToStream(bitmap,
									Bitmap.CompressFormat.JPEG, 70);
							quality = 70;
						} else {
							in = phtotfile.getInputStream();
						}
					}
					if (in != null) {
						// Copies the image in 128-byte chunks and flushes after each one. The
						// interrupt flag is checked after every read. When it is set, everything
						// is closed, the method returns false and RESPONSECODE stays 0. The flag
						// is not cleared here, so later uploads stop as well until it is cleared.
						byte[] buff = new byte[128];
						while (true) {
							int len = in.read(buff);
							if (len == -1) {
								in.close();
								break;
							}
							if (INTERRUPTRUNNING) {
								in.close();
								out.close();
								connection.disconnect();
								return false;
							}
							out.write(buff, 0, len);
							// 同步缓冲区
							out.flush();
						}
					}
					// 写图片分割符
					out.write(("\r\n").getBytes());
					// 同步缓冲区
					out.flush();
				}
				// The closing delimiter ends with "--", which marks the end of the multipart body.
				out
						.write(("-----------------------------7da2137580612--\r\n")
								.getBytes());
				// 同步缓冲区
				out.flush();
				out.close();

				// getInputStream throws IOException for error statuses, and that exception reaches
				// the caller.
				RESPONSECODE = connection.getResponseCode();
				InputStream is = connection.getInputStream();
				byte[] StBuff = StreamUtils
						.readBytes(is);
				try {
					// The body is parsed only so that a parse failure is logged; the result is
					// discarded and does not affect the return value.
					new JSONObject(new String(StBuff,
							"UTF-8"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				connection.getResponseMessage();
				connection.disconnect();
				// True once the response body has been read, whatever the status code.
				bool = true;
			}
		}
		return bool;
	}

	// 不声明受检异常，原样抛出
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased at run time, so a checked throwable passes through undeclared;
		// at the call site T is inferred as RuntimeException.
		throw (T) thrown;
	}
}
