/*
 * Part of the Places SDK stand-in (see Places): a PlacesClient that asks the stand-in server.
 * GET <server>autocomplete?input=&types=&bounds=south,west|north,east&sessiontoken= answers
 * {"predictions":[{"place_id","primary_text","secondary_text"}]}; GET <server>details?place_id=&fields=
 * answers {"place":{"id","name","address","lat","lng"}}. Calls run on a background thread; the task's
 * listeners are called on the main thread.
 */
package com.google.android.libraries.places.api;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class ServerPlacesClient implements PlacesClient {

    private static final ExecutorService IO = Executors.newCachedThreadPool();

    private final String server;
    private final String apiKey;

    ServerPlacesClient(String server, String apiKey) {
        this.server = server;
        this.apiKey = apiKey;
    }

    @Override
    public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(final FindAutocompletePredictionsRequest request) {
        final TaskCompletionSource<FindAutocompletePredictionsResponse> result = new TaskCompletionSource<>();
        if (request.getQuery() == null || request.getQuery().isEmpty()) {
            result.setResult(new FindAutocompletePredictionsResponse(new ArrayList<AutocompletePrediction>()));
            return result.getTask();
        }
        StringBuilder q = new StringBuilder("autocomplete?input=").append(enc(request.getQuery()));
        if (request.getTypeFilter() != null) {
            q.append("&types=").append(request.getTypeFilter().name().toLowerCase(Locale.ROOT));
        }
        if (request.getLocationBias() instanceof RectangularBounds) {
            RectangularBounds b = (RectangularBounds) request.getLocationBias();
            q.append("&bounds=").append(enc(b.getSouthwest().latitude + "," + b.getSouthwest().longitude + "|"
                    + b.getNortheast().latitude + "," + b.getNortheast().longitude));
        }
        if (request.getSessionToken() != null) {
            q.append("&sessiontoken=").append(enc(request.getSessionToken().toString()));
        }
        final String path = q.toString();
        IO.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONArray array = get(path).optJSONArray("predictions");
                    List<AutocompletePrediction> list = new ArrayList<>();
                    for (int i = 0; array != null && i < array.length(); i++) {
                        JSONObject p = array.getJSONObject(i);
                        list.add(new AutocompletePrediction(p.getString("place_id"), p.optString("primary_text"),
                                p.optString("secondary_text")));
                    }
                    result.setResult(new FindAutocompletePredictionsResponse(list));
                } catch (Exception e) {
                    result.setException(e instanceof ApiException ? e
                            : new ApiException(new Status(CommonStatusCodes.NETWORK_ERROR, String.valueOf(e))));
                }
            }
        });
        return result.getTask();
    }

    @Override
    public Task<FetchPlaceResponse> fetchPlace(final FetchPlaceRequest request) {
        final TaskCompletionSource<FetchPlaceResponse> result = new TaskCompletionSource<>();
        StringBuilder fields = new StringBuilder();
        for (Place.Field f : request.getPlaceFields()) {
            fields.append(fields.length() == 0 ? "" : ",").append(f.name().toLowerCase(Locale.ROOT));
        }
        final String path = "details?place_id=" + enc(request.getPlaceId()) + "&fields=" + enc(fields.toString())
                + (request.getSessionToken() != null ? "&sessiontoken=" + enc(request.getSessionToken().toString()) : "");
        IO.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject p = get(path).getJSONObject("place");
                    LatLng latLng = p.has("lat") && p.has("lng") ? new LatLng(p.getDouble("lat"), p.getDouble("lng")) : null;
                    result.setResult(new FetchPlaceResponse(new Place(p.optString("id", null), p.optString("name", null),
                            p.optString("address", null), latLng)));
                } catch (Exception e) {
                    result.setException(e instanceof ApiException ? e
                            : new ApiException(new Status(CommonStatusCodes.NETWORK_ERROR, String.valueOf(e))));
                }
            }
        });
        return result.getTask();
    }

    private JSONObject get(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server + path
                + (apiKey != null ? "&key=" + enc(apiKey) : "")).openConnection();
        c.setConnectTimeout(10000);
        c.setReadTimeout(10000);
        try {
            int code = c.getResponseCode();
            InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
            String body = read(in);
            if (code >= 400) {
                throw new ApiException(new Status(code == 404 ? CommonStatusCodes.ERROR : CommonStatusCodes.INTERNAL_ERROR,
                        "places server " + code + ": " + body));
            }
            return new JSONObject(body);
        } finally {
            c.disconnect();
        }
    }

    private static String read(InputStream in) throws Exception {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }
}
