/*
 * Shows the circuits visited in one profile session, with one row per distinct track, newest visit
 * first. onCreateView reads a session objectID from the arguments and looks up the matching
 * UserVinCouple. It takes that couple's visited circuits flagged isCircuit, sorted by timestamp
 * descending, and adds each one unless the adapter already holds a visit to the same track.
 * CircuitListArrayAdapter then draws each visit with a title, a themed corner and a road or
 * off-road icon taken from its track.
 */
package com.torlelor.gskill.fragments.community;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torlelor.common.gskModel.Track;
import com.torlelor.common.gskModel.UserVinCouple;
import com.torlelor.common.gskModel.VisitedCircuit;
import com.torlelor.common.logs.MessageUtility;
import com.torlelor.gskill.fragments.FragmentBase;
import com.torlelor.gskill.utils.ListWhiteCorner;
import com.torlelor.gskill.utils.ThemeUtils;
import com.torlelor.gskill.utils.TrackUtils;
import com.torlelor.uc.R;
import com.torlelor.uc.utils.Functions;

import io.realm.RealmResults;
import io.realm.Sort;

import java.util.List;

public class VisitedCircuitFragment extends FragmentBase {

    private ListView list;
    private CircuitListArrayAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
        adapter = new CircuitListArrayAdapter(getActivity(), R.layout.gskills_visited_circuit_row);

        View v = inflater.inflate(R.layout.gskills_visited_circuit_fragment, container, false);

        TextView errorLabel = (TextView)v.findViewById(R.id.error_label);
        list = (ListView)v.findViewById(R.id.list);

        if(getArguments()!=null){
            // The session key names a UserVinCouple objectID; with no arguments nothing is loaded
            // and the error label keeps its layout state.
            String s = getArguments().getString("PROFILE_SESSION_KEY");

            MessageUtility.inlineDebug("GSKILLS PROFILE CIRCUIT","SESSION ID: " + s);

            if(!Functions.stringIsNullOrEmpty(s)){
                UserVinCouple p = getDefaultRealm().where(UserVinCouple.class).equalTo("objectID", s).findFirst();
                MessageUtility.inlineDebug("GSKILLS PROFILE CIRCUIT","SESSION: " + p);
                if(p!=null){
                    RealmResults<VisitedCircuit> result = p.getVisitedCircuits().where().equalTo("isCircuit",true).findAllSorted("timestamp", Sort.DESCENDING);
                    MessageUtility.inlineDebug("GSKILLS PROFILE CIRCUIT","SESSION result: " + result);
                    // Because results come newest first, keeping only the first visit per trackID
                    // keeps the most recent visit to each track. For example, visits A (track
                    // "T1", newest), B (track "t1") and C (no track) yield rows A and C, since the
                    // IDs are compared ignoring case.
                    for(VisitedCircuit c : result){

                        boolean found = false;

                        for(int i = 0; i < adapter.getCount(); i++){
                            // A visit with no track never matches anything here, so every
                            // trackless visit gets its own row; the scan over the adapter is
                            // linear per visit.
                            if(c.getTrack()!=null && adapter.getItem(i).getTrack()!=null && adapter.getItem(i).getTrack().getTrackID().equalsIgnoreCase(c.getTrack().getTrackID())){
                                found = true;
                                break;
                            }
                        }

                        if(!found){
                            adapter.add(c);
                        }
                    }

                }

                // Also reached when no couple matched the session ID; then the no-data text is
                // formatted with an empty name instead of the user's name.
                if(adapter.getCount()<=0){
                    errorLabel.setText(String.format(getString(R.string.no_data_to_display_label), p != null ? p.getUser().getName() : ""));
                    errorLabel.setVisibility(View.VISIBLE);
                }
                else
                    errorLabel.setVisibility(View.GONE);
            }
        }

        list.setAdapter(adapter);

        return v;
    }

    /**
     * Caches one row's child views in the row's tag so a recycled row skips the findViewById
     * lookups.
     */
    private static class SearchListViewHolder {
        public int position;
        public ListWhiteCorner corner;
        public TextView title;
        public ImageView icon;
    }

    /**
     * Adapter of VisitedCircuit rows; each constructor grabs the context's LayoutInflater for
     * getView.
     */
    private class CircuitListArrayAdapter extends ArrayAdapter<VisitedCircuit> {

        LayoutInflater mInflater;

        //<editor-fold desc="CONSTRUCTORS">
        public CircuitListArrayAdapter(Context context, int resource) {
            super(context, resource);
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public CircuitListArrayAdapter(Context context, int resource, int textViewResourceId) {
            super(context, resource, textViewResourceId);
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public CircuitListArrayAdapter(Context context, int resource, VisitedCircuit[] objects) {
            super(context, resource, objects);
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public CircuitListArrayAdapter(Context context, int resource, List<VisitedCircuit> objects) {
            super(context, resource, objects);
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        //</editor-fold>


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            SearchListViewHolder holder;
            // A new row is inflated and its holder stored only when the ListView offers no view to
            // reuse.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.gskills_visited_circuit_row, parent, false);

                holder = new SearchListViewHolder();
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.icon = (ImageView) convertView.findViewById(R.id.image);
                holder.corner = (ListWhiteCorner) convertView.findViewById(R.id.white_corner);

                convertView.setTag(holder);
            } else {
                holder = (SearchListViewHolder) convertView.getTag();
            }

            holder.position = position;

            // The corner colour is set on every bind, from the theme attribute, whether the row is
            // new or recycled.
            holder.corner.setFillColor(ThemeUtils.getColorResFromAttribute(R.attr.js_circuit_color));

            VisitedCircuit item = this.getItem(position);

            Track track = item.getTrack();


            //Logic if the event has an associated track or not
            if(track == null){
                holder.title.setText(item.getName());
                holder.icon.setImageDrawable(null);
            }
            else{
                holder.title.setText(track.getName());
                // Tracks whose type equals TrackUtils.Type.OFFROAD get the off-road list icon;
                // every other type gets the road icon, both resolved from theme attributes.
                if (track.getType() == TrackUtils.Type.OFFROAD.getValue()) {
                    holder.icon.setImageResource(ThemeUtils.getResIdFromAttribute(R.attr.js_icn_circuit_offroad_list));
                }
                else {
                    holder.icon.setImageResource(ThemeUtils.getResIdFromAttribute(R.attr.js_icn_circuit_road_list));
                }
            }



            return convertView;
        }
    }

}
