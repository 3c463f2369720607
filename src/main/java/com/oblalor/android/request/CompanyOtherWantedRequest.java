/*
 * Asks the GetCompanyOtherWanted API for a page of one company's other listings. The ids, the
 * current city index and the paging values are packed into one JSON object, which is URL-encoded
 * into the jsonArgs form field. The API name is fixed in the constructor, and the JSON is built
 * from the public fields when the request is created.
 */
package com.oblalor.android.request;

import com.oblalor.android.GJApplication;
import com.oblalor.android.data.AppPrefs;
import com.oblalor.android.data.city.CityInfo;
import com.oblalor.android.lib.debug.Logger;
import com.oblalor.android.lib.http.ApiRequest;

import java.net.URLEncoder;

import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONObject;

public final class CompanyOtherWantedRequest extends ApiRequest {

    public int wantedId;
    public int companyId;

    public int pageSize = 10;
    /**
     * The default page index of -1 is sent unchanged, as the string "-1".
     */
    public int pageIndex = -1;

    public CompanyOtherWantedRequest() {
        this.apiName = "GetCompanyOtherWanted";
    }

    @Override
    protected final HttpUriRequest createRequest() {
        addFormField("jsonArgs", URLEncoder.encode(buildArgs()));
        return super.createRequest();
    }

    private String buildArgs() {
        final JSONObject jo = new JSONObject();
        CityInfo city = AppPrefs.getCityInfo(GJApplication.getInstance());
        try {
            // When companyId is zero or negative, every key is skipped and jsonArgs carries the
            // empty object {}.
            if (companyId > 0) {
                jo.put("id", wantedId);
                jo.put("companyId", String.valueOf(companyId));
                jo.put("company_id", String.valueOf(companyId));
                // The city index is provinceId * 100 + displayOrder, so province 12 with order 3
                // gives "1203".
                jo.put("city", String.valueOf(city.provinceId * 100 + city.displayOrder));
                jo.put("pageIndex", String.valueOf(pageIndex));
                jo.put("pageSize", String.valueOf(pageSize));
            }
        } catch (Exception e) {
            Logger.logException("common", e);
        }
        return jo.toString();
    }
}
