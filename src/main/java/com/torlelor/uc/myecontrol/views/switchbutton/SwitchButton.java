/*
 * Draws an on/off switch by swapping the visibility of three images, and lets an optional listener
 * decide what a click does. A click calls toggle: with no listener the switch flips itself, while
 * with a listener it only reports the current state and waits for setChecked to be called.
 */
package com.torlelor.uc.myecontrol.views.switchbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.torlelor.common.interfaces.OnOneOffClickListener;
import com.torlelor.uc.R;

public class SwitchButton extends ConstraintLayout {

    private ImageView greenBackground;
    private ImageView rightKnob;
    private ImageView leftKnob;
    private boolean isChecked;
    private OnToggleListener onToggleListener;

    public interface OnToggleListener{
        void onToggle(boolean isChecked);
    }

    public SwitchButton(Context context) {
        super(context);
        initView();
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    protected void initView() {
        inflate(getContext(), R.layout.myecontrol_component_switch_button, this);
        findViews();
        setOnClickListener(new OnOneOffClickListener() {
            @Override
            public void onOneClick(View v) {
                toggle();
            }
        });
    }

    private void findViews() {
        greenBackground = findViewById(R.id.image_switch_green_background);
        leftKnob = findViewById(R.id.image_switch_knob_left);
        rightKnob = findViewById(R.id.image_switch_knob_right);
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
        // Checked shows the green background with the knob on the right; unchecked hides both of
        // those and shows only the left knob.
        if (isChecked) {
            setVisibility(View.VISIBLE, greenBackground, rightKnob);
            setVisibility(View.GONE, leftKnob);
        } else {
            setVisibility(View.GONE, greenBackground, rightKnob);
            setVisibility(View.VISIBLE, leftKnob);
        }

    }

    public boolean isChecked() {
        return isChecked;
    }

    public void toggle() {
        // Without a listener the state flips locally, e.g. false becomes true and the images
        // update at once.
        if(onToggleListener == null) {
            setChecked(!isChecked);
        }else{
            // The listener receives the state from before the click and must call setChecked
            // itself for the images to change.
            onToggleListener.onToggle(isChecked);
        }

    }

    protected void setVisibility(int visibility, View... views) {
        for (View view : views) {
            view.setVisibility(visibility);
        }
    }

    public void setOnToggleListener(OnToggleListener onToggleListener) {
        this.onToggleListener = onToggleListener;
    }

}
