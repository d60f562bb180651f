/*
 * Shows a leaderboard of community performances for one track, one metric at a time. The spinner
 * lists the metrics in PerformanceUtils.LEADERBOARD_LIST. Picking one calls
 * updateLeaderboardWithKey, which records the key, sets the unit flag and asks the backend for
 * that leaderboard, with this fragment as listener. Either backend callback then runs
 * updateLeaderboard on the UI thread, which queries Realm for the track's leaderboard
 * performances, sorts them with PerformanceComparator and fills the list adapter. The isUpdating
 * flag allows one request at a time, and key and decimal are shared with the row adapter.
 */
package com.torlelor.gskill.fragments.detail;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.torlelor.common.gskModel.Performance;
import com.torlelor.common.gskModel.Track;
import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.util.SettingsManager;
import com.torlelor.gskill.backend.BackendController;
import com.torlelor.gskill.backend.BackendControllerListener;
import com.torlelor.gskill.fragments.FragmentBase;
import com.torlelor.gskill.utils.DefaultSpinnerArrayAdapter;
import com.torlelor.gskill.utils.PerformanceUtils;
import com.torlelor.uc.R;
import com.torlelor.uc.utils.Functions;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONObject;

public class TrackDetailLeaderboard extends FragmentBase implements Observer, BackendControllerListener {

