/*
 * Serializable bean that groups a floor's id and logo with its Vector of special-subject items.
 */
package com.oblalor.android.data.model2;

import java.io.Serializable;
import java.util.Vector;

/**
 * No serialVersionUID is declared, so Java computes the version id from the class's structure.
 */
public final class SpecialSubjectConfig
    implements Serializable
{
    private String floorId;
    private String floorLogo;
    public Vector specialSubjectItems;

    public SpecialSubjectConfig()
    {
    }

    public final void setFloorId(String floorId)
    {
        this.floorId = floorId;
    }

    public final String getFloorLogo()
    {
        return floorLogo;
    }

    public final void setFloorLogo(String floorLogo)
    {
        this.floorLogo = floorLogo;
    }

    public final Vector getSpecialSubjectItems()
    {
        return specialSubjectItems;
    }

    public final void setSpecialSubjectItems(Vector vector)
    {
        specialSubjectItems = vector;
    }

    @Override
    public final String toString()
    {
        // Builds a debug string; the items Vector is printed through its own toString, which in
        // turn calls each item's toString.
        return (new StringBuilder()).append("GJSpecialSubjectDataConfig Json info : {floorId : ").append(floorId).append("floorLogo : ").append(floorLogo).append(" specialSubjectItems [").append(specialSubjectItems).append("}").toString();
    }
}
