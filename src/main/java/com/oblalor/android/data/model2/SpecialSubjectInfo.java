/*
 * Holds a special-subject response: a data version, a status code, an error message and detail,
 * and a Vector of configs.
 */
package com.oblalor.android.data.model2;

import java.io.Serializable;
import java.util.Vector;

public final class SpecialSubjectInfo
    implements Serializable
{
    private static final long serialVersionUID = 3703955306685147322L;
    /**
     * getDataConfig returns this same Vector and setDataConfig stores the caller's Vector, so any
     * change made through either reference is seen by both.
     */
    public Vector dataConfig;
    public String dataVersion;
    public String errDetail;
    public String errMessage;
    public int status;

    public SpecialSubjectInfo()
    {
    }

    public final void setDataVersion(String dataVersion)
    {
        this.dataVersion = dataVersion;
    }

    public final int getStatus()
    {
        return status;
    }

    public final void setStatus(int status)
    {
        this.status = status;
    }

    public final void setErrMessage(String errMessage)
    {
        this.errMessage = errMessage;
    }

    public final String getErrDetail()
    {
        return errDetail;
    }

    public final void setErrDetail(String errDetail)
    {
        this.errDetail = errDetail;
    }

    public final Vector getDataConfig()
    {
        return dataConfig;
    }

    public final void setDataConfig(Vector vector)
    {
        dataConfig = vector;
    }

    @Override
    public final String toString()
    {
        // Builds a one-line debug string of every field, with dataConfig printed through
        // Vector.toString and so through each element's own toString.
        return (new StringBuilder()).append("GJSpecialSubject Json info : {dataVersion : ").append(dataVersion).append(" dataConfig [").append(dataConfig).append("status : ").append(status).append("errMessage : ").append(errMessage).append("errDetail : ").append(errDetail).append("}").toString();
    }
}
