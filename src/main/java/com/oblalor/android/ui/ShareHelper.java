/*
 * Builds the share menu for one post and sends the post to one of three targets: a WeChat share, a
 * Weibo share or the system share chooser. showShareMenu fills phoneText, imageUrl and shareUrl
 * and builds the list dialog. ShareItemClickListener later reads those fields and calls the
 * matching share method, so the menu must be shown before any share that relies on them. Each
 * share method composes text from the post's fields, using one layout when ownerType parses to 201
 * and another otherwise. It then attaches an image loaded through ImageManager, with a bundled
 * fallback.
 */
package com.oblalor.android.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.DimenIds;
import com.oblalor.android.DrawableIds;
import com.oblalor.android.GJApplication;
import com.oblalor.android.ViewIds;
import com.oblalor.android.common.GJActivity;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.AppPrefs;
import com.oblalor.android.data.ImageManager;
import com.oblalor.android.data.ImageTask;
import com.oblalor.android.data.config.AppConfig;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.debug.BitmapUtil;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.sina.WeiboShare;
import com.oblalor.android.weixin.WeiXinApi;
import com.oblalor.android.weixin.WeiXinHandlerActivity;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class ShareHelper {
	Activity activity;
	/**
	 * Set by showShareMenu and dismissed by the listeners in this package; it is null until the
	 * menu is first shown.
	 */
	Dialog dialog;

	/**
	 * 电话
	 */
	String phoneText;
	/**
	 * 图片地址
	 */
	String imageUrl;
	/**
	 * Holds the post's title text, which every share method receives as its title argument.
	 */
	String shareUrl;

	private PostData2 postInfo;

	/**
	 * Option labels in the order ShareItemClickListener dispatches them, at positions 0, 1 and 2.
	 */
	List shareOptions = new ArrayList();

	public ShareHelper(Activity activity, PostData2 postInfo) {
		this.activity = activity;
		this.postInfo = postInfo;
		// Registration happens once per helper, before any Weibo share can be sent through it.
		WeiboShare.registerApp(activity);
	}

	public final void showShareMenu() {
		// The thumbnail size is the share image dimension minus the margin on both sides; for
		// example, a 300 px width with a 10 px margin gives 280 px.
		int i = activity.getResources().getDimensionPixelSize(DimenIds.share_image_margin);
		int screenWidth = activity.getResources().getDimensionPixelSize(DimenIds.share_image_width) - i * 2;
		int screenHeight = activity.getResources().getDimensionPixelSize(DimenIds.share_image_height) - i * 2;
		// Without a post or a detail_url the method returns without showing anything and leaves
		// the share fields unchanged.
		if (postInfo != null && !TextUtils.isEmpty(postInfo.getRawValue("detail_url"))) {
			String[] array = postInfo.getPhones();
			// Only the first phone is used; with no phones the label is followed by an empty
			// string.
			phoneText = "电话:" + ((array != null && array.length > 0) ? array[0] : "");
			imageUrl = postInfo.getImageUrl(screenWidth, screenHeight);
			shareUrl = postInfo.getTitleText();

			dialog = GJLifeActivity.getCustomListDialog(activity);
			TextView cancelView = (TextView) dialog.findViewById(ViewIds.list_dialog_cancel);
			((TextView) dialog.findViewById(ViewIds.list_dialog_title)).setText("分享");
			cancelView.setText("取消");
			cancelView.setVisibility(View.VISIBLE);
			ImageView iconView = (ImageView) dialog.findViewById(ViewIds.list_dialog_icon);
			iconView.setImageResource(DrawableIds.share_dialog_icon);

			// Options are added only while the list is empty, so showing the menu again does not
			// duplicate them.
			if (shareOptions != null && shareOptions.size() == 0) {
				shareOptions.add("微信分享");
				shareOptions.add("新浪微博分享");
				shareOptions.add("更多分享");
			}

			ShareOptionAdapter adapter = new ShareOptionAdapter(this);
			cancelView.setOnClickListener(new ShareDialogCloseListener(this));
			iconView.setOnClickListener(new ShareDialogDismissListener(this));
			ListView listView = (ListView) dialog.findViewById(ViewIds.list_dialog_list);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new ShareItemClickListener(this));
			dialog.show();
		}
	}

	public final void shareToWeixin(String extraText, String imagePath, String title) {
		GJApplication.getErrorReporter().recordUserTrace(543);
		Bitmap bitmap = null;
		// When the app is installed but not supported, nothing is shared and no message is shown.
		if (WeiXinApi.getInstance(activity).isInstalled()) {
			if (WeiXinApi.getInstance(activity).isSupported()) {
				Intent intent = new Intent(activity, WeiXinHandlerActivity.class);
				activity.startActivity(intent);
				StringBuffer buffer = new StringBuffer();
				String val = postInfo.getRawValue("ownerType");
				// ownerType is parsed with a default of 0; only 201 selects the layout built from
				// address_r and the comment owner.
				if (BitmapUtil.parseInt(val, 0) == 201) {
					if (!TextUtils.isEmpty(postInfo.getRawValue("address_r"))) {
						buffer.append("区域:");
						buffer.append(postInfo.getRawValue("address_r"));
						buffer.append("\n");
					}
					if (postInfo.commentOwner != null && !TextUtils.isEmpty(postInfo.commentOwner.userName)) {
						buffer.append("联系人:");
						buffer.append(postInfo.commentOwner.userName);
						buffer.append("\n");
					}
					// The post's own phone field is preferred over the comment owner's. With
					// address_r "A", userName "B" and phone "C", the content reads 区域:A, 联系人:B and
					// 电话:C on three lines.
					if (!TextUtils.isEmpty(postInfo.getRawValue("phone"))) {
						buffer.append("电话:" + postInfo.getRawValue("phone"));
					} else if (postInfo.commentOwner != null) {
						buffer.append("电话:" + postInfo.commentOwner.phone);
					}
				} else {
					if (postInfo.getLocationText() != null && postInfo.getLocationText().length() > 0) {
						buffer.append("区域:");
						buffer.append(postInfo.getLocationText());
						buffer.append("\n");
					}
					if (postInfo.getContactName() != null && postInfo.getContactName().length() > 0) {
						buffer.append("联系人:");
						buffer.append(postInfo.getContactName());
						buffer.append("\n");
					}
					if (extraText != null && extraText.length() > 0) {
						// Replaces the label written with full-width spaces by the compact label,
						// so it matches the lines above.
						buffer.append(extraText.replace("电　　话", "电话"));
					}
				}
				String content = buffer.toString();

				// 图片地址
				if (imagePath != null) {
					ImageTask imageTask = new ImageTask();
					imageTask.subDir = "postImage";
					imageTask.imageUrl = imagePath;
					bitmap = ImageManager.getInstance().loadBitmap(imageTask);
				}

				// When no path was given or the image could not be loaded, the bundled default
				// thumbnail is decoded instead.
				if (bitmap == null) {
					bitmap = BitmapFactory.decodeResource(activity.getResources(), DrawableIds.share_default_thumbnail);
				}
				// Empty titles and detail URLs fall back to fixed defaults, so the share request
				// never carries an empty title or link.
				if (title == null || title.length() == 0) title = "同城服务";
				String detailUrl = postInfo.getRawValue("detail_url");
				if (detailUrl == null || detailUrl.length() == 0) detailUrl = "http://wap.example";
				WeiXinApi.getInstance(activity).share(title, content, bitmap, detailUrl);
			}
		} else {
			AppPrefs.showToast(activity, "您还未安装微信，请先安装", 1);
		}
	}

	public final void shareToWeibo(String extraText, String imagePath, String title) {
		GJApplication.getErrorReporter().recordUserTrace(736);
		StringBuffer buffer = new StringBuffer();
		String val = postInfo.getRawValue("ownerType");
		// Uses the same branching as the WeChat text, but the contact line gets no newline and the
		// phone is joined with a comma. A, B and C give 区域:A, then a newline, then 联系人:B,电话:C.
		if (BitmapUtil.parseInt(val, 0) == 201) {
			if (!TextUtils.isEmpty(postInfo.getRawValue("address_r"))) {
				buffer.append("区域:");
				buffer.append(postInfo.getRawValue("address_r"));
				buffer.append("\n");
			}
			if (postInfo.commentOwner != null && !TextUtils.isEmpty(postInfo.commentOwner.userName)) {
				buffer.append("联系人:");
				buffer.append(postInfo.commentOwner.userName);
			}
			if (!TextUtils.isEmpty(postInfo.getRawValue("phone"))) {
				buffer.append(",电话:" + postInfo.getRawValue("phone"));
			} else if (postInfo.commentOwner != null) {
				buffer.append(",电话:" + postInfo.commentOwner.phone);
			}
		} else {
			if (postInfo.getLocationText() != null && postInfo.getLocationText().length() > 0) {
				buffer.append("区域:");
				buffer.append(postInfo.getLocationText());
				buffer.append("\n");
			}
			// In this branch extraText is added only when a contact name exists, and it follows a
			// comma.
			if (postInfo.getContactName() != null && postInfo.getContactName().length() > 0) {
				buffer.append("联系人:");
				buffer.append(postInfo.getContactName());
				buffer.append(",");
				buffer.append(extraText.replace("电　　话", "电话"));
			}
		}
		String content = buffer.toString();
		// 图片地址
		Bitmap thumbnail = null;
		if (imagePath != null) {
			ImageTask imageTask = new ImageTask();
			imageTask.subDir = "postImage";
			imageTask.imageUrl = imagePath;
			thumbnail = ImageManager.getInstance().loadBitmap(imageTask);
		}
		if (thumbnail == null) {
			thumbnail = BitmapFactory.decodeResource(activity.getResources(), DrawableIds.share_default_thumbnail);
		}
		String detailUrl = postInfo.getRawValue("detail_url");
		if (detailUrl == null || detailUrl.length() == 0) detailUrl = "http://wap.example";

		// The activity must be a GJActivity for this cast to succeed.
		WeiboShare weiboShare = new WeiboShare((GJActivity) activity);
		if (title == null || title.length() == 0) title = "同城服务";
		weiboShare.title = title;
		weiboShare.description = content;
		weiboShare.thumbnail = thumbnail;
		weiboShare.url = detailUrl;
		weiboShare.send();
	}

	public final void shareBySystem(String extraText, String imagePath, String title) {
		Intent intent = new Intent("android.intent.action.SEND");
		intent.setType("image/*");
		StringBuffer buffer = new StringBuffer();
		// The text is bracketed and followed by the detail URL. For the 201 layout with A, B, C
		// and a URL U, it reads 【区域:A，联系人:B，电话:C】U.
		buffer.append("【");
		String val = postInfo.getRawValue("ownerType");
		if (BitmapUtil.parseInt(val, 0) == 201) {
			if (!TextUtils.isEmpty(postInfo.getRawValue("address_r"))) {
				buffer.append("区域:" + postInfo.getRawValue("address_r"));
			}
			if (postInfo.commentOwner != null && !TextUtils.isEmpty(postInfo.commentOwner.userName)) {
				buffer.append("，" + "联系人:" + postInfo.commentOwner.userName);
			}
			if (!TextUtils.isEmpty(postInfo.getRawValue("phone"))) {
				buffer.append("，" + "电话:" + postInfo.getRawValue("phone"));
			} else if (postInfo.commentOwner != null) {
				buffer.append("，" + "电话:" + postInfo.commentOwner.phone);
			}
		} else {
			if (title != null && title.length() > 0) {
				buffer.append("【" + title + "】");
			}
			if (postInfo.getLocationText() != null && postInfo.getLocationText().length() > 0) {
				buffer.append("区域:" + postInfo.getLocationText());
			}
			if (postInfo.getContactName() != null && postInfo.getContactName().length() > 0) {
				buffer.append("，联系人:" + postInfo.getContactName());
			}
			if (extraText != null && extraText.length() > 0) {
				buffer.append("，" + extraText);
			}
		}
		buffer.append("】");
		String detailUrl = postInfo.getRawValue("detail_url");
		// Unlike the other share methods, this one uses no default URL; an empty detail_url is
		// simply left out.
		if (detailUrl != null && detailUrl.length() > 0) {
			buffer.append(detailUrl);
		}
		intent.putExtra(Intent.EXTRA_TEXT, buffer.toString());

		// 图片地址
		ImageTask imageTask = new ImageTask();
		Bitmap thumbnail = null;
		if (imagePath != null) {
			imageTask.subDir = "postImage";
			imageTask.imageUrl = imagePath;
			// The stream points at the image task's cached file path, and it is attached only
			// after loadBitmap returns a bitmap.
			String path = imageTask.getFilePath();
			thumbnail = ImageManager.getInstance().loadBitmap(imageTask);
			if (thumbnail != null) {
				Uri uri = Uri.fromFile(new File(path));
				intent.putExtra(Intent.EXTRA_STREAM, uri);
			}
		}

		// The bundled icon_share.png asset is copied to external storage under the app's postImage
		// folder, only if that file is not already there, and shared from that file. Any exception
		// leaves the intent without a stream, and the chooser still opens.
		if (thumbnail == null) {
			AssetManager assets = activity.getAssets();
			try {
				InputStream open = assets.open("icon_share.png");
				String name = Environment.getExternalStorageDirectory().getPath() + File.separator + AppConfig.appName + File.separator + "postImage" + File.separator + "icon_share";
				File file = new File(name);
				if (!file.exists()) {
					StreamUtils.writeToFile(open, name);
				}
				intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
			} catch (Exception e) {
			}
		}
		// The flag is set on the wrapped share intent, not on the chooser intent.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(Intent.createChooser(intent, "分享"));
	}
}
