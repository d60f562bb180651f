/*
 * Resolves one entry of a styled attribute array to a string. It returns null for an unset value,
 * looks up the string resource for a reference, and otherwise returns the literal string.
 */
package com.torlelor.uc.myecontrol.helpers;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.TypedValue;

public class Utils {

    /**
     * resId is used as the index within typedArray; for a reference, tv.data holds the string
     * resource id that is then looked up.
     */
    public static String getStringFromAttrs(Resources resources, TypedArray typedArray, int resId) {
        TypedValue tv = new TypedValue();
        typedArray.getValue(resId, tv);
        if (tv.type == TypedValue.TYPE_NULL) {
            return null;
        }
        if (tv.type == TypedValue.TYPE_REFERENCE) {
            return resources.getString(tv.data);
        }
        return tv.string.toString();
    }
}
