/*
 * Maps a category, micro category and template type to an XML file under the app's assets, parses
 * that file with SAX and XmlTemplateHandler, and returns the resulting TemplateData as a
 * ReleasableItem. One namespace-aware factory is shared by all calls, and each call builds its own
 * parser and handler. An unmapped combination, or any exception thrown while opening or parsing,
 * yields null.
 */
package com.oblalor.android.template.data;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.oblalor.android.data.model.ReleasableItem;

import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * 根据类型和小类获取模板数据
 */
public final class XmlUtil implements ICategory {

    /**
     * Created once at class load. newSAXParser is called on each request, so parser instances are
     * never shared between calls.
     */
    private static final SAXParserFactory sSAXParserFactory = SAXParserFactory.newInstance();

    static {
        // XmlTemplateHandler looks tags up by local name, which a parser reports only with
        // namespace processing on.
        sSAXParserFactory.setNamespaceAware(true);
    }

    /**
     * Holds only static helpers, so no instances are made.
     */
    private XmlUtil() {
    }

    /**
     * 根据类型获取路径
     * 
     * @param category
     *            类型
     * @param microCategory
     *            小类
     * @param type
     *            模板类型
     * @return 模板文件路径，没有对应模板时为null
     */
    private static String getTemplateAssetsFile(int category, int microCategory, int type) {
        // Stays null for a category with no case and for a house micro category with no case, and
        // getTemplate turns that into a null result.
        String file = null;
        switch (category) {
            case CATEGORY_PETS:
                // Any pet micro category other than the three listed falls back to the general
                // pets template.
                switch (microCategory) {
                    case SUB_PETS_DOG:
                        // 狗
                        file = "templates/pets_dog.xml";
                        break;
                    case SUB_PETS_FREEGIFT: {
                        file = "templates/pets_freegift.xml";
                        break;
                    }
                    case SUB_PETS_SERVICE:
                        file = "templates/pets_service.xml";
                        break;
                    default:
                        file = "templates/pets.xml";
                        break;
                }
                break;

            case CATEGROY_FULLTIME_ZHAOPIN:
                // The micro category is ignored here. Type 1 picks company.xml, and any other type
                // picks fulltime_zhaopin.xml.
                switch (type) {
                    case 1:
                        file = "templates/company.xml";
                        break;
                    default:
                        file = "templates/fulltime_zhaopin.xml";
                        break;
                }
                break;

            // Both categories share one template regardless of micro category or type.
            case CATEGROY_BENDI_SHANGWU:
            case CATEGROY_BENDI_LIFE:
                file = "templates/lifestyle.xml";
                break;

            case CATEGORY_CARS:
                switch (microCategory) {
                    case SUB_CARS_SECONDHAND:
                        // 二手车
                        file = "templates/cars_secondhand.xml";
                        break;

                    case SUB_CARS_PINGCHE:

                        file = "templates/cars_pingche.xml";
                        break;

                    // These three micro categories share one file; any unlisted car micro category
                    // falls to cars_bike.xml.
                    case SUB_CARS_BIKE:
                    case SUB_CARS_MOTO:
                    case SUB_CARS_EBIKE:
                        file = "templates/cars_belong_to_second.xml";
                        break;
                    default:
                        // 二手自行车
                        file = "templates/cars_bike.xml";
                        break;
                }
                break;

            // House is the only nested switch whose default leaves file null.
            case CATEGORY_HOUSE:
                switch (microCategory) {
                    case SUB_HOUSE_ZHENGZU:
                        // 出租
                        switch (type) {
                            case 1:
                                file = "templates/house_zhengzu_jingji.xml";
                                break;
                            default:
                                file = "templates/house_zhengzu.xml";
                                break;
                        }
                        break;
                    case SUB_HOUSE_QIUZUFANG:
                        file = "templates/house_qiuzufang.xml";
                        break;
                    case SUB_HOUSE_HEZU:
                        switch (type) {
                            case 1:
                                file = "templates/house_hezu_jingji.xml";
                                break;
                            default:
                                file = "templates/house_hezu.xml";
                                break;
                        }
                        break;
                    case SUB_HOUSE_SECONDHANDBUY:
                        // 房屋求购
                        file = "templates/house_secondhandbuy.xml";
                        break;
                    case SUB_HOUSE_SECONDHAND:
                        // 房屋出售
                        switch (type) {
                            case 1:
                                file = "templates/house_secondhand_jingji.xml";
                                break;
                            default:
                                file = "templates/house_secondhand.xml";
                                break;
                        }
                        break;
                    case SUB_HOUSE_SHANGPURENT:
                        // 商铺出租
                        file = "templates/house_shangpurent.xml";
                        break;
                    case SUB_HOUSE_SHANGPUBUY:
                        // 商铺出售
                        file = "templates/house_shangpubuy.xml";
                        break;
                    case SUB_HOUSE_XIEZILOURENT:
                        // 写字楼出租
                        file = "templates/house_xiezilourent.xml";
                        break;
                    case SUB_HOUSE_XIEZILOUBUY:
                        // 写字楼出售
                        file = "templates/house_xieziloubuy.xml";
                        break;
                    case SUB_HOUSE_RIZUDUANZU:
                        // 日租短租
                        file = "templates/house_rizuduanzu.xml";
                        break;
                    case SUB_HOUSE_FACTORY:
                        // 工厂/仓库/地皮
                        file = "templates/house_factory.xml";
                        break;
                    default:
                        break;
                }
                break;

            // Micro category and type are ignored for this category.
            case CATEGORY_GETJOBS_PARTTIME:
                file = "templates/job_getjobs.xml";
                break;

            case CATEGORY_TICKETS:
                // Only the train micro category has its own file; every other ticket micro
                // category uses tickets_others.xml.
                switch (microCategory) {
                    case SUB_TICKETS_TRAIN:
                        file = "templates/tickets_train.xml";
                        break;
                    default:
                        file = "templates/tickets_others.xml";
                        break;
                }
                break;

            // Micro category and type are ignored here as well.
            case CATEGORY_GETJOBS_FULLTIME:
                file = "templates/job_getfulljobs.xml";
                break;

            case CATEGORY_SECONDHAND:
                file = "templates/secondhand.xml";
                break;
            // An unknown category leaves file null.
            default:
                break;
        }
        return file;
    }

