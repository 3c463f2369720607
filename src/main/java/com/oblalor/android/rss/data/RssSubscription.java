/*
 * Holds one subscription as a plain mutable record: public fields for the stored values, and
 * transient fields for list state. Java serialization drops the transient fields, so after a round
 * trip they come back as 0, false and null. Its only behaviour is building the row's content URI
 * from id.
 */
package com.oblalor.android.rss.data;

import android.content.ContentUris;
import android.net.Uri;

import com.oblalor.android.rss.adapter.ViewHolder;

import java.io.Serializable;

/**
 * One row of the subscriber table (see SubscriberTable), plus the list state the subscription
 * screen keeps on it.
 */
public final class RssSubscription implements Serializable {
    private static final long serialVersionUID = 1L;

    /** row id (_id) */
    public int id;
    public String identifier;
    public String broadcastAction;
    /** update interval in ms: 86400000 is daily, anything else realtime */
    public Long updateTime;
    public Long startTimeSlot;
    public Long endTimeSlot;
    /**
     * A new object starts switched on. A deserialized one keeps its stored value, since this field
     * is not transient.
     */
    public boolean turnOn = true;
    public Integer categoryId;
    public String categoryName;
    public Integer majorCategoryId;
    public String majorCategoryName;
    /** serialized applied filter values */
    public byte[] content;
    /** serialized filter groups */
    public byte[] model;
    public String keyword;
    /** city data the district choice was made from */
    public byte[] selectDistrict;
    public Integer provinceId;
    public Integer provinceScriptId;
    public String provinceName;
    public String cityId;
    public Integer cityScriptId;
    public String cityName;
    public String districtId;
    public String districtName;
    public String streetId;
    public String streetName;
    public Long addTime;
    public Long accessTime;

    /** unread post count */
    public transient int flags;
    /** row expanded in the list */
    public transient boolean pinned;
    /** holder that last bound this row */
    public transient ViewHolder source;
    /** list position of the row */
    public transient int retryCount;

    /**
     * Appends id to SubscriberTable.subscriberUri, so for id 7 the URI ends in /7. The id must be
     * set from the row first, or the URI ends in /0.
     */
    public final Uri getUri() {
        return ContentUris.withAppendedId(SubscriberTable.subscriberUri, id);
    }
}
