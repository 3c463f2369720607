/*
 * Mutable record for one row of the broadcastAction table.
 */
package com.oblalor.android.rss.data;

public final class BroadcastAction {
    public String action;
    public Long accessTime;
    public Long addTime;
    public int id;
    public boolean used;
}
