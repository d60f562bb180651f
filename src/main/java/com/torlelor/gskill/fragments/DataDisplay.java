/*
 * Shows one performance metric at a time for the current vehicle session, either as a progress
 * gauge fed from the session's stored Data or as a trend chart fed from stored Trend records, with
 * arrow buttons to step through a list of metric keys. onViewCreated picks the key list and mode
 * from the arguments and unit settings, adds the chart and progress child fragments, and then
 * calls updateTypeAndKey, which all later navigation also goes through. In chart or track-trends
 * mode, updateTypeAndKey asks the backend for trends once per type; the asynchronous callbacks
 * switch to the UI thread and call updateTrendData, which rebuilds currentTrendList from Realm and
 * fills the last/top labels. Chart point selections feed the same labels, and the backend observer
 * only refreshes the last-update text. setTrackTrendsMode, setTrackID, setCircuitType and
 * setViewPager must be called before the view is created to affect the first load.
 */
package com.torlelor.gskill.fragments;

import android.animation.Animator;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.torlelor.common.gskModel.Data;
import com.torlelor.common.gskModel.Trend;
import com.torlelor.common.gskModel.UserVinCouple;
import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.util.SettingsManager;
import com.torlelor.gskill.backend.BackendController;
import com.torlelor.gskill.backend.BackendControllerListener;
import com.torlelor.gskill.chart.FragmentChartBase;
import com.torlelor.gskill.data.DataManager;
import com.torlelor.gskill.progressbar.FragmentProgressBarBase;
import com.torlelor.gskill.utils.PerformanceUtils;
import com.torlelor.gskill.utils.ThemeUtils;
import com.torlelor.gskill.utils.TrackUtils;
import com.torlelor.uc.R;
import com.torlelor.uc.animations.AnimationFinishedListener;
import com.torlelor.uc.customViews.SingleClickListener;
import com.torlelor.uc.utils.Functions;

import io.realm.RealmResults;
import io.realm.Sort;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

import lecho.lib.hellocharts.listener.LineChartOnValueSelectListener;
import lecho.lib.hellocharts.model.PointValue;

import org.json.JSONObject;

/**
 * Fragment that listens to backend request results, to point selection on the hellocharts line
 * chart, and to the default BackendController as an Observable.
 */
public class DataDisplay extends FragmentBase implements BackendControllerListener, LineChartOnValueSelectListener, Observer {

    /**
     * Argument key read in onCreateView: when true, the switch container, both date labels and the
     * last-update label are set to GONE.
     */
    public static final String HIDE_SELECTION_KEY = "HIDE_SELECTION_KEY ";
    /**
     * Argument key that selects the compact layout in onCreateView.
     */
    public static final String SMALL_MODE_KEY = "SMALL_MODE_KEY ";
    /**
     * Argument key that, outside track-trends mode, switches keyList to the gauge list instead of
     * the unit-dependent timer list.
     */
    public static final String LIST_MODE_GAUGE_KEY = "LIST_MODE_GAUGE_KEY";

    /**
     * Id of another profile session read from the "PROFILE_SESSION_KEY" argument; when non-empty,
     * onViewCreated looks up the matching UserVinCouple for side-by-side comparison.
     */
    protected String sessionID;
    protected UserVinCouple otherSession;
    /**
     * Types whose trends have already been fetched successfully; a present key lets
     * updateTypeAndKey read Realm directly instead of calling the backend again. Only the key is
     * used; the value is always "TRUE".
     */
    protected HashMap<String, String> trendsRequests = new HashMap<>();
    protected FragmentChartBase chart;
    protected FragmentProgressBarBase progress;
    /**
     * True while the chart is the visible view and the progress gauge is hidden; read by label,
     * colour and visibility logic throughout.
     */
    protected boolean chartShown = false;
    /**
     * When true, the fragment shows only trend charts for trackID and removes the progress
     * fragment; read once in onViewCreated and on every update.
     */
    protected boolean trackTrendsMode = false;
    /**
     * Track filter passed to the backend and used in the track-trends Realm query; null outside
     * track mode.
     */
    protected String trackID = null;
    protected ImageButton tabProgressButton, tabChartButton;
    protected View chartView, progressView, loaderView;
    protected ProgressBar progressLoader;
    protected TextView errorLabel;
    protected TextView lastUpdateTextView;

    // Values
    private TextView lastLabel, bestLabel, lastValue, lastDate, topValue, topDate, title;
    private ImageView lastSquare, bestSquare;
    /**
     * Session Data entry whose name matches currentType; refreshed on each updateTypeAndKey
     * outside track-trends mode and left unchanged in track-trends mode.
     */
    private Data currentData;
    /**
     * Key of the metric being shown; must be one of the keyList entries for the arrow buttons and
     * arrow visibility to find its position.
     */
    private String currentType;
    /**
     * Ordered metric keys for the arrow buttons, chosen in onViewCreated by mode, gauge argument
     * and unit setting.
     */
    private String[] keyList;
    private String circuitType;
    private ImageButton leftBtn;
    private ImageButton rightBtn;
    private ViewPager viewPager;
    /**
     * Decides which trend counts as the top value (smallest, largest or largest absolute) in
     * updateTrendData and on the chart.
     */
    private PerformanceUtils.TOP_VALUE_TYPE topValueType = PerformanceUtils.TOP_VALUE_TYPE.MAX;

    /**
     * Format of the dates shown under the last and top values, e.g. "05/03 14:07".
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM HH:mm");

    /**
     * Trends currently drawn on the chart, in ascending date order, with empty values already
     * dropped; point indices from the chart index this list.
     */
    ArrayList<Trend> currentTrendList = new ArrayList<>();

