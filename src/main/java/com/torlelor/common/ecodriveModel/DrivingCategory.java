package com.torlelor.common.ecodriveModel;

import android.content.Context;

import com.torlelor.common.R;

import java.io.Serializable;

public enum DrivingCategory implements Serializable, OneStartEnum {
    // Make sure the following enum items are matching the order of
    // R.array.ecodrive_driving_category
    GearEfficiency,
    SteadySpeed,
    AccelerationSmoothness,
    DecelerationSmoothness;

    public String getSymbol(Context context) {
        // Indexes by ordinal; an array shorter than the enum throws
        // ArrayIndexOutOfBoundsException.
        return context.getResources().getStringArray(R.array.ecodrive_driving_category)[ordinal()];
    }
}
