/*
 * Plain mutable holder of a path, a timestamp and a version number, with no behaviour of its own.
 */
package com.oblalor.android.data.model2;

public final class CacheEntry
{

    public CacheEntry()
    {
    }

    public String path;
    public long timestamp;
    public int version;
}
