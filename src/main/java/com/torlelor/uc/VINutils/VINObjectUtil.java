package com.torlelor.uc.VINutils;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.torlelor.common.ucSecureStore.BitmapCache;
import com.torlelor.common.ucSecureStore.VINObject;
import com.torlelor.uc.R;
import com.torlelor.uc.camera.PhotoProcessorTask;
import com.torlelor.uc.customViews.DynamicImageView;
import com.torlelor.uc.httpLib.ImageDownloaderManager;

/**
 * Shows a vehicle's picture: the photo kept in the local image store (the user's photo, or the
 * model picture downloaded before) right away, else the plain vehicle placeholder; then, unless it
 * showed the kept model picture, asks ImageDownloaderManager to fetch a newer picture, which it
 * stores and shows when it arrives.
 */
public class VINObjectUtil {

    public static void setVehicleImage(ImageView view, String fiatId, VINObject vinObject) {
        setVehicleImage(view, fiatId, vinObject, 0, 0, false);
    }

    public static void setVehicleImage(DynamicImageView view, String fiatId, VINObject vinObject, boolean crossFade) {
        setVehicleImage(view, fiatId, vinObject, 0, 0, crossFade);
    }

    /**
     * With width and height above 0 the stored photo is scaled to that size (list thumbnails).
     */
    public static void setVehicleImage(ImageView view, String fiatId, VINObject vinObject, int width, int height, boolean crossFade) {
        if (view == null || vinObject == null) {
            return;
        }
        Bitmap stored = getStoredImage(fiatId, vinObject);
        if (stored == null) {
            view.setImageResource(R.drawable.img_vehicle_334_500x);
        } else {
            if (width > 0 && height > 0) {
                stored = Bitmap.createScaledBitmap(stored, width, height, true);
            }
            if (crossFade && view instanceof DynamicImageView) {
                ((DynamicImageView) view).changePictureWithCrossFade(view.getResources(), stored);
            } else {
                view.setImageBitmap(stored);
            }
        }
        // the model picture once kept stays; a user's photo is checked for a newer one
        if (stored == null || !TextUtils.isEmpty(vinObject.vehiclePhoto)) {
            ImageDownloaderManager.getManager().checkVINImage(view, fiatId, vinObject);
        }
    }

    private static Bitmap getStoredImage(String fiatId, VINObject vinObject) {
        String path = PhotoProcessorTask.getVINImagePath(fiatId, vinObject.vin, vinObject.vehiclePhoto);
        if (path == null) {
            return null;
        }
        BitmapCache cache = PhotoProcessorTask.getImage(path);
        return cache == null ? null : cache.getBitmap();
    }
}
