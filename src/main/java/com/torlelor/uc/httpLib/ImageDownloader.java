/*
 * Decides whether a vehicle's photo must be fetched again. If so, it posts a request, decodes the
 * Base64 image from the reply, scales it to the screen width and hands it to a background task
 * that stores and shows it. The timestamp in the VIN object's vehiclePhoto value does three jobs:
 * it keys the cached file, it is compared with the cached copy's own date, and it is kept in a
 * field so the response callback and the listener can rebuild the same path later. Results reach
 * the caller through the ImageDownloaderListener: completion after a successful save, error when
 * the request is cancelled.
 */
package com.torlelor.uc.httpLib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.torlelor.common.logs.Log;
import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.network.service.EndpointManager;
import com.torlelor.common.ucSecureStore.BitmapCache;
import com.torlelor.common.ucSecureStore.VINObject;
import com.torlelor.uc.ServiceHandler.LoginDataInterface;
import com.torlelor.uc.camera.PhotoProcessorTask;
import com.torlelor.uc.utils.ApplicationContextProvider;
import com.torlelor.uc.utils.Functions;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageDownloader {

    /**
     * Callbacks through which a downloader reports its outcome; each passes the downloader itself
     * so the receiver can tell concurrent downloads apart.
     */
    public interface ImageDownloaderListener {
        void onImageDownloadComplete(String fiatId, ImageDownloader imageDownloader);
        void onImageDownloadIgnored(ImageDownloader imageDownloader);
        void onImageDownloadError(ImageDownloader imageDownloader);
    }

    /**
     * Photo timestamp taken from the VIN object on each downloadImage call; it names the cached
     * file both when reading and when saving, so if it changed before the response arrived the
     * photo would be saved under the new timestamp's path.
     */
    private String lastModifiedDate;
    private ImageDownloaderListener listener;
    private VINObject vinObject;
    private ImageView icon;

    /**
     * Stores the scaled bitmap off the main thread and then, back on the main thread, reports
     * completion and shows the image.
     */
    private class SaveImageTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Held weakly so a pending save does not keep a discarded view alive; it is checked for
         * null before use.
         */
        public WeakReference<ImageView> imageViewReference;
        public Bitmap bitmap;
        public String fiatId;
        public String location;
        public String lastModifiedDate;

        public SaveImageTask(ImageView imageView, Bitmap bitmap, String fiatId, String location, String lastModifiedDate) {
            imageViewReference = new WeakReference<ImageView>(imageView);
            this.bitmap = bitmap;
            this.fiatId = fiatId;
            this.location = location;
            this.lastModifiedDate = lastModifiedDate;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            MessageUtility.inlineDebug("PICTURE HEADER", "SAVING... - " + location);
            // Runs on a background thread; the Boolean from storePhoto decides whether
            // onPostExecute reports success.
            return PhotoProcessorTask.storePhoto(bitmap, location, lastModifiedDate);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // A null or false result means the store failed, so neither the listener nor the view
            // is touched.
            if (result != null && result) {
                if (listener != null) {
                    MessageUtility.inlineDebug("PICTURE HEADER", "listner called");
                    listener.onImageDownloadComplete(fiatId, ImageDownloader.this);
                }

                if (imageViewReference != null && imageViewReference.get() != null)
                    imageViewReference.get().setImageBitmap(bitmap);
            } else {
                MessageUtility.inlineDebug(getClass().getSimpleName(), "Exception encountered on saving photo to realm, do nothing on onPostExecute.");
            }
        }
    }

    public ImageDownloader(VINObject vinObject, ImageDownloaderListener listener) {
        this.vinObject = vinObject;
        this.listener = listener;
    }

    public String getVIN() {
        return vinObject.vin;
    }

    /**
     * Tries to retrieve the required picture, checks and source the picture when needed.
     */
    public void downloadImage(ImageView icon, final String fiatId, VINObject vinObject) {
        // Stays null when the photo timestamp is empty, which forces a download below.
        BitmapCache currentBitmapCache = null;
        boolean shouldDownloadImage;

        // With no VIN object there is no timestamp or VIN to work with, so nothing is requested
        // and no callback fires.
        if (vinObject == null) {
            // do nothing. some wrong.
            return;
        }

        lastModifiedDate = vinObject.vehiclePhoto;
        if (!TextUtils.isEmpty(lastModifiedDate)) {
            // The path combines fiatId, the VIN of the object given to the constructor and the
            // timestamp, the same triple used when saving in the response callback.
            currentBitmapCache = PhotoProcessorTask.getImage(PhotoProcessorTask.getVINImagePath(fiatId, this.vinObject.vin, lastModifiedDate));
        }

        final ImageView finalIcon = icon;
        // One format reads both the service value and the cached copy's date, so the two compare
        // as epoch milliseconds.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ");
        long serviceResponseTime;

        try {
            // A null timestamp counts as time 0; an unparsable one, including an empty string,
            // throws and lands in the catch, which chooses to download.
            serviceResponseTime = (lastModifiedDate != null) ? sdf.parse(lastModifiedDate).getTime() : 0;

            if (currentBitmapCache == null || !currentBitmapCache.isValid()) {
                shouldDownloadImage = true;
            } else {
                // check download needed.
                if (TextUtils.isEmpty(vinObject.vehiclePhoto)) {
                    shouldDownloadImage = true;
                    Log.d("RETRIEVE-VEHICLE-PHOTO", "A cache of default photo is already present locally, no need to re-download.");
                }
                else {
                    // Downloads only when the cached copy is strictly older: a cached time of 1000
                    // ms against a service time of 2000 ms gives true, while equal times give
                    // false and keep the cache.
                    shouldDownloadImage = sdf.parse(currentBitmapCache.getLastModifiedDate()).getTime() < serviceResponseTime;
                    if (!shouldDownloadImage) {
                        Log.d("RETRIEVE-VEHICLE-PHOTO", "A cache of custom photo is already present locally and up-to-date, no need to re-download.");
                    }
                }
            }

        } catch (ParseException pe) {
            // Any unreadable date, from the service or the cache, falls back to downloading rather
            // than using the cache.
            MessageUtility.printStackTrace(pe);
            shouldDownloadImage = true;
        }

        // The request is only made while some activity is recorded as resumed; otherwise the call
        // ends without a request or a callback.
        if (shouldDownloadImage && ApplicationContextProvider.lastActivityResumed != null) {
            String url = EndpointManager.getInstance().getUrl("retrieveVehiclePhoto");
            JSONObject jsonObject = new JSONObject();

            try {
                jsonObject.put("vin", vinObject.vin);
                jsonObject.put("fiatid", fiatId);
                // photoDefault is true when no photo timestamp is known.
                jsonObject.put("photoDefault",  TextUtils.isEmpty(lastModifiedDate));
            } catch (JSONException e) {
                MessageUtility.printStackTrace(e);
            }

            Request request = (Request) new Request(new RequestListener() {
                @Override
                public void onRequestFinished(CustomResponse response) {
                    try {
                        final JSONObject responseBodyJSON;
                        Log.d("RETRIEVE-VEHICLE-PHOTO", "Retrieve-vehicle-photo request finished.");
                        // A body that is not JSON throws here and ends in the catch below without
                        // any listener callback.
                        responseBodyJSON = new JSONObject(response.getBody());
                        String imageString = responseBodyJSON.optString("image");

                        if (!Functions.jsonStringIsNullOrEmpty(imageString)) {
                            byte[] decodedBytes = Base64.decode(imageString, Base64.DEFAULT);
                            Bitmap originalImage = BitmapFactory.decodeByteArray( decodedBytes, 0, decodedBytes.length );
                            if (originalImage == null) {
                                MessageUtility.inlineDebug(this.getClass().getSimpleName(), "image could not be decoded.");
                                return;
                            }
                            DisplayMetrics displayMetrics = ApplicationContextProvider.getContext().getResources().getDisplayMetrics();
                            int deviceScreenWidth = displayMetrics.widthPixels;
                            // Keeps the aspect ratio at full screen width: a 540x360 image on a
                            // 1080-pixel-wide screen gives height 1080 * 360 / 540 = 720.
                            int deviceScreenHeight = (deviceScreenWidth * originalImage.getHeight()) / originalImage.getWidth();
                            Bitmap scaledBitmap = Bitmap.createScaledBitmap(originalImage, deviceScreenWidth, deviceScreenHeight, true);

                            // Save path and stored date are rebuilt from the lastModifiedDate
                            // field, matching the lookup in downloadImage so the next call finds
                            // this file.
                            new SaveImageTask(finalIcon, scaledBitmap, fiatId, PhotoProcessorTask.getVINImagePath(fiatId, ImageDownloader.this.vinObject.vin, getLastModifiedDate()), getLastModifiedDate()).execute();
                        } else {
                            MessageUtility.inlineDebug(this.getClass().getSimpleName(), "image string is null/empty.");
                        }

                    } catch (JSONException e) {
                        MessageUtility.printStackTrace(e);
                    }
                }

                @Override
                public void onRequestCancelled() {
                    Log.d("RETRIEVE-VEHICLE-PHOTO", "Retrieve-vehicle-photo request canceled.");
                    if (listener != null) {
                        listener.onImageDownloadError(ImageDownloader.this);
                    }
                }
            }, null).jsonPost(url, jsonObject);

            // When the photo belongs to the signed-in user, or no fiatId is given, only the token
            // and own id are sent; for any other id it is also sent as x-gskill_driver_id.
            if (TextUtils.isEmpty(fiatId) || fiatId.equalsIgnoreCase(LoginDataInterface.getInstance().getFiatId()))
                request.setHeaders(new UCHeader("Authorization", "Bearer " + LoginDataInterface.getInstance().getAccessToken()),
                        new UCHeader("x-fiat_id", LoginDataInterface.getInstance().getFiatId()));
            else
                request.setHeaders(new UCHeader("Authorization", "Bearer " + LoginDataInterface.getInstance().getAccessToken()),
                              new UCHeader("x-fiat_id", LoginDataInterface.getInstance().getFiatId()),
                              new UCHeader("x-gskill_driver_id", fiatId));
                
            // Runs on the shared thread pool so several photo requests can be in flight at once
            // rather than queued behind one another.
            request.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            Log.d("RETRIEVE-VEHICLE-PHOTO", "Retrieve-vehicle-photo request started.");
        }
    }

    /**
     * Returns the timestamp from the latest downloadImage call, or null before any call.
     */
    public String getLastModifiedDate() {
        return lastModifiedDate;
    }
}
