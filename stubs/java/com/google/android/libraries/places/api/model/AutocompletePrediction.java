/*
 * Stand-in for Places' com.google.android.libraries.places.api.model.AutocompletePrediction (the
 * Places SDK is not served): one suggestion of the search, as the stand-in server answered it.
 */
package com.google.android.libraries.places.api.model;

import android.text.SpannableString;
import android.text.style.CharacterStyle;

public final class AutocompletePrediction {

    private final String placeId;
    private final String primaryText;
    private final String secondaryText;

    public AutocompletePrediction(String placeId, String primaryText, String secondaryText) {
        this.placeId = placeId;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    public String getPlaceId() {
        return placeId;
    }

    /** The place's name; {@code matchStyle} (may be null) is not applied here. */
    public SpannableString getPrimaryText(CharacterStyle matchStyle) {
        return new SpannableString(primaryText);
    }

    public SpannableString getSecondaryText(CharacterStyle matchStyle) {
        return new SpannableString(secondaryText == null ? "" : secondaryText);
    }

    public SpannableString getFullText(CharacterStyle matchStyle) {
        return new SpannableString(secondaryText == null || secondaryText.isEmpty()
                ? primaryText : primaryText + ", " + secondaryText);
    }

    @Override
    public String toString() {
        return getFullText(null).toString();
    }
}
