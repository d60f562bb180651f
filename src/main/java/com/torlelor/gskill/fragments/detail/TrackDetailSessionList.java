/*
 * Shows one track's sessions (Performance records) for the current user and vehicle as a timeline
 * list. onCreateView reads the track ID and the circuit/route mode from its arguments and loads
 * the Track from the default Realm. It then builds the adapter and fills it once through
 * updateSesisonList, which keeps only performances whose user ID and VIN match DataManager's
 * current values and sorts them newest first. The inner adapter styles each row with the mode's
 * theme colours and icons and writes that row's last-update time into a shared label. The fragment
 * observes the backend controller from onCreateView until onDestroyView.
 */
package com.torlelor.gskill.fragments.detail;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.torlelor.common.gskModel.Performance;
import com.torlelor.common.gskModel.Track;
import com.torlelor.common.logs.MessageUtility;
import com.torlelor.gskill.backend.BackendController;
import com.torlelor.gskill.data.DataManager;
import com.torlelor.gskill.fragments.FragmentBase;
import com.torlelor.gskill.utils.ThemeUtils;
import com.torlelor.gskill.utils.TimelineArrayAdapter;
import com.torlelor.gskill.utils.TrackUtils;
import com.torlelor.uc.R;
import com.torlelor.uc.customViews.SingleItemClickListener;

import io.realm.Sort;

import java.util.Observable;
import java.util.Observer;

public class TrackDetailSessionList extends FragmentBase implements Observer {

    /**
     * Pattern for both row subtitles and the last-update label: two-digit day/month/year, a dash,
     * then 24-hour hours and minutes.
     */
    public static final String DATA_FORMAT_STRING = "dd/MM/yy - HH:mm";

    private ListView sessionList;

    /**
     * Set in onCreateView from the arguments and read by the adapter for colours, icons and
     * titles, and by the click handler for the extras it sends.
     */
    private TrackUtils.TrackType mode;
    private SessionsArrayAdapter adapter;
    private TextView lastUpdate;
    private TextView errorLabel;
    /**
     * Null when no Track has the given ID, and then the list stays empty.
     */
    private Track track;

    /**
     * Reuses the timeline row and its TimelineViewHolder from the base adapter and only sets
     * colours, icon, title and subtitle for each position.
     */
    private class SessionsArrayAdapter extends TimelineArrayAdapter<Performance>
    {

        public SessionsArrayAdapter(Context context, int resource) {
            super(context, resource);
        }

        public SessionsArrayAdapter(Context context, int resource, int textViewResourceId) {
            super(context, resource, textViewResourceId);
        }

