/*
 * Re-exports animation resource ids from the generated R.anim class as int constants, so other
 * code can name an animation through this class; no field holds logic or a value of its own.
 */
package com.oblalor.android;

/**
 * Some fields are renamed, such as activityOpenEnter for activity_open_enter, so look up the
 * R.anim name when tracing a use.
 */
public final class AnimResources {
    public static final int activityOpenEnter = R.anim.activity_open_enter;
    public static final int activity_open_in = R.anim.activity_open_in;
    public static final int album_open_in = R.anim.album_open_in;
    public static final int closeOutSecond = R.anim.close_out_second;
    public static final int closeOutThird = R.anim.close_out_third;
    public static final int counterpartAnim = R.anim.counterpart_anim;
    public static final int defaultCloseOut = R.anim.default_close_out;
    public static final int defaultOpenIn = R.anim.default_open_in;
    public static final int hello_new_year_source = R.anim.hello_new_year_source;
    public static final int openAnimIn = R.anim.open_anim_in;
    public static final int openIn = R.anim.open_in;
    public static final int openInSecond = R.anim.open_in_second;
    public static final int openInThird = R.anim.open_in_third;
    public static final int gallery_source = R.anim.gallery_source;
}
