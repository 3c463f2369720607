/*
 * Builds the gallery, share, contact and text views for one posted item and sends that item to
 * sharing targets. attach must run first, because the instance view builders and share methods
 * read the stored context and product. createGalleryView records the gallery image size, and
 * createShareView reuses that size for the share thumbnail. createShareView and createContactView
 * also fill phoneText, thumbUrl and extraInfo from the product. showShareDialog lists the
 * channels, and the listener objects created throughout receive this instance. shareToWeixin,
 * shareToWeibo and shareByIntent each compose a description from the product's fields.
 */
package com.oblalor.android.data.model2;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.GJApplication;
import com.oblalor.android.common.GJActivity;
import com.oblalor.android.control.DisplayContentImageActivity;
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
import java.util.Vector;

public final class ShareHelper {
    public int type;
    public String text;
    public String title;
    public String message;
    public Object tag;
    Context context;
    Dialog dialog;
    /**
     * Display names of the share targets. showShareDialog adds three defaults only when the list
     * is empty, so entries added beforehand replace the defaults.
     */
    List shareChannels;
    /**
     * phoneText, thumbUrl and extraInfo are filled by createShareView or createContactView, and
     * whichever runs last sets the values.
     */
    String phoneText;
    String thumbUrl;
    String extraInfo;
    /**
     * Set by createGalleryView; while either one is 0, createShareView falls back to resource
     * dimensions.
     */
    int imageWidth;
    int imageHeight;
    private ShareHelper parent;
    private PostData2 product;

    {
        type = 0;
        text = "";
        title = "";
        message = "";
        tag = null;
        shareChannels = new ArrayList();
    }

    // opens the full-screen image viewer at the given index
    void openImageViewer(Vector images, int index) {
        Intent intent = new Intent(context, DisplayContentImageActivity.class);
        // The image list is handed to the viewer through AppDataUtil under a fresh key, and only
        // the key travels in the intent.
        String key = AppDataUtil.nextKey();
        AppDataUtil.put(key, images);
        intent.putExtra("key", key);
        intent.putExtra("imageIndex", index);
        context.startActivity(intent);
    }

    public ShareHelper() {
    }

    public ShareHelper(int type) {
        this.type = type;
    }

    public ShareHelper(int type, String title, String msg) {
        this.type = type;
        this.title = title;
        message = msg;
    }

    public final void attach(Context context, PostData2 product) {
        this.context = context;
        this.product = product;
    }

    public final View createGalleryView(LayoutInflater inflater, ViewGroup container) {
        View main = inflater.inflate(com.oblalor.android.LayoutIds.gallery_header, container, false);
        int w = GJApplication.getScreenShortSide();
        // The gallery is 0.625 times the screen's short side in height; for example, a 720 px
        // short side gives 450 px.
        int h = (int) ((float) GJApplication.getScreenShortSide() * 0.625F);
        imageWidth = w;
        imageHeight = h;
        main.setVisibility(View.VISIBLE);

        // gallery of thumbnails
        Gallery pager = (Gallery) main.findViewById(com.oblalor.android.ViewIds.gallery);

        TextView textView = (TextView) main.findViewById(com.oblalor.android.ViewIds.page_indicator);

        String[] thumbUrls = product.getThumbUrls();
        Vector images = new Vector();
        int thumbUrlLen = thumbUrls.length;
        // h is reused as the loop index; its height value was already copied to imageHeight above.
        for (h = 0; h < thumbUrlLen; h++) {
            String thumbUrl = thumbUrls[h];
            if (!thumbUrl.startsWith("http://"))
                thumbUrl = "http://image.example/" + thumbUrl;
            images.add(thumbUrl);
        }

        // With no images the indicator text and adapter stay unset, but both listeners below are
        // still attached.
        if (images.size() > 0) {
            textView.setText("1/" + images.size());
            pager.setAdapter(new GalleryImageAdapter(this, images));
        }
        pager.setOnItemSelectedListener(new PageIndicatorSelectListener(this, textView, images));
        pager.setOnItemClickListener(new OptionItemClickListener(this, images));
        return main;
    }

