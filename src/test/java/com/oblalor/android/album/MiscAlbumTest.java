/*
 * Tests GJAlbumActivity against a media provider registered under the "media" authority. setUp
 * writes three small files under the app's files dir and records their paths in photos, which the
 * provider returns for every query. The test ticks photos in the grid and checks the selection
 * limit, the toast texts and the list returned in the "image_data" extra.
 */
package com.oblalor.android.album;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.Screens;
import com.oblalor.android.data.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pick photos from the album: the device's media store lists three pictures of one folder. */
@RunWith(RobolectricTestRunner.class)
public class MiscAlbumTest {

    /**
     * Static because Robolectric creates the provider itself; the provider reads whatever setUp
     * last stored here.
     */
    static String[] photos;

    /** The device's media store: the picture files, newest first. */
    public static final class MediaStoreProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Projection, selection and sort order are ignored. The cursor always has one DATA
            // column holding every path in array order, so "newest first" is simply the array
            // order.
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            for (String photo : photos) {
                cursor.addRow(new Object[] {photo});
            }
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        // Reset before every test so no test sees the lock object an earlier one used.
        GJApplication.lock = new Object();
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "DCIM/Camera");
        // The mkdirs result is ignored, so a folder left by an earlier test is reused.
        dir.mkdirs();
        photos = new String[3];
        for (int i = 0; i < 3; i++) {
            File f = new File(dir, "IMG_000" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(f)) {
                // Every file gets the same four bytes; the assertions only compare the files'
                // paths.
                out.write(new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
            }
            photos[i] = f.getAbsolutePath();
        }
        // Registered under "media", the authority of MediaStore URIs, so the album's queries reach
        // this provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    @Test
    public void pickTwoPhotosUpToTheLimit() throws Exception {
        // The camera screen opens the album with the photos still allowed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GJAlbumActivity.class);
        // With 3 allowed and 1 already taken, 3 - 1 = 2 photos may be ticked, which is the limit
        // the refusal toast names.
        intent.putExtra("photoRemain", 3);
        intent.putExtra("photoCount", 1);
        GJAlbumActivity activity = (GJAlbumActivity) Screens.open(intent);
        GridView grid = (GridView) activity.findViewById(R.id.photo_grid);
        // The rows load asynchronously, so the test waits until the grid has one child per seeded
        // path.
        assertTrue(Screens.await(() -> grid.getChildCount() == 3));
        // The title is expected to be the last folder name of the seeded paths.
        assertEquals("Camera", activity.titleView.getText().toString());

        // Nothing chosen: sending asks for a choice first.
        activity.findViewById(R.id.confirm_button).performClick();
        assertEquals("请先选择图片！", ShadowToast.getTextOfLatestToast());

        // Two may be ticked (3 allowed, 1 taken); the third tick is refused.
        grid.getChildAt(0).findViewById(R.id.album_photo_check).performClick();
        grid.getChildAt(1).findViewById(R.id.album_photo_check).performClick();
        // Children 0 and 1 take the two places, so this third tick is refused.
        grid.getChildAt(2).findViewById(R.id.album_photo_check).performClick();
        assertEquals("只能选择2张图片", ShadowToast.getTextOfLatestToast());
        // Unticking one frees a place again.
        grid.getChildAt(1).findViewById(R.id.album_photo_check).performClick();
        // After unticking 1 and ticking 2, the selection is photos 0 and 2, which the final
        // assertion expects.
        grid.getChildAt(2).findViewById(R.id.album_photo_check).performClick();

        activity.findViewById(R.id.confirm_button).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // "image_data" holds a string that AppPrefs.get(…, true) turns back into a List of the
        // chosen paths.
        List chosen = (List) AppPrefs.get(shadowOf(activity).getResultIntent().getStringExtra("image_data"), true);
        assertEquals(2, chosen.size());
        assertTrue(chosen.contains(photos[0]) && chosen.contains(photos[2]));
    }
}
