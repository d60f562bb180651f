/*
 * Shows one performance metric, chosen by keyName, as two concentric circular progress bars plus a
 * value label. The fragment observes the default BackendController and recomputes through
 * updateGap on the UI thread when a "REQUEST_RETRIEVE_GAUGES" operation arrives. updateGap reads
 * the current session from DataManager and, when a session id argument is given, a comparison
 * session from Realm. It then parses best and last values through PerformanceUtils and sets ring
 * progress, label text and button state. homeMode picks between showing the gap label and showing
 * the subtitle plus a button that calls launchNewIntent; it can be set before the view exists or
 * later through setHomeMode.
 */
package com.torlelor.gskill.progressbar;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.torlelor.common.gskModel.Data;
import com.torlelor.common.gskModel.UserVinCouple;
import com.torlelor.common.util.SettingsManager;
import com.torlelor.gskill.backend.BackendController;
import com.torlelor.gskill.chart.CircularProgressBar;
import com.torlelor.gskill.data.DataManager;
import com.torlelor.gskill.fragments.FragmentBase;
import com.torlelor.gskill.utils.PerformanceUtils;
import com.torlelor.uc.R;
import com.torlelor.uc.customViews.SingleClickListener;
import com.torlelor.uc.utils.Functions;

import java.util.Observable;
import java.util.Observer;

public class FragmentProgressBarBase extends FragmentBase implements Observer {

    /********************************************** CONSTANTS ************************************************/
    private static final int MAX_VALUE_PROGRESS = 1000;

    /********************************************** DATA ************************************************/
    private String keyName;
    /**
     * Object id of a comparison UserVinCouple, taken from the "PROFILE_SESSION_KEY" argument; when
     * it is empty only the current session is used.
     */
    private String sessionID;

    /********************************************** VIEW ************************************************/
    private TextView gap;
    private TextView subTitle;
    private TextView value;
    private CircularProgressBar outerProgress;
    private CircularProgressBar innerProgress;
    private Button mainButton;

    // Mode: true -> home
    private boolean homeMode = true;

    /**
     * Set by updateGap to true when Data for keyName was found in the session; in home mode it
     * keeps the main button enabled.
     */
    private boolean updated = false;

