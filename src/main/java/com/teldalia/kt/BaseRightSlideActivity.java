/*
 * Screen that gets the activity tracking and alert handling of BaseActivity and shows the
 * base_act_right_slide layout.
 */
package com.teldalia.kt;

import android.os.Bundle;

public class BaseRightSlideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_act_right_slide);
    }
}
