/*
 * Its methods mirror the Activity signatures for starting an activity for a result and receiving
 * it. It adds a photo-removal callback with the Uri and its index, and a setter that takes another
 * IUserAgent.
 */
package com.oblalor.android.template.control;

import android.content.Intent;
import android.net.Uri;

/**
 * The host of a template page: starts activities for its items, passes their results back and
 * hears when a photo is removed.
 */
public interface IUserAgent {

	void startActivityForResult(Intent intent, int requestCode);

	void onPhotoRemoved(Uri uri, int index);

	void setUserAgent(IUserAgent agent);

	void onActivityResult(int requestCode, int resultCode, Intent data);
}
