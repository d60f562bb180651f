/*
 * An autocomplete text field that sets the app's regular font when it is constructed. It reports a
 * released back key to an optional listener before the input method handles it. It can also turn
 * the keyboard action key into a labeled Done key that is wired to a callback. The context saved
 * during font setup is what later resolves the Done label.
 */
package com.torlelor.uc.customViews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.torlelor.common.logs.MessageUtility;
import com.torlelor.uc.R;

public class UCAutoCompleteTextView extends AutoCompleteTextView {

    private EditTextBackPressedListener editTextBackPressedListener = null;

    private Context context = null;

    public UCAutoCompleteTextView(Context context) {
        super(context);
        setDefaultFont(context);
    }

    public UCAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDefaultFont(context);
    }

    public UCAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setDefaultFont(context);
    }

    /**
     * Returns this so calls can be chained; passing null stops the notifications.
     */
    public UCAutoCompleteTextView setOnEditTextBackPressedListener(EditTextBackPressedListener editTextBackPressedListener) {
        this.editTextBackPressedListener = editTextBackPressedListener;
        return this;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only the key release counts, so one back press notifies once. The super call still runs
        // afterwards, so the keyboard closes as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                && editTextBackPressedListener != null) {
            editTextBackPressedListener.onEditTextBackPressed();
        }
        return super.onKeyPreIme(keyCode, event);
    }

    private void setDefaultFont(Context context) {
        this.context = context;
        // Skipped while the layout editor renders the view, which leaves the default typeface
        // there.
        if (!isInEditMode()) {
            Typeface tf = Typeface.createFromAsset(context.getAssets(),
                    FontsConfiguration.FONT_OPEN_SANS_REGULAR);
            setTypeface(tf);
        }
    }

    public void setOnSoftKeyboardDonePressed(final OnSoftKeyboardDonePressedListener listener) {
        // Uses the context saved in setDefaultFont to resolve the label shown on the keyboard's
        // Done key.
        setImeActionLabel(context.getString(R.string.SOFT_KEYBOARD_IME_OK), EditorInfo.IME_ACTION_DONE);
        setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Masking strips the flag bits, so only the action number is compared.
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
                // Every editor action is reported as handled, including actions other than Done,
                // so the default action handling does not run.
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
}
