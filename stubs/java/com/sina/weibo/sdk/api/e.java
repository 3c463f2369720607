// Stand-in for the microblog share SDK's response read from an intent's extras
// (com.sina.weibo.sdk.api.e): the result code and the transaction id (a_3) it answers.
package com.sina.weibo.sdk.api;

import android.os.Bundle;

public class e extends c {

    static final String KEY_CODE = "_weibo_resp_errcode";
    static final String KEY_TRANSACTION = "_weibo_transaction";

    public String a_3;

    public e(Bundle extras) {
        if (extras != null) {
            b = extras.getInt(KEY_CODE, 0);
            a_3 = extras.getString(KEY_TRANSACTION);
        }
    }
}
