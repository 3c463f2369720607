package com.oblalor.android;

public final class StyleIds {
    public static final int primaryId = 0x7f0a0002;
    public static final int secondaryId = 0x7f0a0001;
}