    // For Switch Label
    private View switchContainer;

    /**
     * 300 ms fades used by showGraph; only fadeIn carries the listener that finishes the swap.
     */
    AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
    AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);

    /**
     * Attached to fadeIn. At start, both views are made visible with alphas matching the target
     * state; at end, the faded-out view is set to GONE. chartShown has already been updated by
     * showGraph when this runs.
     */
    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            progressView.setVisibility(View.VISIBLE);
            chartView.setVisibility(View.VISIBLE);

            if(chartShown) {
                progressView.setAlpha(0.0f);
                chartView.setAlpha(1.0f);
            }
            else {
                progressView.setAlpha(1.0f);
                chartView.setAlpha(0.0f);
            }
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Hides whichever view just faded out, so it stops taking layout space and touches.
            if(chartShown){
                progressView.setVisibility(View.GONE);
            }
            else{
                chartView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    /**
     * Creating the Bundle here means getArguments is non-null, so callers can put the keys above
     * straight into it.
     */
    public DataDisplay() {
        // Required empty public constructor
        setArguments(new Bundle());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View ret ;
        // hideSelect defaults to true, which keeps the selection switch and date labels visible
        // when no arguments exist.
        boolean hideSelect = true, smallMode = false;
        if(getArguments() != null) {
            sessionID = getArguments().getString("PROFILE_SESSION_KEY");
            // Inverted: passing HIDE_SELECTION_KEY = true makes hideSelect false, which triggers
            // the hiding block below.
            hideSelect = !getArguments().getBoolean(HIDE_SELECTION_KEY, false);
            smallMode = getArguments().getBoolean(SMALL_MODE_KEY, false);
        }

        // Both layouts must contain every id looked up below; a missing id would make the later
        // casts or calls fail.
        if(smallMode)
            ret = inflater.inflate(R.layout.gskills_data_display_small_fragment, container, false);
        else
            ret = inflater.inflate(R.layout.gskills_data_display_fragment, container, false);

        // Extract values
        chartView = ret.findViewById(R.id.chart);
        progressView = ret.findViewById(R.id.progress);
        loaderView = ret.findViewById(R.id.loader_view);
        lastLabel = (TextView) ret.findViewById(R.id.last_label);
        bestLabel = (TextView) ret.findViewById(R.id.best_label);
        lastValue = (TextView) ret.findViewById(R.id.current_value);
        lastDate = (TextView) ret.findViewById(R.id.current_date);
        topValue = (TextView) ret.findViewById(R.id.top_value);
        topDate = (TextView) ret.findViewById(R.id.top_date);
        title = (TextView) ret.findViewById(R.id.performance_name);
        tabProgressButton = (ImageButton) ret.findViewById(R.id.tab_btn_progress);
        tabChartButton = (ImageButton) ret.findViewById(R.id.tab_btn_chart);
        lastSquare = (ImageView) ret.findViewById(R.id.last_square);
        bestSquare = (ImageView) ret.findViewById(R.id.best_square);
        lastUpdateTextView = (TextView) ret.findViewById(R.id.bottom_label_text);
        errorLabel = (TextView) ret.findViewById(R.id.error_label);
        progressLoader = (ProgressBar) ret.findViewById(R.id.progress_loader);

        // Hidden date labels stay GONE for good, because later visibility code only toggles views
        // that are not already GONE.
        if(!hideSelect)
        {
            ret.findViewById(R.id.switch_container).setVisibility(View.GONE);
            lastDate.setVisibility(View.GONE);
            topDate.setVisibility(View.GONE);
            lastUpdateTextView.setVisibility(View.GONE);
        }

        return ret;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without a session id, otherSession stays null and the labels show this session's own
        // last and best values.
        if((!Functions.stringIsNullOrEmpty(sessionID)))
        {
            otherSession = getDefaultRealm().where(UserVinCouple.class).equalTo("objectID", sessionID).findFirst();
        }

        MessageUtility.inlineDebug("GSKILLS DATADISPLAY", "SESSION ID: " + sessionID);

        // Animations
        fadeOut.setDuration(300);
        fadeIn.setDuration(300);
        // The listener is attached only to fadeIn, so each animated swap triggers it exactly once.
        fadeIn.setAnimationListener(animationListener);

        // Create chart fragment
        chart = new FragmentChartBase();

        // Progress Fragment
        progress = new FragmentProgressBarBase();
        // The progress fragment gets this fragment's own argument Bundle, so it sees the same mode
        // keys and session id.
        progress.setArguments(this.getArguments());

        // Child fragments are swapped into the chart and progress containers in one transaction;
        // commit is asynchronous, so the setters below act on fragment objects whose views may not
        // exist yet.
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Set chart
        fragmentTransaction.replace(R.id.chart, chart);
        // Set progress
        fragmentTransaction.replace(R.id.progress, progress);

        fragmentTransaction.commit();

        progress.setHomeMode(false);
        chart.setChartListener(this);
        // viewPager is only as set by setViewPager before this point; a later setViewPager call
        // does not reach the chart.
        chart.setViewPager(viewPager);

        // Arrows buttons
        leftBtn =(ImageButton)view.findViewById(R.id.left_btn);
        rightBtn =(ImageButton)view.findViewById(R.id.right_btn);

        // Left arrow: with no current type it jumps to the first key; otherwise it moves one
        // position back and does nothing at index 0.
        leftBtn.setOnClickListener(new SingleClickListener(100) {
            @Override
            public void onSingleClick(View v) {
                MessageUtility.inlineDebug("GSKILL", "CURRENT TYPE: " + currentType);
                // keyList is assigned later in this method, before any click can run, so
                // keyList[0] is available here.
                if(Functions.stringIsNullOrEmpty(currentType))
                {
                    updateTypeAndKey(keyList[0], true);
                    return;
                }

                // Looks for the entry identical to currentType; if none matches, the click does
                // nothing.
                for(int i = 0; i < keyList.length; i++)
                {
                    if(keyList[i] == currentType)
                    {
                        int nextIndex = i - 1;
                        if(nextIndex >= 0){
                            MessageUtility.inlineDebug("GSKILL", "NEXT TYPE: " + keyList[nextIndex]);
                            updateTypeAndKey(keyList[nextIndex], true);
                        }
                        return;
                    }
                }
            }
        });

        // Right arrow: mirror of the left arrow, moving forward and doing nothing at the last
        // index.
        rightBtn.setOnClickListener(new SingleClickListener(100) {
            @Override
            public void onSingleClick(View v) {
                MessageUtility.inlineDebug("GSKILL", "CURRENT TYPE: " + currentType);
                if(Functions.stringIsNullOrEmpty(currentType))
                {
                    updateTypeAndKey(keyList[0], true);
                    return;
                }

                for(int i = 0; i < keyList.length; i++)
                {
                    if(keyList[i] == currentType)
                    {
                        int nextIndex = i + 1;
                        if(nextIndex < keyList.length){
                            MessageUtility.inlineDebug("GSKILL", "NEXT TYPE: " + keyList[nextIndex]);
                            updateTypeAndKey(keyList[nextIndex], true);
                        }
                        return;
                    }
                }
            }
        });

        // Track-trends mode shows only the chart for the track's trend keys and drops the progress
        // gauge entirely.
        if(trackTrendsMode)
        {
            // Set to false first so that showGraph(true, false) does not hit its early return and
            // does switch to the chart.
            chartShown = false;
            // The progress fragment is removed, so later code in this mode must not rely on it;
            // updateTypeAndKey never calls into it while chartShown is true.
            getChildFragmentManager().beginTransaction().remove(progress).commit();
            view.findViewById(R.id.switch_container).setVisibility(View.GONE);
            showGraph(true, false);

            // Any unit setting other than gallon/mile/F uses the metric trend list.
            if(SettingsManager.getGeneralUnitMeasurement(getActivity()) != SettingsManager.UNIT_MEASUREMENT_GENERAL_GALLON_MILE_F) {
                keyList = PerformanceUtils.TRENDS_LIST_METER;
            }
            else
                keyList = PerformanceUtils.TRENDS_LIST_MILE;

            // Setting currentType before updateTypeAndKey makes the types match, so the title is
            // set directly instead of fading.
            currentType = keyList[0];
            updateTypeAndKey(keyList[0], false);

            lastUpdateTextView.setVisibility(View.GONE);
        }
        else
        {
            // Init tab buttons
            tabProgressButton.setOnClickListener(new SingleClickListener(100) {
                // Switches to the gauge and reloads the current type so labels and colours match
                // gauge mode.
                @Override
                public void onSingleClick(View v) {
                    tabProgressButton.setSelected(true);
                    tabChartButton.setSelected(false);

                    showGraph(false, true);

                    updateTypeAndKey(currentType, true);
                }
            });

            // Switches to the chart and reloads the current type, which fetches or reads trends as
            // needed.
            tabChartButton.setOnClickListener(new SingleClickListener(100) {
                @Override
                public void onSingleClick(View v) {
                    tabProgressButton.setSelected(false);
                    tabChartButton.setSelected(true);

                    showGraph(true, true);

                    updateTypeAndKey(currentType, true);
                }
            });

            // The progress tab starts selected, matching the progress view shown below.
            tabProgressButton.setSelected(true);
            // chartShown is set to true only so that the following showGraph(false, false) passes
            // its early-return check and really shows the progress view.
            chartShown = true;
            loaderView.setVisibility(View.GONE);

            // A true LIST_MODE_GAUGE_KEY wins over the unit setting; otherwise metric or imperial
            // timer keys are chosen.
            if (getArguments() != null && getArguments().getBoolean(LIST_MODE_GAUGE_KEY, false)) {
                keyList = PerformanceUtils.GAUGES_LIST;
            }
            else if (SettingsManager.getGeneralUnitMeasurement(getActivity()) != SettingsManager.UNIT_MEASUREMENT_GENERAL_GALLON_MILE_F) {
                keyList = PerformanceUtils.TIMERS_LIST_METER;
            } else {
                keyList = PerformanceUtils.TIMERS_LIST_MILES;
            }

            lastUpdateTextView.setVisibility(View.VISIBLE);

            // As in track mode, matching currentType avoids the title fade on the first load.
            currentType = keyList[0];

            // Set default view to progressView, without animation
            showGraph(false, false);
            updateTypeAndKey(keyList[0], false);
        }

        // Registration is paired with deleteObserver in onDestroyView, so a destroyed view does
        // not get update calls.
        BackendController.defaultController().addObserver(this);
    }

    @Override
    public void onDestroyView() {
        // Removed before the superclass tears down the view so that update cannot run against
        // views being destroyed.
        BackendController.defaultController().deleteObserver(this);
        super.onDestroyView();
    }

    ////////
    // GETTER AND SETTERS
    ////////

    public boolean isChartShown() {
        // True when the chart, not the progress gauge, is the active view.
        return chartShown;
    }

    public void setChartShown(boolean chartShown) {
        this.chartShown = chartShown;
    }

    public String getTrackID() {
        return trackID;
    }

    public void setTrackID(String trackID) {
        this.trackID = trackID;
    }

    public void setCircuitType(String circuitType) {
        this.circuitType = circuitType;
    }

    public boolean isTrackTrendsMode() {
        return trackTrendsMode;
    }

    public void setTrackTrendsMode(boolean trackTrendsMode) {
        this.trackTrendsMode = trackTrendsMode;
    }

    ///////////
    // Data update
    ///////////

    public void updateTypeAndKey(final String type, boolean force)
    {
        // Central refresh for a metric key. It reloads currentData, updates the title, then either
        // loads trends for the chart or fills the gauge and comparison labels; force is passed on
        // only to the progress fragment.
        MessageUtility.inlineDebug("GSKILL", "UPDATING TYPE: " + type);

        // In track-trends mode currentData keeps its previous value, which starts as null.
        if(!trackTrendsMode)
            currentData = DataManager.getDefaultManager().getSession(getDefaultRealm()).getDatas().where().equalTo("name", type).findFirst();

        MessageUtility.inlineDebug("GSKILLS DATADISPLAY", "CURRENT DATA: " + currentData);

        // multType selects the unit variant for formatting: for "hp" it depends on the engine unit
        // setting, for every other key on the general unit setting.
        final boolean multType = type.equalsIgnoreCase("hp") ?
                SettingsManager.getEngineUnitMeasurement(getActivity()) != SettingsManager.UNIT_MEASUREMENT_ENGINE_KV
                :
                SettingsManager.getGeneralUnitMeasurement(getActivity()) != SettingsManager.UNIT_MEASUREMENT_GENERAL_GALLON_MILE_F;

        // On a type change, the title fades out, changes text, then fades back in; when the type
        // is unchanged, the text is replaced at once.
        if(!Functions.stringsAreEquals(currentType, type))
        {
            title.animate()
                    .alpha(0)
                    .setListener(new AnimationFinishedListener() {
                        @Override
                        public void onAnimationFinished(Animator animator) {
                            try {
                                title.setText(PerformanceUtils.formattedLabel(type, multType, getActivity()));
                            } catch (Exception e) {
                            }
                            title.animate()
                                    .alpha(1)
                                    .setListener(null)
                                    .start();
                        }
                    })
                    .start();
        }
        else
        {
            try {
                title.setText(PerformanceUtils.formattedLabel(type, multType, getActivity()));
            } catch (Exception e) {
            }
        }

        // Stored before the chart work below, because those loops and the response callbacks read
        // currentType.
        currentType = type;

        // Check top value type
        topValueType = PerformanceUtils.PERFORMANCES_TOP_VALUE_TYPE.get(currentType);
        // Sends the top-value rule to the chart too.
        chart.setTopValueType(topValueType);

        // Update chart
        int year = Calendar.getInstance().get(Calendar.YEAR);

        // Update Chart
        if(isTrackTrendsMode() || chartShown)
        {
            // Trends for this type were fetched earlier, so they are read from Realm without
            // another request.
            if(trendsRequests.containsKey(type))
            {
                for(int i  =0; i < keyList.length; i++)
                {
                    if(keyList[i] == currentType) {
                        updateArrows(i);
                        break;
                    }
                }

                // Rebuilds the chart from stored trends and also sets loader and error visibility.
                updateTrendData();
            }
            else {
                // Hide all
                updateBottomLabels(null, true, null, true);
                // While a request is in flight, the arrows, chart and error are hidden and the
                // spinner is shown. The arrows come back in the response callbacks through
                // updateArrows.
                leftBtn.setVisibility(View.INVISIBLE);
                rightBtn.setVisibility(View.INVISIBLE);
                loaderView.setVisibility(View.VISIBLE);
                progressLoader.setVisibility(View.VISIBLE);
                errorLabel.setVisibility(View.GONE);
                chartView.setVisibility(View.GONE);

                // The request uses the current calendar year as a string (for example "2024"); the
                // data id is sent only when the session has a matching Data entry.
                if (currentData != null) {
                    BackendController.defaultController().retrieveTrends(type, trackID, "" + year, currentData.getDataID(), circuitType, this);
                } else {
                    BackendController.defaultController().retrieveTrends(type, trackID, "" + year, null, circuitType, this);
                }
            }

            // In chart mode, the best square uses theme colour 1 and the last square is white.
            bestSquare.setColorFilter(ThemeUtils.getColorResFromAttribute(R.attr.js_circle_progress_color_1));
            lastSquare.setColorFilter(ContextCompat.getColor(getActivity(), R.color.white));
        }
        else
        {
            // Gauge mode: chart and loader are hidden and the progress fragment is told which key
            // to show.
            bestSquare.setColorFilter(ThemeUtils.getColorResFromAttribute(R.attr.js_circle_progress_color_3));
            lastSquare.setColorFilter(ThemeUtils.getColorResFromAttribute(R.attr.js_circle_progress_color_2));
            loaderView.setVisibility(View.GONE);
            chartView.setVisibility(View.GONE);

            // Arrow visibility is updated from the position of currentType in keyList.
            for(int i = 0; i < keyList.length; i++)
            {
                if(keyList[i] == currentType) {
                    updateArrows(i);
                    break;
                }
            }

            // force is passed through so the progress fragment can redraw even when the key has
            // not changed.
            progress.setKeyName(currentType, force);

            if (currentData != null) {
                // With no comparison session id, the columns show this session's last and best
                // values.
                if (Functions.stringIsNullOrEmpty(sessionID)) {
                    bestSquare.setColorFilter(ThemeUtils.getColorResFromAttribute(R.attr.js_circle_progress_color_3));
                    lastSquare.setColorFilter(ThemeUtils.getColorResFromAttribute(R.attr.js_circle_progress_color_2));
                    updateBottomLabelsValues(currentData.getLast(), true, currentData.getBest(), true);

                } else if (otherSession != null) {
                    // Comparison mode: the same key is looked up in the other session's Data.
                    Data otherData = otherSession.getDatas().where().equalTo("name", type).findFirst();

                    // When the other session has this key, the left column shows this session's
                    // best and the right column the other session's best, and the squares are
                    // recoloured from that comparison.
                    if (otherData != null) {

                        // Fill with other info
                        updateBottomLabelsValues(currentData.getBest(), true, otherData.getBest(), true);
                        boolean isBest = topValueType == PerformanceUtils.TOP_VALUE_TYPE.MIN ?
                                Math.abs(PerformanceUtils.parseFloat(currentData.getBest(), currentType, multType)) < Math.abs(PerformanceUtils.parseFloat(otherData.getBest(), currentType, multType)) :
                                Math.abs(PerformanceUtils.parseFloat(currentData.getBest(), currentType, multType)) < Math.abs(PerformanceUtils.parseFloat(otherData.getBest(), currentType, multType));

                        if (!isBest) {
                            if(topValueType == PerformanceUtils.TOP_VALUE_TYPE.MIN) {
                                bestSquare.setColorFilter(ContextCompat.getColor(getActivity(), R.color.white));
                                lastSquare.setColorFilter(ThemeUtils.getColorResFromAttribute(R.attr.js_circle_progress_color_2));
                            }
                            else
                            {
                                lastSquare.setColorFilter(ContextCompat.getColor(getActivity(), R.color.white));
                                bestSquare.setColorFilter(ThemeUtils.getColorResFromAttribute(R.attr.js_circle_progress_color_2));
                            }
                        } else {
                            if(topValueType != PerformanceUtils.TOP_VALUE_TYPE.MIN){
                                bestSquare.setColorFilter(ContextCompat.getColor(getActivity(), R.color.white));
                                lastSquare.setColorFilter(ThemeUtils.getColorResFromAttribute(R.attr.js_circle_progress_color_2));
                            }
                            else
                            {
                                lastSquare.setColorFilter(ContextCompat.getColor(getActivity(), R.color.white));
                                bestSquare.setColorFilter(ThemeUtils.getColorResFromAttribute(R.attr.js_circle_progress_color_2));
                            }
                        }
                    } else {
                        // When the other session lacks this key, only this session's best is shown
                        // and the right column falls back to "--".
                        updateBottomLabelsValues(currentData.getBest(), true, null, true);
                        lastSquare.setColorFilter(ContextCompat.getColor(getActivity(), R.color.white));
                        bestSquare.setColorFilter(ThemeUtils.getColorResFromAttribute(R.attr.js_circle_progress_color_2));
                    }

                } else {
                    // A session id was given but no matching UserVinCouple was found, so this
                    // falls back to this session's own last and best values.
                    bestSquare.setColorFilter(ThemeUtils.getColorResFromAttribute(R.attr.js_circle_progress_color_3));
                    lastSquare.setColorFilter(ThemeUtils.getColorResFromAttribute(R.attr.js_circle_progress_color_2));
                    updateBottomLabelsValues(currentData.getLast(), true, currentData.getBest(), true);
                }

                // Data exists, so the gauge is shown and the error panel hidden.
                progressView.setVisibility(View.VISIBLE);
                errorLabel.setVisibility(View.GONE);
                progressLoader.setVisibility(View.VISIBLE);
                loaderView.setVisibility(View.GONE);
            } else {
                // With no Data for this session, only the comparison column can be drawn;
                // sessionDrawn records whether that happened.
                boolean sessionDrawn = false;

                // Draw only the second column
                if (otherSession != null) {
                    Data otherData = otherSession.getDatas().where().equalTo("name", type).findFirst();

                    if (otherData != null) {
                        updateBottomLabelsValues(null, true, otherData.getBest(), true);
                        bestSquare.setColorFilter(ThemeUtils.getColorResFromAttribute(R.attr.js_circle_progress_color_3));
                        lastSquare.setColorFilter(ThemeUtils.getColorResFromAttribute(R.attr.js_circle_progress_color_2));
                        sessionDrawn = true;
                    }
                }

                // Nothing to show from either session, so the error panel replaces the gauge and
                // both labels become "--".
                if (!sessionDrawn) {
                    progressView.setVisibility(View.GONE);
                    loaderView.setVisibility(View.VISIBLE);
                    progressLoader.setVisibility(View.GONE);
                    errorLabel.setVisibility(View.VISIBLE);
                    updateBottomLabelsValues(null, true, null, true);
                }
            }
        }

        // The footer shows the Data's last update as "dd/MM/yy - HH:mm" inside the localized
        // template, or "--" when unknown.
        if(currentData != null && currentData.getLastUpdate() != null)
            lastUpdateTextView.setText(String.format(getString(R.string.gskills_last_data_update),
                    TrackUtils.dateToString(currentData.getLastUpdate(), "dd/MM/yy - HH:mm")));
        else
            lastUpdateTextView.setText(String.format(getString(R.string.gskills_last_data_update), "--"));
    }

    /**
     * Takes Trend objects, writes their dates when present, and passes their values on (empty
     * values become null) to updateBottomLabelsValues for formatting.
     */
    private void updateBottomLabels(Trend lastTrend, boolean lastUpdated, Trend topTrend, boolean topUpdated) {
        // The top date changes only when topUpdated is true, so chart selections (which pass
        // false) keep the top column as it is.
        if (topUpdated && topTrend != null)
            topDate.setText(dateFormat.format(topTrend.getDate()));
        if(lastTrend != null)
            lastDate.setText(dateFormat.format(lastTrend.getDate()));

        // An empty trend value is passed as null, so it shows as "--".
        updateBottomLabelsValues(
                (lastTrend != null && !Functions.stringIsNullOrEmpty(lastTrend.getValue())) ? lastTrend.getValue() : null,
                lastUpdated,
                (topTrend != null && !Functions.stringIsNullOrEmpty(topTrend.getValue())) ? topTrend.getValue() : null,
                topUpdated);
    }

    /**
     * Formats and writes the last and top values, sets date visibility for the current mode, picks
     * the "last"/"selected" caption and applies comparison styling. A null value shows "--" and
     * also resets its date.
     */
    private void updateBottomLabelsValues(String lastValue, boolean lastUpdated, String topValue, boolean topUpdated) {

        // Same unit choice as in updateTypeAndKey; currentType must be set before this is called.
        final boolean multType = currentType.equalsIgnoreCase("hp") ?
                SettingsManager.getEngineUnitMeasurement(getActivity()) != SettingsManager.UNIT_MEASUREMENT_ENGINE_KV
                :
                SettingsManager.getGeneralUnitMeasurement(getActivity()) != SettingsManager.UNIT_MEASUREMENT_GENERAL_GALLON_MILE_F;


        // When topUpdated is false, the top value and date are left as they were.
        if(topUpdated) {
            if(topValue != null)
                this.topValue.setText(PerformanceUtils.formatValue(topValue, currentType, multType));
            else {
                topDate.setText("--");
                this.topValue.setText("--");
            }
        }

        // Dates are meaningful only for chart or track data; in gauge mode they become INVISIBLE
        // so the layout keeps its space. Labels already GONE are never brought back.
        if(chartShown || trackTrendsMode) {
            if(topDate.getVisibility() != View.GONE)
                this.topDate.setVisibility(View.VISIBLE);
            if(lastDate.getVisibility() != View.GONE)
                this.lastDate.setVisibility(View.VISIBLE);
        }
        else
        {
            if(topDate.getVisibility() != View.GONE)
                this.topDate.setVisibility(View.INVISIBLE);
            if(lastDate.getVisibility() != View.GONE)
                this.lastDate.setVisibility(View.INVISIBLE);
        }

        // Update Text Label
        if(lastUpdated)
            this.lastLabel.setText(R.string.gskills_last);
        else
            this.lastLabel.setText(R.string.gskills_selected);

        // The last square is recoloured on every call, which overrides the colours set by
        // updateTypeAndKey in some branches.
        if(chartShown)
            lastSquare.setColorFilter(ContextCompat.getColor(getActivity(), R.color.white));
        else
            lastSquare.setColorFilter(ThemeUtils.getColorResFromAttribute(R.attr.js_circle_progress_color_2));

        // Formatting depends on the metric and unit, e.g. the same raw string is shown in metric
        // or imperial form according to multType.
        if(lastValue != null)
            this.lastValue.setText(PerformanceUtils.formatValue(lastValue, currentType, multType));
        else
        {
            this.lastValue.setText("--");
            lastDate.setText("--");
        }


        // In comparison mode the last caption becomes "you", all texts turn white and the best
        // caption becomes the other user's name when a user is attached.
        if(otherSession != null)
        {
            lastLabel.setText(R.string.gskills_you);
            lastLabel.setTextColor(Color.WHITE);
            this.lastValue.setTextColor(Color.WHITE);
            bestLabel.setTextColor(Color.WHITE);
            this.topValue.setTextColor(Color.WHITE);

            if(otherSession.getUser() != null)
                bestLabel.setText(otherSession.getUser().getName() + " " + otherSession.getUser().getSurnname());
        }
    }

    /**
     * Switches between chart and progress views, instantly or with a 300 ms cross-fade, and sets
     * the date labels to match. Switching to progress while progress is already shown returns
     * early; asking for the chart again always runs.
     */
    public void showGraph(boolean isChart, boolean animated)
    {
        if(isChart == chartShown && !isChart)
            return;

        // Updated before any animation starts, because the fadeIn listener reads chartShown to
        // decide which view to keep.
        chartShown = isChart;

        // The instant path sets both visibility and alpha directly, so no listener is involved.
        if(!animated)
        {
            if(isChart)
            {
                chartView.setVisibility(View.VISIBLE);
                chartView.setAlpha(1.0f);
                progressView.setVisibility(View.GONE);
                progressView.setAlpha(0.0f);
                if(topDate.getVisibility() != View.GONE)
                    topDate.setVisibility(View.VISIBLE);
                if(lastDate.getVisibility() != View.GONE)
                    lastDate.setVisibility(View.VISIBLE);
            }
            else
            {
                progressView.setVisibility(View.VISIBLE);
                progressView.setAlpha(1.0f);
                chartView.setVisibility(View.GONE);
                chartView.setAlpha(0.0f);
                if(topDate.getVisibility() != View.GONE)
                    topDate.setVisibility(View.INVISIBLE);
                if(lastDate.getVisibility() != View.GONE)
                    lastDate.setVisibility(View.INVISIBLE);
            }
        }
        else
        {
            // Animated path: the incoming view fades in and the outgoing one fades out together.
            // The listener on fadeIn makes both visible at start and sets the outgoing view to
            // GONE at the end.
            if(isChart)
            {
                // Date labels turn visible right away instead of waiting for the fade.
                chartView.startAnimation(fadeIn);
                progressView.startAnimation(fadeOut);
                if(topDate.getVisibility() != View.GONE)
                    topDate.setVisibility(View.VISIBLE);
                if(lastDate.getVisibility() != View.GONE)
                    lastDate.setVisibility(View.VISIBLE);
            }
            else
            {
                chartView.startAnimation(fadeOut);
                progressView.startAnimation(fadeIn);
                if(topDate.getVisibility() != View.GONE)
                    topDate.setVisibility(View.INVISIBLE);
                if(lastDate.getVisibility() != View.GONE)
                    lastDate.setVisibility(View.INVISIBLE);
            }
        }
    }

    //* Listeners
    @Override
    public void onRequestExecuted(JSONObject res) {

        // The success is recorded under currentType at the time of the response, not the type that
        // was requested, so switching types during a request marks the newer type.
        trendsRequests.put(currentType, "TRUE");

        // Callbacks may run off the UI thread and after the activity has started finishing, so
        // work is posted to the UI thread only while the activity is alive.
        if(getActivity() != null && !getActivity().isFinishing())
        {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Brings back the arrows that were hidden while loading.
                    for(int i  =0; i < keyList.length; i++)
                    {
                        if(keyList[i] == currentType) {
                            updateArrows(i);
                            break;
                        }
                    }

                    // Whatever Realm now holds for currentType is drawn.
                    updateTrendData();
                }
            });
        }
    }

    /**
     * A failure does not mark the type in trendsRequests, so the next visit to it sends the
     * request again; meanwhile any trends already stored are still drawn.
     */
    @Override
    public void onRequestFailed(String errorCode, boolean res) {
        if(getActivity() != null && !getActivity().isFinishing())
        {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for(int i  =0; i < keyList.length; i++)
                    {
                        if(keyList[i] == currentType) {
                            updateArrows(i);
                            break;
                        }
                    }

                    // With nothing stored, updateTrendData shows the error panel.
                    updateTrendData();
                }
            });
        }
    }

    /**
     * Reads the trends for currentType in ascending date order, keeps those with a non-empty
     * value, finds the top entry by topValueType, then sends the list to the chart and sets the
     * labels and loader/error panels.
     */
    private void updateTrendData()
    {
        RealmResults<Trend> requests;

        // Outside track mode, trends come from currentData when it exists; otherwise they come
        // from the current user and VIN with an empty track id.
        if(!isTrackTrendsMode()) {
            MessageUtility.inlineDebug("GSKILLS DATADISPLAY", "UPDATE TREND DATA: " + currentData);
            if (currentData != null) {
                requests = currentData.getTrends().where().findAllSorted("date", Sort.ASCENDING);
            } else {
                requests = getDefaultRealm().where(Trend.class)
                        .equalTo("type", currentType)
                        .equalTo("user.fiatID", DataManager.getDefaultManager().getFiatID())
                        .equalTo("vin.vin", DataManager.getDefaultManager().getCurrentVIN())
                        .equalTo("track.trackID", "")
                        .findAllSorted("date", Sort.ASCENDING);
            }
        }
        else
        {
            // Track mode filters by the current user, VIN and trackID.
            requests = getDefaultRealm().where(Trend.class)
                    .equalTo("type", currentType)
                    .equalTo("user.fiatID", DataManager.getDefaultManager().getFiatID())
                    .equalTo("vin.vin", DataManager.getDefaultManager().getCurrentVIN())
                    .equalTo("track.trackID", trackID)
                    .findAllSorted("date", Sort.ASCENDING);
        }

        // The list is cleared and refilled in place; the chart receives the same list object each
        // time.
        currentTrendList.clear();

        // Starting extremes ensure the first kept value sets both min and max, and with them
        // topIndex.
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE, maxModule = -Float.MAX_VALUE;
        // topIndex is a position in currentTrendList, not in the query results, because skipped
        // empty trends shift positions. Example with MAX and stored values 5, "", 8: 5 goes to
        // position 0, the empty one is skipped, and 8 replaces topIndex with 1.
        int topIndex = 0;
        for(int i = 0; i < requests.size(); i++)
        {
            Trend r = requests.get(i);
            // Add only used trends
            if(!Functions.stringIsNullOrEmpty(r.getValue()))
            {
                // A value that fails to parse counts as 0 for the extremes but is still added to
                // the list.
                float value = 0;
                try
                {
                    value = Float.parseFloat(r.getValue());
                }catch (Exception e)
                {
                }

                // Index in currentTrendList, where the trend is added below
                if(value < min) {
                    // Strict comparisons keep the earliest trend on ties; with MIN and values 3,
                    // 2, 2 topIndex stays 1.
                    if(topValueType == PerformanceUtils.TOP_VALUE_TYPE.MIN)
                        topIndex = currentTrendList.size();

                    min = value;
                }

                if(value > max) {
                    if(topValueType == PerformanceUtils.TOP_VALUE_TYPE.MAX)
                        topIndex = currentTrendList.size();

                    max = value;
                }

                // MAX_MODULE ranks by absolute value, so -9 beats 7.
                if(topValueType == PerformanceUtils.TOP_VALUE_TYPE.MAX_MODULE && Math.abs(value) > maxModule)
                {
                    maxModule = Math.abs(value);
                    topIndex = currentTrendList.size();
                }

                MessageUtility.inlineDebug("GSKILL", "ADDING NEW TREND CHART: " + value);
                currentTrendList.add(r);
            }
        }

        // The chart is updated even when the list is empty, which clears old points.
        chart.setData(currentTrendList);

        // With two or more points, the newest goes to the last column and the topIndex point to
        // the top column. With exactly one, that point fills both.
        if(currentTrendList.size() > 1) {
            updateBottomLabels(currentTrendList.get(currentTrendList.size() - 1), true, currentTrendList.get(topIndex), true);
        }
        else if(currentTrendList.size() == 1)
        {
            updateBottomLabels(currentTrendList.get(0), true, currentTrendList.get(0), true);
        }

        // Data present: the chart is shown and the loader/error panel hidden.
        if(currentTrendList.size() > 0) {
            chartView.setVisibility(View.VISIBLE);
            progressLoader.setVisibility(View.VISIBLE);
            errorLabel.setVisibility(View.GONE);
            loaderView.setVisibility(View.GONE);
        }
        else
        {
            // With no trends, both columns show "--" and the error panel replaces the chart.
            updateBottomLabels(null, true, null, true);
            chartView.setVisibility(View.GONE);
            loaderView.setVisibility(View.VISIBLE);
            errorLabel.setVisibility(View.VISIBLE);
            progressLoader.setVisibility(View.GONE);
        }
    }

    /**
     * Must be called before onViewCreated, because the pager is passed to the chart only there.
     */
    public void setViewPager(ViewPager viewPager) {
        MessageUtility.inlineDebug("CHART", "DATA DISPLAY SET VIEW PAGER: " + viewPager);
        this.viewPager = viewPager;
    }

    /**
     * A tapped chart point becomes the left column, captioned "last" only when it is the newest
     * point and "selected" otherwise. The top column is left unchanged.
     */
    @Override
    public void onValueSelected(int lineIndex, int pointIndex, PointValue value) {

        // Ignore points outside the list
        if(pointIndex >= currentTrendList.size())
            return;

        // Point indices follow currentTrendList order, so the last index is the newest trend.
        boolean last = pointIndex == currentTrendList.size() - 1;
        updateBottomLabels(currentTrendList.get(pointIndex), last, null, false);
    }

    /**
     * The previous selection stays on screen after deselection.
     */
    @Override
    public void onValueDeselected() {
        // Nothing to do on deselect
    }

    /**
     * Same handling as a selection, so highlighting a point also updates the left column.
     */
    @Override
    public void onValueHighlighted(int lineIndex, int pointIndex, PointValue value) {
        // Ignore points outside the list
        if(pointIndex >= currentTrendList.size())
            return;

        boolean last = pointIndex == currentTrendList.size() - 1;
        updateBottomLabels(currentTrendList.get(pointIndex), last, null, false);
    }

    private void generateRandomData()
    {
        chartView.setVisibility(View.VISIBLE);
        loaderView.setVisibility(View.GONE);
        currentTrendList.clear();
        int topIndex = 0;
        float max = -Float.MAX_VALUE, min = Float.MAX_VALUE, maxModule = -Float.MAX_VALUE;

        for (int i = 0; i < 50; i++) {

            Trend trend = new Trend();

            int month = Functions.randBetween(0, 11);

            int hour = Functions.randBetween(9, 22);
            int minute = Functions.randBetween(0, 59);
            int second = Functions.randBetween(0, 59);

            GregorianCalendar gc = new GregorianCalendar(2014, month, 1);

            gc.set(2014, month, Functions.randBetween(1, gc.getActualMaximum(Calendar.DAY_OF_MONTH)),
                    hour, minute, second);

            trend.setDate(gc.getTime());

            // Random value in [value_min, value_max)
            float value_min = 0, value_max = 20;
            float value = (float) (Math.random() * (value_max - value_min) + value_min);

            // Offset to center
            value -= 10;

            trend.setValue("" + value);

            if(value < min) {
                if(topValueType == PerformanceUtils.TOP_VALUE_TYPE.MIN)
                    topIndex = i;

                min = value;
            }

            if(value > max) {
                if(topValueType == PerformanceUtils.TOP_VALUE_TYPE.MAX)
                    topIndex = i;

                max = value;
            }

            if(topValueType == PerformanceUtils.TOP_VALUE_TYPE.MAX_MODULE && Math.abs(value) > maxModule)
            {
                maxModule = Math.abs(value);
                topIndex = i;
            }

            MessageUtility.inlineDebug("GSKILL", "ADDING NEW TREND CHART");
            currentTrendList.add(trend);
        }

        chart.setData(currentTrendList);
        updateBottomLabels(currentTrendList.get(currentTrendList.size() - 1), true, currentTrendList.get(topIndex), true);
    }

    // Data observer
    @Override
    public void update(Observable observable, Object data) {
        // Observer callbacks may arrive on any thread, so the refresh is posted to the UI thread
        // only when the fragment is attached.
        if(getActivity() != null && !getActivity().isFinishing() && isAdded()) {
            // The refresh only touches the last-update footer; values and charts are not reloaded
            // here.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Checked again inside the runnable because the fragment may have been
                    // detached or its view destroyed before it runs.
                    if(getActivity() == null || getActivity().isFinishing() || !isAdded() || getView() == null)
                        return;

                    if(currentData != null && currentData.getLastUpdate() != null)
                        lastUpdateTextView.setText(String.format(getString(R.string.gskills_last_data_update),
                                TrackUtils.dateToString(currentData.getLastUpdate(), "dd/MM/yy - HH:mm")));
                    else
                        lastUpdateTextView.setText(String.format(getString(R.string.gskills_last_data_update), "--"));
                }
            });
        }
    }

    /**
     * The left arrow shows unless at the first key and the right arrow unless at the last;
     * INVISIBLE keeps the layout stable. For a three-key list, index 0 shows only the right arrow
     * and index 2 only the left.
     */
    private void updateArrows(int curIndex) {
        if (curIndex > 0)
            leftBtn.setVisibility(View.VISIBLE);
        else
            leftBtn.setVisibility(View.INVISIBLE);

        // keyList must be non-empty; with one key, both arrows stay hidden.
        if(curIndex < keyList.length - 1)
            rightBtn.setVisibility(View.VISIBLE);
        else
            rightBtn.setVisibility(View.INVISIBLE);
    }
}
