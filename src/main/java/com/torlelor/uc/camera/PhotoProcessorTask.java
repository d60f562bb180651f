/*
 * Turns a captured photo into a cropped, rotated vehicle picture stored in the Realm BitmapCache,
 * doing the work off the UI thread. doInBackground scales the raw bytes to the display width and
 * saves them under the given path. rotate then reads that entry back, crops a central band, turns
 * it by the EXIF angle and saves the result under the default VIN image path. savePhoto sets
 * notEnoughSpace on the worker thread, and onPostExecute reads it to pick the listener callback.
 * The static helpers build image names and paths and read, write and delete cache rows keyed by
 * path.
 */
package com.torlelor.uc.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.network.service.EndpointManager;
import com.torlelor.common.ucSecureStore.BitmapCache;
import com.torlelor.common.ucSecureStore.VINObject;
import com.torlelor.uc.ServiceHandler.LoginDataInterface;
import com.torlelor.uc.brandization.BrandValues;
import com.torlelor.uc.storage.DirectoryManager;
import com.torlelor.uc.utils.Constants;
import com.torlelor.uc.utils.Functions;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;

public class PhotoProcessorTask extends AsyncTask<Void, Void, Intent> {

    /**
     * Used for both JPEG encodes in this class, after the resize and after the crop.
     */
    private final int JPG_QUALITY = 100;

    /**
     * Set by savePhoto when the space check fails, during either save, and read in onPostExecute
     * to tell a space failure apart from other errors.
     */
    private boolean notEnoughSpace = false;

    Activity cameraActivity;
    byte[] data;
    String path;
    /**
     * EXIF orientation code; rotate maps it to a rotation angle.
     */
    int exifRotation;

    /**
     * Target width for resizeImage; the height follows from the photo's own aspect ratio.
     */
    private int displayWidth = 0;

    private int displayHeigth = 0;
    /**
     * Optional; when null, onPostExecute reports nothing.
     */
    private OnCompletedListener listener;

    public PhotoProcessorTask(Activity cameraActivity, byte[] data, String filePath,
                              int rotation, int displayWidth, int displayHeigth){
        this.cameraActivity = cameraActivity;
        this.data = data;
        this.path = filePath;
        this.exifRotation = rotation;
        this.displayHeigth = displayHeigth;
        this.displayWidth = displayWidth;
    }



    /**
     * used to know if there is enough free space on disk to save the photo
     * @param data : byte array of the photo
     * @param filePath : where to save
     * @return true id there is enough freespace, false in other case
     */
    public static boolean isThereEnoughSpacce(byte[] data, String filePath){

        // The photo bytes end up in a Realm row, so free space is read from the volume holding the
        // default Realm file.
        long freeSpacesOnDevice = new File(Realm.getDefaultConfiguration().getPath()).getFreeSpace();
        long dataSize  =data.length;
        MessageUtility.inlineDebug("SAVE PHOTO", "freespace: " + freeSpacesOnDevice + " - datalength: " + dataSize);
        // Strictly greater: free space exactly equal to the data length counts as not enough.
        if( freeSpacesOnDevice > dataSize)
            return true;

        return false;
    }

    public static boolean storePhoto(Bitmap bitmap, String filePath, String lastModifiedDate)
    {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument has no effect here; the bytes are decoded back
        // into a Bitmap by the byte overload.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
        byte[] bitmapdata = bos.toByteArray();
        return storePhoto(bitmapdata, filePath, lastModifiedDate);
    }

