/*
 * Builds one form component from a numeric type code, and keeps the list of items it owns. The
 * constructor checks the type against a fixed set and then calls loadView, which pairs each child
 * view found by getItemViews with the item data at the same index to build UIItem objects.
 * createView chooses and inflates the layout for the type, and starts a gallery agent for the two
 * gallery-style types. The component then validates its input in checkData, writes the user's
 * values into a map in loadUserPostData, and forwards activity results to its text and image
 * items. release frees the items and then the base view.
 */
package com.oblalor.android.template.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.data.model.ReleasableItem;
import com.oblalor.android.template.control.IUserAgent;
import com.oblalor.android.template.control.TemplateActivity;
import com.oblalor.android.template.control.TemplateManager;
import com.oblalor.android.template.data.IDataLoader;
import com.oblalor.android.template.data.IPostDataChecker;
import com.oblalor.android.template.data.IUIComponentType;
import com.oblalor.android.template.data.IUIItemType;
import com.oblalor.android.template.data.IUserPostDataHelper;
import com.oblalor.android.template.data.UIComponentData;
import com.oblalor.android.template.data.UIItemData;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

/**
 * The component acts as its own items' user agent, so click and result handling can pass from a
 * UIItem back to this object and then to the Activity results.
 */
public class UIComponent extends AbsView implements IUserAgent, IDataLoader, IPostDataChecker,
        IUIComponentType, IUserPostDataHelper, IView {

    /**
     * Holds the UIItem objects built by loadView, in the same order as the child views from
     * getItemViews; it is null after release.
     */
    private Vector mUIItems;
    /**
     * The component type code, checked against sSupportType in the constructor; createView,
     * getItemViews, checkData and loadUserPostData all switch on it.
     */
    private int mType;
    /**
     * Stays null until initGallery runs; onActivityResult hands gallery data to it for
     * TYPE_2LABEL2ICON.
     */
    private GalleryAgent galleryAgent;

    /**
     * The type codes the constructor accepts; contains(type) autoboxes the int, so it matches the
     * Integer values added below.
     */
    private static final HashSet sSupportType = new HashSet();

    static {
        sSupportType.add(3);
        sSupportType.add(13);
        sSupportType.add(4);
        sSupportType.add(12);
        sSupportType.add(8);
        sSupportType.add(5);
        sSupportType.add(42);
        sSupportType.add(6);
        sSupportType.add(0);
        sSupportType.add(41);
        sSupportType.add(2);
        sSupportType.add(10);
        sSupportType.add(9);
        sSupportType.add(7);
        sSupportType.add(1);
        sSupportType.add(11);
        sSupportType.add(44);
        sSupportType.add(45);
        sSupportType.add(43);
        sSupportType.add(47);
        sSupportType.add(49);
        sSupportType.add(14);
        sSupportType.add(15);
        sSupportType.add(16);
        sSupportType.add(17);
        sSupportType.add(18);
        sSupportType.add(50);
        sSupportType.add(46);
    }

    /**
     * Returns null when initGallery has not run for this component.
     */
    public GalleryAgent getGalleryAgent() {
        return galleryAgent;
    }

    /**
     * mType must be assigned before loadView, because getItemViews switches on it to choose which
     * child views to look up.
     */
    public UIComponent(Context context, int type, View modelView, ReleasableItem data) {
        super(context, modelView, data);
        // Any code outside sSupportType fails at once, before any view work is done.
        if (!sSupportType.contains(type)) {
            throw new IllegalArgumentException("type must is one of IUIComponentType's type ");
        }
        this.mType = type;
        // Builds the items from the model view passed in here, not from mView.
        loadView(modelView, data);
    }


    /**
     * Maps mType to a layout resource. Types with no case, and TYPE_ERRORLABEL, fall back to
     * photoLabelComponent.
     */
    public void createView() {
        int id = LayoutIds.photoLabelComponent;
        switch (mType) {
            case TYPE_BOUNDARYBAR:
                id = LayoutIds.photoComponent;
                break;
            case TYPE_TIPBAR:
                id = LayoutIds.labelComponent;
                break;
            case TYPE_ERRORLABEL:
                id = LayoutIds.photoLabelComponent;
                break;
            case TYPE_1LABEL1INPUTBOX:
                id = LayoutIds.editComponent;
                break;
            case TYPE_2LABEL1INPUTBOX:
                id = LayoutIds.editSaleComponent;
                break;
            case TYPE_3LABEL2INPUTBOX:
                id = LayoutIds.editCountComponent;
                break;
            case TYPE_3LABEL3INPUTBOX:
                id = LayoutIds.editTagComponent;
                break;
            case TYPE_RADIOGROUP:
                id = LayoutIds.radioGroupComponent;
                break;
            case TYPE_2LABEL2ICON:
                id = LayoutIds.galleryComponent;
                break;
            case TYPE_LABELSPINNER:
                id = LayoutIds.imageComponent;
                break;
            case TYPE_FEEDBACKBOX:
                id = LayoutIds.editComponentType10;
                break;
            case TYPE_FEEDBACKBOX_JOB:
                id = LayoutIds.editComponentType11;
                break;
            case TYPE_2LABEL1INPUTBOX_SEC_CAR_AIR:
                id = LayoutIds.dateComponent;
                break;
            case TYPE_1LABEL1INPUTBOX_SEC_CAR_TITLE:
                id = LayoutIds.unitEditComponent;
                break;
            case TYPE_1LABLE1IMAGEVIEW:
                id = LayoutIds.staticComponent;
                break;
            case TYPE_1LABEL1CHECKBOXLAYOUT:
                id = LayoutIds.switchComponent;
                break;
            case TYPE_1LABEL1TEXTVIEW_NOCLICK:
                id = LayoutIds.saleComponent;
                break;
            case TYPE_LABELSPINNER_CHECKBOX:
                id = LayoutIds.imageGalleryComponent;
                break;
            case TYPE_1LABEL1INPUTBOX_AVILABLE:
                id = LayoutIds.editComponentType18;
                break;
            case TYPE_BOUNDARYBAR_JOB:
                id = LayoutIds.photoComponentType41;
                break;
            case TYPE_4LABEL2INPUTBOX:
                id = LayoutIds.editUnitTypeComponent;
                break;
            case TYPE_3LABEL2SPINNER:
                id = LayoutIds.twoImageComponent;
                break;
            case TYPE_1LABEL1VIEW:
                id = LayoutIds.saleComponentType44;
                break;
            case TYPE_1LABEL1VIEW_NOCLICK:
                id = LayoutIds.saleComponentType45;
                break;
            case TYPE_1LABEL1INPUTBOX1SPINNER:
                id = LayoutIds.editSaleComponentType46;
                break;
            case TYPE_LABELEDITSPINNER:
                id = LayoutIds.editImageComponent;
                break;
            case TYPE_TEXTVIEW_UICOMPONENT44:
                id = LayoutIds.seekComponent;
                break;
            case TYPE_LABELJOB_PHOTO:
                id = LayoutIds.galleryViewComponent;
                break;
            default:
                id = LayoutIds.photoLabelComponent;
                break;
        }

        // Inflates with no parent and attachToRoot false, so the view stays detached until a
        // caller adds it to a container; the result replaces any earlier mView.
        mView = TemplateManager.getLayoutInflater().inflate(id, null, false);
        // Only the two gallery types need a gallery agent, and it is set up right after the layout
        // exists.
        if (mType == TYPE_2LABEL2ICON || mType == TYPE_LABELJOB_PHOTO) {
            initGallery();
        }
    }

    // 某些模版（相册）需要预先初始化
    public void initGallery() {
        // The null check keeps repeated calls from fetching a second agent or adding the default
        // bitmap twice.
        if (galleryAgent == null) {
            // Takes the agent from the TemplateManager instance, links it back to this component,
            // and then adds its default bitmap.
            galleryAgent = TemplateManager.getInstance(mContext).getGalleryAgent();
            galleryAgent.setUIComponent(this);
            galleryAgent.addDefaultBitmap();
        }
    }

    @Override
    public void loadView(View view, ReleasableItem data) {
        // If either argument is null, nothing is done, and mUIItems keeps whatever it held.
        if ((view != null) && (data != null)) {
            Vector items = getItemViews(view);
            // get item count and item data from the component data
            int len = 0;
            Vector vector = null;
            // Any other data type leaves len at 0, so the list below is cleared or created but
            // stays empty.
            if (data instanceof UIComponentData) {
                len = ((UIComponentData) data).mItemNum;
                vector = ((UIComponentData) data).mItemData;
            }
            // if uiItems havd old data then clear data.
            if (mUIItems != null) {
                mUIItems.removeAllElements();
            } else {
                mUIItems = new Vector();
            }
            // Items are built only when the data's declared count, the number of views found and
            // the number of item-data entries all agree. For example, TYPE_1LABEL1INPUTBOX finds 3
            // views, so mItemNum and mItemData must both be 3. A count of 0 or a mismatch leaves
            // mUIItems empty.
            if ((mUIItems != null) && (len > 0) && (len == items.size())
                    && (len == vector.size())) {
                // item type chosen by view id; -100 means none matched yet
                int controlType = -100;
                for (int i = 0; i < len; i++) {
                    View iv = (View) items.get(i);
                    ReleasableItem iData = (ReleasableItem) vector.get(i);
                    int id = iv.getId();
                    // The view id picks the control type passed to the UIItem constructor, and
                    // several ids can share one control type.
                    if (id == ViewIds.roomRow || id == ViewIds.floorRow || id == ViewIds.heightRow) {
                        controlType = 5;
                    } else if (id == ViewIds.galleryView) {
                        controlType = 8;
                    } else if (id == ViewIds.photoRow) {
                        controlType = 3;
                    } else if (id == ViewIds.xiaoquEdit || id == ViewIds.unitRow || id == ViewIds.tagRow
                            || id == ViewIds.dateRow || id == ViewIds.unitEdit) {
                        controlType = 2;
                    } else if (id == ViewIds.radioGroup) {
                        controlType = 6;
                    } else if (id == ViewIds.checkRowA || id == ViewIds.checkRowB) {
                        controlType = 7;
                    } else if (id == ViewIds.imageRow || id == ViewIds.secondImageRow) {
                        controlType = 4;
                    } else if (id == ViewIds.priceLabel || id == ViewIds.errorHint || id == ViewIds.saleRow
                            || id == ViewIds.countRow || id == ViewIds.typeRow || id == ViewIds.rentRow
                            || id == ViewIds.titleRow) {
                        controlType = 1;
                    } else if (id == ViewIds.galleryRow) {
                        controlType = 9;
                    } else if (id == ViewIds.seekRow) {
                        controlType = 10;
                    } else if (id == ViewIds.switchRow) {
                        controlType = 11;
                    }

                    // The view and its data are paired by index, so the i-th data entry must
                    // describe the i-th id listed in getItemViews.
                    if (controlType != -100) {
                        UIItem uiItem = new UIItem(mContext, view, controlType, iv, iData);
                        // Only control types 1 and 3 with a non-empty mClickAction get this
                        // component as their user agent. All other items are built without one
                        // from here.
                        switch (controlType) {
                            case 1:
                                if (!TextUtils.isEmpty(((UIItemData) iData).mClickAction)) {
                                    uiItem.setUserAgent(this);
                                }
                                break;
                            case 3:
                                if (!TextUtils.isEmpty(((UIItemData) iData).mClickAction)) {
                                    uiItem.setUserAgent(this);
                                }
                                break;
                        }
                        // Items are added in view order, and checkData, loadUserPostData and
                        // release all rely on that order when they walk the list.
                        mUIItems.add(uiItem);
                    }
                }
            }
        }
    }

    /**
     * @return the mType
     */
    public int getType() {
        return mType;
    }

    /**
     * Lists, for each type, the ids of the child views to look up, in the order in which their
     * item data must appear. A type with no case gives an empty vector, so loadView builds no
     * items for it.
     */
    public Vector getItemViews(View view) {
        Vector itemViews = new Vector();
        Vector viewId = new Vector();
        switch (mType) {
            case TYPE_BOUNDARYBAR:
            case TYPE_BOUNDARYBAR_JOB:
                viewId.add(ViewIds.photoRow);
                break;
            case TYPE_TIPBAR:
                viewId.add(ViewIds.priceLabel);
                break;
            case TYPE_ERRORLABEL:
                viewId.add(ViewIds.photoRow);
                viewId.add(ViewIds.priceLabel);
                break;
            case TYPE_1LABEL1INPUTBOX:
            case TYPE_FEEDBACKBOX:
            case TYPE_FEEDBACKBOX_JOB:
            case TYPE_1LABEL1INPUTBOX_AVILABLE:
                viewId.add(ViewIds.priceLabel);
                viewId.add(ViewIds.xiaoquEdit);
                viewId.add(ViewIds.errorHint);
                break;
            case TYPE_2LABEL1INPUTBOX:
                viewId.add(ViewIds.priceLabel);
                viewId.add(ViewIds.xiaoquEdit);
                viewId.add(ViewIds.saleRow);
                viewId.add(ViewIds.errorHint);
                break;
            case TYPE_3LABEL2INPUTBOX:
                viewId.add(ViewIds.priceLabel);
                viewId.add(ViewIds.xiaoquEdit);
                viewId.add(ViewIds.saleRow);
                viewId.add(ViewIds.unitRow);
                viewId.add(ViewIds.countRow);
                viewId.add(ViewIds.errorHint);
                break;
            case TYPE_3LABEL3INPUTBOX:
                viewId.add(ViewIds.priceLabel);
                viewId.add(ViewIds.xiaoquEdit);
                viewId.add(ViewIds.saleRow);
                viewId.add(ViewIds.unitRow);
                viewId.add(ViewIds.countRow);
                viewId.add(ViewIds.tagRow);
                viewId.add(ViewIds.typeRow);
                break;
            case TYPE_RADIOGROUP:
                viewId.add(ViewIds.priceLabel);
                viewId.add(ViewIds.radioGroup);
                viewId.add(ViewIds.checkRowA);
                viewId.add(ViewIds.checkRowB);
                viewId.add(ViewIds.errorHint);
                break;
            case TYPE_2LABEL2ICON:
                viewId.add(ViewIds.galleryRow);
                break;
            case TYPE_LABELSPINNER:
                viewId.add(ViewIds.priceLabel);
                viewId.add(ViewIds.imageRow);
                break;
            case TYPE_2LABEL1INPUTBOX_SEC_CAR_AIR:
                viewId.add(ViewIds.priceLabel);
                viewId.add(ViewIds.dateRow);
                viewId.add(ViewIds.saleRow);
                viewId.add(ViewIds.errorHint);
                break;
            case TYPE_1LABEL1INPUTBOX_SEC_CAR_TITLE:
                viewId.add(ViewIds.priceLabel);
                viewId.add(ViewIds.unitEdit);
                viewId.add(ViewIds.errorHint);
                break;
            case TYPE_1LABEL1CHECKBOXLAYOUT:
                viewId.add(ViewIds.priceLabel);
                viewId.add(ViewIds.switchRow);
                viewId.add(ViewIds.saleRow);
                break;
            case TYPE_1LABEL1TEXTVIEW_NOCLICK:
                viewId.add(ViewIds.priceLabel);
                viewId.add(ViewIds.saleRow);
                viewId.add(ViewIds.errorHint);
                break;
            case TYPE_LABELSPINNER_CHECKBOX:
                viewId.add(ViewIds.priceLabel);
                viewId.add(ViewIds.imageRow);
                viewId.add(ViewIds.galleryView);
                break;
            case TYPE_4LABEL2INPUTBOX:
                viewId.add(ViewIds.priceLabel);
                viewId.add(ViewIds.saleRow);
                viewId.add(ViewIds.xiaoquEdit);
                viewId.add(ViewIds.countRow);
                viewId.add(ViewIds.unitRow);
                viewId.add(ViewIds.typeRow);
                viewId.add(ViewIds.errorHint);
                break;
            case TYPE_3LABEL2SPINNER:
                viewId.add(ViewIds.priceLabel);
                viewId.add(ViewIds.imageRow);
                viewId.add(ViewIds.saleRow);
                viewId.add(ViewIds.secondImageRow);
                viewId.add(ViewIds.countRow);
                viewId.add(ViewIds.errorHint);
                break;
            case TYPE_1LABEL1VIEW:
                viewId.add(ViewIds.priceLabel);
                viewId.add(ViewIds.saleRow);
                viewId.add(ViewIds.errorHint);
                break;
            case TYPE_1LABEL1VIEW_NOCLICK:
                viewId.add(ViewIds.priceLabel);
                viewId.add(ViewIds.saleRow);
                viewId.add(ViewIds.errorHint);
                break;
            case TYPE_1LABEL1INPUTBOX1SPINNER:
                viewId.add(ViewIds.priceLabel);
                viewId.add(ViewIds.xiaoquEdit);
                viewId.add(ViewIds.saleRow);
                viewId.add(ViewIds.errorHint);
                break;
            case TYPE_LABELEDITSPINNER:
                viewId.add(ViewIds.priceLabel);
                viewId.add(ViewIds.xiaoquEdit);
                viewId.add(ViewIds.imageRow);
                viewId.add(ViewIds.saleRow);
                viewId.add(ViewIds.errorHint);
                break;
            case TYPE_TEXTVIEW_UICOMPONENT44:
                viewId.add(ViewIds.titleRow);
                viewId.add(ViewIds.seekRow);
                viewId.add(ViewIds.priceLabel);
                viewId.add(ViewIds.rentRow);
                break;
            case TYPE_LABELJOB_PHOTO: {
                viewId.add(ViewIds.galleryView);
            }
            break;
        }

        // Each id is looked up under the given view. A missing id adds a null entry, which still
        // counts toward the size that loadView compares.
        Integer id;
        for (Iterator iter = viewId.iterator(); iter.hasNext(); ) {
            id = (Integer) iter.next();
            itemViews.add(view.findViewById(id));
        }
        return itemViews;
    }

    @Override
    public View getView() {
        return mView;
    }


    /**
     * Replaces the list and then runs loadView on mView and mData. loadView empties that same
     * vector and refills it with items built from the current views.
     */
    public void setUIItems(Vector vector) {
        mUIItems = vector;
        loadView(mView, mData);
    }

    /**
     * Returns the live list, not a copy, so changes a caller makes show up here.
     */
    public Vector getUIItems() {
        return mUIItems;
    }

    /**
     * IUserAgent implement
     */
    @Override
    public void setUserAgent(IUserAgent agent) {
        // Stores the agent in the mUserAgent field that AbsView provides; this component does not
        // read it in this class.
        mUserAgent = agent;
    }

    /**
     * IPostDataChecker.
     */
    @Override
    public boolean checkData() {
        // Starts as true, so a type whose case adds no check passes validation.
        boolean b = true;
        switch (mType) {
            case TYPE_BOUNDARYBAR:
            case TYPE_TIPBAR:
            case TYPE_ERRORLABEL:
            case TYPE_2LABEL2ICON:
            case TYPE_BOUNDARYBAR_JOB: {

                // These display-only types fail only when the static flags
                // TemplateActivity.isAgentPublish is true and isAddComplete is false. Their own
                // items are never checked.
                if (TemplateActivity.isAgentPublish && !TemplateActivity.isAddComplete) {
                    b = false;
                }

            }
            break;
            case TYPE_RADIOGROUP:
                RadioGroup r = (RadioGroup) mView.findViewById(ViewIds.radioGroup);
                // An Android RadioGroup returns -1 when no button is checked, so a group with no
                // choice fails.
                if (r.getCheckedRadioButtonId() == -1) {
                    b = false;
                }
                break;
            case TYPE_LABELSPINNER:
            case TYPE_1LABEL1CHECKBOXLAYOUT:
            case TYPE_1LABEL1TEXTVIEW_NOCLICK:
                break;
            case TYPE_FEEDBACKBOX:
            case TYPE_1LABEL1INPUTBOX_AVILABLE:
                EditText editText = (EditText) mView.findViewById(ViewIds.xiaoquEdit);
                String text = editText.getText().toString();
                // An empty field passes without any item checks. Only non-empty text runs each
                // item's checkData, and all results are ANDed, so one failure makes b false.
                if (!text.equals("") && mUIItems != null && mUIItems.size() > 0) {
                    for (Object obj : mUIItems) {
                        IUIItem item = (IUIItem) obj;
                        b &= item.checkData();
                    }
                }

                break;

            case TYPE_1LABEL1VIEW:
            case TYPE_1LABEL1VIEW_NOCLICK: {
                // The text in the saleRow view is compared with each synced item's label to see
                // whether the user has changed the value from its default.
                TextView des = (TextView) mView.findViewById(ViewIds.saleRow);
                if (mUIItems != null && mUIItems.size() > 0) {
                    b = true;
                    for (Object obj : mUIItems) {
                        IUIItem item = (IUIItem) obj;
                        UIItemData data = (UIItemData) item.getData();
                        // Items without mSyncSupport always pass.
                        if (data.mSyncSupport) {
                            // If the shown text differs from the label, the item passes unless its
                            // key is "age_len" and UIItem.age_lenError is set.
                            if (!data.mLabel.equals(des.getText())) {
                                if ("age_len".equals(data.mKey) && UIItem.age_lenError) {
                                    b &= false;
                                } else {
                                    b &= true;
                                }
                            } else {
                                // If the shown text still equals the label, the item fails unless
                                // its key is "age_len" and UIItem.isAgeLen is false. For example,
                                // key "price" with label "Select" shown as "Select" gives false.
                                if ("age_len".equals(data.mKey) && !UIItem.isAgeLen) {
                                    b &= true;
                                } else {
                                    b &= false;
                                }
                            }
                        } else {
                            b &= true;
                        }
                    }
                }


            }
            break;

            // All other types, input boxes among them, defer to each item's own checkData. With no
            // items, the result stays true.
            default:
                if (mUIItems != null && mUIItems.size() > 0) {
                    for (Object obj : mUIItems) {
                        IUIItem item = (IUIItem) obj;
                        b &= item.checkData();
                    }
                }
                break;
        }
        return b;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        Bundle bundle = null;
        // Only RESULT_OK reads the extras. Every result code is still forwarded to the items
        // below.
        switch (resultCode) {
            case Activity.RESULT_OK:
                // A null Intent gives a null bundle, so no gallery data is read.
                bundle = data == null ? null : data.getExtras();
                Vector Data = null;
                if (bundle != null) {
                    Data = (Vector) bundle.getSerializable("gallery_entity_data");

                    // Only TYPE_2LABEL2ICON gets the gallery data pushed into galleryAgent, which
                    // initGallery must have set for this type.
                    if (mType == TYPE_2LABEL2ICON) {
                        galleryAgent.setPhotoData(Data);
                    }
                }

        }
        // Only text and image items receive the result, the same types that may have this
        // component as their agent in loadView.
        if (mUIItems != null && mUIItems.size() > 0) {
            for (Object obj : mUIItems) {
                IUIItem item = (IUIItem) obj;
                if (item.getType() == IUIItemType.TYPE_TEXTVIEW
                        || item.getType() == IUIItemType.TYPE_IMAGEVIEW) {
                    item.onActivityResult(requestCode, resultCode, data);
                }

            }
        }
    }

    @Override
    public HashMap loadUserPostData(HashMap data) {
        // When there are no items, the map is returned unchanged.
        if (mUIItems != null && mUIItems.size() > 0) {
            // The types without a case, the gallery and bar types among them, add nothing to the
            // map. Each listed type lets every item write its own entries into the same map.
            switch (mType) {
                case TYPE_1LABEL1INPUTBOX:
                case TYPE_2LABEL1INPUTBOX:
                case TYPE_3LABEL2INPUTBOX:
                case TYPE_3LABEL3INPUTBOX:
                case TYPE_LABELSPINNER:
                case TYPE_FEEDBACKBOX:
                case TYPE_FEEDBACKBOX_JOB:
                case TYPE_2LABEL1INPUTBOX_SEC_CAR_AIR:
                case TYPE_1LABEL1INPUTBOX_SEC_CAR_TITLE:
                case TYPE_1LABEL1CHECKBOXLAYOUT:
                case TYPE_1LABEL1TEXTVIEW_NOCLICK:
                case TYPE_LABELSPINNER_CHECKBOX:
                case TYPE_1LABEL1INPUTBOX_AVILABLE:
                case TYPE_4LABEL2INPUTBOX:
                case TYPE_3LABEL2SPINNER:
                case TYPE_1LABEL1VIEW:
                case TYPE_1LABEL1VIEW_NOCLICK:
                case TYPE_1LABEL1INPUTBOX1SPINNER:
                case TYPE_LABELEDITSPINNER:
                case TYPE_TEXTVIEW_UICOMPONENT44: {
                    for (Object obj : mUIItems) {
                        IUIItem item = (IUIItem) obj;
                        item.loadUserPostData(data);
                    }
                }
                break;

                case TYPE_RADIOGROUP: {

                    // Radio-group components delegate to the helper, so only items of type
                    // TYPE_RADIOGROUP contribute.
                    data = loadUserPostDataBySelf(mUIItems, data);
                }
                break;
            }
        }

        return data;
    }

    /**
     * Walks mUIItems and lets only radio-group items write into the map. It returns the same map
     * instance it was given.
     */
    private HashMap loadUserPostDataBySelf(Vector userItem, HashMap data) {
        for (Object obj : mUIItems) {
            IUIItem item = (IUIItem) obj;
            switch (item.getType()) {
                case IUIItemType.TYPE_RADIOGROUP: {
                    item.loadUserPostData(data);
                }
                break;
            }
        }
        return data;
    }

    /**
     * Searches upward from mView's parent. Each ancestor's findViewById covers that ancestor's
     * whole subtree, so the first match found is the closest in the tree. Returns null if no
     * ancestor has the id.
     */
    private View findNearestView(int resId) {
        View parent = (View) mView.getParent();
        View nView = null;
        // The loop ends at the root, when getParent returns null.
        while (parent != null) {
            nView = parent.findViewById(resId);
            if (nView != null) {
                break;
            }
            parent = (View) parent.getParent();
        }
        return nView;
    }

    /**
     * Releases each item before the list is cleared and set to null. Later calls to getUIItems
     * then return null.
     */
    @Override
    public void release() {
        if (mUIItems != null) {
            for (Object obj : mUIItems) {
                IUIItem item = (IUIItem) obj;
                item.release();
            }
            mUIItems.clear();
            mUIItems = null;
        }
        // Releases the base class state last, after all items are freed.
        super.release();
    }

}
