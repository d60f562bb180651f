/*
 * Names the three journey kinds; getSymbol picks display text from a string array by ordinal, so
 * array order must match constant order.
 */
package com.torlelor.common.ecodriveModel;

import android.content.Context;

import com.torlelor.common.R;

import java.io.Serializable;

public enum JourneyType implements OneStartEnum, Serializable {
    Urban, ExtraUrban, HighWay;

    public String getSymbol(Context context) {
        return context.getResources().getStringArray(R.array.ecodrive_journey_type)[ordinal()];
    }
}
