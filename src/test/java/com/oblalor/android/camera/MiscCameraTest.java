/*
 * Tests CameraPicker behaviour that needs no camera device. The album button passes the photo
 * limits on to GJAlbumActivity. The capturing flag is set by a focus callback and cleared by the
 * scheduled focus reset. Back opens a confirmation instead of closing the screen.
 */
package com.oblalor.android.camera;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.Screens;
import com.oblalor.android.album.GJAlbumActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The camera screen where no camera device is needed: album hand-over, repeated shots, Back. */
@RunWith(RobolectricTestRunner.class)
public class MiscCameraTest {

    @Before
    public void setUp() {
        GJApplication.lock = new Object();
    }

    /** The picker as the phone-upload screen opens it: 5 allowed, 1 already taken. */
    private static CameraPicker openPicker() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraPicker.class);
        intent.putExtra("photoRemain", 5);
        intent.putExtra("photoCount", 1);
        return (CameraPicker) Screens.open(intent);
    }

    @Test
    public void albumButtonHandsOverTheLimits() throws Exception {
        // The device's storage card is in.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        CameraPicker picker = openPicker();
        View albumButton = picker.findViewById(R.id.btn_album);
        // 相册 is on the screen, above the drawer's handle
        assertTrue(albumButton.getGlobalVisibleRect(new Rect()));
        albumButton.performClick();
        Intent album = Screens.nextStarted();
        assertNotNull(album);
        assertEquals(GJAlbumActivity.class.getName(), album.getComponent().getClassName());
        assertEquals(5, album.getIntExtra("photoRemain", 0));
        // Both limits are forwarded unchanged; the 0 defaults would expose a missing extra.
        assertEquals(1, album.getIntExtra("photoCount", 0));
    }

    @Test
    public void eachFocusAfterTheResetTakesAnotherShot() throws Exception {
        CameraPicker picker = openPicker();
        // Focus done: a shot is taken and further focus ends wait for it.
        picker.onFocusStateChanged(false);
        // After this call capturing must be true; only the scheduled reset is expected to clear
        // it.
        assertTrue(picker.capturing);
        // The focus is reset after the shot: half a second later the next shot is allowed.
        picker.scheduleFocusReset();
        // Advancing the main-looper clock 600 ms passes the half-second delay, so the posted reset
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(picker.capturing);
        picker.onFocusStateChanged(false);
        assertTrue(picker.capturing);

        // Back asks before the shots are dropped and keeps the screen open.
        assertTrue(picker.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(picker.isFinishing());
        assertNotNull(Screens.dialog());
    }
}
