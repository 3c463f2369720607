package com.oblalor.android.template.data;

/**
 * checker interface
 */

public interface IChecker {
}
