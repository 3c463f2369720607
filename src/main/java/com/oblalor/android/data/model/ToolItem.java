/*
 * Serializable bean for one tool; the click listener branches on its distance, type and id, and
 * the tool box handler hands the tools vector to a grid adapter.
 */
package com.oblalor.android.data.model;

import java.io.Serializable;

/**
 * One tool of the tool box: id, name, logo, type ("1" in-app, else a web page), its page URL and
 * the account, distance and figures it opens with; "new" until the user has seen it.
 */
public final class ToolItem implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Defaults to 0; together with type "1", the value 9 routes a tap to the device check.
     */
    private int id;
    private String logoUrl;
    private String name;
    /**
     * Compared as a string, so only the exact text "1" counts as in-app.
     */
    private String type;
    private ToolData toolData;
    private String url;
    private String uid;
    private String token;
    /**
     * Above zero, a tap starts locating before the tool opens; the default 0 skips that step.
     */
    private int distance;
    private String thirdPartUrl;
    /**
     * Defaults to false and is set through setNew, following the bean naming for a boolean isNew.
     */
    private boolean isNew;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getLogoUrl() { return logoUrl; }
    public void setLogoUrl(String logoUrl) { this.logoUrl = logoUrl; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public ToolData getToolData() { return toolData; }
    public void setToolData(ToolData toolData) { this.toolData = toolData; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public int getDistance() { return distance; }
    public void setDistance(int distance) { this.distance = distance; }
    public String getThirdPartUrl() { return thirdPartUrl; }
    public void setThirdPartUrl(String thirdPartUrl) { this.thirdPartUrl = thirdPartUrl; }
    public boolean isNew() { return isNew; }
    public void setNew(boolean isNew) { this.isNew = isNew; }
}
