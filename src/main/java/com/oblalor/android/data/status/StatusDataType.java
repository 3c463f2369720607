/*
 * Records which JSON shape a status reply's data field had.
 */
package com.oblalor.android.data.status;

public enum StatusDataType {
    JSON, JSON_ARRAY, STRING
}