    public final View createShareView(LayoutInflater inflater, ViewGroup container, ShareHelper parent) {
        this.parent = parent;
        int thumbWidth = imageWidth;
        int thumbHeight = imageHeight;
        // Uses the gallery size when createGalleryView ran first. Otherwise it takes the thumb
        // dimensions minus a screen margin on each side; for example, 300 px with 16 px margins
        // gives 268 px.
        if (thumbWidth == 0 || thumbHeight == 0) {
            int screenMargin = context.getResources().getDimensionPixelSize(com.oblalor.android.DimenIds.screen_margin);
            thumbWidth = context.getResources().getDimensionPixelSize(com.oblalor.android.DimenIds.thumb_width);
            thumbWidth = thumbWidth - 2 * screenMargin;
            thumbHeight = context.getResources().getDimensionPixelSize(com.oblalor.android.DimenIds.thumb_height);
            thumbHeight = thumbHeight - 2 * screenMargin;
        }

        View shareView = null;
        // Returns null when there is no product or it has no detail_url, so callers get no view in
        // that case.
        if (product != null && !TextUtils.isEmpty(product.getRawValue("detail_url"))) {
            // get phone text
            String[] phoneArray = product.getPhones();
            if (phoneArray != null && phoneArray.length > 0) {
                // Only the first phone number is used; with none, the label is kept with nothing
                // after it.
                phoneText = "电话:" + phoneArray[0];
            } else {
                phoneText = "电话:";
            }
            thumbUrl = product.getImageUrl(thumbWidth, thumbHeight);
            extraInfo = product.getDisplayTitle();

            shareView = inflater.inflate(com.oblalor.android.LayoutIds.share_item, container, false);
            shareView.setVisibility(View.VISIBLE);

            TextView title = (TextView) shareView.findViewById(com.oblalor.android.ViewIds.share_title);

            title.setText("分享给好友们");
            // The whole row is clickable, and its listener receives this helper.
            shareView.setOnClickListener(new ConfirmClickListener(this));
        }
        return shareView;
    }

    public final View createContactView(LayoutInflater inflater, ViewGroup container, ShareHelper parent) {
        this.parent = parent;
        // Unlike createShareView, this always uses the resource dimensions and ignores any gallery
        // size.
        int screenMargin = context.getResources().getDimensionPixelSize(com.oblalor.android.DimenIds.screen_margin);
        int width = context.getResources().getDimensionPixelSize(com.oblalor.android.DimenIds.thumb_width);
        width -= 2 * screenMargin;
        int height = context.getResources().getDimensionPixelSize(com.oblalor.android.DimenIds.thumb_height);
        height -= 2 * screenMargin;

        View contactView = null;
        if (product != null) {
            // get phone
            String[] arr = product.getPhones();
            if (arr != null && arr.length > 0) {
                phoneText = "电话:" + arr[0];
            } else {
                phoneText = "电话:";
            }
            thumbUrl = product.getImageUrl(width, height);
            extraInfo = product.getDisplayTitle();

            contactView = inflater.inflate(com.oblalor.android.LayoutIds.contact_options, container, false);

            LinearLayout lineLayout1 = (LinearLayout) contactView.findViewById(com.oblalor.android.ViewIds.first_option);
            LinearLayout lineLayout3 = (LinearLayout) contactView.findViewById(com.oblalor.android.ViewIds.third_option);
            LinearLayout lineLayout2 = (LinearLayout) contactView.findViewById(com.oblalor.android.ViewIds.second_option);

            // Until GJApplication.ready is set, all three options are hidden; their click
            // listeners are still attached below.
            if (!GJApplication.ready) {
                lineLayout1.setVisibility(View.GONE);
                lineLayout3.setVisibility(View.GONE);
                lineLayout2.setVisibility(View.GONE);
            }

            lineLayout1.setOnClickListener(new FirstOptionClickListener(this));
            lineLayout2.setOnClickListener(new SecondOptionClickListener(this));
            lineLayout3.setOnClickListener(new PickerConfirmListener(this));
        }
        return contactView;
    }

    // create text content view
    public static View createTextView(LayoutInflater inflater, ViewGroup parent, ShareHelper s) {
        // Static, so it reads only the given helper's message and none of its product data.
        View view = inflater.inflate(com.oblalor.android.LayoutIds.text_content, parent, false);
        view.setVisibility(View.VISIBLE);
        TextView textView = (TextView) view.findViewById(com.oblalor.android.ViewIds.content_text);
        textView.setText(s.message);
        return view;
    }

