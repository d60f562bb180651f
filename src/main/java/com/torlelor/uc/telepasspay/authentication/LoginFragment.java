/*
 * Base screen for entering a six-digit one-time code through a custom on-screen keyboard instead
 * of the system keyboard. onViewCreated wires the six boxes so that typing a digit advances focus,
 * deleting moves back, and the last digit hides the keyboard. The verify button joins the boxes
 * into a JSON object with an "otp" field and passes it to the subclass's verifyOTP; the new-code
 * link calls generateNewOTP. updateMainLayout sets the SMS or email texts and registers a layout
 * listener that hides the verify button while the visible window is much shorter than the root
 * view. onDestroyView removes that listener.
 */
package com.torlelor.uc.telepasspay.authentication;

import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.torlelor.common.network.standard.BaseNetworkRequestExecutor;
import com.torlelor.common.telepass.keyboard.TelepassKeyBoard;
import com.torlelor.common.ui.UCLEditText;
import com.torlelor.common.ui.UCLTextView;
import com.torlelor.common.ui.UCProgressDialog;
import com.torlelor.common.logs.Log;
import com.torlelor.uc.R;
import com.torlelor.uc.myjourney.util.MyJourneyUtil;
import com.torlelor.uc.utils.DialogHelper;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class LoginFragment extends Fragment {

    private static final String TAG = LoginFragment.class.getName();
    private BaseNetworkRequestExecutor executor;
    /**
     * Empty until setAccessToken is called; subclasses put it into request headers.
     */
    protected String accessToken = "";
    protected UCProgressDialog loader;
    /**
     * Filled in onViewCreated in layout order, index 0 for the first digit through 5 for the last;
     * focus moves and clearing depend on that order.
     */
    private ArrayList<UCLEditText> uclEditTexts = new ArrayList<>();
    private TelepassKeyBoard telepassKeyBoard;
    /**
     * At most one is kept so updateMainLayout and onDestroyView can remove the listener they
     * registered.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;

    public BaseNetworkRequestExecutor getExecutor() {
        return executor;
    }

    public void setExecutor(BaseNetworkRequestExecutor executor) {
        this.executor = executor;
    }

    public ArrayList<UCLEditText> getUclEditTexts() {
        // Returns the live list, not a copy.
        return uclEditTexts;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceSate) {
        // Created once and kept across view recreations of the same fragment.
        if (loader == null){
            loader = UCProgressDialog.getSmallProgressDialog(getContext(), null, null);
        }

        final int[] editTextIds = {R.id.telepass_confirm_phone_number_editText1,
                R.id.telepass_confirm_phone_number_editText2,
                R.id.telepass_confirm_phone_number_editText3,
                R.id.telepass_confirm_phone_number_editText4,
                R.id.telepass_confirm_phone_number_editText5,
                R.id.telepass_confirm_phone_number_editText6};

        // The list is rebuilt on each view creation so it never holds boxes from an earlier view.
        uclEditTexts = new ArrayList<>();

        if (getView() == null) return;

        for (int i = 0; i < 6; i++) {
            uclEditTexts.add((UCLEditText) getView().findViewById(editTextIds[i]));
            // Stops the system keyboard from opening on focus; all input comes from the custom
            // keyboard.
            uclEditTexts.get(i).setShowSoftInputOnFocus(false);
            uclEditTexts.get(i).setTextIsSelectable(true);
        }


        telepassKeyBoard = getView().findViewById(R.id.telepasspay_keyboard);


        for (int i = 0; i < 6; i++) {
            // Returning false from onCreateActionMode cancels the selection menu, so copy and
            // paste are not offered in these boxes.
            uclEditTexts.get(i).setCustomSelectionActionModeCallback(new ActionMode.Callback() {
                @Override
                public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
                    return false;
                }

                @Override
                public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
                    return false;
                }

                @Override
                public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
                    return false;
                }

                @Override
                public void onDestroyActionMode(ActionMode actionMode) {

                }
            });

            // The insertion callback API exists only from API 23, so on older devices only the
            // selection menu is blocked.
            if (Build.VERSION.SDK_INT >= 23) {
                uclEditTexts.get(i).setCustomInsertionActionModeCallback(new ActionMode.Callback() {
                    @Override
                    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
                        return false;
                    }

                    @Override
                    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
                        return false;
                    }

                    @Override
                    public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
                        return false;
                    }

                    @Override
                    public void onDestroyActionMode(ActionMode actionMode) {

                    }
                });
            }

            // Effectively final copy of the loop index so the listeners below can refer to their
            // own box.
            final int finalI = i;
            uclEditTexts.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    telepassKeyBoard.showKeyboard();
                    // Points the custom keyboard at this box, so the keys it sends land here.
                    telepassKeyBoard.setEditText(uclEditTexts.get(finalI));
                }
            });


            uclEditTexts.get(i).setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean focused) {
                    if (focused){
                        telepassKeyBoard.showKeyboard();
                        telepassKeyBoard.setEditText(uclEditTexts.get(finalI));
                    }
                }
            });

            uclEditTexts.get(i).addTextChangedListener(new TextWatcher() {

                // Set once the box has been seen empty before an edit and never reset. Example:
                // typing into an empty box sets it; deleting that digit later leaves the box empty
                // with the flag set, so focus moves back one box.
                boolean goPrev = false;

                @Override
                public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
                    if (s.length() == 0){
                        goPrev = true;
                    }
                }

                @Override
                public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                    // One character means a digit was just entered: boxes 0 to 4 pass focus and
                    // the keyboard target to the next box, and box 5 closes the keyboard.
                    if (s.length()==1) {
                        if (finalI < 5) {
                            uclEditTexts.get(finalI + 1).requestFocus();
                            // callOnClick runs the next box's click listener, which shows the
                            // keyboard and retargets it.
                            uclEditTexts.get(finalI + 1).callOnClick();
                        } else {
                            telepassKeyBoard.hideKeyboard();
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Box 0 has no previous box, so emptying it keeps focus there.
                    if (editable.length() == 0 && goPrev && finalI > 0){
                        uclEditTexts.get(finalI - 1).requestFocus();
                        uclEditTexts.get(finalI - 1).callOnClick();
                    }
                }
            });
        }


        //region verifyOTP click listener
        getView().findViewById(R.id.telepass_confirm_phone_number_button_verifiy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuilder stringBuilder = new StringBuilder();
                // Null boxes are skipped, so the code sent can be shorter than six digits; empty
                // boxes add nothing either.
                for (UCLEditText uclEditText : getUclEditTexts()) {
                    if (uclEditText != null) stringBuilder.append(uclEditText.getText().toString());
                    else Log.d(TAG, "[" + "verifyOTP" + "] " + "cannot find edit text");
                }
                Log.d(TAG, "[" + "verifyOTP" + "] " + "otpcode collected");
                JSONObject otpPostData = new JSONObject();
                try {
                    otpPostData.put("otp", stringBuilder.toString());
                } catch (JSONException e) {
                    // If the put fails, verifyOTP is still called with an object that has no "otp"
                    // field.
                    Log.e(TAG, "[" + "onViewCreated" + "] " + "JSONException: " + e);
                }

                verifyOTP(otpPostData);
            }
        });
        //endregion

        //region generateNewOTP click listener
        getView().findViewById(R.id.telepass_confirm_phone_number_text_new_otp).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                generateNewOTP();
            }
        });
        //endregion

        getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping outside the boxes closes the custom keyboard.
                telepassKeyBoard.hideKeyboard();
            }
        });

        // The screen starts with the keyboard closed.
        telepassKeyBoard.hideKeyboard();

        // If the first box takes focus, its focus listener opens the custom keyboard aimed at that
        // box.
        uclEditTexts.get(0).requestFocus();

        uclEditTexts.get(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                telepassKeyBoard.showKeyboard();
                telepassKeyBoard.setEditText(uclEditTexts.get(0));
            }
        });
    }

    @Override
    public void onDestroyView() {
        // The listener was merged into the window's observer, and the view has left the window
        // by now.
        if (globalLayoutListener != null && getActivity() != null) {
            getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        }
        // Clearing the field means the next updateMainLayout does not try to remove a listener
        // from a view that is already gone.
        globalLayoutListener = null;
        super.onDestroyView();
    }

    abstract void generateNewOTP();
    abstract void verifyOTP(JSONObject otpcode);


    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * Emptying boxes fires the text watchers, which can move focus back one box each time, so
     * focus is set on the first box only after all are cleared.
     */
    void clearInputBoxes() {
        for (UCLEditText uclEditText : uclEditTexts) {
            uclEditText.setText("");
        }
        uclEditTexts.get(0).requestFocus();
    }

    /**
     * The argument is a string resource id; an invalid id or a detached fragment throws inside the
     * try and is only logged.
     */
    void showErrorMsg(int errorCode) {
        Log.d(TAG, "[" + "showErrorMsg" + "] " + "resId: " + errorCode);
        try {
            DialogHelper.getErrorMessageDialog(getContext(),
                    getString(errorCode),
                    getString(R.string.HMI_TXT_1312_OK),
                    null).show();
        } catch (Exception e) {
            Log.e(TAG, "[" + "showErrorMsg" + "] " + e);
        }
    }

    /**
     * Safe to call more than once: any previous layout listener is removed before a new one is
     * added, so only one stays registered.
     */
    void updateMainLayout(Type verificationType) {
        if (getView() == null) return;

        final Button verifyOtpButton = (Button) getView().findViewById(R.id.telepass_confirm_phone_number_button_verifiy);
        UCLTextView otpInstructionsText = (UCLTextView) getView().findViewById(R.id.UCLTextView5);
        UCLTextView newOtpText = (UCLTextView) getView().findViewById(R.id.telepass_confirm_phone_number_text_new_otp);


        if (globalLayoutListener != null) {
            getView().getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        }
        globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                // Once the view is gone the button is made visible again and no measuring is done.
                if (getView() == null) {
                    if (verifyOtpButton != null){
                        verifyOtpButton.setVisibility(View.VISIBLE);
                    }
                    return;
                }
                getView().getWindowVisibleDisplayFrame(r);
                int screenHeight = getView().getRootView().getHeight();

                // Height of the window area hidden below the visible frame. Example: root height
                // 1920 with visible bottom 1100 gives 820, which hides the button; bottom 1920
                // gives 0, which shows it.
                int keypadHeight = screenHeight - r.bottom;
                if (keypadHeight < 200) {
                    if (verifyOtpButton != null){
                        verifyOtpButton.setVisibility(View.VISIBLE);
                    }

                } else {
                    if (verifyOtpButton != null){
                        verifyOtpButton.setVisibility(View.INVISIBLE);
                    }

                }
            }
        };
        getView().getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);

        // Each known type sets the instructions, the new-code link and the button text; any other
        // value leaves the layout's texts unchanged.
        switch (verificationType) {
            case SMS:
                // The instruction string is passed through the HTML converter, so markup in it is
                // rendered in the text view.
                MyJourneyUtil.convertToHTML(getString(R.string.TLP_DCR_08_02), otpInstructionsText);
                newOtpText.setText(R.string.TLP_DCR_08_03);
                verifyOtpButton.setText(R.string.TLP_DCR_08_04);
                break;
            case EMAIL:
                MyJourneyUtil.convertToHTML(getString(R.string.TLP_DCR_09_02), otpInstructionsText);
                newOtpText.setText(R.string.TLP_DCR_09_03);
                verifyOtpButton.setText(R.string.TLP_DCR_09_04);
                break;
            default:
                break;
        }
    }

}