    public static boolean storePhoto(byte[] data, String filePath, String lastModifiedDate)
    {
        Realm realmUI = null;
        try {
            realmUI = Realm.getDefaultInstance();

            RealmResults<BitmapCache> result = realmUI.where(BitmapCache.class).equalTo("path", filePath).findAll();

            // Deleting old rows and inserting the new one in the same transaction replaces any
            // cached image for this path in a single commit.
            realmUI.beginTransaction();
            if(result != null && result.size() > 0)
                result.deleteAllFromRealm();

            BitmapCache temp = new BitmapCache();
            temp.setPath(filePath);

            // The cache stores a decoded Bitmap rather than the encoded bytes.
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            temp.setBitmap(bitmap);
            temp.setLastModifiedDate(lastModifiedDate);
            realmUI.insert(temp);
            realmUI.commitTransaction();

            realmUI.close();
            return true;
        } catch (Exception e) {
            MessageUtility.printStackTrace(e);
            if (realmUI != null && !realmUI.isClosed()) {
                // An open transaction is rolled back before closing, so no partial delete or
                // insert from this call is committed.
                if (realmUI.isInTransaction())
                    realmUI.cancelTransaction();
                realmUI.close();
            }
            return false;
        }
    }

    /**
     * it is about getting the photo path
     * @return the path of the default vin image, or null if it cannot be built
     */
    public static String getDefaultVINImagePath(){
        // The VIN is passed as the image name, so the DEFAULT suffix is added only when the VIN
        // contains one of the default image names.
        String fiatId = LoginDataInterface.getInstance().getFiatId();
        String vin  = LoginDataInterface.getInstance().getDefaultVIN();
        String picDefaultName = vin;
        String filePath= getVINImagePath(fiatId, vin, picDefaultName);
        MessageUtility.inlineDebug("UpsertVehicleNameAndPhoto", "default vin path: "+filePath);
        return filePath;
    }

    /**
     * it is for getting the photo's path
     * @param fiatId
     * @param vin
     * @param imgName
     * @return the picture path, or null if fiatId or vin is empty
     */
    public static  String getVINImagePath(String fiatId, String vin, String imgName){

        // Either empty value yields null, so DirectoryManager is never asked for a path built from
        // an empty file name.
        if(Functions.stringIsNullOrEmpty(vin)){
            return null;
        }
        if(Functions.stringIsNullOrEmpty(fiatId)){
            return null;
        }

        String fileName = getVINImageFileName(fiatId,vin,imgName);
        return DirectoryManager.getPicturePath(fileName);

    }

    /**
     * It is for building the default vin image's name.
     * @return the file name of the default vin image
     */
    public static String getDefaultVINImageFileName(){
        String vin  = LoginDataInterface.getInstance().getDefaultVIN();
        return getVINImageFileName(LoginDataInterface.getInstance().getFiatId() ,vin, vin);
    }

    /**
     * Builds "<id>_<vin>[_DEFAULT].jpg". For example, id "u1", VIN "V9" and an empty imgName give
     * "u1_V9_DEFAULT.jpg". An empty id or VIN returns "".
     */
    public static String getVINImageFileName(String fiatId, String vin, String imgName){
        if(Functions.stringIsNullOrEmpty(fiatId)||Functions.stringIsNullOrEmpty(vin)){
            return "";
        }
        StringBuilder str = new StringBuilder();
        str.append(fiatId);
        str.append("_");
        str.append(vin);
        boolean isDefaultImage=false;
        if (TextUtils.isEmpty(imgName)){
            isDefaultImage=true;
        }
        else {
            // This is a substring match, so any name containing a listed default name counts as a
            // default image.
            for (String item : BrandValues.Models.DEFAULT_IMAGES_NAME){
                if (imgName.contains(item)){
                    isDefaultImage=true;
                    break;
                }
            }
        }
        if (isDefaultImage){
            str.append("_");
            str.append("DEFAULT");
        }


        str.append(".jpg");

        return str.toString();
    }

