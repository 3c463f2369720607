package com.oblalor.android.template.data;

import android.content.Context;

import com.oblalor.android.data.model.ReleasableItem;

public interface IXmlTemplateLoader extends IXmlParser {

	public ReleasableItem getTemplateData(Context context);

	public ReleasableItem getTemplateData(Context context, int templateType,
			int grade);

	public ReleasableItem getTemplateData(Context context,
			ReleasableItem categoryData, ReleasableItem subCategoryData);

	/**
	 * load template data
	 * 
	 * @param context
	 * @param templateType
	 *            main template type
	 * @param grade
	 *            sub template type
	 * @param specialTemplateType
	 *            flag for special template type
	 * @param categoryData
	 * @param subCategoryData
	 */
	public ReleasableItem getTemplateData(Context context, int templateType,
			int grade, int specialTemplateType, ReleasableItem categoryData,
			ReleasableItem subCategoryData);
}
