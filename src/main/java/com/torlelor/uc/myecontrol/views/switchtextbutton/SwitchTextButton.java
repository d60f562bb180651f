/*
 * Shows a two-option segmented control where one option is highlighted at a time: the selected
 * side shows its background image and white text, and the other side hides its background and uses
 * the disabled text colour. Clicks call toggle, which flips the isFirstOption flag through
 * setOption. Disabling dims the control and, through onInterceptTouchEvent, keeps touches away
 * from its children.
 */
package com.torlelor.uc.myecontrol.views.switchtextbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.torlelor.common.interfaces.OnOneOffClickListener;
import com.torlelor.common.ui.UCLTextView;
import com.torlelor.uc.R;

public class SwitchTextButton extends ConstraintLayout {

    UCLTextView firstOption;
    UCLTextView secondOption;
    ImageView background;
    ImageView firstOptionBackground;
    ImageView secondOptionBackground;
    private boolean isFirstOption;

    public SwitchTextButton(Context context) {
        super(context);
        initView();
    }

    public SwitchTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SwitchTextButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    protected void initView() {
        inflate(getContext(), R.layout.myecontrol_component_switch_text_button, this);
        // The flag starts on the first option, but the highlight images and text colours stay as
        // the layout defines them until setOption is first called.
        isFirstOption = true;
        findViews();
        setOnClickListener(new OnOneOffClickListener() {
            @Override
            public void onOneClick(View v) {
                toggle();
            }
        });

    }

    private void findViews() {
        background = findViewById(R.id.image_switch_text_background);
        firstOptionBackground = findViewById(R.id.image_switch_text_left_background);
        secondOptionBackground = findViewById(R.id.image_switch_text_right_background);
        firstOption = findViewById(R.id.text_first_option);
        secondOption = findViewById(R.id.text_second_option);
    }

    public void setOption(boolean isFirstOption) {
        this.isFirstOption = isFirstOption;
        if (isFirstOption) {
            firstOptionBackground.setVisibility(View.VISIBLE);
            firstOption.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            // INVISIBLE rather than GONE keeps the hidden background in the layout, taking up its
            // space, instead of removing it.
            secondOptionBackground.setVisibility(View.INVISIBLE);
            secondOption.setTextColor(ContextCompat.getColor(getContext(), R.color.switch_text_button_disabled_text));
        } else {
            firstOptionBackground.setVisibility(View.INVISIBLE);
            firstOption.setTextColor(ContextCompat.getColor(getContext(), R.color.switch_text_button_disabled_text));
            secondOptionBackground.setVisibility(View.VISIBLE);
            secondOption.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        }

    }


    public void toggle() {
        setOption(!isFirstOption);
    }

    public void setFirstOption(int stringResId) {
        firstOption.setText(stringResId);
    }

    public void setSecondOption(int stringResId) {
        secondOption.setText(stringResId);
    }

    public boolean isFirstOption(){
        return isFirstOption;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Alpha drops to 0.5 when disabled; the super call updates isEnabled, which
        // onInterceptTouchEvent reads.
        setAlpha(enabled ? 1.0f : 0.5f);
        super.setEnabled(enabled);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While disabled, this layout takes the touch events its children would otherwise receive.
        return !isEnabled();
    }
}
