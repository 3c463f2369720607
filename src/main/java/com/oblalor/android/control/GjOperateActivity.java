/*
 * Shows one category page and the child categories under it, in up to ten slots. The category is
 * read from AppDataUtil under the key passed in the "obj" extra. Its title and short title fill
 * the header, and each child's title goes into the label at the same index. Each child's image is
 * looked up in the ImageManager cache: hits are stored in bitmaps at the child's slot index, and
 * misses are handed to ImageManager.request together with imageCallback. A click on a slot picks
 * the child at that slot and sends the user on by the child's data source: another instance of
 * this page, a post list built from its JSON query parameters, or a web view.
 */
package com.oblalor.android.control;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.ClientApplication;
import com.oblalor.android.DrawableIds;
import com.oblalor.android.GJApplication;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.StringIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.action.WebViewActivity;
import com.oblalor.android.data.ImageLoadCallback;
import com.oblalor.android.data.ImageManager;
import com.oblalor.android.data.ImageTask;
import com.oblalor.android.data.model2.CategoryItem;
import com.oblalor.android.lib.debug.DisplayUtil;
import com.oblalor.android.lib.debug.Logger;

import java.util.Vector;

import org.json.JSONObject;

public class GjOperateActivity extends GJLifeActivity implements View.OnClickListener{
    // 专题分类入口
    Vector itemLayouts;
    private TextView titleText;
    private LinearLayout headerLayout;
    private TextView headerTitle;
    private TextView subtitleView;

    //其中一个类目布局
    private LinearLayout itemLayout1;
    /**
     * The ten item layouts are added to itemLayouts in field order, 1 to 10, so itemLayouts index
     * i is the image slot for child i.
     */
    private LinearLayout itemLayout2;
    private LinearLayout itemLayout3;
    private LinearLayout itemLayout4;
    private LinearLayout itemLayout5;
    private LinearLayout itemLayout6;
    private LinearLayout itemLayout7;
    private LinearLayout itemLayout8;
    private LinearLayout itemLayout9;
    private LinearLayout itemLayout10;

    /**
     * Each click layout is registered with this activity as its click listener, and onClick tells
     * them apart by reference comparison.
     */
    private LinearLayout clickLayout1;
    private LinearLayout clickLayout2;
    private LinearLayout clickLayout3;
    private LinearLayout clickLayout4;
    private LinearLayout clickLayout5;
    private LinearLayout clickLayout6;
    private LinearLayout clickLayout7;
    private LinearLayout clickLayout8;
    private LinearLayout clickLayout9;
    private LinearLayout clickLayout10;

    /**
     * labelText1, labelText2 and nameLabel1 to nameLabel8 are added to itemLabels in that order,
     * giving ten labels; label index t shows child t's title.
     */
    private TextView labelText1;
    private TextView labelText2;
    private TextView nameLabel1;
    private TextView nameLabel2;
    private TextView nameLabel3;
    private TextView nameLabel4;
    private TextView nameLabel5;
    private TextView nameLabel6;
    private TextView nameLabel7;
    private TextView nameLabel8;

    private Vector itemLabels;
    /**
     * Set only when the stored object is found under the "obj" key. While it is null, no content
     * is loaded and clicks keep the previous subCategories.
     */
    private CategoryItem category;
    /**
     * Taken again from category.getSubItems() in both loadCategories and onClick, and read by
     * childAt.
     */
    private Vector subCategories;

    /**
     * Reset to null on every click, so a click that matches no slot, or a slot with no child,
     * leaves it null and stops there.
     */
    private CategoryItem selectedCategory;

    LinearLayout contentLayout;
    private LinearLayout emptyLayout;
    /**
     * loadCategories sends the bitmaps vector to this handler as message what=1.
     */
    final Handler handler = new OperateHandler(this);
    /**
     * Starts empty with capacity 10; it is grown with setSize so that element i belongs to slot i,
     * and slots with no cached image stay null.
     */
    public Vector bitmaps=new Vector(10);
    /**
     * Holds only the result of the latest cache lookup in loadCategories.
     */
    private Bitmap loadedBitmap;
    private ImageLoadCallback imageCallback = new com.oblalor.android.control.ImageLoadCallback(this);

    void hideContent() {
        contentLayout.setVisibility(View.GONE);
    }

    void resizeImage(ImageView view, Bitmap bitmap) {
        scaleImageView(view, bitmap);
    }

