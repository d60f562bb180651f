/*
 * Stand-in for Places' com.google.android.libraries.places.api.net.PlacesClient (the Places SDK is not
 * served). Places.createClient gives one that asks the stand-in server.
 */
package com.google.android.libraries.places.api.net;

import com.google.android.gms.tasks.Task;

public interface PlacesClient {

    Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request);

    Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request);
}
