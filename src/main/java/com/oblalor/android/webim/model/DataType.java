/*
 * Kind of value an ImResponse holds in data: object, array or string.
 */
package com.oblalor.android.webim.model;

public enum DataType {
    JSON,
    JSON_ARRAY,
    STRING
}
