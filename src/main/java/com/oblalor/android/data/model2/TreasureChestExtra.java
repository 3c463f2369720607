/*
 * Empty serializable class with no fields; it serves as the type of TreasureChestTool's detail.
 */
package com.oblalor.android.data.model2;

import java.io.Serializable;

public final class TreasureChestExtra
    implements Serializable
{

    public TreasureChestExtra()
    {
    }
}
