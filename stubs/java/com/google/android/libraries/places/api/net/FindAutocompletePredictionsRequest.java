/*
 * Stand-in for Places' com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
 * (the Places SDK is not served).
 */
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.LocationBias;
import com.google.android.libraries.places.api.model.TypeFilter;

public final class FindAutocompletePredictionsRequest {

    private final String query;
    private final LocationBias locationBias;
    private final TypeFilter typeFilter;
    private final AutocompleteSessionToken sessionToken;

    private FindAutocompletePredictionsRequest(Builder b) {
        query = b.query;
        locationBias = b.locationBias;
        typeFilter = b.typeFilter;
        sessionToken = b.sessionToken;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getQuery() {
        return query;
    }

    public LocationBias getLocationBias() {
        return locationBias;
    }

    public TypeFilter getTypeFilter() {
        return typeFilter;
    }

    public AutocompleteSessionToken getSessionToken() {
        return sessionToken;
    }

    /**
     * Only query, location bias, type filter and session token can be set here. The real builder
     * also has setters such as setCountries, setLocationRestriction and setCancellationToken.
     */
    public static final class Builder {
        private String query;
        private LocationBias locationBias;
        private TypeFilter typeFilter;
        private AutocompleteSessionToken sessionToken;

        public Builder setQuery(String query) {
            this.query = query;
            return this;
        }

        public Builder setLocationBias(LocationBias locationBias) {
            this.locationBias = locationBias;
            return this;
        }

        public Builder setTypeFilter(TypeFilter typeFilter) {
            this.typeFilter = typeFilter;
            return this;
        }

        public Builder setSessionToken(AutocompleteSessionToken sessionToken) {
            this.sessionToken = sessionToken;
            return this;
        }

        public FindAutocompletePredictionsRequest build() {
            return new FindAutocompletePredictionsRequest(this);
        }
    }
}
