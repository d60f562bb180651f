/*
 * Shows the pressure state of the four tyres on the layout mycar_tire_pressure_levels, each as a
 * text label plus a bullet image. On resume it reads the SessionBean session: if a live status
 * bean is stored, it walks that bean's signals and sets each wheel from the matching signal code,
 * letting the last event's Tyre data override the signal value. Otherwise it draws all four wheels
 * straight from the Tyre data. While resumed it observes SessionBean and redraws from the Tyre
 * data of each new MyCarLastEvent. refreshView lets a host push a fresh signal list through the
 * same signal path.
 */
package com.torlelor.uc.mycar.ui.livestatus.level;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.torlelor.uc.mycar.R;
import com.torlelor.uc.mycar.SessionBean;
import com.torlelor.uc.mycar.dto.SignalBean;
import com.torlelor.uc.mycar.dto.VehicleLiveStatusBean;
import com.torlelor.uc.mycar.integration.MyCarObjBean;
import com.torlelor.uc.mycar.models.MyCarLastEvent;
import com.torlelor.uc.mycar.models.Tyre;
import com.torlelor.uc.mycar.models.VehicleStatus;
import com.torlelor.uc.mycar.utils.Constants;

import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class DetailLevelsFragment extends Fragment implements LevelsFragmentInterface, Observer{

    /**
     * Car object read from the session once in onCreate; it picks which unit string of a signal is
     * parsed, and when it is null the EU value is used.
     */
    private MyCarObjBean mMyCarObj;
    /**
     * Inflated root, set in onCreateView; the populate methods check it, so calls made before the
     * view exists draw nothing.
     */
    private View mView;

    public static DetailLevelsFragment newInstance(final VehicleStatus vehicleStatus) {

        // No arguments are set; what is shown comes from the session in onResume, from observer
        // updates and from refreshView.
        final DetailLevelsFragment fragment = new DetailLevelsFragment();

        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final HashMap<String, Object> session = SessionBean.getInstance().getSession();

        if (session != null) {
            // Stays null when the session is null or has no entry under this key, which later
            // means EU strings are parsed.
            mMyCarObj = (MyCarObjBean) session.get("MY_CAR_OBJ");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
        @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept so that later populate calls can look up the wheel views; nothing is drawn at this
        // point.
        mView = inflater.inflate(R.layout.mycar_tire_pressure_levels, container, false);

        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered here and removed in onPause, so update only redraws while the fragment is
        // resumed.
        SessionBean.getInstance().addObserver(this);
        VehicleStatus vehicleStatus = null;
        final MyCarLastEvent globalEvent = SessionBean.getInstance().getMyCarLastEvent();

        if(globalEvent!=null) {
            // The last event supplies the Tyre data that either overrides the signal values or
            // feeds the gap filler below.
            vehicleStatus = SessionBean.getInstance().getMyCarLastEvent().getVehicleStatus();
        }

        final HashMap<String, Object> session = SessionBean.getInstance().getSession();
        VehicleLiveStatusBean vehicleLiveStatus = null;

        if (session != null) {
            vehicleLiveStatus = (VehicleLiveStatusBean)
                session.get("VEHICLE_LIVE_STATUS");

        }

        // Live signals take priority, and the gap filler runs only when no live status is stored;
        // with neither a live status nor a vehicle status, nothing is drawn and the layout stays
        // as inflated.
        if (vehicleLiveStatus != null) {
            populateWheelDetailView(vehicleLiveStatus.getSignals(), vehicleStatus);

        } else if (vehicleStatus != null) {
            populateWheelDetailGapFiller(vehicleStatus);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with addObserver in onResume; without it, the SessionBean singleton would keep
        // calling update on a fragment that is no longer resumed.
        SessionBean.getInstance().deleteObserver(this);
    }

    /**
     * Populate wheel views.
     *
     * @param signals Signals.
     * @param vehicleStatus Vehicle status.
     */
    private void populateWheelDetailView(final List<SignalBean> signals, VehicleStatus vehicleStatus) {

        // A null list draws nothing. Each signal is handled on its own, so when a list holds two
        // signals for one wheel, the later one sets the final state.
        if (signals != null) {

            for (final SignalBean signal : signals) {

               populateWheelDetailViewBySignal(signal, vehicleStatus);
            }
        }
    }

    /**
     * Populate by signal.
     *
     * @param signal Signal.
     * @param vehicleStatus Vehicle Status.
     */
    private void populateWheelDetailViewBySignal(final SignalBean signal,
        final VehicleStatus vehicleStatus) {

        // Signals with any other code are ignored; this guard also means exactly one branch below
        // assigns both views before setWheelStatus is called.
        if (signal.getSignalCode().equalsIgnoreCase("ISLHF")
            || signal.getSignalCode().equalsIgnoreCase("ISLHR")
            || signal.getSignalCode().equalsIgnoreCase("ISRHF")
            || signal.getSignalCode().equalsIgnoreCase("ISRHR")) {
            float valueFloat = 0;

            if (mView != null) {

                // The EU value is checked for presence, and then the chosen value. A missing car
                // object or a unit setting of 0 parses the EU value and any other setting parses
                // the USA value. Without a value, the status starts at 0 (no error).
                if (signal.getValueEU() != null && signal.getValueEU().length() > 0) {
                    String value = (mMyCarObj == null || mMyCarObj.getGeneralUnitMeasuremen() == Constants.GENERAL_UNIT_MEASUREMENT_0) ?
                        signal.getValueEU() : signal.getValueUSA();
                    if (value != null && value.length() > 0) {
                        // A non-numeric string makes parseFloat throw NumberFormatException, which
                        // is not caught in this method.
                        valueFloat = Float.parseFloat(value);
                    }

                }

                TextView wheelsTextView = null;
                ImageView imageView = null;

                // A tyre status of 4 (no data) keeps the signal value; a tyre failure forces 4
                if (signal.getSignalCode().equalsIgnoreCase("ISLHF")) {
                    wheelsTextView = (TextView) mView.findViewById(R.id.left_front_tire_value);
                    imageView = (ImageView) mView.findViewById(R.id.image_left_pressure_tire);

                    // With a null status or a null Tyre, the parsed signal value is used
                    // unchanged; the three wheels below repeat this rule, each with its own
                    // getter.
                    if (vehicleStatus != null && vehicleStatus.getTyre() != null
                            && vehicleStatus.getTyre().getFrontLeft() != Tyre.SENSOR_MISSING) {
                        if (vehicleStatus.getTyre().getTyreFailStatus() != Tyre.FAIL_NOT_ACTIVE) {
                            valueFloat = Tyre.SENSOR_MISSING;
                        } else {
                            valueFloat = vehicleStatus.getTyre().getFrontLeft();
                        }
                    }

                } else if (signal.getSignalCode().equalsIgnoreCase("ISRHF")) {
                    wheelsTextView = (TextView) mView.findViewById(R.id.right_front_tire_value);
                    imageView = (ImageView) mView.findViewById(R.id.image_right_pressure_tire);

                    if (vehicleStatus != null && vehicleStatus.getTyre() != null
                        && vehicleStatus.getTyre().getFrontRight() != Tyre.SENSOR_MISSING) {
                        if (vehicleStatus.getTyre().getTyreFailStatus() != Tyre.FAIL_NOT_ACTIVE) {
                            valueFloat = Tyre.SENSOR_MISSING;
                        } else {
                            valueFloat = vehicleStatus.getTyre().getFrontRight();
                        }
                    }

                } else if (signal.getSignalCode().equalsIgnoreCase("ISLHR")) {
                    wheelsTextView = (TextView) mView.findViewById(R.id.left_rear_tire_value);
                    imageView = (ImageView) mView.findViewById(R.id.image_left_rear_pressure_tire);

                    if (vehicleStatus != null && vehicleStatus.getTyre() != null
                            && vehicleStatus.getTyre().getRearLeft() != Tyre.SENSOR_MISSING) {
                        if (vehicleStatus.getTyre().getTyreFailStatus() != Tyre.FAIL_NOT_ACTIVE) {
                            valueFloat = Tyre.SENSOR_MISSING;
                        } else {
                            valueFloat = vehicleStatus.getTyre().getRearLeft();
                        }
                    }

                } else if (signal.getSignalCode().equalsIgnoreCase("ISRHR")) {
                    wheelsTextView = (TextView) mView.findViewById(R.id.right_rear_tire_value);
                    imageView = (ImageView) mView.findViewById(R.id.image_right_rear_pressure_tire);

                    if (vehicleStatus != null && vehicleStatus.getTyre() != null
                            && vehicleStatus.getTyre().getRearRight() != Tyre.SENSOR_MISSING) {
                        if (vehicleStatus.getTyre().getTyreFailStatus() != Tyre.FAIL_NOT_ACTIVE) {
                            valueFloat = Tyre.SENSOR_MISSING;
                        } else {
                            valueFloat = vehicleStatus.getTyre().getRearRight();
                        }
                    }
                }

                // The cast truncates toward zero, so a parsed "2.9" becomes status 2 before it is
                // matched against the Tyre constants.
                setWheelStatus (wheelsTextView, imageView, (int)valueFloat);
            }
        }
    }

    /**
     * Maps a status code to a label string and a bullet drawable on the given pair of views; both
     * views are dereferenced, so neither may be null.
     */
    private void setWheelStatus (TextView wheelsTextView, ImageView imageView, int wheelsStatus) {
        switch (wheelsStatus) {
            case Tyre.NORMAL_TYRE_PRESSURE: // no error
                wheelsTextView.setText(R.string.mycar_green_bullet_tire);
                imageView.setImageResource(R.drawable.mycar_tire_pressure_bullet_green);
                break;
            case Tyre.UNDER_INFLATED_TYRE: // low warning
                wheelsTextView.setText(R.string.mycar_yellow_bullet_tire);
                imageView.setImageResource(R.drawable.mycar_tire_pressure_bullet_yellow);
                break;

            case Tyre.SIGNIFICANTLY_UNDER_INFLATED_TYRE: // significant pressure loss
                wheelsTextView.setText(R.string.mycar_red_bullet_tire);
                imageView.setImageResource(R.drawable.mycar_tire_pressure_bullet_red);
                break;

            case Tyre.OVER_INFLATED_TYRE: // over inflated
                wheelsTextView.setText(R.string.mycar_over_red_bullet_tire);
                imageView.setImageResource(R.drawable.mycar_tire_pressure_bullet_red);
                break;

            case Tyre.SENSOR_MISSING: // no data
                wheelsTextView.setText(R.string.mycar_grey_bullet_tire);
                imageView.setImageResource(R.drawable.mycar_tire_pressure_bullet_dark_grey);
                break;

            // Any code outside the five constants gets the grey label with image resource 0, which
            // clears the ImageView.
            default:
                wheelsTextView.setText(R.string.mycar_grey_bullet_tire);
                imageView.setImageResource(0);
        }
    }

    /**
     * Populate view.
     * @param vehicleStatus Vehicle Status.
     */
    private void populateWheelDetailGapFiller(final VehicleStatus vehicleStatus) {

        // Does nothing before the view exists or when the status carries no Tyre.
        if (mView != null) {

            if (vehicleStatus != null && vehicleStatus.getTyre() != null) {
                boolean showNoData = false;

                // Any active fail status hides all four readings at once, drawing every wheel as
                // SENSOR_MISSING.
                if (vehicleStatus.getTyre().getTyreFailStatus() != Tyre.FAIL_NOT_ACTIVE) {
                    showNoData = true;
                }

                TextView frontLeftTextView = (TextView) mView.findViewById(R.id.left_front_tire_value);
                ImageView imageLeftFrontView = (ImageView) mView.findViewById(R.id.image_left_pressure_tire);
                // Unlike the signal path, a wheel value of SENSOR_MISSING is drawn here directly
                // as no data, and other values go to setWheelStatus unchanged.
                int front_left_value = showNoData ? Tyre.SENSOR_MISSING : vehicleStatus.getTyre().getFrontLeft();
                setWheelStatus (frontLeftTextView, imageLeftFrontView, front_left_value);

                TextView frontRightTextView = (TextView) mView.findViewById(R.id.right_front_tire_value);
                ImageView imageRightFrontView = (ImageView) mView.findViewById(R.id.image_right_pressure_tire);
                int front_right_value = showNoData ? Tyre.SENSOR_MISSING : vehicleStatus.getTyre().getFrontRight();
                setWheelStatus (frontRightTextView, imageRightFrontView, front_right_value);

                TextView leftRearTextView = (TextView) mView.findViewById(R.id.left_rear_tire_value);
                ImageView imageLeftRearView = (ImageView) mView.findViewById(R.id.image_left_rear_pressure_tire);
                int rear_left_value = showNoData ? Tyre.SENSOR_MISSING : vehicleStatus.getTyre().getRearLeft();
                setWheelStatus (leftRearTextView, imageLeftRearView, rear_left_value);

                TextView rearRightTextView = (TextView) mView.findViewById(R.id.right_rear_tire_value);
                ImageView imageRightRearView = (ImageView) mView.findViewById(R.id.image_right_rear_pressure_tire);
                int rear_right_value = showNoData ? Tyre.SENSOR_MISSING : vehicleStatus.getTyre().getRearRight();
                setWheelStatus (rearRightTextView, imageRightRearView, rear_right_value);
            }
        }
    }

    @Override
    public void refreshView(final List<SignalBean> levels, final List<SignalBean> signlList,
                            final MyCarLastEvent vhMyCarLastEvent) {

        // A null event leaves vehicleStatus null, so the signals alone set each wheel.
        VehicleStatus vehicleStatus = null;

        if (vhMyCarLastEvent != null) {
            vehicleStatus = vhMyCarLastEvent.getVehicleStatus();
        }

        // This view is drawn from signlList and the event's status; the levels list plays no part
        // here.
        this.populateWheelDetailView(signlList, vehicleStatus);
    }

    @Override
    public void update(Observable o, Object arg) {
        // Only notifications from the SessionBean singleton that carry a MyCarLastEvent redraw the
        // wheels, and they use the Tyre data alone, not the stored live signals.
        if(o == SessionBean.getInstance() && arg instanceof MyCarLastEvent) {
            populateWheelDetailGapFiller(((MyCarLastEvent) arg).getVehicleStatus());
        }
    }

}
