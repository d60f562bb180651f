/*
 * Shows a list of tracks as markers on a Google map and keeps each marker linked to its track, so
 * the info window and its click handler can find the track behind a marker. onCreateView opens a
 * Realm instance and registers with the shared data manager, and onDestroyView undoes both. Once
 * the map is ready, the fragment installs a load callback, a custom info window and a click
 * handler. setTracks places one marker per track start coordinate and frames them. All framing
 * goes through moveCamera2Bound, which pads the bounds to a minimum size and holds them until the
 * map has finished loading.
 */
package com.torlelor.gskill.fragments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.location.Location;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelor.common.gskModel.Coordinate;
import com.torlelor.common.gskModel.Track;
import com.torlelor.common.gskModel.UserVinCouple;
import com.torlelor.common.logs.MessageUtility;
import com.torlelor.gskill.data.DataManager;
import com.torlelor.gskill.utils.ThemeUtils;
import com.torlelor.gskill.utils.TrackUtils;
import com.torlelor.uc.R;
import com.torlelor.uc.mycar.ui.component.MySupportMapFragment;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

public class TrackMapFragment extends MySupportMapFragment implements Observer {


    private GoogleMap map;
    private ArrayList<Track> tracks;
    /**
     * Maps each marker on the map to the track it stands for. The info window, info window clicks
     * and zoomOnTrack read it, and setTracks clears it together with the map, so it only holds
     * markers from the latest call.
     */
    protected HashMap<Marker, Track> cache = new HashMap<Marker, Track>();

    LayoutInflater inflater;

    /**
     * Set once the map's load callback fires; until then moveCamera2Bound only records the bounds
     * instead of animating to them.
     */
    private boolean mapLoaded = false;
    /**
     * Picks the marker icons in setTracks and the popup tint, so it must be set before setTracks
     * for the icons to match.
     */
    private TrackUtils.TrackType trackMode;

    /**
     * Receives info window clicks; when it is null, clicks have no effect.
     */
    TrackListFragment.OnTrackListInteractionListener mListener;

    Realm realm;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        this.inflater = inflater;
        // Opened here for setTracks' session lookup and closed in onDestroyView, so the two calls
        // bracket the view's lifetime.
        realm = Realm.getDefaultInstance();


        // Paired with deleteObserver in onDestroyView, so notifications arrive only while the view
        // exists.
        DataManager.getDefaultManager().addObserver(this);

        // SET DEFAULT TYPE TRACK TO CIRCUITS
        trackMode = TrackUtils.TrackType.CIRCUIT;
        // A recreated view gets a new map, so markers cached for an earlier view and its loaded
        // flag are dropped.
        cache = new HashMap<Marker, Track>();
        mapLoaded = false;

