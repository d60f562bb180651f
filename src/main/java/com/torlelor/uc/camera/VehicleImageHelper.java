/*
 * Declares a callback that receives a loaded Bitmap and holds an unset listener field; the class
 * has no methods.
 */
package com.torlelor.uc.camera;

import android.graphics.Bitmap;

public class VehicleImageHelper {

    public interface VehicleImageCompleteListener
    {
        void botmapLoaded(Bitmap bitmap);
    }
    private VehicleImageCompleteListener listener = null;

}
