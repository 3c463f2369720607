/*
 * Resolves and reads category template assets. getCategoryFile turns a main category, subcategory,
 * list-or-post flag and area flag into an asset path: a "lists/" or "posts/" prefix followed by an
 * XML file name. parseCategory opens a named asset through the application's AssetManager and runs
 * it through a SAX reader with a PostTemplateParser handler to build a ReleasableItem. The two
 * methods share only the static parser factory and keep no other state.
 */
package com.oblalor.android.data.post;

import android.content.res.AssetManager;
import android.text.TextUtils;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.data.model.ReleasableItem;
import com.oblalor.android.template.data.ICategory;

import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * 分类的入口介绍，主要是获得资源文件名称
 */
public final class CategoryXmlLoader implements ICategory {

    /**
     * One factory serves every call, but each parse asks it for a new SAXParser, so no parser
     * instance is reused between calls.
     */
    private static final SAXParserFactory parserFactory = SAXParserFactory
            .newInstance();

    /**
     * The file is picked by mainCategory first and then, for some categories, by subCategory and
     * areaFlag. isList only chooses the prefix, except in main category 7 and in subcategory 102
     * of category 12. Example: mainCategory 7, subCategory 1, isList false, areaFlag 3 gives
     * "posts/house_chuzufang_jingji.xml", while the same arguments with isList true give
     * "lists/house_chuzufang.xml".
     */
    public static String getCategoryFile(int mainCategory, int subCategory,
                                         boolean isList, int areaFlag) {
        String fileName = null;
        String categoryType = isList ? "lists/" : "posts/";

        switch (mainCategory) {
            case 2:
            case 3:
            case 8:
            case 11:// 招聘特殊处理
                // Categories 2, 3, 8 and 11 ignore subCategory and isList and choose by areaFlag
                // alone; any areaFlag outside 0 to 2 falls to zhaopin.xml.
                switch (areaFlag) {
                    case 0:
                        fileName = "jobs_content.xml";
                        break;
                    case 1:
                        fileName = "jobs_company.xml";
                        break;
                    case 2:
                        fileName = "jianli.xml";
                        break;
                    default:
                        fileName = "zhaopin.xml";
                        break;
                }
                break;
            case 9:
                fileName = "edu_all.xml";// 教育
                break;
            case 7:
                // House lists and house posts map some subcategories differently.
                if (isList) {
                    // In lists, subcategories 6 to 9, 11 and any unknown value share
                    // house_shangpubuy.xml, and areaFlag is never consulted.
                    switch (subCategory) {
                        case 1:
                            fileName = "house_chuzufang.xml";
                            break;
                        case 2:
                            fileName = "house_qiuzufang.xml";
                            break;
                        case 4:
                            fileName = "house_secondhand_buy.xml";
                            break;
                        case 3:
                            fileName = "house_hezu.xml";
                            break;
                        case 5:
                            fileName = "house_secondhand.xml";
                            break;
                        case 10:
                            fileName = "house_day.xml";
                            break;
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                        case 11:
                        default:
                            fileName = "house_shangpubuy.xml";
                            break;
                    }
                } else {
                    // In posts, areaFlag 3 switches subcategories 1, 3 and 5 to their _jingji
                    // files. Subcategories 6, 8 and unknown values go to house_shangpurent.xml
                    // rather than to the list default.
                    switch (subCategory) {
                        case 1:
                            switch (areaFlag) {
                                case 3:
                                    fileName = "house_chuzufang_jingji.xml";
                                    break;
                                default:
                                    fileName = "house_chuzufang.xml";
                                    break;
                            }
                            break;
                        case 2:
                            fileName = "house_qiuzufang.xml";
                            break;
                        case 3:
                            switch (areaFlag) {
                                case 3:
                                    fileName = "house_hezu_jingji.xml";
                                    break;
                                default:
                                    fileName = "house_hezu.xml";
                                    break;
                            }
                            break;
                        case 4:
                            fileName = "house_secondhand_buy.xml";
                            break;
                        case 5:
                            switch (areaFlag) {
                                case 3:
                                    fileName = "house_secondhand_jingji.xml";
                                    break;
                                default:
                                    fileName = "house_secondhand.xml";
                                    break;
                            }
                            break;
                        case 10:
                            fileName = "house_day.xml";
                            break;
                        case 7:
                        case 9:
                        case 11:
                            fileName = "house_shangpubuy.xml";
                            break;
                        case 6:
                        case 8:
                        default:
                            fileName = "house_shangpurent.xml";
                            break;
                    }
                }
                break;
            case 6:
                // Only subcategories 1 and 9 have their own files; every other car subcategory
                // uses car_all.xml.
                switch (subCategory) {
                    case 1:
                        fileName = "car_ershou.xml";
                        break;
                    case 9:
                        fileName = "car_pinche.xml";
                        break;
                    default:
                        fileName = "car_all.xml";
                        break;
                }
                break;
            case 14:
                switch (subCategory) {
                    case 26:
                        fileName = "ershou_mianfei.xml";
                        break;
                    default:
                        fileName = "ershou.xml";
                        break;
                }
                break;
            case 4: // 本地生活
            case 5:
                fileName = "bendi_life.xml";// 本地生活
                break;
            case 10:
                fileName = "ticket_all.xml";// 票务
                break;
            case 1: // 宠物
                switch (subCategory) {
                    case 6:
                        fileName = "chongwu_mianfei.xml";
                        break;
                    default:
                        fileName = "chongwu.xml";
                        break;
                }
                break;
            // 同城
            case 12:
                switch (subCategory) {
                    case 5:
                        fileName = "tongcheng_zhaopinhui.xml";
                        break;
                    case 6:
                        fileName = "tongcheng_tuangou.xml";
                        break;
                    case 102:
                        // Subcategory 102 is the only case in this category where the list and
                        // post files differ; the list reuses the category default.
                        fileName = isList ? "tongcheng_tongxianghui.xml" : "tongcheng_jineng.xml";
                        break;
                    default:
                        fileName = "tongcheng_tongxianghui.xml";
                        break;
                }
                break;
            default:
                break;
        }

        return categoryType + fileName;
    }

    /**
     * Returns null for a null or empty name and for any failure while opening or parsing. Every
     * exception is caught and only its message is logged under the tag "ganji". A non-null result
     * is whatever the handler built after reading the whole document.
     */
    public static ReleasableItem parseCategory(String fileName) {
        ReleasableItem result = null;
        if (!TextUtils.isEmpty(fileName)) {
            InputStream is = null;
            try {
                AssetManager am = ClientApplication.getInstance()
                        .getAssets();
                is = am.open(fileName, AssetManager.ACCESS_UNKNOWN);
                InputSource inputSource = new InputSource(is);
                PostTemplateParser mHandler = new PostTemplateParser();
                XMLReader xmlReader = parserFactory.newSAXParser()
                        .getXMLReader();
                // Namespace processing is switched on before parsing, so the handler receives
                // namespace URIs and local names for elements.
                xmlReader.setFeature("http://xml.org/sax/features/namespaces", true);
                xmlReader.setContentHandler(mHandler);
                xmlReader.parse(inputSource);
                // The handler accumulates state while parse runs, so the result is read only after
                // parse returns. A new handler per call keeps calls independent.
                result = mHandler.getResult();
            } catch (Exception ps) {
                com.oblalor.android.lib.debug.Logger.debug(
                        "ganji", ps.getMessage());
            }
        }
        return result;
    }
}