    public final void showShareDialog() {
        // A new dialog is created on every call and replaces any earlier one in the dialog field.
        dialog = GJLifeActivity.getCustomListDialog(context);
        TextView cancel = (TextView) dialog.findViewById(com.oblalor.android.ViewIds.cancel_text);
        TextView title = (TextView) dialog.findViewById(com.oblalor.android.ViewIds.dialog_title);
        title.setText("分享");
        cancel.setText("取消");
        cancel.setVisibility(View.VISIBLE);
        ImageView imgClose = (ImageView) dialog.findViewById(com.oblalor.android.ViewIds.close_image);
        imgClose.setImageResource(com.oblalor.android.DrawableIds.close_icon);

        // Defaults are added only to an empty list, so repeated calls don't duplicate them; a null
        // list is left as it is.
        if (shareChannels != null && shareChannels.size() == 0) {
            shareChannels.add("微信分享");
            shareChannels.add("新浪微博分享");
            shareChannels.add("更多分享");
        }

        ItemTextAdapter adapter = new ItemTextAdapter(this);
        cancel.setOnClickListener(new DismissClickListener(this));
        imgClose.setOnClickListener(new CancelDismissClickListener(this));

        ListView listView = (ListView) dialog.findViewById(com.oblalor.android.ViewIds.share_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new PopupItemClickListener(this));
        dialog.show();
    }

    public final void shareToWeixin(String info, String imgUrl, String title) {
        GJApplication.getErrorReporter().recordUserTrace(543);
        // Nothing is shared unless WeiXinApi reports the app installed. An installed but
        // unsupported version returns without any toast.
        boolean install = WeiXinApi.getInstance(context).isInstalled();
        if (install) {
            if (WeiXinApi.getInstance(context).isSupported()) {
                Intent i = new Intent(context, WeiXinHandlerActivity.class);
                // The handler activity is started before the share content is built and sent.
                context.startActivity(i);

                StringBuffer buffer = new StringBuffer();
                String type = product.getRawValue("ownerType");
                // ownerType is parsed with 0 as the default. The value 201 selects the branch
                // reading address_r, the comment owner and the phone field; any other value reads
                // the location text, contact name and info.
                int val = BitmapUtil.parseInt(type, 0);
                int isZhao;
                isZhao = 201;
                if (val == isZhao) {
                    String address = product.getRawValue("address_r");
                    if (!TextUtils.isEmpty(address)) {
                        buffer.append("区域:");
                        buffer.append(address);
                        buffer.append("\n");
                    }
                    if (product.commentOwner != null &&  !TextUtils.isEmpty(product.commentOwner.userName)) {
                        buffer.append("联系人:");
                        buffer.append(product.commentOwner.userName);
                        buffer.append("\n");
                    }
                    // A non-empty phone field wins; otherwise the comment owner's phone is used
                    // when there is a comment owner.
                    if (!TextUtils.isEmpty(product.getRawValue("phone"))) {
                        buffer.append("电话:" + product.getRawValue("phone"));
                    } else if (product.commentOwner != null) {
                        buffer.append("电话:" + product.commentOwner.phone);
                    }
                } else {
                    if (product.getLocationText() != null && product.getLocationText().length() > 0) {
                        buffer.append("区域:");
                        buffer.append(product.getLocationText());
                        buffer.append("\n");
                    }
                    if (product.getContactName() != null && product.getContactName().length() > 0) {
                        buffer.append("联系人:");
                        buffer.append(product.getContactName());
                        buffer.append("\n");
                    }
                    if (info != null && info.length() > 0) {
                        // The spaced phone label inside info is collapsed to the plain label used
                        // by the lines above.
                        info = info.replace("电　　话", "电话");
                        buffer.append(info);
                    }
                }
                String desc = buffer.toString();
                Bitmap thumb = null;
                if (imgUrl != null) {
                    ImageTask task = new ImageTask();
                    task.subDir = "postImage";
                    task.imageUrl = imgUrl;

                    // Loaded through ImageManager from the postImage subdirectory; a null result
                    // falls back to the bundled default thumbnail below.
                    thumb = ImageManager.getInstance().loadBitmap(task);
                }
                if (thumb == null) {
                    thumb = BitmapFactory.decodeResource(context.getResources(),
                            com.oblalor.android.DrawableIds.default_share_thumb);
                }
                // An empty title and an empty detail URL are each replaced with a fixed default,
                // so the share always has both.
                if (title == null || title.length() == 0) {
                    title = "示例应用";
                }
                String url = product.getRawValue("detail_url");
                if (url == null || url.length() == 0) {
                    url = "http://wap.example";
                }
                WeiXinApi.getInstance(context).share(title, desc, thumb, url);
            }
        } else {
            AppPrefs.showToast(context, "您还未安装微信，请先安装", Toast.LENGTH_LONG);
        }
    }

