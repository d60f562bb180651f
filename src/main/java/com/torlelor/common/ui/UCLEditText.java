package com.torlelor.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.torlelor.common.R;
import com.torlelor.common.interfaces.OnSoftKeyboardDonePressedListener;
import com.torlelor.common.util.CustomFontCache;

/**
 * Edit text with the same customFont handling as the other UCL widgets, plus keyboard and width
 * helpers.
 */
public class UCLEditText extends AppCompatEditText {

    public UCLEditText(Context context) {

        super(context);
    }

    public UCLEditText(Context context, AttributeSet attrs) {

        super(context, attrs);
        setCustomFont(context, attrs);
    }

    public UCLEditText(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
        setCustomFont(context, attrs);
    }

    private void setCustomFont(Context context, AttributeSet attrs) {

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.GapFillerText);
        String customFont = ta.getString(R.styleable.GapFillerText_customFont);
        Typeface typeface = CustomFontCache.getTypeface(context, "fonts/" + customFont);
        setTypeface(typeface);
        ta.recycle();
    }

    /**
     * Sets the listener to fire off events when the DONE key is pressed from the on-screen keyboard
     *
     * @param listener The listener. Might be null.
     */
    public void setOnSoftKeyboardDonePressed(final OnSoftKeyboardDonePressedListener listener) {
        // The label is bound to IME_ACTION_DONE, so the keyboard action key shows the localized OK
        // text and reports DONE.
        setImeActionLabel(getContext().getString(R.string.SOFT_KEYBOARD_IME_OK), EditorInfo.IME_ACTION_DONE);

        // Every editor action is consumed, not only DONE
        setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the action bits are compared, so flag bits sent along with DONE still
                // match.
                if ((actionId & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_DONE) {
                    if (listener != null) {
                        listener.onDonePressed();
                    }
                }

                // Returning true stops the default editor action handling for every action,
                // including non-DONE ones.
                return true;
            }
        });     
    }

    /**
     * Method to set the width of EditText proportional to the number of characters to be shown in it
     * 
     * @param noOfChars
     *            Number of characters to be displayed in the editText
     */
    public void setWidthByCharacterLength(int noOfChars) {

        // Width fits noOfChars zeros in the current paint, e.g. 4 measures "0000" plus left and
        // right padding. Zero gives padding only; a negative count throws here.
        StringBuilder sb;
        sb = new StringBuilder(noOfChars);

        for (int i = 0; i < noOfChars; i++) {
            sb.append("0");
        }

        // Calculating width required to show the string in the text view
        float textWidth = getPaint().measureText(sb.toString());
        // setWidth fixes both minimum and maximum width, so set text size and padding before
        // calling.
        setWidth(getPaddingLeft() + getPaddingRight() + (int) textWidth);
    }

}
