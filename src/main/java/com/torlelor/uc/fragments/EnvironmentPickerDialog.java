/*
 * Builds a dialog with two radio groups: one picks the app's environment, the other picks the
 * gap-filler environment stored separately in Configuration. The constructors inflate the layout
 * and cache the four gap-filler buttons. onCreate then checks the buttons for the saved values and
 * attaches listeners that write each new choice back to Configuration. Which gap-filler choices
 * are shown depends on the main environment: only the matching button and mock are visible, so
 * changing the main environment can also change the stored gap-filler value. Choosing pre-prod or
 * prod also switches Log.LOG_ENABLED.
 */
package com.torlelor.uc.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.torlelor.common.enums.Environments;
import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.util.Configuration;
import com.torlelor.common.logs.Log;
import com.torlelor.uc.R;

/**
 * This is a dialog used to choose the environment used by the application
 */
public class EnvironmentPickerDialog extends AlertDialog {

    /**
     * Inflated in init and reused by onCreate, so init must run before onCreate.
     */
    private View mainView;
    /**
     * The gap-filler buttons are kept as fields because manageGFRadioButtons changes their
     * visibility and checked state, both during setup and from the main group's listener.
     */
    private RadioButton gfInt1Btn;
    private RadioButton gfPreProdBtn;
    private RadioButton gfProdBtn;
    private RadioButton gfMockBtn;

    /**
     * The Dialog constructor
     *
     * @param context Context
     */
    public EnvironmentPickerDialog(Context context) {
        super(context);
        // Each constructor calls init, so the content view is set before the dialog is created.
        init();
    }

    /**
     * The Dialog constructor
     *
     * @param context    Context
     * @param cancelable boolean
     */
    protected EnvironmentPickerDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    /**
     * The Dialog constructor
     *
     * @param context  Context
     * @param themeResId int
     */
    protected EnvironmentPickerDialog(Context context, int themeResId){
        super(context, themeResId);
        init();
    }

    /**
     * This method is used to initialize the dialog and create a layout to open
     */
    private void init(){

        setTitle("Select Environment");
        // The OK button only dismisses the dialog; each choice is already saved by the radio
        // listeners the moment it is checked.
        setButton(DialogInterface.BUTTON_POSITIVE, getContext().getString(R.string.HMI_TXT_1312_OK), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Inflated with no parent; setView attaches it to the dialog.
        mainView = getLayoutInflater().inflate(R.layout.environment_picker, null);
        gfInt1Btn = mainView.findViewById(R.id.radio_env_gf_int1);
        gfPreProdBtn = mainView.findViewById(R.id.radio_env_gf_pre_prod);
        gfProdBtn = mainView.findViewById(R.id.radio_env_gf_prod);
        gfMockBtn = mainView.findViewById(R.id.radio_env_gf_mock);
        setView(mainView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the saved choices once the dialog is being created, using the view built in
        // init.
        manageRadioButtons(mainView);
    }

    /**
     * This method is used to managed the radio buttons that are on the layout
     *
     * @param view View
     */
    private void manageRadioButtons(View view){

        // Checks the button for the saved main environment; a value outside the four cases leaves
        // no button checked.
        Environments currentEnv = Configuration.getInstance().getEnvironment();
        switch (currentEnv){
            case ENV_INT1:
                RadioButton int1Btn = view.findViewById(R.id.radio_env_int1);
                int1Btn.setChecked(true);
                break;
            case ENV_PRE_PROD:
                RadioButton prepBtn = view.findViewById(R.id.radio_env_preprod);
                prepBtn.setChecked(true);
                // Pre-prod turns Log logging on and prod turns it off; int1 and mock leave it as
                // it was.
                Log.LOG_ENABLED = true;
                break;
            case ENV_PROD:
                RadioButton prodBtn = view.findViewById(R.id.radio_env_prod);
                prodBtn.setChecked(true);
                Log.LOG_ENABLED = false;
                break;
            case ENV_MOCK:
                RadioButton mockBtn = view.findViewById(R.id.radio_env_mock);
                mockBtn.setChecked(true);
                break;
            default:
                break;
        }
        // Limits the visible gap-filler buttons to the one matching the main environment plus
        // mock, and checks that one, before the saved gap-filler value is restored.
        manageGFRadioButtons(currentEnv);
        Environments gfCurrentEnv = Configuration.getInstance().getEnvironmentGapFiller();
        RadioButton gfCurrentBtn;
        // Any value other than int1, pre-prod or prod maps to the mock button.
        switch (gfCurrentEnv){

            case ENV_INT1:
                gfCurrentBtn = gfInt1Btn;
                break;
            case ENV_PRE_PROD:
                gfCurrentBtn = gfPreProdBtn;
                break;
            case ENV_PROD:
                gfCurrentBtn = gfProdBtn;
                break;
            default:
                gfCurrentBtn = gfMockBtn;
                break;
        }
        // Example: with main prod and a saved gap-filler of int1, the int1 button is hidden, so
        // mock is checked and ENV_MOCK is written back to Configuration.
        if(gfCurrentBtn.getVisibility() == View.VISIBLE)
            gfCurrentBtn.setChecked(true);
        else{
            gfMockBtn.setChecked(true);
            Configuration.getInstance().setEnvironmentGapFiller(Environments.ENV_MOCK);
        }

        RadioGroup group = view.findViewById(R.id.radio_group_env);
        // Listeners are attached after the initial checks, so restoring the saved state writes
        // nothing to Configuration through them.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Stays null when checkedId matches no case, such as -1 when the group is cleared, and
            // then nothing is saved.
            Environments selected = null;
                switch (checkedId){

                    case R.id.radio_env_int1:
                        RadioButton int1 = group.findViewById(checkedId);
                        // Acts only if the reported button is actually checked.
                        if(int1.isChecked()){
                            selected = Environments.ENV_INT1;
                        }
                        break;

                    case R.id.radio_env_preprod:
                        RadioButton preprod = group.findViewById(checkedId);
                        if(preprod.isChecked()) {
                            selected = Environments.ENV_PRE_PROD;
                            Log.LOG_ENABLED = true;
                        }
                        break;

                    case R.id.radio_env_prod:
                        RadioButton prod = group.findViewById(checkedId);
                        if(prod.isChecked()){
                            selected = Environments.ENV_PROD;
                            Log.LOG_ENABLED = false;
                        }
                        break;

                    case R.id.radio_env_mock:
                        RadioButton mock = group.findViewById(checkedId);
                        if(mock.isChecked())
                            selected = Environments.ENV_MOCK;
                        break;
                }
                if(selected != null){
                    MessageUtility.inlineDebug("ENVIRONMENT", selected.getEnvironmentName());
                    Configuration.getInstance().setEnvironment(selected);
                    // Checking the matching gap-filler button here fires the gap-filler group's
                    // listener. For example, choosing prod while the prod gap-filler button is
                    // unchecked also stores ENV_PROD as the gap-filler environment.
                    manageGFRadioButtons(selected);
                }
            }
        });

