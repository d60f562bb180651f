/*
 * Lets the user pick two unit settings, a general one (gallon/mile/F or liter/km/C) and an engine
 * one (kV or CV), each shown as a pair of buttons. On every resume both settings are read from
 * SettingsManager and applied. A button click applies the matching choice. Applying a choice
 * styles the pair, shows the flag of the chosen button, sets the sample and name labels, stores
 * the value and asks MainActivity to refresh. Storing and refreshing happen on each apply, even on
 * resume when nothing changed.
 */
package com.torlelor.uc.fragments;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.torlelor.common.util.SettingsManager;
import com.torlelor.uc.MainActivity;
import com.torlelor.uc.R;
import com.torlelor.uc.ServiceHandler.LoginDataInterface;

public class FragmentSettingsUnitMeasurement extends Fragment implements  View.OnClickListener {

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // All four buttons share this fragment as click listener. The current state is applied in
        // onResume, not here, because the setters reach views through getView(), which is set only
        // once this method returns.
        View v = inflater.inflate(R.layout.fragment_settings_unit_measurement, container, false);
        v.findViewById(R.id.btn_unit_measurement_gallon_mile_f).setOnClickListener(this);
        v.findViewById(R.id.btn_unit_measurement_liter_km_c).setOnClickListener(this);
        v.findViewById(R.id.btn_unit_measurement_kv).setOnClickListener(this);
        v.findViewById(R.id.btn_unit_measurement_cv).setOnClickListener(this);

