/*
 * Handles a click in the exit dialog. For photo type 1 the picker finishes directly. For any other
 * type, result code 1000 is set before the picker finishes.
 */
package com.oblalor.android.camera;

import android.content.DialogInterface;

final class ExitDialogListener implements DialogInterface.OnClickListener {
    final CameraPicker picker;

    ExitDialogListener(CameraPicker cameraPicker) {
        picker = cameraPicker;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (picker.photoType == 1) {
            picker.finish();
        } else {
            picker.setResult(1000);
        }
        picker.finish();
    }
}