        RadioGroup gfGroup = view.findViewById(R.id.radio_group_gf_env);
        gfGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each case saves the gap-filler environment for the checked button; a cleared
                // group (-1) matches no case and saves nothing.
                switch (checkedId){

                    case R.id.radio_env_gf_int1:
                        RadioButton int1Btn = group.findViewById(checkedId);
                        if(int1Btn.isChecked()) {
                            MessageUtility.inlineDebug("ENVIRONMENT", "preprod");
                            Configuration.getInstance().setEnvironmentGapFiller(Environments.ENV_INT1);
                        }
                        break;

                    case R.id.radio_env_gf_pre_prod:
                        RadioButton preProdBtn = group.findViewById(checkedId);
                        if(preProdBtn.isChecked()) {
                            MessageUtility.inlineDebug("ENVIRONMENT", "preprod");
                            Configuration.getInstance().setEnvironmentGapFiller(Environments.ENV_PRE_PROD);
                        }
                        break;

                    case R.id.radio_env_gf_prod:
                        RadioButton prodBtn = group.findViewById(checkedId);
                        if(prodBtn.isChecked()) {
                            MessageUtility.inlineDebug("ENVIRONMENT", "prod");
                            Configuration.getInstance().setEnvironmentGapFiller(Environments.ENV_PROD);
                        }
                        break;

                    case R.id.radio_env_gf_mock:
                        RadioButton mockBtn = group.findViewById(checkedId);
                        if(mockBtn.isChecked()){
                            MessageUtility.inlineDebug("ENVIRONMENT", "mock");
                            Configuration.getInstance().setEnvironmentGapFiller(Environments.ENV_MOCK);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Shows only the gap-filler button matching env and checks it, which clears the previous check
     * in the RadioGroup. Any other env, mock included, hides all three and keeps mock checked.
     */
    private void manageGFRadioButtons(Environments env){
        switch (env){

            case ENV_INT1:
                gfInt1Btn.setVisibility(View.VISIBLE);
                gfInt1Btn.setChecked(true);
                gfPreProdBtn.setVisibility(View.GONE);
                gfProdBtn.setVisibility(View.GONE);
                if(gfPreProdBtn.isChecked() || gfProdBtn.isChecked())
                    gfInt1Btn.setChecked(true);
                break;

            case ENV_PROD:
                gfInt1Btn.setVisibility(View.GONE);
                gfPreProdBtn.setVisibility(View.GONE);
                gfProdBtn.setVisibility(View.VISIBLE);
                gfProdBtn.setChecked(true);
                if(gfPreProdBtn.isChecked())
                    gfProdBtn.setChecked(true);
                break;

            case ENV_PRE_PROD:
                gfInt1Btn.setVisibility(View.GONE);
                gfPreProdBtn.setVisibility(View.VISIBLE);
                gfPreProdBtn.setChecked(true);
                gfProdBtn.setVisibility(View.GONE);
                if(gfProdBtn.isChecked())
                    gfPreProdBtn.setChecked(true);
                break;

            default:
                gfPreProdBtn.setVisibility(View.GONE);
                gfProdBtn.setVisibility(View.GONE);
                gfInt1Btn.setVisibility(View.GONE);
                if(!gfMockBtn.isChecked())
                    gfMockBtn.setChecked(true);
        }
        // Mock stays visible in every case, so there is always a visible button to fall back to.
        gfMockBtn.setVisibility(View.VISIBLE);
    }
}
