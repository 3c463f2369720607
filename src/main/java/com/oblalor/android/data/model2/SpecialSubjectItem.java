/*
 * Bean for one special-subject entry: id, normal and hit icons, name, type, URLs, distance and
 * extra info, all private behind getters and setters.
 */
package com.oblalor.android.data.model2;

import java.io.Serializable;

public final class SpecialSubjectItem
    implements Serializable
{
    /**
     * No serialVersionUID is declared, so Java computes the version id from the class's structure.
     */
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

    /**
     * Every field starts at null or 0 until the setters fill it.
     */
    public SpecialSubjectItem()
    {
    }

    public final int getId()
    {
        return id;
    }

    public final void setId(int id)
    {
        this.id = id;
    }

    public final String getIcon()
    {
        return icon;
    }

    public final void setIcon(String icon)
    {
        this.icon = icon;
    }

    public final String getIconHit()
    {
        return iconHit;
    }

    public final void setIconHit(String iconHit)
    {
        this.iconHit = iconHit;
    }

    public final String getName()
    {
        return name;
    }

    public final void setName(String name)
    {
        this.name = name;
    }

    public final int getType()
    {
        return type;
    }

    public final void setType(int type)
    {
        this.type = type;
    }

    public final String getThirdPartUrl()
    {
        return thirdPartUrl;
    }

    public final void setThirdPartUrl(String thirdPartUrl)
    {
        this.thirdPartUrl = thirdPartUrl;
    }

    public final int getDistance()
    {
        return distance;
    }

    public final void setDistance(int distance)
    {
        this.distance = distance;
    }

    public final String getUrl()
    {
        return url;
    }

    public final void setUrl(String url)
    {
        this.url = url;
    }

    public final String getExtraInfo()
    {
        return extraInfo;
    }

    public final void setExtraInfo(String extraInfo)
    {
        this.extraInfo = extraInfo;
    }

    @Override
    public final String toString()
    {
        // Builds a one-line debug string with each field after its label, including jumpInfo,
        // which has no getter or setter in this class.
        return (new StringBuilder()).append("GJSpecialSubjectItem Json info : {id : ").append(id).append("icon : ").append(icon).append("icon_hit : ").append(iconHit).append("name : ").append(name).append("type : ").append(type).append("thirdPartUrl : ").append(thirdPartUrl).append("jumpInfo : ").append(jumpInfo).append("distance : ").append(distance).append("url : ").append(url).append("}").toString();
    }
}