    public final void shareToWeibo(String info, String imgUrl, String title) {
        // Unlike shareToWeixin, there is no install check, and the WeiboShare object is sent
        // directly.
        GJApplication.getErrorReporter().recordUserTrace(736);
        StringBuffer buffer = new StringBuffer();
        String type = product.getRawValue("ownerType");
        int val = BitmapUtil.parseInt(type, 0);
        int isZhao;
        isZhao = 201;
        if (val == isZhao) {
            String address = product.getRawValue("address_r");
            if (!TextUtils.isEmpty(address)) {
                buffer.append("区域:");
                buffer.append(address);
                buffer.append("\n");
            }
            // Here the contact line ends without a newline, and the phone below starts with a
            // comma, so both share one line.
            if (product.commentOwner != null &&  !TextUtils.isEmpty(product.commentOwner.userName)) {
                buffer.append("联系人:");
                buffer.append(product.commentOwner.userName);
            }
            if (!TextUtils.isEmpty(product.getRawValue("phone"))) {
                buffer.append(",电话:" + product.getRawValue("phone"));
            } else if (product.commentOwner != null) {
                buffer.append(",电话:" + product.commentOwner.phone);
            }
        } else {
            if (product.getLocationText() != null && product.getLocationText().length() > 0) {
                buffer.append("区域:");
                buffer.append(product.getLocationText());
                buffer.append("\n");
            }
            if (product.getContactName() != null && product.getContactName().length() > 0) {
                buffer.append("联系人:");
                buffer.append(product.getContactName());
                buffer.append(",");
                // info is appended only after a contact name, so without one the description holds
                // just the location.
                info = info.replace("电　　话", "电话");
                buffer.append(info);
            }
        }

        String desc = buffer.toString();

        Bitmap thumb = null;
        if (imgUrl != null) {
            ImageTask task = new ImageTask();
            task.subDir = "postImage";
            task.imageUrl = imgUrl;

            thumb = ImageManager.getInstance().loadBitmap(task);
        }
        if (thumb == null) {
            thumb = BitmapFactory.decodeResource(context.getResources(),
                    com.oblalor.android.DrawableIds.default_share_thumb);
        }
        if (title == null || title.length() == 0) {
            title = "示例应用";
        }
        String url = product.getRawValue("detail_url");
        if (url == null || url.length() == 0) {
            url = "http://wap.example";
        }
        // context must be a GJActivity here; the cast throws ClassCastException otherwise.
        WeiboShare share = new WeiboShare((GJActivity)context);
        share.title = title;
        share.description = desc;
        share.thumbnail = thumb;
        share.url = url;
        share.send();
    }

    public final void shareByIntent(String info, String imgUrl, String title) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // An image type is declared because a picture is attached as EXTRA_STREAM below whenever
        // one is found.
        intent.setType("image/*");

