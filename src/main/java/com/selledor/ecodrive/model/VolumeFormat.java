/*
 * Lists the volume units and maps each to its display symbol.
 */
package com.selledor.ecodrive.model;

import android.content.Context;

import com.torlelor.common.ecodriveModel.ZeroStartEnum;
import com.selledor.ecodrive.R;

import java.io.Serializable;

public enum VolumeFormat implements Serializable, ZeroStartEnum {

    Litres,
    GallonsUK,
    GallonsUS;

    public String getSymbol(Context context) {
        // Indexes the resource array by ordinal, so the constants must stay in the array's order.
        return context.getResources().getStringArray(R.array.ecodrive_volume_format)[this.ordinal()];
    }
}
