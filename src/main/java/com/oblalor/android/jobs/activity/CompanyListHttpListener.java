/*
 * Completion listener tied to a CompanyListActivity; onHttpComplete has an empty body, so a
 * finished request causes no action here.
 */
package com.oblalor.android.jobs.activity;

import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.http.ServiceRequest;

final class CompanyListHttpListener implements CompletionListener {
	final CompanyListActivity activity;

	CompanyListHttpListener(CompanyListActivity companyListActivity) {
		activity = companyListActivity;
	}

	public final void onHttpComplete(ServiceRequest request) {
	}
}
