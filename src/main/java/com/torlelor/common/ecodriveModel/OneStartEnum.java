package com.torlelor.common.ecodriveModel;

import android.content.Context;

public interface OneStartEnum {

    /**
     * Interface fields are implicitly static final, so this is one shared constant and not set per
     * enum.
     */
    public String arrayName = "";

    /** The label of the constant, from the resource array named after its enum. */
    String getSymbol(Context context);
}
