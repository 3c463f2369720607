/*
 * Caches one resume row's confirmation image, company and download texts, and bottom spacer, plus
 * the adapter that created it.
 */
package com.oblalor.android.jobs.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class ReadResumeHolder {

    final ReadResumeAdapter adapter;

    ImageView confirmationImage;
    
    TextView companyText;

    TextView downloadText;

    View bottomView;

    ReadResumeHolder(ReadResumeAdapter a) {
        adapter = a;
    }
}