    private Spinner spinner;
    private ListView listView;
    private ArrayAdapter<String> spinnerAdapter;
    private LeaderboardListAdapter leaderBoardAdapter;
    private ProgressBar progress;
    private String trackID;
    /**
     * Current metric key, read by updateLeaderboard, by the comparator it builds and by every row
     * as it is drawn.
     */
    private String key;
    /**
     * Unit flag passed to PerformanceUtils.formatValue for every row; it is recomputed for each
     * key.
     */
    private boolean decimal;
    /**
     * Blocks overlapping requests; cleared by both callbacks and by onDestroyView.
     */
    private boolean isUpdating = false;
    private TextView errorLabel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.gskills_track_detail_leaderboard_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            trackID = getArguments().getString(TrackDetailsFragment.DETAIL_TRACK_ID_KEY, "");
        }
        // The first metric is the initial one, matching spinner position 0.
        key = PerformanceUtils.LEADERBOARD_LIST[0];
        // For the hp key decimal is false only when the engine setting equals
        // UNIT_MEASUREMENT_ENGINE_KV; every other key uses the general setting and is false only
        // for UNIT_MEASUREMENT_GENERAL_GALLON_MILE_F.
        if (key.equalsIgnoreCase("hp")) {
            decimal = SettingsManager.getEngineUnitMeasurement(getActivity()) != SettingsManager.UNIT_MEASUREMENT_ENGINE_KV;
        } else {
            decimal = SettingsManager.getGeneralUnitMeasurement(getActivity()) != SettingsManager.UNIT_MEASUREMENT_GENERAL_GALLON_MILE_F;
        }
        spinnerAdapter = new DefaultSpinnerArrayAdapter(getActivity(), R.layout.gskills_spinner_dropdown_view);
        leaderBoardAdapter = new LeaderboardListAdapter(getActivity(), R.layout.gskills_leaderboard_list_row);
        progress = (ProgressBar) view.findViewById(R.id.progress);
        spinner = (Spinner) view.findViewById(R.id.spinner);
        errorLabel = (TextView) view.findViewById(R.id.error_label);
        spinner.setAdapter(spinnerAdapter);
        // Positions index LEADERBOARD_LIST directly, which holds only while every key has a label
        // string. A key skipped below would shift the mapping of every later position.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // If the spinner reports its first selection while the request started at the end
                // of onViewCreated is pending, the isUpdating guard drops this call.
                updateLeaderboardWithKey(PerformanceUtils.LEADERBOARD_LIST[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        Resources resources = getResources();
        ArrayList<String> items = new ArrayList<>();
        for (int x = 0; x < PerformanceUtils.LEADERBOARD_LIST.length; x ++) {
            // Labels are found by name as "gskills_p_" plus the key, so key hp resolves
            // gskills_p_hp. getIdentifier returns 0 for an unknown name, and that key then gets no
            // spinner entry.
            int resID = resources.getIdentifier("gskills_p_" + PerformanceUtils.LEADERBOARD_LIST[x], "string", getActivity().getPackageName());
            if (resID > 0) {
                items.add(getString(resID).toUpperCase());
            }
        }
        spinnerAdapter.addAll(items);
        listView = (ListView) view.findViewById(R.id.leaderboard_list);
        listView.setAdapter(leaderBoardAdapter);

        updateLeaderboardWithKey(key);
    }

    private void updateLeaderboardWithKey(String key) {
        // A call made while a request is pending is dropped along with its key, so a spinner
        // change during loading is not applied.
        if (isUpdating) return;
        isUpdating = true;
        this.key = key;
        if (key.equalsIgnoreCase("hp")) {
            decimal = SettingsManager.getEngineUnitMeasurement(getActivity()) != SettingsManager.UNIT_MEASUREMENT_ENGINE_KV;
        } else {
            decimal = SettingsManager.getGeneralUnitMeasurement(getActivity()) != SettingsManager.UNIT_MEASUREMENT_GENERAL_GALLON_MILE_F;
        }
        // Fades the progress indicator in and the list out until a callback reverses this.
        progress.animate().alpha(1f);
        listView.animate().alpha(0f);
        String trackID = this.trackID;
        BackendController.defaultController().retrieveTrackLeaderboard(trackID, this.key, this);
    }

    @Override
    public void onDestroyView() {
        // Also resets the guard so a recreated view can request again; a reply that arrives later
        // is handled by the activity checks in the callbacks.
        BackendController.defaultController().deleteObserver(this);
        isUpdating = false;
        super.onDestroyView();
    }

    @Override
    public void update(Observable o, Object arg) {

    }

    @Override
    public void onRequestExecuted(JSONObject requestData) {
        isUpdating = false;
        // The refresh runs only while the activity exists and isn't finishing; any exception
        // thrown while posting it is swallowed.
        if (getActivity() != null && !getActivity().isFinishing())
            try {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progress.animate().alpha(0f);
                        listView.animate().alpha(1f);
                        updateLeaderboard();
                    }
                });
            } catch (Exception e) {

            }
    }

    /**
     * Reads whatever Realm holds for the track, so running it after a failed request still shows
     * the locally stored performances.
     */
    private void updateLeaderboard(){
        Realm realm = getDefaultRealm();
        String field = PerformanceUtils.PERFORMANCES_PERFORMANCE_PARAM.get(key);
        final Track track = realm.where(Track.class).equalTo("trackID", trackID).findFirst();
        final RealmQuery<Performance> query;
        // When the track object exists its performance list is filtered; otherwise performances
        // are matched on track.trackID. Both paths keep only community users' entries marked for
        // the leaderboard.
        if (track != null) {
            query = track.getPerformances().where().equalTo("user.flagCommunity",true).equalTo("isForLeaderboard",true);
        } else {
            query = realm.where(Performance.class).equalTo("track.trackID", trackID).equalTo("user.flagCommunity",true).equalTo("isForLeaderboard", true);
        }
        final PerformanceUtils.TOP_VALUE_TYPE topValueType = PerformanceUtils.PERFORMANCES_TOP_VALUE_TYPE.get(key);
        MessageUtility.inlineDebug("GSKILL", "LEADERBOARD: " + key + " - " + topValueType);
        // Clearing first makes the adapter hold only this query's results.
        leaderBoardAdapter.clear();
        RealmResults<Performance> results = query.findAll();
        ArrayList<Performance> newList = new ArrayList<>();
        // Copied into a plain list so Collections.sort can reorder it with the comparator.
        newList.addAll(results);
        Collections.sort(newList, new PerformanceComparator(key));
        leaderBoardAdapter.addAll(newList);
        listView.setSelectionAfterHeaderView();
        // The empty-state label shows when no performance matched.
        if (leaderBoardAdapter.getCount() <= 0) {
            errorLabel.setVisibility(View.VISIBLE);
        } else {
            errorLabel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestFailed(String message, boolean responseMissing) {
        isUpdating = false;
        // On failure the same local refresh runs, but only while the fragment is still added to an
        // activity.
        if (isAdded() && !isDetached() && getActivity() != null)
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progress.animate().alpha(0f);
                    listView.animate().alpha(1f);
                    updateLeaderboard();
                }
            });
    }

    /**
     * Orders performances by the numeric value of one metric key, using the key's top-value type.
     * MAX sorts descending, MIN ascending, and MAX_MODULE descending by absolute value, so the
     * values -5, 3 and 1 sort as -5, 3, 1.
     */
    public class PerformanceComparator implements Comparator<Performance> {

        private String perfKey;
        private PerformanceUtils.TOP_VALUE_TYPE topValueType;

        public PerformanceComparator(String key){
            perfKey = key;
            topValueType = PerformanceUtils.PERFORMANCES_TOP_VALUE_TYPE.get(key);
        }

        @Override
        public int compare(Performance lhs, Performance rhs) {
            // A value that can't be read or parsed counts as 0, so it sorts among real zeros.
            float f1 = 0, f2 = 0;
            try {
                f1 = Float.parseFloat(PerformanceUtils.getPerformanceValue(lhs, perfKey));
            } catch (Exception e) {

            }
            try {
                f2 = Float.parseFloat(PerformanceUtils.getPerformanceValue(rhs, perfKey));
            } catch (Exception e) {

            }
            float res;
            switch (topValueType) {
                case MAX:
                    res = Float.compare(f2, f1);
                    break;
                case MIN:
                    res = Float.compare(f1, f2);
                    break;
                // Compares absolute values, giving a descending order like the max case.
                case MAX_MODULE:
                    res = Float.compare(Math.abs(f2), Math.abs(f1));
                    break;
                default:
                    res = Math.max(f1, f2);
                    break;
            }
            // In the three named cases Float.compare gives a whole-number result, so the int cast
            // keeps its sign.
            return (int) res;
        }
    }

    /**
     * Fills each leaderboard row. It reads the fragment's key and decimal when a row is drawn, so
     * rows always show the metric that is current at that moment.
     */
    private class LeaderboardListAdapter extends ArrayAdapter<Performance> {

        LayoutInflater mInflater;

        public LeaderboardListAdapter(Context context, int resource) {
            super(context, resource);
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public LeaderboardListAdapter(Context context, int resource, int textViewResourceId) {
            super(context, resource, textViewResourceId);
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // New rows cache their two text views in a holder stored as the tag; recycled rows
            // reuse it without further lookups.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.gskills_leaderboard_list_row, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.name = (TextView) convertView.findViewById(R.id.name);
                viewHolder.value = (TextView) convertView.findViewById(R.id.value);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            Performance realmObject = getItem(position);



            viewHolder.value.setText(PerformanceUtils.formatValue(realmObject, key, decimal));

            if (realmObject.getUser() != null) {
                // If both name parts are null or empty the row shows "--"; otherwise a missing
                // part becomes empty and the joined text is trimmed, so a user with only a surname
                // shows just the surname.
                if (Functions.stringIsNullOrEmpty(realmObject.getUser().getName()) && Functions.stringIsNullOrEmpty(realmObject.getUser().getSurnname())) {
                    viewHolder.name.setText("--");
                } else {
                    viewHolder.name.setText(((realmObject.getUser().getName() != null ? realmObject.getUser().getName() : "") + " " + (realmObject.getUser().getSurnname() != null ? realmObject.getUser().getSurnname() : "")).trim());
                }
            }

            return convertView;
        }
    }

    /**
     * Holds the name and value views of one row so getView can reuse them.
     */
    private static class ViewHolder {
        TextView name;
        TextView value;
    }

}
