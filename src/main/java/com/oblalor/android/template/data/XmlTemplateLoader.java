/*
 * A thin loader that keeps a category, micro category and template type, and forwards them to
 * XmlUtil.getTemplate, which picks and parses the matching asset. Overloads that omit arguments
 * fill them from these fields. setTemplateType must be called before the overloads that read
 * mTemplateType, which otherwise stays 0.
 */
package com.oblalor.android.template.data;

import android.content.Context;
import android.net.Uri;

import com.oblalor.android.data.model.ReleasableItem;

/**
 * 逻辑架构：发布模板类 实现 数据加载接口
 */
public class XmlTemplateLoader implements IXmlTemplateLoader {
    private final int mCategory;
    private final int mMicroCategory;
    /**
     * Not final, because setTemplateType can change it after construction; the six-argument
     * overload ignores it.
     */
    private int mTemplateType;

    public XmlTemplateLoader(int category, int microCategory) {
        mCategory = category;
        mMicroCategory = microCategory;
    }

    /**
     * 根据构造时的类型和小类获取模板数据，调用该方法，模块下动态xml配置的可选部分传null
     * 
     * @param c
     *            上下文
     * @return 模板数据ReleasableItem
     */
    @Override
    public ReleasableItem getTemplateData(Context c) {
        // Uses the constructor values and the stored type, with no web options and no recovery
        // data.
        return getTemplateData(c, mCategory, mMicroCategory);
    }

    @Override
    public ReleasableItem getTemplateData(Context c, int category,
            int microCategory) {
        // Explicit category and micro category, but the type still comes from the field.
        return XmlUtil.getTemplate(c, category, microCategory, mTemplateType);
    }

    @Override
    public ReleasableItem getTemplateData(Context c, ReleasableItem perSet,
            ReleasableItem history) {
        return XmlUtil.getTemplate(c, mCategory, mMicroCategory,
                mTemplateType, perSet, history);
    }

    @Override
    public ReleasableItem getTemplateData(Context c, int category,
            int microCategory, int type, ReleasableItem perSet,
            ReleasableItem history) {
        return XmlUtil.getTemplate(c, category, microCategory, type, perSet,
                history);
    }

    public void setTemplateType(int type) {
        mTemplateType = type;
    }

    @Override
    public ReleasableItem requestXmlConfigData(Uri uri1, Uri uri2) {
        // Always returns null; no config data is requested here.
        return null;
    }

}
