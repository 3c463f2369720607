/*
 * Re-exports string resource ids from R.string as int constants for dialogs, loading and error
 * messages, phone calls, sharing and order status; each field copies its id unchanged.
 */
package com.oblalor.android;

public final class StringRes {
    /**
     * DIALOG_TITLE and dialog_title are two different resources despite the shared name, so the
     * text shown depends on which constant a caller picks.
     */
    public static final int DIALOG_TITLE = R.string.DIALOG_TITLE;
    public static final int LOADING = R.string.LOADING;
    public static final int LOAD_FAILED = R.string.LOAD_FAILED;
    public static final int NETWORK_FAILED = R.string.NETWORK_FAILED;
    public static final int QUIT_EDIT_CONFIRM = R.string.QUIT_EDIT_CONFIRM;
    public static final int callConfirmTitle = R.string.callConfirmTitle;
    public static final int callDialogTitle = R.string.callDialogTitle;
    public static final int choosePhoneNumberTitle = R.string.choosePhoneNumberTitle;
    public static final int dialog_title = R.string.dialog_title;
    public static final int get_vertify_code = R.string.get_vertify_code;
    public static final int invalidPhoneNumber = R.string.invalidPhoneNumber;
    public static final int loading_data = R.string.loading_data;
    public static final int order_error_message = R.string.order_error_message;
    public static final int order_status_message = R.string.order_status_message;
    /**
     * Like every field here, these hold only resource ids; the mark and replacement texts
     * themselves come from the string resources at run time.
     */
    public static final int phoneExtensionDialMark = R.string.phoneExtensionDialMark;
    public static final int phoneExtensionMark = R.string.phoneExtensionMark;
    public static final int phoneExtensionReplacement = R.string.phoneExtensionReplacement;
    public static final int progress_message = R.string.progress_message;
    /**
     * shareErrorCancel, shareErrorDenied, shareErrorUnknown and shareSuccess are four separate
     * ids, each resolving to its own text.
     */
    public static final int shareErrorCancel = R.string.shareErrorCancel;
    public static final int shareErrorDenied = R.string.shareErrorDenied;
    public static final int shareErrorUnknown = R.string.shareErrorUnknown;
    public static final int shareSuccess = R.string.shareSuccess;
    public static final int lifeNearbyMessage = R.string.lifeNearbyMessage;
    public static final int lifeMyXqMessage = R.string.lifeMyXqMessage;
    public static final int lifeNoXqMessage = R.string.lifeNoXqMessage;
}
