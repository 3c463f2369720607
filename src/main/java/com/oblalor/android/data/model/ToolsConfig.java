/*
 * Serializable container of the tool box reply. tools and recommendApps are raw Vectors: the
 * handler casts tools entries to ToolItem and treats a null or empty tools vector as nothing
 * loaded. A null recommendApps only skips the recommend grid.
 */
package com.oblalor.android.data.model;

import java.io.Serializable;
import java.util.Vector;

/**
 * The tool box as the server sends it: data version, tools, recommended apps and the status.
 */
public final class ToolsConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    private String dataVersion;
    private Vector tools;
    private Vector recommendApps;
    /**
     * Starts at -1 rather than 0, so an unset status differs from a status of 0.
     */
    private int status = -1;
    private String errMessage;
    private String errDetail;

    public String getDataVersion() { return dataVersion; }
    public void setDataVersion(String dataVersion) { this.dataVersion = dataVersion; }
    public Vector getTools() { return tools; }
    public void setTools(Vector tools) { this.tools = tools; }
    public Vector getRecommendApps() { return recommendApps; }
    public void setRecommendApps(Vector recommendApps) { this.recommendApps = recommendApps; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getErrMessage() { return errMessage; }
    public void setErrMessage(String errMessage) { this.errMessage = errMessage; }
    public String getErrDetail() { return errDetail; }
    public void setErrDetail(String errDetail) { this.errDetail = errDetail; }
}
