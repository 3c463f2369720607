/*
 * Pairs a picked image's Uri with its uploaded URL: null while pending, "" when its batch got no
 * URL.
 */
package com.oblalor.android.publish.control;

import android.net.Uri;

public final class UploadItem
{
  public String remoteUrl;
  public Uri localUri;

}
