/*
 * Holds animation resource ids as int constants so callers can reach them through one class.
 * enterAnimId and exitAnimId are fixed literals, and every other field copies its value from
 * R.anim.
 */
package com.oblalor.android;

public final class AnimIds {
    public static final int enterAnimId = 0x7f01001b;
    public static final int exitAnimId = 0x7f01001c;
    public static final int containerHide = R.anim.container_hide;
    public static final int containerShow = R.anim.container_show;
    public static final int myXqTabEnter = R.anim.my_xq_tab_enter;
    public static final int myXqTabExit = R.anim.my_xq_tab_exit;
    public static final int nearbyTabEnter = R.anim.nearby_tab_enter;
    public static final int nearbyTabExit = R.anim.nearby_tab_exit;
    public static final int xiaoQuListEnter = R.anim.xiao_qu_list_enter;
}
