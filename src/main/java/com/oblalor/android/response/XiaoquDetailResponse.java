/*
 * Parses a xiaoqu detail body into base info, nearby facilities and photo URL lists. prepare()
 * reads three sub-models of data in order: XiaoquModel for info, XiaoquDetailPageModel for
 * facilities, and XiaoquPhotoModel for photos. Exceptions are swallowed, so any field filled
 * before a failure stays set. isValid() requires only a success flag of 1 and a non-null info.
 */
package com.oblalor.android.response;

import android.text.TextUtils;

import com.oblalor.android.data.model2.NearbyFacilities;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.http.ApiResult;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class XiaoquDetailResponse extends ApiResult
{
    /**
     * True when the body's success flag is 1. It can stay true even if later parsing fails, which
     * is why isValid() also checks info.
     */
    public boolean success;

    public PostData2 info;
    /**
     * thumbUrls and imageUrls are parallel: index i in both describes the same photo.
     */
    public Vector thumbUrls;
    public Vector imageUrls;
    /**
     * Stays null when the body has no facility entries.
     */
    public NearbyFacilities facilities;

    @Override
    public final void prepare()
    {
        if (isSuccess())
        {
            String result = getBodyString();

            try
            {
                JSONObject json = new JSONObject(result);
                success = (json.optInt("success", 0) == 1);
                if (success)
                {
                    JSONObject dataJson = json.optJSONObject("data");
                    // A missing data or XiaoquModel object causes a NullPointerException here. The
                    // catch below swallows it, leaving info null and the result invalid.
                    JSONObject modelJson = dataJson.optJSONObject("XiaoquModel");
                    JSONObject xiaoquJson = modelJson.optJSONObject("getXiaoquBaseInfoByCityPinyin");
                    info = new PostData2(xiaoquJson);

                    modelJson = dataJson.optJSONObject("XiaoquDetailPageModel");
                    // The facilities and photo sections are optional. Without them, facilities,
                    // thumbUrls and imageUrls stay null.
                    if (modelJson != null)
                    {
                        JSONArray pArray = modelJson.optJSONArray("getXiaoquPeitao");
                        if (pArray != null && pArray.length() > 0)
                        {
                            // Only created when at least one facility entry exists, so a non-null
                            // facilities always came from this array.
                            facilities = new NearbyFacilities();
                            for (int i = 0; i < pArray.length(); i++)
                            {
                                JSONObject item = pArray.optJSONObject(i);
                                if (item != null)
                                {
                                    // optInt gives 0 for a missing equip_id, which matches no
                                    // branch, so such items are skipped.
                                    int eId = item.optInt("equip_id");
                                    String eName = item.optString("content");
                                    // Each equip_id value selects one field. Unknown ids are
                                    // ignored, and a repeated id overwrites the earlier text.
                                    if (eId == 9)
                                    {
                                        facilities.food = eName;
                                    }
                                    else if (eId == 10)
                                    {
                                        facilities.shopping = eName;
                                    }
                                    else if (eId == 8)
                                    {
                                        facilities.hospital = eName;
                                    }
                                    else if (eId == 4)
                                    {
                                        facilities.bank = eName;
                                    }
                                    else if (eId == 13)
                                    {
                                        facilities.bus = eName;
                                    }
                                    else if (eId == 14)
                                    {
                                        facilities.subway = eName;
                                    }
                                    else if (eId == 2)
                                    {
                                        facilities.kindergarten = eName;
                                    }
                                    else if (eId == 1)
                                    {
                                        facilities.school = eName;
                                    }
                                    else if (eId == 6)
                                    {
                                        facilities.equip6 = eName;
                                    }
                                }
                            }
                        }
                    }

                    modelJson = dataJson.optJSONObject("XiaoquPhotoModel");
                    if (modelJson != null)
                    {
                        JSONArray pArray = modelJson.optJSONArray("getXiaoquPhotoInfoByXiaoquId4Mobile");
                        if (pArray != null && pArray.length() > 0)
                        {
                            // Both vectors are sized to the array, but entries without an image
                            // are skipped, so they can end up shorter than the array.
                            thumbUrls = new Vector(pArray.length());
                            imageUrls = new Vector(pArray.length());
                            for (int i = 0; i < pArray.length(); i++)
                            {
                                JSONObject item = pArray.optJSONObject(i);
                                if (item != null)
                                {
                                    String thumb = item.optString("thumb_image");
                                    String image = item.optString("image");
                                    // A photo is kept only when it has an image. A thumbnail alone
                                    // is not enough.
                                    if (!TextUtils.isEmpty(image))
                                    {
                                        if (!image.startsWith("http://"))
                                        {
                                            image = "http://images.example" + "/" + image;
                                        }
                                        if (!TextUtils.isEmpty(thumb))
                                        {
                                            if (!thumb.startsWith("http://"))
                                            {
                                                thumb = "http://images.example" + "/" + thumb;
                                            }
                                        }
                                        else
                                        {
                                            // A missing thumbnail falls back to the
                                            // already-prefixed full image URL, so both lists get
                                            // the same entry.
                                            thumb = image;
                                        }
                                        // Adding to both lists together keeps their indexes
                                        // aligned.
                                        thumbUrls.add(thumb);
                                        imageUrls.add(image);
                                    }
                                }
                            }
                        }
                    }

                }
            } catch (Exception e)
            {

            }
        }
    }

    @Override
    public final boolean isValid()
    {
        return isSuccess() && success && info != null;
    }

}