    /**
     * 获取分类信息发布的模板数据
     * 
     * @param context
     * @param category
     *            类型 ：一级类别
     * @param microCategory
     *            小类别
     * @param type
     *            模板类型
     * @return 模板数据，获取失败时为null
     */
    public static ReleasableItem getTemplate(Context context, int category,
            int microCategory, int type) {
        // A plain parse of the selected asset, with no web options and no recovery data.
        return getTemplate(context, category, microCategory, type, null, null);
    }

    /**
     * 获取分类信息发布的模板数据
     * 
     * @param context
     * @param category
     *            类型 ：一级类别
     * @param microCategory
     *            小类别
     * @param type
     *            模板类型
     * @param persetXml
     *            web 配置的可选项数据
     * @param postData
     *            用户恢复数据
     * @return 模板数据，获取失败时为null
     */
    public static ReleasableItem getTemplate(Context context, int category,
            int microCategory, int type, ReleasableItem persetXml,
            ReleasableItem postData) {
        ReleasableItem releasableItem = null;
        String file = null;
        file = getTemplateAssetsFile(category, microCategory, type);
        // An unmapped combination skips all I/O and returns null.
        if (!TextUtils.isEmpty(file)) {
            try {
                InputStream is = null;
                is = context.getAssets().open(file, AssetManager.ACCESS_UNKNOWN);
                final InputSource inputSource = new InputSource(is);
                XmlTemplateHandler templateHandler = new XmlTemplateHandler(
                        persetXml, postData);
                // Each call gets its own parser from the shared factory.
                final XMLReader xmlReader = sSAXParserFactory.newSAXParser().getXMLReader();
                // 不加载外部实体
                try {
                    // If the first setFeature throws, the second is skipped and the reader keeps
                    // its defaults for both.
                    xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                } catch (SAXException e) {
                    // 解析器不支持时按默认设置解析
                }
                // The handler must be set before parse, since it builds the result through
                // callbacks during parse.
                xmlReader.setContentHandler(templateHandler);
                xmlReader.parse(inputSource);
                // Null if the document contained no Template element.
                releasableItem = templateHandler.getTemplateData();
            } catch (Exception e) {
            }
        }
        // Null for an unmapped combination or any caught exception; otherwise the parsed template.
        return releasableItem;
    }

}
