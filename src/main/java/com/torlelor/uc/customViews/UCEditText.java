/*
 * A text field with the app's regular font, two back-key hooks and an optional Done key callback.
 * onKeyPreIme first tells the void listener about back key events. If the boolean listener is set,
 * that listener then decides whether the event is consumed; otherwise the default handling
 * decides. The context kept during font setup later supplies the Done label.
 */
package com.torlelor.uc.customViews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.torlelor.common.logs.MessageUtility;
import com.torlelor.uc.R;

public class UCEditText extends EditText {

    private EditTextBackPressedListener editTextBackPressedListener = null;
    /**
     * Unlike the other listener, this one's return value becomes the result of onKeyPreIme.
     */
    private EditTextOnBackPressedListener editTextOnBackPressedListener = null;

    private Context context = null;

    public UCEditText(Context context) {
        super(context);
        setDefaultFont(context);
    }

    public UCEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDefaultFont(context);
    }

    public UCEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setDefaultFont(context);
    }

    /**
     * Both setters return this for chaining; null clears the listener.
     */
    public UCEditText setOnEditTextBackPressedListener(EditTextBackPressedListener editTextBackPressedListener) {
        this.editTextBackPressedListener = editTextBackPressedListener;
        return this;
    }

    public UCEditText setEditTextOnBackPressedListener(EditTextOnBackPressedListener editTextOnBackPressedListener) {
        this.editTextOnBackPressedListener = editTextOnBackPressedListener;
        return this;
    }

    private void setDefaultFont(Context context) {
        this.context = context;
        // Skipped in the layout editor preview, so the view renders there with its default
        // typeface.
        if (!isInEditMode()) {
            Typeface tf = Typeface.createFromAsset(context.getAssets(),
                    FontsConfiguration.FONT_OPEN_SANS_REGULAR);
            setTypeface(tf);
        }
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only the key code is checked, not the action, so a press and its release each notify
        // this listener.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (editTextBackPressedListener != null) {
                editTextBackPressedListener.onEditTextBackPressed();
            }
        }

        // This branch runs for any key, not only back. The super call still runs for its side
        // effects, but its result is replaced by the listener's.
        if (editTextOnBackPressedListener != null) {
            super.onKeyPreIme(keyCode, event);
            return editTextOnBackPressedListener.onEditTextBackPressed();
        }

        return super.onKeyPreIme(keyCode, event);
    }


    public void setOnSoftKeyboardDonePressed(final OnSoftKeyboardDonePressedListener listener) {
        setImeActionLabel(context.getString(R.string.SOFT_KEYBOARD_IME_OK), EditorInfo.IME_ACTION_DONE);
        setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Masking keeps only the action number, so flag bits do not prevent a match on
                // Done.
                actionId = actionId & EditorInfo.IME_MASK_ACTION;
                MessageUtility.inlineDebug("UCIME", "result" + actionId);
                switch (actionId) {
                    case EditorInfo.IME_ACTION_DONE:
                        if (listener != null) {
                            listener.onDonePressed();
                        }
                        break;
                    default:
                        break;

                }
                // Returning true for every action marks it handled, so the default handling of
                // other IME actions does not run.
                return true;
            }
        });
    }

    public interface EditTextBackPressedListener {

        void onEditTextBackPressed();
    }

    public interface OnSoftKeyboardDonePressedListener{
        void onDonePressed();
    }

    public interface EditTextOnBackPressedListener {

        boolean onEditTextBackPressed();
    }

}
