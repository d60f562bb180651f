/*
 * Hosts a login form whose phone number and PIN fields take input only from the in-layout
 * TelepassKeyBoard, not the system soft keyboard. onViewCreated sets up each field so that a tap
 * or focus opens that keyboard and points it at the field. It also blocks selection and insertion
 * menus, checks the IME next and done actions, and attaches the login click listener set
 * beforehand. The loading and destroyed flags, shared by the focus listener and the lifecycle
 * methods, stop the keyboard from opening on the first automatic focus or after the view is gone.
 * Callers read the trimmed field values through the two getters.
 */
package com.torlelor.uc.telepasspay.authentication;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.torlelor.common.telepass.keyboard.TelepassKeyBoard;
import com.torlelor.common.logs.Log;
import com.torlelor.uc.R;
import com.torlelor.uc.utils.DialogHelper;

public class TelepassLoginActivityContainer extends Fragment {

    private static final String TAG = TelepassLoginActivityContainer.class.getName();
    /**
     * This listener is only attached in onViewCreated, so it must be set before the view is
     * created to take effect on that view.
     */
    private View.OnClickListener loginClickListener;
    public TelepassKeyBoard telepassKeyBoard;

    private EditText telepassPhoneNumberEditText;
    private EditText telepassPinCodeEditText;

    // to stop double keyboard onFocus
    boolean loading = true;
    /**
     * Set to true in onDestroyView and back to false in onViewCreated; the phone focus listener
     * checks it before showing the keyboard.
     */
    boolean destroyed = false;

    /**
     * Returning false from onCreateActionMode stops the action mode from starting, so no copy,
     * paste or select menu appears on either field.
     */
    private ActionMode.Callback disableCustomSelection = new ActionMode.Callback() {
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return false;
        }

        public void onDestroyActionMode(ActionMode mode) {

        }
    };

    public void clearInputs() {
        // The phone field is reset to the "+39" prefix instead of being emptied, while the PIN
        // field is emptied.
        telepassPhoneNumberEditText.setText("+39");
        telepassPinCodeEditText.setText("");
    }

    public String getTelepassPhoneNumberEditText() {
        return telepassPhoneNumberEditText.getText().toString().trim();
    }

    public String getTelepassPinCodeEditText() {
        return telepassPinCodeEditText.getText().toString().trim();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.telepass_pay_login_screen_container, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        destroyed = false;
        // Without a view none of the fields can be found, so setup stops here after logging.
        if (getView() == null) {
            Log.e(TAG, "getView() is null");
            return;
        }

        telepassPhoneNumberEditText = getView().findViewById(R.id.telepass_UCEditText_phonenumber);
        telepassPinCodeEditText = getView().findViewById(R.id.telepass_UCEditText_pincode);

        telepassKeyBoard = getView().findViewById(R.id.telepasspay_keyboard);

        // The fields stay focusable and selectable so the cursor works, but the system keyboard is
        // suppressed and long-press is off, which leaves TelepassKeyBoard as the only input.
        telepassPinCodeEditText.setShowSoftInputOnFocus(false);
        telepassPhoneNumberEditText.setShowSoftInputOnFocus(false);
        telepassPinCodeEditText.setTextIsSelectable(true);
        telepassPhoneNumberEditText.setTextIsSelectable(true);
        telepassPinCodeEditText.setLongClickable(false);
        telepassPhoneNumberEditText.setLongClickable(false);

        telepassPhoneNumberEditText.setCustomSelectionActionModeCallback(disableCustomSelection);
        telepassPinCodeEditText.setCustomSelectionActionModeCallback(disableCustomSelection);

        // The insertion action mode callback only exists from API 23, so older devices get only
        // the selection callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            telepassPhoneNumberEditText.setCustomInsertionActionModeCallback(disableCustomSelection);
            telepassPinCodeEditText.setCustomInsertionActionModeCallback(disableCustomSelection);
        }


        // nasconde tastiera cliccando fuori dall'input
        getView().findViewById(R.id.frameLayout3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                telepassKeyBoard.hideKeyboard();
            }
        });

        telepassPhoneNumberEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click always reopens the keyboard, even when the field already has focus and
                // no focus change fires.
                telepassKeyBoard.showKeyboard();
                telepassKeyBoard.setEditText(telepassPhoneNumberEditText);
            }
        });

        telepassPhoneNumberEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The first focus gain comes from requestFocus at the end of onViewCreated. It
                    // only clears loading and binds the field without showing the keyboard, so the
                    // screen opens with the keyboard hidden.
                    if (!loading) {
                        if (!destroyed) telepassKeyBoard.showKeyboard();
                    } else loading = false;
                    // The keyboard is bound to the phone field on every focus gain, including the
                    // first one, so keystrokes go here from the start.
                    telepassKeyBoard.setEditText(telepassPhoneNumberEditText);
                }
            }
        });

        telepassPinCodeEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                telepassKeyBoard.showKeyboard();
                telepassKeyBoard.setEditText(telepassPinCodeEditText);
            }
        });

        telepassPinCodeEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Unlike the phone field, the PIN field checks neither loading nor destroyed,
                    // and it opens the keyboard on every focus gain.
                    telepassKeyBoard.showKeyboard();
                    telepassKeyBoard.setEditText(telepassPinCodeEditText);
                }
            }
        });

        telepassPhoneNumberEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any action other than NEXT is consumed, and so is NEXT on an empty field after
                // the error is shown. Only NEXT with text returns false, which lets the default
                // handling go ahead.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    if (TextUtils.isEmpty(v.getText())) {
                        showErrorMsg(R.string.TLP_ER_07_01);
                        return true;
                    }
                    return false;
                }
                return true;
            }
        });

        telepassPinCodeEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Follows the same pattern as the phone field, but for DONE on the PIN field and
                // with its own error message.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (TextUtils.isEmpty(v.getText())) {
                        showErrorMsg(R.string.HMI_TXT_0808);
                        return true;
                    }
                    return false;
                }
                return true;
            }
        });

        // Forza chiusura della tastiera
        telepassKeyBoard.hideKeyboard();

        // Dà il focus all'input del numero di telefono
        telepassPhoneNumberEditText.requestFocus();

        // Imposta l'onClick del bottone per l'accesso.
        getView().findViewById(R.id.telepasspay_button_login).setOnClickListener(loginClickListener);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Pulisce il disabilitatore di azioni.
        telepassPhoneNumberEditText.setCustomSelectionActionModeCallback(null);
        telepassPinCodeEditText.setCustomSelectionActionModeCallback(null);

        // Chiude la tastiera.
        telepassKeyBoard.hideKeyboard();
        destroyed = true;
    }

    /**
     * Sets the listener of the click for the "accedi" button.
     *
     * @param loginClickListener the listener which handles the login function.
     */
    public void setLoginClickListener(View.OnClickListener loginClickListener) {
        this.loginClickListener = loginClickListener;
    }

    private void showErrorMsg(int errorId) {
        Log.d(TAG, "[showErrorMsg] resId: " + errorId);
        // Both fields are cleared before the dialog appears. For example, NEXT on an empty phone
        // field also empties the PIN and refills the phone field with "+39".
        clearInputs();
        // getString throws if the fragment is not attached to a context, so a failure while
        // building or showing the dialog is logged instead of propagating.
        try {
            DialogHelper.getErrorMessageDialog(
                    getContext(), getString(errorId), getString(R.string.HMI_TXT_1312_OK), null).show();

        } catch (Exception e) {
            Log.e(TAG, "[showErrorMsg] " + e);
        }
    }

}
