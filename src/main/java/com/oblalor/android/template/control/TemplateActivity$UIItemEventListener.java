package com.oblalor.android.template.control;

/**
 * Callback for UI item events; the meaning of the varargs payload depends on the sender.
 */
public interface TemplateActivity$UIItemEventListener {
    void onEvent(Object... eventData);
}
