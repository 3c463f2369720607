/*
 * Holder that AlbumScanner fills for one folder.
 */
package com.oblalor.android.album;

import java.util.ArrayList;
import java.util.List;

/**
 * One folder of photos on the device: its path, name, cover (first photo) and photo paths.
 */
public final class AlbumDirInfo {
    public String cover;
    public String name;
    public String path;
    /**
     * Raw list of photo path strings, newest first as scanned.
     */
    public List photos = new ArrayList();
}
