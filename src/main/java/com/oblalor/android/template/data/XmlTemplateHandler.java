/*
 * Turns a template XML document into a TemplateData tree through SAX callbacks: a Template holds
 * UIComponents, each UIComponent holds UIItems, and each UIItem's PerValue children fill an
 * ordered value-to-code map. startElement builds the current object from its attributes, and
 * endElement attaches it to its parent's list, so the handler relies on elements being properly
 * nested with Template outermost. The constructor flattens the web-configured option data into two
 * maps keyed by item key and keeps the user's saved entries. When each keyed UIItem closes, these
 * replace that item's options and value. One handler serves one parse, after which getTemplateData
 * returns the root.
 */
package com.oblalor.android.template.data;

import android.text.TextUtils;

import com.oblalor.android.data.model.ReleasableItem;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

// 解析xml文档
public final class XmlTemplateHandler extends DefaultHandler implements
        XmlTemplateAttrs {
    // 模板xml根节点
    private TemplateData mTemplateData;
    // 页面部件集合
    private Vector mUIComponentDatas;
    // 页面部件
    private UIComponentData mUIComponentData;
    // 页面条目集合
    private Vector mUIItemDatas;
    // 页面条目
    private UIItemData mUIItemData;
    // web配置的二级可选项
    private HashMap mWebPerCharValues;
    // web配置的可选项
    private HashMap mWebPerValues;
    // 用户恢复数据，存的是用户的已填项
    private PostData mUserRecoveryData;
    // 当前条目的可选项, value 对应 code
    private LinkedHashMap mPerValues = null;
    // web 配置的可选项数据
    private PersetData mPersetData;

    // 与XML标签匹配的枚举类
    private enum Tag {
        LABEL_TEMPLATE, LABEL_UICOMPONENT, LABEL_UIITEM, LABEL_PERVALUE
    }

    // 映射关系
    private static final HashMap sTagMap = new HashMap();
    static {
        // Keys are element local names; any other name finds no Tag and is handed to
        // DefaultHandler in both callbacks.
        sTagMap.put("Template", Tag.LABEL_TEMPLATE);
        sTagMap.put("UIComponent", Tag.LABEL_UICOMPONENT);
        sTagMap.put("UIItem", Tag.LABEL_UIITEM);
        sTagMap.put("PerValue", Tag.LABEL_PERVALUE);
    }

    /**
     * 
     * @param perSetdata
     *            web 配置的可选项数据 (PersetData)
     * @param recoverData
     *            用户恢复数据 (PostData)
     */
    public XmlTemplateHandler(ReleasableItem perSetdata,
            ReleasableItem recoverData) {
        // Both arguments are cast unchecked, so a non-null perSetdata must be a PersetData and a
        // non-null recoverData a PostData, or a ClassCastException is thrown.
        if (perSetdata != null) {
            mPersetData = (PersetData) perSetdata;
            if (mPersetData != null) {
                Vector<HashMap<String, Integer>> values = mPersetData.mPerValues;
                Vector<HashMap<String, LinkedHashMap<String, Integer>>> charValues = mPersetData.mPerCharValues;
                // Merges every map in the vector into one map keyed by item key, and the later map
                // wins on a shared key. An absent or empty vector leaves mWebPerCharValues null,
                // which endElement reads as no web options.
                if (charValues != null && charValues.size() > 0) {
                    mWebPerCharValues = new HashMap();
                    for (HashMap<String, LinkedHashMap<String, Integer>> cv : charValues) {
                        Set<String> keySet = cv.keySet();
                        for (String key : keySet) {
                            mWebPerCharValues.put(key, cv.get(key));
                        }
                    }
                }

                // Same flattening for the one-level options: maps with keys {a, b} then {b, c}
                // give a, b and c, with b taken from the second map.
                if (values != null && values.size() > 0) {
                    mWebPerValues = new HashMap();
                    for (HashMap<String, Integer> cv : values) {
                        Set<String> keySet = cv.keySet();
                        for (String key : keySet) {
                            mWebPerValues.put(key, cv.get(key));
                        }
                    }
                }
            }
        }

        if (recoverData != null) {
            mUserRecoveryData = (PostData) recoverData;
        }

    }

    /**
     * Null until a Template start tag has been seen; after a full parse it holds the components
     * gathered in endElement.
     */
    public final ReleasableItem getTemplateData() {
        return mTemplateData;
    }

    @Override
    public final void startElement(String namespaceURI, String localName,
            String qName, Attributes atts) throws SAXException {
        // Tag is looked up by localName, so this depends on a namespace-aware parser; an unmapped
        // name gives null and is passed to the default handler.
        Tag tag = (Tag) sTagMap.get(localName);
        if (tag == null) {
            super.startElement(namespaceURI, localName, qName, atts);
            return;
        }
        switch (tag) {
        case LABEL_TEMPLATE:
            mTemplateData = new TemplateData();
            // Integer.valueOf throws NumberFormatException when id, category or microCategory is
            // missing or not numeric, which aborts the parse.
            mTemplateData.mID = Integer.valueOf(atts.getValue("id"));
            mTemplateData.mName = atts.getValue("name");
            mTemplateData.mCategory = Integer.valueOf(atts
                    .getValue("category"));
            mTemplateData.mMicroCategory = Integer.valueOf(atts
                    .getValue("microCategory"));
            // A fresh list for each Template; UIComponent end tags append to it.
            mUIComponentDatas = new Vector();
            break;
        case LABEL_UICOMPONENT:
            mUIComponentData = new UIComponentData();
            mUIComponentData.mType = Integer.valueOf(atts.getValue("type"));
            // Items of this component collect here until the component's end tag moves them onto
            // it.
            mUIItemDatas = new Vector();
            break;
        case LABEL_UIITEM:
            mUIItemData = new UIItemData();
            // 初始化
            mPerValues = new LinkedHashMap();

            // Boolean.parseBoolean returns false for a missing attribute, so both flags default to
            // false.
            mUIItemData.mSyncSupport = Boolean.parseBoolean(atts
                    .getValue("syncSupport"));
            mUIItemData.isUIComponentTail = Boolean.parseBoolean(atts
                    .getValue("isUIComponentTail"));
            mUIItemData.mKey = atts.getValue("key");
            mUIItemData.mLabel = atts.getValue("label");
            mUIItemData.mTip = atts.getValue("tip");
            mUIItemData.mCheckString = atts.getValue("checkString");
            mUIItemData.mOnclick = atts.getValue("onclick");
            mUIItemData.mValue = atts.getValue("value");
            // index is optional; when it is absent, mIndex keeps its default.
            if (atts.getValue("index") != null) {
                mUIItemData.mIndex = Integer.valueOf(atts.getValue("index"));
            }
            // The item holds the same live map, so PerValue elements parsed after this start tag
            // still land in the item's options.
            mUIItemData.mPerValues = mPerValues;
            break;

        // PerValue needs a preceding UIItem start, because mPerValues is created there. A repeated
        // value replaces its code but keeps its first position in the LinkedHashMap.
        case LABEL_PERVALUE:
            // 可选项: value 对应 code
            mPerValues.put(atts.getValue("value"),
                    Integer.valueOf(atts.getValue("code")));
            break;
        default:
            super.startElement(namespaceURI, localName, qName, atts);
            break;
        }
    }

    @Override
    public final void endElement(String namespaceURI, String localName, String qName)
            throws SAXException {
        Tag tag = (Tag) sTagMap.get(localName);
        if (tag == null) {
            super.endElement(namespaceURI, localName, qName);
            return;
        }
        switch (tag) {
        case LABEL_TEMPLATE:
            // Components are moved onto the root only when Template closes, so mUIComponentNum
            // counts every component parsed inside it.
            mTemplateData.mUIComponentData = mUIComponentDatas;
            mTemplateData.mUIComponentNum = mTemplateData.mUIComponentData
                    .size();
            break;
        case LABEL_UICOMPONENT:
            // The count is taken at close time, so it includes every item ended within this
            // component.
            mUIComponentData.mItemData = mUIItemDatas;
            mUIComponentData.mItemNum = mUIComponentData.mItemData.size();
            mUIComponentDatas.add(mUIComponentData);
            break;
        case LABEL_UIITEM:

            // An item without a key keeps the options from its PerValue children and the value
            // from its XML attribute.
            if (!TextUtils.isEmpty(mUIItemData.mKey)) {
                // peizhi 条目使用 web 配置的二级可选项
                if (mUIItemData.mKey.equals("peizhi")) {
                    // If the web data has no entry for this key, get returns null and the item's
                    // mPerCharValues becomes null.
                    if (mWebPerCharValues != null && mWebPerCharValues.size() > 0) {
                        mUIItemData.mPerCharValues = (LinkedHashMap) mWebPerCharValues
                                .get(mUIItemData.mKey);
                    }
                    // 取出用户恢复数据填入
                    if (mUserRecoveryData != null) {
                        // The saved entry for this key replaces the value read from the value
                        // attribute.
                        mUIItemData.mValue = mUserRecoveryData
                                .get(mUIItemData.mKey);
                    }
                } else {
                    if (mWebPerValues != null && mWebPerValues.size() > 0) {
                        // When any web options exist, they replace the map built from PerValue
                        // children, so a key absent from the web data leaves the item with null
                        // options.
                        mUIItemData.mPerValues = (LinkedHashMap) mWebPerValues
                                .get(mUIItemData.mKey);
                    }

                    // 取出用户恢复数据填入
                    if (mUserRecoveryData != null) {
                        mUIItemData.mValue = mUserRecoveryData
                                .get(mUIItemData.mKey);
                    }
                }

            }
            // Every item is appended, keyed or not, in document order.
            mUIItemDatas.add(mUIItemData);
            break;
        case LABEL_PERVALUE:
            break;
        default:
            super.endElement(namespaceURI, localName, qName);
            break;
        }
    }

}
