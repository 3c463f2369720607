package com.oblalor.android;

public final class AnimIds {
    public static final int enterAnimId = 0x7f01001b;
    public static final int exitAnimId = 0x7f01001c;
}
