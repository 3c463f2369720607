/*
 * Common error code, message and success flag of a server result; toString joins code and message
 * with no separator.
 */
package com.oblalor.android.data;

public class BaseResult {
    public String errorCode = "";
    public String errorMsg = "";
    public boolean success = false;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("errorCode = ").append(errorCode);
        sb.append("errorMsg = ").append(errorMsg);
        return sb.toString();
    }
}
