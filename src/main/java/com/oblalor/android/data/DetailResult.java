/*
 * Server result that adds one extra text field to the common error fields.
 */
package com.oblalor.android.data;

public final class DetailResult extends BaseResult {
    public String extraInfo = "";
}
