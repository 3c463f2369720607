/*
 * Wrapper over android.util.Base64 decoding with DEFAULT flags that returns the raw bytes.
 */
package com.oblalor.android.lib.debug;

import android.util.Base64;

/**
 * Base64 decoding of the data that the server sends.
 */
public final class ByteCodec {

    private ByteCodec() {
    }

    public static byte[] decode(String value) {
        return Base64.decode(value, Base64.DEFAULT);
    }
}
