/*
 * Keeps one shared manager that starts a downloader per photo check, acts as each downloader's
 * listener and holds it in a list until it reports back. On completion it records the saved
 * picture's file name in shared preferences, then marks itself changed and notifies its
 * java.util.Observable observers so they can reload the image. Error and ignore reports only drop
 * the downloader from the list.
 */
package com.torlelor.uc.httpLib;

import android.widget.ImageView;

import com.torlelor.common.ucSecureStore.VINObject;
import com.torlelor.uc.camera.PhotoProcessorTask;
import com.torlelor.uc.utils.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.Observable;

public class ImageDownloaderManager extends Observable implements ImageDownloader.ImageDownloaderListener {

    private static ImageDownloaderManager sharedInstance;
    private ArrayList<ImageDownloader> list;

    /**
     * Created lazily on first use and reused afterwards; the public constructor still allows
     * separate instances.
     */
    public static ImageDownloaderManager getManager() {
        if (sharedInstance == null) {
            sharedInstance = new ImageDownloaderManager();
        }

        return sharedInstance;
    }

    public ImageDownloaderManager() {
        this.list = new ArrayList<>();
    }

    public void checkVINImage(ImageView icon, String fiatId, VINObject vinObject) {
        ImageDownloader imageDownloader = new ImageDownloader(vinObject, this);
        imageDownloader.downloadImage(icon, fiatId, vinObject);
        list.add(imageDownloader);
    }

    private synchronized void removeImageDownloaderFromQueue(ImageDownloader imageDownloader) {
        if (imageDownloader != null && list.contains(imageDownloader))
            list.remove(imageDownloader);
    }

    @Override
    public void onImageDownloadComplete(String fiatId, ImageDownloader imageDownloader) {
        SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper();
        // The file name is rebuilt from the same fiatId, VIN and timestamp used for the saved
        // path.
        sharedPreferencesHelper.saveUploadedPictureName(PhotoProcessorTask.getVINImageFileName(fiatId, imageDownloader.getVIN(), imageDownloader.getLastModifiedDate()));
        // setChanged must come first, or notifyObservers does nothing.
        setChanged();
        notifyObservers();
        removeImageDownloaderFromQueue(imageDownloader);

    }

    @Override
    public void onImageDownloadIgnored(ImageDownloader imageDownloader) {
        removeImageDownloaderFromQueue(imageDownloader);
    }

    @Override
    public void onImageDownloadError(ImageDownloader imageDownloader) {
        removeImageDownloaderFromQueue(imageDownloader);
    }
}
