/*
 * Downloads a PNG from a path in the background and shows the decoded bitmap in the given image
 * view. doInBackground passes the path to a utility that downloads and converts the image, and any
 * failure is logged and leaves the bitmap null. onPostExecute then sets that bitmap, so a failed
 * download leaves the view without a picture.
 */
package com.torlelor.uc.mycar.backend.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.torlelor.common.logs.Log;
import com.torlelor.uc.mycar.utils.IOUtil;
import com.torlelor.uc.mycar.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class LoadPngImageTask extends AsyncTask<Void, Void, Void> {

    private static final String TAG = LoadPngImageTask.class.getName();

    private Context context;
    private String imagePath;
    private Bitmap bitmap;
    private ImageView imageView;

    /**
     * Instantiates a new LoadPngImageTask.
     *
     * @param context     the context
     * @param imagePath   the image path
     * @param imageView   the image view
     */
    public LoadPngImageTask(Context context, String imagePath, ImageView imageView) {
        this.context = context;
        this.imagePath = imagePath;
        this.imageView = imageView;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            createConnection();
        } catch (IOException e) {
            Log.e(TAG, "--------------------------------------------");
            Log.e(TAG, "catch: " + e.getMessage());
            Log.e(TAG, "--------------------------------------------");
        }
        return null;
    }


    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        // render the image view in a software layer
        imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Runs on the UI thread after the download; bitmap is null here if the utility threw.
        imageView.setImageBitmap(bitmap);
    }

    /**
     * Create connection.
     *
     * @throws IOException Signals that an I/O exception has occurred.
     */
    private void createConnection() throws IOException {

        Log.d(TAG, "createConnection [START]");

        try {
            // Every exception from the utility is caught here, so download errors never reach the
            // IOException handler in doInBackground.
            bitmap = Utils.downloadImageFromPathAndConvertPngToBitmap(imagePath);
        } catch (Exception e) {
            Log.e(TAG, "Error during service create lum connection", e);
        } finally {
            IOUtil.close((InputStream) null);
            IOUtil.close((OutputStream) null);
        }
        Log.d(TAG, "createConnection[END]");
    }
}
