/*
 * Holds a treasure-chest response: a data version, a status code, error text and a Vector of
 * configs, all in public fields.
 */
package com.oblalor.android.data.model2;

import java.io.Serializable;
import java.util.Vector;

public final class TreasureChestInfo
    implements Serializable
{
    private static final long serialVersionUID = 7426826527819226595L;
    /**
     * getDataConfig returns this same Vector, not a copy.
     */
    public Vector dataConfig;
    public String dataVersion;
    public String errDetail;
    public String errMessage;
    public int status;

    public TreasureChestInfo()
    {
    }

    public final Vector getDataConfig()
    {
        return dataConfig;
    }

    @Override
    public final String toString()
    {
        String s = (new StringBuilder()).append("TreasureChest Json info : {dataVersion : ").append(dataVersion).append("status : ").append(status).append("errMessage : ").append(errMessage).append("errDetail : ").append(errDetail).append("}").toString();
        return super.toString();
    }
}
