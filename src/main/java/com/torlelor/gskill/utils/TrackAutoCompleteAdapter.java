/*
 * Lists tracks for an auto-complete field or a list, keeping the full set and a filtered subset.
 * setTracks and add feed allTracks. The filter copies allTracks on Android's filtering worker
 * thread, and publishResults replaces shownTracks on the UI thread. getCount, getItem and getView
 * read only shownTracks. A row layout may supply title, subtitle and distance views, and the
 * simple view hides the last two.
 */
package com.torlelor.gskill.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.torlelor.common.gskModel.Track;
import com.torlelor.common.gskModel.UserVinCouple;
import com.torlelor.uc.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Tracks of one kind (circuits or routes) as list rows, filtered by name or locality.
 * The simple view shows the name only (search drop-down); the full view adds locality and distance.
 */
public class TrackAutoCompleteAdapter extends ArrayAdapter<Track> implements Filterable {

    /**
     * Cached child views of one row, stored as the row's tag; any of them is null when the layout
     * lacks that id.
     */
    public static class ViewHolder {
        public TextView title;
        public TextView subtitle;
        public TextView distance;
    }

    /**
     * Every track given; its own monitor guards it because performFiltering copies it off the UI
     * thread.
     */
    private final ArrayList<Track> allTracks = new ArrayList<>();
    /**
     * Tracks currently listed; each filter result replaces its whole content.
     */
    private final ArrayList<Track> shownTracks = new ArrayList<>();
    private final int rowResource;
    private TrackUtils.TrackType mode = TrackUtils.TrackType.CIRCUIT;
    private UserVinCouple session;
    private boolean isSimpleView;
    /**
     * Mirrors ArrayAdapter's flag so that setTracks and add, which bypass the base list, can honor
     * it.
     */
    private boolean notifyOnChange = true;
    private TrackFilter filter;

    public TrackAutoCompleteAdapter(Context context, ArrayList<Track> tracks) {
        this(context, R.layout.gskills_track_row, R.id.track_title, tracks);
    }

    public TrackAutoCompleteAdapter(Context context, int resource, int textViewResourceId, ArrayList<Track> tracks) {
        super(context, resource, textViewResourceId);
        this.rowResource = resource;
        // Fills both lists before any filter runs, so every track shows at first.
        setTracks(tracks);
    }

    public void setMode(TrackUtils.TrackType mode) {
        this.mode = mode;
    }

    public TrackUtils.TrackType getMode() {
        return mode;
    }

    public void setSession(UserVinCouple session) {
        this.session = session;
    }

    public void setIsSimpleView(boolean isSimpleView) {
        this.isSimpleView = isSimpleView;
    }

    public void setTracks(ArrayList<Track> tracks) {
        synchronized (allTracks) {
            allTracks.clear();
            // Any filter result is dropped: after a new list all tracks show until the filter runs
            // again.
            shownTracks.clear();
            // A null list leaves the adapter empty.
            if (tracks != null) {
                allTracks.addAll(tracks);
                shownTracks.addAll(tracks);
            }
        }
        if (notifyOnChange) {
            notifyDataSetChanged();
        }
    }

    @Override
    public void add(Track track) {
        synchronized (allTracks) {
            allTracks.add(track);
        }
        // The new track is listed at once, even while a filter is applied that it would not match.
        shownTracks.add(track);
        if (notifyOnChange) {
            notifyDataSetChanged();
        }
    }

    @Override
    public void setNotifyOnChange(boolean notifyOnChange) {
        this.notifyOnChange = notifyOnChange;
        super.setNotifyOnChange(notifyOnChange);
    }

    @Override
    public int getCount() {
        return shownTracks.size();
    }

    @Override
    public Track getItem(int position) {
        // Out-of-range positions give null instead of throwing, and getView then skips binding
        // that row.
        return position >= 0 && position < shownTracks.size() ? shownTracks.get(position) : null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;
        // A recycled view whose tag is not a ViewHolder belongs to another layout, so a fresh one
        // is inflated instead of casting the tag.
        if (view == null || !(view.getTag() instanceof ViewHolder)) {
            view = LayoutInflater.from(getContext()).inflate(rowResource, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) view.findViewById(R.id.track_title);
            holder.subtitle = (TextView) view.findViewById(R.id.track_subtitle);
            holder.distance = (TextView) view.findViewById(R.id.track_distance);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        Track track = getItem(position);
        if (track != null) {
            if (holder.title != null) {
                holder.title.setText(track.getName());
            }
            if (holder.subtitle != null) {
                String locality = track.getAddress() != null ? track.getAddress().getLocality() : null;
                holder.subtitle.setText(locality == null ? "" : locality);
                // A null address or locality gives an empty subtitle, and in simple view the
                // subtitle is hidden regardless.
                holder.subtitle.setVisibility(isSimpleView ? View.GONE : View.VISIBLE);
            }
            if (holder.distance != null) {
                // In simple view the distance is never computed, so no location lookup happens for
                // that row.
                holder.distance.setText(isSimpleView ? "" : TrackUtils.getTrackDistance(getContext(), track));
                holder.distance.setVisibility(isSimpleView ? View.GONE : View.VISIBLE);
            }
        }
        return view;
    }

    @Override
    public Filter getFilter() {
        // Created once and reused, so every call returns the same filter instance.
        if (filter == null) {
            filter = new TrackFilter();
        }
        return filter;
    }

    private class TrackFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            ArrayList<Track> result = new ArrayList<>();
            // Trimmed and lowercased in the device locale, so "  Monza " becomes "monza"; null or
            // blank text matches every track.
            String text = constraint == null ? "" : constraint.toString().trim().toLowerCase(Locale.getDefault());
            ArrayList<Track> snapshot;
            synchronized (allTracks) {
                // Copied under the lock so that setTracks or add on the UI thread cannot change
                // the list during the loop.
                snapshot = new ArrayList<>(allTracks);
            }
            for (Track track : snapshot) {
                if (text.isEmpty() || matches(track.getName(), text)
                        || (track.getAddress() != null && matches(track.getAddress().getLocality(), text))) {
                    result.add(track);
                }
            }
            FilterResults results = new FilterResults();
            results.values = result;
            results.count = result.size();
            return results;
        }

        private boolean matches(String value, String text) {
            // A null name or locality never matches.
            return value != null && value.toLowerCase(Locale.getDefault()).contains(text);
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            shownTracks.clear();
            // A null result empties the list.
            if (results != null && results.values != null) {
                shownTracks.addAll((ArrayList<Track>) results.values);
            }
            notifyDataSetChanged();
        }

        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // Gives the text placed in the field when a suggestion is picked: the track's name, or
            // empty for anything that is not a Track.
            return resultValue instanceof Track ? ((Track) resultValue).getName() : "";
        }
    }
}
