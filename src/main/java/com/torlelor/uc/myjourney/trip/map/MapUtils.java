/*
 * Builds Google Maps markers whose icons are layouts inflated off-screen and rendered to bitmaps,
 * plus a variant that scales an image resource. It also computes a distance between two points
 * that accounts for elevation. Each add method picks a create or get helper, wraps the resulting
 * bitmap in a BitmapDescriptor and adds the marker at the given LatLng. The overload taking
 * TripMarkerInfo stores it as JSON in the marker snippet, which MarkerInfoWindowAdapter parses
 * back to fill its info window. The layout-based helpers cast the context to Activity to read the
 * display size.
 */
package com.torlelor.uc.myjourney.trip.map;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlelor.gflibrary.utils.Util;
import com.torlelor.uc.R;
import com.torlelor.uc.myjourney.trip.map.model.TripMarkerInfo;
import com.torlelor.uc.myjourney.util.MyJourneyUtil;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;

public class MapUtils {

    /**
     * The icon shows the text on the drawable background; isLarge enlarges the text view.
     */
    public static void addMarker(LatLng latLng, int drawable, Context context, GoogleMap googleMap, String text, Boolean isLarge) {
        googleMap.addMarker(new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromBitmap(MapUtils
                        .createCustomMarker(context, drawable, text, isLarge)))
                .position(latLng).flat(false));
    }

    /**
     * The title is the same text, and the snippet holds markerInfo serialized by Gson, the format
     * MarkerInfoWindowAdapter decodes when the window is shown.
     */
    public static void addMarker(LatLng latLng, int drawable, Context context, GoogleMap googleMap, String text, Boolean isLarge, TripMarkerInfo markerInfo) {
        Gson gson = new Gson();
        googleMap.addMarker(new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromBitmap(MapUtils
                        .createCustomMarker(context, drawable, text, isLarge)))
                .position(latLng).title(text).flat(false)).setSnippet(gson.toJson(markerInfo));
    }

    public static void addMarker(LatLng latLng, int drawable, Context context, GoogleMap googleMap) {
        googleMap.addMarker(new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromBitmap(MapUtils
                        .createSimpleMarker(context, drawable)))
                .position(latLng).flat(false));
    }

    /**
     * Uses the image resource itself as the icon, scaled by getBitmapMarker, and leaves the other
     * marker options at their defaults.
     */
    public static void addMarkerFromImageRes(GoogleMap googleMap, int imageRes, Context context, LatLng latLng) {
        googleMap.addMarker(new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromBitmap(MapUtils
                        .getBitmapMarker(context, imageRes)))
                .position(latLng));
    }

    public static void addOvalMarker(LatLng latLng, int drawable, Context context, GoogleMap googleMap) {
        googleMap.addMarker(new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromBitmap(MapUtils
                        .createCircleMarker(context, drawable)))
                .position(latLng).flat(false));
    }

    /**
     * The inflated view is never attached to a window, so it must be measured and laid out by hand
     * before draw has a size to paint.
     */
    public static Bitmap createCircleMarker(Context context, int drawable) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customMarkerView = inflater.inflate(R.layout.circle_map_marker, null);

        TextView tvLetter = customMarkerView.findViewById(R.id.myjourney_custom_marker_view_letter);
        tvLetter.setBackgroundResource(drawable);

        // The display metrics bound the measure pass; the cast throws ClassCastException unless
        // the context is an Activity.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        customMarkerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        customMarkerView.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
        customMarkerView.layout(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
        customMarkerView.buildDrawingCache();

        // The bitmap takes the measured size, so the icon is as large as the layout wraps to, not
        // the screen size passed to measure.
        Bitmap returnedBitmap = Bitmap.createBitmap(customMarkerView.getMeasuredWidth(),
                customMarkerView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(returnedBitmap);
        customMarkerView.draw(canvas);
        return returnedBitmap;
    }

    public static Bitmap createCustomMarker(Context context, int drawable,String text, Boolean isLarge) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customMarkerView = inflater.inflate(R.layout.myjourney_trip_details_map_marker, null);

        TextView tvLetter = customMarkerView.findViewById(R.id.myjourney_custom_marker_view_letter);
        tvLetter.setText(text);
        tvLetter.setBackgroundResource(drawable);
        // Unboxing means a null isLarge throws NullPointerException. The sizes change before
        // measure so that the measure pass picks them up.
        if (isLarge) {
            tvLetter.getLayoutParams().height = MyJourneyUtil.dp(context,36);
            tvLetter.getLayoutParams().width = MyJourneyUtil.dp(context,26);
        }

        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        customMarkerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        customMarkerView.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
        customMarkerView.layout(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
        customMarkerView.buildDrawingCache();

        Bitmap returnedBitmap = Bitmap.createBitmap(customMarkerView.getMeasuredWidth(),
                customMarkerView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(returnedBitmap);
        customMarkerView.draw(canvas);
        return returnedBitmap;
    }

    public static Bitmap createSimpleMarker(Context context, int drawable) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customMarkerView = inflater.inflate(R.layout.simple_map_marker, null);

        TextView tvLetter = customMarkerView.findViewById(R.id.myjourney_custom_marker_view_letter);
        tvLetter.setBackgroundResource(drawable);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        customMarkerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        customMarkerView.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
        customMarkerView.layout(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
        customMarkerView.buildDrawingCache();

        Bitmap returnedBitmap = Bitmap.createBitmap(customMarkerView.getMeasuredWidth(),
                customMarkerView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(returnedBitmap);
        customMarkerView.draw(canvas);
        return returnedBitmap;
    }

    /**
     * Computes the great-circle (haversine) ground distance in meters, then combines it with the
     * elevation gap by Pythagoras, so el1 and el2 must be in meters. Example: (0,0) to (1,0) at
     * equal elevation gives about 111,195 m.
     */
    public static double distance(double lat1, double lng1, double lat2, double lng2, double el1, double el2) {

        final int R = 6371; // Radius of the earth

        double latDistance = Math.toRadians(lat2 - lat1);
        double lonDistance = Math.toRadians(lng2 - lng1);
        // a is the haversine term sin²(Δφ/2) + cosφ1·cosφ2·sin²(Δλ/2). For one degree of latitude
        // it is about 7.615e-5, which gives c ≈ 0.017453 rad.
        double a = Math.sin(latDistance / 2) * Math.sin(latDistance / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(lonDistance / 2) * Math.sin(lonDistance / 2);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        double distance = R * c * 1000; // convert to meters

        // The sign does not matter, because the value is squared below, so the argument order of
        // el1 and el2 is irrelevant.
        double height = el1 - el2;

        distance = Math.pow(distance, 2) + Math.pow(height, 2);

        return Math.sqrt(distance);

    }

    public static Bitmap getBitmapMarker(Context context, int drawable) {
        Bitmap imageBitmap = BitmapFactory.decodeResource(context.getResources(), drawable);
        // Passing true filters while scaling. The output is always Util.getDip(context, 35) by
        // Util.getDip(context, 50), whatever the aspect ratio of the source image.
        imageBitmap = Bitmap.createScaledBitmap(imageBitmap, Util.getDip(context, 35), Util.getDip(context, 50), true);
        return imageBitmap;
    }
}
