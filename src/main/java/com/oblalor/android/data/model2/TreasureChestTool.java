/*
 * Bean describing one treasure-chest tool: id, name, type, logo and URLs, uid and token, distance,
 * a visibleNew flag and an optional extra detail.
 */
package com.oblalor.android.data.model2;

import java.io.Serializable;

public final class TreasureChestTool
    implements Serializable
{
    public TreasureChestExtra detail;
    public int distance;
    public int id;
    public String logoUrl;
    public String name;
    public String thirdPartUrl;
    public String token;
    public String type;
    public String uid;
    public String url;
    /**
     * toString prints this flag under the label "isVisibleNew".
     */
    public boolean visibleNew;

    public TreasureChestTool()
    {
    }

    public final String getName()
    {
        return name;
    }

    public final String getType()
    {
        return type;
    }

    public final String getThirdPartUrl()
    {
        return thirdPartUrl;
    }

    public final TreasureChestExtra getDetail()
    {
        return detail;
    }

    @Override
    public final String toString()
    {
        // Builds a comma-separated debug string of every field except detail; the output includes
        // the token and uid values.
        return (new StringBuilder()).append("TreasureChestToolConfig Json info : {id : ").append(id).append(", name : ").append(name).append(", type : ").append(type).append(", logoUrl : ").append(logoUrl).append(", thirdPartUrl : ").append(thirdPartUrl).append(", url : ").append(url).append(", uid : ").append(uid).append(", token : ").append(token).append(", distance : ").append(distance).append(", isVisibleNew : ").append(visibleNew).append("}").toString();
    }
}