    public static String getConstructedVehiclePhotoURL(VINObject vin){
        StringBuilder stringBuilder = new StringBuilder();
        if(vin!=null){
            String brandCode = vin.brandCode;
            // Models in the Constants.Settings list take a fixed brand code in place of the VIN's
            // own.
            if(Functions.stringArrayContainsValue(Constants.Settings.FIAT_PROFESSIONAL_MODELS,vin.modelType))
            {
                brandCode = "001";
            }

            // The result is prefix + brandCode/modelType/series/filename; a null VIN returns the
            // empty string.
            stringBuilder.append(EndpointManager.getInstance().getUrl("vehiclePhotoPrefix"));
            stringBuilder.append(brandCode);
            stringBuilder.append(File.separator);
            stringBuilder.append(vin.modelType);
            stringBuilder.append(File.separator);
            stringBuilder.append(vin.series);
            stringBuilder.append(File.separator);
            stringBuilder.append(BrandValues.Models.getPictureFilename(vin));
        }

        return stringBuilder.toString();
    }

    public static String getVINImageFileNameForUpload(String fiatId,String vin){
        if(Functions.stringIsNullOrEmpty(fiatId)||Functions.stringIsNullOrEmpty(vin)){
            return "";
        }
        // The millisecond timestamp makes each call's name distinct, e.g.
        // "u1_V9_1700000000000.jpg".
        String fileName = fiatId+"_"+vin+"_"+System.currentTimeMillis()+".jpg";

        return fileName;
    }

    public static BitmapCache getImage(String imagePath)
    {
        Realm realmUI = Realm.getDefaultInstance();
        BitmapCache bitmapCachefinal = null;
        BitmapCache bitmapCache = realmUI.where(BitmapCache.class).equalTo("path", imagePath).findFirst();
        if(bitmapCache != null && bitmapCache.isValid())
            bitmapCachefinal= realmUI.copyFromRealm(bitmapCache);

        realmUI.close();
        return bitmapCachefinal;
    }

