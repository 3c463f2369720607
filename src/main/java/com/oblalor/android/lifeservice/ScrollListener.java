/*
 * Declares no methods; GJCustomScrollView keeps a field of this type.
 */
package com.oblalor.android.lifeservice;

public interface ScrollListener {
}
