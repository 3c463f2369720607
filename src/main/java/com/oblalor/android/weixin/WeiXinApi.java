/*
 * Shares a page through the messenger app's ordinary send intent, restricted to that app's
 * package. One shared instance keeps the application context. isInstalled asks the package manager
 * for the package, and isSupported also checks that the package has an activity for a text/plain
 * ACTION_SEND. share shrinks the thumbnail, records the full share in ShareRegistry, and then
 * starts the intent with the title, and with the description and link as text.
 */
package com.oblalor.android.weixin;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.oblalor.android.share.ShareRegistry;

import java.io.ByteArrayOutputStream;

/**
 * Shares a web page to the messenger app.
 */
public final class WeiXinApi {

    /** Package of the messenger app that receives the shares. */
    private static final String MESSENGER_PACKAGE = "com.tencent.mm";

    /** The messenger app limits the thumbnail to 32 kB. */
    private static final int THUMB_LIMIT = 32 * 1024;

    private static WeiXinApi instance;

    private final Context context;

    private WeiXinApi(Context context) {
        // The application context is kept so the long-lived singleton does not hold on to an
        // activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized WeiXinApi getInstance(Context context) {
        if (instance == null) {
            // Only the first caller's context is used; later contexts are ignored.
            instance = new WeiXinApi(context);
        }
        return instance;
    }

    public boolean isInstalled() {
        try {
            // NameNotFoundException from this lookup means the package is not installed.
            context.getPackageManager().getPackageInfo(MESSENGER_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Whether the installed messenger app takes shared pages. */
    public boolean isSupported() {
        // The empty title and text do not matter here; only whether some activity matches the
        // intent counts.
        Intent intent = buildIntent("", "");
        return isInstalled()
                && !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    /**
     * Sends the page with its title, description and thumbnail. The share is kept in the registry
     * until the messenger app answers.
     */
    public void share(String title, String description, Bitmap thumb, String url) {
        byte[] thumbData = null;
        if (thumb != null) {
            int quality = 90;
            // Recompresses at lower quality until the JPEG fits 32 kB: tries are at 90, 70, 50, 30
            // and 10, then quality reaches -10 and the loop stops, keeping the last result even if
            // it is still too large.
            do {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                thumb.compress(Bitmap.CompressFormat.JPEG, quality, out);
                thumbData = out.toByteArray();
                quality -= 20;
            } while (thumbData.length > THUMB_LIMIT && quality > 0);
        }
        // The thumbnail goes only into the registry; the intent below carries text alone.
        ShareRegistry.getInstance(context).add(
                new ShareRegistry.ShareRequest(title, description, url, thumbData));

        Intent intent = buildIntent(title, description + "\n" + url);
        // NEW_TASK is required because the activity is started from the application context, not
        // from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static Intent buildIntent(String title, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(MESSENGER_PACKAGE);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        return intent;
    }
}
