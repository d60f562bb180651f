/*
 * A ConstraintLayout whose constructors each inflate the charging selector's oval layout into it;
 * it keeps no state and has no behavior of its own.
 */
package com.torlelor.uc.myecontrol.views.levelselector;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.torlelor.uc.R;

public class ChargingLevelSelectorOval extends ConstraintLayout {
    public ChargingLevelSelectorOval(Context context) {
        super(context);
        initView();
    }

    public ChargingLevelSelectorOval(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ChargingLevelSelectorOval(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Passing this as root attaches the inflated views as its children.
     */
    private void initView() {
        inflate(getContext(), R.layout.myecontrol_component_charging_level_selector_oval, this);
    }
}
