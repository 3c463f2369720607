/*
 * Shows the shop screen layout and sets its title text to "我的店铺"; nothing else happens here.
 */
package com.oblalor.android.control;

import android.os.Bundle;
import android.widget.TextView;

import com.oblalor.android.IdIds;
import com.oblalor.android.LayoutIds;

public class MyServiceShopActivity extends GJLifeActivity {
	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stops before inflating the layout once finish() has been called on this activity.
        if (isFinishing()) {
            return;
        }

        setContentView(LayoutIds.my_service_shop);

        TextView title = (TextView) findViewById(IdIds.title_text);
        title.setText("我的店铺");
    }
}