    /********************************************** METHODS ************************************************/
    public FragmentProgressBarBase() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.gskills_fragment_progress_bar, container, false);

        // Registers for backend operation notifications; the registration is removed in
        // onDestroyView.
        BackendController.defaultController().addObserver(this);

        //Get params
        if (getArguments() != null) {
            sessionID = getArguments().getString("PROFILE_SESSION_KEY");
        }

        //Find elements
        gap = rootView.findViewById(R.id.gap);
        value = rootView.findViewById(R.id.value);
        subTitle = rootView.findViewById(R.id.subtitle);
        outerProgress = rootView.findViewById(R.id.outer_proress);
        innerProgress = rootView.findViewById(R.id.inner_proress);
        mainButton = rootView.findViewById(R.id.container);

        // Both rings start full, so they show complete circles before any data is applied.
        innerProgress.setMax(MAX_VALUE_PROGRESS);
        outerProgress.setMax(MAX_VALUE_PROGRESS);

        innerProgress.setProgress(MAX_VALUE_PROGRESS);
        outerProgress.setProgress(MAX_VALUE_PROGRESS);

        // homeMode defaults to true, so "torque" is preset here; in the other mode keyName stays
        // null until setKeyName, and the updateGap call below does nothing.
        if (homeMode) {
            keyName = "torque";
            gap.setVisibility(View.GONE);
            mainButton.setOnClickListener(new SingleClickListener(100) {
                @Override
                public void onSingleClick(View v) {
                    launchNewIntent(getString(R.string.gskills_data).toUpperCase(), false, false, 4);
                }
            });
        } else {
            gap.setVisibility(View.VISIBLE);
            subTitle.setVisibility(View.GONE);
            mainButton.setVisibility(View.GONE);
        }

        BackendController.defaultController().addObserver(this);
        // Initial fill without animation, using whatever data is already stored.
        updateGap(false);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Unregisters so backend notifications stop reaching this fragment once its views are
        // gone.
        BackendController.defaultController().deleteObserver(this);
        super.onDestroyView();
    }

    /**
     * Stores the mode and, if the view already exists, applies visibility and the click listener
     * at once; without a view, onCreateView applies the mode later. keyName is not changed here.
     */
    public void setHomeMode(boolean homeMode) {
        this.homeMode = homeMode;

        if (getView() != null) {
            if (homeMode) {
                gap.setVisibility(View.GONE);
                subTitle.setVisibility(View.VISIBLE);
                mainButton.setVisibility(View.VISIBLE);
                mainButton.setOnClickListener(new SingleClickListener(100) {
                    @Override
                    public void onSingleClick(View v) {
                        launchNewIntent(getString(R.string.gskills_data).toUpperCase(), false, false, 4);
                    }
                });
            } else {
                gap.setVisibility(View.VISIBLE);
                subTitle.setVisibility(View.GONE);
                mainButton.setVisibility(View.GONE);
                mainButton.setOnClickListener(null);
            }
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // Ignores notifications once the activity is gone or finishing; data must be exactly of
        // class Operation and a metric key must be set.
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (data != null && data.getClass().equals(BackendController.Operation.class) && !Functions.stringIsNullOrEmpty(keyName)) {
                BackendController.Operation operation = (BackendController.Operation) data;

                if (Functions.stringsAreEquals(operation.getOperationName(), "REQUEST_RETRIEVE_GAUGES")) {

                    // Notifications can arrive on any thread, so the view changes are posted to
                    // the UI thread.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateGap(true);
                        }
                    });
                }
            }
        }
    }

    private void updateGap(boolean animate) {

        if (value != null && keyName != null) {


            // For "hp" (any case) the engine unit setting is compared with KV, otherwise the
            // general unit setting with GALLON_MILE_F; after the inversion below, the flag is true
            // when that unit is not selected, and it is passed to every parse and format call.
            boolean auxValueIsActive = !keyName.equalsIgnoreCase("hp") ? (SettingsManager.getGeneralUnitMeasurement(getActivity()) == SettingsManager.UNIT_MEASUREMENT_GENERAL_GALLON_MILE_F) : (SettingsManager.getEngineUnitMeasurement(getActivity()) == SettingsManager.UNIT_MEASUREMENT_ENGINE_KV);

            auxValueIsActive = !auxValueIsActive;

            boolean proceed = false;

            // Current session; without it, or without its data list, nothing below runs and the
            // views keep their previous state.
            UserVinCouple session = DataManager.getDefaultManager().getSession(getDefaultRealm());

            // Comparison
            UserVinCouple comparisonSession = null;
            if (!Functions.stringIsNullOrEmpty(this.sessionID)) {
                // Comparison session is looked up by objectID in the fragment's default Realm.
                comparisonSession = this.getDefaultRealm().where(UserVinCouple.class).equalTo("objectID", this.sessionID).findFirst();
            }

            if (session != null && session.getDatas() != null) {
                Data sessionData = session.getDatas().where().equalTo("name", keyName).findFirst();
                Data comparisonData = null;
                if (comparisonSession != null) {
                    comparisonData = comparisonSession.getDatas().where().equalTo("name", keyName).findFirst();
                }

                float bestValue = 0;
                float sessionValue = 0;
                try {
                    // Without a comparison, bestValue is the absolute best and sessionValue the
                    // absolute last; if parsing throws, the catch keeps the values already
                    // assigned, 0 by default.
                    bestValue = Math.abs(PerformanceUtils.parseFloat(sessionData.getBest(), keyName, auxValueIsActive));
                    if (comparisonData == null) {
                        sessionValue = Math.abs(PerformanceUtils.parseFloat(sessionData.getLast(), keyName, auxValueIsActive));
                    }


                    // With a comparison, both bests are compared: for MIN metrics bestValue is the
                    // smaller and sessionValue the larger, otherwise the reverse; e.g. MIN with
                    // 5.2 and 4.8 gives bestValue 4.8 and sessionValue 5.2.
                    if (comparisonSession != null && comparisonData != null) {
                        if (PerformanceUtils.PERFORMANCES_TOP_VALUE_TYPE.get(keyName) == PerformanceUtils.TOP_VALUE_TYPE.MIN) {
                            bestValue = Math.min(Math.abs(PerformanceUtils.parseFloat(sessionData.getBest(), keyName, auxValueIsActive)), Math.abs(PerformanceUtils.parseFloat(comparisonData.getBest(), keyName, auxValueIsActive)));
                            sessionValue = Math.max(Math.abs(PerformanceUtils.parseFloat(sessionData.getBest(), keyName, auxValueIsActive)), Math.abs(PerformanceUtils.parseFloat(comparisonData.getBest(), keyName, auxValueIsActive)));
                        } else {
                            bestValue = Math.max(Math.abs(PerformanceUtils.parseFloat(sessionData.getBest(), keyName, auxValueIsActive)), Math.abs(PerformanceUtils.parseFloat(comparisonData.getBest(), keyName, auxValueIsActive)));
                            sessionValue = Math.min(Math.abs(PerformanceUtils.parseFloat(sessionData.getBest(), keyName, auxValueIsActive)), Math.abs(PerformanceUtils.parseFloat(comparisonData.getBest(), keyName, auxValueIsActive)));
                        }
                    }

                } catch (Exception e) {

                }

                // Absolute difference of the two values, whichever is larger; with 4.8 and 5.2 it
                // is 0.4.
                float sessionGap = Math.max(bestValue, sessionValue) - Math.min(bestValue, sessionValue);

                // Without a comparison, proceed needs both best and last strings; with a
                // comparison session, this result is replaced by whether both best strings are
                // present.
                if (sessionData != null) {
                    if (!Functions.stringIsNullOrEmpty(sessionData.getBest()) && !Functions.stringIsNullOrEmpty(sessionData.getLast())) {
                        proceed = true;
                    }

                    if (comparisonSession != null) {
                        if (!Functions.stringIsNullOrEmpty(sessionData.getBest()) && comparisonData != null && !Functions.stringIsNullOrEmpty(comparisonData.getBest())) {
                            proceed = true;
                        } else {
                            proceed = false;
                        }
                    }
                }

                // For MIN metrics the outer ring stays full and the computed value goes to the
                // inner ring, as 1000 minus the gap's share of the larger value: 0.4 / 5.2 * 1000
                // rounds to 77, giving 923.
                if (PerformanceUtils.PERFORMANCES_TOP_VALUE_TYPE.get(keyName) == PerformanceUtils.TOP_VALUE_TYPE.MIN) {
                    float maxValue = Math.max(bestValue, sessionValue);
                    int outerProgressie;
                    int innerProgressie;

                    // A failed data check or a zero gap leaves the ring full.
                    if (proceed && sessionGap != 0) {
                        if (maxValue != 0) {
                            outerProgressie = MAX_VALUE_PROGRESS - Math.round((sessionGap / maxValue) * 1000);
                        } else {
                            outerProgressie = 0;
                        }
                    } else {
                        outerProgressie = MAX_VALUE_PROGRESS;
                    }
                    innerProgressie = MAX_VALUE_PROGRESS;

                    // Animates the "progress" property from its current value over 300 ms; equal
                    // values fill both rings.
                    if (animate) {
                        if (sessionValue != bestValue) {
                            ObjectAnimator.ofInt(outerProgress, "progress", MAX_VALUE_PROGRESS).setDuration(300).start();
                            ObjectAnimator.ofInt(innerProgress, "progress", outerProgressie).setDuration(300).start();
                        } else {
                            ObjectAnimator.ofInt(outerProgress, "progress", MAX_VALUE_PROGRESS).setDuration(300).start();
                            ObjectAnimator.ofInt(innerProgress, "progress", innerProgressie).setDuration(300).start();
                        }
                    } else {
                        if (sessionValue != bestValue) {
                            outerProgress.setProgress(MAX_VALUE_PROGRESS);
                            innerProgress.setProgress(outerProgressie);
                        } else {
                            innerProgress.setProgress(MAX_VALUE_PROGRESS);
                            outerProgress.setProgress(MAX_VALUE_PROGRESS);
                        }
                    }
                } else {
                    // For other metrics the inner ring stays full and the outer shows sessionValue
                    // as a share of the larger value: best 200 and session 150 give 0.75, so 750.
                    float maxValue = Math.max(bestValue, sessionValue);

                    int outerProgressie;
                    int innerProgressie;

                    if (proceed && sessionGap != 0) {
                        if (maxValue != 0) {
                            outerProgressie = Math.round((sessionValue / Math.max(bestValue, sessionValue)) * MAX_VALUE_PROGRESS);
                        } else {
                            outerProgressie = 0;
                        }
                    } else {
                        outerProgressie = MAX_VALUE_PROGRESS;
                    }
                    innerProgressie = MAX_VALUE_PROGRESS;

                    if (animate) {
                        if (sessionValue != bestValue) {
                            ObjectAnimator.ofInt(innerProgress, "progress", MAX_VALUE_PROGRESS).setDuration(300).start();
                            ObjectAnimator.ofInt(outerProgress, "progress", outerProgressie).setDuration(300).start();
                        } else {
                            ObjectAnimator.ofInt(innerProgress, "progress", MAX_VALUE_PROGRESS).setDuration(300).start();
                            ObjectAnimator.ofInt(outerProgress, "progress", MAX_VALUE_PROGRESS).setDuration(300).start();
                        }
                    } else {
                        if (sessionValue != bestValue) {
                            innerProgress.setProgress(MAX_VALUE_PROGRESS);
                            outerProgress.setProgress(outerProgressie);
                        } else {
                            innerProgress.setProgress(MAX_VALUE_PROGRESS);
                            outerProgress.setProgress(MAX_VALUE_PROGRESS);
                        }
                    }
                }

                // The label shows the formatted gap, or "--" when the data check failed or no Data
                // exists for the key.
                if (sessionData != null) {

                    if (proceed) {
                        value.setText(PerformanceUtils.formatValue(sessionGap + "", keyName, auxValueIsActive, false));
                    } else {
                        value.setText("--");
                    }
                    updated = true;

                } else {
                    value.setText("--");
                    updated = false;
                }


                // Home mode overwrites the gap label with the session value itself when the data
                // check passed, otherwise it keeps "--".
                if (homeMode) {
                    if (proceed) {
                        value.setText(PerformanceUtils.formatValue(sessionValue + "", keyName, auxValueIsActive, false));
                    }

                    // The button is enabled when the session has a timer gauge and any data, or
                    // when Data for the key was found; otherwise it is disabled.
                    if ((session.isTimerGaugeAvailable() && session.getDatas().size() > 0) || updated) {
                        if (!mainButton.isEnabled()) {
                            mainButton.setEnabled(true);
                        }
                    } else {
                        mainButton.setEnabled(false);
                    }
                }
            }
        }
    }

    public String getKeyName() {
        return keyName;
    }

    /**
     * Switching the metric recomputes at once; pass animate true to move the rings smoothly.
     */
    public void setKeyName(String keyName, boolean animate) {
        this.keyName = keyName;
        updateGap(animate);
    }

    public boolean isUpdated() {
        return updated;
    }

    /**
     * Only stores the flag; the next updateGap call sets it again from the data.
     */
    public void setUpdated(boolean updated) {
        this.updated = updated;
    }

}
