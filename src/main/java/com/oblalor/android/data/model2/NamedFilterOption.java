/*
 * CategoryNode subtype that adds one public string, value2; the constructor only passes name,
 * value and tag on.
 */
package com.oblalor.android.data.model2;

import java.io.Serializable;

public final class NamedFilterOption extends CategoryNode
    implements Serializable
{
    private static final long serialVersionUID = -7577449318644218662L;
    public String value2;

    public NamedFilterOption(String name, String value, String tag)
    {
        super(name, value, tag);
    }
}