        return v;
    }

    /**
     * Any value other than GALLON_MILE_F takes the else branch, so an unknown stored value is
     * shown and saved as LITER_KM_C.
     */
    private void setGeneralUnitMeasurement(int unit){
        if(unit==SettingsManager.UNIT_MEASUREMENT_GENERAL_GALLON_MILE_F){
            setButtonEnabled((Button)getView().findViewById(R.id.btn_unit_measurement_gallon_mile_f), true);
            setButtonEnabled((Button)getView().findViewById(R.id.btn_unit_measurement_liter_km_c), false);
            getView().findViewById(R.id.btn_unit_measurement_gallon_mile_f_flag).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.btn_unit_measurement_liter_km_c_flag).setVisibility(View.INVISIBLE);

            ((TextView)getView().findViewById(R.id.unit_liters_v)).setText(getString(R.string.unit_liters_v_1));
            ((TextView)getView().findViewById(R.id.unit_liters_n)).setText(getString(R.string.HMI_TXT_1715));
            ((TextView)getView().findViewById(R.id.unit_meters_v)).setText(getString(R.string.unit_meters_v_1));
            ((TextView)getView().findViewById(R.id.unit_meters_n)).setText(getString(R.string.HMI_TXT_1714));
            ((TextView)getView().findViewById(R.id.unit_temp_v)).setText(getString(R.string.unit_temp_v_1));
            ((TextView)getView().findViewById(R.id.unit_temp_n)).setText(getString(R.string.HMI_TXT_1713));

            // Saving happens here as well as on a click, so each resume writes the stored value
            // back unchanged.
            SettingsManager.setGeneralUnitMeasurement(getActivity(), SettingsManager.UNIT_MEASUREMENT_GENERAL_GALLON_MILE_F);
        }else{
            setButtonEnabled((Button)getView().findViewById(R.id.btn_unit_measurement_gallon_mile_f), false);
            setButtonEnabled((Button)getView().findViewById(R.id.btn_unit_measurement_liter_km_c), true);
            getView().findViewById(R.id.btn_unit_measurement_gallon_mile_f_flag).setVisibility(View.INVISIBLE);
            getView().findViewById(R.id.btn_unit_measurement_liter_km_c_flag).setVisibility(View.VISIBLE);

            ((TextView)getView().findViewById(R.id.unit_liters_v)).setText(getString(R.string.unit_liters_v_2));
            ((TextView)getView().findViewById(R.id.unit_liters_n)).setText(getString(R.string.HMI_TXT_1705));
            ((TextView)getView().findViewById(R.id.unit_meters_v)).setText(getString(R.string.unit_meters_v_2));
            ((TextView)getView().findViewById(R.id.unit_meters_n)).setText(getString(R.string.HMI_TXT_1706));
            ((TextView)getView().findViewById(R.id.unit_temp_v)).setText(getString(R.string.unit_temp_v_2));
            ((TextView)getView().findViewById(R.id.unit_temp_n)).setText(getString(R.string.HMI_TXT_1707));

            SettingsManager.setGeneralUnitMeasurement(getActivity(), SettingsManager.UNIT_MEASUREMENT_GENERAL_LITER_KM_C);
        }

        // The host must be a MainActivity, or the cast throws ClassCastException. Its update is
        // then called with the login data and null, both after a click and on each resume.
        MainActivity activity=(MainActivity)getActivity();
        activity.update(LoginDataInterface.getInstance(), null);
    }

    /**
     * As for the general unit, any value other than KV is treated, shown and saved as CV.
     */
    private void setEngineUnitMeasurement(int unit){
        if(unit==SettingsManager.UNIT_MEASUREMENT_ENGINE_KV){
            setButtonEnabled((Button)getView().findViewById(R.id.btn_unit_measurement_kv), true);
            setButtonEnabled((Button)getView().findViewById(R.id.btn_unit_measurement_cv), false);
            getView().findViewById(R.id.btn_unit_measurement_kv_flag).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.btn_unit_measurement_cv_flag).setVisibility(View.INVISIBLE);

            ((TextView)getView().findViewById(R.id.unit_engine_v)).setText(getString(R.string.unit_engine_v_1));
            ((TextView)getView().findViewById(R.id.unit_engine_n)).setText(getString(R.string.HMI_TXT_1710));

            SettingsManager.setEngineUnitMeasurement(getActivity(), SettingsManager.UNIT_MEASUREMENT_ENGINE_KV);
        }else{
            setButtonEnabled((Button)getView().findViewById(R.id.btn_unit_measurement_kv), false);
            setButtonEnabled((Button)getView().findViewById(R.id.btn_unit_measurement_cv), true);
            getView().findViewById(R.id.btn_unit_measurement_kv_flag).setVisibility(View.INVISIBLE);
            getView().findViewById(R.id.btn_unit_measurement_cv_flag).setVisibility(View.VISIBLE);

            ((TextView)getView().findViewById(R.id.unit_engine_v)).setText(getString(R.string.unit_engine_v_2));
            ((TextView)getView().findViewById(R.id.unit_engine_n)).setText(getString(R.string.HMI_TXT_1709));

            SettingsManager.setEngineUnitMeasurement(getActivity(), SettingsManager.UNIT_MEASUREMENT_ENGINE_CV);
        }

        MainActivity activity=(MainActivity)getActivity();
        activity.update(LoginDataInterface.getInstance(), null);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Each line persists its value and triggers its own MainActivity.update, so one resume
        // causes two updates.
        setGeneralUnitMeasurement(SettingsManager.getGeneralUnitMeasurement(getActivity()));
        setEngineUnitMeasurement(SettingsManager.getEngineUnitMeasurement(getActivity()));
    }

    /**
     * Marks the button selected or not. It also sets the text to full white and bold, or to white
     * with alpha 130 of 255 (about 51% opacity) and normal weight.
     */
    private void setButtonEnabled(Button button, boolean enabled){
        button.setSelected(enabled);

        if(enabled){
            button.setTextColor(Color.argb(255,255,255,255));
            button.setTypeface(null, Typeface.BOLD);
        }else{
            button.setTextColor(Color.argb(130,255,255,255));
            button.setTypeface(null, Typeface.NORMAL);
        }
    }

    @Override
    public void onClick(View v) {
        // Ids not listed are ignored. Each case calls the matching setter, which restyles the
        // pair, relabels, saves and refreshes the activity.
        switch (v.getId()){
            case R.id.btn_unit_measurement_gallon_mile_f:{
                setGeneralUnitMeasurement(SettingsManager.UNIT_MEASUREMENT_GENERAL_GALLON_MILE_F);
                break;
            }
            case R.id.btn_unit_measurement_liter_km_c:{
                setGeneralUnitMeasurement(SettingsManager.UNIT_MEASUREMENT_GENERAL_LITER_KM_C);
                break;
            }
            case R.id.btn_unit_measurement_kv:{
                setEngineUnitMeasurement(SettingsManager.UNIT_MEASUREMENT_ENGINE_KV);
                break;
            }
            case R.id.btn_unit_measurement_cv:{
                setEngineUnitMeasurement(SettingsManager.UNIT_MEASUREMENT_ENGINE_CV);
                break;
            }
        }
    }
}
