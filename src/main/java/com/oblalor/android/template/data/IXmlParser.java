package com.oblalor.android.template.data;

import android.net.Uri;

import com.oblalor.android.data.model.ReleasableItem;

public interface IXmlParser {
	/***
	 * Function to get data from xml resource
	 * 
	 * @param xmlResUri
	 * @param specialTempate
	 * @return category data object
	 */
	public ReleasableItem requestXmlConfigData(Uri xmlResUri,
			Uri specialTempate);
}