    // 将已加载的图片按比例显示到对应的类目布局中
    void showBitmaps() {
        // Each index is matched to the itemLayouts entry with the same index, so bitmaps must not
        // hold more than ten entries. Null entries, whose images were not yet cached, are skipped.
        if (bitmaps != null && bitmaps.size() > 0) {
            for (int index = 0; index < bitmaps.size(); index++) {
                if (bitmaps.elementAt(index) == null) {
                    continue;
                }
                LinearLayout layout = (LinearLayout) itemLayouts.elementAt(index);
                ImageView view = (ImageView) layout.findViewById(ViewIds.rB);
                Bitmap bitmap = (Bitmap) bitmaps.elementAt(index);
                scaleImageView(view, bitmap);
                // Clears the slot's own background, then sizes the ImageView with scaleImageView
                // and draws the bitmap as its background.
                layout.setBackgroundDrawable(null);
                view.setBackgroundDrawable(new BitmapDrawable(bitmap));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the superclass flag is set, none of the views are looked up, and the fields stay
        // null.
        if (!mApplicationStopedUnexpectedly) {
            setContentView(LayoutIds.d);
            mContext = getApplicationContext();
            titleText = (TextView)findViewById(ViewIds.iw);
            headerLayout = (LinearLayout) findViewById(ViewIds.qA);
            headerTitle = (TextView)findViewById(ViewIds.ma);
            subtitleView = (TextView) findViewById(ViewIds.qN);
//item layout
            itemLayouts = new Vector();

            itemLayout1 = (LinearLayout) findViewById(ViewIds.pV);
            itemLayouts.add(itemLayout1);

            itemLayout2 = (LinearLayout) findViewById(ViewIds.pT);
            itemLayouts.add(itemLayout2);

            itemLayout3 = (LinearLayout) findViewById(ViewIds.pU);
            itemLayouts.add(itemLayout3);

            itemLayout4 = (LinearLayout) findViewById(ViewIds.pQ);
            itemLayouts.add(itemLayout4);

            itemLayout5 = (LinearLayout) findViewById(ViewIds.pR);
            itemLayouts.add(itemLayout5);

            itemLayout6 = (LinearLayout) findViewById(ViewIds.qe);
            itemLayouts.add(itemLayout6);

            itemLayout7 = (LinearLayout) findViewById(ViewIds.qd);
            itemLayouts.add(itemLayout7);

            itemLayout8 = (LinearLayout) findViewById(ViewIds.qc);
            itemLayouts.add(itemLayout8);

            itemLayout9 = (LinearLayout) findViewById(ViewIds.qa);
            itemLayouts.add(itemLayout9);

            itemLayout10 = (LinearLayout) findViewById(ViewIds.qz);
            itemLayouts.add(itemLayout10);

//item label
            itemLabels = new Vector();
            labelText1 = (TextView)findViewById(ViewIds.sT);
            itemLabels.add(labelText1);

            labelText2 = (TextView)findViewById(ViewIds.sS);
            itemLabels.add(labelText2);


            nameLabel1 = (TextView)findViewById(ViewIds.ta);
            itemLabels.add(nameLabel1);

            nameLabel2 = (TextView)findViewById(ViewIds.tc);
            itemLabels.add(nameLabel2);

            nameLabel3 = (TextView)findViewById(ViewIds.td);
            itemLabels.add(nameLabel3);

            nameLabel4 = (TextView)findViewById(ViewIds.te);
            itemLabels.add(nameLabel4);

            nameLabel5 = (TextView)findViewById(ViewIds.sX);
            itemLabels.add(nameLabel5);

            nameLabel6 = (TextView)findViewById(ViewIds.sY);
            itemLabels.add(nameLabel6);

            nameLabel7 = (TextView)findViewById(ViewIds.sZ);
            itemLabels.add(nameLabel7);

            nameLabel8 = (TextView)findViewById(ViewIds.lf);
            itemLabels.add(nameLabel8);


            clickLayout1 = (LinearLayout) findViewById(ViewIds.ez);
            clickLayout1.setOnClickListener(this);

            clickLayout2 = (LinearLayout) findViewById(ViewIds.ey);
            clickLayout2.setOnClickListener(this);

            clickLayout3 = (LinearLayout) findViewById(ViewIds.ex);
            clickLayout3.setOnClickListener(this);

            clickLayout4 = (LinearLayout) findViewById(ViewIds.ew);
            clickLayout4.setOnClickListener(this);

            clickLayout5 = (LinearLayout) findViewById(ViewIds.ev);
            clickLayout5.setOnClickListener(this);

            clickLayout6 = (LinearLayout) findViewById(ViewIds.eu);
            clickLayout6.setOnClickListener(this);

            clickLayout7 = (LinearLayout) findViewById(ViewIds.et);
            clickLayout7.setOnClickListener(this);

            clickLayout8 = (LinearLayout) findViewById(ViewIds.es);
            clickLayout8.setOnClickListener(this);

            clickLayout9 = (LinearLayout) findViewById(ViewIds.eq);
            clickLayout9.setOnClickListener(this);

            clickLayout10 = (LinearLayout) findViewById(ViewIds.em);
            clickLayout10.setOnClickListener(this);

            contentLayout = (LinearLayout)findViewById(ViewIds.fh);
            emptyLayout = (LinearLayout)findViewById(ViewIds.sO);
            // With no intent, or with no stored object under the "obj" key, the activity finishes
            // before any content is shown.
            Intent intent = getIntent();
            if (intent == null) {
                finish();
            } else {
                if (!AppDataUtil.containsKey(intent.getStringExtra("obj"))) {
                    finish();
                } else {
                    category = (CategoryItem)AppDataUtil.get(intent.getStringExtra("obj"), true);
                    if (null != category) {
                        if (null != category) {
                            titleText.setText(category.getTitle());
                            // Only an exact title match selects drawable p for the header; any
                            // other title uses bw.
                            if (category.getTitle().equals("苹果专区")) {
                                headerLayout.setBackgroundResource(DrawableIds.p);
                            } else {
                                headerLayout.setBackgroundResource(DrawableIds.bw);
                            }
                            headerTitle.setText(category.getTitle());
                            subtitleView.setText(category.getShortTitle());
                        }
                        // Runs only once a category was found; otherwise the page keeps its
                        // initial visibility state.
                        loadCategories();
                    }
                }
            }
        }
    }

    /**
     * Shows the content area and hides the empty placeholder; loadCategories calls it first.
     */
    final void showContent() {
        contentLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
    }

    @Override
    protected Dialog onCreateDialog(int dialogId) {
        // Dialog id 4 builds a two-button alert whose listeners both receive this activity; every
        // other id is left to the superclass.
        Dialog dialog = null;
        switch (dialogId) {
            case 4:
                dialog = new AlertDialog.Builder(this)
                        .setTitle(StringIds.af)
                        .setMessage(StringIds.be)
                        .setPositiveButton(StringIds.ai,
                                new OperateDialogConfirmListener(this))
                        .setNegativeButton(StringIds.G,
                                new OperateDialogCancelListener(this))
                        .create();
                break;
            default:
                dialog = super.onCreateDialog(dialogId);
                break;
        }
        return dialog;
    }


    /**
     * Fills the labels and collects cached images. Child t writes into label t and slot t, so a
     * category with more than ten children makes elementAt throw.
     */
    final void loadCategories() {
        if (category != null) {
            showContent();
            subCategories = category.getSubItems();
            for (int t = 0; t < subCategories.size(); ++t) {
                ((TextView) itemLabels.elementAt(t)).setText(((CategoryItem) subCategories.elementAt(t)).getTitle());
                Logger.info("devuser", ((CategoryItem) subCategories.elementAt(t)).getTitle());
            }
            for (int i = 0; i < subCategories.size(); ++i) {
                String url = ((CategoryItem) subCategories.elementAt(i)).getImgUrl();
                LinearLayout currentLyt = (LinearLayout)itemLayouts.elementAt(i);

                // Children without an image URL get neither a cache lookup nor a request, and
                // their slot stays unset.
                if (url != null) {
                    if (null != currentLyt) {


                        ImageTask task = new ImageTask();
                        task.imageUrl = url;
                        task.subDir = "actionImage";
                        task.callback = imageCallback;
                        // The tag carries the slot index along with the task to ImageManager and
                        // to imageCallback.
                        task.tag = i;
                        // A cache hit is stored at once. A miss is handed to ImageManager.request
                        // with the same task, so the image is not in bitmaps yet when the message
                        // below is sent.
                        loadedBitmap = ImageManager.getInstance().getBitmap(task);
                        if (loadedBitmap == null) {
                            ImageManager.getInstance().request(task);
                        } else {
                            // Grows the vector just enough for slot i. For example, an empty
                            // vector with a hit at i=2 becomes size 3, with slots 0 and 1 null and
                            // slot 2 set.
                            if (bitmaps.size() <= i) {
                                bitmaps.setSize(i + 1);
                            }
                            bitmaps.set(i, loadedBitmap);
                        }
                    }
                }
            }
            // The message is sent whether or not any bitmap was found, so its receiver may get an
            // empty vector.
            if(bitmaps!=null){
                Message msg=new Message();
                msg.obj=bitmaps;
                msg.what=1;
                handler.sendMessage(msg);
            }
        }
    }



    /**
     * Fits the view to a third of the screen's short side, less 34dp, keeping the bitmap's aspect
     * ratio. For example, a 720px short side with 34dp at 68px gives (720-68)/3 = 217px wide. A
     * 200x300 bitmap gives a ratio of 1.5, so 1.5*217 = 325.5, which truncates to 325px high. The
     * width division is an integer division before the float multiply.
     */
    static void scaleImageView(final ImageView img, final Bitmap bm) {
        final int w = bm.getWidth();
        final int h = bm.getHeight();
        final float adaption = (float)h / (float)w;
        //减去左右及中间的间距后，按三列等分宽度
        final int hh = (int) (adaption * ((GJApplication.getScreenShortSide() - DisplayUtil.dipToPx(34.0F)) / 3));
        img.getLayoutParams().height = hh;
        img.getLayoutParams().width = (GJApplication.getScreenShortSide() - DisplayUtil.dipToPx(34.0F)) / 3;
    }

    /**
     * Returns null for a slot past the last child, which is how a click on an empty slot is
     * ignored.
     */
    private CategoryItem childAt(int index) {
        return index < subCategories.size() ? (CategoryItem) subCategories.elementAt(index) : null;
    }

    /**
     * Click layout N opens child N-1. A click on a slot beyond the number of children does
     * nothing.
     */
    @Override
    public void onClick(View v) {
        if (category != null) {
            subCategories = category.getSubItems();
        }
        selectedCategory = null;
        if(v == clickLayout1) {
            selectedCategory = childAt(0);
        } else if (v == clickLayout2) {
            selectedCategory = childAt(1);
        } else if (v == clickLayout3) {
            selectedCategory = childAt(2);
        } else if (v == clickLayout4) {
            selectedCategory = childAt(3);
        } else if (v == clickLayout5) {
            selectedCategory = childAt(4);
        } else if (v == clickLayout6) {
            selectedCategory = childAt(5);
        } else if (v == clickLayout7) {
            selectedCategory = childAt(6);
        } else if (v == clickLayout8) {
            selectedCategory = childAt(7);
        } else if (v == clickLayout9) {
            selectedCategory = childAt(8);
        } else if (v == clickLayout10) {
            selectedCategory = childAt(9);
        }
        if (selectedCategory == null) {
            return;
        }
        CategoryItem category = selectedCategory;
        // Every resolved click is recorded as user trace 806 and as an analytics event, both
        // carrying the child's title, before the data source is checked.
        ClientApplication.getErrorReporter().recordUserTraceWithInfo(806, category.getTitle());
        DisplayUtil.trackEvent(mContext, "Operation_Category_Click", "专区名称", category.getTitle());
        // Data source 1 stores the child under a fresh AppDataUtil key and opens this same
        // activity for it, so categories can nest to any depth.
        int catType = category.getDataSource();
        if (catType == 1) {
            Intent it = new Intent();
            it.setClass(mContext, GjOperateActivity.class);
            String categoryName = AppDataUtil.nextKey();
            AppDataUtil.put(categoryName, category);
            it.putExtra("obj", categoryName);
            startActivity(it);
        } else if (catType == 2) {
            JSONObject obj;
            try {
                // Data source 2 navigates only if the query params parse as JSON with a
                // "SearchPostsByJson2" object holding categoryId. majorCategoryScriptIndex falls
                // back to -1. Any exception during parsing is swallowed and nothing opens.
                obj = new JSONObject(category.getQueryParams());
                JSONObject searchParam = obj.optJSONObject("SearchPostsByJson2");
                if (null != searchParam) {
                    int categoryId = searchParam.optInt("categoryId", -1);
                    int keywordId = searchParam.optInt("majorCategoryScriptIndex", -1);
                    if (categoryId != -1) {
                        Intent intent = new Intent(this, CategoryPostListActivity.class);
                        intent.putExtra("extra_category_id", categoryId);
                        intent.putExtra("extra_subcategory_id",
                                keywordId);
                        intent.putExtra("extra_subcategory_name", category.getTitle());
                        intent.putExtra("extra_filter_params", category.getFilterParams());
                        intent.putExtra("extra_query_params", category.getQueryParams());
                        startActivity(intent);
                    }
                }
            } catch (Exception e) {
            }
        } else if (catType == 3) {
            // Data source 3 opens the child's wap URL in a web view titled with the child's title.
            // Any other data source does nothing.
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("title", category.getTitle());
            intent.putExtra("URL", category.getWapUrl());
            startActivity(intent);
        }
    }

}
