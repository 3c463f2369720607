package com.oblalor.android.data.model2;

import java.io.Serializable;

/**
 * Serializable bean for one subject item. It has no explicit serialVersionUID, so changing the
 * fields changes the computed stream identity.
 */
public final class SpecialSubjectItem
    implements Serializable
{
    private int distance;
    private String extraInfo;
    private int id;
    private String icon;
    private String iconHit;
    private String jumpInfo;
    private String name;
    private String thirdPartUrl;
    private int type;
    private String url;

    public SpecialSubjectItem()
    {
    }

    public final int getId()
    {
        return id;
    }

    public final void setId(int i)
    {
        id = i;
    }

    public final String getIcon()
    {
        return icon;
    }

    public final void setIcon(String s)
    {
        icon = s;
    }

    public final String getIconHit()
    {
        return iconHit;
    }

    public final void setIconHit(String s)
    {
        iconHit = s;
    }

    public final String getName()
    {
        return name;
    }

    public final void setName(String s)
    {
        name = s;
    }

    public final int getType()
    {
        return type;
    }

    public final void setType(int i)
    {
        type = i;
    }

    public final String getThirdPartUrl()
    {
        return thirdPartUrl;
    }

    public final void setThirdPartUrl(String s)
    {
        thirdPartUrl = s;
    }

    public final int getDistance()
    {
        return distance;
    }

    public final void setDistance(int i)
    {
        distance = i;
    }

    public final String getUrl()
    {
        return url;
    }

    public final void setUrl(String s)
    {
        url = s;
    }

    /**
     * The getter and setter for extra info touch only this field, and toString does not print it.
     */
    public final String getExtraInfo()
    {
        return extraInfo;
    }

    public final void setExtraInfo(String s)
    {
        extraInfo = s;
    }

    @Override
    public final String toString()
    {
        // Only for logging. It prints each field in turn with no separators between them.
        return (new StringBuilder()).append("GJSpecialSubjectItem Json info : {id : ").append(id).append("icon : ").append(icon).append("icon_hit : ").append(iconHit).append("name : ").append(name).append("type : ").append(type).append("thirdPartUrl : ").append(thirdPartUrl).append("jumpInfo : ").append(jumpInfo).append("distance : ").append(distance).append("url : ").append(url).append("}").toString();
    }
}
