package com.oblalor.android.template.control;

import android.content.Intent;

/**
 * Lets parts of the activity receive onActivityResult results forwarded by the activity.
 */
public interface TemplateActivity$ActivityResultReceiver {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
