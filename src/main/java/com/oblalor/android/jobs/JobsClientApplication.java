/*
 * Reuses ClientApplication's server setup unchanged, and makes configureServers final so
 * subclasses cannot override it.
 */
package com.oblalor.android.jobs;

import com.oblalor.android.ClientApplication;

public class JobsClientApplication extends ClientApplication {

    @Override
    protected final void configureServers() {
        super.configureServers();
    }

}
