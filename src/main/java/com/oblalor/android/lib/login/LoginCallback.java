/*
 * Single-method callback that reports whether a login step succeeded.
 */
package com.oblalor.android.lib.login;

/**
 * Login callback interface
 */
public interface LoginCallback {
    public void onLoginComplete(boolean successful);
}
