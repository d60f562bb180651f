/*
 * Stand-in for the CWAC camera library's PictureTransaction (com.commonsware.cwac.camera): one
 * takePicture request, with the host that receives the image and what the caller asked for.
 */
package com.commonsware.cwac.camera;

public class PictureTransaction {

    final CameraHost host;
    boolean needBitmap;
    boolean needByteArray;

    public PictureTransaction(CameraHost host) {
        this.host = host;
    }

    public PictureTransaction needBitmap(boolean needBitmap) {
        this.needBitmap = needBitmap;
        return this;
    }

    public PictureTransaction needByteArray(boolean needByteArray) {
        this.needByteArray = needByteArray;
        return this;
    }
}