        StringBuffer buffer = new StringBuffer();
        // The description is wrapped in one pair of corner brackets, and in the non-201 branch the
        // title adds its own nested pair. For example, title T with location L and no contact
        // gives 【【T】区域:L】 followed by the URL.
        buffer.append("【");
        String type = product.getRawValue("ownerType");
        int val = BitmapUtil.parseInt(type, 0);
        int isZhao;
        isZhao = 201;
        if (val == isZhao) {
            String address = product.getRawValue("address_r");
            if (!TextUtils.isEmpty(address)) {
                buffer.append("区域:" + product.getRawValue("address_r"));
            }
            if (product.commentOwner != null &&  !TextUtils.isEmpty(product.commentOwner.userName)) {
                buffer.append("，联系人:" + product.commentOwner.userName);
            }
            if (!TextUtils.isEmpty(product.getRawValue("phone"))) {
                buffer.append("，电话:" + product.getRawValue("phone"));
            } else if (product.commentOwner != null) {
                buffer.append("，电话:" + product.commentOwner.phone);
            }
        } else {
            if (title != null && title.length() > 0) {
                buffer.append("【" + title + "】");
            }
            if (product.getLocationText() != null && product.getLocationText().length() > 0) {
                buffer.append("区域:" + product.getLocationText());
            }
            if (product.getContactName() != null && product.getContactName().length() > 0) {
                buffer.append("，联系人:" + product.getContactName());
            }
            if (info != null && info.length() > 0) {
                buffer.append("，" + info);
            }
        }
        buffer.append("】");

        // The detail URL follows the closing bracket directly, with no separator.
        String url = product.getRawValue("detail_url");
        if (url != null && url.length() > 0) {
            buffer.append(url);
        }

        intent.putExtra(Intent.EXTRA_TEXT, buffer.toString());

        Bitmap bitmap = null;
        ImageTask task = new ImageTask();
        String imageDir = "postImage";
        if (imgUrl != null) {
            task.subDir = imageDir;
            task.imageUrl = imgUrl;
            // The cached file path is taken before loading, and the file is attached only when
            // loadBitmap returns a bitmap.
            String fileName = task.getFilePath();
            bitmap = ImageManager.getInstance().loadBitmap(task);
            if (bitmap != null) {
                File file = new File(fileName);

                Uri uri = Uri.fromFile(file);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
            }
        }
        // Without a cached picture, the bundled icon_share.png asset is copied to the app folder
        // on external storage and attached. Any exception is caught, and the intent then goes out
        // without a stream.
        if (bitmap == null) {
            AssetManager am = context.getAssets();
            try {
                InputStream is = am.open("icon_share.png");
                String dir = Environment.getExternalStorageDirectory().getPath() + File.separator
                        + AppConfig.appName + File.separator +
                        imageDir + File.separator + "icon_share";
                // The copy is skipped when the file already exists, so an existing file is reused
                // as is.
                if (!new File(dir).exists()) {
                    StreamUtils.writeToFile(is, dir);
                }
                File file = new File(dir);
                Uri uri = Uri.fromFile(file);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
            } catch (Exception e) {
            }
        }


        // NEW_TASK lets the chooser start even when context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(Intent.createChooser(intent, "分享"));
    }

    // highlight price
    public static SpannableString highlightPrice(String value) {
        // The HTML is rendered first, so the indexes below refer to the visible text, not the
        // markup.
        SpannableString ss = new SpannableString(Html.fromHtml(value));

        int start = 0;
        int end = 0;

        // When both 元 and 万 appear, this branch is taken, so 亿 is considered only when 万 is
        // absent.
        if (ss.toString().contains("元") && ss.toString().contains("万")) {
            start = ss.toString().indexOf("万");
            end = ss.toString().indexOf("元");
            if (start != -1 && end != -1) {
                // end becomes the earlier of the two unit characters. For example, in 12万元 the 万
                // is at 2 and 元 at 3, so end is 2 and only 12 is enlarged.
                end = start > end ? end : start;
            }
        } else if (ss.toString().contains("元") && ss.toString().contains("亿")) {
            start = ss.toString().indexOf("亿");
            end = ss.toString().indexOf("元");
            if (start != -1 && end != -1) {
                end = start > end ? end : start;
            }
        } else if (ss.toString().contains("元")) {
            // With a single unit, end is that unit's index. With no unit at all, end stays 0 and
            // the span covers nothing.
            end = ss.toString().indexOf("元");
        } else if (ss.toString().contains("万")) {
            end = ss.toString().indexOf("万");
        } else if (ss.toString().contains("亿")) {
            end = ss.toString().indexOf("亿");
        }
        // The text before the unit is drawn at size 20, and the true argument makes that size
        // density-independent.
        ss.setSpan(new AbsoluteSizeSpan(20, true), 0, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }
}
