/*
 * Describes one image to upload: its file name, form field name, MIME type, and a content Uri
 * whose bytes are read through a ContentResolver only when asked.
 */
package com.oblalor.android.template.data;

import android.content.ContentResolver;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.InputStream;

public class PhotoFile {

    private ContentResolver mResolver = null;
    private String mName = null;
    /**
     * The constructor always overwrites this default with its mimeType argument, even when that
     * argument is null.
     */
    private String mContentType = "application/octet-stream";
    private String mFormName = null;
    private Uri mUri = null;

    public PhotoFile(final ContentResolver resolver, final String fileName, final String formName, final String mimeType, final Uri uri) {
        this.mResolver = resolver;
        // A name with no dot gets ".jpg" appended, so "photo" becomes "photo.jpg" and "a.png"
        // stays as it is; a null fileName throws here.
        if (fileName.lastIndexOf(".") != -1) {
            this.mName = fileName;
        } else {
            this.mName = fileName + ".jpg";
        }
        this.mFormName = formName;
        this.mContentType = mimeType;
        this.mUri = uri;
    }

    /**
     * Returns null instead of opening anything when the resolver or Uri is missing; the caller
     * owns any stream returned and must close it.
     */
    public InputStream getInputStream() throws FileNotFoundException {
        InputStream in = null;
        if (mResolver != null && mUri != null) {
            in = mResolver.openInputStream(mUri);
        }
        return in;
    }

    public String getFilname() {
        return mName;
    }

    public String getFormName() {
        return mFormName;
    }

    public String getContentType() {
        return mContentType;
    }

    /**
     * @return the mResolver
     */
    public ContentResolver getResolver() {
        return mResolver;
    }

    /**
     * @return the mUri
     */
    public Uri getUri() {
        return mUri;
    }

}
