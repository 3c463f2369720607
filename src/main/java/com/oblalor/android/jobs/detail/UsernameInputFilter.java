/*
 * Caps the username field at 20 bytes in GB18030, where ASCII takes 1 byte and common Chinese
 * characters take 2, which mirrors the 4..20 weight checked in submitRegistration. An edit that
 * would pass the cap is rejected whole by returning an empty replacement.
 */
package com.oblalor.android.jobs.detail;

import android.text.InputFilter;
import android.text.Spanned;

import java.io.UnsupportedEncodingException;

final class UsernameInputFilter implements InputFilter {
    final RegisterFragment fragment;

    UsernameInputFilter(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
            // The sum uses all of dest, including any span dstart..dend the edit replaces: with
            // "张三abc" (7 bytes) in the field, pasting 14 ASCII characters gives 21 and is refused.
            int tempNumber =
                    dest.toString().getBytes("GB18030").length +
                    source.toString().getBytes("GB18030").length;
            if (tempNumber > 20) {
                source = "";
            } else if (source.length() <= 0 && dend - dstart > 0) {
                source = "";
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // If the charset is unavailable, every insertion is refused.
            source = "";
        }
        return source;
    }
}
