/*
 * Plain Activity base that runs the rating-popup check on every resume, before the framework's
 * onResume.
 */
package com.torlelor.common.base;

import android.app.Activity;

public class BaseActivity extends Activity {

    protected void onResume() {
        UC_ViewUtils viewUtils = new UC_ViewUtils(this);
        viewUtils.showRatePopup();
        super.onResume();
    }

}
