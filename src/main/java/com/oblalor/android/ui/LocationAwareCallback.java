/*
 * Empty interface: it declares no methods and adds no behavior.
 */
package com.oblalor.android.ui;

public interface LocationAwareCallback {
}