    public static void deleteImage(String imagePath)
    {
        final Realm realmUI = Realm.getDefaultInstance();
        final RealmResults<BitmapCache> result = realmUI.where(BitmapCache.class).equalTo("path", imagePath).findAll();

        // A transaction is opened only when at least one row matches the path.
        if(result != null && result.size() > 0) {
            realmUI.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    result.deleteAllFromRealm();
                }
            });
        }

        realmUI.close();

    }

    public PhotoProcessorTask setOnCompletedListener(OnCompletedListener listener) {
        this.listener = listener;
        return this;
    }

    private void resizeImage(){
        Bitmap bitmap = BitmapFactory.decodeByteArray(this.data, 0, this.data.length);
        // Keeps the aspect ratio. A 4000x3000 photo with displayWidth 1080 becomes 1080x810
        // (3000*1080/4000).
        Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap, displayWidth, bitmap.getHeight() *displayWidth / bitmap.getWidth(), true);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        resizedBitmap.compress(Bitmap.CompressFormat.JPEG, JPG_QUALITY, bos);
        // Replaces the captured bytes, so the saves that follow store the scaled JPEG rather than
        // the original.
        this.data = bos.toByteArray();
    }

    @Override
    protected Intent doInBackground(Void... parameters) {
        // The order matters: rotate reads back the row that savePhoto writes under path, so the
        // first save must succeed before rotating.
        resizeImage();
        boolean isSave = savePhoto(this.data, this.path);
        if(!isSave)
            return null;
        return rotate(path);
    }

    @Override
    protected void onPostExecute(Intent result) {
        super.onPostExecute(result);

        // A null result covers the space failure, the first save failing, and any failure inside
        // rotate.
        if(result==null) {
            if(this.listener!=null){
                if(this.notEnoughSpace)
                    this.listener.onNotEnoughFreeSpace();
                else
                    this.listener.onError();
            }
        }
        else{
            // Activity.RESULT_OK is passed as the first argument of onCompleted.
            if(this.listener!=null)
                this.listener.onCompleted(Activity.RESULT_OK, result);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }


    /**
     * Save photo in byte [] format.
     * @param data
     * @param path
     * @return true if the photo was stored
     */
    private boolean savePhoto(byte[] data, String path){

        // Checked before each of the two saves, so the flag can also be set by the second save
        // made in rotate.
        if(false == isThereEnoughSpacce(data, path)){
            this.notEnoughSpace = true;
            return false;
        }

        // Local time with a zone offset, stored as the cache row's lastModifiedDate.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ");
        String time = sdf.format(System.currentTimeMillis());

        return storePhoto(data, path, time);
    }

    private Intent rotate(String path){
        MessageUtility.inlineDebug("UCPHOTO","rotate called");

        Realm realmUI = null;
        try {
            realmUI = Realm.getDefaultInstance();

            BitmapCache bitmapCache = realmUI.where(BitmapCache.class).equalTo("path", path).findFirst();

            // EXIF 6 keeps 90, 3 gives 180, 8 gives 270 and 1 gives 0; any other code keeps 90.
            int rotate = 90;//default is always 90 degrees
            if(exifRotation==6){
                MessageUtility.inlineDebug("UCPHOTO","exif orientation rotate 90");
            } else if(exifRotation==3){
                MessageUtility.inlineDebug("UCPHOTO","exif orientation rotate 180");
                rotate=180;
            } else if(exifRotation==8){
                MessageUtility.inlineDebug("UCPHOTO","exif orientation rotate 270");
                rotate=270;
            }
            else if(exifRotation==1){
                MessageUtility.inlineDebug("UCPHOTO","exif orientation normal");
                rotate = 0;
            }

            Matrix matrix = new Matrix();
            matrix.postRotate(rotate);

            Bitmap temp_bitmap =  bitmapCache.getBitmap();

            // For a portrait source (height >= width) the crop is a full-width band 34% tall,
            // starting 33% down. For 1080x1920 that gives x 0, y 633, width 1080 and height 652.
            int bitmapSizePercentage=34;

            int y = temp_bitmap.getHeight()*(100-bitmapSizePercentage)/200;
            int height = temp_bitmap.getHeight()*bitmapSizePercentage/100;
            int width = temp_bitmap.getWidth();
            int x=0;

            // For a landscape source the crop is a centred box as wide as the height and 34% of
            // the width tall. For 1920x1080 that gives x 420, y 214, width 1080 and height 652.
            if (temp_bitmap.getHeight() < temp_bitmap.getWidth()) {
                width = temp_bitmap.getHeight();
                x = (temp_bitmap.getWidth() - width)/2;
                height = temp_bitmap.getWidth()*bitmapSizePercentage/100;
                y = (temp_bitmap.getHeight() - height)/2;
            }

            // The matrix is applied to the cropped region, so a 90 or 270 degree turn swaps the
            // output's width and height.
            Bitmap bitmap = Bitmap.createBitmap(temp_bitmap, x, y, width, height, matrix, true);

            // The source bitmap is recycled after the crop to free its pixel memory before the
            // JPEG encode.
            temp_bitmap.recycle();
            temp_bitmap = null;


            ByteArrayOutputStream bos = new ByteArrayOutputStream();

            bitmap.compress(Bitmap.CompressFormat.JPEG, JPG_QUALITY, bos);
            byte[] bitmapdata = bos.toByteArray();
            // The cropped image is saved under the default VIN image path, and that path is
            // returned to the caller as the "pic" extra.
            String defaultVINImagePath = getDefaultVINImagePath();


            boolean saveResult = savePhoto(bitmapdata, defaultVINImagePath);
            bitmap.recycle();
            bitmap = null;

            Intent returnIntent = new Intent();
            returnIntent.putExtra("pic", defaultVINImagePath);


            realmUI.close();
            realmUI = null;

            if(saveResult==false)
                return null;
            else
                return returnIntent;

        }
        catch(Exception ex){
            return null;
        }
        finally {
            if(realmUI!=null){
                realmUI.close();
            }
        }

    }


    /**
     * Receives the outcome on the UI thread from onPostExecute: exactly one of these three methods
     * runs when a listener is set.
     */
    public interface OnCompletedListener {

        void onCompleted(int requestCode, Intent result);

        void onError();

        void onNotEnoughFreeSpace();
    }

}
