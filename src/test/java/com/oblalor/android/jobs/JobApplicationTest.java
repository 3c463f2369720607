/*
 * Checks, in one Robolectric test, that the Application built from the manifest is a
 * JobApplication registered as GJApplication's instance. It also checks that reading
 * assets/agency.txt at start-up has set the static fields read here: the agency id, the test and
 * log flags, the data-share URL prefix, the IM socket host and port, and the package name.
 */
package com.oblalor.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.oblalor.android.GJApplication;
import com.oblalor.android.common.HttpRequestBuilder;
import com.oblalor.android.lib.debug.Logger;
import com.oblalor.android.webim.SocketManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The Application class named in the manifest starts and applies the settings file
 * assets/agency.txt.
 */
@RunWith(RobolectricTestRunner.class)
public class JobApplicationTest {

    @Test
    public void applicationFromManifestStartsAndAppliesAgencyFile() {
        // Robolectric has already created and started the manifest's Application before the test
        // body runs, so the test makes no start-up call of its own.
        Application application = RuntimeEnvironment.getApplication();

        assertTrue(application instanceof JobApplication);
        // assertSame, not assertEquals: the static accessor must return this exact object, not
        // merely an equal one.
        assertSame(application, GJApplication.getInstance());

        // agency.txt: agencyid=jobs_official, test=false, log=false
        assertEquals("jobs_official", GJApplication.getAgencyId());
        assertFalse(GJApplication.isTestMode);
        assertFalse(GJApplication.isWebTest);
        assertFalse(Logger.enabled);

        // agency.txt: backend=http://127.0.0.1:8090 points the backend URLs and the IM socket there
        assertEquals("http://127.0.0.1:8090/datashare/", HttpRequestBuilder.dataShareUrl);
        // The host and the port are checked as separate fields, and the port is an int, so it is
        // compared with 8090 and not with a string.
        assertEquals("127.0.0.1", SocketManager.serviceHost);
        assertEquals(8090, SocketManager.serviceSetting);

        // JobApplication's own start-up ran after GJApplication's
        assertTrue(GJApplication.initialized);
        // AppConfig is named in full because it is not imported.
        assertEquals("com.oblalor.android.jobs", com.oblalor.android.AppConfig.packageName);
    }
}
