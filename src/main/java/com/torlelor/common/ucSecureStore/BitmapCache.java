/*
 * Stores a cache entry in Realm: a path, a date kept as text, and an image encoded as PNG bytes.
 * The transient Bitmap field is only an in-memory copy, decoded from those bytes on demand.
 */
package com.torlelor.common.ucSecureStore;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import io.realm.RealmObject;

import java.io.ByteArrayOutputStream;

public class BitmapCache extends RealmObject {
    private String path;

    private transient Bitmap image;
    private byte[] byteImage;

    private String lastModifiedDate;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Bitmap getBitmap() {
        // Decodes at most once per stored byte array; it returns null when no bytes were ever set
        // or the bytes cannot be decoded.
        if (image == null && byteImage != null) image = BitmapFactory.decodeByteArray(byteImage, 0, byteImage.length);
        return image;
    }

    public void setBitmap(Bitmap bitmap) {
        // A null argument is ignored, so the previous image stays.
        if (bitmap != null) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            byteImage = stream.toByteArray();
            // Drops the old decoded copy so the next getBitmap decodes the new bytes.
            image = null;
        }
    }

    public String getLastModifiedDate() {
        return lastModifiedDate;
    }

    public void setLastModifiedDate(String lastModifiedDate) {
        this.lastModifiedDate = lastModifiedDate;
    }
}
