/*
 * Names the XML element labels (Template, UIComponent, UIItem, PerValue) and the attribute names
 * used for template XML, as interface constants that are implicitly public static final. Several
 * attribute names match fields of the UI item data class, such as key, label, tip, onclick and
 * checkString.
 */
package com.oblalor.android.template.data;

public interface XmlTemplateAttrs {
    String LABEL_TEMPLATE = "Template";

    String LABEL_UICOMPONENT = "UIComponent";

    String LABEL_UIITEM = "UIItem";

    String LABEL_PERVALUE = "PerValue";

    String ATTR_CATEGORY = "category";

    String ATTR_MICROCATEGORY = "microCategory";

    String ATTR_TYPE = "type";

    String ATTR_ID = "id";

    String ATTR_KEY = "key";

    String ATTR_LABEL = "label";

    String ATTR_TIP = "tip";

    String ATTR_ONCLICK = "onclick";

    String ATTR_VALUE = "value";

    String ATTR_SYNCSUPPORT = "syncSupport";

    String ATTR_CHECKSTRING = "checkString";

    String ATTR_ISUICOMPONENTTAIL = "isUIComponentTail";

    String ATTR_CLICKACTION = "clickAction";

    String ATTR_INDEX = "index";

    String ATTR_CODE = "code";

    String ATTR_NAME = "name";
}