        public SessionsArrayAdapter(Context context, int resource, Performance[] objects) {
            super(context, resource, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // The base adapter inflates or recycles the row and stores a TimelineViewHolder in its
            // tag, which the cast below relies on.
            View v = super.getView(position, convertView, parent);

            TimelineViewHolder holder = (TimelineViewHolder)v.getTag();

            Performance p = getItem(position);

            if (mode == TrackUtils.TrackType.ROUTE)
                setViewColor(holder, ThemeUtils.getColorResFromAttribute(R.attr.js_route_color),
                        ThemeUtils.getColorResFromAttribute(R.attr.js_route_dot_color));
            else
                setViewColor(holder, ThemeUtils.getColorResFromAttribute(R.attr.js_circuit_color),
                        ThemeUtils.getColorResFromAttribute(R.attr.js_circuit_dot_color));

            // The label sits outside the list, so each bound row overwrites it and it shows the
            // last update of whichever row was bound most recently.
            lastUpdate.setText(String.format(getString(R.string.gskills_last_data_update), TrackUtils.dateToString(p.getLastUpdate(), DATA_FORMAT_STRING)));

            MessageUtility.inlineDebug("GSKILL LIST", "POSITION: " + position);

            holder.subtitle.setText(TrackUtils.dateToString(p.getTimestamp(), DATA_FORMAT_STRING));

            if (mode == TrackUtils.TrackType.CIRCUIT)
            {
                // Session kind, then the track name on a second line; rows exist only when the
                // track was found, so track is non-null here.
                holder.title.setText(getString(R.string.gskills_circuit_session) + "\n" + track.getName());
                // The stored type code is compared with the OFFROAD value to choose between the
                // off-road and road circuit icons.
                if (track.getType() == TrackUtils.Type.OFFROAD.getValue()) {
                    holder.icon.setImageResource(ThemeUtils.getResIdFromAttribute(R.attr.js_icn_circuit_offroad_list));
                }
                else {
                    holder.icon.setImageResource(ThemeUtils.getResIdFromAttribute(R.attr.js_icn_circuit_road_list));
                }
            }
            else
            {
                holder.icon.setImageResource(ThemeUtils.getResIdFromAttribute(R.attr.js_icn_route_list));
                holder.title.setText(getString(R.string.gskills_route_session)+
                        "\n" +
                        track.getName());
            }

            return v;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        MessageUtility.inlineDebug("SESSION LIST", "ON CREATE VIEW");

        // An empty ID lets the Realm query below still run when there are no arguments; it then
        // finds no track.
        String trackID = "";

        if (getArguments() != null) {
            trackID = getArguments().getString(TrackDetailsFragment.DETAIL_TRACK_ID_KEY, "");
            // The mode arrives as an int, and any int that differs from CIRCUIT's value selects
            // ROUTE.
            if (getArguments().getInt(TrackDetailsFragment.DETAIL_TRACK_MODE_KEY, 0) == TrackUtils.TrackType.CIRCUIT.getValue()) {
                mode = TrackUtils.TrackType.CIRCUIT;
            }
            else {
                mode = TrackUtils.TrackType.ROUTE;
            }
        }

        track = getDefaultRealm().where(Track.class).equalTo("trackID", trackID).findFirst();

        adapter = new SessionsArrayAdapter(getActivity(), R.layout.gskills_timeline_row);
        // Registered here and removed in onDestroyView, so the observation lasts as long as this
        // view.
        BackendController.defaultController().addObserver(this);

        View view = inflater.inflate(R.layout.gskills_track_detail_session_list_fragment, container, false);

        sessionList = view.findViewById(R.id.session_list);
        lastUpdate = view.findViewById(R.id.last_update);
        errorLabel = view.findViewById(R.id.error_label);

        sessionList.setAdapter(adapter);

        // Placeholder until a row is bound and getView writes a real time.
        lastUpdate.setText(String.format(getString(R.string.gskills_last_data_update), "--"));

        // Has to run after errorLabel is looked up, because it toggles that label's visibility.
        updateSesisonList();

        // Opens the session detail for the tapped performance and passes its ID and the mode's
        // string value as extras.
        sessionList.setOnItemClickListener(new SingleItemClickListener(200L) {

            @Override
            public void onSingleItemClick(View view, int position) {
                Performance item = adapter.getItem(position);
                launchNewIntent(getString(R.string.gskills_session_detail).toUpperCase(), true, true, 3, "PERFORMANCE_ID_EXTRA_TAG", item.getPerformanceID(), "CIRCUIT_TYPE_EXTRA_TAG", mode.getStringValue());
            }

        });

        return view;
    }

    /**
     * Clears and refills the adapter; with no track nothing is added, the count is 0 and the error
     * label shows.
     */
    private void updateSesisonList()
    {
        adapter.clear();
        if (track != null)
            adapter.addAll(track.getPerformances().where().equalTo("user.fiatID", DataManager.getDefaultManager().getFiatID()).equalTo("vin.vin", DataManager.getDefaultManager().getCurrentVIN()).findAllSorted("timestamp", Sort.DESCENDING));
        if (adapter.getCount() <= 0)
            errorLabel.setVisibility(View.VISIBLE);
        else
            errorLabel.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        // Unregistering before the view goes away stops the controller from calling back into this
        // fragment.
        BackendController.defaultController().deleteObserver(this);
        super.onDestroyView();
    }

    @Override
    public void update(Observable observable, Object o) {
        if (o.getClass().equals(BackendController.Operation.class))
        {
        }
    }

}
