/*
 * AppCompat activity base that runs the rating-popup check on each resume, before the superclass
 * onResume.
 */
package com.torlelor.common.base;

import androidx.appcompat.app.AppCompatActivity;

public class BaseAppCompatActivity extends AppCompatActivity {

    protected void onResume() {
        UC_ViewUtils viewUtils = new UC_ViewUtils(this);
        viewUtils.showRatePopup();
        super.onResume();
    }
}
