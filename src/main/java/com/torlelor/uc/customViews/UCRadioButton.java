/*
 * A radio button that, outside the layout editor, applies the app's regular font and a text size
 * taken from a dimension resource. This happens on every constructor path.
 */
package com.torlelor.uc.customViews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RadioButton;

import com.torlelor.uc.R;

public class UCRadioButton extends RadioButton {

    public UCRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setDefaultFont(context);
    }

    public UCRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDefaultFont(context);
    }

    public UCRadioButton(Context context) {
        super(context);
        setDefaultFont(context);
    }

    private void setDefaultFont(Context context) {
        if (!isInEditMode()) {
            Typeface tf = Typeface.createFromAsset(context.getAssets(),
                    FontsConfiguration.FONT_OPEN_SANS_REGULAR);
            setTypeface(tf);
            // getDimension already converts to pixels, so the size is set in PX to avoid scaling
            // it a second time.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.UCRadioButton_textSize));
        }
    }
}
