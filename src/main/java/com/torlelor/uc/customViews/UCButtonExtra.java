/*
 * A UCButton that shows its enabled state: full opacity while enabled and half opacity while
 * disabled. The opacity is set each time setEnabled is called.
 */
package com.torlelor.uc.customViews;

import android.content.Context;
import android.util.AttributeSet;

public class UCButtonExtra extends UCButton {

    public UCButtonExtra(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public UCButtonExtra(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UCButtonExtra(Context context) {
        super(context);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Call super to perform default behavior.
        super.setEnabled(enabled);
        // Dim the button while disabled.
        if(enabled) {
            setAlpha(1.0f);
        }
        else {
            setAlpha(0.5f);
        }
    }
}
