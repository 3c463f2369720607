/*
 * Lists the posts tied to one phone number. onCreate checks the number from the intent and
 * triggers the first load. On every refresh, onListUpdated builds and starts a UserPostRequest
 * with the stored phone number and category.
 */
package com.oblalor.android.control;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.oblalor.android.GJApplication;
import com.oblalor.android.data.request.UserPostRequest;

public class UserPostListActivity extends PostListBaseActivity {
    private String phoneNumber;
    private int categoryId;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stops here if the base onCreate already finished the activity.
        if (isFinishing()) {
            return;
        }
        // 获取用户的输入参数
        Intent intent = getIntent();
        phoneNumber = intent.getStringExtra("extra_phone_number");
        categoryId = intent.getIntExtra("extra_category_id", -1);
        // A post lookup needs the phone number, so an empty one ends the screen.
        if (TextUtils.isEmpty(phoneNumber)) {
            toast("用户电话号码为空，无法查询");
            finish();
            return;
        }
        final int subCateId = getIntent().getIntExtra("extra_subcategory_id", -1);
        // Only category 7 records trace 2008, with the subcategory id, which is -1 when absent.
        if (categoryId == 7) {
            GJApplication.getErrorReporter().recordUserTraceWithInfo(
                    2008, String
                    .valueOf(subCateId));
        }
        onListUpdated(true);
    }

    @Override
    protected final void onListUpdated(boolean refresh) {
        refreshAdapter();
        UserPostRequest request = new UserPostRequest();
        request.phoneNumber = phoneNumber;
        request.categoryId = categoryId;
        setLoader(request);
        request.start();
        if (refresh) {
            // Only a refresh switches the screen to state 11.
            showState(11);
        }
    }
}
