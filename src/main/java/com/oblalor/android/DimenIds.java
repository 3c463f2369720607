/*
 * Re-exports dimension resource ids from R.dimen as int constants; each field only copies the
 * generated id, and callers resolve it to pixels through the resources themselves.
 */
package com.oblalor.android;

/**
 * Many sizes come in two spellings, camelCase and snake_case, such as postImageHeight and
 * post_image_height; each pair points at two separate dimension resources, so changing one
 * resource value leaves the other as it was.
 */
public final class DimenIds {
    public static final int filterGroupMargin = R.dimen.filterGroupMargin;
    public static final int filterIconHeight = R.dimen.filterIconHeight;
    public static final int filterIconWidth = R.dimen.filterIconWidth;
    public static final int filter_padding_left = R.dimen.filter_padding_left;
    public static final int filter_padding_right = R.dimen.filter_padding_right;
    public static final int gridSpacing = R.dimen.gridSpacing;
    public static final int map_image_height = R.dimen.map_image_height;
    public static final int map_image_margin = R.dimen.map_image_margin;
    public static final int photo_height = R.dimen.photo_height;
    public static final int photo_width = R.dimen.photo_width;
    public static final int popupArrowWidth = R.dimen.popupArrowWidth;
    public static final int popupPaddingHorizontal = R.dimen.popupPaddingHorizontal;
    public static final int popupPaddingVertical = R.dimen.popupPaddingVertical;
    public static final int postImageHeight = R.dimen.postImageHeight;
    public static final int postImagePadding = R.dimen.postImagePadding;
    public static final int postImageWidth = R.dimen.postImageWidth;
    /**
     * These three are distinct from postImageHeight, postImagePadding and postImageWidth above,
     * even though their names match apart from spelling.
     */
    public static final int post_image_height = R.dimen.post_image_height;
    public static final int post_image_padding = R.dimen.post_image_padding;
    public static final int post_image_width = R.dimen.post_image_width;
    public static final int screen_margin = R.dimen.screen_margin;
    public static final int share_image_height = R.dimen.share_image_height;
    public static final int share_image_margin = R.dimen.share_image_margin;
    public static final int share_image_width = R.dimen.share_image_width;
    public static final int spinnerPaddingLeft = R.dimen.spinnerPaddingLeft;
    public static final int spinnerPaddingRight = R.dimen.spinnerPaddingRight;
    public static final int spinner_padding_left = R.dimen.spinner_padding_left;
    public static final int spinner_padding_right = R.dimen.spinner_padding_right;
    /**
     * thumbHeight and thumb_height, like thumbWidth and thumb_width, are separate resources; check
     * which one a layout or adapter reads before editing its value.
     */
    public static final int thumbHeight = R.dimen.thumbHeight;
    public static final int thumbWidth = R.dimen.thumbWidth;
    public static final int thumb_height = R.dimen.thumb_height;
    public static final int thumb_width = R.dimen.thumb_width;
    public static final int wheelItemHeight = R.dimen.wheelItemHeight;
    public static final int wheel_item_height = R.dimen.wheel_item_height;
}
