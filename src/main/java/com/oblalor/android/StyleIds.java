/*
 * Collects style resource ids as int constants so callers can reach them through one class.
 * primaryId and secondaryId are fixed literals, while every other field copies its value from
 * R.style.
 */
package com.oblalor.android;

public final class StyleIds {
    public static final int primaryId = 0x7f0a0002;
    public static final int secondaryId = 0x7f0a0001;
    public static final int AnimBottom = R.style.AnimBottom;
    public static final int custom_dialog = R.style.custom_dialog;
    public static final int dialogAnim = R.style.dialogAnim;
    public static final int dialogTheme = R.style.dialogTheme;
    public static final int dialog_style_part_transparent_enter_exit = R.style.dialog_style_part_transparent_enter_exit;
    public static final int firstId = R.style.firstId;
    public static final int fourthId = R.style.fourthId;
    public static final int secondId = R.style.secondId;
    public static final int thirdId = R.style.thirdId;
    public static final int dropDownAnimation = R.style.dropDownAnimation;
}
