/*
 * Calls the CommonCategoryInfo API, sending the category, city and version fields the caller set
 * beforehand as form fields.
 */
package com.oblalor.android.request;

import android.text.TextUtils;

import com.oblalor.android.lib.http.ApiRequest;

import org.apache.http.client.methods.HttpUriRequest;

/**
 * 获取通用分类的分类信息
 */
public final class CommonCategoryInfoRequest extends ApiRequest {
    public String categoryId;
    public String cityId;
    public String version;
    public String virtualId;

    @Override
    protected final HttpUriRequest createRequest() {
        apiName = "CommonCategoryInfo";
        addFormField("categoryId", categoryId);
        addFormField("cityId", cityId);
        addFormField("version", version);

        // A null or empty virtualId leaves the field out of the request rather than sending it
        // blank.
        if(!TextUtils.isEmpty(virtualId)){
            addFormField("virtualId", virtualId);
        }

        return super.createRequest();
    }

}
