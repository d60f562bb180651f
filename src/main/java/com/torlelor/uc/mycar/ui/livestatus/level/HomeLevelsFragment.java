/*
 * Builds the home levels tab: an outside temperature text, two rows of five bullets for battery
 * and fuel, and a summary tyre-pressure bullet. Level and signal lists come from the live status
 * bean in the SessionBean session. They are combined with a VehicleStatus taken from the fragment
 * arguments on creation and from the latest MyCarLastEvent afterwards, and VehicleStatus values
 * win where both exist. Every redraw goes through manageView, which first empties the bullet
 * containers because manageBullets appends new views. Section visibility is set once in
 * onCreateView from ARG_UC_ONLY and ModelCodes.isCCANVehicleTyrePressure.
 */
package com.torlelor.uc.mycar.ui.livestatus.level;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.torlelor.common.util.ModelCodes;
import com.torlelor.uc.mycar.R;
import com.torlelor.uc.mycar.SessionBean;
import com.torlelor.uc.mycar.dto.SignalBean;
import com.torlelor.uc.mycar.dto.VehicleLiveStatusBean;
import com.torlelor.uc.mycar.integration.MyCarObjBean;
import com.torlelor.uc.mycar.models.MyCarLastEvent;
import com.torlelor.uc.mycar.models.Tyre;
import com.torlelor.uc.mycar.models.VehicleStatus;
import com.torlelor.uc.mycar.ui.livestatus.LevelsActivity;
import com.torlelor.uc.mycar.utils.Constants;
import com.torlelor.uc.mycar.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class HomeLevelsFragment extends Fragment implements LevelsFragmentInterface, Observer{

    /**
     * Argument key for the parcelable VehicleStatus; the key is absent when newInstance got a null
     * status.
     */
    public static final String ARG_VEHICLE_STATUS = "arg_vehicle_status";
    /**
     * Argument key for the boolean that onCreateView reads as ucSectionVisible.
     */
    public static final String ARG_UC_ONLY = "arg_uc_only";
    /**
     * Host activity, set only when it is a LevelsActivity; when it stays null, onViewCreated skips
     * homeLevelsTab.
     */
    private LevelsActivity levelsActivity;
    private View homeLevelsView;
    private TextView tempValue;
    private LinearLayout levelBatteryIndicator;
    private LinearLayout levelFuelIndicator;
    /**
     * Read from the session in onCreateView; when it is null, getValue uses EU strings and
     * manageTemperature shows Celsius.
     */
    private MyCarObjBean myCarObj;

    public HomeLevelsFragment() { }
    
    public static HomeLevelsFragment newInstance(final VehicleStatus vehicleStatus, final boolean ucSectionVisible) {

        final HomeLevelsFragment fragment = new HomeLevelsFragment();
        final Bundle args = new Bundle();

        // Only a non-null status is stored, so onCreateView then reads null for this key.
        if (vehicleStatus != null) {
            args.putParcelable(ARG_VEHICLE_STATUS, vehicleStatus);
        }

        // Always stored, so a fragment built here never falls back to the default of true in
        // onCreateView.
        args.putBoolean(ARG_UC_ONLY, ucSectionVisible);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof LevelsActivity) {
            levelsActivity = (LevelsActivity) context;
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {

        VehicleStatus vehicleStatus = null;
        // True is the default only when there are no arguments at all; arguments lacking the key
        // would make getBoolean return false.
        boolean ucSectionVisible = true;

        final Bundle bundle = getArguments();

        if (bundle != null) {
            vehicleStatus = (VehicleStatus) bundle.getParcelable(ARG_VEHICLE_STATUS);
            ucSectionVisible = bundle.getBoolean(ARG_UC_ONLY);
        }

        final HashMap<String, Object> session = SessionBean.getInstance().getSession();
        VehicleLiveStatusBean vehicleLiveStatus = null;

        if (session != null) {
            vehicleLiveStatus = (VehicleLiveStatusBean)
                session.get("VEHICLE_LIVE_STATUS");
            myCarObj = (MyCarObjBean) session.get("MY_CAR_OBJ");
        }
        // The root view and the three indicator fields must be set before manageView below, which
        // writes into them.
        homeLevelsView = inflater.inflate(R.layout.mycar_home_levels, container, false);
        levelBatteryIndicator = (LinearLayout) homeLevelsView.findViewById(R.id.level_battery_indicator);
        levelFuelIndicator = (LinearLayout) homeLevelsView.findViewById(R.id.level_fuel_indicator);
        tempValue = (TextView) homeLevelsView.findViewById(R.id.temperature_value);
        // A null car object passes a null model code to the check.
        boolean isCCANVehicleTyrePressure = ModelCodes.isCCANVehicleTyrePressure(myCarObj == null ? null : myCarObj.getModelCode());
        if (ucSectionVisible) {
            // Show the wheels indicator only when the model has no CCAN tyre pressure
            try {
                // A missing container makes findViewById return null, and the resulting exception
                // is caught below, leaving visibility as inflated.
                if (!isCCANVehicleTyrePressure) {
                    homeLevelsView.findViewById(R.id.level_wheels_general_indicator_container).setVisibility(View.VISIBLE);
                }else{
                    homeLevelsView.findViewById(R.id.level_wheels_general_indicator_container).setVisibility(View.GONE);
                }
            }catch (Exception e){

            }


        } else {
            // Outside the UC section, hide the top level bar and the fuel level for non-CCAN models
            if(!isCCANVehicleTyrePressure){
                // In this branch both views are dereferenced, so the layout must contain them.
                LinearLayout linearLevelView = (LinearLayout) homeLevelsView.findViewById(R.id.linear_layout_top);
                RelativeLayout levelFuelview = (RelativeLayout) homeLevelsView.findViewById(R.id.layout_fuel_level);
                linearLevelView.setVisibility(View.GONE);
                levelFuelview.setVisibility(View.GONE);
            }
        }

        List<SignalBean> listLevels = null;
        List<SignalBean> listSignals = null;

        if (vehicleLiveStatus != null) {
            listLevels = vehicleLiveStatus.getLevels();
            listSignals = vehicleLiveStatus.getSignals();
        }

        // Draws the initial state during view creation; the arguments' VehicleStatus is used only
        // here, and later redraws take the status from events.
        this.manageView(listLevels, listSignals, vehicleStatus);

        return homeLevelsView;
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if(levelsActivity!=null) {
            // Hands the inflated view to the host tab once the view exists.
            this.levelsActivity.homeLevelsTab(homeLevelsView);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Observing only between onResume and onPause keeps update from redrawing a paused
        // fragment.
        SessionBean.getInstance().addObserver(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        SessionBean.getInstance().deleteObserver(this);
    }

    /**
     * @param signalBean bean in question.
     * @return float
     */
    private float getValue(final SignalBean signalBean) {

        // Returns Float.NEGATIVE_INFINITY as a "not reported" marker for a null bean, an empty EU
        // string, a null chosen string or text that does not parse. Example: with unit 0 and
        // valueEU "12.5", the result is 12.5; with another unit and valueUSA "", the parse fails
        // and the marker is returned.
        if (signalBean != null && signalBean.getValueEU() != null
                && signalBean.getValueEU().length() > 0) {
            final String value = (myCarObj == null || myCarObj.getGeneralUnitMeasuremen() == Constants.GENERAL_UNIT_MEASUREMENT_0) ? signalBean.getValueEU() : signalBean.getValueUSA();
            if (value != null) {
                try {
                    return Float.parseFloat(value);
                } catch (NumberFormatException e) {
                    // not a number: treated as not reported
                }
            }
        }

        return Float.NEGATIVE_INFINITY;
    }

    /**
     * Load and manage all UI elements within this tab.
     *
     * @param levels List of levels.
     * @param vehicleStatus Vehicle status.
     */
    private void manageView(final List<SignalBean> levels, final List<SignalBean> signlList,
        final VehicleStatus vehicleStatus) {

        // Cleared first because manageBullets adds five new bullets per call; without this, each
        // redraw would append another row.
        if(levelBatteryIndicator != null) {
            this.levelBatteryIndicator.removeAllViews();
        }

        if (levelFuelIndicator != null) {
            this.levelFuelIndicator.removeAllViews();
        }

        // NEGATIVE_INFINITY marks a temperature that was not reported; a status of 0 lets
        // manageTemperature draw.
        float temperatureF  = Float.NEGATIVE_INFINITY;
        float temperatureC  = Float.NEGATIVE_INFINITY;
        int temperatureStatus = 0;

        if (levels != null) {

            // When the list is non-null but lacks FULVL or BATVL, that row stays empty after the
            // clearing above.
            for (final SignalBean levelBean : levels) {

                if (levelBean.getSignalCode().equalsIgnoreCase("ETCEL")) {
                    temperatureC = getValue(levelBean);

                } else if (levelBean.getSignalCode().equalsIgnoreCase("ETFAH")) {
                    temperatureF = getValue(levelBean);

                } else if (levelBean.getSignalCode().equalsIgnoreCase("ETEMF")) {
                    // A missing value here is NEGATIVE_INFINITY, whose int cast is
                    // Integer.MIN_VALUE, so the temperature is still drawn.
                    temperatureStatus = (int) getValue(levelBean);

                } else if (levelBean.getSignalCode().equalsIgnoreCase("FULVL")) {
                    manageFuelLevel(levelBean, vehicleStatus);

                } else if (levelBean.getSignalCode().equalsIgnoreCase("BATVL")) {
                    manageBatteryLevel(levelBean, vehicleStatus);
                }
            }

        } else {
            // Battery is filled also starting from vehicle status, if signal is null
            manageBatteryLevel(null, vehicleStatus);

            // With no level list, both rows are built from vehicleStatus alone, passing a null
            // signal.
            manageFuelLevel(null, vehicleStatus);
        }

        // An external temperature reported by the vehicle replaces the ETCEL value as the Celsius
        // reading.
        if (vehicleStatus != null && vehicleStatus.getExternalTemperature() != Double.NEGATIVE_INFINITY) {
            temperatureC = (float)vehicleStatus.getExternalTemperature();
        }

        manageTemperature(temperatureC, temperatureF, temperatureStatus);

        final ImageView wheelLevelIndicatorView = (ImageView) homeLevelsView.findViewById(R.id.level_wheels_indicator);

        if (wheelLevelIndicatorView != null) {
            // Starts dark grey, so the no-data bullet stays unless a signal or the Tyre data below
            // changes it.
            wheelLevelIndicatorView.setImageResource(R.drawable.mycar_tire_pressure_bullet_dark_grey);

            if (signlList != null) {

                for (final SignalBean signalBean : signlList) {

                    // Only the first signal with this code counts: "OFF" gives green, "ON" gives
                    // red, and any other value keeps grey.
                    if (signalBean.getSignalCode().equalsIgnoreCase("011.010.2")) {

                        if (signalBean.getValueEU().equalsIgnoreCase("OFF")) {
                            wheelLevelIndicatorView.setImageResource(R.drawable.mycar_tire_pressure_bullet_green);

                        } else if (signalBean.getValueEU().equalsIgnoreCase("ON")) {
                            wheelLevelIndicatorView.setImageResource(R.drawable.mycar_tire_pressure_bullet_red);
                        }

                        break;
                    }
                }
            }

            if (vehicleStatus != null && vehicleStatus.getTyre() != null) {

                // With no active fail, the Tyre data overrides the signal-based colour, judged on
                // the front-left wheel only; with an active fail, the signal colour stays.
                if (vehicleStatus.getTyre().getTyreFailStatus() == Tyre.FAIL_NOT_ACTIVE) {
                    int wheelStatus = vehicleStatus.getTyre().getFrontLeft();

                    if (wheelStatus == Tyre.NORMAL_TYRE_PRESSURE) {
                        wheelLevelIndicatorView.setImageResource(R.drawable.mycar_tire_pressure_bullet_green);

                    } else if (wheelStatus == Tyre.SENSOR_MISSING) {
                        wheelLevelIndicatorView.setImageResource(R.drawable.mycar_tire_pressure_bullet_dark_grey);

                    } else {
                        wheelLevelIndicatorView.setImageResource(R.drawable.mycar_tire_pressure_bullet_red);
                    }
                }
            }
        }
    }

    /**
     *  @param temperatureC     Temperature C.
     * @param temperatureF     Temperature F.
     * @param temperatureStatus Temperature status.
     */
    private void manageTemperature(final float temperatureC, final float temperatureF,
        final int temperatureStatus) {

        // A status of 1 or more leaves the text as it was.
        if (temperatureStatus < 1) {

            // A missing car object or unit 0 shows Celsius, any other unit Fahrenheit. The value in the wanted
            // unit is preferred, then a conversion from the other unit, then "not available".
            if (myCarObj == null || myCarObj.getGeneralUnitMeasuremen() == Constants.GENERAL_UNIT_MEASUREMENT_0) {
                if (temperatureC == Float.NEGATIVE_INFINITY) {

                    if (temperatureF != Float.NEGATIVE_INFINITY) {
                        // Example: with unit 0, no Celsius value and 50 in Fahrenheit, the text is
                        // convertTempFtoC(50) followed by the degree string.
                        tempValue.setText(Utils.convertTempFtoC(temperatureF)
                            + this.getResources().getString(R.string.mycar_degree));

                    } else {
                        tempValue.setText(this.getResources()
                            .getString(R.string.mycar_not_available));
                    }

                } else {
                    // String.valueOf prints the float as is, so a reading of 21 shows as "21.0"
                    // before the degree string.
                    tempValue.setText(String.valueOf(temperatureC) + this.getResources()
                        .getString(R.string.mycar_degree));
                }

            } else {
                if (temperatureF == Float.NEGATIVE_INFINITY) {

                    if (temperatureC != Float.NEGATIVE_INFINITY) {
                        tempValue.setText(Utils.convertTempCtoF(temperatureC)
                            + this.getResources().getString(R.string.mycar_fahrenheit));

                    } else {
                        tempValue.setText(this.getResources(). getString(R.string
                            .mycar_not_available));
                    }

                } else {
                    tempValue.setText(String.valueOf(temperatureF) + this.getResources()
                        .getString(R.string.mycar_fahrenheit));
                }
            }
        }
    }

    /**
     * method for load the indicator battery level.
     */
    private void manageBatteryLevel(final SignalBean signalBean, final VehicleStatus vehicleStatus) {
        float value;

        // The vehicle's battery value is preferred over the signal; a value missing from both
        // becomes 0.
        if (vehicleStatus != null && vehicleStatus.getBattery() != Double.NEGATIVE_INFINITY) {
            value = (float)vehicleStatus.getBattery();

        } else {
            value = getValue(signalBean);
        }

        if (value == Double.NEGATIVE_INFINITY) {
            value = 0;
        }
        // Dividing by 4 maps the value onto bullet indexes: 12 gives 3.0, so indexes 0 to 3 are
        // active and 4 of the 5 bullets light; even 0 lights index 0.
        value = value / 4.0F;

        for (int i = 0; i < 5; i++) {
            this.manageBullets(i, value, this.levelBatteryIndicator);
        }
    }

    /**
     * method for load the indicator fuel level.
     */
    private void manageFuelLevel(final SignalBean signalBean, final VehicleStatus vehicleStatus) {
        float value;

        if (vehicleStatus != null && vehicleStatus.getFuelLevel() != Double.NEGATIVE_INFINITY) {
            // The vehicle reports a fraction from 0.0 to 1.0, scaled here to a percentage; a
            // signal value is taken as a percentage already.
            value = ((float)vehicleStatus.getFuelLevel()) * 100; // 0.0 --> 1.0

        } else {
            value = getValue(signalBean);
        }

        final float index = 20; // 20%
        int fuelLevel = 0;

        // A missing value or one above 100 gives level 0. Otherwise the value is cut into 20%
        // steps: 55 gives 2, lighting indexes 0 to 2, and 100 gives 5, lighting all five.
        if (value != Double.NEGATIVE_INFINITY && !(value > 100)) {
            fuelLevel = (int)(value / index);

        }

        for (int i = 0; i < 5; i++) {
            this.manageBullets(i, (float) fuelLevel, this.levelFuelIndicator);
        }
    }

    /**
     * Load bullets.
     *
     * @param index Position.
     * @param actualValue Value.
     * @param container Container.
     */
    public void manageBullets(final int index, final float actualValue,
        final LinearLayout container) {
        // Needs the fragment attached, since getActivity() is dereferenced for the view and both
        // size conversions.
        final ImageView imageView = new ImageView(getActivity().getApplicationContext());
        final int width = 15;
        final int height = 15;
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Utils.getDip(getActivity().getApplicationContext(), width),
            Utils.getDip(getActivity().getApplicationContext(), height));
        // Only width and height go through Utils.getDip; the right margin is passed as a raw
        // value.
        params.setMargins(0, 0, 2, 0);
        imageView.setLayoutParams(params);

        // The comparison is inclusive, so a value of 2.5 lights indexes 0, 1 and 2.
        if (index <= actualValue) {
            imageView.setImageResource(R.drawable.mycar_level_bullet_active);
        } else {
            imageView.setImageResource(R.drawable.mycar_level_bullet_unactive);
        }

        // Bullets are appended in call order, so callers pass indexes 0 to 4 in sequence to fill
        // the row left to right.
        container.addView(imageView);
    }

    @Override
    public void refreshView(final List<SignalBean> levels, final List<SignalBean> signlList,
                            final MyCarLastEvent vhMyCarLastEvent) {

        VehicleStatus vehicleStatus = null;

        if (vhMyCarLastEvent != null) {
            vehicleStatus = vhMyCarLastEvent.getVehicleStatus();
        }

        // A null event gives a null vehicleStatus, so only the passed lists drive the redraw.
        this.manageView(levels, signlList, vehicleStatus);
    }

    @Override
    public void update(Observable o, Object arg) {

        // An event carries only the vehicle status, so the level and signal lists are read again
        // from the session on every notification.
        if(o == SessionBean.getInstance() && arg instanceof MyCarLastEvent) {
            List<SignalBean> listLevels = null;
            List<SignalBean> listSignals = null;

            final HashMap<String, Object> session = SessionBean.getInstance().getSession();

            if (session != null) {
                final VehicleLiveStatusBean vehicleLiveStatus = (VehicleLiveStatusBean)
                        session.get("VEHICLE_LIVE_STATUS");

                if (vehicleLiveStatus != null) {
                    listLevels = vehicleLiveStatus.getLevels();
                    listSignals = vehicleLiveStatus.getSignals();
                }
            }

            manageView(listLevels, listSignals, ((MyCarLastEvent) arg).getVehicleStatus());
        }
    }
}
