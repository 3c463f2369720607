/*
 * Calls the JudgePubServiceStoreAuthority API, copying the user id, city script index, category id
 * and major category script index from the public fields into snake_case form fields when the
 * request is created.
 */
package com.oblalor.android.request;

import com.oblalor.android.lib.http.ApiRequest;

import org.apache.http.client.methods.HttpUriRequest;

public final class PubServiceStoreAuthorityRequest extends ApiRequest {

    public String cityScriptIndex;
    public String categoryId;
    public String majorCategoryScriptIndex;
    public String userId;

    @Override
    protected final HttpUriRequest createRequest() {

        apiName = "JudgePubServiceStoreAuthority";

        addFormField("user_id", userId);
        addFormField("city_script_index", cityScriptIndex);
        addFormField("category_id", categoryId);
        addFormField("major_category_script_index", majorCategoryScriptIndex);

        return super.createRequest();

    }
}
