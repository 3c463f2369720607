/*
 * Pairs a user id with a status code; isOnline treats 1 as online.
 */
package com.oblalor.android.data.status;

public final class StatusItem {
    public String userId = "";
    public int status = 0;
}
