/*
 * Supplies the custom info window for trip markers. A single view is inflated once in the
 * constructor, then refilled on each call with the location name and the start and end times
 * decoded from the tapped marker's snippet. Because getInfoWindow always returns that view, the
 * map uses it as the whole window and does not consult getInfoContents. Each call overwrites the
 * previous marker's text in the same view.
 */
package com.torlelor.uc.myjourney.trip.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.torlelor.uc.R;
import com.torlelor.uc.myjourney.trip.map.model.TripMarkerInfo;
import com.torlelor.uc.myjourney.util.MyJourneyUtil;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;

public class MarkerInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

    private View view;
    private Gson gson = new Gson();

    public MarkerInfoWindowAdapter(Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.myjourney_map_marker_info_window, null);
    }

    @Override
    public View getInfoWindow(Marker marker) {
        createWindowConten(marker, view);
        return view;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    private void createWindowConten(Marker marker, View view) {
        // The snippet must be JSON written by the TripMarkerInfo overload of MapUtils.addMarker.
        // Markers from the other overloads have no snippet, so fromJson returns null and the
        // getter call below throws NullPointerException.
        TripMarkerInfo markerInfo = this.gson.fromJson(marker.getSnippet(), TripMarkerInfo.class);
        TextView locationName = ((TextView) view.findViewById(R.id.locationName));
        TextView start =  ((TextView) view.findViewById(R.id.start));
        TextView end =  ((TextView) view.findViewById(R.id.end));

        locationName.setText(markerInfo.getLocationName());
        start.setText(MyJourneyUtil.dateToString(markerInfo.getStart(),"dd/MM/yyyy - HH:mm"));
        end.setText(MyJourneyUtil.dateToString(markerInfo.getEnd(),"dd/MM/yyyy - HH:mm"));

    }
}
