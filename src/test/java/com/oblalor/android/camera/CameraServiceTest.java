/*
 * Opens CameraPicker the way the upload screen does and takes the first service intent it started.
 * It then resolves that intent through the package manager, checking that the manifest maps its
 * action to CameraService.
 */
package com.oblalor.android.camera;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.oblalor.android.GJApplication;
import com.oblalor.android.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The camera screen starts its background service by the action that the manifest names. */
@RunWith(RobolectricTestRunner.class)
public class CameraServiceTest {

    @Before
    public void setUp() {
        GJApplication.lock = new Object();
    }

    @Test
    public void thePickerStartsTheCameraService() throws Exception {
        // as the phone-upload screen opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraPicker.class);
        intent.putExtra("photoRemain", 5);
        intent.putExtra("photoCount", 1);
        Screens.open(intent);

        // getNextStartedService removes and returns the earliest recorded start, or null if
        // opening the picker started none.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull(started);
        ResolveInfo service = RuntimeEnvironment.getApplication().getPackageManager().resolveService(started, 0);
        // The action serves as the failure message, so an unresolved intent names the action that
        // failed.
        assertNotNull(started.getAction(), service);
        assertEquals(CameraService.class.getName(), service.serviceInfo.name);
    }
}