        return super.onCreateView(inflater, container, savedInstanceState);


    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(final GoogleMap googleMap) {

                // The field stays null until this callback runs. zoomOnLocation checks for null,
                // but setTracks uses it directly, so setTracks needs the map to be ready first.
                map = googleMap;

                map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                    @Override
                    public void onMapLoaded() {
                        mapLoaded = true;
                        MessageUtility.inlineDebug("MAP", "setOnMapLoadedCallback: " + boundsToshow);
                        // Bounds requested before loading were stored in boundsToshow.
                        // newLatLngBounds with padding needs the map's laid-out size, so the
                        // latest framing is applied here.
                        if (boundsToshow != null) {
                            moveCamera2Bound(boundsToshow);
                        }
                        // Enabling the my-location layer throws SecurityException without location
                        // permission; in that case the layer simply stays off.
                        try {
                            googleMap.setMyLocationEnabled(true);
                        } catch (SecurityException ex) {

                        }
                    }
                });

                // The adapter supplies the whole info window frame, not only its contents.
                map.setInfoWindowAdapter(new PopupAdapter(inflater));


                map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                    @Override
                    public void onInfoWindowClick(Marker marker) {
                        // Finds the track because setTracks stored the same Marker objects that
                        // the map hands back here.
                        Track track = cache.get(marker);

                        if (mListener != null && track != null) {
                            mListener.onListItemClick(track, getTrackMode());
                        }
                    }
                });

            }
        });





    }

    @Override
    public void onDestroyView() {

        DataManager.getDefaultManager().deleteObserver(this);

        realm.close();
        super.onDestroyView();
    }

    public void zoomOnUserLocation() {

        MessageUtility.inlineDebug("MAP", "zoomOnUserLocation()");
        // Delegates to zoomOnLocation, which does nothing if the manager has no location yet or
        // the map is not ready.
        zoomOnLocation(DataManager.getDefaultManager().getUserLocation());

    }

    public void zoomOnLocation(Location location) {
        if (location != null && map != null) {
            // A new animateCamera call interrupts one already running, so the second animation
            // below, to zoom 17 with bearing 90 and tilt 40, takes over from this zoom-13 one.
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(location.getLatitude(), location.getLongitude()), 13.0f));


            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(new LatLng(location.getLatitude(), location.getLongitude())) // Sets the center of the map to location user
                    .zoom(17)                   // Sets the zoom
                    .bearing(90)                // Sets the orientation of the camera to east
                    .tilt(40)                   // Sets the tilt of the camera to 40 degrees
                    .build();                   // Creates a CameraPosition from the builder

            map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }

    }

    @Override
    public void update(Observable observable, Object data) {
        if (data != null) {
            if (data.getClass().equals(Location.class)) {
            }
        }
    }

    public ArrayList<Track> getTracks() {
        return tracks;
    }

    /**
     * Replaces all markers with one per track that has a start coordinate. Tracks without one get
     * no marker and do not count towards the bounds. LatLngBounds.Builder.build throws when
     * nothing was included, so locationFounded guards it, and the camera stays put if no track had
     * a coordinate.
     */
    public void setTracks(final ArrayList<Track> tracks) {
        this.tracks = tracks;


        map.clear();
        cache.clear();

        final LatLngBounds.Builder builder = new LatLngBounds.Builder();

        final Bitmap circuitOffRoadIcon;
        final Bitmap circuitOnRoadIcon;
        final Bitmap routeOnRoadIcon;

        // In circuit mode, offroad tracks get the offroad bitmap and the other tracks get the road
        // bitmap. In any other mode, all three variables share the single route bitmap.
        if (getTrackMode() == TrackUtils.TrackType.CIRCUIT) {
            circuitOffRoadIcon = BitmapFactory.decodeResource(getResources(), ThemeUtils.getResIdFromAttribute(R.attr.js_icn_circuit_offroad_map));
            circuitOnRoadIcon = BitmapFactory.decodeResource(getResources(), ThemeUtils.getResIdFromAttribute(R.attr.js_icn_circuit_road_map));
            routeOnRoadIcon = circuitOnRoadIcon;
        } else {
            circuitOffRoadIcon = BitmapFactory.decodeResource(getResources(), ThemeUtils.getResIdFromAttribute(R.attr.js_icn_route_map));
            circuitOnRoadIcon = circuitOffRoadIcon;
            routeOnRoadIcon = circuitOffRoadIcon;
        }

        // The session's visited circuits are checked per track below; the lookup uses this
        // fragment's Realm instance.
        UserVinCouple currWinOwner = DataManager.getDefaultManager().getSession(realm);

        boolean locationFounded = false;


        for (Track track : tracks) {
            LatLng location = null;
            Coordinate coord = TrackUtils.getStartCoordinate(track);

            MessageUtility.inlineDebug("MAP","SET TRACK POINS: "+track.getTrackPoints().size());

            if (coord != null) {
                location = new LatLng(coord.getLatitude(), coord.getLongitude());

                // Counts the performances on this track recorded by the current user with the
                // current VIN.
                int otherDriver = track.getPerformances().where().equalTo("user.fiatID", DataManager.getDefaultManager().getFiatID())
                        .equalTo("vin.vin", DataManager.getDefaultManager().getCurrentVIN()).findAll().size();

                Marker m = null;

                // SE E UN OFFROAD (circuito) ENTRO METTIAMO L'ALTRA ICONA
                if (track.getType() == TrackUtils.Type.OFFROAD.getValue()) {
                    if (otherDriver == 0 && currWinOwner.getVisitedCircuits().where().equalTo("track.trackID", track.getTrackID()).findFirst() == null) {
                        m = map.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(circuitOffRoadIcon)).position(location).draggable(true));
                    } else {
                        m = map.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(circuitOffRoadIcon)).position(location).draggable(true));
                    }
                } else {
                    if (otherDriver == 0 && currWinOwner.getVisitedCircuits().where().equalTo("track.trackID", track.getTrackID()).findFirst() == null) {
                        m = map.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(circuitOnRoadIcon)).position(location).draggable(true));
                    } else {
                        m = map.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(routeOnRoadIcon)).position(location).draggable(true));
                    }
                }

                // Each placed marker is cached and its position added to the builder, so the
                // bounds cover every marker.
                cache.put(m, track);
                builder.include(m.getPosition());

                locationFounded = true;
            }
        }

        if(locationFounded){
            LatLngBounds bounds = builder.build();

            MessageUtility.inlineDebug("MAP","SET BOUNDS: "+bounds);

            if (bounds != null) {
                moveCamera2Bound(bounds);
            }
        }
    }

    public TrackUtils.TrackType getTrackMode() {
        return trackMode;
    }

    public void setTrackMode(TrackUtils.TrackType trackMode) {
        this.trackMode = trackMode;
    }

    /**
     * The last padded bounds given to moveCamera2Bound, replayed when the map finishes loading.
     */
    private LatLngBounds boundsToshow;

    /**
     * Pads the bounds so that a single point or a tight cluster still shows at least
     * MIN_ZOOM_METER on each side of its centre. At latitude 45, the padding works out to
     * 500/6366198 rad ≈ 0.0045° north-south, and 500/(cos45·6366198) ≈ 0.0064° east-west.
     */
    public void moveCamera2Bound(LatLngBounds bounds) {

        MessageUtility.inlineDebug("MAP", "moveCamera2Bound: " + bounds);

        LatLng center = bounds.getCenter();
        LatLng northEast = move(center, MIN_ZOOM_METER, MIN_ZOOM_METER);

        // Adding both padded corners makes the box at least 1000 m across on each axis; larger
        // bounds already cover those corners and stay unchanged.
        bounds = bounds.including(move(center, -MIN_ZOOM_METER, -MIN_ZOOM_METER)).including(northEast);

        boundsToshow = bounds;

        if (mapLoaded) {
            MessageUtility.inlineDebug("MAP", "mapLoaded: " + bounds);
            // Leaves 60 px of padding between the bounds and the map edges.
            map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 60));
        }

    }

    public TrackListFragment.OnTrackListInteractionListener getmListener() {
        return mListener;
    }

    public void setmListener(TrackListFragment.OnTrackListInteractionListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Scans the cache and matches by trackID rather than object identity; the first match wins. A
     * single marker's point bounds are widened into a 1000 m box by moveCamera2Bound. An unknown
     * track does nothing.
     */
    public void zoomOnTrack(Track track) {
        Set keys = cache.keySet();

        Marker toShow = null;

        Iterator itr = keys.iterator();

        while (itr.hasNext()) {
            Marker key = (Marker) itr.next();
            Track val = cache.get(key);
            if (val.getTrackID().equals(track.getTrackID())) {
                toShow = key;
                break;
            }
        }

        if (toShow != null) {
            toShow.showInfoWindow();
            final LatLngBounds.Builder builder = new LatLngBounds.Builder();
            builder.include(toShow.getPosition());

            moveCamera2Bound(builder.build());
        }
    }


    /**
     * Distance from the centre to each edge of the smallest box shown.
     */
    private static final int MIN_ZOOM_METER = 500;//500m half of this we show on screen (in all 4 directions)
    /**
     * Radius in metres; with this value, one degree of latitude is about 111,111 m.
     */
    private static final double EARTHRADIUS = 6366198;

    /**
     * Move the LatLng with a given Meter in each direction and returns the resulting LatLng
     *
     * @param startLL the LatLng to move
     * @param toNorth the move in Meter to the north, south would be negative value
     * @param toEast  the move in Meter to the east, west would be negative value
     * @return startLL moved with a given Meter in each direction
     */
    private static LatLng move(LatLng startLL, double toNorth, double toEast) {
        // Treats small offsets as flat. The east offset is scaled for the start latitude, while
        // the north offset is the same everywhere.
        double lonDiff = meterToLongitude(toEast, startLL.latitude);
        double latDiff = meterToLatitude(toNorth);
        return new LatLng(startLL.latitude + latDiff, startLL.longitude
                + lonDiff);
    }

    /**
     * Meter to Longitude
     *
     * @param meterToEast the distance in meters to the east
     * @param latitude    the latitude at which the distance is measured
     * @return the longitude difference in degrees
     */
    private static double meterToLongitude(double meterToEast, double latitude) {
        double latArc = Math.toRadians(latitude);
        // A circle of latitude has radius R·cos(lat). Near the poles this approaches zero, and the
        // degree offset for a fixed distance grows without bound.
        double radius = Math.cos(latArc) * EARTHRADIUS;
        double rad = meterToEast / radius;
        return Math.toDegrees(rad);
    }

    /**
     * Meter to Latitude
     *
     * @param meterToNorth the distance in meters to the north
     * @return the latitude difference in degrees
     */
    private static double meterToLatitude(double meterToNorth) {
        // Arc length divided by radius gives the angle; at 500 m this is about 7.85e-5 rad, or
        // 0.0045°.
        double rad = meterToNorth / EARTHRADIUS;
        return Math.toDegrees(rad);
    }


    /**
     * Builds each marker's popup from the cached track, tinted to match the current mode.
     */
    class PopupAdapter implements GoogleMap.InfoWindowAdapter {
        LayoutInflater inflater = null;

        PopupAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        @Override
        public View getInfoWindow(Marker marker) {
            // A fresh view is inflated for every marker shown, with no parent.
            View popup = inflater.inflate(R.layout.gskills_track_marker_detail, null);
            TextView tv = (TextView) popup.findViewById(R.id.marker_title);
            TextView dst = (TextView) popup.findViewById(R.id.marker_description);
            ImageView iv = (ImageView)popup.findViewById(R.id.background);

            // The background is tinted with the route colour in ROUTE mode and with the circuit
            // colour in every other mode.
            if(getTrackMode() == TrackUtils.TrackType.ROUTE) {
                iv.setColorFilter(ThemeUtils.getColorResFromAttribute(R.attr.js_route_color));
            } else {
                iv.setColorFilter(ThemeUtils.getColorResFromAttribute(R.attr.js_circuit_color));
            }

            Track track = cache.get(marker);

            // A marker missing from the cache keeps the layout's default texts.
            if (track != null) {
                tv.setText(track.getName());
                dst.setText(TrackUtils.getTrackDistance(getActivity(), track));
            }

            return (popup);
        }

        @Override
        public View getInfoContents(Marker marker) {
            // The map asks for contents only when getInfoWindow returns null, which this adapter
            // never does.
            return (null);
        }
    }

    /**
     * Renders a view that is not attached to a window into a bitmap. The view is measured and laid
     * out against the screen's pixel size, then drawn into an ARGB_8888 bitmap of its measured
     * size.
     */
    public static Bitmap createDrawableFromView(Activity context, View view) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay()
                .getMetrics(displayMetrics);
        view.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        view.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.layout(0, 0, displayMetrics.widthPixels,
                displayMetrics.heightPixels);
        view.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(),
                view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);

        return bitmap;
    }



}
