/*
 * Sends a vehicle nickname and optional photo to the upsert endpoint and reports progress to an
 * OnUploadListener. Callers chain setNickname, setPicture or deleteCurrentPicture and then call
 * startUpload with the ids. These setters only store fields that upload reads later. When an image
 * path is set, ManageUploadImage scales the image and encodes it as Base64 JPEG off the main
 * thread, and starts upload only if that succeeded; otherwise upload runs at once. upload builds a
 * JSON body and posts it on the thread pool, requestListener turns the HTTP and body status into a
 * completed or error callback, and requestUpdateListener forwards progress.
 */
package com.torlelor.uc.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Display;

import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.network.service.EndpointManager;
import com.torlelor.common.ucSecureStore.BitmapCache;
import com.torlelor.common.ucSecureStore.VINObject;
import com.torlelor.uc.ServiceHandler.LoginDataInterface;
import com.torlelor.uc.brandization.BrandValues;
import com.torlelor.uc.httpLib.CustomResponse;
import com.torlelor.uc.httpLib.Request;
import com.torlelor.uc.httpLib.RequestListener;
import com.torlelor.uc.httpLib.RequestUpdateListener;
import com.torlelor.uc.httpLib.UCHeader;
import com.torlelor.uc.utils.ApplicationContextProvider;
import com.torlelor.uc.utils.Functions;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class UpsertVehicleNameAndPhotoHelper {

    /**
     * Quality passed to Bitmap.compress for the encoded photo, on the 0 to 100 JPEG scale.
     */
    private final int JPG_QUALITY = 50;
    private final String KEY_VEHICLE_NAME = "vehicleName";
    private final String KEY_VEHICLE_PHOTO_NAME = "vehiclePhotoName";
    private final String KEY_VEHICLE_PHOTO = "vehiclePhoto";
    private final String KEY_VIN = "vin";
    private final String KEY_BUSINESS_ID = "businessId";
    private final String KEY_FIAT_ID = "fiatId";


    /**
     * Resolved once, when the helper is constructed, from the endpoint registry key shown.
     */
    private String url = EndpointManager.getInstance().getUrl("upsertVehicleNameAndPhoto");

    /**
     * Callbacks for one upload. Every call site checks for a null listener first, so setting one
     * is optional.
     */
    public interface OnUploadListener
    {
        void onUploadCompleted();

        void onUploadError();

        void onUploadProcessingUpdate(int progress);

        void onUploadStarted();
    }

    private OnUploadListener uploadListener = null;
    private Context context = null;

    /**
     * Null means upload sends an empty vehicleName.
     */
    private String nickname;

    /**
     * The photo fields are sent only when both vehiclePhotoName and imgBase64 are non-null.
     */
    private String vehiclePhotoName;
    /**
     * Filled by ManageUploadImage, or set to an empty string by deleteCurrentPicture.
     */
    private String imgBase64;
    /**
     * When null or empty, startUpload skips image encoding and calls upload directly.
     */
    private String imagePath;
    private String vin;
    private String fiatID;

    public UpsertVehicleNameAndPhotoHelper(Context context) {
        this.context = context;
        setNickname(null);
    }

    public UpsertVehicleNameAndPhotoHelper setUploadListener(OnUploadListener uploadListener) {
        this.uploadListener = uploadListener;
        return this;
    }

    public UpsertVehicleNameAndPhotoHelper setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    /**
     * Only stores the path; reading, scaling and encoding wait until startUpload.
     */
    public UpsertVehicleNameAndPhotoHelper setPicture(String path, String photoName) {
        MessageUtility.inlineDebug("UpsertVehicleNameAndPhoto", "setting image: " + photoName + " - " +  path);
        this.vehiclePhotoName = photoName;
        this.imagePath = path;
        return this;
    }

    /**
     * Clears the image path so startUpload goes straight to upload. When a default vehicle is
     * known, it sends an empty photo under a placeholder name derived from the model. Without a
     * default vehicle both photo fields become null, so the body carries no photo fields at all.
     */
    public UpsertVehicleNameAndPhotoHelper deleteCurrentPicture(String nickname) {
        this.imagePath = null;
        String defaultVIN = LoginDataInterface.getInstance().getDefaultVIN();
        VINObject model = (!Functions.stringIsNullOrEmpty(defaultVIN))?LoginDataInterface.getInstance().getVIN(defaultVIN):null;

        if(model != null)
        {
            this.imgBase64 = "";

            // An empty argument keeps any nickname set earlier.
            if(!TextUtils.isEmpty(nickname))
            {
                this.nickname = nickname;
            }

            String modelName = BrandValues.Models.getModelName(model);
            if(Functions.stringIsNullOrEmpty(modelName))
            {
                // With no model name a fixed two-word default is used and reduced the same way as
                // any other name: only its second word plus _placeholder is kept.
                modelName = "FIAT 500X";
                modelName = modelName.split(" ")[1] + "_placeholder";
            }
            else
            {
                // Only the second space-separated word is kept, e.g. 'Alpha Beta Gamma' becomes
                // 'Beta_placeholder'; a one-word name is used as it is, without the suffix.
                if(modelName.indexOf(" ") > -1)
                {
                    modelName = modelName.split(" ")[1] + "_placeholder";
                }
            }
            vehiclePhotoName = modelName;
        }
        else
        {
            vehiclePhotoName = null;
            imgBase64 = null;
        }

        return this;
    }

    /**
     * Builds the businessId as the instance id followed by the current epoch milliseconds, e.g. id
     * 'abc' at millisecond value 12345 gives 'abc12345'. With no id only the timestamp digits
     * remain. Returns null when there is no context.
     */
    private String generateTransactionId()
    {
        if(context == null)
        {
            return null;
        }
        String cID = FirebaseInstanceId.getInstance().getId();
        if(Functions.stringIsNullOrEmpty(cID))
        {
            cID = "";
        }
        long timestamp = System.currentTimeMillis();
        return cID + timestamp;
    }

    /**
     * Stores the ids that upload reads. It then either uploads directly or first encodes the
     * picture in the background; each call with a picture path starts a new ManageUploadImage
     * task.
     */
    public void startUpload(String fiatID, String vin) {
        this.vin = vin;
        this.fiatID = fiatID;

        if(Functions.stringIsNullOrEmpty(imagePath)) {
            upload();
        } else {
            new ManageUploadImage().execute();
        }
    }

    /**
     * Does nothing, and fires no callback, when the helper was constructed with a null context.
     */
    private void upload() {
        if(context == null)
        {
            return;
        }
        MessageUtility.inlineDebug("UpsertVehicleNameAndPhoto", "start upload");
        if(uploadListener != null)
        {
            uploadListener.onUploadStarted();
        }

        JSONObject data = new JSONObject();
        try {
            data.put(KEY_BUSINESS_ID, generateTransactionId());
            data.put(KEY_FIAT_ID, fiatID);
            data.put(KEY_VIN, this.vin);

            // A null nickname is sent as an empty string, so vehicleName is always present in the
            // body.
            if (this.nickname != null) {
                MessageUtility.inlineDebug("UpsertVehicleNameAndPhoto", "nickname:" + this.nickname);
                data.put(KEY_VEHICLE_NAME, this.nickname);
            } else {
                data.put(KEY_VEHICLE_NAME, "");
            }


            MessageUtility.inlineDebug("UpsertVehicleNameAndPhoto", "check image64 image: " + vehiclePhotoName + " - " + imgBase64);
            // Both must be set. After deleteCurrentPicture with a default vehicle, this sends the
            // placeholder name with an empty photo string.
            if (this.imgBase64 != null && this.vehiclePhotoName != null) {
                data.put(KEY_VEHICLE_PHOTO_NAME, this.vehiclePhotoName);
                data.put(KEY_VEHICLE_PHOTO, (this.imgBase64 != null ? this.imgBase64 : ""));
            }
        }catch (JSONException ex)
        {
            MessageUtility.inlineDebug("UpsertVehicleNameAndPhoto", "Error: JSONException");
            if(uploadListener != null)
            {
                uploadListener.onUploadError();
            }
            return;
        }

        Request jsonRequest = new Request(requestListener, context);
        jsonRequest.logEnabled = true;
        jsonRequest.jsonPost(url, data);

        // This local shadows the field: the header uses the logged-in user's id, while the body
        // uses the one passed to startUpload.
        String fiatID = LoginDataInterface.getInstance().getFiatId();
        String bearer = "Bearer " + LoginDataInterface.getInstance().getAccessToken();

        jsonRequest.setHeaders(
                new UCHeader("Authorization", bearer),
                new UCHeader("x-fiat_id", fiatID),
                new UCHeader("Content-Type", "application/json"),
                new UCHeader("Media-Type", "application/json")
        );

        jsonRequest.setUpdateListener(requestUpdateListener);
        // Executes on AsyncTask's parallel thread pool rather than the serial default executor.
        jsonRequest.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Maps the response to one callback. Any HTTP status other than 200 is an error. A 200 whose
     * body has status.statusCode equal to 1, lacks that field or is not JSON is also an error. Any
     * other 200 completes the upload.
     */
    private RequestListener requestListener = new RequestListener() {

        @Override
        public void onRequestFinished(CustomResponse result) {
            MessageUtility.inlineDebug("UpsertVehicleNameAndPhoto", "onRequestFinished");
            MessageUtility.inlineDebug("UpsertVehicleNameAndPhoto", "response status code:" + result.getStatusCode());
            MessageUtility.inlineDebug("UpsertVehicleNameAndPhoto", "response body:" + result.getBody());
            if(result.getStatusCode() != HttpURLConnection.HTTP_OK) {
                if(uploadListener != null){
                    uploadListener.onUploadError();
                }
            }
            else{
                try {
                    JSONObject body = new JSONObject(result.getBody());

                    int statusCode = body.getJSONObject("status").getInt("statusCode");

                    if(statusCode == 1) {
                        MessageUtility.inlineDebug("UpsertVehicleNameAndPhoto", "error on upload.");
                        if (uploadListener != null) {
                            uploadListener.onUploadError();
                        }
                        return;
                    }
                }catch(JSONException e) {
                    MessageUtility.inlineDebug("UpsertVehicleNameAndPhoto", "error on upload.");
                    if (uploadListener != null) {
                        uploadListener.onUploadError();
                    }
                    return;
                }

                // Completion is reached only after the status checks above pass without returning.
                if(uploadListener != null){
                    MessageUtility.inlineDebug("UpsertVehicleNameAndPhoto", "upload successful.");
                    uploadListener.onUploadCompleted();
                }
            }
        }

        @Override
        public void onRequestCancelled() {

        }
    };

    private RequestUpdateListener requestUpdateListener = new RequestUpdateListener() {
        @Override
        public void onRequestUpdate(float prog) {
            // Converts the fraction to a truncated percentage, e.g. 0.376 becomes 37.
            int perc = (int)(prog * 100);

            if(uploadListener != null)
            {
                uploadListener.onUploadProcessingUpdate(perc);
            }
        }
    };

    /**
     * Loads the picture at imagePath, scales it to at most 800 pixels wide keeping its aspect
     * ratio, and stores it as Base64 JPEG in imgBase64. The returned null or 'error' tells
     * onPostExecute whether to call upload.
     */
    private class ManageUploadImage extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            BitmapCache bitmapCache = PhotoProcessorTask.getImage(imagePath);
            try{
                int dwidth = 800;
                // Uses the screen width of the last resumed activity when there is one, otherwise
                // 800; either way the cap below keeps the width at 800 or less.
                if(ApplicationContextProvider.lastActivityResumed!= null)
                {
                    Display display = ApplicationContextProvider.lastActivityResumed.getWindowManager().getDefaultDisplay();
                    Point size = new Point();
                    display.getSize(size);
                    dwidth = size.x;
                }

                int width = Math.min(dwidth, 800);

                // The height follows the width ratio in integer math, e.g. a 4000x3000 image
                // scaled to width 800 becomes 800x600.
                Bitmap bitmap = bitmapCache.getBitmap();

                // scale the image
                Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap, width, bitmap.getHeight() * width / bitmap.getWidth(), true);

                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                resizedBitmap.compress(Bitmap.CompressFormat.JPEG, JPG_QUALITY, stream);
                byte[] byteArray = stream.toByteArray();
                // NO_WRAP keeps the Base64 text on one line with no line breaks, since it goes
                // into a JSON string.
                String byte64 = Base64.encodeToString(byteArray, Base64.NO_WRAP);
                imgBase64 = byte64;
                MessageUtility.inlineDebug("UpsertVehicleNameAndPhoto", "Image byte size: " + byte64.length());
            }catch (Exception e) {
                if(uploadListener != null){
                    uploadListener.onUploadError();
                }
                MessageUtility.inlineDebug("UpsertVehicleNameAndPhoto", "Error reading image");
                return "error";
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // Runs on the main thread; upload starts only when encoding succeeded.
            if (s == null) {
                upload();
            }
        }
    }
}
