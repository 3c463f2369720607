/*
 * Serializable bean with plain getters and setters for one recommended app. Nothing checks or
 * derives values, so an unset urlType reads as 0 and unset strings read as null.
 */
package com.oblalor.android.data.model;

import java.io.Serializable;

/**
 * An app the tool box recommends: name, logo, download URL and kind (urlType), and its package
 * name when known.
 */
public final class RecommendApp implements Serializable {

    /**
     * An explicit serialVersionUID keeps deserialization from depending on the computed class
     * hash; an incompatible field change needs this value changed.
     */
    private static final long serialVersionUID = 1L;

    private String name;
    private String logoUrl;
    private String downUrl;
    private int urlType;
    private String packageName;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getLogoUrl() { return logoUrl; }
    public void setLogoUrl(String logoUrl) { this.logoUrl = logoUrl; }
    public String getDownUrl() { return downUrl; }
    public void setDownUrl(String downUrl) { this.downUrl = downUrl; }
    public int getUrlType() { return urlType; }
    public void setUrlType(int urlType) { this.urlType = urlType; }
    public String getPackageName() { return packageName; }
    public void setPackageName(String packageName) { this.packageName = packageName; }
}
